/*
 * Builds MqttOnOffPresenter instances for Dagger from four Providers held since construction. Each
 * get() call draws one value from every provider, in the order credential service, node service,
 * node repository, MQTT service. It then passes them to the presenter constructor through
 * newInstance. create is the static way to wrap the providers, and newInstance builds a presenter
 * from dependencies a caller already holds.
 */
package live.iotguru.widget.mqtt.onoff.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

import live.iotguru.credential.network.CredentialService;
import live.iotguru.network.MqttService;
import live.iotguru.plugin.node.network.NodeRepository;
import live.iotguru.plugin.node.network.NodeService;

public final class MqttOnOffPresenter_Factory implements Factory<MqttOnOffPresenter> {
  public final Provider<CredentialService> credentialServiceProvider;

  public final Provider<NodeService> nodeServiceProvider;

  public final Provider<NodeRepository> nodeRepositoryProvider;

  public final Provider<MqttService> mqttServiceProvider;

  public MqttOnOffPresenter_Factory(Provider<CredentialService> credentialServiceProvider,
      Provider<NodeService> nodeServiceProvider,
      Provider<NodeRepository> nodeRepositoryProvider,
      Provider<MqttService> mqttServiceProvider) {
    this.credentialServiceProvider = credentialServiceProvider;
    this.nodeServiceProvider = nodeServiceProvider;
    this.nodeRepositoryProvider = nodeRepositoryProvider;
    this.mqttServiceProvider = mqttServiceProvider;
  }

  @Override
  public MqttOnOffPresenter get() {
    // Every call asks each provider again, so whether presenters share dependencies is decided by
    // how those providers are scoped, not by this factory.
    return newInstance(credentialServiceProvider.get(), nodeServiceProvider.get(), nodeRepositoryProvider.get(), mqttServiceProvider.get());
  }

  public static MqttOnOffPresenter_Factory create(
      Provider<CredentialService> credentialServiceProvider,
      Provider<NodeService> nodeServiceProvider,
      Provider<NodeRepository> nodeRepositoryProvider,
      Provider<MqttService> mqttServiceProvider) {
    return new MqttOnOffPresenter_Factory(credentialServiceProvider, nodeServiceProvider, nodeRepositoryProvider, mqttServiceProvider);
  }

  /**
   * Constructs the presenter directly with no provider lookup, so callers that already have all
   * four dependencies can skip the factory instance.
   */
  public static MqttOnOffPresenter newInstance(CredentialService credentialService,
      NodeService nodeService, NodeRepository nodeRepository, MqttService mqttService) {
    return new MqttOnOffPresenter(credentialService, nodeService, nodeRepository, mqttService);
  }
}
