/*
 * Holds the settings and layout results of a bar-line chart cell as keyed entries in the property
 * bags it inherits from CellModel, not in fields of its own. Each setter stores its argument in
 * `properties` under one of the public key constants. The matching getter passes that key,
 * `properties` and `propertyDefaults` to a typed SimplePropertyBag.Util lookup. Getters for
 * object-valued entries also pass the expected Class. That Class is resolved by name on first use
 * through loadClass and kept in a static field shared by every instance. The constructor gives
 * each instance a fresh defaults bag of its own.
 */
package com.ralnoro.graphics.util.cell.barlinechart;

import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.util.cell.AxisCellModel;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;

import java.awt.Insets;

/** Implements basic information and functionality required of BarLineChartCell components. */
public class BarLineChartCellModel extends com.ralnoro.graphics.util.cell.CellModel
{

    /**
     * The key constants are typed Object but hold String values, and every string here is
     * distinct. The string, not the Java name, is what set and getObject receive. Renaming a
     * constant therefore leaves stored entries reachable, while editing its string changes which
     * entry the setter and getter address.
     */
    public static final Object RESPONSE_AXIS_CELL_MODEL = "responseAxisCellModel";

    /**
     * The secondary response axis has its own key. Setting it never touches the primary response
     * axis model stored under RESPONSE_AXIS_CELL_MODEL.
     */
    public static final Object RESPONSE2_AXIS_CELL_MODEL = "response2AxisCellModel";

    /**
     * All three axis-model keys go through getters that cast to AxisCellModel and share the cached
     * axisCellModelClass.
     */
    public static final Object CATEGORY_AXIS_CELL_MODEL = "categoryAxisCellModel";

    /**
     * The role keys from here through LINE2_SELECTION_ROLE store plain Objects. Their getters
     * return what was set without a cast or a class argument.
     */
    public static final Object CATEGORY_ROLE = "categoryRole";

    /**
     * The sort role is held apart from CATEGORY_ROLE, so the two can name different roles, and
     * setting one leaves the other as it was.
     */
    public static final Object CATEGORY_SORT_ROLE = "categorySortRole";

    /**
     * Read back through getStyleByRole with the same untyped lookup as the other roles.
     */
    public static final Object STYLE_BY_ROLE = "styleByRole";

    public static final Object SUBGROUP_ROLE = "subgroupRole";

    /**
     * BAR_ROLE and BAR2_ROLE, like LINE_ROLE and LINE2_ROLE, are separate entries, so a chart can
     * carry a second bar or line role alongside the first.
     */
    public static final Object BAR_ROLE = "barRole";

    public static final Object BAR2_ROLE = "bar2Role";

    public static final Object LINE_ROLE = "lineRole";

    public static final Object LINE2_ROLE = "line2Role";

    /**
     * The three label-role setters below all take a parameter named lineRole. The key each passes,
     * not that name, decides which entry receives the value.
     */
    public static final Object OUTSIDE_BAR_LABEL_ROLE = "outsideBarLabelRole";

    public static final Object INSIDE_BAR_LABEL_ROLE = "insideBarLabelRole";

    public static final Object OUTSIDE_MARKER_LABEL_ROLE = "outsideMarkerLabelRole";
    
    /**
     * The general selection role has its own key next to the four per-series selection keys that
     * follow.
     */
    public static final Object SELECTION_ROLE = "selectionRole";
    
    public static final Object BAR_SELECTION_ROLE = "barSelectionRole";
    
    /**
     * The setter and getter both use this constant, so the pair stays consistent whatever its
     * string holds.
     */
    public static final Object BAR2_SELECTION_ROLE = "bar2Selection2Role";
    
    public static final Object LINE_SELECTION_ROLE = "lineSelectionRole";
    
    public static final Object LINE2_SELECTION_ROLE = "line2Selection2Role";

    /**
     * The stored value is a java.awt.Color array, and getColorScheme casts it back to Color[].
     */
    public static final Object COLOR_SCHEME = "colorScheme";

    public static final Object ORIENTATION = "orientation";

    /**
     * A single ColorMapper stored by reference; the getter casts to that type.
     */
    public static final Object COLOR_MAPPER = "colorMapper";

    /**
     * The three style tables and UNIFORM_CATEGORY_AXIS_MAPPERS are raw java.util.Hashtable values.
     * All four getters share the cached hashtableClass.
     */
    public static final Object VALUE_TO_FILL_STYLE = "valueToFillStyle";

    public static final Object VALUE_TO_LINE_STYLE = "valueToLineStyle";

