/*
 * Computes summary statistics (sum, average, non-missing count, median, standard deviation and
 * mode) over the data columns of a TableMap, either for the whole column or only for rows whose
 * by-column value equals a given string. Each per-column method walks the visible rows, skips null
 * and NaN values, and returns a boxed result, or null when the column type is not handled. The
 * array getters skip the leading meta columns and call the per-column methods once per data
 * column. The String-argument getters build one row of results per entry in the model's by-names,
 * or fall back to a single whole-table row when there are none. The frequency field carries the
 * count of values summed from each getColumnSum call to the average call that follows it.
 */
package com.ralnoro.graphics.silk.util.table;

import com.ralnoro.graphics.util.StringCompare;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.TableModel;

public class GTableSummary {

    /**
     * Accessed both directly, for view-side rows and columns, and through getModel() for the
     * underlying GTableModel in the by-group methods.
     */
    protected TableMap model;
    /**
     * Count of values added by the most recent getColumnSum call. The average and standard
     * deviation methods read it right after that call, so nothing may run between the two that
     * calls getColumnSum again.
     */
    private int frequency;

    public GTableSummary(TableModel tableModel) {
        // A TableModel that is not a TableMap fails here with ClassCastException, not later in a
        // statistic call.
        this.model = (TableMap) tableModel;
    }

    /**
     * Adds up the non-null, non-NaN values of one view column in its own boxed type and records
     * how many were added in frequency. Only Integer, Long, Float and Double columns without a
     * date-time format give a result; any other column gives null and leaves frequency at 0.
     * Integer and long totals wrap on overflow, as Java arithmetic does.
     */
    public Object getColumnSum(int aColumn) {
        Class columnClass = model.getColumnClass(aColumn);
        // The last getMetaRowCount() rows are left out, because the loop runs from row 0 up to
        // this count only.
        int rowCount = model.getRowCount() - model.getMetaRowCount();
        boolean dateTime = false;
        String fmtString = model.getColumnFormat(aColumn);
        SASFormat format = SASFormat.getInstance(fmtString);
        // Columns whose format resolves to a date-time format are not summed, even though they
        // hold numbers.
        if (format instanceof SASDateTimeFormat) dateTime = true;
        
        // Reset before the type check, so an unsupported column leaves frequency at 0 and does not
        // keep a count from an earlier column.
        frequency = 0;
        if (columnClass == Integer.class && !dateTime) {
            int total = 0;
            Integer value;

            for (int i = 0; i < rowCount; i++) {
                Object obj = model.getValueAt(i, aColumn);
                // The NaN test goes through Number, so it works for every numeric type. The cast
                // below to the exact class still needs every cell to match the column class.
                if (obj == null || Double.isNaN(((Number)obj).doubleValue())) continue;
                value  = (Integer) obj;
                total += value.intValue();
                frequency++;
            }
            // For example, cells 3, null and 4 give Integer 7 with frequency 2. A column whose
            // cells are all missing gives 0 with frequency 0.
            return new Integer(total);
        }
        else if (columnClass == Double.class && !dateTime) {
            double total = 0;
            Double value;

            for (int i = 0; i < rowCount; i++) {
                Object obj = model.getValueAt(i, aColumn);
                if (obj == null || Double.isNaN(((Double)obj).doubleValue())) continue;
                value  = (Double) obj;
                total += value.doubleValue();
                frequency++;
            }
            return new Double(total);
        }
        else if (columnClass == Long.class && !dateTime) {
            long total = 0;
            Long value;

            for (int i = 0; i < rowCount; i++) {
                Object obj = model.getValueAt(i, aColumn);
                if (obj == null || Double.isNaN(((Number)obj).doubleValue())) continue;
                value  = (Long) obj;
                total += value.longValue();
                frequency++;
            }
            return new Long(total);
        }
        else if (columnClass == Float.class && !dateTime) {
            float total = 0;
            Float value;

            for (int i = 0; i < rowCount; i++) {
                Object obj = model.getValueAt(i, aColumn);
                if (obj == null || Double.isNaN(((Number)obj).doubleValue())) continue;
                value  = (Float) obj;
                total += value.floatValue();
                frequency++;
            }
            return new Float(total);
        }
        else
            return null;
    }

