package com.pelridor;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.util.AppSetting;
import com.pelridor.activities.MainActivity;
import com.pelridor.model.CommonVo;
import com.pelridor.model.UpdateLocationRequest;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the last known location in shared preferences and sends each new one to the map and the
 * server.
 */
public class LocationResultHelper {
    private Context mContext;


    LocationResultHelper(Context context) {
        mContext = context;
    }

    /**
     * Stores the location in the shared preferences.
     *
     * @param location the location to store
     */
    public void saveLocation(Location location) {

        double lat = location.getLatitude();
        double lon = location.getLongitude();
        // getLocation reads only the combined "lat,lon" string; for example, 12.5 and 77.25 are
        // stored as "12.5,77.25". The two separate keys hold the same values.
        AppSetting.setStringSharedPref(mContext, "KEY_FOR_LOCATION", lat + "," + lon);
        AppSetting.setStringSharedPref(mContext, "KEY_FOR_LAT", String.valueOf(location.getLatitude()));
        AppSetting.setStringSharedPref(mContext, "KEY_FOR_LNG", String.valueOf(location.getLongitude()));
    }

    /**
     * Reads the stored location from the shared preferences.
     *
     * @return the stored location, or null if none is stored
     */
    public Location getLocation() {

        String strLoc = AppSetting.getStringSharedPref(mContext, "KEY_FOR_LOCATION", "");

        String[] latlng = strLoc.split(",");
        Location location = null;
        // With nothing stored, the empty default splits into one empty element. The check then
        // fails on latlng[0] before latlng[1] is read, and null is returned.
        if (latlng.length>0 && !TextUtils.isEmpty(latlng[0]) && !TextUtils.isEmpty(latlng[1])) {

            Double lat = Double.valueOf(latlng[0]);
            Double lng = Double.valueOf(latlng[1]);

            location = new Location("");
            location.setLatitude(lat);
            location.setLongitude(lng);
        }
        return location;
    }


    /**
     * Updates the map and the server with the new location, then stores it.
     *
     * @param location the new location
     * @param context the context used for the API call
     */
    public void checkLocationUpdation(Location location, Context context) {

        Location location1 = getLocation();

        // The map is moved only once a previous location is stored; the server is sent every
        // location either way.
        if (location1 != null) {
            if (MainActivity.getInstace() != null)
                MainActivity.getInstace().updateLocationOnMap(location, 0.0f);
            updatLocationAPI(context, location);
        }else {
            updatLocationAPI(context, location);
        }

        // Saving comes last, so the getLocation call above still sees the previous value.
        saveLocation(location);
    }

    /**
     * Sends the location to the server.
     *
     * @param context the context used to build the client
     * @param location the location to send
     */
    private void updatLocationAPI(Context context, Location location) {
        ApiInterface service = ApiClient.getInstance().getClientWithHeader(context).create(ApiInterface.class);

        UpdateLocationRequest updateLocationRequest = new UpdateLocationRequest();

        updateLocationRequest.setLatitude(location.getLatitude());

        updateLocationRequest.setLongitude(location.getLongitude());
        Call<CommonVo> call = service.updateLocation(updateLocationRequest);
        // The request is not awaited: the response is ignored and a failure is only logged.
        call.enqueue(new Callback<CommonVo>() {
            @Override
            public void onResponse(Call<CommonVo> call, Response<CommonVo> response) {
            }

            @Override
            public void onFailure(Call<CommonVo> call, Throwable t) {
                CustomLogHandler.printErrorlog(t);
            }
        });
    }


}
