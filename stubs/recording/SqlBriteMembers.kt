// Stand-in: SqlBrite's BriteContentResolver.createQuery and QueryObservable.mapToOne/mapToOneOrDefault under the short names that the code uses.
package recording

import android.database.Cursor
import android.net.Uri
import com.squareup.sqlbrite3.BriteContentResolver
import com.squareup.sqlbrite3.QueryObservable
import io.reactivex.functions.Function
import xl.o_2

internal fun BriteContentResolver.a(
    uri: Uri,
    projection: Array<String>?,
    selection: String?,
    selectionArgs: Array<String>?,
    sortOrder: String?,
    notifyForDescendants: Boolean
): QueryObservable = createQuery(uri, projection, selection, selectionArgs, sortOrder, notifyForDescendants)

internal fun <T : Any> QueryObservable.x0(mapper: Function<Cursor, T>): o_2<T> = o_2(mapToOne(mapper))

internal fun <T : Any> QueryObservable.y0(mapper: Function<Cursor, T>, defaultValue: T): o_2<T> =
    o_2(mapToOneOrDefault(mapper, defaultValue))
