/*
 * Offers account completions under the nickname field. Each item is the text typed before "@"
 * followed by one stored account entry. AccountFilter, created lazily and reused, controls when
 * the dropdown is shown.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.jaltelio.QDReader_C90.R;

public final class AccountAdapter extends ArrayAdapter
{

	public AccountAdapter(LoginPopupwindowActivity loginpopupwindowactivity, Context context, String as[])
	{
		super(context, R.layout.login_dropdown, as);
		activity = loginpopupwindowactivity;
		accounts = as;
	}

	public final Filter getFilter()
	{
		if (filter == null)
			filter = new AccountFilter(this);
		return filter;
	}

	/**
	 * Reads the field's current text on every call rather than caching it. For input "bob@q" and
	 * entry "xyz" this returns "bobxyz". Without "@", it returns the typed text unchanged,
	 * whatever i is.
	 */
	public final Object getItem(int i)
	{
		String s = activity.nicknameEdit.getText().toString();
		if (s.indexOf("@") >= 0)
		{
			String s1 = s.substring(0, s.indexOf("@"));
			s = (new StringBuilder(String.valueOf(s1))).append(accounts[i]).toString();
		}
		return s;
	}

	final LoginPopupwindowActivity activity;
	String accounts[];
	AccountFilter filter;
}
