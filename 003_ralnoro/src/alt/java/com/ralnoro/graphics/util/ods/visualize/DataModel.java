package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.MissingValues;
import com.ralnoro.table.FormatInterface;
import com.ralnoro.table.StaticColumnInfoInterface;
import com.ralnoro.table.StaticColumnLabelInterface;
import com.ralnoro.table.StaticRowTemplateTableInterface;
import com.ralnoro.table.StaticTableInterface;
import com.ralnoro.table.TableException;

import java.io.Serializable;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

/**
 * Wraps a row-template table and answers questions about its columns for Variable objects. Indexes
 * in this class are 0-based, and the table is 1-based, so every table call adds 1. Many getters
 * read the row chosen by setRow, and the loops that call setRow leave that cursor on their last
 * row.
 */
public class DataModel implements Serializable { 
    static final long serialVersionUID = 7426364612704410397L;

    /**
     * The table, the cursor, the cached row count, the percent format and the column flags are
     * transient. After deserialization the table and varReference are null and pf is null. This is
     * why the format methods build pf again when it is missing.
     */
    private transient StaticRowTemplateTableInterface rectangularData;
    private transient int currentRow;
    protected transient int unknownRowCount;
    private transient NumberFormat pf;
    int maxObservations;
    protected boolean missingRetained;
    protected String missingSymbol;
    private transient boolean varReference[];

    // cached class objects, loaded on first use through classForName
    static Class stringClass;
    static Class doubleClass;
    static Class integerClass;
    static Class floatClass;

    /**
     * Class constructor.
     */
    protected DataModel() {
        this(null);
    }

    /**
     * Class constructor which sets the data model.
     * 
     * @param rectangularData
     *            the rectangular data to set
     */
    protected DataModel(StaticTableInterface rectangularData) {
        this.rectangularData = (StaticRowTemplateTableInterface) rectangularData;
        this.currentRow = 0;
        // The default cap on rows read from the table.
        this.maxObservations = 1024;
        unknownRowCount = 0;
        this.missingRetained = false;
        this.missingSymbol = null;
        pf = NumberFormat.getPercentInstance(Locale.getDefault());
        // Percent values show at most two fraction digits, in the default locale.
        pf.setMaximumFractionDigits(2);
    }

    /**
     * Appends a variable's value to a string.
     * 
     * @param s
     *            the string to append to
     * @param var
     *            the variable to append
     * 
     * @return the string
     */
    String appendString(String s, Variable var) {
        // An unmapped variable yields "" rather than the prefix alone.
        String retval = (var == null || var.index == -1) ? "" : s + getString(var);
        return retval;
    }

    /**
     * Appends a string to variable's value.
     * 
     * @param s
     *            the first string to append
     * @param s1
     *            the second string to append
     * 
     * @return the string
     */
    String appendString(String s, String s1) {
        // A null second string yields "" and drops s as well.
        String retval = (s1 == null) ? "" : s + s1;
        return retval;
    }

    /**
     * Sets the references to a variable.
     */
    void chooseVariable(Variable var, boolean isResponse) {
        // varReference must already be sized by resetReferences or setRectangularData. Otherwise
        // the lookup throws NullPointerException.
        if (var == null) {
            return;
        }
        if (var.isAutomatic()) {
            boolean done = false;
            int varColumn = getColumnCount();
            int i = 0;
            // An automatic variable takes the first column not yet referenced. A response variable
            // also needs a non-String column. var.index and var.indexIn are written on every pass,
            // so they must be reset to -1 below when no column qualifies.
            while (!done && i < varColumn) {
                var.index = i;
                var.indexIn = i;
                if (!varReference[i]) {
                    if (!isResponse
                            || (isResponse && isContinuous(i)))
                    {
                        varReference[i] = true;
                        done = true;
                    }
                }
                i++;
            }

            if (!done) {
                var.index = -1;
                var.indexIn = -1;
            }
        } else if (var.index == -1) {
            var.index = -1;
            var.indexIn = -1;
        } else {
            if (isResponse && (!isContinuous(isResponse ? var.indexIn : var.index)))
            {
                String msg = var.name + " is not numerical and can not serve as a response variable.";                     
                throw (new VisualizationException(msg));
            }

            // Marks the explicit column as used so a later automatic variable will not take it.
            varReference[var.indexIn] = true;
        }
    }

    /**
     * Loads a class by name. This will throw NoClassDefFoundError when the class cannot be
     * loaded instead of ClassNotFoundException. The static fields defined are used to load the
     * frequently used classes once rather than every time an attempt to load it is made.
     * 
     * @param className
     *            the class name
     * 
     * @return the class
     * @throws NoClassDefFoundError
     *             when the class cannot be found
     */
    static Class classForName(String className) {
        Class clazz;

        try {
            clazz = Class.forName(className);
        }
        catch (ClassNotFoundException err) {
            throw new NoClassDefFoundError(err.getMessage());
        }
        return clazz;
    }

