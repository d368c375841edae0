// Stand-in: Braze's Braze client under the short name that the code uses; hands on to the real one.
package com.braze;

import android.content.Context;

public class b_2 {
    private final Braze braze;

    private b_2(Braze braze) {
        this.braze = braze;
    }

    public static b_2 R(Context context) {
        return new b_2(Braze.getInstance(context));
    }

    public void H(String userId) {
        braze.changeUser(userId);
    }

    public d_2 M() {
        BrazeUser user = braze.getCurrentUser();
        return user == null ? null : new d_2(user);
    }

    public void W(String eventName) {
        braze.logCustomEvent(eventName);
    }
}
