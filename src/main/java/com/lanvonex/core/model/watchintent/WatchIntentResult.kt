package com.lanvonex.core.model.watchintent

/**
 * What WatchIntentFactory made of watch intent params: the intent, or why the params may not be
 * watched.
 */
sealed class WatchIntentResult

class WatchIntentCreated(val watchIntent: WatchIntent) : WatchIntentResult()

class ValidationError(val validationResult: ValidationResult) : WatchIntentResult()
