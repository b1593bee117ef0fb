/*
 * Shared string keys for passed parameters and integer codes for permission state and permission
 * kind; as interface fields they are implicitly public, static and final.
 */
package com.dalvitix.modules;

public interface BlueModulesConstants
{
	//region CONST
	/**
	 * Params used for modals.
	 */
	public static final String	PARAM_DATEPICKER_MONTHS					= "datepicker_months";
	/**
	 * Each datepicker key is a distinct string, so one bundle or map can hold all of them without
	 * one value overwriting another.
	 */
	public static final String	PARAM_DATEPICKER_BUTTON_TEXTS			= "datepicker_button_names";
	public static final String	PARAM_DATEPICKER_BUTTON_ACTIONS			= "datepicker_button_actions";
	public static final String	PARAM_DATEPICKER_DATE_FORMAT_FROM		= "datepicker_date_format_from";
	public static final String	PARAM_DATEPICKER_DATE_FORMAT_TO			= "datepicker_date_format_to";
	public static final String	PARAM_DATEPICKER_DATE_VALUE				= "datepicker_date_value";
	public static final String	PARAM_DATEPICKER_TITLE					= "datepicker_title";
	public static final String	PARAM_DATEPICKER_TITLE_LAYOUT			= "datepicker_title_layout";
	public static final String	PARAM_DATEPICKER_BUTTON_LAYOUTS			= "datepicker_button_layouts";
	public static final String	PARAM_DATEPICKER_INVISIBLE_FIELDS	 	= "datepicker_invisible_fields";
	// Always update param
	public static final String ALWAYS_UPDATE_PARAM = "always_update";
	
	// Check always update param
	public static final String CHECK_ALWAYS_UPDATE_PARAM = "check_always_update";
	
	// Language locale param
	public static final String LANGUAGE_LOCALE_PARAM = "language_locale";
	
	// Language index param
	public static final String LANGUAGE_INDEX_PARAM = "language_index";
	
	// Has additional param
	public static final String HAS_ADDITIONAL = "has_additional";
	
	// Header
	public static final String HEADER_PARAM = "header";
	
	// Media ID param
	public static final String MEDIA_ID_PARAM = "media_id";
	//endregion
	
	public static final String	PARAM_GCM_REGISTERED_APP_VERSION		     = "gcm_app_version";
	
	// Permissions
	public static final int		PERMISSION_DENIED					= 0;
	/**
	 * Loading is -1, so it cannot be confused with a denied (0) or granted (1) result.
	 */
	public static final int		PERMISSION_GRANTED					= 1;
	public static final int		PERMISSION_LOADING					= -1;
	
	/**
	 * Permission kinds run from 0 to 3 and reuse the values of the state codes above, so an int
	 * only has meaning once it is known which group it belongs to.
	 */
	public static final int		PERMISSION_FINE_LOCATION			= 0;
	public static final int		PERMISSION_CALL_PHONE				= 1;
	public static final int		PERMISSION_STORAGE					= 2;
	public static final int		PERMISSION_READ_CONTACTS			= 3;
}
