/*
 * Wraps a call to the owner sort view's refreshSelection as a Runnable.
 */
package com.jaltelio.QDReader.ui.view;

final class SortViewRunnable implements Runnable 
{
    SortViewRunnable( BookStoreSearchSortView searchSortView )
    {
    	owner = searchSortView;
    }

    public void run()
    {
        owner.refreshSelection();
    }
    
    BookStoreSearchSortView owner;
}
