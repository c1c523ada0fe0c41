package com.dalvavio.smenc.securebrowser.credentials;

/**
 * One input field of a web form, as the injected form parser reports it. Its id is the value the
 * user typed (stored as user or password), its name the field to fill again.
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
        return value;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