    public Object getColumnAverage(int aColumn) {
        Object obj = getColumnSum(aColumn);
        if (obj != null) {
            // Divides by the number of values actually summed, so missing cells do not lower the
            // mean. For example, a sum of 7 over frequency 2 gives 3.5. An all-missing numeric
            // column gives 0.0 instead of dividing by zero.
            double avg = frequency == 0 ? 0 : ((Number)obj).doubleValue()/frequency;
            return new Double(avg);
        }
        else
            return null;
    }

    /**
     * Counts cells that hold a usable value, for any column type. This includes date-time and
     * string columns, which the sum-based statistics leave out.
     */
    public Object getColumnNonMissingValues(int aColumn) {
        int rowCount = model.getRowCount() - model.getMetaRowCount();
        int count = 0;
        for (int i = 0; i < rowCount; i++) {
            Object obj = model.getValueAt(i, aColumn);
            boolean nan = true;
            if (obj instanceof Number) {
                nan = Double.isNaN(((Number)obj).doubleValue());
            }
            else {
                // A non-number counts as missing when its trimmed text is empty, so a cell holding
                // only spaces is not counted.
                if (obj != null)   nan = obj.toString().trim().length() <= 0;
            }
            if (obj == null || nan) continue;
            count++;
        }
        return new Integer(count);
    }

    /**
     * Returns the element at position size/2 of the sorted list that binarySearch builds, or null
     * for non-numeric, date-time or all-missing columns. The list holds each distinct value once,
     * because binarySearch does not insert a value already present.
     */
    public Object getColumnMedian(int aColumn) {
        Class columnClass = model.getColumnClass(aColumn);
        int rowCount = model.getRowCount() - model.getMetaRowCount();
        boolean dateTime = false;
        String fmtString = model.getColumnFormat(aColumn);
        SASFormat format = SASFormat.getInstance(fmtString);
        if (format instanceof SASDateTimeFormat) dateTime = true;
        
        // getSuperclass() == Number.class admits direct Number subclasses such as Integer, Long,
        // Float and Double. A column class declared as Number itself does not pass.
        if (columnClass != null &&
            columnClass.getSuperclass() == Number.class &&
            !dateTime) {
            Vector values = new Vector();
            for (int i = 0; i < rowCount; i++) {
                Object obj = model.getValueAt(i, aColumn);
                if (obj == null || Double.isNaN(((Number)obj).doubleValue())) continue;
                // Inserting each value in order keeps values sorted, so no separate sort is needed
                // before indexing.
                binarySearch(values, (Number)obj);
            }
            if (values.size() == 0) return null;
            // With distinct values 1, 3, 5 and 7 the size is 4, so the index is 2 and 5 is
            // returned. With 1, 3 and 5 the index is 1 and 3 is returned.
            int index = values.size()/2;
            return values.elementAt(index);
        }
        else
            return null;
    }

    /**
     * Returns the sample standard deviation, the square root of the summed squared deviations from
     * the mean divided by one less than the count. The result is null whenever the type and format
     * check fails or getColumnAverage gives null.
     */
    public Object getColumnStandardDeviation(int aColumn) {
        Class columnClass = model.getColumnClass(aColumn);
        int rowCount = model.getRowCount() - model.getMetaRowCount();
        boolean dateTime = false;
        String fmtString = model.getColumnFormat(aColumn);
        SASFormat format = SASFormat.getInstance(fmtString);
        if (format instanceof SASDateTimeFormat) dateTime = true;
         
        if (columnClass != null &&
            columnClass.getSuperclass() == Number.class &&
            !dateTime) {
            // Calls getColumnSum internally, so the mean is taken over the same rows and filter as
            // the squared deviations in the loop below.
            Object average = getColumnAverage(aColumn);
            if (average == null) return null;
            double mean = ((Double)average).doubleValue();
            double variance = 0;
            int obs = 0;
            for (int i = 0; i < rowCount; i++) {
                Object obj = model.getValueAt(i, aColumn);
                if (obj == null || Double.isNaN(((Number)obj).doubleValue())) continue;
                double value = ((Number)obj).doubleValue();
                variance += ((value-mean)*(value-mean));
                obs++;
            }
            // Taking the maximum with 1 avoids dividing by zero or by -1 when there are 0 or 1
            // values, and gives 0.0 in both cases. For values 2 and 4: the mean is 3, the squared
            // deviations sum to 2, the divisor is 1, and the result is about 1.414.
            int divisor = Math.max(1, obs-1);
            double std = Math.sqrt(variance/divisor);
            return new Double(std);
        }
        else
            return null;
    }

