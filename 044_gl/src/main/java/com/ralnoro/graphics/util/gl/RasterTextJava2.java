/*
 * Measures, lays out and draws single- or multi-line text at a projected screen point with Java
 * 2D. Each call chooses between TextLayout and toolkit FontMetrics for measuring. The short
 * computeAlignmentInfo overloads collect per-line widths and pass them to the full overload, which
 * fills one double array: alignment offsets at 0–1, bounding size at 2–3, line advance at 5,
 * descent and leading at 6–7, box corners at 8–15 and 18–25, bounding origin at 28–29, block width
 * and height at 30–31, and per-line indents from 32 on. getScreenCoords, pick, getBBox and
 * softwareRender read that array, and render rebuilds the same rotation chain before drawing.
 * Scratch points, the width buffer, the AffineTransform and the text buffer live in State and are
 * reused across calls.
 */
package com.ralnoro.graphics.util.gl;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.Vector;

/**
 * Keeps the rotation in radians and whether the current font forces TextLayout; screen, font,
 * stringVector, the alignments and the shadow settings are inherited fields it reads and writes.
 */
class RasterTextJava2 extends RasterText {

    /**
     * Sample string laid out with TextLayout to get font-wide ascent, descent and leading in
     * computeAlignmentInfo.
     */
    private static final String dummy = "d";
    /**
     * Identity transform for FontRenderContexts built when no Graphics is supplied.
     */
    private static AffineTransform identity =  new AffineTransform();

    private double angle; // radians
    /**
     * Set by setFont when the font carries underline or strikethrough, which makes needsTextLayout
     * true whatever the state flag says.
     */
    private boolean fontNeedsTextLayout = false;
    /**
     * Attribute map given to TextLayout when drawing lines; init takes it from this object's font
     * if set, else from the state font, and setFont refreshes it.
     */
    private Map fontAttributes = null;
    /**
     * Source of FontMetrics for the non-TextLayout path.
     */
    private static Toolkit defaultToolkit = Toolkit.getDefaultToolkit();

    public RasterTextJava2(State state) {
        init(state);
    }

    /**
     * The textColor argument becomes the background fill and edgeColor the background outline;
     * init runs last so it sees any font already held.
     */
    public RasterTextJava2(State state, String s, double x, double y, double z,
                    int degrees, Color textColor, Color edgeColor) {
        setString(s);
        setPosition(x, y, z);
        setAngle(degrees);
        setBackgroundColor(textColor);
        setBackgroundEdgeColor(edgeColor);
        init(state);
    }
 
    public void init(State state) {
        // Gives the state a fresh AffineTransform, which computeAlignmentInfo and render later
        // reset and reuse as scratch.
        state.affineTransform = new AffineTransform();

        if (font != null) {
            fontAttributes = font.getAttributes();
        } else {
            fontAttributes = state.font.getAttributes();
        }
    }

    private FontMetrics getFontMetrics(Font font) {
        return defaultToolkit.getFontMetrics(font);
    }


    public void setAngle(int degrees) {
        // Example: 90 degrees becomes π/2, the value computeAlignmentInfo tests for when remapping
        // alignments.
        angle = degrees * Math.PI/180d;
    }

    private boolean needsTextLayout(State state) {
        // Non-short-circuit OR of capability flag 14, which also turns text antialiasing on, and
        // the font's own underline/strikethrough need.
        return state.capabilities[14] | fontNeedsTextLayout;
    }

    public void setFont(Font font) {
        // Setting the same Font object again returns before its attributes are re-read.
        if (font == this.font)
            return;
        super.setFont(font);
        fontAttributes = font.getAttributes();
        Object underline, strikethrough;
        underline = fontAttributes.get(TextAttribute.UNDERLINE);
        strikethrough = fontAttributes.get(TextAttribute.STRIKETHROUGH);
        // Either attribute present switches this text to TextLayout measuring and drawing.
        fontNeedsTextLayout = (underline != null) || (strikethrough != null);
    }


