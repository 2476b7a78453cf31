package com.jaltelio.QDReader.ui.v3;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class FaceImageGetter implements Html.ImageGetter
{
	final BookForumCommentDetail detail;

	FaceImageGetter(final BookForumCommentDetail detail)
	{
		this.detail = detail;
	}

	@Override
	public final Drawable getDrawable(final String source)
	{
		// Maps a face code to the drawable "newface_" + source. A code with no matching drawable
		// gives id 0, and then no drawable is returned.
		final int resId = this.detail.getResources().getIdentifier(new StringBuilder("newface_").append(source).toString(), "drawable",
				"com.jaltelio.QDReader");
		if (resId == 0)
		{
			return null;
		}
		final Drawable d = this.detail.getResources().getDrawable(resId);
		// Html draws nothing for a drawable without bounds, so the bounds are set to its natural
		// size.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		return d;
	}
}
