/*
 * Adapts MqttOnOffModule's provideWidget to the Factory interface. Each get() calls the module
 * again through the static provideWidget, which throws a NullPointerException with a message
 * whenever the module returns null instead of a widget.
 */
package live.iotguru.widget.mqtt.onoff;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MqttOnOffModule_ProvideWidgetFactory implements Factory<MqttOnOffWidget> {
  public final MqttOnOffModule module;

  public MqttOnOffModule_ProvideWidgetFactory(MqttOnOffModule module) {
    this.module = module;
  }

  @Override
  public MqttOnOffWidget get() {
    return provideWidget(module);
  }

  public static MqttOnOffModule_ProvideWidgetFactory create(MqttOnOffModule module) {
    return new MqttOnOffModule_ProvideWidgetFactory(module);
  }

  public static MqttOnOffWidget provideWidget(MqttOnOffModule instance) {
    return Preconditions.checkNotNull(instance.provideWidget(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
