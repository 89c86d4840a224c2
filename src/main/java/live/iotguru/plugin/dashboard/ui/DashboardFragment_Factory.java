/*
 * Builds a DashboardFragment from a presenter and a Gson, each pulled from its provider on every
 * get, so each call yields a new fragment.
 */
package live.iotguru.plugin.dashboard.ui;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "nullness:initialization.field.uninitialized",
    "unchecked",
    "rawtypes"
})
public final class DashboardFragment_Factory implements Factory<DashboardFragment> {
  public final Provider<DashboardPresenter> presenterProvider;

  public final Provider<Gson> gsonProvider;

  public DashboardFragment_Factory(Provider<DashboardPresenter> presenterProvider,
      Provider<Gson> gsonProvider) {
    this.presenterProvider = presenterProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public DashboardFragment get() {
    // Any caching of the presenter or the Gson comes from the providers passed in, not from this
    // factory.
    return newInstance(presenterProvider.get(), gsonProvider.get());
  }

  public static DashboardFragment_Factory create(Provider<DashboardPresenter> presenterProvider,
      Provider<Gson> gsonProvider) {
    return new DashboardFragment_Factory(presenterProvider, gsonProvider);
  }

  public static DashboardFragment newInstance(DashboardPresenter presenter, Gson gson) {
    // A static path that skips providers, for callers that already hold both arguments.
    return new DashboardFragment(presenter, gson);
  }
}
