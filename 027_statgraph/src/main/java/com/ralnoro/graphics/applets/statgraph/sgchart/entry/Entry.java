/*
 * Lays out and paints one legend entry as a component. The entry can show text, a sample line, a
 * marker symbol and a colour or hatch-pattern swatch. The text can be wrapped, split, truncated or
 * swapped for a short text, and turned in quarter turns. getEntrySize and getSplitEntrySize work
 * out the natural size using a scratch Graphics from StatGraph; getPreferredSize exposes that
 * size, and adjustClippedText compares it with the real size just before painting. paintComponent
 * draws the text first and then the line, marker and swatch, which share one sentinel y so that a
 * swatch lines up with a line or marker already placed. When a skin type is set, the drawSkin
 * overloads render the shape offscreen, run bevel and glow filters over it and composite the
 * result, applying the colour's alpha once at the end.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.entry;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.AbstractSGComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.image.BevelFilter;
import com.ralnoro.graphics.image.BlendFilter;
import com.ralnoro.graphics.image.GlowFilter;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.UserDefinedCharacterMarker;
import com.ralnoro.graphics.util.UserDefinedMarkerInterface;
import com.ralnoro.graphics.vgf.VGFGraphics2D;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.text.BreakIterator;
import java.util.ArrayList;

import javax.swing.text.DefaultStyledDocument;

/**
 *
 * The base representation of an entry in a legend. It can show a line, a marker,
 * a color swatch and text. The text can be rotated.
 *
 *
 */
public class Entry extends AbstractSGComponent implements Cloneable {

    /**
     * Anti-aliasing is set outright for each part during painting: this flag governs the line,
     * marker and swatch, _textAntiAliased governs only the text, and neither one inherits the hint
     * already set on the Graphics.
     */
    private boolean _dataAntiAliased  = false;
    private boolean _textAntiAliased  = false;
    /**
     * A null label means no text is drawn, though the natural height still starts from one font
     * line height; setText also drops the cached split lines.
     */
    private String  _text             = null;
    /**
     * Used only when it is non-null and non-empty and the full text does not fit, and only while
     * the fit policy is not split-always; it is always drawn as one unwrapped line.
     */
    private String  _shortText        = null; // alternate text entry if the normal one is too long
    /**
     * getEntrySize wraps against _wrapWidth less the left and right insets, while paintComponent
     * wraps against the component's current inner width, so the two can break the text
     * differently.
     */
    private boolean _isWrap           = false;
    private int     _wrapWidth        = 0;
    /**
     * Holds only 0, 90, 180 or 270, because setTheta maps every other value to 0.
     */
    private double  _theta            = 0.0;

    /**
     * -1 means no marker; painting also needs _markerWidth to be zero or more before a marker is
     * drawn, though getEntrySize reserves marker room whenever the code is not -1.
     */
    private int     _marker           = -1;
    private int     _markerWidth      = -1;
    /**
     * Passed both to StatGraph.getMarkerEdgeWidth and to Markers.draw as the symbol's stroke
     * weight.
     */
    private int     _markerWeight     = 0;
    private float[] _linePattern      = null;
    /**
     * -1 means no line. getEntrySize switches to the line-length width for any value of zero or
     * more, but the line is painted only for values above zero and only when neither a colour nor
     * a fill pattern is set.
     */
    private int     _lineWidth        = -1;
    private Color   _lineColor        = null;
    /**
     * Either _color or _fillPattern turns on the swatch; the swatch rules in getEntrySize run last
     * and overwrite the width chosen for a line or marker.
     */
    private Color   _color            = null;
    private FillPatternAttrs _fillPattern;
    /**
     * Scaled over unskinned square swatches after they are filled, and passed to Markers.draw for
     * markers and circular swatches.
     */
    private Image   _skinImage        = null;
    private boolean skinnedLine       = false; //indicates if line entry is drawn with special skin
    /**
     * 0 draws plain shapes; any other value routes the line, marker or swatch through drawSkin,
     * where cases 3 to 7 add different bevel and glow effects and other values draw the bare
     * shape.
     */
    private int     skinType          = 0;//type of skinning, 0 is none

    /**
     * Each image is rescaled to the size of the skinned swatch or filled marker and handed to
     * blendImages, which uses them only for skin type 4 and only when at least two are present.
     */
    private Image[] pixelBenderImages   = null;//PixelBender shaders
                                               //as buffered images

    private int     swatchType        = 1; // 1 = square swatch, 2 = circular swatch
    /**
     * When true, the square swatch is filled one pixel in from each edge and then framed in the
     * foreground colour.
     */
    private boolean swatchOutlineOn   = true;
    /**
     * Read only for filled marker shapes: its colour becomes the edge colour, and an outline width
     * of 0 means the foreground colour is used instead.
     */
    private LineAttrs _markerOutline;

    /**
     * Unscaled; getDefaultMargin applies StatGraph's gap scale factor to it, and the skin helpers
     * use it through MARGIN.
     */
    private static final int _MARGIN = 3; // amount of space around the entries

    /**
     * Public and mutable; each Entry copies it into itemLineLength when constructed, so a later
     * change affects only entries created after it.
     */
    public static int LEGEND_LINE_LENGTH     = 48;
    /**
     * Multiplied by lineLengthMultiplier, truncated and passed through
     * StatGraph.scaleLegendLineLength whenever a line is set: 48 × 1.0 passes 48, and pattern
     * swatches use 65 percent, (int)(48 × 0.65) = 31.
     */
    private int itemLineLength               = LEGEND_LINE_LENGTH; // length of the legend line

    private String graphID            = null;
    private DefaultStyledDocument richText   = null;

    /**
     * Example: a multiplier of 1.5 on the default 48 gives a requested line length of 72 before
     * scaling.
     */
    private double lineLengthMultiplier = 1.0;//multiplied by the line length of the legend item
                                              //to adjust it for the user defined font size
    private boolean scaleSymbolWithFont = false;//indicates if the symbol size of a legend item
                                                //should scale with that user-defined font size


    // modes for clipped entry labels
    public static int TEXT_FIT_NONE = -1; //default, no fancy footwork to make text fit the entry
    public static int TEXT_FIT_TRUNCATE = 0; // if text doesn't fit, truncate it.
    /**
     * With this policy the split lines replace any wrapped text, the short text is never used, and
     * getEntrySize sizes the entry from the split lines alone.
     */
    public static int TEXT_FIT_SPLITALWAYS = 1; // text is split based on Entry policies

    /**
     * paintComponent treats every value other than TEXT_FIT_SPLITALWAYS alike: text that does not
     * fit is replaced by the short text or has its first line truncated.
     */
    private int textFitPolicy = TEXT_FIT_NONE;
    /**
     * Separator characters handed to Overlay.splitLabel, with textSplitCharDrop passed alongside
     * as its drop flag.
     */
    private char [] textSplitChar = {' '};
    private boolean textSplitCharDrop = true;
    /**
     * Consulted only when splitting with alignmentX exactly 0.5: 0.0 lines each split line up with
     * the left of the widest one, 1.0 with its right, and any other value keeps each line centred.
     */
    private float textSplitJustify = 0.5f;
    /**
     * Lazily built by paintComponent or getSplitEntrySize and reused until setText clears it;
     * changing the split characters, drop flag or hotel flag does not clear it.
     */
    private String [] splitText;
    /**
     * Each character becomes its own line, and the lines are stepped by glyph height rather than
     * by the font's line height.
     */
    private boolean hotelText = false;    //label stacked one character per line

    private boolean noMargin = false;

    /**
     * Chooses the Markers.draw overload that takes double coordinates over the int one; for
     * skinned markers it also sets pure stroke control.
     */
    private boolean subpixelRendering=false;

    /**
     * NaN means unset for all three; isCustomHeightScale, isCustomChickletAspect and
     * isCustomChickletHeight test this with x == x, which is false only for NaN.
     */
    private double customHeightScale = Double.NaN;
    private double customChickletAspect = Double.NaN;
    private double customChickletHeight = Double.NaN;

    public Entry() {
        super();
    }

    public Entry(String text) {
        this();
        setText(text);
    }

    /**
     * theta goes through setTheta, so any angle other than the four quarter turns ends up as 0.
     */
    public Entry(String text, double theta) {
        this();
        setText(text);
        setTheta(theta);
    }

    public void setSubpixelRendering(boolean b){
        subpixelRendering=b;
    }

    public boolean isSubpixelRendering(){
        return subpixelRendering;
    }

    public String getGraphID() {
        return graphID;
    }

    public void setGraphID(String id) {
        this.graphID = id;
    }

