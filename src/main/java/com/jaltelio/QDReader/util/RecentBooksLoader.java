package com.jaltelio.QDReader.util;

import android.content.Context;

import com.jaltelio.QDReader.dao.SettingsStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;

/**
 * The recommended books for the bookshelf: with a network, asked of the server
 * (ApiUrls.COVER_RECOMMEND_URL), its "Data" array cached as a JSON array in the app's files
 * (RecommendBooks.json) and the books' ids kept in SettingRecommend; the cache is read back, so
 * offline the last answer shows. Null while none is cached. Runs off the main thread.
 */
public final class RecentBooksLoader {
	public static final String CACHE_FILE = "RecommendBooks.json";
	final Context context;

	public RecentBooksLoader(Context context) {
		this.context = context;
	}

	public final JSONArray loadArray() {
		File file = new File(context.getFilesDir(), CACHE_FILE);
		if (HttpUtil.isNetworkAvailable(context)) {
			String answer = HttpUtil.getString(context, ApiUrls.COVER_RECOMMEND_URL);
			try {
				JSONObject json = answer == null ? null : new JSONObject(answer);
				JSONArray books = json == null || json.optInt("Result", -1) != 0 ? null : json.optJSONArray("Data");
				if (books != null) {
					AssetReader.writeText(file, books.toString());
					String ids = "";
					for (int i = 0; i < books.length(); i++)
						ids += (i == 0 ? "" : ",") + books.optJSONObject(i).optInt("BookId");
					SettingsStore.putString("SettingRecommend", ids);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!file.exists())
			return null;
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				byte[] data = new byte[(int) file.length()];
				int off = 0;
				for (int n; off < data.length && (n = in.read(data, off, data.length - off)) > 0; )
					off += n;
				return new JSONArray(new String(data, 0, off, "UTF-8"));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
