/*
 * Shared constants: a payment-input regex, number format patterns and arrays of them, URL and
 * asset markers, integer action codes, XML declaration headers, file and preference names, and
 * package names of external apps.
 */
package com.dalvitix.api;

public interface BlueConstants {
    String ERROR = "error";

    /**
     * Accepts optional digits, at most one dot, then optional digits. Both "12.5" and a lone "."
     * match, and so does an empty string.
     */
    String REGEX_PAYMENT_VALUE = "^\\d*\\.?\\d*$";

    String FORMAT_MONEY_AMOUNT = "#,###,##0.00";
    String FORMAT_MONEY_AMOUNT_WITHOUT_DECIMALS = "#,###,##0";
    /**
     * Quick-format arrays group patterns to pass together to DalviTix.formatNumber, as BlueRules
     * does with QUICK_FORMAT_MONEY_AMOUNT.
     */
    String[] QUICK_FORMAT_MONEY_AMOUNT = new String[]{FORMAT_MONEY_AMOUNT};
    String FORMAT_INT = "0";
    String FORMAT_MONEY_AMOUNT_INT = "#,###,##0";
    String[] QUICK_FORMAT_DENAR_AMOUNT = new String[]{FORMAT_INT, FORMAT_MONEY_AMOUNT};
    String[] QUICK_FORMAT_DENAR_AMOUNT2 = new String[]{FORMAT_INT, FORMAT_MONEY_AMOUNT_INT};
    String[] QUICK_FORMAT_INT = new String[]{FORMAT_INT};
    String FORMAT_TWO_DECIMAL_PLACES = "*#0.00";
    String FORMAT_TWO_DECIMAL_PLACES_MINIMUM = "*#0.00#";
    String FORMAT_FOUR_DECIMAL_PLACES = "*#0.0000";


    String LANG = "{LANG}";
    String FAIL_URL = "fail_url";
    String BLANK_URL = "";
    String ABOUT_BLANK_URL = "about:blank";
    String APP_ASSETS = "file:///android_asset/";

    int ACTION_CODE_CANCEL_ALL_SERVICE_TASKS = 1000;
    int ACTION_CODE_REBIND = 1100;
    int ACTION_CODE_REBUILD = 1200;
    int ACTION_CODE_DATEPICKER_DATE_SET = 1300;
    int ACTION_CODE_SHOW_PROGRESS = 1400;
    int ACTION_CODE_HIDE_PROGRESS = 1410;
    int ACTION_CODE_CALL_FINISH = 1600;
    int ACTION_CODE_PUBLISH_MY_ID = 1500;
    int ACTION_CODE_PERMISSION_FINISHED = 1700;

    int OBLIGATORY_ACTION_CODES = 2000;


    String PDF_FOLDER_NAME = "pdfs";
    /**
     * Two spellings are given for each encoding, differing only in double or single quotes around
     * the attribute values.
     */
    String XML_HEADER_UTF_16 = "<?xml version=\"1.0\" encoding=\"utf-16\"?>";
    String XML_HEADER_UTF_16_2 = "<?xml version='1.0' encoding='utf-16'?>";
    String XML_HEADER_UTF_8 = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
    String XML_HEADER_UTF_8_2 = "<?xml version='1.0' encoding='utf-8'?>";

    String FILE_TYPE_PDF = "pdf";
    String MAP_FRAGMENT = "map";

    String APP_PREFERENCES = "application_preferences";


    String PACKAGE_NAME_GOOGLE_MAPS = "com.google.android.apps.maps";
    String ACTIVITY_NAME_GOOGLE_MAPS_MAPS_ACTIVITY = "com.google.android.maps.MapsActivity";

    String PACKAGE_NAME_FACEBOOK = "com.facebook.katana";
    String PACKAGE_NAME_TWITTER = "com.twitter.android";

}