    /**
     * Sets the index and checks validity of the variable.
     * 
     * @param var
     *            the variable to find
     * @param fullCheck
     *            indicate whether to fully check validity
     * 
     * @return true if the variable is found by name or label
     */
    boolean findIndex(Variable var, boolean fullCheck) {
        boolean found;
        if (var == null || var.isAutomatic()) {
            return true;
        }

        // A variable with both indexes -1 is left unmapped and counts as found.
        if (var.indexIn == -1 && var.index == -1) {
            return true;
        }

        // With no name or label, the lookup can only be by index. A quick check drops the mapping.
        // A full check rejects an index past the last column, and the message shows it 1-based.
        if ((var.name == null) && (var.label == null)) {
            if (!fullCheck) {
                var.indexIn = -1;
                var.index = -1;
                return true;
            }
            else if (var.indexIn >= getColumnCount()) {
                MessageFormat mf = new MessageFormat("");
                String msg = "Invalid variable index" + (var.indexIn + 1) + ".";
                throw (new VisualizationException(msg));
            }
        }

        int varColumn = getColumnCount();
        found = false;
        if (!fullCheck) {
            // invalidate both indexes if either one is negative
            if ((var.indexIn < 0) || (var.index < 0)) {
                var.indexIn = -1;
                var.index = -1;
            }

            // The quick check marks the matched column as referenced. The full check below only
            // confirms the match and does not mark it.
            int i = 0;
            while (!found && i < varColumn) {
                if (isVariableMatched(var, i)) {
                    varReference[i] = true;
                    found = true;
                }
                i++;
            }
            return found;
        }

        int i = 0;
        while (!found && i < varColumn) {
            if (isVariableMatched(var, i)) {
                found = true;
            }

            i++;
        }

        // When the lookup was by index only and nothing matched, neither message applies and false
        // is returned without an exception.
        if (!found) {
            MessageFormat mf = new MessageFormat("");
            if (var.name != null) {
                String msg = "Invalid variable name " + var.name + ".";
                throw (new VisualizationException(msg));
            }
            else if (var.label != null) {
                String msg = "Invalid variable label " + var.label + ".";
                throw (new VisualizationException(msg));
            }
        }

        return found;
    }

    /**
     * Returns a formatted value.
     * 
     * @param var
     *            the variable from which to get the formatted value
     * @param value
     *            the value to format
     * 
     * @return the formatted value
     */
    String format(Variable var, String value) {
        String rv = null;
        if (var == null || var.indexIn < 0 || var.index == -1) {
            return rv;
        }

        // format the statistic if variable is a dependent variable and statistic is needed.
        if (var instanceof DependentVariable) {
            // Statistic codes 3 and 5 return the text unchanged. Codes 4, 6, 8 and 10 are read as
            // percentages: "25.5" becomes 0.255, and the percent format shows it as "25.5%" in an
            // English locale, with at most two fraction digits.
            switch (((DependentVariable) var).getStatistic()) {
            case 3:
            case 5:
                return value;
            case 4:
            case 6:
            case 8:
            case 10:
                double val = DoubleData.valueOf(value);
                if (pf == null) {
                    pf = NumberFormat.getPercentInstance(Locale.getDefault());
                    pf.setMaximumFractionDigits(2);
                }
                return pf.format(val / 100);
            }
        }

        // Column formats exist only when the table implements FormatInterface. Otherwise no
        // formatted value is produced and null is returned.
        if (!(this.rectangularData instanceof FormatInterface)) {
            return rv;
        }

        Object[] vals = new Object[1];
        Class type = getType(var.indexIn);

        // The text is turned into an object of the column's class before it is passed to
        // formatValues. Only Double columns recognize missingSymbol and pass null for it.
        if (type == (doubleClass != null ? doubleClass
                : (doubleClass = classForName("java.lang.Double")))) {
            if (value != null && value.equals(missingSymbol)) {
                vals[0] = null;
            }
            else {
                vals[0] = new Double(DoubleData.valueOf(value));
            }
        }
        else if (type == (floatClass != null ? floatClass
                : (floatClass = classForName("java.lang.Float")))) {
            vals[0] = new Float(FloatData.valueOf(value));
        }
        else if (type == (integerClass != null ? integerClass
                : (integerClass = classForName("java.lang.Integer")))) {
            // Integer columns parse the text as a double and cut it toward zero, so "3.9" becomes
            // 3.
            vals[0] = new Integer((int) DoubleData.valueOf(value));
        }
        else {
            vals[0] = value;
        }

        FormatInterface formatTable = (FormatInterface) this.rectangularData;
        String newValue[] = null;

        try {
            // formatValues takes a 1-based column, hence the +1.
            newValue = formatTable.formatValues(var.indexIn + 1, vals);

            // Use the missing symbol for the missing value when no format is established for this column.
            if (vals[0] == null && newValue[0] == null) {
                newValue[0] = missingSymbol;
            }
        }
        catch (TableException excp) {
            return null;
        }
        return newValue[0];
    }

