/*
 * Builds a DataModelEntry over a dynamic proxy that implements DataFilterReadInterface with three
 * behaviours: the observation count, each row's key value and a record of setSelected calls.
 * Selecting key a must then hand the rows holding a to setSelected as one int array, even though
 * an earlier row has no key.
 */
package com.ralnoro.graphics.silk.data;

import static org.junit.Assert.assertArrayEquals;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Job: a key linker entry is built over a model whose key column has missing values, and
 * selecting a key still selects the rows that carry it.
 */
public class DataModelEntryTest {

    /** A model with key column K holding keys; setSelected calls are recorded in selections. */
    private static DataFilterReadInterface model(final Object[] keys, final List<Object> selections) {
        // Every method outside the switch returns zero or false for its primitive return type and
        // null otherwise. A proxy that returns null for a primitive return type throws on
        // unboxing.
        return (DataFilterReadInterface) Proxy.newProxyInstance(
                DataFilterReadInterface.class.getClassLoader(),
                new Class[] { DataFilterReadInterface.class },
                (proxy, m, args) -> {
                    switch (m.getName()) {
                        case "getNumberObservations": return Integer.valueOf(keys.length);
                        // args[1] is used as the row index. The first argument is ignored, because
                        // every call reads key column K.
                        case "getValue": return keys[((Number) args[1]).intValue()];
                        // Only the first argument, the row array passed to setSelected, is
                        // recorded.
                        case "setSelected": selections.add(args[0]); return null;
                        default:
                            Class<?> r = m.getReturnType();
                            if (r == boolean.class) return Boolean.FALSE;
                            if (r == int.class) return Integer.valueOf(0);
                            if (r == long.class) return Long.valueOf(0);
                            if (r == double.class) return Double.valueOf(0);
                            return null;
                    }
                });
    }

    /** A missing key before the wanted one neither breaks building the entry nor the lookup. */
    @Test
    public void selectsKeyRowsWhenSomeKeysAreMissing() {
        List<Object> selections = new ArrayList<Object>();
        // Row 0 is b, row 1 is missing and rows 2 and 3 are a, so the null comes before the wanted
        // key.
        DataModelEntry entry = new DataModelEntry(model(new Object[] { "b", null, "a", "a" }, selections), "K");
        entry.select("a", true);

        // Expects a single setSelected call carrying rows 2 and 3 together. assertArrayEquals
        // compares the nested int array element by element.
        assertArrayEquals(new Object[] { new int[] { 2, 3 } }, selections.toArray());
    }
}

