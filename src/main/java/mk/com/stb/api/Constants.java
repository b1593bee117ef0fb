/*
 * Gathers the app's shared int action codes, storage names, number and date patterns, currency
 * codes and label strings into one interface that extends BlueConstants. Any class that implements
 * it sees these names next to the inherited ones. Every field in an interface is implicitly
 * public, static and final. The int and String values are compile-time constants, copied into each
 * class that reads them, so changing one only takes effect once those classes are recompiled. The
 * one-element String arrays are not inlined this way and are read at run time.
 */
package mk.com.stb.api;

import com.dalvitix.api.BlueConstants;

@SuppressWarnings("ALL")
public interface Constants extends BlueConstants {

    /**
     * Action codes are plain ints, told apart only by value. Within this interface no two share a
     * number, and related codes sit in ranges, such as the 6000s for payment fields and OTP entry
     * and the 12000s for accounts and notifications. A new code should take an unused number near
     * its group.
     */
    int ACTION_CODE_LOGIN_COMPLETE = 10000;
    int ACTION_CODE_PAYMENTS_FILTER_CALLED = 8000;
    int ACTION_CODE_TRANSACTIONS_FILTER_CALLED = 5000;
    int ACTION_CODE_REQUEST_GPS_PROGRES_ON = 3000;
    int ACTION_CODE_REQUEST_GPS_PROGRES_OFF = 3100;
    int ACTION_CODE_CAHNGE_MAP_TYPE = 4000;
    int ACTION_CODE_MAP_LOADED = 4010;
    int ACTION_CODE_SHOW_ROUTE = 4020;
    int ACTION_CODE_UPDATE_PAYMENTS = 8100;
    int ACTION_CODE_UPDATE_ALL_TEMPLATES = 8200;

    int ACTION_CODE_UPDATE_TEMPLATES_FROM_GROUP = 8210;
    int ACTION_CODE_REFRESH_PAYMENT_OPTION = 6000;

    int ACTION_CODE_REFRESH_PAYMENT_FIELDS = 6100;
    int ACTION_CODE_START_PAYMENT_FIELD_EDITING = 6200;
    int ACTION_CODE_EDIT_PAYMENT_FIELD_STARTED = 6300;
    int ACTION_CODE_EDIT_PAYMENT_FIELD_ENDED = 6330;

    int ACTION_CODE_SET_PAYMENT_FIELD = 6400;
    int ACTION_CODE_UPDATE_PAYMENT_FIELD = 6500;
    int ACTION_CODE_TRIGGER_PAYMENT_VALUE_SET = 6510;

    int ACTION_CODE_ENTER_PAYMENT_OTP = 6600;
    int ACTION_CODE_ENTER_PAYMENT_OTP_NO_DIALOG = 6650;
    int ACTION_CODE_ENTER_PIN_GENERATE_SOFTWARE_TOKEN = 6660;
    int ACTION_CODE_GENERATET_SOFTWARE_TOKEN_PIN_ENTERED = 6670;

    /**
     * Each of these three sits exactly one above its unsuffixed counterpart above: 6650 becomes
     * 6651, 6660 becomes 6661 and 6670 becomes 6671.
     */
    int ACTION_CODE_ENTER_PAYMENT_OTP_NO_DIALOG_VISA = 6651;
    int ACTION_CODE_ENTER_PIN_GENERATE_SOFTWARE_TOKEN_VISA = 6661;
    int ACTION_CODE_GENERATET_SOFTWARE_TOKEN_PIN_ENTERED_VISA = 6671;

    int ACTION_CODE_PAYMENT_OTP_ENTERED = 6700;
    int ACTION_CODE_OPEN_DIALOG = 6800;
    int ACTION_CODE_SHARE_PAYMENT = 6900;
    int ACTION_CODE_DATEPICKER_DATE_DELETE = 7000;
    int ACTION_CODE_SET_DEFAULT_CURRENCY = 11000;

