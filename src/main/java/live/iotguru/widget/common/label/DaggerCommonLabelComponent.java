/*
 * Implements CommonLabelComponent with a DashboardActivityModule as its only input. The Builder
 * must receive that module before build(). After that, each call to view() or settings() creates a
 * new label view built only from the Context the module provides.
 */
package live.iotguru.widget.common.label;

import dagger.internal.Preconditions;

import live.iotguru.dashboard.di.DashboardActivityModule;
import live.iotguru.dashboard.di.DashboardActivityModule_ProvideContextFactory;
import live.iotguru.widget.common.label.ui.CommonLabelSettingsView;
import live.iotguru.widget.common.label.ui.CommonLabelView;

public final class DaggerCommonLabelComponent implements CommonLabelComponent {
  public final DashboardActivityModule dashboardActivityModule;

  private DaggerCommonLabelComponent(DashboardActivityModule dashboardActivityModuleParam) {
    this.dashboardActivityModule = dashboardActivityModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public CommonLabelView view() {
    // No presenter is passed, because the label views take just the Context. The Context is
    // obtained from the module again on every call.
    return new CommonLabelView(DashboardActivityModule_ProvideContextFactory.provideContext(dashboardActivityModule));
  }

  @Override
  public CommonLabelSettingsView settings() {
    return new CommonLabelSettingsView(DashboardActivityModule_ProvideContextFactory.provideContext(dashboardActivityModule));
  }

  /**
   * Accepts the widget but sets nothing on it, because this component binds no members into
   * CommonLabelWidget.
   */
  @Override
  public void inject(CommonLabelWidget widget) {
  }

  public static final class Builder {
    public DashboardActivityModule dashboardActivityModule;

    private Builder() {
    }

    public Builder dashboardActivityModule(DashboardActivityModule dashboardActivityModule) {
      this.dashboardActivityModule = Preconditions.checkNotNull(dashboardActivityModule);
      return this;
    }

    public CommonLabelComponent build() {
      // Throws IllegalStateException if dashboardActivityModule(...) was never called on this
      // builder.
      Preconditions.checkBuilderRequirement(dashboardActivityModule, DashboardActivityModule.class);
      return new DaggerCommonLabelComponent(dashboardActivityModule);
    }
  }
}
