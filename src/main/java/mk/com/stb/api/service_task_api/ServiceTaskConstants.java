/*
 * Holds the endpoint URLs, URL placeholder tokens and integer task codes of the bank's service
 * layer as interface constants, so any class implementing it, or its parent
 * BlueServiceTaskConstants, can use them unqualified. Many URLs go through host(), which reads the
 * stb.server system property so one setting can redirect them, while other URLs are fixed literals
 * that the property never touches. Template URLs carry #NAME# tokens that match the placeholder
 * constants declared below.
 */
package mk.com.stb.api.service_task_api;

import com.dalvitix.api.service_task_api.BlueServiceTaskConstants;

/**
 * Interface fields are implicitly public static final, and those built with host() are computed
 * once, when this interface is first initialized.
 */
public interface ServiceTaskConstants extends BlueServiceTaskConstants {

    /**
     * The host for a url of the bank's servers. The system property stb.server (for example
     * http://127.0.0.1:8089) points them all at the stand-in server of stubs/server; unset, each
     * url keeps its own host.
     */
    static String host(String realHost) {
        return System.getProperty("stb.server", realHost);
    }

    /**
     * These three URLs are plain literals with the same value and skip host(), so stb.server does
     * not redirect them.
     */
    String URL_SP_GET_TEL = "https://api.myjson.com/bins/11ukg";
    String URL_SP_GET_FB = "https://api.myjson.com/bins/11ukg";
    String URL_SP_GET_ALL = "https://api.myjson.com/bins/11ukg";
    /**
     * The #PHONE# token here is the same string as the PHONE placeholder below, and #CODE# on the
     * next line matches CODE.
     */
    String URL_SP_SEND_VALID_PHONE_NUMBER = host("https://svc.bank.example") + "/topsipay/api.aspx?id=validatePhoneNumber&phone=#PHONE#";
    String URL_SP_VALIDATE_SMS_CODE = host("https://svc.bank.example") + "/topsipay/api.aspx?id=validateSmsCode&phone=#PHONE#&code=#CODE#";
    String URL_SP_UPDATE_STATUS_NALOG = host("https://svc.bank.example") + "/topsipay/api.aspx?id=updateStatusNalog";
    /**
     * Three tokens share one template; each matches its placeholder constant (TO_CLIENT_ID,
     * AMOUNT, NALOG_ID).
     */
    String URL_SP_CREATE_PAYMENT = host("https://svc.bank.example") + "/topsipay/api.aspx?id=createPayment&toClient=#TO_CLIENT_ID#&amount=#AMOUNT#&nalogId=#NALOG_ID#";
    /**
     * host() also wraps the notification service's host, so stb.server redirects notification
     * calls along with the bank's own endpoints.
     */
    String URL_SP_SEND_NOTIFICATION = host("https://onesignal.com") + "/api/v1/notifications";
    String URL_SP_GET_PAYMENTS = host("https://svc.bank.example") + "/topsipay/api.aspx?id=getPayments";
    String URL_SP_GET_PAYMENTS_WITH_CLIENT = host("https://svc.bank.example") + "/topsipay/api.aspx?id=getPaymentsWithClient&withClient=#CLIENT_ID#";
    String URL_SP_GET_PAYMENT_REQUEST_BY_ID = host("https://svc.bank.example") + "/topsipay/api.aspx?id=getPaymentRequestsById&PaymentRequest=#PAYMENT_REQUEST_ID#";
    String URL_SP_GET_SENT_PAYMENT_REQUESTS = host("https://svc.bank.example") + "/topsipay/api.aspx?id=getSentPaymentRequests";
    String URL_SP_GET_RECEIVED_PAYMENT_REQUESTS = host("https://svc.bank.example") + "/topsipay/api.aspx?id=getReceivedPaymentRequests";
    /**
     * The id values here and on the next line include the square brackets exactly as written in
     * the literal.
     */
    String URL_SP_GET_PAYMENT_REQUESTS_WITH_USER = host("https://svc.bank.example") + "/topsipay/api.aspx?id=[getPaymentRequestsWithUser]&withClient=#CLIENT_ID#";
    String URL_SP_CREATE_PAYMENT_REQUEST = host("https://svc.bank.example") + "/topsipay/api.aspx?id=[createPaymentRequest]";
    String URL_SP_CANCEL_PAYMENT_REQUEST = host("https://svc.bank.example") + "/topsipay/api.aspx?id=cancelPaymentRequest&paymentRequest=#PAYMENT_REQUEST_ID#";
    String URL_SP_MARK_AS_READ_PAYMENT = host("https://svc.bank.example") + "/topsipay/api.aspx?id=MarkAsReadPaymentRequest&paymentRequest=#PAYMENT_REQUEST_ID#";
    String URL_SP_CHECK_SERVER = host("https://svc.bank.example") + "/topsipay/api.aspx?id=checkServer";

