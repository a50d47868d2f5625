/*
 * Robolectric tests for the app's own activities: Main's start URL, JavaScript interface and
 * splash launch, the error path when ANDROID_ID is missing, the splash timeout and the options
 * menu. start() is shared with Storm8MainActivityTest. It stores a known ANDROID_ID before
 * building Main, because Main reads it while it is being set up.
 */
package com.belratix.worldwar65;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupMenu;

import java.net.URLEncoder;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	// the MD5 of "a1b2c3d4e5f60000:<PF_SECRET>:65" has a byte below 0x10
	static final String UDID = "a1b2c3d4e5f60000";
	/**
	 * The expected pf value for UDID, compared as an exact string, so a hash byte below 0x10 must
	 * keep its leading zero digit to match.
	 */
	static final String PF = "19a50f29d8ff1c169a7fb8eb48fa363f";

	/**
	 * The id must be stored first, because setup runs onCreate, which reads ANDROID_ID.
	 */
	public static Main start() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, UDID);
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	static String lastLoadedUrl(Main main) {
		return shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	@Test
	public void startLoadsTheGameAndStartsTheSplash() throws Exception {
		Main main = start();

		assertEquals(Main.class.getName(), main.getPackageManager()
				.getLaunchIntentForPackage("com.belratix.worldwar65").getComponent().getClassName());
		WebView webView = main.findViewById(R.id.webview);
		assertSame(main, shadowOf(webView).getJavascriptInterface("android"));
		// The start URL carries fixed fpts and version values, the device id, its pf and the model
		// and release, URL-encoded in UTF-8 since they can contain spaces.
		assertEquals("https://game.example/apoints.php?fpts=65&version=a1.54&udid=" + UDID
				+ "&pf=" + PF + "&model=" + URLEncoder.encode(Build.MODEL, "UTF-8")
				+ "&sv=" + URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8"), lastLoadedUrl(main));
		// Main also starts the splash through the SPLASH action, which resolves to Splash.
		Intent splash = shadowOf(main).getNextStartedActivity();
		assertEquals("com.belratix.worldwar65.SPLASH", splash.getAction());
		assertEquals(Splash.class.getName(), main.getPackageManager()
				.resolveActivity(splash, 0).activityInfo.name);
	}

	@Test
	public void startWithoutAndroidIdFailsAndQuits() {
		// Built without start(), so ANDROID_ID is unset: dialog 1 reports this, nothing loads and
		// no splash starts, and pressing OK then finishes Main.
		Main main = Robolectric.buildActivity(Main.class).setup().get();

		AlertDialog dialog = (AlertDialog) shadowOf(main).getDialogById(1);
		assertEquals("Device is missing Android ID.", shadowOf(dialog).getMessage());
		assertNull(lastLoadedUrl(main));
		assertNull(shadowOf(main).getNextStartedActivity());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void splashShowsItsImageAndClosesItself() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

		assertTrue(splash.findViewById(R.id.splashscreen) instanceof ImageView);
		assertFalse(splash.isFinishing());
		// Three seconds of looper time lets the posted finish run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void menuLoadsEachSectionWithItsBackground() {
		Main main = start();
		// A PopupMenu with no anchor is used only to get a Menu for onCreateOptionsMenu to fill.
		Menu menu = new PopupMenu(main, null).getMenu();
		main.onCreateOptionsMenu(menu);
		// Each row holds the title, the path loaded under the game host and the expected
		// background, in menu order.
		Object[][] items = { { "Home", "/home.php", R.drawable.bg_default },
				{ "Missions", "/missions.php", R.drawable.bg_missions },
				{ "Battle", "/fight.php", R.drawable.bg_attack },
				{ "Equipment", "/equipment.php", R.drawable.bg_equipment },
				{ "Investment", "/investment.php", R.drawable.bg_default },
				{ "Recruit", "/group.php", R.drawable.bg_default } };

		assertEquals(items.length, menu.size());
		WebView webView = main.findViewById(R.id.webview);
		// Selecting each item must return true, load its page and change the background.
		for (int i = 0; i < items.length; i++) {
			assertEquals(items[i][0], menu.getItem(i).getTitle());
			assertTrue(main.onOptionsItemSelected(menu.getItem(i)));
			assertEquals("https://game.example" + items[i][1], lastLoadedUrl(main));
			assertEquals(items[i][2], shadowOf(webView.getBackground()).getCreatedFromResId());
		}
	}
}
