package com.ralnoro.graphics.components.tilechart;

import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.ModelBase;
import com.ralnoro.graphics.components.RB;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.util.Util;

import javax.swing.ImageIcon;

/**
 * TileChartHighlightModel specifies two types of tile highlights: numeric and
 * string. Numeric tile highlights apply a special outline, fill, and text style
 * to tiles that meet certain criteria. The criteria are specified by giving the
 * value of the data variable and comparison operator. If the tile's data value
 * meets the conditions (e.g., tile value > value), the tile is highlighted.
 * String tile highlights apply a special outline, fill and text style to tiles
 * whose string values match a specified String pattern.
 *
 * @see TileChart
 * @see TileChartModel
 */
public class TileChartHighlightModel extends ModelBase {

    private String name = "";

    /**
     * Every constructor assigns type, so this initial value never survives construction.
     */
    private int type = HIGHLIGHT_STRING;

    private int style = STYLE_LOW_DETAIL_BOX;

    // numeric parameters
    private int value = 0;

    /**
     * Stays CONDITION_HIGHEST for string and no-arg highlights, because only the numeric
     * constructor and setCondition change it.
     */
    private int condition = CONDITION_HIGHEST;

    private int response = RESPONSE_COLOR;

    // string parameters
    private String findStr = "";

    /**
     * Both flags start true, and the two-argument string constructor sets them to true again.
     */
    private boolean exactMatch = true;
    private boolean ignoreCase = true;

    // display properties
    private LineStyle outline = new LineStyle();

    /**
     * Kept separate from outline so that detail-box styles can draw a second border.
     */
    private LineStyle secondaryOutline = new LineStyle();
    private FillStyle background = new FillStyle();
    private TextStyle textStyle = new TextStyle();
    private MarkerStyle markerStyle = new MarkerStyle();
    /**
     * setMarkerPosition keeps this in the range 0 to 8.
     */
    private int markerPosition = 0;
    /**
     * Stays null until setImage is called. setImage rejects null, so once set, only apply can
     * clear it.
     */
    private ImageIcon image = null;

    /**
     * No highlighting is performed
     */
    public static final int HIGHLIGHT_OFF = 0;

    /**
     * Highlight based upon numeric values.
     */
    public static final int HIGHLIGHT_NUMERIC = 1;

    /**
     * Highlight based upon String values.
     */
    public static final int HIGHLIGHT_STRING = 2;

    /**
     * Highlight datavalue if it is equal to the highest.
     */
    public static final int CONDITION_HIGHEST = 10;

    /**
     * Highlight datavalue if it is equal to the smallest
     */
    public static final int CONDITION_LOWEST = 11;

    /**
     * Highlight datavalue if it is equal a specific datavalue
     */
    public static final int CONDITION_EQUALS = 12;

    /**
     * Highlight datavalues higher than a specific datavalue
     */
    public static final int CONDITION_GREATER_THAN = 13;

    /**
     * Highlights datavalues lower than a specific datavalue.
     */
    public static final int CONDITION_LESS_THAN = 14;

    /**
     * Highlights datavalues higher or equal to a specified datavalue.
     */
    public static final int CONDITION_GREATER_THAN_OR_EQUAL = 15;

    /**
     * Highlights datavalues lower or equal to a specified datavalue
     */
    public static final int CONDITION_LESS_THAN_OR_EQUAL = 16;

    /**
     * Changes graph's background color for the highlighted regions.
     */
    public static final int RESPONSE_COLOR = 20;

    /**
     * Displays the incoming value in another size indicating its value.
     */
    public static final int RESPONSE_SIZE = 21;

    /**
     * Data tip.
     */
    public static final int STYLE_LOW_DETAIL_BOX = 30;

    /**
     * Complex data tip, uses secondary outline and marker style.
     */
    public static final int STYLE_HIGH_DETAIL_BOX = 31;

    public static final int STYLE_INSIDE_LABEL = 32;

    public static final int STYLE_MARKER = 33;

    public static final int STYLE_OUTLINE = 34;

    /**
     * Highlight with nothing applied.
     */
    public static final int STYLE_NONE = 35;

    /**
     * Style constants run from 30 to 38, and setStyle accepts every one of them.
     */
    public static final int STYLE_MEDIUM_DETAIL_BOX = 36;

