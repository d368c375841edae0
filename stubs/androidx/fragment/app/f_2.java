// Stand-in: AndroidX's FragmentManager under the short name that the code uses.
package androidx.fragment.app;

public class f_2 extends FragmentManager {
}
