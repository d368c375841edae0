/*
 * Wraps Icon.createWithResource so that an icon can be made from a resource id in the given
 * context.
 */
package ads.ui;

import android.content.Context;
import android.graphics.drawable.Icon;

public class IconFactory {
    public Icon createIcon(Context context, int iconResourceID) {
        return Icon.createWithResource(context, iconResourceID);
    }
}
