package com.obmerix.ringtone.helper;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels, from the display metrics of the given context.
 */
public class ScreenHelper {

	private DisplayMetrics mMetrics;

	private ScreenHelper(Context context) {
		mMetrics = context.getResources().getDisplayMetrics();
	}

	public static ScreenHelper getInstance(Context context) {
		return new ScreenHelper(context);
	}

	public int getScreenWidth() {
		return mMetrics.widthPixels;
	}

	public int getScreenHeight() {
		return mMetrics.heightPixels;
	}
}
