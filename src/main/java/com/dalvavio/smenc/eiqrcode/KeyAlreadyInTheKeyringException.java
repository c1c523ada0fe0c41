/*
 * Checked exception that holds only a message string.
 */
package com.dalvavio.smenc.eiqrcode;

public class KeyAlreadyInTheKeyringException extends Exception
{
    public KeyAlreadyInTheKeyringException(String message)
    {
        super(message);
    }
}
