/*
 * Offers MobileModule.provideBillingService as a static call taking the module and account
 * settings, with a null result turned into an exception by checkNotNullFromProvides.
 */
package app.di2;

import billing.BillingService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.config2.AppSettings;

public final class ProvideBillingServiceFactory implements Factory<BillingService> {
    public static BillingService provideBillingService(
            MobileModule module,
            AppSettings appSettings
    ) {
        return Preconditions.checkNotNullFromProvides(module.provideBillingService(appSettings));
    }

    @Override
    public BillingService get() {
        return null;
    }
}
