/*
 * Offers MobileModule.providePurchaseClient as a static call taking the module, application and
 * billing service, throwing if the module returns null.
 */
package app.di2;

import android.app.Application;

import com.lanvonex.android.iab.purchase.PurchaseClient;

import billing.BillingService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidePurchaseClientFactory implements Factory<PurchaseClient> {
  public static PurchaseClient providePurchaseClient(MobileModule module,
      Application application, BillingService billingService) {
    return Preconditions.checkNotNullFromProvides(module.providePurchaseClient(application, billingService));
  }

  @Override
  public PurchaseClient get() {
    return null;
  }
}
