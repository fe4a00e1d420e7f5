/*
 * Checks that MapObject keeps at most one registration for each URL consumer, and that removing a
 * consumer empties urlConsumers again.
 */
package com.ralnoro.graphics.silk.map;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.ralnoro.graphics.silk.interfaces.URLConsumerInterface;

public class MapObjectTest {

    @Test
    public void urlConsumerIsAddedOnceAndRemoved() {
        MapObject map = new MapObject();
        URLConsumerInterface c = new URLConsumerInterface() {
            public void beginURL(Object source, Object hotspot, String url) {}
            public void endURL(Object source) {}
        };
        map.addURLConsumer("ctx", c);
        map.removeURLConsumer(c);
        assertEquals(0, map.urlConsumers.size());
        // Adding the same consumer twice under one context must still leave a single entry in the
        // list.
        map.addURLConsumer("ctx", c);
        map.addURLConsumer("ctx", c);
        assertEquals(1, map.urlConsumers.size());
    }
}
