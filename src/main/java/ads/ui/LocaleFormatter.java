/*
 * Finds the primary locale from the Resources configuration and uses it to build a short
 * weekday-and-date format, choosing the API call by OS version.
 */
package ads.ui;

import android.annotation.TargetApi;
import android.content.res.Resources;

import com.lanvonex.android.coremodule.util.AndroidOs;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LocaleFormatter {

    private final Resources resources;
    private AndroidOs versionChecker;

    public LocaleFormatter(Resources resources, AndroidOs androidOs) {
        this.resources = resources;
        this.versionChecker = androidOs;
    }

    @TargetApi(24)
    public static Locale resolveLocale(Resources resources, AndroidOs versionChecker) {
        Locale locale;
        // From API 24 the configuration holds a locale list whose first entry is the primary
        // locale; older versions have only the single locale field.
        if (versionChecker.isAtLeast(24)) {
            locale = resources.getConfiguration().getLocales().get(0);
        } else {
            locale = resources.getConfiguration().locale;
        }
        return locale;
    }

    @TargetApi(24)
    public Locale getLocale() {
        return resolveLocale(resources, versionChecker);
    }

    public SimpleDateFormat createDateFormat() {
        // Only the US country gets month first. A US locale gives 'EE M/d', an abbreviated weekday
        // then unpadded month/day, while for example en_GB gives 'EE dd.MM', with day and month
        // zero-padded.
        boolean usDateFormat = Locale.US.getCountry().equals(getLocale().getCountry());
        String pattern = usDateFormat ? "EE M/d" : "EE dd.MM";
        return new SimpleDateFormat(pattern, getLocale());
    }

}