    // Codes for SP
    int TASK_CODE_SP_GET_PAYMENTS_WITH_CLIENT = 22100;
    int TASK_CODE_SP_SEND_PAYMENT_REQUEST = 22400;
    int TASK_CODE_SP_CANCEL_PAYMENT_REQUEST = 22800;
    int TASK_CODE_SP_GET_PAYMENT_REQUEST_BY_ID = 22500;
    int TASK_CODE_SP_SEND_VALID_PHONE_NUMBER = 22600;
    int TASK_CODE_SP_VALIDATE_SMS_CODE = 22700;
    int TASK_CODE_SP_GET_PAYMENTS = 22210;
    int TASK_CODE_SP_GET_RECEIVED_PAYMENT_REQ = 22300;
    int TASK_CODE_SP_GET_PAYMENT_REQUESTS = 22220;
    int TASK_CODE_SP_SEND_NOTIFICATION = 31000;
    int TASK_CODE_SP_SET_USER_PROPERTIES = 11000;
    int TASK_CODE_SP_GET_USER_PROPERTIES = 11120;
    int TASK_CODE_SP_GET_USER_PROPERTIES2 = 11125;
    int TASK_CODE_SP_GET_USER_DEFAULT_ACCOUNT = 11200;
    int TASK_CODE_SP_SET_DEFAULT_ACCOUNT = 10200;
    int TASK_CODE_SP_SET_DEFAULT_ACCOUNT2 = 10205;
    int TASK_CODE_SP_MARK_AS_READ_PAYMENT = 22900;
    int TASK_CODE_SP_REMOVE_USER_PROPERTIES = 11110;
    int TASK_CODE_SP_SEARCH_SP_USERS = 11130;
    int TASK_CODE_SP_CHECK_SERVICE = 9500;
    int TASK_CODE_SP_ACTIVATE_SERVICE = 10000;
    int TASK_CODE_SP_DEACTIVATE_SERVICE = 10100;
    int TASK_CODE_SP_CREATE_PAYMENT = 22000;
    int TASK_CODE_SP_UPDATE_DEFAULT_ACCOUNT = 11010;
    int TASK_CODE_SP_UPDATE_PAYMENT_STATUS = 23000;

    // SP pLace Holders
    String PAYMENT_REQUEST_ID = "#PAYMENT_REQUEST_ID#";
    String PHONES = "#PHONES#";
    String PHONE = "#PHONE#";
    String CODE = "#CODE#";
    String TO_CLIENT_ID = "#TO_CLIENT_ID#";
    String AMOUNT = "#AMOUNT#";
    String NALOG_ID = "#NALOG_ID#";
    String CLIENT_ID = "#CLIENT_ID#";
    String FB_ID = "#FB_ID#";
    String FB_IDS = "#FB_IDS#";
    String HOLDER_URL = "{URL}";
    String HOLDER_WIDTH = "{WIDTH}";

    // general info
    String URL_BASE = "https://bank.example";
    String URL_BASE2 = host("https://www.bank.example");

    // Apply
    String URL_STB_APPLY = host("https://apply.bank.example");
    /**
     * This is built from URL_BASE2, so changing URL_BASE2 also moves this
     * endpoint.
     */
    String URL_STB_PHONES_SERVICE = URL_BASE2 + "/api-settings/notificationsrss";

