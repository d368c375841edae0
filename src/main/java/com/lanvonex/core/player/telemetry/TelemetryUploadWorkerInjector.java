/*
 * Implements the component that fills a TelemetryUploadWorker's fields from an AppComponent. A
 * caller gets a Builder from builder(), must call setApplicationComponent before build(), then
 * calls inject on each worker, which copies the app component's OkHttpClient into the worker
 * through TelemetryWorkerInjector.
 */
package com.lanvonex.core.player.telemetry;

import com.lanvonex.core.dagger.application.AppComponent;

public final class TelemetryUploadWorkerInjector implements TelemetryUploadWorkerComponent {
  private final AppComponent applicationComponent;

  private TelemetryUploadWorkerInjector(AppComponent applicationComponent) {
    this.applicationComponent = applicationComponent;

  }

  public static TelemetryUploadWorkerComponent.Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(TelemetryUploadWorker worker) {
    injectWorker(worker);
  }

  private TelemetryUploadWorker injectWorker(TelemetryUploadWorker instance) {
    // The client is fetched from the app component on every inject; checkNotNullFromComponent
    // throws if the component returns null, so a worker never receives a null client here.
    TelemetryWorkerInjector.injectClient(instance, dagger.internal.Preconditions.checkNotNullFromComponent(applicationComponent.getOkHttpClient()));
    return instance;
  }

  private static final class Builder implements TelemetryUploadWorkerComponent.Builder {
    private AppComponent applicationComponent;

    @Override
    public Builder setApplicationComponent(AppComponent applicationComponent) {
      // Null is rejected here at once with an exception, rather than later at build().
      this.applicationComponent = dagger.internal.Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    @Override
    public TelemetryUploadWorkerComponent build() {
      // Throws if setApplicationComponent was never called, so a built component always holds an
      // AppComponent.
      dagger.internal.Preconditions.checkBuilderRequirement(applicationComponent, AppComponent.class);
      return new TelemetryUploadWorkerInjector(applicationComponent);
    }
  }
}
