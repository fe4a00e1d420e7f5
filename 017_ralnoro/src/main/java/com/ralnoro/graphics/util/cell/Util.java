/*
 * Static helpers for the graph cell layer. They work out what type of data each column of a Swing
 * TableModel holds, and find columns by that type or by name. They turn graph Variables into
 * linked VariableDefinition chains and store them in a DataSource, and they copy ColorScheme
 * colors onto axis, legend, wall and matrix-axis models. They also generate cycled fill, line and
 * marker styles and hand them down a DataTreeGroupNode hierarchy, and they build the label and
 * value panes for the axes. Shared static state is the cached Class fields, the cached headless
 * flag and one scratch list guarded by its own monitor.
 */
package com.ralnoro.graphics.util.cell;

import com.ralnoro.MissingValues;
import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.AnalysisVariableList;
import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.AxisWallModel;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.ClassificationVariableList;
import com.ralnoro.graphics.components.ColorScheme;
import com.ralnoro.graphics.components.DataElementStyles;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphMatrixAxisModel;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.PlotVariable;
import com.ralnoro.graphics.components.PlotVariableList;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.components.ValueList;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.components.VariableList;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.OLAPLevelVariable;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeInfo;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.table.FormattedInterface;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Component;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Holds only static helpers and nested types; the cached Class fields below are also read and
 * filled by the nested design-time table models.
 */
public class Util {
    /**
     * An 8-point minimum font; the two int constants below are its magnitude in BaseLength's "py"
     * and "px" units, truncated toward zero.
     */
    public static final BaseLength MIN_FONT = new BaseLength(8.0d, "pt");
    public static final int MIN_FONT_HEIGHT = (int) MIN_FONT.getMagnitude("py");
    public static final int MIN_FONT_WIDTH = (int) MIN_FONT.getMagnitude("px");
    /**
     * Stays null until isHeadless first reads the system property, then holds the cached answer
     * for every later call.
     */
    private static Boolean headless = null;
    /**
     * Scratch list used only by newVariableDefinition to wrap a single Variable as a list; every
     * use is synchronized on this list and it is cleared afterwards, so it holds no reference
     * between calls.
     */
    private static final ArrayList uniArrayList = new ArrayList();
    // Lazily resolved class references, filled in on first use.
    static Class doubleClass;
    /**
     * Each cached field is assigned from classForName the first time any ternary below finds it
     * null; later uses compare against the same Class object by identity.
     */
    static Class stringClass;
    static Class numberClass;
    static Class dateClass;
    static Class timeClass;
    static Class timestampClass;
    static Class objectClass;
    static Class missingValuesClass;

    /**
     * Reads java.awt.headless once and caches it; only the text "true" in any letter case gives
     * true, and a missing property gives false.
     */
    public static boolean isHeadless() {
        if (headless == null) {
            // The read runs inside AccessController.doPrivileged, so the property permission is
            // checked against this class's protection domain rather than against every caller on
            // the stack.
            headless = "true".equalsIgnoreCase((String) AccessController.doPrivileged(new PrivilegedAction() {
                @Override
                public Object run() {
                    return System.getProperty("java.awt.headless");
                }
            })) ? Boolean.TRUE : Boolean.FALSE;
        }
        return headless.booleanValue();
    }

    /**
     * Classifies one column as Number, Time, Timestamp, Date, String, MissingValues, Object, or
     * null. The declared class is tested first in the order Number, Date, String. Only when
     * seekBiggest is true and the declaration is plain Object are the rows scanned. Returns null
     * for a null model, a column index outside 0..count-1, or a scan that finds only nulls.
     */
    private static Class _getTableModelColumnClass(TableModel model, int column, boolean seekBiggest) {
        boolean valueHasMissingValues = false;
        boolean valueHasNonNull = false;
        Class retClass = null;
        // This guard repeats the one in getTableModelColumnClass because seekColumnByClass and
        // seekNonNullColumn call this method directly.
        if (model != null && column >= 0 && column < model.getColumnCount()) {
            // Models implementing FormattedInterface report their unformatted class, so a column
            // displayed as formatted text is still classified by its underlying values.
            Class columnClass = model instanceof FormattedInterface ? ((FormattedInterface) model).getUnformattedColumnClass(column) : model.getColumnClass(column);
            if ((numberClass == null ? (numberClass = classForName("java.lang.Number")) : numberClass).isAssignableFrom(columnClass)) {
                retClass = numberClass == null ? (numberClass = classForName("java.lang.Number")) : numberClass;
            } else if ((dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass).isAssignableFrom(columnClass)) {
                // Time and Timestamp both extend java.util.Date, so the Date branch catches them
                // first and then narrows to the more specific class, falling back to plain Date.
                if ((timeClass == null ? (timeClass = classForName("java.sql.Time")) : timeClass).isAssignableFrom(columnClass)) {
                    retClass = timeClass == null ? (timeClass = classForName("java.sql.Time")) : timeClass;
                } else if ((timestampClass == null ? (timestampClass = classForName("java.sql.Timestamp")) : timestampClass).isAssignableFrom(columnClass)) {
                    retClass = timestampClass == null ? (timestampClass = classForName("java.sql.Timestamp")) : timestampClass;
                } else {
                    retClass = dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass;
                }
            } else if ((stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass).isAssignableFrom(columnClass)) {
                retClass = stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass;
            } else if (seekBiggest && ((objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass) == columnClass || columnClass == null)) {
                // Untyped column: infer the class from the first non-null value
                retClass = null;
                // Stops at the first row that yields a recognised class; MissingValues entries and
                // nulls are skipped but remembered. Example: rows null, a MissingValues, 3.5 ends
                // at the third row with Number.
                for (int row = 0; retClass == null && row < model.getRowCount(); row++) {
                    Object value = model.getValueAt(row, column);
                    if (value instanceof MissingValues) {
                        valueHasMissingValues = true;
                    } else if (value != null) {
                        valueHasNonNull = true;
                        if (value instanceof Number) {
                            retClass = numberClass == null ? (numberClass = classForName("java.lang.Number")) : numberClass;
                        } else if (value instanceof Date) {
                            if (value instanceof Time) {
                                retClass = timeClass == null ? (timeClass = classForName("java.sql.Time")) : timeClass;
                            } else if (value instanceof Timestamp) {
                                retClass = timestampClass == null ? (timestampClass = classForName("java.sql.Timestamp")) : timestampClass;
                            } else {
                                retClass = dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass;
                            }
                        } else if (value instanceof String) {
                            retClass = stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass;
                        }
                    }
                }
                // When no row matched, values of some other non-null type give Object. Only
                // MissingValues entries give the MissingValues class. All nulls or zero rows leave
                // null.
                if (retClass == null) {
                    if (valueHasNonNull) {
                        retClass = objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass;
                    } else if (valueHasMissingValues) {
                        retClass = missingValuesClass == null ? (missingValuesClass = classForName("com.ralnoro.MissingValues")) : missingValuesClass;
                    }
                }
            } else if ((missingValuesClass == null ? (missingValuesClass = classForName("com.ralnoro.MissingValues")) : missingValuesClass).isAssignableFrom(columnClass)) {
                // A plain Object column reaches this chain only when seekBiggest is false; Object
                // is not assignable to MissingValues, so it ends in the final else and comes back
                // as Object.
                retClass = missingValuesClass == null ? (missingValuesClass = classForName("com.ralnoro.MissingValues")) : missingValuesClass;
            } else {
                retClass = objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass;
            }
        }
        return retClass;
    }

    /**
     * Public classifier that never returns the internal marker classes. A MissingValues-only
     * column becomes Number, and an Object or unresolved column becomes String. Example: an Object
     * column holding only MissingValues entries is reported as Number. Null is returned only for a
     * null model or an out-of-range column.
     */
    public static Class getTableModelColumnClass(TableModel model, int column) {
        Class retClass = null;
        if (model != null && column >= 0 && column < model.getColumnCount()) {
            retClass = _getTableModelColumnClass(model, column, true);
            // The comparisons use identity against the cached Class objects, which works because
            // _getTableModelColumnClass only ever returns those same cached instances.
            if (retClass == (missingValuesClass == null ? (missingValuesClass = classForName("com.ralnoro.MissingValues")) : missingValuesClass)) {
                retClass = numberClass == null ? (numberClass = classForName("java.lang.Number")) : numberClass;
            } else if (retClass == (objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass)) {
                retClass = stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass;
            } else if (retClass == null) {
                retClass = stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass;
            }
        }
        return retClass;
    }

