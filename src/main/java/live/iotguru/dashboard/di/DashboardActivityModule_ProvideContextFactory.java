/*
 * Dagger factory that hands out the Context held by the dashboard activity module. get() and the
 * static provideContext both read it from the module on every call, and a null Context makes
 * checkNotNull throw before it reaches a consumer.
 */
package live.iotguru.dashboard.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

public final class DashboardActivityModule_ProvideContextFactory implements Factory<Context> {
  public final DashboardActivityModule module;

  public DashboardActivityModule_ProvideContextFactory(DashboardActivityModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static DashboardActivityModule_ProvideContextFactory create(DashboardActivityModule module) {
    return new DashboardActivityModule_ProvideContextFactory(module);
  }

  public static Context provideContext(DashboardActivityModule instance) {
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
