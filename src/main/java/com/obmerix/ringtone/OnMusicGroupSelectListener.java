/*
 * Callback delivering a selected group's number, name and track strings.
 */
package com.obmerix.ringtone;

public interface OnMusicGroupSelectListener {
	public void onGroupItemsSelect(int num, String groupName, String[] musics);
}
