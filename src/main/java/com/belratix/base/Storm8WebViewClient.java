/*
 * Intercepts every navigation in the game WebView and performs the load itself, adding per-page
 * side effects. Each accepted URL is first passed to the activity's invokeCallback for sounds,
 * then loaded, then given a section background. A timer shows a progress dialog if the page is
 * still loading two seconds later, and onPageFinished cancels it.
 */
package com.belratix.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Timer;
import java.util.TimerTask;

public class Storm8WebViewClient extends WebViewClient {

	private Storm8MainActivity mainActivity;
	private ProgressDialog progressDialog;
	/**
	 * Only one timer is live at a time; each new load cancels the previous one.
	 */
	private Timer progressTimer;

	public Storm8WebViewClient(Storm8MainActivity activity) {
		mainActivity = activity;
	}

	/**
	 * Returning true in every case means the WebView never loads a link on its own. Market links
	 * open another app, URLs containing stopLoad=true are dropped, and the rest are loaded here.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		// handle market scheme by opening market app
		if (url.startsWith("market")) {
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse(url));
			mainActivity.startActivity(marketIntent);

		} else if (!url.contains("stopLoad=true")) {
			// callback for invoke events
			mainActivity.invokeCallback(url);

			webView.loadUrl(url);

			// show a progress dialog if loading is not done after 2 seconds
			if (progressTimer != null) {
				progressTimer.cancel();
			}
			progressTimer = new Timer();
			progressTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Timer tasks run on a background thread, so the dialog work is posted to the
					// UI thread.
					mainActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mainActivity.webView.getProgress() < 100) {
								// The dialog is created once and afterwards hidden and shown
								// again, never dismissed.
								if (progressDialog != null) {
									progressDialog.show();
								} else {
									progressDialog = ProgressDialog
											.show(mainActivity, null,
													"Loading...", true);
								}
							}
						}
					});
				}
			}, 2000);

			// do not change background on Droid
			if (!Build.MODEL.equals("Droid")) {
				// set background for particular section
				if (url.contains("missions.php")) {
					webView.setBackgroundResource(mainActivity.getMissionsBg());
				} else if (url.contains("fight.php")) {
					webView.setBackgroundResource(mainActivity.getFightBg());
				} else if (url.contains("equipment.php")) {
					webView.setBackgroundResource(mainActivity
							.getEquipmentBg());
				} else if (url.contains("bank.php")) {
					webView.setBackgroundResource(mainActivity.getBankBg());
				} else if (url.contains("hospital.php")) {
					webView.setBackgroundResource(mainActivity.getHospitalBg());
				} else if (url.contains("group.php")) {
					webView.setBackgroundResource(mainActivity.getRecruitBg());
				} else {
					webView.setBackgroundResource(mainActivity.getDefaultBg());
				}
			}
		}

		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// A page that finishes within two seconds cancels the timer before it fires, so no dialog
		// appears.
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		if (progressDialog != null) {
			progressDialog.hide();
		}
	}

}