    public static final Object VALUE_TO_MARKER_STYLE = "valueToMarkerStyle";

    /**
     * The continuous and discrete color mappers use separate keys, so both may be set at once;
     * this class neither prefers nor clears either one.
     */
    public static final Object VALUE_TO_CONTINUOUS_COLOR = "valueToContinuousColor";

    public static final Object VALUE_TO_DISCRETE_COLOR = "valueToDiscreteColor";

    /**
     * Stored as a boxed Integer and read through getInteger.
     */
    public static final Object MAX_BARS_PER_CATEGORY = "maxBarsPerCategory";

    /**
     * Both common widths are boxed Doubles read through getDouble.
     */
    public static final Object COMMON_BAR_WIDTH = "commonBarWidth";

    public static final Object COMMON_CATEGORY_WIDTH = "commonCategoryWidth";

    /**
     * Chart area width and height are boxed Integers, unlike the Double widths above.
     */
    public static final Object CHART_AREA_WIDTH = "chartAreaWidth";

    public static final Object CHART_AREA_HEIGHT = "chartAreaHeight";

    /**
     * Holds a single StringToNumericMapper, while UNIFORM_CATEGORY_AXIS_MAPPERS below holds a
     * Hashtable of them.
     */
    public static final Object UNIFORM_CATEGORY_AXIS_MAPPER = "UniformCategoryAxisMapper";

    public static final Object UNIFORM_CATEGORY_AXIS_MAPPERS = "UniformCategoryAxisMappers";

    /**
     * Stored as a Boolean and read through getBoolean.
     */
    public static final Object INTEGRATED_AXIS_ENABLED = "integratedAxisEnabled";

    /**
     * The graph model and the bar-line chart model are stored by reference under separate keys,
     * and each getter casts to its own type.
     */
    public static final Object GRAPH_MODEL = "graphModel";

    public static final Object BAR_LINE_CHART_MODEL = "barLineChartModel";

    /**
     * Holds a java.awt.Insets instance, cast back by getOuterMargin.
     */
    public static final Object OUTER_MARGIN = "outerMargin";

    /**
     * The longest-label and tallest-label keys hold Strings, read back through getString.
     */
    public static final Object LONGEST_OUTSIDE_BAR_LABEL = "longestOutsideBarLabel";

    public static final Object LONGEST_INSIDE_BAR_LABEL = "longestInsideBarLabel";

    public static final Object LONGEST_OUTSIDE_MARKER_LABEL = "longestOutsideMarkerLabel";

    public static final Object TALLEST_OUTSIDE_LABEL = "tallestOutsideLabel";

    /**
     * MAX_ROW and MAX_COLUMN are boxed Integers read through getInteger.
     */
    public static final Object MAX_ROW = "maxRow";

    public static final Object MAX_COLUMN = "maxColumn";

    /**
     * A boxed Double read through getDouble.
     */
    public static final Object RESULTING_LEGEND_BASELINE = "resultingLegendBaseline";
    
    /**
     * A String read through getString.
     */
    public static final Object RULE_TARGET_IDENTIFIER = "ruleTargetIdentifier";
    
    /**
     * A boxed Double read through getDouble, like the common widths.
     */
    public static final Object MIN_CAT_AXIS_ADJ = "minCatAxisAdj";

    public BarLineChartCellModel()
    {
        // super() runs first so CellModel finishes its own setup. The assignment after it then
        // replaces whatever propertyDefaults the superclass left.
        super();
        // Each instance gets its own defaults bag, and every getter passes it alongside
        // `properties`.
        propertyDefaults = new com.ralnoro.graphics.util.cell.SimplePropertyBag();
    }

    /**
     * Establish whether the chart is to utilize integrated axes.
     */
    public void setIntegratedAxisEnabled( Boolean integratedAxisEnabled )
    {
        // The boxed Boolean is stored as given, so the setter itself places no restriction on
        // null.
        properties.set( INTEGRATED_AXIS_ENABLED, integratedAxisEnabled );
    }

    /**
     * Obtain whether integrated axes are enabled.
     */
    public Boolean getIntegratedAxisEnabled()
    {
        // getBoolean returns a Boolean rather than a boolean, so callers unboxing the result
        // depend on what the lookup yields when no entry exists.
        return com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getBoolean(
            properties, INTEGRATED_AXIS_ENABLED, propertyDefaults );
    }

    /**
     * Establish the CategoryRole.
     */
    public void setCategoryRole( Object categoryRole )
    {
        // A plain store with no type check; any Object can serve as the category role.
        properties.set( CATEGORY_ROLE, categoryRole );
    }

