/*
 * Sends error messages to Android's log under the given tag.
 */
package com.obmerix.ringtone;

import android.util.Log;

public class LogEx {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
