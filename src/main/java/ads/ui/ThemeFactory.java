/*
 * Dagger factory for PublisherAdManager. Four of its five providers are resolved when get runs,
 * but the AdView provider is passed through unresolved, so the manager obtains AdView instances
 * only when it asks for them.
 */
package ads.ui;

import android.content.res.Resources;

import ads.AdView;
import com.lanvonex.android.coremodule.util.PixelConverter;
import dagger.internal.Factory;
import javax.inject.Provider;
import tracking2.TrackingDispatcher;

public final class ThemeFactory implements Factory<PublisherAdManager> {
  /**
   * Kept as a provider and forwarded whole, never resolved by this factory itself.
   */
  private final Provider<AdView> publisherAdViewProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<PixelConverter> pixelConverterProvider;

  private final Provider<TrackingDispatcher> trackingDispatcherProvider;

  private final Provider<AdRequestBuilderProvider> publisherAdRequestBuilderProvider;

  public ThemeFactory(
      Provider<AdView> publisherAdViewProvider,
      Provider<Resources> resourcesProvider,
      Provider<PixelConverter> pixelConverterProvider,
      Provider<TrackingDispatcher> trackingDispatcherProvider,
      Provider<AdRequestBuilderProvider> publisherAdRequestBuilderProvider) {
    this.publisherAdViewProvider = publisherAdViewProvider;
    this.resourcesProvider = resourcesProvider;
    this.pixelConverterProvider = pixelConverterProvider;
    this.trackingDispatcherProvider = trackingDispatcherProvider;
    this.publisherAdRequestBuilderProvider = publisherAdRequestBuilderProvider;
  }

  public static ThemeFactory create(
      Provider<AdView> publisherAdViewProvider,
      Provider<Resources> resourcesProvider,
      Provider<PixelConverter> pixelConverterProvider,
      Provider<TrackingDispatcher> trackingDispatcherProvider,
      Provider<AdRequestBuilderProvider> publisherAdRequestBuilderProvider) {
    return new ThemeFactory(
        publisherAdViewProvider,
        resourcesProvider,
        pixelConverterProvider,
        trackingDispatcherProvider,
        publisherAdRequestBuilderProvider);
  }

  /**
   * Unlike the other parameters, the first stays a Provider; it is wrapped as a method reference,
   * so the manager receives a functional object whose every call invokes Provider.get.
   */
  public static PublisherAdManager newInstance(
      Provider<AdView> publisherAdViewProvider,
      Resources resources,
      PixelConverter pixelConverter,
      TrackingDispatcher trackingDispatcher,
      AdRequestBuilderProvider publisherAdRequestBuilder) {
    return new PublisherAdManager(
        publisherAdViewProvider::get,
        resources,
        pixelConverter,
        trackingDispatcher,
        publisherAdRequestBuilder);
  }

  /**
   * Each call yields a new manager; the resources, pixel converter, tracking dispatcher and
   * request builder provider are fetched now, in parameter order.
   */
  @Override
  public PublisherAdManager get() {
    return newInstance(
        publisherAdViewProvider,
        resourcesProvider.get(),
        pixelConverterProvider.get(),
        trackingDispatcherProvider.get(),
        publisherAdRequestBuilderProvider.get());
  }
}