    /**
     * Obtain the CategoryRole.
     */
    public Object getCategoryRole()
    {
        // The untyped getObject overload is used here, so no cached Class is involved.
        return com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getObject( properties, CATEGORY_ROLE,
            propertyDefaults );
    }

    /**
     * Establish the category sort role.
     */
    public void setCategorySortRole( Object categorySortRole )
    {
        // Stored independently of CATEGORY_ROLE; nothing here links the two.
        properties.set( CATEGORY_SORT_ROLE, categorySortRole );
    }

    /**
     * Obtain the category sort role.
     */
    public Object getCategorySortRole()
    {
        return com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getObject( properties, CATEGORY_SORT_ROLE,
            propertyDefaults );
    }

    /**
     * Establish the StyleByRole.
     */
    public void setStyleByRole( Object styleByRole )
    {
        properties.set( STYLE_BY_ROLE, styleByRole );
    }

    /**
     * Obtain the StyleByRole.
     */
    public Object getStyleByRole()
    {
        return com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getObject( properties, STYLE_BY_ROLE,
            propertyDefaults );
    }

    /**
     * Establish the subgroup role.
     */
    public void setSubgroupRole( Object subgroupRole )
    {
        // Stored as given under SUBGROUP_ROLE, separate from the bar and line roles.
        properties.set( SUBGROUP_ROLE, subgroupRole );
    }

    /**
     * Obtain the subgroup role.
     */
    public Object getSubgroupRole()
    {
        return com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getObject( properties, SUBGROUP_ROLE,
            propertyDefaults );
    }

    /**
     * Establish the BarRole.
     */
    public void setBarRole( Object barRole )
    {
        properties.set( BAR_ROLE, barRole );
    }

    /**
     * Obtain the BarRole.
     */
    public Object getBarRole()
    {
        return com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getObject( properties, BAR_ROLE,
            propertyDefaults );
    }

    /**
     * Establish the Bar2Role.
     */
    public void setBar2Role( Object barRole )
    {
        // Writes only BAR2_ROLE; the primary bar role is untouched.
        properties.set( BAR2_ROLE, barRole );
    }

    /**
     * Obtain the Bar2Role.
     */
    public Object getBar2Role()
    {
        return com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getObject( properties, BAR2_ROLE,
            propertyDefaults );
    }

    /**
     * Establish the LineRole.
     */
    public void setLineRole( Object lineRole )
    {
        properties.set( LINE_ROLE, lineRole );
    }

    /**
     * Obtain the LineRole.
     */
    public Object getLineRole()
    {
        return com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getObject( properties, LINE_ROLE,
            propertyDefaults );
    }

    /**
     * Establish the Line2Role.
     */
    public void setLine2Role( Object lineRole )
    {
        // Writes only LINE2_ROLE, leaving LINE_ROLE as it was.
        properties.set( LINE2_ROLE, lineRole );
    }

    /**
     * Obtain the Line2Role.
     */
    public Object getLine2Role()
    {
        return com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getObject( properties, LINE2_ROLE,
            propertyDefaults );
    }

    /**
     * Establish the (outside) label role for the BarRole.
     */
    public void setOutsideBarLabelRole( Object lineRole )
    {
        // Despite its parameter name, this value goes to OUTSIDE_BAR_LABEL_ROLE.
        properties.set( OUTSIDE_BAR_LABEL_ROLE, lineRole );
    }

    /**
     * Obtain the (outside) label role for the BarRole.
     */
    public Object getOutsideBarLabelRole()
    {
        return com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getObject( properties,
            OUTSIDE_BAR_LABEL_ROLE, propertyDefaults );
    }

    /**
     * Establish the (inside) label role for the BarRole.
     */
    public void setInsideBarLabelRole( Object lineRole )
    {
        // The inside and outside bar-label roles are separate entries, so both can be set
        // together.
        properties.set( INSIDE_BAR_LABEL_ROLE, lineRole );
    }

    /**
     * Obtain the (inside) label role for the BarRole.
     */
    public Object getInsideBarLabelRole()
    {
        return com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getObject( properties,
            INSIDE_BAR_LABEL_ROLE, propertyDefaults );
    }

    /**
     * Establish the label role for the LineRole.
     */
    public void setOutsideMarkerLabelRole( Object lineRole )
    {
        // The marker label role is stored under OUTSIDE_MARKER_LABEL_ROLE and has no inside
        // counterpart in this class.
        properties.set( OUTSIDE_MARKER_LABEL_ROLE, lineRole );
    }

