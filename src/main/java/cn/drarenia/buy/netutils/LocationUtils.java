package cn.drarenia.buy.netutils;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Last known positions from the location providers, and a one-time position request. Without the
 * location permission every position is null and no request is made.
 */
public class LocationUtils {

    private LocationUtils() {
    }

    public interface ILocationListener {
        void onSuccessLocation(Location location);
    }

    /**
     * The last known position of the enabled provider that best meets the criteria, or null.
     */
    public static Location getBestLocation(Context context, Criteria criteria) {
        LocationManager manager = manager(context);
        String provider = manager.getBestProvider(criteria, true);
        return provider == null ? null : lastKnown(manager, provider);
    }

    public static Location getGPSLocation(Context context) {
        return lastKnown(manager(context), LocationManager.GPS_PROVIDER);
    }

    public static Location getNetWorkLocation(Context context) {
        return lastKnown(manager(context), LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Asks the provider for one position and passes it to the listener on the main thread.
     */
    public static void addLocationListener(Context context, String provider, final ILocationListener listener) {
        try {
            manager(context).requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onSuccessLocation(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private static LocationManager manager(Context context) {
        return (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
