/*
 * Builds a commons-pool GenericObjectPool.Config from JVM system properties, keeping the library
 * default for any setting whose property is unset or empty. Numeric properties are parsed as int
 * or long, boolean ones go through evaluateBoolProp, and the exhaustion action is matched by name.
 * When debug logging is on, every resulting value is logged before the Config is returned.
 */
package com.g1.component.geostan.remote;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.pool.impl.GenericObjectPool;

public class RemoteGeoStanConfig {
    private static final Log log = LogFactory.getLog(RemoteGeoStanConfig.class);
    
    /**
     * These are the system property keys that createConfig reads, one for each pool setting it can
     * override.
     */
    private final static String MAX_ACTIVE = "pool.max.active";
    private final static String MAX_WAIT = "pool.max.wait";
    private final static String WHEN_EXHAUSTED_ACTION = "pool.when.exhausted.action";
    private final static String MAX_IDLE = "pool.max.idle";
    private final static String MIN_IDLE = "pool.min.idle";
    private final static String TEST_ON_BORROW = "pool.test.on.borrow";
    private final static String TEST_ON_RETURN = "pool.test.on.return";
    private final static String TIME_BETWEEN_EVICTION = "pool.time.between.eviction";
    private final static String NUM_TESTS_PER_EVICTION = "pool.max.tests.per.eviction";
    private final static String MIN_EVICTABLE_IDLE_TIME = "pool.minimum.evictable.idle.time";
    private final static String TEST_WHILE_IDLE = "pool.test.while.idle";
    private final static String TRUE = "TRUE";


    /**
     * Properties are read again on each call, so each call returns a new Config. A non-numeric
     * value for a numeric property throws NumberFormatException out of this method, so no Config
     * is returned.
     */
    static GenericObjectPool.Config createConfig() {
        GenericObjectPool.Config conf = new GenericObjectPool.Config();
        String propString = System.getProperty(MAX_ACTIVE);
        // The null check skips unset properties, and the empty-string check keeps an empty value
        // from reaching parseInt, where it would throw. In both cases the default stays.
        if (propString != null && !propString.equals("")) {
            conf.maxActive = Integer.parseInt(propString);
        }
        propString = System.getProperty(MAX_WAIT);
        if (propString != null && !propString.equals("")) {
            // maxWait and the two Millis fields are milliseconds in commons-pool, so for example
            // "5000" means five seconds.
            conf.maxWait = Long.parseLong(propString);
        }
        propString = System.getProperty(MAX_IDLE);
        if (propString != null && !propString.equals("")) {
            conf.maxIdle = Integer.parseInt(propString);
        }
        propString = System.getProperty(MIN_IDLE);
        if (propString != null && !propString.equals("")) {
            conf.minIdle = Integer.parseInt(propString);
        }
        propString = System.getProperty(TIME_BETWEEN_EVICTION);
        if (propString != null && !propString.equals("")) {
            conf.timeBetweenEvictionRunsMillis = Long.parseLong(propString);
        }
        propString = System.getProperty(NUM_TESTS_PER_EVICTION);
        if (propString != null && !propString.equals("")) {
            conf.numTestsPerEvictionRun = Integer.parseInt(propString);
        }
        propString = System.getProperty(MIN_EVICTABLE_IDLE_TIME);
        if (propString != null && !propString.equals("")) {
            conf.minEvictableIdleTimeMillis = Long.parseLong(propString);
        }
        propString = System.getProperty(TEST_ON_BORROW);
        if (propString != null && !propString.equals("")) {
            // Any non-empty value other than "TRUE" in some case, such as "yes" or "1", sets false
            // rather than keeping the default.
            conf.testOnBorrow = evaluateBoolProp(propString);
        }
        propString = System.getProperty(TEST_ON_RETURN);
        if (propString != null && !propString.equals("")) {
            conf.testOnReturn = evaluateBoolProp(propString);
        }
        propString = System.getProperty(TEST_WHILE_IDLE);
        if (propString != null && !propString.equals("")) {
            conf.testWhileIdle = evaluateBoolProp(propString);
        }
        propString = System.getProperty(WHEN_EXHAUSTED_ACTION);
        if (propString != null && !propString.equals("")) {
            // Matching ignores case, so "block" works. An unrecognized value such as "WAIT" leaves
            // the default action unchanged, unlike the boolean properties, which fall to false.
            if (propString.equalsIgnoreCase("FAIL")) {
                conf.whenExhaustedAction = GenericObjectPool.WHEN_EXHAUSTED_FAIL;
            } else if (propString.equalsIgnoreCase("GROW")) {
                conf.whenExhaustedAction = GenericObjectPool.WHEN_EXHAUSTED_GROW;
            } else if (propString.equalsIgnoreCase("BLOCK")) {
                conf.whenExhaustedAction = GenericObjectPool.WHEN_EXHAUSTED_BLOCK;
            }
        }
        // The guard skips building the eleven log strings when debug output is off.
        if (log.isDebugEnabled()) {
            log.debug("conf.conf.maxActive: " + conf.maxActive);
            log.debug("conf.maxIdle: " + conf.maxIdle);
            log.debug("conf.maxWait: " + conf.maxWait);
            log.debug("conf.minEvictableIdleTimeMillis: " + conf.minEvictableIdleTimeMillis);
            log.debug("conf.minIdle: " + conf.minIdle);
            log.debug("conf.numTestsPerEvictionRun: " + conf.numTestsPerEvictionRun);
            log.debug("conf.testOnBorrow: " + conf.testOnBorrow);
            log.debug("conf.testOnReturn: " + conf.testOnReturn);
            log.debug("conf.testWhileIdle: " + conf.testWhileIdle);
            log.debug("conf.timeBetweenEvictionRunsMillis: " + conf.timeBetweenEvictionRunsMillis);
            log.debug("conf.whenExhaustedAction: " + conf.whenExhaustedAction);
        }
        return conf;
    }

    /**
     * This is a convenience method so that the case insensitive comparison is in just one place
     * @param value property value
     * @return true if value equals "TRUE" ignoring case, false otherwise
     */

    private static boolean evaluateBoolProp(String value) {
        // Every caller has already rejected null and empty strings, so value is never null here.
        if (value.equalsIgnoreCase(TRUE)) {
            return true;
        }
        return false;
    }
}
