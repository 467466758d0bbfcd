package unnamed;

import dagger.internal.Preconditions;

/**
 * Builds the component of a screen's presenter from its ScreenModule
 * (DeviceHelper.createScreenPresenter): the presenter is made from the module's host and actions,
 * and needs nothing app-wide.
 */
public final class ScreenComponentBuilderImpl implements ScreenComponent.Builder {
  public ScreenModule screenModule;

  @Override
  public ScreenComponent.Builder screenModule(ScreenModule module) {
    this.screenModule = Preconditions.checkNotNull(module);
    return this;
  }

  @Override
  public Object build() {
    Preconditions.checkBuilderRequirement(screenModule, ScreenModule.class);
    return new ScreenComponentImpl(screenModule);
  }

  public static final class ScreenComponentImpl implements ScreenComponent, Component {
    public final ScreenModule screenModule;

    public ScreenComponentImpl(ScreenModule screenModuleParam) {
      this.screenModule = screenModuleParam;
    }

    @Override
    public Component getComponent() {
      return this;
    }

    @Override
    public ScreenPresenter presenter() {
      return new ScreenPresenter(screenModule.getScreenHost(), screenModule.getActions());
    }
  }
}
