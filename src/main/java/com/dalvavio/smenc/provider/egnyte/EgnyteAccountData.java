/*
 * Egnyte account settings that Simple XML serialises, holding an optional username, an API token
 * and an Egnyte domain, stored under a fixed preference key.
 */
package com.dalvavio.smenc.provider.egnyte;

import com.dalvavio.smenc.utils.AccountData;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class EgnyteAccountData extends AccountData {

	@Element(required = false, name = "username")
	private String username;

	@Element(required = false, name = "token")
	private String token;

	@Element(required = false, name = "domain")
	private String domain;

	/**
	 * The annotated constructor parameters let Simple XML rebuild the object from the token and
	 * domain elements.
	 */
	public EgnyteAccountData(@Element(name = "token") String token,
			@Element(name = "domain") String domain) {
		super();
		this.token = token;
		this.domain = domain;
	}

	String getDomain() {
		return domain;
	}

	String getToken() {
		return token;
	}

	String getDomainValue() {
		return getDomain();
	}

	public String getUsername() {
		return username;
	}

	/**
	 * A username is not required; only the domain and token must be non-null.
	 */
	public boolean hasCredentials() {
		return getDomain() != null && getToken() != null;
	}

	void setDomain(String domain) {
		this.domain = domain;
	}

	void setToken(String token) {
		this.token = token;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public String getPreferenceKey() {
		return "egnyte_account_data";
	}

	/**
	 * Both legacy hooks are no-ops here, so older values are never migrated into this account.
	 */
	public void applyLegacyToken(String legacyToken) {
		// no legacy token
	}

	public void applyLegacyDomain(String legacyDomain) {
		// no legacy domain
	}
}
