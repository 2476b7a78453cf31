/*
 * Reads SIM, operator and subscriber details from TelephonyManager, logging any exception and
 * answering null or false instead of throwing. The carrier country is looked up once and kept in a
 * static field that setCachedCountry can overwrite.
 */
package com.quararex.login;
import com.jaltelio.QDReader.util.Logger;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.quararex.telephony.sim.SubscriptionHelper;

public final class SimUtil {
	/**
	 * Null means not yet found, so a lookup that matched nothing is repeated on every call until a
	 * row matches or a value is set.
	 */
	private static String cachedCountry = null;

	public static boolean isChinaSim(Context context) {
		final String code = SimUtil.getSimCountryIso(context);

		// The match is case-sensitive, so "CN" gives false.
		return code != null && "cn".equals(code);
	}

	private static String getSimCountryIso(Context context) {
		String countryIso = null;
		try {
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// A null manager throws here and ends in the catch, giving null.
			countryIso = manager.getSimCountryIso();
		} catch (Exception e) {
			Logger.error("SimUtil", "获取sim卡所属国家出错: ", e);
		}
		return countryIso;
	}

	// 只根据sim卡所属国家查表得到country，结果会被缓存
	public static String getCarrierCountry(Context context) {
		if (cachedCountry == null) {
			final String countryIso = getSimCountryIso(context);
			if (StringUtil.isNotEmpty(countryIso)) {
				for (int i = 0; i < CarrierTable.table.length; i++) {
					// Column 3 of each CarrierTable row is compared with the ISO code and column 1
					// of the first match is cached; an empty or null code skips the scan.
					if (countryIso.equals(CarrierTable.table[i][3])) {
						cachedCountry = CarrierTable.table[i][1];
						break;
					}
				}
			}
		}
		return cachedCountry;
	}

	private static String getNetworkOperator(Context context) {
		String operator = null;
		try {
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			operator = manager.getNetworkOperator();
		} catch (Exception e) {
			Logger.error("SimUtil", "获取网络运营商出错: ", e);
		}
		return operator;
	}

	public static boolean isSimOperatorChina(Context context) {
		final String operator = getSimOperator(context);

		// A null operator, from a missing manager or a caught failure, gives false.
		return operator != null && operator.startsWith("460");
	}

	// mcc=yyy mnc=xx
	// yyy = mobile country code
	// xx = mobile network code
	// 460 = china
	private static String getSimOperator(Context context) {
		String operator = null;
		try {
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (manager != null) {
				operator = manager.getSimOperator();
			}
		} catch (Exception e) {
			Logger.error("SimUtil", "获取sim卡所属运营商出错: ", e);
		}
		return operator;
	}

	public static String getSubscriberId(Context context) {
		int defaultCard = -1;
		try {
			// A missing or non-numeric stored value is swallowed and leaves -1, which selects the
			// TelephonyManager path below.
			defaultCard = Integer.parseInt(AccountDao.getString(context,
					"key_selected_card", true));
		} catch (Exception e) {
		}
		String imsi = null;
		try {
			SubscriptionHelper subscriptionHelper = null;
			// Only card 0 or 1 uses the helper, and only when it reports itself available.
			if (defaultCard >= 0 && defaultCard <= 1)
				subscriptionHelper = new SubscriptionHelper(
						context.getApplicationContext());
			if (subscriptionHelper != null && subscriptionHelper.isAvailable())
				imsi = subscriptionHelper.getSubscriberId(defaultCard);
			else {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				imsi = tm.getSubscriberId();
			}
		} catch (Exception e) {
			Logger.error("SimUtil", "获取sim卡出错: ", e);
		}

		return imsi;
	}

	public static void setCachedCountry(String cachedCountry) {
		SimUtil.cachedCountry = cachedCountry;
	}

	public static boolean hasTelephony(Context context) {
		try {
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// True only means the telephony service exists; it says nothing about a SIM being
			// present.
			if (manager != null) {
				return true;
			}
		} catch (Exception e) {
			Logger.error("SimUtil", "获取sim卡状态出错: ", e);
		}
		return false;
	}

	public static boolean isMobileOrUnknown(Context context) {
		final String operator = getNetworkOperator(context);

		// Only a readable, valid operator whose code does not start with 460 gives false.
		return operator == null || !StringUtil.isValid(operator)
				|| operator.startsWith("460");
	}
}
