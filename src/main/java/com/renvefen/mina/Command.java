/*
 * Holds the integer command codes for the main server protocol, grouped loosely by feature rather
 * than by value. Account codes use 1001 to 1003, most game, social and shop features use 2001 to
 * 2088, later features use 3001 to 3022, and protocol-level codes sit at 9001 and 9002. Every
 * value in this class is distinct, so one code names one command. The codes overlap with DZCommand
 * values, so a received code must be read against the right class.
 */
package com.renvefen.mina;

public class Command {

	// user
	public static final int USER_LOGON = 1001; // 用户登录
	/**
	 * DZCommand reuses 1001 to 1003 with other meanings; 1002 there is REMATCH.
	 */
	public static final int REGIST = 1002; // 用户注册
	public static final int AUTO_LOGIN = 1003; // 用户自动登录

	public static final int UPDATAGEM = 2083; // 更新宝石数
	public static final int UPDATACOIN = 2084;// 更新金币数
	public static final int BAOSHITOCOIN = 2080; // 宝石补充金币
	public static final int UPMAPDATA = 2077;
	public static final int MAPREAD = 2078; // 标记地图位置
	public static final int LXDINGCAI = 2079; // 离线订单

	public static final int MYTOP = 2076; // 获取用户排行榜信息

	public static final int DINGCAIFAVOR = 2071; // 点赞
	public static final int GETDINGTYPE = 2072; // 查询我的点赞

	// 竞价
	public static final int DOJINGJIA = 2070;
	public static final int JJTISHI = 2075;

	public static final int ADDTILI = 2042;
	public static final int ACCEPTTILI = 2029;// 接受
	public static final int DELFRIEND = 2031; // 删除好友
	public static final int EDITSIGN = 2022; // 修改个性签名
	public static final int MYMESSAGE = 2024; // 获取消息
	public static final int MYTILI = 2025;// 获取体力猴
	public static final int MYFRIENDS = 2026; // 获取好友列表
	public static final int MYFRIENDREQ = 2027; // 获取好友请求列表
	public static final int SHOWFRIEND = 2033; // 查看好友信息

	public static final int DELMYXIAOHUA = 2073; // 删除校花
	public static final int EDITMYXIAOHUA = 2074; // 编辑校花
	public static final int UPLOADAVATAR = 2028; // 上传头像

	public static final int ADDFRIENDREQ = 2032; // 添加好友请求
	public static final int ADDFRIEND = 2030; // 添加好友

	public static final int SENDTILI = 2034; // 赠送体力猴
	public static final int SENDSIXIN = 2035;// 发送私信

	public static final int GETMYZILIAO = 2036; // 我的资料
	public static final int QUANZI = 2023;// 圈子
	public static final int QUANZIDATI = 2037;// 圈子答题

	public static final int SETHARD = 2046;

	public static final int MYLOG = 2038;// 我的日志
	public static final int GETHELP = 2039;// 求助
	public static final int GETGIFT = 2040;// 领取好友礼物
	// 获取自己好友查询信息
	public static final int GETINFO = 2041;

	public static final int GETSHARE = 2045;
	public static final int LOGINGGIFT = 2048;// 登陆礼物

	public static final int GETGUANJL = 2043;
	public static final int GETYOUKE = 2044;

	// 推送更新排名
	public static final int TUISONG = 2049;
	// 查询日志记录
	public static final int QIYELOG = 2050;

	// 竞价帮
	public static final int GETJJBANG = 2068;

	// 校花选择
	public static final int SELECTMYXIAOHUA = 2069;

	// 我的校花
	public static final int MYXIAOHUA = 2065;
	// 取消审核
	public static final int UNSHENHE = 2067;

	public static final int POSTXIAOHUA = 2064;

	// qq登录
	public static final int QQLOGIN = 2062;

	// 积分
	public static final int GETJIFEN = 2060;
	public static final int DODOWN = 2061;

	// 用户列表
	public static final int GETLOGINUSER = 2063;

	public static final int JRMAINGK = 2051;
	public static final int JRGKLIST = 2052;

	public static final int JRXIAOHUA = 2053;

	public static final int JRSELECTRIGHT = 2054;

	public static final int JRTISHI = 2055;

