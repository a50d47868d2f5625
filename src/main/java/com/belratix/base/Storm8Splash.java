/*
 * Shows a layout chosen by the subclass through getSplashLayoutId over the main screen, then
 * finishes itself after a fixed delay.
 */
package com.belratix.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public abstract class Storm8Splash extends Activity {

	/**
	 * Delay in milliseconds before finish runs, so 3000 is three seconds.
	 */
	private static final int SPLASH_TIME = 3000;

	// app specific resources
	public abstract int getSplashLayoutId();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(getSplashLayoutId());

		// close after a few seconds, uncovering the main activity
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, SPLASH_TIME);
	}
}
