/*
 * Hosts the ringtone browser: a two-page ViewPager (ringtone groups and favourites) kept in step
 * with a two-tab TabHost, whose cursor image slides with the pager scroll. Inside the first page,
 * a ViewFlipper switches between the group view (child 0) and the track list (child 1). Picking a
 * group fills the list and flips forward, and the back handlers flip it back. List callbacks
 * either share a ringtone through a send chooser or assign it to a contact chosen from a
 * searchable dialog; ringPath, names, list and cList are shared between SetContacts, the search
 * filter and SetRing. Back navigation also shows ads, alternating between sources through the
 * static flag, and leaving the top level offers a rate-or-exit dialog.
 */
package com.obmerix.ringtone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ez.utils.Contact;
import com.ez.utils.GetContacts;
import com.ez.utils.MixerDialogListView;
import com.ez.utils.MixerListViewListener;
import com.ez.utils.OnMusicListViewListener;
import com.ez.utils.SetContactRingtone;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.obmerix.ringtone.adapter.FavouriteAdapter;
import com.obmerix.ringtone.helper.ScreenHelper;
import com.obmerix.ringtone.myinterface.IFOnBack;
import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;
import com.revmob.RevMobUserGender;
import com.revmob.ads.interstitial.RevMobFullscreen;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.video.VideoListener;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The instance registers itself with the group view, the track list, the favourites adapter and
 * EmptyActivity, so all their callbacks arrive here.
 */
