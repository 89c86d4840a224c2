/*
 * Supplies ChartLineSettingsView instances to Dagger. get() takes a Context and a
 * ChartLinePresenter from their providers and passes them to the view constructor through
 * newInstance.
 */
package live.iotguru.widget.chart.line.ui;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChartLineSettingsView_Factory implements Factory<ChartLineSettingsView> {
  public final Provider<Context> contextProvider;

  public final Provider<ChartLinePresenter> presenterProvider;

  public ChartLineSettingsView_Factory(Provider<Context> contextProvider,
      Provider<ChartLinePresenter> presenterProvider) {
    this.contextProvider = contextProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public ChartLineSettingsView get() {
    // Each call yields a new view and fetches a presenter from presenterProvider again. No
    // instance is kept here.
    return newInstance(contextProvider.get(), presenterProvider.get());
  }

  public static ChartLineSettingsView_Factory create(Provider<Context> contextProvider,
      Provider<ChartLinePresenter> presenterProvider) {
    return new ChartLineSettingsView_Factory(contextProvider, presenterProvider);
  }

  public static ChartLineSettingsView newInstance(Context context,
      ChartLinePresenter presenter) {
    return new ChartLineSettingsView(context, presenter);
  }
}
