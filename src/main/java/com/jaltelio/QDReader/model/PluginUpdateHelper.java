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
				PluginUpdate pluginUpdate = new PluginUpdate();
				pluginUpdate.wordCount = Integer.parseInt(element.getAttribute("pluginId"));
				pluginUpdate.packageName = element.getAttribute("package");
				pluginUpdate.apkUrl = element.getAttribute("apk");
				pluginUpdate.content = element.getAttribute("className");
				pluginUpdate.title = element.getAttribute("name");
				pluginUpdate.sortOrder = Integer.parseInt(element.getAttribute("flag"));
				pluginUpdate.versionCode = Integer.parseInt(element.getAttribute("versionCode"));
				pluginUpdate.url = element.getAttribute("versionName");
				pluginUpdate.imagePath = element.getAttribute("title");
				pluginUpdate.description = element.getAttribute("description");
				pluginUpdate.updateDescription = element.getAttribute("updateDescription");
				// minVersionCode is compared with the app's versionCode below.
				pluginUpdate.minVersionCode = Integer.parseInt(element.getAttribute("minVersionCode"));
				// Entries needing a newer app version than the installed one are dropped.
				if (pluginUpdate.minVersionCode <= application.versionCode) {
					resultList.add(pluginUpdate);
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
