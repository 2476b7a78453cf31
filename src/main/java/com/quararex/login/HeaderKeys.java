/*
 * Gathers string constants in one place: numbered code strings, the platform name, and key names
 * for header fields and for caching the header.
 */
package com.quararex.login;

/**
 * Every field is public static but not final, so an assignment anywhere changes the value every
 * later reader sees.
 */
public final class HeaderKeys {

	/**
	 * Each CODE_n holds the decimal text of n, e.g. CODE_7 is "7"; the numbers run from 1 to 61
	 * plus 66, 67 and 68, with CODE_68 placed after CODE_24.
	 */
	public static String CODE_1 = "1";
	public static String CODE_2 = "2";
	public static String CODE_3 = "3";
	public static String CODE_4 = "4";
	public static String CODE_5 = "5";
	public static String CODE_6 = "6";
	public static String CODE_7 = "7";
	public static String CODE_8 = "8";
	public static String CODE_9 = "9";
	public static String CODE_10 = "10";
	public static String CODE_11 = "11";
	public static String CODE_12 = "12";
	public static String CODE_13 = "13";
	public static String CODE_14 = "14";
	public static String CODE_15 = "15";
	public static String CODE_16 = "16";
	public static String CODE_17 = "17";
	public static String CODE_18 = "18";
	public static String CODE_19 = "19";
	public static String CODE_20 = "20";
	public static String CODE_21 = "21";
	public static String CODE_22 = "22";
	public static String CODE_23 = "23";
	public static String CODE_24 = "24";
	public static String CODE_68 = "68";
	
	public static String CODE_25 = "25";
	public static String CODE_26 = "26";
	public static String CODE_27 = "27";
	public static String CODE_28 = "28";
	public static String CODE_29 = "29";
	public static String CODE_30 = "30";
	public static String CODE_31 = "31";
	public static String CODE_32 = "32";
	public static String CODE_33 = "33";
	public static String CODE_34 = "34";
	public static String CODE_35 = "35";
	public static String CODE_36 = "36";
	public static String CODE_37 = "37";
	public static String CODE_38 = "38";
	public static String CODE_39 = "39";
	public static String CODE_40 = "40";
	public static String CODE_41 = "41";
	public static String CODE_42 = "42";
	public static String CODE_43 = "43";
	public static String CODE_44 = "44";
	public static String CODE_45 = "45";
	public static String CODE_46 = "46";
	public static String CODE_47 = "47";
	public static String CODE_48 = "48";
	public static String CODE_49 = "49";
	public static String CODE_50 = "50";
	public static String CODE_51 = "51";
	public static String CODE_52 = "52";
	public static String CODE_53 = "53";
	public static String CODE_54 = "54";
	public static String CODE_55 = "55";
	public static String CODE_56 = "56";
	public static String CODE_57 = "57";
	public static String CODE_58 = "58";
	public static String CODE_59 = "59";
	public static String CODE_60 = "60";
	public static String CODE_61 = "61";
	public static String CODE_66 = "66";
	public static String CODE_67 = "67";
	

	/**
	 * ANDROID and HEADER_UPDATE_TIMESTAMP must stay above OS_ANDROID and CACHE_TIME, because
	 * static initializers run in textual order and those later fields read them when the class
	 * initializes.
	 */
	public static String UNKNOWN = "Unknown";
	public static String ANDROID = "Android";
	public static String HEADER_UPDATE_TIMESTAMP = "header_update_timestamp";


	/**
	 * The names of the fields of the device header AgentHeaderProvider builds, and where its
	 * cached copy and that copy's time are kept.
	 */
	public static String IMEI = "imei";
	/**
	 * Each key is the lowercase, underscore-separated form of its field name, e.g. SIM_SERIAL is
	 * "sim_serial".
	 */
	public static String MODEL = "model";
	public static String SIM_SERIAL = "sim_serial";
	public static String LINE1_NUMBER = "line1_number";
	public static String APP_ID = "app_id";
	public static String CHANNEL = "channel";
	public static String PRODUCT_ID = "product_id";
	public static String BUILD_TAG = "build_tag";
	public static String CLIENT_VERSION = "client_version";
	public static String DEVICE_TOKEN = "device_token";
	public static String APP_VERSION = "app_version";
	public static String MAC_ADDRESS = "mac_address";
	public static String OS_TYPE = "os_type";
	public static String SDK_VERSION = "sdk_version";
	public static String OS_VERSION = "os_version";
	public static String COUNTRY = "country";
	public static String LOCALE = "locale";
	public static String TIME_ZONE = "time_zone";
	public static String SCREEN_SIZE = "screen_size";
	public static String NETWORK_TYPE = "network_type";
	public static String IP_ADDRESS = "ip_address";
	public static String SIM_OPERATOR = "sim_operator";
	public static String LATITUDE = "latitude";
	public static String LONGITUDE = "longitude";
	public static String DEVICE_INFO = "device_info";
	public static String EXTRA_INFO = "extra_info";
	public static String CELL_ID = "cell_id";
	public static String LAC = "lac";
	public static String MCC = "mcc";
	public static String MNC = "mnc";
	public static String SIM_COUNTRY_ISO = "sim_country_iso";
	/**
	 * Copies the reference ANDROID holds at class initialization, so later reassigning ANDROID
	 * leaves OS_ANDROID as "Android".
	 */
	public static String OS_ANDROID = ANDROID;
	public static String CACHE_HEADER = "header";
	/**
	 * Likewise copied once at initialization, so CACHE_TIME keeps "header_update_timestamp" even
	 * if HEADER_UPDATE_TIMESTAMP is reassigned later.
	 */
	public static String CACHE_TIME = HEADER_UPDATE_TIMESTAMP;
}
