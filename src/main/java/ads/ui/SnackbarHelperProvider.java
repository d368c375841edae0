/*
 * Assembles a new SnackbarHelper on each get() from five dependencies, each taken from its own
 * held field at that call: activity, string resolver, resources, API client and toast provider.
 * The helper reads the activity's content view in its constructor, so get() has to be called after
 * that activity has set its content.
 */
package ads.ui;

import android.app.Activity;
import android.content.res.Resources;

import com.lanvonex.core.service.retrofit.ApiClient;
import mm.a_2;
import rk.d_2;
import toast.ToastProvider;

public final class SnackbarHelperProvider implements d_2<SnackbarHelper> {
  private final a_2<Activity> activityProvider;

  private final a_2<StringResolver> stringResolverProvider;

  private final a_2<Resources> resourcesProvider;

  private final a_2<ApiClient> recordingsServiceProvider;

  private final a_2<ToastProvider> messengerProvider;

  public SnackbarHelperProvider(a_2<Activity> activityProvider,
      a_2<StringResolver> stringResolverProvider, a_2<Resources> resourcesProvider,
      a_2<ApiClient> recordingsServiceProvider, a_2<ToastProvider> messengerProvider) {
    this.activityProvider = activityProvider;
    this.stringResolverProvider = stringResolverProvider;
    this.resourcesProvider = resourcesProvider;
    this.recordingsServiceProvider = recordingsServiceProvider;
    this.messengerProvider = messengerProvider;
  }

  /**
   * Only stores the five sources; nothing is fetched from them until get() runs.
   */
  public static SnackbarHelperProvider create(a_2<Activity> activityProvider,
      a_2<StringResolver> stringResolverProvider, a_2<Resources> resourcesProvider,
      a_2<ApiClient> recordingsServiceProvider, a_2<ToastProvider> messengerProvider) {
    return new SnackbarHelperProvider(activityProvider, stringResolverProvider, resourcesProvider, recordingsServiceProvider, messengerProvider);
  }

  /**
   * Static, so code outside this package that already has all five values can build the helper,
   * whose constructor is package-private.
   */
  public static SnackbarHelper provideInstance(Activity activity, StringResolver stringResolver,
      Resources resources, ApiClient recordingsService, ToastProvider messenger) {
    return new SnackbarHelper(activity, stringResolver, resources, recordingsService, messenger);
  }

  @Override
  public SnackbarHelper get() {
    return provideInstance(activityProvider.get(), stringResolverProvider.get(), resourcesProvider.get(), recordingsServiceProvider.get(), messengerProvider.get());
  }
}