    // Mbanking
    String URL_MBANKING_DEMO = "https://demo.vendor.example/bankDemo.asmx";
    /**
     * The test and production mbanking addresses are fixed literals and do not go through host().
     */
    String URL_MBANKING_TEST = "https://auxebank.bank.example/mbankws/mBankWs.asmx";
    String URL_MBANKING_PROD = "https://ebank.bank.example/mbankws/mBankWs.asmx";
    String URL_APPLY = URL_STB_APPLY + "/mobApplay.aspx";
    String URL_IMAGE_MBANKING_TEST = "https://auxebank.bank.example/images/PaymentCards/";
    String URL_IMAGE_MBANKING_PROD = "https://ebank.bank.example/images/PaymentCards/";
    /**
     * The CORE_URL values hold the same strings as the image URLs above.
     */
    String CORE_URL_MBANKING_TEST = "https://auxebank.bank.example/images/PaymentCards/";
    String CORE_URL_MBANKING_PROD = "https://ebank.bank.example/images/PaymentCards/";
    /**
     * The query ends with an empty tip= parameter, ready for a value to be appended. The merchants
     * URL on the next line ends the same way.
     */
    String URL_GET_LOCATIONS = host("https://www.bank.example") + "/api-settings/poidata/?tip=";
    String URL_GET_LOCATIONS_MERCHANTS = host("https://www.bank.example") + "/api-settings/poidatatrgovci/?tip=";
    String URL_GET_FXRATES = host("https://www.bank.example") + "/api-settings/exchangeraterss/";
    /**
     * host() wraps the central bank rate service's host too, so stb.server redirects this external
     * endpoint as well.
     */
    String URL_GET_MKD_RATE = host("https://www.nbrm.mk") + "/klservice/kurs.asmx";
    String URL_GET_BRANCHES = host("https://apply.bank.example") + "/getFilijali.aspx";
    String URL_GET_MBANK_LEADS = host("https://www.bank.example") + "/api-settings/MbankLeadsApi";
    /**
     * The {ID} token uses the brace form, like HOLDER_URL, not the #NAME# form. The three URLs on
     * this host are fixed literals.
     */
    String URL_GET_PERSONALIZE_IMG = "https://topsi.vendor.example/topsiImg.aspx?idnumber={ID}";
    String URL_GET_ADMIN_USERS_TOPSI = "https://topsi.vendor.example/topsiImg.aspx?getExceptions=1";
    String URL_SEND_PERSONALIZE_IMG = "https://topsi.vendor.example/topsiImg.aspx";
    String URL_GET_CHECK_GROUPS = host("https://svc.bank.example") + "/topsipay/api.aspx?id=CheckGroups";
    /**
     * Like the locations URLs, this ends with an empty id= parameter for the product id to be
     * appended.
     */
    String URL_GET_PRODUCTS = host("https://www.bank.example") + "/api-settings/productsrss/?id=";
    String URL_NEW_STB_PHONES = host("https://www.bank.example") + "/api-settings";
    String URL_GET_VOUCHERS = host("https://svc.bank.example") + "/topsipay/api.aspx?id=GetVaucheri";


    /**
     * The notification inbox and both settings endpoints share the svc host and follow stb.server.
     */
    String URL_GET_NOTIFICATION_INBOX = host("https://svc.bank.example") + "/topsipay/api.aspx?id=getNotificationsByClientId";
    String URL_GET_NOTIFICATION_SETTINGS = host("https://svc.bank.example") + "/topsipay/api.aspx?id=getNotificationSettings";
    String URL_POST_NOTIFICATION_SETTINGS = host("https://svc.bank.example") + "/topsipay/api.aspx?id=saveNotificationSettings";

    // Social media
    String URL_FACEBOOK ="https://www.facebook.com/examplebank";
    String URL_TWITTER = "https://twitter.com/examplebank";
    String URL_INSTAGRAM = "https://www.instagram.com/examplebank/";
    String URL_LINKEDIN = "https://www.linkedin.com/company/example-bank?trk=NUS_CMPY_TWIT";
    String URL_YOUTUBE = "https://www.youtube.com/user/examplebank";

    // Keys
    String KEY_HMAC256 = "YOUR_HMAC256_KEY";

