/*
 * Request body with a single conversationid, sent under the all-lowercase key "conversationid"; by
 * Gson default a null id is left out.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class GetMembersRequestVo{

	@SerializedName("conversationid")
	private String conversationid;

	public void setConversationid(String conversationid){
		this.conversationid = conversationid;
	}

	public String getConversationid(){
		return conversationid;
	}
}
