/*
 * Feeds hand-made engine results to ReverseAPNOutput and checks the records it reads. The checks
 * cover field formatting, status and confidence by location code, rejection of unknown category
 * codes, integer coordinates and a round trip through external serialization.
 */
package com.g1.component.geostan.reverseapnlookup;

import com.centrus.geostan.GeoStan;
import com.g1.component.geostan.LatLongFormat;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ReverseAPNOutputTest {

    /**
     * Arguments come in pairs of field number and value, so an odd count throws on the missing
     * value.
     */
    private static GeoStan engine(String... fieldValues) {
        Properties result = new Properties();
        for (int i = 0; i < fieldValues.length; i += 2) {
            result.setProperty(fieldValues[i], fieldValues[i + 1]);
        }
        GeoStan geostan = new GeoStan();
        geostan.setResult(result);
        return geostan;
    }

    /**
     * Verbose output and elevation are on, and only the first record read is returned.
     */
    private static ReverseAPNRecord read(String dataTypes, LatLongFormat format, String... fieldValues) throws Exception {
        ReverseAPNOutput output = new ReverseAPNOutput("Streets", "2026.12", "2027-01-31");
        output.readRecord(engine(fieldValues), new ReverseAPNOptions(dataTypes, true, format, true));
        return output.getRecords().get(0);
    }

    @Test
    public void readsAnAddressLevelResultWithAllCategories() throws Exception {
        // The address " 350 5TH AVE " is trimmed and each word starting after whitespace is
        // upper-cased, giving "350 5th Ave". Latitude 40748440 becomes 40.748440 in millionths of
        // a degree.
        ReverseAPNRecord record = read("ACEGLQRS", LatLongFormat.Decimal,
                "1", " 350 5TH AVE ", "5", "NEW YORK", "17", "S5HPNTSCZA", "14", "AS0", "38", "3",
                "11", "40748440", "15", "-73985130", "552", "17", "2", "360610076001000",
                "57", "H", "98", "Y");
        assertEquals("350 5th Ave", record.addressLine1);
        assertEquals("New York", record.city);
        assertEquals("40.748440", record.latitude);
        assertEquals("-73.985130", record.longitude);
        // The census field 360610076001000 is expected to split into state 36 from its first two
        // digits, county 061 from the next three, and tract 007600 from the six after that.
        assertEquals("36", record.usFIPSStateCode);
        assertEquals("061", record.usFIPSCountyNumber);
        assertEquals("007600", record.censusTract);
        assertEquals("17", record.elevation);
        assertEquals("HighRise", record.recordType);
        assertEquals("Y", record.recordType_Default);
        assertEquals("Address level location", record.locationCode_Description);
        assertEquals("Matched", record.matchCode_Description);
        // Location code AS0 is address level, so the confidence is 100 minus the match score of 3,
        // giving 97.
        assertEquals("97", record.confidence);
        assertNull(record.status);
        assertEquals("Streets", record.streetDataType);
        assertEquals("2026.12", record.databaseVersion);
    }

    @Test
    public void setsStatusByLocationCode() throws Exception {
        // Location code E counts as no location, and the record is expected to fail with
        // confidence 0.
        ReverseAPNRecord none = read("A", LatLongFormat.Decimal, "14", "E", "17", "E020", "1", "350 5TH AVE");
        assertEquals("F", none.status);
        assertEquals("0", none.confidence);
        assertEquals("350 5TH AVE", none.addressLine1);

        // A postal-code-only location (Z1) is expected to get confidence 50.
        ReverseAPNRecord postal = read("Q", LatLongFormat.Decimal, "14", "Z1", "17", "Z");
        assertEquals("50", postal.confidence);
        assertEquals("Reverse Geocoded PostalCode only", postal.status_Description);
        assertEquals("Postal code only location", postal.locationCode_Description);

        // These are a location code the helpers do not tell apart, an address-level code with a
        // non-numeric score, and an empty result. Each is expected to fail with no confidence.
        for (String[] result : new String[][]{{"14", "C"}, {"14", "AS0", "38", "x"}, {}}) {
            ReverseAPNRecord failed = read("A", LatLongFormat.Decimal, result);
            assertEquals("F", failed.status);
            assertEquals("Insufficient Input Data", failed.status_Code);
            assertNull(failed.confidence);
        }
    }

    @Test
    public void unknownCategoryCodeAddsNoRecord() throws Exception {
        ReverseAPNOutput output = new ReverseAPNOutput();
        try {
            // The valid code A comes before the unknown X, yet no record is expected, so every
            // code must be checked before a record is added.
            output.readRecord(engine("14", "AS0"), new ReverseAPNOptions("AX", true, LatLongFormat.Decimal, false));
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(output.getRecords().isEmpty());
        }
    }

    @Test
    public void integerFormatKeepsRawValueAndNonNumberIsEmpty() throws Exception {
        // Integer format keeps the raw millionths, and the non-numeric longitude "west" is
        // expected to come out as an empty string.
        ReverseAPNRecord record = read("L", LatLongFormat.Integer, "14", "AS0", "11", "40748440", "15", "west");
        assertEquals("40748440", record.latitude);
        assertEquals("", record.longitude);
    }

    @Test
    public void streamsRecords() throws Exception {
        ReverseAPNOutput output = new ReverseAPNOutput();
        // A match score of 0 gives the expected confidence of 100 - 0 = 100.
        output.readRecord(engine("14", "AS0", "38", "0", "1", "1 MAIN ST"), new ReverseAPNOptions("A", false, LatLongFormat.Decimal, false));
        ReverseAPNRecord added = new ReverseAPNRecord();
        added.apn = "123-456";
        output.addRecord(added);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        // writeExternal and readExternal must round-trip both the read and the added record,
        // keeping their count and order.
        output.writeExternal(out);
        out.flush();
        ReverseAPNOutput copy = new ReverseAPNOutput();
        copy.readExternal(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));

        assertEquals(2, copy.getRecords().size());
        assertEquals("1 MAIN ST", copy.getRecords().get(0).addressLine1);
        assertEquals("100", copy.getRecords().get(0).confidence);
        assertEquals("123-456", copy.getRecords().get(1).apn);
    }
}
