// Stand-in for the Umeng social SDK: SMS share content.
package com.umeng.socialize.media;

public class SmsShareContent extends BaseShareContent {
}
