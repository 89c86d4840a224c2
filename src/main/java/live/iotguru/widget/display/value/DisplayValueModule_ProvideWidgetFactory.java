/*
 * Exposes the DisplayValueWidget from DisplayValueModule to Dagger. get() and the static
 * provideWidget both call the module's provideWidget and reject a null result.
 */
package live.iotguru.widget.display.value;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DisplayValueModule_ProvideWidgetFactory implements Factory<DisplayValueWidget> {
  public final DisplayValueModule module;

  public DisplayValueModule_ProvideWidgetFactory(DisplayValueModule module) {
    this.module = module;
  }

  @Override
  public DisplayValueWidget get() {
    return provideWidget(module);
  }

  public static DisplayValueModule_ProvideWidgetFactory create(DisplayValueModule module) {
    return new DisplayValueModule_ProvideWidgetFactory(module);
  }

  public static DisplayValueWidget provideWidget(DisplayValueModule module) {
    // Without caching, every call reaches the module again. A null widget fails immediately with a
    // NullPointerException and this message.
    return Preconditions.checkNotNull(module.provideWidget(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
