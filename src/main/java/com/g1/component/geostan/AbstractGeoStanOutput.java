package com.g1.component.geostan;

import com.centrus.geostan.GeoStan;
import com.centrus.geostan.GeoStanException;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Reading of GeoStan fields shared by the outputs
 */
public abstract class AbstractGeoStanOutput {

    /**
     * @param geostan GeoStan Input
     * @param field   GeoStan field number
     * @return the field's value trimmed, "" when GeoStan has none
     * @throws GeoStanException underlying GeoStan API
     */
    protected String getData(GeoStan geostan, int field) throws GeoStanException {
        // A null from the engine becomes "" first, so trim cannot throw.
        return Util.nonNull(geostan.getData(field)).trim();
    }

    /**
     * @param geostan      GeoStan Input
     * @param field        GeoStan field number
     * @param formatFields True to give each word an upper case first letter and the rest lower case
     * @return the field's value, "" when GeoStan has none
     * @throws GeoStanException underlying GeoStan API
     */
    protected String getData(GeoStan geostan, int field, boolean formatFields) throws GeoStanException {
        String value = getData(geostan, field);
        if (!formatFields) {
            return value;
        }
        // Only whitespace starts a word. For example, " 350 5TH AVE " becomes "350 5th Ave", and
        // "O'NEIL-SMITH" becomes "O'neil-smith".
        StringBuilder mixedCase = new StringBuilder(value.length());
        boolean wordStart = true;
        for (char c : value.toCharArray()) {
            mixedCase.append(wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
            wordStart = Character.isWhitespace(c);
        }
        return mixedCase.toString();
    }

    /**
     * @param value  number to write
     * @param places number of decimals
     * @return value with exactly that many decimals
     */
    protected String parseDecimal(double value, int places) {
        // valueOf goes through the double's shortest decimal text, so rounding acts on the digits
        // as printed. With 6 places, 40.74844 becomes "40.748440". toPlainString never gives an
        // exponent such as 1E-7.
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Sets the confidence of an address-level location (location code 14 starting with "A") to 100
     * less the match score (field 38, 0 being the best)
     *
     * @param geostan GeoStan Input
     * @param record  record to set the confidence on
     * @return true if the confidence was set
     * @throws GeoStanException underlying GeoStan API
     */
    protected boolean setMatchConfidence(GeoStan geostan, GeoStanRecord record) throws GeoStanException {
        // Any other location code, empty included, leaves confidence untouched.
        if (!getData(geostan, 14).startsWith("A")) {
            return false;
        }
        try {
            // A score of "3" gives "97". An empty or non-numeric score returns false and leaves
            // confidence unset.
            record.confidence = String.valueOf(100 - Integer.parseInt(getData(geostan, 38)));
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }
}