	public static final int GETTIIDNOSHOW = 2056;
	public static final int GETTIIDNOSHOWJR = 2057;

	// 获取tips
	public static final int GETTIPS = 2058;

	public static final int TISHIBYINDEX = 2059;

	// 插入收藏提示
	public static final int DOFAVOR = 2009;
	// 删除收藏提示
	public static final int DELFAVOR = 3008;

	/**
	 * 2010 to 2016 run in sequence through the region, level, question lookup, company and buy
	 * codes.
	 */
	public static final int GROUPLIST = 2010;// 地区列表
	public static final int GUANKALIST = 2011;// 关卡列表
	public static final int GETTIBYID = 2012;// gettibyid
	public static final int GETMYQIYE = 2013;// 我的企业
	public static final int GETMYQIYEBYID = 2014;// 我的单个企业
	public static final int GETQIYELIST = 2015;// 获取全部企业

	public static final int DOBUY = 2016;// dobuy

	/**
	 * Shares 9001 with DZCommand.ERROR_COMMAND, but the heartbeat codes differ: 9002 here and 8888
	 * there.
	 */
	public static final int ERROR_COMMAND = 9001;// 服务器未定义指令
	public static final int HEARTBEAT = 9002;// 心跳指令

	public static final int DOSHELL = 2017;

	public static final int GETCURVE = 2018;

	public static final int GETPAIHANG = 2020;// 获取排行信息

	public static final int GETTIME = 2019;// 获取倒计时

	public static final int CHENGJIU = 2021;

	public static final int FANKUI = 2047;

	/**
	 * The lowest game codes. GET_TI 2001 pairs with GET_TI_UNLOGIN 2004, and SELECT_RIGHT 2005
	 * pairs with SELECT_RIGHT_UNLOGIN 2006.
	 */
	public static final int GET_TI = 2001;// 获取题目
	public static final int GET_ANSWER = 2002;// 获取答案
	public static final int RETURN_TI = 2003;// 归还题目
	public static final int GET_TI_UNLOGIN = 2004;// 非登录状态获取题目
	public static final int SELECT_RIGHT = 2005;// 获取答案
	public static final int SELECT_RIGHT_UNLOGIN = 2006;// 非登录状态提交答案
	public static final int DE_LONE = 2007;
	public static final int TISHI = 2008;// 使用提示
	
	/**
	 * 2085 to 2088 are listed out of order; only the value is sent, so the order in this file does
	 * not matter.
	 */
	public static final int GET360INFO = 2087;
	public static final int GET360TOKEN = 2086;
	public static final int UPDATARENWU = 2085;
	public static final int GETGONGGAO = 2088;
	
	//充值相关
	public static final int PAYLX = 2081;
	public static final int PAYZT = 2082;
	
	
	/**
	 * Codes 3001 to 3022 are spread through the rest of the class, and 3008 is defined earlier as
	 * DELFAVOR.
	 */
	public static final int RESETPIG = 3003;
	//订单
	public static final int BUYLIST = 3002;//订单列表
	//兑换相关
	public static final int BUYCARD = 3001;//兑换
	public static final int GETGIFTBYCODE = 3006;//兑换查询
	public static final int SCTONGBU = 3007;
	//私信相关
	public static final int GETSIXINNEW = 3004;
	public static final int GETSIXINTIPS = 3005;
	
	public static final int GETGONGGAOSHOP = 3018;
	public static final int UPDATACOINGEM = 3020;//增加金币和宝石
	
	//地图以及背包管理
	public static final int GETSESSIONLIST = 3009;
	public static final int UPDATAMAPNEW = 3010;
	public static final int GETCONFIG = 3011;
	public static final int UPDATAMAPTJ = 3012;
	
	
	public static final int UPMAPLIXIAN = 3013;
	/**
	 * A separate code from MYTILI (2025), even though both carry the same label.
	 */
	public static final int GETMYTILI = 3014;//获取体力猴
	public static final int SETNICKNAME =3015;
	public static final int GETRENWU = 3016;
	public static final int GETRWGIFT = 3017;
	
	public static final int UPDATALOCKMAP = 3021;
	public static final int LIXIANTJNEW = 3022;
	
	public static final int DINGCAINEW = 3019;

}