    public static int seekStringColumn(TableModel model) {
        return seekStringColumn(model, null);
    }

    /**
     * Returns the first non-excluded String column as chosen by seekColumnByClass, or -1 when
     * there is none.
     */
    public static int seekStringColumn(TableModel model, int[] excludeList) {
        return seekColumnByClass(model, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, excludeList);
    }

    public static int seekNumberColumn(TableModel model) {
        return seekNumberColumn(model, null);
    }

    public static int seekNumberColumn(TableModel model, int[] excludeList) {
        return seekColumnByClass(model, numberClass == null ? (numberClass = classForName("java.lang.Number")) : numberClass, excludeList);
    }

    public static int seekDateColumn(TableModel model) {
        return seekDateColumn(model, null);
    }

    /**
     * Date is searched first, then Time, then Timestamp. This order matters because inference
     * reports Time and Timestamp columns as those exact classes, so a table holding only Time
     * values would return -1 from a Date-only search.
     */
    public static int seekDateColumn(TableModel model, int[] excludeList) {
        int column = seekColumnByClass(model, dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass, excludeList);
        if (column < 0) {
            column = seekColumnByClass(model, timeClass == null ? (timeClass = classForName("java.sql.Time")) : timeClass, excludeList);
        }
        if (column < 0) {
            column = seekColumnByClass(model, timestampClass == null ? (timestampClass = classForName("java.sql.Timestamp")) : timestampClass, excludeList);
        }
        return column;
    }

    public static int seekNonNullColumn(TableModel model) {
        return seekNonNullColumn(model, null);
    }