    int ACTION_CODE_NOTIFY_ACCOUNTS_CHANGED = 12300;
    int ACTION_CODE_NOTIFY_ACCOUNT_INFO_CHANGED = 12200;
    int ACTION_CODE_OPEN_MY_ACCOUNTS = 12100;
    int ACTION_CODE_REQUEST_MY_ACCOUNTS = 12000;
    int ACTION_CODE_PIN_ENTRY_FINISHED = 12500;
    int ACTION_CODE_INSTRUCTIONS_CLOSED = 12400;
    int ACTION_CODE_LOGOUT = 12600;
    int ACTION_CODE_REQUEST_KTS_CODES = 12800;
    int ACTION_CODE_SOFTWARE_TOKEN_INIT = 31100;
    int ACTION_CODE_GENERATE_AND_VERIFY_OTP_FINISHED = 31301;
    int ACTION_CODE_PASSWORD_CHANGED = 31200;

    int ACTION_CODE_OPEN_PAYMENT = 9020;
    /**
     * One above ACTION_CODE_OPEN_PAYMENT (9020 to 9021), the same +1 pattern used by the fee
     * dialog pair 32000 and 32001 below.
     */
    int ACTION_CODE_OPEN_PAYMENT_AS_NEW = 9021;
    int ACTION_CODE_SET_ACTIVE_PAYMENT = 9030;
    int ACTION_CODE_PAYMENT_CONTEXT_REFRESH_STATUS_OPTIONS = 9000;
    int ACTION_CODE_PAYMENT_CONTEXT_REFRESH_PAYMENT_FIELDS = 9010;
    int ACTION_CODE_CALCULATE_FEE_DIALOG = 32000;
    int ACTION_CODE_CALCULATE_FEE_DIALOG_ACCEPTED = 32001;

    int ACTION_CODE_GET_ACCOUNTS_FINISHED = 12720;
    int ACTION_CODE_NOTIFICATIONS_GOT = 12710;
    int ACTION_CODE_NOTIFICATIONS_INBOX_UPDATED = 12711;
    int ACTION_CODE_UPDATE_NOTIFICATIONS = 12700;

    int ACTION_CODE_OPEN_SP_NOTIFICATION_WHEN_ACTIVE = 9040;

    //SOFTWARE TOKEN
    int ACTION_CODE_SOFTWARE_TOKEN_ACTIVATION_FINISHED = 31000;
    /**
     * Exact provider name Android registers for its system keystore in java.security.KeyStore.
     * Spelling and case must match, or the lookup finds no provider.
     */
    String ANDROID_KEY_STORE = "AndroidKeyStore";
    String KEY_NAME = "keyFingerprint";

    /**
     * Character set of the ten digits plus a dot, so "1250.50" has only allowed characters but
     * "1,250" or "-5" do not. DIGITTS_NUMERIC below is the same set without the dot.
     */
    String DIGITTS_PAYMENT = "0123456789.";
    String CHARTJS_PATH = "file:///android_asset/js/Chart.js";

    /**
     * DecimalFormat patterns, each wrapped in a one-element array. "0.0" always shows one decimal,
     * so 3 becomes "3.0". "0.####" shows up to four, so 2.5 stays "2.5" and 1.23456 rounds to
     * "1.2346".
     */
    String[] QUICK_FORMAT_ONE_DECIMAL_FIX = { "0.0" };
    String[] QUICK_FORMAT_FOUR_DECIMAL = { "0.####" };
    /**
     * The grouping symbol makes groups of three digits. With the default symbols, 1234567.5
     * formats as "1,234,568" here, "1,234,567.5" with one decimal, "1,234,567.50" with two, and
     * "1,234,567.5" with the optional-decimal ".##" pattern. Separators change with the locale's
     * symbols.
     */
    String[] QUICK_FORMAT_MONEY_AMOUNT_INT = { "#,###,##0" };
    String[] QUICK_FORMAT_MONEY_AMOUNT_ONE_DECIMAL = { "#,###,##0.0" };
    String[] QUICK_FORMAT_MONEY_AMOUNT_TWO_DECIMAL = { "#,###,##0.00" };
    String[] QUICK_FORMAT_MONEY_AMOUNT_TWO_DECIMAL_MAX = { "#,###,##0.##" };