    public static final int STYLE_CUSTOM_DETAIL_BOX = 37;

    public static final int STYLE_IMAGE = 38;

    /**
     * Default constructor for an empty highlight of no type.
     */
    public TileChartHighlightModel() {
        // Only the type is reset here. style keeps its STYLE_LOW_DETAIL_BOX default and condition
        // keeps CONDITION_HIGHEST.
        this.name = "";
        this.type = HIGHLIGHT_OFF;
    }

    /**
     * Constructor for a String highlight with exact match on across case.
     *
     * @param name
     * @param findStr
     */
    public TileChartHighlightModel(String name, String findStr) {
        this.name = name;
        this.type = HIGHLIGHT_STRING;
        this.findStr = findStr;
        this.ignoreCase = true;
        this.exactMatch = true;
    }

    /**
     * Constructor of a String based highlight.
     * 
     * @param name
     * @param findStr
     * @param exactMatch
     * @param ignoreCase
     */
    public TileChartHighlightModel(String name, String findStr, boolean exactMatch, boolean ignoreCase) {
        this.name = name;
        this.type = HIGHLIGHT_STRING;
        this.findStr = findStr;
        this.ignoreCase = ignoreCase;
        this.exactMatch = exactMatch;
    }

    /**
     * Constructor for a numeric highlight.
     *
     * @param name
     * @param value
     * @param condition
     * @param response
     * @throws IllegalArgumentException
     */
    public TileChartHighlightModel(String name, int value, int condition, int response) {
        // The condition is checked before the response, so a bad condition throws before the
        // response is looked at. Both throw with no message, unlike setStyle.
        this.name = name;
        this.type = HIGHLIGHT_NUMERIC;
        this.value = value;
        switch (condition) {
            case CONDITION_EQUALS:
            case CONDITION_GREATER_THAN:
            case CONDITION_GREATER_THAN_OR_EQUAL:
            case CONDITION_HIGHEST:
            case CONDITION_LESS_THAN:
            case CONDITION_LESS_THAN_OR_EQUAL:
            case CONDITION_LOWEST:
                this.condition = condition;
                break;
            default:
                throw new IllegalArgumentException();
        }
        switch (response) {
            case RESPONSE_COLOR:
            case RESPONSE_SIZE:
                this.response = response;
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    public int getStyle() {
        return style;
    }

    /**
     * @throws IllegalArgumentException
     *             if style is not one of the static constants
     */
    public void setStyle(int style) {
        // If the style is not recognized, the throw happens before the assignment, so style is
        // unchanged and no event fires.
        int old = this.style;
        switch (style) {
            case STYLE_CUSTOM_DETAIL_BOX:
            case STYLE_HIGH_DETAIL_BOX:
            case STYLE_IMAGE:
            case STYLE_INSIDE_LABEL:
            case STYLE_LOW_DETAIL_BOX:
            case STYLE_MARKER:
            case STYLE_MEDIUM_DETAIL_BOX:
            case STYLE_NONE:
            case STYLE_OUTLINE:
                this.style = style;
                break;
            default:
                throw new IllegalArgumentException(RB.getStringResource("unRecognized.ex.txt"));
        }
        firePropertyChange("style", old, this.style);
    }

    /**
     * Returns the same field as getFindStr.
     */
    public String getMatch() {
        return findStr;
    }

    public int getValue() {
        return value;
    }

    public int getCondition() {
        return condition;
    }

    public int getResponse() {
        return response;
    }

    /**
     * @return the criteria type used by this highlight model
     */
    public int getType() {
        return type;
    }

    /**
     * @return the true value of the exactMatch criteria
     */
    public boolean isExactMatch() {
        return exactMatch;
    }

    /**
     * @param exactMatch
     *            the true value of the exactMatch criteria
     */
    public void setExactMatch(boolean exactMatch) {
        boolean old = this.exactMatch;
        this.exactMatch = exactMatch;

        firePropertyChange("exactMatch", old, this.exactMatch);
    }

    /**
     * @return the true value of the ignoreCase criteria
     */
    public boolean isIgnoreCase() {
        return ignoreCase;
    }

    /**
     * @param ignoreCase
     *            the true value of the ignoreCase criteria
     */
    public void setIgnoreCase(boolean ignoreCase) {
        boolean old = this.ignoreCase;
        this.ignoreCase = ignoreCase;

        firePropertyChange("ignoreCase", old, this.ignoreCase);
    }

    public String getFindStr() {
        return findStr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        String oldName = this.name;
        this.name = name;

        firePropertyChange("name", oldName, this.name);
    }

    /**
     * Set's the <code>FillStyle</code> that is used to fill highlighted tiles
     *
     * @see FillStyle
     * @param background
     * @throws IllegalArgumentException
     *             if background == null
     */
    public void setBackground(FillStyle background) throws IllegalArgumentException {
        // Null is rejected here and apply copies into the existing FillStyle, so getBackground
        // never returns null. The same holds for the marker style, outline, secondary outline and
        // text style.
        if (background == null)
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        FillStyle old = this.background;
        this.background = background;
        firePropertyChange("background", old, background);
    }

    /**
     * Returns the <code>FillStyle</code> that is used to fill highlighted tiles
     *
     * @return <code>FillStyle</code> used by this model
     */
    public FillStyle getBackground() {
        return background;
    }

    public MarkerStyle getMarkerStyle() {
        return markerStyle;
    }

    public void setMarkerStyle(MarkerStyle markerStyle) {
        if (markerStyle == null) {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        MarkerStyle oldMarkerStyle = this.markerStyle;
        this.markerStyle = markerStyle;
        firePropertyChange("markerStyle", oldMarkerStyle, markerStyle);
    }

    public LineStyle getOutline() {
        return outline;
    }

    public void setOutline(LineStyle outline) {
        if (outline == null) {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        LineStyle oldOutline = this.outline;
        this.outline = outline;
        firePropertyChange("outline", oldOutline, outline);
    }

    public LineStyle getSecondaryOutline() {
        return secondaryOutline;
    }

    /**
     * Allows to specify an outline for Highlight detail boxes tiles.
     */
    public void setSecondaryOutline(LineStyle secondaryOutline) {
        if (secondaryOutline == null) {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        LineStyle oldSecondaryOutline = this.secondaryOutline;
        this.secondaryOutline = secondaryOutline;
        firePropertyChange("secondaryOutline", oldSecondaryOutline, secondaryOutline);
    }

    /**
     * @see TextStyle
     * @param textStyle
     *            Style in which text within tiles should be displayed
     */
    public void setTextStyle(TextStyle textStyle) {
        if (textStyle == null) {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }

        TextStyle oldTextStyle = this.textStyle;
        this.textStyle = textStyle;
        firePropertyChange("textStyle", oldTextStyle, textStyle);
    }

    public TextStyle getTextStyle() {
        return textStyle;
    }

    public void setFindStr(String findStr) {
        // The setter rejects null, but the string constructors store findStr without this check.
        if (findStr == null) {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        String old = this.findStr;
        this.findStr = findStr;
        firePropertyChange("findStr", old, this.findStr);
    }

    /**
     * Any int is accepted. The value only matters for the comparison conditions, not for
     * CONDITION_HIGHEST or CONDITION_LOWEST.
     */
    public void setValue(int value) {
        int old = this.value;
        this.value = value;
        firePropertyChange("value", old, this.value);
    }

    public void setCondition(int condition) {
        // The check runs before old is captured, so a rejected value leaves condition unchanged
        // and fires nothing.
        switch (condition) {
            case CONDITION_EQUALS:
            case CONDITION_GREATER_THAN:
            case CONDITION_GREATER_THAN_OR_EQUAL:
            case CONDITION_HIGHEST:
            case CONDITION_LESS_THAN:
            case CONDITION_LESS_THAN_OR_EQUAL:
            case CONDITION_LOWEST:
                break;
            default:
                throw new IllegalArgumentException();
        }
        int old = this.condition;
        this.condition = condition;
        firePropertyChange("condition", old, this.condition);
    }

    public void setResponse(int response) {
        switch (response) {
            case RESPONSE_COLOR:
            case RESPONSE_SIZE:
                break;
            default:
                throw new IllegalArgumentException();
        }
        int old = this.response;
        this.response = response;
        firePropertyChange("response", old, this.response);
    }

    public void setType(int type) {
        // HIGHLIGHT_OFF is allowed, so a highlight can be switched off without losing its
        // criteria.
        switch (type) {
            case HIGHLIGHT_NUMERIC:
            case HIGHLIGHT_OFF:
            case HIGHLIGHT_STRING:
                break;
            default:
                throw new IllegalArgumentException();
        }
        int old = this.type;
        this.type = type;

        firePropertyChange("type", old, this.type);
    }

    public ImageIcon getImage() {
        return image;
    }

    public void setImage(ImageIcon image) {
        if (image == null) {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        ImageIcon oldImage = this.image;
        this.image = image;
        firePropertyChange("image", oldImage, image);
    }

    public int getMarkerPosition() {
        return markerPosition;
    }

    /**
     * Specifies the position of a marker associated with the highlighted tile.
     *
     * @throws IllegalArgumentException
     *             if pos is not in the range 0 to 8
     */
    public void setMarkerPosition(int pos) {
        // Only 0 through 8 are accepted. Anything else throws with no message and leaves the
        // position unchanged.
        switch (pos) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                break;
            default:
                throw new IllegalArgumentException();
        }
        int oldPos = this.markerPosition;
        this.markerPosition = pos;

        firePropertyChange("markerPosition", oldPos, this.markerPosition);
    }

    /**
     * Copies every setting from model into this instance. A null model is ignored and fires
     * nothing.
     */
    public final void apply(TileChartHighlightModel model) {
        if (model == null) {
            return;
        }
        // Events are suppressed while fields are copied one by one. Listeners then get a single
        // event with an empty property name and this as the new value.
        disablePropertyChange();
        this.name = model.name;
        this.type = model.type;
        this.style = model.style;
        this.value = model.value;
        this.condition = model.condition;
        this.response = model.response;
        this.findStr = model.findStr;
        this.exactMatch = model.exactMatch;
        this.ignoreCase = model.ignoreCase;
        // Style objects are updated in place through their own apply, so references already handed
        // out stay attached to this model. The image, by contrast, is shared by reference.
        this.outline.apply(model.outline);
        this.secondaryOutline.apply(model.secondaryOutline);
        this.background.apply(model.background);
        this.textStyle.apply(model.textStyle);
        this.markerStyle.apply(model.markerStyle);
        this.markerPosition = model.markerPosition;
        this.image = model.image;
        enablePropertyChange();
        firePropertyChange("", null, this);
    }

    /**
     * Uses instanceof, so a subclass instance can compare equal to a plain
     * TileChartHighlightModel.
     */
    public boolean equals(Object _o) {
        if (this == _o) {
            return true;
        }
        if (_o == null || !(_o instanceof TileChartHighlightModel)) {
            return false;
        }
        TileChartHighlightModel o = (TileChartHighlightModel)_o;
        // Basic types and strings
        if (condition != o.condition) {
            return false;
        }
        if (exactMatch != o.exactMatch) {
            return false;
        }
        if (ignoreCase != o.ignoreCase) {
            return false;
        }
        // Strings and images are compared through Util.equal. Style objects are compared through
        // their own equals, not by identity.
        if (!Util.equal(findStr, o.findStr)) {
            return false;
        }
        if (markerPosition != o.markerPosition) {
            return false;
        }
        if (!Util.equal(name, o.name)) {
            return false;
        }
        if (response != o.response) {
            return false;
        }
        if (style != o.style) {
            return false;
        }
        if (type != o.type) {
            return false;
        }
        if (value != o.value) {
            return false;
        }
        // Images
        if (!Util.equal(image, o.image)) {
            return false;
        }
        // Styles
        if (!Util.equal(markerStyle, o.markerStyle)) {
            return false;
        }
        if (!Util.equal(outline, o.outline)) {
            return false;
        }
        if (!Util.equal(secondaryOutline, o.secondaryOutline)) {
            return false;
        }
        if (!Util.equal(textStyle, o.textStyle)) {
            return false;
        }
        if (!Util.equal(background, o.background)) {
            return false;
        }
        // Call parent's method and return the answer for all other parent's members.
        return super.equals(o);
    }

    public int hashCode() {
        // The hash depends only on the runtime class name, so it stays stable while properties
        // change. The cost is that every instance of one class lands in the same hash bucket.
        return getClass().getName().hashCode();
    }
}
