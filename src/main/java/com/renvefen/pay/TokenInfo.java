/*
 * Holds the token exchange reply. It is built only by parseJson and has no setters, so its four
 * values are fixed once parsed.
 */
package com.renvefen.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The 360 access token and its user, as the game server's 360/user.php?act=get_info answers for
 * an authorization code: {"access_token", "userid", "username", "avatar"}.
 */
public class TokenInfo {
	private String accessToken;
	private String userid;
	private String username;
	/**
	 * Spelled avtar here and in its getter, while it is read from the key "avatar".
	 */
	private String avtar;

	/** Missing keys give ""; a reply that is not a JSON object gives null. */
	public static TokenInfo parseJson(String json) {
		try {
			JSONObject j = new JSONObject(json);
			TokenInfo info = new TokenInfo();
			info.accessToken = j.optString("access_token");
			info.userid = j.optString("userid");
			info.username = j.optString("username");
			info.avtar = j.optString("avatar");
			return info;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getAvtar() {
		return avtar;
	}
}
