package com.centrus.geostan;

/**
 * Stand-in for the geocoding engine's checked exception; the real engine API is not available here.
 */
public class GeoStanException extends Exception {
}
