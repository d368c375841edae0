/*
 * Sets dependencies on a PlayerFragment one field at a time: each static method writes a single
 * field of the given fragment and returns nothing. The methods can run in any order, do no null
 * checks, and overwrite any value already in the field, so the caller must supply every field the
 * fragment reads before it uses it.
 */
package com.lanvonex.core.player;

import com.lanvonex.core.epg.EpgRepository;
import com.lanvonex.core.service.retrofit.WatchManager;
import com.lanvonex.core.views.PlayerPresenter;

public final class PlayerInjector {
  public static void injectItem(PlayerFragment instance, ads.ui.DialogHelper alertDialogProvider) {
    instance.alertDialogProvider = alertDialogProvider;
  }

  public static void injectEpg(PlayerFragment instance, EpgRepository epgRepository) {
    instance.epgRepository = epgRepository;
  }

  public static void injectPlaybackInfo(PlayerFragment instance,
      pin.PinInputStateProvider pinInputStateProvider) {
    instance.pinInputStateProvider = pinInputStateProvider;
  }

  public static void injectTracker(PlayerFragment instance,
      PlayerHostPresenter playerHostPresenter) {
    instance.playerHostPresenter = playerHostPresenter;
  }

  public static void injectView(PlayerFragment instance, PlayerPresenter playerViewPresenter) {
    instance.playerViewPresenter = playerViewPresenter;
  }

  public static void injectListener(PlayerFragment instance,
      app.injection.ProgramInfoHelper programInfoHelper) {
    instance.programInfoHelper = programInfoHelper;
  }

  public static void injectConfig(PlayerFragment instance, toast.ToastProvider toastProvider) {
    instance.toastProvider = toastProvider;
  }

  public static void injectService(PlayerFragment instance, WatchManager watchManager) {
    instance.watchManager = watchManager;
  }

  /**
   * The PlayerControl passed here goes into the lanvonexPlayerControl field; like the other
   * setters, this relies on the field being visible from this package.
   */
  public static void injectQueue(PlayerFragment instance,
      PlayerControl lanvonexPlayerControl) {
    instance.lanvonexPlayerControl = lanvonexPlayerControl;
  }
}