    /**
     * Returns list of formatted values.
     * 
     * @param var
     *            the variable from which to get the formatted value
     * @param values
     *            the list of values to format
     * 
     * @return list of formatted values
     */
    String[] format(Variable var, String values[]) {
        boolean missing[];
        String newValue[];
        if (var == null) {
            return null;
        }

        // format the statistic if variable is a dependent variable.
        if (var instanceof DependentVariable) {
            double val;
            switch (((DependentVariable) var).getStatistic()) {
            case 3:
            case 5:
                // Unlike the single-value version, codes 3 and 5 return null here rather than the
                // input.
                return null;
            case 4:
            case 6:
            case 8:
            case 10:
                newValue = new String[values.length];

                if (pf == null) {
                    pf = NumberFormat.getPercentInstance(Locale.getDefault());
                    pf.setMaximumFractionDigits(2);
                }

                for (int i = 0; i < values.length; i++) {
                    val = DoubleData.valueOf(values[i]);
                    newValue[i] = pf.format(val / 100);
                }

                return newValue;
            }
        }

        if (!(this.rectangularData instanceof FormatInterface)) {
            return null;
        }

        FormatInterface formatTable = (FormatInterface) this.rectangularData;
        Object[] vals;
        // Missing flags are set only for Double columns, so only those rows get missingSymbol
        // after formatting.
        missing = new boolean[values.length];
        try {
            if (var.indexIn >= 0) {
                Class type = getType(var.indexIn);

                if (type == (doubleClass != null ? doubleClass
                        : (doubleClass = classForName("java.lang.Double")))) {
                    vals = new Double[values.length];

                    for (int i = 0; i < values.length; i++) {
                        if (values[i] != null && values[i].equals(missingSymbol)) {
                            missing[i] = true;
                        }
                        else {
                            vals[i] = new Double(DoubleData.valueOf(values[i]));
                        }
                    }
                }
                else if (type == (floatClass != null ? floatClass
                        : (floatClass = classForName("java.lang.Float")))) {
                    vals = new Float[values.length];

                    for (int i = 0; i < values.length; i++) {
                        vals[i] = new Float(FloatData.valueOf(values[i]));
                    }
                }
                else if (type == (integerClass != null ? integerClass
                        : (integerClass = classForName("java.lang.Integer")))) {
                    vals = new Integer[values.length];

                    for (int i = 0; i < values.length; i++) {
                        vals[i] = new Integer((int) DoubleData.valueOf(values[i]));
                    }
                }
                else if (type == (stringClass != null ? stringClass
                        : (stringClass = classForName("java.lang.String")))) {
                    // String columns pass the input array through as it is, without conversion.
                    vals = values;
                }
                else
                    return null;
            }
            else
                return null;

            // An empty input gives null rather than an empty array.
            if ((vals == null) || (vals.length < 1)) {
                return null;
            }
            else {
                newValue = formatTable.formatValues(var.indexIn + 1, vals);

                for (int i = 0; i < vals.length; i++) {
                    // Use the missing symbol for the missing value when no format is established for this column.
                    if (missing[i] && newValue[i] == null) {
                        newValue[i] = missingSymbol;
                    }
                }

                return newValue;
            }
        }
        catch (TableException excp) {
            return null;
        }
    }

    /**
     * Returns number of data columns.
     * 
     * @return number of data columns
     */
    int getColumnCount() {
        try {
            // No table, or a table error, reads as zero columns.
            if (rectangularData == null) {
                return 0;
            }
            else {
                return rectangularData.getColumnCount();
            }
        }
        catch (TableException excp) {
            return 0;
        }
    }

    /**
     * Returns count of continuous data columns.
     * 
     * @return count of continuous data columns
     */
    int getContinuousColumnCount() {
        int count = 0;

        // Every column whose class is not String counts as continuous. For columns String, Double
        // and Integer the result is 2. A table error returns -1 rather than a partial count.
        for (int i = 0; i < getColumnCount(); i++) {
            try {
                if (rectangularData.getColumnClass(i + 1) == (stringClass != null ? stringClass
                        : (stringClass = classForName("java.lang.String")))) {
                    continue;
                }
                else {
                    ++count;
                }
            }
            catch (TableException excp) {
                return -1;
            }
        }

        return count;
    }

    /**
     * Returns a data column label.
     * 
     * @return the data column label
     */
    String getDataColumnLabel(int index) {
        try {
            if (this.rectangularData instanceof StaticColumnInfoInterface) {
                StaticColumnInfoInterface columnTable = (StaticColumnInfoInterface) this.rectangularData;
                String[] infoNames = columnTable.getColumnInfoNames();

                // The label is taken from the second column-info name. Tables with one info name,
                // or other table types, have no label. A blank label is reported as null.
                if (infoNames.length > 1) {
                    String retval = (String) columnTable.getColumnInfo(index + 1, infoNames[1]);

                    if (retval == null || retval.trim().equals("")) {
                        return null;
                    }

                    return retval;
                }
            }
        }
        catch (TableException excp) {}

        return null;
    }

