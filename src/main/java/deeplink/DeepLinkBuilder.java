package deeplink;

import android.net.Uri;

import com.sak.player.R;

import ads.ui.StringResolver;

public class DeepLinkBuilder {

    private final StringResolver stringResolver;
    private String host;
    private String scheme;

    public DeepLinkBuilder(StringResolver stringResolver) {
        this.stringResolver = stringResolver;
        this.host = stringResolver.getString(R.string.DEEP_LINK_HOST);
        this.scheme = stringResolver.getString(R.string.DEEP_LINK_SCHEME);
    }

    /**
     * The query is the text after the first '?', and it only counts when it is longer than three
     * characters and contains '='. For example, "x?a=1" gives "a=1", which is length 3, so the
     * result is false, while "x?ab=1" gives true and "x?" gives false.
     */
    private boolean hasQueryParams(String deepLink) {
        String[] split = deepLink.split("\\?");
        if(split.length < 2)
            return false;

        String queryParameters = split[1];
        return queryParameters.length() > 3 && queryParameters.contains("=");
    }

    private boolean matchesPath(String inputDeepLink, String path) {
        final String pathDeepLink = buildUrl(path);

        return !stringResolver.isEmptyText(inputDeepLink) && !stringResolver.isEmptyText(pathDeepLink) && inputDeepLink.startsWith(pathDeepLink);
    }

    public String buildUrl(String path) {
        if (stringResolver.isEmptyText(host) || stringResolver.isEmptyText(scheme))
            return null;
        else if (stringResolver.isEmptyText(path))
            return scheme + "://" + host;
        else
            return scheme + "://" + host + "/" + path;
    }


    public Uri buildProgramUri(String path, long programId) {
        final String pathUri = buildUrl("program");
        return stringResolver.isEmptyText(pathUri) ? null : Uri.parse(pathUri + "/" + path + "/" + programId);
    }

    public boolean isLiveLink(final String deeplink) {
        return matchesPath(deeplink, "live");
    }

    public boolean isProgramLink(final String deeplink) {
        return matchesPath(deeplink, "program");
    }

    public boolean isExternalLink(final String deeplink) {
        return matchesPath(deeplink, "externalLink");
    }

    public boolean isHighlightsLink(final String deeplink) {
        return matchesPath(deeplink, "highlightsPage") || matchesPath(deeplink, "highlights");
    }

    public boolean isLoginLink(final String deeplink) {
        return matchesPath(deeplink, "login");
    }

    public boolean isPurchaseLink(final String deeplink) {
        return matchesPath(deeplink, "purchase");
    }

    public boolean isSsoLink(final String deeplink) {
        return matchesPath(deeplink, "sso");
    }

    public boolean isShowLoginLink(final String deeplink) {
        return matchesPath(deeplink, "showLogin");
    }

    /**
     * Needs both the tracking prefix and a query part that passes hasQueryParams.
     */
    public boolean isTrackingLink(final String deeplink) {
        return matchesPath(deeplink, "tracking") && hasQueryParams(deeplink);
    }

    /**
     * Only later buildUrl and is...Link calls see the new host. Nothing already built is updated.
     */
    public void setHost(String host) {
        this.host = host;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
