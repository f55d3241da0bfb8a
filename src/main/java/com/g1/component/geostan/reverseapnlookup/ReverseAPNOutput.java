package com.g1.component.geostan.reverseapnlookup;

import com.centrus.geostan.GeoStan;
import com.centrus.geostan.GeoStanException;
import com.g1.component.geostan.AbstractGeoStanOutput;
import com.g1.component.geostan.LatLongFormat;
import com.g1.component.geostan.Util;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of Reverse APN results
 * The GeoStan API provides access to multiple fields, with some fields being available when using multiple different output Data Type Category Codes for headers
 */
public class ReverseAPNOutput extends AbstractGeoStanOutput implements Externalizable {

    private List<ReverseAPNRecord> records = new ArrayList<ReverseAPNRecord>();


    private transient String dataSetName;
    private transient String databaseVersion;
    private transient String expirationDate;

    public static final int DPBC4_INT = 10011;

    public ReverseAPNOutput() {
    }

    public ReverseAPNOutput(String dataSetName, String databaseVersion, String expirationDate) {
        this.dataSetName = dataSetName;
        this.databaseVersion = databaseVersion;
        this.expirationDate = expirationDate;
    }

    /**
     * Reads the current GeoStan result into a new record
     *
     * @param geostan           GeoStan Input
     * @param reverseAPNOptions configuration
     * @throws GeoStanException underlying GeoStan throws this for any error
     */
    public void readRecord(GeoStan geostan, ReverseAPNOptions reverseAPNOptions) throws GeoStanException {
        // Match code 17 drives formatting: an empty code or one starting with "E" turns formatting
        // off for the address fields. Checking for empty first keeps substring(0, 1) from
        // throwing.
        String matchCode = Util.nonNull(getData(geostan, 17));
        boolean formatFields = !matchCode.equals("") && !matchCode.substring(0, 1).equals("E");
        ReverseAPNRecord address = new ReverseAPNRecord();

        // Default fields that should always be provided
        readStandardizedAddressFields(geostan, address, formatFields);
        // Geocode fields are always read, so latitude and longitude are filled even when 'L' is
        // not requested; an 'L' entry reads them a second time with the same result.
        readGeocodeFields(geostan, reverseAPNOptions, address);

        // Retrieves the data type category code
        char[] dataTypes = reverseAPNOptions.getOutputDataTypes();

        // Read in additional fields
        for (char dataType : dataTypes) {
            // Every character of the requested data types must be one of the listed codes; any
            // other character aborts the record with IllegalArgumentException before it is added.
            switch (dataType) {
                case 'A': // Global Address
                    // no-op
                    break;
                case 'C': // Census codes
                    readCensusFields(geostan, reverseAPNOptions, address);
                    break;
                case 'G': // Geocode

                    // no-op
                    break;
                case 'E': // Parsed Address
                    readParsedAddressFields(geostan, address, formatFields);
                    break;
                case 'L': // Latitude/Longitude (includes elevation)
                    readLatitudeLongitudeFields(geostan, reverseAPNOptions, address);
                    break;
                case 'Q': // Qualifiers
                    readQualifiersFields(geostan, reverseAPNOptions, address, formatFields);
                    break;
                case 'R': // Range
                    readRangeFields(geostan, address);
                    break;
                case 'S': // Segment
                    readSegmentFields(geostan, address);
                    break;
                default:
                    throw new IllegalArgumentException("Invalid data type category code: " + dataType);
            }
        }
        // Falls back to the raw match code when the qualifiers step did not run. This tests the
        // local matchCode rather than the field, so an empty local value also triggers the reread.
        if (address.matchCode == null || matchCode.equals("")) {
            address.matchCode = getData(geostan, 17);

        }

        // locationCode is only set by the qualifiers step; without it, the value comes straight
        // from GeoStan here, which gives "" rather than null when GeoStan has none.
        if (address.locationCode == null || address.locationCode.equals("")) {
            address.locationCode = getData(geostan, 14);
        }
        // A location code of exactly "E" means nothing was located; the record is still added,
        // marked failed with confidence "0".
        if (address.locationCode.equals("E")) {
            address.status = "F";
            address.status_Code = "No Reverse APN Found";
            address.status_Description = "No location returned";
            address.confidence = "0";
        } else if (!setMatchConfidence(geostan, address)) {
            // When setMatchConfidence returns false, a location code starting with 'Z' is still
            // accepted as a postal-code-only result with confidence "50"; anything else is marked
            // as a failure.
            if (address.locationCode.startsWith("Z")) {
                address.confidence = "50";
                address.status_Description = "Reverse Geocoded PostalCode only";
            } else {
                address.status = "F";
                address.status_Code = "Insufficient Input Data";
            }
        }

        // Set last so that every record carries the dataset name given to the constructor; this is
        // null after deserialization because that field is transient.
        address.streetDataType = dataSetName;
        records.add(address);
    }

