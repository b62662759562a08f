/*
 * Lists every row of the phone's contacts provider as a Contact of its id and display name, by one
 * query on the context given at construction, in the order the cursor returns them.
 */
package com.ez.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * Reads the phone's contacts.
 */
public class GetContacts {

	private Context mContext;

	public GetContacts(Context context) {
		mContext = context;
	}

	public ArrayList<Contact> getAllContacts() {
		ArrayList<Contact> contacts = new ArrayList<Contact>();
		Cursor cursor = mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME },
				null, null, null);
		while (cursor.moveToNext()) {
			// Columns 0 and 1 follow the projection above: _ID, then DISPLAY_NAME.
			contacts.add(new Contact(cursor.getString(0), cursor.getString(1)));
		}
		cursor.close();
		return contacts;
	}
}
