/*
 * Stores restoration data for the framework. A get that was parked in pendingResult is answered
 * once setRestorationData supplies the data.
 */
package restoration;

import systemchannels.MethodResult;

import java.util.HashMap;
import java.util.Map;

/**
 * The restoration data that the framework puts and gets. With waitForData, a get that arrives
 * before the host has provided the data is parked until setRestorationData.
 */
public class RestorationChannel {
    public final boolean waitForData;
    public Object data;
    public boolean dataProvided;
    public boolean frameworkRequested;
    public MethodResult pendingResult;

    public RestorationChannel(boolean waitForData) {
        this.waitForData = waitForData;
    }

    /** The host hands in the data it saved; a parked get is answered with it. */
    public void setRestorationData(byte[] restored) {
        data = restored;
        dataProvided = true;
        if (pendingResult != null) {
            pendingResult.success(packData(restored));
            // Clearing the parked result means it is answered only once; a later call only
            // replaces the data.
            pendingResult = null;
        }
    }

    /**
     * Always marks the data enabled, and the bytes go in as given under "data", null included.
     */
    public static Map<String, Object> packData(byte[] data) {
        Map<String, Object> packed = new HashMap<>();
        packed.put("enabled", true);
        packed.put("data", data);
        return packed;
    }
}