    /**
     * Obtain the (outside) label role for the LineRole.
     */
    public Object getOutsideMarkerLabelRole()
    {
        return com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getObject( properties,
            OUTSIDE_MARKER_LABEL_ROLE, propertyDefaults );
    }

    
    /**
     * Establishes the selection role
     */
    public void setSelectionRole( Object selectionRole )
    {
        // Stored under SELECTION_ROLE, apart from the per-series selection roles below.
        properties.set( SELECTION_ROLE, selectionRole );
    }

    /**
     * Obtain the selection role
     */
    public Object getSelectionRole()
    {
        return com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getObject( properties,
            SELECTION_ROLE, propertyDefaults );
    }

    /**
     * Establishes the bar selection role
     */
    public void setBarSelectionRole( Object roleName )
    {
        properties.set( BAR_SELECTION_ROLE, roleName );
    }

    /**
     * Obtain the bar selection role
     */
    public Object getBarSelectionRole()
    {
        return com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getObject( properties,
            BAR_SELECTION_ROLE, propertyDefaults );
    }

    /**
     * Establishes the bar2 selection role
     */
    public void setBar2SelectionRole( Object roleName )
    {
        // Reads and writes go through the same BAR2_SELECTION_ROLE constant, so its string value
        // never needs repeating.
        properties.set( BAR2_SELECTION_ROLE, roleName );
    }

    /**
     * Obtain the bar2 selection role
     */
    public Object getBar2SelectionRole()
    {
        return com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getObject( properties,
            BAR2_SELECTION_ROLE, propertyDefaults );
    }

    /**
     * Establishes the line selection role
     */
    public void setLineSelectionRole( Object roleName )
    {
        properties.set( LINE_SELECTION_ROLE, roleName );
    }

    /**
     * Obtain the line selection role
     */
    public Object getLineSelectionRole()
    {
        return com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getObject( properties,
            LINE_SELECTION_ROLE, propertyDefaults );
    }

    /**
     * Establishes the line2 selection role
     */
    public void setLine2SelectionRole( Object roleName )
    {
        properties.set( LINE2_SELECTION_ROLE, roleName );
    }

    /**
     * Obtain the line2 selection role
     */
    public Object getLine2SelectionRole()
    {
        return com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getObject( properties,
            LINE2_SELECTION_ROLE, propertyDefaults );
    }

    /**
     * Establish reflection of the maximum number of bars within categories.
     */
    public void setMaxBarsPerCategory( Integer maxBarsPerCategory )
    {
        // The boxed Integer is stored as given; no range check happens here.
        properties.set( MAX_BARS_PER_CATEGORY, maxBarsPerCategory );
    }

    /**
     * Obtain the maximum bars-per-category data value.
     */
    public Integer getMaxBarsPerCategory()
    {
        return com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getInteger(
            properties, MAX_BARS_PER_CATEGORY, propertyDefaults );
    }

    /**
     * Establish the color scheme to assign to bars.
     */
    public void setColorScheme( java.awt.Color[] colorScheme )
    {
        // The array reference itself is stored, so later changes to the caller's array are visible
        // through getColorScheme.
        properties.set( COLOR_SCHEME, colorScheme );
    }

    /**
     * Obtain the color scheme to assign to bars.
     */
    public java.awt.Color[] getColorScheme()
    {
        // On the first call, colorArrayClass is null and loadClass resolves "[Ljava.awt.Color;",
        // the binary name Class.forName uses for Color[]. The result is stored in the static
        // field, and later calls reuse it. The Class travels with the key into getObject, and the
        // result is cast to Color[].
        return (java.awt.Color[]) com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getObject(
            properties, COLOR_SCHEME, propertyDefaults, colorArrayClass == null
                ? (colorArrayClass = loadClass( "[Ljava.awt.Color;" ))
                : colorArrayClass );
    }

    /**
     * Establish the category axis model.
     */
    public void setCategoryAxisCellModel( AxisCellModel axisCellModel )
    {
        properties.set( CATEGORY_AXIS_CELL_MODEL, axisCellModel );
    }

    /**
     * Obtain the category axis model.
     */
    public AxisCellModel getCategoryAxisCellModel()
    {
        // axisCellModelClass is shared by the category, response and secondary response getters.
        // Whichever of them runs first fills the cache for the other two.
        return (AxisCellModel) com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getObject( properties,
            CATEGORY_AXIS_CELL_MODEL, propertyDefaults, axisCellModelClass == null
                ? (axisCellModelClass = loadClass( "com.ralnoro.graphics.util.cell.AxisCellModel" ))
                : axisCellModelClass );
    }

