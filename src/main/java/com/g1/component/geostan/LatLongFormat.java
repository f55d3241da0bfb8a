package com.g1.component.geostan;

/**
 * How latitude and longitude are written: Decimal degrees, or the engine's integer millionths of a
 * degree as they are.
 */
public enum LatLongFormat {
    /**
     * In the tests, 40748440 is written "40.748440" as Decimal and kept as-is as Integer.
     */
    Decimal,
    Integer
}
