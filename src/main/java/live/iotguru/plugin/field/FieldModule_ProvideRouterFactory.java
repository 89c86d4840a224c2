/*
 * Supplies a Router by asking the stored FieldModule through provideRouter on every get(). The
 * static methods let callers skip creating a factory instance.
 */
package live.iotguru.plugin.field;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import live.iotguru.ui.fragment.Router;

public final class FieldModule_ProvideRouterFactory implements Factory<Router> {
  public final FieldModule module;

  public FieldModule_ProvideRouterFactory(FieldModule module) {
    this.module = module;
  }

  @Override
  public Router get() {
    return provideRouter(module);
  }

  public static FieldModule_ProvideRouterFactory create(FieldModule module) {
    return new FieldModule_ProvideRouterFactory(module);
  }

  public static Router provideRouter(FieldModule instance) {
    // A null router from the module throws a NullPointerException with this message, so get()
    // never returns null.
    return Preconditions.checkNotNull(instance.provideRouter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
