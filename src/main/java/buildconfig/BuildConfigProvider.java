package buildconfig;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's build configuration, read from the installed package: whether it is a debug build,
 * and its version name and code.
 */
public class BuildConfigProvider {
    private final Context context;

    public BuildConfigProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isDebug() {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public String versionName() {
        return packageInfo().versionName;
    }

    public long versionCode() {
        return packageInfo().getLongVersionCode();
    }

    /** The device's maker, as diagnostics report it. */
    public String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    /** The Android release the device runs, as diagnostics report it. */
    public String getAndroidVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
