/*
 * Configures the shared web-game activity for one point-package build with value 65, serving pages
 * from the production host since QA is off. Package names for the splash intent and the sound
 * lookup are built by appending that value, so "com.belratix.worldwar" plus 65 gives
 * "com.belratix.worldwar65". Menu items map to page paths loaded through loadPage, and section
 * backgrounds come from the drawable ids returned below.
 */
package com.belratix.worldwar65;

import android.content.Intent;
import android.view.MenuItem;

import com.belratix.base.Storm8MainActivity;

public class Main extends Storm8MainActivity {

	/**
	 * Sent as fpts, mixed into pf and appended to package names, because IS_POINT_PACKAGE is true.
	 */
	private static final int POINT_PACKAGE_VALUE = 65;
	private static final boolean IS_POINT_PACKAGE = true;
	private static final String APP_NAME = "World War";
	private static final boolean IS_QA = false;
	public static final String QA_HOST_PREFIX = "qa.game.example";
	public static final String HOST_PREFIX = "game.example";
	public static final String PF_SECRET = "<PF_SECRET>";
	public static final String CLIENT_VERSION = "a1.54";

	public String getAppName() {
		return APP_NAME;
	}

	public boolean isQA() {
		return IS_QA;
	}

	public String getHostPrefix() {
		return isQA() ? QA_HOST_PREFIX : HOST_PREFIX;
	}

	public String getClientVersion() {
		return CLIENT_VERSION;
	}

	public String getPfSecret() {
		return PF_SECRET;
	}

	public boolean isPointPackage() {
		return IS_POINT_PACKAGE;
	}

	public int getPointPackageValue() {
		return POINT_PACKAGE_VALUE;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Unknown items return false so the platform may handle them; page items return loadPage's
		// true. The investment page has no background of its own and gets the default, while
		// group.php uses getRecruitBg, which the base maps to the default.
		boolean result = false;

		switch (item.getItemId()) {
		case R.id.home:
			result = loadPage("/home.php");
			break;
		case R.id.missions:
			result = loadPage("/missions.php");
			break;
		case R.id.battle:
			result = loadPage("/fight.php");
			break;
		case R.id.equipment:
			result = loadPage("/equipment.php");
			break;
		case R.id.investment:
			result = loadPage("/investment.php");
			break;
		case R.id.recruit:
			result = loadPage("/group.php");
			break;
		default:
			break;
		}

		return result;
	}

	public int getMainLayout() {
		return R.layout.main;
	}

	public int getWebViewId() {
		return R.id.webview;
	}

	public int getMenuId() {
		return R.menu.menu;
	}

	public int getBankBg() {
		return R.drawable.bg_bank;
	}

	public int getDefaultBg() {
		return R.drawable.bg_default;
	}

	public int getEquipmentBg() {
		return R.drawable.bg_equipment;
	}

	public int getFightBg() {
		return R.drawable.bg_attack;
	}

	public int getHospitalBg() {
		return R.drawable.bg_hospital;
	}

	public int getMissionsBg() {
		return R.drawable.bg_missions;
	}

	@Override
	public Intent getIntent() {
		String intentPackage = "com.belratix.worldwar";
		if (isPointPackage()) {
			intentPackage += getPointPackageValue();
		}
		// Gives the action "com.belratix.worldwar65.SPLASH", which onCreate starts after
		// requesting the first page.
		return new Intent(intentPackage + ".SPLASH");
	}

	public int getSoundResource(String soundFile) {
		String soundFilePackage = "com.belratix.worldwar";
		if (isPointPackage()) {
			soundFilePackage += getPointPackageValue();
		}
		// Looks up a raw resource by name, such as "tap", in the package built above;
		// getIdentifier returns 0 for an unknown name, and the caller then plays nothing.
		return getApplicationContext().getResources().getIdentifier(soundFile,
				"raw", soundFilePackage);
	}
}