    public Point4[] getScreenCoords(State state) {

        // The state's shared four-point array is filled and returned, so a caller must copy it
        // before the next call.
        Point4 pts[] = state.ptArray;
        double alignInfo[];
        double x, y, w, h;

        // The quad is the axis-aligned box around the rotated text; corners run top-left,
        // bottom-left, bottom-right, top-right at the text's depth.
        alignInfo = computeAlignmentInfo( state, state.ch.getBackbufferGC(),
                                          (int)screen.x, (int)screen.y );
        x = alignInfo[28];
        y = alignInfo[29];
        w = alignInfo[2];
        h = alignInfo[3];
        pts[0].set( x    , y    , screen.z, 1.0d);
        pts[1].set( x    , y+h, screen.z, 1.0d);
        pts[2].set( x+w, y+h, screen.z, 1.0d);
        pts[3].set( x+w, y    , screen.z, 1.0d);

        return pts;
    }


    public boolean pick( State state, Graphics g, Rectangle cliprect ){
        double alignInfo[];
        Rectangle rt1 = state.rt1;

        alignInfo = computeAlignmentInfo( state, g,
                                          (int)screen.x, (int)screen.y );

        // Adds 0.5 before truncating to round to the nearest pixel; an origin of 10.6 becomes 11.
        rt1.setBounds( (int)( alignInfo[28]+0.5d ),  // x
                       (int)( alignInfo[29]+0.5d ),  // y
                       (int)( alignInfo[2]+0.5d ),   // width
                       (int)( alignInfo[3]+0.5d ) ); // height

        return cliprect.intersects( state.ApplyClip(clipRect, rt1) );
    }


    void getBBox(String str,
                 double x, double y, double z, int angle,
                 Bbox bbox, State state, Graphics g ) {


        Point4 pt1 = state.pt1; // reuse points for memory efficiency
        Point4 pt2 = state.pt2; //
        Point4 pt3 = state.pt3; //
        double alignInfo[];
        TransInfo trans;

        // The anchor goes from object space to window coordinates so alignment can be worked out
        // in pixels.
        pt1.set(x,y,z,1);
        trans = state.ch.trans;
        trans.Object2Window2(pt1);

        // The split lines are stored back in stringVector, so this call replaces the line list
        // that drawMultiLineText reads.
        stringVector = RasterText.makeMultiLine( str, stringVector );

        alignInfo = computeAlignmentInfo( state, g,
                                          stringVector,
                                          font,
                                          halign,
                                          valign,
                                          angle * Math.PI/180d,
                                          pt1.x,pt1.y ) ;

        // transform positions
        Point4 pt4 = state.pt4;
        Point4 pt5 = state.pt5;
        // The four window-space corners of the bounding box, each mapped back to object space so
        // bbox covers the text's pixel footprint in world units.
        pt2.set(alignInfo[28],alignInfo[29],pt1.z,1d);
        pt3.set(alignInfo[28]+alignInfo[2],alignInfo[29],pt1.z,1d);
        pt4.set(alignInfo[28]+alignInfo[2],alignInfo[29]+alignInfo[3],pt1.z,1d);
        pt5.set(alignInfo[28],alignInfo[29]+alignInfo[3],pt1.z,1d);

        trans.Window2Object(pt2);
        trans.Window2Object(pt3);
        trans.Window2Object(pt4);
        trans.Window2Object(pt5);

        // Emptied first so bbox holds only these four corners.
        bbox.makeEmpty();
        bbox.union(pt2);
        bbox.union(pt3);
        bbox.union(pt4);
        bbox.union(pt5);
    }


    /**
     * Maps the object origin to the window and steps one pixel right (X) or one pixel up (y minus
     * 1, for Y), then maps both points back. The distance between them is the world size of one
     * pixel at the origin's depth.
     */
    private static void getWorldPixelCorners(State state, Point4 a, Point4 b,
                                              int xory ) {
        TransInfo trans = state.ch.trans;

        a.set(0,0,0,1); trans.Object2Window2(a);
        if (xory == X) 
            b.set(a.x+1, a.y, a.z, 1d);
        else
            b.set(a.x, a.y-1, a.z, 1d);
        trans.Window2Object(a);
        trans.Window2Object(b);
    }


