/*
 * Request or reply unit: command picks the operation and content carries its payload.
 * isshowloading starts true, so a caller must clear it for a request that should run without the
 * loading dialog.
 */
package com.renvefen.model;

/**
 * A command and its content, sent to the servers and decoded from the battle socket.
 */
public class Message {
	int command;
	String content;
	int length;//命令和内容的字节数
	boolean isshowloading = true;//请求时是否显示加载框

	public int getCommand() {
		return command;
	}
	public void setCommand(int command) {
		this.command = command;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public boolean isIsshowloading() {
		return isshowloading;
	}
	public void setIsshowloading(boolean isshowloading) {
		this.isshowloading = isshowloading;
	}
}
