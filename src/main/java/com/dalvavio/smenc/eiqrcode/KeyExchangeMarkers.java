/*
 * Fixed strings that frame key exchange text: a header line holding the version, then the payload
 * between the start and end markers.
 */
package com.dalvavio.smenc.eiqrcode;

public class KeyExchangeMarkers
{
    public static String getKeyExchangeHeader()
    {
        // header line, contains the version between ### markers
        return "###SOPH_KEY_EX###1###";
    }

    public static String getEndMarker()
    {
        return "====END====";
    }

    public static String getStartMarker()
    {
        return "====START====";
    }
}
