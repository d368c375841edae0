package billingimpl

import app.config2.AppSettings
import billing.BillingService

/** The account's billing service for this app's variant ([appSettings]), as MobileModule provides it. */
class AccountBillingService(val appSettings: AppSettings) : BillingService
