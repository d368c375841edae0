// Stand-in: SQLDelight's internal FunctionsJvm helpers under the short names that the code uses (b: copyOnWriteList, c: currentThreadId).
package oa;

import com.squareup.sqldelight.internal.FunctionsJvmKt;

import java.util.List;

public final class a_2 {

    private a_2() {
    }

    public static <T> List<T> b() {
        return FunctionsJvmKt.copyOnWriteListGeneric();
    }

    public static long c() {
        return FunctionsJvmKt.currentThreadId();
    }
}
