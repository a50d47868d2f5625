/*
 * Robolectric tests for the shared activity behaviour, driven through the app's Main activity as
 * built by MainTest.start. They cover how the web view client handles links (market intents,
 * stopLoad and per-section backgrounds), the delayed "Loading..." dialog, sounds requested through
 * the "android" JavaScript interface, the back key and the quit dialog. Each test builds a fresh
 * activity and reads the results back through shadows.
 */
package com.belratix.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;

import com.belratix.worldwar65.Main;
import com.belratix.worldwar65.MainTest;
import com.belratix.worldwar65.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class Storm8MainActivityTest {

	/**
	 * Resource id that the web view's current background drawable was created from, so a test can
	 * tell which section background was applied.
	 */
	static int backgroundResource(Main main) {
		return shadowOf(main.webView.getBackground()).getCreatedFromResId();
	}

	@Test
	public void linksLoadWithTheirSectionBackground() throws Exception {
		Main main = MainTest.start();
		String startPage = shadowOf(main.webView).getLastLoadedUrl();
		shadowOf(main).clearNextStartedActivities();

		// A market link goes to the system as an ACTION_VIEW intent instead of loading in the web
		// view.
		main.webViewClient.shouldOverrideUrlLoading(main.webView, "market://details?id=x");
		Intent market = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=x", market.getDataString());
		// A link with stopLoad=true loads nothing, so the last loaded URL is still the start page.
		main.webViewClient.shouldOverrideUrlLoading(main.webView, "http://game.example/bank.php?stopLoad=true");
		assertEquals(startPage, shadowOf(main.webView).getLastLoadedUrl());

		// The background follows the page name: hospital.php gives bg_hospital, and bank.php gives
		// bg_bank even with a query string.
		main.webViewClient.shouldOverrideUrlLoading(main.webView, "http://game.example/hospital.php");
		assertEquals(R.drawable.bg_hospital, backgroundResource(main));
		main.webViewClient.shouldOverrideUrlLoading(main.webView, "http://game.example/bank.php?x=1");
		assertEquals(R.drawable.bg_bank, backgroundResource(main));

		// not done after 2 seconds: "Loading..." until the page finishes
		Thread.sleep(2500);
		// Idling runs whatever came due during the real-time sleep, so the dialog is showing by
		// now.
		shadowOf(Looper.getMainLooper()).idle();
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertEquals("Loading...", shadowOf(loading).getMessage());
		main.webViewClient.onPageFinished(main.webView, "http://game.example/bank.php?x=1");
		assertFalse(loading.isShowing());

		// a page still loading when its screen goes shows nothing after it
		Robolectric.buildActivity(Main.class).setup().destroy();
		// That activity was destroyed mid-load, so after the same wait the latest dialog must
		// still be the first one.
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(loading, ShadowDialog.getLatestDialog());
	}

	@Test
	public void droidKeepsItsBlackBackground() {
		// On the "Droid" model the view keeps opaque black (0xFF000000) instead of taking a
		// section drawable, so getBackground stays null.
		ShadowBuild.setModel("Droid");
		Main main = MainTest.start();

		main.webViewClient.shouldOverrideUrlLoading(main.webView, "http://game.example/bank.php");
		assertEquals(0xFF000000, shadowOf(main.webView).getBackgroundColor());
		assertNull(main.webView.getBackground());
	}

	@Test
	public void soundsPlayOneAtATime() {
		// Gives every data source empty media info so the shadow player accepts any sound and can
		// play it.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		Main main = MainTest.start();
		Storm8MainActivity android = (Storm8MainActivity) shadowOf(main.webView)
				.getJavascriptInterface("android");

		// None of these starts a sound: the tap is false, the sound name is unknown and the last
		// key has no value, so mediaPlayer stays null.
		android.invokeCallback("invokeTapSound=false&invokeSoundCAF=nosuch&invokeSoundCAF");
		assertNull(main.mediaPlayer);
		android.invokeCallback("invokeSoundCAF=gunfire1");
		MediaPlayer gunfire = main.mediaPlayer;
		assertEquals(R.raw.gunfire1, shadowOf(gunfire).getSourceResId());
		assertTrue(gunfire.isPlaying());
		// Only one sound plays at a time: a tap during gunfire leaves the same player in place.
		android.invokeCallback("invokeTapSound=true");
		assertSame(gunfire, main.mediaPlayer);
		// Completion releases the player (state END) and clears the field, so the next sound can
		// start.
		shadowOf(gunfire).invokeCompletionListener();
		assertNull(main.mediaPlayer);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(gunfire).getState());

		android.invokeCallback("invokeTapSound=true");
		assertEquals(R.raw.tap, shadowOf(main.mediaPlayer).getSourceResId());
		shadowOf(main.mediaPlayer).invokeCompletionListener();
		// Sound parameters in a link URL play too, not only those from JavaScript callbacks.
		main.webViewClient.shouldOverrideUrlLoading(main.webView,
				"http://game.example/fight.php?invokeSoundCAF=explosion1");
		assertEquals(R.raw.explosion1, shadowOf(main.mediaPlayer).getSourceResId());
	}

	@Test
	public void backGoesHomeThenQuits() {
		Main main = MainTest.start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// The first back is consumed and loads the home page; the second one finishes the
		// activity.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("https://game.example/home.php", shadowOf(main.webView).getLastLoadedUrl());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void quitDialogAsksFirst() {
		Main main = MainTest.start();
		main.showDialog(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to quit?", shadowOf(dialog).getMessage());

		// Idling lets the click's queued work run, so the negative button only dismisses and the
		// positive one finishes.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
		main.showDialog(0);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}
}