    public void addRecord(ReverseAPNRecord record) {
        records.add(record);
    }

    /**
     * Reads in Standardized Address Data category fields
     *
     * @param geostan       GeoStan Input
     * @param address       Record to store fields
     * @param formatFields  True if fields should be processed for proper capitalizations
     * @throws GeoStanException underlying GeoStan API
     */
    private void readStandardizedAddressFields(GeoStan geostan, ReverseAPNRecord address, boolean formatFields) throws GeoStanException {
        address.additionalInputData = getData(geostan, 84, formatFields);
        address.firmName = getData(geostan, 59, formatFields);
        address.addressLine1 = getData(geostan, 1, formatFields);
        address.addressLine2 = getData(geostan, 85, formatFields);
        address.lastLine = getData(geostan, 10, formatFields);
        address.city = getData(geostan, 5, formatFields);
        address.stateProvince = getData(geostan, 26, formatFields);
        address.postalCode_Base = getData(geostan, 31, formatFields);
        address.postalCode_AddOn = getData(geostan, 32, formatFields);
        address.postalCode = getData(geostan, 34, formatFields);
        address.usUrbanName = getData(geostan, 62, formatFields);
        // The country is fixed because this output only handles a US dataset; it does not come
        // from GeoStan.
        address.country = "United States of America";
    }

    /**
     * Reads in Census Codes category fields
     *
     * @param geostan           GeoStan Input
     * @param reverseAPNOptions configuration
     * @param address           Record to store fields
     * @throws GeoStanException underlying GeoStan API
     */
    private void readCensusFields(GeoStan geostan, ReverseAPNOptions reverseAPNOptions, ReverseAPNRecord address) throws GeoStanException {


        address.blockSuffix = getData(geostan, 518);
        address.cbsaDivisionCode = getData(geostan, 525);
        address.cbsaMetro = getData(geostan, 527);
        address.cbsaCode = getData(geostan, 521);
        address.csaCode = getData(geostan, 523);

        address.censusBlockID = getData(geostan, 2);
        address.apn = getData(geostan, 551);

        try {
            // Splits the census block ID by position: 2 characters for state, 3 for county, 6 for
            // tract. For example "060371234561001" gives "06", "037" and "123456".
            address.usFIPSStateCode = address.censusBlockID.substring(0, 2);
            address.usFIPSCountyNumber = address.censusBlockID.substring(2, 5);
            address.censusTract = address.censusBlockID.substring(5, 11);
        } catch (IndexOutOfBoundsException ignored) {
            // census information was not present in db
        }

        address.usFIPSStateCountyCode = getData(geostan, 64);

        if (reverseAPNOptions.isOutputVerbose()) {
            address.cbsaDivisionName = getData(geostan, 526);
            address.cbsaName = getData(geostan, 522);

            address.usCountyName = getData(geostan, 65);


            address.csaName = getData(geostan, 524);
        }
    }


    /**
     * Reads in Parsed Address category fields
     *
     * @param geostan       GeoStan Input
     * @param address       address to store fields
     * @param formatFields  True if fields should be processed for proper capitalizations
     * @throws GeoStanException underlying GeoStan API
     */
    private void readParsedAddressFields(GeoStan geostan, ReverseAPNRecord address, boolean formatFields) throws GeoStanException {
        address.additionalInputData = getData(geostan, 84, formatFields);
        address.firmName = getData(geostan, 59, formatFields);
        address.addressLine1 = getData(geostan, 1, formatFields);
        address.addressLine2 = getData(geostan, 85, formatFields);
        address.apartmentLabel = getData(geostan, 30, formatFields);
        address.apartmentLabel2 = getData(geostan, 513, formatFields);
        address.apartmentNumber = getData(geostan, 29, formatFields);
        address.apartmentNumber2 = getData(geostan, 512, formatFields);
        address.lastLine = getData(geostan, 10, formatFields);
        address.streetName = getData(geostan, 20, formatFields);
        address.crossStreetName = getData(geostan, 21, formatFields);
        address.leadingDirectional = getData(geostan, 24, formatFields);
        address.crossStreetLeadingDirectional = getData(geostan, 25, formatFields);
        address.houseNumber = getData(geostan, 9, formatFields);
        address.trailingDirectional = getData(geostan, 22, formatFields);
        address.crossStreetTrailingDirectional = getData(geostan, 23, formatFields);
        address.streetSuffix = getData(geostan, 27, formatFields);
        address.crossStreetSuffix = getData(geostan, 28, formatFields);
        address.city = getData(geostan, 5, formatFields);
        address.stateProvince = getData(geostan, 26, formatFields);
        address.postalCode_Base = getData(geostan, 31, formatFields);
        address.postalCode_AddOn = getData(geostan, 32, formatFields);
        // Parsed address uses field 33 for the postal code, while the standardized reader uses 34,
        // so including 'E' replaces the earlier value.
        address.postalCode = getData(geostan, 33, formatFields);
        address.usUrbanName = getData(geostan, 62, formatFields);
        address.country = "United States of America";
        address.privateMailbox = getData(geostan, 89);
        address.privateMailbox_Designator = getData(geostan, 88);

        // Exclusive fields for rural routes and highway contracts
        String recType = getData(geostan, 57).toUpperCase();
        if (recType.equals("R")) {
            address.rrhc = getData(geostan, 1);
        } else {
            address.rrhc = "";
        }
    }