    /**
     * Establish the response axis model.
     */
    public void setResponseAxisCellModel( AxisCellModel axisCellModel )
    {
        properties.set( RESPONSE_AXIS_CELL_MODEL, axisCellModel );
    }

    /**
     * Obtain the response axis model.
     */
    public AxisCellModel getResponseAxisCellModel()
    {
        // This getter reads the same cached axisCellModelClass as the category axis getter, with a
        // different key.
        return (AxisCellModel) com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getObject( properties,
            RESPONSE_AXIS_CELL_MODEL, propertyDefaults, axisCellModelClass == null
                ? (axisCellModelClass = loadClass( "com.ralnoro.graphics.util.cell.AxisCellModel" ))
                : axisCellModelClass );
    }

    /**
     * Establish the secondary response axis model.
     */
    public void setResponse2AxisCellModel( AxisCellModel axisCellModel )
    {
        properties.set( RESPONSE2_AXIS_CELL_MODEL, axisCellModel );
    }

    /**
     * Obtain the secondary response axis model.
     */
    public AxisCellModel getResponse2AxisCellModel()
    {
        // This getter matches getResponseAxisCellModel except for the RESPONSE2_AXIS_CELL_MODEL
        // key.
        return (AxisCellModel) com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getObject( properties,
            RESPONSE2_AXIS_CELL_MODEL, propertyDefaults, axisCellModelClass == null
                ? (axisCellModelClass = loadClass( "com.ralnoro.graphics.util.cell.AxisCellModel" ))
                : axisCellModelClass );
    }

    /**
     * Establish the mapper-to-color object.
     */
    public void setColorMapper( ColorMapper colorMapper )
    {
        properties.set( COLOR_MAPPER, colorMapper );
    }

    /**
     * Obtain the mapper-to-color object.
     */
    public ColorMapper getColorMapper()
    {
        // colorMapperClass is loaded by name once and then reused. The lookup result is cast to
        // ColorMapper.
        return (ColorMapper) com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getObject( properties, COLOR_MAPPER,
            propertyDefaults, colorMapperClass == null
                ? (colorMapperClass = loadClass( "com.ralnoro.graphics.util.gtk.ColorMapper" ))
                : colorMapperClass );
    }

    /**
     * Establish the value-to-fill-style hash table.
     */
    public void setValueToFillStyle( java.util.Hashtable valueToFillStyle )
    {
        // The raw Hashtable is stored by reference; its keys and values are not checked here.
        properties.set( VALUE_TO_FILL_STYLE, valueToFillStyle );
    }

    /**
     * Obtain the value-to-fill-style hash table.
     */
    public java.util.Hashtable getValueToFillStyle()
    {
        // hashtableClass is shared by four getters: fill style, line style, marker style and the
        // uniform category axis mappers. The first of them to run loads java.util.Hashtable for
        // all.
        return (java.util.Hashtable) com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getObject(
            properties, VALUE_TO_FILL_STYLE, propertyDefaults, hashtableClass == null
                ? (hashtableClass = loadClass( "java.util.Hashtable" ))
                : hashtableClass );
    }

    /**
     * Establish the value-to-line-style hash table.
     */
    public void setValueToLineStyle( java.util.Hashtable valueToLineStyle )
    {
        properties.set( VALUE_TO_LINE_STYLE, valueToLineStyle );
    }

    /**
     * Obtain the value-to-line-style hash table.
     */
    public java.util.Hashtable getValueToLineStyle()
    {
        // Reads VALUE_TO_LINE_STYLE with the shared hashtableClass.
        return (java.util.Hashtable) com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getObject(
            properties, VALUE_TO_LINE_STYLE, propertyDefaults, hashtableClass == null
                ? (hashtableClass = loadClass( "java.util.Hashtable" ))
                : hashtableClass );
    }

    /**
     * Establish the value-to-marker-style hash table.
     */
    public void setValueToMarkerStyle( java.util.Hashtable valueToMarkerStyle )
    {
        properties.set( VALUE_TO_MARKER_STYLE, valueToMarkerStyle );
    }

    /**
     * Obtain the value-to-marker-style hash table.
     */
    public java.util.Hashtable getValueToMarkerStyle()
    {
        // Reads VALUE_TO_MARKER_STYLE with the shared hashtableClass.
        return (java.util.Hashtable) com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getObject(
            properties, VALUE_TO_MARKER_STYLE, propertyDefaults, hashtableClass == null
                ? (hashtableClass = loadClass( "java.util.Hashtable" ))
                : hashtableClass );
    }

