/*
 * Checks that the pool configuration is built from the pool.* system properties, including long
 * values, an empty value and case-insensitive exhausted actions.
 */
package com.g1.component.geostan.remote;

import org.apache.commons.pool.impl.GenericObjectPool;
import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RemoteGeoStanConfigTest {

    /**
     * System properties are JVM-wide, so they are cleared after each test to keep other tests on
     * the defaults.
     */
    @After
    public void clearProperties() {
        for (String name : new String[]{"pool.max.active", "pool.max.wait", "pool.test.while.idle",
                "pool.when.exhausted.action", "pool.max.idle"}) {
            System.clearProperty(name);
        }
    }

    @Test
    public void readsSystemProperties() {
        System.setProperty("pool.max.active", "12");
        // The value is above the int range, so it only passes when the wait is parsed as a long.
        System.setProperty("pool.max.wait", "3000000000");
        System.setProperty("pool.test.while.idle", "true");
        // An empty value is expected to leave the library's default maxIdle in place.
        System.setProperty("pool.max.idle", "");
        GenericObjectPool.Config conf = RemoteGeoStanConfig.createConfig();
        assertEquals(12, conf.maxActive);
        assertEquals(3000000000L, conf.maxWait);
        assertEquals(true, conf.testWhileIdle);
        assertEquals(new GenericObjectPool.Config().maxIdle, conf.maxIdle);

        // The mixed spellings check that action names are matched regardless of case.
        String[] actions = {"fail", "GROW", "Block"};
        byte[] expected = {GenericObjectPool.WHEN_EXHAUSTED_FAIL, GenericObjectPool.WHEN_EXHAUSTED_GROW,
                GenericObjectPool.WHEN_EXHAUSTED_BLOCK};
        for (int i = 0; i < actions.length; i++) {
            System.setProperty("pool.when.exhausted.action", actions[i]);
            assertEquals(expected[i], RemoteGeoStanConfig.createConfig().whenExhaustedAction);
        }
    }
}