    /**
     * Selectors for getWorldPixelCorners.
     */
    private static final int X=0;
    private static final int Y=1;

    // alignment remapping tables for text rotated by 90 and 270 degrees
    final static int vToH90[] = { 2,1,0,0 };
    /**
     * For 90 degrees the new vertical alignment is hToV90[old horizontal] and the new horizontal
     * is vToH90[old vertical]. For example, horizontal 0 with vertical 0 becomes vertical 0 and
     * horizontal 2.
     */
    final static int hToV90[] = { 0,1,3 };
    final static int vToH270[] = { 0,1,2,2 };
    final static int hToV270[] = { 3,1,0 };


    /**
     * World-space width of one screen pixel; overwrites state.pt1 and pt2.
     */
    static double getWorldPixelWidth(State state) {
        Point4 a = state.pt1;
        Point4 b = state.pt2;
        getWorldPixelCorners( state, a, b, X );
        b.sub(a);
        return b.length();
    }

    /**
     * Same for one pixel of height; getAscent, getDescent and getHeight scale pixel measures by
     * it.
     */
    static double getWorldPixelHeight(State state) {
        Point4 a = state.pt1;
        Point4 b = state.pt2;
        getWorldPixelCorners( state, a, b, Y );
        b.sub(a);
        return b.length();
    }

