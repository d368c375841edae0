/*
 * Builds an EpgCacheManager around an AppPrefs instance fetched from an a_2.
 */
package com.lanvonex.core.epg;

import mm.a_2;
import app.config2.AppPrefs;
import rk.d_2;

public final class VideoInfoFactory implements d_2<EpgCacheManager> {
  private final a_2<AppPrefs> provider;

  public VideoInfoFactory(a_2<AppPrefs> provider) {
    this.provider = provider;
  }

  public static VideoInfoFactory create(a_2<AppPrefs> provider) {
    return new VideoInfoFactory(provider);
  }

  public static EpgCacheManager provideInstance(AppPrefs provider) {
    return new EpgCacheManager(provider);
  }

  @Override
  public EpgCacheManager get() {
    // A new cache manager is constructed on each call, so none is shared through this factory.
    return provideInstance(provider.get());
  }
}
