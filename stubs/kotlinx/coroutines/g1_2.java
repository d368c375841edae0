// Stand-in: kotlinx.coroutines' Dispatchers under the short name that the code uses (b() is Dispatchers.IO).
package kotlinx.coroutines;

public final class g1_2 {
    private g1_2() {
    }

    public static CoroutineDispatcher b() {
        return Dispatchers.getIO();
    }
}
