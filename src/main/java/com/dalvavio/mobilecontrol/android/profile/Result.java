/*
 * Status attached to a Parameter or ProfileSection as XML attributes: a required numeric code,
 * with an optional domain and reason text.
 */
package com.dalvavio.mobilecontrol.android.profile;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

public class Result implements Serializable {

    private static final long serialVersionUID = -183918576424875527L;

    @Attribute(name = "domain", required = false)
    private String domain;

    /**
     * Integer rather than int, so an unset code stays null. The no-argument constructor leaves it
     * null, yet the attribute is required when reading XML.
     */
    @Attribute(name = "code", required = true)
    private Integer code;

    @Attribute(name = "reason", required = false)
    private String reason;

    public Result() {
        this(null, null, null);
    }

    public Result(Integer code) {
        this(null, code, null);
    }

    public Result(Integer code, String reason) {
        this(null, code, reason);
    }

    /**
     * Every other constructor delegates here, passing null for the parts it omits.
     */
    public Result(String domain, Integer code, String reason) {
        this.domain = domain;
        this.code = code;
        this.reason = reason;
    }

    public Integer getCode() {
        return code;
    }

    public String getDomain() {
        return domain;
    }

    public String getReason() {
        return reason;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
