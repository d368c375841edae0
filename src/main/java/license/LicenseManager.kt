package license

/** PingTimeCalculator under the name AppModule.providePlayer takes. */
class LicenseManager : latency.PingTimeCalculator()
