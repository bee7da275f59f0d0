// Stand-in for Google's map renderer (Google Play services), which no machine here has: called members only.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
