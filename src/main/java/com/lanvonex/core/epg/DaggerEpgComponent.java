/*
 * Fills the use-case fields of the two EPG background workers. A Builder receives the
 * AppComponent, and build() wraps it in a DaggerEpgComponent. Each inject call then assembles a
 * fresh use case from AppComponent getters, with every getter result passed through f_2.d, and
 * writes it into the worker through the matching injector class.
 */
package com.lanvonex.core.epg;

import com.lanvonex.core.dagger.application.AppComponent;
import rk.f_2;

public final class DaggerEpgComponent implements EpgComponent {
  private final AppComponent appComponent;

  private DaggerEpgComponent(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * The repositories are requested anew on each injection, so two workers never share a use-case
   * instance.
   */
  private EpgDbShrinkerUseCase shrinkingWorkerDeps() {
    return new EpgDbShrinkerUseCase(f_2.d(appComponent.getEpgRepository()), f_2.d(appComponent.getGuideRepository()));
  }

  private UpdateEpgUseCase updateWorkerDeps() {
    // Argument order is session, EPG cache, EPG repository, broadcast provider, and it must track
    // UpdateEpgUseCase's constructor.
    return new UpdateEpgUseCase(f_2.d(appComponent.getSessionManager()), f_2.d(appComponent.getEpgCache()), f_2.d(appComponent.getEpgRepository()), f_2.d(appComponent.getLocalBroadcastProvider()));
  }

  private EpgShrinkingWorker injectShrinkingWorker(EpgShrinkingWorker epgShrinkingWorker) {
    ShrinkingWorkerInjector.injectDeps(epgShrinkingWorker, shrinkingWorkerDeps());
    return epgShrinkingWorker;
  }

  private EpgUpdateWorker injectUpdateWorker(EpgUpdateWorker epgUpdateWorker) {
    UpdateWorkerInjector.injectDeps(epgUpdateWorker, updateWorkerDeps());
    return epgUpdateWorker;
  }

  @Override
  public void inject(EpgShrinkingWorker epgShrinkingWorker) {
    injectShrinkingWorker(epgShrinkingWorker);
  }

  @Override
  public void inject(EpgUpdateWorker epgUpdateWorker) {
    injectUpdateWorker(epgUpdateWorker);
  }

  private static final class Builder implements DaggerEpgComponentBuilder {
    private AppComponent appComponent;

    @Override
    public Builder appComponent(AppComponent appComponent) {
      // The stored value is the result of f_2.b, and appComponent(...) must be called before
      // build().
      this.appComponent = f_2.b(appComponent);
      return this;
    }

    @Override
    public EpgComponent build() {
      // If appComponent(...) was never called, the field is still null when it is handed to f_2.a
      // along with AppComponent.class.
      f_2.a(this.appComponent, AppComponent.class);
      return new DaggerEpgComponent(appComponent);
    }
  }

  /**
   * Each call returns an independent Builder with no component set.
   */
  public static DaggerEpgComponentBuilder builder() {
    return new Builder();
  }
}
