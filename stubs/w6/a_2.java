// Stand-in: Play services' GoogleSignInApi under the short name that the code uses; holds the real one.
package w6;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class a_2 {
    public final GoogleSignInApi api;

    public a_2(GoogleSignInApi api) {
        this.api = api;
    }
}
