package com.obmerix.ringtone.popwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One entry of a TitlePopup: its icon and its two words, such as "Share" and "Ringtone".
 */
public class ActionItem {

	public Drawable mDrawable;
	public CharSequence mTitle;

	public ActionItem(Context context, String title, String subTitle, int drawableId) {
		mDrawable = context.getResources().getDrawable(drawableId);
		mTitle = title + " " + subTitle;
	}
}
