package com.dalvitix.activities;

/**
 * Activity type codes. The obligatory type currently equals the media player type.
 */
public interface BlueActivityConstants {

    //DEFAULT ACTIVITY TYPES
    public static final int ACTIVITY_TYPE_COMMON = 100;
    public static final int ACTIVITY_TYPE_MEDIA_PLAYER = 200;

    //OBLIGATORY ACTIVITIES VALIDATION CONSTANTS
    public static final int OBLIGATORY_ACTIVITY_TYPES = ACTIVITY_TYPE_MEDIA_PLAYER;



}
