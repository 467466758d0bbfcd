package unnamed

/**
 * The module [AuxiliarySubcomponent] is built on; it provides nothing of its own.
 */
class AuxiliaryModule
