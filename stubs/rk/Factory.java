// Stand-in: Dagger's dagger.internal.Factory under the second short name that the code uses; it is also an mm.Provider.
package rk;

public interface Factory<T> extends d_2<T>, mm.Provider<T> {
}
