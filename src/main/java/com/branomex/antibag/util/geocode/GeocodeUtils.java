package com.branomex.antibag.util.geocode;

import com.branomex.antibag.util.CountriesUtils;
import com.branomex.antibag.util.CountryItem;
import com.branomex.antibag.util.geocode.kdtree.KDNodeComparator;
import com.branomex.antibag.util.geocode.kdtree.KDTree;

import java.util.Comparator;

/**
 * Offline country lookup: the nearest known place to a point gives its country. The places are
 * loaded by InitGeocodeUtilsTask; until then every lookup answers null.
 */
public class GeocodeUtils {

    private static volatile KDTree<Place> reverseGeoCode;

    public static KDTree<Place> getReverseGeoCode() {
        return reverseGeoCode;
    }

    static void setReverseGeoCode(KDTree<Place> tree) {
        reverseGeoCode = tree;
    }

    /**
     * Tachograph code of the country of the nearest place, or null while the places are not
     * loaded or a coordinate is missing.
     */
    public static String getCurrentPlaceCode(Double latitude, Double longitude) {
        KDTree<Place> tree = reverseGeoCode;
        if (tree == null || latitude == null || longitude == null) {
            return null;
        }
        return tree.findNearest(new Place(latitude, longitude, null)).code;
    }

    /**
     * Country name for a tachograph code, from CountriesUtils; null for an unknown code.
     */
    public static String getCurrentPlaceName(String code) {
        for (CountryItem country : CountriesUtils.getCountriesList()) {
            if (country.getCode().equals(code)) {
                return country.getName();
            }
        }
        return null;
    }

    /**
     * A place as a point on the unit sphere, so that distances in the tree follow the globe.
     */
    public static class Place extends KDNodeComparator<Place> {

        private final double[] point = new double[3];

        final String code;

        Place(double latitude, double longitude, String code) {
            double lat = Math.toRadians(latitude);
            double lon = Math.toRadians(longitude);
            point[0] = Math.cos(lat) * Math.cos(lon);
            point[1] = Math.cos(lat) * Math.sin(lon);
            point[2] = Math.sin(lat);
            this.code = code;
        }

        @Override
        protected double squaredDistance(Place o) {
            double dx = point[0] - o.point[0];
            double dy = point[1] - o.point[1];
            double dz = point[2] - o.point[2];
            return dx * dx + dy * dy + dz * dz;
        }

        @Override
        protected double axisSquaredDistance(Place o, int axis) {
            double d = point[axis] - o.point[axis];
            return d * d;
        }

        @Override
        protected Comparator<Place> getComparator(final int axis) {
            return (a, b) -> Double.compare(a.point[axis], b.point[axis]);
        }
    }
}
