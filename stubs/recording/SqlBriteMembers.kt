// Stand-in: SqlBrite's BriteContentResolver.createQuery and QueryObservable.mapToOne/mapToOneOrDefault under the short names that the code uses.
package recording

import android.database.Cursor
import android.net.Uri
import com.squareup.sqlbrite3.BriteContentResolver
import com.squareup.sqlbrite3.QueryObservable
import io.reactivex.Observable
import io.reactivex.functions.Function

internal fun BriteContentResolver.a(
    uri: Uri,
    projection: Array<String>?,
    selection: String?,
    selectionArgs: Array<String>?,
    sortOrder: String?,
    notifyForDescendants: Boolean
): QueryObservable = createQuery(uri, projection, selection, selectionArgs, sortOrder, notifyForDescendants)

internal fun <T : Any> QueryObservable.x0(mapper: Function<Cursor, T>): Observable<T> = mapToOne(mapper)

internal fun <T : Any> QueryObservable.y0(mapper: Function<Cursor, T>, defaultValue: T): Observable<T> =
    mapToOneOrDefault(mapper, defaultValue)
