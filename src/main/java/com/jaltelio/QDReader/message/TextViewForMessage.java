/*
 * Displays chat message text with inline emoji images and, optionally, spans on http links and
 * digit runs. Both setters wrap the string in a SpannableString and put image spans over "[fn=N]"
 * tags. setMessageTextWithLinks then adds link spans and number spans before calling setText. A
 * null message leaves the current text unchanged, and getListener exposes the stored callback to
 * other package classes.
 */
package com.jaltelio.QDReader.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.view.EmojiGridAdapter;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewForMessage extends TextView {

	private MsgCallback listener = null;

	public TextViewForMessage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TextViewForMessage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewForMessage(Context context) {
		super(context);
	}

	public final void setListener(MsgCallback listener) {
		this.listener = listener;
	}

	public final void setMessageTextWithLinks(String message, boolean isAtUrl) {
		if (message == null)
			return;

		SpannableString ss = new SpannableString(message);

		applyEmojis(ss);
		applyLinks(ss, isAtUrl);
		applyNumberLinks(ss, isAtUrl);

		super.setText(ss);
	}

	public final void setMessageText(String message) {
		if (message == null)
			return;

		SpannableString ss = new SpannableString(message);

		applyEmojis(ss);

		super.setText(ss);
	}

	/**
	 * Index 0 maps to "[fn=1]", so applyEmojis checks tags "[fn=1]" through "[fn=60]"; the closing
	 * bracket keeps "[fn=1]" from matching inside "[fn=12]".
	 */
	private static String emojiTag(int i) {
		String s = "[fn=" + (i + 1) + "]";

		return s;
	}
	
	/**
	 * Each occurrence of a tag gets its own drawable, sized to the text size and offset 3 px down;
	 * at text size 30 the bounds are (0,3,30,35). The span covers the whole tag, so the image is
	 * drawn in place of the tag text. Searching again from startPos + 1 moves past the current
	 * occurrence.
	 */
	private void applyEmojis(final SpannableString ss) {
		String s = ss.toString();
		int emojiSize = (int) getPaint().getTextSize();

		for (int i = 0; i < 60; i++) {
			if (s.contains(emojiTag(i))) {
				int startPos = s.indexOf(emojiTag(i));

				do {
					Bitmap bmpInput = EmojiGridAdapter.loadEmojiBitmap(
							getContext(), i + 1);

					Drawable mEmojiDrawable = new BitmapDrawable(bmpInput);
					mEmojiDrawable.setBounds(0, 3, emojiSize, emojiSize + 5);

					EmojiImageSpan emojiSpan = new EmojiImageSpan(
							mEmojiDrawable);

					ss.setSpan(emojiSpan, startPos, startPos
							+ emojiTag(i).length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

					int nextStartPos = s.indexOf(emojiTag(i), startPos + 1);
					startPos = nextStartPos;

				} while (startPos != -1);
			}
		}
	}

	private void applyLinks(final SpannableString ss, boolean isAtUrl) {
		ArrayList<String> links = new ArrayList<String>();

		String s = ss.toString();

		Pattern pattern = Pattern
				.compile("\\(?\\b(http://)[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]");

		Matcher matcher = pattern.matcher(s);

		while (matcher.find()) {
			String match = matcher.group();

			if (match.startsWith("(") && match.endsWith(")")) {
				match = match.substring(1, match.length() - 1);
			}

			links.add(match);
		}

		if (links.size() > 0 && isAtUrl) {
			setMovementMethod(LinkMovementMethod.getInstance());
		}

		for (String link : links) {
			int startPos = s.indexOf(link);
			MessageLinkSpan span = new MessageLinkSpan(this, link);

			ss.setSpan(span, startPos, startPos + link.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Collects digit runs of 3 to 16 characters, then visits every occurrence of each run,
	 * including occurrences inside longer text, and spans those that pass the neighbour checks.
	 * isAtSpan only controls whether LinkMovementMethod is set.
	 */
	private void applyNumberLinks(final SpannableString ss, boolean isAtSpan) {
		ArrayList<String> links = new ArrayList<String>();

		String s = ss.toString();

		Pattern pattern = Pattern.compile("\\d+");

		Matcher matcher = pattern.matcher(s);

		while (matcher.find()) {
			String match = matcher.group();
			if (match.length() > 16 || match.length() < 3)
				continue;

			links.add(match);
		}

		if (links.size() > 0 && isAtSpan) {
			setMovementMethod(LinkMovementMethod.getInstance());
		}

		for (String link : links) {

			int startPos = s.indexOf(link);

			do {
				// a match only gets a span if neither neighbour still parses
				// as part of the number
				boolean doChange = true;
				boolean startEmpty = true;

				// Integer.parseInt tests the neighbours: the right check parses the run plus the
				// next char, the left check the previous char plus the run. In "tel 5551234." both
				// "5551234." and " 5551234" fail, so the run gets a span. A substring past the end
				// throws and is caught, and parseInt accepts a sign, so a leading '-' or '+'
				// blocks the span.
				if (startPos == 0) {
					try {
						Integer.parseInt(s.substring(startPos,
								startPos + link.length() + 1));
						doChange = false;
					} catch (Exception e) {
					}

				} else {
					try {
						Integer.parseInt(s.substring(startPos, startPos
								+ link.length() + 1));
						doChange = false;
					} catch (Exception e) {
					}

					try {
						Integer.parseInt(s.substring(startPos - 1,
								startPos + link.length()));
						startEmpty = false;
					} catch (Exception e) {
					}
				}

				if (startEmpty && doChange) {
					MessagePhoneSpan span = new MessagePhoneSpan(this, link);

					ss.setSpan(span, startPos, startPos + link.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				// Resumes one character after the current start, so overlapping occurrences are
				// visited too.
				int nextStartPos = s.indexOf(link, startPos + 1);
				startPos = nextStartPos;
				
			} while (startPos != -1);
		}
	}

	/**
	 * Returns the callback set by setListener, or null if none was set.
	 */
	static MsgCallback getListener(TextViewForMessage o) {
		return o.listener;
	}
}
