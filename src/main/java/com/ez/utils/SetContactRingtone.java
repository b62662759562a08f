package com.ez.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.File;

public class SetContactRingtone {

	/**
	 * Sets the ringtone of the contact with id cid to the file at path.
	 */
	public void setContactRingtone(String cid, String path, Context context) {
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, Uri.fromFile(new File(path)).toString());
		context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values,
				ContactsContract.Contacts._ID + "=?", new String[] { cid });
	}
}
