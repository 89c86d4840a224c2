/*
 * Supplies ChartLineView instances to Dagger. get() draws a Context and a ChartLinePresenter from
 * the two providers and hands them to newInstance, which calls the view constructor.
 */
package live.iotguru.widget.chart.line.ui;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChartLineView_Factory implements Factory<ChartLineView> {
  public final Provider<Context> contextProvider;

  public final Provider<ChartLinePresenter> presenterProvider;

  public ChartLineView_Factory(Provider<Context> contextProvider,
      Provider<ChartLinePresenter> presenterProvider) {
    this.contextProvider = contextProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public ChartLineView get() {
    // The Context is fetched before the presenter, matching the constructor's argument order. Each
    // call builds a new view.
    return newInstance(contextProvider.get(), presenterProvider.get());
  }

  public static ChartLineView_Factory create(Provider<Context> contextProvider,
      Provider<ChartLinePresenter> presenterProvider) {
    return new ChartLineView_Factory(contextProvider, presenterProvider);
  }

  public static ChartLineView newInstance(Context context, ChartLinePresenter presenter) {
    return new ChartLineView(context, presenter);
  }
}
