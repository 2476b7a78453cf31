/*
 * Builds the header above the ranking list: for each Group1 board it inflates a title, a more link
 * and a grid of that board's books. setData rebuilds titles, topIds and groupedBooks from the
 * JSON, then renderGroups recreates every block from them. Listeners read these fields back
 * through the static accessors. titles and topIds stay parallel by index, and view tags carry that
 * index.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.alipay.GridViewForScrollview;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public final class RankHeaderView
  extends LinearLayout
{
  private BaseActivity activity;
  private LinearLayout container;
  private int color1;
  private int color2;
  private int color3;
  private JSONArray data = null;
  /**
   * Maps a board title to its list of RankItemData, so boards that share a Name share whichever
   * list was written last.
   */
  private Map groupedBooks = new HashMap();
  private LayoutInflater inflater;
  /**
   * Board names and their TopId strings, where index i in each list belongs to board i.
   */
  private List titles = new ArrayList();
  private List topIds = new ArrayList();

  static BaseActivity getActivity(RankHeaderView view)
  {
    return view.activity;
  }

  static LayoutInflater getInflater(RankHeaderView view)
  {
    return view.inflater;
  }
  
  public RankHeaderView(Context paramContext)
  {
    super(paramContext);
    this.activity = ((BaseActivity)paramContext);
    this.inflater = LayoutInflater.from(this.activity);
    this.container = ((LinearLayout)this.inflater.inflate(R.layout.bookstore_paihang_main_header_view, null));
    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
    addView(this.container, new LinearLayout.LayoutParams(-1, -2));
    this.color1 = getResources().getColor(R.color.paihang_color_one);
    this.color2 = getResources().getColor(R.color.paihang_color_two);
    this.color3 = getResources().getColor(R.color.paihang_color_three);
  }

  static List getTitles(RankHeaderView view)
  {
    return view.titles;
  }

  static List getTopIds(RankHeaderView view)
  {
    return view.topIds;
  }

  static int getColor3(RankHeaderView view)
  {
    return view.color3;
  }

  static int getColor2(RankHeaderView view)
  {
    return view.color2;
  }

  static int getColor1(RankHeaderView view)
  {
    return view.color1;
  }
  
  public final void setData(JSONArray paramJSONArray)
  {
    // Expects a non-null array whose elements are objects carrying a Data array; a missing element
    // or Data array throws NullPointerException.
    this.data = paramJSONArray;
    // Both lists are cleared so a second call replaces the boards instead of appending to them.
    this.titles.clear();
    this.topIds.clear();
    for (int i = 0; i < this.data.length(); i++)
    {
      this.titles.add(this.data.optJSONObject(i).optString("Name"));
      this.topIds.add(this.data.optJSONObject(i).optString("TopId"));
    }
    this.groupedBooks.clear();
    for (int i = 0; i < this.data.length(); i++)
    {
      JSONArray books = this.data.optJSONObject(i).optJSONArray("Data");
      List list = new ArrayList();
      for (int j = 0; j < books.length(); j++)
      {
        RankItemData localRankItemData = new RankItemData(this, (byte) 0);
        localRankItemData.bookName = books.optJSONObject(j).optString("BookName");
        // Names longer than four characters are cut, so a six-character name keeps its first four
        // characters plus an ellipsis.
        if (localRankItemData.bookName.length() > 4) {
          localRankItemData.bookName = (localRankItemData.bookName.substring(0, 4) + "...");
        }
        localRankItemData.topId = books.optJSONObject(j).optString("BookId");
        // subtitle takes the same BookId value as topId.
        localRankItemData.subtitle = books.optJSONObject(j).optString("BookId");
        localRankItemData.count = books.optJSONObject(j).optString("Value");
        list.add(localRankItemData);
      }
      // Keyed by title, because renderGroups looks each list up the same way.
      this.groupedBooks.put((String)this.titles.get(i), list);
    }
    renderGroups();
  }
  
  private void renderGroups()
  {
    // Old blocks are removed first so that rendering again does not stack duplicates.
    this.container.removeAllViews();
    for (int i = 0; i < this.titles.size(); i++)
    {
      LinearLayout localLinearLayout = (LinearLayout)this.inflater.inflate(R.layout.paihang_headview_layout, null);
      TextView localTextView = (TextView)localLinearLayout.findViewById(R.id.group_title);
      TextView moreView = (TextView)localLinearLayout.findViewById(R.id.more);
      // The more link and the grid both carry the board index as their tag for their click
      // listeners.
      moreView.setTag(Integer.valueOf(i));
      moreView.setOnClickListener(new GroupMoreClickListener(this));
      GridViewForScrollview gridView = (GridViewForScrollview)localLinearLayout.findViewById(R.id.gridview);
      gridView.setTag(Integer.valueOf(i));
      gridView.setAdapter(new RankAdapter2(this, (List)this.groupedBooks.get(this.titles.get(i))));
      gridView.setOnItemClickListener(new RankItemClickListener(this, gridView));
      localTextView.setText((CharSequence)this.titles.get(i));
      this.container.addView(localLinearLayout);
    }
  }
}
