/*
 * Defines the command codes for the match and battle protocol that AndroidClient sends on port
 * 9501: 1001 to 1010, plus error, heartbeat and test codes.
 */
package com.renvefen.mina;

public class DZCommand {
	

	public static final int USER_LOGON  = 1001;    // 用户登录
	public static final int REMATCH  = 1002;    // 重新匹配
	public static final int POSTTI  = 1003;    // 提交答案
	public static final int CANCALMATCH  = 1004;    // 取消匹配
	public static final int DSCANCAL  = 1005;    // 对手取消
	public static final int DZDT  = 1006;    // 对战动态
	public static final int CGCANCALMATCH  = 1007;    // 取消
	public static final int USECARD  = 1008;    // 使用道具
	public static final int QZEXIT  = 1009;    // 群战退出
	public static final int PPEXIT  = 1010;    // 匹配退出
	
	public static final int ERROR_COMMAND = 9001;       //   服务器未定义指令
	/**
	 * Differs from Command.HEARTBEAT (9002); AndroidClient.Heart sends this value.
	 */
	public static final int HEARTBEAT = 8888;       //   心跳指令

	
	public static final int TESTCOM = 9999;       //   测试指令

}
