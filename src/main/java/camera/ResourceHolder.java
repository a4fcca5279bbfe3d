/*
 * A one-method interface; implementers release what they hold in close.
 */
package camera;

/** A resource that is released once the future using it has failed. */
public interface ResourceHolder {
    void close();
}
