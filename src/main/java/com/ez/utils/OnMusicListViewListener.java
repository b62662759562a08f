package com.ez.utils;

/**
 * What a track list hands on: sharing a track, and choosing a contact for its ringtone.
 */
public interface OnMusicListViewListener {

	public void RingShare(String url);

	public void SetContacts(String url);
}