    /**
     * Returns a data column name.
     * 
     * @return the data column name
     */
    String getDataColumnName(int index) {
        try {
            if (this.rectangularData instanceof StaticColumnInfoInterface) {
                StaticColumnInfoInterface columnTable = (StaticColumnInfoInterface) this.rectangularData;
                String[] infoNames = columnTable.getColumnInfoNames();

                // Uses the first column-info name. Any other table must implement
                // StaticColumnLabelInterface or the cast fails.
                return (String) columnTable.getColumnInfo(index + 1, infoNames[0]);
            }
            else {
                return (String) ((StaticColumnLabelInterface)this.rectangularData).getColumnLabel(index + 1);
            }
        }
        catch (TableException excp) {
            return null;
        }
    }

    /**
     * Returns a display label.
     * 
     * @param var
     *            the variable whose display label is returned
     * 
     * @return the display label
     */
    String getDisplayLabel(Variable var) {
        String retval = null;

        // A hidden label gives null. Otherwise a non-blank user label wins over the column label
        // or name.
        if (var != null && !var.hideLabel) {
            if ((var.userLabel != null) && !var.userLabel.trim().equals("")) {
                retval = var.userLabel;
            }
            else {
                retval = getName(var);
            }
        }

        return retval;
    }

    /**
     * Returns a label.
     * 
     * @param var
     *            the variable whose label is returned
     * 
     * @return the label
     */
    String getLabel(Variable var) {
        String retval = null;
        if (var == null) {
            retval = null;
        }
        else if ((var.userLabel != null) && !var.userLabel.trim().equals("")) {
            retval = var.userLabel;
        }
        else {
            retval = getName(var);
        }

        return retval;
    }

    /**
     * Returns the maximum observation to be processed.
     * 
     * @return the maximum observation to be processed
     */
    public int getMaxObservations() {
        return this.maxObservations;
    }

    /**
     * Returns the maximum value for a specified variable.
     * 
     * @param index
     *            the variable index
     * 
     * @return the maximum value
     */
    double getMaxValue(int index) {
        Double DoubleObj;
        Float FloatObj;
        Integer IntegerObj;
        Object obj;
        Class varType;
        // -Double.MAX_VALUE comes back when every cell is missing, when the column is not Double,
        // Float or Integer, or on a table error. Callers cannot tell these cases apart from real
        // data.
        double maxValue = -Double.MAX_VALUE;
        double value;

        try {
            varType = rectangularData.getColumnClass(index + 1);
            // Table rows are 1-based, so this runs from 1 to the capped row count.
            for (int row = 1; row <= getRowCount(); row++) {
                obj = rectangularData.getCell(row, index + 1);
                if (obj == null || obj instanceof MissingValues) {
                    continue;
                }

                if (varType == (doubleClass != null ? doubleClass
                        : (doubleClass = classForName("java.lang.Double")))) {
                    DoubleObj = (Double) obj;
                    value = DoubleObj.doubleValue();
                }
                else if (varType == (floatClass != null ? floatClass
                        : (floatClass = classForName("java.lang.Float")))) {
                    FloatObj = (Float) obj;
                    value = FloatObj.floatValue();
                }
                else if (varType == (integerClass != null ? integerClass
                        : (integerClass = classForName("java.lang.Integer")))) {
                    IntegerObj = (Integer) obj;
                    value = IntegerObj.intValue();
                }
                else {
                    return -Double.MAX_VALUE;
                }

                if (value > maxValue) {
                    maxValue = value;
                }
            }
        }
        catch (TableException excp) {
            return -Double.MAX_VALUE;
        }
        return maxValue;
    }

    /**
     * Returns the minimum value for a specified variable.
     * 
     * @param index
     *            the variable index
     * 
     * @return the minimum value
     */
    double getMinValue(int index) {
        Double DoubleObj;
        Float FloatObj;
        Integer IntegerObj;
        Object obj;
        Class varType;
        // Double.MAX_VALUE comes back when every cell is missing, when the column is not Double,
        // Float or Integer, or on a table error.
        double minValue = Double.MAX_VALUE;
        double value;

        try {
            varType = rectangularData.getColumnClass(index + 1);
            for (int row = 1; row <= getRowCount(); row++) {
                obj = rectangularData.getCell(row, index + 1);
                if (obj == null || obj instanceof MissingValues) {
                    continue;
                }

                if (varType == (doubleClass != null ? doubleClass
                        : (doubleClass = classForName("java.lang.Double")))) {
                    DoubleObj = (Double) obj;
                    value = DoubleObj.doubleValue();
                }
                else if (varType == (floatClass != null ? floatClass
                        : (floatClass = classForName("java.lang.Float")))) {
                    FloatObj = (Float) obj;
                    value = FloatObj.floatValue();
                }
                else if (varType == (integerClass != null ? integerClass
                        : (integerClass = classForName("java.lang.Integer")))) {
                    IntegerObj = (Integer) obj;
                    value = IntegerObj.intValue();
                }
                else {
                    return Double.MAX_VALUE;
                }

                if (value < minValue) {
                    minValue = value;
                }
            }
        }
        catch (TableException excp) {
            return Double.MAX_VALUE;
        }
        return minValue;
    }

