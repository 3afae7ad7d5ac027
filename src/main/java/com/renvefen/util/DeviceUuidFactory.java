/*
 * Works out the device id once per construction. A saved id always wins; otherwise an id is
 * derived and written back, so every later construction on the device reads the same value.
 */
package com.renvefen.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * A stable id for this device, sent as imei/uuid. Made once (from ANDROID_ID when there is one, else
 * at random) and kept in the preferences, so later starts return the same id.
 */
public class DeviceUuidFactory {

	private static final String PREFS_FILE = "device_id";
	private static final String PREFS_DEVICE_ID = "device_id";

	private UUID uuid;

	public DeviceUuidFactory(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, 0);
		String id = prefs.getString(PREFS_DEVICE_ID, null);
		if (id != null) {
			uuid = UUID.fromString(id);
		} else {
			String androidId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			// A name-based UUID maps the same ANDROID_ID to the same id even if the preference is
			// lost, while the random fallback gives a new id each time.
			if (androidId != null && androidId.length() > 0)
				uuid = UUID.nameUUIDFromBytes(androidId.getBytes());
			else
				uuid = UUID.randomUUID();
			prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
		}
	}

	public UUID getDeviceUuid() {
		return uuid;
	}
}
