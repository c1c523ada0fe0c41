/*
 * Checked exception thrown by KeyImportHandler when the header or the payload markers are not
 * valid.
 */
package com.dalvavio.smenc.eiqrcode;

public class InvalidQRCodeException extends Exception
{
    public InvalidQRCodeException(String message)
    {
        super(message);
    }
}
