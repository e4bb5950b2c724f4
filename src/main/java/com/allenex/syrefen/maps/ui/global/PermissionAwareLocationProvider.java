/*
 * Gets one device location and publishes it through a replaying relay, after checking location
 * permission and device location settings in turn. checkPermissionsAndStart is the entry point. It
 * either asks for permission, with the answer arriving in onRequestPermissionsResult, or checks
 * settings. A failed settings check may open a system resolution dialog whose outcome returns
 * through onActivityResult and triggers a fresh check. A passed check leads to fetchLocation,
 * which uses the cached last location or falls back to a one-shot LocationUpdateCallback. The host
 * activity must forward both result callbacks for the flow to continue after any dialog.
 */
package com.allenex.syrefen.maps.ui.global;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

final class PermissionAwareLocationProvider implements LocationProvider {

    /**
     * The two request codes let the forwarded callbacks tell the permission answer apart from the
     * settings-dialog answer. They must stay distinct.
     */
    private static final int REQUEST_PERMISSIONS = 1000;
    private static final int REQUEST_LOCATION_SETTINGS = 1001;

    private final Activity activity;
    private final SettingsClient settingsClient;
    private final LocationRequest locationRequest;
    /**
     * Package-private so LocationUpdateCallback can unregister itself through this client.
     */
    final FusedLocationProviderClient fusedLocationClient;

    /**
     * A BehaviorRelay replays the most recent location to each new subscriber and never
     * terminates, so late observers still get a value. LocationUpdateCallback also writes here.
     */
    final BehaviorRelay<Location> locationRelay = BehaviorRelay.create();

    PermissionAwareLocationProvider(Activity activity) {
        this.activity = activity;
        this.settingsClient = LocationServices.getSettingsClient(activity);
        this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);

        // Used both for the settings check and for live updates, so the settings are verified
        // against the same interval (10 s, fastest 5 s) and priority that the updates will use.
        this.locationRequest = LocationRequest.create()
                .setInterval(10_000L)
                .setFastestInterval(5_000L)
                .setPriority(100);
    }

    /**
     * The returned Disposable is not kept, and the lint warning about it is suppressed. Only a
     * true result leads to fetching. A false result stops here, and any retry comes from
     * onActivityResult.
     */
    @SuppressLint("CheckResult")
    private void resolveLocationSettings() {
        observeLocationSettings()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(isResolved -> {
                    if (isResolved) {
                        fetchLocation();
                    }
                });
    }

    /**
     * Permission is checked again because this runs asynchronously after the settings check and
     * may follow a permission change.
     */
    private void fetchLocation() {
        if (activity == null) {
            return;
        }

        // Either permission is enough, as in checkPermissionsAndStart.
        boolean hasPermission =
                ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PERMISSION_GRANTED;

        if (!hasPermission) {
            return;
        }

        // getLastLocation can succeed with null when no cached fix exists. In that case a fresh
        // callback requests live updates on the main looper and removes itself after the first
        // result.
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(location -> {
                    if (location != null) {
                        locationRelay.accept(location);
                    } else {
                        fusedLocationClient.requestLocationUpdates(locationRequest, new LocationUpdateCallback(this), Looper.getMainLooper());
                    }
                });
    }

    /**
     * The Task listeners registered without an executor run on the main thread, so subscribeOn
     * only affects where checkLocationSettings is called.
     */
    public Single<Boolean> observeLocationSettings() {
        return Single.create((SingleEmitter<Boolean> emitter) -> {

            Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest)
                    .build()
            );

            task.addOnSuccessListener(locationSettingsResponse -> {
                emitter.onSuccess(true);
            });

            task.addOnFailureListener(e -> {
                // False is emitted before the resolution dialog is launched, so the subscriber
                // finishes without waiting for the user. The dialog's answer reaches
                // onActivityResult under REQUEST_LOCATION_SETTINGS. A SendIntentException is
                // swallowed, and the flow then simply stops.
                emitter.onSuccess(false);
                if (e instanceof ResolvableApiException) {
                    try {
                        ((ResolvableApiException) e).startResolutionForResult(activity, REQUEST_LOCATION_SETTINGS);
                    } catch (IntentSender.SendIntentException ignored) {
                    }
                }
            });
        });
    }

    /**
     * Either fine or coarse location counts as permission. If neither is granted, the settings
     * check waits for the permission answer.
     */
    public void checkPermissionsAndStart() {
        boolean hasPermissions = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PERMISSION_GRANTED;

        if (hasPermissions) {
            resolveLocationSettings();
        } else {
            requestPermission();
        }
    }

    private void requestPermission() {
        // Both permissions are requested together. The user's answer arrives later in
        // onRequestPermissionsResult under REQUEST_PERMISSIONS.
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
        }, REQUEST_PERMISSIONS);
    }

    /**
     * Exposed as an Observable so callers can subscribe but cannot push values into the relay.
     */
    public Observable<Location> getLocationRelay() {
        return locationRelay;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is not inspected. The permissions are re-checked, and a denial stops here
        // before the settings check.
        if (requestCode == REQUEST_PERMISSIONS
                && (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PERMISSION_GRANTED)) {
            resolveLocationSettings();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_LOCATION_SETTINGS) {
            // Any result other than RESULT_CANCELED re-runs the settings check rather than
            // fetching directly, so a location is only fetched once the check actually passes.
            if (resultCode != Activity.RESULT_CANCELED) {
                resolveLocationSettings();
            }
        }
    }
}
