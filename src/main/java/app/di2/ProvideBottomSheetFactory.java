/*
 * Adapts MobileModule.provideBottomSheet to a Factory for MediaTrackSheetView. The presenter comes
 * from a provider, and since the module returns its argument as is, the sheet view handed out is
 * that presenter; a null presenter makes the null check throw.
 */
package app.di2;

import com.lanvonex.mobile.components.bottomsheet.MediaBottomSheetPresenter;
import com.lanvonex.mobile.components.bottomsheet.MediaTrackSheetView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideBottomSheetFactory implements Factory<MediaTrackSheetView> {
    private final MobileModule module;

    /**
     * Supplies the presenter that becomes the returned sheet view.
     */
    private final Provider<MediaBottomSheetPresenter> builderProvider;

    public ProvideBottomSheetFactory(MobileModule module,
                                     Provider<MediaBottomSheetPresenter> builderProvider) {
        this.module = module;
        this.builderProvider = builderProvider;
    }

    public static ProvideBottomSheetFactory create(MobileModule module,
                                                   Provider<MediaBottomSheetPresenter> builderProvider) {
        return new ProvideBottomSheetFactory(module, builderProvider);
    }

    public static MediaTrackSheetView provideBottomSheet(MobileModule module,
                                                         MediaBottomSheetPresenter builder) {
        return Preconditions.checkNotNullFromProvides(module.provideBottomSheet(builder));
    }

    @Override
    public MediaTrackSheetView get() {
        // The presenter is resolved on each get(), so whether calls share one instance depends on
        // how that provider is scoped.
        return provideBottomSheet(module, builderProvider.get());
    }
}
