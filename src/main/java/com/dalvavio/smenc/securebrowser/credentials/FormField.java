package com.dalvavio.smenc.securebrowser.credentials;

/**
 * One input field of a web form, as the injected form parser reports it. The parser identifies a
 * field by its name, which serves as its id.
 */
public class FormField {

    private final String name;
    private final String value;
    private final String type;

    public FormField(String name, String value, String type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public String getId() {
        return name;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }
}
