// Stand-in for the text-input engine embedding (outside code): the kinds of text-input target.
package io.flutter.plugin.editing;

public enum h {
    NO_TARGET, FRAMEWORK_CLIENT, VIRTUAL_DISPLAY_PLATFORM_VIEW, PHYSICAL_DISPLAY_PLATFORM_VIEW
}
