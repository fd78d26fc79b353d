package com.pelridor.constants;

public class Constants {

    /* Build switches */
    // true picks the HockeyApp debug key, false the live key.
    public static final boolean HOCKEYAPP_DEBUG = true;
    // Firebase Analytics tracking of screens and events; off in this build.
    public static final boolean TRACKING_FLAG = false;

    /**
     * Dialog action codes for BaseActivity.showDialog. They must differ from the literal codes
     * the screens pass (2, 4, 5, 7, 9, 10, 11, 12, 16, 17).
     */
    public static final int NO_ACTION = 0;
    public static final int PROFILE_SUCCESS = 13;
    public static final int SIGNUP_SUCCESS = 14;
    public static final int SMART_ADDRESS_CREATE_SUCCESS = 15;
}
