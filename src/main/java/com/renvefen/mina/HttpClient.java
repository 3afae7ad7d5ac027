/*
 * Sends game requests to an HTTP server on background threads and hands each reply back to an
 * Android Handler. Each public request method builds a parameter string, wraps it in a Message
 * with a numeric command, and passes it to SendMessage, which starts a SocketThread. That thread
 * calls getJson, where the command picks the module/action query on index.php and decides between
 * GET (parameters appended to the URL) and POST (parameters as a form body). doMessage then maps
 * the same command to a Handler what code and posts the raw reply text as obj. Most methods read
 * the session id from the TimeData singleton at call time. SendMessage2 runs XMWThread instead,
 * which stores its result in SharedPreferences rather than notifying a handler.
 */
package com.renvefen.mina;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvefen.dto.OpenTj;
import com.renvefen.dto.TuisongTj;
import com.renvefen.dto.UseGem;
import com.renvefen.game.LoginActivity;
import com.renvefen.game.TimeData;
import com.renvefen.model.LiXianTJ;
import com.renvefen.model.Message;
import com.renvefen.util.JSONHelper;
import com.renvefen.util.Tools;
import com.renvefen.view.CustomProgressDialog;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Each request gets its own thread and its own HttpURLConnection, so nothing network-related is
 * kept between calls; the only fields the request methods write are gonggaotype and temis.
 */
public class HttpClient {

	/**
	 * Read once when the instance is built, so a later change to TimeData.server does not reach
	 * this instance's index.php requests; only the 2086 and 2087 URLs in getJson read
	 * TimeData.server again.
	 */
	String ip=TimeData.server;
	String lineEnd = "\r\n";
    String twoHyphens = "--";
    String boundary =  "*****";
    /**
     * Set to the type passed to the latest GetGongGao or GetGongGaoShop call.
     */
    String gonggaotype="";
    
	public static boolean istimeout=false;
	public int buflength=0;
	public void closeSocket(){
		
	}
	public void connect() {
		
	}
	
	public int type=0;
	/**
	 * Returns at once; the reply arrives later through doMessage on the given handler. The
	 * SocketThread constructor runs here on the calling thread, so any loading dialog is created
	 * and shown from the caller's thread, while the request itself runs on the new thread.
	 */
	public void SendMessage(Message msg,Context con,android.os.Handler handler) {
		SocketThread sthread=new SocketThread(msg,con,handler);
		sthread.start();
	}
	
	/**
	 * Drops the message without any notice unless TimeData marks the user as logged in; there is
	 * no handler because XMWThread reports only through SharedPreferences.
	 */
	public void SendMessage2(Message msg,Context con) {
		if(TimeData.getInstance().islogin){
			XMWThread sthread=new XMWThread(msg,con);
			sthread.start();
		}
	}
	/**
	 * Login, AutoLogin and Regist build the same parameter string and differ only in the command.
	 * Values are concatenated exactly as passed, with no URL encoding.
	 */
	public void Login(String username,String pwd,Context con,android.os.Handler handler ,String qudao,String uuid){
		// The string starts with '&', so the POST body opens with an empty pair, e.g. user a,
		// password b, channel c and uuid d give
		// "&username=a&password=b&from=android&qudao=c&uuid=d".
		String url="&username="+username+"&password="+pwd+"&from=android&qudao="+qudao+"&uuid="+uuid;
		Message msg=new Message();
		msg.setCommand(1001);
		msg.setContent(url);
		SendMessage(msg, con, handler);
		
	}
	
	/**
	 * Command 1003 posts to the same dologin action as 1001, but doMessage always reports it as
	 * what 3, while 1001 reports 3 or 1 depending on TimeData's is360.
	 */
	public void AutoLogin(String username,String pwd,Context con,android.os.Handler handler ,String qudao,String uuid){
		String url="&username="+username+"&password="+pwd+"&from=android&qudao="+qudao+"&uuid="+uuid;
		Message msg=new Message();
		msg.setCommand(1003);
		msg.setContent(url);
		SendMessage(msg, con, handler);
		
	}
	/**
	 * Posted to the getgroup action; the reply reaches the handler as what 11.
	 */
	public void GuanKaGroup(Context con,android.os.Handler handler){
		String url="&sessionid="+TimeData.getInstance().sessionid;
		Message msg=new Message();
		msg.setCommand(2010);
		msg.setContent(url);
		SendMessage(msg, con, handler);
		
	}
	/**
	 * Sent as GET: with session S and group 5, getJson builds ip +
	 * "index.php?m=crazy&a=getgroupList&&sessionid=S&groupid=5", the double '&' coming from the
	 * content's leading '&'. The reply arrives as what 12.
	 */
	public void GuanKaList(int groupid,Context con,android.os.Handler handler){
		String url="&sessionid="+TimeData.getInstance().sessionid+"&groupid="+groupid;
		Message msg=new Message();
		msg.setCommand(2011);
		msg.setContent(url);
		SendMessage(msg, con, handler);
		
	}
	/**
	 * Command 1002 posts to createAccount; doMessage reports it as what 1 with no is360 branch.
	 */
	public void Regist(String username,String pwd,Context con,android.os.Handler handler,String qudao,String uuid){
		String url="&username="+username+"&password="+pwd+"&from=android&qudao="+qudao+"&uuid="+uuid;
		Message msg=new Message();
		msg.setCommand(1002);
		msg.setContent(url);
		SendMessage(msg, con, handler);
		
	}
	/**
	 * Both this and getTiByIdnoShow GET the same getQuest action; only 2012 has a doMessage case
	 * (what 1), so this one is the variant whose reply reaches the handler.
	 */
	public void getTiById(int id,Context con,android.os.Handler handler){
		String url="&sessionid="+TimeData.getInstance().sessionid+"&id="+id;
		Message msg=new Message();
		msg.setCommand(2012);
		msg.setContent(url);
		// With the flag off no dialog is made; 2012 would get none anyway, as SocketThread only
		// creates dialogs for a fixed set of commands.
		msg.setIsshowloading(false);
		SendMessage(msg, con, handler);
		
	}
	/**
	 * Command 2056 fetches the same data as 2012, but doMessage has no case for it, so the reply
	 * is read and then dropped without calling the handler.
	 */
	public void getTiByIdnoShow(int id,Context con,android.os.Handler handler){
		String url="&sessionid="+TimeData.getInstance().sessionid+"&id="+id;
		Message msg=new Message();
		msg.setCommand(2056);
		msg.setContent(url);
		msg.setIsshowloading(false);
		SendMessage(msg, con, handler);
		
	}
	
