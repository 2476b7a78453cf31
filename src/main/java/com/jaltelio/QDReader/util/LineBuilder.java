package com.jaltelio.QDReader.util;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the XHTML texts of an epub chapter into its paragraphs: one text element per block
 * (p, div, h1-h6, li, br) with the markup stripped and entities decoded, and one image element
 * per img tag, in document order.
 */
public final class LineBuilder {
	private static final Pattern BODY = Pattern.compile("<body[^>]*>(.*)</body>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern TOKEN = Pattern.compile(
			"<img[^>]*?src\\s*=\\s*[\"']([^\"']+)[\"'][^>]*>|<image[^>]*?href\\s*=\\s*[\"']([^\"']+)[\"'][^>]*>"
			+ "|</?(?:p|div|h[1-6]|li|tr|blockquote)\\b[^>]*>|<br\\s*/?>",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern ENTITY = Pattern.compile("&(#x?[0-9a-fA-F]+|[a-zA-Z]+);");

	public static ArrayList build(ArrayList htmlTexts) {
		ArrayList paragraphs = new ArrayList();
		for (Object o : htmlTexts) {
			if (o == null) {
				continue;
			}
			String html = o.toString();
			Matcher body = BODY.matcher(html);
			if (body.find()) {
				html = body.group(1);
			}
			Matcher m = TOKEN.matcher(html);
			int last = 0;
			while (m.find()) {
				addText(paragraphs, html.substring(last, m.start()));
				String src = m.group(1) != null ? m.group(1) : m.group(2);
				if (src != null) {
					paragraphs.add(new TextElement(1, "", src, 0, 0, 0, 0, 0));
				}
				last = m.end();
			}
			addText(paragraphs, html.substring(last));
		}
		return paragraphs;
	}

	private static void addText(ArrayList paragraphs, String fragment) {
		String text = decode(fragment.replaceAll("<[^>]*>", "")).replaceAll("[\\s\\u3000]+", " ").trim();
		if (text.length() > 0) {
			paragraphs.add(new TextElement(0, text, "", 0, 0, 0, 0, 0));
		}
	}

	private static String decode(String s) {
		Matcher m = ENTITY.matcher(s);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String e = m.group(1);
			String r;
			if (e.startsWith("#x") || e.startsWith("#X")) {
				r = String.valueOf((char) Integer.parseInt(e.substring(2), 16));
			} else if (e.startsWith("#")) {
				r = String.valueOf((char) Integer.parseInt(e.substring(1)));
			} else if (e.equals("amp")) {
				r = "&";
			} else if (e.equals("lt")) {
				r = "<";
			} else if (e.equals("gt")) {
				r = ">";
			} else if (e.equals("quot")) {
				r = "\"";
			} else if (e.equals("apos")) {
				r = "'";
			} else if (e.equals("nbsp")) {
				r = " ";
			} else {
				r = m.group(0);
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(r));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
