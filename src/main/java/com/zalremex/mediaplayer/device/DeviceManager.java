/*
 * Contract for stepping the device volume down or up.
 */
package com.zalremex.mediaplayer.device;

public interface DeviceManager {

    void decreaseVolume();
    void increaseVolume();
}
