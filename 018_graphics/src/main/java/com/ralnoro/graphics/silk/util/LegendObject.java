package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.event.DvrTextEvent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendEntryInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LinePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.TextPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Font;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * This class is the base class for legend objects.
 *
 */
public abstract class LegendObject implements LegendInterface , PropertyInterface , RenderInterface, TextListenerInterface {

    /** This flag indicates that there have been changes to the legend requiring a redraw */
    protected boolean redrawRequired;

    /** This flag indicates that there have been changes to the legend requiring a copy update */
    protected boolean updateRequired;

    /** Flag indicating the legend contains continuous colors */
    protected boolean isContinuous;

    /** Inside (embedded) flag of legend */
    protected boolean inside;

    /** Border style value */
    protected int borderStyle;

    /** Number of down columns */
    protected int down;

    /** Number of across rows */
    protected int across;

    /** The minimum label font size */
    protected int minLabelFontSize;

    /** Position of the legend when outside the image */
    protected int legendPosition;

    /** Position of the legend when inside (embedded) the image */
    protected int insideLegendPosition;

    /** Opacity of the background (0.0 to 1.0) */
    protected double bgOpacity;

    /** The legend's primary background color */
    protected Color backColor1;

    /** The legend's secondary background color, primarily used for gradients */
    protected Color backColor2;

    /** The default color used by the text for the Legend */
    protected Color defaultColor;

    /** The default font used by the label text for the Legend */
    protected Font defaultLabelFont;

    /** The default font used by the title text for the Legend */
    protected Font defaultTitleFont;

    /**
     * The border around the legend. Note this border may not be visible.
     */
    protected LineAttrib border;

    /** The title for the legend */
    protected Text title;

    /** The label or axis variable name for the legend */
    protected Text label;

    /** String for the east position, initialized to the attributed localized string. */
    protected String nlsEast;

    /** String for the west position, initialized to the attributed localized string. */
    protected String nlsWest;

    /** String for the north position, initialized to the attributed localized string. */
    protected String nlsNorth;

    /** String for the northwest position, initialized to the attributed localized string. */
    protected String nlsNorthWest;

    /** String for the northeast position, initialized to the attributed localized string. */
    protected String nlsNorthEast;

    /** String for the south position, initialized to the attributed localized string. */
    protected String nlsSouth;

    /** String for the southwest position, initialized to the attributed localized string. */
    protected String nlsSouthWest;

    /** String for the southeast position, initialized to the attributed localized string. */
    protected String nlsSouthEast;

    /** String for the none border, initialized to the attributed localized string. */
    protected String nlsBdrNone;

    /** String for the line border, initialized to the attributed localized string. */
    protected String nlsBdrLine;

    /** String for the drop shadow border, initialized to the attributed localized string. */
    protected String nlsBdrDropShadow;

    /** The default format for numbers */
    protected SASFormat defaultFormat;

    /** Global defaults, properties and styles */
    protected GlobalDefaults gblDefaults;

    /** List of pending property changes */
    protected com.ralnoro.graphics.util.PropertyList pendingProperties;

    /** A resource bundle for decoding property values specific to the legend. */
    protected ResourceBundle rb;

    /** Flag indicating if the legend can be inside (embedded) the graph or not */
    protected boolean supportsInsideLegend = true;

    // Instance to handle tracking of user-originated property mutations.
    protected UserSetPropertyBitMask userSetProperties = new UserSetPropertyBitMask(supportedProperties);

    /**
     * The list of supported properties.
     */
    public static int[] supportedProperties = {
        LegendPropertyInterface.LEGEND_POSITION,
        LegendPropertyInterface.LEGEND_INSIDE_POSITION,
        LegendPropertyInterface.LEGEND_OUTSIDE_POSITION,
        LegendPropertyInterface.LEGEND_ENABLED,
        LegendPropertyInterface.LEGEND_VISIBLE,
        LegendPropertyInterface.LEGEND_BACKGROUND_COLOR,
        LegendPropertyInterface.LEGEND_BACKGROUND_OPACITY,
        LegendPropertyInterface.LEGEND_BORDER_COLOR,
        LegendPropertyInterface.LEGEND_BORDER_STYLE,
        LegendPropertyInterface.LEGEND_TITLE_VISIBLE,
        LegendPropertyInterface.LEGEND_TITLE_TEXT,
        LegendPropertyInterface.LEGEND_TITLE,
        LegendPropertyInterface.LEGEND_LABEL,
        LegendPropertyInterface.LEGEND_VALUE_ON,
        LegendPropertyInterface.LEGEND_INSIDE,
        LegendPropertyInterface.LEGEND_ENTRIES,
        LegendPropertyInterface.LEGEND_VARIABLE,
        LegendPropertyInterface.LEGEND_ACROSS,
        LegendPropertyInterface.LEGEND_DOWN,
        LegendPropertyInterface.LEGEND_CURRENT_ROWS,
        LegendPropertyInterface.LEGEND_CURRENT_COLS,
        LegendPropertyInterface.LEGEND_INSIDE_LABEL,
        LegendPropertyInterface.LEGEND_LABEL,
        LegendPropertyInterface.LEGEND_CONTINUOUS,
        GraphPropertyInterface.GRAPH_SUPPORTS_INSIDE_LEGEND
    };

