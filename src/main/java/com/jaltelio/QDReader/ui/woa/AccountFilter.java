/*
 * Builds completion strings from the adapter's account entries and the typed text. It also sizes
 * the nickname dropdown so that it shows only once "@" has been typed.
 */
package com.jaltelio.QDReader.ui.woa;

import android.widget.Filter;

import java.util.ArrayList;

final class AccountFilter extends Filter
{

	AccountFilter(AccountAdapter accountadapter)
	{
		adapter = accountadapter;
	}

	protected final android.widget.Filter.FilterResults performFiltering(CharSequence charsequence)
	{
		android.widget.Filter.FilterResults filterresults = new android.widget.Filter.FilterResults();
		filterresults.count = adapter.accounts.length;
		ArrayList arraylist = new ArrayList();
		String s = charsequence.toString();
		if (s.indexOf("@") >= 0)
		{
			String s1 = s.substring(s.indexOf("@"));
			String s2 = s.substring(0, s.indexOf("@"));
			for (int j = 0; j < adapter.accounts.length; j++)
						if (adapter.accounts[j].contains(s1))
						arraylist.add((new StringBuilder(String.valueOf(s2))).append(adapter.accounts[j]).toString());

		} else
		{
			for (int i = 0; i < adapter.accounts.length; i++)
				arraylist.add((new StringBuilder(String.valueOf(charsequence))).append(adapter.accounts[i]).toString());

		}
		filterresults.values = arraylist;
		return filterresults;
	}

	/**
	 * A height of 0 hides the dropdown when there is no "@"; otherwise it is 200. The adapter is
	 * notified on both paths.
	 */
	protected final void publishResults(CharSequence charsequence, android.widget.Filter.FilterResults filterresults)
	{
		if (charsequence != null && charsequence.toString().indexOf("@") >= 0)
		{
			adapter.activity.nicknameEdit.setDropDownHeight(200);
			adapter.notifyDataSetChanged();
		} else
		{
			adapter.activity.nicknameEdit.setDropDownHeight(0);
			adapter.notifyDataSetChanged();
		}
	}

	final AccountAdapter adapter;
}
