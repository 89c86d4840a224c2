/*
 * Supplies a FieldPlugin by calling FieldModule.providePlugin on the stored module each time get()
 * runs, with no caching between calls.
 */
package live.iotguru.plugin.field;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FieldModule_ProvidePluginFactory implements Factory<FieldPlugin> {
  public final FieldModule module;

  public FieldModule_ProvidePluginFactory(FieldModule module) {
    this.module = module;
  }

  @Override
  public FieldPlugin get() {
    return providePlugin(module);
  }

  public static FieldModule_ProvidePluginFactory create(FieldModule module) {
    return new FieldModule_ProvidePluginFactory(module);
  }

  public static FieldPlugin providePlugin(FieldModule instance) {
    // A null plugin from the module raises a NullPointerException with this message rather than
    // reaching the caller.
    return Preconditions.checkNotNull(instance.providePlugin(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