    /**
     * Finds the most frequent non-missing value in a numeric or String column. Unlike the other
     * statistics it does not skip date-time formatted columns. Ties go to the smallest number, or
     * to the string that StringCompare orders first, so the result does not depend on the
     * Hashtable's enumeration order. The result is null if no value is present or the column type
     * is not handled.
     */
    public Object getColumnMode(int aColumn) {
        Class columnClass = model.getColumnClass(aColumn);
        int rowCount = model.getRowCount() - model.getMetaRowCount();
        if (columnClass != null &&
            (columnClass.getSuperclass() == Number.class ||
             columnClass == String.class)) {
            Hashtable htable = new Hashtable();
            for (int i = 0; i < rowCount; i++) {
                Object obj = model.getValueAt(i, aColumn);
                boolean nan = true;
                if (obj instanceof Number) {
                    nan = Double.isNaN(((Number)obj).doubleValue());
                }
                else {
                    if (obj != null)   nan = obj.toString().trim().length() <= 0;
                }
                if (obj == null || nan) continue;
                // Counts use the cell object's equals and hashCode, so only cells with equal
                // objects share a count.
                if (htable.containsKey(obj)) {
                    int freq = ((Integer)htable.get(obj)).intValue();
                    freq++;
                    htable.put(obj, new Integer(freq));
                }
                else {
                    htable.put(obj, new Integer(1));
                }
            }
            Object key, mode = null;
            double  d1, d2;
            String  s1, s2;
            // Every stored count is at least 1, so the first key always becomes the mode, and
            // later keys replace it only on a higher count or a tie that sorts earlier.
            int maxv = -Integer.MAX_VALUE, v;
            for (Enumeration keys = htable.keys(); keys.hasMoreElements(); ) {
                key = keys.nextElement();
                v = ((Integer)htable.get(key)).intValue();
                if (v > maxv) {
                    maxv = v;
                    mode = key;
                }
                else if (v == maxv) {
                    // The tie-break chooses how to compare from the column class, so every key
                    // must be a Number for numeric columns or a String otherwise, or the cast
                    // below fails.
                    if (columnClass.getSuperclass() == Number.class) {
                        d1 = ((Number)mode).doubleValue();
                        d2 = ((Number)key).doubleValue();
                        if (d2 < d1) mode = key;
                    }
                    else {
                        s1 = (String)mode;
                        s2 = (String)key;
                        if (StringCompare.compareTo(s2, s1) < 0) mode = key;
                    }
                }
            }
            return mode;
        }
        else
            return null;
    }

    /**
     * Entry 0 of the result belongs to the first column after the meta columns, so callers index
     * by data column, not view column. The other array getters follow the same mapping.
     */
    public Object[] getSum() {
        int metaColumns = model.getMetaColumnCount();
        int count       = model.getColumnCount() - metaColumns;
        Object[] sum = new Object[count];
        for (int i = 0; i < count; i++) {
            sum[i] = getColumnSum(i+metaColumns);
        }
        return sum;
    }

    public Object[] getAverage() {
        int metaColumns = model.getMetaColumnCount();
        int count       = model.getColumnCount() - metaColumns;
        Object[] average = new Object[count];
        for (int i = 0; i < count; i++) {
            average[i] = getColumnAverage(i+metaColumns);
        }
        return average;
    }

    public Object[] getNonMissingValues() {
        int metaColumns = model.getMetaColumnCount();
        int count       = model.getColumnCount() - metaColumns;
        Object[] N = new Object[count];
        for (int i = 0; i < count; i++) {
            N[i] = getColumnNonMissingValues(i+metaColumns);
        }
        return N;
    }

    public Object[] getMedian() {
        int metaColumns = model.getMetaColumnCount();
        int count       = model.getColumnCount() - metaColumns;
        Object[] median = new Object[count];
        for (int i = 0; i < count; i++) {
            median[i] = getColumnMedian(i+metaColumns);
        }
        return median;
    }

    public Object[] getStandardDeviation() {
        int metaColumns = model.getMetaColumnCount();
        int count       = model.getColumnCount() - metaColumns;
        Object[] STD = new Object[count];
        for (int i = 0; i < count; i++) {
            STD[i] = getColumnStandardDeviation(i+metaColumns);
        }
        return STD;
    }