    /**
     * SimpleDateFormat patterns. The first uses day.month.year, the STB variant uses
     * year-month-day, and the last has no separators, so it always yields exactly eight digits. MM
     * is month, while lowercase mm would mean minutes.
     */
    String COMMON_DATE_FORMAT = "dd.MM.yyyy";
    String COMMON_STB_DATE_FORMAT = "yyyy-MM-dd";
    String COMMON_DATE_FORMAT2 = "ddMMyyyy";

    /**
     * HH is the 24-hour clock, so an afternoon time prints as 14:05 rather than 02:05.
     * SHORT_DATE_TIME_FORMAT drops the seconds.
     */
    String COMMON_DATE_TIME_FORMAT = "dd.MM.yyyy HH:mm:ss";
    String COMMON_STB_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    String SHORT_DATE_TIME_FORMAT = "dd.MM.yyyy HH:mm";
    String DIGITTS_NUMERIC = "0123456789";

    /**
     * Three-letter ISO 4217 currency codes, upper case as the standard writes them.
     */
    String CURRENCY_MKD = "MKD";
    String CURRENCY_EUR = "EUR";
    String CURRENCY_USD = "USD";
    String CURRENCY_GBP = "GBP";
    String CURRENCY_CHF = "CHF";
    String CURRENCY_SEK = "SEK";
    String CURRENCY_DKK = "DKK";
    String CURRENCY_CAD = "CAD";
    String CURRENCY_AUD = "AUD";
    String CURRENCY_NOK = "NOK";
    String CURRENCY_JPY = "JPY";

    /**
     * These three names differ only in their final letter, so a typo silently reads or writes a
     * different entry.
     */
    String CURRENT_USERNAME_FILE = "STB_current_username";
    String CURRENT_USERNAMES_FILE = "STB_current_usernames";
    String CURRENT_USERNAMEI_FILE = "STB_current_usernamei";

    String USER_SESSION_FILE = "STB_user_session";
    String MIGRATION_IN_PROGRESS = "STB_migration_in_progress";
    String REGISTRATION_CODE = "STB_registration_code";
    String OOB_CLIENT_CODE = "STB_oob_client_code";
    String SMS_CODE = "STB_sms_code";
    String SOFTWARE_TOKEN_PASSWORD = "<SOFTWARE_TOKEN_PASSWORD>";
    String SOFTWARE_TOKEN_PASSWORD_DEMO = "<SOFTWARE_TOKEN_PASSWORD>";
    String SOFTWARE_TOKEN_CHANGED_PASSWORD = "STB_software_token_changed_password";
    /**
     * Length of a time window, counted in seconds rather than milliseconds.
     */
    int AUTHENTICATION_DURATION_SECONDS = 30;
    String APP_NAME = "STB";
    String ACTIVATE_SOFTWARE_TOKEN_IN_PROGRESS = "STB_activate_software_token_in_progress";
    String TEMP_USERNAME = "STB_temp_username";
    String TEMP_PASSWORD = "STB_temp_password";

    /**
     * Unlike most names here these end in an underscore, leaving room for a suffix to be appended,
     * so each full name differs per suffix.
     */
    String SOFTWARE_TOKEN_ID_FILE = "STB_software_token_id_";
    String SOFTWARE_TOKEN_NEW_ID_FILE = "STB_software_token_new_id_";

    String DEFAULT_ACCOUNT_FILE = "STB_default_account_";

    String BANKS_FILE = "STB_banks";
    String BRANCHES_FILE = "STB_branches";
    String CODES_FILE = "STB_codes";
    String BANKS_UPDATE_FILE = "STB_banks_update";
    String CODES_UPDATE_FILE = "STB_codes_update";
    String INSTRUCTIONS_FILE = "STB_instructions";

