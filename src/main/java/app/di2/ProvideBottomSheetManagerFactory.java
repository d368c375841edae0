/*
 * Adapts MobileModule.provideBottomSheetManager to a Factory, pulling the FragmentManager from a
 * provider. With FragmentActivityModule supplying it, that manager is the activity's support
 * fragment manager.
 */
package app.di2;

import androidx.fragment.app.FragmentManager;

import com.lanvonex.mobile.components.bottomsheet.MediaBottomSheetView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideBottomSheetManagerFactory implements Factory<MediaBottomSheetView> {
  private final MobileModule module;

  private final Provider<FragmentManager> fragmentManagerProvider;

  public ProvideBottomSheetManagerFactory(MobileModule module,
      Provider<FragmentManager> fragmentManagerProvider) {
    this.module = module;
    this.fragmentManagerProvider = fragmentManagerProvider;
  }

  public static ProvideBottomSheetManagerFactory create(MobileModule module,
      Provider<FragmentManager> fragmentManagerProvider) {
    return new ProvideBottomSheetManagerFactory(module, fragmentManagerProvider);
  }

  public static MediaBottomSheetView provideBottomSheetManager(MobileModule module,
      FragmentManager fragmentManager) {
    return Preconditions.checkNotNullFromProvides(module.provideBottomSheetManager(fragmentManager));
  }

  @Override
  public MediaBottomSheetView get() {
    // Each get() makes the module build a new audio and subtitle sheet paired with the current
    // fragment manager.
    return provideBottomSheetManager(module, fragmentManagerProvider.get());
  }
}
