// Stand-in for the Umeng social SDK: the share platforms the code names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SMS, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, TENCENT, DOUBAN, EMAIL, RENREN, FACEBOOK, YIXIN
}