    /**
     * Returns name of a specified column.
     * 
     * @param column
     *            the column to get name for
     * 
     * @return the name of specified column
     */
    String getName(int column) {
        String retval;

        if (column < 0) {
            retval = "";
        }
        else {
            try {
                if (this.rectangularData instanceof StaticColumnInfoInterface) {
                    StaticColumnInfoInterface metaDataTable = (StaticColumnInfoInterface) this.rectangularData;
                    String[] infoNames = metaDataTable.getColumnInfoNames();
                    // The label is preferred and the name is the fallback when the label is blank.
                    // A negative column gives "".
                    if (infoNames.length > 1) {
                        retval = (String) metaDataTable.getColumnInfo(column + 1, infoNames[1]);
                        if (retval == null || retval.trim().equals("")) {
                            retval = (String) metaDataTable.getColumnInfo(column + 1, infoNames[0]);
                        }
                    }
                    else {
                        retval = (String) metaDataTable
                                .getColumnInfo(column + 1, infoNames[0]);
                    }
                }
                else {
                    retval = (String) ((StaticColumnLabelInterface)this.rectangularData).getColumnLabel(column + 1);
                }
            }
            catch (TableException excp) {
                retval = null;
            }
        }

        return retval;
    }

    /**
     * Returns name of a specified variable.
     * 
     * @param var
     *            the variable whose name is returned
     * 
     * @return the name of specified variable
     */
    String getName(Variable var) {
        String retval;

        try {
            // An unmapped variable or a missing table gives "". A table error gives null.
            if (var != null && var.index != -1 && this.rectangularData != null) {
                if (this.rectangularData instanceof StaticColumnInfoInterface) {
                    StaticColumnInfoInterface metaDataTable = (StaticColumnInfoInterface) this.rectangularData;
                    String[] infoNames = metaDataTable.getColumnInfoNames();
                    if (infoNames.length > 1) {
                        retval = (String) metaDataTable.getColumnInfo(var.index + 1, infoNames[1]);
                        if (retval == null || retval.trim().equals("")) {
                            retval = (String) metaDataTable.getColumnInfo(var.index + 1, infoNames[0]);
                        }
                    }
                    else {
                        retval = (String) metaDataTable.getColumnInfo(var.index + 1, infoNames[0]);
                    }
                }
                else {
                    retval = (String) ((StaticColumnLabelInterface)this.rectangularData).getColumnLabel(var.index + 1);
                }
            }
            else {
                retval = "";
            }
        }
        catch (TableException excp) {
            retval = null;
        }

        return retval;
    }

    /**
     * Returns a rectangular data.
     * 
     * @return the rectangular data
     */
    StaticTableInterface getRectangularData() {
        return rectangularData;
    }

    /**
     * Returns number of rows.
     * 
     * @return number of rows obtained from a StaticTableInterface object.
     */
    int getRowCount() {
        try {
            if (rectangularData == null) {
                return 0;
            }

            int dataRows = rectangularData.getRowCount();

            if (dataRows > 0) {
                // The count is capped by maxObservations. A table of 5000 rows with the default
                // cap reports 1024, so every loop over rows in this class skips the rest.
                return Math.min(dataRows, maxObservations);
            }
            else {
                // Only a nonzero result is cached. A table that reports no rows is probed again on
                // every call, and that can happen many times inside the row loops below. A cached
                // count is not recomputed when maxObservations changes.
                if (unknownRowCount == 0) {
                    unknownRowCount = getUnknownRowCount();
                }

                return unknownRowCount;
            }
        }
        catch (TableException excp) {
            return 0;
        }
    }

    /**
     * Returns a string representation of a specified column's value.
     * 
     * @param column
     *            the index of the column for which to get the value
     * 
     * @return the string representation of a specified column's value
     */
    String getString(int column) {
        String retval = null;
        Object obj;
        Double DoubleObj;
        Integer IntegerObj;
        Class varType;

        try {
            // Reads the current row. Only a null cell, a MissingValues cell or a NaN Double maps to "0" here.
            obj = rectangularData.getCell(currentRow + 1, column + 1);
            if (obj == null || obj instanceof MissingValues) {
                return "0";
            }
            varType = rectangularData.getColumnClass(column + 1);
            // Only String, Double and Integer columns are accepted. Any other class, Float
            // included, raises VisualizationException rather than returning null.
            if (varType == (stringClass != null ? stringClass
                    : (stringClass = classForName("java.lang.String")))) {
                retval = (String) obj;
            }
            else if (varType == (doubleClass != null ? doubleClass
                    : (doubleClass = classForName("java.lang.Double")))) {
                DoubleObj = (Double) obj;
                if (DoubleObj.isNaN()) {
                    return "0";
                }
                retval = DoubleData.toString((Double) obj);
            }
            else if (varType == (integerClass != null ? integerClass
                    : (integerClass = classForName("java.lang.Integer")))) {
                IntegerObj = (Integer) obj;
                retval = IntegerObj.toString();
            }
            else {
                MessageFormat mf = new MessageFormat("");
                String msg = "Unsupported data type " + varType.toString() + " in variable mapped to column " + (column + 1) + ".";                     
                throw (new VisualizationException(msg));
            }
        }
        catch (TableException excp) {
            return null;
        }
        return retval;
    }

