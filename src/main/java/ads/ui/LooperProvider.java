/*
 * Hands out the main-thread Looper from Looper.getMainLooper() through an instance method.
 */
package ads.ui;

import android.os.Looper;

public class LooperProvider {
    public Looper getMainLooper() {
        return Looper.getMainLooper();
    }
}
