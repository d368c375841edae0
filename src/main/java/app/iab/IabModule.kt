/*
 * Assembles the in-app billing objects by calling constructors directly: options, notifiers, a
 * logger and an executor. The public executor is a CompositeIabExecutor that combines a variant
 * executor with a crossgrading executor. The module holds no state, so its methods can be called
 * in any order. Each createNotifier call builds a new DefaultPurchaseNotifier with its own
 * DefaultLogger. As a result, the two executors and any notifier module each get separate notifier
 * objects, and these share only the assistant passed in.
 */
package app.iab

import android.app.Application

import com.lanvonex.android.iab.crossgrading.CrossgradingClient
import com.lanvonex.android.iab.purchase.PurchaseClient
import com.lanvonex.android.iab.lanvonex.mobile.executor.CompositeIabExecutor
import com.lanvonex.android.iab.lanvonex.mobile.executor.CrossgradingIabExecutor
import com.lanvonex.android.iab.lanvonex.mobile.executor.IabExecutor
import com.lanvonex.android.iab.lanvonex.mobile.executor.VariantIabExecutor

import logging.DefaultLogger
import logging.Logger
import notification.PurchaseNotifierModule
import notification.PurchaseNotifierModuleImpl
import notifier.DefaultPurchaseNotifier
import notifier.PurchaseNotifier
import notifier.PurchaseNotifierAssistant
import options.CrossgradingOptions
import options.DefaultOptions
import options.IabOptions
import variant.VariantProvider

object IabModule {
  
  /**
   * Returns crossgrading options, which are used by the crossgrading executor.
   */
  fun createOptions(): IabOptions = CrossgradingOptions()
  
  /**
   * Returns plain default options, which are used by the variant executor.
   */
  fun createDefaultOptions(): IabOptions = DefaultOptions()
  
  fun createPurchaseNotifierModule(purchaseNotifierAssistant: PurchaseNotifierAssistant): PurchaseNotifierModule =
    PurchaseNotifierModuleImpl(createNotifier(purchaseNotifierAssistant))
  
  /**
   * The variant executor is passed first and the crossgrading executor second.
   */
  fun createIabExecutor(
    application: Application,
    variantProvider: VariantProvider,
    purchaseNotifierAssistant: PurchaseNotifierAssistant
  ): IabExecutor = CompositeIabExecutor(
    createVariantExecutor(application, variantProvider, purchaseNotifierAssistant),
    createPurchaseExecutor(application, purchaseNotifierAssistant)
  )
  
  private fun createVariantExecutor(
    application: Application,
    variantProvider: VariantProvider,
    purchaseNotifierAssistant: PurchaseNotifierAssistant
  ): IabExecutor =
    VariantIabExecutor(
      createDefaultOptions(),
      PurchaseClient.create(application, variantProvider),
      createNotifier(purchaseNotifierAssistant)
    )
  
  /**
   * Builds a crossgrading executor whose client and options both come from the crossgrading types.
   */
  private fun createPurchaseExecutor(
    application: Application,
    purchaseNotifierAssistant: PurchaseNotifierAssistant
  ): IabExecutor =
    CrossgradingIabExecutor(
      CrossgradingClient.create(application),
      createNotifier(purchaseNotifierAssistant),
      createOptions()
    )
  
  fun createNotifier(purchaseNotifierAssistant: PurchaseNotifierAssistant): PurchaseNotifier =
    DefaultPurchaseNotifier(purchaseNotifierAssistant, createLogger())
  
  /**
   * Returns a new logger on every call, so no logger is shared between notifiers.
   */
  private fun createLogger(): Logger = DefaultLogger()
  
}
