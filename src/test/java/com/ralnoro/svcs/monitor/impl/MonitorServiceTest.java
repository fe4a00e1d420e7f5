/*
 * Checks that the monitor service looks up services by name in a local cache that holds one entry.
 * An unknown name gives an empty result, and the list of all services counts that single entry.
 */
package com.ralnoro.svcs.monitor.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.svcs.cluster.LocalCache;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class MonitorServiceTest {

    /** A service name with no entry in the cache has no instances. */
    @Test
    public void unknownServiceHasNoInstances() {
        LocalCache cache = new LocalCache();
        Map<String, Object> entries = new HashMap<String, Object>();
        entries.put("JobExecutionService", Arrays.asList("http://localhost:8060/jes"));
        cache.setEntries(entries);
        MonitorService service = new MonitorService();
        service.setCache(cache);
        // The lookup is by exact key, so a name absent from the map yields an empty collection
        // rather than null.
        assertTrue(service.getServices("Unknown").isEmpty());
        assertEquals(1, service.getAllServices().size());
    }
}
