/*
 * Client for the book service. Each method first checks connectivity through HttpHelper, then
 * builds either a GET URL from ApiUrls with query parameters or a form list for a POST, sends it
 * through HttpHelper and parses the body with org.json. Request failures are logged and turned
 * into a neutral result (null, false, -1 or 0) instead of being thrown; only the parse methods and
 * toBookEntity let JSONException out. The json field links two groups of methods:
 * fetchChapterList, fetchChapterListByTime and getChapterTime store their reply there, and
 * toBookEntity, parseChapters, parseVolumes and parseUnits read it, so a fetch must come first.
 * downloadFile and downloadCover stream response bodies into the application's chapter and cover
 * directories.
 */
package com.jaltelio.QDReader.analytics;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.ChapterUnit;
import com.jaltelio.QDReader.model.VolumeInfo;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.AssetReader;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.util.TimeFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls that set and then read json must run in sequence on one instance, since each fetch
 * replaces the field.
 */
public final class BookApi {

	/**
	 * Book id used by the methods that take no id argument. The one-argument constructor leaves it
	 * 0, so those methods send BookId=0 unless this public field is assigned.
	 */
	public int bookId;
	public BaseApplication application;
	/**
	 * Reply of the last fetch whose parse succeeded. It is null until then, and it keeps the
	 * previous reply when a later fetch fails before its parse completes.
	 */
	JSONObject json;

	public BookApi(BaseApplication application, int bookId) {
		this.bookId = bookId;
		this.application = application;
	}

	/**
	 * For callers that use only the methods taking explicit ids; bookId stays 0.
	 */
	public BookApi(BaseApplication application) {
		this.application = application;
	}

