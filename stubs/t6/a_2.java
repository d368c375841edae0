// Stand-in: Play services' Auth (com.google.android.gms.auth.api.Auth) under the short name that the code uses.
package t6;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;

public final class a_2 {
    public static final Api<GoogleSignInOptions> e = Auth.GOOGLE_SIGN_IN_API;
    public static final w6.a_2 f = new w6.a_2(Auth.GoogleSignInApi);

    private a_2() {
    }
}
