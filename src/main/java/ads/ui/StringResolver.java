/*
 * Resolves string resources, plain, with format arguments or in plural forms, and formats patterns
 * in the locale that LocaleFormatter reports. It also builds the legal-links HTML from resource or
 * session URLs. Emptiness checks are delegated to TextChecks.
 */
package ads.ui;

import android.content.res.Resources;

import androidx.annotation.StringRes;
import com.sak.player.R;
import session.SessionManager;
import text.TextChecks;

import java.util.Locale;

public class StringResolver implements providers.StringProvider {
    private final Resources resources;
    private final LocaleFormatter localeFormatter;
    private final SessionManager legalUrls;

    StringResolver(Resources resources, LocaleFormatter localeFormatter, SessionManager legalUrls) {
        this.resources = resources;
        this.localeFormatter = localeFormatter;
        this.legalUrls = legalUrls;
    }

    public String getFormattedString(@StringRes int resourceID, Object... args) {
        String pattern = getString(resourceID);
        return formatString(pattern, args);
    }

    /**
     * A null localeFormatter gives a null locale, and String.format with a null locale applies no
     * localization. For example, '%.1f' of 1.5 yields '1.5' even where the display locale uses a
     * decimal comma.
     */
    public String formatString(String pattern, Object... args) {
        Locale locale = localeFormatter == null ? null : localeFormatter.getLocale();
        return String.format(locale, pattern, args);
    }

    /**
     * Each URL comes from its resource string when that is non-empty, otherwise from
     * SessionManager, and null is returned only when both final URLs are empty. Each link label
     * found in the legal text is then wrapped in an anchor. For example, with labels 'Terms' and
     * 'Privacy', the text 'Accept Terms and Privacy' gets an anchor around each word. A label that
     * does not appear leaves the text unchanged.
     */
    @SuppressWarnings("squid:S2447")
    public String getLegalText() {
        String privacyURL;
        if (isEmptyText(resources.getString(R.string.register_legal_url_privacy_policy))) {
            privacyURL = legalUrls.getPrivacyPolicyUrl();
        } else {
            privacyURL = resources.getString(R.string.register_legal_url_privacy_policy);
        }

        String termsConditionsURL;
        if (isEmptyText(resources.getString(R.string.register_legal_url_terms_conditions))) {
            termsConditionsURL = legalUrls.getTermsAndConditionsUrl();
        } else {
            termsConditionsURL = resources.getString(R.string.register_legal_url_terms_conditions);
        }

        if (isAllEmpty(privacyURL, termsConditionsURL)) {
            return null;
        }

        String privacyPolicyText = resources.getString(R.string.register_legal_link_privacy_policy);
        String termsConditionsText =
                resources.getString(R.string.register_legal_link_terms_conditions);

        String legalText = resources.getString(R.string.register_legal_text);

        String legalPrivacy = "<a href=\"" + privacyURL + "\">" + privacyPolicyText + "</a>";
        String legalConditions = "<a href=\"" + termsConditionsURL + "\">" + termsConditionsText + "</a>";

        return legalText.replace(privacyPolicyText, legalPrivacy).replace(termsConditionsText, legalConditions);
    }

    /**
     * quantity only selects the plural form; the format arguments fill it in.
     */
    @Deprecated
    public String getQuantityString(int id, int quantity, Object... formatArgs) {
        return resources.getQuantityString(id, quantity, formatArgs);
    }

    /**
     * A call with only an id resolves to this overload rather than the varargs one below, because
     * Java prefers the non-varargs method.
     */
    public String getString(@StringRes int id) throws Resources.NotFoundException {
        return resources.getString(id);
    }

    @Override
    public boolean getBoolean(int id) {
        return resources.getBoolean(id);
    }

    public String getStringWithArgs(@StringRes int id, Object... formatArgs) throws Resources.NotFoundException {
        return resources.getString(id, formatArgs);
    }

    /** The same as getStringWithArgs, under the name the programme detail uses. */
    public String getString(@StringRes int id, Object... formatArgs) throws Resources.NotFoundException {
        return getStringWithArgs(id, formatArgs);
    }

    public boolean isAllEmpty(CharSequence... strings) {
        return TextChecks.isAllEmpty(strings);
    }

    public boolean isEmptyText(CharSequence chars) {
        return TextChecks.isEmpty(chars);
    }
}
