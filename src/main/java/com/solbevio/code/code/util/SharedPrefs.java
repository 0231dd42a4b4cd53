/*
 * Wraps the app's private "solbevio" SharedPreferences with typed get and put helpers, plus static
 * helpers for the app version name and an MD5 hex digest. preferences and editor are static fields
 * set by the constructor. Every instance, including the lazily created singleton, therefore shares
 * them, and a direct new call replaces them for all. Getters return the default while preferences
 * is null, and each put commits at once.
 */
package com.solbevio.code.code.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SharedPrefs {
	private static SharedPrefs instance;
	private static SharedPreferences preferences = null;
	private static SharedPreferences.Editor editor = null;

	public SharedPrefs(Context context) {
		preferences = context.getSharedPreferences("solbevio", Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	/**
	 * Only the context from the first call is used, and any context passed later is ignored.
	 */
	public static SharedPrefs getInstance(Context context) {
		if (instance == null) {
			synchronized (SharedPrefs.class) {
				if (instance == null) {
					instance = new SharedPrefs(context);
				}
			}
		}
		return instance;
	}

	

	public long getLong(String key, long defValue) {
		if (preferences != null) {
			return preferences.getLong(key, defValue);
		} else {
			return defValue;
		}
	}

	public String getString(String key, String defValue) {
		if (preferences != null) {
			return preferences.getString(key, defValue);
		} else {
			return defValue;
		}
	}

	public void putLong(String key, long value) {
		if (editor != null) {
			editor.putLong(key, value);
			// commit writes synchronously on the calling thread, and its boolean result is
			// discarded.
			editor.commit();
		}
	}

	public void putString(String key, String value) {
		if (editor != null) {
			editor.putString(key, value);
			editor.commit();
		}
	}

	public int getInt(String key, int defValue) {
		if (preferences != null) {
			return preferences.getInt(key, defValue);
		} else {
			return defValue;
		}
	}

	public void putInt(String key, int value) {
		if (editor != null) {
			editor.putInt(key, value);
			editor.commit();
		}
	}


	public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
		// Throws NameNotFoundException if the package manager cannot find the app's own package
		// name.
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	public static String md5(String key) {
		byte[] digest;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			digest = md5.digest(key.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {

			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {

			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		// Each byte is masked to 0–255 and padded to two lowercase hex digits, so 0x0A becomes
		// "0a" rather than "a", and MD5's 16 bytes give 32 characters.
		StringBuilder hex = new StringBuilder(digest.length * 2);
		for (byte b : digest) {
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

}
