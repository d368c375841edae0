// Stand-in: Kotlin's Unit under the short name that the Java code uses (kotlin.Unit is final, so a one-value class of its own).
package nm;

public final class b0_2 {
    public static final b0_2 a = new b0_2();

    private b0_2() {
    }
}