    public Object[] getMode() {
        int metaColumns = model.getMetaColumnCount();
        int count       = model.getColumnCount() - metaColumns;
        Object[] mode = new Object[count];
        for (int i = 0; i < count; i++) {
            mode[i] = getColumnMode(i+metaColumns);
        }
        return mode;
    }

    //===================== By Procedure Summary Stats ==========================
    public Object getColumnSum(int aColumn, int byColumn, String item) {
        // Same result as the single-argument getColumnSum, except that rows only count when the by
        // column holds a value equal to item. Cells are read from the underlying GTableModel, with
        // view row and column indexes mapped to model indexes.
        Class columnClass = model.getColumnClass(aColumn);
        int rowCount = model.getRowCount() - model.getMetaRowCount();
        boolean dateTime = false;
        String fmtString = model.getColumnFormat(aColumn);
        SASFormat format = SASFormat.getInstance(fmtString);
        if (format instanceof SASDateTimeFormat) dateTime = true;
        
        // The by-column test and the value both come from the underlying model, because byColumn
        // is a model column index and not a view index.
        GTableModel gridModel = (GTableModel) model.getModel();
        int col = model.getColumnIndexInModel(aColumn);
        frequency = 0;
        if (columnClass == Integer.class && !dateTime) {
            int total = 0;
            Integer value;

            for (int i = 0; i < rowCount; i++) {
                // Still walks view rows, so the meta-row cut-off and any view row order apply, and
                // then maps each view row to its model row.
                int row = model.getRowIndexInModel(i);
                Object byValue = gridModel.getValueAt(row, byColumn);
                // Uses item.equals semantics through byValue, so a non-String by value never
                // matches the String item.
                if (byValue == null || !byValue.equals(item)) continue;
                Object obj = gridModel.getValueAt(row, col);
                if (obj == null || Double.isNaN(((Number)obj).doubleValue())) continue;
                value  = (Integer) obj;
                total += value.intValue();
                frequency++;
            }
            return new Integer(total);
        }
        else if (columnClass == Double.class && !dateTime) {
            double total = 0;
            Double value;

            for (int i = 0; i < rowCount; i++) {
                int row = model.getRowIndexInModel(i);
                Object byValue = gridModel.getValueAt(row, byColumn);
                if (byValue == null || !byValue.equals(item)) continue;
                Object obj = gridModel.getValueAt(row, col);
                if (obj == null || Double.isNaN(((Number)obj).doubleValue())) continue;
                value  = (Double) obj;
                total += value.doubleValue();
                frequency++;
            }
            return new Double(total);
        }
        else if (columnClass == Long.class && !dateTime) {
            long total = 0;
            Long value;

            for (int i = 0; i < rowCount; i++) {
                int row = model.getRowIndexInModel(i);
                Object byValue = gridModel.getValueAt(row, byColumn);
                if (byValue == null || !byValue.equals(item)) continue;
                Object obj = gridModel.getValueAt(row, col);
                if (obj == null || Double.isNaN(((Number)obj).doubleValue())) continue;
                value  = (Long) obj;
                total += value.longValue();
                frequency++;
            }
            return new Long(total);
        }
        else if (columnClass == Float.class && !dateTime) {
            float total = 0;
            Float value;

            for (int i = 0; i < rowCount; i++) {
                int row = model.getRowIndexInModel(i);
                Object byValue = gridModel.getValueAt(row, byColumn);
                if (byValue == null || !byValue.equals(item)) continue;
                Object obj = gridModel.getValueAt(row, col);
                if (obj == null || Double.isNaN(((Number)obj).doubleValue())) continue;
                value  = (Float) obj;
                total += value.floatValue();
                frequency++;
            }
            return new Float(total);
        }
        else
            return null;
    }

    public Object getColumnAverage(int aColumn, int byColumn, String item) {
        Object obj = getColumnSum(aColumn, byColumn, item);
        if (obj != null) {
            // frequency here is the count for this by-group only, because the three-argument
            // getColumnSum counts only rows that matched.
            double avg = frequency == 0 ? 0 : ((Number)obj).doubleValue()/frequency;
            return new Double(avg);
        }
        else
            return null;
    }

