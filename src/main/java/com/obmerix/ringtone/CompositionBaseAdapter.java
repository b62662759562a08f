package com.obmerix.ringtone;

import android.widget.BaseAdapter;

/**
 * An adapter whose subclass keeps the rows' data; setSize tells how many rows there are.
 */
public abstract class CompositionBaseAdapter extends BaseAdapter {

	private int mSize;

	public void setSize(int size) {
		mSize = size;
	}

	@Override
	public int getCount() {
		return mSize;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
