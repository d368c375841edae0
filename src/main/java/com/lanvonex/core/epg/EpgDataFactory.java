/*
 * Wraps an EpgRepository, pulled from an a_2, in a new ProgramInfoFetcher.
 */
package com.lanvonex.core.epg;

import mm.a_2;
import rk.d_2;

public final class EpgDataFactory implements d_2<ProgramInfoFetcher> {
  private final a_2<EpgRepository> provider;

  public EpgDataFactory(a_2<EpgRepository> provider) {
    this.provider = provider;
  }

  public static EpgDataFactory create(a_2<EpgRepository> provider) {
    return new EpgDataFactory(provider);
  }

  public static ProgramInfoFetcher provideInstance(EpgRepository provider) {
    return new ProgramInfoFetcher(provider);
  }

  @Override
  public ProgramInfoFetcher get() {
    // The repository supplier is asked again for every fetcher created.
    return provideInstance(provider.get());
  }
}