    /**
     * Returns the first non-excluded column whose class, after row scanning, is neither null nor
     * MissingValues, meaning it is declared with a type or holds at least one real value. Returns
     * -1 for a null model or when no column qualifies.
     */
    public static int seekNonNullColumn(TableModel model, int[] excludeList) {
        if (model != null) {
            int n = model.getColumnCount();
            for (int column = 0; column < n; column++) {
                if (isValidColumn(column, excludeList)) {
                    Class columnClass = _getTableModelColumnClass(model, column, true);
                    if (columnClass != null && columnClass != (missingValuesClass == null ? (missingValuesClass = classForName("com.ralnoro.MissingValues")) : missingValuesClass)) {
                        return column;
                    }
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * Two-tier match by Class identity. A column whose declared class already matches is returned
     * at once. Otherwise the first column that matches only after scanning its rows is kept as a
     * fallback. Example: col0 is declared Object and holds Doubles, col1 is declared Integer, and
     * the search is for Number. col0 matches only by scanning and is remembered; col1 matches
     * directly, so 1 is returned.
     */
    private static int seekColumnByClass(TableModel model, Class columnClass, int[] excludeList) {
        int matchColumn = -1;
        if (model != null && columnClass != null) {
            int n = model.getColumnCount();
            for (int column = 0; column < n; column++) {
                if (isValidColumn(column, excludeList)) {
                    if (columnClass == _getTableModelColumnClass(model, column, false)) {
                        return column;
                    } else if (matchColumn < 0 && columnClass == _getTableModelColumnClass(model, column, true)) {
                        // Only the first scan-based match is kept, so later scan matches cannot
                        // replace it while a direct match is still being sought.
                        matchColumn = column;
                    }
                }
            }
            return matchColumn;
        }
        return -1;
    }

    public static int seekNamedColumn(TableModel model, String columnName) {
        return seekNamedColumn(model, columnName, null);
    }

    /**
     * An exact, case-sensitive name match is returned as soon as it is found, even after a
     * case-insensitive match at an earlier index. Example: for names "sales" and "Sales", seeking
     * "Sales" gives 1, and seeking "SALES" gives 0. A null name gives -1.
     */
    public static int seekNamedColumn(TableModel model, String columnName, int[] excludeList) {
        int ignoreCaseColumn = -1;
        if (model != null && columnName != null) {
            int n = model.getColumnCount();
            for (int column = 0; column < n; column++) {
                if (isValidColumn(column, excludeList)) {
                    String name = model.getColumnName(column);
                    if (columnName.equals(name)) {
                        return column;
                    }
                    // Remembers only the earliest case-insensitive hit, which is used only if no
                    // exact match appears anywhere.
                    if (ignoreCaseColumn < 0 && columnName.equalsIgnoreCase(name)) {
                        ignoreCaseColumn = column;
                    }
                }
            }
            return ignoreCaseColumn;
        }
        return -1;
    }

    /**
     * An explicit column index takes precedence over the name. An index outside the model's range
     * gives -1 without falling back to a search by name.
     */
    public static int getColumnIndex(TableModel model, VariableDefinition vdf) {
        int column = -1;
        if (model != null && vdf != null) {
            int n = model.getColumnCount();
            if (vdf.getColumnIndex() != null) {
                int index = vdf.getColumnIndex().intValue();
                if (index >= 0 && index < n) {
                    column = index;
                }
            } else {
                column = seekNamedColumn(model, vdf.getColumnName(), null);
            }
        }
        return column;
    }

    /**
     * Resolves every definition in the linked chain, in chain order. A definition that cannot be
     * resolved leaves -1 at its position. A null model or null head gives a null array rather than
     * an empty one.
     */
    public static int[] getColumnIndices(TableModel model, VariableDefinition vdf) {
        int[] indices = null;
        if (model != null && vdf != null) {
            int count = 0;
            // First pass only counts the chain so the result array can be sized before the second
            // pass fills it.
            for (VariableDefinition vd = vdf; vd != null; vd = vd.getNext()) {
                count++;
            }
            indices = new int[count];
            int index = 0;
            while (vdf != null) {
                int i = index;
                index++;
                indices[i] = getColumnIndex(model, vdf);
                vdf = vdf.getNext();
            }
            return indices;
        }
        return indices;
    }

    /**
     * Linear scan of the exclusion list; a null list excludes nothing, and duplicate entries have
     * no extra effect.
     */
    private static boolean isValidColumn(int column, int[] excludeList) {
        if (excludeList != null) {
            for (int i = 0; i < excludeList.length; i++) {
                if (column == excludeList[i]) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Runtime exception whose message is either looked up by id and locale in the components
     * resource bundle or given directly.
     */
    public static class ComponentsMessageException extends RuntimeException {
        public ComponentsMessageException(String messageID, Locale locale) {
            super(com.ralnoro.graphics.components.RB.getStringResource(messageID, locale));
        }

        public ComponentsMessageException(String message) {
            super(message);
        }
    }

    /**
     * Each scheme color is applied only when it is non-null, so a partial scheme keeps the model's
     * existing colors for the rest. The single shadow color goes to the shadows of both the value
     * text and the label text.
     */
    public static final void applyColorScheme(ColorScheme cs, AxisModel axis) {
        Color valueTextColor = cs.getValueColor();
        Color labelTextColor = cs.getLabelColor();
        Color textShadowColor = cs.getShadowColor();
        Color axisLineColor = cs.getAxisLineColor();
        Color gridLineColor = cs.getGridLineColor();
        TextStyle valueTS = axis.getValueTextStyle();
        if (valueTextColor != null) {
            valueTS.setColor(valueTextColor);
        }
        if (textShadowColor != null) {
            valueTS.getShadowStyle().setColor(textShadowColor);
        }
        TextStyle labelTS = axis.getLabelTextStyle();
        if (labelTextColor != null) {
            labelTS.setColor(labelTextColor);
        }
        if (textShadowColor != null) {
            labelTS.getShadowStyle().setColor(textShadowColor);
        }
        if (gridLineColor != null) {
            axis.getGridLineStyle().setColor(gridLineColor);
        }
        if (axisLineColor != null) {
            axis.getAxisLineStyle().setColor(axisLineColor);
        }
        if (cs.getMajorTickColor() != null) {
            axis.getMajorTickStyle().getLineStyle().setColor(cs.getMajorTickColor());
        }
        if (cs.getMinorTickColor() != null) {
            axis.getMinorTickStyle().getLineStyle().setColor(cs.getMinorTickColor());
        }
    }

    /**
     * Same pattern for legends; the shadow color also sets the legend's own shadow style, and the
     * background color replaces the legend fill with a solid fill color.
     */
    public static final void applyColorScheme(ColorScheme cs, LegendModel lm) {
        Color valueTextColor = cs.getValueColor();
        Color labelTextColor = cs.getLabelColor();
        Color frameLineColor = cs.getFrameColor();
        Color shadowColor = cs.getShadowColor();
        TextStyle valueTS = lm.getValueTextStyle();
        if (valueTextColor != null) {
            valueTS.setColor(valueTextColor);
        }
        if (shadowColor != null) {
            valueTS.getShadowStyle().setColor(shadowColor);
        }
        TextStyle labelTS = lm.getLabelTextStyle();
        if (labelTextColor != null) {
            labelTS.setColor(labelTextColor);
        }
        if (shadowColor != null) {
            labelTS.getShadowStyle().setColor(shadowColor);
        }
        if (frameLineColor != null) {
            lm.getFrameLineStyle().setColor(frameLineColor);
        }
        if (shadowColor != null) {
            lm.getShadowStyle().setColor(shadowColor);
        }
        if (cs.getLegendBackgroundColor() != null) {
            lm.getBackgroundFillStyle().setSolidFillColor(cs.getLegendBackgroundColor());
        }
    }

    /**
     * Sets solid fill colors on the axis wall and floor, each only when the scheme defines it.
     */
    public static final void applyColorScheme(ColorScheme cs, AxisWallModel wm) {
        if (cs.getWallColor() != null) {
            wm.getWallFillStyle().setSolidFillColor(cs.getWallColor());
        }
        if (cs.getFloorColor() != null) {
            wm.getFloorFillStyle().setSolidFillColor(cs.getFloorColor());
        }
    }

    /**
     * Sets the text color and its shadow color from the scheme's value color, leaving either
     * unchanged when the scheme has none.
     */
    public static final void applyColorSchemeToValueText(ColorScheme cs, TextStyle vts) {
        Color valueTextColor = cs.getValueColor();
        Color shadowColor = cs.getShadowColor();
        if (valueTextColor != null) {
            vts.setColor(valueTextColor);
        }
        if (shadowColor != null) {
            vts.getShadowStyle().setColor(shadowColor);
        }
    }

    /**
     * Label counterpart of applyColorSchemeToValueText, using the scheme's label color and shared
     * shadow color.
     */
    public static final void applyColorSchemeToLabelText(ColorScheme cs, TextStyle lts) {
        Color labelTextColor = cs.getLabelColor();
        Color shadowColor = cs.getShadowColor();
        if (labelTextColor != null) {
            lts.setColor(labelTextColor);
        }
        if (shadowColor != null) {
            lts.getShadowStyle().setColor(shadowColor);
        }
    }

    /**
     * Matrix axes take the frame color, the shared text coloring helpers, and the scheme's
     * row-axis background color as their background fill.
     */
    public static final void applyColorScheme(ColorScheme cs, GraphMatrixAxisModel gmam) {
        Color frameLineColor = cs.getFrameColor();
        if (frameLineColor != null) {
            gmam.getFrameLineStyle().setColor(frameLineColor);
        }
        applyColorSchemeToValueText(cs, gmam.getValueTextStyle());
        applyColorSchemeToLabelText(cs, gmam.getLabelTextStyle());
        if (cs.getRowAxisBackgroundColor() != null) {
            gmam.setBackgroundFillColor(cs.getRowAxisBackgroundColor());
        }
    }

    /**
     * An IllegalStateException from the data source is reported through _printMessage instead of
     * propagating. That prints only when a role key is given, so with a null role the rejection
     * goes unseen.
     */
    public static final void setVariableDefinition(DataSource ds, String key, String role, Locale locale, VariableDefinition vdf) {
        try {
            ds.setVariableDefinition(key, vdf);
        } catch (IllegalStateException ise) {
            _printMessage(ise.getMessage(), role, locale);
        }
    }

    public static final void setLegendVariable(DataSource ds, String key, String legendKey) {
        try {
            // Any IllegalStateException from the data source is caught and dropped, so the caller
            // never sees a rejected legend variable.
            ds.setLegendVariable(key, legendKey);
        } catch (IllegalStateException e) {
        }
    }

    public static final VariableDefinition newVariableDefinition(Variable variable) {
        return newVariableDefinition(variable, 0);
    }

    /**
     * Builds a linked definition chain in the same order as the input list. It walks the variables
     * backwards and passes the chain built so far as the next link of each new definition.
     * Example: variables A, B, C build C first, then B linked to C, then A linked to B, and return
     * A.
     */
    public static final VariableDefinition newVariableDefinition(Variable variable, int nodeDirection) {
        VariableDefinition vdf = null;
        if (variable != null) {
            // Locking the shared scratch list keeps two callers from overwriting each other's
            // single-element wrapper between add and use.
            synchronized (uniArrayList) {
                List vars = null;
                // The list-valued Variable types are expanded into their member variables; any
                // other Variable goes into the scratch list so the loop below handles both cases
                // alike.
                if (variable instanceof ClassificationVariableList) {
                    vars = ((ClassificationVariableList) variable).asArrayList();
                } else if (variable instanceof AnalysisVariableList) {
                    vars = ((AnalysisVariableList) variable).asArrayList();
                } else if (variable instanceof VariableList) {
                    vars = ((VariableList) variable).asArrayList();
                } else if (variable instanceof PlotVariableList) {
                    vars = ((PlotVariableList) variable).asArrayList();
                } else {
                    uniArrayList.clear();
                    uniArrayList.add(variable);
                    vars = uniArrayList;
                }
                for (int i = vars.size() - 1; i >= 0; i--) {
                    Variable var = (Variable) vars.get(i);
                    String columnName = var.getColumnName();
                    // A negative column index means none was set; it becomes null so each
                    // constructor choice below prefers the name and uses the index only when no
                    // name exists.
                    Integer columnIndex = var.getColumnIndex() >= 0 ? new Integer(var.getColumnIndex()) : null;
                    String label = var.getLabel();
                    String format = var.getFormat();
                    String informat = var.getInformat();
                    if (var instanceof ClassificationVariable) {
                        Integer sort = new Integer(((ClassificationVariable) var).getSort());
                        // Classification definitions are built by name when a name exists,
                        // otherwise by index, and carry the variable's sort setting and the node
                        // direction.
                        vdf = columnName != null ? new ClassificationVariableDefinition(columnName, format, informat, label, sort, (ClassificationVariableDefinition) vdf, nodeDirection) : columnIndex != null ? new ClassificationVariableDefinition(columnIndex, format, informat, label, sort, (ClassificationVariableDefinition) vdf, nodeDirection) : null;
                    } else if (var instanceof AnalysisVariable) {
                        AnalysisVariable analysisVar = (AnalysisVariable) var;
                        int statistic = analysisVar.getStatistic();
                        // An empty column name is treated like a missing one, which sends the
                        // variable down the frequency-only path when it also has no index.
                        if (columnName != null && columnName.length() < 1) {
                            columnName = null;
                        }
                        // Without a column only frequency statistics make sense
                        if (columnName == null && columnIndex == null) {
                            switch (statistic) {
                                case GraphConstants.STATISTIC_FREQ:
                                case GraphConstants.STATISTIC_PERCENTAGE_FREQ:
                                case GraphConstants.STATISTIC_CUMULATIVE_FREQ:
                                case GraphConstants.STATISTIC_CUMULATIVE_PERCENTAGE_FREQ:
                                    break;
                                default:
                                    statistic = GraphConstants.STATISTIC_FREQ;
                                    break;
                            }
                        }
                        // By this point a column-less analysis variable has been forced to one of
                        // the four frequency statistics, so the value boxed here is the one the
                        // definition will use.
                        Integer statistic2 = new Integer(statistic);
                        // Plain and cumulative frequencies drop any format. Percentage statistics
                        // keep a format only when it starts with PERCENT in any case. Example: a
                        // percentage-of-sum statistic with "dollar8." loses its format, while
                        // "percent8.2" is kept.
                        if (statistic == GraphConstants.STATISTIC_FREQ || statistic == GraphConstants.STATISTIC_CUMULATIVE_FREQ) {
                            format = null;
                        } else if ((statistic == GraphConstants.STATISTIC_PERCENTAGE_SUM || statistic == GraphConstants.STATISTIC_PERCENTAGE_FREQ || statistic == GraphConstants.STATISTIC_CUMULATIVE_PERCENTAGE_FREQ || statistic == GraphConstants.STATISTIC_CUMULATIVE_PERCENTAGE_SUM) && format != null && !format.toUpperCase().startsWith("PERCENT")) {
                            format = null;
                        }
                        // High and low companion columns are addressed the same way as the main
                        // column: by name in the name-based constructor, by index in the
                        // index-based one.
                        if (columnName != null || columnIndex != null) {
                            String highVarKey = analysisVar.getHighColumnName();
                            Integer highVarIndex = analysisVar.getHighColumnIndex() >= 0 ? new Integer(analysisVar.getHighColumnIndex()) : null;
                            String highVarLabel = analysisVar.getHighLabel();
                            String lowVarKey = analysisVar.getLowColumnName();
                            Integer lowVarIndex = analysisVar.getLowColumnIndex() >= 0 ? new Integer(analysisVar.getLowColumnIndex()) : null;
                            String lowVarLabel = analysisVar.getLowLabel();
                            vdf = columnName != null ? new AnalysisVariableDefinition(columnName, format, informat, label, null, statistic2, highVarKey, highVarLabel, lowVarKey, lowVarLabel, (AnalysisVariableDefinition) vdf, nodeDirection) : new AnalysisVariableDefinition(columnIndex, format, informat, label, null, statistic2, highVarIndex, highVarLabel, lowVarIndex, lowVarLabel, (AnalysisVariableDefinition) vdf, nodeDirection);
                        } else {
                            // A frequency definition without a label gets a localized default for
                            // its statistic; every statistic that can reach this branch has a case
                            // here.
                            if (label == null) {
                                switch (statistic) {
                                    case GraphConstants.STATISTIC_FREQ:
                                        label = RB.getStringResource("frequency.txt");
                                        break;
                                    case GraphConstants.STATISTIC_PERCENTAGE_FREQ:
                                        label = RB.getStringResource("percentFrequency.txt");
                                        break;
                                    case GraphConstants.STATISTIC_CUMULATIVE_FREQ:
                                        label = RB.getStringResource("cumulativeFrequency.txt");
                                        break;
                                    case GraphConstants.STATISTIC_CUMULATIVE_PERCENTAGE_FREQ:
                                        label = RB.getStringResource("cumulativePercentFrequency.txt");
                                        break;
                                }
                            }
                            vdf = new FreqVariableDefinition(format, label, statistic2, (AnalysisVariableDefinition) vdf, nodeDirection);
                        }
                    } else if (var instanceof PlotVariable) {
                        // Plot variables add high and low companion columns, chosen by name or
                        // index to match how the main column is addressed.
                        PlotVariable plotVar = (PlotVariable) var;
                        String highVarKey2 = plotVar.getHighColumnName();
                        Integer highVarIndex2 = plotVar.getHighColumnIndex() >= 0 ? new Integer(plotVar.getHighColumnIndex()) : null;
                        String highVarLabel2 = plotVar.getHighLabel();
                        String lowVarKey2 = plotVar.getLowColumnName();
                        Integer lowVarIndex2 = plotVar.getLowColumnIndex() >= 0 ? new Integer(plotVar.getLowColumnIndex()) : null;
                        String lowVarLabel2 = plotVar.getLowLabel();
                        vdf = columnName != null ? new VariableDefinition(columnName, format, informat, label, null, highVarKey2, highVarLabel2, lowVarKey2, lowVarLabel2, vdf, nodeDirection) : columnIndex != null ? new VariableDefinition(columnIndex, format, informat, label, null, highVarIndex2, highVarLabel2, lowVarIndex2, lowVarLabel2, vdf, nodeDirection) : null;
                    } else {
                        // Any other variable becomes a generic definition with no statistic and no
                        // high or low columns.
                        vdf = columnName != null ? new VariableDefinition(columnName, format, informat, label, null, null, null, null, null, vdf, nodeDirection) : columnIndex != null ? new VariableDefinition(columnIndex, format, informat, label, null, null, null, null, null, vdf, nodeDirection) : null;
                    }
                }
                // Clears the scratch list after the loop, even when a list type was expanded, so
                // it never keeps the last wrapped variable alive.
                uniArrayList.clear();
            }
        }
        return vdf;
    }

    /**
     * Flattens the array, expanding each AnalysisVariableList through its next links, and replaces
     * every entry with a copy carrying statType. A percentage-of-sum statistic also forces the
     * format "percent". Returns null for a null array or when no non-null entries were found.
     */
    public static final AnalysisVariable newAnalysisVaraible(AnalysisVariable[] avars, int statType) {
        if (avars != null) {
            ArrayList vl = new ArrayList();
            for (int i = 0; i < avars.length; i++) {
                if (avars[i] instanceof AnalysisVariableList) {
                    // Each node of the linked list is itself an AnalysisVariable, so the node is
                    // added directly rather than unpacked.
                    for (AnalysisVariableList avl = (AnalysisVariableList) avars[i]; avl != null; avl = avl.getNext()) {
                        vl.add(avl);
                    }
                } else if (avars[i] != null) {
                    vl.add(avars[i]);
                }
            }
            for (int i2 = 0; i2 < vl.size(); i2++) {
                // Only the percentage-of-sum statistic overrides the format; every other statistic
                // passes null, which keeps the original format.
                if (statType == GraphConstants.STATISTIC_PERCENTAGE_SUM) {
                    vl.set(i2, newAnalysisVaraible((AnalysisVariable) vl.get(i2), "percent", GraphConstants.STATISTIC_PERCENTAGE_SUM));
                } else {
                    vl.set(i2, newAnalysisVaraible((AnalysisVariable) vl.get(i2), null, statType));
                }
            }
            if (vl.size() > 0) {
                return new AnalysisVariableList((AnalysisVariable[]) vl.toArray(new AnalysisVariable[0]));
            }
            return null;
        }
        return null;
    }

    /**
     * Copies only the column name or index, format, informat and label, with the new statistic. A
     * non-null newFormat replaces the format. The name is preferred over the index, and a variable
     * with neither gives null.
     */
    public static final AnalysisVariable newAnalysisVaraible(AnalysisVariable avar, String newFormat, int statType) {
        if (avar != null) {
            return avar.getColumnName() != null ? new AnalysisVariable(avar.getColumnName(), newFormat != null ? newFormat : avar.getFormat(), avar.getInformat(), avar.getLabel(), statType) : avar.getColumnIndex() >= 0 ? new AnalysisVariable(avar.getColumnIndex(), newFormat != null ? newFormat : avar.getFormat(), avar.getInformat(), avar.getLabel(), statType) : null;
        }
        return null;
    }

    /**
     * Returns the prototype color for index modulo length, shifted by how many times the index has
     * wrapped. Wrap 0 is unchanged. Wraps 1 to 4 scale brightness by 0.8 to the power of the wrap.
     * Wraps 5 to 9 scale saturation by 0.8^(wrap-4), and wraps 10 to 14 scale both by
     * 0.8^(wrap-9). Returns null for a null or empty array.
     */
    public static Color newCycledColor(Color[] prototype, int index) {
        if (prototype != null && prototype.length >= 1) {
            // Example: with 6 colors, index 14 picks color 2 and gives wrap 2, so brightness is
            // multiplied by 0.64.
            Color color = prototype[index % prototype.length];
            int cycle = index / prototype.length;
            if (cycle > 0) {
                Color newColor = color;
                int alpha = color.getAlpha();
                float[] hsb = new float[3];
                Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), hsb);
                // Wraps of 15 and above match none of these ranges and keep the base color
                // unchanged.
                if (cycle < 5) {
                    float k = (float) Math.pow(0.8d, cycle);
                    newColor = Color.getHSBColor(hsb[0], hsb[1], hsb[2] * k);
                } else if (cycle < 10) {
                    float k2 = (float) Math.pow(0.8d, cycle - 4);
                    newColor = Color.getHSBColor(hsb[0], hsb[1] * k2, hsb[2]);
                } else if (cycle < 15) {
                    float k3 = (float) Math.pow(0.8d, cycle - 9);
                    newColor = Color.getHSBColor(hsb[0], hsb[1] * k3, hsb[2] * k3);
                }
                // Color.getHSBColor always builds an opaque color, so a translucent prototype's
                // alpha is copied back onto the result.
                if (alpha < 255) {
                    newColor = new Color(newColor.getRed(), newColor.getGreen(), newColor.getBlue(), alpha);
                }
                return newColor;
            }
            return color;
        }
        return null;
    }

    /**
     * Always returns a fresh copy of the prototype chosen by index modulo length. From the second
     * wrap on, its solid and gradient-begin colors are replaced by newCycledColor, which wraps on
     * the color array's own length. Example: 4 fill prototypes and 10 colors at index 5 use fill 1
     * with color 5 unshifted.
     */
    public static FillStyle newCycledFillStyle(FillStyle[] prototype, Color[] colorPrototype, int index) {
        FillStyle refFS = prototype[index % prototype.length];
        FillStyle newFS = new FillStyle();
        newFS.apply(refFS);
        int cycle = index / prototype.length;
        if (cycle > 0) {
            Color color = newCycledColor(colorPrototype, index);
            newFS.setSolidFillColor(color);
            newFS.setSolidBlendColor(color);
            newFS.setGradientBlendBeginColor(color);
            newFS.setGradientFillBeginColor(color);
        }
        return newFS;
    }

    public static LineStyle newCycledLineStyle(LineStyle[] prototype, Color[] colorPrototype, int index) {
        LineStyle refLS = prototype[index % prototype.length];
        // On the first wrap the prototype instance itself is returned, not a copy, so changing the
        // returned style changes the prototype array's element.
        LineStyle newLS = refLS;
        int cycle = index / prototype.length;
        // Only from the second wrap on is a copy made, with its color replaced by the cycled color
        // for the same index.
        if (cycle > 0) {
            newLS = new LineStyle();
            newLS.apply(refLS);
            newLS.setColor(newCycledColor(colorPrototype, index));
        }
        return newLS;
    }

    /**
     * StrokeLineStyle version with the same rule: the prototype itself is returned on the first
     * wrap, and a recolored copy is returned afterwards.
     */
    public static StrokeLineStyle newCycledLineStyle(StrokeLineStyle[] prototype, Color[] colorPrototype, int index) {
        StrokeLineStyle refLS = prototype[index % prototype.length];
        StrokeLineStyle newLS = refLS;
        int cycle = index / prototype.length;
        if (cycle > 0) {
            newLS = new StrokeLineStyle();
            newLS.apply(refLS);
            newLS.setColor(newCycledColor(colorPrototype, index));
        }
        return newLS;
    }

    /**
     * Marker version of the same rule: the prototype instance is returned on the first wrap, and a
     * recolored copy is returned afterwards.
     */
    public static MarkerStyle newCycledMarkerStyle(MarkerStyle[] prototype, Color[] colorPrototype, int index) {
        MarkerStyle refMS = prototype[index % prototype.length];
        MarkerStyle newMS = refMS;
        int cycle = index / prototype.length;
        if (cycle > 0) {
            newMS = new MarkerStyle();
            newMS.apply(refMS);
            newMS.setColor(newCycledColor(colorPrototype, index));
        }
        return newMS;
    }

    /**
     * In-place ascending sort of the inclusive range lo..hi; a range of zero or one element
     * returns without changes.
     */
    static void quickSort(int[] array, int lo, int hi) {
        int i = lo;
        int j = hi;
        if (hi > lo) {
            // The pivot value is copied from the middle element, so later swaps that move that
            // element do not change the value being compared.
            int pivot = array[(lo + hi) / 2];
            while (i <= j) {
                // The bounds checks stop each inner scan at the edge of the current range even
                // when every element lies on one side of the pivot.
                while (i < hi && array[i] < pivot) {
                    i++;
                }
                while (j > lo && array[j] > pivot) {
                    j--;
                }
                // Swapping and then stepping both indices past the swapped pair ensures the outer
                // loop ends, even when both elements equal the pivot.
                if (i <= j) {
                    int t = array[i];
                    array[i] = array[j];
                    array[j] = t;
                    i++;
                    j--;
                }
            }
            // When the loop ends, j is below i, so the two recursive ranges lo..j and i..hi do not
            // overlap.
            if (lo < j) {
                quickSort(array, lo, j);
            }
            if (i < hi) {
                quickSort(array, i, hi);
            }
        }
    }

    /**
     * Marks the element as selectable and stores the variant in a SelectInfo held as the element's
     * user data. An existing SelectInfo is reused with its other fields kept; any other user data
     * object is replaced. autoDisable sets the detail-selection flag directly.
     */
    public static void selectEnable(Element element, int variant, boolean autoDisable) {
        if (element != null) {
            SelectInfo info = null;
            if (element.getUserData() instanceof SelectInfo) {
                info = (SelectInfo) element.getUserData();
            }
            if (info == null) {
                info = new SelectInfo();
            }
            info.variant = variant;
            element.setUserData(info);
            element.selectEnabled.setValue(true);
            element.selectDetailEnabled.setValue(autoDisable);
        }
    }

    public static void selectEnable(Element element, int variant) {
        selectEnable(element, variant, true);
    }

    /**
     * The base call always installs a SelectInfo on a non-null element, so the cast of the user
     * data below works, provided the element is not null.
     */
    public static void selectEnable(Element element, int variant, Object userData) {
        selectEnable(element, variant, true);
        ((SelectInfo) element.getUserData()).userData = userData;
    }

    /**
     * Records the variable's name for single-variable selection; a null variable leaves any
     * earlier name in place.
     */
    public static void selectEnable(Element element, com.ralnoro.graphics.util.gtk.Variable var, int variant) {
        selectEnable(element, variant, true);
        if (var != null) {
            ((SelectInfo) element.getUserData()).variableName = var.getName();
        }
    }

    /**
     * Both variables store their names as an x,y pair in variableNames, and a single variable goes
     * to variableName. With neither, the existing fields stay as they were.
     */
    public static void selectEnable(Element element, com.ralnoro.graphics.util.gtk.Variable xVar, com.ralnoro.graphics.util.gtk.Variable yVar, int variant) {
        selectEnable(element, variant, true);
        if (xVar != null && yVar != null) {
            ((SelectInfo) element.getUserData()).variableNames = new String[]{xVar.getName(), yVar.getName()};
        } else if (xVar != null) {
            ((SelectInfo) element.getUserData()).variableName = xVar.getName();
        } else if (yVar != null) {
            ((SelectInfo) element.getUserData()).variableName = yVar.getName();
        }
    }

    /**
     * Turns both selection flags off. The SelectInfo object stays attached with its user data and
     * names; only its variant is reset to UNSPECIFIED.
     */
    public static void selectDisable(Element element) {
        if (element != null) {
            if (element.getUserData() instanceof SelectInfo) {
                ((SelectInfo) element.getUserData()).variant = 0;
            }
            element.selectEnabled.setValue(false);
            element.selectDetailEnabled.setValue(false);
        }
    }

    /**
     * Returns null for a null name, a blank name or a failed lookup. A null locale uses the
     * default locale, and the name is trimmed before lookup.
     */
    public static SASFormat newSASFormat(String formatName, Locale locale) {
        SASFormat sstf = null;
        if (locale == null) {
            locale = Locale.getDefault();
        }
        if (formatName != null) {
            String formatName2 = formatName.trim();
            if (formatName2.length() > 0) {
                try {
                    sstf = SASFormat.getInstance(formatName2, locale);
                } catch (RuntimeException e) {
                    // A RuntimeException from SASFormat.getInstance is reduced to its message on
                    // stderr, and the method returns null.
                    System.err.println(e.getMessage());
                }
            }
        }
        return sstf;
    }

    /**
     * Unlike a plain ==, two NaNs compare equal here; 0.0 and -0.0 still compare equal through ==.
     */
    public static boolean doubleEqual(double d1, double d2) {
        return (Double.isNaN(d1) && Double.isNaN(d2)) || d1 == d2;
    }

    /**
     * Maps variables to names found in the data source list, collecting every member of a
     * VariableList into one result list. Returns null for a null source list or when nothing
     * matched.
     */
    public static List newValidatedList(Variable variable, List dataSourceList, com.ralnoro.graphics.util.gtk.OLAPVariableFactory olapVarFactory, String specificErrorCodeKey, Locale locale) {
        List sortList = null;
        if (dataSourceList != null) {
            if (variable instanceof VariableList) {
                Variable[] vars = ((VariableList) variable).asArray();
                for (int i = 0; i < vars.length; i++) {
                    sortList = _newValidatedList(vars[i], dataSourceList, sortList, olapVarFactory, specificErrorCodeKey, locale);
                }
            } else {
                sortList = _newValidatedList(variable, dataSourceList, null, olapVarFactory, specificErrorCodeKey, locale);
            }
        }
        return sortList;
    }

    /**
     * Skips a null variable and one with neither a name nor the index -1 sentinel. A name is
     * matched exactly after trimming; otherwise the index picks an entry of the source list.
     * Failed lookups are reported through _printMessage and add nothing. Example: index -2 reaches
     * the index branch and is reported as out of bounds.
     */
    private static final List _newValidatedList(Variable var, List dataSourceList, List resultList, com.ralnoro.graphics.util.gtk.OLAPVariableFactory olapVarFactory, String specificErrorCodeKey, Locale locale) {
        if (var != null && (var.getColumnName() != null || var.getColumnIndex() != -1)) {
            if (var.getColumnName() != null) {
                String columnName = var.getColumnName().trim();
                if (!dataSourceList.contains(columnName)) {
                    // Fall back to matching the measure's result set id
                    boolean found = false;
                    int i = 0;
                    while (true) {
                        if (i < dataSourceList.size()) {
                            String name = (String) dataSourceList.get(i);
                            // A measure variable is created from the OLAP factory for every source
                            // name tried until one has a matching result set id.
                            String resultSetID = olapVarFactory.newMeasureVariable(name).getResultSetId();
                            if (columnName.equals(resultSetID)) {
                                if (resultList == null) {
                                    resultList = new ArrayList();
                                }
                                // A name found through a result set id is inserted at the front of
                                // the list, whereas a direct name match is appended at the end.
                                resultList.add(0, name);
                                found = true;
                                break;
                            }
                            i++;
                        } else {
                            break;
                        }
                    }
                    if (!found) {
                        String errMsg = com.ralnoro.graphics.components.RB.getStringResource("Graph.", "unfoundVariable.txt", locale);
                        _printMessage(errMsg + columnName, specificErrorCodeKey, locale);
                    }
                } else {
                    if (resultList == null) {
                        resultList = new ArrayList();
                    }
                    resultList.add(columnName);
                }
            } else {
                int columnIndex = var.getColumnIndex();
                // The index selects an entry of the data source list, not a table column, so it is
                // checked against the list size.
                if (columnIndex >= 0 && columnIndex < dataSourceList.size()) {
                    if (resultList == null) {
                        resultList = new ArrayList();
                    }
                    resultList.add(dataSourceList.get(columnIndex));
                } else {
                    _printMessage(com.ralnoro.graphics.components.RB.getStringResource("Graph.", "indexOutOfBounds.txt", locale), specificErrorCodeKey, locale);
                }
            }
        }
        return resultList;
    }

    /**
     * Builds the measure chain so that each new definition links to the previous one, so the head
     * is the last measure of the list. Example: measures m1, m2, m3 give the chain m3, m2, m1.
     * Each definition takes its format from the factory for its result set id.
     */
    public static final void setOLAPMeasures(DataSource ds, com.ralnoro.graphics.util.gtk.OLAPVariableFactory olapVarFactory, String key, List measureList, String specificErrorCodeKey, Locale locale) {
        if (measureList != null) {
            AnalysisVariableDefinition vdf = null;
            for (int i = 0; i < measureList.size(); i++) {
                String resultSetID = (String) measureList.get(i);
                String format = olapVarFactory.getFormat(resultSetID);
                AnalysisVariableDefinition newVDF = new AnalysisVariableDefinition(resultSetID, format, vdf, 0);
                vdf = newVDF;
            }
            setVariableDefinition(ds, key, specificErrorCodeKey, locale, vdf);
        }
    }

    /**
     * Builds the same reversed chain of selection definitions, all sharing one ListSelectionModel.
     * It passes a null role key, so a rejection by the data source prints nothing.
     */
    public static final void setOLAPSelections(DataSource ds, ListSelectionModel selectionModel, String key, List selectionsList) {
        if (selectionModel != null && selectionsList != null) {
            SelectionVariableDefinition varDefinition = null;
            for (int i = 0; i < selectionsList.size(); i++) {
                SelectionVariableDefinition newVariableDefinition = new SelectionVariableDefinition((String) selectionsList.get(i), selectionModel, varDefinition, 0);
                varDefinition = newVariableDefinition;
            }
            setVariableDefinition(ds, key, null, null, varDefinition);
        }
    }

    /**
     * Converts the definition chain stored under one key into a VariableList, or returns null when
     * the data source or key is null.
     */
    public static VariableList newVariablelist(DataSource ds, Object key) {
        return _newVariablelist(ds, key, null);
    }

    /**
     * Walking the keys from last to first and linking each key's list in front of the one built so
     * far makes the result follow keyArray order. Example: keys k1 and k2 give k1's variables
     * followed by k2's.
     */
    public static VariableList newVariablelist(DataSource ds, Object[] keyArray) {
        VariableList retList = null;
        if (keyArray != null) {
            for (int i = keyArray.length - 1; i >= 0; i--) {
                retList = _newVariablelist(ds, keyArray[i], retList);
            }
            return retList;
        }
        return retList;
    }

    /**
     * Collects the chain into a list, then links VariableList nodes from the last definition to
     * the first, so the result keeps chain order and ends with nextVL. The name and label come
     * from the model column info only when the definition has none.
     */
    private static VariableList _newVariablelist(DataSource ds, Object key, VariableList nextVL) {
        if (ds != null && key != null) {
            VariableDefinition vdf = ds.getVariableDefinition(key);
            ArrayList vdfList = new ArrayList();
            while (vdf != null) {
                vdfList.add(vdf);
                vdf = vdf.getNext();
            }
            for (int i = vdfList.size() - 1; i >= 0; i--) {
                VariableDefinition vdf2 = (VariableDefinition) vdfList.get(i);
                VariableDefinition.ModelColumnInfo mci = vdf2.getColumnModelColumnInfo();
                String columnName = vdf2.getColumnName();
                if (columnName == null && mci != null) {
                    columnName = mci.getColumnName();
                }
                String columnLabel = vdf2.getColumnLabel();
                if (columnLabel == null && mci != null) {
                    columnLabel = mci.getColumnLabel();
                }
                nextVL = new VariableList(columnName, vdf2.getFormat(), vdf2.getInformat(), columnLabel, nextVL);
            }
            return nextVL;
        }
        return nextVL;
    }

    /**
     * Walks from the node up to, but not including, the root, linking each value in front of the
     * list built so far. The result therefore starts with the value nearest the root and ends with
     * the node's own value. Example: root, then a, then b gives a followed by b. The root itself
     * and non-group objects give null.
     */
    public static ValueList newValueList(Object node) {
        if (node instanceof DataTreeGroupNode) {
            DataTreeGroupNode dtgn = (DataTreeGroupNode) node;
            ValueList prevValueList = null;
            while (dtgn.getParent() != null) {
                prevValueList = new ValueList(dtgn.getValue(), dtgn.getFormattedValue(), prevValueList);
                dtgn = (DataTreeGroupNode) dtgn.getParent();
            }
            return prevValueList;
        }
        return null;
    }

    /**
     * Stores a Color as the user object of every group node, visited breadth first. Without
     * colorByLevel each node gets the background color. With it, brightness drops by 0.1 per
     * level: a background of brightness 0.9 gives 0.7 at level 2. The background color must be
     * non-null.
     */
    public static void setupColors(ValueTree paneTree, Color backgroundColor, boolean colorByLevel) {
        if (paneTree != null) {
            DataTreeGroupNode valuesRoot = (DataTreeGroupNode) paneTree.getRoot();
            if (valuesRoot != null) {
                Color newColor = backgroundColor;
                float[] hsb = Color.RGBtoHSB(backgroundColor.getRed(), backgroundColor.getGreen(), backgroundColor.getBlue(), new float[3]);
                Enumeration nodeEnum = valuesRoot.breadthFirstEnumeration();
                while (nodeEnum.hasMoreElements()) {
                    Object nodaObj = nodeEnum.nextElement();
                    if (nodaObj instanceof DataTreeGroupNode) {
                        DataTreeGroupNode node = (DataTreeGroupNode) nodaObj;
                        if (colorByLevel) {
                            newColor = new Color(Color.HSBtoRGB(hsb[0], hsb[1], (float) (hsb[2] - (node.getLevelIndex() * 0.1d))));
                        }
                        node.setUserObject(newColor);
                    }
                }
            }
        }
    }

    /**
     * Sorts the root's children, unless the sort direction is 0 or the first group variable is
     * excluded, then gives top-level child i the cycled styles for index i. Each set is stored
     * under that child's by-variable value, and the descendants get derived styles. A marker map
     * is also created when only lines are requested.
     */
    public static ValuePane.MultiStyleValueComponentFactory createMultiStyleValueComponentFactory(ValueTree paneTree, TextStyle hintTextStyle, DataElementStyles dataElementStyles, boolean doFills, boolean doMarkers, boolean doLines, ListSelectionModel selectionModel, SwingActionProvider actionProvider, StringVariable byVariable, int byGroupSortDirection, JComponent host) {
        int uniqueValueCount = byVariable.getUniqueValueCount();
        HashMap fillStyles = doFills ? new HashMap(uniqueValueCount) : null;
        HashMap lineStyles = doLines ? new HashMap(uniqueValueCount) : null;
        HashMap markerStyles2 = (doMarkers || doLines) ? new HashMap(uniqueValueCount) : null;
        FillStyle[] fsPrototype = dataElementStyles.getFillStyles();
        StrokeLineStyle[] lsPrototype = dataElementStyles.getLineStyles();
        MarkerStyle[] msPrototype = dataElementStyles.getMarkerStyles();
        Color[] colorPrototype = dataElementStyles.getDiscreteFillColors();
        DataTreeGroupNode root = (DataTreeGroupNode) paneTree.getRoot();
        sortChildrenIfNotTimeData(root, byGroupSortDirection);
        for (int i = 0; i < root.getChildCount(); i++) {
            FillStyle fs = fillStyles != null ? newCycledFillStyle(fsPrototype, colorPrototype, i) : null;
            StrokeLineStyle ls = lineStyles != null ? newCycledLineStyle(lsPrototype, colorPrototype, i) : null;
            MarkerStyle ms = markerStyles2 != null ? newCycledMarkerStyle(msPrototype, colorPrototype, i) : null;
            DataTreeGroupNode dtgn = (DataTreeGroupNode) root.getChildAt(i);
            Object value = null;
            int index = dtgn.getFirstValueIndex();
            Object missingValue = null;
            // The group's value is read at the first row belonging to it; a missing value is
            // carried by the exception and used as the map key, so groups with missing values
            // still get styles.
            try {
                value = byVariable.value.getValue(index);
            } catch (MissingValueException e) {
                missingValue = e.getMissingValue();
                value = missingValue;
            }
            if (fillStyles != null) {
                fillStyles.put(value, fs);
            }
            if (lineStyles != null) {
                lineStyles.put(value, ls);
            }
            if (markerStyles2 != null) {
                markerStyles2.put(value, ms);
            }
            _setupChildStyles(dtgn, byVariable, fillStyles, lineStyles, markerStyles2);
        }
        return new ValuePane.MultiStyleValueComponentFactory(hintTextStyle, fillStyles, markerStyles2, lineStyles, selectionModel, actionProvider, byVariable, host);
    }

    /**
     * A sort direction of 0 means no sorting. Otherwise the children are sorted unless the first
     * group variable is an OLAPLevelVariable with dimension type 1, in which case they keep their
     * existing order.
     */
    public static void sortChildrenIfNotTimeData(DataTreeGroupNode parentNode, int sortDirection) {
        if (sortDirection == 0) {
            return;
        }
        DataTreeInfo dataTreeInfo = (DataTreeInfo) parentNode.getValue();
        int nGroupVariables = dataTreeInfo.getGroupVariableCount();
        boolean isTimeData = false;
        if (nGroupVariables > 0) {
            com.ralnoro.graphics.util.gtk.Variable olapVar = dataTreeInfo.getGroupVariableAt(0);
            if ((olapVar instanceof OLAPLevelVariable) && ((OLAPLevelVariable) olapVar).getDimensionType() == 1) {
                isTimeData = true;
            }
        }
        if (!isTimeData) {
            parentNode.sortChildren(sortDirection, true, false, null);
        }
    }

    // Children get their parent's style with progressively reduced saturation
    private static void _setupChildStyles(DataTreeGroupNode dtgn, StringVariable byVariable, HashMap fillStyles, HashMap lineStyles, HashMap markerStyles) {
        // Looks up the parent's styles under the parent's own value. For each child i of n
        // children it copies those styles and lowers the saturation s by (s - 0.055) / n * i, so
        // child 0 keeps s and no child reaches 0.055. Children with equal by-values replace each
        // other's map entries.
        int index = dtgn.getFirstValueIndex();
        Object value = null;
        FillStyle parentFillStyle = null;
        LineStyle parentLineStyle = null;
        MarkerStyle parentMarkerStyle = null;
        Object missingValue = null;
        try {
            value = byVariable.value.getValue(index);
        } catch (MissingValueException e) {
            missingValue = e.getMissingValue();
            value = missingValue;
        }
        if (fillStyles != null) {
            parentFillStyle = (FillStyle) fillStyles.get(value);
        }
        if (lineStyles != null) {
            parentLineStyle = (LineStyle) lineStyles.get(value);
        }
        if (markerStyles != null) {
            parentMarkerStyle = (MarkerStyle) markerStyles.get(value);
        }
        int childCount = dtgn.getChildCount();
        float[] hsb = new float[3];
        for (int i = 0; i < childCount; i++) {
            DataTreeGroupNode child = (DataTreeGroupNode) dtgn.getChildAt(i);
            int index2 = child.getFirstValueIndex();
            Object value2 = null;
            Object missingValue2 = null;
            try {
                value2 = byVariable.value.getValue(index2);
            } catch (MissingValueException e2) {
                missingValue2 = e2.getMissingValue();
                value2 = missingValue2;
            }
            if (fillStyles != null) {
                FillStyle fs = new FillStyle();
                fs.apply(parentFillStyle);
                Color refColor = parentFillStyle.getSolidFillColor();
                hsb = Color.RGBtoHSB(refColor.getRed(), refColor.getGreen(), refColor.getBlue(), hsb);
                // Example: saturation 0.8 with 3 children gives a spread of 0.745, so the children
                // get about 0.800, 0.552 and 0.303.
                float satSpread = hsb[1] - 0.055f;
                hsb[1] = hsb[1] - ((satSpread / childCount) * i);
                fs.setSolidFillColor(new Color(Color.HSBtoRGB(hsb[0], hsb[1], hsb[2])));
                fillStyles.put(value2, fs);
            }
            if (lineStyles != null) {
                StrokeLineStyle ls = new StrokeLineStyle();
                ls.apply(parentLineStyle);
                Color refColor2 = parentLineStyle.getColor();
                hsb = Color.RGBtoHSB(refColor2.getRed(), refColor2.getGreen(), refColor2.getBlue(), hsb);
                float satSpread2 = hsb[1] - 0.055f;
                hsb[1] = hsb[1] - ((satSpread2 / childCount) * i);
                ls.setColor(new Color(Color.HSBtoRGB(hsb[0], hsb[1], hsb[2])));
                lineStyles.put(value2, ls);
            }
            if (markerStyles != null) {
                MarkerStyle ms = new MarkerStyle();
                ms.apply(parentMarkerStyle);
                Color refColor3 = parentMarkerStyle.getColor();
                hsb = Color.RGBtoHSB(refColor3.getRed(), refColor3.getGreen(), refColor3.getBlue(), hsb);
                float satSpread3 = hsb[1] - 0.055f;
                hsb[1] = hsb[1] - ((satSpread3 / childCount) * i);
                ms.setColor(new Color(Color.HSBtoRGB(hsb[0], hsb[1], hsb[2])));
                markerStyles.put(value2, ms);
            }
            // Recursing after the child's entries are stored lets the grandchildren find their
            // parent's styles by looking up the child's value in the same maps.
            _setupChildStyles(child, byVariable, fillStyles, lineStyles, markerStyles);
        }
    }

    /**
     * Returns a label pane and a value pane in that order; either can be null. Nothing is built
     * when the model is hidden or the tree root has no children, and the label pane is built only
     * when label text is visible.
     */
    public static HierarchicalPane[] newMatrixAxisPanes(ValueTree matrixAxisValueTree, GraphMatrixAxisModel gmam, ListSelectionModel matrixCellSelModel, SwingActionProvider actionProvider) {
        ValuePane xpane = null;
        LabelPane xlpane = null;
        if (gmam.isVisible() && matrixAxisValueTree.getRoot().getChildCount() > 0) {
            // Per-node background colors are assigned only when the background visibility policy
            // is not GraphConstants.FALSE, always without per-level shading.
            if (gmam.getBackgroundVisibilityPolicy() != GraphConstants.FALSE) {
                setupColors(matrixAxisValueTree, gmam.getBackgroundFillColor(), false);
            }
            LineStyle axisLineStyle = gmam.getFrameLineStyle();
            TextStyle hintTextStyle = gmam.getValueTextStyle();
            xpane = new ValuePane(matrixAxisValueTree, axisLineStyle, hintTextStyle, matrixCellSelModel, actionProvider);
            TextStyle labelTextStyle = gmam.getLabelTextStyle();
            if (labelTextStyle.isVisible()) {
                xlpane = new LabelPane(matrixAxisValueTree, labelTextStyle, actionProvider);
            }
        }
        return new HierarchicalPane[]{xlpane, xpane};
    }

    /**
     * Column-wise axis panes pass the tree as the column tree and null for the row tree.
     */
    public static HierarchicalPane[] newColumnWiseAxisPanes(ValueTree columnAxisValueTree, AxisModel axis, CellPane.CellComponentFactory cellComponentFactory, com.ralnoro.graphics.util.gtk.Variable[] axisLabels) {
        return newAxisPanes(columnAxisValueTree, null, axis, cellComponentFactory, axisLabels);
    }

    /**
     * Row-wise axis panes pass null for the column tree and the tree as the row tree.
     */
    public static HierarchicalPane[] newRowWiseAxisPanes(ValueTree rowAxisValueTree, AxisModel axis, CellPane.CellComponentFactory cellComponentFactory, com.ralnoro.graphics.util.gtk.Variable[] axisLabels) {
        return newAxisPanes(null, rowAxisValueTree, axis, cellComponentFactory, axisLabels);
    }

    /**
     * Exactly one of the two trees is given by the public callers, and that choice sets the
     * orientation of the cell pane. The result holds the label pane first and the cell pane
     * second.
     */
    private static HierarchicalPane[] newAxisPanes(ValueTree columnWiseValueTree, ValueTree rowWiseValueTree, AxisModel axis, CellPane.CellComponentFactory cellComponentFactory, com.ralnoro.graphics.util.gtk.Variable[] axisLabels) {
        CellPane pane = null;
        LabelPane lpane = null;
        // Both panes stay null unless there is at least one axis label, the axis exists and is
        // visible, and a cell component factory is supplied.
        if (axisLabels != null && axisLabels.length > 0 && axis != null && axis.isVisible() && cellComponentFactory != null) {
            pane = new CellPane(columnWiseValueTree, rowWiseValueTree, cellComponentFactory);
            TextStyle labelTxtStl = axis.getLabelTextStyle();
            if (labelTxtStl.isVisible()) {
                lpane = new LabelPane(axisLabels, labelTxtStl);
            }
        }
        return new HierarchicalPane[]{lpane, pane};
    }

    /**
     * Prints nothing when the role key is null. Otherwise it fills the localized illegal-role
     * format with the given name and the localized role name, and writes the result to stderr.
     */
    private static void _printMessage(String requisiteName, String specificErrorCodeKey, Locale locale) {
        if (specificErrorCodeKey != null) {
            String errorFormat = com.ralnoro.graphics.components.RB.getStringResource("Graph.", "illegalRole.ex.fmt.txt", locale);
            String roleName = com.ralnoro.graphics.components.RB.getStringResource("Graph.", specificErrorCodeKey, locale);
            String message = Message.format(errorFormat, requisiteName, roleName);
            System.err.println(message);
        }
    }

    /**
     * Sets the angle on every StringComponent even after one has failed, and returns true only if
     * none failed. Other component types are ignored, an empty component array gives true, and a
     * null pane or null array gives false.
     */
    public static boolean rotateStringComponents(HierarchicalPane hpane, double angle) {
        if (hpane != null) {
            Component[] comps = hpane.getContentPanelComponents();
            if (comps != null) {
                boolean rotateOK = true;
                for (int i = 0; i < comps.length; i++) {
                    if ((comps[i] instanceof StringComponent) && !((StringComponent) comps[i]).setTextAngle(angle)) {
                        rotateOK = false;
                    }
                }
                return rotateOK;
            }
            return false;
        }
        return false;
    }

    /**
     * Selection data kept as an element's user data by the selectEnable methods; the non-zero
     * variant constants are distinct bits.
     */
    public static class SelectInfo {
        public static final int UNSPECIFIED = 0;
        public static final int DATA_TIP_ENABLED = 1;
        public static final int BRUSH_ENABLED = 2;
        public static final int IMAGE_MAP_INFO_ENABLED = 4;
        public int variant;
        public Object userData;
        public String variableName;
        public String[] variableNames;
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so the lazy
     * caching ternaries need no checked exception handling.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Fixed sample table of nine rows with two Double columns and localized x and y headers.
     */
    public static class DesignTimePlotTableData extends DefaultTableModel {
        /**
         * Both entries reuse and fill Util's shared cached Double class, so this model and Util
         * refer to the same Class object.
         */
        private static Class[] columnClass = {Util.doubleClass == null ? (Util.doubleClass = Util.classForName("java.lang.Double")) : Util.doubleClass, Util.doubleClass == null ? (Util.doubleClass = Util.classForName("java.lang.Double")) : Util.doubleClass};
        private static String[] columnNames = {com.ralnoro.graphics.components.RB.getStringResource("Graph.", "x.txt"), com.ralnoro.graphics.components.RB.getStringResource("Graph.", "y.txt")};

        public DesignTimePlotTableData() {
            Object[][] data = {new Object[]{new Double(15.0d), new Double(11.0d)}, new Object[]{new Double(10.0d), new Double(16.0d)}, new Object[]{new Double(15.0d), new Double(13.0d)}, new Object[]{new Double(20.0d), new Double(15.0d)}, new Object[]{new Double(17.0d), new Double(20.0d)}, new Object[]{new Double(12.0d), new Double(17.0d)}, new Object[]{new Double(11.0d), new Double(16.0d)}, new Object[]{new Double(13.0d), new Double(13.0d)}, new Object[]{new Double(19.0d), new Double(14.0d)}};
            setDataVector(data, columnNames);
        }

        /**
         * Reports the declared Double class for both columns, regardless of the stored values.
         */
        public Class getColumnClass(int i) {
            return columnClass[i];
        }
    }

    /**
     * Fixed sample table of five rows: a Double response column and a String category column whose
     * headers and category values come from the resources.
     */
    public static class DesignTimeChartTableData extends DefaultTableModel {
        /**
         * Reuses Util's cached Double and String classes, filling them on first use like the other
         * lazy lookups.
         */
        private static Class[] columnClass = {Util.doubleClass == null ? (Util.doubleClass = Util.classForName("java.lang.Double")) : Util.doubleClass, Util.stringClass == null ? (Util.stringClass = Util.classForName("java.lang.String")) : Util.stringClass};
        private static String[] columnNames = {com.ralnoro.graphics.components.RB.getStringResource("Graph.", "response.txt"), com.ralnoro.graphics.components.RB.getStringResource("Graph.", "category.txt")};

        public DesignTimeChartTableData() {
            Object[][] data = {new Object[]{new Double(25.0d), com.ralnoro.graphics.components.RB.getStringResource("Graph.", "a.txt")}, new Object[]{new Double(45.0d), com.ralnoro.graphics.components.RB.getStringResource("Graph.", "b.txt")}, new Object[]{new Double(30.0d), com.ralnoro.graphics.components.RB.getStringResource("Graph.", "c.txt")}, new Object[]{new Double(60.0d), com.ralnoro.graphics.components.RB.getStringResource("Graph.", "d.txt")}, new Object[]{new Double(40.0d), com.ralnoro.graphics.components.RB.getStringResource("Graph.", "e.txt")}};
            setDataVector(data, columnNames);
        }

        public Class getColumnClass(int i) {
            return columnClass[i];
        }
    }
}