    /**
     * Establish continuous-mapper-to-color object.
     */
    public void setValueToContinuousColor( ContinuousRangeToColorMapper valueToColor )
    {
        properties.set( VALUE_TO_CONTINUOUS_COLOR, valueToColor );
    }

    /**
     * Obtain the continuous-mapper-to-color object.
     */
    public ContinuousRangeToColorMapper getValueToContinuousColor()
    {
        // continuousRangeToColorMapperClass is resolved from its fully qualified name on first
        // use, then kept for every instance.
        return (ContinuousRangeToColorMapper) com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getObject(
            properties, VALUE_TO_CONTINUOUS_COLOR, propertyDefaults,
            continuousRangeToColorMapperClass == null
                ? (continuousRangeToColorMapperClass = loadClass( "com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper" ))
                : continuousRangeToColorMapperClass );
    }

    /**
     * Establish discrete-mapper-to-color object.
     */
    public void setValueToDiscreteColor( DiscreteRangeToColorMapper valueToColor )
    {
        properties.set( VALUE_TO_DISCRETE_COLOR, valueToColor );
    }

    /**
     * Obtain the discrete-mapper-to-color object.
     */
    public DiscreteRangeToColorMapper getValueToDiscreteColor()
    {
        // This works the same way as the continuous getter above, but with its own cache field and
        // key.
        return (DiscreteRangeToColorMapper) com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getObject(
            properties, VALUE_TO_DISCRETE_COLOR, propertyDefaults,
            discreteRangeToColorMapperClass == null
                ? (discreteRangeToColorMapperClass = loadClass( "com.ralnoro.graphics.util.gtk.DiscreteRangeToColorMapper" ))
                : discreteRangeToColorMapperClass );
    }

    /**
     * Establishes the overall category axis mapper model.
     */
    public void setUniformCategoryAxisMapper( StringToNumericMapper catMapper )
    {
        // Only the single overall mapper is stored here; the Hashtable under
        // UNIFORM_CATEGORY_AXIS_MAPPERS is unaffected.
        properties.set( UNIFORM_CATEGORY_AXIS_MAPPER, catMapper );
    }

    /**
     * Obtains the overall category axis mapper model.
     */
    public StringToNumericMapper getUniformCategoryAxisMapper()
    {
        // stringToNumericMapperClass is loaded on first use and the result is cast to
        // StringToNumericMapper.
        return (StringToNumericMapper) com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getObject( properties,
            UNIFORM_CATEGORY_AXIS_MAPPER, propertyDefaults, stringToNumericMapperClass == null
                ? (stringToNumericMapperClass = loadClass( "com.ralnoro.graphics.util.gtk.StringToNumericMapper" ))
                : stringToNumericMapperClass );
    }

    /**
     * Establishes the category axis mapper models.
     */
    public void setUniformCategoryAxisMappers( java.util.Hashtable catMappers )
    {
        properties.set( UNIFORM_CATEGORY_AXIS_MAPPERS, catMappers );
    }

    /**
     * Obtains the category axis mapper models.
     */
    public java.util.Hashtable getUniformCategoryAxisMappers()
    {
        // This reuses hashtableClass, so it shares the cache with the three style-table getters.
        return (java.util.Hashtable) com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getObject( properties,
            UNIFORM_CATEGORY_AXIS_MAPPERS, propertyDefaults, hashtableClass == null
                ? (hashtableClass = loadClass( "java.util.Hashtable" ))
                : hashtableClass );
    }

    /**
     * Establish reflection of the associated graph model.
     */
    public void setGraphModel( GraphModel graphModel )
    {
        properties.set( GRAPH_MODEL, graphModel );
    }

    /**
     * Obtain the referenced GraphModel.
     */
    public GraphModel getGraphModel()
    {
        // graphModelClass is loaded from its fully qualified name once. The stored GraphModel is
        // returned by reference.
        return (GraphModel) com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getObject( properties, GRAPH_MODEL,
            propertyDefaults, graphModelClass == null
                ? (graphModelClass = loadClass( "com.ralnoro.graphics.components.GraphModel" ))
                : graphModelClass );
    }

    /**
     * Establish reflection of the associated bar-line-chart model.
     */
    public void setBarLineChartModel( BarLineChartModel barLineChartModel )
    {
        properties.set( BAR_LINE_CHART_MODEL, barLineChartModel );
    }

