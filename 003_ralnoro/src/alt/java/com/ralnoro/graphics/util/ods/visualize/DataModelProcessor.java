/*
 * Collapses the rows of an input data model into a new data model with one row for each distinct
 * combination of up to four classifier values. Each response column becomes a statistic such as a
 * sum, mean, frequency, percentage or cumulative value. Each public process overload picks the
 * active classifier, response and optional symbol variables and rewrites their index fields to
 * output column positions. It then runs hashClassifiers, makeCells, getClassifierValues and
 * makeNamesAndTypes in that order, and createObservation writes the rows. These steps hand results
 * to one another through instance fields, and when no summarization is needed the input model
 * itself is returned.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.MissingValues;
import com.ralnoro.table.StaticColumnInfoInterface;
import com.ralnoro.table.StaticColumnLabelInterface;
import com.ralnoro.table.StaticRowTemplateTableInterface;
import com.ralnoro.table.TableException;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Holds the state of one summarization: the input model, the selected columns and the
 * multidimensional cell array built from them. The protected option fields are read during
 * process, so they must be set before it is called.
 */
public class DataModelProcessor {
    /**
     * Input model; makeCells moves its row cursor with setRow so that isValueMissing reports on
     * the row being read.
     */
    private DataModel dmIn;
    /**
     * Same data as dmIn, seen as a table whose rows and columns start at 1, which is why every
     * 0-based variable index gets +1 before getCell or getColumnClass.
     */
    private StaticRowTemplateTableInterface rdIn;
    /**
     * Points at dmIn until a process call builds a new summarized model.
     */
    private DataModel dmOut;
    /**
     * Output table: classifier columns first, then response columns, then symbol columns, all
     * starting at column 1.
     */
    private SimpleDataTable sdtOut;
    /**
     * Active classifier count; the cell arrays have exactly four classifier dimensions, so
     * indexing assumes at most four.
     */
    private int classCount;
    /**
     * 0-based input column of each active classifier, in the order they appear in the con array.
     */
    private int[] classVars;
    /**
     * One table per classifier mapping each distinct value to a dense ordinal 0..n-1, given in
     * first-seen row order.
     */
    private Hashtable[] classHash;
    /**
     * Inverse of classHash: classValues[c][ordinal] is the original value, used when writing
     * output rows.
     */
    private Object[][] classValues;
    private int respCount;
    /**
     * 0-based input column of each response; -1 marks a frequency column where every row
     * contributes the value 1.0.
     */
    private int[] respVars;
    /**
     * Statistic code per response; codes 2 to 10 are computed in createResponseValue, and a
     * requested code 1 is stored here as 7.
     */
    private int[] respStatistics;
    /**
     * 0-based input column of the row weight variable, or -1 when every kept row weighs 1.
     */
    private int freqVar;
    /**
     * Totals used as the denominator of percentage statistics: a single row, or one row per value
     * of the classifier at gIndex.
     */
    private DataCell[][] respTotals;
    /**
     * Running totals indexed by the ordinals of classifiers 1 to 3 and the response; they grow as
     * rows are emitted, so cumulative values run along the first classifier.
     */
    private DataCell[][][][] cumTotals;
    private int symbolCount;
    private int[] symbolVars;
    /**
     * Indexed by four classifier ordinals and then a slot; unused classifier dimensions have size
     * 1 and index 0. Slots past respCount hold symbol strings.
     */
    private DataCell[][][][][] cells;
    /**
     * Set when any active response asks for a nonzero statistic; the unweighted and symbol
     * overloads return the input model without it unless missing values are retained.
     */
    private boolean processingNeeded;
    /**
     * When true, a row with any missing response value is dropped unless missingRetained is set.
     */
    protected boolean ignoreEntireRow;
    /**
     * When true, statistic names are appended to response column labels.
     */
    protected boolean showStatistic;
    /**
     * When true, process returns the input model unchanged unless missingRetained and
     * missingSymbolReplaced are both true.
     */
    protected boolean noSummarization;
    /**
     * When true, missing classifier values form their own class keyed by missingSymbol instead of
     * dropping the row.
     */
    protected boolean missingRetained;
    /**
     * Key stored in classHash for missing classifier values; it also becomes the written
     * classifier value of that class.
     */
    protected String missingSymbol;
    protected boolean missingSymbolReplaced;
    /**
     * With a matching gVariable, percentages are taken within each value of that classifier rather
     * than over all rows.
     */
    protected boolean g100;
    protected Variable gVariable;
    /**
     * Position of gVariable among the active classifiers, or -1 when it is not one of them.
     */
    protected int gIndex;
    /**
     * Class objects are resolved lazily through classForName the first time a type comparison
     * needs them.
     */
    static Class doubleClass;
    static Class integerClass;
    static Class stringClass;

    /**
     * Turns the checked ClassNotFoundException into an unchecked error; it is only called with
     * java.lang class names.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    protected DataModelProcessor(DataModel dm) {
        this.dmIn = dm;
        this.dmOut = this.dmIn;
        // The rectangular data must implement StaticRowTemplateTableInterface or this cast throws
        // ClassCastException.
        this.rdIn = (StaticRowTemplateTableInterface) this.dmIn.getRectangularData();
        this.respCount = 0;
        this.classCount = 0;
        this.processingNeeded = false;
        this.ignoreEntireRow = true;
        this.showStatistic = true;
        this.noSummarization = false;
        this.missingRetained = false;
        this.missingSymbol = "Missing";
        this.missingSymbolReplaced = true;
        // g100 alone changes nothing: gIndex stays -1 until process finds gVariable among the
        // active classifiers.
        this.g100 = true;
        this.gVariable = null;
        this.gIndex = -1;
    }

    /**
     * Output rows start at 1, so outRow 0 lands on table row 1. With two classifiers and one
     * response, c0 and c1 values fill columns 1 and 2 and the response goes to column 3.
     */
    private void createObservation(int outRow, int c0, int c1, int c2, int c3) {
        int col = 1;
        int row = outRow + 1;
        if (this.classCount > 0) {
            this.sdtOut.setCell(row, col++, this.classValues[0][c0]);
        }
        if (this.classCount > 1) {
            this.sdtOut.setCell(row, col++, this.classValues[1][c1]);
        }
        if (this.classCount > 2) {
            this.sdtOut.setCell(row, col++, this.classValues[2][c2]);
        }
        if (this.classCount > 3) {
            this.sdtOut.setCell(row, col++, this.classValues[3][c3]);
        }
        // col now points just past the last classifier column, so response r lands at col + r.
        for (int r = 0; r < this.respCount; r++) {
            this.sdtOut.setCell(row, col + r, createResponseValue(c0, c1, c2, c3, r));
        }
    }

