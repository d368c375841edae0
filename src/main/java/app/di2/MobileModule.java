/*
 * Supplies mobile UI and purchase objects: dialog builders, the audio and subtitle bottom sheet,
 * the program bottom sheet builder and billing. The BillingService built from account settings
 * feeds providePurchaseClient, and the presenter passed to provideBottomSheet is itself returned
 * as the sheet view.
 */
package app.di2;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.lanvonex.android.iab.purchase.PurchaseClient;
import com.lanvonex.mobile.components.bottomsheet.AudioSubtitleBottomSheet;
import com.lanvonex.mobile.components.bottomsheet.AudioSubtitleBottomSheetView;
import com.lanvonex.mobile.components.bottomsheet.MediaBottomSheetPresenter;
import com.lanvonex.mobile.components.bottomsheet.MediaBottomSheetView;
import com.lanvonex.mobile.components.bottomsheet.MediaTrackSheetView;
import com.lanvonex.mobile.components.common.bottomsheet.ProgramBottomSheetDialogFragment;

import billing.BillingService;
import billingimpl.AccountBillingService;
import app.config2.AppSettings;

public class MobileModule {

    /**
     * The builder keeps the given context, so dialogs it creates take that context's theme.
     */
    androidx.appcompat.app.AlertDialog.Builder createAppCompatDialogBuilder(Context context) {
        return new androidx.appcompat.app.AlertDialog.Builder(context);
    }

    /**
     * Construction is left to PurchaseClient.Factory; this method only passes the application and
     * billing service along.
     */
    PurchaseClient providePurchaseClient(
            Application application,
            BillingService billingService
    ) {
        return PurchaseClient.Factory.create(application, billingService);
    }

    /**
     * Each call pairs a new AudioSubtitleBottomSheet with the fragment manager that will show it.
     */
    MediaBottomSheetView provideBottomSheetManager(FragmentManager fragmentManager) {
        return new AudioSubtitleBottomSheetView(new AudioSubtitleBottomSheet(),
                fragmentManager);
    }

    ProgramBottomSheetDialogFragment.Builder provideProgramBottomSheetBuilder() {
        return new ProgramBottomSheetDialogFragment.Builder();
    }

    BillingService provideBillingService(
            AppSettings appSettings) {
        return new AccountBillingService(appSettings);
    }

    /**
     * Returns its argument unchanged, so a request for MediaTrackSheetView yields the
     * MediaBottomSheetPresenter instance.
     */
    MediaTrackSheetView provideBottomSheet(MediaBottomSheetPresenter builder) {
        return builder;
    }

}
