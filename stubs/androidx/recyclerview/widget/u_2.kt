// Stand-in: RecyclerView's PagerSnapHelper under the short name that the code uses.
package androidx.recyclerview.widget

class u_2 : PagerSnapHelper() {

    fun b(recyclerView: RecyclerView?) = attachToRecyclerView(recyclerView)
}
