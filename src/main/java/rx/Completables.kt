package rx

import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import logging.Logger

/** Runs the work without waiting for it; a failure is only logged. */
fun Completable.fireAndForget(): Disposable =
    subscribe({}, { Logger.error("fireAndForget", it.message, it) })
