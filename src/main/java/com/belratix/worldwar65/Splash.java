/*
 * Supplies the splash layout resource to the shared splash base class.
 */
package com.belratix.worldwar65;

import com.belratix.base.Storm8Splash;

public class Splash extends Storm8Splash {

	@Override
	public int getSplashLayoutId() {
		return R.layout.splash;
	}
}
