/*
 * A key/value pair as stored in XML. key and value are required attributes, encrypted and format
 * are optional ones, and an optional result child element carries a Result.
 */
package com.dalvavio.mobilecontrol.android.profile;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/**
 * This class describes a parameter used in a profile section.
 */
public class Parameter implements Serializable {

    private static final long serialVersionUID = -4260287624397812557L;

    /**
     * Format names defined for how value is encoded, base64 or hex. setFormat itself accepts any
     * string.
     */
    public static final String FORMAT_BASE64 = "b64";
    public static final String FORMAT_HEX = "hex";

    @Attribute(name = "key", required = true)
    private String key;

    @Attribute(name = "value", required = true)
    private String value;

    @Attribute(name = "encrypted", required = false)
    private Boolean encrypted;

    @Attribute(name = "format", required = false)
    private String format;

    @Element(name = "result", required = false)
    private Result result;

    /**
     * Needed by the XML deserializer; all fields start null.
     */
    public Parameter() {
        this(null, null, null, null);
    }

    public Parameter(String key, String value) {
        this(key, value, null, null);
    }

    /**
     * The other constructors delegate here. result is not set by any constructor and stays null
     * until setResult.
     */
    public Parameter(String key, String value, Boolean encrypted, String format) {
        this.key = key;
        this.value = value;
        this.encrypted = encrypted;
        this.format = format;
    }

    public String getFormat() {
        return format;
    }

    public String getKey() {
        return key;
    }

    public Result getResult() {
        return result;
    }

    public String getValue() {
        return value;
    }

    /**
     * A missing encrypted attribute is held as null and counts as not encrypted, so both null and
     * Boolean.FALSE give false.
     */
    public boolean isEncrypted() {
        return encrypted != null ? encrypted : false;
    }

    public void setEncrypted(Boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
