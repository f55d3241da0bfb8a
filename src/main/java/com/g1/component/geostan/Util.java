package com.g1.component.geostan;

/**
 * Helpers shared by the GeoStan outputs
 */
public class Util {

    /**
     * @param value any string
     * @return value, or "" when it is null
     */
    public static String nonNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * @param locationCode GeoStan location code
     * @return description of the location level, "" for a code it does not tell apart
     */
    public static String getLocationCodeDescription(String locationCode) {
        // locationCode must not be null. "A" and "Z" match as prefixes, but "E" only exactly, so
        // "E1" gives "".
        if (locationCode.startsWith("A")) {
            return "Address level location";
        } else if (locationCode.startsWith("Z")) {
            return "Postal code only location";
        } else if (locationCode.equals("E")) {
            return "No location";
        }
        return "";
    }

    /**
     * @param matchCode GeoStan match code
     * @return description of the match, "" for an empty code
     */
    public static String getMatchCodeDescription(String matchCode) {
        // matchCode must not be null. The empty check comes first so that "" is not called
        // "Matched".
        if (matchCode.equals("")) {
            return "";
        } else if (matchCode.startsWith("E")) {
            return "No match";
        }
        return "Matched";
    }
}
