/*
 * Supplies the web view's chrome client; the constructor keeps nothing from the activity it
 * receives.
 */
package com.belratix.base;

import android.webkit.WebChromeClient;

// the stock chrome client gives the page its JavaScript dialogs and progress
public class Storm8WebChromeClient extends WebChromeClient {

	public Storm8WebChromeClient(Storm8MainActivity activity) {
	}

}
