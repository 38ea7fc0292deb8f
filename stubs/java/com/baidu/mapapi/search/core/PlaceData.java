// Part of the stand-ins for the Baidu location and search SDKs (no SDK class of this name): the
// small place book their answers are computed from, read from baidu-places.json (in
// stubs/resources, on the class path), with the distance helper they share.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlaceData {
    private static final String FILE = "baidu-places.json";
    private static final double EARTH_RADIUS = 6378137;
    /** A point farther than this from every place is outside the covered cities. */
    public static final double COVERAGE_METERS = 50000;

    private static List<Place> places;

    private PlaceData() {
    }

    /** One place of the book. */
    public static final class Place {
        public final String name;
        public final String address;
        public final String city;
        public final String street;
        public final String streetNumber;
        public final double lat;
        public final double lng;

        Place(JSONObject o) throws JSONException {
            name = o.getString("name");
            address = o.getString("address");
            city = o.getString("city");
            street = o.getString("street");
            streetNumber = o.optString("streetNumber", "");
            lat = o.getDouble("lat");
            lng = o.getDouble("lng");
        }

        public double distanceTo(double latitude, double longitude) {
            return distance(lat, lng, latitude, longitude);
        }

        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.name = name;
            info.address = address;
            info.location = new LatLng(lat, lng);
            return info;
        }
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            places = Collections.unmodifiableList(load());
        }
        return places;
    }

    /** The place nearest to the point, or null if none lies within COVERAGE_METERS. */
    public static Place nearest(double lat, double lng) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place place : all()) {
            double d = place.distanceTo(lat, lng);
            if (d < bestDistance) {
                bestDistance = d;
                best = place;
            }
        }
        return bestDistance <= COVERAGE_METERS ? best : null;
    }

    /** The places within radius metres of the point, nearest first. */
    public static List<Place> near(final double lat, final double lng, double radius) {
        List<Place> found = new ArrayList<>();
        for (Place place : all()) {
            if (place.distanceTo(lat, lng) <= radius) {
                found.add(place);
            }
        }
        Collections.sort(found, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(a.distanceTo(lat, lng), b.distanceTo(lat, lng));
            }
        });
        return found;
    }

    /** Whether a city name from the app ("北京" or "北京市") names the place's city. */
    public static boolean inCity(Place place, String city) {
        if (city == null) {
            return false;
        }
        String wanted = city.trim();
        if (wanted.endsWith("市")) {
            wanted = wanted.substring(0, wanted.length() - 1);
        }
        return !wanted.isEmpty() && place.city.startsWith(wanted);
    }

    /** Whether the keyword is part of the place's name or address. */
    public static boolean matches(Place place, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return false;
        }
        String k = keyword.trim().toLowerCase();
        return place.name.toLowerCase().contains(k) || place.address.toLowerCase().contains(k);
    }

    /** Great-circle (haversine) distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1 - lng2);
        double h = Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
    }

    private static List<Place> load() {
        InputStream in = PlaceData.class.getClassLoader().getResourceAsStream(FILE);
        if (in == null) {
            throw new IllegalStateException(FILE + " is not on the class path");
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            JSONArray array = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8))
                    .getJSONArray("places");
            List<Place> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(new Place(array.getJSONObject(i)));
            }
            return list;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + FILE, e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