    // returns the current observation value for the variable

    /**
     * Returns a string representation of a specified variable's value.
     * 
     * @param var
     *            the variable whose value is being returned
     * 
     * @return the string representation of a specified variable's value
     */
    String getString(Variable var) {
        String retval = null;
        Object obj;
        Double DoubleObj;
        Integer IntegerObj;
        Class varType;

        try {
            if (var != null && var.index != -1 && rectangularData != null) {
                obj = rectangularData.getCell(currentRow + 1, var.index + 1);
                // Null and MissingValues cells both read as "0", the same text as a real zero.
                if (obj == null || obj instanceof MissingValues) {
                    return "0";
                }

                varType = rectangularData.getColumnClass(var.index + 1);
                if (varType == (stringClass != null ? stringClass
                        : (stringClass = classForName("java.lang.String")))) {
                    retval = (String) obj;
                }
                else if (varType == (doubleClass != null ? doubleClass
                        : (doubleClass = classForName("java.lang.Double")))) {
                    DoubleObj = (Double) obj;
                    if (DoubleObj.isNaN()) {
                        return "0";
                    }
                    retval = DoubleData.toString((Double) obj);
                }
                else if (varType == (integerClass != null ? integerClass
                        : (integerClass = classForName("java.lang.Integer")))) {
                    IntegerObj = (Integer) obj;
                    retval = IntegerObj.toString();
                }
                else {
                    MessageFormat mf = new MessageFormat("");
                    String msg = "Unsupported data type " + varType.toString() + " in variable " + var.name + ".";                     
                    throw (new VisualizationException(msg));
                }
            }
            else {
                retval = "0";
            }
        }
        catch (TableException excp) {
            return null;
        }
        return retval;
    }

    // returns the observation value for the variable

    /**
     * Returns a string representation of a specified variable's value.
     * 
     * @param var
     *            the variable whose value is being returned
     * 
     * @return the string representation of a specified variable's value
     */
    String getString(Variable var, int rec) {
        String retval = null;
        Object obj;
        Double DoubleObj;
        Integer IntegerObj;
        Class varType;

        try {
            if (var != null && var.index != -1 && rectangularData != null) {
                // rec is 0-based and the cursor is not moved.
                obj = rectangularData.getCell(rec + 1, var.index + 1);
                if (obj == null || obj instanceof MissingValues) {
                    return "0";
                }

                varType = rectangularData.getColumnClass(var.index + 1);
                if (varType == (stringClass != null ? stringClass
                        : (stringClass = classForName("java.lang.String")))) {
                    retval = (String) obj;
                }
                else if (varType == (doubleClass != null ? doubleClass
                        : (doubleClass = classForName("java.lang.Double")))) {
                    DoubleObj = (Double) obj;
                    if (DoubleObj.isNaN()) {
                        return "0";
                    }
                    retval = DoubleData.toString((Double) obj);
                }
                else if (varType == (integerClass != null ? integerClass
                        : (integerClass = classForName("java.lang.Integer")))) {
                    IntegerObj = (Integer) obj;
                    retval = IntegerObj.toString();
                }
                else {
                    MessageFormat mf = new MessageFormat("");
                    String msg = "Unsupported data type " + varType.toString() + " in variable " + var.name + ".";                     
                    throw (new VisualizationException(msg));
                }
            }
            else {
                retval = "0";
            }
        }
        catch (TableException excp) {
            return null;
        }

        if (retval != null)
            return retval;

        return "0";
    }

    /**
     * Returns type of a specified column.
     * 
     * @param column
     *            the column index for which to get the type.
     * 
     * @return type of a specified column
     */
    Class getType(int column) {
        // -1 or no table gives null, which callers compare against the cached classes.
        if (column == -1 || this.rectangularData == null) {
            return null;
        }

        try {
            return rectangularData.getColumnClass(column + 1);
        }
        catch (TableException excp) {
            return null;
        }
    }

    /**
     * Returns the type of a specified variable.
     * 
     * @param var
     *            the variable whose type to get
     * 
     * @return the type of a specified variable
     */
    Class getType(Variable var) {
        if (var == null || var.index == -1 || rectangularData == null) {
            return null;
        }

        try {
            return rectangularData.getColumnClass(var.index + 1);
        }
        catch (TableException excp) {
            return null;
        }
    }

