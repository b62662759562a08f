package com.ez.utils;

/**
 * Told which row of a MixerDialogListView was tapped.
 */
public interface MixerListViewListener {

	public void SetRing(int index);
}
