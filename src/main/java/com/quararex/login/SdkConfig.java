/*
 * Holds the library's static settings. An index picks one of two variants for app name, account
 * name, database file name and data directory. The class also holds arrays of preference keys, a
 * set of success codes, a table from error codes to messages, and the sign-in and self-check host
 * lists. Java runs the field initializers and static blocks in textual order when the class is
 * first used, so each array is filled before the field that reads from it. The derived fields are
 * computed only at that moment, so changing ACTIVE_INDEX later does not update them.
 */
package com.quararex.login;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class SdkConfig {
  /**
   * Selects the entry in each two-element variant array below, so only 0 and 1 are in range.
   */
  public static int ACTIVE_INDEX = 0;
  /**
   * Index 0 gives codes 0 and 1, index 1 gives 2 and 3; both are fixed once the class is
   * initialized.
   */
  public static int CODE_A = ACTIVE_INDEX * 2 + 0;
  public static int CODE_B = ACTIVE_INDEX * 2 + 1;
  public static final String[] APP_NAMES = new String[2];
  static {
    APP_NAMES[0] = "";
    APP_NAMES[1] = "";
  }
  /**
   * Read once during class initialization; reassigning ACTIVE_INDEX later leaves this value
   * unchanged, and the same holds for ACCOUNT_NAME, DB_FILE_NAME and DATA_DIR_NAME.
   */
  public static String APP_NAME = APP_NAMES[ACTIVE_INDEX];
  public static final String[] ACCOUNT_NAMES = new String[2];
  static {
    ACCOUNT_NAMES[0] = "";
    ACCOUNT_NAMES[1] = "";
  }
  public static String ACCOUNT_NAME = ACCOUNT_NAMES[ACTIVE_INDEX];
  public static final String[] DB_FILE_NAMES = new String[2];
  static {
    DB_FILE_NAMES[0] = "/demo-wpayandroid-data.db";
    DB_FILE_NAMES[1] = "/demo-yoa-android-data.db";
  }
  public static String DB_FILE_NAME = DB_FILE_NAMES[ACTIVE_INDEX];
  /**
   * Each key array has four slots. The array references are final, but their elements can still be
   * reassigned.
   */
  public static final String[] PREFS_KEYS_A = new String[4];
  static {
    PREFS_KEYS_A[0] = "";
    PREFS_KEYS_A[1] = "";
    PREFS_KEYS_A[2] = "";
    PREFS_KEYS_A[3] = "";
  }
  public static final String[] PREFS_KEYS_B = new String[4];
  static {
    PREFS_KEYS_B[0] = "";
    PREFS_KEYS_B[1] = "";
    PREFS_KEYS_B[2] = "";
    PREFS_KEYS_B[3] = "";
  }
  public static final String[] PREFS_KEYS_C = new String[4];
  static {
    PREFS_KEYS_C[0] = "";
    PREFS_KEYS_C[1] = "";
    PREFS_KEYS_C[2] = "";
    PREFS_KEYS_C[3] = "";
  }
  public static final String[] PREFS_KEYS_D = new String[4];
  static {
    PREFS_KEYS_D[0] = "";
    PREFS_KEYS_D[1] = "";
    PREFS_KEYS_D[2] = "";
    PREFS_KEYS_D[3] = "";
  }
  public static final String[] PREFS_KEYS_E = new String[4];
  static {
    PREFS_KEYS_E[0] = "";
    PREFS_KEYS_E[1] = "";
    PREFS_KEYS_E[2] = "";
    PREFS_KEYS_E[3] = "";
  }
  /**
   * Points at the PREFS_KEYS_B array itself, so an element written through either name is seen
   * through both; this choice does not follow ACTIVE_INDEX.
   */
  public static String[] ACTIVE_PREFS_KEYS = PREFS_KEYS_B;
  public static final int[] EMPTY_CODES = new int[0];
  public static final String[] DATA_DIR_NAMES = new String[2];
  static {
    DATA_DIR_NAMES[0] = "woa2_sdk_data";
    DATA_DIR_NAMES[1] = "yoa2_sdk_data";
  }
  /**
   * With ACTIVE_INDEX 0 this is the first of the two directory names.
   */
  public static String DATA_DIR_NAME = DATA_DIR_NAMES[ACTIVE_INDEX];
  /**
   * A raw set holding boxed Integer values, so contains(-10256304L) would return false, because a
   * Long never equals an Integer.
   */
  public static final Set SUCCESS_CODES = new HashSet(0);
  static {
    SUCCESS_CODES.add(-10256304);
  }
  // Error code -> user-facing message
  public static final Map MESSAGES = new HashMap(0);
  static {
    MESSAGES.put(0, "");
    MESSAGES.put(-10801001, "");
    MESSAGES.put(-10801002, "");
    MESSAGES.put(-10801003, "");
    MESSAGES.put(-10801011, "");
    MESSAGES.put(-10801021, "Demo\u901a\u884c\u8bc1\u767b\u5f55\u4e2d");
    MESSAGES.put(-10801004, "");
    MESSAGES.put(-10801010, "\u9700\u8981\u5bc6\u5b9d\u9a8c\u8bc1");
    MESSAGES.put(-10801020, "\u9700\u8981A8\u5bc6\u5b9d\u9a8c\u8bc1");
    MESSAGES.put(-10801030, "\u9700\u8981\u5b89\u5168\u5361\u9a8c\u8bc1");
    MESSAGES.put(-10801040, "\u9700\u8981\u9a8c\u8bc1\u7801\u9a8c\u8bc1");
    MESSAGES.put(-10801005, "\u6ca1\u6709\u81ea\u52a8\u767b\u5f55\u6807\u8bc6");
    MESSAGES.put(-10801006, "\u53d1\u9001\u77ed\u4fe1\u5931\u8d25");
    MESSAGES.put(-10801101, "\u9700\u8981\u8f93\u5165\u624b\u673a\u53f7\u7801");
    MESSAGES.put(-10801102, "\u9700\u8981\u8f93\u5165\u9a8c\u8bc1\u7801");
    MESSAGES.put(-10801103, "\u8bf7\u5148\u4f7f\u7528\u901a\u884c\u8bc1\u767b\u5f55");
    MESSAGES.put(-10801099, "");
    MESSAGES.put(-10801007, "\u8bf7\u5148\u4f7f\u7528\u672c\u673a\u53f7\u7801\u767b\u5f55");
    MESSAGES.put(-10801008, "\u5176\u4ed6\u670d\u52a1\u6b63\u5728\u8fd0\u884c,\u8bf7\u7a0d\u5019\u91cd\u8bd5");
    MESSAGES.put(-10801104, "\u9700\u8981\u8f93\u5165\u901a\u884c\u8bc1");
    MESSAGES.put(-10801009, "SIM\u5361\u6240\u5c5e\u8fd0\u8425\u5546\u4e0d\u662f\u56fd\u5185\u7684");
    MESSAGES.put(-10801012, "");
    MESSAGES.put(-10801013, "");
    MESSAGES.put(-10801014, "\u7f51\u7edc\u8fd0\u8425\u5546\u4e0d\u662f\u56fd\u5185\u7684");
    MESSAGES.put(-10801015, "SIM\u5361\u4e0d\u662f\u56fd\u5185\u7684");
    MESSAGES.put(-10801016, "\u65e0\u6cd5\u4e0a\u884c\u77ed\u4fe1");
    MESSAGES.put(-10801017, "");
    MESSAGES.put(-10801603, "\u5e94\u7528\u7a0b\u5e8f\u7981\u6b62\u53d1\u9001\u77ed\u4fe1");
    MESSAGES.put(-10801303, "\u624b\u673a\u6ca1\u6709\u8054\u7f51");
    MESSAGES.put(-10801304,
        "");
    MESSAGES.put(-10801305,
        "");
    MESSAGES.put(-10801306,
        "");
    MESSAGES.put(-10801307,
        "");
    MESSAGES.put(-10801308, "");
    MESSAGES.put(-10801309, "\u60a8\u8bbe\u7f6e\u4e86\u98de\u884c\u6a21\u5f0f");
    MESSAGES.put(-10801019, "\u5df2\u7ecf\u6709\u5176\u4ed6\u670d\u52a1\u5728\u8fd0\u884c,\u8bf7\u7a0d\u5019\u518d\u8bd5");
    MESSAGES.put(-10801022, "\u5df2\u7ecf\u5b58\u5728\u81ea\u52a8\u767b\u5f55\u6807\u8bc6");
    MESSAGES.put(-10801023, "");
    MESSAGES.put(-10801024, "\u65e0\u6cd5\u8bfb\u53d6\u77ed\u4fe1\u5185\u5bb9");
    MESSAGES.put(-10801025, "\u81ea\u52a8\u767b\u5f55\u6807\u8bc6\u88ab\u6e05\u9664");
    MESSAGES.put(-10801026, "\u5feb\u901f\u767b\u5f55\u6267\u884csessionid\u56de\u8c03\u5f53\u524dtype\u672a\u77e5");
    MESSAGES.put(-10801027, "\u5feb\u901f\u767b\u5f55\u6267\u884cekey\u56de\u8c03\u5f53\u524dtype\u672a\u77e5");
    MESSAGES.put(-10801028, "\u5feb\u901f\u767b\u5f55\u6267\u884cecard\u56de\u8c03\u5f53\u524dtype\u672a\u77e5");
    MESSAGES.put(-10801029, "");
    MESSAGES.put(-10801031, "\u5e94\u7528\u4e0d\u7b26\u5408\u4f53\u9a8c\u8d26\u53f7\u7684\u8981\u6c42");
    MESSAGES.put(-10801032, "\u6ca1\u6709\u7528\u4f53\u9a8c\u8d26\u53f7\u767b\u5f55");
    MESSAGES.put(-10801018,
        "\u6ca1\u6709\u83b7\u53d6\u5230\u914d\u7f6e\u4fe1\u606f\uff0c\u8bf7\u68c0\u6d4b\u60a8\u7684\u7f51\u7edc\u662f\u5426\u8fde\u63a5\u6b63\u5e38");
    MESSAGES.put(-10801201, "\u5bc6\u7801\u957f\u5ea6\u5c0f\u4e8e6\u4f4d\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
    MESSAGES.put(-10801202, "\u5bc6\u7801\u957f\u5ea6\u5927\u4e8e30\u4f4d\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
    MESSAGES.put(-10801203,
        "");
    // The only key outside the -10801xxx series used by the other nonzero codes.
    MESSAGES.put(-10242221,
        "\u5bf9\u4e0d\u8d77\uff0c\u4f60\u7684\u5bc6\u7801\u4f7f\u7528\u8fc7\uff0c\u8bf7\u4f7f\u7528\u5176\u4ed6\u5bc6\u7801");
    MESSAGES.put(-10801205,
        "\u60a8\u8f93\u5165\u7684\u53f7\u7801\u957f\u5ea6\u4e0d\u5bf9\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
    MESSAGES.put(-10801204,
        "\u9996\u4f4d\u542b0\u4e3a\u65e0\u6548\u53f7\u7801\uff0c\u8bf7\u53bb\u6389\u540e\u91cd\u65b0\u8f93\u5165");
    MESSAGES.put(-10801207,
        "\u8f93\u5165\u53f7\u7801\u4e2d\uff0c\u4e0d\u8981\u5305\u542b+\u53f7\u548c\u56fd\u5bb6\u7801");
    MESSAGES.put(-10801206,
        "\u7533\u8bf7\u624b\u673a\u53f7\u7801\u6ce8\u518c\uff0c\u8bf7\u4f7f\u7528\u672c\u624b\u673a\u53f7\u7801\u767b\u5f55\u6ce8\u518c");
  }
  // the sign-in service (the passport): base address, its hosts and which one is in use
  public static String baseUrl = "http://passport.login.example";
  /**
   * Holds one host, so 0 is the only valid hostIndex; baseUrl is a separate string and does not
   * change when hostIndex does.
   */
  public static final String[] hosts = {"passport.login.example"};
  public static int hostIndex = 0;
  // where the library's self-check reports go when logging is on
  public static final String[] callbacks = {"selfchk.login.example"};
  /**
   * As with hostIndex, the one-element callbacks array leaves 0 as the only index in range.
   */
  public static int callbackIndex = 0;
}
