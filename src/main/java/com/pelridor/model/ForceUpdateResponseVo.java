/*
 * Holds the Android download URL and Android version from the JSON response, both as strings, so
 * comparing versions needs parsing outside this class.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class ForceUpdateResponseVo{

	@SerializedName("androidUrl")
	private String androidUrl;

	@SerializedName("androidVersion")
	private String androidVersion;

	public void setAndroidUrl(String androidUrl){
		this.androidUrl = androidUrl;
	}

	public String getAndroidUrl(){
		return androidUrl;
	}

	public void setAndroidVersion(String androidVersion){
		this.androidVersion = androidVersion;
	}

	public String getAndroidVersion(){
		return androidVersion;
	}
}
