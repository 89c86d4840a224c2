/*
 * Adapts CommonLabelModule.provideWidget to Dagger's Factory interface. Each get() calls the
 * module method again through the static provideWidget.
 */
package live.iotguru.widget.common.label;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonLabelModule_ProvideWidgetFactory implements Factory<CommonLabelWidget> {
  public final CommonLabelModule module;

  public CommonLabelModule_ProvideWidgetFactory(CommonLabelModule module) {
    this.module = module;
  }

  @Override
  public CommonLabelWidget get() {
    return provideWidget(module);
  }

  public static CommonLabelModule_ProvideWidgetFactory create(CommonLabelModule module) {
    return new CommonLabelModule_ProvideWidgetFactory(module);
  }

  public static CommonLabelWidget provideWidget(CommonLabelModule instance) {
    // If the module returns a null widget, the call fails here with a NullPointerException
    // carrying this message, rather than later where the widget is used.
    return Preconditions.checkNotNull(instance.provideWidget(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