    /**
     * Reads in Latitude/Longitude category fields
     * This method differs from readGeocodeFields in that it excludes streetSide, distance, percentGeocode
     *
     * @param geostan           GeoStan Input
     * @param reverseAPNOptions configuration
     * @param address           Record to store fields
     * @throws GeoStanException underlying GeoStan API
     */
    private void readLatitudeLongitudeFields(GeoStan geostan, ReverseAPNOptions reverseAPNOptions, ReverseAPNRecord address) throws GeoStanException {
        address.latitude = getData(geostan, 11);
        try {
            int millionths = Integer.parseInt(address.latitude);
            if (reverseAPNOptions.getLatLongFormat().equals(LatLongFormat.Decimal)) {
                // GeoStan returns coordinates as integer millionths of a degree; for example
                // -73985130 becomes -73.985130. In any other format the raw integer string is
                // kept.
                address.latitude = parseDecimal(millionths / 1000000.0, 6);
            }
        } catch (NumberFormatException ex) {
            address.latitude = "";
        }
        address.longitude = getData(geostan, 15);
        try {
            int millionths = Integer.parseInt(address.longitude);
            if (reverseAPNOptions.getLatLongFormat().equals(LatLongFormat.Decimal)) {
                address.longitude = parseDecimal(millionths / 1000000.0, 6);
            }
        } catch (NumberFormatException ex) {
            address.longitude = "";
        }
        if (reverseAPNOptions.retrieveElevation()) {
            address.elevation = getData(geostan, 552);
        }
    }

    /**
     * Reads in Geocode category fields
     *
     * @param geostan GeoStan Input
     * @param reverseAPNOptions configuration
     * @param address Record to store fields
     * @throws GeoStanException used by GeoStan API for errors
     */
    private void readGeocodeFields(GeoStan geostan, ReverseAPNOptions reverseAPNOptions, ReverseAPNRecord address)
            throws GeoStanException {
        readLatitudeLongitudeFields(geostan, reverseAPNOptions, address);
        address.streetSide = getData(geostan, 39);
        address.distance = getData(geostan, 544);
        address.percentGeocode = getData(geostan, 545);
    }


    /**
     * Reads in Range category fields
     *
     * @param geostan GeoStan Input
     * @param address Record to store fields
     * @throws GeoStanException used by GeoStan API for errors
     */
    private void readRangeFields(GeoStan geostan, ReverseAPNRecord address) throws GeoStanException {
        address.alternate = getData(geostan, 78);
        address.houseNumberHigh = getData(geostan, 8);
        address.houseNumberLow = getData(geostan, 16);
        address.houseNumberParity = getData(geostan, 41);
        address.unitNumberHigh = getData(geostan, 36);
        address.unitNumberLow = getData(geostan, 37);
        address.unitNumberParity = getData(geostan, 537);
        address.postalCodeExtensionHigh = getData(geostan, 46);
        address.postalCodeExtensionLow = getData(geostan, 45);
    }

    /**
     * Reads in Segment category fields
     *
     * @param geostan GeoStan Input
     * @param address Record to store fields
     * @throws GeoStanException used by GeoStan API for errors
     */
    private void readSegmentFields(GeoStan geostan, ReverseAPNRecord address) throws GeoStanException {
        address.blockLeft = getData(geostan, 42);
        address.blockRight = getData(geostan, 43);
        address.blockSuffixLeft = getData(geostan, 519);
        address.blockSuffixRight = getData(geostan, 520);
        address.roadClass = getData(geostan, 66);
        address.segmentDirection = getData(geostan, 44);
        address.segmentHouseNumberHigh = getData(geostan, 61);
        address.segmentHouseNumberLow = getData(geostan, 60);
        address.segmentCode = getData(geostan, 517);
        address.segmentLength = getData(geostan, 86);
        address.segmentParity = getData(geostan, 40);
        address.pointCode = getData(geostan, 541);
    }

