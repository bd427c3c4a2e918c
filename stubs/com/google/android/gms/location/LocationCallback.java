// Stand-in for Google Play services' LocationCallback: FusedLocationProviderClient calls it with
// each fix.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
