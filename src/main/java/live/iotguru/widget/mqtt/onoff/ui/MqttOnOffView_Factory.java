/*
 * Supplies MqttOnOffView objects for Dagger from a Context provider and a presenter provider
 * stored at construction, in the same way as the settings view factory: get fetches both values
 * and hands them to newInstance.
 */
package live.iotguru.widget.mqtt.onoff.ui;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MqttOnOffView_Factory implements Factory<MqttOnOffView> {
  public final Provider<Context> contextProvider;

  public final Provider<MqttOnOffPresenter> presenterProvider;

  public MqttOnOffView_Factory(Provider<Context> contextProvider,
      Provider<MqttOnOffPresenter> presenterProvider) {
    this.contextProvider = contextProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public MqttOnOffView get() {
    // Each call creates a new view; any sharing of one presenter between views comes from how its
    // provider is scoped.
    return newInstance(contextProvider.get(), presenterProvider.get());
  }

  public static MqttOnOffView_Factory create(Provider<Context> contextProvider,
      Provider<MqttOnOffPresenter> presenterProvider) {
    return new MqttOnOffView_Factory(contextProvider, presenterProvider);
  }

  public static MqttOnOffView newInstance(Context context, MqttOnOffPresenter presenter) {
    return new MqttOnOffView(context, presenter);
  }
}
