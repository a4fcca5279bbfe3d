/*
 * Plain constants with no fromValue of their own, unlike the sibling enums.
 */
package systemchannels;

/** A system UI mode, e.g. "SystemUiMode.immersiveSticky", decoded by SystemChromeCodec. */
public enum SystemUiMode {
    LEAN_BACK, IMMERSIVE, IMMERSIVE_STICKY, EDGE_TO_EDGE
}
