// Stand-in: javax.inject.Provider under the short name that the code uses.
package mm;

public interface a_2<T> extends javax.inject.Provider<T> {
}
