/*
 * Describes one legend entry and lets a legend decide whether it fits the attribute being shown.
 * The main constructor derives the item type from the runtime class of the symbol attributes. The
 * longer constructors chain through it, adding a skin image, skin type, skinned-line flag or extra
 * images in that order. isValid then matches the type against an attribute type code. After
 * construction every field, the type included, can be changed through setters, which never
 * re-derive one another.
 */
package com.ralnoro.graphics.util.legend;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorAttr;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;

import java.awt.Image;

import javax.swing.text.DefaultStyledDocument;

/**
 * One entry of a discrete legend: a symbol (marker, line, fill or text) with its attributes,
 * and a label.
 * <p>Item types: {@link #MARKER} (symbol attrs are MarkerAttrs), {@link #LINE} (LineAttrs),
 * {@link #FILL} (FillAttrs, with an optional outline LineAttrs as secondary attrs),
 * {@link #MARKER_LINE} (MarkerAttrs with a LineAttrs secondary) and {@link #TEXT}.
 * <p>Legend attribute types say what a legend shows: 0 everything, 1 marker symbol, 2 marker
 * size, 3 marker color, 4 line color, 5 line pattern, 6 line thickness, 7 fill color, 8 fill
 * pattern, 9 marker, 10 line, 11 fill.
 */
public class LegendItem {

    /**
     * These are the item type codes that isValid compares. A type of 0 or above 5 matches none of
     * them, so such an item is valid only for attribute type 0.
     */
    public static final int MARKER = 1;
    public static final int LINE = 2;
    public static final int FILL = 3;
    public static final int MARKER_LINE = 4;
    public static final int TEXT = 5;

    private int type;
    /**
     * Held as the general ColorAttr; its concrete class decides the type only at construction.
     */
    private ColorAttr symbolAttrs;
    private ColorAttr secondarySymbolAttrs;
    /**
     * Only set through setMarkerOutlineAttrs; no constructor fills it.
     */
    private LineAttrs markerOutlineAttrs;
    /**
     * Filled by the constructor only when the symbol attributes are themselves FillPatternAttrs,
     * and then it is the same object as symbolAttrs.
     */
    private FillPatternAttrs fillPatternAttrs;
    private String label;
    private TextAttrs labelAttrs;
    private DefaultStyledDocument labelDocument;
    private DefaultStyledDocument symbolDocument;
    private String symbolText;
    private String userLabelAttributes;
    private Image skinImage;
    /**
     * Defaults to 0 and changes only through the six- and seven-argument constructors or
     * setSkinType.
     */
    private int skinType = 0;
    private Image[] pixelBenderImages;
    /**
     * Has no setter, so only the constructors that take a boolean can make it true.
     */
    private boolean skinnedLine = false;
    /**
     * Starts true, so fill items are outlined unless setFillOutline(false) is called.
     */
    private boolean fillOutline = true;
    private int fillType = 0;

    /** An empty item of the given type, filled in through the setters. */
    public LegendItem(int type) {
        this.type = type;
    }

    /**
     * An item whose type follows from the symbol attributes: a marker (a marker with a line when
     * secondary attributes are given), a line, a fill (outlined by the secondary attributes) or
     * text.
     */
    public LegendItem(ColorAttr symbolAttrs, LineAttrs secondaryAttrs, String label, TextAttrs labelAttrs) {
        this.symbolAttrs = symbolAttrs;
        this.secondarySymbolAttrs = secondaryAttrs;
        this.label = label;
        this.labelAttrs = labelAttrs;
        // Derived from the runtime class of symbolAttrs; secondaryAttrs only matters when the
        // symbol is a MarkerAttrs.
        this.type = typeOf(symbolAttrs, secondaryAttrs);
        // Keeps a typed reference so callers need no cast; null symbol attributes leave it null.
        if (symbolAttrs instanceof FillPatternAttrs) fillPatternAttrs = (FillPatternAttrs) symbolAttrs;
    }

    public LegendItem(ColorAttr symbolAttrs, LineAttrs secondaryAttrs, String label, TextAttrs labelAttrs,
                      boolean skinnedLine) {
        // Every richer constructor reaches this one first, so the type and pattern are always
        // derived before the extra fields are set.
        this(symbolAttrs, secondaryAttrs, label, labelAttrs);
        this.skinnedLine = skinnedLine;
    }

    public LegendItem(ColorAttr symbolAttrs, LineAttrs secondaryAttrs, String label, TextAttrs labelAttrs,
                      Image skinImage) {
        this(symbolAttrs, secondaryAttrs, label, labelAttrs);
        this.skinImage = skinImage;
    }

    public LegendItem(ColorAttr symbolAttrs, LineAttrs secondaryAttrs, String label, TextAttrs labelAttrs,
                      Image skinImage, int skinType) {
        // Chains through the skin-image constructor, so skinImage is set before skinType.
        this(symbolAttrs, secondaryAttrs, label, labelAttrs, skinImage);
        this.skinType = skinType;
    }

    public LegendItem(ColorAttr symbolAttrs, LineAttrs secondaryAttrs, String label, TextAttrs labelAttrs,
                      Image skinImage, int skinType, boolean skinnedLine) {
        this(symbolAttrs, secondaryAttrs, label, labelAttrs, skinImage, skinType);
        this.skinnedLine = skinnedLine;
    }