    /**
     * Constructs a new legend.
     */
    public LegendObject() {

        // Locale loading of NLS strings
        rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.util.silk_util_NLS");

        // Assign the values to local NLS String
        nlsEast = ResourceLoader.getResourceString(rb, "Legend.PositionEast.txt", "East");
        // Each lookup falls back to the English literal when the bundle lacks the key.
        // handleProperty also accepts the English literals, so they parse under any locale.
        nlsWest = ResourceLoader.getResourceString(rb, "Legend.PositionWest.txt", "West");
        nlsNorth = ResourceLoader.getResourceString(rb, "Legend.PositionNorth.txt", "North");
        nlsNorthWest = ResourceLoader.getResourceString(rb, "Legend.PositionNorthWest.txt", "Northwest");
        nlsNorthEast = ResourceLoader.getResourceString(rb, "Legend.PositionNorthEast.txt", "Northeast");
        nlsSouth = ResourceLoader.getResourceString(rb, "Legend.PositionSouth.txt", "South");
        nlsSouthWest = ResourceLoader.getResourceString(rb, "Legend.PositionSouthWest.txt", "Southwest");
        nlsSouthEast = ResourceLoader.getResourceString(rb, "Legend.PositionSouthEast.txt", "Southeast");

        // Assign the values to local NLS String
        nlsBdrNone = ResourceLoader.getResourceString(rb, "Legend.BorderNone.txt", "None");
        nlsBdrLine = ResourceLoader.getResourceString(rb, "Legend.BorderLine.txt", "Line");
        nlsBdrDropShadow = ResourceLoader.getResourceString(rb, "Legend.BorderDropShadow.txt", "Drop Shadow");

        gblDefaults = new GlobalDefaults();
        defaultFormat = gblDefaults.defaultNumericFormat;

        // Pending property changes
        pendingProperties = new com.ralnoro.graphics.util.PropertyList();

        // Property default values
        isContinuous = false;
        legendPosition = 2;          // south
        insideLegendPosition = 6;    // northeast
        borderStyle = 101;           // line

        redrawRequired = false;
        updateRequired = false;

        minLabelFontSize = 6;

        // Number of cols and rows
        down = 0;
        across = 0;

        // 1.0 is fully opaque. setBackgroundOpacity accepts values only within 0 to 1.
        bgOpacity = 1.0;
        backColor1 = Color.white;
        backColor2 = null;
        defaultColor = Color.black;

        defaultLabelFont = FontManager.getFont("Serif", Font.PLAIN, 12);
        defaultTitleFont = FontManager.getFont("Serif", Font.BOLD, 12);

        border = new LineAttrib();

        // The title of the legend
        title = new Text();
        // The value is applied at once rather than left pending on the Text object.
        title.setPropertyValue(TextPropertyInterface.TEXT_PROPERTY_STYLE_ELEMENT, "LabelText");
        title.applyPropertyChanges();
        // The title starts hidden, and the next step records that hidden state as its default.
        title.setVisible(false);

        // Treat the hidden title as the default visibility
        title.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_VISIBLE);

        // Set a base color for the title.
        title.setColor(defaultColor);

        // The title does not support formats or text effects.
        title.setFormatSupported(false);
        title.setEffectsSupported(false);

        // Register the legend to be notified when the title changes.
        title.addTextListener(this);

        // Set the default justification for the title
        title.setJustification(1, 8);

