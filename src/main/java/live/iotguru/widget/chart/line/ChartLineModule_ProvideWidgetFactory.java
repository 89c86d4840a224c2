/*
 * Supplies a ChartLineWidget by calling provideWidget on the ChartLineModule passed to create, and
 * asks the module again on every get(). If the module returns null, a NullPointerException with
 * the message below is thrown instead of returning the null.
 */
package live.iotguru.widget.chart.line;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChartLineModule_ProvideWidgetFactory implements Factory<ChartLineWidget> {
  public final ChartLineModule module;

  public ChartLineModule_ProvideWidgetFactory(ChartLineModule module) {
    this.module = module;
  }

  @Override
  public ChartLineWidget get() {
    return provideWidget(module);
  }

  public static ChartLineModule_ProvideWidgetFactory create(ChartLineModule module) {
    return new ChartLineModule_ProvideWidgetFactory(module);
  }

  public static ChartLineWidget provideWidget(ChartLineModule instance) {
    return Preconditions.checkNotNull(
        instance.provideWidget(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