    String ALL_ACCOUNTS_FILE = "STB_all_accounts";

    /**
     * Template with {ID} and {LANG} tokens. For example, "STB_product_{ID}_{LANG}".replace(ID,
     * "7") gives "STB_product_7_{LANG}". No constant here holds the "{LANG}" token, so that one
     * must be written out where it is replaced.
     */
    String PRODUCT_FILE = "STB_product_{ID}_{LANG}";
    /**
     * Placeholder token matched literally in PRODUCT_FILE and LOCATIONS_FILE. It is not a numeric
     * id itself.
     */
    String ID = "{ID}";
    String NEWS_FILE = "STB_news_{LANG}";
    String LOCATIONS_FILE = "STB_locations_{ID}";
    String FINGERPRINT_FILE = "STB_fingerprint_file";
    String NOTIFICATIONS_FILE = "STB_notifications";
    String NOTIFICATIONS_INBOX_FILE = "STB_notifications_inbox";
    String FCM_TOKEN = "STB_fcm_token";
    String USED_FCM_TOKEN = "STB_used_fcm_token";
    String USER_LOGIN_TIME_FILE = "STB_user_login_time_";

    String FX_RATES_FILE = "STB_fx_rates";

    String CREATE_PIN_CHECKED_FILE = "STB_create_pin_checked_file";


    //SP
    String SP_SHOULD_SEND_ACTIVATED_NOTIFICATION = "STB_sp_should_send_activated_notification_";
    /**
     * All but the last SP name end in an underscore, so SP_DEFAULT_ACCOUNT_NUMBER_FILE is a
     * complete name while the others take a suffix.
     */
    String SP_FB_SAVED_USERS_FILE = "STB_sp_fb_saved_users_file_";
    String SP_CONTACTS_SAVED_USERS_FILE = "STB_sp_contacts_saved_users_file_";
    String SP_FAVOURITE_USERS_FILE = "STB_sp_favourite_users_file_";
    String SP_RECEIVED_REQ_FILE = "STB_sp_received_requests_file_";
    String SP_ALL_SAVED_USERS_FILE = "STB_sp_all_saved_users_file_";
    String SP_IS_SET_DEFAULT_ACCOUNT_FILE = "STB_sp_is_set_default_account_";
    String SP_DEFAULT_ACCOUNT_NUMBER_FILE = "STB_sp_default_account_number";


    //drugo
    int ACTION_CODE_FACEBOOK_LOG_IN = 23000;
    /**
     * These codes step in thousands from 22000 to 30000, with in-between values such as 25100 and
     * 26500 for follow-up events in the same group.
     */
    int ACTION_CODE_PICTURE_SELECTED = 22000;
    int ACTION_CODE_SP_SHARE_FRIENDS_ADDED = 24000;
    int ACTION_CODE_SP_REFRESH_FRIENDS = 25000;
    int ACTION_CODE_SP_REFRESH_FRIENDS_SERVICE = 25100;
    int ACTION_CODE_SP_REFRESH_RECEIVED_REQUESTS = 26000;
    int ACTION_CODE_SP_REFRESH_RECEIVED_FINISHED = 26500;
    int ACTION_CODE_SP_REFRESH_SENT_REQUESTS = 27000;
    int ACTION_CODE_SP_REFRESH_BADGE = 28000;
    int ACTION_CODE_SP_BADGE_MINUS = 29000;
    int ACTION_CODE_SP_NAVIGATE_TO_SENT_REQUEST = 30000;

    int ACTION_CODE_LOG_ACTIVITY_FINISHED = 31303;

    /**
     * Cipher transformation string in algorithm/mode/padding form. CBC mode needs an
     * initialization vector, and the same IV must be supplied to decrypt what was encrypted with
     * it.
     */
    String TRANSFORMATION = "AES/CBC/PKCS7Padding";

    /**
     * Far outside the range of every other action code here, so it cannot collide with the grouped
     * values above.
     */
    int ACTION_CODE_LOGOUT_AFTER_ERROR = 9002000;

