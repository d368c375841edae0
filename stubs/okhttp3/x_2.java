// Stand-in: OkHttp's OkHttpClient under the second short name that the code uses.
package okhttp3;

public class x_2 extends OkHttpClient {

    public x_2(OkHttpClient.Builder builder) {
        super(builder);
    }
}
