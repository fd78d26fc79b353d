/*
 * A request body pairing a userId with the isVisible flag, written by Gson under those keys.
 * isVisible stays false unless it is set.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class UpdateUserVisibleStatusRequestVo{

	@SerializedName("isVisible")
	private boolean isVisible;

	@SerializedName("userId")
	private String userId;

	public void setIsVisible(boolean isVisible){
		this.isVisible = isVisible;
	}

	public boolean isIsVisible(){
		return isVisible;
	}

	public void setUserId(String userId){
		this.userId = userId;
	}

	public String getUserId(){
		return userId;
	}


}
