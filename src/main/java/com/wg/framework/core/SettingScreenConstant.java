/*
 * Collects intent action strings for opening system settings screens, so callers can build an
 * Intent from a named field rather than a raw literal. The fields are public static but not final,
 * so any code can reassign them at runtime, and because they are not compile-time constants their
 * current values are read at each use instead of being inlined.
 */
package com.wg.framework.core;

public class SettingScreenConstant
{
    public static String ACTION_APN_SETTINGS = "android.settings.APN_SETTINGS"; //APN 设置
    public static String ACTION_AIRPLANE_MODE_SETTINGS = "android.settings.AIRPLANE_MODE_SETTINGS"; //飞行模式设置
    public static String ACTION_PRIVACY_SETTINGS = "android.settings.PRIVACY_SETTINGS"; //隐私设置
    public static String ACTION_WIRELESS_SETTINGS = "android.settings.WIRELESS_SETTINGS"; //无线设置
    public static String ACTION_BLUETOOTH_SETTINGS = "android.settings.BLUETOOTH_SETTINGS"; //蓝牙设置
    public static String ACTION_DATE_SETTINGS = "android.settings.DATE_SETTINGS"; //日期设置
    public static String ACTION_LOCALE_SETTINGS = "android.settings.LOCALE_SETTINGS"; //区域设置
    public static String ACTION_INPUT_METHOD_SETTINGS = "android.settings.INPUT_METHOD_SETTINGS"; //输入法设置
    /**
     * Lists the subtypes, such as languages or layouts, offered by input methods.
     */
    public static String ACTION_INPUT_METHOD_SUBTYPE_SETTINGS = "android.settings.INPUT_METHOD_SUBTYPE_SETTINGS";   //输入法子类型设置
    public static String ACTION_USER_DICTIONARY_SETTINGS = "android.settings.USER_DICTIONARY_SETTINGS"; //用户词典设置
    public static String ACTION_WIFI_IP_SETTINGS = "android.settings.WIFI_IP_SETTINGS";  //wifi IP设置
    public static String ACTION_WIFI_SETTINGS = "android.settings.WIFI_SETTINGS"; //wifi 设置
    public static String ACTION_SETTINGS = "android.settings.SETTINGS"; //设置
    public static String ACTION_LOCATION_SOURCE_SETTINGS = "android.settings.LOCATION_SOURCE_SETTINGS";//地理位置
    public static String ACTION_SECURITY_SETTINGS = "android.settings.SECURITY_SETTINGS";//安全设置
    public static String ACTION_MANAGE_APPLICATIONS_SETTINGS = "android.settings.MANAGE_APPLICATIONS_SETTINGS";//应用程序
    public static String ACTION_INTERNAL_STORAGE_SETTINGS = "android.settings.INTERNAL_STORAGE_SETTINGS";//内部存储设置
    public static String ACTION_MEMORY_CARD_SETTINGS = "android.settings.MEMORY_CARD_SETTINGS";//内存设置
    public static String ACTION_ACCESSIBILITY_SETTINGS = "android.settings.ACCESSIBILITY_SETTINGS";//辅助功能设置
    public static String ACTION_DEVICE_INFO_SETTINGS = "android.settings.DEVICE_INFO_SETTINGS";//手机设备信息
    public static String ACTION_SOUND_SETTINGS = "android.settings.SOUND_SETTINGS";//声音
    public static String ACTION_DISPLAY_SETTINGS = "android.settings.DISPLAY_SETTINGS";//屏幕上显示设定
    /**
     * No label here; the screen it names is given only by the action string.
     */
    public static String ACTION_QUICK_LAUNCH_SETTINGS = "android.settings.QUICK_LAUNCH_SETTINGS";
    public static String ACTION_APPLICATION_SETTINGS = "android.settings.APPLICATION_SETTINGS";
    /**
     * The field name drops the _SETTINGS suffix that its action string carries.
     */
    public static String ACTION_ADD_ACCOUNT = "android.settings.ADD_ACCOUNT_SETTINGS";//添加账户Intent
    public static String ACTION_SYNC_SETTINGS = "android.settings.SYNC_SETTINGS";//同步设置
    public static String ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS = "android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS";//当前设备已安装的所有应用程序信息
    /**
     * Shows one app's details page, so the launching Intent also needs a package: data URI naming
     * that app.
     */
    public static String ACTION_APPLICATION_DETAILS_SETTINGS = "android.settings.APPLICATION_DETAILS_SETTINGS";//手机中某个应用程序信息
    /**
     * Unlike every other value here, this action sits under android.search.action rather than
     * android.settings.
     */
    public static String ACTION_SEARCH_SETTINGS = "android.search.action.SEARCH_SETTINGS";//搜索
    public static String ACTION_NFC_SETTINGS = "android.settings.NFC_SETTINGS";
    /**
     * Separate from the NFC action above: this one names the NFC sharing screen, not the NFC
     * screen.
     */
    public static String ACTION_NFCSHARING_SETTINGS = "android.settings.NFCSHARING_SETTINGS";
    public static String ACTION_APPLICATION_DEVELOPMENT_SETTINGS="android.settings.APPLICATION_DEVELOPMENT_SETTINGS";
    public static String ACTION_DATA_ROAMING_SETTINGS="android.settings.DATA_ROAMING_SETTINGS";
    /**
     * Selects the mobile network operator.
     */
    public static String ACTION_NETWORK_OPERATOR_SETTINGS="android.settings.NETWORK_OPERATOR_SETTINGS";
}