    /**
     * Has a side effect: every call adds this cell into cumTotals[c1][c2][c3][r], so calls must
     * come in the emission order of process (c0 outermost) for cumulative statistics to be right.
     * cell.count and cell.sum are the values gathered by makeCells.
     */
    private Object createResponseValue(int c0, int c1, int c2, int c3, int r) {
        DataCell cell = this.cells[c0][c1][c2][c3][r];
        DataCell cumulative;
        if (this.g100 && this.gIndex >= 0) {
            this.cumTotals[c1][c2][c3][r].accumulate(cell);
            cumulative = this.cumTotals[c1][c2][c3][r];
        } else {
            this.cumTotals[c1][c2][c3][r].accumulate(cell);
            cumulative = this.cumTotals[c1][c2][c3][r];
        }
        DataCell total;
        // With grouping active, the denominator is the total of the group this row belongs to; for
        // example gIndex 1 and c1 = 2 uses respTotals[2][r].
        if (this.g100 && this.gIndex >= 0) {
            if (this.gIndex == 0) {
                total = this.respTotals[c0][r];
            } else if (this.gIndex == 1) {
                total = this.respTotals[c1][r];
            } else if (this.gIndex == 2) {
                total = this.respTotals[c2][r];
            } else {
                total = this.respTotals[c3][r];
            }
        } else {
            total = this.respTotals[0][r];
        }
        // Mean example: sum 10 over count 4 gives 2.5. A cell that gathered no non-missing values
        // yields null for the mean and sum statistics.
        switch (this.respStatistics[r]) {
            case 2:
                if (cell.count > 0) {
                    return new Double(cell.sum / cell.count);
                }
                return null;
            case 3:
                return new Integer(cell.count);
            // Percentage frequency: cell count 3 out of a total count of 12 gives 25.0.
            case 4:
                double d = cell.count * 100.0 / total.count;
                return new Double(d);
            case 5:
                // The running count includes this cell, since it was accumulated above before
                // being read.
                return new Integer(cumulative.count);
            case 6:
                d = cumulative.count * 100.0 / total.count;
                return new Double(d);
            case 7:
                if (cell.count > 0) {
                    return new Double(cell.sum);
                }
                return null;
            case 8:
                d = cell.sum * 100.0 / total.sum;
                return new Double(d);
            case 9:
                return new Double(cumulative.sum);
            case 10:
                d = cumulative.sum * 100.0 / total.sum;
                return new Double(d);
        }
        // Codes outside 2 to 10 produce the string "0".
        return "0";
    }

    /**
     * Must run after hashClassifiers. Ordinals are dense from 0, so every slot of each classValues
     * array is filled; for example A=0, B=1 gives classValues[c] = {A, B}.
     */
    private void getClassifierValues() {
        this.classValues = new Object[this.classCount][];
        for (int c = 0; c < this.classCount; c++) {
            this.classValues[c] = new Object[this.classHash[c].size()];
            Enumeration keys = this.classHash[c].keys();
            while (keys.hasMoreElements()) {
                Object key = keys.nextElement();
                this.classValues[c][((Integer) this.classHash[c].get(key)).intValue()] = key;
            }
        }
    }

    /**
     * First pass over at most min(row count, maxObservations) rows, giving each distinct
     * classifier value an ordinal. Rows whose weight is not positive are skipped here and in
     * makeCells alike, so their values get no ordinal. A TableException ends the scan with
     * whatever was hashed so far.
     */
    private void hashClassifiers() {
        int[] index = new int[this.classCount];
        this.classHash = new Hashtable[this.classCount];
        for (int c = 0; c < this.classCount; c++) {
            this.classHash[c] = new Hashtable();
        }
        try {
            int rowCount = Math.min(this.dmIn.getRowCount(), this.dmIn.getMaxObservations());
            for (int r = 0; r < rowCount; r++) {
                int count;
                // Weight decoding: a Double weight is truncated toward zero (2.7 gives 2, 0.5
                // gives 0 and the row is skipped); a missing Double or Integer weight gives -1 and
                // the row is skipped. A String column uses the string's hashCode, and any other
                // column class weighs 1.
                if (this.freqVar != -1) {
                    Class cls = this.rdIn.getColumnClass(this.freqVar + 1);
                    if (cls == (doubleClass != null ? doubleClass : (doubleClass = classForName("java.lang.Double")))) {
                        if ((this.rdIn.getCell(r + 1, this.freqVar + 1) instanceof MissingValues) || this.rdIn.getCell(r + 1, this.freqVar + 1) == null) {
                            count = -1;
                        } else {
                            count = (int) ((Double) this.rdIn.getCell(r + 1, this.freqVar + 1)).doubleValue();
                        }
                    } else if (cls == (integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer")))) {
                        if ((this.rdIn.getCell(r + 1, this.freqVar + 1) instanceof MissingValues) || this.rdIn.getCell(r + 1, this.freqVar + 1) == null) {
                            count = -1;
                        } else {
                            count = ((Integer) this.rdIn.getCell(r + 1, this.freqVar + 1)).intValue();
                        }
                    } else if (cls == (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))) {
                        String c = (String) this.rdIn.getCell(r + 1, this.freqVar + 1);
                        count = (int) c.hashCode();
                    } else {
                        count = 1;
                    }
                } else {
                    count = 1;
                }
                if (count > 0) {
                    for (int c = 0; c < this.classCount; c++) {
                        Object value = this.rdIn.getCell(r + 1, this.classVars[c] + 1);
                        // A missing classifier value gets no ordinal unless missingRetained is
                        // set; in that case all missing values share the missingSymbol key.
                        if ((value != null) && !(value instanceof MissingValues)) {
                            Hashtable ht = this.classHash[c];
                            // The first occurrence fixes the ordinal: values A, B, A get A=0 and
                            // B=1, and the second A reuses 0.
                            if (!ht.containsKey(value)) {
                                this.classHash[c].put(value, new Integer(index[c]++));
                            }
                        } else if (this.missingRetained) {
                            Hashtable ht = this.classHash[c];
                            if (!ht.containsKey(missingSymbol)) {
                                this.classHash[c].put(missingSymbol, new Integer(index[c]++));
                            }
                        }
                    }
                }
            }
        } catch (TableException others) {
            return;
        }
    }

