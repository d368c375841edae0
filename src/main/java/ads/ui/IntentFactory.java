/*
 * Builds Android Intents for an explicit component class, for a bare action, or for an action with
 * a data URI parsed from a string through UriFactory.
 */
package ads.ui;

import android.content.Context;
import android.content.Intent;

public class IntentFactory {

    private final UriFactory uriFactory;

    IntentFactory(UriFactory uriFactory) {
        this.uriFactory = uriFactory;
    }

    public Intent createIntent(Context context, Class<?> classToOpen, int flags) {
        Intent intent = new Intent(context, classToOpen);
        // A flags value of 0 leaves the Intent's flags untouched. Any other value goes to
        // setFlags, which replaces the flags rather than adding to them.
        if (flags != 0) {
            intent.setFlags(flags);
        }
        return intent;
    }

    public Intent createActionIntent(String action) {
        return new Intent(action);
    }

    public Intent createIntentWithData(String action, String url) {
        Intent intent = new Intent(action);
        // An empty url makes the UriBuilder constructor throw IllegalArgumentException.
        intent.setData(uriFactory.newUriBuilderFrom(url).build());
        return intent;
    }
}
