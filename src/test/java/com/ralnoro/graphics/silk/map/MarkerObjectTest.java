/*
 * Builds a MarkerObject over stub data and checks that a row the filter drops gets no marker. A
 * dynamic proxy stands in for the data filter and another for the colour scheme. A small
 * RoleManager subclass maps the two marker roles to the columns x and y. markers() wires these in
 * the order data, marker rebuild, extents, then drawing bounds, before the test reads numMarkers
 * and the marker positions.
 */
package com.ralnoro.graphics.silk.map;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Rectangle;
import java.lang.reflect.Proxy;

import org.junit.Test;

import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.RoleManager;

public class MarkerObjectTest {

    /** A data filter over columns x, y and c; the row notGraphed is filtered out. */
    private static DataFilterReadInterface data(final double[] x, final double[] y, final double[] c,
            final int notGraphed) {
        // Every interface call lands in this one handler and is matched by method name only, so
        // overloads share an answer. getValue takes the column name first and a Long row second,
        // and any column other than x or y reads c.
        return (DataFilterReadInterface) Proxy.newProxyInstance(DataFilterReadInterface.class.getClassLoader(),
                new Class<?>[] { DataFilterReadInterface.class }, (p, m, a) -> {
                    String n = m.getName();
                    if (n.equals("getNumberObservations"))
                        return Integer.valueOf(x.length);
                    if (n.equals("getValue")) {
                        int row = (int) ((Long) a[1]).longValue();
                        double[] col = "x".equals(a[0]) ? x : "y".equals(a[0]) ? y : c;
                        return Double.valueOf(col[row]);
                    }
                    if (n.equals("isMissing"))
                        return Boolean.valueOf(a[1] == null || ((Double) a[1]).isNaN());
                    // Only the single row index notGraphed is reported as filtered out; a value
                    // outside 0..length-1 filters nothing.
                    if (n.equals("isGraphed"))
                        return Boolean.valueOf(((Long) a[0]).longValue() != notGraphed);
                    if (n.equals("verifyVariable") || n.equals("isNumericVariable"))
                        return Boolean.TRUE;
                    // A primitive return type other than boolean, int or long would get null here,
                    // which the proxy turns into a NullPointerException.
                    Class<?> t = m.getReturnType();
                    return t == boolean.class ? Boolean.FALSE : t == int.class ? Integer.valueOf(0)
                            : t == long.class ? Long.valueOf(0) : null;
                });
    }

    private static MarkerObject markers(DataFilterReadInterface d) {
        MarkerObject mo = new MarkerObject();
        mo.setRoleManager(new RoleManager() {
            public Object getVariable(Object role, int which) {
                if (RoleInterface.ROLE_MARKER_X.equals(role))
                    return "x";
                if (RoleInterface.ROLE_MARKER_Y.equals(role))
                    return "y";
                return null;
            }
        });
        // A one-colour palette, so every marker gets red; every other scheme method returns null.
        mo.setColorScheme((ColorSchemeInterface) Proxy.newProxyInstance(ColorSchemeInterface.class.getClassLoader(),
                new Class<?>[] { ColorSchemeInterface.class },
                (p, m, a) -> m.getName().equals("getDataColors") ? new Color[] { Color.red } : null));
        mo.setData(d);
        mo.recreateMarkers();
        // With data extents 0..100 on both axes and a 100 by 100 pixel area, one data unit is one
        // pixel.
        mo.setExtents(0, 100, 0, 100);
        mo.setDrawingBounds(new Rectangle(0, 0, 100, 100));
        return mo;
    }

    @Test
    public void filteredRowDoesNotOverrunTheMarkers() {
        // Row 1 is filtered out but has x and y; only rows 0 and 2 become markers.
        MarkerObject mo = markers(data(new double[] { 0, 50, 100 }, new double[] { 0, 50, 100 },
                new double[] { 1, 2, 3 }, 1));
        assertEquals(2, mo.numMarkers);
        // Marker 1 is row 2, whose data is (100, 100): x maps to pixel 100, and y, counted
        // downward from the top, maps to pixel 0.
        assertEquals(100, mo.markers[1].x);
        assertEquals(0, mo.markers[1].y);
    }
}
