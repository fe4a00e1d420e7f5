/*
 * Wraps a row-oriented table so charting code can bind variables to columns, step through rows and
 * read cells as strings, types, names and formatted text. Variables are resolved to zero-based
 * column indexes by findIndex and chooseVariable, which share the varReference marks so
 * automatically chosen variables skip columns already taken; the table itself is addressed
 * one-based, so every call adds 1 to row and column. The single-row readers work on currentRow,
 * which setRow moves, so the counting and uniqueness scans leave it on the last row they visit.
 * Missing cells are nulls, MissingValues, blank strings or NaN doubles, and depending on the
 * method they are reported as "0", as missingSymbol or through the column's format. Row counts are
 * capped at maxObservations and are probed when the table reports none.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.applets.graph.ScatterChart;
import com.ralnoro.graphics.util.ods.Data;
import com.ralnoro.graphics.util.ods.DataVariable;
import com.ralnoro.graphics.util.ods.ResourceLoader;
import com.ralnoro.lang.FloatData;
import com.ralnoro.table.FormatInterface;
import com.ralnoro.table.StaticColumnInfoInterface;
import com.ralnoro.table.StaticColumnLabelInterface;
import com.ralnoro.table.StaticRowTemplateTableInterface;
import com.ralnoro.table.StaticTableInterface;
import com.ralnoro.table.TableException;
import com.ralnoro.text.SASFormat;

import java.io.Serializable;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

public class DataModel implements Serializable
{
    static final long serialVersionUID = 7426364612704410397L;
    
    int maxObservations;	// upper bound on observations to retrieve from dataview	

    /**
     * Transient, so a deserialized model has no table, no marks and no percent formatter until
     * setRectangularData and the format methods restore them; only maxObservations,
     * missingRetained and missingSymbol survive serialization.
     */
    private transient StaticRowTemplateTableInterface rectangularData = null;
    /**
     * Zero-based index of the row read by the single-row methods; the table receives currentRow +
     * 1.
     */
    private transient int currentRow;
    /**
     * One flag per column, set once a variable is bound to that column, so chooseVariable never
     * hands a marked column to an automatic variable.
     */
    private transient boolean[] varReference;

    /**
     * Percent formatter with at most two fraction digits, built in the constructor and rebuilt on
     * demand in format when deserialization has left it null.
     */
    private transient NumberFormat pf;

    /** Cached row count for tables whose row count is not known in advance */
    protected transient int unknownRowCount;

    /**
     * Allows missing values to be retained for charting.
    */
    protected boolean missingRetained;

    /** Text to appear for missing values when present. 
     */
    protected String missingSymbol;

    /**
     * Builds a model without a table; setRectangularData must supply one, and allocate
     * varReference, before variables are resolved.
     */
    protected DataModel() {
        this(null);
    }

    /**
     * The table must implement StaticRowTemplateTableInterface or the cast throws
     * ClassCastException; null is accepted. varReference is not allocated here.
     */
    protected DataModel(StaticTableInterface rectangularDataIn) {
        rectangularData = (StaticRowTemplateTableInterface) rectangularDataIn;
        currentRow = 0;
        maxObservations = 1024;	// an "arbitrary" default
        unknownRowCount = 0;
        missingRetained = false;
        missingSymbol = null;

	// The formatter follows the JVM default locale at construction, so the separators and percent
	// sign are localized.
	pf = NumberFormat.getPercentInstance(Locale.getDefault());
	pf.setMaximumFractionDigits(2);
    }

    public int getMaxObservations() {
        return maxObservations;
    }

    public void setMaxObservations(int value) {
        maxObservations = value;
    }

    /**
     * The table is stored before resetReferences runs so that the mark array is sized for the new
     * table's columns; the row position and the cached probed count are cleared because both
     * describe the old table.
     */
    void setRectangularData(StaticTableInterface rectangularDataIn) {
        rectangularData = (StaticRowTemplateTableInterface) rectangularDataIn;
        resetReferences();
        currentRow = 0;
        unknownRowCount = 0;
    }

    StaticTableInterface getRectangularData() {
        return rectangularData;
    }

    /**
     * A missing table and a TableException both read as zero columns, so column loops simply do
     * nothing.
     */
    int getColumnCount() {
        try {
            if (rectangularData == null)
                return 0;
            return rectangularData.getColumnCount();
        } catch (TableException e) {
        }
        return 0;
    }

    /** For a table with no rows statically defined, the rows are
     * counted here, up to maxObservations.
     */
    int getUnknownRowCount() {
		int nRows = 0;
		// Requests 1, 2, 3 and so on up to maxObservations - 1 rows and stops at the first i where
		// countRows(i) returns fewer than i; for returns of 1, 2, 3, 3 for requests 1 to 4 the
		// result is 3. If no request falls short, the result is the count for maxObservations - 1.
		for (int i = 1; i < maxObservations; i++) {
			try {
		    	nRows = rectangularData.countRows(i);
			} catch (TableException te) {
		    	// A TableException reports zero rows; because getRowCount caches only non-zero
		    	// results, the probe is repeated on the next call.
		    	return 0;
			}
			if (i > nRows) break;  // fewer rows than requested: all rows counted
		}
		return nRows;
	}

    /**
     * Reports at most maxObservations rows, so a table of 5000 rows under the default cap gives
     * 1024. A non-positive static count switches to the probed count; a missing table or a
     * TableException gives 0.
     */
    int getRowCount() {
        try {
            if (rectangularData == null)
                return 0;
            int nRows = rectangularData.getRowCount();
	    if (nRows > 0)
		return Math.min(nRows, maxObservations);
	    else {
		// Zero stands for "not yet counted", so a table with no rows at all is probed again on
		// every call.
		if (unknownRowCount == 0)
		    unknownRowCount = getUnknownRowCount();
		return unknownRowCount;
	    }
        } catch (TableException e) {
        }
        return 0;
    }

    /**
     * Allocates one cleared flag per current column; findIndex and chooseVariable index into this
     * array, so it must match the present table before they run.
     */
    void resetReferences() {
        varReference = new boolean[getColumnCount()];
    }

    /**
     * Any column type other than String counts as continuous. This includes the null type of an
     * unbound variable, because null differs from String.class.
     */
    protected boolean isContinuous(Variable variable) {

        if (getType(variable) == String.class)
            return false;
        else
            return true;
    }

    /**
     * Names come from the first column-info entry when the table offers column info, and from the
     * column label otherwise. A TableException yields null, and a table offering neither interface
     * raises ClassCastException.
     */
    String getDataColumnName(int columnIndex) {
        try {
            if (rectangularData instanceof StaticColumnInfoInterface) {
                StaticColumnInfoInterface info = (StaticColumnInfoInterface) rectangularData;
                String[] columnInfoNames = info.getColumnInfoNames();
                return (String) info.getColumnInfo(columnIndex + 1,columnInfoNames[0]);
            }

	    return (String) ((StaticColumnLabelInterface) rectangularData).getColumnLabel(columnIndex+1);

        } catch (TableException e) {
        }
        return null;
    }

    /**
     * Labels exist only for tables with at least two column-info entries; the second entry is the
     * label, and a null or blank one is reported as null so callers can fall back to the name.
     */
    String getDataColumnLabel(int columnIndex) {

        String result;
        try {
            if (!(rectangularData instanceof StaticColumnInfoInterface))
                return null;
            else {
		StaticColumnInfoInterface info = (StaticColumnInfoInterface) rectangularData;
                String[] columnInfoNames = info.getColumnInfoNames();
                if (columnInfoNames.length <= 1)
                    return null;
                result = (String) info.getColumnInfo(columnIndex + 1, columnInfoNames[1]);
                if (result == null || result.trim().equals(""))
                    return null;
                else
                    return result;
            }
        } catch (TableException e) {
        }
        return null;
    }

    /**
     * Tests one column against the first identity the variable carries: an explicit input index,
     * then its name, then its label, the last two compared case-insensitively. On a match it fills
     * in the remaining identity fields from the column; for example, a variable named height that
     * matches column HEIGHT at index 2 gets index and indexIn 2 plus that column's label.
     */
    boolean isVariableMatched(Variable variable, int columnIndex) {
        String str;

        if (variable.indexIn >= 0) {
            if (variable.indexIn == columnIndex) {
                variable.index = columnIndex;
                variable.name = getDataColumnName(columnIndex);
                variable.label = getDataColumnLabel(columnIndex);
                return true;
            }
            // An explicit index decides on its own: the variable's name or label is not consulted
            // when the index does not match.
            return false;
        } else if (variable.name != null) {
            str = getDataColumnName(columnIndex);
            if (str != null && str.equalsIgnoreCase(variable.name)) {
                variable.index = columnIndex;
                variable.indexIn = columnIndex;
                variable.label = getDataColumnLabel(columnIndex);
                return true;
            }
        } else {
            str = getDataColumnLabel(columnIndex);
            if (str != null && str.equalsIgnoreCase(variable.label)) {
                variable.index = columnIndex;
                variable.indexIn = columnIndex;
                variable.name = getDataColumnName(columnIndex);
                return true;
            }
        }

        return false;
    }

    /**
     * Resolves or validates a non-automatic variable. With checkOnly false it binds the variable
     * to the first matching column and marks that column in varReference; with checkOnly true it
     * only matches, and throws VisualizationException for an out-of-range index or an unknown name
     * or label. Null and automatic variables report true, and otherwise the result says whether a
     * column matched.
     */
    boolean findIndex(Variable variable, boolean checkOnly) {
        if (variable != null && !variable.isAutomatic()) {
            // Both indexes at -1 means the variable is unused, which is accepted in either mode.
            if (variable.indexIn == -1 && variable.index == -1)
                return true;
            // Without a name or label, binding mode clears the indexes, while check mode only
            // verifies that an explicit index lies inside the table.
            if (variable.name == null && variable.label == null) {
                if (!checkOnly) {
                    variable.indexIn = variable.index = -1;
                    return true;
                }
                if (variable.indexIn >= getColumnCount()) {
                    String format = ResourceLoader
                            .getResourceString(
                                    "graphapp",
                                    "DataModel.variableDef.ex.3.fmt.txt",
                                    "Invalid variable index {0, number, integer}.");
                    MessageFormat formatter = new MessageFormat(format);
                    // The message shows the index one-based, so indexIn 7 in a five-column table
                    // reports index 8.
                    String estr = formatter.format(new Object[] { new Integer(
                            variable.indexIn + 1) });
                    throw new VisualizationException(estr);
                }
            }

            int columnCount = getColumnCount();
            boolean found = false;
            if (!checkOnly) {
                // A half-set index is cleared in binding mode so that matching goes by name or
                // label rather than by a stale index.
                if (variable.indexIn < 0 || variable.index < 0)
                    variable.indexIn = variable.index = -1;
                for (int i = 0; !found && i < columnCount; i++) {
                    if (isVariableMatched(variable, i)) {
                        // Marking the column keeps chooseVariable from later giving it to an
                        // automatic variable.
                        varReference[i] = true;
                        found = true;
                    }
                }
            } else {
                // error check only
                for (int i = 0; !found && i < columnCount; i++) {
                    if (isVariableMatched(variable, i)) {
                        found = true;
                    }
                }
                // An unmatched variable that carries only an index throws nothing here and simply
                // returns false.
                if (!found) {
                    if (variable.name != null) {
                        String format = ResourceLoader
                                .getResourceString(
                                        "graphapp",
                                        "DataModel.variableDef.ex.1.fmt.txt",
                                        "Invalid variable name {0}.");
                        MessageFormat formatter = new MessageFormat(format);
                        String estr = formatter
                                .format(new Object[] { variable.name });
                        throw new VisualizationException(estr);
                    } else if (variable.label != null) {
                        String format = ResourceLoader
                                .getResourceString(
                                        "graphapp",
                                        "DataModel.variableDef.ex.2.fmt.txt",
                                        "Invalid variable label {0}.");
                        MessageFormat formatter = new MessageFormat(format);
                        String estr = formatter
                                .format(new Object[] { variable.label });
                        throw new VisualizationException(estr);
                    }
                }
            }
            return found;
        }
        return true;
    }

    /**
     * Binds an automatic variable to the first column not marked in varReference, limited to
     * non-String columns when continuousOnly is set, and marks that column; with no free column
     * the variable ends unbound at -1. A variable that is already bound has its own column marked
     * instead, and a String column under continuousOnly throws VisualizationException naming the
     * variable. Columns marked by earlier findIndex or chooseVariable calls are skipped, so the
     * order of calls decides which column each automatic variable gets.
     */
    void chooseVariable(Variable variable, boolean continuousOnly) {

        if (variable == null)
            return;

        if (variable.isAutomatic()) {
            int columnCount = getColumnCount();
            boolean choosen = false;

            // For example, with columns String, Double, Double, column 1 already marked and
            // continuousOnly set, column 0 fails the type test, column 1 is taken, and column 2 is
            // chosen.
            for (int i = 0; !choosen && i < columnCount; i++) {
                // The indexes are written before the test, which is why the reset below is needed
                // when the scan ends without a choice.
                variable.indexIn = variable.index = i;
                if (!varReference[i]
                        && (!continuousOnly || continuousOnly
                                && isContinuous(i))) {
                    choosen = true;
                    varReference[i] = true;
                }
            }
            if (!choosen) {
                variable.indexIn = variable.index = -1;
            }
        } else if (variable.index == -1)
            variable.indexIn = variable.index = -1;
        else if (!continuousOnly || continuousOnly
                && isContinuous(variable.indexIn))
            varReference[variable.indexIn] = true;
        else {
            String format = ResourceLoader
                    .getResourceString(
                            "graphapp",
                            "DataModel.variableType.ex.fmt.txt",
                            "{0} is not numerical and can not serve as a response variable.");
            MessageFormat formatter = new MessageFormat(format);
            String estr = formatter.format(new Object[] { variable.name });
            throw new VisualizationException(estr);
        }
    }

    /**
     * Out-of-range rows are ignored and currentRow keeps its old value, so callers cannot assume
     * the move took place.
     */
    void setRow(int row) {
        if (row >= 0 && row < getRowCount())
            currentRow = row;
    }


    /**
     * Reads the variable's cell on currentRow as text. Unbound variables, a missing table, null or
     * MissingValues cells, infinite doubles and NaN all read as "0". A TableException yields null,
     * and a column type other than String, Double or Integer throws VisualizationException.
     */
    String getString(Variable variable) {
        try {
            if (variable == null || variable.index == -1 || rectangularData == null)
                return "0";
            Object obj = rectangularData.getCell(currentRow + 1, variable.index + 1);
	    if (obj == null) {
		return "0";
            }
            if (obj instanceof MissingValues) {
                return "0";
            }
            // infinite values are treated as zero
            if (obj instanceof Double && ((Double)obj).doubleValue() == Double.NEGATIVE_INFINITY ||
                obj instanceof Double && ((Double)obj).doubleValue() == Double.POSITIVE_INFINITY)
                return "0";

            // The declared column class, not the cell object, selects the conversion.
            Class type = rectangularData.getColumnClass(variable.index + 1);
            if (type == String.class)
                return (String) obj;
            else if (type == Double.class) {
                if (((Double)obj).isNaN())
                   return "0";
		else
                   return DoubleData.toString((Double) obj);
            } else if (type == Integer.class) {
                Integer i = (Integer) obj;
                return i.toString();
            }
            String format = ResourceLoader.getResourceString("graphapp",
                "DataModel.dataType.ex.1.fmt.txt",
                "Unsupported data type {0} in variable {1}.");
            MessageFormat formatter = new MessageFormat(format);
            String estr = formatter.format(new Object[] { type.toString(),
                    variable.name });
            throw new VisualizationException(estr);

        } catch (TableException e) {
        }
        return null;
    }

    /**
     * Raw-column variant that expects a table to be present. Unlike the Variable form, it returns
     * missingSymbol for MissingValues cells (null when no symbol was set) and does not map
     * infinite doubles to "0".
     */
    String getString(int columnIndex) {
        try {
            Object obj = rectangularData.getCell(currentRow + 1, columnIndex + 1);
            if (obj == null)
                return "0";
            if (obj instanceof MissingValues)
                return missingSymbol;

            Class type = rectangularData.getColumnClass(columnIndex + 1);
            if (type == String.class)
                return (String) obj;
            else if (type == Double.class) {
		if (((Double)obj).isNaN())
		    return "0";
		else
                    return DoubleData.toString((Double) obj);
            } else if (type == Integer.class) {
                Integer i = (Integer) obj;
                return i.toString();
            }

            String format = ResourceLoader
                    .getResourceString("graphapp",
                            "DataModel.dataType.ex.2.fmt.txt",
                            "Unsupported data type {0} in variable mapped to column {1, number, integer}.");
            MessageFormat formatter = new MessageFormat(format);
            String estr = formatter.format(new Object[] { type.toString(),
                    new Integer(columnIndex + 1) });
            throw new VisualizationException(estr);
        } catch (TableException e) {
        }
        return null;
    }

    /**
     * This reads the given row without moving currentRow. Null and MissingValues cells read as
     * "0", and a null String cell also ends up as "0".
     */
    String getString(Variable variable, int rowIndex) {
        try {
            String str;

            if (variable == null || variable.index == -1 || rectangularData == null)
                str = "0";
            else {
                // rowIndex is zero-based like currentRow and is shifted by one for the table; the
                // caller keeps it within the table's rows.
                Object obj = rectangularData.getCell(rowIndex + 1, variable.index + 1);
                if (obj == null || obj instanceof MissingValues)
                    str = "0";
                else {
                    Class type = rectangularData.getColumnClass(variable.index + 1);

                    if (type == String.class)
                        str = (String) obj;
                    else if (type == Double.class) {
			if (((Double)obj).isNaN())
                            str = "0";
			else
                            str = DoubleData.toString((Double) obj);
                    } else if (type == Integer.class) {
                        Integer i = (Integer) obj;
                        str = i.toString();
                    } else {
                        String format = ResourceLoader.getResourceString("graphapp",
                            "DataModel.dataType.ex.1.fmt.txt",
                            "Unsupported data type {0} in variable {1}.");
                        MessageFormat formatter = new MessageFormat(format);
                        String estr = formatter.format(new Object[] {
                            type.toString(),variable.name});
                        throw new VisualizationException(estr);
                    }
                }
            }

            if (str == null)
                str = "0";
            return str;

        } catch (TableException e) {
        }
        return null;
    }

    /**
     * Prefers the column label, the second column-info entry, and falls back to the name, the
     * first entry, when the label is null or blank; tables without column info give their column
     * label. An unbound variable or missing table gives an empty string, and a TableException
     * gives null.
     */
    String getName(Variable variable) {
        try {
            String str = "";
            if (variable == null || variable.index == -1 || rectangularData == null)
                str = "";
            else if (rectangularData instanceof StaticColumnInfoInterface) {
                StaticColumnInfoInterface info = (StaticColumnInfoInterface) rectangularData;
                String[] columnInfoNames = info.getColumnInfoNames();
                if (columnInfoNames.length > 1) {
                    str = (String) info.getColumnInfo(variable.index + 1, columnInfoNames[1]);
                    if (str == null || str.trim().equals(""))
                        str = (String) info.getColumnInfo(variable.index + 1, columnInfoNames[0]);
                } else
                    str = (String) info.getColumnInfo(variable.index + 1, columnInfoNames[0]);
            } else {
                StaticColumnLabelInterface info = (StaticColumnLabelInterface) rectangularData;
                str = (String) info.getColumnLabel(variable.index + 1);
            }
            return str;
        } catch (TableException e) {
        }
        return null;
    }

    /**
     * The same lookup by raw column index; a negative index returns an empty string before the
     * table is touched.
     */
    String getName(int columnIndex) {
        if (columnIndex < 0)
            return "";

        try {
            String str;

            if (rectangularData instanceof StaticColumnInfoInterface) {
                StaticColumnInfoInterface info = (StaticColumnInfoInterface) rectangularData;
                String[] columnInfoNames = info.getColumnInfoNames();
                if (columnInfoNames.length > 1) {
                    str = (String) info.getColumnInfo(columnIndex + 1, columnInfoNames[1]);
                    if (str == null || str.trim().equals(""))
                        str = (String) info.getColumnInfo(columnIndex + 1, columnInfoNames[0]);
                } else
                    str = (String) info.getColumnInfo(columnIndex + 1, columnInfoNames[0]);
            } else {
                StaticColumnLabelInterface info = (StaticColumnLabelInterface) rectangularData;
                str = (String) info.getColumnLabel(columnIndex + 1);
            }
            return str;
        } catch (TableException e) {
        }
        return null;
    }

    /**
     * Null covers an unbound variable, a missing table and a failed lookup alike, so a caller
     * comparing with String.class treats all three as non-String.
     */
    Class getType(Variable variable) {
        if (variable == null || variable.index == -1 || rectangularData == null)
            return null;
        try {
            return rectangularData.getColumnClass(variable.index + 1);
        } catch (TableException e) {
        }
        return null;
    }

    /**
     * Only -1 is screened out; any other index goes straight to the table after the one-based
     * shift.
     */
    Class getType(int index) {
        if (index == -1 || rectangularData == null)
            return null;
        try {
            return rectangularData.getColumnClass(index + 1);
        } catch (TableException e) {
        }
        return null;
    }

    /**
     * Prefixes the current row's value, so prefix "X=" with a cell of 3 gives "X=3"; an unbound
     * variable gives an empty string rather than the prefix alone.
     */
    String appendString(String prefix, Variable variable) {
        String str;

        if (variable == null || variable.index == -1)
            str = "";
        else
            str = prefix + getString(variable);
        return str;
    }

    /**
     * A null value drops the prefix too and yields an empty string.
     */
    String appendString(String prefix, String value) {
        String str;

        if (value == null)
            str = "";
        else
            str = prefix + value;
        return str;
    }

    /**
     * A hidden label yields null. Otherwise a user label is used whenever it is set, even if
     * blank, and the column name lookup is the fallback.
     */
    String getDisplayLabel(Variable variable) {
        if (variable == null || variable.hideLabel)
            return null;
        if (variable.userLabel == null)
            return getName(variable);
        else
            return variable.userLabel;
    }

    /**
     * Unlike getDisplayLabel, this ignores hideLabel and treats a blank user label as absent, so "
     * " falls back to getName.
     */
    String getLabel(Variable variable) {
        if (variable == null)
            return null;
        if (variable.userLabel == null || variable.userLabel.trim().equals(""))
            return getName(variable);
        else
            return variable.userLabel;
    }

    // Returns the number of unique values of the classifier variable.

    int getUniqueObservations(Variable classifier, Variable response) {

        // This counts distinct raw classifier strings. Rows where the classifier is missing are
        // skipped unless missingRetained is set; rows where a resolved response is missing are
        // always skipped. The classifier must be non-null. currentRow is left on the last row
        // afterwards.
        Vector v = new Vector();

        // With an unbound or absent response, only the classifier is filtered.
        if (response != null && response.index != -1) {

            for (int i = 0; i < getRowCount(); i++) {
                setRow(i);
                if ((missingRetained || !isValueMissing(classifier.index))
			&& !isValueMissing(response.index)) {
                    // Missing classifier cells read as missingSymbol here, so when missingRetained
                    // lets them through they collapse into a single distinct entry.
                    if (!v.contains(getString(classifier.index))) {
                        v.addElement(getString(classifier.index));
                    }
                }
            }
        } else {

            for (int i = 0; i < getRowCount(); i++) {
                setRow(i);
                if (missingRetained 
			|| !(isValueMissing(classifier.index))) {
                    if (!v.contains(getString(classifier.index))) {
                        v.addElement(getString(classifier.index));
                    }
                }
            }
        }

	return v.size();
    }

    /**
     * Reports whether every row of the variable's input column holds a distinct, non-missing
     * value. It stops at the first missing or repeated value, leaving currentRow on that row, and
     * a table with no rows counts as unique.
     */
    protected boolean isOccurancesUnique(Variable variable) {

        int rowCount = getRowCount();

        Vector v = new Vector();
        for (int i = 0; i < rowCount; i++) {
            setRow(i);
            if (isValueMissing(variable.indexIn))
                return false;
            if (v.contains(getString(variable.indexIn)))
                return false;
            else
                v.addElement(getString(variable.indexIn));
        }
        return true;
    }

    //
    // Tells whether a column of rectangular data holds non-string values
    //
    protected boolean isContinuous(int columnIndex) {
        // A TableException counts the column as not continuous; the table must be present.
        try {
            if (rectangularData.getColumnClass(columnIndex + 1) != String.class)
                return true;
        } catch (TableException e) {
        }
        return false;
    }

    //
    // Gets the continuous column count of rectangular data
    //

    int getContinuousColumnCount() {

        // Counts non-String columns; a TableException on any column turns the whole result into -1
        // rather than a partial count.
        int continuousColumnCount = 0;
        for (int i = 0; i < getColumnCount(); i++) {
            try {
                if (rectangularData.getColumnClass(i + 1) != String.class)
                    continuousColumnCount++;
            } catch (TableException e) {
                return -1;
            }
        }
        return continuousColumnCount;
    }

    //
    // Gets the smallest value of a column. It will be used in plotting axes
    double getMinValue(int index) {
        // Scans rows 1 to getRowCount directly, without moving currentRow, and skips null and
        // MissingValues cells; values 3, -1 and 7 give -1. Double.MAX_VALUE comes back when no
        // cell counted, when the column type is not Double, Float or Integer, or when the table
        // throws. A NaN never compares lower, so it is passed over.
        double value;
        double min = Double.MAX_VALUE;
        try {
            Class type = rectangularData.getColumnClass(index + 1);
            for (int i = 1; i <= getRowCount(); i++) {
                Object obj = rectangularData.getCell(i, index + 1);
                if (obj instanceof MissingValues || obj == null)
                    continue;
                if (type == Double.class) {
                    Double dValue = (Double) obj;
                    value = dValue.doubleValue();
                } else if (type == Float.class) {
                    Float fValue = (Float) obj;
                    value = fValue.doubleValue();
                } else if (type == Integer.class) {
                    Integer iValue = (Integer) obj;
                    value = iValue.doubleValue();
                } else {
                    // unsupported number type
                    return Double.MAX_VALUE;
                }

                if (value < min)
                    min = value;
            }
        } catch (TableException e) {

            return Double.MAX_VALUE;
        }
        return min;
    }

    //
    // Gets the biggest value of a column. It will be used in plotting axes
    //
    double getMaxValue(int index) {
        // Mirror of getMinValue with -Double.MAX_VALUE as the starting and failure value; values
        // 3, -1 and 7 give 7, and a NaN never compares higher.
        double value;
        double max = -Double.MAX_VALUE;
        try {
            Class type = rectangularData.getColumnClass(index + 1);
            for (int i = 1; i <= getRowCount(); i++) {
                Object obj = rectangularData.getCell(i, index + 1);
                if (obj == null || (obj instanceof MissingValues))
                    continue;
                if (type == Double.class) {
                    Double dValue = (Double) obj;
                    value = dValue.doubleValue();
                } else if (type == Float.class) {
                    Float fValue = (Float) obj;
                    value = fValue.doubleValue();
                } else if (type == Integer.class) {
                    Integer iValue = (Integer) obj;
                    value = iValue.doubleValue();
                } else {
                    // unsupported number type
                    return -Double.MAX_VALUE;
                }
                if (value > max)
                    max = value;
            }
        } catch (TableException e) {

            return -Double.MAX_VALUE;
        }
        return max;
    }

    //
    // Gets if the current value of a variable in data view is missing
    //
    boolean isValueMissing(Variable variable) {
        // Classifies the cell on currentRow. An unbound variable or a missing table is not
        // missing, while null, MissingValues, a blank String and a NaN Double are. Non-blank
        // Strings, Integers and non-NaN Doubles report false; a Double reaches false at the Float
        // test because a Double is never a Float. A TableException makes the cell count as
        // missing.
        try {
            if (variable == null || variable.index == -1 || rectangularData == null)
                return false;
            Object obj = rectangularData.getCell(currentRow + 1, variable.index + 1);
            if (obj == null || obj instanceof MissingValues)
                return true;
            Class type = rectangularData.getColumnClass(variable.index + 1);
            if (type == String.class && ((String) obj).trim().equals(""))
                return true;

            if (!(obj instanceof Double))
                return false;
            if (((Double) obj).isNaN())
                return true;
            if (!(obj instanceof Float))
                return false;
            if (((Float) obj).isNaN())
                return true;
        } catch (TableException e) {
        }
        return true;
    }

    // For a blank string value, the formatted value may optionally be
    // checked as well before the value is reported as missing.

    boolean isValueMissing(Variable variable, boolean format) {
        String fStr;
        try {
            if (variable == null || variable.index == -1 || rectangularData == null)
                return false;
            Object obj = rectangularData.getCell(currentRow + 1, variable.index
                    + 1);
            if (obj == null || obj instanceof MissingValues)
                return true;
            Class type = rectangularData.getColumnClass(variable.index + 1);
            if (type == String.class && ((String) obj).trim().equals("")) {
                if (!format)
                    return true;
                else {
                    fStr = format(variable, (String) obj);
                    // Replacing obj with the formatted String sends a visibly formatted blank on
                    // to the Double test, which returns false, so the value counts as present.
                    obj = fStr;
                    if (fStr.trim().equals(""))
                        return true;
                }
            }

            if (!(obj instanceof Double))
                return false;
            if (((Double) obj).isNaN())
                return true;
            if (!(obj instanceof Float))
                return false;
            if (((Float) obj).isNaN())
                return true;
        } catch (TableException e) {
        }
        return true;
    }

    /**
     * Raw-column variant used by the scans that address columns directly. It expects a table and a
     * valid column, and otherwise follows the same outcome rules as isValueMissing(Variable).
     */
    boolean isValueMissing(int index) {
        try {
            Object obj = rectangularData.getCell(currentRow + 1, index + 1);
            if (obj == null || obj instanceof MissingValues)
                return true;
            Class type = rectangularData.getColumnClass(index + 1);
            if (type == String.class && ((String) obj).trim().equals(""))
                return true;
            if (!(obj instanceof Double))
                return false;
            if (((Double) obj).isNaN())
                return true;
            if (!(obj instanceof Float))
                return false;
            if (((Float) obj).isNaN())
                return true;
        } catch (TableException e) {
        }
        return true;
    }

    // Formats values, showing the percent symbol for percentage statistics
    String[] format(Variable variable, String[] unformatted) {
	// Shows the percent sign by default.
	return format(variable, unformatted, true);
    }

    //
    // Gets the formatted values of a variable
    //
    String[] format(Variable variable, String[] unformatted, 
		    boolean showPercentSymbol) {
        // Formats a batch of raw strings for display. Dependent variables with statistic 3 or 5
        // return null, and those with 4, 6, 8 or 10 are rendered as percents without consulting
        // the table. Every other variable needs a FormatInterface table and a bound indexIn and
        // gets the column's own formatting; null means no formatted form was produced.
        if (variable == null)
            return null;

        String[] strings = null;

        if (variable instanceof DependentVariable) {
	    DependentVariable dv = (DependentVariable)variable;
	    // don't need to add double precision here; just process as double
	    // since we're just displaying text
            switch (dv.getStatistic()) {
            case 3:
                return null;
            case 5:
                return null;
            // percentage statistics
            case 4:
            case 6:
            case 8:
            case 10:
                strings = new String[unformatted.length];
		if (showPercentSymbol) { 
		    if (pf == null) {
			pf = NumberFormat.getPercentInstance(Locale.getDefault()); 
			pf.setMaximumFractionDigits(2);
		    }
		    for (int i = 0; i < unformatted.length; i++) {
			double percent = DoubleData.valueOf(unformatted[i]);
			strings[i] = pf.format(percent/100);
		    }
		}
		else { // don't show percent symbol
		    // Without the sign, the raw value is printed with no fraction digits, so "37.8"
		    // becomes 38.
		    NumberFormat noPerc = NumberFormat.getNumberInstance(Locale.getDefault()); 
		    noPerc.setMaximumFractionDigits(0);
		    for (int i = 0; i < unformatted.length; i++) {
			strings[i] = noPerc.format(DoubleData.valueOf(unformatted[i]));
		    }
		}
                return strings;
	    default:
	        break;
	    }
	}

        // Non-percent formatting relies entirely on the table's formatter, so a table without
        // FormatInterface gives null.
        if (!(rectangularData instanceof FormatInterface))
            return null;
        FormatInterface formatter = (FormatInterface) rectangularData;

        boolean[] missing = new boolean[unformatted.length];
        Object[] values;
        try {
            if (variable.indexIn < 0) {
                return null;
            } else {
                Class type = getType(variable.indexIn);
                if (type == Double.class) {
                    values = new Double[unformatted.length];
                    for (int i = 0; i < unformatted.length; i++) {
                        // Entries equal to missingSymbol stay null in the value array and are
                        // flagged, so that a null result from the formatter can be replaced by
                        // missingSymbol afterwards.
                        if (unformatted[i] != null
                                && unformatted[i].equals(missingSymbol)) {
                            missing[i] = true;
                            continue;
                        } else {
                            values[i] = new Double(DoubleData.valueOf(unformatted[i]));
                        }
                    }
                } else if (type == Float.class) {
                    values = new Float[unformatted.length];
                    for (int i = 0; i < unformatted.length; i++)
                        values[i] = new Float(
                                FloatData.valueOf(unformatted[i]));
                } else if (type == Integer.class) {
                    values = new Integer[unformatted.length];
                    for (int i = 0; i < unformatted.length; i++)
                        values[i] = new Integer((int)DoubleData.valueOf(unformatted[i]));
                } else if (type == String.class) {
                    values = unformatted;
                } else {
                    return null;
                }
            }
            // An empty input array ends here with null, before the formatter is called.
            if (values == null || values.length < 1)
                return null;
            // formatValues takes the one-based column; the missing-flag loop below indexes its
            // result by input position.
            strings = formatter.formatValues(variable.indexIn + 1, values);
            for (int i = 0; i < values.length; i++) {
                if (missing[i] && strings[i] == null) {
                    strings[i] = missingSymbol;
                }
            }
            return strings;
        } catch (TableException e) {
        }
        return null;
    }


    //
    // Gets the formatted value of a single value of a variable
    //

    String format(Variable variable, String unformatted) {

        // Single-value form with different fallbacks from the array form: statistics 3 and 5, and
        // tables without FormatInterface, return the input unchanged instead of null, while an
        // unbound variable still gives null.
        if (variable == null || variable.index == -1 || variable.indexIn < 0)
            return null;

        if (variable instanceof DependentVariable) {
	    DependentVariable dv = (DependentVariable)variable;
            switch (dv.getStatistic()) {
            case 3:
                return unformatted;
            case 5:
                return unformatted;
            // percentage statistics
            case 4:
            case 6:
            case 8:
            case 10:
		double percent = DoubleData.valueOf(unformatted);
		if (pf == null) {
		    pf = NumberFormat.getPercentInstance(Locale.getDefault()); 
		    pf.setMaximumFractionDigits(2);
		}
		return pf.format(percent/100);
	    default:
	        break;
	    }
	}

        if (!(rectangularData instanceof FormatInterface))
            return unformatted;

        Object[] strIn = new Object[1];

        Class type = getType(variable.indexIn);

        if (type == Double.class) {
            // A value equal to missingSymbol is sent to the formatter as null, and if the
            // formatter also returns null, the check below substitutes missingSymbol.
            if (unformatted != null && unformatted.equals(missingSymbol)) {
                strIn[0] = null;
            } else {
                strIn[0] = new Double(DoubleData.valueOf(unformatted));
            }
        }
        else if (type == Float.class)
            strIn[0] = new Float(FloatData.valueOf(unformatted));
        else if (type == Integer.class)
            strIn[0] = new Integer((int)DoubleData.valueOf(unformatted));
        else
            strIn[0] = unformatted;

        String[] strOut;
        FormatInterface formatter = (FormatInterface) rectangularData;
        try {
            strOut = formatter.formatValues(variable.indexIn + 1, strIn);
            // Both values being null implies missing for numeric variable.
            if (strIn[0] == null &&  strOut[0] == null) {
                strOut[0] = missingSymbol;
            }
            return strOut[0];
        } catch (TableException e) {
        }
        return null;
    }

    //
    // Gets the formatted value if the missing value exists
    //
    String formatMissingValue(Variable variable) {

        try {
            Object obj = rectangularData.getCell(currentRow + 1, variable.index
                    + 1);
            if (obj == null)
                return missingSymbol;

            if ((obj instanceof Double && ((Double) obj).isNaN())
                    || (obj instanceof Float && ((Float) obj).isNaN()))
                return missingSymbol;

            // The table must implement FormatInterface, otherwise this cast throws
            // ClassCastException.
            FormatInterface formatter = (FormatInterface) rectangularData;

            // If defined, get format from the column. Otherwise, can't know

            if (formatter instanceof Data) {
                // The cell is read through index but the format is looked up through indexIn, so
                // both must name the same column.
                DataVariable dv = (DataVariable) ((Data) formatter)
                        .GetVariableByIndex(variable.indexIn);
                SASFormat fmt = (SASFormat) dv.GetSASFormatObject();
                if (fmt == null)
                    return missingSymbol;
                String fmtStr = fmt.format(obj);
                // Output equal to the raw text means the format added nothing, so the symbol is
                // used instead.
                if (fmtStr.trim().equals((obj.toString().trim())))
                    return missingSymbol;
                else
                    return fmtStr;
            }
            return missingSymbol;

        } catch (TableException e) {
        }
        return missingSymbol;
    }


    //
    // Gets the formatted value if the missing value exists
    //  - This method is used when the missing value in question doesn't
    //    exist in the data.  The format should indicate the form the
    //    missing value would have taken had it been present within the
    //    data set.
    //
    String formatMissingValue(Variable variable, boolean numericMissing) {

        FormatInterface formatter = (FormatInterface) rectangularData;

        // If defined, return the format from the column. Otherwise, can't know

        if (formatter instanceof Data) {
            DataVariable dv = (DataVariable) ((Data) formatter)
                    .GetVariableByIndex(variable.indexIn);
            SASFormat fmt = (SASFormat) dv.GetSASFormatObject();
            if (fmt == null)
                return missingSymbol;

            Object obj = null;

            if (numericMissing) {
                obj = MissingValues.Dot;
            } else {
                obj = " "; // blank string
            }

            String fmtStr = fmt.format(obj);
            // In the blank case the trimmed text is empty, so only a format that prints visible
            // text for a blank gets returned.
            if (fmtStr.trim().equals((obj.toString().trim())))

                return missingSymbol;
            else
                return fmtStr;
        }
        return missingSymbol;
    }


    public boolean isMissingRetained() {
        return missingRetained;
    }

    public void setMissingRetained(boolean retained) {
        missingRetained = retained;
    }

    /**
     * Null is allowed; getString(int) and the format methods then produce null where they would
     * show the symbol.
     */
    public void setMissingSymbol(String symbol) {
        missingSymbol = symbol;
    }

    //
    // Gets the number of rows that a variable has the same particular value
    //
    int getValueCount(Variable variable, String value) {
        String s;
        int i, count = 0;
        for (i = 0; i < getRowCount(); i++) {
            setRow(i);
            s = getString(variable);
            if (s.equals(value)
                    || (value.equals(missingSymbol) && isValueMissing(variable)))
	            count++;
        }
        return count;
    }

    //
    // Gets the number of rows that a variable has the same particular formatted value
    //
    int getFormattedValueCount(Variable variable, String formattedValue) {
        String s, fs;
        int i, count = 0;
        for (i = 0; i < getRowCount(); i++) {
            setRow(i);
            s = getString(variable);
            fs = format(variable, s);
            if (fs != null)
                s = fs;
            if (s.equals(formattedValue)
                    || (formattedValue.equals(missingSymbol) && isValueMissing(variable)))
	            count++;
        }
        return count;
    }

    /**
     * When trimTrailingBlanks is set, each row's string passes through
     * ScatterChart.trimTrailingBlanks before comparison, while formattedValue is compared as
     * given.
     */
    int getFormattedValueCount(Variable variable, String formattedValue,
            boolean trimTrailingBlanks) {
        String s, fs;
        int i, count = 0;
        for (i = 0; i < getRowCount(); i++) {
            setRow(i);
            s = getString(variable);
            fs = format(variable, s);
            if (fs != null)
                s = fs;
            if (trimTrailingBlanks)
                s = ScatterChart.trimTrailingBlanks(s);
            if (s.equals(formattedValue)
                    || (formattedValue.equals(missingSymbol) && isValueMissing(variable)))
	            count++;
        }
        return count;
    }

    /**
     * Lists distinct raw values in order of first appearance and leaves currentRow on the last
     * row. Missing rows are skipped unless missingRetained is set, in which case they appear as
     * "0", the text getString(Variable) gives them.
     */
    String[] getUniqueStrings(Variable v) {
        Vector vec = new Vector();
        String[] values;
        for (int i = 0; i < getRowCount(); i++) {
            setRow(i);
            if ((missingRetained || !isValueMissing(v)) && !vec.contains(getString(v)))
                vec.addElement(getString(v));
        }
        values = new String[vec.size()];
        for (int i = 0; i < vec.size(); i++)
            values[i] = (String) vec.elementAt(i);
        return values;
    }

    /**
     * Formatted counterpart: each row's formatted text, or its raw text when format returns null,
     * is collected once in order of first appearance, under the same missing-row rule.
     */
    String[] getUniqueFormattedStrings(Variable v) {
        Vector vec = new Vector();
        String[] values;
        String fs;
        for (int i = 0; i < getRowCount(); i++) {
            setRow(i);
            String s = getString(v);
            fs = format(v, s);
            if (fs == null)
                fs = s;

            if ((missingRetained || !isValueMissing(v)) && !vec.contains(fs))
                vec.addElement(fs);
        }
        values = new String[vec.size()];
        for (int i = 0; i < vec.size(); i++)
            values[i] = (String) vec.elementAt(i);
        return values;
    }

}