    /**
     * Margin scaled by StatGraph.getGapScaleFactor and rounded up: a factor of 1.5 gives ceil(4.5)
     * = 5.
     */
    public static int getDefaultMargin() {
        return (int)Math.ceil(_MARGIN * StatGraph.getGapScaleFactor());
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public boolean isTextAntiAliased() {
        return _textAntiAliased;
    }

    public void setTextAntiAliased(boolean textAntiAliased) {
        _textAntiAliased = textAntiAliased;
    }

    public boolean isDataAntiAliased() {
        return _dataAntiAliased;
    }

    public void setDataAntiAliased(boolean dataAntiAliased) {
        _dataAntiAliased = dataAntiAliased;
    }

    public String getText() {
        return _text;
    }

    /**
     * Clearing splitText makes the next paint or size calculation split the new text again instead
     * of reusing the old lines.
     */
    public void setText(String text) {
        _text = text;
        splitText = null;
    }

    public double getTheta() {
        return _theta;
    }

    /**
     * Comparisons are exact: 90.0 is kept, but 89.9 or -90 becomes 0.0, so callers must pass one
     * of the four angles exactly.
     */
    public void setTheta(double theta) {
        if (theta == 270.0)
            _theta = 270.0;
        else if (theta == 180.0)
            _theta = 180.0;
        else if (theta == 90.0)
            _theta = 90.0;
        else
            _theta = 0.0;
    }

    public int getMarker() {
        return _marker;
    }

    public void setMarker(int marker) {
        _marker = marker;
    }

    public int getMarkerWidth() {
        return _markerWidth;
    }

    /**
     * A negative width hides the marker in paintComponent even when a marker code is set.
     */
    public void setMarkerWidth(int width) {
        _markerWidth = width;
    }

    public int getMarkerWeight() {
        return _markerWeight;
    }

    public void setMarkerWeight(int weight) {
        _markerWeight = weight;
    }

    public float[] getLinePattern() {
        return _linePattern;
    }

    public int getLineWidth() {
        return _lineWidth;
    }

    /**
     * pattern is a BasicStroke dash array (null draws solid); width also decides whether the line
     * and the swatch outline stroke are used, as described at _lineWidth.
     */
    public void setLine(float[] pattern, int width) {
        _linePattern = pattern;
        _lineWidth   = width;
    }

    public Color getLineColor() {
        return _lineColor;
    }

    public void setLineColor(Color color) {
        _lineColor = color;
    }

    /**
     * Sets marker and line together; unlike setMarker alone, it also replaces any dash pattern
     * with pattern.
     */
    public void setMarkerLine(int marker, int markerWidth, float[] pattern, int lineWidth) {
        _marker      = marker;
        _markerWidth = markerWidth;
        _linePattern = pattern;
        _lineWidth   = lineWidth;
    }

    public Color getColor() {
        return _color;
    }

    public void setColor(Color color) {
        _color = color;
    }

    public String getShortText() {
        return _shortText;
    }

    public void setShortText(String text) {
        _shortText = text;
    }

    public boolean isWrap() {
        return _isWrap;
    }

    public void setWrap(boolean isWrap) {
        _isWrap = isWrap;
    }

    public int getWrapWidth() {
        return _wrapWidth;
    }

    public void setWrapWidth(int wrapWidth) {
        _wrapWidth = wrapWidth;
    }

    /**
     * preserve the original transform.  This needs to be done
     * so multiple paints to the same Graphics2D object go the
     * same way.  As soon as we're done we do setTransform()
     *
     * Also, set the text anti-aliasing to on/off ONLY, ignoring
     * how it might have been set on the Graphic2D attribute
     *
     * === after the text is drawn, then set the line antiAlising
     *     and restore the transform
     */
    public void paintComponent(Graphics g) {
        // Rendering hints, strokes and transforms below need the Graphics2D API, so the Graphics
        // passed in must be a Graphics2D.
        Graphics2D g2 = (Graphics2D)g;
        float savedAlignX = getAlignmentX(); // save this in case we change it
                                             // in adjustClippedText()
        adjustClippedText();

        // The superclass paints first, so everything the entry draws lands on top of it.
        super.paintComponent(g);
        g2.setColor(getForeground());
        g2.setFont(getFont());
        FontMetrics fm = g2.getFontMetrics();
        int fontAscent  = fm.getAscent();
        int fontDescent = fm.getDescent();
        int fontHeight  = fm.getHeight();
        int width       = getSize().width ;
        int height      = getSize().height;
        int top         = getInsets().top;
        int left        = getInsets().left;
        int bottom      = getInsets().bottom;
        int right       = getInsets().right;
        // Natural size including insets, used to centre the line and swatch: for width 100,
        // d.width 60 and left inset 2, xOff = 2 + 20 = 22.
        Dimension d     = getEntrySize();
        int xOff        = left + (width - d.width)/2;
        int yOff        = top + (height - d.height)/2;

        Stroke oldStroke = g2.getStroke();
        // The stroke and transform are saved so that the end of the method can undo the text
        // rotation; that rotation stays in force while the line, marker and swatch are drawn.
        AffineTransform oldTransform = g2.getTransform(); //for vgf/svg

        // draw the text, possibly rotated
        if (_text != null) {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                isTextAntiAliased() ? RenderingHints.VALUE_ANTIALIAS_ON :
                                                      RenderingHints.VALUE_ANTIALIAS_OFF);

            // handle line wrapping
            String [] text = new String[1];
            text[0] = getText();
            // Wrapping measures against the component's inner width; the array gets one slot per
            // break plus one for the tail. For "alpha beta gamma" with breaks [6, 11] the lines
            // are "alpha", "beta" and "gamma", and only the pieces before the last break are
            // trimmed.
            if (isWrap()) {
                ArrayList split = getSplits(g2, fm, width-left-right);
                text = new String[split.size() + 1]; // that + 1 is important
                String s = getText();
                int prevpos = 0;
                for (int i = 0; i < split.size(); ++i) {
                    int pos = ((Integer)split.get(i)).intValue();
                    text[i] = s.substring(prevpos, pos).trim();
                    prevpos = pos;
                }
                text[text.length-1] = s.substring(prevpos, s.length());
            }

            // handle trunction by splitting text
            if (textFitPolicy == TEXT_FIT_SPLITALWAYS) {
                // Split lines replace any wrapped lines; they are built once and reused from
                // splitText until setText clears the cache.
                if (splitText == null) {
                    if (hotelText)
                        splitText = splitLabelToHotelText(_text);
                    else
                        splitText = Overlay.splitLabel(_text, true, -1, textSplitCharDrop, textSplitChar, fm);
                }
                text = splitText;
            }

            // Every line is assumed as tall as the first: maxHeight is the line count times the
            // rounded-up logical height of text[0], so three lines of 15.2 give 48.
            GlyphVector gv = g2.getFont().createGlyphVector(g2.getFontRenderContext(), text[0]);
            Rectangle r = gv.getLogicalBounds().getBounds();
            int maxHeight = text.length * (int)Math.ceil(gv.getLogicalBounds().getHeight());
            int maxWidth = 0;

            // maxWidth becomes the widest logical width over all lines and later drives the fit
            // test and the split justification.
            for (int i = 0; i < text.length; ++i) {
                gv = g2.getFont().createGlyphVector(g2.getFontRenderContext(), text[i]);
                r = gv.getLogicalBounds().getBounds();
                if (maxWidth < r.width)
                    maxWidth = r.width;
            }

            // For 90 and 270 the text runs along the component's height, so width and height swap
            // roles in the fit test.
            boolean fit = (maxWidth <= width && maxHeight <= height);
           if (_theta == 90.0 || _theta == 270.0) // results from splits need to be accounted for here too
               fit = (maxWidth <= height && maxHeight <= width);

            // Only when not splitting: a non-empty short text replaces every line with a single
            // line and its own bounds; otherwise only the first line is truncated and any later
            // wrapped lines stay as they are.
            if (!fit && textFitPolicy != TEXT_FIT_SPLITALWAYS) {
                if (getShortText() != null && !getShortText().equals("")) {
                    text = new String[1]; // don't do fancy splits if short is used
                    text[0] = getShortText();
                    gv = g2.getFont().createGlyphVector(g2.getFontRenderContext(), text[0]);
                    r  = gv.getLogicalBounds().getBounds();
                    maxWidth = r.width;
                    maxHeight = r.height;
                }
                else
                    text[0] = getTruncatedText(text[0], g2);
            }

            // Rotates about the component centre by minus theta; because Java 2D's y axis points
            // down, a positive theta turns the text counterclockwise on screen. The transform is
            // not undone until the end of the method.
            if (getTheta() != 0.0) {
                AffineTransform at = new AffineTransform();
                at.rotate(Math.toRadians(-getTheta()), width/2, height/2);
                g2.transform(at);
            }
            // By default the whole text block is centred in the inner height: height 40, no
            // insets, maxHeight 16 and ascent 12 give y = 12 + 12 = 24.
            int y = top + (height - top - bottom - maxHeight)/2 + fontAscent; // initial y based on alignmentY
            // In the rotated frame a quarter turn makes the component span y from (height -
            // width)/2 to (width + height)/2: for width 20 and height 100, that is 40 to 60. For
            // 180 and 270 the frame is turned over, so alignment 0 takes the far edge, and a block
            // that starts at the far edge lifts its first baseline by one font height per extra
            // line.
            if (getAlignmentY() == 0) { // top / left justify
                if (_theta == 0.0)
                    y = top + fontAscent;
                else if (_theta == 90.0)
                    y = (height - width)/2 + fontAscent;
                else if (_theta == 180.0)
                    y = height - bottom - fontDescent;
                else if (_theta == 270.0)
                    y = (width + height)/2 -fontDescent - fontHeight*(text.length-1);
            }
            else if (getAlignmentY() == 1) { // bottom / right justify
                // Mirrors the branch above: each angle takes the edge opposite to the one it uses
                // for alignment 0.
                if (_theta == 0.0)
                    y = height - bottom - fontDescent;
                else if (_theta == 90.0)
                    y = (width + height)/2 - fontDescent - fontHeight*(text.length-1);
                else if (_theta == 180.0)
                    y = top + fontAscent;
                else if (_theta == 270.0)
                    y = (height - width)/2 + fontAscent;
            }

            // hotel text lines are spaced by the glyph height
            if (hotelText) {
                // Uses the last glyph vector measured above, which is either the last line or the
                // short text, to set the line step.
                fontHeight = (int)Math.ceil(gv.getLogicalBounds().getHeight());
            }

            // For VGF output to SVG, text clipping on the VGFGraphics2D is turned off both before
            // and after the text loop.
            if(StatGraph.VGF && StatGraph.SVG)
                ((VGFGraphics2D)(Object)g2).textClip(false); //clear text clipping before drawing all Entry text
           // Each line gets its own x from its own width, and y advances by fontHeight after each
           // line is drawn.
           for (int i = 0; i < text.length; i++) {
               gv = g2.getFont().createGlyphVector(g2.getFontRenderContext(), text[i]);
               r = gv.getLogicalBounds().getBounds();

               // horizontal justification, only works for some textFitPolicies
               int x = left + (width - right - left - r.width)/2;
               // handle justification of text split across multiple lines
               if (textFitPolicy == TEXT_FIT_SPLITALWAYS && getAlignmentX() == 0.5) {
                   if (textSplitJustify == 0.0f) {
                       x = x - (maxWidth - r.width)/2;
                   }
                   else if(textSplitJustify == 1.0f) {
                       x = x + (maxWidth - r.width)/2;
                   }
               }

               // Alignment 0 or 1 replaces the centred x and any split justification. For quarter
               // turns it uses the rotated frame's horizontal span, (width - height)/2 to (width +
               // height)/2; for 180 the sides swap.
               if (getAlignmentX() == 0.0f) {
                   if (_theta == 0.0)
                       x = left;
                   else if (_theta == 90.0)
                       x = (width + height)/2 - right - r.width;
                   else if (_theta == 180.0)
                       x = width - right - r.width;
                   else if (_theta == 270.0)
                       x = (width - height)/2 + left;
               }
               else if (getAlignmentX() == 1.0f) {
                   if (_theta == 0.0)
                       x = width - right - r.width;
                   else if(_theta == 90.0)
                       x = (width - height)/2 + left;
                   else if (_theta == 180.0)
                       x = left;
                   else if (_theta == 270.0)
                       x = (width + height)/2 - right - r.width;
               }
               g2.drawString(text[i], x, y);
               y += fontHeight;
           }
           if(StatGraph.VGF && StatGraph.SVG)
                ((VGFGraphics2D)(Object)g2).textClip(false); //clear text clipping after Entry text done drawing
        }

        // The line branch and the marker branch may set y; the swatch falls back to its own
        // text-relative position only if neither of them did.
        int y = -Integer.MAX_VALUE; // this value is used as a sentinel
        // draw the line and marker in the middle
        if (_lineWidth >0 && _color == null && _fillPattern == null) {
            // w is three fifths of the component height. With no marker the line sits at yOff +
            // ascent - 1 - w/2: height 20, yOff 2 and ascent 12 give 2 + 12 - 1 - 6 = 7.
            int w = 3*height/5;
            int x = xOff;
            // A marker narrower than the font ascent keeps the line near the text; a wider one
            // moves the line to mid-height. With scaleSymbolWithFont the offset uses half the
            // marker width instead of w/2.
            if(_markerWidth >= 0 && _marker != -1) {
                if(isScaleSymbolWithFont())
                    y = _markerWidth < fontAscent ? (yOff + fontAscent - 1 - (_markerWidth - 1)/2) : height / 2;
                else
                    y = _markerWidth < fontAscent ? (yOff + fontAscent - 1 - w/2) :  height/2 ; //height/2 is middle
            }
            if(y == -Integer.MAX_VALUE)
                y = yOff + fontAscent - 1 - w/2;

            // A dash array switches to a butt-capped stroke with a miter limit of 10 and a dash
            // phase of 0.
            if (_linePattern == null) {
                g2.setStroke(new BasicStroke(_lineWidth));
            } else {
                g2.setStroke(new BasicStroke(_lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, _linePattern, 0.0f));
            }
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                isDataAntiAliased() ? RenderingHints.VALUE_ANTIALIAS_ON :
                                                      RenderingHints.VALUE_ANTIALIAS_OFF);

            if(getLineColor() != null)
                g2.setColor(getLineColor());

            // The line runs from xOff to the inner right edge; a nonzero skin type renders it
            // through the offscreen line skin, using the line colour or else the foreground.
            if (skinType == 0)
                g2.drawLine(x, y, width-1-right, y);
            else
                drawSkin(g2, x, y, width-1-right, y,
                         getLineColor() != null ? getLineColor() : getForeground(),
                         _lineWidth,
                         _linePattern,
                         skinType);

            // Colour and stroke go back to the foreground and the saved stroke so the marker and
            // swatch start from known settings.
            g2.setColor(getForeground());
            g2.setStroke(oldStroke);
        }

