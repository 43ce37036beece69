package com.renbetec.utils;

/**
 * Keys that the code keeps encrypted stay encrypted: the project ships no decoder for them, so
 * decryptDes always fails and its callers take their failure path.
 */
public class CryptoUtils {

    public static String decryptDes(String cipherText, String key) throws Exception {
        throw new UnsupportedOperationException("DES decoding is not provided");
    }
}