    /**
     * Second pass, which fills the cell array. index holds the size of each classifier dimension
     * (value count, or 1 when unused). The return value is the number of distinct combinations
     * hit, and process uses it as the output row count.
     */
    private int makeCells(int[] index, SymbolVariable[] symbols) {
        int[] c = new int[4];
        int newCells = 0;
        if (symbols == null) {
            this.cells = new DataCell[index[0]][index[1]][index[2]][index[3]][this.respCount];
        } else {
            this.cells = new DataCell[index[0]][index[1]][index[2]][index[3]][this.respCount + this.symbolCount];
        }
        // Running totals cover response slots only; symbol slots are never accumulated.
        this.cumTotals = new DataCell[index[1]][index[2]][index[3]][this.respCount];
        for (int c1 = 0; c1 < index[1]; c1++) {
            for (int c2 = 0; c2 < index[2]; c2++) {
                for (int c3 = 0; c3 < index[3]; c3++) {
                    for (int r = 0; r < this.respCount; r++) {
                        this.cumTotals[c1][c2][c3][r] = new DataCell();
                    }
                }
            }
        }
        // Grouped totals need one row per value of the grouping classifier, so the array is sized
        // by that classifier's value count.
        if (this.g100 && this.gIndex >= 0) {
            this.respTotals = new DataCell[index[this.gIndex]][this.respCount];
            for (int c0 = 0; c0 < index[this.gIndex]; c0++) {
                for (int r = 0; r < this.respCount; r++) {
                    this.respTotals[c0][r] = new DataCell();
                }
            }
        } else {
            this.respTotals = new DataCell[1][this.respCount];
            for (int r = 0; r < this.respCount; r++) {
                this.respTotals[0][r] = new DataCell();
            }
        }
        try {
            int rowCount = Math.min(this.dmIn.getRowCount(), this.dmIn.getMaxObservations());
            for (int r = 0; r < rowCount; r++) {
                // Needed before the isValueMissing checks below, which read from the model's
                // current row.
                this.dmIn.setRow(r);
                int count;
                // Same weight decoding as in hashClassifiers. Both passes must drop the same rows,
                // or a value with no ordinal would be looked up below and unboxing the null lookup
                // result would throw.
                if (this.freqVar != -1) {
                    Class cls = this.rdIn.getColumnClass(this.freqVar + 1);
                    if (cls == (doubleClass != null ? doubleClass : (doubleClass = classForName("java.lang.Double")))) {
                        if ((this.rdIn.getCell(r + 1, this.freqVar + 1) instanceof MissingValues) || this.rdIn.getCell(r + 1, this.freqVar + 1) == null) {
                            count = -1;
                        } else {
                            count = (int) ((Double) this.rdIn.getCell(r + 1, this.freqVar + 1)).doubleValue();
                        }
                    } else if (cls == (integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer")))) {
                        if ((this.rdIn.getCell(r + 1, this.freqVar + 1) instanceof MissingValues) || this.rdIn.getCell(r + 1, this.freqVar + 1) == null) {
                            count = -1;
                        } else {
                            count = ((Integer) this.rdIn.getCell(r + 1, this.freqVar + 1)).intValue();
                        }
                    } else if (cls == (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))) {
                        String s = (String) this.rdIn.getCell(r + 1, this.freqVar + 1);
                        count = (int) s.hashCode();
                    } else {
                        count = 1;
                    }
                } else {
                    count = 1;
                }
                if (count > 0) {
                    boolean skip = false;
                    // Any missing active classifier marks the row; unused dimensions past
                    // classCount are not checked.
                    for (int c0 = 0; c0 < 4; c0++) {
                        if ((c0 < this.classCount) && (this.dmIn.isValueMissing(this.classVars[c0]))) {
                            skip = true;
                            break;
                        }
                    }
                    // With missingRetained the row continues, and its missing classifiers map to
                    // the missingSymbol class below.
                    if (skip && !this.missingRetained) {
                        continue;
                    }
                    // Without ignoreEntireRow, a row with a missing response is still kept, and
                    // that response adds nothing because its value becomes NaN.
                    if (this.ignoreEntireRow) {
                        for (int r1 = 0; r1 < this.respCount; r1++) {
                            if (this.dmIn.isValueMissing(this.respVars[r1])) {
                                skip = true;
                                break;
                            }
                        }
                        if (skip && !this.missingRetained) {
                            continue;
                        }
                    }
                    // c is reused across rows; entries past classCount are never set and stay 0,
                    // matching the size-1 unused dimensions.
                    for (int c0 = 0; c0 < 4; c0++) {
                        if (c0 < this.classCount) {
                            Object value = this.rdIn.getCell(r + 1, this.classVars[c0] + 1);
                            if ((value != null) && !(value instanceof MissingValues)) {
                                c[c0] = ((Integer) this.classHash[c0].get(value)).intValue();
                            } else if (this.missingRetained) {
                                c[c0] = ((Integer) this.classHash[c0].get(missingSymbol)).intValue();
                            }
                        }
                    }
                    boolean newCell;
                    // Slot 0 of a combination is filled on the first row that reaches it, even
                    // when that row's value is missing, so a non-null slot 0 means the combination
                    // exists.
                    if (this.cells[c[0]][c[1]][c[2]][c[3]][0] == null) {
                        newCells++;
                        newCell = true;
                    } else {
                        newCell = false;
                    }
                    for (int r1 = 0; r1 < this.respCount; r1++) {
                        double v;
                        // A frequency column counts each kept row as 1.0, so its sum equals the
                        // weighted row count.
                        if (this.respVars[r1] == -1) {
                            v = 1.0;
                        } else {
                            Class columnClass = this.rdIn.getColumnClass(this.respVars[r1] + 1);
                            // A String response contributes the string's hashCode as its numeric
                            // value.
                            if (columnClass == (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))) {
                                String value = (String) this.rdIn.getCell(r + 1, this.respVars[r1] + 1);
                                v = value.hashCode();
                            } else if (columnClass == 
                            (doubleClass != null ? doubleClass : (doubleClass = classForName("java.lang.Double")))) {
                                if ((this.rdIn.getCell(r + 1, this.respVars[r1] + 1) instanceof MissingValues) || this.rdIn.getCell(r + 1, this.respVars[r1] + 1) == null) {
                                    v = Double.NaN;
                                } else {
                                    v = ((Double) this.rdIn.getCell(r + 1, this.respVars[r1] + 1)).doubleValue();
                                }
                            } else if (columnClass == (integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer")))) {
                                if ((this.rdIn.getCell(r + 1, this.respVars[r1] + 1) instanceof MissingValues) || this.rdIn.getCell(r + 1, this.respVars[r1] + 1) == null) {
                                    v = Double.NaN;
                                } else {
                                    v = ((Integer) this.rdIn.getCell(r + 1, this.respVars[r1] + 1)).doubleValue();
                                }
                            } else {
                                MessageFormat me = new MessageFormat("");
                                int col = this.respVars[r1] + 1;
                                // Column types other than String, Double and Integer stop
                                // processing; the message gives the 1-based input column.
                                throw new VisualizationException("Unsupported data type " + columnClass.toString() + " in variable mapped to column " + col + ".");
                            }
                        }
                        // A missing value reaches neither the totals nor the cell. If it is the
                        // first row of a combination, an empty DataCell is still stored so the
                        // combination is kept and counted.
                        if (!Double.isNaN(v)) {
                            if (this.g100 && this.gIndex >= 0) {
                                this.respTotals[c[this.gIndex]][r1].accumulate(v, count);
                            } else {
                                this.respTotals[0][r1].accumulate(v, count);
                            }
                            if (newCell) {
                                this.cells[c[0]][c[1]][c[2]][c[3]][r1] = new DataCell(v, count);
                            } else {
                                this.cells[c[0]][c[1]][c[2]][c[3]][r1].accumulate(v, count);
                            }
                        } else if (newCell) {
                            this.cells[c[0]][c[1]][c[2]][c[3]][r1] = new DataCell();
                        }
                    }
                    // Each kept row replaces the symbol cells, so the last row that falls into a
                    // combination decides its symbol strings; the symbol column must hold String
                    // values.
                    if (symbols != null) {
                        for (int s = 0; s < this.symbolCount; s++) {
                            String str = (String) this.rdIn.getCell(r + 1, this.symbolVars[s] + 1);
                            this.cells[c[0]][c[1]][c[2]][c[3]][this.respCount + s] = new DataCell(str);
                        }
                    }
                }
            }
        } catch (TableException e) {
            // A TableException ends the pass and reports 0 as the row count, discarding the count
            // of combinations made so far.
            return 0;
        }
        return newCells;
    }

