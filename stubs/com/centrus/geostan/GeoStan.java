package com.centrus.geostan;

import java.util.Properties;

/**
 * Plain stand-in for the geocoding engine, which is not available here: it geocodes nothing and
 * answers each field number with the value of the result last handed to it.
 */
public class GeoStan {
    private Properties result = new Properties();

    /**
     * Hands the engine a result to answer from.
     *
     * @param result values keyed by field number
     */
    public void setResult(Properties result) {
        this.result = result;
    }

    /**
     * @param field field number
     * @return the current result's value for the field, or null when it has none
     * @throws GeoStanException as the engine's API declares
     */
    public String getData(int field) throws GeoStanException {
        return result.getProperty(String.valueOf(field));
    }
}
