package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.StringToNumberMapper;
import com.ralnoro.graphics.util.gtk.StringVector;

import java.awt.Color;

import javax.swing.border.Border;

/**
 * A {@link CellModel} holding the color and marker properties of a legend
 * cell.
 */
public class LegendCellModel extends CellModel {

    /**
     * Each key is the name under which its value is stored in the property bag. Keys must stay
     * distinct, or two properties would overwrite each other.
     */
    public static final Object MARKER_VECTOR = "markerVector";
    // ColorData
    public static final Object MAPPER = "mapper";
    public static final Object COLOR_VECTOR = "colorVector";
    public static final Object STRING_VECTOR = "stringVector";
    // MarkerData
    public static final Object MARKER_MAPPER = "markerMapper";
    // property
    public static final Object DEFAULT_LABEL = "defaultLabel";
    public static final Object MARKER_OUTLINE_LINESTYLE = "markerOutlineLineStyle";
    public static final Object MARKER_TYPE = "markerType";
    public static final Object MARKER_COLOR = "markerColor";
    public static final Object BORDER = "border";
    public static final Object DRILLDOWN_MARKER = "drilldownMarker";
    public static final Object ORIENTATION = "orientation";
    public static final Object PLACEMENT = "placement";
    public static final Object LEGEND_MODEL = "legendModel";


    public LegendCellModel() {
    }

    /**
     * This can only be called from inside this class. It passes the given bag straight to the
     * CellModel constructor.
     */
    private LegendCellModel(final SimplePropertyBagInterface titles) {
        super(titles);
    }

    /**
     * Sets a {@link ColorMapper} for this model.
     * 
     * @param mapper instance of {@code ColorMapper}
     */
    public void setMapper(final ColorMapper mapper) {
        properties.set(MAPPER, mapper);
    }


    /**
     * Gets a {@link ColorMapper} for this model.
     * 
     * @return {@code ColorMapper} instance
     */
    public ColorMapper getMapper() {
        // The Class used for the lookup is resolved on the first call and then cached in a static
        // field. The cache is not synchronized, so concurrent first calls can each run the lookup;
        // they store the same Class.
        return (ColorMapper)SimplePropertyBag.Util.getObject(properties, MAPPER, propertyDefaults, //
                colorMapperClass == null ? (colorMapperClass = classForName("com.ralnoro.graphics.util.gtk.ColorMapper")) : colorMapperClass);
    }

    /**
     * This cache is shared by every instance and stays null until the first call to getMapper.
     */
    private static Class colorMapperClass;

    /**
     * Set a {@code StringToNumberMapper}.
     * 
     * @param mapper instance of {@code StringToNumberMapper}
     */
    public void setMarkerMapper(final StringToNumberMapper mapper) {
        properties.set(MARKER_MAPPER, mapper);
    }

    /**
     * Gets a {@link StringToNumberMapper} associated with this model.
     * 
     * @return {@code StringToNumberMapper} instance
     */
    public StringToNumberMapper getMarkerMapper() {
        return (StringToNumberMapper)SimplePropertyBag.Util.getObject(properties, MARKER_MAPPER, propertyDefaults, //
                stringToNumberMapperClass == null ? (stringToNumberMapperClass = classForName("com.ralnoro.graphics.util.gtk.StringToNumberMapper")) : stringToNumberMapperClass);
    }

    /**
     * This is filled on the first call to getMarkerMapper and then reused by every instance.
     */
    private static Class stringToNumberMapperClass;

    /**
     * Sets the "no label" label, if any, of this color legend.
     * 
     * @param label label to use when no label has been declared
     */
    public void setDefaultLabel(final String label) {
        properties.set(DEFAULT_LABEL, label);
    }

    /**
     * Gets the label, if any, to use when no other label has been declared.
     * 
     * @return the "no label" label, or null if not set
     */
    public String getDefaultLabel() {
        return SimplePropertyBag.Util.getString(properties, DEFAULT_LABEL, propertyDefaults);
    }

    /**
     * Sets the {@code LineStyle} of the marker outline
     * 
     * @param lineStyle instance of {@code LineStyle}
     */
    public void setMarkerOutlineLineStyle(final LineStyle lineStyle) {
        properties.set(MARKER_OUTLINE_LINESTYLE, lineStyle);
    }

    /**
     * Gets the {@code LineStyle} of the marker outline
     * 
     * @return the lineStyle value
     */
    public LineStyle getMarkerOutlineLineStyle() {
        // As with the other object getters, the class name string must match the declared return
        // type, because the result is cast to that type.
        return (LineStyle)SimplePropertyBag.Util.getObject(properties, MARKER_OUTLINE_LINESTYLE, propertyDefaults, //
                lineStyleClass == null ? (lineStyleClass = classForName("com.ralnoro.graphics.components.LineStyle")) : lineStyleClass);
    }

    private static Class lineStyleClass;

    /**
     * Sets the {@code LegendModel} to use.
     * 
     * @param legendModel {@code LegendModel} instance
     * @see #getLegendModel()
     */
    public void setLegendModel(final LegendModel legendModel) {
        properties.set(LEGEND_MODEL, legendModel);
    }

    /**
     * Gets the {@code LegendModel} associated with this {@code LegendCellModel}.
     * 
     * @return legendModel
     * @see #setLegendModel(LegendModel)
     */
    public LegendModel getLegendModel() {
        return (LegendModel)SimplePropertyBag.Util.getObject(properties, LEGEND_MODEL, propertyDefaults, //
                legendModelClass == null ? (legendModelClass = classForName("com.ralnoro.graphics.components.LegendModel")) : legendModelClass);
    }

