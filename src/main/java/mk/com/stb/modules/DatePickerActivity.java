package mk.com.stb.modules;

import android.content.Context;
import android.content.Intent;

import com.dalvitix.api.controls.BlueDatePicker;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Constants;

/**
 * Popup activity with a date picker, configured through intent extras.
 */
public class DatePickerActivity extends InputPopupActivity implements Constants, ModulesConstants {

	private BlueDatePicker datePicker;

	@Override
	protected void setupLayout() {
		super.setupLayout();

		// The picker is the same inputContentWrapper view that the parent class made visible and
		// animated in its setupLayout.
		datePicker = (BlueDatePicker) findViewById(R.id.inputContentWrapper);
		initFromIntent(getIntent());
	}

	/**
	 * When an existing instance is reused through FLAG_ACTIVITY_SINGLE_TOP, the new intent arrives
	 * here. The picker is then re-initialised from that intent, because getIntent() would still
	 * return the old one.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		initFromIntent(intent);
	}

	/**
	 * Missing extras are passed on as null, and the title layout as -1. The picker receives them
	 * unchanged.
	 */
	private void initFromIntent(Intent intent) {
		datePicker.initialize(intent.getStringExtra("caller_id"), intent.getStringExtra("datepicker_date_format_from"), intent.getStringExtra("datepicker_date_format_to"), intent.getStringArrayExtra("datepicker_months"), intent.getIntArrayExtra("datepicker_invisible_fields"),
				intent.getStringExtra("datepicker_title"), intent.getIntExtra("datepicker_title_layout", -1), intent.getStringArrayExtra("datepicker_button_names"), intent.getIntArrayExtra("datepicker_button_layouts"), intent.getIntArrayExtra("datepicker_button_actions"));

		// Set Date
		datePicker.setDate(intent.getStringExtra("datepicker_date_value"));
	}

	@Override
	protected int getContentViewResource() {
		return R.layout.activity_datepicker;
	}

	@Override
	protected int getAnimationDuration() {
		// Overrides the 200 ms parent default. The background therefore dims at 250 + 50 = 300 ms.
		return 250;
	}

	/**
	 * Open datepicker activity with default parameters {@code date formats, button}.
	 * 
	 * @param context
	 * @param callerId
	 * @param dateValue
	 * @param title
	 * @param animate
	 */
	public static void startActivity(Context context, String callerId, String dateValue, String title, boolean animate) {
		// Uses dd.MM.yyyy for both the from and to formats. It shows a single pink button with
		// action code 1300.
		startActivity(context, callerId, dateValue, "dd.MM.yyyy", "dd.MM.yyyy", null, title, new String[] { MyApp.getInstance().getString(R.string.postavi) }, new int[] { R.layout.layout_common_pink_button }, new int[] { 1300 }, animate);
	}

	/**
	 * Open datepicker activity with default parameters {@code buttons}.
	 * 
	 * @param context
	 * @param callerId
	 * @param dateValue
	 * @param title
	 * @param dateFormat
	 * @param animate
	 */
	public static void startActivity(Context context, String callerId, String dateValue, String title, String dateFormat, boolean animate) {
		// Same single button as above, but with the given format used for both the from and to
		// formats.
		startActivity(context, callerId, dateValue, dateFormat, dateFormat, null, title, new String[] { MyApp.getInstance().getString(R.string.postavi) }, new int[] { R.layout.layout_common_pink_button }, new int[] { 1300 }, animate);
	}

	/**
	 * Open datepicker activity with default parameters {@code buttons layouts}.
	 * For each button action, a common layout wil be set -
	 * {@code R.layout.layout_common_pink_button}.
	 * 
	 * @param context
	 * @param callerId
	 * @param dateValue
	 * @param title
	 * @param buttons
	 * @param buttonActions
	 * @param animate
	 */
	public static void startActivity(Context context, String callerId, String dateValue, String title, String[] buttons, int[] buttonActions, boolean animate) {
		// Builds one default layout per button, so layouts always match buttons in length. A null
		// buttons array throws here.
		int[] layouts = new int[buttons.length];
		for (int i = 0; i < buttons.length; i++) {
			layouts[i] = R.layout.layout_common_pink_button;
		}
		startActivity(context, callerId, dateValue, "dd.MM.yyyy", "dd.MM.yyyy", null, title, buttons, layouts, buttonActions, animate);
	}

	/**
	 * Open datepicker activity with all available parameters.
	 * 
	 * @param context
	 * @param callerId
	 * @param dateValue
	 * @param dateFormatFrom
	 * @param dateFormatTo
	 * @param invisibleFields
	 * @param title
	 * @param buttons
	 * @param buttonLayouts
	 * @param buttonActions
	 * @param animate
	 */
	public static void startActivity(Context context, String callerId, String dateValue, String dateFormatFrom, String dateFormatTo, int[] invisibleFields, String title, String[] buttons, int[] buttonLayouts, int[] buttonActions, boolean animate) {
		Intent intent = new Intent(context, DatePickerActivity.class);

		intent.putExtra("caller_id", callerId);
		intent.putExtra("datepicker_date_value", dateValue);
		intent.putExtra("datepicker_date_format_from", dateFormatFrom);
		intent.putExtra("datepicker_date_format_to", dateFormatTo);
		intent.putExtra("datepicker_button_names", buttons);
		intent.putExtra("datepicker_button_layouts", buttonLayouts);
		intent.putExtra("datepicker_button_actions", buttonActions);
		intent.putExtra("datepicker_invisible_fields", invisibleFields);
		// Month names always come from R.array.meseci in the caller's resources.
		intent.putExtra("datepicker_months", context.getResources().getStringArray(R.array.meseci));
		intent.putExtra("datepicker_title", title);
		intent.putExtra("datepicker_title_layout", R.layout.layout_common_text_view2);

		// Without animation, SINGLE_TOP reuses a picker already on top of the stack, which then
		// receives the intent in onNewIntent.
		if (!animate) {
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}

		context.startActivity(intent);
	}

}
