package com.obmerix.ringtone;

import android.app.Activity;
import android.view.KeyEvent;

import com.obmerix.ringtone.myinterface.IFOnBack;

/**
 * The content of both of MusicActivity's tabs. The pager shows what the user sees, so this shows
 * nothing; its back key goes to the IFOnBack that MusicActivity registered.
 */
public class EmptyActivity extends Activity {

	private static IFOnBack ifOnBack;

	public static void setIFOnBack(IFOnBack onBack) {
		ifOnBack = onBack;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ifOnBack.IOnBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
