/*
 * Adapts CommonSliderModule.provideWidget to Dagger's Factory interface. Each get() calls the
 * module method again through the static provideWidget.
 */
package live.iotguru.widget.common.slider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonSliderModule_ProvideWidgetFactory implements Factory<CommonSliderWidget> {
  public final CommonSliderModule module;

  public CommonSliderModule_ProvideWidgetFactory(CommonSliderModule module) {
    this.module = module;
  }

  @Override
  public CommonSliderWidget get() {
    return provideWidget(module);
  }

  public static CommonSliderModule_ProvideWidgetFactory create(CommonSliderModule module) {
    return new CommonSliderModule_ProvideWidgetFactory(module);
  }

  public static CommonSliderWidget provideWidget(CommonSliderModule instance) {
    // If the module returns a null widget, the call fails here with a NullPointerException
    // carrying this message, rather than later where the widget is used.
    return Preconditions.checkNotNull(instance.provideWidget(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
