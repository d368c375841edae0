// Stand-in: Retrofit's Retrofit under the short name that the code uses; wraps the real one.
package retrofit2;

public class r_2 {

    private final Retrofit retrofit;

    public r_2(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
