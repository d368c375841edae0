package app.di2;

import android.app.Application;
import android.content.Context;

import com.lanvonex.android.iab.crossgrading.CrossgradingClient;
import com.lanvonex.android.iab.crossgrading.CrossgradingManager;
import com.lanvonex.mobile.components.shop.sync.CrossGradingSync;
import com.lanvonex.mobile.components.shop.sync.ShopSyncManager;

import app.injection.ApiEndpointProvider;
import com.lanvonex.core.service.retrofit.ApiClient;
import com.lanvonex.mobile.fragments.FragmentNavigator;

import ads.ui.UriFactory;
import app.config2.AppSettings;
import app.injection.NavigationHelper;

import rotation.sensor.RotationLockController;
import rotation.sensor.RotationLockManager;
import shop.ShopRepository;
import shopapi.ShopService;

/**
 * The app-wide bindings of the shop's purchase hand-over and the player's rotation lock. No method
 * keeps state; each call builds a new object.
 */
public class AppModule {

    CrossgradingManager provideCrossgrading(Context context) {
        return new CrossgradingManager(
                CrossgradingClient.Companion.create((Application) context.getApplicationContext()));
    }

    ShopRepository provideShop(ShopService service) {
        return new ShopRepository(service);
    }

    /**
     * The store's purchases (crossgrading) handed over to the account through the shop's backend.
     */
    ShopSyncManager provideShopSync(CrossgradingManager crossgrading, ShopRepository shopRepository) {
        return new CrossGradingSync(crossgrading, shopRepository);
    }

    RotationLockController provideRotationLockController(Context context) {
        return new RotationLockManager(context);
    }

    /**
     * The shop's backend calls, made on the same endpoint (base URL, session cookies) as the ZAPI
     * client's.
     */
    ShopService provideDataService(ApiEndpointProvider endpoint, ApiClient client) {
        return endpoint.create(ShopService.class);
    }

    /** The fragments' navigator on the navigation helper, the URI builder and the app's settings. */
    FragmentNavigator provideFragment(NavigationHelper navigationHelper, UriFactory uriFactory,
            AppSettings settings) {
        return new FragmentNavigator(navigationHelper, uriFactory, settings);
    }
}
