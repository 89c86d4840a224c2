/*
 * Exposes MqttOnOffModule's provideRouter as a Factory. get() delegates to the static
 * provideRouter, which calls the module on every request and throws a NullPointerException with a
 * message if the module returns null.
 */
package live.iotguru.widget.mqtt.onoff;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import live.iotguru.ui.fragment.Router;

public final class MqttOnOffModule_ProvideRouterFactory implements Factory<Router> {
  public final MqttOnOffModule module;

  public MqttOnOffModule_ProvideRouterFactory(MqttOnOffModule module) {
    this.module = module;
  }

  @Override
  public Router get() {
    return provideRouter(module);
  }

  public static MqttOnOffModule_ProvideRouterFactory create(MqttOnOffModule module) {
    return new MqttOnOffModule_ProvideRouterFactory(module);
  }

  public static Router provideRouter(MqttOnOffModule instance) {
    return Preconditions.checkNotNull(instance.provideRouter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
