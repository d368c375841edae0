// Stand-in: Dagger's dagger.internal.Factory under the short name that the code uses; it is also an mm.a_2.
package rk;

public interface d_2<T> extends dagger.internal.Factory<T>, mm.a_2<T> {
}