        // The marker sits at the horizontal centre, and y follows the same rule as the line, so a
        // line drawn with a marker passes through the marker's y.
        if(_markerWidth>=0 && _marker != -1) {
            int w = 3*height/5;
            int x = width/2;
            if(isScaleSymbolWithFont())
                y = _markerWidth < fontAscent ? (yOff + fontAscent - 1 - (_markerWidth - 1)/2) : height / 2;//(marker size < font height?user's default:center)
            else
                y = _markerWidth < fontAscent ? (yOff + fontAscent - 1 - w/2) :  height/2 ; //height/2 is middle

            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                isDataAntiAliased() ? RenderingHints.VALUE_ANTIALIAS_ON :
                                                      RenderingHints.VALUE_ANTIALIAS_OFF);

            // For VGF output the marker code is mapped through Markers.getSVGShape, and the mapped
            // code is what every later check and draw call receives.
            int shape = StatGraph.VGF ? Markers.getSVGShape(_marker) : _marker;
            // markerSize starts as _markerWidth and grows by the derived edge width in the two
            // cases below.
            int edgeWidth = StatGraph.getMarkerEdgeWidth(_markerWidth, _markerWeight);
            int markerSize = _markerWidth;
            Color edgeColor = null;

            // The outline applies only to filled shapes. Size and edge change only when the edge
            // colour differs from the foreground and the symbol does not scale with the font; the
            // size grows by the derived edge before edgeWidth is replaced. Marker 8, derived edge
            // 2 and outline width 1 give size 10 and edge 1.
            if(Markers.isFilled(shape) && _markerOutline != null){
                edgeColor = _markerOutline.getColor();
                int ew = _markerOutline.getWidth();
                if(ew==0) edgeColor=getForeground();
                // when marker edge color is same as the foreground then marker outline is ignored for legend display
                if(!edgeColor.equals(getForeground()) && !isScaleSymbolWithFont()){
                    if(edgeWidth>1)
                        markerSize = _markerWidth + edgeWidth;
                    if(ew > 0) //0 is a special value
                        edgeWidth = ew;
                }
            }else if(edgeWidth>1 && Markers.isFilled(shape) && skinType != 0){
                // A filled, skinned marker without an outline also grows by the edge width and is
                // given a one-pixel edge.
                markerSize = _markerWidth + edgeWidth;
                edgeWidth = 1;
            }

            // Character markers carry an offset factor: x moves right and y moves up by offset ×
            // size, truncated by the compound assignment, so offset 0.1 with size 10 shifts each
            // by 1.
            if(Markers.isUserDefinedMarker(shape)){
                UserDefinedMarkerInterface udm = Markers.getUserDefinedMarker(shape);
                if(udm instanceof UserDefinedCharacterMarker){
                    //shift both x,y diagonally up,right when offset > 0
                    x += udm.getMarkerOffsetY() * markerSize;
                    y -= udm.getMarkerOffsetY() * markerSize;
                }
            }