public class MusicActivity extends Activity implements
		OnMusicGroupSelectListener,MixerListViewListener,OnMusicListViewListener,IFOnBack{
	private MusicComplexView mMusicComplexView;
	private MusicListView mMusicListView;
	private LocalActivityManager manager;
	/**
	 * Child 0 is the MusicComplexView and child 1 the MusicListView; IOnBack reads
	 * getDisplayedChild to tell which screen is up.
	 */
	public ViewFlipper mViewFlipper;
	private Animation pushLeftIn;
	private Animation pushLeftOut;
	private Animation pushRightIn;
	private Animation pushRightOut;
	private TabHost tabHost;
	private List<View> listGridViews;
	private ViewPager viewpager;
	private ImageView tab_cursor;
	private ListView favourite_list;
	/**
	 * Width of one tab, set to half the screen width. It sizes the cursor bitmap and is the
	 * distance the cursor moves per page; for example, a 1080 px screen gives 540.
	 */
	private int gCursorWidth;
	/**
	 * Ringtone to assign, stored by SetContacts and read by SetRing when a contact row is clicked.
	 */
	private String ringPath;
	/**
	 * Full contact list from the last SetContacts call; names[i] is always list.get(i)'s name,
	 * index for index.
	 */
	private ArrayList<Contact> list;
	/**
	 * Contacts currently shown in the dialog. SetRing's index refers to this list, so it must be
	 * rebuilt together with the filtered names.
	 */
	private ArrayList<Contact> cList=new ArrayList<Contact>();
	private String[] names;
	private static final String APP_MARKET = "market://details?id=com.obmerix.ringtone";
	EditText searchView;
	private Dialog mixerDialog;
	private MixerDialogListView mixerlist;
	/**
	 * Group number from the last selection; RingShare uses it to choose the link folder and file
	 * extension.
	 */
	private int num;
	private static InterstitialAd interstitial;
	private static InterstitialAd interstitial2;
	/**
	 * Static, so the ad alternation carries over to later instances of this activity; loadads1
	 * also uses it to pick the interstitial ad unit.
	 */
	private static boolean flag=true;
	private StartAppAd startAppAd = new StartAppAd(this);
	final StartAppAd rewardedVideo = new StartAppAd(this);
	RevMob revmob;
	RevMobFullscreen fullscreen;
	RevMobFullscreen video;
	/**
	 * Set by the fullscreen listener when an ad arrives and cleared after it is shown; IOnBack
	 * shows the fullscreen only while this is true.
	 */
	boolean fullscreenLoaded = false;
	
	Activity currentActivity;
	/**
	 * How many more times a session that fails to start is started again, so that a device with
	 * no network does not start new sessions without end.
	 */
	private int sessionRetries = 3;
	/**
	 * If the session fails to start, the listener calls this method again, starting a new session,
	 * up to sessionRetries times. Ads are requested right away and again once the session reports
	 * it has started.
	 */
	public void startRevMobSession(){
		currentActivity = this;
		revmob = RevMob.startWithListener(this, new RevMobAdsListener(){
	        @Override
	        public void onRevMobSessionStarted() {
	            loadStartingAds();
	        }
	        
	        @Override
	        public void onRevMobSessionNotStarted(String message) {
	        	if (sessionRetries-- > 0)
	        		startRevMobSession();
	        }
	    });
		loadStartingAds();
	}
	
	/**
	 * Replaces the fullscreen and video objects with fresh ones, so any ad already shown is not
	 * reused.
	 */
	public void loadStartingAds(){
		loadFullscreen();
        loadVideo();
		fillUserInfo();
	}

	/**
	 * Passes fixed targeting values to the session; nothing here comes from the actual user.
	 */
	void fillUserInfo(){
		revmob.setUserGender(RevMobUserGender.FEMALE);
		revmob.setUserAgeRangeMin(18);
		revmob.setUserAgeRangeMax(25);
		revmob.setUserBirthday(new GregorianCalendar(1990,11,12));
		revmob.setUserPage("facebook.com/user");
		ArrayList<String> interests = new ArrayList<String>();
		interests.add("mobile");
		interests.add("Android");
		interests.add("apps");
		revmob.setUserInterests(interests);
	}
	
	/**
	 * Only onRevMobAdReceived has an effect: it raises fullscreenLoaded, which IOnBack checks
	 * before calling show.
	 */
	public void loadFullscreen() {
		fullscreen = revmob.createFullscreen(currentActivity, new RevMobAdsListener(){
			
			@Override
			public void onRevMobAdReceived() {
				fullscreenLoaded = true;
			}

			@Override
			public void onRevMobAdNotReceived(String message) {
			}

			@Override
			public void onRevMobAdDismissed() {
			}

			@Override
			public void onRevMobAdDisplayed() {
			}

			@Override
			public void onRevMobAdClicked() {
			}
		});
	}
	
	/**
	 * All callbacks are empty; readiness is checked later through revmob.isVideoLoaded in the Exit
	 * button.
	 */
	public void loadVideo() {
		video = revmob.createVideo(currentActivity, new RevMobAdsListener(){

			@Override
			public void onRevMobVideoLoaded() {
			}
			
			@Override
			public void onRevMobAdNotReceived(String message) {
			}
			
			@Override
			public void onRevMobAdDismissed() {
			}
			
			@Override
			public void onRevMobAdClicked() {
			}

			@Override
			public void onRevMobVideoStarted() {
			}

			@Override
			public void onRevMobVideoFinished() {
			}

			@Override
			public void onRevMobVideoNotCompletelyLoaded() {
			}
		});
	}
	
	/**
	 * Forwards the lifecycle to StartAppAd so its ad state follows this activity.
	 */
	@Override
	public void onResume() {
	  super.onResume(); 
	  startAppAd.onResume();
	}
	@Override
	public void onPause() {
	  super.onPause();
	  startAppAd.onPause();
	}
/**
 * requestWindowFeature must come before setContentView, and initViewFlipper must come after it
 * because it looks up views in the inflated layout.
 */
@Override
	 public void onCreate(Bundle savedInstanceState) {
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		setContentView(R.layout.musiccomplexview);
		initAnimation();
		initViewFlipper(savedInstanceState);
		loadads1();

		rewardedVideo.setVideoListener(new VideoListener() {
			@Override
			public void onVideoCompleted() {
			}
		});

		// The rewarded video is loaded now so the Exit button can show it later.
		rewardedVideo.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
			@Override
			public void onReceiveAd(Ad ad) {
			//Called when an ad has been received successfully
			}
			@Override
			public void onFailedToReceiveAd(Ad ad) {
			//Called when an ad loading has failed
			}
		});
		startRevMobSession();
	 }
	
	 /**
	  * Creates a new InterstitialAd each time, replacing the static one, and starts loading it. It
	  * is called in onCreate and after every AdMob display, so the next back press has a fresh ad
	  * loading.
	  */
	 private void loadads1(){
		  interstitial = new InterstitialAd(this);
		   if(flag)
			   interstitial.setAdUnitId("YOUR_AD_UNIT_ID_1");
		    else
		    	interstitial.setAdUnitId("YOUR_AD_UNIT_ID_2");
		   		
		   interstitial.setAdListener(new AdListener(){
		    @Override 
		   public void onAdLoaded() {  
		   }
		   
		    @Override
		    public void onAdFailedToLoad(int errorCode){
		    } 
		   });
		   
		    AdRequest adRequest = new AdRequest.Builder().build();
		   interstitial.loadAd(adRequest);
		  }
	 
	 /**
	  * Shows the AdMob interstitial only if it has finished loading; otherwise it passes the
	  * moment to StartAppAd.onBackPressed.
	  */
	 public void displayInterstitial(){
	  if (interstitial.isLoaded()) {
	   interstitial.show();
	  }else{
		  startAppAd.onBackPressed();
	  }
	 }
	
	 /**
	  * The system back key is ignored here; back handling runs through IOnBack, which
	  * EmptyActivity receives via setIFOnBack.
	  */
	 @Override
	public void onBackPressed(){};
	 
	 /**
	  * On the track list, this stops playback, flips back to the groups and shows one ad. At the
	  * top level, it releases the player and offers the rate-or-exit dialog.
	  */
	 @Override
	public void IOnBack() {
		if(mViewFlipper.getDisplayedChild()==1){
			mMusicListView.stop();
			displaySubCategoryList();
			// alternate between the AdMob interstitial and the RevMob fullscreen ad
			if(flag){
				// flag is flipped before loadads1 runs, so the reload uses the second ad unit.
				// Trace: first back press, flag true→false, AdMob shows, unit 2 loads; second
				// press, false→true, RevMob; third, true→false, AdMob shows unit 2 again.
				flag=false;
				displayInterstitial();
				loadads1();
			}else{
				flag=true;
				if(fullscreenLoaded){
					fullscreen.show();
					// A new session calls loadStartingAds, which builds the next fullscreen. The
					// flag is then cleared until that new ad reports it was received.
					startRevMobSession();
					fullscreenLoaded = false;
				}else{
					startAppAd.onBackPressed();
				}
				
			}
		}else{
			// Playback is released before the dialog because both of its buttons lead away from
			// this screen.
			mMusicListView.release();
			new AlertDialog.Builder(this).setIcon(R.drawable.icon)
			.setTitle("Ringtone Star")
			.setMessage("If you like it, would you give a five star review, thanks !")
			.setNegativeButton("Rate",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							// Targets the Play Store app's browser activity directly. Any
							// exception, such as that activity being absent, is caught and
							// ignored, so the dialog just closes.
							try {
								Uri u = Uri.parse(APP_MARKET);
								Intent it = new Intent(Intent.ACTION_VIEW, u);
								it.setClassName("com.android.vending",
										"com.android.vending.AssetBrowserActivity");
								it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);							
					       		startActivity(it);	
							} catch (Exception e) {
					       		 }
					
					}
		  })
			.setPositiveButton("Exit",
					new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
				int whichButton) {
				// Shows the RevMob video if it is ready, otherwise the StartApp rewarded video,
				// then finishes the activity in either case.
				if(revmob.isVideoLoaded())
					video.showVideo();
				else
					rewardedVideo.showAd();
					 
				finish();
					}
		})
			.show();
		}
	}
	 
	 @Override
	protected void onDestroy() 
	{
		// Releases the track list's player and the tabs' activities when the activity is destroyed.
		mMusicListView.release();
		manager.dispatchDestroy(isFinishing());
		super.onDestroy();
	};

	private void initViewFlipper(Bundle savedInstanceState) {

		// Both pages are inflated without a parent; MyPageAdapter attaches them to the pager.
		View firstpage = LayoutInflater.from(this).inflate(R.layout.activity_music_layout, null);  
        View secondpage = LayoutInflater.from(this).inflate(R.layout.favouriteview, null);
        listGridViews = new ArrayList<View>();
        listGridViews.add(firstpage);
        listGridViews.add(secondpage);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setAdapter(new MyPageAdapter(listGridViews, this));
        
        
        // Tabs and pages share indices 0 and 1. The cursor moves by gCursorWidth × (position +
        // offset); for example, width 540, position 0 and offset 0.5 put it at 270 px.
        viewpager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				Matrix cursorMatrix = new Matrix();
		        cursorMatrix.setTranslate(gCursorWidth * position, 0);
		        cursorMatrix.postTranslate(gCursorWidth * positionOffset, 0);
		        tab_cursor.setImageMatrix(cursorMatrix);
			}
			@Override
			public void onPageSelected(int position) {
				tabHost.setCurrentTab(position);
			}
        });
        
        AdView adView = (AdView) secondpage.findViewById(R.id.adView3);
		// Render an Ad into the AdView.
		  AdRequest adRequest = new AdRequest.Builder().build();
		  adView.loadAd(adRequest);
		
		// Both tabs load EmptyActivity. What the user sees comes from the pager, so the tabs act
		// only as a header that switches pages.
		Intent emptyIntent = new Intent(this, EmptyActivity.class);
		EmptyActivity.setIFOnBack(this);
		
		tabHost = (TabHost) findViewById(R.id.tabHost);
		// Intent-based tab content needs a LocalActivityManager passed to setup(manager);
		// dispatchCreate hands it the saved state first.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		tabHost.setup();
		tabHost.setup(manager);
		
		tab_cursor = (ImageView) findViewById(R.id.tab_cursor);
		
		// The cursor bitmap is stretched horizontally to gCursorWidth with its height unchanged;
		// for example, a 60 px image with a 540 target gives a scale of 9. The unscaled source is
		// recycled afterwards.
		Bitmap cursorSource = BitmapFactory.decodeResource(getResources(),R.drawable.cursor);
		int width = cursorSource.getWidth();
		int height = cursorSource.getHeight();
		gCursorWidth = (int)(0.5 * ScreenHelper.getInstance(this).getScreenWidth()); 

		Matrix scale = new Matrix();
		scale.postScale(1.f * gCursorWidth / width, 1);
		Bitmap cursorBitmap = Bitmap.createBitmap(cursorSource, 0, 0, width, height,
				scale, true);
		tab_cursor.setImageBitmap(cursorBitmap);
		if ((cursorSource != null) && (!cursorSource.isRecycled())) {
			cursorSource.recycle();
		}
		
		TextView all_ringtones = new TextView(this);
		all_ringtones.setText("Ringtones");
		all_ringtones.setTextSize(18);
		all_ringtones.setGravity(Gravity.CENTER);
		all_ringtones.setTextColor(Color.BLACK);
		TextView favourite = new TextView(this);  
		favourite.setText("Favourites");
		favourite.setGravity(Gravity.CENTER);
		favourite.setTextSize(18);
		favourite.setTextColor(Color.BLACK);
		 
		// Tab tags are parsed back into pager indices in onTabChanged, so they must stay numeric
		// and match the page order.
		tabHost.addTab(tabHost.newTabSpec("0").setIndicator(all_ringtones)
				.setContent(emptyIntent));
		tabHost.addTab(tabHost.newTabSpec("1").setIndicator(favourite)
				.setContent(emptyIntent));
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				int i = Integer.valueOf(tabId);
				viewpager.setCurrentItem(i);
			}
		});
		
		
		favourite_list = (ListView) secondpage.findViewById(R.id.favourite_list);
		// Shared adapter instance; the activity becomes its listener at the end of this method, so
		// favourites actions also call back here.
		favourite_list.setAdapter(FavouriteAdapter.getInstance(this));

		mViewFlipper = (ViewFlipper) firstpage.findViewById(R.id.view_flipper);
		mMusicComplexView = new MusicComplexView(this);
		// The insertion indices matter: IOnBack and the display methods rely on child 1 being the
		// track list.
		mViewFlipper.addView(mMusicComplexView, 0);

		mMusicListView = (MusicListView) LayoutInflater.from(this).inflate(
				R.layout.music_list_view, null);
		mViewFlipper.addView(mMusicListView, 1);

		mMusicComplexView.setOnMusicGroupSelectListener(this);
		mMusicListView.setMusicListViewListener(this);
		// The list's own back button only stops playback and flips back, with no ads, unlike
		// IOnBack.
		mMusicListView.setOnBackListener(new IFOnBack() {
			@Override
			public void IOnBack() {
				mMusicListView.stop();
				displaySubCategoryList();
			}
		});
		FavouriteAdapter.getInstance(this).setMusicListViewListener(this);
	}

	private void initAnimation() {
		pushLeftIn = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		pushLeftOut = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
		pushRightIn = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
		pushRightOut = AnimationUtils
				.loadAnimation(this, R.anim.push_right_out);
	}

	/**
	 * With two children, showNext goes from the group view to the list, sliding left.
	 */
	public void displaySubCategoryDetail() {
		mViewFlipper.setInAnimation(pushLeftIn);
		mViewFlipper.setOutAnimation(pushLeftOut);
		mViewFlipper.showNext();
	}

	/**
	 * showPrevious returns from the list to the group view, sliding right.
	 */
	public void displaySubCategoryList() {
		mViewFlipper.setInAnimation(pushRightIn);
		mViewFlipper.setOutAnimation(pushRightOut);
		mViewFlipper.showPrevious();
	}

	@Override
	public void onGroupItemsSelect(int num, String groupName, String[] musics) {
		mMusicListView.setDatas(musics);
		mMusicListView.setNum(num);
		mMusicListView.setGroupName(groupName);
		// A null track array gives a playlist size of 0.
		mMusicListView.setPlayList(musics == null ? 0 : musics.length);
		// Stored for RingShare, which picks the link by group number.
		this.num=num;
		displaySubCategoryDetail();
	}

	@Override
	public void SetRing(int index) {
		// index refers to the filtered dialog rows, which match cList one to one.
		mixerDialog.dismiss();
		  SetContactRingtone scr=new SetContactRingtone();
		  scr.setContactRingtone(cList.get(index).getCid(), ringPath, MusicActivity.this);
		  Toast.makeText(MusicActivity.this, "set ringtones for "
		  +cList.get(index).getName()+" success.", Toast.LENGTH_LONG).show();
	}

	@Override
	public void RingShare(String url) {
		String weburl = "";
		final String appurl = "https://play.google.com/store/apps/details?id=com.obmerix.ringtone";
		final String appname = "Ringbook";
		// Groups below 15 use one folder; 15 to 52 use a second folder, both with .mp3; group 53
		// uses .ogg. Above 53, weburl stays empty. For example, num 20 and url "abc" give the
		// second folder plus "abc.mp3".
		if (num < 15) {
			weburl = "http://media.example/ringtones/" + url + ".mp3";
		} else
			if (num < 53) {weburl = "http://media.example/ring/" + url + ".mp3";
		} else
			if (num == 53) {weburl = "http://media.example/ring/" + url + ".ogg";
		}	                			           
	     String str = "A funny ring by " + appname + ". Click to play "
	                  + weburl + " Download Ringbook From Google Play "+appurl;
	            
	      Share(str);   
	      System.out.println(str);
		
	}
	public void Share(String str) {    

	     // Plain-text send intent offered through a chooser; NEW_TASK lets it start outside the
	     // current task.
	     Intent intent = new Intent(Intent.ACTION_SEND);				           
		 intent.setType("text/plain");				               
		 intent.putExtra(Intent.EXTRA_TEXT, str);   
	    				   				       
		 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);				       
	           			       
		 startActivity(Intent.createChooser(intent, "Share"));

	}

	@Override
	public void SetContacts(String url) {
		 // Builds names in parallel with list and resets cList to the full list, so an unfiltered
		 // row index maps straight to its contact. ringPath is set before any row click can reach
		 // SetRing, because that click arrives as a later UI event.
		 GetContacts getC=new GetContacts(MusicActivity.this);
		  list=getC.getAllContacts();
		 int size=list.size();
		  names=new String[size];
		 for(int i=0;i<size;i++){
		  names[i]=list.get(i).getName();
		 }
		  cList=list;
		 showMixerDialog();
		 ringPath=url;
	}
	
	/**
	 * Builds a new view and dialog on every call, filling the list from the current names array.
	 */
	public void showMixerDialog(){
		View mView = LayoutInflater.from(this).inflate(R.layout.dialog_mixer, null);
		
		mixerlist = (MixerDialogListView) mView.findViewById(R.id.mixerlist);
		 
		mixerlist.initData(names);
				 
		mixerlist.setMixerListViewListener(this);
		searchView = (EditText) mView.findViewById(R.id.search_view);	         
				       
		searchView.addTextChangedListener(new TextWatcher(){

		   @Override 
		  public void onTextChanged(CharSequence s, int start, int before, int count) {
		  }

		  @Override
		  public void beforeTextChanged(CharSequence s, int start, int count,
		    int after) {
		  }

		  @Override
		  public void afterTextChanged(Editable s) {
		   // Case-sensitive substring match over the full list; empty text matches every name.
		   // cList is rebuilt from list on each change, so deleting characters widens the results
		   // again. For example, names [Ann, Bob, Anna] and "Ann" keep indices 0 and 2.
		   String text = searchView.getText().toString(); 
		   ArrayList<String> mSearchList = new ArrayList<String>();
		                   cList = new ArrayList<Contact>();
		//用户输入的检测内容   
		   for(int i = 0; i < names.length; i++)
		   {	      
		                 //更新数据
		    if(names[i].indexOf(text) != -1)
		    {
		     mSearchList.add(names[i]);
		                     //contact检测内容也必须更新
		                     cList.add(list.get(i));
		                     
		    }   
		   }        
		   String[] rename = mSearchList.toArray(new String[mSearchList.size()]);
		                 //刷新    
		   mixerlist.updateData(rename);   
		  }      
		      
		});

		
		mixerDialog = new Dialog(this,R.style.processDialog);
		mixerDialog.setCancelable(false);
		mixerDialog.setContentView(mView);
		mixerDialog.setCancelable(true);  
		  mixerDialog.show();
	}
	

	/**
	 * Serves a fixed list of views. Each view is its own page key, so isViewFromObject compares by
	 * identity.
	 */
	private class MyPageAdapter extends PagerAdapter {
		private List<View> list;

		private MyPageAdapter(List<View> list, Context context) {
			this.list = list;
		}

		/**
		 * Removes the same view that instantiateItem added, so the view can be added again later.
		 */
		@Override 
		public void destroyItem(View container, int position,
				Object object) {
			((ViewPager) container).removeView(list.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override 
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed on a data update, so it
			// rebuilds all pages.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(list.get(position));
			return list.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state,
				ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// The adapter keeps no state of its own to save.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}
}
