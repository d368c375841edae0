// Stand-in: AppCompat's AlertDialog (with its Builder as a_2) under the short name that the code uses.
package androidx.appcompat.app;

import android.content.Context;

public class d_2 extends AlertDialog {

    protected d_2(Context context) {
        super(context);
    }

    public static class a_2 extends AlertDialog.Builder {

        public a_2(Context context) {
            super(context);
        }
    }
}
