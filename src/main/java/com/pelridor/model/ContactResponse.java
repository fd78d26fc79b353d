/*
 * Gson response that splits contacts into registered users and blocked users, both as Friend lists
 * that stay null when their key is missing, plus nonusers read as a single String. It extends
 * CommonVo and implements Parent.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;
import com.pelridor.Interface.Parent;

import java.util.List;

public class ContactResponse extends CommonVo implements Parent {

	@SerializedName("users")
	private List<Friend> users = null;

	/**
	 * nonusers is read as a plain String, so a JSON array or object under this key makes Gson fail
	 * the parse.
	 */
	@SerializedName("nonusers")
	private String nonusers;

	@SerializedName("blockedUsers")
	private List<Friend> blockedUsers = null;



	public List<Friend> getBlockedUsers() {
		return blockedUsers;
	}

	public void setBlockedUsers(List<Friend> blockedUsers) {
		this.blockedUsers = blockedUsers;
	}

	public List<Friend> getUsers() {
		return users;
	}

	public void setUsers(List<Friend> users) {
		this.users = users;
	}

	public String getNonusers() {
		return nonusers;
	}

	public void setNonusers(String nonusers) {
		this.nonusers = nonusers;
	}

}
