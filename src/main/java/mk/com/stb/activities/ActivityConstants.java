/*
 * Integer codes for activity types, added on top of the inherited base constants;
 * SimplePopupActivity reports ACTIVITY_TYPE_SIMPLE (300) from getActivityType. All fifteen codes
 * declared here differ from each other, so each one selects a single type, and the later ones run
 * in steps of 100 from 900 to 1300.
 */
package mk.com.stb.activities;

import com.dalvitix.activities.BlueActivityConstants;

public interface ActivityConstants extends BlueActivityConstants {
	
	public static final int ACTIVITY_TYPE_HOME = 400;
	
	public static final int ACTIVITY_TYPE_SIMPLE = 300;
	
	public static final int ACTIVITY_TYPE_SIDE_MENU = 500;
		
	public static final int ACTIVITY_TYPE_NO_PADDING = 600;
	
	public static final int ACTIVITY_TYPE_NO_PADDING_WHITE = 610;
	
	public static final int ACTIVITY_TYPE_NO_PADDING_NO_ACTIONBAR = 700;
	
	public static final int ACTIVITY_TYPE_NO_PADDING_NO_ACTIONBAR_WHITE = 710;
	
	public static final int ACTIVITY_TYPE_NO_PADDING_NO_ACTIONBAR_PINK = 720;
	
	public static final int ACTIVITY_TYPE_SIDE_MENU_NO_ACTIONBAR = 800;
	
	public static final int ACTIVITY_TYPE_SIDE_MENU_NO_ACTIONBAR_WHITE = 810;
	
	public static final int ACTIVITY_TYPE_COMMON_PINK = 900;
	
	public static final int ACTIVITY_TYPE_NO_PADDING2 = 1000;
	
	public static final int ACTIVITY_TYPE_SIDE_MENU2 = 1100;
	
	public static final int ACTIVITY_TYPE_NO_PADDING_WHITE_STB = 1200;
	
	public static final int ACTIVITY_TYPE_WHITE_STB = 1300;

}
