package com.dalvavio.smenc.provider.egnyte.model;

import com.google.gson.annotations.SerializedName;

/**
 *  Model class used to deserialize user info response using Gson
 */
public class UserInfo {

	/**
	 * Any key missing from the response leaves its field null.
	 */
	@SerializedName("first_name")
	public String firstName;
	@SerializedName("last_name")
	public String lastName;
	@SerializedName("username")
	public String username;

}
