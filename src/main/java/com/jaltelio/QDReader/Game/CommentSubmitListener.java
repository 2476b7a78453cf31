/*
 * Guards comment submission on the detail view: a click reads the edit field and either shows a
 * toast or passes the text to GameDetailViewManage.submitComment.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

final class CommentSubmitListener implements View.OnClickListener {

	final GameDetailViewManage manage;
	private final EditText commentEdit;
	
	CommentSubmitListener(GameDetailViewManage m, EditText editText){
		
		manage = m;
		commentEdit = editText;
	}
	
	@Override
	public final void onClick(View v) {
		// Only the exact empty string is rejected, so text made only of spaces still goes on to
		// submission.
		if (commentEdit.getText ().toString ().equals ("")){
			
			Toast.makeText (GameDetailViewManage.getContext(manage), 
				GameDetailViewManage.getContext(manage).getString (R.string.pinglun_bunengweikong),
					5000).show ();
		}else{
			
			GameDetailViewManage.submitComment(manage, commentEdit.getText().toString());
		}
	}
}