    // if g is not null then sets the hints for the obj
    static FontRenderContext getFontRenderContext( State state, Graphics2D g ) {
        Object rh;
        // Antialiasing follows capability flag 14, the same flag that forces TextLayout in
        // needsTextLayout.
        if (state.capabilities[14]) {
            rh = RenderingHints.VALUE_TEXT_ANTIALIAS_ON;
        } else {
            rh = RenderingHints.VALUE_TEXT_ANTIALIAS_OFF;
        }
        if (g != null) {
            // The hint is set before the context is read so the context reflects it; the hint
            // stays set on g afterwards.
            g.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, rh );
            return g.getFontRenderContext();
        } else {
            boolean isAntiAliased = rh == RenderingHints.VALUE_TEXT_ANTIALIAS_ON;
            boolean usesFractionalMetrics = false;
            // Without a Graphics, builds a context with the identity transform and no fractional
            // metrics.
            FontRenderContext frc = new FontRenderContext(identity,
                                                          isAntiAliased,
                                                          usesFractionalMetrics);
            return frc;
        }
    }



    /**
     * Widest line in pixels, widened by the shadow offset (X when unrotated, Y otherwise), scaled
     * to world units and narrowed to float precision. Example: 80 px, shadow X 3, pixel width 0.01
     * gives 0.83.
     */
    double getWidth( State state, Graphics g, Font font, String s) {
        double width = 0;
        FontRenderContext frc;
        frc = getFontRenderContext( state, (Graphics2D)g );

        // Only the maximum is needed, so no per-line array; stringVector is overwritten with the
        // lines of s.
        width = computeWidths( state, RasterText.makeMultiLine( s, stringVector ),
                               null, font, frc );

        if (shadowEnabled) {
            if (angle == 0.0) width += shadowOffsetX;
            else              width += shadowOffsetY;
        }
        width *= getWorldPixelWidth(state);
        return (float)width;
    }


    double getAscent( State state, Graphics g, Font font) {

        double retval = 0;
        double pixelHeight;

        pixelHeight = getWorldPixelHeight( state );

        if ( needsTextLayout(state) ) { 
            FontRenderContext frc;
            frc = getFontRenderContext( state, (Graphics2D)g );

            // TextLayout ascent comes from the font's line metrics, so the sample "d" yields the
            // font-wide value.
            TextLayout tl = new TextLayout("d",
                                           font.getAttributes(), frc);
            retval = tl.getAscent(); 
        } else {
            FontMetrics fm = getFontMetrics(font);
            retval = fm.getAscent();
        }
        // Pixel ascent times the world height of one pixel gives a world-space ascent.
        return retval *= pixelHeight;

    }

    double getDescent( State state, Graphics g, Font font) {

        double retval = 0;
        double pixelHeight;

        pixelHeight = getWorldPixelHeight( state );

        if ( needsTextLayout(state) ) { 
            FontRenderContext frc;
            frc = getFontRenderContext( state, (Graphics2D)g );

            TextLayout tl = new TextLayout("d",
                                           font.getAttributes(), frc);
            retval = tl.getDescent(); 

        } else {
            FontMetrics fm = getFontMetrics(font);
            retval = fm.getDescent();
        }
        return retval *= pixelHeight;

    }


    double getHeight( State state, Graphics g, Font font )
    {  return getHeight( state, g, font, null ); }

    /**
     * One line's height (ascent, descent and leading) plus the shadow offset, scaled to world
     * units and multiplied by the line count of s when given. Example: a 15 px line, no shadow,
     * pixel height 0.02 and three lines gives 0.9.
     */
    double getHeight( State state, Graphics g, Font font, String s ) {

        double retval = 0;

        if ( needsTextLayout(state) ) {
            FontRenderContext frc;
            frc = getFontRenderContext( state, (Graphics2D)g );

            TextLayout tl = new TextLayout("d",
                                           font.getAttributes(), frc);
            retval = tl.getDescent() + tl.getAscent() + tl.getLeading();

        } else {
            FontMetrics fm = getFontMetrics(font);
            retval = fm.getHeight();
        }
        if (shadowEnabled) {
            if (angle == 0.0) retval += shadowOffsetX;
            else              retval += shadowOffsetY;
        }
        retval *= getWorldPixelHeight(state);
        if (s != null) {
            Vector v = RasterText.makeMultiLine( s, stringVector );
            retval *= v.size();
        }
        return (float)retval;
    }



    protected double computeWidths(State state, Vector stv, double widths[],  Font font,
                                   FontRenderContext frc) {
        double tw, retval = 0;
        String s;
        int i, l;

        TextLayout tl;

        // Starting at Double.MIN_VALUE, the smallest positive double, means an empty vector
        // returns a tiny positive width rather than zero.
        retval = Double.MIN_VALUE;
        l = stv.size();
        for( i=0; i < l; i++ )  {
            s = (String)stv.elementAt(i);
            // Empty lines measure zero; TextLayout cannot be built from an empty string.
            if (s.length() == 0) { 
                tw = 0;
            } else if ( needsTextLayout(state) ) {
                tl = new TextLayout( s, font, frc);

                tl = new TextLayout( s, font, frc);
                Rectangle2D r2d = tl.getBounds();  

                // Ink width plus left bearing gives the distance from the origin to the ink's
                // right edge.
                tw = (float)r2d.getWidth() + r2d.getMinX();

                // the bounds leave out trailing spaces, so add their width
                int trailingBlanks=0;
                // Counts spaces at the end of the line; "ab  " gives 2.
                for( int j = s.length()-1;
                     j >= 0 && s.charAt(j) == ' ';
                     j -- ) {
                    trailingBlanks++;
                }
                if (trailingBlanks > 0) {
                    // width of one blank, measured between two pipes
                    Rectangle2D r2da =
                        (new TextLayout( "||", font, frc)).getBounds();
                    Rectangle2D r2db =
                        (new TextLayout( "| |", font, frc)).getBounds();
                    // A blank alone has empty bounds, so its advance is taken as the difference
                    // between "| |" and "||". Example: 9.0 and 6.5 give 2.5, and two trailing
                    // blanks add 5.0.
                    double blankWidth = r2db.getWidth() - r2da.getWidth();
                    tw += (float)(blankWidth * trailingBlanks);
                }

            } else {
                FontMetrics fm = getFontMetrics(font);
                // Advance width already includes trailing spaces, so no correction is needed here.
                tw = (float) fm.stringWidth(s);
            }
            // widths is optional; when given it needs at least stv.size() entries.
            if ( widths != null ) {  widths[i] = tw;  }

            retval = Math.max( retval, tw );
        }

        return retval;
    }


    protected double[] computeAlignmentInfo(State state, Graphics g, double x, double y ) {
        double retval[];
        FontRenderContext frc;

        frc = getFontRenderContext( state, (Graphics2D)g );

        // Per-line widths and maxTextWidth are computed only while textWidth is null, then reused.
        // The array is sized by textLines, which must be at least stringVector.size().
        if (textWidth == null) {
            textWidth = new double[textLines];
            maxTextWidth = computeWidths( state, stringVector,
                                          textWidth, font, frc );
        }
        retval = getInfoBuffer( state, textLines );

        computeAlignmentInfo( state, g,
                              retval,
                              textWidth,
                              maxTextWidth,
                              stringVector.size(),
                              frc,
                              font, halign, valign,
                              angle,  // radians
                              x, y );
        return retval;
    }


    protected double[] computeAlignmentInfo(State state, Graphics g,
                                            Vector stv,
                                            Font font, int halign, int valign,
                                            double angle, // radians
                                            double x, double y ) {
        double retval[], tempBuf[];
        int lines = stv.size();
        tempBuf = state.tempTextWidth;
        FontRenderContext frc;
        double maxw;

        // The state's width buffer grows to fit the line count, never shrinks, and is shared by
        // every text drawn with this State.
        if (tempBuf==null || tempBuf.length < lines ) {
            state.tempTextWidth = new double[lines];
            tempBuf = state.tempTextWidth;
        }
 
        frc = getFontRenderContext( state,  (Graphics2D)g );
        maxw = computeWidths( state, stv, tempBuf, font, frc );
        retval = getInfoBuffer( state, lines );

        computeAlignmentInfo( state, g,
                              retval,
                              tempBuf,
                              maxw,
                              stv.size(),
                              frc,
                              font, halign, valign,
                              angle,  // radians
                              x, y );

        return retval;
    }


    /*
      justification values are LEFT(0), CENTER(1), RIGHT(2)
      width - width of each line of text
      maxw  - max value found in width
      lines - number of lines of text
    */
    protected void computeAlignmentInfo( State state, Graphics g,
                                         double aInfo[],
                                         double width[], 
                                         double maxw,
                                         int lines,
                                         FontRenderContext frc,
                                         Font font, int hJustification,
                                         int vJustification, double rotate,
                                         double x, double y ) {

        double m0=0,m1=0,m3=0;

        // if there is a shadow, add padding for it
        double shadowPadX = 0, shadowPadY = 0;
        // The shadow pad adds 2 pixels beyond the X offset to the block width and the Y offset
        // below each line's descent. With offset 3,3, maxw grows by 5 and each line advance by 3.
        if (shadowEnabled) {
            shadowPadX = shadowOffsetX + 2;
            shadowPadY = shadowOffsetY;
            maxw += shadowPadX;
        }

        aInfo[0] = 0;
        aInfo[1] = 0;

        // m0 is the ascent, m1 the per-line advance (descent, shadow pad, ascent, leading) and m3
        // the height of the whole block.
        if ( needsTextLayout(state) ) {
            TextLayout tl = new TextLayout(dummy, font.getAttributes(), frc);

            m0 = tl.getAscent();
            aInfo[6] = tl.getDescent() + shadowPadY;    // for backbuffer
            aInfo[7] = tl.getLeading();

            m1 = tl.getDescent();
            m1 += shadowPadY;
            m1 += (float)m0;
            m1 += tl.getLeading();
            m3 = m1 * lines;

        } else {
            FontMetrics fm = getFontMetrics(font);

            m0 = fm.getAscent();
            aInfo[6] = fm.getDescent() + shadowPadY; // for backbuffer
            aInfo[7] = fm.getLeading();

            m1 = fm.getDescent();
            m1 += shadowPadY;
            m1 += (float)m0;
            m1 += fm.getLeading();
            m3 = m1 * lines;
        }


        // remap the alignments for vertical text
        if (rotate == Math.PI / 2d) {
            // Entered only when rotate equals π/2 exactly. The 270-degree branch likewise needs
            // exactly −π/2 or 3π/2, and any other angle keeps the alignments as given.
            int tmp = vJustification;
            vJustification = hToV90[hJustification];
            hJustification = vToH90[tmp];

        } else if (rotate == -Math.PI / 2d || rotate == 3*Math.PI/2d ) {
            int tmp = vJustification;
            vJustification = hToV270[hJustification];
            hJustification = vToH270[tmp];
        }

        // aInfo[1] is the first baseline's offset from the anchor. With ascent 10, descent 3,
        // leading 2, two lines and no shadow, m1 is 15 and m3 is 30. Case 0 gives 10 (block top at
        // anchor), case 1 gives −5 (block spans −15 to 15), case 3 gives −18 (last descent ends at
        // anchor), and other values put the first baseline on the anchor.
        switch (vJustification) {
          case 0 /*SpatialPos.ALIGN_NORMAL*/: 
              aInfo[1] = m0; break;
          case 3 /*SpatialPos.ALIGN_NORMAL_REV*/:
              aInfo[1] = -aInfo[6] - m1*(lines-1);
              break;
          case 1 /*SpatialPos.ALIGN_CENTER*/:
              aInfo[1] = m0 - m3/2; break;
          default:
              aInfo[1] = 0; break;
        }

        // Shifts the block left by its full or half width for values 2 and 1, using maxw already
        // widened by the shadow pad.
        switch ( hJustification ) {
          case 1: //SpatialPos.ALIGN_CENTER:
              aInfo[0] = -(maxw+shadowPadX)/2;
              aInfo[0] = -maxw/2;
              break;
          case 2: //SpatialPos.ALIGN_NORMAL_REV:
              aInfo[0] = -maxw;
              break;
          default:
          case 0: //SpatialPos.ALIGN_NORMAL:      // = 0
              aInfo[0] = 0;
              break;
        }

        // corners of the unrotated text box
        aInfo[ 8] = 0;      aInfo[ 9] = -m0;
        // Block corners in baseline-relative coordinates: top at minus the ascent, bottom m3 below
        // that, width maxw.
        aInfo[10] = maxw;  aInfo[11] = -m0;
        aInfo[12] = maxw;  aInfo[13] = -m0+m3;
        aInfo[14] = 0;      aInfo[15] = -m0+m3;


        //// determine the bounding rect of the string by transforming points
        AffineTransform af = (AffineTransform)state.affineTransform;
        // Chain is anchor translate, then rotate by minus the angle so positive angles turn
        // counter-clockwise on a y-down screen, then the alignment offset; render builds the same
        // chain.
        af.setToIdentity();
        af.translate( x, y );
        af.rotate( -rotate );
        af.translate( aInfo[0], aInfo[1] );
        // Transforms the four corners in slots 8–15 into slots 18–25 in one call.
        af.transform(aInfo, 8, aInfo, 18, 4);

        double xmax = Math.max(Math.max(aInfo[18],aInfo[20]),Math.max(aInfo[22],aInfo[24]));
        double ymax = Math.max(Math.max(aInfo[19],aInfo[21]),Math.max(aInfo[23],aInfo[25]));
        double xmin = Math.min(Math.min(aInfo[18],aInfo[20]),Math.min(aInfo[22],aInfo[24]));
        double ymin = Math.min(Math.min(aInfo[19],aInfo[21]),Math.min(aInfo[23],aInfo[25]));

        // Axis-aligned extent of the rotated corners; a 100 by 30 block at 90 degrees gives w 30
        // and h 100.
        double w = xmax - xmin;
        double h = ymax - ymin;

        aInfo[ 2] =  w;
        aInfo[ 3] =  h;

        aInfo[28] = xmin;
        aInfo[29] = ymin;

        aInfo[30] = maxw;
        aInfo[31] =  m3;  // height of text, incl ascent, descent, leading

        int offset =  32;
        // Per-line indents, truncated to whole pixels: value 2 indents by maxw minus the line
        // width and value 1 by half that. With maxw 100 and a 60 line, centering gives 20. The
        // array needs room for 32 + lines entries.
        for ( int i=0; i < lines; i++ )  {
            switch ( hJustification ) {
              case 2 /*Const.ALIGN_NORMAL_REV*/ :
                  aInfo[offset+i] = (int)( maxw - width[i] ); break;
              case 1 /*Const.ALIGN_CENTER*/ :
                  aInfo[offset+i] = (int)( ( maxw - width[i] ) / 2d ); break;
              default:
              case 0 /*Const.ALIGN_NORMAL*/:
                  aInfo[offset+i] = 0d; break; 
            }
        }

        // Line advance is truncated to an int, and drawMultiLineText steps baselines by it.
        aInfo[5] = (int)m1; 
    }


    /**
     * Draws the text into an off-screen buffer over a copy of the backbuffer region it covers. It
     * then plants those pixels at the text's bounding origin and depth with the object's alpha.
     */
    protected void softwareRender(State state, Graphics g, Color textColor, double alignInfo[]) {

        Channel ch = state.ch;
        int tsize;
        int w = (int)alignInfo[2];
        int h = (int)alignInfo[3];
        int scratch2[];

        // One extra pixel each way covers the partial pixel lost when the bounds were truncated;
        // the shadow extension is added on top.
        w +=1;
        h +=1;

        if (shadowEnabled) {
            w += getShadowAdditionalWidth();
            h += getShadowAdditionalHeight();
        }

        // The scratch buffer must hold w*h ints for grabPixels.
        state.reallocScratchInt(w*h);
        int scratch[] = state.scratchInt;
        scratch2 = state.scratchInt2;

        int maxdim = 0;
        tsize = 0;
        Image textBuffer = state.textBuffer;

        if (textBuffer != null)  {
            tsize = textBuffer.getWidth(null);
        }

        // The text buffer is square and its side only grows: an existing 64 and a 100 by 20
        // request give 100 by 100. width and height are updated only when it grows.
        if (w > tsize || h > tsize) {

            maxdim = Math.max(h,Math.max(w,tsize));
            state.textBuffer = new BufferedImage(
                   maxdim, maxdim, BufferedImage.TYPE_INT_RGB );
            textBuffer = state.textBuffer;
            width = w;
            height = h;
        }

        if (textBuffer == null)  {
            return;
        }

        int x = (int)alignInfo[28];
        int y = (int)alignInfo[29];

        Graphics2D textG = (Graphics2D) textBuffer.getGraphics();
        setRenderingHints(state, textG);
        textG.setFont(font);

        // dx and dy skip the part of the region left of or above the screen edge.
        int dx = 0, dy = 0;  //offset for clever erase;

        if (x < 0)  { dx = -x;  }
        if (y < 0)  { dy = -y;  }

        state.ch.updateMemoryImage( x+dx, y+dy, w, h );

        Image backbuffer = state.ch.getBackbuffer();
        // Copies the backbuffer under the text so antialiased and translucent edges blend with the
        // real background.
        textG.drawImage( backbuffer, 0+dx, 0+dy, w, h,
                         x+dx, y+dy, x+w, y+h, null );
        Point4 pt1 = state.pt1;
        // Saves screen, shifts it so the bounding origin lands at the buffer's 0,0, renders, then
        // restores it. The restore also undoes render's use of screen as shadow scratch.
        pt1.set( screen );
        screen.x -= alignInfo[28];
        screen.y -= alignInfo[29];
        render( state, textG, textColor, alignInfo );
        screen.set( pt1 );


        Image image = textBuffer;
        // Reads back the w by h region, including the copied background, for planting.
        grabPixels( image, w, h, scratch );
        plantPixels( state,
                     scratch,
                     x,
                     y,
                     screen.z,
                     w,h,alpha);
    }


    private void setRenderingHints(State state, Graphics g) {
        Graphics2D g2 = (Graphics2D)g;
        Object rval;
        if (state.capabilities[14]) {
            rval = RenderingHints.VALUE_TEXT_ANTIALIAS_ON;
            g2.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, rval );
        } else {
            rval = RenderingHints.VALUE_TEXT_ANTIALIAS_OFF;
            g2.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, rval );
        }
 
    }


    public void render( State state, Graphics g ) {
        // A null Graphics draws nothing; otherwise the antialias hint is set before the inherited
        // rendering.
        if ( g == null )  return;

        setRenderingHints(state, g);
        // and now call the *real* render
        super.render(state, g);
    }


    public void render( State state, Graphics g, Color textColor, double alignInfo[] ) {

        AffineTransform orig, af;
        Graphics2D g2 = (Graphics2D) g;
        
        // af starts from g's current transform so the text composes with it; orig is put back at
        // the end.
        orig = g2.getTransform();
        af = (AffineTransform)state.affineTransform;
        af.setTransform(orig);
        af.translate( screen.x, screen.y );
        af.rotate( -angle );
        af.translate( alignInfo[0], alignInfo[1] );
 
        if ( backgroundColor != null || backgroundEdgeColor != null ) {
            g2.setTransform( af );
           
            int x=0;
            // The top is minus the advance plus descent and shadow pad, which comes to about one
            // leading above the first line's ascent. The height spans every line.
            int y=(int)( -alignInfo[5] + alignInfo[6] + 0.5 );
            int w=(int)(0.5 + alignInfo[30]);
            int h=(int)(0.5 + alignInfo[31]);
 
            if ( backgroundColor != null ) {
                g2.setColor(backgroundColor);
                g2.fillRect( x,y,w,h );
            }
            if ( backgroundEdgeColor != null ) {
                g2.setColor(backgroundEdgeColor);
                // One pixel shorter than the fill, so the outline covers the same rows as the
                // fill.
                g2.drawRect( x,y,w,h-1 );
            }
          }

        if (shadowEnabled) {
            float red, green, blue;
            float factor;
            red = shadowColor.getRed() / 255f;
            green = shadowColor.getGreen() / 255f;
            blue = shadowColor.getBlue() / 255f;
            // Nine shadow passes, each offset by the shadow offset plus a jitter entry and tinted
            // by its shade factor; alpha is 0.05 times the factor, and channels clamp at 1. The
            // screen field is overwritten here and keeps the last pass's offset.
            for (int i=0; i < 9; i++) {
                screen.set(shadowOffsetX, shadowOffsetY, 0, 1d);
                screen.x += shadowJitterX[i];
                screen.y += shadowJitterY[i];
                factor = (float)shadowShade[i];
                float sr = red*factor; if (sr > 1) sr = 1;
                float sg = green*factor; if (sg > 1) sg = 1;
                float sb = blue*factor; if (sb > 1) sb = 1;
                float sa = factor*.05f; if (sa > 1) sa = 1;
 
                g2.setColor( new Color(sr,sg,sb,sa) );
                drawMultiLineText(state, g2, af, alignInfo,
                            (int)screen.x, (int)screen.y);
            }

        }

        // The main text is drawn last at zero offset, so it lies over the shadow.
        g2.setColor(textColor);
        drawMultiLineText(state, g2, af, alignInfo, 0, 0);

        g2.setTransform( orig );
    }

    private void drawMultiLineText(State state, Graphics2D g2, AffineTransform af,
                                   double alignInfo[],
                                   int xoffset, int yoffset) {
        TextLayout tl;
        float y;
        String s;
        // Lines are drawn last to first, resetting to af each time so per-line translations do not
        // add up. Indents apply only to multi-line text and are rounded to the nearest pixel.
        for ( int i=textLines - 1; i >= 0; i-- )  {
            g2.setTransform(af);
            if ( textLines > 1 ) {
                double dx = alignInfo[32+i];
                g2.translate((int)(dx + 0.5), 0);
            }
            s = (String)stringVector.elementAt(i);

            if ( s.length() > 0 ) {
                y = (float)((i*alignInfo[5])+0.5);
                if ( needsTextLayout(state) ) {
                    // The TextLayout path uses fontAttributes and g2's context; drawString uses
                    // whatever font g2 currently holds.
                    tl = new TextLayout( s, fontAttributes,
                                         g2.getFontRenderContext() );
                    tl.draw( g2, xoffset, y+yoffset );
                } else {
                    g2.drawString( s, xoffset, y+yoffset );
                }
            }
        }
    }

}
