/*
 * Answers a pending method result with a size map built from a resize.
 */
package adapters;

import systemchannels.MethodResult;

import java.util.HashMap;
import java.util.Map;

/** Answers a resize call with the platform view's new logical size. */
public class ResultAdapter {
    private final MethodResult result;

    public ResultAdapter(MethodResult result) {
        this.result = result;
    }

    public void onResized(double width, double height) {
        // The reply is a map keyed "width" and "height", e.g. {width=200.0, height=100.0}; every
        // onResized call sends success once.
        Map<String, Object> size = new HashMap<>();
        size.put("width", width);
        size.put("height", height);
        result.success(size);
    }
}
