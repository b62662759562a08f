/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric
 * lacks: the contacts with their _id, display_name and custom_ringtone.
 */
package phone;

public class ContactsProviderStub extends SqliteProviderStub {

	public ContactsProviderStub() {
		super("contacts", "display_name TEXT, custom_ringtone TEXT");
	}
}
