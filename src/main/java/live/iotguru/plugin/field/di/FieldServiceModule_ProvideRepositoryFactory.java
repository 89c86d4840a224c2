/*
 * Supplies a FieldRepository by calling FieldServiceModule.provideRepository, either through a
 * factory instance that holds a fixed module or through the static helper. Nothing is cached here,
 * so each get asks the module again, and a null from the module raises NullPointerException
 * instead of being returned.
 */
package live.iotguru.plugin.field.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import live.iotguru.plugin.field.network.FieldRepository;

public final class FieldServiceModule_ProvideRepositoryFactory implements Factory<FieldRepository> {
  public final FieldServiceModule module;

  public FieldServiceModule_ProvideRepositoryFactory(FieldServiceModule module) {
    this.module = module;
  }

  @Override
  public FieldRepository get() {
    return provideRepository(module);
  }

  public static FieldServiceModule_ProvideRepositoryFactory create(FieldServiceModule module) {
    return new FieldServiceModule_ProvideRepositoryFactory(module);
  }

  public static FieldRepository provideRepository(FieldServiceModule instance) {
    return Preconditions.checkNotNull(
        instance.provideRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
