package util;

import android.content.Context;

/** The app's build configuration ({@link buildconfig.BuildConfigProvider}) under the name the detail screen uses. */
public class BuildConfigProvider extends buildconfig.BuildConfigProvider {
    public BuildConfigProvider(Context context) {
        super(context);
    }
}
