/*
 * Action callback for the add-to-shelf flow. On set, it looks up the stored book record and marks
 * the related book as opened. On cancel, it turns the shelf button into a disabled "already on
 * shelf" state.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.ui.ActionCallback;
import com.jaltelio.QDReader_C90.R;

final class ShelfButtonCallback implements ActionCallback
{

    ShelfButtonCallback(ShowBookHeaderView showbookheaderview)
    {
        super();
        owner = showbookheaderview;
    }

    @Override
    public final void onSet()
    {
        // downloadInfo is fetched for the current book and user only when still null, and is then
        // kept on the owner.
        if(owner.downloadInfo == null)
            owner.downloadInfo = BookDao.getBook(owner.activity.bookId, owner.qdUserId);
        if(owner.downloadInfo != null)
        {
            // The book passed on is looked up by the record's positionThree value, not by the
            // current book id.
            BookManager.markBookOpened(BookDao.getBook(owner.downloadInfo.positionThree, owner.activity.app.getQdUserId()), owner.activity);
        }
    }

    @Override
    public final void onCancel()
    {
        // The text, the color and both the clickable and enabled flags change together, so the
        // button looks disabled and also acts disabled.
        owner.addShelfButton.setText(owner.activity.getString(R.string.yijiaru_shujia));
        owner.addShelfButton.setTextColor(owner.activity.getResources().getColor(R.color.blue_btn_disable));
        owner.addShelfButton.setClickable(false);
        owner.addShelfButton.setEnabled(false);
    }

    final ShowBookHeaderView owner;
}
