/*
 * Stand-in for the Places SDK's autocomplete screen (the Places service is not reachable here):
 * a search field whose text the platform Geocoder looks up. The first match comes back as the
 * Place with RESULT_OK; no match leaves the screen open for another search; a missing or failing
 * geocoder gives RESULT_ERROR with a Status; Back gives RESULT_CANCELED. It needs an <activity>
 * entry in the app's manifest. Not the real library.
 */
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;

    private EditText mQuery;
    private Geocoder mGeocoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQuery = new EditText(this);
        mQuery.setHint(android.R.string.search_go);
        mQuery.setSingleLine();
        mQuery.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mQuery.setOnEditorActionListener((v, actionId, event) -> {
            search(v.getText().toString());
            return true;
        });
        setContentView(mQuery);
        mGeocoder = new Geocoder(this);
    }

    private void search(String query) {
        if (!Geocoder.isPresent()) {
            fail("No geocoder on this device");
            return;
        }
        if (Build.VERSION.SDK_INT >= 33) {
            mGeocoder.getFromLocationName(query, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    runOnUiThread(() -> found(addresses));
                }

                @Override
                public void onError(String errorMessage) {
                    runOnUiThread(() -> fail(errorMessage));
                }
            });
        } else {
            try {
                found(mGeocoder.getFromLocationName(query, 1));
            } catch (IOException e) {
                fail(e.getMessage());
            }
        }
    }

    private void found(List<Address> addresses) {
        if (addresses == null || addresses.isEmpty()) {
            mQuery.setError("No place found");
            return;
        }
        Address address = addresses.get(0);
        setResult(RESULT_OK, new Intent()
                .putExtra(Autocomplete.EXTRA_NAME, address.getFeatureName())
                .putExtra(Autocomplete.EXTRA_ADDRESS, address.getAddressLine(0))
                .putExtra(Autocomplete.EXTRA_LAT_LNG, new LatLng(address.getLatitude(), address.getLongitude())));
        finish();
    }

    private void fail(String message) {
        setResult(RESULT_ERROR, new Intent().putExtra(Autocomplete.EXTRA_STATUS, new Status(CommonStatusCodes.ERROR, message)));
        finish();
    }
}