    private static Class legendModelClass;

    /**
     * @param colorVector instance of {@code ColorVector}
     */
    public void setColorVector(final ColorVector colorVector) {
        properties.set(COLOR_VECTOR, colorVector);
    }

    /**
     * @return a reference to the {@code ColorVector}
     */
    public ColorVector getColorVector() {
        return (ColorVector)SimplePropertyBag.Util.getObject(properties, COLOR_VECTOR, propertyDefaults, //
                colorVectorClass == null ? (colorVectorClass = classForName("com.ralnoro.graphics.util.gtk.ColorVector")) : colorVectorClass);
    }

    private static Class colorVectorClass;

    /**
     * @param stringVector {@code StringVector} instance
     */
    public void setStringVector(final StringVector stringVector) {
        properties.set(STRING_VECTOR, stringVector);
    }

    /**
     * @return a reference to the {@code StringVector}
     */
    public StringVector getStringVector() {
        return (StringVector)SimplePropertyBag.Util.getObject(properties, STRING_VECTOR, propertyDefaults, //
                stringVectorClass == null ? (stringVectorClass = classForName("com.ralnoro.graphics.util.gtk.StringVector")) : stringVectorClass);
    }

    private static Class stringVectorClass;

    /**
     * Marker numbers are stored as an IntegerVector under MARKER_VECTOR, separately from the
     * single MARKER_TYPE value.
     */
    public void setMarkerVector(final IntegerVector markerVector) {
        properties.set(MARKER_VECTOR, markerVector);
    }

    public IntegerVector getMarkerVector() {
        return (IntegerVector)SimplePropertyBag.Util.getObject(properties, MARKER_VECTOR, propertyDefaults, //
                integerVectorClass == null ? (integerVectorClass = classForName("com.ralnoro.graphics.util.gtk.IntegerVector")) : integerVectorClass);
    }

    /**
     * This is filled on the first call to getMarkerVector.
     */
    private static Class integerVectorClass;

    /**
     * @param markerType {@code Integer} number
     */
    public void setMarkerType(final Integer markerType) {
        properties.set(MARKER_TYPE, markerType);
    }

    /**
     * @return {@code Integer} marker number
     */
    public Integer getMarkerType() {
        // This returns the wrapper type, so callers unboxing it must handle whatever the bag gives
        // back for an unset key.
        return SimplePropertyBag.Util.getInteger(properties, MARKER_TYPE, propertyDefaults);
    }

    /**
     * @param markerColor the color of the marker
     */
    public void setMarkerColor(final Color markerColor) {
        properties.set(MARKER_COLOR, markerColor);
    }

    /**
     * @return the color of the marker
     */
    public Color getMarkerColor() {
        return SimplePropertyBag.Util.getColor(properties, MARKER_COLOR, propertyDefaults);
    }

    /**
     * Sets the {@code DrilldownMarker} for this model.
     * 
     * @param drilldownMarker instance of {@code DrilldownMarker}
     */
    public void setTitleMarker(final DrilldownMarker drilldownMarker) {
        // The method is named for a title marker, but the value is stored under DRILLDOWN_MARKER;
        // getTitleMarker reads the same key.
        properties.set(DRILLDOWN_MARKER, drilldownMarker);
    }

    /**
     * Gets the {@code DrilldownMarker} for this model.
     * 
     * @return {@code DrilldownMarker} instance
     */
    public DrilldownMarker getTitleMarker() {
        return (DrilldownMarker)SimplePropertyBag.Util.getObject(properties, DRILLDOWN_MARKER, propertyDefaults, //
                drilldownMarkerClass == null ? (drilldownMarkerClass = classForName("com.ralnoro.graphics.util.cell.DrilldownMarker")) : drilldownMarkerClass);
    }

    private static Class drilldownMarkerClass;

    /**
     * Set the border that will be rendered on this component.
     * 
     * @param border instance of {@code Border}
     */
    public void setBorder(final Border border) {
        properties.set(BORDER, border);
    }

    /**
     * Get the border that will be rendered on this component.
     * 
     * @return an instance of {@code Border}
     */
    public Border getBorder() {
        return (Border)SimplePropertyBag.Util.getObject(properties, BORDER, propertyDefaults, //
                borderClass == null ? (borderClass = classForName("javax.swing.border.Border")) : borderClass);
    }

    private static Class borderClass;


    /**
     * The orientation is stored as an Integer, and the codes it accepts are not checked here.
     */
    public void setOrientation(final Integer orientation) {
        properties.set(ORIENTATION, orientation);
    }

    public Integer getOrientation() {
        return SimplePropertyBag.Util.getInteger(properties, ORIENTATION, propertyDefaults);
    }

    /**
     * The placement is stored as an Integer, and the codes it accepts are not checked here.
     */
    public void setPlacement(final Integer placement) {
        properties.set(PLACEMENT, placement);
    }

    public Integer getPlacement() {
        return SimplePropertyBag.Util.getInteger(properties, PLACEMENT, propertyDefaults);
    }


    // ---- Utility methods.

    static Class classForName(final String className) {
        try {
            // The checked ClassNotFoundException becomes the unchecked NoClassDefFoundError. This
            // lets the getters call this method without declaring a throws clause, and a missing
            // class fails the first getter call that needs it.
            return Class.forName(className);
        }
        catch (final ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
