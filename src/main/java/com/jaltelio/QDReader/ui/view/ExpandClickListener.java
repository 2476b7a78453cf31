/*
 * Expands or collapses the itemContainer of one row in a BookSearchAdapter list. The adapter's
 * anchorIndex and header layout record which row is open, so opening another row first collapses
 * the one recorded. animateLayout is called with true on a container that is shown and with false
 * on one being opened.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.ui.SlideAnimationHelper;

final class ExpandClickListener implements View.OnClickListener {
  private final ShelfCategoryViewHolder holder;
  final BookSearchAdapter outer;
  private final int position;
  
  ExpandClickListener(final BookSearchAdapter outer,
      final ShelfCategoryViewHolder holder, final int position) {
    this.outer = outer;
    this.holder = holder;
    this.position = position;
  }

  @Override
  public final void onClick(View paramView) {
    // Collapsing resets anchorIndex to -1 and clears the header, so the next open finds nothing to
    // close.
    if (this.holder.itemContainer.isShown()) {
      this.outer.anchorIndex = -1;
      BookSearchAdapter.setHeaderLayout(this.outer, null);
      SlideAnimationHelper.animateLayout(this.holder.itemContainer, true);
    } else {
      // close the previously opened item before opening this one
      if ((this.outer.anchorIndex != -1)
          && (BookSearchAdapter.getHeaderLayout(this.outer) != null)) {
        SlideAnimationHelper.animateLayout(BookSearchAdapter.getHeaderLayout(this.outer), true);
      }
      // Records this row so that a later click on a different row can collapse it.
      this.outer.anchorIndex = this.position;
      BookSearchAdapter.setHeaderLayout(this.outer, this.holder.itemContainer);
      SlideAnimationHelper.animateLayout(this.holder.itemContainer, false);
    }
  }
}
