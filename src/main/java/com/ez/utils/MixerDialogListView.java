package com.ez.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The list of contact names in the contacts dialog; tapping row i calls SetRing(i).
 */
public class MixerDialogListView extends ListView implements AdapterView.OnItemClickListener {

	private MixerListViewListener mListener;

	public MixerDialogListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(this);
	}

	public void initData(String[] names) {
		setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
	}

	/**
	 * Shows these names in place of the ones shown before.
	 */
	public void updateData(String[] names) {
		initData(names);
	}

	public void setMixerListViewListener(MixerListViewListener listener) {
		mListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mListener.SetRing(position);
	}
}
