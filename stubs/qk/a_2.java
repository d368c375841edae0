// Stand-in: Dagger's dagger.Lazy under the short name that the code uses.
package qk;

public interface a_2<T> extends dagger.Lazy<T> {
}
