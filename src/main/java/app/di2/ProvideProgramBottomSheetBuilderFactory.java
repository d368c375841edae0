/*
 * Adapts MobileModule.provideProgramBottomSheetBuilder to a Factory. No inputs are needed; the
 * module creates a new Builder on each request.
 */
package app.di2;

import com.lanvonex.mobile.components.common.bottomsheet.ProgramBottomSheetDialogFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideProgramBottomSheetBuilderFactory implements Factory<ProgramBottomSheetDialogFragment.Builder> {
  private final MobileModule module;

  public ProvideProgramBottomSheetBuilderFactory(MobileModule module) {
    this.module = module;
  }

  public static ProvideProgramBottomSheetBuilderFactory create(MobileModule module) {
    return new ProvideProgramBottomSheetBuilderFactory(module);
  }

  public static ProgramBottomSheetDialogFragment.Builder provideProgramBottomSheetBuilder(
      MobileModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideProgramBottomSheetBuilder());
  }

  @Override
  public ProgramBottomSheetDialogFragment.Builder get() {
    // Every get() yields a separate builder, so one caller's settings never leak into another's
    // dialog.
    return provideProgramBottomSheetBuilder(module);
  }
}
