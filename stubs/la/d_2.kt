// Stand-in: SqlBrite (wrapping the real one) with its Builder as d_2.c_2, under the short names that the code uses (a: build, a: wrapContentProvider).
package la

import android.content.ContentResolver
import com.squareup.sqlbrite3.BriteContentResolver
import com.squareup.sqlbrite3.SqlBrite
import io.reactivex.Scheduler

class d_2 private constructor(private val sqlBrite: SqlBrite) {

    class c_2 {
        private val builder = SqlBrite.Builder()

        fun a(): d_2 = d_2(builder.build())
    }

    fun a(contentResolver: ContentResolver, scheduler: Scheduler): BriteContentResolver =
        sqlBrite.wrapContentProvider(contentResolver, scheduler)
}
