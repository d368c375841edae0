// Stand-in: OkHttp's Interceptor under the short name that the code uses.
package okhttp3;

public interface w_2 extends Interceptor {
}
