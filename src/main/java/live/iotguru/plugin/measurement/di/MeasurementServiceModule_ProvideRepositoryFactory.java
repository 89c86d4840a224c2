/*
 * Supplies a MeasurementRepository by calling MeasurementServiceModule.provideRepository. Each get
 * goes back to the module, so any sharing of repository instances is decided by the module or by a
 * caching wrapper around this factory.
 */
package live.iotguru.plugin.measurement.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import live.iotguru.plugin.measurement.network.MeasurementRepository;

public final class MeasurementServiceModule_ProvideRepositoryFactory implements Factory<MeasurementRepository> {
  public final MeasurementServiceModule module;

  public MeasurementServiceModule_ProvideRepositoryFactory(MeasurementServiceModule module) {
    this.module = module;
  }

  @Override
  public MeasurementRepository get() {
    return provideRepository(module);
  }

  public static MeasurementServiceModule_ProvideRepositoryFactory create(
      MeasurementServiceModule module) {
    return new MeasurementServiceModule_ProvideRepositoryFactory(module);
  }

  /**
   * Static path used when no factory object is wanted; a null from the module raises
   * NullPointerException.
   */
  public static MeasurementRepository provideRepository(MeasurementServiceModule instance) {
    return Preconditions.checkNotNull(
        instance.provideRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
