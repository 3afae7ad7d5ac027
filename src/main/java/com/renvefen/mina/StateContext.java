/*
 * Turns a command number from a MINA session into an Android Message and posts it to a UI handler
 * held by TimeData's singleton or by LoginActivity. handle logs the command stored at construction
 * and passes it, with the payload string, to doMessage. doMessage picks the target handler and the
 * what code by switch and puts the payload in msg.obj unchanged. If the chosen handler is null,
 * nothing is sent.
 */
package com.renvefen.mina;

import android.os.Message;

import com.renvefen.game.LoginActivity;
import com.renvefen.game.TimeData;

import java.util.HashMap;
import java.util.Map;

import org.apache.mina.core.session.IoSession;

public class StateContext {
	private int	command;
	/**
	 * Static, so one map is shared by every StateContext instance.
	 */
	public static Map<Integer,State> context = new HashMap<Integer, State>();
	/**
	 * Leaves command at 0, which matches no case, so handle on such an instance sends nothing.
	 */
	public StateContext(){
		
	}
	public StateContext(int command){
		this.command=command;
	}
	/**
	 * session is not read; routing depends only on the stored command.
	 */
	public void handle(IoSession session,String con){
		System.out.println("command:"+this.command+"con:"+con);
		doMessage(this.command, con);
	}
	
	/**
	 * Can be called directly with any command, which bypasses the one stored in the instance.
	 */
	public void doMessage(int command,String obj){
		Message msg = new Message();
		msg.obj=obj;
		switch (command) {
		case 1001:
			
			// Commands 1001 and 1002 produce identical messages (what 1 to shandler), so the
			// receiver cannot tell them apart.
			msg.what = 1;
			if(TimeData.getInstance().shandler != null){
				TimeData.getInstance().shandler.sendMessage(msg);
			}
			break;
		case 1002:

			msg.what = 1;
			if(TimeData.getInstance().shandler != null){
				TimeData.getInstance().shandler.sendMessage(msg);
			}
			break;
		case 1003:
			msg.what = 10;
			if(TimeData.getInstance().handler != null){
				TimeData.getInstance().handler.sendMessage(msg);
			}else{
				
				// Fallback when TimeData has no handler: the same message is relabelled from what
				// 10 to 25 and goes to LoginActivity instead.
				msg.what = 25;
				if(LoginActivity.handler != null){
					LoginActivity.handler.sendMessage(msg);
				}
			}
			break;
		case 1005:

			msg.what = 5;
			if(TimeData.getInstance().shandler != null){
				TimeData.getInstance().shandler.sendMessage(msg);
			}
			break;
		case 1006:
			msg.what = 11;
			if(TimeData.getInstance().handler != null){
				TimeData.getInstance().handler.sendMessage(msg);
			}
			break;
		case 1008:
			msg.what = 12;
			if(TimeData.getInstance().handler != null){
				TimeData.getInstance().handler.sendMessage(msg);
			}
			break;
		case 1009:
			msg.what = 25;
			if(LoginActivity.handler != null){
				LoginActivity.handler.sendMessage(msg);
			}
			break;
		// Unknown commands, such as 1004 or 1007, build a Message that is never sent.
		default:
			break;
		}
	}
}
