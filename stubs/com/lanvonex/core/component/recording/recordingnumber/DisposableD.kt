// Stand-in: RxJava 2's Disposable.dispose() under the short name D() that this package calls.
package com.lanvonex.core.component.recording.recordingnumber

import io.reactivex.disposables.Disposable

internal fun Disposable.D() = dispose()
