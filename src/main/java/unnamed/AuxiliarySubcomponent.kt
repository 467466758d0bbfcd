package unnamed

/**
 * An app-level component with no screen: a new one for each call of
 * [AppComponent.auxiliarySubcomponent], built on [AuxiliaryModule].
 */
interface AuxiliarySubcomponent
