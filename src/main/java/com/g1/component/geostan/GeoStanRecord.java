package com.g1.component.geostan;

import java.io.Serializable;

/**
 * Base of the records read from GeoStan results
 */
public class GeoStanRecord implements Serializable {
    /**
     * Held as text, such as "97"; null until an output sets it.
     */
    public String confidence;
}
