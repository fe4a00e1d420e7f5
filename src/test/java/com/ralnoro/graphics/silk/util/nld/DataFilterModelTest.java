/*
 * Checks two models from the node-link data package against their data. DataFilterLinkModel edits
 * a stored link in place. DataFilterNodeModel writes an added node through to a writable data
 * filter. The filter is a dynamic proxy that records each write, so the test needs no real table.
 */
package com.ralnoro.graphics.silk.util.nld;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.ralnoro.graphics.silk.interfaces.DataFilterWriteInterface;
import com.ralnoro.graphics.util.nld.NLDLink;
import com.ralnoro.graphics.util.nld.NLDNode;

public class DataFilterModelTest {

    @Test
    public void setToChangesTheEndNodeOnly() {
        DataFilterLinkModel links = new DataFilterLinkModel();
        NLDLink link = new NLDLink(1, 2);
        links.addElement(link);
        // Index 0 is the only link added, so the edit reaches the same NLDLink object that the
        // assertions read.
        links.setTo(0, 7);
        assertEquals(1, link.getFromIndex());
        assertEquals(7, link.getToIndex());
    }

    @Test
    public void newNodeIsWrittenToTheNextRow() {
        // An empty writable filter with a single id column that records the rows written to.
        final List<Object> rows = new ArrayList<Object>();
        // The handler records the second argument of each setValue call. It answers every other
        // call with a zero-like default, so the filter reports itself as empty.
        Object filter = Proxy.newProxyInstance(DataFilterWriteInterface.class.getClassLoader(),
                new Class<?>[] { DataFilterWriteInterface.class }, (p, m, a) -> {
                    if (m.getName().equals("setValue"))
                        rows.add(a[1]);
                    Class<?> t = m.getReturnType();
                    // A proxy handler may not return null for a primitive return type, because
                    // unboxing would throw. So boolean, int and long get FALSE or zero, and only
                    // object types get null.
                    return t == boolean.class ? Boolean.FALSE : t == int.class ? (Object) Integer.valueOf(0)
                            : t == long.class ? (Object) Long.valueOf(0) : null;
                });
        DataFilterNodeModel nodes = new DataFilterNodeModel();
        // The first role is mapped to the "id" column before the data source is attached, so the
        // node's ID has a column to be written to.
        nodes.ROLE_TO_ID_MAP[0] = "id";
        nodes.setDataSource(filter);
        NLDNode n = new NLDNode();
        n.setID("a");
        nodes.addObservation(n);
        assertEquals(1, nodes.size());
        // One recorded write with row 0 is expected: the first free row of a filter that reported
        // no rows.
        assertEquals("[0]", rows.toString());
    }
}
