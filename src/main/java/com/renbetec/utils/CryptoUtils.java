package com.renbetec.utils;

/**
 * decryptDes decodes nothing: it always throws, so its callers take their failure path.
 */
public class CryptoUtils {

    public static String decryptDes(String cipherText, String key) throws Exception {
        throw new UnsupportedOperationException("DES decoding is not provided");
    }
}
