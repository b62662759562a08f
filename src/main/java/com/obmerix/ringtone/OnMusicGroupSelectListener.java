package com.obmerix.ringtone;

public interface OnMusicGroupSelectListener {
	public void onGroupItemsSelect(int mPosition, String mName, String[] mStrs);
}
