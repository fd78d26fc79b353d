/*
 * Static helpers for position lookup, geocoding, great-circle distance and map zoom.
 * getCurrentLocation starts a ChangeLocationHandler, reads its seeded coordinates at once and
 * stops it, so the result comes from the last known network fix or is 0,0. getCurrentAddress then
 * reverse-geocodes that point. Coordinates pass through GeoPoint in microdegrees: multiplied by
 * 1e6 on the way in and divided by it on the way out.
 */
package com.wg.framework.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.maps.GeoPoint;

import java.util.List;
import java.util.Locale;

public class LocationUtility
{
	/*
	 * Get LatLong of curent locations
	 */
	public static GeoPoint getCurrentLocation(Context p_context) throws Throwable  {
		ChangeLocationHandler objChangeLocationHandler = new ChangeLocationHandler(p_context);
		objChangeLocationHandler.startLocationService();
		// Example: 12.345678 degrees becomes 12345678; the int cast truncates any digits beyond
		// six decimals.
		GeoPoint geopoint = new GeoPoint((int)(objChangeLocationHandler.getCurrentLat()*1000000),(int)(objChangeLocationHandler.getCurrentLongitude()*1000000));
		objChangeLocationHandler.stopLocationService();
		return geopoint;
	}
	
	/*
	 * Get an address of current location
	 */
	public static String getCurrentAddress(Context p_context) throws Throwable  {
		GeoPoint p = getCurrentLocation(p_context);
		String _strAddress = getAddressFromLatLong(p_context,(double)p.getLatitudeE6()/1E6,(double)p.getLongitudeE6()/1E6);
		return _strAddress;
	}
	
	/*
	 * Get an address from given LatLong
	 */
	public static String getAddressFromLatLong(Context p_context, double latitude, double longitude) throws Throwable{
		Geocoder geoCoder = new Geocoder(p_context, Locale.getDefault());
		
		List<Address> listAddress=geoCoder.getFromLocation(latitude, longitude, 1);
		
		String _strAddress = "";
		// An empty result gives an empty string; otherwise each address line is followed by a
		// space.
		if(listAddress.size()>0 && listAddress.get(0)!=null)
		{
			// getMaxAddressLineIndex() is the index of the last line, so it is included
			for (int i=0; i<=listAddress.get(0).getMaxAddressLineIndex(); i++) {
				_strAddress += listAddress.get(0).getAddressLine(i) + " ";
			}
		}
		return _strAddress;
	}
	
	
	/*
	 * Get an GeoPoint from Address
	 */
	public static GeoPoint getGeoPointFromAddress(Context p_context, String p_address) throws Throwable{
		
		GeoPoint _geopoint = null;
		Geocoder geoCoder = new Geocoder(p_context);
		// Up to five matches are requested but only the first is used; null is returned when none
		// match.
		List<Address> addresses = geoCoder.getFromLocationName(p_address, 5);
		
		if (addresses.size() > 0) 
		{
		  Address address = addresses.get(0);
		  _geopoint = new GeoPoint((int) (address.getLatitude() * 1E6), (int) (address.getLongitude() * 1E6));
		}
		
		return _geopoint;
	}
	
	
	public static double distanceInKiloMeter(double lat1, double lng1, double lat2, double lng2) throws Throwable {
	    // Spherical law of cosines: a is the cosine of the central angle between the points.
	    double a = Math.sin(degreeToRadius(lat1)) * Math.sin(degreeToRadius(lat2)) +
	    Math.cos(degreeToRadius(lat1)) * Math.cos(degreeToRadius(lat2)) *
	    Math.cos(degreeToRadius(lng1-lng2));
	    // Clamping a to [-1, 1] keeps acos from returning NaN when rounding pushes it slightly
	    // out; example: points one degree of latitude apart give dist 1, and 1 * 60 * 1.1515 *
	    // 1.609344 is about 111.2 km.
	    double dist = radiusToDegree(Math.acos(Math.max(-1.0, Math.min(1.0, a))));
	    // degrees -> nautical miles -> statute miles -> kilometres
	    return dist * 60 * 1.1515 * 1.609344;
	}
	
	
	/*
	 * get Zoom level from map area in KiloMeter
	 */
	public static int getZoomLevel(Double distanceValue) throws Throwable{
		Double equatorLength = 40075.0;
	  // Example: a 100 km span gives 40075 / 100 = 400.75, whose log2 is about 8.65, plus 1 rounds
	  // to 10; the byte cast happens before widening to int.
	  double distancePerPixel = equatorLength / distanceValue;
	 return   (byte)Math.round(Math.log(distancePerPixel) / Math.log(2) + 1);
	}
	
	public static double degreeToRadius(double degree) throws Throwable {
	    // Multiplies by pi over 180; example: 180 gives pi.
	    return ((degree * Math.PI) / 180.0);
	}
	
	 
	public static double radiusToDegree(double radius) throws Throwable {
	    // Multiplies by 180 over pi; example: pi gives 180.
	    return ((radius * 180.0) / Math.PI);
	}
}
