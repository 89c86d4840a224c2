/*
 * Sets the credentialService field of a BasePresenter from a Provider of CredentialService.
 * injectMembers takes one value from the provider on each call and passes it to the static
 * injectCredentialService. Other injectors call that static method directly with a service they
 * already hold.
 */
package live.iotguru.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import live.iotguru.credential.network.CredentialService;

public final class BasePresenter_MembersInjector<V extends BaseView>
    implements MembersInjector<BasePresenter<V>> {
  public final Provider<CredentialService> credentialServiceProvider;

  public BasePresenter_MembersInjector(Provider<CredentialService> credentialServiceProvider) {
    this.credentialServiceProvider = credentialServiceProvider;
  }

  public static <V extends BaseView> MembersInjector<BasePresenter<V>> create(
      Provider<CredentialService> credentialServiceProvider) {
    return new BasePresenter_MembersInjector<>(credentialServiceProvider);
  }

  @Override
  public void injectMembers(BasePresenter<V> instance) {
    // Each call does a fresh get(), so the presenter receives whatever the provider yields at that
    // moment, whether a cached instance or a new one.
    injectCredentialService(instance, credentialServiceProvider.get());
  }

  public static <V extends BaseView> void injectCredentialService(
      BasePresenter<V> instance, CredentialService credentialService) {
    instance.credentialService = credentialService;
  }
}
