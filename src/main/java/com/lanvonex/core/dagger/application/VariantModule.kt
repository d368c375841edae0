/*
 * Builds AppSettings from the two preference stores. If the result has an overrideConfig, it
 * passes that to devSettingsHelper.applyOverride before returning.
 */
package com.lanvonex.core.dagger.application

import app.config.ConfigStore
import app.config2.AppPrefs
import app.config2.AppSettings
import app.injection.DevSettingsHelper

class VariantModule {

    fun createVariant(
        appPrefs: AppPrefs,
        tenantsPrefs: ConfigStore,
        devSettingsHelper: DevSettingsHelper,
    ): AppSettings {
        return AppSettings(appPrefs, tenantsPrefs).also {
            it.overrideConfig?.let {
                devSettingsHelper.applyOverride(it)
            }
        }
    }
}
