/*
 * Shows the favourite ringtones stored in the database as list rows, each with a play button and a
 * menu button. Play uses the copy cached on external storage if there is one; if not, a worker
 * thread downloads it into a temp file, copies that to the final file, plays it, and tells the
 * UI-thread handler to close the progress dialog. The menu button's touch listener records where
 * the press was, then its click calls showTrackMenu, which places the popup, sets current_entity
 * and fetches the file the same way if it is missing. The popup's Share and Delete actions act on
 * current_entity, and Delete reloads the list from the database.
 */
package com.obmerix.ringtone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ez.utils.OnMusicListViewListener;
import com.obmerix.ringtone.CustomProgressDialog;
import com.obmerix.ringtone.R;
import com.obmerix.ringtone.RingMediaPlayer;
import com.obmerix.ringtone.RingtoneUtils;
import com.obmerix.ringtone.db.DBManager;
import com.obmerix.ringtone.helper.Entity;
import com.obmerix.ringtone.helper.ScreenHelper;
import com.obmerix.ringtone.popwindow.ActionItem;
import com.obmerix.ringtone.popwindow.TitlePopup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class FavouriteAdapter extends BaseAdapter{

	/**
	 * Receives share requests from the popup and must be set through setMusicListViewListener
	 * before Share is tapped.
	 */
	private OnMusicListViewListener musicListListener;

	/**
	 * The shared adapter, replaced by getInstance whenever it is asked for with a different
	 * context.
	 */
	private static FavouriteAdapter instance = null;
	/**
	 * Rows backing getCount, getItem and getView; refreshList replaces the whole list.
	 */
	private List<Entity> mylist;
	private Context context;

	/**
	 * Raw screen Y of the latest press on a menu button, read by showTrackMenu to place the popup.
	 */
	private int showHeight;
	private TitlePopup titlePopup;
	private RingMediaPlayer mPlay;
	private CustomProgressDialog progressDialog = null;
	private DBManager dbMgr;
	/**
	 * Entity of the row whose menu was opened last; both popup actions act on it.
	 */
	private Entity current_entity;
	
	/**
	 * Worker threads post to this handler to reach the thread that built it; what 0 closes the
	 * progress dialog and other codes are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				stopProgressDialog();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Private so callers go through getInstance; the favourites are read once here and again only
	 * by refreshList.
	 */
	private FavouriteAdapter(Context context)
	{
		this.context=context;
		dbMgr = new DBManager(context);
		mylist = dbMgr.getFavouriteList();
		mPlay = new RingMediaPlayer();
		initTitlepopup();
	}
	
	public void setMusicListViewListener(OnMusicListViewListener listener){
		musicListListener = listener;
	}

	/**
	 * This is a lazy singleton that is not synchronized; a call with another context, such as a
	 * recreated activity, gets a new adapter built on that context.
	 */
	public static FavouriteAdapter getInstance(Context context){
		if (instance == null || instance.context != context){
			instance=new FavouriteAdapter(context);
		}
		return instance;
	}
	
	/**
	 * Item positions in the click listener follow the order of addAction: 0 is Share, 1 is Delete.
	 */
	private void initTitlepopup()
	{
		titlePopup=new TitlePopup(context,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

		titlePopup.addAction(new ActionItem(context, "Share", "Ringtone", R.drawable.icon_share));
		titlePopup.addAction(new ActionItem(context, "Delete", "Favourite", R.drawable.icon_remove));

		titlePopup
				.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, int position) {
				// current_entity must be set before the popup is shown, which showTrackMenu does.
				switch (position) {
				case 0:
					musicListListener.RingShare(current_entity.path);
					break;
				case 1:
					// Delete removes every row matching name and path, then the shown list is
					// reloaded.
					if (dbMgr.existInList(current_entity))
						dbMgr.deleteInList(current_entity);
					// With the same context, getInstance returns this adapter, so this adapter
					// reloads its own list.
					FavouriteAdapter.getInstance(context).refreshList();
					break;
				default:
					break;
				}
			}
		});
	}	

	@Override
	public int getCount() {
		return mylist.size();
	}

	@Override
	public Object getItem(int position) {
		return mylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change when refreshList reorders or removes rows.
		return position;
	}

	public void refreshList() {
		mylist = dbMgr.getFavouriteList();
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row reuses its ViewHolder and skips inflating and the view lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_play_list, null);
			holder.name = (TextView) convertView.findViewById(R.id.music_name);
			holder.play = (ImageView) convertView.findViewById(R.id.play);
			holder.set = (ImageView) convertView.findViewById(R.id.set);
			holder.img_star = (ImageView) convertView.findViewById(R.id.img_star);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Listeners are rebound on every call, so a recycled row acts on the entity now at this
		// position and not on the one it showed before.
		final Entity click_entity = mylist.get(position);
		holder.name.setText(click_entity.name);
		// The star is always shown because every row here comes from the favourite table.
		holder.img_star.setVisibility(View.VISIBLE);
		
		holder.set.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Records the raw screen Y of the press, since touch fires before click;
					// showTrackMenu uses it to place the popup.
					showHeight =(int) event.getRawY();
					break;

				case MotionEvent.ACTION_MOVE:
					break;

				case MotionEvent.ACTION_UP:
					break;

				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the click listener still runs
				// after the press is recorded.
				return false;
			}
		});
		
		holder.set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTrackMenu(v,click_entity);
			}
		});
		
		
		
		holder.play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The root folder is created first so the temp and final files can be written in
				// it.
				File file = new File(RingtoneUtils.getRootPath());
				if (!file.exists()) {
					file.mkdirs();
				}
				
				// The cached copy is named from the entity's path plus ".mp3"; if it exists it
				// plays at once with no dialog.
				final String fp = Environment.getExternalStorageDirectory()+ "/FashionRingtones/"+click_entity.path+".mp3";
				final File f = new File(fp);
				if (f.exists()) {
					mPlay.play(fp);
				} else {	
					
					String fp_temp = Environment.getExternalStorageDirectory()+ "/FashionRingtones/"+click_entity.path+"temp.mp3";
					final File f_temp = new File(fp_temp);
					// The dialog is shown here on the UI thread, before the worker starts.
					startProgressDialog();
					try {						
						// Any stale temp file is replaced with an empty one; an IOException here
						// is only logged.
						if (f_temp.exists())
							f_temp.delete();
						f_temp.createNewFile();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					
					Runnable r = new Runnable() {
						public void run() {
							try {
								// num picks the source: below 15 uses the first base URL, 15 to 52
								// the second with .mp3, and exactly 53 the second with .ogg; for
								// example num 20 downloads from the second base as .mp3.
								if (click_entity.num < 15)
									setDataSource(
											"http://media.example/ringtones/"	+ click_entity.path	+ ".mp3",fp, f, f_temp, true);
								else
								if (click_entity.num < 53)
									setDataSource(
											"http://media.example/ring/"	+ click_entity.path	+ ".mp3",fp, f, f_temp, true);
								else if (click_entity.num == 53)
									setDataSource(
											"http://media.example/ring/"	+ click_entity.path	+ ".ogg", fp, f, f_temp, true);
							} catch (Exception e) {
								e.printStackTrace();
								// Both files are deleted on failure so a partial download is not
								// later taken as the cached copy, and the dialog is closed.
								f_temp.delete();
								f.delete();
								handler.sendEmptyMessage(0);
							}
						}
					};
					new Thread(r).start();
				}
			}
		});
		return convertView;
	}
	
	private void showTrackMenu(View v,final Entity entity)
	{
		int finalShowHeight;
		// A press in the top 300 px opens the popup lower, by 50 px scaled to a 960 px screen
		// height; others open it higher, by 160 px scaled to a 540 px width. For example, a press
		// at 200 on a 1920 px high screen gives 300, and a press at 800 on a 1080 px wide screen
		// gives 480.
		if (showHeight < 300)
		{
			finalShowHeight = showHeight + (int)(ScreenHelper.getInstance(context).getScreenHeight()/960f*50);
		}
		else
		{
			finalShowHeight = showHeight - (int)(ScreenHelper.getInstance(context).getScreenWidth()/540f*160);
		}
		
		titlePopup.show(v,0,finalShowHeight);
		titlePopup.setAnimationStyle(R.style.PopupAnimation);
		
		// Set right after show, before any popup item can be tapped.
		current_entity=entity;
		
		final String fp = Environment.getExternalStorageDirectory()
				+ "/FashionRingtones/" + entity.path + ".mp3";
		File file = new File(RingtoneUtils.getRootPath());
		if (!file.exists()) {
			file.mkdirs();
		}
		final File f = new File(fp);
		// Opening the menu also downloads a missing file and plays it, since play is passed as
		// true.
		if (!f.exists()) {
			String fp_temp = Environment.getExternalStorageDirectory()+ "/FashionRingtones/"+entity.path+"temp.mp3";
			final File f_temp = new File(fp_temp);
			startProgressDialog();
			try {			
				if (f_temp.exists())
					f_temp.delete();
				f_temp.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// The download runs on a worker thread because network access is not allowed on the
			// main thread. It uses the captured entity, which a later tap cannot change.
			Runnable r = new Runnable() {
				public void run() {
					try {				
						if (entity.num < 15)
							setDataSource(
									"http://media.example/ringtones/"	+ entity.path	+ ".mp3",fp, f, f_temp,true);
						else if (entity.num < 53)
							setDataSource(
									"http://media.example/ring/" + entity.path	+ ".mp3", fp, f, f_temp,true);
						else if (entity.num == 53)
							setDataSource(
									"http://media.example/ring/" + entity.path	+ ".ogg", fp, f, f_temp,true);
					} catch (Exception e) {
						e.printStackTrace();
						f_temp.delete();
						f.delete();
						handler.sendEmptyMessage(0);
					}
				}
			};
			new Thread(r).start();
		}
	}
	
	// Downloads into the temp file, copies it to the final file, then optionally plays it
	private void setDataSource(String urlPath, String sdPath, File f,
			File f_temp, boolean play) throws Exception {
		// Copies the download into f_temp, then f_temp into f, then deletes f_temp and signals the
		// handler.
		URL myURL = new URL(urlPath);
		URLConnection conn = myURL.openConnection();
		conn.connect();
		InputStream is = conn.getInputStream();
		if (is == null) {
			throw new RuntimeException("stream is null");
		}
		FileOutputStream fos = new FileOutputStream(f_temp);
		// Reads in 128-byte chunks until read returns 0 or less, which marks the end of the
		// stream.
		byte buf[] = new byte[128];
		do {
			int numread = is.read(buf);
			if (numread <= 0)
				break;
			fos.write(buf, 0, numread);
		} while (true);
		// The temp stream is closed before it is read back for the copy.
		fos.close();
		// The copy to the final file uses a 50 KiB buffer.
		int length = 50 * 1024;
		f.createNewFile();
		FileInputStream in = new FileInputStream(f_temp);
		FileOutputStream out = new FileOutputStream(f);
		byte[] buffer = new byte[length];
		int ins;
		while ((ins = in.read(buffer)) != -1) {
			out.write(buffer, 0, ins);
		}
		in.close();
		out.flush();
		out.close();
		f_temp.delete();
		// Playback starts on this worker thread, before the dialog is closed.
		if (play)
			mPlay.play(sdPath);
		// Dialogs may only be touched on the UI thread, so the worker thread posts what=0 to the
		// handler to dismiss the progress dialog. On an exception the caller sends it.
		handler.sendEmptyMessage(0);
		// The network stream is closed last and any error while closing is ignored.
		try {
			is.close();
		} catch (Exception ex) {
		}
	}
	
	private void startProgressDialog() {
		// The dialog is made lazily and kept until stopProgressDialog clears it, so the next start
		// makes a fresh one.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(context);
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			// Clearing the field makes a repeat call do nothing and lets startProgressDialog build
			// a new dialog.
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * Holds a row's view lookups, stored as the view's tag.
	 */
	private class ViewHolder {
		TextView name;
		ImageView play;
		ImageView set, img_star;
	}
}
