/*
 * Builds the add-field presenter from a credential service and a field service. get pulls one of
 * each from the stored providers and passes them to newInstance, which calls the constructor.
 */
package live.iotguru.plugin.node.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

import live.iotguru.credential.network.CredentialService;
import live.iotguru.plugin.field.network.FieldService;

public final class NodeAddFieldPresenter_Factory implements Factory<NodeAddFieldPresenter> {
  public final Provider<CredentialService> credentialServiceProvider;

  public final Provider<FieldService> fieldServiceProvider;

  public NodeAddFieldPresenter_Factory(Provider<CredentialService> credentialServiceProvider,
      Provider<FieldService> fieldServiceProvider) {
    this.credentialServiceProvider = credentialServiceProvider;
    this.fieldServiceProvider = fieldServiceProvider;
  }

  /**
   * Each call returns a new presenter. Whether the services are reused between presenters depends
   * on whether the providers passed to create cache their results.
   */
  @Override
  public NodeAddFieldPresenter get() {
    return newInstance(credentialServiceProvider.get(), fieldServiceProvider.get());
  }

  public static NodeAddFieldPresenter_Factory create(
      Provider<CredentialService> credentialServiceProvider,
      Provider<FieldService> fieldServiceProvider) {
    return new NodeAddFieldPresenter_Factory(credentialServiceProvider, fieldServiceProvider);
  }

  public static NodeAddFieldPresenter newInstance(CredentialService credentialService,
      FieldService fieldService) {
    return new NodeAddFieldPresenter(credentialService, fieldService);
  }
}