            // subpixelRendering picks the double-coordinate overload; skinned markers go through
            // the marker skin path, with the foreground as marker colour.
            if(skinType == 0){
                if(subpixelRendering) {
                    Markers.draw((Graphics)g2,
                                 (Color)null,
                                 edgeColor,
                                 shape,
                                 markerSize,
                                 (double)x,
                                 (double)y,
                                 false,
                                 _markerWeight,
                                 edgeWidth,
                                 isDataAntiAliased(),
                                 _skinImage);

                }else{
                    Markers.draw(g2,
                                 (Color)null,
                                 edgeColor,
                                 shape,
                                 markerSize,
                                 x,
                                 y,
                                 false,
                                 _markerWeight,
                                 edgeWidth,
                                 isDataAntiAliased(),
                                 _skinImage);
                }
            }else{
                drawSkin(g, x, y, markerSize,
                         getForeground(), edgeColor, edgeWidth, _markerWeight, shape, skinType);
            }
        }

        // draw a color swatch in the middle
        if (_color != null || _fillPattern != null) {
            // The square side starts at three fifths of the height, and y takes the text-relative
            // spot only if the line and marker left the sentinel.
            int w = 3*height/5;
            int x = xOff; // initial square width and x should not be changed from default
            if (y == -Integer.MAX_VALUE)
                y = yOff + fontAscent - 1 - w;

            // When StatGraph is scaled up, the swatch instead takes the natural height and is
            // centred in the component.
            if (StatGraph.isScaledUp()){
                w = d.height;
                x = left + (width - d.width)/2;
                y = top + (height - d.height)/2;
            }
            int	 h = w;
            // A pattern swatch spans the component symmetrically about x: width 100 and x 22 give
            // w = 56. Its height is four fifths of the natural height, capped at w and centred; a
            // circular one becomes a square of side h.
            if(_fillPattern != null){
                w = width - 2*x;
                h = 4*d.height/5;
                h = Math.min(h,w);
                y = top + (height - h)/2;
                if(swatchType == 2)
                    w = h;
            }

            if (_color != null) {
                // With a custom height, scale or aspect, h is the natural height less the extra
                // padding getEntrySize added (the full height when only an aspect is set and there
                // is no pattern). w follows the aspect for square swatches, otherwise it is 2h for
                // patterns and h without; both are then recentred. For example, h 12 and aspect
                // 1.5 give w 18.
                if((isCustomChickletHeight() || isCustomHeightScale() || isCustomChickletAspect()) ){
                    if(isCustomChickletHeight() || isCustomHeightScale() || _fillPattern != null){
                        h = d.height - StatGraph.getExtraPadding();
                    }else h = d.height;
                    if(isCustomChickletAspect() && swatchType == 1){
                        w = (int)Math.ceil(customChickletAspect*h);
                    }else{
                        w = (_fillPattern!=null) ? 2*h : h;
                    }
                    x = left + (width-right-left - w)/2;
                    y = top + (height-h)/2;
                }
                g2.setColor(_color);

                // Square swatches are drawn with anti-aliasing off. VGF fills the whole rectangle;
                // otherwise, with an outline, the fill stays one pixel in from each side and the
                // later drawRect(x, y, w-1, h-1) frames it.
                if(swatchType == 1){
                    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
                    if(StatGraph.VGF) {
                        if (skinType == 0) {
                            g2.fillRect(x, y, w, h);
                        } else {
                            drawSkin(g, x, y, w, h, _color, _fillPattern, skinType, _skinImage);
                        }
                    } else {
                        if (skinType == 0)
                            if (swatchOutlineOn)
                                g2.fillRect(x+1, y+1, w-2, h-2);
                            else
                                g2.fillRect(x, y, w, h);
                        else
                            drawSkin(g, x, y, w, h, _color, _fillPattern, skinType, _skinImage);
                    }
                }else if(swatchType == 2){
                    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                        isDataAntiAliased() ? RenderingHints.VALUE_ANTIALIAS_ON :
                                                              RenderingHints.VALUE_ANTIALIAS_OFF);
                    // The diameter loses the line width when that width is above 1, then is forced
                    // odd: 12 with line width 2 gives 10, then 9, so the centre x + 1 + w/2 falls
                    // on a whole pixel.
                    if (_lineWidth > 1) {
                        w -= _lineWidth;
                    }

                    w = (w % 2 == 0) ? w - 1 : w;
                    int shape = StatGraph.VGF? 174 : 16; // filled circle marker
                    if(skinType == 0){
                        if(subpixelRendering) {
                            Markers.draw((Graphics)g2,
                                         (Color)null,
                                         (Color)null,
                                         shape,
                                         w,
                                         (double)(x+1+w/2),
                                         (double)(y+1+w/2),
                                         false,
                                         1,
                                         1,
                                         isDataAntiAliased(),
                                         _skinImage);

                        }else{
                            Markers.draw(g2,
                                         (Color)null,
                                         (Color)null,
                                         shape,
                                         w,
                                         x+1+w/2,
                                         y+1+w/2,
                                         false,
                                         1,
       									 1,
                                         isDataAntiAliased(),
                                         _skinImage);
                        }
                    }else{
                        // Skinned circles go through the marker skin path with the swatch colour,
                        // no edge colour, and an edge width and weight of 1.
                        drawSkin(g, x+1+w/2, y+1+w/2, w, _color, null, 1, 1, shape, skinType);
                    }
                }
            }

            // The pattern and skin image are layered over the fill only for unskinned square
            // swatches; skinned swatches have their pattern drawn inside drawSkin.
            if(swatchType == 1 && skinType == 0){
                if(_fillPattern != null){
                    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                        isDataAntiAliased() ? RenderingHints.VALUE_ANTIALIAS_ON :
                                                              RenderingHints.VALUE_ANTIALIAS_OFF);
                    Rectangle bbox = new Rectangle(x, y, w, h);
                    drawPattern(g2, bbox, _fillPattern);
                }
                 if(_skinImage != null){
                    drawSkin(g2,x,y,w,h,_skinImage);
                 }
            }else if(swatchType == 2 && _fillPattern != null){
                // The hatch is clipped to a circle one pixel in from the box corner, the same
                // place the filled circle was drawn.
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                    isDataAntiAliased() ? RenderingHints.VALUE_ANTIALIAS_ON :
                                                          RenderingHints.VALUE_ANTIALIAS_OFF);
                Rectangle bbox = new Rectangle(x,y,w,h);
                Shape clipShape = new Ellipse2D.Double(x+1, y+1, w, w);
                drawPattern(g2, bbox, _fillPattern, clipShape);
            }

            // The outline is drawn in the foreground colour whenever a swatch is shown; a line
            // width of zero or more also sets its stroke, otherwise the current stroke is used.
            if(swatchOutlineOn && skinType == 0){
                Color outline = getForeground();
                if(_lineWidth >=0){
                    if (_linePattern == null) {
                        g2.setStroke(new BasicStroke(_lineWidth));
                    } else {
                        g2.setStroke(new BasicStroke(_lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, _linePattern, 0.0f));
                    }
                }
                g2.setColor(outline);
                if(swatchType == 1){
                    // When scaled up, the frame is inset vertically by half the line width: line
                    // width 4 starts it at y + 2 with height h - 4.
                    if (StatGraph.isScaledUp()){
                        g2.drawRect(x, y + _lineWidth/2, w - 1, h - _lineWidth);
                    }else{
                        g2.drawRect(x, y, w-1, h-1);
                    }
                }else if(swatchType == 2){
                    int shape = StatGraph.VGF? 173 : 0; // circle outline marker
                    if(subpixelRendering) {
                        Markers.draw((Graphics)g2,
                                     (Color)null,
                                     (Color)null,
                                     shape,
                                     w,
                                     (double)(x+1+w/2),
                                     (double)(y+1+w/2),
                                     false,
                                     1,
                                     1,
                                     isDataAntiAliased(),
                                     _skinImage);
                    	
                    }else{
                        Markers.draw(g2,
                                     (Color)null,
                                     (Color)null,
                                     shape,
                                     w,
                                     x+1+w/2,
                                     y+1+w/2,
                                     false,
                                     1,
                                     1);
                    }
                }
            }
        }
        // Restoring the transform also undoes the text rotation that stayed in force for the line,
        // marker and swatch; alignmentX is reset so adjustClippedText's change lasts only for this
        // paint.
        g2.setStroke(oldStroke);
        g2.setTransform(oldTransform); //restores the transform set on beginning of paint
        setAlignmentX(savedAlignX); // restore alignmentX changed by adjustClippedText()



    }

    /**
     * Only type 4 with at least two images blends: src is multiplied with the first image, and the
     * result is colour-dodged with the second, both placed at the given offset. Any other input
     * returns src itself rather than a new image.
     */
    public BufferedImage blendImages(BufferedImage src, BufferedImage[] blendingImages,
                               int type, int offsetX, int offsetY) {

        BufferedImage dst = src;

        // if the type is invalid, the original image src is returned
        switch (type) {
            case 4:
                if (blendingImages != null && blendingImages.length >= 2) {
                    BlendFilter f = new BlendFilter();
                    f.setOffsets(offsetX, offsetY);
                    f.setMode(BlendFilter.Mode.MULTIPLY);
                    f.setImage(blendingImages[0]);
                    dst = f.filter(src, null);
                    f.setMode(BlendFilter.Mode.COLOR_DODGE);
                    f.setImage(blendingImages[1]);
                        dst = f.filter(dst, null);
                }
                break;
            default:
                break;
        }
            return dst;
        }

    /**
     * Padding added on every side of each offscreen skin image, leaving room around the shape for
     * the filters; it is not DPI-scaled, unlike getDefaultMargin.
     */
    int MARGIN = _MARGIN; //amount of space around the filter images

    /**
     * Draws a color swatch rectangle with the given skin effect and
     * optional fill pattern.
     */
    private void drawSkin(Graphics g,
                          int x,
                          int y,
                          int width,
                          int height,
                          Color color,
                          FillPatternAttrs fillPattern,
                          int skinType,
                          Image skinImage) {

        // Effect images are redrawn at exactly the swatch size so blendImages can lay them over
        // the shape at the margin offset.
        BufferedImage[] actualSizeImages = null;
        if (pixelBenderImages != null) {
            actualSizeImages =
                new BufferedImage[pixelBenderImages.length];
            for (int i=0; i < pixelBenderImages.length; i++) {
                actualSizeImages[i] =
                    new BufferedImage(width, height,
                                      BufferedImage.TYPE_INT_ARGB);
                Graphics2D g2 = actualSizeImages[i].createGraphics();
                g2.drawImage(pixelBenderImages[i], 0, 0,
                             width, height, null);
                g2.dispose();
            }
        }

        // The image is the swatch plus MARGIN on every side: a 20 × 12 swatch with margin 3 gives
        // a 26 × 18 image.
        int img_width = width + 2*MARGIN; // the width of the image
        int img_height = height + 2*MARGIN; // the height of the image

        // Alpha is split off and the shape is drawn fully opaque, so the filters see a solid
        // shape; the alpha is applied once when compositing at the end.
        int red = color.getRed();
        int green = color.getGreen();
        int  blue = color.getBlue();
        float alpha = color.getAlpha()/255f;
        color = new Color(red, green, blue, 255);

        // create BufferedImage
        BufferedImage src =
            new BufferedImage(img_width, img_height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = (Graphics2D)src.getGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                            RenderingHints.VALUE_INTERPOLATION_BILINEAR);

        // paint the figure
        g2.setColor(color);
        g2.fillRect(MARGIN, MARGIN, width, height);
        g2.dispose();

        // Image origin on the target, chosen so the swatch itself lands at (x, y).
        int dx = x - MARGIN; //lower left corner position
        int dy = y - MARGIN;

        // for scaling alpha value
        Composite saveComposite = ((Graphics2D)g).getComposite();
        Graphics gc = g;
        int DX = dx, DY = dy;
        BufferedImage combined = null;

        // For a translucent colour, everything is drawn into a scratch image of the same size at
        // (0, 0), and g now refers to that image; gc, DX and DY keep the real target and position.
        if (alpha < 1.0f) {
            combined =  new BufferedImage(img_width, img_height,
                                          BufferedImage.TYPE_INT_ARGB);
            g = combined.getGraphics();
            ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                                             RenderingHints.VALUE_INTERPOLATION_BILINEAR);

            dx = 0;
            dy = 0;
        }

        // Blending happens before any drawing, so the plain shape and every filter work from the
        // blended image.
        if (actualSizeImages != null) {
            src = blendImages(src, actualSizeImages, skinType, MARGIN, MARGIN);
        }

        // calculate the scaling factor of the skin
        float facX = width/50f; // 50 x 50 is the original size
        float facY = height/50f;
        BufferedImage g_img, gi_img, b_img, b1_img, b2_img;

        // The plain shape is drawn now unless the colour is translucent and a pattern is set; in
        // that case it is drawn at the end straight onto the target so the pattern can sit between
        // it and the effects. With an opaque colour, the pattern goes down here, under the
        // effects.
        if (alpha == 1.0f || fillPattern == null) {

            g.drawImage(src, dx, dy, null);

        if(fillPattern != null){
            ((Graphics2D)g).setRenderingHint(RenderingHints.
                                             KEY_ANTIALIASING,
                                             isDataAntiAliased() ?
                                             RenderingHints.VALUE_ANTIALIAS_ON :
                                             RenderingHints.VALUE_ANTIALIAS_OFF);
            Rectangle bbox = new Rectangle(x, y, width, height);
            drawPattern((Graphics2D)g, bbox, fillPattern);
        }
    }

    // Filter variables are declared once and set up by whichever case below runs.
    GlowFilter glow;
    BevelFilter bevel;
    GlowFilter glowInner;
    float blurX;
    float blurY;

    // draw an optional skin image and apply fancy stuff on the figure (blurring, etc.)
    switch (skinType) {
        // Case 3 draws the skin image and then a black inner knockout glow; inside the scratch
        // image the swatch sits at (MARGIN, MARGIN), which is why the skin image position depends
        // on alpha.
        case 3:
            if (skinImage != null) {
                if (alpha < 1.0f)
                    drawSkin(g, MARGIN, MARGIN, width, height, skinImage);
                else
                    drawSkin(g, x, y, width, height, skinImage);
            }
            g_img = src;
            glow = new GlowFilter();
            glow.setKnockout(true);
            glow.setBlurX(1.25f * (float)StatGraph.dataDPIScaleFactor);
            glow.setBlurY(1.25f * (float)StatGraph.dataDPIScaleFactor);
            glow.setAlpha(0.6f);
            glow.setColor(Color.black);
            glow.setQuality(3);
            glow.setStrength(3f);
            glow.setInner(true);
            g_img = glow.filter(g_img, null);
            g.drawImage(g_img, dx, dy, null);
            break;

        case 4:
            // Case 4 applies the bevel only when no effect images were blended, and adds an inner
            // glow in both cases.
            if (actualSizeImages == null) {
                b_img = src;
                bevel = new BevelFilter();
                bevel.setKnockout(true);
                bevel.setAngle(45f);
                // The blur starts at 4. If the swatch is under 8 pixels in either direction, both
                // blurs scale by the factor of the side further from 8: for a 6 × 30 swatch the
                // gaps are 2 and 22, so facY 0.6 gives a blur of 2.4.
                blurX=4f; blurY=4f;
                if (width < blurX * 2f || height < blurY * 2f) {
                    float deltaWidth = Math.abs(width - (blurX * 2f));
                    float deltaHeight = Math.abs(height - (blurY * 2f));
                    if (deltaWidth >= deltaHeight) {
                        blurX *= facX;
                        blurY *= facX;
                    }
                    else {
                        blurX *= facY;
                        blurY *= facY;
                    }
                }
                bevel.setBlurX(blurX * (float)StatGraph.dataDPIScaleFactor);
                bevel.setBlurY(blurY * (float)StatGraph.dataDPIScaleFactor);
                bevel.setDistance(2 * (float)StatGraph.dataDPIScaleFactor);
                bevel.setHighlightAlpha(0.5f);
                bevel.setHighlightColor(Color.white);
                bevel.setShadowAlpha(0.3f);
                bevel.setShadowColor(Color.black);
                bevel.setQuality(3);
                bevel.setStrength(2f);
                b_img = bevel.filter(b_img, null);
                g.drawImage(b_img, dx, dy, null);
            }

            gi_img = src;
            glowInner = new GlowFilter();
            glowInner.setKnockout(true);
            glowInner.setBlurX(1.5f * (float)StatGraph.dataDPIScaleFactor);
            glowInner.setBlurY(1.5f * (float)StatGraph.dataDPIScaleFactor);
            glowInner.setAlpha(0.5f);
            glowInner.setColor(Color.black);
            glowInner.setQuality(3);
            glowInner.setStrength(3f);
            glowInner.setInner(true);
            gi_img = glowInner.filter(gi_img, null);
            g.drawImage(gi_img, dx, dy, null);

            break;

        // Case 5 uses a flat bevel with no blur, followed by a strong, narrow black inner glow.
        case 5:
            b_img = src;
            bevel = new BevelFilter();
            bevel.setKnockout(true);
            bevel.setAngle(45f);
            bevel.setBlurX(0f);
            bevel.setBlurY(0f);
            bevel.setDistance(3f * (float)StatGraph.dataDPIScaleFactor);
            bevel.setHighlightAlpha(0.3f);
            bevel.setHighlightColor(Color.white);
            bevel.setShadowAlpha(0.2f);
            bevel.setShadowColor(Color.black);
            bevel.setQuality(0);
            bevel.setStrength(1f);
            b_img = bevel.filter(b_img, null);
            g.drawImage(b_img, dx, dy, null);
            g_img = src;
            glow = new GlowFilter();
            glow.setKnockout(true);
            glow.setBlurX(1.1f * (float)StatGraph.dataDPIScaleFactor);
            glow.setBlurY(1.1f * (float)StatGraph.dataDPIScaleFactor);
            glow.setAlpha(1.0f);
            glow.setColor(Color.black);
            glow.setQuality(3);
            glow.setStrength(15f);
            glow.setInner(true);
            g_img = glow.filter(g_img, null);
            g.drawImage(g_img, dx, dy, null);
            break;

        // Case 6 stacks a wide inner glow, two highlight bevels blurred only horizontally and
        // sized by facX, and a final inner glow.
        case 6:
            gi_img = src;
            glowInner = new GlowFilter();
            glowInner.setKnockout(true);
            glowInner.setBlurX(3.5f * (float)StatGraph.dataDPIScaleFactor);
            glowInner.setBlurY(3.5f * (float)StatGraph.dataDPIScaleFactor);
            glowInner.setAlpha(0.45f);
            glowInner.setColor(Color.black);
            glowInner.setQuality(3);
            glowInner.setStrength(2f);
            glowInner.setInner(true);
            gi_img = glowInner.filter(gi_img, null);
            g.drawImage(gi_img, dx, dy, null);
            b1_img = src;
            BevelFilter bevel1 = new BevelFilter();
            bevel1.setKnockout(true);
            bevel1.setAngle(45f);
            bevel1.setBlurX(20f * facX * (float)StatGraph.dataDPIScaleFactor);
            bevel1.setBlurY(0f);
            bevel1.setDistance(5f * (facX+1f)/2 * (float)StatGraph.dataDPIScaleFactor);
            bevel1.setHighlightAlpha(0.5f);
            bevel1.setHighlightColor(Color.white);
            bevel1.setShadowAlpha(0.0f);
            bevel1.setShadowColor(Color.black);
            bevel1.setQuality(2);
            bevel1.setStrength(2f);
            b1_img = bevel1.filter(b1_img, null);
            g.drawImage(b1_img, dx, dy, null);
            b2_img = src;
            BevelFilter bevel2 = new BevelFilter();
            bevel2.setKnockout(true);
            bevel2.setAngle(45f);
            bevel2.setBlurX(10f * facX * (float)StatGraph.dataDPIScaleFactor);
            bevel2.setBlurY(0f);
            bevel2.setDistance(4f * (facX+1f)/2 * (float)StatGraph.dataDPIScaleFactor);
            bevel2.setHighlightAlpha(0.5f);
            bevel2.setHighlightColor(Color.white);
            bevel2.setShadowAlpha(0.0f);
            bevel2.setShadowColor(Color.black);
            bevel2.setQuality(2);
            bevel2.setStrength(2f);
            b2_img = bevel2.filter(b2_img, null);
            g.drawImage(b2_img, dx, dy, null);
            g_img = src;
            glow = new GlowFilter();
            glow.setKnockout(true);
            glow.setBlurX(1.1f * (float)StatGraph.dataDPIScaleFactor);
            glow.setBlurY(1.1f * (float)StatGraph.dataDPIScaleFactor);
            glow.setAlpha(0.6f);
            glow.setColor(Color.black);
            glow.setQuality(3);
            glow.setStrength(8f);
            glow.setInner(true);
            g_img = glow.filter(g_img, null);
            g.drawImage(g_img, dx, dy, null);

            break;

        // Case 7 follows case 4's bevel scaling rule with a starting blur of 6, followed by an
        // inner glow.
        case 7:
            b_img = src;
            bevel = new BevelFilter();
            bevel.setKnockout(true);
            bevel.setAngle(45f);
            blurX=6f; blurY=6f;
            if (width < blurX * 2f || height < blurY * 2f) {
                float deltaWidth = Math.abs(width - (blurX * 2f));
                float deltaHeight = Math.abs(height - (blurY * 2f));
                if (deltaWidth >= deltaHeight) {
                    blurX *= facX;
                    blurY *= facX;
                }
                else {
                    blurX *= facY;
                    blurY *= facY;
                }
            }
            bevel.setBlurX(blurX * (float)StatGraph.dataDPIScaleFactor);
            bevel.setBlurY(blurY * (float)StatGraph.dataDPIScaleFactor);
            bevel.setDistance(3f * (float)StatGraph.dataDPIScaleFactor);
            bevel.setHighlightAlpha(0.5f);
            bevel.setHighlightColor(Color.white);
            bevel.setShadowAlpha(0.3f);
            bevel.setShadowColor(Color.black);
            bevel.setQuality(3);
            bevel.setStrength(1f);
            b_img = bevel.filter(b_img, null);
            g.drawImage(b_img, dx, dy, null);
            gi_img = src;
            glowInner = new GlowFilter();
            glowInner.setKnockout(true);
            glowInner.setBlurX(1.5f * (float)StatGraph.dataDPIScaleFactor);
            glowInner.setBlurY(1.5f * (float)StatGraph.dataDPIScaleFactor);
            glowInner.setAlpha(0.6f);
            glowInner.setColor(Color.black);
            glowInner.setQuality(3);
            glowInner.setStrength(3f);
            glowInner.setInner(true);
            gi_img = glowInner.filter(gi_img, null);
            g.drawImage(gi_img, dx, dy, null);

            break;

        default:
            break;
    }

    // Final compositing for a translucent colour: the plain shape (when patterned) goes down at
    // alpha, the pattern at full opacity, then the effects image at alpha, and the saved composite
    // is put back.
    if (alpha < 1.0f) {
        g.dispose();
        ((Graphics2D)gc).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        if (fillPattern != null) {
            gc.drawImage(src, DX, DY, null);
            ((Graphics2D)gc).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
            ((Graphics2D)gc).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                              isDataAntiAliased() ?
                                              RenderingHints.VALUE_ANTIALIAS_ON :
                                              RenderingHints.VALUE_ANTIALIAS_OFF);
            Rectangle bbox = new Rectangle(x, y, width, height);
            drawPattern((Graphics2D)gc, bbox, fillPattern);
            ((Graphics2D)gc).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        }
        gc.drawImage(combined, DX, DY, null);
        ((Graphics2D)gc).setComposite(saveComposite);
    }
}

    /**
     * Draws a marker into an offscreen image and applies the skin effects.
     *
     * The marker is drawn opaque; its alpha is applied when the
     * image is composited onto the target Graphics.
     */
    private void drawSkin(Graphics g,
                          int x,
                          int y,
                          int markerSize,
                          Color markerColor,
                          Color edgeColor,
                          int edgeWidth,
                          int markerWeight,
                          int markerType,
                          int skinType) {

        // An empty or negative size draws nothing.
        if (markerSize <= 0)
            return;

        // filled markers are blended with specified images
        boolean filled = Markers.isFilled(markerType);

        // get the adjusted size for the marker's better image quality.
        // For smaller size, the drop shadow etc. are clipped out due to lack of image resources.
        int adjustedMS = Markers.getAdjustedSize(markerType, markerSize, true);


        // prepare marker buffered images
        BufferedImage[] actualSizeImages = null;

        // Effect images are prepared only for filled shapes, at the adjusted size.
        if (filled && pixelBenderImages != null) {
            actualSizeImages =
                new BufferedImage[pixelBenderImages.length];
            for (int i=0; i < pixelBenderImages.length; i++) {
                actualSizeImages[i] =
                    new BufferedImage(adjustedMS, adjustedMS,
                                      BufferedImage.TYPE_INT_ARGB);
                Graphics2D g2 = actualSizeImages[i].createGraphics();
                g2.drawImage(pixelBenderImages[i], 0, 0,
                             adjustedMS, adjustedMS, null);
                g2.dispose();
            }
        }

        // The square image is the adjusted size plus the margins, with the marker centred:
        // adjusted size 20 and margin 3 give 26 with the centre at 13.
        int size = adjustedMS + MARGIN * 2; //the size of the image

        // center of the marker in an image
        int xo = (int)(size*0.5);
        int yo = xo;

        int red = markerColor.getRed();
        int green = markerColor.getGreen();
        int  blue = markerColor.getBlue();
        // The alpha is split off and the marker drawn opaque, as in the swatch skin; the alpha is
        // applied when the image is composited.
        float alpha = markerColor.getAlpha()/255f;
        markerColor = new Color(red, green, blue, 255);

        // create BufferedImage
        BufferedImage src =
            new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = (Graphics2D)src.getGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                            RenderingHints.VALUE_INTERPOLATION_BILINEAR);

        // draw the specified marker

        if(subpixelRendering) {
            // Pure stroke control keeps the marker's subpixel geometry for the double-coordinate
            // draw.
            g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,RenderingHints.VALUE_STROKE_PURE);
            // The marker is drawn at markerSize; only the image size comes from the adjusted size.
            Markers.draw((Graphics)g2,
                         markerColor,
                         edgeColor,
                         markerType,
                         markerSize,
                         (double)xo,
                         (double)yo,
                         false,
                         markerWeight,
                         edgeWidth,
                         isDataAntiAliased(),
                         (Image) null);
        }else{
            Markers.draw(g2,
                         markerColor,
                         edgeColor,
                         markerType,
                         markerSize,
                         xo,
                         yo,
                         false,
                         markerWeight,
                         edgeWidth,
                         isDataAntiAliased(),
                         null);
        }

        g2.dispose();

        // Places the image so that its centre, and so the marker's centre, lands on (x, y).
        int dx = x - xo; //lower left corner position
        int dy = y - yo;

        // for scaling alpha value
        Composite saveComposite = ((Graphics2D)g).getComposite();
        Graphics gc = g;
        int DX = dx, DY = dy;
        BufferedImage combined = null;

        if (alpha < 1.0f) {
            combined =  new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
            g = combined.getGraphics();
            ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                                             RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            dx = 0;
            dy = 0;
        }

        // blend the marker if the actual size images are available
        if (filled && actualSizeImages != null) {
            src = blendImages(src, actualSizeImages, skinType, MARGIN, MARGIN);
        }

        g.drawImage(src, dx, dy, null);

        // Filter sizes scale against a 50-pixel reference image.
        float fac = adjustedMS/50f; // 50 x 50 is the original image size

        Color borderColor = null;

        // The test uses the opaque copy of the marker colour: a missing edge colour, or one
        // matching the fill, gives black glow edges.
        if(edgeColor == null || edgeColor.equals(markerColor)) {
            borderColor = Color.black;
        } else {
            borderColor = edgeColor;
        }

        BufferedImage g_img, gi_img, b_img, b1_img, b2_img;
        GlowFilter glow, glowInner;
        BevelFilter bevel;

        // Unfilled markers get an effect only from case 3, a soft black outer glow; cases 4 to 7
        // affect filled shapes alone.
        switch (skinType) {
        // Filled case 3 adds a wide inner shadow sized by fac, then a narrow inner glow in the
        // border colour.
        case 3:
            if (filled) {
                gi_img = src;
                glowInner = new GlowFilter();
                glowInner.setKnockout(true);
                glowInner.setBlurX(20f * fac * (float)StatGraph.dataDPIScaleFactor);
                glowInner.setBlurY(20f * fac * (float)StatGraph.dataDPIScaleFactor);
                glowInner.setAlpha(0.4f);
                glowInner.setColor(Color.black);
                glowInner.setQuality(2);
                glowInner.setStrength(1f);
                glowInner.setInner(true);
                gi_img = glowInner.filter(gi_img, null);
                g.drawImage(gi_img, dx, dy, null);

                g_img = src;
                glow = new GlowFilter();
                glow.setKnockout(true);
                glow.setBlurX(1.5f * (float)StatGraph.dataDPIScaleFactor);
                glow.setBlurY(1.5f * (float)StatGraph.dataDPIScaleFactor);
                glow.setAlpha(0.6f);
                glow.setColor(borderColor);
                glow.setQuality(3);
                glow.setStrength(3f);
                glow.setInner(true);
                g_img = glow.filter(g_img, null);
                g.drawImage(g_img, dx, dy, null);
            } else {
                g_img = src;
                glow = new GlowFilter();
                glow.setKnockout(true);
                glow.setBlurX(1.1f * (float)StatGraph.dataDPIScaleFactor);
                glow.setBlurY(1.1f * (float)StatGraph.dataDPIScaleFactor);
                glow.setAlpha(0.3f);
                glow.setColor(Color.black);
                glow.setQuality(3);
                glow.setStrength(5f);
                glow.setInner(false);
                g_img = glow.filter(g_img, null);
                g.drawImage(g_img, dx, dy, null);
            }

            break;

        case 4:
            if (filled) {
                gi_img = src;
                glowInner = new GlowFilter();
                glowInner.setKnockout(true);
                glowInner.setBlurX(1.5f * (float)StatGraph.dataDPIScaleFactor);
                glowInner.setBlurY(1.5f * (float)StatGraph.dataDPIScaleFactor);
                glowInner.setAlpha(0.5f);
                glowInner.setColor(borderColor);
                glowInner.setQuality(3);
                glowInner.setStrength(3f);
                glowInner.setInner(true);
                gi_img = glowInner.filter(gi_img, null);
                g.drawImage(gi_img, dx, dy, null);
            }
            break;

        // The marker bevels set extendEdge, which the swatch versions leave unset.
        case 5:
            if (filled) {
                b_img = src;
                bevel = new BevelFilter();
                bevel.setKnockout(true);
                bevel.setAngle(45f);
                bevel.setBlurX(0f);
                bevel.setBlurY(0f);
                bevel.setDistance(3f * (float)StatGraph.dataDPIScaleFactor);
                bevel.setHighlightAlpha(0.3f);
                bevel.setHighlightColor(Color.white);
                bevel.setShadowAlpha(0.2f);
                bevel.setShadowColor(Color.black);
                bevel.setQuality(0);
                bevel.setStrength(1f);
                bevel.setExtendEdge(true);
                b_img = bevel.filter(b_img, null);
                g.drawImage(b_img, dx, dy, null);

                g_img = src;
                glow = new GlowFilter();
                glow.setKnockout(true);
                glow.setBlurX(1.1f * (float)StatGraph.dataDPIScaleFactor);
                glow.setBlurY(1.1f * (float)StatGraph.dataDPIScaleFactor);
                glow.setAlpha(0.8f);
                glow.setColor(borderColor);
                glow.setQuality(3);
                glow.setStrength(15f);
                glow.setInner(true);
                g_img = glow.filter(g_img, null);
                g.drawImage(g_img, dx, dy, null);
            }
            break;

        case 6:
            // Case 6 mirrors the swatch recipe, but its bevels use angle 0 and are sized by fac.
            if (filled) {
                gi_img = src;
                glowInner = new GlowFilter();
                glowInner.setKnockout(true);
                glowInner.setBlurX(3.5f * (float)StatGraph.dataDPIScaleFactor);
                glowInner.setBlurY(3.5f * (float)StatGraph.dataDPIScaleFactor);
                glowInner.setAlpha(0.45f);
                glowInner.setColor(Color.black);
                glowInner.setQuality(3);
                glowInner.setStrength(2f);
                glowInner.setInner(true);
                gi_img = glowInner.filter(gi_img, null);
                g.drawImage(gi_img, dx, dy, null);

                b1_img = src;
                BevelFilter bevel1 = new BevelFilter();
                bevel1.setKnockout(true);
                bevel1.setAngle(0f);
                bevel1.setBlurX(20f * fac * (float)StatGraph.dataDPIScaleFactor);
                bevel1.setBlurY(0f);
                bevel1.setDistance(4f * (fac+1f)/2 * (float)StatGraph.dataDPIScaleFactor);
                bevel1.setHighlightAlpha(0.5f);
                bevel1.setHighlightColor(Color.white);
                bevel1.setShadowAlpha(0.0f);
                bevel1.setShadowColor(Color.black);
                bevel1.setQuality(2);
                bevel1.setStrength(2f);
                bevel1.setExtendEdge(true);
                b1_img = bevel1.filter(b1_img, null);
                g.drawImage(b1_img, dx, dy, null);

                b2_img = src;
                BevelFilter bevel2 = new BevelFilter();
                bevel2.setKnockout(true);
                bevel2.setAngle(0f);
                bevel2.setBlurX(10f * fac * (float)StatGraph.dataDPIScaleFactor);
                bevel2.setBlurY(0f);
                bevel2.setDistance(3f * (fac+1f)/2 * (float)StatGraph.dataDPIScaleFactor);
                bevel2.setHighlightAlpha(0.5f);
                bevel2.setHighlightColor(Color.white);
                bevel2.setShadowAlpha(0.0f);
                bevel2.setShadowColor(Color.black);
                bevel2.setQuality(2);
                bevel2.setStrength(2f);
                bevel2.setExtendEdge(true);
                b2_img = bevel2.filter(b2_img, null);
                g.drawImage(b2_img, dx, dy, null);

                g_img = src;
                glow = new GlowFilter();
                glow.setKnockout(true);
                glow.setBlurX(1.1f * (float)StatGraph.dataDPIScaleFactor);
                glow.setBlurY(1.1f * (float)StatGraph.dataDPIScaleFactor);
                glow.setAlpha(0.6f);
                glow.setColor(borderColor);
                glow.setQuality(3);
                glow.setStrength(8f);
                glow.setInner(true);
                g_img = glow.filter(g_img, null);
                g.drawImage(g_img, dx, dy, null);
            }
            break;

        case 7:
            // Case 7 uses a large bevel scaled entirely by fac, then an inner glow in the border
            // colour.
            if (filled) {
                b_img = src;
                bevel = new BevelFilter();
                bevel.setKnockout(true);
                bevel.setAngle(45f);
                bevel.setBlurX(25f * fac * (float)StatGraph.dataDPIScaleFactor);
                bevel.setBlurY(25f * fac * (float)StatGraph.dataDPIScaleFactor);
                bevel.setDistance(20f * fac * (float)StatGraph.dataDPIScaleFactor);
                bevel.setHighlightAlpha(0.4f);
                bevel.setHighlightColor(Color.white);
                bevel.setShadowAlpha(0.3f);
                bevel.setShadowColor(Color.black);
                bevel.setQuality(3);
                bevel.setStrength(1f);
                bevel.setExtendEdge(true);
                b_img = bevel.filter(b_img, null);
                g.drawImage(b_img, dx, dy, null);

                gi_img = src;
                glowInner = new GlowFilter();
                glowInner.setKnockout(true);
                glowInner.setBlurX(1.5f * (float)StatGraph.dataDPIScaleFactor);
                glowInner.setBlurY(1.5f * (float)StatGraph.dataDPIScaleFactor);
                glowInner.setAlpha(0.6f);
                glowInner.setColor(borderColor);
                glowInner.setQuality(3);
                glowInner.setStrength(3f);
                glowInner.setInner(true);
                gi_img = glowInner.filter(gi_img, null);
                g.drawImage(gi_img, dx, dy, null);
            }
            break;

        default:
            break;
        }
        // A translucent marker is composited at its alpha, and then the saved composite is
        // restored.
        if (alpha < 1.0f) {
            g.dispose();
            ((Graphics2D)gc).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
            gc.drawImage(combined, DX, DY, null);

            ((Graphics2D)gc).setComposite(saveComposite);
        }
    }

    /**
     * Draws a legend line into an image, applies the skin effect
     * and draws the result on the graph Graphics.
     */
    private void drawSkin(Graphics2D g,
                          int x,
                          int y,
                          int x2,
                          int y2,
                          Color lineColor,
                          int lineWidth,
                          float[] linePattern,
                          int skinType) {

        // The square image is as wide as the line plus the margins, with the line along its
        // vertical centre: x 10, x2 57 and margin 3 give size 54 and a line from 3 to 50 at y 27,
        // so the image goes to (7, y - 27).
        int size = x2 - x + 1 + MARGIN*2; //the size of the image

        // create BufferedImage
        BufferedImage src =
            new BufferedImage(size, size,BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = (Graphics2D)src.getGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                            RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        if (linePattern == null) {
            g2.setStroke(new BasicStroke(lineWidth));
        } else {
            g2.setStroke(new BasicStroke(lineWidth,
                                         BasicStroke.CAP_BUTT,
                                         BasicStroke.JOIN_MITER,
                                         10.0f,
                                         linePattern,
                                         0.0f));
        }

        // Without a colour, the image Graphics keeps its default colour and alpha stays 1.
        float alpha = 1.0f;

        if (lineColor != null) {
            int red = lineColor.getRed();
            int green = lineColor.getGreen();
            int  blue = lineColor.getBlue();
            alpha = lineColor.getAlpha()/255f;
            lineColor = new Color(red, green, blue, 255);
            g2.setColor(lineColor);
        }

        // draw a default line at the center of the image
        int yo = (int)(size*0.5);
        g2.drawLine(MARGIN, yo, x2 - x + MARGIN, yo);

        g2.dispose();

        int dx = x - MARGIN; //lower left corner position
        int dy = y - yo;

        // for scaling alpha value
        Composite saveComposite = g.getComposite();
        Graphics2D gc = g;
        int DX = dx, DY = dy;
        BufferedImage combined = null;

        if (alpha < 1.0f) {
            combined =  new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
            g = (Graphics2D)combined.getGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                               RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            dx = 0;
            dy = 0;
        }

        // The opaque line goes down first, and the effect is drawn over it.
        g.drawImage(src, dx, dy, null);
        BufferedImage g_img;

        switch (skinType) {
        // Only skin type 3 adds an effect, a black outer glow; every other type draws the plain
        // line.
        case 3:
            g_img = src;
            GlowFilter glow = new GlowFilter();
            glow.setKnockout(true);
            glow.setBlurX(1.1f * (float)StatGraph.dataDPIScaleFactor);
            glow.setBlurY(1.1f * (float)StatGraph.dataDPIScaleFactor);
            glow.setAlpha(0.3f);
            glow.setColor(Color.black);
            glow.setQuality(3);
            glow.setStrength(5f);
            glow.setInner(false);
            g_img = glow.filter(g_img, null);
            g.drawImage(g_img, dx, dy, null);
            break;
        default:
            break;
        }
        if (alpha < 1.0f) {
            g.dispose();
            gc.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
            gc.drawImage(combined, DX, DY, null);
            gc.setComposite(saveComposite);
        }
    }

    /**
     * Draws a soft white glow along a line by stacking strokes of
     * decreasing width with increasing alpha.
     */

    private void drawSkin(Graphics2D g,
                          int x,
                          int y,
                          int x2,
                          int y2,
                          int width) {
        // Stacks strokes from width-1 down to 1, each narrower one on top. Each layer's alpha a is
        // chosen so the accumulated coverage prev + a·(1 − prev) reaches the target, which rises
        // by 0.5/width per layer: width 5 gives a = 0.1, 0.111, 0.125, 0.143 and a centre coverage
        // of 0.4. A width of 1 or less draws nothing.
        double alpha_inc = 0.5/(double)width;
        double alpha = alpha_inc;
        double prev_alpha = 0.0;
        for (int w = width-1; w > 0; --w) {
            g.setStroke(new BasicStroke(w));
            double a = (alpha - prev_alpha)/(1.0 - prev_alpha);
            g.setColor(new Color(1f, 1f, 1f, (float)a));
            g.drawLine(x, y, x2, y2);
            prev_alpha = alpha;
            alpha += alpha_inc;
        }
    }

    private void drawSkin(Graphics g,
                          int x,
                          int y,
                          int width,
                          int height,
                          Image skin) {
        // The skin is scaled into a premultiplied image of exactly the target size before drawing;
        // a null skin or an empty area draws nothing.
        if(skin == null)
            return;

        if(height < 1 || width < 1) return;

        BufferedImage image = null;

        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D imageGraphics = image.createGraphics();
        imageGraphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                                       RenderingHints.VALUE_INTERPOLATION_BILINEAR);

        imageGraphics.drawImage(skin, 0, 0, width, height, null);
        g.drawImage(image, x, y, null);
    }

    /**
     * Draw the specified pattern using the given graphics2d.
     * The patterns are constructed from basic fill parameters:
     * color, width, and stride.
     */
    private void drawPattern(Graphics2D g2, Rectangle bbox, FillPatternAttrs _fillPattern) {
        // No shape is passed, so the clip falls back to bbox.
        drawPattern(g2, bbox, _fillPattern, null);
    }

    /**
     * Draw the specified pattern using the given graphics2d, clipped to
     * clipShape if given, otherwise to bbox.
     * The patterns are constructed from basic fill parameters:
     * color, width, and stride.
     */
    private void drawPattern(Graphics2D g2, Rectangle bbox, FillPatternAttrs _fillPattern, Shape clipShape) {
        // Pattern widths 4 and 5 draw pairs of lines: width 4 gives thickness 1, gap 3 and step 4,
        // and width 5 gives thickness 2, gap 5 and step 7. Other widths draw single lines as thick
        // as the width. The stride is 5 + 3·width, so width 2 repeats every 11 pixels.
        int     type   = FillPatternAttrs.getPatternType(_fillPattern.getPattern());
        int     width  = FillPatternAttrs.getPatternWidth(_fillPattern.getPattern());
        int     gap    = 0;      // gap between the lines of a pair
        int     step   = 0;      // distance from one line of a pair to the other
        int     thickness    = width;  // thickness of line (1,2) for normal width 4 or 5 patterns
        boolean doubleLine = (width == 4 || width == 5); // draw two lines instead of one
        if (doubleLine) {
            gap    = (width == 4) ? 3 : 5;
            thickness    = (width == 4) ? 1 : 2;
            step   = gap + thickness;
        }
        int     stride = 5 + 3*width;

        // All spacing is scaled by the data DPI factor and rounded: a stride of 11 at factor 1.5
        // becomes 17 (16.5 rounded up).
        double DPIScale = StatGraph.dataDPIScaleFactor;
        thickness = (int)Math.round(thickness * DPIScale);
        gap = (int)Math.round(gap * DPIScale);
        step = (int)Math.round(step * DPIScale);
        stride = (int)Math.round(stride * DPIScale);

        Stroke saveStroke = g2.getStroke();
        // setClip replaces the current clip with the box or shape; the clip saved here is put back
        // once drawing ends.
        Rectangle clip = g2.getClipBounds();
        g2.setStroke(new BasicStroke(thickness));
        if (clipShape != null) {
            g2.setClip(clipShape);
        }
        else {
            g2.setClip(bbox.x, bbox.y, bbox.width, bbox.height);
        }
        g2.setColor(_fillPattern.getColor());

        // paint the fill pattern
        int y, x2, y2, xl, xr;
        // Lines are 45-degree diagonals that span the box width w, so a line starting at y on the
        // left ends at y + w on the right, and the clip trims whatever falls outside the box.
        int w = bbox.width - 1; // (x2, y2) is the bottom-right corner of the box
        x2 = bbox.x + w;
        y2 = bbox.y + bbox.height - 1;

        switch (type) {
        // Type 1: the first loop starts lines down the left edge every stride; the second covers
        // the upper right by starting lines along the top edge, each one stride further right,
        // ending on the right edge.
        case 1:
            // draw diagonals sloping downwards from left
            for (y = bbox.y; y < y2; y += stride) {
                g2.drawLine(bbox.x, y, x2, y + w);
                if (doubleLine) {
                    g2.drawLine(bbox.x, y + step, x2, y + step + w);
                }
            }
            xl = bbox.x;
            for (y = bbox.y + w - stride; y >= bbox.y; y -= stride) {
                xl += stride;
                g2.drawLine(xl, bbox.y, x2, y);
                if (doubleLine) {
                    g2.drawLine(xl - step, bbox.y, x2, y + step);
                }
            }
            break;
        // Type 2 mirrors type 1, with lines rising from left to right; the second loop walks
        // leftward from the right edge.
        case 2:
            // draw diagonals sloping downwards from right
            for (y = bbox.y; y < y2; y += stride) {
                g2.drawLine(bbox.x, y + w, x2, y);
                if (doubleLine) {
                    g2.drawLine(bbox.x, y + step + w, x2, y + step);
                }
            }
            xr = x2;
            for (y = bbox.y + w - stride; y >= bbox.y; y -= stride) {
                xr -= stride;
                g2.drawLine(bbox.x, y, xr, bbox.y);
                if (doubleLine) {
                    g2.drawLine(bbox.x, y + step, xr + step, bbox.y);
                }
            }
            break;
        // Type 3 draws both diagonal families in the same loops, producing a cross-hatch.
        case 3:
            // draw cross-hatch diagonal lines
            for (y = bbox.y; y < y2; y += stride) {
                g2.drawLine(bbox.x, y, x2, y + w);
                if (doubleLine) {
                    g2.drawLine(bbox.x, y + step, x2, y + step + w);
                }
                g2.drawLine(bbox.x, y + w, x2, y);
                if (doubleLine) {
                    g2.drawLine(bbox.x, y + step + w, x2, y + step);
                }
            }
            xl = bbox.x;
            xr = x2;
            for (y = bbox.y + w - stride; y >= bbox.y; y -= stride) {
                xl += stride;
                g2.drawLine(xl, bbox.y, x2, y);
                if (doubleLine) {
                    g2.drawLine(xl - step, bbox.y, x2, y + step);
                }
                xr -= stride;
                g2.drawLine(bbox.x, y, xr, bbox.y);
                if (doubleLine) {
                    g2.drawLine(bbox.x, y + step, xr + step, bbox.y);
                }
            }
            break;
        // Type 4 fills the box solidly; any other type draws nothing but still restores the clip
        // and stroke.
        case 4:
            // fill the rectangle with primary color
            g2.fillRect(bbox.x, bbox.y, bbox.width, bbox.height);
            break;
        default:
            break;
        }
        g2.setClip(clip);
        g2.setStroke(saveStroke);
    }

    // return the positions in _text we need to split _text
    private ArrayList getSplits(Graphics2D g2, FontMetrics fm, int wrapWidth) {
        // Greedy word wrap: grows the current line one word boundary at a time, measuring the
        // trimmed text from the line start, and records the last boundary that still fit once the
        // next one is too wide. With boundaries 0, 5, 6, 10, 11, 16 in "alpha beta gamma" and
        // "alpha beta" too wide, the result is [6, 11].
        ArrayList splits = new ArrayList(10);
        BreakIterator wordIterator = BreakIterator.getWordInstance();
        wordIterator.setText(getText());
        Font f = g2.getFont();
        FontRenderContext frc = g2.getFontRenderContext();

        // first marks the start of the current line and prev the last boundary known to fit; after
        // a break, the outer loop restarts at prev and tests the same boundary again.
        int prev = 0;
        int next = wordIterator.first();
        while (next != BreakIterator.DONE) {
            int first = prev;
            while (next != BreakIterator.DONE) {
                String s = _text.substring(first, next).trim();
                GlyphVector gv = f.createGlyphVector(frc, s);
                Rectangle r = gv.getLogicalBounds().getBounds();
                int width = r.width;
                // A break is recorded only when the line already holds at least one word (non-blank
                // text between first and prev). A single word wider than wrapWidth therefore stays
                // whole on its own line instead of looping forever.
                if (width > wrapWidth && _text.substring(first, prev).trim().length() > 0) {
                    splits.add(new Integer(prev));
                    break;
                }
                else {
                    prev = next;
                    next = wordIterator.next();
                }
            }
        }
        return splits;
    }

    private Dimension getEntrySize() {
        Dimension d = new Dimension();

        // Measures with a Graphics supplied by StatGraph; if none is available the size is just
        // the insets, plus padding when a custom swatch height applies.
        Graphics g = StatGraph.getGraphics();
        if (g != null) {
            Graphics2D g2 = (Graphics2D)g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setFont(getFont());
            FontMetrics fm = g2.getFontMetrics();
            d.height = fm.getHeight();
            if (_text != null) {
                // only splits know how much space they will take up
                if (textFitPolicy == TEXT_FIT_SPLITALWAYS) {
                    // Split text returns early, so the marker, line and swatch rules below do not
                    // apply to it.
                    return getSplitEntrySize();
                }
                d.width = (int)fm.getStringBounds(_text,g2).getWidth();

                 // determine if we need to wrap
                if (d.width > getWrapWidth() - getInsets().left - getInsets().right ) {
                    if (isWrap()) {
                        d.width = getWrapWidth() - getInsets().left - getInsets().right;
                        ArrayList split = getSplits(g2, fm, d.width);
                        d.height *= split.size() + 1;
                    }
                    else {
                        if (getShortText() != null && !getShortText().equals(""))
                            d.width = (int)fm.getStringBounds(getShortText(),g2).getWidth();
                    }
                }

                // Quarter turns swap width and height, since the text then runs vertically.
                if (_theta != 0.0 && _theta != 180.0) {
                    int tmp = d.height;
                    d.height = d.width;
                    d.width = tmp;
                }
            }
            // Each later block overwrites the width chosen before it, so a swatch beats a line,
            // which beats a marker or text. For a marker, font height 15 and a maximum marker size
            // of 10 give width max(10, 9) − 2 = 8 and height max(12, 15) = 15.
            if(_marker != -1) { // maybe the marker is bigger than the rest
                                // of the text
                int adjustedSize = Markers.getMaximumMarkerSize(_markerWidth, true, _markerWeight);
                d.width = Math.max(adjustedSize, 3*d.height/5)-2;
                d.height = Math.max(adjustedSize + 2, d.height);
            }
            if (_lineWidth >= 0) {
                d.width = StatGraph.scaleLegendLineLength((int)(lineLengthMultiplier * itemLineLength));
            }
            
            if (_color != null || _fillPattern != null) {
           	 if(isCustomHeightScale() || isCustomChickletAspect() || isCustomChickletHeight()){
           		 // An explicit chicklet height is used as is, truncated; otherwise the height is
           		 // scaled up when StatGraph is scaled, cut to three fifths for a plain colour, and
           		 // made even for circles: 15 becomes 9, then 10.
           		 if(isCustomChickletHeight()){
           			 d.height = (int)customChickletHeight ;
           		 }else{
	       			 if(StatGraph.isScaledUp())
	                        d.height = StatGraph.scaleLegendLineLength(d.height);
	       			 if(_fillPattern == null)
	       				 d.height = (3*d.height)/5;
	        		 if(swatchType == 2)
                               d.height += (d.height % 2);
           		 }

       			 // The compound assignment truncates: 10 × 1.25 gives 12.
       			 if(isCustomHeightScale())
       				 d.height *= customHeightScale;
       			 
       			 // A set aspect gives square swatches width ceil(aspect × height); otherwise the
       			 // width is the height, doubled for patterns.
       			 if(customChickletAspect == customChickletAspect && swatchType != 2){						
						d.width = (int) Math.ceil(customChickletAspect * d.height);
       			 }else{
       				 d.width = (_fillPattern!=null)? 2*d.height:d.height;
       			 }
           	 }
            else {
                      // Scaled up, the swatch is square and follows the line-length scale unless
                      // it scales with the font; otherwise the width is three fifths of the font
                      // height, such as 9 for 15.
                      if (StatGraph.isScaledUp()){
                        d.height = scaleSymbolWithFont ? d.height : StatGraph.scaleLegendLineLength(d.height); //font adjusts color swatch size
                        if(_fillPattern == null)
                            d.height = (3*d.height)/5;
                        if(swatchType == 2)
                            d.height += (d.height % 2);
                        d.width = d.height;
                      }else
                        d.width = (3*d.height)/5;

        		     // Pattern swatches take 65 percent of the line length as their width, and
        		     // circular ones are made square.
        		     if(_fillPattern != null) {
            			d.width = StatGraph.scaleLegendLineLength((int)((double)itemLineLength*lineLengthMultiplier*0.65));//size of solid pattern versus line
            			if(swatchType == 2)
            				d.height = d.width;
                    	}
            }
            }
            g.dispose();
        }
        Insets in = getInsets();
        d.width += in.left + in.right;
        d.height += in.top + in.bottom;
        // The padding added here is what paintComponent subtracts again when sizing custom
        // swatches.
        if((isCustomHeightScale() || isCustomChickletHeight()) && (_color != null || _fillPattern != null))
        	d.height += StatGraph.getExtraPadding();
        return d;

    }

    // basically the same code as getEntrySize() but this method splits up
    // the entry across multiple lines ignoring other entry properties
	private Dimension getSplitEntrySize() {
        Dimension d = new Dimension();

        Graphics g = StatGraph.getGraphics();
        if (g != null) {
            Graphics2D g2 = (Graphics2D)g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setFont(getFont());
            FontMetrics fm = g2.getFontMetrics();
            // Fills the split cache if needed, then sizes to the widest line by stringWidth and
            // one font height per line: three lines at height 15 give 45, and quarter turns swap
            // the two.
            if (_text != null && splitText == null) {
                    if (hotelText)
                        splitText = splitLabelToHotelText(_text);
                    else
                        splitText = Overlay.splitLabel(_text, true, -1, textSplitCharDrop, textSplitChar, fm);
            }
            d.width = 0;
            for (int i = 0; i < splitText.length; ++i)
                d.width = Math.max(d.width, fm.stringWidth(splitText[i]));
            d.height = fm.getHeight() * splitText.length;
            if (_theta != 0.0 && _theta != 180.0) {
                int tmp = d.height;
                d.height = d.width;
                d.width = tmp;
            }
            g.dispose();
        }

        Insets in = getInsets();
        d.width += in.left + in.right;
        d.height += in.top + in.bottom;
        return d;
    }



    /**
     * Return the preferred size for the component; the entry size,
     * overridden by the user width and height when set.
     */
    public Dimension getPreferredSize() {
        Dimension d = getEntrySize();
        // A user width or height of zero or more overrides that dimension on its own.
        if(0 <= getUserWidth())
            d.width = getUserWidth();
        if(0 <= getUserHeight())
            d.height = getUserHeight();
        return d;
    }

    /**
     * Return the minimum size for the component; this calculation
     * is no different than the preferred size.
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
     * Return a String reprsentation of this object.
     */
    public String toString() {
        return "Entry: " + getText();
    }

    /**
     * Text labels may be too long to fit in their bounding box.
     * This code checks to see if the Entry is clipped, and if so,
     * sets the x-Alignment to be left or right justified depending on the
     * rotation angle / text orientation of the entry.
     */
    private void adjustClippedText() {
        // Compares the component's size along the text direction with the preferred size; when it
        // is smaller, alignment becomes 0 for 0 and 270 and 1 for 90 and 180. paintComponent
        // restores the old alignment after drawing.
        if (_theta == 0.0) { // horizontal text
            if (getWidth() < getPreferredSize().width)
                setAlignmentX(0.0f);
        }
        else if (_theta == 90.0) { // vertical text rotated counter clockwise 90 degrees
            if (getHeight() < getPreferredSize().height)
                setAlignmentX(1.0f);
        }
        else if (_theta == 270.0) { // vertical text rotated clockwise 90 degrees
            if (getHeight() < getPreferredSize().height)
                setAlignmentX(0.0f);
        }
        else { // horizontal text rotated 180 degrees
            if (getWidth() < getPreferredSize().width)
                setAlignmentX(1.0f);
        }
    }

    private String getTruncatedText(String text, Graphics2D g2) {
        int maxSize;
        if (_theta == 90.0 || _theta == 270.0) // vertical text, rotated 90 degrees
            maxSize = getSize().height;
        else
            maxSize = getSize().width;

        String newText = text;
        // Drops one character per pass and appends "...", stopping when the text fits or is only
        // "...": "Temperature" goes to "Temperatur...", then "Temperatu...", and so on. Text of
        // three characters or fewer comes back unchanged.
        if (text.length() > 3) {
            StringBuffer sb = new StringBuffer(text);
            sb.append("...");
            int newSize = 0;
            do {
                sb.delete(sb.length() - 4, sb.length()); // -"..." and one character
                sb.append("...");
                newText =  sb.toString();
                GlyphVector gv = g2.getFont().createGlyphVector(g2.getFontRenderContext(), newText);
                Rectangle r = gv.getLogicalBounds().getBounds();
                newSize = r.width;
            }
            while (newSize > maxSize && newText.length() > 3);
            return newText;
        }
        else { // too short to truncate
            return newText;
        }
    }

    public void setRichText(DefaultStyledDocument text) {
        richText = text;
    }

    public DefaultStyledDocument getRichText() {
        return richText;
    }

    /**
     * 1 draws a square and 2 a circle; any other value still gets a size but paintComponent draws
     * no fill, pattern or outline for it.
     */
    protected void setSwatchType(int type) {
        swatchType=type;
    }

    protected void setSwatchOutlineOn(boolean on) {
        swatchOutlineOn=on;
    }

    /**
     * Set the fill pattern.  If the pattern is null,
     * no fill pattern is used.
     */
    public void setFillPattern(FillPatternAttrs attr) {
        _fillPattern = attr;
    }

    /**
     * Get the fill pattern.  If it is null,
     * no fill pattern is used.
     */
    public FillPatternAttrs getFillPattern() {
        return _fillPattern;
    }

    /**
     * Set the outline attributes of a filled symbol.
     */
    public void setMarkerOutline(LineAttrs attr) {
        _markerOutline = attr;
    }

    /**
     * Get the outline attributes of a filled symbol.
     */
    public LineAttrs getMarkerOutline() {
        return _markerOutline;
    }

    /**
     * Sets the skin for data swatch and markers.
     */
    public void setSkinImage(Image skin) {
        _skinImage = skin;
    }

    /**
     * Gets image that skins data swatch and marker.
     */
    public Image getSkinImage() {
        return _skinImage;
    }

    public void setSkinnedLine(boolean skin) {
        skinnedLine = skin;
    }

    public boolean isSkinnedLine() {
        return skinnedLine;
    }

    public void setSkinType(int type) {
        skinType = type;
    }

    public int getSkinType() {
        return skinType;
    }

    public void setPixelBenderImages(Image[] imgs) {
        pixelBenderImages = imgs;
    }

    public Image[] getPixelBenderImage() {
        return pixelBenderImages;
    }

    public double getLineLengthMultiplier() {
        return lineLengthMultiplier;
    }

    public void setLineLengthMultiplier(double lineLengthMultiplier) {
        this.lineLengthMultiplier = lineLengthMultiplier;
    }
	
    /**
     * indicates if symbol size varies with the font size of the legend entry
     */
    public boolean isScaleSymbolWithFont() {
		return scaleSymbolWithFont;
	}

	/**
	 * Set to true when the symbol size in the legend entry should scale
	 * with the user-defined font size
	 */
    public void setScaleSymbolWithFont(boolean scaleSymbolWithFont) {
		this.scaleSymbolWithFont = scaleSymbolWithFont;
	}

    /**
     * True only for a pattern whose index is below 15.
     */
    private boolean isFillPatternOn(){
         return ((_fillPattern != null) &&
             (_fillPattern.getPattern() < 15));
    }

    public void setTextFitPolicy(int policy) {
        textFitPolicy = policy;
    }

    public int getTextFitPolicy() {
        return textFitPolicy;
    }

    public void setTextSplitChar(char[] schars) {
        textSplitChar = schars;
    }

    public char[] getTextSplitChar() {
        return textSplitChar;
    }

    public void setTextSplitCharDrop(boolean b) {
        textSplitCharDrop = b;
    }

    public boolean isTextSplitCharDrop() {
        return textSplitCharDrop;
    }

    public void setTextSplitJustify(float justify) {
        textSplitJustify = justify;
    }

    public float getTextSplitJustify() {
        return textSplitJustify;
    }

    public void setHotelText(boolean b) {
        hotelText = b;
        // Turning hotel text on forces horizontal, vertically centred text; turning it off leaves
        // theta and alignment as they are.
        if (hotelText == true) {
            setTheta(0.0);
            setAlignmentY(0.5f);
        }
    }

    public boolean isHotelText() {
        return hotelText;
    }


    public boolean isNoMargin() {
        return noMargin;
    }

    public void setNoMargin(boolean noMargin) {
        this.noMargin = noMargin;
    }

    public int getItemLineLength() {
        return itemLineLength;
    }

    /**
     * Overrides, for this entry only, the LEGEND_LINE_LENGTH value copied at construction.
     */
    public void setItemLineLength(int itemLineLength) {
        this.itemLineLength = itemLineLength;
    }

    public double getCustomHeightScale() {
		return customHeightScale;
	}

	public void setCustomHeightScale(double customHeightScale) {
		this.customHeightScale = customHeightScale;
	}

	public double getCustomChickletAspect() {
		return customChickletAspect;
	}

	public void setCustomChickletAspect(double customChickletAspect) {
		this.customChickletAspect = customChickletAspect;
	}

	/**
	 * x == x is false only for NaN, so this reports whether a value has been set; the aspect and
	 * chicklet-height checks below work the same way.
	 */
	public boolean isCustomHeightScale(){
		return (customHeightScale == customHeightScale);
	}
    
	public boolean isCustomChickletAspect(){
		return (customChickletAspect == customChickletAspect);
	}

    public boolean isSwatchOutlineOn() {
        return swatchOutlineOn;
    }
    
    public double getCustomChickletHeight() {
		return customChickletHeight;
	}

	public void setCustomChickletHeight(double customChickletHeight) {
		this.customChickletHeight = customChickletHeight;
	}

	public boolean isCustomChickletHeight(){
		return (customChickletHeight == customChickletHeight);
	}

    // splits the label into one string per character
    private String[] splitLabelToHotelText(String label) {
        // A null or one-character label returns a one-element array, holding null for a null
        // label; otherwise each char becomes a string, so "abc" gives {"a", "b", "c"} and a
        // surrogate pair becomes two entries.
        if (label == null || label.length() < 2)
            return new String[] {label};

        int length = label.length();
        String[] hotelText = new String[length];
        for (int i = 0; i < length; ++i)
            hotelText[i] = label.substring(i, i + 1);

        return hotelText;
    }

}
