package com.lanvonex.android.coremodule.util;

import android.os.Build;

/**
 * Answers questions about the Android version the app runs on.
 */
public class AndroidOs {

    public boolean isAtLeast(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    public int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
