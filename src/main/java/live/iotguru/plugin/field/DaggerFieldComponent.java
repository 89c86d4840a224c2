/*
 * Implements FieldComponent with nothing to wire. inject(FieldPlugin) leaves the plugin untouched,
 * and the Builder accepts four modules only to null-check them before discarding them. build() and
 * create() both return a fresh component with no state, so the order of the Builder calls has no
 * effect.
 */
package live.iotguru.plugin.field;

import dagger.internal.Preconditions;

import live.iotguru.credential.di.CredentialServiceModule;
import live.iotguru.di.NetworkModule;
import live.iotguru.plugin.field.di.FieldServiceModule;

public final class DaggerFieldComponent implements FieldComponent {
  private DaggerFieldComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static FieldComponent create() {
    return new Builder().build();
  }

  @Override
  public void inject(FieldPlugin plugin) {
  }

  public static final class Builder {
    private Builder() {
    }

    @Deprecated
    public Builder credentialServiceModule(CredentialServiceModule credentialServiceModule) {
      // A null module throws here. Otherwise the argument is dropped, so build() behaves the same
      // whether or not this method was called. The same holds for the other three module methods.
      Preconditions.checkNotNull(credentialServiceModule);
      return this;
    }

    @Deprecated
    public Builder networkModule(NetworkModule networkModule) {
      Preconditions.checkNotNull(networkModule);
      return this;
    }

    @Deprecated
    public Builder fieldModule(FieldModule fieldModule) {
      Preconditions.checkNotNull(fieldModule);
      return this;
    }

    @Deprecated
    public Builder fieldServiceModule(FieldServiceModule fieldServiceModule) {
      Preconditions.checkNotNull(fieldServiceModule);
      return this;
    }

    public FieldComponent build() {
      return new DaggerFieldComponent();
    }
  }
}
