/*
 * Feeds BlobReader a one-row source whose shape value is a hex-encoded geometry string. It then
 * checks the x and y extents the reader computes from the points.
 */
package com.ralnoro.graphics.silk.map;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import org.junit.Test;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;

public class BlobReaderTest {

    @Test
    public void blobExtentsComeFromThePoints() {
        // One big-endian multipolygon with one ring of the points (10,20) and (30,40).
        final String blob = "0000" + "0006" + "00000001"
                + "0000" + "0003" + "00000001"
                + "00000002" + "00000000"
                + bits(10) + bits(20) + bits(30) + bits(40);
        // The proxy reports one observation and answers every getValue call with the blob. Every
        // other method returns null.
        DataFilterReadInterface d = (DataFilterReadInterface) Proxy.newProxyInstance(
                DataFilterReadInterface.class.getClassLoader(), new Class<?>[] { DataFilterReadInterface.class },
                (p, m, a) -> m.getName().equals("getNumberObservations") ? (Object) Integer.valueOf(1)
                        : m.getName().equals("getValue") ? blob : null);
        BlobReader r = new BlobReader(d, "shape");
        // The x extents come from 10 and 30 and the y extents from 20 and 40, so coordinates are
        // read as alternating x, y pairs.
        assertEquals(10.0, r.xMin, 0.0);
        assertEquals(30.0, r.xMax, 0.0);
        assertEquals(20.0, r.yMin, 0.0);
        assertEquals(40.0, r.yMax, 0.0);
    }

    private static String bits(double v) {
        // doubleToLongBits gives the IEEE 754 bit pattern. toHexString drops leading zeros, so the
        // loop pads the result to the 16 hex digits of eight bytes.
        String s = Long.toHexString(Double.doubleToLongBits(v)).toUpperCase();
        while (s.length() < 16)
            s = "0" + s;
        return s;
    }
}
