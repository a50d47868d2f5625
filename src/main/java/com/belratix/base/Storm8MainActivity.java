/*
 * Hosts a game whose screens are web pages in a single WebView, and connects those pages to native
 * sound, menu and back-key handling. Subclasses supply the host, secret, resource ids and splash
 * intent through the abstract getters. onCreate derives a device token from the Android ID and
 * sends the first request through loadPage, which hands every navigation to the companion WebView
 * client. It then starts the splash activity. Pages call back through the "android" script object,
 * and invokeCallback plays at most one sound at a time, with mediaPlayer cleared by onCompletion.
 */
package com.belratix.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class Storm8MainActivity extends Activity implements
		MediaPlayer.OnCompletionListener {

	/**
	 * Query keys that invokeCallback reacts to; the tap sound plays only when its value equals
	 * VALUE_TRUE.
	 */
	public static final String INVOKE_SOUND_CAF_PARAM = "invokeSoundCAF";
	public static final String INVOKE_TAP_SOUND_PARAM = "invokeTapSound";
	public static final String VALUE_TRUE = "true";

	private static final String INVOKE_VIBRATE = "invokeVibrate=true";
	private static final String EMULATOR_UDID = "200142d4dfd4c87b";

	/**
	 * Non-null only while a sound is playing; invokeCallback uses this to refuse overlapping
	 * sounds, and onCompletion releases and clears it.
	 */
	protected MediaPlayer mediaPlayer;
	protected WebView webView;
	protected WebViewClient webViewClient;

	// app specific configuration
	public abstract String getAppName();
	public abstract boolean isQA();
	public abstract String getHostPrefix();
	public abstract String getClientVersion();
	public abstract String getPfSecret();
	public abstract boolean isPointPackage();
	public abstract int getPointPackageValue();

	// app specific resources
	public abstract int getMainLayout();
	public abstract int getWebViewId();
	public abstract int getMenuId();
	public abstract int getSoundResource(String soundFile);
	public abstract int getMissionsBg();
	public abstract int getFightBg();
	public abstract int getEquipmentBg();
	public abstract int getBankBg();
	public abstract int getHospitalBg();
	/**
	 * The recruit screen falls back to the default background unless a subclass overrides this.
	 */
	public int getRecruitBg() {
		return getDefaultBg();
	}
	public abstract int getDefaultBg();
	
	// intent of the splash screen, started after the first page load
	@Override
	public abstract Intent getIntent();
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(getMainLayout());

		// setup webview to display web content
		webViewClient = new Storm8WebViewClient(this);
		webView = this.findViewById(getWebViewId());
		// The client must be set before loadPage at the end of onCreate, because loadPage calls
		// the client directly instead of going through the WebView.
		webView.setWebViewClient(webViewClient);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setBackgroundColor(Color.TRANSPARENT);
		// Passing true also drops cached files on disk, so each launch fetches its content again.
		webView.clearCache(true);
		// below 4.2 script could reach every public method through reflection
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Exposes this activity to page scripts as the object "android"; only invokeCallback
			// and invalidateWebview carry the annotation that makes them callable.
			webView.addJavascriptInterface(this, "android");
		}
		webView.setWebChromeClient(new Storm8WebChromeClient(this));

		// use black background on Droid
		if (Build.MODEL.equals("Droid")) {
			webView.setBackgroundColor(Color.BLACK);
		}

		// check AndroidID
		String udid = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// no id: use the emulator id in QA, else quit
		if (udid == null) {
			if (isQA()) {
				udid = EMULATOR_UDID;
			}
			// nothing to do but quit
			else {
				// Shows dialog 1 from onCreateDialog, whose only button finishes the activity;
				// returning here skips the page load and the splash.
				showDialog(1);
				return;
			}
		}

		// calculate pf
		String pf = calculatePF(udid);

		// go to web content
		if (isPointPackage()) {
			// Point builds use a different entry page and also send the package value as fpts, the
			// same value calculatePF folds into pf.
			loadPage("/apoints.php?fpts="
					+ getPointPackageValue() + "&version=" + URLEncoder.encode(getClientVersion())
					+ "&udid=" + URLEncoder.encode(udid) + "&pf=" + URLEncoder.encode(pf)
					+ "&model=" + URLEncoder.encode(Build.MODEL) + "&sv="
					+ URLEncoder.encode(Build.VERSION.RELEASE));
		} else {
			loadPage("/aindex.php?version="
					+ URLEncoder.encode(getClientVersion()) + "&udid="
					+ URLEncoder.encode(udid) + "&pf=" + URLEncoder.encode(pf)
					+ "&model=" + URLEncoder.encode(Build.MODEL) + "&sv="
					+ URLEncoder.encode(Build.VERSION.RELEASE));
		}

		// start the splash screen intent
		this.startActivityForResult(getIntent(), 0);
	}

	@JavascriptInterface
	public void invokeCallback(String query) {
		String[] params = query.split("[?&]");

		for (String param : params) {
			// parse key/value
			String[] array = param.split("=");
			String name = array[0];
			String value = "";
			if (array.length > 1) {
				// some invokes are without value
				value = param.split("=")[1];
			}

			if (name.equals(INVOKE_SOUND_CAF_PARAM)) {
				int sound = getSoundResource(value);

				// getSoundResource gives 0 when no raw resource has that name, so unknown sound
				// names are ignored. When both keys appear in one URL, the tap sound is skipped
				// because the first sound still holds mediaPlayer.
				if (mediaPlayer == null && sound != 0) {
					// do not override other sound still running
					mediaPlayer = MediaPlayer.create(this, sound);
					mediaPlayer.setOnCompletionListener(this);
					mediaPlayer.start();
				}
			}
			if (name.equals(INVOKE_TAP_SOUND_PARAM) && value.equals(VALUE_TRUE)) {
				int sound = getSoundResource("tap");

				if (mediaPlayer == null && sound != 0) {
					// do not override other sound still running
					mediaPlayer = MediaPlayer.create(this, sound);
					mediaPlayer.setOnCompletionListener(this);
					mediaPlayer.start();
				}
			}
		}
	}

	@JavascriptInterface
	public void invalidateWebview() {
		// Script interface calls arrive off the UI thread, and postInvalidate can be called from
		// there.
		webView.postInvalidate();
	}

	public void onCompletion(MediaPlayer mp) {
		// Releasing and nulling the field is what lets the next invoke play a new sound.
		mediaPlayer.release();
		mediaPlayer = null;
	}

	/**
	 * Returns the lower-case hex MD5 of "udid:secret", with ":value" appended for point packages,
	 * giving 32 characters for the 16 digest bytes. If MD5 is unavailable the result is empty.
	 */
	protected String calculatePF(String udid) {
		String sourceString = udid + ":" + getPfSecret();
		if (isPointPackage()) {
			sourceString += ":" + getPointPackageValue();
		}
		StringBuffer hexDigest = new StringBuffer();

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(sourceString.getBytes());

			for (int i = 0; i < digest.length; i++) {
				// Masking with 0xff stops negative bytes from sign-extending, so byte -1 gives
				// "ff" rather than "ffffffff"; single digits are padded, so 0x0a becomes "0a".
				String oneHex = Integer.toHexString(digest[i] & 0xff);
				if (oneHex.length() == 1) {
					hexDigest.append('0');
				}
				hexDigest.append(oneHex);
			}

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return hexDigest.toString();
	}

	/**
	 * Reuses the client's finish handling so the pending progress timer is cancelled and its
	 * dialog hidden before the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		// stop the progress dialog of a page still loading
		webViewClient.onPageFinished(webView, null);
		super.onDestroy();
	}

	/** Create the menu. */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(getMenuId(), menu);
		return true;
	}
	
	protected boolean loadPage(String page) {
		webViewClient
				.shouldOverrideUrlLoading(webView, "https://" + getHostPrefix() + page);		
		return true;
	}

	// handle back button
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// quit on the home page, else go to home
			try {
				// A null or unparsable current URL throws MalformedURLException, which is only
				// logged; the back press is still consumed, so it neither quits nor navigates.
				if ((new URL(webView.getUrl())).getPath().equals("/home.php")) {
					finish();
				} else {
					loadPage("/home.php");
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	// open dialogs
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Id 0 is a quit confirmation and id 1 the missing Android ID error; any other id yields
		// an empty dialog from the bare builder.
		switch (id) {
		case 0:
			builder.setTitle(getAppName())
					.setMessage("Are you sure you want to quit?").setCancelable(
							false).setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									Storm8MainActivity.this.finish();
								}
							}).setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			break;

		case 1:
			// Not cancelable, so the back key cannot dismiss it and leave an activity with no page
			// loaded.
			builder.setTitle("Failure To Connect").setMessage(
					"Device is missing Android ID.").setCancelable(false)
					.setPositiveButton("Quit",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									Storm8MainActivity.this.finish();
								}
							});
			break;
		}

		return builder.create();
	}
}
