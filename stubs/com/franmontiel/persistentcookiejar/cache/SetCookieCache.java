// Stand-in: PersistentCookieJar's SetCookieCache (not served): the cookies in memory, one per name, domain, path and scheme.
package com.franmontiel.persistentcookiejar.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * The library's cache is Iterable and drops cookies through its iterator; this one offers all and
 * removeExpired instead.
 */
public class SetCookieCache {
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    static String key(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name()
                + (cookie.hostOnly() ? "|host" : "");
    }

    public synchronized void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            cookies.put(key(cookie), cookie);
        }
    }

    /** Drops the expired cookies and returns them. */
    public synchronized List<Cookie> removeExpired(long now) {
        List<Cookie> expired = new ArrayList<>();
        for (Iterator<Cookie> it = cookies.values().iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() < now) {
                expired.add(cookie);
                it.remove();
            }
        }
        return expired;
    }

    public synchronized void clear() {
        cookies.clear();
    }

    public synchronized List<Cookie> all() {
        return new ArrayList<>(cookies.values());
    }
}