	/**
	 * 获取章节列表
	 * 
	 * @param bookId
	 * @param type
	 * @return
	 */
	public final JSONObject getChapterList(int bookId, int type) {
		JSONObject jsonObj = null;
		// Each network method returns null, or its default, when offline, on exceptions, and here
		// when the reply is null.
		if (HttpHelper.isNetworkAvailable(application)) {
			// The bookId parameter shadows the field, so the URL carries the argument; for
			// example, 42 and 1 give ?BookId=42&Type=1.
			String strURL = ApiUrls.bookChapterUrl + "?BookId=" + bookId + "&Type=" + type;
			try {
				String result = HttpHelper.getString(application, strURL);
				if (result != null) {
					jsonObj = new JSONObject(result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return jsonObj;
	}

	/**
	 * 章节批量购买
	 * 
	 * @param chapterId
	 * @param type
	 * @return
	 */
	public final JSONObject postChapterBatch(int chapterId, int type, int forward, String chapterList) {
		JSONObject jsonObj = null;
		if (HttpHelper.isNetworkAvailable(application)) {
			String formURL = ApiUrls.chapterBatchUrl;
			try {
				List<NameValuePair> list = new ArrayList<NameValuePair>();

				NameValuePair nameValuePair;
				// bookId here is the field, not an argument; chapterId, type and forward are sent
				// as decimal text.
				nameValuePair = new BasicNameValuePair("bookId", String.valueOf(bookId));
				list.add(nameValuePair);

				nameValuePair = new BasicNameValuePair("chapterid", String.valueOf(chapterId));
				list.add(nameValuePair);

				nameValuePair = new BasicNameValuePair("type", String.valueOf(type));
				list.add(nameValuePair);

				nameValuePair = new BasicNameValuePair("forward", String.valueOf(forward));
				list.add(nameValuePair);

				// chapterList is sent as given, with no check for null or format.
				nameValuePair = new BasicNameValuePair("ChapterList", chapterList);
				list.add(nameValuePair);

				String result = HttpHelper.post(application, formURL, list);
				// The reply is parsed without a null check, so a missing body ends in the catch
				// and returns null.
				jsonObj = new JSONObject(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return jsonObj;
	}

	/**
	 * 购买接口
	 * 
	 * @param unitIds
	 *            章节ID
	 * @param buyType
	 *            购买类型
	 * @param consumeType
	 *            消费类型
	 * @return
	 */
	public final JSONObject buyUnits(String unitIds, int buyType, int consumeType) {
		JSONObject jsonObj = null;
		if (HttpHelper.isNetworkAvailable(application)) {
			String formURL = ApiUrls.unitBuyUrl;
			try {
				List<NameValuePair> list = new ArrayList<NameValuePair>();

				NameValuePair nameValuePair;
				nameValuePair = new BasicNameValuePair("bookId", String.valueOf(bookId));
				list.add(nameValuePair);

				// String.valueOf on a String returns it unchanged, and a null unitIds becomes the
				// text null.
				nameValuePair = new BasicNameValuePair("unitids", String.valueOf(unitIds));
				list.add(nameValuePair);

				nameValuePair = new BasicNameValuePair("buytype", String.valueOf(buyType));
				list.add(nameValuePair);

				nameValuePair = new BasicNameValuePair("consumetype", String.valueOf(consumeType));
				list.add(nameValuePair);

				// The amount is always 1 for this purchase call.
				nameValuePair = new BasicNameValuePair("amount", String.valueOf(1));
				list.add(nameValuePair);

				String result = HttpHelper.post(application, formURL, list);
				jsonObj = new JSONObject(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return jsonObj;
	}

	/**
	 * 按操作类型和购买类型请求单元操作接口
	 * 
	 * @param actionType
	 * @param buyType
	 * @return
	 */
	public final JSONObject getUnitAction(int actionType, int buyType){
		JSONObject jsonObj = null;
		if (HttpHelper.isNetworkAvailable(application)) {
			// Both values are appended as decimal numbers; for example, 2 and 1 give
			// ?actionType=2&buytype=1.
			String strURL = ApiUrls.unitActionUrl + "?actionType=" + actionType + "&buytype=" + buyType;
			try {
				String result = HttpHelper.getString(application, strURL);
				jsonObj = new JSONObject(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return jsonObj;
	}

	/**
	 * Turns the book's automatic buying of new chapters on (1) or off (0).
	 */
	public final JSONObject setAutoBuy(int bookId, int autoBuy) {
		JSONObject jsonObj = null;
		if (HttpHelper.isNetworkAvailable(application)) {
			// bookId is the argument here, not the field; autoBuy is sent as given, so values
			// other than 0 and 1 pass through unchecked.
			String strURL = ApiUrls.SET_AUTO_BUY_URL + "?bookid=" + bookId + "&autobuy=" + autoBuy;
			try {
				String result = HttpHelper.getString(application, strURL);
				if (result != null) {
					jsonObj = new JSONObject(result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return jsonObj;
	}

	/**
	 * 章节列表提交接口
	 * 
	 * @param list
	 * @return
	 */
	public final JSONObject postChapterList(String list) {
		JSONObject jsonObj = null;
		if (HttpHelper.isNetworkAvailable(application)) {
			String formURL = ApiUrls.chapterListPostUrl;
			try {
				List<NameValuePair> valueList = new ArrayList<NameValuePair>();

				NameValuePair nameValuePair;
				nameValuePair = new BasicNameValuePair("bookId", String.valueOf(bookId));
				valueList.add(nameValuePair);

				nameValuePair = new BasicNameValuePair("ChapterList", list);
				valueList.add(nameValuePair);

				// Posted with the field bookId; list is sent verbatim as ChapterList.
				String result = HttpHelper.post(application, formURL, valueList);
				jsonObj = new JSONObject(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return jsonObj;
	}

	/**
	 * 获取书籍详情
	 * 
	 * @return
	 */
	public final JSONObject getBookInfo() {
		JSONObject jsonObj = null;
		if (HttpHelper.isNetworkAvailable(application)) {
			String strURL = ApiUrls.bookInfoUrl + "?BookId=" + bookId;
			try {
				// The reply is only returned, and the json field that toBookEntity reads is not
				// set here.
				String result = HttpHelper.getString(application, strURL);
				if (result != null) {
					jsonObj = new JSONObject(result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return jsonObj;
	}

	/** The book's units (volumes) as the unit pages list them, with their prices. */
	public final JSONObject getUnitList() {
		JSONObject jsonObj = null;
		if (HttpHelper.isNetworkAvailable(application)) {
			// As in getBookInfo, the field bookId is used and the json field is left unchanged.
			String strURL = ApiUrls.UNIT_LIST_URL + "?BookId=" + bookId;
			try {
				String result = HttpHelper.getString(application, strURL);
				if (result != null) {
					jsonObj = new JSONObject(result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return jsonObj;
	}

	/**
	 * 获取章节详细
	 * 
	 * @param bookId
	 * @param unitId
	 * @return
	 */
	public final JSONObject getUnitInfo(int bookId, long unitId) {
		JSONObject jsonObj = null;
		if (HttpHelper.isNetworkAvailable(application)) {
			// unitId is a long and is appended in full, so ids above the int range are kept intact
			// in the query.
			String strURL = ApiUrls.unitInfoUrl + "?BookId=" + bookId + "&UnitId=" + unitId;
			try {
				String result = HttpHelper.getString(application, strURL);
				if (result != null) {
					jsonObj = new JSONObject(result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return jsonObj;
	}

	/**
	 * 获取图片data
	 * 
	 * @param imageid
	 * @return
	 */
	public final String getImageData(long imageid) {
		String result = null;
		if (HttpHelper.isNetworkAvailable(application)) {
			String strURL = ApiUrls.imageUrl + "?imageid=" + imageid;
			try {
				// The body is returned as raw text with no JSON parsing; the result is null when
				// offline or when the request throws.
				result = HttpHelper.getString(application, strURL);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 下载文件到章节目录，文件名由章节ID和URL中的扩展名组成
	 * 
	 * @param originalUrl
	 * @param chapterId
	 * @return
	 */
	public final Boolean downloadFile(String originalUrl, long chapterId) {
		String fileType;
		// The result starts as false and every path assigns true or false, so this method never
		// returns null.
		Boolean result = false;

		if (!HttpHelper.isNetworkAvailable(application)) {
			return result;
		}

		try {
			// The extension is taken from the last dot in the whole URL, so a URL with no dot
			// throws here and the method returns false; a dot in the query string also ends up in
			// the file name.
			fileType = originalUrl.substring(originalUrl.lastIndexOf("."));
			HttpClient httpClient = (HttpClient) HttpHelper.createHttpClient(application);
			HttpResponse response = httpClient.execute(HttpHelper.buildGet(originalUrl, application, false));

			// Any status other than 200 returns false before cookies are saved or a file is
			// created.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return result;
			}

			HttpHelper.syncCookies(response);

			// The body is read as a stream and copied in 64 KB chunks, so the whole file is never
			// held in memory.
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {
				InputStream inputStream = resEntity.getContent();
				// Saved as chapter id plus extension, for example 1001 and ".jpg" give 1001.jpg in
				// the chapter directory; an existing file is overwritten.
				String fileName = application.getDataHelper().getChapterDir() + chapterId + fileType;
				File file = new File(fileName);
				FileOutputStream outputStream = new FileOutputStream(file);
				int count = 64 * 1024;
				byte[] buff = new byte[count];
				int pos;
				// read returns -1 at end of stream; a zero-length read also stops the copy.
				while ((pos = inputStream.read(buff)) > 0) {
					outputStream.write(buff, 0, pos);
				}

				inputStream.close();
				outputStream.close();

			}
			// A 200 response with no entity still reports true although no file was written.
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * 登录获取userId保存
	 * 
	 * @param sessionId
	 * @param ptid
	 * @return
	 */
	public final JSONObject login(String sessionId, String ptid) {
		JSONObject jsonObj = null;
		if (HttpHelper.isNetworkAvailable(application)) {
			// A null session id becomes an empty one, so the query still carries a sessionid key.
			if(sessionId == null){
				sessionId = "";
			}
			// The session id is URL-encoded because it may hold reserved characters; ptid is
			// appended raw, so it must already be URL-safe.
			String strURL = ApiUrls.loginUrl + "?version=230&sessionid=" + URLEncoder.encode(sessionId) + "&ptid=" + ptid;
			try {
				// A null or empty reply skips parsing and leaves null.
				String result = HttpHelper.getString(application, strURL);
				if (result != null && result.length() != 0) {
					CookieManager cookieManager = CookieManager.getInstance();
					// CookieManager is a process-wide singleton, so this switches cookie
					// acceptance on for the whole app, not only this domain.
					cookieManager.setAcceptCookie(true);
					JSONObject resultJson = new JSONObject(result);
					// Only a response carrying cmfuToken counts as a login here; any other parsed
					// reply is still returned to the caller, and the cookie jar is left untouched.
					if (resultJson.has("cmfuToken")) { // 登陆成功
						
						// A failure while counting is logged and swallowed so the new token is
						// still set below.
						try{
							// getCookie returns every cookie for the host as one string of
							// name=value pairs separated by semicolons.
							String siteCookies = cookieManager.getCookie("reader.example");
							// Two or more cmfuToken entries for the site mean duplicates have
							// piled up, so every cookie is cleared before the fresh token is
							// written; with one or none the store is kept.
							int count = TimeFormatter.countOccurrences(siteCookies, "cmfuToken");
							if(count >= 2)
							{
								cookieManager.removeAllCookie();//删除cookie中重复的cmfuToken
							}
						}catch(Exception e)
						{
							e.printStackTrace();
						}
						// The domain attribute with a leading dot lets the token reach subdomains
						// of the site as well as the bare host.
						cookieManager.setCookie("reader.example", "cmfuToken=" + resultJson.getString("cmfuToken") + "; domain=.reader.example");
						// Sync pushes the in-memory cookie change to persistent storage, so
						// WebViews and later runs see the new token.
						CookieSyncManager.getInstance().sync();
					}
					jsonObj = resultJson;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return jsonObj;
	}

	/**
	 * 获取用户userId
	 * 
	 * @return
	 */
	public final int getUserId() {
		// -1 means no user id; the server value is used only when the whole path value.userId is
		// present and parses.
		int result = -1;
		if (HttpHelper.isNetworkAvailable(application)) {
			String strURL = ApiUrls.userIdUrl;
			try {
				String jsonString = HttpHelper.getString(application, strURL);
				if (jsonString != null) {
					JSONObject json = new JSONObject(jsonString);
					// userId arrives as a string inside value and is parsed to int; -1 means
					// offline, no reply, or a malformed body.
					result = Integer.valueOf(json.getJSONObject("value").getString("userId"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 下载章节列表
	 * 
	 * @return
	 */
	public final boolean fetchChapterList(int preview) {
		boolean result = false;
		if (!HttpHelper.isNetworkAvailable(application)) {
			return result;
		}
		// version=2 is fixed; the preview argument only chooses which parameter follows.
		String strURL = ApiUrls.chapterListUrl + "?version=2&BookId=" + bookId;
		// Preview mode sends preview=1 instead of a ChapterId; every other value asks from chapter
		// 0, that is, the whole list.
		if(preview == 1)
		{
			strURL += "&preview=" + preview;
		}else
		{
			strURL += "&ChapterId=" + 0;
		}
		Logger.debug("下载章节列表的URL" + ":" + strURL);
		try {
			String jsonString = HttpHelper.getString(application, strURL);
			// The parsed reply is kept in the json field, which parseChapters, parseVolumes and
			// parseUnits read later; call a fetch method first, or those parsers fail on a null
			// field.
			json = new JSONObject(jsonString);
			Logger.debug("下载章节列表返回的数据" + ":" + json);
			// Success means the reply's ret field equals 0; a missing ret, or any value that is
			// not an Integer, ends in the catch and returns false.
			int retValue = (Integer) json.get("ret");
			result = retValue == 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 按时间增量下载章节列表
	 * 
	 * @return
	 */
	public final boolean fetchChapterListByTime(long time) {
		boolean result = false;
		if (!HttpHelper.isNetworkAvailable(application)) {
			return result;
		}
		// timeStamp is always sent. For example, time 0 gives &timeStamp=0 with no t parameter,
		// while 5000 gives &timeStamp=5000&t= followed by the current millis.
		String strURL = ApiUrls.chapterListUrl + "?version=2&BookId=" + bookId + "&timeStamp=" + time;
		// Only an incremental request (time above 0) gets the current millis as an extra t
		// parameter, which makes each such URL unique.
		if(time > 0){ // 加时间
			strURL = strURL + "&t=" + System.currentTimeMillis();
		}
		Logger.debug("下载章节列表的URL" + ":" + strURL);
		try {
			String jsonString = HttpHelper.getString(application, strURL);
			json = new JSONObject(jsonString);
			Logger.debug("下载章节列表返回的数据" + ":" + json);
			int retValue = (Integer) json.get("ret");
			result = retValue == 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 按书籍、章节和章节时间请求接口
	 * 
	 * @param bookId
	 * @param chapterId
	 * @param chapterTime
	 * @return
	 */
	public final JSONObject getChapterTime(int bookId, int chapterId, long chapterTime) {
		JSONObject jsonObj = null;
		if (!HttpHelper.isNetworkAvailable(application)) {
			return jsonObj;
		}
		// All three values go in as decimal numbers, and the reply is parsed without a null check.
		String strURL = ApiUrls.chapterTimeUrl + "?BookId=" + bookId + "&ChapterId=" + chapterId + "&ChapterTime=" + chapterTime;
		try {
			String jsonString = HttpHelper.getString(application, strURL);
			// This also replaces the shared json field, so a later toBookEntity or parse call
			// reads this reply.
			json = new JSONObject(jsonString);
			// On a parse failure jsonObj stays null, and the json field keeps its previous reply.
			jsonObj = json;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * 将网络获取书籍详情JSON转换成BookEntity
	 * 
	 * @return
	 */
	public final BookEntity toBookEntity() throws JSONException {
		// Each get call throws JSONException on a missing or mistyped key, and that exception
		// reaches the caller; only From and RpId are optional.
		BookEntity book = new BookEntity();
		book.positionThree = json.getInt("BookId"); //bookid
		book.bookName = json.getString("BookName"); //book.name
		// categoryId is always 1 and type is always qd, whatever the reply holds.
		book.categoryId = 1;
		// The file path uses the handler's bookId, not BookId from the JSON, so both must name the
		// same book.
		book.filePath = application.getDataHelper().getBookDir() + bookId + ".qd"; 
		book.type = "qd"; //book.format
		// lastReadTime is stamped with the time of conversion, not read from the reply.
		book.lastReadTime = System.currentTimeMillis();
		book.author = json.getString("Author");
		book.bookStatus = json.getString("BookStatus");
		book.localLastChapterId = json.getInt("LastChapterId");
		book.localLastChapterName = json.getString("LastChapterName");
		book.localLastChapterTime = json.getLong("LastChapterTime");
		book.localLastVipChapterId = json.getInt("LastVipChapterId");
		book.localLastVipChapterName = json.getString("LastVipChapterName");
		book.localLastVipChapterTime = json.getLong("LastVipChapterTime");
		book.signStatusText = json.getString("SignStatus");
		book.iscanPraise = json.getInt("IscanPraise");
		book.enableBookUnitLease = json.getInt("EnableBookUnitLease");
		book.enableBookUnitBuy = json.getInt("EnableBookUnitBuy");
		if(json.has("From")) // 来源
		{
			book.fromSource = json.optString("From");
		}
		if(json.has("RpId"))
		{
			// When From or RpId is absent, the matching field keeps the value BookEntity starts
			// with.
			book.rpId = json.optInt("RpId");
		}

		return book;
	}
	
	/**
	 * 获取购买列表
	 * 
	 * @return
	 */
	public final int[] getUnitIds() {
		// Offline, the method returns null before any request is made.
		if (!HttpHelper.isNetworkAvailable(application)) {
			return null;
		}
		int result[] = null;
		try {
			String strURL = ApiUrls.bookUnitIdsUrl + "?BookId=" + bookId;
			String jsonString = HttpHelper.getString(application, strURL);
			// A null or empty reply returns null, so callers must tell "no ids" apart from an
			// empty array.
			if(jsonString == null || jsonString.length() == 0)
			{
				return result;
			}
			// 逗号分隔的ID列表
			String[] parts = jsonString.split(",");
			int[] ids = new int[parts.length];
			for (int i = 0; i < parts.length; ++i) {
				ids[i] = Integer.parseInt(parts[i]);
			}
			result = ids;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 下载封面到本地
	 * 
	 * @return
	 */
	public final Boolean downloadCover() {
		if (!HttpHelper.isNetworkAvailable(application)) {
			return false;
		}
		Boolean result = false;
		try {
			String strURL;
			// Ids from 50000000 upward use the cover API endpoint; lower ids use a fixed path
			// built from the id twice, for example 123 gives books/123/123.jpg.
			if (bookId >= 50000000) {
				// The query begins with bookid= directly, so coverUrl itself has to carry the ? or
				// & in front of it.
				strURL = ApiUrls.coverUrl + "bookid=" + bookId;
			} else {
				strURL = "http://image.covers.example/books/" + bookId + "/" + bookId + ".jpg";
			}
			HttpClient httpClient = (HttpClient) HttpHelper.createHttpClient(application);
			HttpResponse response = httpClient.execute(HttpHelper.buildGet(strURL, application, false));

			// 判断请求是否成功
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return result;
			}
			HttpHelper.syncCookies(response);

			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {
				InputStream inputStream = resEntity.getContent();
				// The cover is always saved as the book id plus .jpg in the cover directory, for
				// example 123.jpg, overwriting any earlier file.
				File file = new File(application.getDataHelper().getCoverDir() + bookId + ".jpg");
				FileOutputStream outputStream = new FileOutputStream(file);
				int count = 64 * 1024;
				byte[] buff = new byte[count];
				int pos;
				while ((pos = inputStream.read(buff)) > 0) {
					outputStream.write(buff, 0, pos);
				}

				inputStream.close();
				outputStream.close();
			}

			// As in downloadFile, true is returned even when the response had no entity.
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}

	/**
	 * 解析章节列表
	 */
	public final ChapterItem[] parseChapters() throws JSONException {
		// Reads the json field. A missing Chapters key throws JSONException to the caller, unlike
		// parseVolumes and parseUnits, which give an empty list.
		ChapterItem chapters[] = null;

		JSONArray jsonArray = json.getJSONArray("Chapters");
		// The result is sized to the JSON array, so each index matches the server's order one to
		// one.
		chapters = new ChapterItem[jsonArray.length()];
		for (int i = 0; i < jsonArray.length(); ++i) {
			// opt returns null for a non-object entry, which then fails on the first getInt with a
			// NullPointerException rather than JSONException.
			JSONObject chapter = (JSONObject) jsonArray.opt(i);
			ChapterItem item = new ChapterItem();
			item.chapterId = chapter.getInt("c");
			item.chapterName = chapter.getString("n");
			item.isVip = chapter.getInt("v");
			item.price = chapter.getInt("p");
			item.updateTime = chapter.getLong("t");
			item.wordsCount = chapter.getInt("w");
			item.volumeCode = chapter.getString("vc");
			item.unitId = chapter.getLong("ui");
			item.praiseCount = chapter.getInt("pn");

			chapters[i] = item;
		}
		return chapters;
	}

	/**
	 * 解析卷列表
	 */
	public final ArrayList parseVolumes() throws JSONException {
		ArrayList volumeList;
		// Without a Volumes key the result is an empty list, never null.
		if (json.has("Volumes")) {
			JSONArray jsonArray = json.getJSONArray("Volumes");
			volumeList = new ArrayList();
			for (int i = 0; i < jsonArray.length(); ++i) {
				// Every entry needs both VolumeCode and VolumeName; one missing key throws and no
				// partial list is returned.
				JSONObject volume = (JSONObject) jsonArray.opt(i);
				VolumeInfo item = new VolumeInfo();
				item.volumeCode = volume.getString("VolumeCode");
				item.volumeName = volume.getString("VolumeName");
				volumeList.add(item);
			}
			return volumeList;
		} else {
			volumeList = new ArrayList();
		}
		return volumeList;
	}

	/**
	 * 解析章节Unit信息
	 */
	public final ArrayList parseUnits() throws JSONException {
		ArrayList units;
		// has alone is not enough: a Units key holding a non-array value would make getJSONArray
		// throw, so such replies give an empty list.
		if (json.has("Units") && json.optJSONArray("Units") != null) {
			JSONArray jsonArray = json.getJSONArray("Units");
			units = new ArrayList();
			for (int i = 0; i < jsonArray.length(); ++i) {
				// Every entry needs UnitId, UnitName and WordsCount; one missing key throws and no
				// partial list is returned.
				JSONObject unitObj = (JSONObject) jsonArray.opt(i);
				ChapterUnit item = new ChapterUnit();
				item.unitId = unitObj.getLong("UnitId");
				item.unitName = unitObj.getString("UnitName");
				item.wordsCount = unitObj.getInt("WordsCount");
				units.add(item);
			}
			return units;
		} else {
			units = new ArrayList();
		}
		return units;
	}

	/**
	 * 获取购买总章节数
	 * 
	 * @param bookId
	 * @return
	 */
	public final int getUnitCount(int bookId) {
		int unitCount = 0;
		if (HttpHelper.isNetworkAvailable(application)) {
			// bookId here is the argument, not the field.
			String url = ApiUrls.bookUnitCountUrl + "?BookId=" + bookId;
			try {
				String result = HttpHelper.getString(application, url);
				if (result != null && result.length() != 0) {
					// A non-numeric body is caught and the count stays 0, the same value as
					// offline.
					unitCount = Integer.valueOf(result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return unitCount;
	}

	/**
	 * 判断章节是否收费，返回服务端data字段的值
	 */
	public final int getVipChapterFlag(int bookId, int chapterId, int isVipBook) {
		// 0 is returned when offline, on an empty reply or when data is absent, so it cannot be
		// told apart from a server value of 0.
		int vipChapterFlag = 0;
		if (HttpHelper.isNetworkAvailable(application)) {
			// The flag is whatever integer the server puts in data; isVipBook is only forwarded as
			// isvipbook.
			String strURL = ApiUrls.vipChapterUrl + "?BookId=" + bookId + "&ChapterId=" + chapterId + "&isvipbook=" + isVipBook;
			try {
				String result = HttpHelper.getString(application, strURL);
				if (result != null && result.length() != 0) {
					try {
						JSONObject jsonObj;
						jsonObj = new JSONObject(result);
						// The inner catch holds the flag at 0 when the body is not JSON or lacks
						// data, without reaching the outer catch.
						vipChapterFlag = jsonObj.getInt("data");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return vipChapterFlag;
	}
	
	/**
	 * Posts one page of the bookshelf sync. lastSyncTime and pageIndex go as numbers and the book
	 * and chapter lists as given. The result is the parsed reply, or null when offline or on any
	 * failure.
	 */
	public final JSONObject syncBooks(long lastSyncTime, String removeBooks
			, String addBooks,String bookIds, String chapterIds, String chapterTimes
			, String isFirstLogin, int pageIndex) {
		if (!HttpHelper.isNetworkAvailable(application)) {
			return null;
		}
		JSONObject jsonObj = null;
		String formURL = ApiUrls.syncUrl;
		try {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			NameValuePair nameValuePair;
			nameValuePair = new BasicNameValuePair("LastSyncTime", String.valueOf(lastSyncTime));
			list.add(nameValuePair);

			nameValuePair = new BasicNameValuePair("DeleteBooks", removeBooks);
			list.add(nameValuePair);

			nameValuePair = new BasicNameValuePair("CheckBookIds", bookIds);
			list.add(nameValuePair);

			nameValuePair = new BasicNameValuePair("CheckChapterIds", chapterIds);
			list.add(nameValuePair);

			nameValuePair = new BasicNameValuePair("CheckChapterTimes", chapterTimes);
			list.add(nameValuePair);

			nameValuePair = new BasicNameValuePair("InsertBooks", addBooks);
			list.add(nameValuePair);

			// The StringBuilder turns a null isFirstLogin into the text "null" rather than a null
			// value.
			nameValuePair = new BasicNameValuePair("IsBeginners", new StringBuilder().append(isFirstLogin).toString());
			list.add(nameValuePair);

			// The page size is fixed at 1000 entries; callers page by pageIndex only.
			nameValuePair = new BasicNameValuePair("PageSize", String.valueOf(1000));
			list.add(nameValuePair);

			nameValuePair = new BasicNameValuePair("PageIndex", String.valueOf(pageIndex));
			list.add(nameValuePair);

			// The sync URL is passed through AssetReader.resolve before posting, unlike the other
			// form posts here.
			formURL = AssetReader.resolve(formURL);
			// If resolve or post throws, the catch leaves the result null.
			String result = HttpHelper.post(application, formURL, list);
			jsonObj = new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObj;
	}
}