    /**
     * Counts present cells, numeric or text, among rows whose by value equals item. Cells holding
     * only whitespace count as missing.
     */
    public Object getColumnNonMissingValues(int aColumn, int byColumn, String item) {
        int rowCount = model.getRowCount() - model.getMetaRowCount();
        GTableModel gridModel = (GTableModel) model.getModel();
        int col = model.getColumnIndexInModel(aColumn);
        int count = 0;        
        for (int i = 0; i < rowCount; i++) {
            int row = model.getRowIndexInModel(i);
            Object byValue = gridModel.getValueAt(row, byColumn);
            if (byValue == null || !byValue.equals(item)) continue;
            Object obj = gridModel.getValueAt(row, col);
            boolean nan = true;
            if (obj instanceof Number) {
                nan = Double.isNaN(((Number)obj).doubleValue());
            }
            else {
                if (obj != null)   nan = obj.toString().trim().length() <= 0;
            }
            if (obj == null || nan) continue;
            count++;
        }
        return new Integer(count);
    }

    public Object getColumnMedian(int aColumn, int byColumn, String item) {
        Class columnClass = model.getColumnClass(aColumn);
        boolean dateTime = false;
        String fmtString = model.getColumnFormat(aColumn);
        SASFormat format = SASFormat.getInstance(fmtString);
        if (format instanceof SASDateTimeFormat) dateTime = true;

        int rowCount = model.getRowCount() - model.getMetaRowCount();
        GTableModel gridModel = (GTableModel) model.getModel();
        int col = model.getColumnIndexInModel(aColumn);
        if (columnClass != null &&
            columnClass.getSuperclass() == Number.class &&
            !dateTime) {
            Vector values = new Vector();
            for (int i = 0; i < rowCount; i++) {
                int row = model.getRowIndexInModel(i);
                Object byValue = gridModel.getValueAt(row, byColumn);
                if (byValue == null || !byValue.equals(item)) continue;
                Object obj = gridModel.getValueAt(row, col);
                if (obj == null || Double.isNaN(((Number)obj).doubleValue())) continue;
                binarySearch(values, (Number)obj);
            }
            if (values.size() == 0) return null;
            // This picks index (size-1)/2, which differs from the whole-column version for even
            // sizes. With distinct values 1, 3, 5 and 7 it returns 3, not 5.
            int index = (values.size()-1)/2;
            return values.elementAt(index);
        }
        else
            return null;
    }

    public Object getColumnStandardDeviation(int aColumn, int byColumn, String item) {
        Class columnClass = model.getColumnClass(aColumn);
        boolean dateTime = false;
        String fmtString = model.getColumnFormat(aColumn);
        SASFormat format = SASFormat.getInstance(fmtString);
        if (format instanceof SASDateTimeFormat) dateTime = true;
        
        int rowCount = model.getRowCount() - model.getMetaRowCount();
        GTableModel gridModel = (GTableModel) model.getModel();
        int col = model.getColumnIndexInModel(aColumn);
        if (columnClass != null &&
            columnClass.getSuperclass() == Number.class &&
            !dateTime) {

            // The group mean comes from the three-argument average, so the loop below must filter
            // rows the same way for the deviations to match it.
            Object average = getColumnAverage(aColumn, byColumn, item);
            if (average == null) return null;
            double mean = ((Double)average).doubleValue();
            double variance = 0;
            int obs = 0;
            for (int i = 0; i < rowCount; i++) {
                int row = model.getRowIndexInModel(i);
                Object byValue = gridModel.getValueAt(row, byColumn);
                if (byValue == null || !byValue.equals(item)) continue;
                Object obj = gridModel.getValueAt(row, col);
                if (obj == null || Double.isNaN(((Number)obj).doubleValue())) continue;

                double value = ((Number)obj).doubleValue();
                variance += ((value-mean)*(value-mean));
                obs++;
            }

            // Same guard as the whole-column version: a group with 0 or 1 values gives 0.0.
            int divisor = Math.max(1, obs-1);
            double std = Math.sqrt(variance/divisor);
            return new Double(std);
        }
        else
            return null;
    }

