/*
 * Stand-in for the AMap location SDK (com.amap.api.location), a device service not served here:
 * told the result of a location request, on the main thread.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
