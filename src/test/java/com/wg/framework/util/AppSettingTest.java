package com.wg.framework.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;


import com.wg.framework.core.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppSettingTest {

    @Test
    public void valuesAreKeptUnderTheAppPreferenceNameUntilCleared() {
        Context context = RuntimeEnvironment.getApplication();
        AppConstant.sharedPreference = null; // cached by an earlier test's Application
        AppConstant.sharedPrefEditor = null;
        AppSetting.setAppSharedPrefName("PelriDor");
        AppSetting.setStringSharedPref(context, "userid", "42");
        AppSetting.setBooleanSharedPref(context, "flag", true);
        assertEquals("42", AppSetting.getStringSharedPref(context, "userid", ""));
        assertEquals("42", context.getSharedPreferences("PelriDor", Context.MODE_PRIVATE).getString("userid", ""));

        AppSetting.clearSharedPref(context);
        assertEquals("", AppSetting.getStringSharedPref(context, "userid", ""));
        assertEquals(false, AppSetting.getBooleanSharedPref(context, "flag", false));
    }
}
