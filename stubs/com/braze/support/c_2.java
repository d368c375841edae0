// Stand-in: Braze's BrazeLogger under the short name that the code uses; hands on to the real one.
package com.braze.support;

public final class c_2 {
    private c_2() {
    }

    public static void t(int logLevel) {
        BrazeLogger.setLogLevel(logLevel);
    }
}
