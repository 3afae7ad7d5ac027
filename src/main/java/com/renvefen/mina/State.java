/*
 * Base type for command handlers; each one receives the session, the command code and the message
 * content.
 */
package com.renvefen.mina;

import org.apache.mina.core.session.IoSession;

public abstract class State {


	/**
	 * 执行命令
	 */
	public abstract void handle(IoSession session,int conmand,String content);
}
