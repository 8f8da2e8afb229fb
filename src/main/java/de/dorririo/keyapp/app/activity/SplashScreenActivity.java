package de.dorririo.keyapp.app.activity;

import android.app.Activity;
import android.os.Handler;

import unnamed.AppPreferences;
import unnamed.SplashNavigator;

public class SplashScreenActivity extends Activity {

	Handler handler = new Handler();
	public AppPreferences settings;

	@Override
	protected void onResume() {
		super.onResume();

		// Every resume posts the navigation, which runs one second later unless a pause removes it.
		handler.postDelayed(new SplashNavigator(this), 1000L);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacksAndMessages(null);
	}

}