    // Task Codes for mbanking
    int TASK_CODE_GET_PRODUCTS = 3000;
    int TASK_CODE_GET_LOCATIONS = 5000;
    int TASK_CODE_GET_BRANCHES = 4000;
    int TASK_CODE_APPLY = 4100;
    int TASK_CODE_GET_FXRATES = 2000; // Get exchange rates
    int TASK_CODE_GET_MKD_RATE = 2100; // Get MKD exchange rates
    int TASK_CODE_GET_NEWS = 7000; // Get all news
    int TASK_CODE_GET_NOTIFICATIONS = 6000;

    int TASK_CODE_GET_ACCOUNTS = 8000; // Get user accounts
    int TASK_CODE_GET_MY_PRODUCTS = 8100; // Get user products
    int TASK_CODE_GET_MY_PRODUCTS_LNG = 8104;
    int TASK_CODE_GET_CREDIT_CARD_LIMITS = 8101; // Get payment limits
    int TASK_CODE_UPDATE_CARD_LIMITS = 8103; // Update payment limits
    int TASK_CODE_GET_AMORT_PLAN = 8110; // Get amortization plan
    int TASK_CODE_GET_LISTA_UPLATI = 8120;
    int TASK_CODE_GET_SINGLE_CARD_DETAILS = 8080;
    int TASK_CODE_CHANGE_CARD_STATUS = 8102;
    int TASK_CODE_GET_USER_INFO = 8050;
    /**
     * 8051 sits next to TASK_CODE_GET_USER_INFO at 8050, but it is a separate value.
     */
    int TASK_CODE_INITIALIZATION = 8051;
    int TASK_CODE_CHANGE_PASSWORD = 8200;
    int TASK_CODE_ID_CLOUD_MIGRATION = 8055; // Migrate id chip data
    int TASK_CODE_ID_AUTHENTICATE = 8060; // Authenticate user with id chip and password (login)
    int TASK_CODE_ID_AUTHENTICATE_CHECK = 8065; // Authenticate user with id chip and password (for various purposes) not a login
    int TASK_CODE_GET_AUTHORIZATION = 8077; // For token verification
    int TASK_CODE_APPEND_LOG = 8078; // For logging commands that sent to server
    int TASK_CODE_HEART_BEAT = 8070;
    int TASK_CODE_GET_ACCOUNT_INFO_LOCALIZED = 8303;
    int TASK_CODE_GET_ACCOUNT_INFO = 8300;
    int TASK_CODE_GET_ACCOUNT_NAME = 8400;
    int TASK_CODE_GET_CURRENCY_EXCHANGE_ACCOUNTS = 8310;
    int TASK_CODE_GET_PAYABLE_ACCOUNTS = 8320;
    int TASK_CODE_GET_PURPOSE_CODES = 8330;
    int TASK_CODE_GET_CUSTOM_TEMPLATES = 8600;
    int TASK_CODE_GET_TEMPLATES = 8610;
    int TASK_CODE_SAVE_TEMPLATE = 8450;
    int TASK_CODE_DELETE_TEMPLATE = 8620;
    int TASK_CODE_SAVE_PAYMENT = 8410;
    int TASK_CODE_PROCESS_PAYMENT = 8420;
    int TASK_CODE_PROCESS_PAYMENT_VISA_DIRECT = 8422;
    int TASK_CODE_GET_VISA_DIRECT_COUNTRIES = 8423;
    int TASK_CODE_DELETE_PAYMENT = 8430;
    int TASK_CODE_CHECK_PAYMENT_STATUS = 8440;
    int TASK_CODE_GET_DATES_WITH_PAYMENTS = 8500;
    int TASK_CODE_GET_PAYMENTS = 8510;
    /**
     * The QUICK variants take the value just above their base code, for example 8521 after 8520
     * and 8461 after 8460.
     */
    int TASK_CODE_GET_PAYMENT_DETAILS_QUICK = 8521;
    int TASK_CODE_GET_PAYMENT_DETAILS = 8520;
    int TASK_CODE_GET_CURRENCY_EXCHANGE_RATE = 8460;
    int TASK_CODE_GET_CURRENCY_EXCHANGE_RATE_QUICK = 8461;
    int TASK_CODE_GET_CREDIT_CARD_STATEMENT = 8390;
    int TASK_CODE_GET_PAST_TRANSACTIONS = 8350;
    int TASK_CODE_GET_RESERVED_FUNDS = 8360;
    int TASK_CODE_GET_NOT_DUE_INSTALLMENTS = 8370;
    int TASK_CODE_GET_DAILY_TRANSACTIONS = 8380;
    int TASK_CODE_SOFTWARE_TOKEN_ACTIVATE = 41000;
    int TASK_CODE_SOFTWARE_TOKEN_VERIFY = 42100;
    int TASK_CODE_SOFTWARE_TOKEN_DESTROY = 43000;
    int TASK_CODE_GET_ACCOUNT_INFO_RANGE = 42000;
    int TASK_CODE_GET_BANKS = 8340;
    /**
     * This constant has the same value as TASK_CODE_SOFTWARE_TOKEN_ACTIVATE (41000), so any code
     * that dispatches on the integer cannot tell the two tasks apart.
     */
    int TASK_CODE_SET_ACCOUNT_ALIAS = TASK_CODE_SOFTWARE_TOKEN_ACTIVATE;
    int TASK_CODE_SET_ACTIVE_USER_ACCOUNTS = 41110;
    int TASK_CODE_GET_ACTIVE_USER_ACCOUNTS = 41100;
    int TASK_CODE_GET_USER_INFO_DATA = 52000;
    int TASK_CODE_SAVE_USER_INFO_DATA = 52001;
    int TASK_CODE_GET_COUNTRIES = 52002;
    /**
     * Codes 51000 to 51004 run consecutively, and 52000 to 52002 above follow the same pattern.
     */
    int TASK_CODE_GET_INFLOWS_ALLOCATION_LIST = 51000;
    int TASK_CODE_GET_INFLOWS_ALLOCATION = 51001;
    int TASK_CODE_GET_INFLOWS_ALLOCATION_PURPOSE_CODES = 51002;
    int TASK_CODE_SAVE_INFLOW_ALLOCATION = 51003;
    int TASK_CODE_CALCULATE_FEE = 51004;
    /**
     * The Visa Direct alias codes are spread across 61100 to 61440. The deposit codes 61000 and
     * 61001 sit just below them.
     */
    int TASK_CODE_VISA_DIRECT_CHANGE_ALIAS = 61300;
    int TASK_CODE_VISA_DIRECT_SEND_SMS_CODE = 61200;
    int TASK_CODE_VISA_DIRECT_CHECK_ALIAS_LIST = 61440;
    int TASK_CODE_VISA_DIRECT_CHECK_ALIAS = 61410;
    int TASK_CODE_VISA_DIRECT_DELETE_ALIAS = 61400;
    int TASK_CODE_VISA_DIRECT_ALIAS_STATUS = 61100;
    int TASK_CODE_GET_NEW_DEPOSIT = 61000;
    int TASK_CODE_ACTION_NEW_DEPOSIT = 61001;
    int TASK_CODE_GET_NOTIFICATION_INBOX = 46000;
    int TASK_CODE_GET_NOTIFICATION_SETTINGS = 44000;
    int TASK_CODE_SAVE_NOTIFICATION_SETTINGS = 45000;
    /**
     * 46100 is close to TASK_CODE_GET_NOTIFICATION_INBOX at 46000 and to TASK_CODE_MBANK_LEADS at
     * 46200, but all three are distinct.
     */
    int TASK_CODE_CHECK_GROUPS = 46100;
    int TASK_CODE_GET_PERSONALIZE_IMG = 9100;
    int TASK_CODE_GET_ADMIN_USERS_TOPSI = 9200;
    /**
     * The personalize image codes 9000, 9100 and 9200 sit below TASK_CODE_SP_CHECK_SERVICE at
     * 9500.
     */
    int TASK_CODE_SEND_PERSONALIZE_IMG_DEFAULT = 9000;
    int TASK_CODE_VOUCHERS = 47000;
    int TASK_CODE_MBANK_LEADS = 46200;
}
