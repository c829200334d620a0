/*
 * DeviceManager whose volume methods do nothing, usable wherever a manager is required but no
 * device should be touched.
 */
package com.zalremex.mediaplayer.device;

public class NullDeviceManager implements DeviceManager {
    /**
     * Shared instance. The class holds no state, so one object can serve every caller.
     */
    public static final NullDeviceManager NULL_DEVICE_MANAGER = new NullDeviceManager();

    @Override
    public void decreaseVolume() {
        //no-op
    }

    @Override
    public void increaseVolume() {
        //no-op
    }
}