        // The label or axis variable name
        label = new Text();
        // The label gets no justification, format or effects support, unlike the title, which
        // keeps justification.
        label.setPropertyValue(TextPropertyInterface.TEXT_PROPERTY_STYLE_ELEMENT, "ValueText");
        label.applyPropertyChanges();
        label.setColor(defaultColor);
        label.setJustifySupported(false);
        label.setFormatSupported(false);
        label.addTextListener(this);
        // The label does not support text effects.
        label.setEffectsSupported(false);
    }

    /**
     * Indicates whether properties affecting the legend have changed and the legend
     * should be updated.
     *
     * @return The current update required status.
     */
    public boolean isUpdateRequired() {
        return updateRequired;
    }

    /**
     * Determines whether the legend should be repainted.
     *
     * @return The current redraw required status.
     */
    public boolean isRedrawRequired() {
        return redrawRequired;
    }

    /**
     * Returns the legend~s border color.
     *
     * @return The current border color.
     */
    protected Color getBorderColor() {

        Color color = null;

        if (border != null) {
            color = border.getColor();

        }

        // Make sure we have a valid border
        // color
        if (color == null) {
            // Black is used when there is no border object or the border has no color.
            return Color.black;

        }
        else {
            return color;

        }
    }

    /**
     * Returns the legend~s title.
     *
     * @return The current title.
     */
    protected String getTitleString() {

        if (title == null) {
            return null;

        }
        else {
            return title.getTextString();

        }
    }

    /**
     * Returns the legend~s title justification.
     *
     * @return The current title justification, or -1 if there is no title.
     */
    protected int getTitleJustification() {

        if (title == null) {
            return -1;

        }
        else {
            return title.getHorizontalJustification();

        }
    }

    /**
     * Returns the legend~s title font.  Font size adjusted for display.
     *
     * @return The current title font.
     */
    protected Font getTitleFont() {

        Font font;

        if (title == null) {
            // deriveFont returns a new Font, so the stored default font keeps its unadjusted size.
            // Only the returned copy carries the size from SILKUtilities.adjustFontSize.
            return defaultTitleFont.deriveFont((float)SILKUtilities.adjustFontSize(defaultTitleFont.getSize()));

        }

        font = title.getFont();

        if (font == null) {
            return defaultTitleFont.deriveFont((float)SILKUtilities.adjustFontSize(defaultTitleFont.getSize()));

        }
        else {
            return font.deriveFont((float)SILKUtilities.adjustFontSize(font.getSize()));

        }
    }

    /**
     * Returns the legend~s title text color.
     *
     * @return The current text color to be used.
     */
    protected Color getTitleColor() {

        if (title == null) {
            // With no title, black is used. Otherwise the title's own color is returned as is.
            return Color.black;

        }
        else {
            return title.getColor();

        }
    }

    /**
     * Returns the legend~s label or axis name font.  Font size adjusted for display.
     *
     * @return The current text font to be used.
     */
    protected Font getLabelFont() {

        Font font;

        if (label == null) {
            // Same size adjustment as the title font. The stored label font is never modified
            // here.
            return defaultLabelFont.deriveFont((float)SILKUtilities.adjustFontSize(defaultLabelFont.getSize()));

        }

        font = label.getFont();

        if (font == null) {
            return defaultLabelFont.deriveFont((float)SILKUtilities.adjustFontSize(defaultLabelFont.getSize()));

        }
        else {
            return font.deriveFont((float)SILKUtilities.adjustFontSize(font.getSize()));

        }
    }

    /**
     * Returns the legend~s label or axis name text color.
     *
     * @return The text color to be used.
     */
    protected Color getLabelColor() {

        if (label == null) {
            return Color.black;

        }
        else {
            return label.getColor();

        }
    }

    /**
     * Returns the value of a property of the legend.
     *
     * @param id The ID of the property whose value is being queried.
     * @return The value of the requested property.
     */
    protected Object fetchProperty(int id) {

        Object out = null;
        Object obj;

        // A queued value is returned exactly as it was stored, before any conversion. A position
        // queued as "North" comes back as that String, not as the SILKNumber the switch below
        // would build.
        if (isPropertyPending(id)) {
            return pendingProperties.getValueById(id);
        }

        switch (id) {

        case GraphPropertyInterface.GRAPH_SUPPORTS_INSIDE_LEGEND:
            out = new Boolean(supportsInsideLegend);
            break;

        case LegendPropertyInterface.LEGEND_INSIDE_POSITION:
            out = getLegendNumber(insideLegendPosition);
            break;

        case LegendPropertyInterface.LEGEND_OUTSIDE_POSITION:
            out = getLegendNumber(legendPosition);
            break;

        case LegendPropertyInterface.LEGEND_POSITION:
            // While an inside flag change (432) is queued, the position is reported for the queued
            // mode. A read between setPropertyValue and applyPropertyChanges then matches what
            // apply will produce.
            if (pendingProperties.isPending(LegendPropertyInterface.LEGEND_INSIDE)) {
                obj = pendingProperties.getValueById(LegendPropertyInterface.LEGEND_INSIDE);
                if (obj != null && obj instanceof Boolean && ((Boolean)obj)) {
                    out = getLegendNumber(insideLegendPosition);
                }
                else {
                    out = getLegendNumber(legendPosition);
                }
            }
            else {
                out = getLegendNumber(getPosition());
            }
            break;

        case LegendPropertyInterface.LEGEND_ENABLED:
            // Property 402 always reports true.
            out = new Boolean(true);
            break;

        case LegendPropertyInterface.LEGEND_VISIBLE:
            out = new Boolean(isVisible());
            break;

        case LegendPropertyInterface.LEGEND_BACKGROUND_COLOR:
            out = getBackgroundColor();
            break;

        case LegendPropertyInterface.LEGEND_BACKGROUND_OPACITY:
            out = new Double(getBackgroundOpacity());
            break;

        case LegendPropertyInterface.LEGEND_BORDER_COLOR:
            out = getBorderColor();
            break;

        case LegendPropertyInterface.LEGEND_BORDER_STYLE:
            out = getLegendNumber(getBorderStyle());
            break;

        // With no title, null is returned instead of a default.
        case LegendPropertyInterface.LEGEND_TITLE_VISIBLE:
            if (title == null) {
                return null;
            }
            out = new Boolean(title.isVisible());
            break;

        case LegendPropertyInterface.LEGEND_TITLE_TEXT:
            if (title == null) {
                return null;
            }
            out = title.getTextString();
            break;

        case LegendPropertyInterface.LEGEND_TITLE:
            out = getTitle();
            break;

        case LegendPropertyInterface.LEGEND_LABEL:
            out = getLabel();
            break;

        case LegendPropertyInterface.LEGEND_INSIDE:
            out = new Boolean(isInside());
            break;

        case LegendPropertyInterface.LEGEND_ENTRIES:
            out = getValues();
            break;

        case LegendPropertyInterface.LEGEND_ACROSS:
            out = new Integer(across);
            break;

        case LegendPropertyInterface.LEGEND_DOWN:
            out = new Integer(down);
            break;

        case LegendPropertyInterface.LEGEND_BORDER:
            out = getBorder();
            break;

        case LegendPropertyInterface.LEGEND_CONTINUOUS:
            out = new Boolean(isContinuous);
            break;

        default:
            break;
        }

        return out;
    }

    /**
     * This function will interrogate and handle the specified property and its
     * value. If specified, it will first verify that the property can be
     * handled. It then can optionally execute the property and verify its
     * value. The handler also has the ability to queue the change if execution
     * is not requested.
     *
     * @param id The ID of the property being set/handled.
     * @param value The new value of the property.
     * @param execute Determines whether the property should be handled and applied.
     * @param verify Determines whether just properties should be verified.
     *
     * @return true if the property is handled; otherwise, false.
     */
    protected boolean handleProperty(int id, Object value, boolean execute, boolean verify) {

        // When not executing, a change can only be queued, so a missing pending list rejects every
        // property. Executing applies the change directly and never needs the list.
        if (!execute && pendingProperties == null) {
            return false;
        }

        String s;
        int intval;

        switch (id) {

        // Boolean properties
        case GraphPropertyInterface.GRAPH_SUPPORTS_INSIDE_LEGEND:
            // Verify mode only confirms that the id is known. isPropertySupported passes a null
            // value, so every case must return before its value checks.
            if (verify) {
                return true;
            }
            if (!(value instanceof Boolean)) {
                return false;
            }
            if (execute) {
                supportsInsideLegend = (Boolean)value;
            }
            break;

        case LegendPropertyInterface.LEGEND_ENABLED:
            if (verify) {
                return true;
            }
            break;

        case LegendPropertyInterface.LEGEND_VISIBLE:
            if (verify) {
                return true;
            }
            if (value == null || !(value instanceof Boolean)) {
                return false;
            }
            if (execute) {
                setVisible((Boolean)value);
            }
            break;

        case LegendPropertyInterface.LEGEND_TITLE_VISIBLE:
            if (verify) {
                return true;
            }
            if (value == null || !(value instanceof Boolean)) {
                return false;
            }
            if (execute) {
                if (title == null) {
                    break;
                }
                redrawRequired = true;
                updateRequired = true;
                title.setVisible((Boolean)value);
            }
            break;

        case LegendPropertyInterface.LEGEND_INSIDE:
            if (verify) {
                return true;
            }
            if (value == null || !(value instanceof Boolean)) {
                return false;
            }
            if (execute) {
                setInside((Boolean)value);
            }
            break;

        case LegendPropertyInterface.LEGEND_INSIDE_POSITION:
        case LegendPropertyInterface.LEGEND_OUTSIDE_POSITION:
        case LegendPropertyInterface.LEGEND_POSITION:
            if (verify) {
                return true;
            }
            // Numbers are taken as is, with no range check. Strings match either the localized
            // name or the English literal, ignoring case. Any other string makes the whole call
            // return false.
            if (value != null && (value instanceof String || value instanceof Number)) {
                if (execute) {
                    if (value instanceof Number) {

                        intval = ((Number)value).intValue();

                    }

                    else if (value instanceof String) {

                        s = ((String)value);

                        if (s.equalsIgnoreCase(nlsEast) || s.equalsIgnoreCase("East")) {
                            intval = 3;

                        }
                        else if (s.equalsIgnoreCase(nlsWest) || s.equalsIgnoreCase("West")) {
                            intval = 4;

                        }
                        else if (s.equalsIgnoreCase(nlsNorth) || s.equalsIgnoreCase("North")) {
                            intval = 1;

                        }
                        else if (s.equalsIgnoreCase(nlsNorthEast) || s.equalsIgnoreCase("Northeast")) {
                            intval = 6;

                        }
                        else if (s.equalsIgnoreCase(nlsNorthWest) || s.equalsIgnoreCase("Northwest")) {
                            intval = 7;

                        }
                        else if (s.equalsIgnoreCase(nlsSouth) || s.equalsIgnoreCase("South")) {
                            intval = 2;

                        }
                        else if (s.equalsIgnoreCase(nlsSouthEast) || s.equalsIgnoreCase("Southeast")) {
                            intval = 8;

                        }
                        else if (s.equalsIgnoreCase(nlsSouthWest) || s.equalsIgnoreCase("Southwest")) {
                            intval = 9;

                        }
                        else {
                            return false;
                        }

                    }

                    else {
                        return false;
                    }
                    // 442 and 443 write their own slot. 401 goes to setPosition, which writes
                    // either the inside or the outside slot, chosen by the current inside flag.
                    if (id == LegendPropertyInterface.LEGEND_INSIDE_POSITION && !isInside()) {
                        if (insideLegendPosition != intval) {
                            insideLegendPosition = intval;
                            userSetProperties.set(LegendPropertyInterface.LEGEND_POSITION);
                        }
                    }
                    else if (id == LegendPropertyInterface.LEGEND_OUTSIDE_POSITION && isInside()) {
                        if (legendPosition != intval) {
                            legendPosition = intval;
                            userSetProperties.set(LegendPropertyInterface.LEGEND_POSITION);
                        }
                    }
                    else {
                        setPosition(intval);
                    }
                }
            }
            else {
                return false;
            }
            break;

        case LegendPropertyInterface.LEGEND_BACKGROUND_COLOR:
            if (verify) {
                return true;
            }
            if (value == null || !(value instanceof Color)) {
                return false;
            }
            if (execute) {
                setBackgroundColor(value);
            }
            break;

        case LegendPropertyInterface.LEGEND_BACKGROUND_OPACITY:
            if (verify) {
                return true;
            }
            if (value == null || !(value instanceof Number)) {
                return false;
            }
            if (execute) {
                setBackgroundOpacity(((Number)value).doubleValue());
            }
            break;

        case LegendPropertyInterface.LEGEND_BORDER_COLOR:
            if (verify) {
                return true;
            }
            if (value == null || !(value instanceof Color)) {
                return false;
            }
            if (execute) {
                if (border == null) {
                    break;
                }
                border.setColor(value);
            }
            break;

        case LegendPropertyInterface.LEGEND_BORDER_STYLE:
            if (verify) {
                return true;
            }
            // A border style given as a Number is truncated by intValue. A String must name one of
            // the three styles in localized or English form.
            if (value == null || !(value instanceof Number || value instanceof String)) {
                return false;
            }
            if (execute) {
                if (value instanceof Number) {

                    intval = ((Number)value).intValue();

                }

                else if (value instanceof String) {

                    s = ((String)value);

                    if (s.equalsIgnoreCase(nlsBdrNone) || s.equalsIgnoreCase("None")) {
                        intval = 100;

                    }
                    else if (s.equalsIgnoreCase(nlsBdrLine) || s.equalsIgnoreCase("Line")) {
                        intval = 101;

                    }
                    else if (s.equalsIgnoreCase(nlsBdrDropShadow) || s.equalsIgnoreCase("Drop Shadow")) {
                        intval = 102;

                    }
                    else {
                        return false;
                    }

                }

                else {
                    return false;
                }
                setBorderStyle(intval);
            }
            break;

        case LegendPropertyInterface.LEGEND_TITLE_TEXT:
            if (verify) {
                return true;
            }

            if (value == null || !(value instanceof String)) {
                return false;
            }
            if (execute) {
                if (title == null) {
                    break;
                }
                redrawRequired = true;
                updateRequired = true;
                title.setText((String)value);
            }
            break;

        case LegendPropertyInterface.LEGEND_LABEL:
            if (verify) {
                return true;
            }
            if (value == null) {
                return false;
            }
            if (execute) {
                if (label == null) {
                    break;
                }
                setLabel(value);
            }
            break;

        case LegendPropertyInterface.LEGEND_TITLE:

            if (verify) {
                return true;
            }

            if (value == null) {
                return false;
            }

            if (execute) {
                setTitle(value);
            }
            break;

        case LegendPropertyInterface.LEGEND_BORDER:
            if (verify) {
                return true;
            }

            if (value == null) {
                return false;
            }

            if (execute) {
                setBorder(value);
            }
            break;

        case LegendPropertyInterface.LEGEND_ENTRIES:
            if (verify) {
                return true;
            }

            // The value must be a LegendEntryInterface array. The current isContinuous is passed
            // along unchanged; 441 has no case in this switch, so this handler cannot set it.
            if (value == null || !(value instanceof LegendEntryInterface[])) {
                return false;
            }

            if (execute) {
                setValues((LegendEntryInterface[])value, isContinuous);
            }
            break;

        case LegendPropertyInterface.LEGEND_ACROSS:
            if (verify) {
                return true;
            }
            if (value == null) {
                return false;
            }
            if (execute) {
                if (value instanceof Number) {
                    intval = ((Number)value).intValue();
                    setAcross(intval);
                }
            }
            break;

        case LegendPropertyInterface.LEGEND_DOWN:
            if (verify) {
                return true;
            }
            if (value == null) {
                return false;
            }
            if (execute) {
                if (value instanceof Number) {
                    intval = ((Number)value).intValue();
                    setDown(intval);
                }
            }
            break;

        default:
            return false;
        }

        // Only queued calls reach this store; applyPropertyChanges passes execute as true, so
        // applying a change never re-queues it. Values rejected by a type check have already
        // returned false and are never queued. For 435 and 436, any non-null value is queued, but
        // on apply only a Number changes anything.
        if (!execute) {
            pendingProperties.store(id, value);
        }

        return true;
    }

    /**
     * {@inheritDoc}
     */
    public void applyStyle(com.ralnoro.graphics.styles.Style style) {

        // A null style leaves every property unchanged.
        if (style == null) {
            return;
        }

        // Update the background.
        setBackgroundColor(style.getFillStyleElement("LegendFill").getFillColor());
        // setBackgroundColor marks 421 as user set. Clearing it here means a style-applied color
        // is not reported by hasUserSetValue.
        userSetProperties.clear(LegendPropertyInterface.LEGEND_BACKGROUND_COLOR);

        // Update the border.
        setBorder(style.getLineStyleElement("Outlines").getLineColor());
        // The styled border value is recorded as the border's default, matching the 421 clear
        // above. This step, and the label and title calls below, expect border, label, title and
        // both style elements to be non-null.
        border.setCurrentValueAsDefault(LinePropertyInterface.LINE_PROPERTY_COLOR);

        // Update the label and title elements.
        label.applyStyle(style);
        title.applyStyle(style);
    }

    /*********************************************************************************
     * {@inheritDoc}
     */
    public boolean isPropertySupported(int id) {
        // This goes through the queueing path with a null value. Each case returns true on verify
        // before touching the value. If the pending list is null, every id reports false.
        return handleProperty(id, null, false, true);
    }

    /**
     * {@inheritDoc}
     */
    public boolean isPropertyPending(int id) {
        if(pendingProperties == null) return false;
        return pendingProperties.isPending(id);
    }

    /**
     * {@inheritDoc}
     */
    public Object getPropertyValue(int idx) {
        return fetchProperty(idx);
    }

    /**
     * {@inheritDoc}
     */
    public boolean setPropertyValue(int idx, Object value) {
        // This only queues the change; the legend is unchanged until applyPropertyChanges runs for
        // the matching source.
        return handleProperty(idx, value, false, false);
    }

    /**
     * Returns the number of property changes that are waiting to be applied to the container
     * hosting
     * this LegendInterface.
     *
     * @return The number of pending changes waiting to be applied.
     */
    public int getNumberPendingProperties() {
        if(pendingProperties == null) return 0;
        return pendingProperties.getNumberPending(null);
    }

    // Property change methods

    /**
     * {@inheritDoc}
     */
    public boolean applyPropertyChanges() {
        return applyPropertyChanges(null);
    }

    /**
     * {@inheritDoc}
     */
    public boolean applyPropertyChanges(Object source) {

        Vector changes;
        int i, len;
        PropertyEvent event;

        // Make sure there is a change list.
        if (pendingProperties == null) {
            return false;
        }

        // Get the changes by source.
        changes = pendingProperties.getChangesBySource(source);
        // An empty or missing change list for this source leaves the pending list as it is and
        // reports false.
        if (changes == null || changes.size() <= 0) {

            // Nothing to apply
            return false;
        }

        // Go through each of the changes and apply them.
        for (i = 0 , len = changes.size(); i < len; i++) {

            // Get the next change.
            event = (PropertyEvent)changes.elementAt(i);
            // Changes are applied in the order the source queued them. The result of each
            // handleProperty call is ignored, so a change that is rejected on apply is still
            // removed with the rest.
            if (event == null) {
                continue;
            }

            // Apply the single change.
            handleProperty(event.id, event.value, true, false);
        }

        // Remove these changes by source
        pendingProperties.removeChangesBySource(source);

        // This returns true whenever at least one change was present, even if some of them were
        // rejected.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public void cancelPropertyChanges() {
        cancelPropertyChanges(null);
    }

    /**
     * {@inheritDoc}
     */
    public void cancelPropertyChanges(Object source) {
        // Removes only the queued changes for this source; values already applied stay.
        if (pendingProperties != null) {
            pendingProperties.removeChangesBySource(source);
        }
    }

    /**
     * Returns a list of pending property changes.
     *
     * @return An array of integers that represent properties waiting for the
     * apply call. Returns null if there is no pending property list.
     */
    public int[] getPendingChanges() {
        return getPendingChanges(null);
    }

    /**
     * {@inheritDoc}
     */
    public int[] getPendingChanges(Object source) {
        if(pendingProperties == null) return null;
        return pendingProperties.getPending(source);
    }

    /**
     * {@inheritDoc}
     */
    public boolean hasUserSetValue(int id) {
        // This reports only whether the property was changed through a mutator since it was last
        // cleared. It says nothing about the current value.
        return userSetProperties.get(id);
    }

    /**
     * {@inheritDoc}
     */
    public void setCurrentValueAsDefault(int id) {
        // Only the user-set bit is cleared; the current value stays in place and from now on
        // counts as the default.
        userSetProperties.clear(id);
    }

    // Accessors and mutators for properties...

    /**
     * {@inheritDoc}
     */
    public TextStyleInterface getTitle() {
        return title;
    }

    /**
     * Set the title object in the LegendCore.
     *
     * @param newTitle An object that represents the title of the legend. As an
     * object, this could be a String, Font, Color, Number (horizontal
     * justification), or an existing instance of a Text object.
     *
     * @return true if the title can be set succesfully; otherwise, false.
     */
    public boolean setTitle(Object newTitle) {

        if (title == null) {
            return false;
        }

        // Set the title from the provided object.
        if (newTitle == null || newTitle instanceof String) {
            // Null is routed to setText together with strings, whereas setLabel rejects null.
            if (!title.setText(newTitle)) {
                return false;
            }
            updateRequired = true;

        } else if (newTitle instanceof Font) {
            if (!title.setFont(newTitle)) {
                return false;
            }
            updateRequired = true;

        } else if (newTitle instanceof Color) {
            // A color change only marks the legend for redraw; updateRequired stays as it was.
            if (!title.setColor(newTitle)) {
                return false;
            }

        } else if (newTitle instanceof Number) {
            if (!title.setJustification(((Number)newTitle).intValue(), title.getVerticalJustification())) {
                return false;
            }
            updateRequired = true;

        } else if (newTitle instanceof TextStyleInterface) {

            // Create a new Text object from the existing one. Copy the
            // properties
            // into the new object.
            title = new Text((TextStyleInterface)newTitle);

            // Make sure we get notified.
            title.addTextListener(this);
            updateRequired = true;

        } else {
            return false;
        }

        // Prepare the legend for a redraw.
        redrawRequired = true;

        // Everything seemed to be successful.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public TextStyleInterface getLabel() {
        return label;
    }

    /**
     * Set the label text for the legend.
     *
     * @param l An object representing the the axis label information. As an
     * object, this could be a String, SASFormat, Color, Font, or an existing Text object.
     *
     * @return true if the axis name can be set succesfully; otherwise, false.
     */
    public boolean setLabel(Object l) {

        if (label == null) {
            return false;
        }

        if (l == null) {
            return false;
        }

        // Set the label value. The valid formats being: String, SASFormat,
        // Color, Font, or a text element object.
        if (l instanceof String || l instanceof SASFormat) {

            // Strings go to setFormat, like SASFormat values, not to setText.
            if (!label.setFormat(l)) {
                return false;
            }
            updateRequired = true;

        }

        else if (l instanceof Color) {

            // As with the title, a color change only requires a redraw, not an update.
            if (!label.setColor(l)) {
                return false;
            }

        }

        else if (l instanceof Font) {

            if (!label.setFont(l)) {
                return false;
            }
            updateRequired = true;

        }

        else if (l instanceof TextStyleInterface) {

            // The label is rebuilt from the given style object, and this legend listens to the new
            // instance.
            label = new Text((TextStyleInterface)l);
            label.addTextListener(this);
            updateRequired = true;

        }

        // Unknown format passed in.
        else {
            return false;
        }

        // Prepare for a redraw.
        redrawRequired = true;

        // Everything seemed to work correctly.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public Color getBackgroundColor() {
        return backColor1;
    }

    /**
     * Sets the primary background color of the legend.
     *
     * @param newColor An object that represents a color. This could be a String
     * that will be parsed, or an existing Color.
     *
     * @return true if the color could be set; otherwise, false.
     */
    public boolean setBackgroundColor(Object newColor) {

        Color color;

        // Check for a null, it makes no sense to set the color to null.
        if (newColor == null) {
            return false;
        }

        // Make a color that we can work with
        if (newColor instanceof Color) {

            color = (Color)newColor;

        }

        else if (newColor instanceof String) {

            color = com.ralnoro.graphics.util.ColorParse.getColorFromString((String)newColor);

            if (color == null) {
                return false;
            }

        }

        else {
            return false;
        }

        // Check for the same color.
        if (color != null && color.equals(backColor1)) {
            // Setting an equal color succeeds without marking 421 as user set or requesting a
            // redraw.
            return true;
        }

        backColor1 = color;
        userSetProperties.set(LegendPropertyInterface.LEGEND_BACKGROUND_COLOR);
        redrawRequired = true;

        // Everything seemed to go ok.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public double getBackgroundOpacity() {
        return bgOpacity;
    }

    /**
     * {@inheritDoc}
     */
    public boolean setBackgroundOpacity(double newOpacity) {

        // The opacity must be finite and within [0, 1]. For example, 0.0 and 1.0 are accepted,
        // while 1.5, -0.1 and NaN return false and leave bgOpacity unchanged.
        if (Double.isNaN(newOpacity) || Double.isInfinite(newOpacity) || newOpacity < 0 || newOpacity > 1) {
            return false;
        }
        // This is an exact double comparison. An unchanged value sets neither the user-set bit nor
        // the redraw flag.
        if (bgOpacity == newOpacity) {
            return true;
        }
        bgOpacity = newOpacity;
        userSetProperties.set(LegendPropertyInterface.LEGEND_BACKGROUND_OPACITY);
        redrawRequired = true;

        return true;
    }

    /**
     * {@inheritDoc}
     */
    public LineStyleInterface getBorder() {
        return border;
    }

    /**
     * Alter the border of the legend.
     *
     * @param b An object that represents the border change. This could be
     * a Color for the border color, or a Number for the border width.
     *
     * @return true if the border can be updated; otherwise, false.
     */
    public boolean setBorder(Object b) {

        if (border == null || b == null) {
            return false;
        }

        // Check how to set the border.
        if (b instanceof Number) {
            // The width is truncated by intValue. For example, 2.7 becomes 2.
            if (!border.setWidth(((Number)b).intValue())) {
                return false;
            }
        }
        else if (b instanceof Color) {
            if (!border.setColor(b)) {
                return false;
            }
        }
        else {
            return false;
        }

        redrawRequired = true;
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public int getBorderStyle() {
        return borderStyle;
    }

    /**
     * Sets the border style
     *
     * @param newStyle This value represents the border style to be used for when
     * rendering this legend.
     *
     * The valid values are: 100: The border will not be rendered
     * around the legend. 101: A single line will be used around the
     * edge of the legend. 102: A dropshadow will be used.
     *
     * @return true if the new style value was valid, otherwise false.
     */
    public boolean setBorderStyle(int newStyle) {
        // Only 100 (none), 101 (line) and 102 (drop shadow) are accepted. Any other value returns
        // false and keeps the current style.
        switch (newStyle) {
        case 100:
        case 101:
        case 102:
            if (borderStyle != newStyle) {
                redrawRequired = true;
                borderStyle = newStyle;
                userSetProperties.set(LegendPropertyInterface.LEGEND_BORDER_STYLE);
            }
            break;
        default:
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public int getAcross() {
        return across;
    }

    /**
     * {@inheritDoc}
     */
    public void setAcross(int acrossCount) {
        // across and down are mutually exclusive. Setting one zeroes the other and moves the
        // user-set bit to it. For example, with down=3, setAcross(2) gives across=2 and down=0.
        // Setting the current value changes nothing.
        if (acrossCount != across) {
            updateRequired = true;
        }

        if (across == acrossCount) {
            return;
        }

        this.across = acrossCount;
        this.down = 0;

        userSetProperties.set(LegendPropertyInterface.LEGEND_ACROSS);
        userSetProperties.clear(LegendPropertyInterface.LEGEND_DOWN);

        redrawRequired = true;
    }

    /**
     * {@inheritDoc}
     */
    public int getDown() {
        return down;
    }

    /**
     * {@inheritDoc}
     */
    public void setDown(int downCount) {
        // Mirror of setAcross. For example, with across=4, setDown(3) gives down=3 and across=0,
        // marks 436 as user set and clears 435.
        if (down != downCount) {
            updateRequired = true;
        }

        if (down == downCount) {
            return;
        }

        this.down = downCount;
        this.across = 0;

        userSetProperties.set(LegendPropertyInterface.LEGEND_DOWN);
        userSetProperties.clear(LegendPropertyInterface.LEGEND_ACROSS);

        redrawRequired = true;

    }

    /**
     * {@inheritDoc}
     */
    public int getPosition() {
        if (isInside()) {
            return insideLegendPosition;
        }
        return legendPosition;
    }

    /**
     * This function will set the position of the legend as it will appear
     * outside (above,below,left,right) the image or inside the image.
     *
     * @param pos one of the following:
     * <ul>
     * <li>1 (north)
     * <li>2 (south)
     * <li>3 (east)
     * <li>4 (west)
     * <li>6 (northeast)
     * <li>7 (northwest)
     * <li>8 (southeast)
     * <li>9 (southwest)
     * </ul>
     */
    public void setPosition(int pos) {

        if (isInside() && pos != insideLegendPosition || pos != legendPosition) {
            updateRequired = true;
            redrawRequired = true;
        }

        // Both slots share the user-set bit 401. Setting the slot's current value returns early
        // and leaves the bit untouched.
        if (isInside()) {
            if (insideLegendPosition == pos) {
                return;
            }

            insideLegendPosition = pos;
            userSetProperties.set(LegendPropertyInterface.LEGEND_POSITION);

        }
        else {
            if (legendPosition == pos) {
                return;
            }

            legendPosition = pos;
            userSetProperties.set(LegendPropertyInterface.LEGEND_POSITION);
        }

    }

    /**
     * The following function will create an {@link SILKNumber} representing
     * the legend properties. This will convert the specified integer value to
     * an SILKNumber.
     *
     * @param num an integer representing a legend position or border style value.
     *
     * @return an SILKNumber object containing translations of the value.
     */
    public Object getLegendNumber(int num) {
        // An unmatched value still yields a SILKNumber, with null text and English name. For
        // example, 5 gives SILKNumber(5, null, null). Names such as "NorthEast" still parse back
        // through handleProperty, because its string matching ignores case.
        String text = null;
        String english = null;
        switch (num) {
        case LegendInterface.LEGEND_POSITION_NORTH:
            text = nlsNorth;
            english = "North";
            break;
        case LegendInterface.LEGEND_POSITION_SOUTH:
            text = nlsSouth;
            english = "South";
            break;
        case LegendInterface.LEGEND_POSITION_EAST:
            text = nlsEast;
            english = "East";
            break;
        case LegendInterface.LEGEND_POSITION_WEST:
            text = nlsWest;
            english = "West";
            break;
        case LegendInterface.LEGEND_POSITION_NORTHEAST:
            text = nlsNorthEast;
            english = "NorthEast";
            break;
        case LegendInterface.LEGEND_POSITION_NORTHWEST:
            text = nlsNorthWest;
            english = "NorthWest";
            break;
        case LegendInterface.LEGEND_POSITION_SOUTHEAST:
            text = nlsSouthEast;
            english = "SouthEast";
            break;
        case LegendInterface.LEGEND_POSITION_SOUTHWEST:
            text = nlsSouthWest;
            english = "SouthWest";
            break;
        case 100:
            text = nlsBdrNone;
            english = "None";
            break;
        case 101:
            text = nlsBdrLine;
            english = "Line";
            break;
        case 102:
            text = nlsBdrDropShadow;
            english = "DropShadow";
            break;

        default:
            break;
        }
        return new SILKNumber(num, text, english);
    }

    /**
     * Returns a flag indicating if the legend is positioned inside the graph or
     * beyond its borders.
     *
     * @return true if the legend is positioned inside the graph, otherwise
     * false.
     */
    public boolean isInside() {
        return inside;
    }

    /**
     * {@inheritDoc}
     */
    public void setInside(boolean inside) {
        if (inside != this.inside) {
            this.redrawRequired = true;
        }

        if (inside == this.inside) {
            return;
        }
        this.inside = inside;

        userSetProperties.set(LegendPropertyInterface.LEGEND_INSIDE);
    }

    /**
     * Returns a flag indicating if the current legend position is one of the
     * corner positions.
     *
     * @return true if the legend is positioned in one of the 4
     * corners otherwise false.
     */
    public boolean isInCorner() {
        // The corner positions are 6 to 9 and are checked against the slot for the current inside
        // or outside mode.
        int pos = getPosition();
        boolean inCorner = false;
        switch (pos) {
        case 6:
        case 7:
        case 8:
        case 9:
            inCorner = true;
            break;
        }

        return inCorner;
    }

    /**
     * This method will be invoked by the title's text object when changes occur
     * on the object. The listener mechanism is intended to ensure that a legend
     * update and redraw will be triggered.
     *
     * @param event The event that represents the change.
     */
    @Override
    public void textUpdated(DvrTextEvent event) {
        // Any change reported by the title or label marks the legend for both update and redraw.
        updateRequired = true;
        redrawRequired = true;
    }
}
