package com.lanvonex.core.dagger.application

import javax.inject.Scope

/** One instance for as long as the cast objects' component lives. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class CastScope