    /* Common Strings */
    String GA_PCELKA = "Pcelka";
    /**
     * Label strings, grouped below into common, mBank and SP blocks. They are compared and sent as
     * exact text, so editing one changes the label itself.
     */
    String GA_TOPSI = "Topsi";
    String GA_IGRA = "Igra";
    String GA_PRAVNA_NAPOMENA = "Pravna Napomena";
    String GA_POCETEN_EKRAN = "Poceten ekran";
    String GA_KONTAKT = "Kontakt";
    String GA_LOKACII = "Lokacii";
    String GA_FILIJALI = "Filijali";
    String GA_IZVESTUVANJA = "Izvestuvanja";
    String GA_BANKOMATI = "Bankomati";
    String GA_BIZNIS_CENTRI = "Biznis centri";
    String GA_E_COMMERCE = "Internet prodazni mesta";
    String GA_NOVOSTI = "Novosti";
    String GA_KARTICKI = "Karticki";
    String GA_KREDITI = "Krediti";
    String GA_BOENKA = "Boenka";
    String GA_DEPOZITI = "Depoziti";
    String GA_KALKULATORI = "Kalkulatori";
    String GA_PLAKJANJE_NA_RATI = "Plakjanje na rati";

    String GA_KURSNA_LISTA = "Kursna lista";
    String GA_KURSNA_LISTA_TREND = "Trend na kurs";
    String GA_KAMATNI_STAPKI = "Kamatni stapki";


    String GA_DETALI_ZA_KARTICKA = "Detali za karticka";
    String GA_DETALI_ZA_BANKOMAT = "Detali za bankomat";
    String GA_SLIKA_ZA_BANKOMAT = "Slika za bankomat";
    String GA_MAPA_ZA_BANKOMAT = "Mapa za bankomat";
    String GA_WEB_ZA_BANKOMAT = "Web za bankomat";

    String GA_SLIKA_ZA_BIZNIS_CENTAR = "Slika za biznis centar";
    String GA_MAPA_ZA_BIZNIS_CENTAR = "Mapa za biznis centar";
    String GA_DETALI_ZA_BIZNIS_CENTAR = "Detali za biznis centar";

    String GA_DETALI_ZA_E_COMMERCE = "Detali za internet prodazno mesto";
    String GA_WEB_ZA_E_COMMERCE = "Web za internet prodazno mesto";

    String GA_DETALI_ZA_KREDIT = "Detali za kredit";
    String GA_WEB_ZA_KREDIT = "Vidi povekje za krediti";

    String GA_KREDITI_KALKULATOR = "Krediti kalkulator";
    String GA_DETALI_ZA_FILIJALA = "Detali za filijala";
    String GA_SLIKA_ZA_FILIJALA = "Slika za filijala";
    String GA_MAPA_ZA_FILIJALA = "Mapa za filijala";
    String GA_WEB_ZA_FILIJALA = "Web za filijala";

    String GA_DETALI_ZA_IZVESTUVANJE = "Detali za izvestuvanje";

    String GA_SLIKA_ZA_PLAKJANJE_NA_RATI = "Slika za plakjanje na rati";
    String GA_MAPA_ZA_PLAKJANJE_NA_RATI = "Mapa za plakjanje na rati";
    String GA_DETALI_ZA_PLAKJANJE_NA_RATI = "Detali za plakjanje na rati";

    String GA_DETALI_ZA_DEPOZIT = "Detali za depozit";
    String GA_DEPOZITI_KALKULATOR = "Depoziti kalkulator";
    String GA_WEB_ZA_DEPOZIT = "Vidi povekje za depozit";

    String GA_APLICIRAJ_ZA_KARTICKA = "Apliciraj za karticka";
    String GA_WEB_ZA_KARTICKA = "Vidi povekje za karticka";
    String GA_WEB_ZA_KAMATNI_STAPKI = "Vidi povekje za kamatni stapki";

