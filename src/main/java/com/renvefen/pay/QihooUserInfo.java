/*
 * Turns the server's user reply into a user object. parseJson is package-private, so only code in
 * this package, such as QihooUserInfoTask, builds instances from replies.
 */
package com.renvefen.pay;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A 360 user, as the game server's 360/user.php?act=get_user answers for a token: {"id", "name",
 * "avatar", "sex"} (sex "m" when absent).
 */
public class QihooUserInfo {
	private String id;
	private String name;
	private String avatar;
	private String sex;

	/** A reply that is not a JSON object gives null. */
	static QihooUserInfo parseJson(String json) {
		try {
			JSONObject j = new JSONObject(json);
			QihooUserInfo info = new QihooUserInfo();
			// optString gives "" for a missing id. A well-formed reply without an id therefore
			// still yields an object, but one that isValid rejects.
			info.id = j.optString("id");
			info.name = j.optString("name");
			info.avatar = j.optString("avatar");
			info.sex = j.optString("sex", "m");
			return info;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** A user is valid when it has an id. */
	public boolean isValid() {
		return !TextUtils.isEmpty(id);
	}

	public String getId() {
		return id;
	}

	public String getSex() {
		return sex;
	}

	public String getName() {
		return name;
	}

	public String getAvatar() {
		return avatar;
	}
}
