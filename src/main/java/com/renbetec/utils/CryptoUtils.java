package com.renbetec.utils;

/**
 * Keys that the code keeps encrypted stay encrypted: this project has no decoder for them
 * (see README), so decryptDes always fails and callers take their failure path.
 */
public class CryptoUtils {

    public static String decryptDes(String cipherText, String key) throws Exception {
        throw new UnsupportedOperationException("DES decoding is not provided");
    }
}
