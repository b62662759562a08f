package com.obmerix.ringtone;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The ringtone groups, child 0 of MusicActivity's flipper: a row for each group of
 * res/values/arrays.xml. Tapping group i hands its number, name and tracks to the listener.
 */
public class MusicComplexView extends ListView implements AdapterView.OnItemClickListener {

	private String[] mGroupNames;
	private OnMusicGroupSelectListener mListener;

	public MusicComplexView(Context context) {
		super(context);
		mGroupNames = getResources().getStringArray(R.array.group_names);
		setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, mGroupNames));
		setOnItemClickListener(this);
	}

	public void setOnMusicGroupSelectListener(OnMusicGroupSelectListener listener) {
		mListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TypedArray groups = getResources().obtainTypedArray(R.array.group_tracks);
		String[] musics = getResources().getStringArray(groups.getResourceId(position, 0));
		groups.recycle();
		mListener.onGroupItemsSelect(position, mGroupNames[position], musics);
	}
}
