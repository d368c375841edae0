// Stand-in: javax.inject.Provider under the second short name that the Java code uses; it is an a_2.
package mm;

public interface Provider<T> extends a_2<T> {
}