    /**
     * Obtain the referenced BarLineChartModel.
     */
    public BarLineChartModel getBarLineChartModel()
    {
        // barLineChartModelClass names a class in this same package and is cached like the others.
        return (BarLineChartModel) com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getObject( properties,
            BAR_LINE_CHART_MODEL, propertyDefaults, barLineChartModelClass == null
                ? (barLineChartModelClass = loadClass( "com.ralnoro.graphics.util.cell.barlinechart.BarLineChartModel" ))
                : barLineChartModelClass );
    }

    /**
     * Establishes the outer margin (Insets).
     */
    public void setOuterMargin( Insets spacing )
    {
        // The Insets object is stored by reference, so later changes to it through the caller show
        // up in getOuterMargin.
        properties.set( OUTER_MARGIN, spacing );
    }

    /**
     * Obtain the outer margin (Insets).
     */
    public Insets getOuterMargin()
    {
        // insetsClass is filled from "java.awt.Insets" on first use, and the result is cast to
        // Insets.
        return (Insets) com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getObject( properties, OUTER_MARGIN,
            propertyDefaults, insetsClass == null ? (insetsClass = loadClass( "java.awt.Insets" ))
                : insetsClass );
    }

    /**
     * Establish the common (fixed) bar width.
     */
    public void setCommonBarWidth( Double commonBarWidth )
    {
        properties.set( COMMON_BAR_WIDTH, commonBarWidth );
    }

    /**
     * Obtain the common (fixed) bar width.
     */
    public Double getCommonBarWidth()
    {
        // getDouble returns a boxed Double, so callers that unbox it depend on what the lookup
        // yields when no entry exists.
        return com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getDouble( properties,
            COMMON_BAR_WIDTH, propertyDefaults );
    }

    /**
     * Establish value of minimum category axis adjustment.
     */
    public void setMinCatAxisAdj( Double minCatAxisAdj )
    {
        properties.set( MIN_CAT_AXIS_ADJ, minCatAxisAdj );
    }

    /**
     * Obtain minimum category axis adjustment.
     */
    public Double getMinCatAxisAdj()
    {
        // Read the same way as the common widths, under MIN_CAT_AXIS_ADJ.
        return com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getDouble( properties, MIN_CAT_AXIS_ADJ,
            propertyDefaults );
    }

    /**
     * Establish the common (fixed) category width.
     */
    public void setCommonCategoryWidth( Double commonCategoryWidth )
    {
        properties.set( COMMON_CATEGORY_WIDTH, commonCategoryWidth );
    }

    /**
     * Obtain the common (fixed) category width.
     */
    public Double getCommonCategoryWidth()
    {
        // Read through getDouble under COMMON_CATEGORY_WIDTH, apart from the common bar width.
        return com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getDouble( properties,
            COMMON_CATEGORY_WIDTH, propertyDefaults );
    }

    /**
     * Establish the resulting legend-baseline.
     */
    public void setResultingLegendBaseline( Double resultingLegendBaseline )
    {
        // The setter stores a computed result for later reads through getResultingLegendBaseline.
        properties.set( RESULTING_LEGEND_BASELINE, resultingLegendBaseline );
    }

    /**
     * Obtain the resulting legend baseline.
     */
    public Double getResultingLegendBaseline()
    {
        return com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getDouble( properties,
            RESULTING_LEGEND_BASELINE, propertyDefaults );
    }

    /**
     * Establish the influence-adjusted width of the chart area.
     */
    public void setChartAreaWidth( Integer chartAreaWidth )
    {
        // The boxed Integer is stored as given.
        properties.set( CHART_AREA_WIDTH, chartAreaWidth );
    }

    /**
     * Obtain the influence-adjusted width of the chart area.
     */
    public Integer getChartAreaWidth()
    {
        // getInteger returns a boxed Integer for CHART_AREA_WIDTH.
        return com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getInteger( properties,
            CHART_AREA_WIDTH, propertyDefaults );
    }

    /** Establish the influence-adjusted height of the chart area. */
    public void setChartAreaHeight( Integer chartAreaHeight )
    {
        properties.set( CHART_AREA_HEIGHT, chartAreaHeight );
    }

    /** Obtain the influence-adjusted height of the chart area. */
    public Integer getChartAreaHeight()
    {
        // This is read like the width, but under CHART_AREA_HEIGHT.
        return com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getInteger( properties,
            CHART_AREA_HEIGHT, propertyDefaults );
    }

    /**
     * Establish reflection of the longest outside bar label.
     */
    public void setLongestOutsideBarLabel( String longestOutsideBarLabel )
    {
        // The label text itself is stored as a String.
        properties.set( LONGEST_OUTSIDE_BAR_LABEL, longestOutsideBarLabel );
    }

