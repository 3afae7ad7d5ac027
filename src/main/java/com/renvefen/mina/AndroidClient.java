/*
 * Keeps one Apache MINA socket connection to the game server and sends JSON-encoded commands over
 * it. connect() builds the connector on a new thread with the event handler, idle timing, buffer
 * sizes and the command codec. It then calls send(), which connects to the host part of
 * TimeData.serverhost on port 9501 and blocks that thread until the session closes. Each request
 * method builds a Message with a command code and a JSON body, usually carrying the TimeData
 * sessionid, and passes it to SendMessage on the shared session field. Incoming messages go to
 * StateContext by command code, and idle periods send heartbeats.
 */
package com.renvefen.mina;

import com.renvefen.codec.CommandProtocolCodecFactory;
import com.renvefen.game.TimeData;
import com.renvefen.model.Message;
import com.renvefen.util.MessageUtil;

import java.net.InetSocketAddress;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidClient {

	/**
	 * Static, and reset to 0 on every received message; nothing here increments it.
	 */
	public static int hearttimes = 0;
	public IoConnector connector;
	/**
	 * Set when a connect attempt starts and cleared in sessionClosed.
	 */
	ConnectFuture futrue;
	/**
	 * Stays null until send() assigns it once the connect future completes.
	 */
	public IoSession session = null;
	public int buflength = 0;
	public int lastcommand;
	public int reindex = 0;
	public int retimes = 3;
	/**
	 * True between sessionOpened and sessionClosed.
	 */
	public boolean iscontent = false;
	/**
	 * Counts consecutive idle periods with no received message; sessionIdle raises it and
	 * messageReceived resets it.
	 */
	public int timeouttimes = 0;

	/**
	 * Host part of serverhost before the first colon, so "h:80" gives "h" and a value with no
	 * colon is used whole. It is read once, when the client is constructed.
	 */
	private String id = TimeData.serverhost.split(":")[0];

	public void send() {

		try {
			// The port is always 9501, whatever port serverhost names.
			futrue = connector.connect(new InetSocketAddress(id, 9501));

			// Both waits block the calling thread, first until the connect attempt ends and then
			// for the whole life of the session, which is why connect() runs this on its own
			// thread.
			futrue.awaitUninterruptibly();
			// getSession throws if the connection failed; the catch only logs it, so session keeps
			// its previous value.
			session = futrue.getSession();
			session.getCloseFuture().awaitUninterruptibly();
		} catch (Exception e) {
			System.out.println("client connent flase::" + e);
		}

	}

	/**
	 * Every request method goes through here; send failures are only logged, so callers get no
	 * indication of failure.
	 */
	public void SendMessage(Message msg) {
		try {
			connector.isActive();
			MessageUtil.sendMessage(session, msg.getCommand(),
					msg.getContent());
			// reindex is reset only after MessageUtil accepts the message without throwing.
			reindex = 0;
			// 内容可能含有密码，不输出
			System.out.println("com:" + msg.getCommand());
		} catch (Exception e) {
			System.out.println("client connent flase2" + e);
		}
	}

	/**
	 * The credentials go in the JSON body under the keys name and pwd.
	 */
	public void SendLogin(String name, String pwd) {
		System.out.println("login!");
		Message msg = new Message();
		msg.setCommand(Command.USER_LOGON);
		JSONObject jjson = new JSONObject();
		try {

			jjson.put("name", name);
			jjson.put("pwd", pwd);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		msg.setContent(jjson.toString());
		SendMessage(msg);
	}

	public void Test() {
		Message msg = new Message();
		msg.setCommand(DZCommand.TESTCOM);
		JSONObject jjson = new JSONObject();
		try {
			jjson.put("sessionid", TimeData.getInstance().sessionid);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		msg.setContent(jjson.toString());
		SendMessage(msg);
	}

	/**
	 * Uses Command.USER_LOGON, which has the same value 1001 as DZCommand.USER_LOGON; the body
	 * carries sessionid, lat, lon and PiPeiType, not credentials.
	 */
	public void Matchpalyer() {
		Message msg = new Message();
		msg.setCommand(Command.USER_LOGON);
		JSONObject jjson = new JSONObject();
		try {
			jjson.put("sessionid", TimeData.getInstance().sessionid);
			jjson.put("lat", TimeData.getInstance().lat);
			jjson.put("lon", TimeData.getInstance().lon);
			jjson.put("dztype", TimeData.getInstance().PiPeiType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		msg.setContent(jjson.toString());
		SendMessage(msg);
	}

	/**
	 * Same body as Matchpalyer plus the given deskid, sent as REMATCH.
	 */
	public void ReMatchpalyer(String deskid) {
		Message msg = new Message();
		msg.setCommand(DZCommand.REMATCH);
		JSONObject jjson = new JSONObject();
		try {
			jjson.put("sessionid", TimeData.getInstance().sessionid);
			jjson.put("lat", TimeData.getInstance().lat);
			jjson.put("lon", TimeData.getInstance().lon);
			jjson.put("deskid", deskid);
			jjson.put("dztype", TimeData.getInstance().PiPeiType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		msg.setContent(jjson.toString());
		SendMessage(msg);
	}

	public void PostTi(int xhid, String answer, String deskid) {
		Message msg = new Message();
		msg.setCommand(DZCommand.POSTTI);
		JSONObject jjson = new JSONObject();
		try {
			jjson.put("sessionid", TimeData.getInstance().sessionid);
			jjson.put("xhid", xhid);
			jjson.put("righttitle", answer);
			jjson.put("deskid", deskid);
			jjson.put("dztype", TimeData.getInstance().PiPeiType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		msg.setContent(jjson.toString());
		SendMessage(msg);
	}

	public void QZExit(int xhid, String deskid) {
		Message msg = new Message();
		msg.setCommand(DZCommand.QZEXIT);
		JSONObject jjson = new JSONObject();
		try {
			jjson.put("sessionid", TimeData.getInstance().sessionid);
			jjson.put("xhid", xhid);

			jjson.put("deskid", deskid);
			jjson.put("dztype", TimeData.getInstance().PiPeiType);

		} catch (Exception e) {
			e.printStackTrace();
		}
		msg.setContent(jjson.toString());
		SendMessage(msg);
	}

	/**
	 * Sent as DZCommand.HEARTBEAT (8888), not Command.HEARTBEAT (9002); sessionIdle calls this.
	 */
	public void Heart() {
		Message msg = new Message();
		msg.setCommand(DZCommand.HEARTBEAT);
		JSONObject jjson = new JSONObject();
		try {
			jjson.put("sessionid", TimeData.getInstance().sessionid);

		} catch (Exception e) {
			e.printStackTrace();
		}
		msg.setContent(jjson.toString());
		SendMessage(msg);
	}

	/**
	 * Unlike the other desk requests, xhid is sent under the key cid and no dztype is included.
	 */
	public void DzDongTai(int xhid, String list, String deskid) {
		Message msg = new Message();
		msg.setCommand(DZCommand.DZDT);
		JSONObject jjson = new JSONObject();
		try {
			jjson.put("sessionid", TimeData.getInstance().sessionid);
			jjson.put("cid", xhid);
			jjson.put("list", list);
			jjson.put("deskid", deskid);

		} catch (Exception e) {
			e.printStackTrace();
		}
		msg.setContent(jjson.toString());
		SendMessage(msg);
	}

	public void UseCard(int cardid, String deskid, int xhid) {
		Message msg = new Message();
		msg.setCommand(DZCommand.USECARD);
		JSONObject jjson = new JSONObject();
		try {
			jjson.put("sessionid", TimeData.getInstance().sessionid);
			jjson.put("cardid", cardid);
			jjson.put("xhid", xhid);
			jjson.put("deskid", deskid);
			jjson.put("dztype", TimeData.getInstance().PiPeiType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		msg.setContent(jjson.toString());
		SendMessage(msg);
	}

	public void CancalMatch() {
		Message msg = new Message();
		msg.setCommand(DZCommand.CANCALMATCH);
		JSONObject jjson = new JSONObject();
		try {
			jjson.put("sessionid", TimeData.getInstance().sessionid);
			jjson.put("dztype", TimeData.getInstance().PiPeiType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		msg.setContent(jjson.toString());
		SendMessage(msg);
	}
	
	/**
	 * Takes the desk id from TimeData.destid, not from a parameter.
	 */
	public void CGCancalMatch(){
		Message msg = new Message();
		msg.setCommand(DZCommand.CGCANCALMATCH);
		JSONObject jjson = new JSONObject();
		try {
			jjson.put("sessionid", TimeData.getInstance().sessionid);
			jjson.put("deskid", TimeData.getInstance().destid);
			jjson.put("dztype", TimeData.getInstance().PiPeiType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		msg.setContent(jjson.toString());
		SendMessage(msg);
	}
	
	public void PPCancalMatch(){
		Message msg = new Message();
		msg.setCommand(DZCommand.PPEXIT);
		JSONObject jjson = new JSONObject();
		try {
			jjson.put("sessionid", TimeData.getInstance().sessionid);
			jjson.put("dztype", TimeData.getInstance().PiPeiType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		msg.setContent(jjson.toString());
		SendMessage(msg);
	}

	public void reSend() {
	}

	@SuppressWarnings("deprecation")
	public void connect() {
		new Thread() // 声明线程体
		{
			public void run() {
				// Each connect() call builds a new connector and replaces the previous reference.
				connector = new NioSocketConnector();

				connector.setHandler(new IoHandlerAdapter() {
					@Override
					public void exceptionCaught(IoSession session,
							Throwable cause) throws Exception {
						cause.printStackTrace();
						System.out.println("duanxian:" + cause.getMessage());
					}

					@Override
					public void sessionOpened(IoSession session)
							throws Exception {
						System.out.println("session open!!!!");
						iscontent = true;
					}

					@Override
					public void messageReceived(IoSession session,
							Object message) throws Exception {
						// Any incoming message counts as the connection being alive and clears the
						// idle, heartbeat and buffer counters.
						timeouttimes = 0;
						hearttimes = 0;
						buflength = 0;
						Message msg = (Message) message;
						msg.getCommand();
						// A body equal to "false" in any letter case is dropped without dispatch;
						// anything else goes to the handler that StateContext picks for the
						// command code.
						if (!"false".equalsIgnoreCase(msg.getContent())) {
							StateContext context = new StateContext(
									msg.getCommand());
							context.handle(session, msg.getContent());
						}
					}

					@Override
					public void sessionClosed(final IoSession session)
							throws Exception {
						super.sessionClosed(session);
						iscontent = false;
						System.out.println("session closed!");				
						// The UI is notified only when a game is in progress and a handler is
						// registered; message 14 is the only close signal sent out.
						if (TimeData.getInstance().isgameing 
								&& TimeData.getInstance().handler != null) {
							TimeData.getInstance().handler.sendEmptyMessage(14);
						}
						futrue = null;
					}

					@Override
					public void sessionIdle(IoSession session, IdleStatus status)
							throws Exception {
						System.out.println("session idle!");
						Heart();

						// With a 3-second idle time, each idle period sends a heartbeat. The
						// counter climbs from 0 to 4 over four periods, and the fifth consecutive
						// one resets it and closes the session, roughly 15 seconds without
						// incoming data.
						if (timeouttimes < 4) {
							timeouttimes++;
						} else {
							timeouttimes = 0;
							session.closeNow();
						}
					}

					@Override
					public void messageSent(IoSession session, Object message)
							throws Exception {
						System.out.println("send succse!" + message);
					}
				});
				// 连接空闲3秒时调用sessionIdle()方法
				connector.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE,
						3);
				// Read buffers are fixed at 2048 bytes, both initial and maximum.
				connector.getSessionConfig().setMaxReadBufferSize(2048);
				connector.getSessionConfig().setReadBufferSize(2048);
				// The codec filter turns bytes into Message objects, which messageReceived depends
				// on when it casts.
				connector.getFilterChain().addLast(
						"codec",
						new ProtocolCodecFilter(
								new CommandProtocolCodecFactory()));
				System.out.println("id:" + id);
				send();
			}
		}.start();
	}
}
