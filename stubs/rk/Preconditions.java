// Stand-in: Dagger's dagger.internal.Preconditions under the second short name that the code uses.
package rk;

public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T e(T reference) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(reference);
    }
}
