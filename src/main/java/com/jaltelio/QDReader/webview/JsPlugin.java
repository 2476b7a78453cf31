package com.jaltelio.QDReader.webview;

/**
 * Base of the objects a reader's WebView exposes to its pages' JavaScript (ui/ChmPlugin as
 * "ChmPlugin"); the plugins add their own @JavascriptInterface methods.
 */
public class JsPlugin {
}
