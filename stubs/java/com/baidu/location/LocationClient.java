// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (not served by any
// registry). It reports the position Android's LocationManager holds (the newest last known fix of
// its providers: type 61 for GPS, 161 for the others), as it stands, with no change of coordinate
// system; when the option asks for the address, the place parts come from the search stand-in's
// place data (the nearest place). With no position it reports type 62 (167 without the location
// permission). Reports reach the listeners on the main thread, as the SDK's did: once after
// start(), and again every scanSpan milliseconds while started when the
// option's scanSpan is 1000 or more.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                mainHandler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        started = true;
        mainHandler.removeCallbacks(report);
        mainHandler.post(report);
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        Location fix;
        try {
            fix = lastKnownFix();
        } catch (SecurityException e) {
            result.setLocType(BDLocation.TypeServerError);
            return result;
        }
        if (fix == null) {
            result.setLocType(BDLocation.TypeCriteriaException);
            return result;
        }
        result.setLocType(LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        result.setLatitude(fix.getLatitude());
        result.setLongitude(fix.getLongitude());
        result.setAltitude(fix.getAltitude());
        result.setRadius(fix.getAccuracy());
        if (option.needDeviceDirect && fix.hasBearing()) {
            result.setDirection(fix.getBearing());
        }
        if (option.isNeedAddress) {
            PlaceData.Place place = PlaceData.nearest(fix.getLatitude(), fix.getLongitude());
            if (place != null) {
                result.setAddress(new Address(place.city));
            }
        }
        return result;
    }

    /** The newest last known fix among the providers (GPS only when the option opens GPS). */
    private Location lastKnownFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            // The passive provider only repeats the others' fixes.
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)
                    || LocationManager.GPS_PROVIDER.equals(provider) && !option.openGps) {
                continue;
            }
            Location fix;
            try {
                fix = manager.getLastKnownLocation(provider);
            } catch (IllegalArgumentException e) {
                continue;
            }
            if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                newest = fix;
            }
        }
        return newest;
    }
}
