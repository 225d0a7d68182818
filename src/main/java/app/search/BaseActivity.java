/*
 * Gives the app's activities shared behaviour: font scale is pinned to the default, a connectivity
 * receiver forwards changes to onNetworkChanged, and SwipeBack is set up across onCreate,
 * onPostCreate and onDestroy. When trackingEnabled is true, the lifecycle hooks report to
 * AnalyticsHelper and AppLifecycleTracker. On API 26 it detects translucent windows by reflection,
 * then clears and blocks fixed orientations for them. An optional ActivityListener receives
 * forwarded results, new intents and destroy. On stop, a started count of zero can trigger the
 * tracker's background callback and stop the player.
 */
package app.search;

import app.analytics.AnalyticsHelper;
import app.lifecycle.AppLifecycleTracker;
import app.listener.ActivityListener;
import app.player.PlayerManager;
import app.util.ApiConfig;
import app.util.AppLog;
import app.util.DeviceUtils;
import app.util.MessageUtil;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixdelin.mobile.module.common.BoolResources;
import com.ixdelin.mobile.module.common.CommonStringRes;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import swipe.SwipeBack;

public class BaseActivity extends AppCompatActivity {
	/**
	 * When false, the lifecycle hooks skip the analytics and tracker calls, but onStop's player
	 * check still runs.
	 */
	protected boolean trackingEnabled = true;

	/**
	 * Set by the first silent failure in checkNetworkAndToast so later silent checks don't repeat
	 * the message; nothing here resets it.
	 */
	protected boolean toastShown;

	/**
	 * Null means results, new intents and destroy are not forwarded.
	 */
	private ActivityListener activityListener;

