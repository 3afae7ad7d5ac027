/*
 * Wraps the TelephonyManager taken from a Context to report the line's phone number, the device
 * model and a carrier name derived from the SIM subscriber id.
 */
package com.renvefen.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * @desc 设备工具类
 * @该类主要提供了获取手机号、机型以及SIM运营商名称
 */
public class DeviceUtil {
	public DeviceUtil(Context context) { // 构造函数
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private TelephonyManager telephonyManager;

	private String IMSI; // 设备对应的SIM卡的ISMI号

	public String getNativePhoneNumber() {// 获取手机号
		return telephonyManager.getLine1Number();
	}

	public String getPhoneType() { // 获取手机机型
		return android.os.Build.MODEL;
	}

	public String getProvidersName() { // 获取手机运营商名字
		String ProvidersName = null;
		// IMSI is stored in the field on every call, so the field holds the last value read.
		IMSI = telephonyManager.getSubscriberId();
		System.out.println(IMSI);
		// 无SIM卡时IMSI为空
		if (IMSI == null) {
			return ProvidersName;
		}
		if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
			ProvidersName = "中国移动";
		} else if (IMSI.startsWith("46001")) {
			ProvidersName = "中国联通";
		} else if (IMSI.startsWith("46003")) {
			ProvidersName = "中国电信";
		}
		// An IMSI matching none of the listed prefixes also returns null.
		return ProvidersName;
	}

}