    /**
     * Reads in Qualifiers category fields
     *
     * @param geostan           GeoStan Input
     * @param reverseAPNOptions configuration
     * @param address           Record to store fields
     * @param formatFields      True if fields should be processed for proper capitalizations
     * @throws GeoStanException used by GeoStan API for errors
     */
    private void readQualifiersFields(GeoStan geostan, ReverseAPNOptions reverseAPNOptions, ReverseAPNRecord address, boolean formatFields)
            throws GeoStanException {
        address.ewsMatch = getData(geostan, 516);

        // Default Record Type
        address.recordType_Default = "U";
        try {
            // charAt(0) throws on an empty record type; the catch leaves the default of "U" in
            // place. The same pattern guards the mapping to record type names below.
            char gsRecType = getData(geostan, 57).toUpperCase().charAt(0);
            switch (gsRecType) {
                case 'H':
                    String highRiseDefault = getData(geostan, 98);
                    // Only an exact "Y" or "N" replaces the "U" default.
                    if (highRiseDefault.equals("Y") || highRiseDefault.equals("N")) {
                        address.recordType_Default = highRiseDefault;
                    }
                    break;
                case 'R':
                    String ruralRouteDefault = getData(geostan, 99);
                    if (ruralRouteDefault.equals("Y") || ruralRouteDefault.equals("N")) {
                        address.recordType_Default = ruralRouteDefault;
                    }
                    break;
                default:
                    break;
            }
        } catch (IndexOutOfBoundsException ignored) {
        }
        address.intersection = getData(geostan, 35, formatFields);
        address.isAlias = getData(geostan, 67);
        address.lacsAddress = getData(geostan, 76);
        // These values are read before the checks in readRecord, which then only fall back to
        // GeoStan when they are null or empty.
        address.locationCode = getData(geostan, 14);
        address.matchCode = getData(geostan, 17);
        try {
            // Uses the first character of the record type field
            char gsRecType = getData(geostan, 57).toUpperCase().charAt(0);
            switch (gsRecType) {
                case 'A':
                    address.recordType = "Auxiliary";
                    break;
                case 'F':
                    address.recordType = "FirmRecord";
                    break;
                case 'G':
                    address.recordType = "GeneralDelivery";
                    break;
                case 'H':
                    address.recordType = "HighRise";
                    break;
                case 'P':
                    address.recordType = "PostOfficeBox";
                    break;
                case 'R':
                    address.recordType = "RRHighwayContract";
                    break;
                case 'S':
                    address.recordType = "Normal";
                    break;
                case 'T':
                    address.recordType = "Geographic";
                    break;
                // Letters that are not mapped leave recordType unchanged instead of clearing it.
                default:
                    break;
            }
        } catch (IndexOutOfBoundsException ignored) {
        }
        address.geoStanMatchScore = getData(geostan, 38);
        address.countryLevel = "A";
        address.streetDataCode = getData(geostan, 540);
        // The version and expiration values come from transient fields, so they are null on an
        // instance built by deserialization or by the no-arg constructor.
        address.databaseVersion = databaseVersion;
        address.expirationDate = expirationDate;

        if (reverseAPNOptions.isOutputVerbose()) {
            address.locationCode_Description = Util.getLocationCodeDescription(getData(geostan, 14));
            address.matchCode_Description = Util.getMatchCodeDescription(getData(geostan, 17));

        }
    }

    /**
     * Returns all the Reverse APN Records
     *
     * @return list of Reverse APN records
     */
    public List<ReverseAPNRecord> getRecords() {
        return records;
    }

    /**
     * Serializes ReverseAPNOutput to a stream.
     *
     * @param out stream for write ReverseAPNOutput  to
     * @throws IOException Any of the usual Input/Output
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // The format is a count followed by that many record objects; readExternal must read them
        // back in the same order. The transient dataset fields are not written.
        out.writeInt(records.size());
        for (ReverseAPNRecord record : records) {
            out.writeObject(record);
        }
    }

    /**
     * Deserializes ReverseAPNOutput from a stream
     * @param in data to read in Reverse APN records
     * @throws IOException Any of the usual Input/Output
     * @throws ClassNotFoundException class is not available
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        int count = in.readInt();
        // Replaces any existing records rather than adding to them.
        records = new ArrayList<ReverseAPNRecord>();
        for (int i = 0; i < count; i++) {
            ReverseAPNRecord record = (ReverseAPNRecord) in.readObject();
            records.add(record);
        }
    }
}
