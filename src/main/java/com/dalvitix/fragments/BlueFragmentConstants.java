/*
 * Shared int codes for drawer types and fragment tasks, inherited by fragments that implement this
 * interface; OBLIGATORY_DRAWER_TYPE aliases the back-button-only type.
 */
package com.dalvitix.fragments;

public interface BlueFragmentConstants {
	public static final int DRAWER_TYPE_DEFAULT = 0;
	public static final int DRAWER_TYPE_BACK_BUTTON_ONLY = 1;
	public static final int OBLIGATORY_DRAWER_TYPE = DRAWER_TYPE_BACK_BUTTON_ONLY;
	public static final int OBLIGATORY_TASKS = 1;
	public static final int TASK_POPULATE_LISTVIEW = 1;
	public static final int TASK_REFRESH = 0;
	public static final int NO_FRAGMENT_TASK_CODE = -1;
}
