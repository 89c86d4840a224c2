/*
 * Builds CommonSliderPresenter instances for Dagger from four providers: a credential service, a
 * node service, a node repository and an MQTT service. The constructor only stores the providers,
 * and nothing is resolved until get() runs. get() pulls one value from each provider and hands
 * them to newInstance, the single place that calls the presenter constructor. The static create
 * and newInstance methods let a component either wrap providers or build straight from values it
 * already holds.
 */
package live.iotguru.widget.common.slider.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

import live.iotguru.credential.network.CredentialService;
import live.iotguru.network.MqttService;
import live.iotguru.plugin.node.network.NodeRepository;
import live.iotguru.plugin.node.network.NodeService;

public final class CommonSliderPresenter_Factory implements Factory<CommonSliderPresenter> {
  public final Provider<CredentialService> credentialServiceProvider;

  public final Provider<NodeService> nodeServiceProvider;

  public final Provider<NodeRepository> nodeRepositoryProvider;

  public final Provider<MqttService> mqttServiceProvider;

  public CommonSliderPresenter_Factory(Provider<CredentialService> credentialServiceProvider,
      Provider<NodeService> nodeServiceProvider, Provider<NodeRepository> nodeRepositoryProvider,
      Provider<MqttService> mqttServiceProvider) {
    this.credentialServiceProvider = credentialServiceProvider;
    this.nodeServiceProvider = nodeServiceProvider;
    this.nodeRepositoryProvider = nodeRepositoryProvider;
    this.mqttServiceProvider = mqttServiceProvider;
  }

  @Override
  public CommonSliderPresenter get() {
    // Providers are read in constructor-argument order, and a new presenter is made on every call.
    // Whether the four services are shared between presenters depends on how the caller scoped
    // each provider.
    return newInstance(credentialServiceProvider.get(), nodeServiceProvider.get(), nodeRepositoryProvider.get(), mqttServiceProvider.get());
  }

  public static CommonSliderPresenter_Factory create(
      Provider<CredentialService> credentialServiceProvider,
      Provider<NodeService> nodeServiceProvider, Provider<NodeRepository> nodeRepositoryProvider,
      Provider<MqttService> mqttServiceProvider) {
    return new CommonSliderPresenter_Factory(credentialServiceProvider, nodeServiceProvider, nodeRepositoryProvider, mqttServiceProvider);
  }

  public static CommonSliderPresenter newInstance(CredentialService credentialService,
      NodeService nodeService, NodeRepository nodeRepository, MqttService mqttService) {
    return new CommonSliderPresenter(credentialService, nodeService, nodeRepository, mqttService);
  }
}