    String GA_DETALI_ZA_NOVOST = "Detali za novost";
    String GA_APLICIRAJ_ZA_KREDIT = "Apliciraj za krediti";

    /* mBank Strings */
    String GA_MBANK_NAJAVA = "Mbanking najava";
    String GA_MBANK_NAJAVA_PIN = "Mbanking najava - PIN";
    String GA_MBANK_AMORTIZACIONEN_PLAN = "Amortizacionen plan";
    String GA_MBANK_DETALI_ZA_MOJ_PROIZVOD = "Detali za moj proizvod";
    String GA_MBANK_DETALI_ZA_TRANSAKCIJA = "Detali za transakcija";
    String GA_MBANK_DNEVEN_IZVESTAJ = "Dneven izvestaj";
    String GA_MBANK_INFO_ZA_SMETKA = "Info za smetka";
    String GA_MBANK_IZVOD_NA_SMETKA = "Izvod na smetka";
    String GA_MBANK_IZVRSENI_NALOZI = "Izvrseni nalozi";
    String GA_MBANK_KREIRAJ_PIN = "Kreiraj pin";
    String GA_MBANK_LICNI_TROSOCI = "Licni trosoci";
    String GA_MBANK_LISTA_NA_UPLATI = "Lista na uplati";
    String GA_MBANK_MENAGIRANJE_SMETKI = "Menadziranje na smetki";
    String GA_MBANK_MESECEN_IZVESTAJ = "Mesecen izvestaj";
    String GA_MBANK_MOI_PROIZVODI = "Moi proizvodi";
    String GA_MBANK_MOI_SMETKI = "Moi smetki";
    String GA_MBANK_NALOG_INTEREN = "Nalog Otplata na kredit";
    String GA_MBANK_NALOG_MENUVACNICA = "Nalog Menvacnica";
    String GA_MBANK_NALOG_PP30_NALOG = "Nalog PP30";
    String GA_MBANK_NALOG_PP30_SPODELI = "Nalog PP30 - Spodeli licen";
    String GA_MBANK_NALOG_PP50_NALOG = "Nalog PP50";
    String GA_MBANK_NALOG_VISA_DIRECT = "Nalog VisaDirect";
    String GA_MBANK_NALOZI = "Nalozi";
    String GA_MBANK_NEDOSTASANI_RATI = "Nedostasani rati";
    String GA_MBANK_PROMENI_ALIAS = "Promeni alis";
    String GA_MBANK_PROMENI_LOZINKA = "Promeni lozinka";
    String GA_MBANK_PROMENI_PIN = "Promeni pin";
    String GA_MBANK_REZERVIRANI_SREDSTVA = "Rezervirani sredstva";
    String GA_MBANK_SABLONI = "Sabloni";

    String GA_MBANK_SESIJA = "Menadziranje na sesija";

    /**
     * Each SP label shares the same fixed prefix before its " - " separated parts.
     */
    String GA_SP_HISTORY = "Topsi Pay - Istorija";
    String GA_SP_ACTIVATE_PHONE = "Topsi Pay - Aktivacija";
    String GA_SP_ACTIVATE_FB = "Topsi Pay - Facebook Connect";
    String GA_SP_FRIENDS = "Topsi Pay - Prijateli";
    String GA_SP_FRIENDS_REQUEST = "Topsi Pay - Prijateli - Baranje";
    String GA_SP_FRIENDS_PAYMENT = "Topsi Pay - Prijateli - Plakanje";
    String GA_SP_FRIENDS_HISTORY = "Topsi Pay - Prijateli - Istorija";
    String GA_SP_LOGIN = "Topsi Pay - Najava";
    String GA_SP_REQUESTS_SEND = "Topsi Pay - Baranja - Isprateni";
    String GA_SP_REQUESTS_RECEIVED = "Topsi Pay - Baranja - Primeni";
    String GA_SP_SHARE = "Topsi Pay - Podeli smetka";
    String GA_SP_REQUEST_DETAILS = "Topsi Pay - Detali na request";

}
