// Stand-in: Kotlin's kotlin.jvm.functions.Function2 under the short name that the code uses.
package vm;

public interface p_2<P1, P2, R> extends kotlin.jvm.functions.Function2<P1, P2, R> {
}
