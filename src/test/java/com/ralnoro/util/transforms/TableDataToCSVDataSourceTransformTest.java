/*
 * Runs a two-by-two sales grid through the transform and checks the CSV it writes and the data
 * source's content type. It also checks the names: one transform numbers its outputs table0,
 * table1 and so on until setName gives a fixed name. Input that is not a table gives null.
 */
package com.ralnoro.util.transforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralnoro.mail.ByteArrayDataSource;
import com.ralnoro.sasserver.mdtable.MultidimensionalTableInterface;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.Test;

public class TableDataToCSVDataSourceTransformTest {

    /** Sales by region (rows) and year (columns); one region name holds a comma. */
    static class Sales implements MultidimensionalTableInterface {
        String[] regions = {"North", "South, East"};
        String[] years = {"2001", "2002"};
        int[][] cells = {{10, 12}, {7, 9}};

        public int getRowCount() { return regions.length; }
        public int getColumnCount() { return years.length; }
        /**
         * Labels and cells are read with indexes from 1, so index 1 reads element 0. The complete
         * expected CSV shows the transform asks for rows and columns 1 to count.
         */
        public String getRowLabel(int row) { return regions[row - 1]; }
        public String getColumnLabel(int column) { return years[column - 1]; }
        public Object getCell(int row, int column) { return Integer.valueOf(cells[row - 1][column - 1]); }
    }

    @Test
    public void writesTheGridAsCSVUnderANumberedOrGivenName() throws Exception {
        TableDataToCSVDataSourceTransform t = new TableDataToCSVDataSourceTransform();
        ByteArrayDataSource ds = (ByteArrayDataSource) t.transform(new Sales());

        // The header line starts with an empty corner cell followed by the year labels, and each
        // row is its label followed by its cells. "South, East" is quoted because it holds a
        // comma, and every line ends with CRLF.
        assertEquals(",2001,2002\r\nNorth,10,12\r\n\"South, East\",7,9\r\n", read(ds.getInputStream()));
        assertEquals("application/octet-stream", ds.getContentType());
        // The numbering lives in the transform instance: its first output is table0, and the next
        // call gives table1.
        assertEquals("table0.csv", ds.getName());

        assertEquals("table1.csv", ((ByteArrayDataSource) t.transform(new Sales())).getName());
        t.setName("sales");
        // Once a name is set, the output is that name plus ".csv" and is no longer numbered.
        assertEquals("sales.csv", ((ByteArrayDataSource) t.transform(new Sales())).getName());

        assertNull(t.transform("not a table"));
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads the stream one byte at a time until read returns -1, then decodes all the bytes as
        // UTF-8.
        for (int b; (b = in.read()) >= 0;) out.write(b);
        return out.toString("UTF-8");
    }
}
