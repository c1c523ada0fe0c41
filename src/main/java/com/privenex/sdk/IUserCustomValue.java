package com.privenex.sdk;

/**
 * Values the container chooses for the office, such as the input type of text fields.
 */
public interface IUserCustomValue {

    enum VALUE_TYPE { TEXTEDIT_INPUTTYPE }

    long getValue(VALUE_TYPE type);
}