	/**
	 * Registered in onCreate and unregistered in onDestroy; each connectivity broadcast is turned
	 * into an isConnected flag for onNetworkChanged.
	 */
	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				boolean isConnected = DeviceUtils.isNetworkAvailable(context);
				onNetworkChanged(isConnected);
			}
		}
	};

	/**
	 * Reads the window attributes through the internal styleable array found by reflection and
	 * passes them to ActivityInfo's hidden isTranslucentOrFloating. Any reflection failure is
	 * logged and yields false. The TypedArray is recycled whether or not the call succeeded.
	 */
	protected boolean isTranslucent() {
		boolean isTranslucent;
		TypedArray typedArray = null;
		try {
			Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");

			typedArray = obtainStyledAttributes(
					(int[])styleableClass.getField("Window").get(null));
			final Method transTranslucent = ActivityInfo.class.getMethod(
					"isTranslucentOrFloating", TypedArray.class);
			transTranslucent.setAccessible(true);
			isTranslucent = (Boolean)transTranslucent.invoke(null, typedArray);
			transTranslucent.setAccessible(false);
		} catch (Exception ex) {
			isTranslucent = false;
			AppLog.error(ex.getMessage());
		} finally {
			if (typedArray != null) {
				typedArray.recycle();
			}
		}

		return isTranslucent;
	}

	/**
	 * Returns false when offline. With toast true the message shows on every call; with false it
	 * shows only once per activity instance, guarded by toastShown.
	 */
	protected boolean checkNetworkAndToast(boolean toast) {
		if (!DeviceUtils.isNetworkAvailable(this)) {
			if(toast){
				MessageUtil.showMessage(this,getResources().getString(CommonStringRes.networkUnavailable));
			}else{
				if(!toastShown){
					toastShown = true;
					MessageUtil.showMessage(this,getResources().getString(CommonStringRes.networkUnavailable));
				}
			}

			return false;
		}

		return true;
	}

	protected boolean checkNetwork(){
		return checkNetworkAndToast(false);
	}

	/**
	 * Empty hook for subclasses, called from networkReceiver on each connectivity change.
	 */
	protected void onNetworkChanged(boolean isConnected){
		//to implements this.
	}

	/**
	 * Writes -1, the platform's unspecified orientation, into Activity's private mActivityInfo so
	 * a fixed orientation is dropped; returns false if the field can't be reached.
	 */
	public boolean fixOrientation() {
		try {
			Field field = Activity.class.getDeclaredField("mActivityInfo");
			field.setAccessible(true);
			ActivityInfo o = (ActivityInfo)field.get(this);
			o.screenOrientation = -1;
			field.setAccessible(false);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Uses the "title" extra, falling back to titleDefault when the extra is null or empty.
	 */
	public void setTitleFromIntent(TextView titleView, String titleDefault) {
		String title = getIntent().getStringExtra("title");
		titleView.setText(TextUtils.isEmpty(title) ? titleDefault : title);
	}

	public void setToolbarTitleFromIntent(Toolbar toolbar, String titleDefault) {
		String title = getIntent().getStringExtra("title");
		toolbar.setTitle(TextUtils.isEmpty(title) ? titleDefault : title);
	}

	/**
	 * Every caller sees font scale 1: if the system scale differs, the shared Resources are
	 * updated in place with a default Configuration. For example, a user scale of 1.3 is replaced
	 * by 1 before any sizes are read.
	 */
	@Override
	public Resources getResources() {
		Resources resources = super.getResources();
		final float DEFAULT_SCALE = 1f;

		if(resources.getConfiguration().fontScale != DEFAULT_SCALE){
			Configuration config = new Configuration();
			config.setToDefaults();
			resources.updateConfiguration(config, resources.getDisplayMetrics());
		}

		return resources;
	}

	/**
	 * The superclass handles the result first, then the listener gets the same arguments.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (activityListener != null) {
			activityListener.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		final float DEFAULT_SCALE = 1f;
		// Calling getResources here reapplies the default scale before the superclass handles the
		// change.
		if (newConfig.fontScale != DEFAULT_SCALE){
			getResources();
		}

		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Translucent activities with a fixed orientation crash on Android 8.0
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
			if (isTranslucent()) {
				boolean res = fixOrientation();
				AppLog.info("onCreate fixOrientation when Oreo, result = " + res);
			}
		}

		super.onCreate(savedInstanceState);

		// The screen is kept on unless ApiConfig.pageSize is exactly 100.
		if(ApiConfig.pageSize != 100) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// Light status bar icons need API 23 (M) or later and are used only when the boolean
		// resource enables them.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getResources().getBoolean(BoolResources.lightStatusBar)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, intentFilter);

		// SwipeBack.onCreate must run before getPage configures the page; onPostCreate and
		// onDestroy complete the pairing.
		SwipeBack.onCreate(this);

		SwipeBack.getPage(this)
				.setEnabled(true)
				.setEdgeSize(0.1f)
				.setSensitivity(0.5f)
				.setClosePercent(0.4f);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(networkReceiver);
		if (activityListener!=null) {
			activityListener.onDestroy();
		}

		SwipeBack.onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (activityListener != null) {
			activityListener.onNewIntent(intent);
		}
	}

	/**
	 * Analytics pause here pairs with the resume call in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (trackingEnabled) {
			AnalyticsHelper.onPause(this);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		SwipeBack.onPostCreate(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (trackingEnabled) {
			AnalyticsHelper.onResume(this);
		}
	}

	/**
	 * Each tracked start is matched by onActivityStopped in onStop.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (trackingEnabled) {
			AppLifecycleTracker.getInstance().onActivityStarted();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (trackingEnabled) {
			AppLifecycleTracker.getInstance().onActivityStopped();
			// When the tracker reports no started activities, its listener, if set, is told the
			// app went to the background.
			if(AppLifecycleTracker.getInstance().getStartedCount() == 0 && AppLifecycleTracker.getInstance().getListener() != null){
				AppLifecycleTracker.getInstance().getListener().onBackground();
			}
		}

		// Stops the player, with its background flag set, only if stopPlayerOnBackground is true,
		// the started count is 0 and background play is off. This check runs even when
		// trackingEnabled is false, and relies on the count kept by tracked activities.
		if(getResources().getBoolean(BoolResources.stopPlayerOnBackground) && AppLifecycleTracker.getInstance().getStartedCount()==0 && !getResources().getBoolean(BoolResources.backgroundPlayEnabled)){
			PlayerManager.getInstance().setBackground(true).stop();
		}
	}

	/**
	 * On API 26, requests from translucent activities are dropped entirely; otherwise the call
	 * passes through.
	 */
	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
			if (isTranslucent()) {
				AppLog.info("avoid calling setRequestedOrientation when Oreo.");
				return;
			}
		}

		super.setRequestedOrientation(requestedOrientation);
	}

	/**
	 * Only one listener is held; each call replaces the previous one.
	 */
	public void setActivityListener(ActivityListener activityListener) {
		this.activityListener = activityListener;
	}
}
