/*
 * Supplies a MeasurementPlugin by calling MeasurementModule.providePlugin on every get, with no
 * caching in this class. A null result raises NullPointerException with the message below instead
 * of reaching the caller.
 */
package live.iotguru.plugin.measurement;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MeasurementModule_ProvidePluginFactory implements Factory<MeasurementPlugin> {
  public final MeasurementModule module;

  public MeasurementModule_ProvidePluginFactory(MeasurementModule module) {
    this.module = module;
  }

  @Override
  public MeasurementPlugin get() {
    return providePlugin(module);
  }

  public static MeasurementModule_ProvidePluginFactory create(MeasurementModule module) {
    return new MeasurementModule_ProvidePluginFactory(module);
  }

  public static MeasurementPlugin providePlugin(MeasurementModule instance) {
    return Preconditions.checkNotNull(
        instance.providePlugin(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
