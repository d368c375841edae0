/*
 * Hands out fresh, empty OfflineLocalRecording.Builder objects.
 */
package com.lanvonex.core.lpvr.localrecording.data;

import rk.d_2;

public final class OfflineLocalRecordingBuilderFactory implements d_2<OfflineLocalRecording.Builder> {
  @Override
  public OfflineLocalRecording.Builder get() {
    return newInstance();
  }

  public static OfflineLocalRecordingBuilderFactory create() {
    // create() always returns the same factory, held lazily in a nested holder class.
    return InstanceHolder.INSTANCE;
  }

  public static OfflineLocalRecording.Builder newInstance() {
    // Each call yields a new builder, so callers never share builder state.
    return new OfflineLocalRecording.Builder();
  }

  private static final class InstanceHolder {
    private static final OfflineLocalRecordingBuilderFactory INSTANCE = new OfflineLocalRecordingBuilderFactory();
  }
}
