/*
 * Feeds a gallery with one image view per URL in the detail manager's image list. Count and items
 * are read from that list on every call, so the adapter follows the list with no copy of its own.
 * Each row inflates the gallery layout once and stores the view in its own tag. On reuse the view
 * is fetched back from the tag before the URL is handed to the manager's image loader.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaltelio.QDReader_C90.R;

final class DetailGalleryAdapter
  extends BaseAdapter
{
  final GameDetailViewManage manager;

  private DetailGalleryAdapter(GameDetailViewManage manager)
  {
    this.manager = manager;
  }

  // The byte argument only tells this constructor apart; it is not used.
  DetailGalleryAdapter(GameDetailViewManage manager, byte ignored)
  {
    this(manager);
  }
  
  @Override
  public final int getCount()
  {
    return GameDetailViewManage.getImageList(this.manager).size();
  }
  
  @Override
  public final Object getItem(int position)
  {
    return GameDetailViewManage.getImageList(this.manager).get(position);
  }
  
  @Override
  public final long getItemId(int position)
  {
    // The id is simply the position, so ids change whenever the image list is reordered.
    return position;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View itemView;
    // A recycled view is its own tag, so reuse returns the same view, and the loader call below
    // runs for both new and reused rows so the image always matches the current position.
    if (convertView == null)
    {
      itemView = this.manager.inflater.inflate(R.layout.game_detail_gallery_img, parent, false);
      itemView.setTag(itemView);
    }
    else
    {
      itemView = (View)convertView.getTag();
    }
    ImageView imageView = (ImageView)itemView.findViewById(R.id.galleryImg);
    GameDetailViewManage.getImageLoader(this.manager).loadImage((String)GameDetailViewManage.getImageList(this.manager).get(position), imageView);
    return itemView;
  }
}
