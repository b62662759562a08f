/*
 * Builds a white popup menu as a vertical LinearLayout of text rows, one per ActionItem added,
 * each showing the item's icon left of its title. addAction records each item with its index, and
 * the row's click handler looks the item up by that fixed index; show places the popup by absolute
 * screen coordinates.
 */
package com.obmerix.ringtone.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A popup menu listing its ActionItems, one row each. Tapping a row dismisses the popup and
 * reports the item and its position to the listener.
 */
public class TitlePopup extends PopupWindow {

	private Context mContext;
	private LinearLayout mList;
	private ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
	private OnItemOnClickListener mItemOnClickListener;

	public TitlePopup(Context context, int width, int height) {
		super(context);
		mContext = context;
		setWidth(width);
		setHeight(height);
		// With focus and outside touches allowed, a touch outside the popup dismisses it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		mList = new LinearLayout(context);
		mList.setOrientation(LinearLayout.VERTICAL);
		setContentView(mList);
	}

	public void addAction(ActionItem action) {
		// Taken before the add, so the first item gets 0 and the second 1; the row's click handler
		// keeps this value.
		final int position = mActionItems.size();
		mActionItems.add(action);
		TextView row = new TextView(mContext);
		row.setText(action.mTitle);
		row.setTextColor(Color.BLACK);
		row.setTextSize(16);
		row.setPadding(24, 16, 24, 16);
		row.setCompoundDrawablePadding(16);
		row.setCompoundDrawablesWithIntrinsicBounds(action.mDrawable, null, null, null);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed before the listener runs, so a listener that opens another window
				// finds this one closed.
				dismiss();
				mItemOnClickListener.onItemClick(mActionItems.get(position), position);
			}
		});
		mList.addView(row);
	}

	public void setItemOnClickListener(OnItemOnClickListener listener) {
		mItemOnClickListener = listener;
	}

	/**
	 * Shows the popup at x, y on the screen of the anchor's window.
	 */
	public void show(View anchor, int x, int y) {
		showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, x, y);
	}

	public static interface OnItemOnClickListener {
		public void onItemClick(ActionItem item, int position);
	}
}
