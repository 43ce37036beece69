/*
 * Static helpers that show, hide or disable the on-screen keyboard through the system
 * InputMethodManager. hideKeyboard and showKeyboard act on an activity's window or on one view,
 * while disableSoftInput both closes an open keyboard and stops the given EditText from raising it
 * again on focus, choosing how to do that by API level.
 */
package com.renbetec.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.renbetec.baselib.util.AppLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SoftInputUtils {

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's window token covers the whole activity window, so the keyboard closes
        // whichever view inside it holds focus; HIDE_NOT_ALWAYS leaves a keyboard that was forced
        // open.
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showKeyboard(Activity activity, View editText) {
        if (activity == null || editText == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is requested only if the view actually took focus, because the input method
        // attaches to the focused view.
        if (editText.requestFocus()) {
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 设置隐藏软键盘
     */
    public static boolean disableSoftInput(EditText editText, Context context) {
        /*
         * 先判断软件盘是否打开 如果打开则设置为 No软件盘
         */
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Reports whether a keyboard was actually hidden; when no input method is active the &&
        // skips the hide call and the result is false.
        boolean isClose = imm.isActive() && imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        // On API 10 and below the field is switched to TYPE_NULL, which also removes its text
        // input type.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            String methodName = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                methodName = "setShowSoftInputOnFocus";
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                methodName = "setSoftInputShownOnFocus";
            }
            if (methodName == null) {
                editText.setInputType(InputType.TYPE_NULL);
            } else {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus = null;
                try {
                    // The setter is looked up reflectively by name; if it is absent, the catch
                    // below falls back to TYPE_NULL as on older releases, and other reflection
                    // failures are only logged.
                    setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
                    setShowSoftInputOnFocus.setAccessible(true);
                    setShowSoftInputOnFocus.invoke(editText, false);
                } catch (java.lang.NoSuchMethodException e) {
                    editText.setInputType(InputType.TYPE_NULL);
                    AppLogger.logException(e);
                } catch (IllegalAccessException e) {
                    AppLogger.logException(e);
                } catch (IllegalArgumentException e) {
                    AppLogger.logException(e);
                } catch (InvocationTargetException e) {
                    AppLogger.logException(e);
                }
            }
        }
        return isClose;
    }

}