    /**
     * Gets the unique category values from the data table based on the category variable and the base
     * category variable.
     * 
     * @param category
     *            the left category variable to partition the data
     * @param baseCategory
     *            the right (base) category variable to partition the data.
     * 
     * @return the number of unique values of the category variable
     */
    int getUniqueObservations(Variable category, Variable baseCategory) {
        String value;
        // Values are compared by their string form with a linear Vector search, so the cost grows
        // with the square of the row count. Numeric missing cells appear as "0". category must be
        // non-null.
        Vector uniqueValues = new Vector();

        // collect the unique values of the left category variable
        if (baseCategory == null || baseCategory.index == -1) {
            for (int i = 0; i < getRowCount(); i++) {
                setRow(i);

                // Rows with a missing category value are skipped unless missingRetained is set.
                // With a base category, a missing base value also skips the row, but only category
                // values are counted.
                if (!missingRetained && isValueMissing(category.index))
                    continue;
                value = getString(category.index);

                // find out if the value is in the list
                if (!uniqueValues.contains(value)) {
                    uniqueValues.addElement(getString(category.index));
                }
            }
        }
        else {
            for (int i = 0; i < getRowCount(); i++) {
                setRow(i);

                if (!missingRetained
                        && (isValueMissing(category.index) || isValueMissing(baseCategory.index)))
                {
                    continue;
                }

                value = getString(category.index);

                // find out if the value is in the list
                if (!uniqueValues.contains(value)) {
                    uniqueValues.addElement(getString(category.index));
                }
            }
        }

        return uniqueValues.size();
    }

    /**
     * Returns list of unique strings for a specified variable.
     * 
     * @param var
     *            the variable whose unique strings to return
     * 
     * @return the list of unique strings for a specified variable
     */
    String[] getUniqueStrings(Variable var) {
        Vector descs = new Vector();

        // find out the unique descriptions
        for (int i = 0; i < getRowCount(); i++) {
            setRow(i);

            // Missing rows are skipped unless missingRetained is set. Distinct values keep the
            // order in which they first appear.
            if (!missingRetained && isValueMissing(var))
                continue;

            // find out if the description is in the list
            if (!descs.contains(getString(var))) {
                descs.addElement(getString(var));
            }
        }

        // create a new array
        String[] uniqueStrings = new String[descs.size()];
        for (int i = 0; i < descs.size(); i++) {
            uniqueStrings[i] = (String) descs.elementAt(i);
        }

        return uniqueStrings;
    }

    /**
     * Obtains and returns the unknown row count.
     * 
     * @return the unknown row count
     */
    int getUnknownRowCount() {
        int i = 1;
        int rowCount = 0;
        int maxObs = maxObservations;

        // The loop asks countRows for i = 1, 2, 3 and so on, and stops at the first answer smaller
        // than i. For example, answers 1, 2, 3, 3 stop at i = 4 and return 3. With maxObservations
        // 1024 the last probe is countRows(1023). Any TableException gives 0.
        while (i < maxObs) {
            try {
                rowCount = rectangularData.countRows(i);
            }
            catch (TableException excp) {
                return 0;
            }

            if (i <= rowCount) {
                ++i;
            }
            else {
                break;
            }
        }

        return rowCount;
    }

    /**
     * Returns the number of times a specified value occurred in a variable.
     * 
     * @param var
     *            the variable to search for the specified value and get the number of occurrences
     * @param value
     *            the value to search for
     * 
     * @return the number of times a specified value occurred in a variable
     */
    int getValueCount(Variable var, String value) {
        int valueCount = 0;

        for (int i = 0; i < getRowCount(); i++) {
            setRow(i);
            // getString returns "0" for null, missing and NaN numeric cells. Asking for "0"
            // therefore also counts missing numeric cells. value must be non-null, and the second
            // test adds missing rows only when value equals missingSymbol.
            if ((getString(var).equals(value))
                    || (value.equals(missingSymbol) && isValueMissing(var)))
            {
                valueCount++;
            }
        }

        return valueCount;
    }

    /**
     * Checks whether a column has continuous values.
     * 
     * @param index
     *            the column index
     * 
     * @return true if the specified column has continuous values, otherwise false.
     */
    protected boolean isContinuous(int index) {
        try {
            // Any non-String class counts as continuous. A table error counts as not continuous.
            if (rectangularData.getColumnClass(index + 1) == (stringClass != null ? stringClass
                    : (stringClass = classForName("java.lang.String")))) {
                return false;
            }
            else {
                return true;
            }
        }
        catch (TableException excp) {
            return false;
        }
    }

    /**
     * Checks whether a variable has continuous values.
     * 
     * @param var
     *            the variable to be checked for continuous values.
     * 
     * @return true if a variable has continuous values, otherwise false.
     */
    protected boolean isContinuous(Variable var) {
        // An unmapped variable has type null, which is not String, so it counts as continuous.
        if (getType(var) == (stringClass != null ? stringClass
                : (stringClass = classForName("java.lang.String")))) {
            return false;
        }
        else
            return true;
    }

    /**
     * Returns whether missing values are retained in the data set.
     * 
     * @return true if missing values are retained in the data set, otherwise false.
     */
    public boolean isMissingRetained() {
        return this.missingRetained;
    }

