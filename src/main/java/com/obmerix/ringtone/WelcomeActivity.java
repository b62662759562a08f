/*
 * Splash screen that checks external storage and then opens the main music screen. When storage is
 * not mounted and writable, it shows a message and finishes. Otherwise it launches MusicActivity
 * after one second and finishes itself three seconds after that. An ad session starts in onCreate
 * in both cases and shows a full-screen ad once the session begins.
 */
package com.obmerix.ringtone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Window;
import android.widget.Toast;

import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;

public class WelcomeActivity extends Activity {

	private Handler mHandler = new Handler();
	
	RevMob revmob;
	Activity currentActivity;
	public void startRevMobSession() {
		currentActivity = this;
		// The full-screen ad is shown from the session-started callback; a session that fails to
		// start shows nothing.
		revmob = RevMob.startWithListener(currentActivity,new RevMobAdsListener() {
			@Override
			public void onRevMobSessionStarted() {			
				revmob.showFullscreen(currentActivity);
			}
			@Override
			public void onRevMobSessionNotStarted(String message) {}
		});
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Title removal has to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_main);

		if (!isExistSdcard()) {
			Toast.makeText(this, R.string.sdcard_not_exist, Toast.LENGTH_LONG)
					.show();
			this.finish();
		} else {
			// 延迟1秒进入页面
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					gotoMainActivity();
				}
			}, 1000);
		}
		
		startRevMobSession();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 进入主页
	 */
	public void gotoMainActivity() {

		Intent intent = new Intent();
		intent.setClass(WelcomeActivity.this, MusicActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		// Finishes this activity three seconds after starting MusicActivity, so it drops out of
		// the back stack.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				finish();
			}
		}, 3000);

	}

	/**
	 * 判断sdcard是否存在
	 * 
	 * @return
	 */
	public boolean isExistSdcard() {
		// True only when the storage state ends with MEDIA_MOUNTED and the storage directory is
		// writable.
		if (Environment.getExternalStorageState().endsWith(
				Environment.MEDIA_MOUNTED)
				&& Environment.getExternalStorageDirectory().canWrite()) {
			return true;
		} else {
			return false;

		}

	}

}
