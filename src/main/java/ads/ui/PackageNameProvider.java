/*
 * Returns the package name of the Context given at construction.
 */
package ads.ui;

import android.content.Context;

public class PackageNameProvider {

    private final Context context;

    PackageNameProvider(Context context) {
        this.context = context;
    }

    public String getPackageName() {
        return context.getPackageName();
    }
}
