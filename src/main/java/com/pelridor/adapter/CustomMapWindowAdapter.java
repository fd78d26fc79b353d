/*
 * Supplies the info window for Google Map markers, using one view that is inflated once in the
 * constructor and refilled for each marker. Both adapter methods render into that same view, and
 * since getInfoWindow returns a view the map uses it as the whole window. A render changes the
 * view only when the marker is inside the visible map region and has an InfoWindowData tag;
 * otherwise the view keeps what the last render left. The context must be an Activity to inflate
 * the layout and a MainActivity for Utility.wrapLayout.
 */
package com.pelridor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.pelridor.R;
import com.pelridor.activities.MainActivity;
import com.pelridor.model.InfoWindowData;
import com.pelridor.utils.Utility;

public class CustomMapWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private final View mWindow;
    private Context mContext;

    private TextView tvMessage;
    private LinearLayout messageLL;

    private GoogleMap googleMap;

    public CustomMapWindowAdapter(Context context, GoogleMap map) {

        mContext = context;
        googleMap = map;
        mWindow = ((Activity) context).getLayoutInflater().inflate(R.layout.custom_info_window_layout_me, null);
        init(mWindow);
    }

    @Override
    public View getInfoWindow(final Marker marker) {
        render(marker, mWindow);
        return mWindow;
    }

    @Override
    public View getInfoContents(final Marker marker) {
        render(marker, mWindow);
        return mWindow;
    }

    private void init(View view) {

        messageLL = view.findViewById(R.id.llMessageVisible);
        tvMessage = view.findViewById(R.id.tvMessage);
    }

    private void render(Marker marker, View view) {

        LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
        // The visible bounds are read from the map's current projection, so a marker just off
        // screen leaves the view untouched.
        if (bounds.contains(marker.getPosition())) {
            // location on screen now
            if (marker.getTag() != null) {
                InfoWindowData infoWindowData = (InfoWindowData) marker.getTag();
                if (infoWindowData.getIsInConversation()) {
                    messageLL.setVisibility(View.VISIBLE);
                    // The message bar shows only when the marker is in a conversation and its
                    // message is neither empty nor the join prompt, compared without regard to
                    // case. In every other tagged case the bar is hidden.
                    if (!infoWindowData.getUserMessage().equalsIgnoreCase("") && !infoWindowData.getUserMessage().equalsIgnoreCase("Tap to Join conversation.")) {
                        tvMessage.setText(infoWindowData.getUserMessage());

                        // Called after the text is set, so the layout is sized against the new
                        // message.
                        Utility.wrapLayout((MainActivity) mContext, tvMessage, messageLL);
                    } else {
                        messageLL.setVisibility(View.GONE);
                    }
                } else {
                    messageLL.setVisibility(View.GONE);
                }
                messageLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

            }
        }

    }
}
