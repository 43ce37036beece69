/*
 * Both builders read the arrays through the application's resources, walk the keys by index and
 * fill a new HashMap, so every call rereads the resources and returns a fresh, mutable map. All
 * the other public methods only forward to buildMap or buildIntegerMap with the same arguments.
 */
package com.renbetec.utils;

import android.content.res.Resources;
import android.content.res.TypedArray;

import com.renbetec.app.HuobiApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps built from two parallel array resources of the app: the keys (a string-array) and the
 * values at the same positions. Integer values are resource ids when the array item is a
 * reference (e.g. a coin icon), else the number itself.
 */
public class CoinMapUtils {

    public static Map<String, String> buildMap(int keysRes, int valuesRes) {
        Resources res = HuobiApplication.getInstance().getResources();
        String[] keys = res.getStringArray(keysRes);
        String[] values = res.getStringArray(valuesRes);
        Map<String, String> map = new HashMap<>();
        // The loop runs over the keys' length: extra values are ignored and a shorter values array
        // throws ArrayIndexOutOfBoundsException. A duplicate key keeps the value at its last
        // position.
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], values[i]);
        }
        return map;
    }

    public static Map<String, Integer> buildIntegerMap(int keysRes, int valuesRes) {
        Resources res = HuobiApplication.getInstance().getResources();
        String[] keys = res.getStringArray(keysRes);
        TypedArray values = res.obtainTypedArray(valuesRes);
        Map<String, Integer> map = new HashMap<>();
        for (int i = 0; i < keys.length; i++) {
            // getResourceId gives 0 when the item is not a reference, and getInt then reads the
            // item as a number: an item @drawable/x maps to its id, an item 5 maps to 5.
            int id = values.getResourceId(i, 0);
            map.put(keys[i], id != 0 ? id : values.getInt(i, 0));
        }
        // The TypedArray goes back to the system here and must not be read afterwards, which is
        // why the whole map is filled first.
        values.recycle();
        return map;
    }

    public static Map<String, String> createStringMap(int keysRes, int valuesRes) {
        return buildMap(keysRes, valuesRes);
    }

    public static Map<String, String> getStringMap(int keysRes, int valuesRes) {
        return buildMap(keysRes, valuesRes);
    }

    public static Map<String, String> buildStringMap(int keysRes, int valuesRes) {
        return buildMap(keysRes, valuesRes);
    }

    public static Map<String, String> getCoinNameMap(int keysRes, int valuesRes) {
        return buildMap(keysRes, valuesRes);
    }

    public static Map<String, String> getNameMap(int keysRes, int valuesRes) {
        return buildMap(keysRes, valuesRes);
    }

    public static Map<String, String> toMap(int keysRes, int valuesRes) {
        return buildMap(keysRes, valuesRes);
    }

    public static Map<String, Integer> createIntegerMap(int keysRes, int valuesRes) {
        return buildIntegerMap(keysRes, valuesRes);
    }

    public static Map<String, Integer> buildCodeMap(int keysRes, int valuesRes) {
        return buildIntegerMap(keysRes, valuesRes);
    }

    public static Map<String, Integer> getResourceMap(int keysRes, int valuesRes) {
        return buildIntegerMap(keysRes, valuesRes);
    }
}
