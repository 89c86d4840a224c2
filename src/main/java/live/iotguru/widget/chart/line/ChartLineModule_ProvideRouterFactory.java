/*
 * Supplies a Router by calling provideRouter on the ChartLineModule passed to create. get
 * delegates to the static provideRouter, which callers can also use without a factory instance.
 * Nothing is cached here, so each call asks the module again.
 */
package live.iotguru.widget.chart.line;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import live.iotguru.ui.fragment.Router;

public final class ChartLineModule_ProvideRouterFactory implements Factory<Router> {
  public final ChartLineModule module;

  public ChartLineModule_ProvideRouterFactory(ChartLineModule module) {
    this.module = module;
  }

  @Override
  public Router get() {
    return provideRouter(module);
  }

  public static ChartLineModule_ProvideRouterFactory create(ChartLineModule module) {
    return new ChartLineModule_ProvideRouterFactory(module);
  }

  public static Router provideRouter(ChartLineModule instance) {
    // If the module returns null, the caller gets a NullPointerException with this message instead
    // of the null.
    return Preconditions.checkNotNull(
        instance.provideRouter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
