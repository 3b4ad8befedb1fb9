package com.dream.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.dream.application.LModelManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * SharedPreferences of the application context set in LModelManager. Objects are kept as the
 * Base64 text of their Java serialization.
 */
public class ShpfUtil {

	private static SharedPreferences getShpf() {
		Context context = LModelManager.getInstance().getContext();
		// Named after the package, so every key shares one file that is private to the app.
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public static void setObject(String key, Serializable object) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(object);
			// Closing flushes everything into bos before it is read. If writing fails, for example
			// on a field that is not Serializable, nothing is stored and the old value stays.
			oos.close();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// apply writes to disk in the background, but the next get already sees the new value.
		getShpf().edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).apply();
	}

	/**
	 * Returns null for an absent key or a value that no longer reads back.
	 */
	public static Object getObject(String key) {
		String text = getShpf().getString(key, null);
		if (text == null) {
			return null;
		}
		try {
			// Text that is not Base64, or a class that has changed since it was written, fails
			// here and gives null.
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
			try {
				return ois.readObject();
			} finally {
				ois.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void setValue(String key, boolean value) {
		getShpf().edit().putBoolean(key, value).apply();
	}

	/**
	 * false for an absent key.
	 */
	public static boolean getBooleanValue(String key) {
		return getShpf().getBoolean(key, false);
	}

	public static void remove(String key) {
		getShpf().edit().remove(key).apply();
	}
}