    public Object getColumnMode(int aColumn, int byColumn, String item) {
        Class columnClass = model.getColumnClass(aColumn);
        int rowCount = model.getRowCount() - model.getMetaRowCount();
        GTableModel gridModel = (GTableModel) model.getModel();
        int col = model.getColumnIndexInModel(aColumn);
        // Same counting and tie-breaking as the whole-column mode, limited to rows whose by value
        // equals item. Date-time columns are not excluded here either.
        if (columnClass != null &&
            (columnClass.getSuperclass() == Number.class ||
             columnClass == String.class)) {
            Hashtable htable = new Hashtable();
            for (int i = 0; i < rowCount; i++) {
                int row = model.getRowIndexInModel(i);
                Object byValue = gridModel.getValueAt(row, byColumn);
                if (byValue == null || !byValue.equals(item)) continue;
                Object obj = gridModel.getValueAt(row, col);
                boolean nan = true;
                if (obj instanceof Number) {
                    nan = Double.isNaN(((Number)obj).doubleValue());
                }
                else {
                    if (obj != null)   nan = obj.toString().trim().length() <= 0;
                }
                if (obj == null || nan) continue;
                if (htable.containsKey(obj)) {
                    int freq = ((Integer)htable.get(obj)).intValue();
                    freq++;
                    htable.put(obj, new Integer(freq));
                }
                else {
                    htable.put(obj, new Integer(1));
                }
            }
            Object key, mode = null;
            double  d1, d2;
            String  s1, s2;
            int maxv = -Integer.MAX_VALUE, v;
            for (Enumeration keys = htable.keys(); keys.hasMoreElements(); ) {
                key = keys.nextElement();
                v = ((Integer)htable.get(key)).intValue();
                if (v > maxv) {
                    maxv = v;
                    mode = key;
                }
                else if (v == maxv) {
                    if (columnClass.getSuperclass() == Number.class) {
                        d1 = ((Number)mode).doubleValue();
                        d2 = ((Number)key).doubleValue();
                        if (d2 < d1) mode = key;
                    }
                    else {
                        s1 = (String)mode;
                        s2 = (String)key;
                        if (StringCompare.compareTo(s2, s1) < 0) mode = key;
                    }
                }
            }
            return mode;
        }
        else
            return null;
    }

    /**
     * Returns one row per by-name, with one entry per data column, in the order of getByNames().
     * With no by-names it returns a single row holding the whole-table sums.
     */
    public Object[][] getSum(String by) {
        Vector byNames = model.getByNames();
        Object[][] sum;
        int size = byNames.size();
        // An empty by-name list falls back to the whole-table getters, so callers always get at
        // least one row.
        if (size == 0) {
            sum    = new Object[1][];
            sum[0] = getSum();
        } else {
            sum = new Object[size][];
            GTableModel gridModel = (GTableModel) model.getModel();
            // The by column is looked up by name in the underlying model, which matches the
            // model-index reads in the per-column methods.
            int   byIdx   = gridModel.getColumnIndex(by);
            String item;
            int metaColumns = model.getMetaColumnCount();
            int colCount    = model.getColumnCount() - metaColumns;
            for (int i = 0; i < size; i++) {
                sum[i] = new Object[colCount];
                // Each by-name must be a String, both for this cast and because the per-column
                // methods compare by equals against a String.
                item   = (String) byNames.elementAt(i);
                for (int c = 0; c < colCount; c++) {
                    sum[i][c] = getColumnSum(c+metaColumns, byIdx, item);
                }
            }
        }
        return sum;
    }

    public Object[][] getAverage(String by) {
        Vector byNames = model.getByNames();
        Object[][] average;
        int size = byNames.size();
        if (size == 0) { 
            average = new Object[1][];
            average[0] = getAverage();
        } else {
            average = new Object[size][];
            GTableModel gridModel = (GTableModel) model.getModel();
            int byIdx = gridModel.getColumnIndex(by);
            String item;
            int metaColumns = model.getMetaColumnCount();
            int colCount = model.getColumnCount() - metaColumns;
            for (int i = 0; i < size; i++) {
                average[i] = new Object[colCount];
                item   = (String) byNames.elementAt(i);
                for (int c = 0; c < colCount; c++) {
                    average[i][c] = getColumnAverage(c+metaColumns, byIdx, item);
                }
            }
        }
        return average;
    }

