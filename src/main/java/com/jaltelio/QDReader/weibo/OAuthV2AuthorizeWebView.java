/*
 * Runs an OAuth 2 implicit sign-in in a WebView. onCreate loads the authorize page, and
 * AuthorizeClient passes every navigation to handleRedirect. handleRedirect ignores addresses
 * other than the redirect, and on the redirect it copies the token values into oauth and finishes
 * with result code 2.
 */
package com.jaltelio.QDReader.weibo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.weibo.oauthv2.OAuthV2;

/**
 * Tencent Weibo authorize page: shows the OAuth 2 page in a web view and, once the page sends
 * the browser to the redirect address, fills the "oauth" session from the token it carries and
 * hands it back with result code 2 (status 0 when a token came back).
 */
public class OAuthV2AuthorizeWebView extends Activity {
    OAuthV2 oauth;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller may pass a session to fill; a fresh OAuthV2 is used when none came with the
        // intent.
        oauth = (OAuthV2) getIntent().getSerializableExtra("oauth");
        if (oauth == null) {
            oauth = new OAuthV2();
        }
        webView = new WebView(this);
        // The authorize page needs JavaScript to run its sign-in form.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AuthorizeClient(this));
        setContentView(webView);
        webView.loadUrl(WeiboManager.getInstance().tencentAuthorizeUrl());
    }

    /** Reads the redirect address's token values; true when it was the redirect address. */
    final boolean handleRedirect(String url) {
        String redirect = WeiboManager.getInstance().tencentRedirectUrl;
        // Returning false lets the WebView load every other address itself.
        if (url == null || !url.startsWith(redirect)) {
            return false;
        }
        // The token comes back in the URL fragment. Turning '#' into '?' lets getQueryParameter
        // read it: "R#access_token=abc&expires_in=60" becomes "R?access_token=abc&expires_in=60",
        // so the token is "abc".
        Uri uri = Uri.parse(url.replace('#', '?'));
        String token = uri.getQueryParameter("access_token");
        // Without a token, status is left as it was, but the session is still handed back with
        // code 2, so the caller must check the status.
        if (token != null && token.length() > 0) {
            oauth.setAccessToken(token);
            String expiresIn = uri.getQueryParameter("expires_in");
            // A missing expires_in is kept as "0".
            oauth.setExpiresIn(expiresIn == null ? "0" : expiresIn);
            oauth.setOpenid(uri.getQueryParameter("openid"));
            oauth.setStatus(0);
        }
        Intent data = new Intent();
        data.putExtra("oauth", oauth);
        setResult(2, data);
        finish();
        return true;
    }

    static final class AuthorizeClient extends WebViewClient {
        final OAuthV2AuthorizeWebView page;

        AuthorizeClient(OAuthV2AuthorizeWebView page) {
            this.page = page;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return page.handleRedirect(url);
        }
    }
}
