package com.g1.component.geostan.reverseapnlookup;

import com.g1.component.geostan.LatLongFormat;

/**
 * Options of a Reverse APN lookup
 */
public class ReverseAPNOptions {
    private final String outputDataTypes;
    private final boolean outputVerbose;
    private final LatLongFormat latLongFormat;
    private final boolean retrieveElevation;

    /**
     * @param outputDataTypes   data type category codes, one character each
     * @param outputVerbose     True to read the descriptive fields too
     * @param latLongFormat     format of latitude and longitude
     * @param retrieveElevation True to read the elevation
     */
    public ReverseAPNOptions(String outputDataTypes, boolean outputVerbose, LatLongFormat latLongFormat, boolean retrieveElevation) {
        // Nothing is checked here; a null outputDataTypes only throws once getOutputDataTypes is
        // called.
        this.outputDataTypes = outputDataTypes;
        this.outputVerbose = outputVerbose;
        this.latLongFormat = latLongFormat;
        this.retrieveElevation = retrieveElevation;
    }

    /**
     * Returns a new array on each call, so callers may change it. "ACEGLQRS" gives eight codes,
     * and duplicates are kept.
     */
    public char[] getOutputDataTypes() {
        return outputDataTypes.toCharArray();
    }

    public boolean isOutputVerbose() {
        return outputVerbose;
    }

    public LatLongFormat getLatLongFormat() {
        return latLongFormat;
    }

    public boolean retrieveElevation() {
        return retrieveElevation;
    }
}