    public Object[][] getNonMissingValues(String by) {
        Vector byNames = model.getByNames();
        Object[][] N;
        int size = byNames.size();
        if (size == 0) { 
            N = new Object[1][];
            N[0] = getNonMissingValues();
        } else {
            N = new Object[size][];
            GTableModel gridModel = (GTableModel) model.getModel();
            int byIdx = gridModel.getColumnIndex(by);
            String item;
            int metaColumns = model.getMetaColumnCount();
            int colCount = model.getColumnCount() - metaColumns;
            for (int i = 0; i < size; i++) {
                N[i]    = new Object[colCount];
                item   = (String) byNames.elementAt(i);
                for (int c = 0; c < colCount; c++) {
                    N[i][c] = getColumnNonMissingValues(c+metaColumns, byIdx, item);
                }
            }
        }
        return N;
    }

    public Object[][] getMedian(String by) {
        Vector byNames = model.getByNames();
        Object[][] median;
        int size = byNames.size();
        if (size == 0) { 
            median = new Object[1][];
            median[0] = getMedian();
        } else {
            median = new Object[size][];
            GTableModel gridModel = (GTableModel) model.getModel();
            int byIdx = gridModel.getColumnIndex(by);
            String item;
            int metaColumns = model.getMetaColumnCount();
            int colCount = model.getColumnCount() - metaColumns;
            for (int i = 0; i < size; i++) {
                median[i]  = new Object[colCount];
                item   = (String) byNames.elementAt(i);
                for (int c = 0; c < colCount; c++) {
                    median[i][c] = getColumnMedian(c+metaColumns, byIdx, item);
                }
            }
        }
        return median;
    }

    public Object[][] getStandardDeviation(String by) {
        Vector byNames = model.getByNames();
        Object[][] std;
        int size = byNames.size();
        if (size == 0) { 
            std = new Object[1][];
            std[0] = getStandardDeviation();
        } else {
            std = new Object[size][];
            GTableModel gridModel = (GTableModel) model.getModel();
            int byIdx = gridModel.getColumnIndex(by);
            String item;
            int metaColumns = model.getMetaColumnCount();
            int colCount = model.getColumnCount() - metaColumns;
            for (int i = 0; i < size; i++) {
                std[i]  = new Object[colCount];
                item   = (String) byNames.elementAt(i);
                for (int c = 0; c < colCount; c++) {
                    std[i][c]  = getColumnStandardDeviation(c+metaColumns, byIdx, item);
                }
            }
        }
        return std;
    }

    public Object[][] getMode(String by) {
        Vector byNames = model.getByNames();
        Object[][] mode;
        int size = byNames.size();
        if (size == 0) { 
            mode = new Object[1][];
            mode[0] = getMode();
        } else {
            mode = new Object[size][];
            GTableModel gridModel = (GTableModel) model.getModel();
            int byIdx = gridModel.getColumnIndex(by);
            String item;
            int metaColumns = model.getMetaColumnCount();
            int colCount = model.getColumnCount() - metaColumns;
            for (int i = 0; i < size; i++) {
                mode[i]  = new Object[colCount];
                item     = (String) byNames.elementAt(i);
                for (int c = 0; c < colCount; c++) {
                    mode[i][c] = getColumnMode(c+metaColumns, byIdx, item);
                }
            }
        }
        return mode;
    }
    //===================== End of By Procedure Summary Stats ===================

    // Inserts obj into the ascending sorted values unless an equal value is already present.
    protected void binarySearch(Vector values, Number obj) {
        // Binary search on the double value of obj. The loop stops either on an equal element,
        // which is then not inserted, or when left passes right.
        double v = obj.doubleValue();
        int size = values.size();
        if (size == 0) {
            values.addElement(obj);
            return;
        }
        int  i, left = 0, right = size - 1;
        double mid_v;
        do {
            // The loop moves right below i when v is smaller and left above i otherwise, so the
            // insertion point ends at left.
            i      = (left + right) / 2;
            mid_v  = ((Number)values.elementAt(i)).doubleValue();
            if (v < mid_v)
                right = i - 1;
            else
                left  = i + 1;
        } while (v != mid_v && left <= right);
        if (v != mid_v) {
            // When the loop ends without a match, left is one past right, so max(left, right) is
            // left. For example, inserting 4 into [1, 3, 5] first moves left to 2, then right to
            // 1, and inserts at 2, giving [1, 3, 4, 5]. Inserting 0 inserts at 0, and inserting 6
            // appends at 3.
            int index = Math.max(left, right);
            values.insertElementAt(obj, index);
        }
    }
}
