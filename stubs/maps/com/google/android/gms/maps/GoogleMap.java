// Stand-in for Google's map renderer (Google Play services), which no machine here has: called members only.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** Keeps the camera position that it was last moved to. */
public final class GoogleMap {
    private CameraPosition cameraPosition;

    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
