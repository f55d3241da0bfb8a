/*
 * Reads one or more engine result files, each a properties file of field number to value, into
 * Reverse APN records and prints every record's non-null public fields. Each file is loaded into a
 * pooled engine object, read into one shared output with the category codes from the first
 * argument, and the object is then returned to the pool. The pool is closed only after every file
 * is read, and printing happens after that.
 */
package com.g1.component.geostan.remote;

import com.centrus.geostan.GeoStan;
import com.g1.component.geostan.LatLongFormat;
import com.g1.component.geostan.reverseapnlookup.ReverseAPNOptions;
import com.g1.component.geostan.reverseapnlookup.ReverseAPNOutput;
import com.g1.component.geostan.reverseapnlookup.ReverseAPNRecord;
import org.apache.commons.pool.BasePoolableObjectFactory;
import org.apache.commons.pool.impl.GenericObjectPool;

import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.util.Properties;

/**
 * Example start: reads engine results, one properties file of field number = value each, into
 * Reverse APN records through a pool of engine stand-ins configured by the pool.* system properties.
 */
public class ReverseAPNExample {

    public static void main(String[] args) throws Exception {
        // At least the category codes and one result file are needed, because the loop below
        // starts at the second argument.
        if (args.length < 2) {
            System.err.println("usage: ReverseAPNExample <data type category codes> <result file>...");
            System.exit(1);
        }
        // The factory builds a fresh engine object whenever the pool has no idle one, and the
        // pool.* system properties set the pool limits.
        GenericObjectPool<GeoStan> pool = new GenericObjectPool<GeoStan>(new BasePoolableObjectFactory<GeoStan>() {
            @Override
            public GeoStan makeObject() {
                return new GeoStan();
            }
        }, RemoteGeoStanConfig.createConfig());
        // Verbose fields, decimal latitude and longitude, and elevation are switched on for every
        // file.
        ReverseAPNOptions options = new ReverseAPNOptions(args[0], true, LatLongFormat.Decimal, true);
        ReverseAPNOutput output = new ReverseAPNOutput("Example", null, null);
        for (int i = 1; i < args.length; i++) {
            Properties result = new Properties();
            try (Reader in = new FileReader(args[i])) {
                result.load(in);
            }
            GeoStan geostan = pool.borrowObject();
            try {
                // A pooled object answers from the last result handed to it, so each borrow must
                // set this file's result before reading, or a reused object would repeat the
                // previous file.
                geostan.setResult(result);
                output.readRecord(geostan, options);
            } finally {
                // The object goes back to the pool even when readRecord throws.
                pool.returnObject(geostan);
            }
        }
        pool.close();

        String separator = "";
        // The separator is empty for the first record, so a blank line appears only between
        // records.
        for (ReverseAPNRecord record : output.getRecords()) {
            System.out.print(separator);
            separator = System.lineSeparator();
            // getFields lists public fields, inherited ones such as confidence included, in no
            // guaranteed order.
            for (Field field : record.getClass().getFields()) {
                Object value = field.get(record);
                if (value != null) {
                    System.out.println(field.getName() + ": " + value);
                }
            }
        }
    }
}
