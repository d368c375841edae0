/*
 * Hands out a new builder instance on every call and never reuses one.
 */
package ads.ui

class AdRequestBuilderProvider {
    fun createBuilder(): g6.d_2.a_2 {
        return g6.d_2.a_2()
    }
}
