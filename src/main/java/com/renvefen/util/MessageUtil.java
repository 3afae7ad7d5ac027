/*
 * Helpers for sending commands over an Apache MINA session and for loading images over HTTP.
 * sendMessage frames a command as text, the command number followed by the content and "()".
 * getAllByte builds a binary frame: a length prefix, the command bytes and the content bytes.
 * getHttpBitmap resolves relative paths against the server address held by TimeData and releases
 * its input through closeStream.
 */
package com.renvefen.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renvefen.game.TimeData;
import com.renvefen.model.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;

/**
 * 消息处理通用类
 */
public class MessageUtil {
	
	public static void sendMessage(IoSession session, int command,String content) {
		// Does nothing when the session is null or disconnected, so a message sent while offline
		// is dropped.
		if ((session != null) && (session.isConnected())) {			
			// For command 5 and content "abc" the text is "5abc()", which ByteUtils turns into
			// bytes.
			byte[] contents = ByteUtils.utf2Bytes(new StringBuilder().append(command).append(content).append("()").toString());	
			IoBuffer buffer = IoBuffer.allocate(1024).setAutoExpand(true);
			buffer.put(contents);
			// flip sets the limit to the bytes written and the position to zero, so the whole
			// message is sent.
			buffer.flip();
			session.write(buffer);
		}
	}
	
	public static void sendMessage2(IoSession session,int command,String content){
		if ((session != null) && (session.isConnected())) {
			byte[] commands = ByteUtils.int2Bytes(command);
			byte[] contents = ByteUtils.utf2Bytes(content);
		
			IoBuffer buffer = IoBuffer.allocate(1024).setAutoExpand(true);
			buffer.put(ByteUtils.int2Bytes(commands.length + contents.length));
			buffer.put(commands);
			buffer.put(contents);
			buffer.flip();
			String temp=new StringBuilder().append(command).append(content).toString();
			session.write(temp);
		}		
	}
	
	public static byte[] getAllByte(Message message){
		byte[] command = ByteUtils.int2Bytes(message.getCommand());
		byte[] contents = ByteUtils.utf2Bytes(message.getContent());		
		// The prefix counts the command and content bytes but not the prefix itself.
		byte[] contentLengths = ByteUtils.int2Bytes(command.length+contents.length);		
		ByteArrayOutputStream baos = new ByteArrayOutputStream( );
		baos.write(contentLengths ,0,contentLengths.length);
		baos.write(command,0,command.length);
		baos.write(contents ,0,contents.length);
		byte[] data= baos.toByteArray( );
		return data;
	}
	
	
	/**
	 * URL获取图片
	 * @param url
	 * @return
	 */
	public static Bitmap getHttpBitmap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			// A url that does not start with http is treated as a path and appended to TimeData's
			// server; url must not be null.
			if (!url.startsWith("http")) {
				StringBuffer stringb = new StringBuffer();
				stringb.append(TimeData.getInstance().server);
				stringb.append(url);
				url = stringb.toString();
			}
			myFileUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			// A timeout of 0 means the connection attempt waits without limit.
			conn.setConnectTimeout(0);
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeStream(is, null);
		}

		return bitmap;
	}

	/**
	 * 关闭流
	 * 
	 * @param in
	 * @param out
	 */
	public static void closeStream(InputStream in, OutputStream out) {
		try {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
