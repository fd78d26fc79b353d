package com.wg.framework.view;

/**
 * This class provides predefine setting for the Activity.
 * 
 *
 */
public class ActivitySetting
{
	/** Constant <code>OPEN_ACCESSIBILITY_SETTING_SCREEN=0</code> */
	public static final int OPEN_ACCESSIBILITY_SETTING_SCREEN = 0;
	/** Constant <code>OPEN_ADD_ACCOUNT_SCREEN=1</code> */
	public static final int OPEN_ADD_ACCOUNT_SCREEN = 1;
	/** Constant <code>OPEN_AIRPLANE_MODE_SETTING_SCREEN=2</code> */
	public static final int OPEN_AIRPLANE_MODE_SETTING_SCREEN = 2;
	/** Constant <code>OPEN_APN_SETTING_SCREEN=3</code> */
	public static final int OPEN_APN_SETTING_SCREEN = 3;
	/** Constant <code>OPEN_APPLICATION_DETAILS_SETTING_SCREEN=4</code> */
	public static final int OPEN_APPLICATION_DETAILS_SETTING_SCREEN = 4;
	/** Constant <code>OPEN_APPLICATION_DEVELOPMENT_SETTING_SCREEN=5</code> */
	public static final int OPEN_APPLICATION_DEVELOPMENT_SETTING_SCREEN = 5;
	/** Constant <code>OPEN_APPLICATION_SETTING_SCREEN=6</code> */
	public static final int OPEN_APPLICATION_SETTING_SCREEN = 6;
	/** Constant <code>OPEN_BLUETOOTH_SETTING_SCREEN=7</code> */
	public static final int OPEN_BLUETOOTH_SETTING_SCREEN = 7;
	/** Constant <code>OPEN_DATA_ROAMING_SETTING_SCREEN=8</code> */
	public static final int OPEN_DATA_ROAMING_SETTING_SCREEN = 8;
	/** Constant <code>OPEN_DATE_SETTING_SCREEN=9</code> */
	public static final int OPEN_DATE_SETTING_SCREEN = 9;
	/** Constant <code>OPEN_DEVICE_INFO_SETTING_SCREEN=10</code> */
	public static final int OPEN_DEVICE_INFO_SETTING_SCREEN = 10;
	/** Constant <code>OPEN_DISPLAY_SETTING_SCREEN=11</code> */
	public static final int OPEN_DISPLAY_SETTING_SCREEN = 11;
	/** Constant <code>OPEN_INPUT_METHOD_SETTING_SCREEN=12</code> */
	public static final int OPEN_INPUT_METHOD_SETTING_SCREEN = 12;
	/** Constant <code>OPEN_INPUT_METHOD_SUBTYPE_SETTING_SCREEN=13</code> */
	public static final int OPEN_INPUT_METHOD_SUBTYPE_SETTING_SCREEN = 13;
	/** Constant <code>OPEN_INTERNAL_STORAGE_SETTING_SCREEN=14</code> */
	public static final int OPEN_INTERNAL_STORAGE_SETTING_SCREEN = 14;
	/** Constant <code>OPEN_LOCALE_SETTING_SCREEN=15</code> */
	public static final int OPEN_LOCALE_SETTING_SCREEN = 15;
	/** Constant <code>OPEN_LOCATION_SOURCE_SETTING_SCREEN=16</code> */
	public static final int OPEN_LOCATION_SOURCE_SETTING_SCREEN = 16;
	/** Constant <code>OPEN_MANAGE_ALL_APPLICATIONS_SETTING_SCREEN=17</code> */
	public static final int OPEN_MANAGE_ALL_APPLICATIONS_SETTING_SCREEN = 17;
	/** Constant <code>OPEN_MANAGE_APPLICATIONS_SETTING_SCREEN=18</code> */
	public static final int OPEN_MANAGE_APPLICATIONS_SETTING_SCREEN = 18;
	/** Constant <code>OPEN_MEMORY_CARD_SETTING_SCREEN=19</code> */
	public static final int OPEN_MEMORY_CARD_SETTING_SCREEN = 19;
	/** Constant <code>OPEN_NETWORK_OPERATOR_SETTING_SCREEN=20</code> */
	public static final int OPEN_NETWORK_OPERATOR_SETTING_SCREEN = 20;
	/** Constant <code>OPEN_NFC_SETTING_SCREEN=21</code> */
	public static final int OPEN_NFC_SETTING_SCREEN = 21;
	/** Constant <code>OPEN_NFCSHARING_SETTING_SCREEN=22</code> */
	public static final int OPEN_NFCSHARING_SETTING_SCREEN = 22;
	/** Constant <code>OPEN_PRIVACY_SETTING_SCREEN=23</code> */
	public static final int OPEN_PRIVACY_SETTING_SCREEN = 23;
	/** Constant <code>OPEN_QUICK_LAUNCH_SETTING_SCREEN=24</code> */
	public static final int OPEN_QUICK_LAUNCH_SETTING_SCREEN = 24;
	/** Constant <code>OPEN_SEARCH_SETTING_SCREEN=25</code> */
	public static final int OPEN_SEARCH_SETTING_SCREEN = 25;
	/** Constant <code>OPEN_SECURITY_SETTING_SCREEN=26</code> */
	public static final int OPEN_SECURITY_SETTING_SCREEN = 26;
	/** Constant <code>OPEN_SETTING_SCREEN=27</code> */
	public static final int OPEN_SETTING_SCREEN = 27;
	/** Constant <code>OPEN_SOUND_SETTING_SCREEN=28</code> */
	public static final int OPEN_SOUND_SETTING_SCREEN = 28;
	/** Constant <code>OPEN_SYNC_SETTING_SCREEN=29</code> */
	public static final int OPEN_SYNC_SETTING_SCREEN = 29;
	/** Constant <code>OPEN_USER_DICTIONARY_SETTING_SCREEN=30</code> */
	public static final int OPEN_USER_DICTIONARY_SETTING_SCREEN = 30;
	/** Constant <code>OPEN_WIFI_IP_SETTING_SCREEN=31</code> */
	public static final int OPEN_WIFI_IP_SETTING_SCREEN = 31;
	/** Constant <code>OPEN_WIFI_SETTING_SCREEN=32</code> */
	public static final int OPEN_WIFI_SETTING_SCREEN = 32;
	/** Constant <code>OPEN_WIRELESS_SETTING_SCREEN=33</code> */
	public static final int OPEN_WIRELESS_SETTING_SCREEN = 33;