    /**
     * Obtain the longest outside bar label.
     */
    public String getLongestOutsideBarLabel()
    {
        // getString returns the stored label text for LONGEST_OUTSIDE_BAR_LABEL.
        return com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getString( properties,
            LONGEST_OUTSIDE_BAR_LABEL, propertyDefaults );
    }

    /**
     * Establish reflection of the longest inside bar label.
     */
    public void setLongestInsideBarLabel( String longestInsideBarLabel )
    {
        properties.set( LONGEST_INSIDE_BAR_LABEL, longestInsideBarLabel );
    }

    /**
     * Obtain the longest inside bar label.
     */
    public String getLongestInsideBarLabel()
    {
        return com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getString( properties,
            LONGEST_INSIDE_BAR_LABEL, propertyDefaults );
    }

    /**
     * Establish reflection of the longest outside marker label.
     */
    public void setLongestOutsideMarkerLabel( String longestOutsideMarkerLabel )
    {
        properties.set( LONGEST_OUTSIDE_MARKER_LABEL, longestOutsideMarkerLabel );
    }

    /**
     * Obtain the longest outside marker label.
     */
    public String getLongestOutsideMarkerLabel()
    {
        return com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getString( properties,
            LONGEST_OUTSIDE_MARKER_LABEL, propertyDefaults );
    }

    /**
     * Establish reflection of the tallest outside label.
     */
    public void setTallestOutsideLabel( String tallestOutsideLabel )
    {
        // Stored as a String like the longest-label entries.
        properties.set( TALLEST_OUTSIDE_LABEL, tallestOutsideLabel );
    }

    /**
     * Obtain the tallest outside label.
     */
    public String getTallestOutsideLabel()
    {
        return com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getString( properties,
            TALLEST_OUTSIDE_LABEL, propertyDefaults );
    }

    /**
     * Establish the maximum row.
     */
    public void setMaxRow( Integer maxRow )
    {
        properties.set( MAX_ROW, maxRow );
    }

    /**
     * Obtain the maximum row.
     */
    public Integer getMaxRow()
    {
        // The maximum row and column are separate Integer entries, read independently.
        return com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getInteger( properties, MAX_ROW,
            propertyDefaults );
    }

    /**
     * Establish the maximum column.
     */
    public void setMaxColumn( Integer maxColumn )
    {
        properties.set( MAX_COLUMN, maxColumn );
    }

    /**
     * Obtain the maximum column.
     */
    public Integer getMaxColumn()
    {
        return com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getInteger( properties,
            MAX_COLUMN, propertyDefaults );
    }

    /**
     * Establish the RULE TARGET_IDENTIFIER.
     */
    public void setRuleTargetIdentifier( String ruleTargetIdentifier )
    {
        // A String stored under RULE_TARGET_IDENTIFIER.
        properties.set( RULE_TARGET_IDENTIFIER, ruleTargetIdentifier );
    }

    /**
     * Obtain the RULE TARGET_IDENTIFIER.
     */
    public String getRuleTargetIdentifier()
    {
        // This is read through getString like the label entries.
        return com.ralnoro.graphics.util.cell.SimplePropertyBag.Util.getString( properties,
            RULE_TARGET_IDENTIFIER, propertyDefaults );
    }
    
    /**
     * Loads a class.
     */
    static Class loadClass( String className )
    {
        // Package-private and static, so other classes in this package can use the same
        // name-to-Class helper.
        try
        {
            // Class.forName resolves the name with the calling class's loader and initializes the
            // class if it has not been initialized yet.
            return Class.forName( className );
        }
        catch ( ClassNotFoundException e )
        {
            // The checked ClassNotFoundException is rethrown as NoClassDefFoundError, an Error, so
            // the getters need no throws clause. Only the exception's message carries over.
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

    /**
     * Each static Class field starts null and is filled by the first getter that needs it. The
     * fields are shared by all instances and written without synchronization, so concurrent first
     * calls may each run loadClass and store the same Class object.
     */
    static Class colorArrayClass;

    /**
     * Shared by the three axis-model getters.
     */
    static Class axisCellModelClass;

    static Class colorMapperClass;

    /**
     * Shared by the four Hashtable-valued getters.
     */
    static Class hashtableClass;

    static Class continuousRangeToColorMapperClass;

    static Class discreteRangeToColorMapperClass;

    static Class stringToNumericMapperClass;

    static Class graphModelClass;

    static Class barLineChartModelClass;

    static Class insetsClass;

}
