/*
 * Builds ApiClient instances: get() takes a ZapiClient from the stored a_2 and passes it to
 * newInstance, which calls the ApiClient constructor, while create() is a static shorthand for
 * this class's constructor.
 */
package api.client;

import com.lanvonex.core.service.retrofit.ZapiClient;

import mm.a_2;
import rk.d_2;

@SuppressWarnings("WeakerAccess")
public final class ApiClientFactory implements d_2<ApiClient> {
  private final a_2<ZapiClient> retrofitProvider;

  public ApiClientFactory(a_2<ZapiClient> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiClient get() {
    return newInstance(retrofitProvider.get());
  }

  public static ApiClientFactory create(a_2<ZapiClient> retrofitProvider) {
    return new ApiClientFactory(retrofitProvider);
  }

  public static ApiClient newInstance(ZapiClient retrofit) {
    return new ApiClient(retrofit);
  }
}