	/** Constant <code>OPEN_BROWSER_SCREEN=1</code> */
	public static final int OPEN_BROWSER_SCREEN = 1;
	/** Constant <code>OPEN_MAP_SCREEN=2</code> */
	public static final int OPEN_MAP_SCREEN = 2;
	/** Constant <code>OPEN_MAP_SCREEN_WITH_DIRECTION_PATH=3</code> */
	public static final int OPEN_MAP_SCREEN_WITH_DIRECTION_PATH = 3;
	/** Constant <code>OPEN_WEB_SEARCH_SCREEN=4</code> */
	public static final int OPEN_WEB_SEARCH_SCREEN = 4;
	/** Constant <code>CALL_PHNO=5</code> */
	public static final int CALL_PHNO = 5;
	/** Constant <code>OPEN_CALL_DIALER_WINDOW=6</code> */
	public static final int OPEN_CALL_DIALER_WINDOW = 6;
	/** Constant <code>OPEN_STREET_VIEW=7</code> */
	public static final int OPEN_STREET_VIEW = 7;
	/** Constant <code>OPEN_POWER_USAGE_SCREEN=8</code> */
	public static final int OPEN_POWER_USAGE_SCREEN = 8;
	/** Constant <code>OPEN_UNINSTALL_SCREEN=9</code> */
	public static final int OPEN_UNINSTALL_SCREEN = 9;
	/** Constant <code>OPEN_SEND_SMS_WINDOW=10</code> */
	public static final int OPEN_SEND_SMS_WINDOW = 10;
	/** Constant <code>OPEN_SHARING_INTENT=11</code> */
	public static final int OPEN_SHARING_INTENT = 11;
}
