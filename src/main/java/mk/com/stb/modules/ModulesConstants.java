/*
 * Shared constants for the app's modules: Intent extra keys, option and type codes, notification
 * and request codes, named string keys, and fixed contact and demo values. Classes get them by
 * implementing the interface, as the image and map activities and holders do, so an extra written
 * under one constant is read back under the same constant. Every field is implicitly public static
 * final, and all but LOGIN_PIN_LENGTH are compile-time constants.
 */
package mk.com.stb.modules;

import com.dalvitix.modules.BlueModulesConstants;

import mk.com.stb.MyApp;
import mk.com.stb.R;

public interface ModulesConstants extends BlueModulesConstants {

	/**
	 * This is not a compile-time constant. It is computed when the interface is initialized, which
	 * happens on the first access to this field, so MyApp.getInstance() and its resources must
	 * already be available then. An exception there surfaces as an ExceptionInInitializerError.
	 * Using only the other constants does not trigger this, because the compiler inlines them.
	 */
	int LOGIN_PIN_LENGTH = MyApp.getInstance().getResources().getInteger(R.integer.login_pin_lenght);
	int LOGIN_PIN_ERROR_LENGTH = 3;

	/**
	 * The value string, not the constant name, is the key stored in the Intent, so the writer and
	 * the reader of an extra must use the same constant. For example, CommonMapActivity writes
	 * PARAM_LAT and HolderCommonMapFragment reads it back.
	 */
	String PARAM_PIN_RESOURCE = "pin_resource";
	String PARAM_IMAGE_URL = "param_image_url";
	String PARAM_AMOUNT = "param_amount";
	String PARAM_AMOUNT_FROM = "param_amount_from";
	String PARAM_AMOUNT_TO = "param_amount_to";
	String PARAM_OUTFLOWS = "param_outflows";
	String PARAM_INFLOWS = "param_inflows";
	String PARAM_SHOW_DEFAULT_ACCOUNT_INFO = "param_show_default_account_info";
	String PARAM_DEFAULT_CURRENCY = "param_default_curreny";
	String PARAM_SELECTED_CURRENCY = "param_selected_curreny";
	String PARAM_LAT = "params_lat";
	String PARAM_LON = "params_lon";
	String PARAM_LOAD_INSIDE = "param_load_inside";
	String PARAM_FROM_URL = "param_from_url";
	String PARAM_KEYWORD = "param_keyword";
	String PARAM_TOKEN = "param_token";
	String PARAM_USERNAME = "param_username";
	String PARAM_USERPASSWORD = "param_userpassword";
	String PARAM_PRODUCT_ID = "param_product_id";
	String PARAM_HEADER = "params_header";
	String PARAM_HIDE_PIN = "param_hide_pin";
	String PARAM_WEB_DATA = "param_web_data";
	String PARAM_BASE_URL = "param_base_url";
	String PARAM_AUTO_FINISH = "param_auto_finish";
	String PARAM_CALLER_ID = "caller_id";
	String PARAM_CLASS_TO_LOAD = "param_class_to_load";

	String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

	String PARAM_EPAYMENT_HANDLER_ID = "param_epayment_handler_id";

	String PARAM_HAS_NAVIGATION_BAR = "param_has_navigation_bar";
	String PARAM_STARTING_TAB = "param_stratring_tab";
	String PARAM_ACTIVITY_EXTRAS = "param_activity_extras";
	String PARAM_LOCATION_POI = "param_location_poi";
	String PARAM_PAYMENT_OPTIONS = "param_payment_options";
	String PARAM_FILTER_ARGS = "param_filter_args";
	String PARAM_IS_SOCIAL_PAY = "param_is_social_pay";

	/**
	 * The card option codes are 0, 1, 3 and 4. Compare against these constants rather than
	 * assuming a contiguous range.
	 */
	int OPTION_TOPSI_CARD_GENERATE_NEW = 0;
	int OPTION_TOPSI_CARD_GENERATE_DEFAULT = 1;
	int OPTION_TOPSI_CARD_HAS = 3;
	int OPTION_TOPSI_CARD_HAS_DEFAULT = 4;

	String PARAM_OPTION_TOPSI_IMAGE = "param_option_topsi_image";
	String PARAM_SHOULD_INPUT_FIELDS = "param_should_input_fields";

	String CALCULATE_FRIENDS_TYPE_CONTACTS = "1";
	String CALCULATE_FRIENDS_TYPE_FB = "2";
	String CALCULATE_FRIENDS_TYPE_ALL = "0";

	/**
	 * These are two separate groups that both start at 0. FX_TYPE_* and FX_TYPE2_* overlap in
	 * value, so a bare int does not show which group it belongs to.
	 */
	int FX_TYPE_SREDEN = 0;
	int FX_TYPE_MENUVACKO = 1;
	int FX_TYPE_DEVIZI = 2;
	int FX_TYPE2_KUPOVEN = 0;
	int FX_TYPE2_PRODAZEN = 1;
	int MAX_PAYMENT_OPTIONS = 2;


