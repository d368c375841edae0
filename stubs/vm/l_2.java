// Stand-in: Kotlin's kotlin.jvm.functions.Function1 under the short name that the code uses.
package vm;

public interface l_2<P1, R> extends kotlin.jvm.functions.Function1<P1, R> {
}
