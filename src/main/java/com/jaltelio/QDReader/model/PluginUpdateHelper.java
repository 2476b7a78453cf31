package com.jaltelio.QDReader.model;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.FileInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class PluginUpdateHelper {

	/**
	 * Reads the update XML from the download directory and maps each plugin element onto a
	 * PluginUpdate by reusing its fields. Any error, such as a missing file or an attribute that
	 * isn't numeric, ends parsing and returns the entries read so far.
	 */
	public static ArrayList loadPluginUpdates(BaseApplication application) {
		String path = new StringBuilder(String.valueOf(application.getDataHelper().getDownloadDir())).append("/QDReaderAndroidUpdateNew.xml").toString();
		ArrayList resultList = new ArrayList();
		try {
			FileInputStream fis = new FileInputStream(path);
			Document xmlDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(fis);
			NodeList pluginNodes = xmlDoc.getDocumentElement().getElementsByTagName("plugin");
			for (int i = 0; i < pluginNodes.getLength(); i++) {
				Element element = (Element) pluginNodes.item(i);
				PluginUpdate chapterInfo = new PluginUpdate();
				chapterInfo.wordCount = Integer.parseInt(element.getAttribute("pluginId"));
				chapterInfo.summary = element.getAttribute("package");
				chapterInfo.cover = element.getAttribute("apk");
				chapterInfo.content = element.getAttribute("className");
				chapterInfo.title = element.getAttribute("name");
				chapterInfo.sortOrder = Integer.parseInt(element.getAttribute("flag"));
				chapterInfo.chapterCount = Integer.parseInt(element.getAttribute("versionCode"));
				chapterInfo.url = element.getAttribute("versionName");
				chapterInfo.imagePath = element.getAttribute("title");
				chapterInfo.description = element.getAttribute("description");
				chapterInfo.updateDescription = element.getAttribute("updateDescription");
				// minVersionCode sits in status and is compared with the app's versionCode below.
				chapterInfo.status = Integer.parseInt(element.getAttribute("minVersionCode"));
				// Entries needing a newer app version than the installed one are dropped.
				if (chapterInfo.status <= application.versionCode) {
					resultList.add(chapterInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultList;
	}

	/**
	 * Returns null rather than throwing when the package is not installed or the lookup fails.
	 */
	public static PackageInfo getPackageInfoSafe(Context context, String packageName, int flags) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, flags);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
