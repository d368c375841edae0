// Stand-in: OkHttp's OkHttpClient under the short name that the code uses.
package okhttp3;

public class a0_2 extends OkHttpClient {

    public a0_2(OkHttpClient.Builder builder) {
        super(builder);
    }
}
