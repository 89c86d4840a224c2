/*
 * Supplies MqttOnOffSettingsView objects for Dagger by pairing an Android Context with an
 * MqttOnOffPresenter, both drawn from providers captured at construction; get delegates to
 * newInstance so both paths use the same constructor.
 */
package live.iotguru.widget.mqtt.onoff.ui;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MqttOnOffSettingsView_Factory implements Factory<MqttOnOffSettingsView> {
  public final Provider<Context> contextProvider;

  public final Provider<MqttOnOffPresenter> presenterProvider;

  public MqttOnOffSettingsView_Factory(Provider<Context> contextProvider,
      Provider<MqttOnOffPresenter> presenterProvider) {
    this.contextProvider = contextProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public MqttOnOffSettingsView get() {
    // The context provider is queried before the presenter provider, and each call yields a
    // separate view built from whatever those providers return.
    return newInstance(contextProvider.get(), presenterProvider.get());
  }

  public static MqttOnOffSettingsView_Factory create(Provider<Context> contextProvider,
      Provider<MqttOnOffPresenter> presenterProvider) {
    return new MqttOnOffSettingsView_Factory(contextProvider, presenterProvider);
  }

  public static MqttOnOffSettingsView newInstance(Context context,
      MqttOnOffPresenter presenter) {
    return new MqttOnOffSettingsView(context, presenter);
  }
}