    /**
     * Returns whether each occurrence in the variable is unique.
     * 
     * @param var
     *            the variable to check
     * 
     * @return true if each occurrence of the variable is unique, otherwise false
     */
    protected boolean isOccurancesUnique(Variable var) {
        Object str;
        int rows = getRowCount();
        Vector uniqueStrings = new Vector();

        for (int row = 0; row < rows; row++) {
            setRow(row);

            // Any missing value makes the column count as not unique. This test uses indexIn,
            // while getString(Variable) uses index.
            if (isValueMissing(var.indexIn)) {
                return false;
            }

            str = getString(var.indexIn);

            if (uniqueStrings.contains(str)) {
                return false;
            }

            uniqueStrings.addElement(getString(var.indexIn));
        }

        return true;
    }

    /**
     * Checks whether a value is missing.
     * 
     * @param index
     *            the column index
     * 
     * @return true if the specified column's value is missing, false otherwise
     */
    boolean isValueMissing(int index) {
        try {
            Object obj = rectangularData.getCell(currentRow + 1, index + 1);
            // Null, MissingValues and NaN Double or Float cells are missing. A table error is also
            // treated as missing.
            if (obj == null || obj instanceof MissingValues) {
                return true;
            }
            else if (obj instanceof Double) {
                if (((Double) obj).isNaN()) {
                    return true;
                }
            }
            else if (obj instanceof Float) {
                return ((Float) obj).isNaN();
            }

            return false;
        }
        catch (TableException excp) {
            return true;
        }
    }

    /**
     * Checks whether a variable's value is missing.
     * 
     * @param var
     *            the variable to check for missing values
     * 
     * @return true if variable's value is missing, otherwise false
     */
    boolean isValueMissing(Variable var) {
        try {
            if (var != null && var.index != -1 && rectangularData != null) {
                Object obj = rectangularData.getCell(currentRow + 1, var.index + 1);
                if (obj == null || obj instanceof MissingValues) {
                    return true;
                }
                else if (obj instanceof Double) {
                    if (((Double) obj).isNaN()) {
                        return true;
                    }
                }
                else if (obj instanceof Float) {
                    return ((Float) obj).isNaN();
                }

                return false;
            }
            else
                return false;
        }
        catch (TableException excp) {
            return true;
        }
    }

    /**
     * Sets the index and checks validity of the variable.
     * 
     * @param var
     *            the variable to find
     * @param index
     *            the index of the variable
     * 
     * @return true if the variable is found by name or label
     */
    boolean isVariableMatched(Variable var, int index) {
        String name;

        // Matching tries indexIn first, then the name and then the label, both compared without
        // regard to case. A match fills in the other fields from the table.
        if (var.indexIn >= 0) {
            if (var.indexIn == index) {
                var.index = index;
                var.name = getDataColumnName(index);
                var.label = getDataColumnLabel(index);

                return true;
            }
        }
        else if (var.name != null) {
            name = getDataColumnName(index);
            if ((name != null) && name.equalsIgnoreCase(var.name)) {
                var.index = index;
                var.indexIn = index;
                var.label = getDataColumnLabel(index);

                return true;
            }
        }
        else {
            name = getDataColumnLabel(index);
            if ((name != null) && name.equalsIgnoreCase(var.label)) {
                var.index = index;
                var.indexIn = index;
                var.name = getDataColumnName(index);

                return true;
            }
        }

        return false;
    }

    /**
     * Sets the variable reference values to false.
     */
    void resetReferences() {
        // The array is sized to the current column count and all flags start false. It must be
        // rebuilt whenever the table changes.
        varReference = new boolean[getColumnCount()];
    }

    /**
     * Sets the maximum observation to be processed.
     * 
     * @param maxObservations
     *            the maximum observation requested.
     */
    public void setMaxObservations(int maxObservations) {
        this.maxObservations = maxObservations;
    }

    /**
     * Sets whether missing values are retained in the data set.
     * 
     * @param missingRetained
     *            the flag indicating whether to include missing values.
     */
    public void setMissingRetained(boolean missingRetained) {
        this.missingRetained = missingRetained;
    }

    /**
     * Sets the missing value symbol.
     * 
     * @param symbol
     *            the symbol object
     */
    public void setMissingSymbol(String symbol) {
        missingSymbol = symbol;
    }

    /**
     * Sets the rectangular data to set.
     * 
     * @param rectangularData
     *            the table with rectangular data to set
     */
    void setRectangularData(StaticTableInterface rectangularData) {
        // The table must implement StaticRowTemplateTableInterface or this cast fails. The
        // references are sized again and the cursor returns to the first row.
        this.rectangularData = (StaticRowTemplateTableInterface) rectangularData;
        resetReferences();
        currentRow = 0;
        unknownRowCount = 0;
    }

    /**
     * Sets the rectangular data's current row.
     * 
     * @param row
     *            the current row to set
     */
    void setRow(int row) {
        // A row outside 0 to the capped row count is ignored, and the previous row stays current.
        if (row < 0 || row >= getRowCount()) {
            return;
        }

        currentRow = row;
    }

}
