/*
 * List adapter that shows the comments held by a GameDetailViewManage, one row for each
 * GameComment with its nick name and comment text. The row count and each row's text are read from
 * the manage's comment list on every call. Callers change that list and then call refresh to
 * redraw the rows.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.download.GameComment;
import com.jaltelio.QDReader_C90.R;

final class GameDetailCommentAdapter extends BaseAdapter {
	final GameDetailViewManage manage;

	private GameDetailCommentAdapter(GameDetailViewManage gamedetailviewmanage) {
		this.manage = gamedetailviewmanage;
	}

	// Package-visible entry point for creating the adapter outside this class.
	GameDetailCommentAdapter(GameDetailViewManage gamedetailviewmanage, byte unused) {
		this(gamedetailviewmanage);
	}

	@Override
	public final int getCount() {
		return GameDetailViewManage.getCommentList(manage).size();
	}

	@Override
	public final Object getItem(int i) {
		// Returns the boxed position rather than the comment; row data is read from the comment
		// list in getView.
		return Integer.valueOf(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	public final void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {

		if (view == null) {
			view = manage.inflater.inflate(
					R.layout.game_commentdetail_listitem, viewgroup, false);
			// The tag holds the row view itself, so a recycled row gets back the same view in the
			// else branch.
			view.setTag(view);
		} else {
			view = (View) view.getTag();
		}
		((TextView) view.findViewById(R.id.nickName)).setText(((GameComment) GameDetailViewManage.getCommentList(manage)
				.get(i)).getNickName());

		((TextView) view.findViewById(R.id.commentText)).setText(((GameComment) GameDetailViewManage
				.getCommentList(manage).get(i)).getCommentText());

		return view;

	}

}