    /**
     * Describes output columns 1..classCount from the classifier columns, then the response
     * columns after them. Each column's name comes from the first column-info entry if the table
     * has one, otherwise from its column label, and the label comes from dmIn.getName. A
     * TableException in the classifier loop stops before any response column is described.
     */
    private void makeNamesAndTypes() {
        try {
            for (int c = 0; c < this.classCount; c++) {
                String name;
                String label;
                if (this.rdIn instanceof StaticColumnInfoInterface) {
                    StaticColumnInfoInterface babelfish = (StaticColumnInfoInterface) this.rdIn;
                    String s[] = babelfish.getColumnInfoNames();
                    name = (String) babelfish.getColumnInfo(this.classVars[c] + 1, s[0]);
                } else {
                    StaticColumnLabelInterface babelfish = (StaticColumnLabelInterface) this.rdIn;
                    name = (String) babelfish.getColumnLabel(this.classVars[c] + 1);
                }
                label = this.dmIn.getName(this.classVars[c]);
                this.sdtOut.setColumnName(c + 1, name);
                this.sdtOut.setColumnLabel(c + 1, label);
                this.sdtOut.setColumnClass(c + 1, this.rdIn.getColumnClass(this.classVars[c] + 1));
            }
        } catch (TableException e) {
            return;
        }
        // Response columns start right after the classifier columns, and c advances with r.
        int c = this.classCount + 1;
        for (int r = 0; r < this.respCount; r++,c++) {
            // A frequency column with respVars -1 has no input column, so its name and label stay
            // empty.
            String name = "";
            String label = "";
            try {
                if (this.respVars[r] >= 0) {
                    if (this.rdIn instanceof StaticColumnInfoInterface) {
                        StaticColumnInfoInterface babelfish = (StaticColumnInfoInterface) this.rdIn;
                        String s[] = babelfish.getColumnInfoNames();
                        name = (String) babelfish.getColumnInfo(this.respVars[r] + 1, s[0]);
                    } else {
                        StaticColumnLabelInterface babelfish = (StaticColumnLabelInterface) this.rdIn;
                        name = (String) babelfish.getColumnLabel(this.respVars[r] + 1);
                    }
                    label = this.dmIn.getName(this.respVars[r]);
                }
                this.sdtOut.setColumnName(c, name);
                // Ratio, mean and sum statistics are typed Double, while frequency and cumulative
                // frequency are Integer. With showStatistic false, the mean, sum and
                // percentage-sum columns keep the bare input label.
                switch (this.respStatistics[r]) {
                    case 2:
                        if (this.showStatistic) {
                            this.sdtOut.setColumnLabel(c, label + "(Mean)");
                        } else {
                            this.sdtOut.setColumnLabel(c, label);
                        }
                        this.sdtOut.setColumnClass(c, doubleClass != null ? doubleClass : (doubleClass = classForName("java.lang.Double")));
                        break;
                    case 3:
                        this.sdtOut.setColumnLabel(c, "Frequency");
                        this.sdtOut.setColumnClass(c, integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer")));
                        break;
                    case 4:
                        this.sdtOut.setColumnLabel(c, "Percentage Frequency");
                        this.sdtOut.setColumnClass(c, doubleClass != null ? doubleClass : (doubleClass = classForName("java.lang.Double")));
                        break;
                    case 5:
                        this.sdtOut.setColumnLabel(c, "Cumulative Frequency");
                        this.sdtOut.setColumnClass(c, integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer")));
                        break;
                    case 6:
                        this.sdtOut.setColumnLabel(c, "Cumulative Percantage Frequency");
                        this.sdtOut.setColumnClass(c, doubleClass != null ? doubleClass : (doubleClass = classForName("java.lang.Double")));
                        break;
                    case 7:
                        if (this.showStatistic) {
                            this.sdtOut.setColumnLabel(c, label + "(Sum)");
                        } else {
                            this.sdtOut.setColumnLabel(c, label);
                        }
                        this.sdtOut.setColumnClass(c, doubleClass != null ? doubleClass : (doubleClass = classForName("java.lang.Double")));
                        break;
                    case 8:
                        if (this.showStatistic) {
                            this.sdtOut.setColumnLabel(c, label + "(Percentage Sum)");
                        } else {
                            this.sdtOut.setColumnLabel(c, label);
                        }
                        this.sdtOut.setColumnClass(c, doubleClass != null ? doubleClass : (doubleClass = classForName("java.lang.Double")));
                        break;
                    case 9:
                        if (this.showStatistic) {
                            this.sdtOut.setColumnLabel(c, label + "(Cumulative Sum)");
                        } else {
                            this.sdtOut.setColumnLabel(c, label);
                        }
                        this.sdtOut.setColumnClass(c, doubleClass != null ? doubleClass : (doubleClass = classForName("java.lang.Double")));
                        break;
                    case 10:
                        if (this.showStatistic) {
                            this.sdtOut.setColumnLabel(c, label + "(Cumulative % Sum)");
                        } else {
                            this.sdtOut.setColumnLabel(c, label);
                        }
                        this.sdtOut.setColumnClass(c, doubleClass != null ? doubleClass : (doubleClass = classForName("java.lang.Double")));
                        break;
                    // Any other code keeps the input column's own class.
                    default:
                        this.sdtOut.setColumnLabel(c, label);
                        this.sdtOut.setColumnClass(c, this.rdIn.getColumnClass(this.respVars[r] + 1));
                        break;
                }
            } catch (TableException e) {
                return;
            }
        }
    }

    /**
     * The <b>process</b> method summarizes an input data model.
     * @param con An array containing the variables that classify the rows.
     * @param res An array containing the variables whose values are summarized
     * @return A summarized data model.
     */
    public DataModel process(IndependentVariable[] con, DependentVariable[] res) {
        boolean sumNeeded = false;
        int[] maxSize = new int[4];
        // Summarization is skipped when requested, except when missing values are both retained
        // and replaced by the symbol.
        if (this.noSummarization && (!this.missingRetained || !this.missingSymbolReplaced)) {
            return this.dmIn;
        } else {
            // The unweighted overload counts every kept row once.
            this.freqVar = -1;
            // A classifier counts as active when it is present and its index is not -1; any
            // classifier whose values repeat means rows must be merged.
            for (int c = 0; c < con.length; c++) {
                if ((con[c] != null) && (con[c].index != -1)) {
                    if (!dmIn.isOccurancesUnique(con[c])) {
                        sumNeeded = true;
                    }
                    this.classCount++;
                }
            }
            // With no active classifier there is nothing to group by.
            if (this.classCount == 0) {
                return this.dmIn;
            }
            for (int r = 0; r < res.length; r++) {
                if ((res[r] != null) && (res[r].index != -1)) {
                    this.respCount++;
                    if (res[r].statistic != 0) {
                        this.processingNeeded = true;
                    }
                    // These counting, percentage and cumulative codes need computing even when
                    // every classifier combination occurs once.
                    if (res[r].statistic == 3 || res[r].statistic == 4 || res[r].statistic == 8 || res[r].statistic == 5 || res[r].statistic == 10 || res[r].statistic == 9 || res[r].statistic == 6) {
                        sumNeeded = true;
                    }
                }
            }
            // Retained missing values always force summarization, since they must turn into the
            // missingSymbol class.
            if (!this.missingRetained) {
                if (!this.processingNeeded || !sumNeeded) {
                    return this.dmIn;
                }
            }
            // Packs the active classifiers densely; cg remembers where each one sits in con so its
            // index can be rewritten below.
            this.classVars = new int[this.classCount];
            int cg[] = new int[this.classCount];
            for (int c = 0, cc = 0; c < con.length; c++) {
                if ((con[c] != null) && (con[c].index != -1)) {
                    // Identity comparison: gIndex is set only if gVariable is this very object.
                    if (con[c] == gVariable) {
                        gIndex = cc;
                    }
                    this.classVars[cc] = con[c].indexIn;
                    cg[cc++] = c;
                }
            }
            this.classCount = cg.length;
            // The caller's classifier objects are changed: their index becomes the 0-based output
            // column position.
            for (int c = 0; c < this.classCount; c++) {
                con[cg[c]].index = c;
            }
            // An unset statistic becomes 1 here, after processingNeeded was computed; the caller's
            // objects keep the new value.
            for (int r = 0; r < res.length; r++) {
                if ((res[r] != null) && (res[r].statistic == 0)) {
                    res[r].statistic = 1;
                }
            }
            this.respVars = new int[this.respCount];
            int vg[] = new int[this.respCount];
            this.respStatistics = new int[this.respCount];
            for (int r = 0, rr = 0; r < res.length; r++) {
                if ((res[r] != null) && (res[r].statistic != 0) && (res[r].index != -1)) {
                    this.respVars[rr] = res[r].indexIn;
                    // Code 1 is stored as 7, so a response with no statistic is summarized as a
                    // sum.
                    if (res[r].statistic == 1) {
                        this.respStatistics[rr] = 7;
                    } else {
                        this.respStatistics[rr] = res[r].statistic;
                    }
                    vg[rr++] = r;
                }
            }
            // With no active response, the first response whose statistic is 1 and whose index is
            // -1 becomes a frequency column. For example, res = {freq with statistic 1, index -1}
            // gives respVars {-1}, respStatistics {3} and output column classCount.
            if (this.respCount == 0) {
                boolean needDefault = true;
                for (int r = 0; (r < res.length) && needDefault; r++) {
                    if ((res[r] != null) && (res[r].statistic == 1) && (res[r].index == -1)) {
                        needDefault = false;
                        this.respVars = new int[1];
                        this.respStatistics = new int[1];
                        vg = new int[1];
                        this.respVars[this.respCount] = -1;
                        this.respStatistics[this.respCount] = 3;
                        vg[this.respCount++] = r;
                    }
                }
            }
            // vg stays empty when no default was found, so respCount becomes 0 and only classifier
            // columns are written.
            this.respCount = vg.length;
            // The caller's response objects also get their output column position, counted after
            // the classifier columns.
            for (int c = 0; c < this.respCount; c++) {
                res[vg[c]].index = this.classCount + c;
            }
            hashClassifiers();
            // For two classifiers with 3 and 2 distinct values, maxSize is {3, 2, 1, 1}.
            for (int c = 0; c < 4; c++) {
                if (c < this.classCount) {
                    maxSize[c] = this.classHash[c].size();
                } else {
                    maxSize[c] = 1;
                }
            }
            int rowCount = makeCells(maxSize, null);
            // Must come after makeCells, whose row count sizes the output table, and before
            // createObservation reads classValues.
            getClassifierValues();
            this.dmOut = new DataModel();
            this.sdtOut = new SimpleDataTable(rowCount, this.classCount + this.respCount);
            this.dmOut.setMaxObservations(rowCount);
            this.dmOut.setRectangularData(this.sdtOut);
            // When no rows were merged, statistic suffixes are left off the labels; the caller's
            // setting is restored right after.
            boolean save = this.showStatistic;
            if (rowCount == this.dmIn.getRowCount()) {
                this.showStatistic = false;
            }
            makeNamesAndTypes();
            this.showStatistic = save;
            // Combinations are emitted in ordinal order with c0 outermost. outRow advances only
            // for present combinations, so rows 0..rowCount-1 are filled exactly. This order is
            // what the cumulative totals in createResponseValue follow.
            for (int c0 = 0, outRow = 0; c0 < maxSize[0]; c0++) {
                for (int c1 = 0; c1 < maxSize[1]; c1++) {
                    for (int c2 = 0; c2 < maxSize[2]; c2++) {
                        for (int c3 = 0; c3 < maxSize[3]; c3++) {
                            if (this.cells[c0][c1][c2][c3][0] != null) {
                                createObservation(outRow++, c0, c1, c2, c3);
                            }
                        }
                    }
                }
            }
            return this.dmOut;
        }
    }

    /**
     * Summarizes a data model, weighting each row by a frequency variable.
     * @param con An array containing the variables that classify the rows.
     * @param res An array containing the variables whose values are summarized
     * @param freq A variable whose values weight each row; rows with a missing or non-positive value are skipped
     * @return A summarized data model.
     */
    public DataModel process(IndependentVariable[] con, DependentVariable[] res, DependentVariable freq) {
        boolean sumNeeded = false;
        int[] maxSize = new int[4];
        if (this.noSummarization && (!this.missingRetained || !this.missingSymbolReplaced)) {
            return this.dmIn;
        } else {
            // An active weight variable switches makeCells and hashClassifiers to weighting rows
            // by its column; otherwise every row weighs 1.
            if (freq != null && freq.index != -1) {
                this.freqVar = freq.indexIn;
            } else {
                this.freqVar = -1;
            }
            for (int c = 0; c < con.length; c++) {
                if ((con[c] != null) && (con[c].index != -1)) {
                    if (!dmIn.isOccurancesUnique(con[c])) {
                        sumNeeded = true;
                    }
                    this.classCount++;
                }
            }
            if (this.classCount == 0) {
                return this.dmIn;
            }
            for (int r = 0; r < res.length; r++) {
                if ((res[r] != null) && (res[r].index != -1)) {
                    this.respCount++;
                    if (res[r].statistic != 0) {
                        this.processingNeeded = true;
                    }
                    if (res[r].statistic == 3 || res[r].statistic == 4 || res[r].statistic == 8 || res[r].statistic == 5 || res[r].statistic == 10 || res[r].statistic == 9 || res[r].statistic == 6) {
                        sumNeeded = true;
                    }
                }
            }
            // This weighted overload has no check on processingNeeded or sumNeeded, so any active
            // classifier leads to summarization.
            this.classVars = new int[this.classCount];
            int cg[] = new int[this.classCount];
            for (int c = 0, cc = 0; c < con.length; c++) {
                if ((con[c] != null) && (con[c].index != -1)) {
                    if (con[c] == gVariable) {
                        gIndex = cc;
                    }
                    this.classVars[cc] = con[c].indexIn;
                    cg[cc++] = c;
                }
            }
            this.classCount = cg.length;
            // As in the unweighted overload, the caller's classifier and response index fields are
            // rewritten to output column positions.
            for (int c = 0; c < this.classCount; c++) {
                con[cg[c]].index = c;
            }
            for (int r = 0; r < res.length; r++) {
                if ((res[r] != null) && (res[r].statistic == 0)) {
                    res[r].statistic = 1;
                }
            }
            this.respVars = new int[this.respCount];
            int vg[] = new int[this.respCount];
            this.respStatistics = new int[this.respCount];
            for (int r = 0, rr = 0; r < res.length; r++) {
                if ((res[r] != null) && (res[r].statistic != 0) && (res[r].index != -1)) {
                    this.respVars[rr] = res[r].indexIn;
                    if (res[r].statistic == 1) {
                        this.respStatistics[rr] = 7;
                    } else {
                        this.respStatistics[rr] = res[r].statistic;
                    }
                    vg[rr++] = r;
                }
            }
            if (this.respCount == 0) {
                boolean needDefault = true;
                for (int r = 0; (r < res.length) && needDefault; r++) {
                    if ((res[r] != null) && (res[r].statistic == 1) && (res[r].index == -1)) {
                        needDefault = false;
                        this.respVars[this.respCount] = -1;
                        this.respStatistics[this.respCount] = 3;
                        vg[this.respCount++] = r;
                    }
                }
            }
            this.respCount = vg.length;
            for (int c = 0; c < this.respCount; c++) {
                res[vg[c]].index = this.classCount + c;
            }
            hashClassifiers();
            for (int c = 0; c < 4; c++) {
                if (c < this.classCount) {
                    maxSize[c] = this.classHash[c].size();
                } else {
                    maxSize[c] = 1;
                }
            }
            // Weights enter only through freqVar, so the rest of the build matches the unweighted
            // overload.
            int rowCount = makeCells(maxSize, null);
            getClassifierValues();
            this.dmOut = new DataModel();
            this.sdtOut = new SimpleDataTable(rowCount, this.classCount + this.respCount);
            this.dmOut.setMaxObservations(rowCount);
            this.dmOut.setRectangularData(this.sdtOut);
            boolean save = this.showStatistic;
            if (rowCount == this.dmIn.getRowCount()) {
                this.showStatistic = false;
            }
            makeNamesAndTypes();
            this.showStatistic = save;
            for (int c0 = 0, outRow = 0; c0 < maxSize[0]; c0++) {
                for (int c1 = 0; c1 < maxSize[1]; c1++) {
                    for (int c2 = 0; c2 < maxSize[2]; c2++) {
                        for (int c3 = 0; c3 < maxSize[3]; c3++) {
                            if (this.cells[c0][c1][c2][c3][0] != null) {
                                createObservation(outRow++, c0, c1, c2, c3);
                            }
                        }
                    }
                }
            }
            return this.dmOut;
        }
    }

    /**
     * The <b>process</b> method summarizes arrays containing independent and dependent
     * variables. In addition, this version accepts an array of symbol variables,
     * whose values are added as extra columns of the summarized data model.
     *
     * @param con An array containing the variables that classify the rows.
     * @param res An array containing the variables whose values are summarized
     * @param sym An array containing the symbol variables
     * @return A summarized data model.
     */
    public DataModel process(IndependentVariable[] con, DependentVariable[] res, SymbolVariable[] sym) {
        // symbolCount is reset first because the delegated overloads allocate cells without symbol
        // slots.
        this.symbolCount = 0;
        if (sym == null) {
            return process(con, res);
        }
        // Only symbols that are present and have an index other than -1 count; with none, the
        // result is the same as the unweighted overload.
        for (int s = 0; s < sym.length; s++) {
            if ((sym[s] != null) && (sym[s].index != -1)) {
                this.symbolCount++;
            }
        }
        if (this.symbolCount == 0) {
            return process(con, res);
        }
        boolean sumNeeded = false;
        int[] maxSize = new int[4];
        if (this.noSummarization && (!this.missingRetained || !this.missingSymbolReplaced)) {
            return this.dmIn;
        } else {
            // This overload does not weight rows.
            this.freqVar = -1;
            for (int c = 0; c < con.length; c++) {
                if ((con[c] != null) && (con[c].index != -1)) {
                    if (!dmIn.isOccurancesUnique(con[c])) {
                        sumNeeded = true;
                    }
                    this.classCount++;
                }
            }
            if (this.classCount == 0) {
                return this.dmIn;
            }
            for (int r = 0; r < res.length; r++) {
                if ((res[r] != null) && (res[r].index != -1)) {
                    this.respCount++;
                    if (res[r].statistic != 0) {
                        this.processingNeeded = true;
                    }
                    if (res[r].statistic == 3 || res[r].statistic == 4 || res[r].statistic == 8 || res[r].statistic == 5 || res[r].statistic == 10 || res[r].statistic == 9 || res[r].statistic == 6) {
                        sumNeeded = true;
                    }
                }
            }
            if (!this.missingRetained) {
                if (!this.processingNeeded || !sumNeeded) {
                    return this.dmIn;
                }
            }
            this.classVars = new int[this.classCount];
            int cg[] = new int[this.classCount];
            for (int c = 0, cc = 0; c < con.length; c++) {
                if ((con[c] != null) && (con[c].index != -1)) {
                    if (con[c] == gVariable) {
                        gIndex = cc;
                    }
                    this.classVars[cc] = con[c].indexIn;
                    cg[cc++] = c;
                }
            }
            this.classCount = cg.length;
            for (int c = 0; c < this.classCount; c++) {
                con[cg[c]].index = c;
            }
            for (int r = 0; r < res.length; r++) {
                if ((res[r] != null) && (res[r].statistic == 0)) {
                    res[r].statistic = 1;
                }
            }
            this.respVars = new int[this.respCount];
            int vg[] = new int[this.respCount];
            this.respStatistics = new int[this.respCount];
            for (int r = 0, rr = 0; r < res.length; r++) {
                if ((res[r] != null) && (res[r].statistic != 0) && (res[r].index != -1)) {
                    this.respVars[rr] = res[r].indexIn;
                    if (res[r].statistic == 1) {
                        this.respStatistics[rr] = 7;
                    } else {
                        this.respStatistics[rr] = res[r].statistic;
                    }
                    vg[rr++] = r;
                }
            }
            if (this.respCount == 0) {
                boolean needDefault = true;
                for (int r = 0; (r < res.length) && needDefault; r++) {
                    if ((res[r] != null) && (res[r].statistic == 1) && (res[r].index == -1)) {
                        needDefault = false;
                        this.respVars[this.respCount] = -1;
                        this.respStatistics[this.respCount] = 3;
                        vg[this.respCount++] = r;
                    }
                }
            }
            this.respCount = vg.length;
            for (int c = 0; c < this.respCount; c++) {
                res[vg[c]].index = this.classCount + c;
            }
            // Packs the active symbol variables; vs remembers each one's place in sym.
            this.symbolVars = new int[this.symbolCount];
            int vs[] = new int[this.symbolCount];
            for (int s = 0, ss = 0; s < sym.length; s++) {
                if ((sym[s] != null) && (sym[s].index != -1)) {
                    this.symbolVars[ss] = sym[s].indexIn;
                    vs[ss++] = s;
                }
            }
            this.symbolCount = vs.length;
            // The caller's symbol objects get output positions after all classifier and response
            // columns.
            for (int c = 0; c < this.symbolCount; c++) {
                sym[vs[c]].index = this.classCount + this.respCount + c;
            }
            hashClassifiers();
            for (int c = 0; c < 4; c++) {
                if (c < this.classCount) {
                    maxSize[c] = this.classHash[c].size();
                } else {
                    maxSize[c] = 1;
                }
            }
            // Passing sym makes makeCells reserve and fill symbolCount extra slots per
            // combination.
            int rowCount = makeCells(maxSize, sym);
            getClassifierValues();
            this.dmOut = new DataModel();
            // The output width adds one column per symbol variable.
            this.sdtOut = new SimpleDataTable(rowCount, this.classCount + this.respCount + this.symbolCount);
            this.dmOut.setMaxObservations(rowCount);
            this.dmOut.setRectangularData(this.sdtOut);
            boolean save = this.showStatistic;
            if (rowCount == this.dmIn.getRowCount()) {
                this.showStatistic = false;
            }
            makeNamesAndTypes();
            // Symbol column headers are derived like classifier headers; a TableException here is
            // ignored, leaving the remaining symbol columns undescribed.
            try {
                for (int s = 0; s < this.symbolCount; s++) {
                    String name;
                    String label;
                    if (this.rdIn instanceof StaticColumnInfoInterface) {
                        StaticColumnInfoInterface babelfish = (StaticColumnInfoInterface) this.rdIn;
                        String p[] = babelfish.getColumnInfoNames();
                        name = (String) babelfish.getColumnInfo(this.symbolVars[s] + 1, p[0]);
                    } else {
                        StaticColumnLabelInterface babelfish = (StaticColumnLabelInterface) this.rdIn;
                        name = (String) babelfish.getColumnLabel(this.symbolVars[s] + 1);
                    }
                    label = this.dmIn.getName(this.symbolVars[s]);
                    // Symbol s goes to 1-based output column classCount + respCount + s + 1.
                    this.sdtOut.setColumnName(this.classCount + this.respCount + s + 1, name);
                    this.sdtOut.setColumnLabel(this.classCount + this.respCount + s + 1, label);
                    this.sdtOut.setColumnClass(this.classCount + this.respCount + s + 1, this.rdIn.getColumnClass(this.symbolVars[s] + 1));
                }
            } catch (TableException e) {
            }
            // Restored only after the symbol headers are written.
            this.showStatistic = save;
            for (int c0 = 0, outRow = 0; c0 < maxSize[0]; c0++) {
                for (int c1 = 0; c1 < maxSize[1]; c1++) {
                    for (int c2 = 0; c2 < maxSize[2]; c2++) {
                        for (int c3 = 0; c3 < maxSize[3]; c3++) {
                            if (this.cells[c0][c1][c2][c3][0] != null) {
                                // outRow is passed without advancing so that the symbol values
                                // below land on the same table row; it advances once they are
                                // written.
                                createObservation(outRow, c0, c1, c2, c3);
                                for (int c = 0; c < this.symbolCount; c++) {
                                    DataCell sTemp = this.cells[c0][c1][c2][c3][this.respCount + c];
                                    // Table rows start at 1, hence outRow + 1.
                                    this.sdtOut.setCell(outRow + 1, this.classCount + this.respCount + c + 1, sTemp.str);
                                }
                                outRow++;
                            }
                        }
                    }
                }
            }
            return this.dmOut;
        }
    }
}
