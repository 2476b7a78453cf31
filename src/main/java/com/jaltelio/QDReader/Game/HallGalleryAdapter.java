/*
 * Feeds the game hall banner gallery from the manager's item list and loads each game's image URL
 * into a view sized to the screen. Items are returned as their positions rather than as the game
 * objects. Views are reused by storing each inflated view in its own tag.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.Game.download.GameInfo;
import com.jaltelio.QDReader_C90.R;

final class HallGalleryAdapter
  extends BaseAdapter
{
  final GameHallViewManage manager;

  private HallGalleryAdapter(GameHallViewManage manager)
  {
    this.manager = manager;
  }

  // The byte argument only tells this constructor apart; it is not used.
  HallGalleryAdapter(GameHallViewManage manager, byte ignored)
  {
    this(manager);
  }
  
  @Override
  public final int getCount()
  {
    return GameHallViewManage.getItems(this.manager).size();
  }
  
  @Override
  public final Object getItem(int position)
  {
    // Callers get a boxed position, and the game at that position is looked up in the manager's
    // list.
    return Integer.valueOf(position);
  }
  
  @Override
  public final long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View itemView;
    if (convertView == null)
    {
      itemView = GameHallViewManage.getInflater(this.manager).inflate(R.layout.game_index_galleryitem, parent, false);
      itemView.setTag(itemView);
    }
    else
    {
      itemView = (View)convertView.getTag();
    }
    // Banner spans the screen width with a height of 33/86 of it
    int width = ((GameBaseActivity)GameHallViewManage.getContext(this.manager)).screenWidth;
    // Integer math truncates: a width of 1080 gives 1080*33 = 35640, and 35640/86 = 414.
    int height = width * 33 / 86;
    ImageView imageView = (ImageView)itemView.findViewById(R.id.galleryImg);
    imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    GameHallViewManage.getImageLoader(this.manager).loadImage(((GameInfo)GameHallViewManage.getItems(this.manager).get(position)).getImageUrl(), imageView);
    return itemView;
  }
}