	/**
	 * Identifies the player only by the device uuid from TimeData, not by a session id; the reply
	 * arrives as what 1.
	 */
	public void getTiUnLogin(Context con,android.os.Handler handler){
		String url="&uuid="+TimeData.getInstance().uuidutil.getDeviceUuid();
		Message msg=new Message();
		msg.setCommand(2004);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
		
	
	/**
	 * Type 0 sends "ding", 1 sends "cai" and any other value sends an empty type. Command 2003 has
	 * no doMessage case, so the handler is never called.
	 */
	public void ReturnTi(int type,long cid,Context con,android.os.Handler handler){
		String t="";
		if(type==0){
			t="ding";
		}else if(type==1){
			t="cai";
		}
		String url="&cid="+cid+"&type="+t;
		Message msg=new Message();
		msg.setCommand(2003);
		msg.setContent(url);
		msg.setIsshowloading(false);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * Takes the session id as an argument instead of reading TimeData; time is sent under the name
	 * timelong. The reply arrives as what 4.
	 */
	public void SELECT_RIGHT(String sessionid,String words,long cid,int wrongnum,int time,Context con,android.os.Handler handler){
		String url="&cid="+cid+"&words="+words+"&sessionid="+sessionid+"&wrongnum="+wrongnum+"&timelong="+time;
		Message msg=new Message();
		msg.setCommand(2005);
		msg.setContent(url);
		msg.setIsshowloading(false);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * Same fields as SELECT_RIGHT plus order, under command 2078; the reply arrives as what 23.
	 */
	public void MAP_RIGHT(String sessionid,String words,long cid,int wrongnum,int time,int order,Context con,android.os.Handler handler){
		String url="&cid="+cid+"&words="+words+"&sessionid="+sessionid+"&wrongnum="+wrongnum+"&timelong="+time+"&order="+order;
		Message msg=new Message();
		msg.setCommand(2078);
		msg.setContent(url);
		msg.setIsshowloading(false);
		SendMessage(msg, con, handler);
	}
	/**
	 * Sent as GET with only the cid; the reply arrives as what 25.
	 */
	public void LXDingCai(int cid,Context con,android.os.Handler handler){
			String url="&cid="+cid;
			Message msg=new Message();
			msg.setCommand(2079);
			msg.setContent(url);
			msg.setIsshowloading(false);
			SendMessage(msg, con, handler);
		}
	
	/**
	 * The type argument is sent under the name sect; the reply arrives as what 26.
	 */
	public void BaoShiToCoin(int type,Context con,android.os.Handler handler){
		String url="&sessionid="+TimeData.getInstance().sessionid+"&sect="+type;
		Message msg=new Message();
		msg.setCommand(2080);
		msg.setContent(url);
		msg.setIsshowloading(false);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * Posts only the session id; the reply arrives as what 12.
	 */
	public void PayLx(Context con,android.os.Handler handler){
		String url="&sessionid="+TimeData.getInstance().sessionid;
		Message msg=new Message();
		msg.setCommand(2081);
		msg.setContent(url);
		msg.setIsshowloading(false);
		SendMessage(msg, con, handler);
	}
	/**
	 * Sends the id as gid; the reply arrives as what 7.
	 */
	public void PayZT(int id,Context con,android.os.Handler handler){
		String url="&sessionid="+TimeData.getInstance().sessionid+"&gid="+id;
		Message msg=new Message();
		msg.setCommand(2082);
		msg.setContent(url);
		msg.setIsshowloading(false);
		SendMessage(msg, con, handler);
	}
	/**
	 * When TimeData.islx is set no request is made and the handler at once gets an empty message
	 * 27. That is the same what code doMessage uses for a 2083 reply, so the handler sees 27
	 * either way, but with obj null in this branch. That branch needs a non-null handler, while
	 * the 2083 reply path checks for null.
	 */
	public void UpdataGem(Context con,android.os.Handler handler){
		String url="&sessionid="+TimeData.getInstance().sessionid;
		Message msg=new Message();
		msg.setCommand(2083);
		msg.setContent(url);
		msg.setIsshowloading(false);
		if(!TimeData.getInstance().islx)
			SendMessage(msg, con, handler);
		else{
			handler.sendEmptyMessage(27);
		}
	}
	
	/**
	 * The ids string is sent as given; the reply arrives as what 6.
	 */
	public void UpdataCoin(String ids,Context con,android.os.Handler handler){
		String url="&sessionid="+TimeData.getInstance().sessionid+"&ids="+ids;
		Message msg=new Message();
		msg.setCommand(2084);
		msg.setContent(url);
		msg.setIsshowloading(false);
		SendMessage(msg, con, handler);
	}
	/**
	 * Goes through SendMessage2, so it runs only when logged in, and its result ends up as a flag
	 * in the "mapinfo" preferences instead of a handler message.
	 */
	public void UpdataXMB(String type,Context con,android.os.Handler handler){
		// The device uuid gets the prefix "new" both in the digest input and in the sent uuid
		// value.
		String uuid="new"+TimeData.getInstance().uuidutil.getDeviceUuid().toString();
		// The MD5 input joins the prefixed uuid, the user id, type and TimeData.adtoken with no
		// separators, so the server must rebuild it in exactly that order.
		String md5=Tools.getMD5Str(uuid+TimeData.getInstance().user.getId()+type+TimeData.getInstance().adtoken);
		// No leading '&' here; getJson adds one when it appends the content for 2085.
		String url="uuid="+uuid+"&uid="+TimeData.getInstance().user.getId()+"&type="+type+"&md5="+md5;
		Message msg=new Message();
		msg.setCommand(2085);
		msg.setContent(url);
		msg.setIsshowloading(false);
		SendMessage2(msg, con);
	}
	
	/**
	 * The content starts with the raw code, because getJson puts it straight after "code=": code
	 * "abc" and key "k" give "...user.php?act=get_info&code=abc&app_key=k" as a GET under
	 * TimeData.server. The reply arrives as what 20.
	 */
	public void GET360Token(String code,String appkey,Context con,android.os.Handler handler){
		String url=code+"&app_key="+appkey;
		Message msg=new Message();
		msg.setCommand(2086);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * Same scheme as GET360Token, with the token put after "token=" in the get_user URL; the reply
	 * arrives as what 21.
	 */
	public void GET360Info(String token,String appkey,Context con,android.os.Handler handler){
		String url=token+"&app_key="+appkey;
		Message msg=new Message();
		msg.setCommand(2087);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * The reply is sent as what 22 to LoginActivity.handler, not to the handler passed in, so that
	 * static handler must be set when the reply arrives.
	 */
	public void GetGongGao(String type,Context con,android.os.Handler handler){
		gonggaotype=type;
		String url="type="+type;
		Message msg=new Message();
		msg.setCommand(2088);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * Uses the same gonggao index action as GetGongGao, but doMessage delivers the reply to the
	 * passed handler as what 30.
	 */
	public void GetGongGaoShop(String type,Context con,android.os.Handler handler){
		gonggaotype=type;
		String url="type="+type;
		Message msg=new Message();
		msg.setCommand(3018);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * Posted to buycard; doMessage reports what 40 unless TimeData.buyui is 4, in which case it
	 * reports what 3.
	 */
	public void BuyCard(int id,String type,int nums,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&cardid="+id+"&type="+type+"&nums="+nums;
		Message msg=new Message();
		msg.setCommand(3001);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * Always asks for type 1 via GET; the reply arrives as what 5 when TimeData.isdaoactivity is
	 * set, otherwise as what 38.
	 */
	public void BuyList(Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&type=1";
		Message msg=new Message();
		msg.setCommand(3002);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * Posted under command 3003; the reply arrives as what 9.
	 */
	public void ReSetPing(String type,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&type="+type;
		Message msg=new Message();
		msg.setCommand(3003);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * The uuid sent comes from TimeData's device uuid; the reply arrives as what 5.
	 */
	public void SELECT_RIGHT_UNLOGIN(String uuid,String words,long cid,Context con,android.os.Handler handler){
		String url="&cid="+cid+"&words="+words+"&uuid="+TimeData.getInstance().uuidutil.getDeviceUuid();
		Message msg=new Message();
		msg.setCommand(2006);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}

	/**
	 * Command 2009 has no doMessage case, so the request is sent but the handler is never called.
	 */
	public void DoFavor(long cid,Context con,android.os.Handler handler){
		String url="&sessionid="+TimeData.getInstance().sessionid+"&cid="+cid;
		Message msg=new Message();
		msg.setCommand(2009);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	/**
	 * The reply arrives as what 6, a code also used for 2042, 2048, 2084 and 3009.
	 */
	public void DoLone(int cid,Context con,android.os.Handler handler){
		String url="&sessionid="+TimeData.getInstance().sessionid+"&cid="+cid;
		Message msg=new Message();
		msg.setCommand(2007);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * Posted to dobuy; the reply arrives as what 14.
	 */
	public void DoDuy(int qyid,Context con,android.os.Handler handler){
		String url="&sessionid="+TimeData.getInstance().sessionid+"&qiyeid="+qyid;
		Message msg=new Message();
		msg.setCommand(2016);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * Posted to dosell with both ids; the reply arrives as what 16.
	 */
	public void DoShell(int qyid,int cardid,Context con,android.os.Handler handler){
		String url="&sessionid="+TimeData.getInstance().sessionid+"&qiyeid="+qyid+"&cardid="+cardid;
		Message msg=new Message();
		msg.setCommand(2017);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	
	/**
	 * The reply arrives as what 7.
	 */
	public void TiShi(long cid,int wrongnum,int time,Context con,android.os.Handler handler){
		String url="&cid="+cid+"&sessionid="+TimeData.getInstance().sessionid+"&wrongnum="+wrongnum+"&timelong="+time;
		Message msg=new Message();
		msg.setCommand(2008);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * Posted to the same tishiMap action as TiShiByIndex; the extra "type=userxh" is the only
	 * difference, and both replies arrive as what 11.
	 */
	public void JJTiShiByid(long cid,int index,int tishitimes,Context con,android.os.Handler handler){
		String url="&cid="+cid+"&sessionid="+TimeData.getInstance().sessionid+"&index="+index+"&times="+tishitimes+"&type=userxh";
		Message msg=new Message();
		msg.setCommand(2075);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	/**
	 * Command 2059 shares tishiMap with 2075 and also reports what 11.
	 */
	public void TiShiByIndex(long cid,int index,int tishitimes,Context con,android.os.Handler handler){
		String url="&cid="+cid+"&sessionid="+TimeData.getInstance().sessionid+"&index="+index+"&times="+tishitimes;
		Message msg=new Message();
		msg.setCommand(2059);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * Sent as GET; the reply arrives as what 15.
	 */
	public void GetMyQiYe(Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid;
		Message msg=new Message();
		msg.setCommand(2013);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * isshow only sets the message flag; 2014 is not one of SocketThread's dialog commands, so no
	 * dialog appears either way. The reply arrives as what 18, the same code as GetTime's.
	 */
	public void GetMyQiYeById(int cid,boolean isshow,Context con,android.os.Handler handler){
		String url="catid="+cid+"&sessionid="+TimeData.getInstance().sessionid;
		Message msg=new Message();
		msg.setCommand(2014);
		msg.setContent(url);
		msg.setIsshowloading(isshow);
		SendMessage(msg, con, handler);
	}
	/**
	 * Same catid parameter as GetMyQiYeById, but reported as what 13.
	 */
	public void GetQiYeList(int cid,boolean isshow,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&catid="+cid;
		Message msg=new Message();
		msg.setCommand(2015);
		msg.setContent(url);
		msg.setIsshowloading(isshow);
		SendMessage(msg, con, handler);
	}
	
	
	/**
	 * Type 0 sends "buy", 1 sends "sell" and any other value sends an empty type; sent as GET, and
	 * the reply arrives as what 17.
	 */
	public void GetCurve(int cid,int type,Context con,android.os.Handler handler){
		String t="";
		if(type==0){
			t="buy";
		}else if(type==1){
			t="sell";
		}
		String url="sessionid="+TimeData.getInstance().sessionid+"&id="+cid+"&type="+t;
		Message msg=new Message();
		msg.setCommand(2018);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * The reply arrives as what 18, the same as 2014, so a handler receiving both cannot tell them
	 * apart by what alone.
	 */
	public void GetTime(Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid;
		Message msg=new Message();
		msg.setCommand(2019);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * 2020 is one of the dialog commands, so a loading dialog shows while the message's loading
	 * flag is on; the reply arrives as what 1.
	 */
	public void GetTop(int type,int page,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&type="+type+"&page="+page;
		Message msg=new Message();
		msg.setCommand(2020);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * The reply arrives as what 20.
	 */
	public void GetChengJiu(Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid;
		Message msg=new Message();
		msg.setCommand(2021);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * The sign text is form-encoded through encodeValue before joining the body; the reply arrives
	 * as what 2.
	 */
	public void EditSign(String text,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&sign="+encodeValue(text);
		Message msg=new Message();
		msg.setCommand(2022);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * The int parameter named text is sent as cid. Commands 2023 to 2027 are all GETs of this same
	 * shape and report what 22 to 26 in order.
	 */
	public void GetQuanZi(int text,String type,boolean isshow,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&cid="+text+"&type="+type;
		Message msg=new Message();
		msg.setCommand(2023);
		msg.setContent(url);
		msg.setIsshowloading(isshow);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * Reported as what 23.
	 */
	public void GetMyMessage(int text,String type,boolean isshow,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&cid="+text+"&type="+type;
		Message msg=new Message();
		msg.setCommand(2024);
		msg.setContent(url);
		msg.setIsshowloading(isshow);
		SendMessage(msg, con, handler);
	}
	/**
	 * Reported as what 24, a code that 2045 also uses.
	 */
	public void GetMyTiLi(int text,String type,boolean isshow,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&cid="+text+"&type="+type;
		Message msg=new Message();
		msg.setCommand(2025);
		msg.setContent(url);
		msg.setIsshowloading(isshow);
		SendMessage(msg, con, handler);
	}
	/**
	 * Reported as what 25.
	 */
	public void GetMyFriends(int text,String type,boolean isshow,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&cid="+text+"&type="+type;
		Message msg=new Message();
		msg.setCommand(2026);
		msg.setContent(url);
		msg.setIsshowloading(isshow);
		SendMessage(msg, con, handler);
	}
	/**
	 * Reported as what 26.
	 */
	public void GetMyFriendsReq(int text,String type,boolean isshow,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&cid="+text+"&type="+type;
		Message msg=new Message();
		msg.setCommand(2027);
		msg.setContent(url);
		msg.setIsshowloading(isshow);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * Replaced on each GetUploadAvatar call with the stream passed in.
	 */
	public InputStream temis;
	/**
	 * The content holds only the session id; the reply arrives as what 27.
	 */
	public void GetUploadAvatar(String path,InputStream in,Context con,android.os.Handler handler){
		temis=in;
		String url="sessionid="+TimeData.getInstance().sessionid;
		Message msg=new Message();
		msg.setCommand(2028);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * The reply arrives as what 29.
	 */
	public void AcceptTiLi(int id,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&id="+id;
		Message msg=new Message();
		msg.setCommand(2029);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * The reply arrives as what 1.
	 */
	public void SendTiLi(int uid,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&uid="+uid;
		Message msg=new Message();
		msg.setCommand(2034);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	/**
	 * The reply arrives as what 30.
	 */
	public void AddFriend(int uid,String type,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&uid="+uid+"&type="+type;
		Message msg=new Message();
		msg.setCommand(2030);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	/**
	 * The reply arrives as what 2, the same code as AddFriendReq.
	 */
	public void DelFriend(int fid,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&fid="+fid;
		Message msg=new Message();
		msg.setCommand(2031);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	/**
	 * The reply arrives as what 2.
	 */
	public void AddFriendReq(int fid,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&fid="+fid;
		Message msg=new Message();
		msg.setCommand(2032);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * Sent as GET to showFriend; the reply arrives as what 3.
	 */
	public void ShowFriend(int uid,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&uid="+uid;
		Message msg=new Message();
		msg.setCommand(2033);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	/**
	 * Only the message text is encoded; the reply arrives as what 3.
	 */
	public void SendSiXin(int uid,String message,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&uid="+uid+"&message="+encodeValue(message);
		Message msg=new Message();
		msg.setCommand(2035);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * Form-encodes with UTF-8, so spaces become '+' and reserved or non-ASCII characters become
	 * %XX bytes, e.g. "a b&c" becomes "a+b%26c". A null input returns null, which the callers'
	 * string concatenation writes as the text "null". Every Java runtime supports UTF-8, so the
	 * fallback that returns s unencoded is not expected to be reached.
	 */
	private String encodeValue(String s){
		if(s==null)
			return null;
		try {
			return URLEncoder.encode(s,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
	
	/**
	 * Uses the same showFriend GET action as ShowFriend, but command 2036 reports what 1 instead
	 * of 3.
	 */
	public void GetMyZiliao(int uid,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&uid="+uid;
		Message msg=new Message();
		msg.setCommand(2036);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * huidaval is sent as given; the reply arrives as what 39.
	 */
	public void GetDaTi(int id,String huidaval,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&id="+id+"&huidaval="+huidaval;
		Message msg=new Message();
		msg.setCommand(2037);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	/**
	 * GETs getMylog; the reply arrives as what 41, while GetQiYeLog uses the same action but
	 * reports what 52.
	 */
	public void GetMyLog(int text,String type,boolean isshow,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&cid="+text+"&type="+type;
		Message msg=new Message();
		msg.setCommand(2038);
		msg.setContent(url);
		msg.setIsshowloading(isshow);
		SendMessage(msg, con, handler);
	}
	/**
	 * The reply arrives as what 42.
	 */
	public void GetHelp(int cid,String type,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&cid="+cid+"&type="+type;
		Message msg=new Message();
		msg.setCommand(2039);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	/**
	 * The reply arrives as what 43, the same code as DoDown.
	 */
	public void GetGift(int achiveid,int stepid,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&achiveid="+achiveid+"&stepid="+stepid;
		Message msg=new Message();
		msg.setCommand(2040);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	
	/**
	 * 2041 is a dialog command, so a loading dialog shows while the flag is on; the reply arrives
	 * as what 1.
	 */
	public void Getinfo(Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid;
		Message msg=new Message();
		msg.setCommand(2041);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * The reply arrives as what 6.
	 */
	public void AddTili(Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid;
		Message msg=new Message();
		msg.setCommand(2042);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * Sent as GET; 2043 has no doMessage case, so the handler is never called.
	 */
	public void GetGuanJiangLi(int gid,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&gid="+gid;
		Message msg=new Message();
		msg.setCommand(2043);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * Carries no session id; sent as GET, and 2044 has no doMessage case.
	 */
	public void GetCrazytest(int order,Context con,android.os.Handler handler){
		String url="order="+order;
		Message msg=new Message();
		msg.setCommand(2044);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * The request is sent in both branches; when TimeData.islx is set, the handler also gets an
	 * empty message 70 right away, before any reply, and later the reply as what 24.
	 */
	public void GetShare(int cid,String qudao,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&cid="+cid+"&type="+qudao;
		Message msg=new Message();
		msg.setCommand(2045);
		msg.setContent(url);
		if(!TimeData.getInstance().islx)
			SendMessage(msg, con, handler);
		else{
			SendMessage(msg, con, handler);
			handler.sendEmptyMessage(70);
		}
	}
	/**
	 * Same command and action as GetShare with an extra "from=userxh", and without the islx
	 * branch.
	 */
	public void GetShareUser(int cid,String qudao,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&cid="+cid+"&type="+qudao+"&from=userxh";
		Message msg=new Message();
		msg.setCommand(2045);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	
	/**
	 * Command 2046 has no doMessage case, so the handler is never called.
	 */
	public void SetHard(int cid,int val,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&cid="+cid+"&val="+val;
		Message msg=new Message();
		msg.setCommand(2046);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * The feedback text is encoded through encodeValue; the reply arrives as what 8.
	 */
	public void FANKUI(String content,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&content="+encodeValue(content);
		Message msg=new Message();
		msg.setCommand(2047);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * The reply arrives as what 6.
	 */
	public void GetLogingift(Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid;
		Message msg=new Message();
		msg.setCommand(2048);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	/**
	 * Carries no session id and is sent as GET; the reply arrives as what 1.
	 */
	public void GetTuiSongTi(int id,Context con,android.os.Handler handler){
		String url="id="+id;
		Message msg=new Message();
		msg.setCommand(2049);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	/**
	 * Same getMylog action as GetMyLog with an extra ltype value; reported as what 52.
	 */
	public void GetQiYeLog(String ltype,String type,int cid,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&ltype="+ltype+"&cid="+cid+"&type="+type;
		Message msg=new Message();
		msg.setCommand(2050);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * 2051 is a dialog command; the reply arrives as what 1.
	 */
	public void GetJRMainGK(Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid;
		Message msg=new Message();
		msg.setCommand(2051);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * 2052 is a dialog command; the reply arrives as what 3.
	 */
	public void GetJRGKList(int groupid,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&groupid="+groupid;
		Message msg=new Message();
		msg.setCommand(2052);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	/**
	 * The reply arrives as what 21.
	 */
	public void GetJRXiaoHua(int id,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&id="+id;
		Message msg=new Message();
		msg.setCommand(2053);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	/**
	 * Fetches the same getTopicXiaohua data as 2053, but 2057 has no doMessage case, so the reply
	 * is dropped.
	 */
	public void GetJRXiaoHuaNoShow(int id,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&id="+id;
		Message msg=new Message();
		msg.setCommand(2057);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * Takes the session id as an argument; the reply arrives as what 22.
	 */
	public void GetJRRight(String sessionid,String words,long cid,int wrongnum,int time,Context con,android.os.Handler handler){
		String url="&cid="+cid+"&words="+words+"&sessionid="+sessionid+"&wrongnum="+wrongnum+"&timelong="+time;
		Message msg=new Message();
		msg.setCommand(2054);
		msg.setContent(url);
		msg.setIsshowloading(false);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * The reply arrives as what 7, the same code as TiShi.
	 */
	public void GetJRTiShi(long cid,int wrongnum,int time,Context con,android.os.Handler handler){
		String url="&cid="+cid+"&sessionid="+TimeData.getInstance().sessionid+"&wrongnum="+wrongnum+"&timelong="+time;
		Message msg=new Message();
		msg.setCommand(2055);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	/**
	 * The reply arrives as what 57.
	 */
	public void GetTips(Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid;
		Message msg=new Message();
		msg.setCommand(2058);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * 2060 is a dialog command; the reply arrives as what 1.
	 */
	public void GetJiFen(Context con,android.os.Handler handler,int page){
		String url="sessionid="+TimeData.getInstance().sessionid+"&type=android&page="+page;
		Message msg=new Message();
		msg.setCommand(2060);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * The reply arrives as what 43.
	 */
	public void DoDown(int jid,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&jid="+jid;
		Message msg=new Message();
		msg.setCommand(2061);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * The channel sent is TimeData's qudao. Command 2062 shares doMessage's 1001 branch, so the
	 * reply arrives as what 3 or 1 depending on is360.
	 */
	public void QQLogin(String openkey,String gender,String nicename,String header,String plat,String qudao,Context con,android.os.Handler handler,String uuid){
		String url="openkey="+openkey+"&gender="+gender+"&nickname="+nicename+"&header="+header+"&plat="+plat+"&qudao="+TimeData.getInstance().qudao+"&uuid="+uuid;
		Message msg=new Message();
		msg.setCommand(2062);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	/**
	 * Sent as GET; the reply arrives as what 3, like the 1003 auto-login reply.
	 */
	public void GetLoginUser(Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid;
		Message msg=new Message();
		msg.setCommand(2063);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	/**
	 * Content, title and words are sent as given; the reply arrives as what 1.
	 */
	public void PostXiaoHua(String content,String title,String words,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&content="+content+"&title="+title+"&words="+words;
		Message msg=new Message();
		msg.setCommand(2064);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	/**
	 * The reply arrives as what 62.
	 */
	public void MyXiaoHua(int page,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&page="+page;
		Message msg=new Message();
		msg.setCommand(2065);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * The reply arrives as what 63.
	 */
	public void UnShenHe(int page,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&page="+page;
		Message msg=new Message();
		msg.setCommand(2067);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * The reply arrives as what 64.
	 */
	public void GetJJBang(int page,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&page="+page;
		Message msg=new Message();
		msg.setCommand(2068);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * The reply arrives as what 65.
	 */
	public void SelectMyXiaoHua(int jid,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&jid="+jid;
		Message msg=new Message();
		msg.setCommand(2069);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	/**
	 * The reply arrives as what 66.
	 */
	public void DoJIngjia(int jid,int mid,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&jid="+jid+"&mid="+mid;
		Message msg=new Message();
		msg.setCommand(2070);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	
	
	/**
	 * Command 2071 has no doMessage case, so the handler is never called.
	 */
	public void DingCaiFavor(int cid,String type,Context con,android.os.Handler handler){
		String url="&sessionid="+TimeData.getInstance().sessionid+"&cid="+cid+"&type="+type;
		Message msg=new Message();
		msg.setCommand(2071);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * Sent as GET; the reply arrives as what 9.
	 */
	public void GetDingType(int cid,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&cid="+cid;
		Message msg=new Message();
		msg.setCommand(2072);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * Sends the same fields as EditMyxiaohua; 2073 has no doMessage case.
	 */
	public void DelMyxiaohua(int id,String content,String title,String words,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&id="+id+"&content="+content+"&title="+title+"&words="+words;
		Message msg=new Message();
		msg.setCommand(2073);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	/**
	 * The reply arrives as what 1.
	 */
	public void EditMyxiaohua(int id,String content,String title,String words,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&id="+id+"&content="+content+"&title="+title+"&words="+words;
		Message msg=new Message();
		msg.setCommand(2074);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * mytop is sent under the name top; 2076 is a dialog command, and the reply arrives as what 3.
	 */
	public void GetMyTop(int mytop,int type,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&type="+type+"&top="+mytop;
		Message msg=new Message();
		msg.setCommand(2076);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	
	/**
	 * The imei value is TimeData.uuid, not the uuidutil device uuid the LiXian methods send; 2077
	 * has no doMessage case.
	 */
	public void UpMapData(int type,int nums,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&nums="+nums+"&type="+type+"&imei="+TimeData.getInstance().uuid;
		Message msg=new Message();
		msg.setCommand(2077);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * Sent as GET to getMymessage; the reply arrives as what 1.
	 */
	public void GetSiXinNew(int cid,String type,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&cid="+cid+"&type="+type;
		Message msg=new Message();
		msg.setCommand(3004);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	/**
	 * Passes a null handler: doMessage's 3005 case posts what 35 to LoginActivity.handler instead,
	 * and does so only when that is non-null.
	 */
	public void GetSiXinTips(Context con){
		String url="sessionid="+TimeData.getInstance().sessionid;
		Message msg=new Message();
		msg.setCommand(3005);
		msg.setContent(url);
		SendMessage(msg, con, null);
	}
	/**
	 * The reply arrives as what 41.
	 */
	public void GetGiftByCode(String code,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&code="+code+"&qudao="+TimeData.getInstance().qudao;
		Message msg=new Message();
		msg.setCommand(3006);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * 3007 gets a dialog with its own text, and run keeps it up 2 s after the reply before
	 * dismissing; the reply arrives as what 2.
	 */
	public void SCTongBu(String ids,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&ids="+ids;
		Message msg=new Message();
		msg.setCommand(3007);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * The reply arrives as what 6.
	 */
	public void GetSessionList(Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid;
		Message msg=new Message();
		msg.setCommand(3009);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * run returns as soon as 3010's GET finishes, so no reply is ever delivered, even on success.
	 */
	public void UpDataMapNew(Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid;
		Message msg=new Message();
		msg.setCommand(3010);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	/**
	 * Command 3008 has no doMessage case, so the handler is never called.
	 */
	public void DelFavor(int cid,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&cid="+cid;
		Message msg=new Message();
		msg.setCommand(3008);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}

	/**
	 * Carries no session id; the reply arrives as what 99.
	 */
	public void getConfig(String qudao,Context con,android.os.Handler handler){
		String url="qudao="+qudao;
		Message msg=new Message();
		msg.setCommand(3011);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	/**
	 * Command 3012 has no doMessage case.
	 */
	public void UpDataMapTj(int mapid,Context con,android.os.Handler handler){
		String url="mapid="+mapid;
		Message msg=new Message();
		msg.setCommand(3012);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	/**
	 * The reply arrives as what 8, the same code as FANKUI.
	 */
	public void GetMyTili(Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid;
		Message msg=new Message();
		msg.setCommand(3014);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	/**
	 * The nickname is encoded through encodeValue; the reply arrives as what 10.
	 */
	public void SetNickName(String name,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&nickname="+encodeValue(name);
		Message msg=new Message();
		msg.setCommand(3015);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	/**
	 * The reply arrives as what 1.
	 */
	public void GetRenWu(Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid;
		Message msg=new Message();
		msg.setCommand(3016);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * The reply arrives as what 2.
	 */
	public void GetRenWuGift(int order,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&order="+order;
		Message msg=new Message();
		msg.setCommand(3017);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * Command 3019 has no doMessage case.
	 */
	public void DingCaiNew(String type,int cid,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&cid="+cid+"&type="+type;
		Message msg=new Message();
		msg.setCommand(3019);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	/**
	 * The exp value comes from TimeData's user.expnow, not from an argument; 3020 has no doMessage
	 * case.
	 */
	public void UpDataCoinGem(int coin,int gem,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&gold="+coin+"&gem="+gem+"&exp="+TimeData.getInstance().user.expnow;
		Message msg=new Message();
		msg.setCommand(3020);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * Command 3021 has no doMessage case.
	 */
	public void UpDataLockMap(int lockmap,int vip,Context con,android.os.Handler handler){
		String url="sessionid="+TimeData.getInstance().sessionid+"&lockmap="+lockmap+"&vip="+vip;
		Message msg=new Message();
		msg.setCommand(3021);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * The data value is JSONHelper's JSON text of the list, joined without URL encoding; the full
	 * content is printed to standard output; 3013 has no doMessage case.
	 */
	public void LiXianTJ(List<LiXianTJ> lxtj,Context con,android.os.Handler handler){
		String url="imei="+TimeData.getInstance().uuidutil.getDeviceUuid()+"&data="+JSONHelper.toJSON(lxtj);
		System.out.println("lixian url:"+url);
		Message msg=new Message();
		msg.setCommand(3013);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * LiXianTS, LiXianOpen and LiXianUse post the same fields under command 3022 and differ only
	 * in type 0, 1 or 2 and the list type; 3022 has no doMessage case, so none of them calls the
	 * handler.
	 */
	public void LiXianTS(List<TuisongTj> lxtj,Context con,android.os.Handler handler){
		String url="imei="+TimeData.getInstance().uuidutil.getDeviceUuid()+"&qudao="+TimeData.getInstance().qudao+"&version="+TimeData.getInstance().versionnum+"&simtype="+TimeData.getInstance().smstype+"&type=0&data="+JSONHelper.toJSON(lxtj);
		System.out.println("lixian url:"+url);
		Message msg=new Message();
		msg.setCommand(3022);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	/**
	 * Same layout as LiXianTS with type 1.
	 */
	public void LiXianOpen(List<OpenTj> lxtj,Context con,android.os.Handler handler){
		String url="imei="+TimeData.getInstance().uuidutil.getDeviceUuid()+"&qudao="+TimeData.getInstance().qudao+"&version="+TimeData.getInstance().versionnum+"&simtype="+TimeData.getInstance().smstype+"&type=1&data="+JSONHelper.toJSON(lxtj);
		Message msg=new Message();
		msg.setCommand(3022);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	/**
	 * Same layout as LiXianTS with type 2.
	 */
	public void LiXianUse(List<UseGem> lxtj,Context con,android.os.Handler handler){
		String url="imei="+TimeData.getInstance().uuidutil.getDeviceUuid()+"&qudao="+TimeData.getInstance().qudao+"&version="+TimeData.getInstance().versionnum+"&simtype="+TimeData.getInstance().smstype+"&type=2&data="+JSONHelper.toJSON(lxtj);
		Message msg=new Message();
		msg.setCommand(3022);
		msg.setContent(url);
		SendMessage(msg, con, handler);
	}
	
	public void reSend2(){
		
	}

	public int lastcommand;
	
	public void reSend(){
		
	}
	
	public void receiveMessage() throws IOException{
		
	}
	/**
	 * Runs on the worker thread; handler.sendMessage queues the reply onto the handler's own
	 * thread. The what codes are chosen per screen, so one code covers many commands (1, for
	 * instance, is used by 2012, 2020, 2041 and others). Every case except 3005, 2083 and 2088
	 * calls the passed handler without a null check, so those commands need a non-null handler.
	 */
	public void doMessage(int command,String content,android.os.Handler handler){
		// A fresh Message per call, and each branch sends it at most once, as Android does not
		// allow enqueuing one Message twice.
		android.os.Message message=new android.os.Message();
		message.obj=content;
		switch(command){
		case 3011:
			message.what=99;
			handler.sendMessage(message);
			break;
		// Command 2062 falls through to the same branch as 1001, so both report what 3 when
		// TimeData.is360 is set and what 1 otherwise.
		case 1001:
		case 2062:
			if(TimeData.getInstance().is360){
				message.what=3;
				handler.sendMessage(message);
			}else{
				message.what=1;
				handler.sendMessage(message);
			}
			break;
		case 1002:
			message.what=1;
			handler.sendMessage(message);
			break;
		case 2087:
			message.what=21;
			handler.sendMessage(message);
			break;
		case 2086:
			message.what=20;
			handler.sendMessage(message);
			break;
		case 1003:
		case 2063:
			message.what=3;
			handler.sendMessage(message);
			break;
		case 2010:
			message.what=11;
			handler.sendMessage(message);
			break;
		case 2011:
			message.what=12;
			handler.sendMessage(message);
			break;
		case 2012:
			message.what=1;
			handler.sendMessage(message);
			break;
		case 2013:
			message.what=15;
			handler.sendMessage(message);
			break;
		case 2014:
			message.what=18;
			handler.sendMessage(message);
			break;
		case 2015:
			message.what=13;
			handler.sendMessage(message);
			break;
		case 2016:
			message.what=14;
			handler.sendMessage(message);
			break;
		case 2017:
			message.what=16;
			handler.sendMessage(message);
			break;
		case 2018:
			message.what=17;
			handler.sendMessage(message);
			break;
		case 2019:
			message.what=18;
			handler.sendMessage(message);
			break;
		case 2020:
			message.what=1;
			handler.sendMessage(message);
			break;
		case 2021:
			message.what=20;
			handler.sendMessage(message);
			break;
		case 2022:
			message.what=2;
			handler.sendMessage(message);
			break;
		case 2023:
			message.what=22;
			handler.sendMessage(message);
			break;
		case 2024:
			message.what=23;
			handler.sendMessage(message);
			break;
		case 2025:
			message.what=24;
			handler.sendMessage(message);
			break;
		case 2026:
			message.what=25;
			handler.sendMessage(message);
			break;
		case 2027:
			message.what=26;
			handler.sendMessage(message);
			break;
		case 2028:
			message.what=27;
			handler.sendMessage(message);
			break;
		case 2029:
			message.what=29;
			handler.sendMessage(message);
			break;
		case 2030:
			message.what=30;
			handler.sendMessage(message);
			break;
		case 2031:
			message.what=2;
			handler.sendMessage(message);
			break;
		case 2032:
			message.what=2;
			handler.sendMessage(message);
			break;
		case 2033:
			message.what=3;
			handler.sendMessage(message);
			break;
		case 2034:
			message.what=1;
			handler.sendMessage(message);
			break;
		case 2035:
			message.what=3;
			handler.sendMessage(message);
			break;
		case 2036:
			message.what=1;
			handler.sendMessage(message);
			break;
		case 2037:
			message.what=39;
			handler.sendMessage(message);
			break;
		case 2038:
			message.what=41;
			handler.sendMessage(message);
			break;
		case 2039:
			message.what=42;
			handler.sendMessage(message);
			break;
		case 2040:
			message.what=43;
			handler.sendMessage(message);
			break;
		case 2041:
			message.what=1;
			handler.sendMessage(message);
			break;
		case 2042:
			message.what=6;
			handler.sendMessage(message);
			break;
		case 2045:
			message.what=24;
			handler.sendMessage(message);
			break;
		case 2047:
			message.what=8;
			handler.sendMessage(message);
			break;
		case 2048:
			message.what=6;
			handler.sendMessage(message);
			break;
		case 2049:
			message.what=1;
			handler.sendMessage(message);
			break;
		case 2050:
			message.what=52;
			handler.sendMessage(message);
			break;
		case 2051:
			message.what=1;
			handler.sendMessage(message);
			break;
		case 2052:
			message.what=3;
			handler.sendMessage(message);
			break;
		case 2053:
			message.what=21;
			handler.sendMessage(message);
			break;
		case 2054:
			message.what=22;
			handler.sendMessage(message);
			break;
		case 2055:
			message.what=7;
			handler.sendMessage(message);
			break;
		case 2058:
			message.what=57;
			handler.sendMessage(message);
			break;
		case 2059:
			message.what=11;
			handler.sendMessage(message);
			break;
		case 2060:
			message.what=1;
			handler.sendMessage(message);
			break;
		case 2061:
			message.what=43;
			handler.sendMessage(message);
			break;
		case 2064:
		case 2074:
			message.what=1;
			handler.sendMessage(message);
			break;
		case 2065:
			message.what=62;
			handler.sendMessage(message);
			break;
		case 2067:
			message.what=63;
			handler.sendMessage(message);
			break;
		case 2068:
			message.what=64;
			handler.sendMessage(message);
			break;
		case 2069:
			message.what=65;
			handler.sendMessage(message);
			break;
		case 2070:
			message.what=66;
			handler.sendMessage(message);
			break;
		case 2072:
			message.what=9;
			handler.sendMessage(message);
			break;
		case 2075:
			message.what=11;
			handler.sendMessage(message);
			break;
		case 2005:
			message.what=4;
			handler.sendMessage(message);
			break;
		case 2006:
			message.what=5;
			handler.sendMessage(message);
			break;
		case 2007:
			message.what=6;
			handler.sendMessage(message);
			break;
		case 2008:
			message.what=7;
			handler.sendMessage(message);
			break;
		case 2081:
			message.what=12;
			handler.sendMessage(message);
			break;
		case 2082:
			message.what=7;
			handler.sendMessage(message);
			break;
		case 2078:
			message.what=23;
			handler.sendMessage(message);
			break;
		case 2079:
			message.what=25;
			handler.sendMessage(message);
			break;
		case 2080:
			message.what=26;
			handler.sendMessage(message);
			break;
		case 2076:
			message.what=3;
			handler.sendMessage(message);
			break;
		// TimeData.buyui picks the code: 4 gives what 3, and any other value gives what 40.
		case 3001:
			if(TimeData.getInstance().buyui!=4){
				message.what=40;
			}else{
				message.what=3;
			}
			handler.sendMessage(message);
			break;
		// TimeData.isdaoactivity picks the code: true gives what 5, false gives what 38.
		case 3002:
			if(TimeData.getInstance().isdaoactivity){
				message.what=5;
			}else{
				message.what=38;
			}
			handler.sendMessage(message);
			break;
		case 3003:
			message.what=9;
			handler.sendMessage(message);
			break;
		case 3004:
			message.what=1;
			handler.sendMessage(message);
			break;
		case 2001:
			message.what=1;
			handler.sendMessage(message);
			break;
		case 2004:
			message.what=1;
			handler.sendMessage(message);
			break;
		// Ignores the passed handler; the count goes to LoginActivity.handler, and is dropped when
		// that is null.
		case 3005:
			message.what=35;
			if(LoginActivity.handler!=null){
				LoginActivity.handler.sendMessage(message);
			}
			break;
		case 3014:
			message.what=8;
			handler.sendMessage(message);
			break;
		case 3015:
			message.what=10;
			handler.sendMessage(message);
			break;
		case 3016:
			message.what=1;
			handler.sendMessage(message);
			break;
		case 3009:
			message.what=6;
			handler.sendMessage(message);
			break;
		case 3007:
			message.what=2;
			handler.sendMessage(message);
			break;
		case 3006:
			message.what=41;
			handler.sendMessage(message);
			break;
		case 3017:
			message.what=2;
			handler.sendMessage(message);
			break;
		// The only case that checks the passed handler, so UpdataGem's request path tolerates a
		// null handler.
		case 2083:
			message.what=27;
			if(handler!=null)
				handler.sendMessage(message);
			break;
		case 2084:
			message.what=6;
			handler.sendMessage(message);
			break;
		// Also ignores the passed handler and needs LoginActivity.handler to be non-null.
		case 2088:
			message.what=22;
			LoginActivity.handler.sendMessage(message);
			break;
		case 3018:
			message.what=30;
			handler.sendMessage(message);
			break;
			// Commands without a case, e.g. 2003, 2009, 2056 and 3022, end here, so their replies
			// are read and then discarded.
			default:
				break;
		}
	}
	
	Message lastmsg2;
	public int lastmsgcommand=0;
	public boolean isresend=false;
	/**
	 * One thread per request: the constructor optionally shows a loading dialog on the caller's
	 * thread, and run performs the HTTP call, dismisses the dialog and dispatches through
	 * doMessage.
	 */
	public class SocketThread extends Thread{
		
		Socket client = null;
		DataOutputStream out;
		DataInputStream din; 
		Message msg;
		Context con;
		CustomProgressDialog m_Dialog;
		boolean isshow=false;
		android.os.Handler handler;
		/**
		 * A null handler leaves the field null; doMessage then depends on the case not using it
		 * (3005, 2083).
		 */
		public SocketThread(Message message,Context con,android.os.Handler handler){
			this.msg=message;
			this.con=con;
			if(handler!=null)
				this.handler=handler;
			// A dialog is made only when the loading flag is on, con is non-null and the command
			// is 2051, 2060, 2052, 2020, 2076, 2041 or 3007; for other commands isshow still
			// becomes true while m_Dialog stays null.
			if(msg.isIsshowloading()){
				if(m_Dialog==null){
					if(con!=null){
						if(message.getCommand()==2051||message.getCommand()==2060)
							m_Dialog=CustomProgressDialog.createDialog(con);
						else if(message.getCommand()==2052){
							m_Dialog=CustomProgressDialog.createDialog(con);
						}else if(message.getCommand()==2020){
							m_Dialog=CustomProgressDialog.createDialog(con);
						}else if(message.getCommand()==2076){
							m_Dialog=CustomProgressDialog.createDialog(con);
						}else if(message.getCommand()==2041){
							m_Dialog=CustomProgressDialog.createDialog(con);
						}else if(message.getCommand()==3007){
							m_Dialog=CustomProgressDialog.createDialog(con);
						}
					}
					if(m_Dialog!=null){
						// 3007 overrides the default loading text with its own sync text before
						// the dialog is shown.
						m_Dialog.setMessage("玩命加载中...");
						if(message.getCommand()==3007){
							m_Dialog.setMessage("玩命同步中...");
						}
						m_Dialog.show();
					}
					isshow=true;
				}
			}
		}
		@Override
		public void run(){
			// getJson returns null on an exception and "" on a non-200 status; the check below
			// calls equalsIgnoreCase on the literal, so a null json is handled without throwing
			// before json==null is tested.
			String json=getJson(ip+"index.php?", msg.getCommand(), msg.getContent());
			// map updates and empty or failed responses are not dispatched
			if(msg.getCommand()==3010||"".equalsIgnoreCase(json)||json==null){
				if(m_Dialog!=null){
					m_Dialog.dismiss();
					m_Dialog=null;
				}
				return;
			}
			// On success the dialog is dismissed before dispatch; for 3007 the thread first sleeps
			// 2000 ms, so the sync dialog stays visible that much longer after the reply.
			if(m_Dialog!=null){
				if(msg.getCommand()==3007){
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				m_Dialog.dismiss();
				m_Dialog=null;
			}
			// Called with the thread's handler, which may be null only for commands whose case
			// does not use it.
			doMessage(msg.getCommand(),json,handler);
			
		}
	}
	
	/**
	 * Runs the 2085 request against a separate endpoint and records which of three known replies
	 * came back as boolean flags in the "mapinfo" preferences.
	 */
	public class XMWThread extends Thread{
		
		Socket client = null;
		DataOutputStream out;
		DataInputStream din; 
		Message msg;
		Context con;
		public XMWThread(Message message,Context con){
			this.msg=message;
			this.con=con;
		}
		@Override
		public void run(){
			// For 2085 getJson appends "&" and the content to this base, and because ispost stays
			// true it also posts the same content as the body.
			String json=getJson("http://user.sdk-platform.example/Sdk/task?", msg.getCommand(), msg.getContent());
			// Mode 0 is Context.MODE_PRIVATE; con must be non-null here.
			SharedPreferences mapinfo = con.getSharedPreferences("mapinfo", 0);
			// Matching ignores case; any other reply, including null or "", changes nothing, and
			// an existing true flag is never cleared here. commit writes synchronously, which is
			// acceptable on this background thread.
			if("type1".equalsIgnoreCase(json)){
				mapinfo.edit().putBoolean("type1", true).commit();
			}else if("type2".equalsIgnoreCase(json)){
				mapinfo.edit().putBoolean("type2", true).commit();
			}else if("type3".equalsIgnoreCase(json)){
				mapinfo.edit().putBoolean("type3", true).commit();
			}	
		}
	}
	
	// Builds the request URL for the command; query commands go out as GET, the rest POST their content.
	// Returns the body on HTTP 200, "" on any other status and null when the request fails.
	public String getJson(String myurl,int command,String json){
		URL url=null;
		HttpURLConnection urlConnection = null;
		InputStreamReader in=null;
		String content=null;
		try {
			// Any command without a case keeps this default, so it is posted to the bare
			// index.php? URL.
			boolean ispost=true;
			switch(command){
			case 1001:
				myurl+="m=index&a=dologin";
				break;
			case 1002:
				myurl+="m=index&a=createAccount";
				break;
			case 1003:
				myurl+="m=index&a=dologin";
				break;
			case 2048:
				myurl+="m=user&a=getLogingift";
				break;
			case 2010:
				myurl+="m=crazy&a=getgroup";
				break;
			case 2011:
				myurl+="m=crazy&a=getgroupList";
				// GET commands append the content after '&'; because most contents already start
				// with "sessionid=" or "&", the result is either "...&sessionid=..." or
				// "...&&sessionid=...".
				myurl+="&"+json;
				ispost=false;
				break;
			case 2001:
				myurl+="m=crazy&a=getQuestLogin";
				break;
			case 2003:
				myurl+="m=index&a=dingAndcai";
				break;
			case 2004:
				myurl+="m=crazy&a=getQuestUnlogin";
				break;
			case 2005:
				myurl+="m=crazy&a=selectRight";
				break;
			case 2006:
				myurl+="m=crazy&a=selectRightUnlogin";
				break;
			case 2007:
				myurl+="m=crazy&a=delone";
				break;
			case 2008:
				myurl+="m=crazy&a=tishi";
				break;
			case 2009:
				myurl+="m=crazy&a=dofavor";
				break;
			case 2012:
			// 2012 and 2056 build the identical GET; they differ only in doMessage.
			case 2056:
				myurl+="m=crazy&a=getQuest";
				myurl+="&"+json;
				ispost=false;
				break;
			case 2013:
				myurl+="m=qiye&a=getMyqiye";
				myurl+="&"+json;
				ispost=false;
				break;
			case 2014:
				myurl+="m=qiye&a=getMyqiyeBycatid";
				myurl+="&"+json;
				ispost=false;
				break;
			case 2015:
				myurl+="m=qiye&a=getQiyeList";
				myurl+="&"+json;
				ispost=false;
				break;
			case 2016:
				myurl+="m=qiye&a=dobuy";
				break;
			case 2017:
				myurl+="m=qiye&a=dosell";
				break;
			case 2018:
				myurl+="m=qiye&a=getCurve";
				myurl+="&"+json;
				ispost=false;
				break;
			case 2019:
				myurl+="m=qiye&a=getTime";
				myurl+="&"+json;
				ispost=false;
				break;
			case 2020:
				myurl+="m=top&a=getTop";
				myurl+="&"+json;
				ispost=false;
				break;
			case 2021:
				myurl+="m=achive&a=getAchive";
				break;
			case 2022:
				myurl+="m=user&a=editSign";
				break;
			case 2023:
				myurl+="m=friends&a=getQuanzi";
				myurl+="&"+json;
				ispost=false;
				break;
			case 2024:
				myurl+="m=user&a=getMymessage";
				myurl+="&"+json;
				ispost=false;
				break;
			case 2025:
				myurl+="m=friends&a=getMyTili";
				myurl+="&"+json;
				ispost=false;
				break;
			case 2026:
				myurl+="m=friends&a=getMyFriends";
				myurl+="&"+json;
				ispost=false;
				break;
			case 2027:
				myurl+="m=friends&a=getFriendsReq";
				myurl+="&"+json;
				ispost=false;
				break;
			case 2028:
				myurl+="m=index&a=uploadAvatar";
				break;
			case 2029:
				myurl+="m=friends&a=acceptTili";
				break;
			case 2030:
				myurl+="m=friends&a=addFriend";
				break;
			case 2031:
				myurl+="m=friends&a=delFriends";
				break;
			case 2032:
				myurl+="m=friends&a=addFriRequest";
				break;
			case 2033:
				myurl+="m=friends&a=showFriend";
				myurl+="&"+json;
				ispost=false;
				break;
			case 2034:
				myurl+="m=friends&a=sendTili";
				break;
			case 2035:
				myurl+="m=message&a=doSendMesaage";
				break;
			case 2036:
				myurl+="m=friends&a=showFriend";
				myurl+="&"+json;
				ispost=false;
				break;
			case 2037:
				myurl+="m=crazy&a=quanzidati";
				break;
			case 2038:
				myurl+="m=user&a=getMylog";
				myurl+="&"+json;
				ispost=false;
				break;
			case 2039:
				myurl+="m=crazy&a=getHelp";
				break;
			case 2040:
				myurl+="m=achive&a=getGift";
				break;
			case 2041:
				myurl+="m=user&a=getInfo";
				myurl+="&"+json;
				ispost=false;
				break;
			case 2042:
				myurl+="m=duihuan&a=addTili";
				break;
			case 2043:
				myurl+="m=crazy&a=getcrazyjt";
				myurl+="&"+json;
				ispost=false;
				break;
			case 2044:
				myurl+="m=index&a=crazytest";
				myurl+="&"+json;
				ispost=false;
				break;
			case 2045:
				myurl+="m=user&a=shareAchive";
				break;
			case 2046:
				myurl+="m=crazy&a=xiaohuaHard";
				break;
			case 2047:
				myurl+="m=index&a=feedback";
				break;
			case 2049:
				myurl+="m=index&a=getQuestByid";
				myurl+="&"+json;
				ispost=false;
				break;
			case 2050:
				myurl+="m=user&a=getMylog";
				myurl+="&"+json;
				ispost=false;
				break;
			case 2051:	
				myurl+="m=crazy&a=getTopicGroupPay";
				myurl+="&"+json;
				ispost=false;
				break;
			case 2052:
				myurl+="m=crazy&a=getTopicXiaohuaList";
				myurl+="&"+json;
				ispost=false;
				break;
			case 2053:
			case 2057:
				myurl+="m=crazy&a=getTopicXiaohua";
				myurl+="&"+json;
				ispost=false;
				break;
			case 2054:
				myurl+="m=crazy&a=selectTopicRight";
				break;
			case 2055:
				myurl+="m=crazy&a=topictishi";
				break;
			case 2058:
				myurl+="m=user&a=getTips";
				myurl+="&"+json;
				ispost=false;
				break;
			case 2059:
			case 2075:
				myurl+="m=crazy&a=tishiMap";
				break;
			case 2060:
				myurl+="m=jifen&a=getList";
				myurl+="&"+json;
				ispost=false;
				break;
			case 2061:
				myurl+="m=jifen&a=doDown";
				break;
			case 2062:
				myurl+="m=index&a=platlogin";
				break;
			case 2063:
				myurl+="m=user&a=getLoginUser";
				myurl+="&"+json;
				ispost=false;
				break;
			case 2064:
				myurl+="m=post&a=dopost";
				break;
			case 2065:
				myurl+="m=post&a=myxiaohua";
				myurl+="&"+json;
				ispost=false;
				break;
			case 2067:
				myurl+="m=post&a=unshenhe";
				myurl+="&"+json;
				ispost=false;
				break;
			case 2068:
				myurl+="m=post&a=getbang";
				myurl+="&"+json;
				ispost=false;
				break;
			case 2069:
				myurl+="m=post&a=selectMyxiaohua";
				myurl+="&"+json;
				ispost=false;
				break;
			case 2070:
				myurl+="m=post&a=dojingjia";
				break;
			case 2071:
				myurl+="m=post&a=dingcaifavor";
				break;
				
			case 2072:
				myurl+="m=post&a=getDingcai";
				myurl+="&"+json;
				ispost=false;
				break;
			case 2073:
				myurl+="m=post&a=delxiaohua";
				break;
			case 2074:
				myurl+="m=post&a=editxiaohua";
				break;
			case 2076:
				myurl+="m=top&a=getMyTop";
				myurl+="&"+json;
				ispost=false;
				break;
			case 2077:
				myurl+="m=user&a=updateMapdata";
				break;
			case 2078:
				myurl+="m=crazy&a=mapRight2";
				break;
			case 2079:
				myurl+="m=index&a=getMapding";
				myurl+="&"+json;
				ispost=false;
				break;
			case 2080:
				myurl+="m=duihuan&a=dhgold";
				break;
			case 2081:
				myurl+="m=duihuan&a=jiesuoMap";
				break;
			case 2082:
				myurl+="m=crazy&a=buyZhuanti";
				break;
				
			case 2083:
				myurl+="m=user&a=getMoney";
				break;
			case 2084:
				myurl+="m=crazy&a=isanswered";
				break;
			case 2085:
				// No module/action is added: the XMWThread base already ends in '?', so this
				// yields "...task?&uuid=...".
				myurl+="&"+json;
				break;
			case 2086:
				// Replaces the whole URL rather than appending, using TimeData.server read now,
				// and puts the content straight after "code=".
				myurl=TimeData.server+"360/user.php?act=get_info&code="+json;
				ispost=false;
				break;
			case 2087:
				// Same scheme as 2086, with the content after "token=".
				myurl=TimeData.server+"360/user.php?act=get_user&token="+json;
				ispost=false;
				break;
			case 2088:
				myurl+="m=gonggao&a=index";
				myurl+="&"+json;
				ispost=false;
				break;
			case 3001:
				myurl+="m=duihuan&a=buycard";
				break;
			case 3002:
				myurl+="m=duihuan&a=getcardList";
				myurl+="&"+json;
				ispost=false;
				break;
			case 3003:
				myurl+="m=duihuan&a=resetPig";
				break;
			case 3004:
				myurl+="m=message&a=getMymessage";
				myurl+="&"+json;
				ispost=false;
				break;
			case 3005:
				myurl+="m=message&a=getMsgnum";
				myurl+="&"+json;
				ispost=false;
				break;
			case 3006:
				myurl+="m=code&a=getcode";
				break;
			case 3007:
				myurl+="m=favor&a=tongbu";
				break;
			case 3008:
				myurl+="m=favor&a=delfavor";
				break;
			case 3009:
				myurl+="m=message&a=getSessionList";
				myurl+="&"+json;
				ispost=false;
				break;
			case 3010:
				myurl+="m=user&a=updateMapnew";
				myurl+="&"+json;
				ispost=false;
				break;
			case 3011:
				myurl+="m=index&a=getConfig";
				myurl+="&"+json;
				ispost=false;
				break;
			case 3012:
				myurl+="m=user&a=updateMaptj";
				break;
			case 3013:
				myurl+="m=index&a=updateimei";
				break;
			case 3014:
				myurl+="m=duihuan&a=getMyTili";
				break;
			case 3015:
				myurl+="m=user&a=setNickname";
				break;
			case 3016:
				myurl+="m=duihuan&a=gethuoyue";
				break;
			case 3017:
				myurl+="m=duihuan&a=getHuoyueGift";
				break;
			case 3018:
				myurl+="m=gonggao&a=index";
				myurl+="&"+json;
				ispost=false;
				break;
			case 3019:
				myurl+="m=crazy&a=dingAndcai";
				break;
			case 3020:
				myurl+="m=user&a=sycgold";
				break;
			case 3021:
				myurl+="m=user&a=unlockMap";
				break;
			case 3022:
				myurl+="m=index&a=imeitongjilist";
				break;
			default:break;
			}
			// the query part carries session ids and tokens, so only the path is logged
			System.out.println("myurl:"+myurl.split("\\?")[0]);
			url=new URL(myurl);
			urlConnection=(HttpURLConnection) url.openConnection();
			if(ispost){
				urlConnection.setRequestMethod("POST"); 
				urlConnection.setDoOutput(true);
				urlConnection.setDoInput(true);  
				urlConnection.setUseCaches(false);
				if(command==2028){
					// the avatar upload sends no form body
				}else{
					// The content is written as UTF-8 exactly as built by the caller, so only
					// values passed through encodeValue are encoded.
					urlConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
					OutputStreamWriter osw=new OutputStreamWriter(urlConnection.getOutputStream(),"UTF-8");
					osw.write(json);
					osw.flush();
					osw.close();
				}
			}

			else{
				// These headers are set only for GET; GET connects explicitly here, while POST
				// connects through getOutputStream.
				urlConnection.setRequestProperty("accept", "*/*");   
				urlConnection.setRequestProperty("connection", "Keep-Alive");   
				urlConnection.setRequestProperty("user-agent",   
				        "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
				urlConnection.connect();
			}
			// A non-200 status yields "" and an exception yields null, which SocketThread.run
			// treats alike as failure.
			int stateCode=urlConnection.getResponseCode(); 
			if(stateCode==HttpURLConnection.HTTP_OK){
				// Decoded with the platform default charset; readLine drops line terminators, so a
				// body "a\nb" comes back as "ab".
				in=new InputStreamReader(urlConnection.getInputStream());
				BufferedReader rd=new BufferedReader(in);	
				StringBuffer strBuffer=new StringBuffer();
				String strLine;
				while((strLine=rd.readLine())!=null){
					strBuffer.append(strLine);
				}
				content=strBuffer.toString();
			}else{
				content="";
			}
		} catch (Exception e) {
			// content is still null here, so the method returns null for connection, URL or read
			// failures.
			e.printStackTrace();
			
		}finally{
			// The connection is disconnected first, then the reader is closed; a close failure is
			// only printed.
			if(urlConnection!=null){
				urlConnection.disconnect();
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return content;
	}
}
