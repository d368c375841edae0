// Stand-in: the short member names that CastOptionsProvider calls on the Cast builders (NotificationOptions, CastMediaOptions, LaunchOptions).
package com.lanvonex.jalnenix

import com.google.android.gms.cast.LaunchOptions
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.NotificationOptions

fun NotificationOptions.Builder.c(resId: Int): NotificationOptions.Builder = setDisconnectDrawableResId(resId)
fun NotificationOptions.Builder.d(resId: Int): NotificationOptions.Builder = setForward10DrawableResId(resId)
fun NotificationOptions.Builder.e(resId: Int): NotificationOptions.Builder = setForward30DrawableResId(resId)
fun NotificationOptions.Builder.f(resId: Int): NotificationOptions.Builder = setForwardDrawableResId(resId)
fun NotificationOptions.Builder.g(resId: Int): NotificationOptions.Builder = setPauseDrawableResId(resId)
fun NotificationOptions.Builder.h(resId: Int): NotificationOptions.Builder = setPlayDrawableResId(resId)
fun NotificationOptions.Builder.i(resId: Int): NotificationOptions.Builder = setRewind10DrawableResId(resId)
fun NotificationOptions.Builder.j(resId: Int): NotificationOptions.Builder = setRewind30DrawableResId(resId)
fun NotificationOptions.Builder.k(resId: Int): NotificationOptions.Builder = setRewindDrawableResId(resId)
fun NotificationOptions.Builder.m(resId: Int): NotificationOptions.Builder = setSmallIconDrawableResId(resId)
fun NotificationOptions.Builder.n(resId: Int): NotificationOptions.Builder = setStopLiveStreamDrawableResId(resId)

fun CastMediaOptions.Builder.b(className: String): CastMediaOptions.Builder = setMediaIntentReceiverClassName(className)

fun LaunchOptions.Builder.b(relaunchIfRunning: Boolean): LaunchOptions.Builder = setRelaunchIfRunning(relaunchIfRunning)
