/*
 * Wraps an x_2 value, read from the stored a_2, in a new EpgUpdateScheduler.
 */
package com.lanvonex.core.epg;

import androidx.work.x_2;
import mm.a_2;
import rk.d_2;

public final class WorkerFactory implements d_2<EpgUpdateScheduler> {
  private final a_2<x_2> workManagerProvider;

  public WorkerFactory(a_2<x_2> workManagerProvider) {
    this.workManagerProvider = workManagerProvider;
  }

  public static WorkerFactory create(a_2<x_2> workManagerProvider) {
    return new WorkerFactory(workManagerProvider);
  }

  public static EpgUpdateScheduler provideInstance(x_2 workManagerProvider) {
    return new EpgUpdateScheduler(workManagerProvider);
  }

  @Override
  public EpgUpdateScheduler get() {
    // The x_2 supplier is consulted again for each scheduler, and each call returns a separate
    // scheduler.
    return provideInstance(workManagerProvider.get());
  }
}
