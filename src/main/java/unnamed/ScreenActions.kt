package unnamed

/**
 * What a screen hands to the presenter it creates through DeviceHelper.createScreenPresenter.
 */
interface ScreenActions
