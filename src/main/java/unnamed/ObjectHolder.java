/*
 * Immutable holder for one object value given at construction.
 */
package unnamed;

public final class ObjectHolder {

    public final Object sig;

    public ObjectHolder(Wrapper wrapper, Object sig) {
        this.sig = sig;
    }
}