    public LegendItem(ColorAttr symbolAttrs, LineAttrs secondaryAttrs, String label, TextAttrs labelAttrs,
                      Image skinImage, int skinType, Image[] pixelBenderImages) {
        this(symbolAttrs, secondaryAttrs, label, labelAttrs, skinImage, skinType);
        this.pixelBenderImages = pixelBenderImages;
    }

    /**
     * The checks run in order: MarkerAttrs, then LineAttrs, then TextAttrs. Anything else falls
     * through to FILL, including null, since instanceof is false for null. A LineAttrs symbol with
     * a non-null secondary is still LINE, because the secondary is only consulted for markers.
     */
    private static int typeOf(ColorAttr symbol, LineAttrs secondary) {
        if (symbol instanceof MarkerAttrs) return secondary != null ? MARKER_LINE : MARKER;
        if (symbol instanceof LineAttrs) return LINE;
        if (symbol instanceof TextAttrs) return TEXT;
        return FILL;
    }

    /**
     * Whether this item can be shown in a legend of the given attribute type: markers for the
     * marker types (1, 2, 3, 9), lines for the line types (4, 5, 6, 10), fills for the fill and
     * line types (4 to 8, 10, 11), markers with lines for marker and line types; text and
     * attribute type 0 always.
     */
    public boolean isValid(int attrType) {
        // Attribute type 0 and text items return before any type test.
        if (attrType == 0 || type == TEXT) return true;
        // For example, a FILL item asked about attribute type 5 finds lineType true and is valid,
        // while a MARKER item asked about 7 finds markerType false and is not. Codes outside 0 to
        // 11 make all three flags false. The local fillType hides the field of the same name,
        // which plays no part here.
        boolean markerType = attrType == 1 || attrType == 2 || attrType == 3 || attrType == 9;
        boolean lineType = attrType == 4 || attrType == 5 || attrType == 6 || attrType == 10;
        boolean fillType = attrType == 7 || attrType == 8 || attrType == 11;
        switch (type) {
            case MARKER: return markerType;
            case LINE: return lineType;
            case FILL: return fillType || lineType;
            case MARKER_LINE: return markerType || lineType;
            // Reached for type codes other than 1 to 4, such as a type changed through setType;
            // TEXT has already returned above.
            default: return false;
        }
    }

    public int getType() { return type; }
    /**
     * Changes the type alone, without checking symbolAttrs against it, so isValid follows the new
     * type.
     */
    public void setType(int type) { this.type = type; }

    public ColorAttr getSymbolAttrs() { return symbolAttrs; }
    /**
     * Does not re-derive the type or fillPatternAttrs from the new attributes.
     */
    public void setSymbolAttrs(ColorAttr attrs) { this.symbolAttrs = attrs; }

    /** The secondary symbol attributes, normally LineAttrs (a fill's outline, a marker's line). */
    public ColorAttr getSecondarySymbolAttrs() { return secondarySymbolAttrs; }
    public void setSecondarySymbolAttrs(ColorAttr attrs) { this.secondarySymbolAttrs = attrs; }

    public LineAttrs getMarkerOutlineAttrs() { return markerOutlineAttrs; }
    public void setMarkerOutlineAttrs(LineAttrs attrs) { this.markerOutlineAttrs = attrs; }

    public FillPatternAttrs getFillPatternAttrs() { return fillPatternAttrs; }
    public void setFillPatternAttrs(FillPatternAttrs attrs) { this.fillPatternAttrs = attrs; }

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }

    public TextAttrs getLabelAttrs() { return labelAttrs; }
    public void setLabelAttrs(TextAttrs attrs) { this.labelAttrs = attrs; }

    public DefaultStyledDocument getLabelDocument() { return labelDocument; }
    public void setLabelDocument(DefaultStyledDocument doc) { this.labelDocument = doc; }

    public DefaultStyledDocument getSymbolDocument() { return symbolDocument; }
    public void setSymbolDocument(DefaultStyledDocument doc) { this.symbolDocument = doc; }

    public String getSymbolText() { return symbolText; }
    public void setSymbolText(String text) { this.symbolText = text; }

    public String getUserLabelAttributes() { return userLabelAttributes; }
    public void setUserLabelAttributes(String attrs) { this.userLabelAttributes = attrs; }

    public Image getSkinImage() { return skinImage; }
    public void setSkinImage(Image image) { this.skinImage = image; }

    public int getSkinType() { return skinType; }
    public void setSkinType(int skinType) { this.skinType = skinType; }

    public Image[] getPixelBenderImages() { return pixelBenderImages; }
    public void setPixelBenderImages(Image[] images) { this.pixelBenderImages = images; }

    public boolean isSkinnedLine() { return skinnedLine; }

    public boolean isFillOutline() { return fillOutline; }
    public void setFillOutline(boolean outline) { this.fillOutline = outline; }

    public int getFillType() { return fillType; }
    public void setFillType(int fillType) { this.fillType = fillType; }

    /**
     * Shows only the type code and the label, not the attributes.
     */
    public String toString() {
        return "LegendItem[type=" + type + ",label=" + label + "]";
    }
}
