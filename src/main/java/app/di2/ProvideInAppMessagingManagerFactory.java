/*
 * Offers FragmentActivityModule.provideInAppMessagingManager as a static call. It passes context,
 * action-type provider, tracker, config and bridge tracker straight through, in that order.
 */
package app.di2;

import android.content.Context;

import com.lanvonex.in_app_messaging.data.ActionTypeProvider;
import com.lanvonex.in_app_messaging.data.InAppMessageConfig;
import com.lanvonex.in_app_messaging.manager.InAppMessagingManager;

import bridge.BridgeTracker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import tracking.EventTracker;

public final class ProvideInAppMessagingManagerFactory implements Factory<InAppMessagingManager> {
    public static InAppMessagingManager provideInAppMessagingManager(
            FragmentActivityModule module,
            Context context,
            ActionTypeProvider actionTypeProvider,
            EventTracker tracker,
            InAppMessageConfig inAppMessageConfig,
            BridgeTracker bridgeTracker
    ) {
        // The module wraps the tracker and adds the main dispatcher itself, so callers never pass
        // a dispatcher.
        return Preconditions.checkNotNullFromProvides(module.provideInAppMessagingManager(
                context,
                actionTypeProvider,
                tracker,
                inAppMessageConfig,
                bridgeTracker
        ));
    }

    @Override
    public InAppMessagingManager get() {
        return null;
    }
}
