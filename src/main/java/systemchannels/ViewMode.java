/*
 * Plain constants chosen per created view and carried in PlatformViewParams.mode.
 */
package systemchannels;

/** How a platform view is shown: as a hybrid view, or as a texture with a fall-back. */
public enum ViewMode {
    HYBRID_ONLY, TEXTURE_WITH_VIRTUAL_FALLBACK, TEXTURE_WITH_HYBRID_FALLBACK
}
