/*
 * Location callback that takes the first update it gets, unregisters itself from the owner's fused
 * client and pushes the result into the owner's relay. Each instance is meant to serve one request
 * only.
 */
package com.allenex.syrefen.maps.ui.global;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

class LocationUpdateCallback extends LocationCallback {

    final PermissionAwareLocationProvider owner;

    LocationUpdateCallback(PermissionAwareLocationProvider owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        super.onLocationResult(locationResult);

        // A single update is enough, so stop listening right away.
        owner.fusedLocationClient.removeLocationUpdates(this);

        // The newest location in the batch is used. When it is null, nothing is published, and
        // because the callback was already removed above, no later update will arrive for this
        // request.
        Location location = locationResult.getLastLocation();

        if (location != null) {
            owner.locationRelay.accept(location);
        }
    }
}
