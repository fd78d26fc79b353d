/*
 * Request body that Gson writes as a single smartAddressId field. Under Gson's default settings, a
 * null id is left out of the JSON.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class AddSmartAddressRequest {

	@SerializedName("smartAddressId")
	private String smartAddressId;

	public void setSmartAddressId(String smartAddressId) {
		this.smartAddressId = smartAddressId;
	}

	public String getSmartAddressId() {
		return smartAddressId;
	}
}
