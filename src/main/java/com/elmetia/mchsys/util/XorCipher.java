/*
 * Scrambles and unscrambles text byte by byte: each byte is inverted and XORed with a key
 * character, and EncodeUtils turns the bytes into text and back. encrypt uses
 * AppConfig.serverBackup as its key, decrypt takes its key as an argument, and both swallow
 * errors.
 */
package com.elmetia.mchsys.util;

import com.android.utils.EncodeUtils;
import com.elmetia.mchsys.config.AppConfig;

public class XorCipher {

    public static String decrypt(String strIn, String strKey) {
        byte[] tempDecrypt = null;
        try {
            tempDecrypt = xorBytes(EncodeUtils.decode(strIn), strKey);
        } catch (Exception e) {

        }
        // Any failure or empty result comes back as an empty string rather than an exception.
        if (tempDecrypt == null || tempDecrypt.length <= 0) {
            return "";
        }
        return new String(tempDecrypt);
    }

    /**
     * Writes into the given array and returns it. The key index runs backwards: for 5 bytes and a
     * 3-character key, i = 0 to 4 use key positions 2, 1, 0, 2, 1. Applying it twice with the same
     * key restores the bytes, since ~(~b ^ k) ^ k equals b.
     */
    public static byte[] xorBytes(byte[] data, String k) {
        byte[] out = data;
        int lena = data.length;
        int lenk = k.length();


        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (~out[i] ^ k.charAt((lena - i) % lenk));

        }
        return out;
    }


    public static String encrypt(Object info) {
        String encrypt = "";
        try {
            encrypt = EncodeUtils.encode(xorString(info.toString(), AppConfig.serverBackup));
        } catch (Exception e) {

        }
        return encrypt;
    }

    public static byte[] xorString(String data, String k) {
        // getBytes uses the platform default charset, and so does the String built in decrypt.
        byte[] out = data.getBytes();
        int lena = out.length;
        int lenk = k.length();


        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (~out[i] ^ k.charAt((lena - i) % lenk));
        }
        return out;
    }

}