	String PROPERTY_TYPE_DEFAULT_ACCOUNT = "1";
	String PROPERTY_TYPE_PHONE = "2";
	String PROPERTY_TYPE_FB = "3";
	String PROPERTY_TYPE_GOOGLE_NOTIFICATION = "4";
	String PROPERTY_TYPE_APPLE_NOTIFICATION = "5";
	String PROPERTY_TYPE_WINDOWS_NOTIFICATION = "6";

	//Notification actions
	int NOTIFICATION_CONNECT_REQUEST_SINGLE = 0;
	int NOTIFICATION_CONNECT_REQUEST_SHARE = 1;
	int NOTIFICATION_CONNECT_REQUEST_CANCEL = 2;
	int NOTIFICATION_CONNECT_PAYMENT = 3;


	/**
	 * The notification type values mix lowercase and PascalCase, and the first one differs from
	 * its constant's name, so use the constants rather than retyping the strings.
	 */
	String NOTIFICATION_TYPE_TRANSACTION_RECEIVED = "cortext";
	String NOTIFICATION_TYPE_PAYMENT = "payment";
	String NOTIFICATION_TYPE_USER_ACTIVATED = "UserActivated";
	String NOTIFICATION_TYPE_PAYMENT_REQUEST = "PaymentRequest";
	String NOTIFICATION_TYPE_CANCEL_PAYMENT_REQUEST = "CanceledPaymentRequest";

	int REQUEST_TYPE_RECEIVED = 0;
	int REQUEST_TYPE_SENT = 1;
	int REQUEST_TYPE_SHARE = 2;

	String PAYMENT_CONTEXT_TYPE_PAYMENT_REVIEW = "payment_context_type_payment_review";
	String PAYMENT_CONTEXT_TYPE_PAYMENT_LIST = "payment_context_type_payment_list";

	int PAYMENT_REQUEST_SINGE = 0;
	int PAYMENT_REQUEST_SHARE = 1;


	String PARAM_PAYMENT_SHORTCUT_CONTENT = "param_payment_shortcut_content";
	String ACTION_PAYMENT_SHORTCUT = "mk.com.stb.payment_shortcut";
	String PARAM_NOTIFICATION_TEXT = "notification_text";
	String PARAM_NOTIFICATION_LINK = "notification_link";
	String PARAM_NOTIFICATION_ID = "notification_id";
	String PARAM_FROM_NOTIFICATION = "from_notification";

	String PARAM_LOCATION_TYPE = "param_location_type";
	String PARAM_LOCATION_TYPE_NAME = "param_location_type_name";
	/**
	 * The location type codes are not in declaration order: BANKOMATI is "2" and FILIJALI is "3".
	 */
	String LOCATION_TYPE_BIZNIS_CENTRI = "1";
	String LOCATION_TYPE_FILIJALI = "3";
	String LOCATION_TYPE_BANKOMATI = "2";
	String LOCATION_TYPE_PLAKJANE_RATI = "4";
	String LOCATION_TYPE_ECOMMERCE = "5";



	String SP_PAYMENT_HISTORY = "sp_payment_history";
	String SP_PAYMENT = "sp_payment";
	String SP_PAYMENT_INFO = "sp_payment_info";
	String SP_START_FB = "sp_start_fb";
	String START_SP = "start_sp";
	String START_SOFTWARE_TOKEN = "start_software_token";

	String INST_TRANSACTIONS = "inst_transactions";
	String INST_COMPLETED_PAYMENTS = "inst_completed_payments";
	String INST_SHARE_FRIENDLY = "inst_share_friendly";
	String INST_SHARE_PERSONAL = "inst_share_personal";
	String INST_FX_RATES = "inst_fx_rates";
	String INST_TOPSI_INFO = "inst_topsi_ingo";
	String INST_ACCOUNTS = "inst_accounts";
	String INST_MBANKING_INTRO = "inst_mbanking_intro";
	String INST_PULL_REFRESH_PUBLIC = "inst_pull_refresh_public";
	String INST_DEFAULT_ACCOUNT = "inst_default_account";


	//Social networks
	String FACEBOOK = "Facebook";
	String INSTAGRAM = "Instagram";
	String TWITTER = "Twitter";
	String LINKEDIN = "LinkedIn";
	String YOUTUBE = "YouTube";

	String DEMO_USERNAME = "demo";
	String DEMO_PASSWORD = "demo";
	String DEMO_NAME = "DEMO USER";


	String CONTACT_PHONE = "+15550100100";
	String CONTACT_EMAIL = "contact@bank.example";
	String CONTACT_WEB = "bank.example";
	String CONTACT_FAX = "+ 1 (0)555 0100-200";


}
