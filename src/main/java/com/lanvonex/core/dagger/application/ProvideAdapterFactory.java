/*
 * Supplies a ConverterFactory by passing a StringResultCallback, taken from the stored a_2, to
 * AppModule.provideConverterFactory. Nothing is cached here, so every get() asks the supplier and
 * the module again.
 */
package com.lanvonex.core.dagger.application;

import app.callback.StringResultCallback;
import converter.ConverterFactory;
import mm.a_2;
import rk.d_2;
import rk.f_2;

public final class ProvideAdapterFactory implements d_2<ConverterFactory> {
  private final AppModule module;

  private final a_2<StringResultCallback> provider;

  public ProvideAdapterFactory(AppModule module, a_2<StringResultCallback> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ProvideAdapterFactory create(AppModule module, a_2<StringResultCallback> provider) {
    return new ProvideAdapterFactory(module, provider);
  }

  public static ConverterFactory provideInstance(AppModule module, StringResultCallback provider) {
    // The module's return value goes through f_2.e, and the result of that call is what callers
    // receive.
    return f_2.e(module.provideConverterFactory(provider));
  }

  @Override
  public ConverterFactory get() {
    return provideInstance(module, provider.get());
  }
}
