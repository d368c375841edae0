// Stand-in: Braze's BrazeUser under the short name that the code uses; hands on to the real one.
package com.braze;

public class d_2 {
    private final BrazeUser user;

    d_2(BrazeUser user) {
        this.user = user;
    }

    public boolean n(String key, String value) {
        return user.setCustomUserAttribute(key, value);
    }
}
