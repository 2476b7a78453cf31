/*
 * Assembles a JSON object describing the device, SIM, network, screen, locale and location, plus
 * app values inherited from HeaderProvider, and caches it in a per-package SharedPreferences file.
 * buildHeader returns the cached JSON when it was stored less than cacheTimeMillis ago. Otherwise
 * it rebuilds the object field by field, stores it with a fresh timestamp and returns it. A
 * missing TelephonyManager, an empty device ID, a JSONException or a SecurityException makes it
 * return null, and nothing is cached in those cases. Most optional probes sit in their own try
 * blocks, so one failing source does not abort the rest.
 */
package com.quararex.login;
import com.jaltelio.QDReader.util.Logger;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class AgentHeaderProvider extends HeaderProvider {

    /**
     * Cache lifetime in milliseconds, compared against the stored CACHE_TIME: 60 * 1000 = 60000,
     * one minute.
     */
    private long cacheTimeMillis = 60 * 1000;

    /**
     * Builds the device header; a cached copy younger than one minute is reused.
     */
    @Override
    public final JSONObject buildHeader(Context context) {
         
        // The file name includes the package name, so each app using this class keeps its own
        // cache.
        SharedPreferences pref = context.getSharedPreferences("SDO_agent_header_" + context.getPackageName(), Context.MODE_PRIVATE);
        // -1 when no timestamp was ever stored; then now - (-1) is far above cacheTimeMillis and
        // the cache is skipped.
        long cacheTime = pref.getLong(HeaderKeys.CACHE_TIME, -1);
        long now = System.currentTimeMillis();
        // The cache is used only if the header key exists and is fresh. Stored at 1000 ms with now
        // at 50000 ms gives 49000 < 60000, so it is reused; at now 70000 ms the gap is 69000 and
        // the header is rebuilt.
        if (pref.contains(HeaderKeys.CACHE_HEADER) && now - cacheTime < cacheTimeMillis) {
            String cache = pref.getString(HeaderKeys.CACHE_HEADER, null);
            if (cache != null) {
                try {
                    // A stored string that fails to parse is logged and falls through to a full
                    // rebuild rather than returning null.
                    return new JSONObject(cache);
                }
                catch (Exception e) {
                    Logger.error("SDOAnalyzeAgent", e.getMessage());
                }
            }
        }

        JSONObject header = new JSONObject();
        final TelephonyManager tm;
        try {
            /* IMEI */
            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without a telephony service there is no device ID, so the whole header is abandoned
            // with null before anything is cached.
            if (tm == null) {
                Logger.warn("SDOAnalyzeAgent", "No IMEI.");
                return null;
            }
            String imei = "";
            // Any exception from getDeviceId is swallowed here, leaving the empty check below to
            // decide.
            try {
                imei = tm.getDeviceId();
            }
            catch (Exception e) {
            }
            // A null or empty ID also returns null; the device ID is the one field this method
            // requires.
            if (TextUtils.isEmpty(imei)) {
                Logger.warn("SDOAnalyzeAgent", "No IMEI.");
                return null;
            }

            header.put(HeaderKeys.IMEI, imei);
            putHeader(header, HeaderKeys.MODEL, Build.MODEL);
            // Falls back to the subscriber ID when the SIM serial is null.
            putHeader(header, HeaderKeys.SIM_SERIAL, tm.getSimSerialNumber() == null ? tm.getSubscriberId() : tm.getSimSerialNumber());
            putHeader(header, HeaderKeys.LINE1_NUMBER, tm.getLine1Number());
            // appId, channel, productId, buildTag and deviceToken are fields inherited from
            // HeaderProvider and are written as they stand.
            putHeader(header, HeaderKeys.APP_ID, appId);
            putHeader(header, HeaderKeys.CHANNEL, channel);
            putHeader(header, HeaderKeys.PRODUCT_ID, productId);
            putHeader(header, HeaderKeys.BUILD_TAG, buildTag);
            putHeader(header, HeaderKeys.CLIENT_VERSION, "1.1");
            putHeader(header, HeaderKeys.DEVICE_TOKEN, deviceToken);
            String appVersion = "";
            // A NameNotFoundException leaves the version as an empty string instead of failing the
            // header.
            try {
                appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            }
            catch (PackageManager.NameNotFoundException e) {
            }
            putHeader(header, HeaderKeys.APP_VERSION, appVersion);

            /* mac */
            String mac = "";
            try {
                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wm != null) {
                    WifiInfo info = wm.getConnectionInfo();
                    // Missing connection info gives an empty MAC; any exception from the Wi-Fi
                    // service also leaves it empty.
                    mac = info != null ? info.getMacAddress() : "";
                }
            }
            catch (Exception e) {
            }
            putHeader(header, HeaderKeys.MAC_ADDRESS, mac);

            putHeader(header, HeaderKeys.OS_TYPE, HeaderKeys.OS_ANDROID);
            putHeader(header, HeaderKeys.SDK_VERSION, Build.VERSION.SDK);
            putHeader(header, HeaderKeys.OS_VERSION, Build.VERSION.RELEASE);

            // Fills a default Configuration from system settings so the locale reflects the system
            // choice.
            Configuration config = new Configuration();
            config.setToDefaults();
            Settings.System.getConfiguration(context.getContentResolver(), config);
            // Default offset of 8 hours, used when no locale or time zone is available.
            int timeZone = 8;
            if (config.locale != null) {
                putHeader(header, HeaderKeys.COUNTRY, config.locale.getCountry());
                putHeader(header, HeaderKeys.LOCALE, config.locale.toString());

                final Calendar cal = Calendar.getInstance(config.locale);
                if (cal != null) {
                    TimeZone local = cal.getTimeZone();
                    if (local != null) {
                        // Converts the raw offset from ms to whole hours by integer division.
                        // 28800000 ms gives 28800 s and then 8, while 19800000 ms gives 19800 s
                        // and then 5, so fractional hours are dropped. A raw offset excludes
                        // daylight saving.
                        timeZone = local.getRawOffset() / 1000 / 3600;
                    }
                }
            }
            putHeader(header, HeaderKeys.TIME_ZONE, timeZone);

            try {
                DisplayMetrics dm = new DisplayMetrics();
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;
                // Height comes first: a screen 1920 high and 1080 wide gives "1920*1080".
                String screenSize = String.valueOf(screenHeight) + "*" + String.valueOf(screenWidth);
                putHeader(header, HeaderKeys.SCREEN_SIZE, screenSize);
            }
            catch (Exception e) {
            }

            final String networkType = DeviceUtils.getNetworkType(context);
            putHeader(header, HeaderKeys.NETWORK_TYPE, networkType);
            // The IP address is added only on Wi-Fi, as the raw int from WifiInfo rather than a
            // dotted string.
            if ("Wi-Fi".equals(networkType)) {
                try {
                    int ipAddress = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress();
                    putHeader(header, HeaderKeys.IP_ADDRESS, ipAddress);
                }
                catch (Exception e) {
                }
            }
            putHeader(header, HeaderKeys.SIM_OPERATOR, tm.getSimOperator());
            try {
                // Latitude and longitude are added only when a last known location exists.
                final Location location = DeviceUtils.getLastLocation(context);
                if (location != null) {
                    putHeader(header, HeaderKeys.LATITUDE, location.getLatitude());
                    putHeader(header, HeaderKeys.LONGITUDE, location.getLongitude());
                }
            }
            catch (Exception e) {
            }
            putHeader(header, HeaderKeys.DEVICE_INFO, DeviceUtils.getCpuInfo());
            putHeader(header, HeaderKeys.EXTRA_INFO, DeviceUtils.getOrientation(context));

            try {
                // A null or non-GSM cell location throws here, and the catch then skips all four
                // cell fields together.
                GsmCellLocation gcelloc = (GsmCellLocation) tm.getCellLocation();
                int cid = gcelloc.getCid();
                int lac = gcelloc.getLac();

                // -1 marks an unknown cid or lac. Both must be known before the operator string is
                // parsed.
                if (cid != -1 && lac != -1) {
                    String operator = tm.getNetworkOperator();
                    // The first three characters are the MCC and the rest the MNC. For example,
                    // "12345" gives MCC 123 and MNC 45. Leading zeros are lost by the int parse.
                    int mcc = Integer.valueOf(operator.substring(0, 3));
                    int mnc = Integer.valueOf(operator.substring(3, operator.length()));
                    putHeader(header, HeaderKeys.CELL_ID, cid);
                    putHeader(header, HeaderKeys.LAC, lac);
                    putHeader(header, HeaderKeys.MCC, mcc);
                    putHeader(header, HeaderKeys.MNC, mnc);
                }
            }
            catch (Exception e) {
            }
            putHeader(header, HeaderKeys.SIM_COUNTRY_ISO, tm.getSimCountryIso());

            // Only a fully built header reaches this point, so failed builds never overwrite the
            // cache. The timestamp is taken after the build, not from the earlier now.
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(HeaderKeys.CACHE_HEADER, header.toString());
            editor.putLong(HeaderKeys.CACHE_TIME, System.currentTimeMillis());
            // commit writes synchronously, so the cache is stored before the header is returned.
            editor.commit();

        }
        catch (JSONException e) {
            // A JSON error from any put discards the partial header and returns null.
            header = null;
        }
        catch (SecurityException e) {
            // A SecurityException from any unguarded telephony call, such as getSimSerialNumber,
            // also yields null.
            Logger.error("SDOAnalyzeAgent", "Failed to get IMEI. Forget to add permission READ_PHONE_STATE? ", e);
            header = null;
        }
        return header;
    }
}
