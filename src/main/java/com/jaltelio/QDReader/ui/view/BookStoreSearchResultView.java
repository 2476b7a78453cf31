/*
 * Shows book search results in a grouped list. loadSearchResults builds a request URL from
 * keyword, ranker and filter strings and sends it through HttpHelper, and handleResponse turns the
 * reply's Data object into rows. Rows live in displayedBooks, which starts with up to two entries
 * from pendingBooks and then gets one entry per ListSearchBooks item. refreshResults or
 * refreshList then hand these rows, with three group headers, to BookSearchAdapter. When the book
 * list comes back empty in loadMode 0, the top-searches list is fetched instead. pageIndex,
 * loadMode and loadMoreView drive paging through the list footer.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.model.BookResponse;
import com.jaltelio.QDReader.model.LabelPair;
import com.jaltelio.QDReader.ui.BookStoreSearchActivity;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BookStoreSearchResultView extends LinearLayout
{
  BookSearchAdapter adapter;
  ApiClient apiClient;
  public JsonResultCallback filterListener;
  public GroupListView listView;
  TextView loadMoreView;
  public JSONObject rankerItem;
  BookStoreSearchActivity activity;
  Handler handler;
  LayoutInflater inflater;
  LinearLayout loadingView;
  TextView emptyView;
  RelativeLayout rootView;
  LinearLayout sortLayout;
  public TextWatcher searchTextWatcher;
  String currentUrl;
  /**
   * Page number sent as p. bindLoadMoreView raises it by one, and while it is above 0 with a
   * footer bound, loadSearchResults shows the footer text instead of the full loading view.
   */
  int pageIndex;
  JSONArray searchBooksJson;	//**** Search books JSON
  public ArrayList groups;
  /**
   * 0 rebuilds the rows from pendingBooks on each reply and may fall back to hot words. 1 hides
   * the footer and appends the reply's books to the rows already shown.
   */
  int loadMode;
  JSONObject responseJson;
  // The Data part of the last search reply (its sort options, SearchFilterResult), for the sort view.
  public JSONObject searchInfo;
  BookStoreSearchSortView sortView;
  /**
   * Rows handed to the adapter. Once created, the same list object is cleared and refilled rather
   * than replaced.
   */
  ArrayList displayedBooks;
  public ArrayList searchResults;
  /**
   * Books placed ahead of the search results. buildDisplayList takes only the first two, and
   * appendPendingBooks inserts the rest.
   */
  public ArrayList pendingBooks;
  public JSONArray filterArray;

  public BookStoreSearchResultView(Context paramContext)
  {
    super(paramContext);
    this.searchResults = new ArrayList();
    this.pendingBooks = new ArrayList();
    this.filterArray = null;
    this.displayedBooks = null;
    this.pageIndex = 0;
    this.currentUrl = "";
    this.loadMode = 0;
    this.handler = new ListMessageHandler(this);
    this.searchTextWatcher = new SearchTextWatcher(this);
    this.activity = ((BookStoreSearchActivity)paramContext);
    this.inflater = LayoutInflater.from(this.activity);
    this.rootView = ((RelativeLayout)this.inflater.inflate(R.layout.bookstore_search_result_listview, null));
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
    addView(this.rootView, localLayoutParams);
    this.listView = ((GroupListView)this.rootView.findViewById(R.id.bookstore_search_list));
    this.emptyView = ((TextView)this.rootView.findViewById(R.id.txtEmpty));
    this.loadingView = ((LinearLayout)this.rootView.findViewById(R.id.bookstore_loading));
    this.sortLayout = ((LinearLayout)findViewById(R.id.sort_layout));
    View localView = this.inflater.inflate(R.layout.v5_filter_view_pop_text_item, this.listView, false);
    this.listView.addFooterView(localView);
    // The first load runs off the UI thread in LoadBooksRunnable.
    new Thread(new LoadBooksRunnable(this)).start();
  }

  /**
   * Builds the three group headers 001, 002 and 003, each title wrapping the current keyword in
   * curly quotes. They are rebuilt on every refresh, so the titles track keyword changes.
   */
  private void buildSearchGroups()
  {
    this.groups = new ArrayList();
    LabelPair localLabelPair1 = new LabelPair();
    localLabelPair1.label = "001";
    localLabelPair1.text = (this.activity.getString(R.string.bookstore_search_group_title_01) + "“" + this.activity.keyword + "”" + this.activity.getString(R.string.bookstore_search_group_title_01_suffix));
    this.groups.add(localLabelPair1);
    LabelPair localLabelPair2 = new LabelPair();
    localLabelPair2.label = "002";
    localLabelPair2.text = (this.activity.getString(R.string.bookstore_search_group_title_02) + "“" + this.activity.keyword + "”" + this.activity.getString(R.string.bookstore_search_group_title_01_suffix));
    this.groups.add(localLabelPair2);
    LabelPair localLabelPair3 = new LabelPair();
    localLabelPair3.label = "003";
    localLabelPair3.text = (this.activity.getString(R.string.bookstore_search_recommend) + "“" + this.activity.keyword + "”" + this.activity.getString(R.string.bookstore_search_recommend_suffix));
    this.groups.add(localLabelPair3);
  }

  /**
   * Builds the search URL from keyword, ranker and an extra filter string, then loads it with
   * RecommendLoadCallback. The filter string is appended raw, so it must carry its own leading
   * ampersand: for key abc, ranker 2, filter &a=1 and page 0, the URL ends
   * ?key=abc&ranker=2&a=1&p=0. Both strings must be non-null, since each case calls length().
   */
  public final void loadSearchResults(String paramString1, String paramString2, String paramString3, boolean paramBoolean)
  {
    if ((this.pageIndex > 0) && (this.loadMoreView != null))
    {
      this.loadMoreView.setVisibility(0);
      this.loadMoreView.setText(this.activity.getString(R.string.zengzaijiazai_qingshaohou));
      this.loadingView.setVisibility(8);
    }
    else
    {
      this.loadingView.setVisibility(0);
    }
    this.activity.keyword = paramString1;
    if (this.apiClient == null)
      this.apiClient = new ApiClient(this.activity);
    // Exactly one of these four branches matches, chosen by which of ranker and filter are empty.
    if ((paramString2.length() == 0) && (paramString3.length() > 0))
      this.currentUrl = (ApiUrls.SEARCH_BOOKS_RMT_URL + "?key=" + URLEncoder.encode(paramString1) + paramString3 + "&p=" + this.pageIndex);
    if ((paramString3.length() == 0) && (paramString2.length() > 0))
      this.currentUrl = (ApiUrls.SEARCH_BOOKS_RMT_URL + "?key=" + URLEncoder.encode(paramString1) + "&ranker=" + paramString2 + "&p=" + this.pageIndex);
    if ((paramString2.length() == 0) && (paramString3.length() == 0))
      this.currentUrl = (ApiUrls.SEARCH_BOOKS_RMT_URL + "?key=" + URLEncoder.encode(paramString1) + "&p=" + this.pageIndex);
    if ((paramString2.length() > 0) && (paramString3.length() > 0))
      this.currentUrl = (ApiUrls.SEARCH_BOOKS_RMT_URL + "?key=" + URLEncoder.encode(paramString1) + "&ranker=" + paramString2 + paramString3 + "&p=" + this.pageIndex);
    Logger.debug("搜索请求的URL===" + this.currentUrl);
    com.jaltelio.QDReader.dao.HttpHelper.load(this.currentUrl, new RecommendLoadCallback(this, paramBoolean), null);
  }

  /**
   * Re-binds the adapter with the current rows and freshly built groups, and does nothing while
   * displayedBooks is null.
   */
  static void refreshList(BookStoreSearchResultView searchResultView)
  {
    if (searchResultView.displayedBooks != null)
    {
      if (searchResultView.adapter == null)
        searchResultView.adapter = new BookSearchAdapter(searchResultView.activity, searchResultView);
      searchResultView.buildSearchGroups();
      searchResultView.adapter.setData(searchResultView.displayedBooks, searchResultView.groups);
      searchResultView.adapter.grouped = false;
      searchResultView.listView.setAdapter(searchResultView.adapter);
      searchResultView.adapter.notifyDataSetChanged();
    }
  }

  // Lets the helper classes of this view trigger a refresh
  static void triggerRefresh(BookStoreSearchResultView searchResultView)
  {
    searchResultView.refreshResults();
  }

  /**
   * Passes a non-empty book array to filterListener, then either asks for hot words or re-binds
   * the adapter with the current rows.
   */
  private void refreshResults()
  {
    if ((this.searchBooksJson != null) && (this.searchBooksJson.length() > 0) && (this.filterListener != null))
      this.filterListener.onResult(this.searchBooksJson);
    if (this.displayedBooks != null)
    {
      // A null array is treated as empty, so the hot-words check below can read its length.
      if (this.searchBooksJson == null)
        this.searchBooksJson = new JSONArray();
      // With no search books in loadMode 0, this shows the loading view and fetches the
      // top-searches list with HotWordsCallback instead of drawing rows.
      if ((this.searchBooksJson != null) && (this.searchBooksJson.length() == 0) && (this.loadMode == 0))
      {
        this.loadingView.setVisibility(0);
        if (this.apiClient == null)
          this.apiClient = new ApiClient(this.activity);
        com.jaltelio.QDReader.dao.HttpHelper.load(ApiUrls.SEARCH_TOPS_URL + "?t=0", new HotWordsCallback(this), null);
      }
      else
      {
        buildSearchGroups();
        if (this.adapter == null)
          this.adapter = new BookSearchAdapter(this.activity, this);
        this.adapter.setData(this.displayedBooks, this.groups);
        this.adapter.grouped = false;
        this.listView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
      }
    }
  }

  public final void setKeyword(String paramString)
  {
    this.activity.keyword = paramString;
    // Results are shown only for a non-empty keyword and a source other than booklibrary. The
    // search task starts regardless, even for an empty keyword.
    if ((this.activity.keyword != null) && (this.activity.keyword.length() > 0) && (!"booklibrary".equals(this.activity.searchSource)))
      this.activity.showSearchResults();
    searchAsync(this.activity.keyword);
    // An empty keyword empties both lists in place and switches back to the history view. A null
    // keyword skips this.
    if ((this.activity.keyword != null) && (this.activity.keyword.length() == 0))
    {
      if (this.displayedBooks != null)
        this.displayedBooks.clear();
      if (this.pendingBooks != null)
        this.pendingBooks.clear();
      if (this.adapter != null)
        this.adapter.notifyDataSetChanged();
      this.activity.showHistoryView();
    }
  }

  static String networkErrorTextOf(BookStoreSearchResultView searchResultView)
  {
    return searchResultView.getNetworkErrorText();
  }

  private String getNetworkErrorText()
  {
    return this.activity.getString(R.string.jiazai_shibai_jianchawangluo);
  }

  /**
   * Inserts pendingBooks from index 2 onward into displayedBooks at position 2, pushing later rows
   * down: displayed [A, B, X] with pending [A, B, C, D] becomes [A, B, C, D, X]. Nothing happens
   * when no rows are shown or there are two or fewer pending books. ArrayList.add at index 2
   * throws if displayedBooks holds fewer than two rows.
   */
  public final void appendPendingBooks()
  {
    if ((this.displayedBooks == null) || ((this.displayedBooks != null) && (this.displayedBooks.size() == 0)))
      return;
    if (this.pendingBooks.size() > 2)
    {
      int i = 2;
      for (int j = 2; j < this.pendingBooks.size(); j++)
      {
        this.displayedBooks.add(i, (BookResponse)this.pendingBooks.get(j));
        i++;
      }
      if (this.adapter != null)
        this.adapter.notifyDataSetChanged();
    }
  }

  /**
   * Keeps the footer's text view for progress text, then requests the next page with empty ranker
   * and filter strings.
   */
  public final void bindLoadMoreView(View paramView)
  {
    this.loadMoreView = ((TextView)paramView);
    this.pageIndex = (1 + this.pageIndex);
    loadSearchResults(this.activity.keyword, "", "", true);
  }

  /** A chapter of a listed book finished downloading: the rows redraw with its new state. */
  public final void onChapterComplete(int bookId)
  {
    if (this.adapter != null)
      this.adapter.notifyDataSetChanged();
  }

  /**
   * Gathers the message field of each shown row into a set, so duplicates collapse. Returns null,
   * not an empty set, when there are no rows.
   */
  public final Set getBookIds()
  {
    if (this.displayedBooks == null)
      return null;
    if ((this.displayedBooks != null) && (this.displayedBooks.size() == 0))
      return null;
    HashSet localHashSet = new HashSet();
    for (int i = 0; i < this.displayedBooks.size(); i++)
      localHashSet.add(((BookResponse)this.displayedBooks.get(i)).message);
    return localHashSet;
  }

  public final void searchAsync(String paramString)
  {
    // The search for the keyword runs on a new FilterTask thread, so this returns at once.
    new Thread(new FilterTask(this, paramString)).start();
  }

  public final void showSortLayout()
  {
    this.sortLayout.setVisibility(View.VISIBLE);
  }

  public final void hideSortLayout()
  {
    this.sortLayout.setVisibility(View.GONE);
  }


  public final JSONArray getFilterArray()
  {
    return this.filterArray;
  }

  /**
   * Refills displayedBooks with at most the first two given books. With three or more, the second
   * is marked code 1; with exactly two, it keeps its code. Null or empty input leaves the list
   * empty.
   */
  private void buildDisplayList(ArrayList paramArrayList)
  {
    if (this.displayedBooks == null)
      this.displayedBooks = new ArrayList();
    this.displayedBooks.clear();
    if ((paramArrayList == null) || ((paramArrayList != null) && (paramArrayList.size() == 0)))
      return;
    if (paramArrayList.size() == 1)
      this.displayedBooks.add(0, (BookResponse)paramArrayList.get(0));
    if (paramArrayList.size() == 2)
    {
      this.displayedBooks.add(0, (BookResponse)paramArrayList.get(0));
      this.displayedBooks.add(1, (BookResponse)paramArrayList.get(1));
    }
    if (paramArrayList.size() > 2)
    {
      this.displayedBooks.add(0, (BookResponse)paramArrayList.get(0));
      BookResponse localBookResponse = (BookResponse)paramArrayList.get(1);
      localBookResponse.code = 1;
      this.displayedBooks.add(1, localBookResponse);
    }
  }

  // Collects all non-ranker filters into filterArray and returns the last ranker entry
  private JSONObject filterOutRanker(JSONArray paramJSONArray)
  {
    JSONObject localJSONObject1 = null;
    if ((paramJSONArray != null) && (paramJSONArray.length() > 0))
    {
      int i = 0;
      int j = 0;
      while (i < paramJSONArray.length())
      {
        JSONObject localJSONObject2 = paramJSONArray.optJSONObject(i);
        // Each call writes filterArray from index 0 without clearing it, so entries past this
        // call's count remain from earlier calls. A later ranker entry replaces an earlier one.
        if (!localJSONObject2.optString("ParaName").equals("ranker"))
          try
          {
            if (this.filterArray == null)
              this.filterArray = new JSONArray();
            this.filterArray.put(j, localJSONObject2);
            j++;
          }
          catch (JSONException localJSONException)
          {
            localJSONException.printStackTrace();
          }
        else
          localJSONObject1 = localJSONObject2;
        i++;
      }
    }
    return localJSONObject1;
  }

  /**
   * Creates the sort view and adds it to sortLayout only on first use. Later calls just refresh
   * its selection before showing the layout.
   */
  public final void showSortView()
  {
    if (this.sortView == null)
    {
      this.sortView = new BookStoreSearchSortView(this.activity);
      LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
      this.sortLayout.addView(this.sortView , localLayoutParams);
    }
    this.sortView.refreshSelection();
    this.sortLayout.setVisibility(View.VISIBLE);
  }

  public final void setSelectedIndex(int index)
  {
    // Before an adapter exists, the index is dropped, not stored for later.
    if (this.adapter != null)
      this.adapter.selectedIndex = index;
  }

  /**
   * Copies entries from list into displayedBooks with code reset to 0, counting by
   * pendingBooks.size(), so list must hold at least that many entries. The BookResponse objects
   * are shared, not copied.
   */
  static void copyBooksToDisplay(BookStoreSearchResultView searchResultView, ArrayList list)
  {
    if (searchResultView.displayedBooks == null)
      searchResultView.displayedBooks = new ArrayList();
    searchResultView.displayedBooks.clear();
    if ((searchResultView.pendingBooks == null) || ((searchResultView.pendingBooks != null) && (searchResultView.pendingBooks.size() <= 0)))
      return;
    for (int i = 0; i < searchResultView.pendingBooks.size(); i++)
    {
      BookResponse localBookResponse = (BookResponse)list.get(i);
      localBookResponse.code = 0;
      searchResultView.displayedBooks.add(localBookResponse);
    }
  }

  static void setDisplayedBooks(BookStoreSearchResultView searchResultView, ArrayList array)
  {
    searchResultView.buildDisplayList(array);
  }
  
  
  /**
   * Parses responseJson, the reply stored before this runs. A missing Data object throws
   * JSONException, which the catch below only prints.
   */
  static void handleResponse(BookStoreSearchResultView search)
  {
    // In loadMode 1, loadMoreView must already be set, or this throws outside the try.
    if (search.loadMode == 1)
      search.loadMoreView.setVisibility(8);
    try
    {
      if (search.responseJson == null)
      {
        Toast.makeText(search.activity, search.getNetworkErrorText(), 1).show();
        return;
      }
      JSONObject localJSONObject1 = search.responseJson.getJSONObject("Data");
      search.searchInfo = localJSONObject1;
      // A loadMode 0 reply restarts the rows from pendingBooks.
      if (search.loadMode == 0)
        search.buildDisplayList(search.pendingBooks);
      if ((localJSONObject1 != null) && (localJSONObject1.has("ListSearchBooks")))
      {
        search.searchBooksJson = localJSONObject1.optJSONArray("ListSearchBooks");
        // An empty book list goes straight to refreshResults, which may fetch hot words, and skips
        // FilterInfo parsing.
        if ((search.searchBooksJson == null) || (search.searchBooksJson.length() <= 0))
        {
          search.refreshResults();
          return;
        }
        Logger.debug("ListSearchBooks==" + search.searchBooksJson);
        for (int i = 0; i < search.searchBooksJson.length(); i++)
        {
          JSONObject localJSONObject3 = search.searchBooksJson.optJSONObject(i);
          BookResponse localBookResponse = new BookResponse();
          localBookResponse.json = localJSONObject3;
          localBookResponse.message = "002";
          // Only the last item of a reply with ten or more books gets code 0. With 10 items,
          // indices 0 to 8 get 1 and index 9 gets 0, while a 9-item reply marks all of them 1.
          if ((search.searchBooksJson.length() >= 10) && (i == -1 + search.searchBooksJson.length()))
            localBookResponse.code = 0;
          else
            localBookResponse.code = 1;
          localBookResponse.totalCount = 1;
          search.displayedBooks.add(localBookResponse);
        }
      }
      
      if ((localJSONObject1 != null) && (localJSONObject1.has("FilterInfo")))
      {
        JSONArray localJSONArray = localJSONObject1.optJSONArray("FilterInfo");
        search.rankerItem = search.filterOutRanker(localJSONArray);
        Logger.debug("filterInfoJson==" + search.filterArray);
      }
      
      // An appended page only needs a redraw of the existing adapter. Otherwise the rows and
      // groups are re-bound.
      if ((search.loadMode == 1) && (search.adapter != null))
        search.adapter.notifyDataSetChanged();
      else
        search.refreshResults();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    
  }
  
}
