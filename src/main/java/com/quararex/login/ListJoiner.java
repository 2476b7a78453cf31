/*
 * Joins the string forms of a collection's items with a separator, skipping blank ones.
 */
package com.quararex.login;

import java.util.List;
import java.util.Set;

public final class ListJoiner {

	/**
	 * Returns "" for a null list; an element whose toString is blank after trim is skipped, e.g.
	 * ["a", " ", "b"] with "," gives "a,b"; a null element throws NullPointerException.
	 */
	public static String join(List list, String s) {
		StringBuffer buffer = new StringBuffer("");
		if (list == null)
			return buffer.toString();
		boolean flag = true;
		for (Object o : list) {
			if (o.toString() == null
					|| o.toString().trim().equals(""))
				continue;
			// flag stays true until the first kept item, so the separator goes only between kept
			// items.
			if (flag)
				flag = false;
			else
				buffer.append(s);
			buffer.append(o.toString());
		}
		return buffer.toString();
	}

	/**
	 * Same rules as the List version, with the order following the set's iterator.
	 */
	public static String join(Set set, String s) {
		StringBuffer buffer = new StringBuffer("");
		if (set == null)
			return buffer.toString();
		boolean flag = true;
		for (Object o : set) {
			if (o.toString() == null
					|| o.toString().trim().equals(""))
				continue;
			if (flag)
				flag = false;
			else
				buffer.append(s);
			buffer.append(o.toString());
		}
		return buffer.toString();
	}
}
