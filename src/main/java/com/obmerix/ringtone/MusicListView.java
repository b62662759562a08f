/*
 * Shows one group's ringtones as a list with a banner ad, and lets the user play, download,
 * favourite, share or assign each track. Rows come from setDatas, which parses each string into an
 * Entity kept in mSource; the inner adapter draws those rows and reads favourite state from
 * DBManager. Tapping play or the set icon checks the ringtone folder on external storage. When the
 * .mp3 is missing, it downloads it on a worker thread through setDataSource, which plays it and
 * tells the handler to close the progress dialog. The group number given to setNum picks the
 * download source, so it should be set before tracks are played. Tapping a row opens a choice
 * dialog that assigns the file through RingtoneUtils.
 */
package com.obmerix.ringtone;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ez.utils.OnMusicListViewListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obmerix.ringtone.adapter.FavouriteAdapter;
import com.obmerix.ringtone.db.DBManager;
import com.obmerix.ringtone.helper.Entity;
import com.obmerix.ringtone.helper.ScreenHelper;
import com.obmerix.ringtone.myinterface.IFOnBack;
import com.obmerix.ringtone.popwindow.ActionItem;
import com.obmerix.ringtone.popwindow.TitlePopup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class MusicListView extends LinearLayout {

	private ListView mListView;
	private TextView mGroupName;
	private ImageView img_back;
	private TextView mPlayList;
	private TextView mMsg;
	private TitlePopup titlePopup;
	
	private DBManager dbMgr ;

	private CustomProgressDialog progressDialog = null;
	private RingMediaPlayer mPlay;
	private ArrayList<Entity> mSource;
	private ListAdapter mAdapter;

	/**
	 * Group number from setNum; it chooses the download source in showTrackMenu and in play
	 * clicks, and is stamped onto the entity picked for the popup.
	 */
	private int num;
	private Context mContext;
	private OnMusicListViewListener musicListListener;
	private IFOnBack ifOnBack;

	/**
	 * Entity whose set icon last opened the popup; the popup's share and favourite actions act on
	 * it.
	 */
	private Entity current_entity;
	/**
	 * Raw screen Y of the last touch-down on a row's set icon; it is recorded before that icon's
	 * click fires and is used to place the popup.
	 */
	private int showHeight;

	/**
	 * Created while the view is constructed, so it handles messages on that thread; download
	 * threads send message 0 here to dismiss the progress dialog away from the worker thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				stopProgressDialog();
				break;
			}
			super.handleMessage(msg);
		}
	};

	public MusicListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		dbMgr = new DBManager(context);
		initViews();
		initData();
	}

	private void initData() {

		// Popup item positions follow the order of the addAction calls: 0 is share and 1 is
		// favourite.
		titlePopup = new TitlePopup(mContext, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// 给标题栏弹窗添加子类
				titlePopup.addAction(new ActionItem(mContext, "Share", "Ringtone", R.drawable.icon_share));
				titlePopup.addAction(new ActionItem(mContext, "Add", "Favourite", R.drawable.icon_star));
				titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
					@Override
					public void onItemClick(ActionItem item, int position) {
						switch (position) {

						case 0:
							// The listener must already be registered through
							// setMusicListViewListener before this action is chosen.
							musicListListener.RingShare(current_entity.path);
							break;
						case 1:
							// Toggles the favourite: adds the entity if it is absent and removes
							// it otherwise. It then refreshes the shared favourites list and this
							// list so the star icon updates.
							if (!dbMgr.existInList(current_entity)) {
								dbMgr.add(current_entity);
							} else {
								dbMgr.deleteInList(current_entity);
							}
							FavouriteAdapter.getInstance(mContext).refreshList();
							mAdapter.notifyDataSetChanged();

							break;
						}
					}
				});
		
		
	}

	private void initViews() {

		// The player is created on a separate thread, so mPlay can still be null just after
		// construction; release and stop check for that.
		new Thread(new Runnable() {

			@Override
			public void run() {
				mPlay = new RingMediaPlayer();
			}
		}).start();

		// Inflates into this LinearLayout itself (attach is true), so the findViewById calls below
		// search the inflated children.
		LayoutInflater.from(mContext).inflate(
				R.layout.composition_play_layout, this, true);

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// ifOnBack has to be registered with setOnBackListener before the back icon is
				// tapped.
				ifOnBack.IOnBack();
			}
		});

		mListView = (ListView) findViewById(R.id.listview);
		mAdapter = new ListAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A row tap opens a dialog listing R.array.set_choices; DialogOnClickListener maps
				// the chosen index to an action for that row's entity.
				new AlertDialog.Builder(mContext).setTitle(mSource.get(position).name)
						.setItems(R.array.set_choices, new DialogOnClickListener(mSource.get(position)))
						.show();
			}
		});

		mGroupName = (TextView) findViewById(R.id.type_name);
		mPlayList = (TextView) findViewById(R.id.play_list);
		mMsg = (TextView) findViewById(R.id.msg);

		mListView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Logs touch-down positions; returning false leaves scrolling and item clicks to
				// the list.
				switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					System.out.println(""+event.getRawY());	
					View view = mListView.getChildAt(0);
					System.out.println("top ---> "+view.getTop());	
					System.out.println("view height "+view.getMeasuredHeight());
					break;
				}
				
				return false;
			}
		});
		
		// Requests a banner ad for the adView1 view from the inflated layout.
		AdView adView = (AdView) this.findViewById(R.id.adView1);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/**
	 * 开启提示框
	 */
	private void startProgressDialog() {
		// Reuses the dialog if one is open; stopProgressDialog nulls it, so the next call builds a
		// fresh one.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(mContext);
		}

		progressDialog.show();
	}

	/**
	 * 关闭提示框
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Downloads urlPath into f_temp in 128-byte reads, then copies f_temp into f in 51200-byte
	 * blocks and deletes f_temp. Callers treat the existence of f as the cached-download check,
	 * and f appears only after the whole body has been fetched. When play is true it plays sdPath,
	 * which callers pass as f's path, and then sends message 0 to close the dialog. Exceptions
	 * reach the caller's runnable, which removes both files.
	 */
	private void setDataSource(String urlPath, String sdPath, final File f,
			File f_temp, boolean play) throws Exception {

		URL myURL = new URL(urlPath);
		URLConnection conn = myURL.openConnection();
		conn.connect();
		// 下载文件
		InputStream is = conn.getInputStream();
		if (is == null) {
			throw new RuntimeException("stream is null");
		}
		// 把数据存入路径+文件名
		FileOutputStream fos = new FileOutputStream(f_temp);
		byte buf[] = new byte[128];
		// Reads until read returns 0 or -1.
		do {
			// 循环读取
			int numread = is.read(buf);
			if (numread <= 0) {
				break;
			}
			fos.write(buf, 0, numread);
		} while (true);
		fos.close();

		int length = 51200;

		f.createNewFile();
		FileInputStream in = new FileInputStream(f_temp);
		FileOutputStream out = new FileOutputStream(f);
		byte[] buffer = new byte[length];
		while (true) {
			int ins = in.read(buffer);
			if (ins == -1) {
				break;
			} else
				out.write(buffer, 0, ins);
		}
		in.close();
		out.flush();

		out.close();

		f_temp.delete();

		if (play) {
			// Playback starts before the dialog dismissal is posted.
			mPlay.play(sdPath);
		}

		handler.sendEmptyMessage(0);

		try {
			is.close(); // 关闭流
		} catch (Exception ex) {

		}

	}

	/**
	 * 设置每个分组对应的歌曲列表
	 * 
	 * @param mDatas
	 */
	public void setDatas(String[] mDatas) {

		// Null or empty input hides the list and shows the mMsg placeholder instead.
		if (mDatas == null || mDatas.length == 0) {
			mMsg.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			mMsg.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}

		// Each call replaces the list; the adapter reads mSource by position.
		mSource = new ArrayList<Entity>();

		if (mDatas != null) {
			for (String str : mDatas) {
				Entity mEntity = new Entity();
				LogEx.e("test", "str" + str);
				// Without '-', the name is the text before the first '.', and the path is the
				// whole string: "tone.mp3" gives "tone" and "tone.mp3". With '-', the first two
				// dash-separated parts become name and path: "Song-file" gives "Song" and "file",
				// and "a-b-c" gives "a" and "b".
				if (!str.contains("-")) {
					int index = str.indexOf('.');
					mEntity.name = str.substring(0, index);
					mEntity.path = str;
				} else {
					String[] t = str.split("-");
					mEntity.name = t[0];
					mEntity.path = t[1];
				}
				mSource.add(mEntity);
			}
		}

		// Passes the new row count to the adapter before redrawing.
		mAdapter.setSize(mSource.size());
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置正在播放的组
	 * 
	 * @param num
	 */
	public void setNum(final int num) {
		this.num = num;
	}

	/**
	 * 设置页面标题
	 * 
	 * @param groupName
	 */
	public void setGroupName(String groupName) {
		mGroupName.setText(groupName);
	}

	/**
	 * 设置播放列表总数
	 * 
	 * @param size
	 */
	public void setPlayList(int size) {

		// Fills the count, as text, into the play_list format string.
		mPlayList.setText(String.format(
				mContext.getString(R.string.play_list), size + ""));
	}

	/**
	 * 弹出操作菜单，文件不存在时下载并播放
	 */
	private void showTrackMenu(View v, final Entity entity) {

		// A touch Y under 300 adds 50 units scaled against a 960-pixel screen height; otherwise it
		// subtracts 160 units scaled against a 540-pixel width. For example, Y 200 on a 1920-high
		// screen gives 200 + 100 = 300, and Y 800 on a 1080-wide screen gives 800 - 320 = 480.
		int finalShowHeight;
		
		if(showHeight<300)
			finalShowHeight = showHeight+ (int)(ScreenHelper.getInstance(mContext)
					.getScreenHeight()/960.0f*50.0f);
		else
			finalShowHeight = showHeight- (int)(ScreenHelper.getInstance(mContext)
					.getScreenWidth()/540.0f*160.0f);
		titlePopup.show(v, 0,finalShowHeight);
		titlePopup.setAnimationStyle(R.style.PopupAnimation);
		// Records the entity and its group for the popup actions before the download check.
		current_entity = entity;
		current_entity.num = num;

		// Ensures the ringtone folder exists; the paths below point into the same folder that
		// getRootPath returns.
		File file = new File(RingtoneUtils.getRootPath());
		if (!file.exists()) {
			file.mkdirs();
		}

		final String fp = Environment.getExternalStorageDirectory()
				+ "/FashionRingtones/" + entity.path + ".mp3";
		final File f = new File(fp);
		// Downloads only when the final .mp3 is missing; an existing file gets no playback here.
		if (!f.exists()) {

			final String fp_temp = Environment.getExternalStorageDirectory()
					+ "/FashionRingtones/" + entity.path + "temp.mp3";
			final File f_temp = new File(fp_temp);

			startProgressDialog();

			// Recreates the temp file empty before the download thread starts.
			if (f_temp.exists())
				f_temp.delete();
			try {
				f_temp.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			Runnable r = new Runnable() {

				@Override
				public void run() {
					try {
						// The group number picks the source: below 15 the ringtones folder, 15 to
						// 52 the ring folder, and 53 an .ogg from the ring folder, saved under the
						// .mp3 name. Any other value makes no request.
						if (num < 15)
							setDataSource(
									"http://media.example/ringtones/"
											+ entity.path + ".mp3", fp, f,
									f_temp, true);
						else if (num < 53)
							setDataSource("http://media.example/ring/"
									+ entity.path + ".mp3", fp, f, f_temp, true);
						else if (num == 53)
							setDataSource("http://media.example/ring/"
									+ entity.path + ".ogg", fp, f, f_temp, true);
					} catch (Exception e) {
						// A failed download removes both the temp file and the final file, so the
						// next tap tries again; the dialog is still closed.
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

	/**
	 * 释放资源
	 */
	public void release() {
		// mPlay is null until its creating thread has run.
		if (mPlay != null)
			mPlay.release();
	}

	/**
	 * 停止播放
	 */
	public void stop() {
		if (mPlay != null)
			mPlay.stop();
	}

	/**
	 * Binds rows from mSource by position. Listeners are set on every bind because a recycled row
	 * view must act on the entity it now shows.
	 */
	private class ListAdapter extends CompositionBaseAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Inflates a row only when no recycled view is offered; the holder stored as its tag
			// saves repeated lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_play_list, null);
				holder.name = (TextView) convertView
						.findViewById(R.id.music_name);
				holder.play = (ImageView) convertView.findViewById(R.id.play);
				holder.set = (ImageView) convertView.findViewById(R.id.set);
				holder.img_star = (ImageView) convertView.findViewById(R.id.img_star);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final Entity entity = mSource.get(position);
			// The star shows when the entity is in the favourites database; this runs a database
			// lookup on every bind.
			if(dbMgr.existInList(entity)) {
				holder.img_star.setVisibility(View.VISIBLE);
			}else
				holder.img_star.setVisibility(View.INVISIBLE);
			
			
			holder.name.setText(entity.name);

			// Stores the touch-down Y and returns false, so the following click still reaches the
			// set icon's click listener, which reads showHeight.
			holder.set.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						showHeight = (int)event.getRawY();
						break;

					}
					return false;
				}
			});	
			
			holder.set.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					
					showTrackMenu(v, entity);
				}
			});

			holder.play.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					File file = new File(RingtoneUtils.getRootPath());
					if (!file.exists()) {
						file.mkdirs();
					}

					final String fp = Environment.getExternalStorageDirectory()
							+ "/FashionRingtones/" + entity.path + ".mp3";
					final File f = new File(fp);
					// A cached file plays at once. Otherwise it is downloaded with the same source
					// rules as showTrackMenu and played once saved.
					if (f.exists()) {
						mPlay.play(fp);
					} else {
						final String fp_temp = Environment.getExternalStorageDirectory()
								+ "/FashionRingtones/" + entity.path + "temp.mp3";
						final File f_temp = new File(fp_temp);
						startProgressDialog();
						
						if (f_temp.exists())
							f_temp.delete();
						try {
							f_temp.createNewFile();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						
						Runnable r = new Runnable() {

							@Override
							public void run() {
							
						try {
							if (num < 15)
								setDataSource(
										"http://media.example/ringtones/"
												+ entity.path + ".mp3", fp, f,
												f_temp, true);
							else if (num < 53)
								setDataSource("http://media.example/ring/"
										+ entity.path + ".mp3", fp, f, f_temp, true);
							else if (num == 53)
								setDataSource("http://media.example/ring/"
										+ entity.path + ".ogg", fp, f, f_temp, true);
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
			});

			return convertView;
		}

	}

	private class ViewHolder {
		TextView name;
		ImageView play;
		ImageView set;
		ImageView img_star;
	}

	public void setMusicListViewListener(OnMusicListViewListener listener) {
		musicListListener = listener;
	}

	public void setOnBackListener(IFOnBack ifOnBack) {
		this.ifOnBack = ifOnBack;
	}
	
	
	

	/**
	 * Maps the chosen set_choices index to an action on the file under getRootPath, where
	 * downloads are saved. Indexes 0, 1 and 2 call setVoice with types 0 (ringtone), 2 (alarm) and
	 * 1 (notification). Index 3 passes the path to the listener for contacts, index 4 shares the
	 * entity's path, and index 5 sets the file for all three types.
	 */
	class DialogOnClickListener implements android.content.DialogInterface.OnClickListener {

		private Entity entity;

		public DialogOnClickListener(Entity mEntity) {
			entity = mEntity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Built the same way as the download target, so it points at the file once it has been
			// downloaded.
			String mPath = RingtoneUtils.getRootPath()+entity.path+".mp3";
			System.out.println(which);
			switch (which) {
			case 0:
				RingtoneUtils.setVoice(mPath, 0, mContext);
				break;
			case 1:
				RingtoneUtils.setVoice(mPath, 2, mContext);
				break;
			case 2:
				RingtoneUtils.setVoice(mPath, 1, mContext);
				break;
			case 3:
				System.out.println(0);
				musicListListener.SetContacts(mPath);
				break;
			case 4:
				System.out.println(1);
				musicListListener.RingShare(entity.path);
				break;
			case 5:
				RingtoneUtils.setVoice(mPath, 3, mContext);
				break;
			}
			dialog.dismiss();
		}
	}
	
	
	
	
}
