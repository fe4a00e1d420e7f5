package com.ralnoro.graphics.util.j2d;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Stack;
import java.util.Vector;

public class RasterText implements Drawable {
  private StateLite state;
  Font font;
  Point3 loc;
  Point3 origin;
  boolean line;
  boolean optimized;
  Point3 oscr;
  Point3 dscr;
  int halign, valign;
  Color color;
  boolean clip, clipText, clean, handle;
  Stack namelist;
  boolean pickable;
  static Point3 p1 = new Point3(0.0, 0.0, 1.0);
  static Point3 p2 = new Point3(0.0, 0.0, 1.0);
  boolean border;

  int borderType;
  Color borderColor, lineColor, handleColor;
  double borderCutoff, radialCutoff, spreadCutoff;
  protected double borderHeight = 1.0;
  Color textColor;
  int borderWidth;
  Rectangle bbox;
  private Vector string_list; // string broken into a collection of strings
  private int[] textWidth; // size of each cell in the collection of strings
  private int textLines;  // number lines of text
  private int maxTextWidth; // width of longest line used for bounding box

  RasterText(StateLite state, String text, double x, double y ) {
    this(state, text, x, y, 1);
  }

  RasterText(StateLite state, String text, double x, double y, int bw) {
    this.state = state;
    ChannelLite channel = state.ch;
    TransInfo t = channel.trans;
    this.font = state.font;
    this.clip = false;
    this.pickable = false;
    this.clean = true;
    this.handleColor = state.textHandleColor;

    loc = new Point3(x, y, 1.0);
    // Mode 3 stores the location already in model space via w2m, and computeScreen then uses
    // Model2Screen instead of World2Screen.
    optimized = state.render_mode == 3;
    if(optimized)
      loc.postMultiply(t.w2m);
    string_list = makeMultiLine(text); 
    textLines = string_list.size();
    // textLines is fixed here, and the widths are filled lazily by computeAlignmentInfo.
    textWidth = null; // is computed when needed in render().
    halign = state.halign;
    valign = state.valign;
    color = state.color;
    borderWidth = bw;
    border = state.border;
    borderType = state.textBorderType;
    borderColor = state.textBorderColor;
    lineColor = state.textLineColor;
    textColor = state.textColor;
    radialCutoff = state.textCutoff;
    spreadCutoff = state.textSpreadCutoff;
    borderCutoff = state.textBorderCutoff;
    dscr = new Point3(0.0, 0.0, 1.0);
    bbox = new Rectangle();

    // Modes 3 and up defer drawing to the display list, and mode 0 draws at once. Modes 1 and 2 do
    // neither here.
    if(state.render_mode >= 3) {
      state.displaylist.addElement(this);
    }
    else if(state.render_mode == 0) {
      // immediate mode: draw into the backbuffer and refresh
      Graphics bg = channel.getBackbufferGC();
      computeScreen(channel);
      render(state, bg);
      channel.glRefresh();
    }

  }

  public boolean computeScreen(ChannelLite channel) {
    StateLite state = channel.getState();
    // In mode 1 nothing is recomputed, and the clip result from the previous call stands.
    if(state.render_mode == 1) {
      return !clip;
    }
    clipText = false;
    clip = false;
    TransInfo t = channel.trans;
    dscr.copy(loc);
    if(line)
      oscr.copy(origin);
    if(state.capabilities[2]) {
      Viewport vp = t.GetViewport();
      double rflx;
      clean = false;

      double factor = state.lensFactor;
      rflx = t.getRadialFactor(state.thetaLensFac);
      // The viewport log table is rebuilt only once after the lens factor changes, and the flag is
      // cleared for every later text item.
      if(state.dirtyLensFlag) {
        vp.computeLogR(factor);
        state.dirtyLensFlag = false;
      }
      Point3 lensOrigin = t.getLensOriginalLocation(state.thetaLensFac);
      double angularFactor = 0.0;
      if(state.capabilities[3] && t.moved) {
        angularFactor = JPolygon.angularDistortion(dscr, t.movingDir, rflx,
                                state.minAngle, state.maxAngle); 
      }
      if(optimized)
        t.Model2Screen(dscr);
      else{
        t.World2Screen(dscr);
      }

      // Clip if maxRadius() > border cutoff threshold
      double maxRadius = 0.5;
      if(state.lensDirection == 6) {
        // For transverse lens, maxRadius is calculated differently.
        maxRadius = JPolygon.verticalDistortion(dscr, vp, t,
                                                state.lensFactor);
        double[] lensCut = t.cutoffs, lensRng = t.lensRange;
        // Clip text based on original radialCutoff value from section.
        int i = 0;
        // Picks the cutoff of the first band whose upper limit is not below the text's screen y,
        // so lensRange must be ascending.
        while (dscr.y > lensRng[i]) {i++;}
        radialCutoff = lensCut[i];
      }
      else{
        if(state.lensDirection == 0) {
            maxRadius = JPolygon.radialDistortion(dscr, lensOrigin, vp,
                                                  t.movingDir, state.lensFactor);
        }
        else{
          maxRadius = JPolygon.conalDistortion(dscr, lensOrigin, vp,
                                               t.movingDir,
                                                state.lensFactor,
                                                state.lensDirection);
        }
      }

      // With no font set, a 12 pixel height is assumed.
      int ht = font == null ? 12 : Toolkit.getDefaultToolkit().getFontMetrics(font).getHeight();
      if(border) {
        if(maxRadius > borderCutoff)
          this.clip = true;
        else if(maxRadius > radialCutoff || angularFactor > spreadCutoff) {
          clipText = true;
          // The box shrinks as the distortion grows. For example, ht 16 and maxRadius 0.25 give 16
          // * (1 - 0.5) = 8 pixels square. The transverse lens (6) keeps the full font height
          // scaled by borderHeight instead.
          int eh =
            (int)Math.round(ht * (1 - Math.sqrt(maxRadius)));
          bbox.x = (int)dscr.x - eh / 2;
          bbox.width = eh;
          if(state.lensDirection == 6) {
            bbox.y = (int)dscr.y - ((int)(ht*borderHeight))/2;
            bbox.height = (int)(ht*borderHeight);
          }
          else {
            bbox.y = (int)dscr.y - eh / 2;
            bbox.height = eh;
          }
        }
      }
      else if(maxRadius > radialCutoff || angularFactor > spreadCutoff)
        clipText = true;
      // Border mode sets the same box above; this block also covers text clipped with no border.
      if(!clip && clipText) {
        int eh = (int)Math.round(ht * (1 - Math.sqrt(maxRadius)));
        bbox.x = (int)dscr.x - eh / 2;
        bbox.width = eh;
        if(state.lensDirection == 6) {
          bbox.y = (int)dscr.y - ((int)(ht*borderHeight))/2;
          bbox.height = (int)(ht*borderHeight);
        }
        else {
          bbox.y = (int)dscr.y - eh / 2;
          bbox.height = eh;
        }
      }
      if(line) {
        // The leader line origin goes through the same lens path as the text point, but always
        // with radial distortion.
        if(state.capabilities[3] && t.moved &&
           t.movingDir > state.minAngle &&
           t.movingDir < state.maxAngle)
          JPolygon.angularDistortion(oscr, t.movingDir,
                                     rflx, state.minAngle,
                                     state.maxAngle);
        if(optimized)
          t.Model2Screen(oscr);
        else
          t.World2Screen(oscr);
        JPolygon.radialDistortion(oscr, lensOrigin, vp, t.movingDir,
                                  state.lensFactor);
      }
    }
    else {
      if(optimized) {
        t.Model2Screen(dscr);
        if(line) {
          t.Model2Screen(oscr);
        }
      }
      else {
        t.World2Screen(dscr);
        if(line)
          t.World2Screen(oscr);
      }
    }
    return !clip;
  }

  /**
   * render the text onto the Graphics.  When calling this method, it is 
   * assumed that computeScreen was previously called in order to prepare
   * arrays to hold and pass information.
   */
  public boolean render(StateLite state, Graphics g) {
    if(clip)
      return false;

    // The leader line is drawn first, so the box and text paint over its end.
    if(line) {
      g.setColor(lineColor);
      g.drawLine((int)oscr.x, (int)oscr.y, (int)dscr.x, (int)dscr.y);
    }
    if(clipText) {
      if(border) {
	int x,y,w,h;
	if(state.capabilities[6] &&
	   state.ch.component != null) {
	  x = bbox.x;
	  y = bbox.y;
	  w = bbox.width;
	  h = bbox.height;
	  state.ch.shadow(x,y,w,h);
	}
	g.setColor(color);
	switch(borderType) {
	// Falls through on purpose: type 3 fills and then outlines, type 1 only outlines, type 2 only
	// fills.
	case 3:
	  g.fillRect(bbox.x, bbox.y, bbox.width, bbox.height);
	case 1:
	  g.setColor(borderColor);
	  g.drawRect(bbox.x, bbox.y, bbox.width, bbox.height);
	  break;
	case 2:
	  g.fillRect(bbox.x, bbox.y, bbox.width, bbox.height);
	}
	if(handle) {
	  g.setColor(handleColor);
	  // A box 2 pixels wide or less is filled whole instead of getting a 2x2 centre mark.
	  if(bbox.width > 2)
	    g.fillRect(bbox.x + bbox.width / 2 - 1,
		       bbox.y + bbox.height / 2 - 1, 2, 2);
	  else // work on degenerate case
	    g.fillRect(bbox.x, bbox.y, bbox.width, bbox.height);
	}
      }
    }
    else {

      if(font != null) {
	g.setFont(font);
      }
      Font font = g.getFont();
      FontMetrics mets = g.getFontMetrics();
      int[] temptxt = computeAlignmentInfo(state, g,
                                          (int)dscr.x, (int)dscr.y, handle);

      // Padding above and below the text. It is 1 pixel, except for the transverse lens, where it
      // grows with borderHeight; for example, borderHeight 2 and height 14 give 7.
      int hgt = state.lensDirection == 6 ? (int)Math.max(1.0,(borderHeight - 1.0) * mets.getHeight()/2) : 1; 
      bbox.x = temptxt[0] - 2;
      bbox.y = temptxt[4] - hgt;
      // Each line is drawn at the shared left edge plus its own justification offset from slot 7
      // onward, and the baseline then steps down by one line height (slot 5).
      bbox.width = temptxt[2] + 4;
      bbox.height = temptxt[3] + 2*hgt;
      
      int offset = 0; // shift for italic Dialog fonts
      // Italic Dialog glyphs lean past their advance, so the box is widened by half the ascent.
      if(font.isItalic() && font.getName().startsWith("Dialog")) {
        offset = mets.getDescent() / 2;
        bbox.width += mets.getAscent() / 2;
      }
      if(border) {
	g.setColor(color);
	if(state.capabilities[6] &&
	   state.ch.component != null) {
	  int x = bbox.x;
	  int y = bbox.y;
	  int w = bbox.width;
	  int h = bbox.height;
	  state.ch.shadow(x,y,w,h);
	}
	switch(borderType) {
	case 1:
	  g.setColor(borderColor);
	  g.drawRect(bbox.x, bbox.y, bbox.width, bbox.height);
          // Extra outlines are drawn one pixel further out each time; for example, borderWidth 3
          // adds rectangles grown by 1 and by 2 pixels.
          if (borderWidth > 1) {
            int l = borderWidth - 1;
            for (int i=1; i<=l; i++) {
              g.drawRect(bbox.x - i, bbox.y - i, bbox.width + 2*i,
                                                 bbox.height + 2*i);
            }
          }
	  break;
	case 3:
	  g.fillRect(bbox.x, bbox.y, bbox.width, bbox.height);
          g.setColor(borderColor);
          g.drawRect(bbox.x, bbox.y, bbox.width, bbox.height);
          if (borderWidth > 1) {
            int l = borderWidth - 1;
            for (int i=1; i<=l; i++) {
              g.drawRect(bbox.x - i, bbox.y - i, bbox.width + 2*i,
                                                 bbox.height + 2*i);
            }
          }
          break;
	case 2:
	  g.fillRect(bbox.x, bbox.y, bbox.width, bbox.height);
        }
      }
      if(handle) { // mark text location
	g.setColor(handleColor);
	// The handle sits at the vertical middle of the block: the first baseline plus half the span
	// of the remaining baselines.
	g.drawString(" + ", temptxt[0] - offset,
                     temptxt[1] + ((textLines - 1) * temptxt[5])/2);
      }
      g.setColor(textColor);
      String tempString = null;
      for (int i = 0; i < textLines; i++) {
        tempString = (String) string_list.elementAt(i);
        // The italic Dialog offset shifts every line left by half the descent, matching the
        // widened box.
        g.drawString(tempString, temptxt[0] + temptxt[7+i] - offset, temptxt[1]);
        temptxt[1] += temptxt[5];
      }
    }
    return true;
  }

  public Stack getNameList() {
    return namelist;
  }

  public boolean pick(Graphics g, Rectangle pick_rec) {
    if(!clip && pickable) {
      // After a lensed computeScreen, the first pick replaces bbox with a new Rectangle. A
      // reference taken earlier then stops following later updates.
      if(!clean) {
        clean = true;
        bbox = new Rectangle(bbox.x, bbox.y, bbox.width, bbox.height); //copy it
      }
      return pick_rec.intersects(bbox);
    } else
      return false;
  }

  public boolean pickInRevOrder(Graphics g, Rectangle pick_rec) {
    if(!clip && pickable) {
      if(!clean) {
        clean = true;
        bbox = new Rectangle(bbox.x, bbox.y, bbox.width, bbox.height); //copy it
      }
      return pick_rec.intersects(bbox);
    } else
      return false;
  }

  public boolean isClipped() {
    return clip;
  }

  void setBorderFlag(boolean b) {
    border = b;
  }

  void setBorderCutoff(double c) {
    borderCutoff = c;
  }

  void setTextCutoff(double c) {
    radialCutoff = c;
  }

  void setSpreadTextCutoff(double st) {
    spreadCutoff = st;
  }

  public void setBorderType(int t) {
    borderType = t;
  }

  public void setBorderColor(Color c) {
    borderColor = c;
  }

  public void setLineColor(Color c) {
    lineColor = c;
  }

  Color getLineColor() {
    return lineColor;
  }

  Point3 getLocation() {
    return dscr;
  }

  // --------- developer utility(s) -------------
  // compute the pixel size in world coordinates
  static void getWorldPixelCorners(
          TransInfo t, Point3 p1, Point3 p2,int orientation) {

    // Maps the world origin to the screen, steps one pixel in screen x or y, and maps both points
    // back. Their distance is one pixel in world units.
    p1.set(0.0, 0.0, 1.0);
    t.World2Screen(p1);
    if(orientation == 0) {
      p2.set(p1.x + 1, p1.y, 1.0);
    }
    else {
      p2.set(p1.x, p1.y - 1, 1.0);
    }
    t.Screen2World(p1);
    t.Screen2World(p2);
  }

  static double getWorldPixelWidth(StateLite state) {
    // state.pt1 and pt2 are scratch points and are overwritten on each call.
    Point3 p1 = state.pt1, p2 = state.pt2;
    TransInfo t = state.ch.trans;
    getWorldPixelCorners(t, p1, p2, 0);
    p2.sub(p1);
    return p2.length();
  }

  static double getWorldPixelHeight(StateLite state) {
     Point3 p1 = state.pt1, p2 = state.pt2;
     TransInfo t = state.ch.trans;
     getWorldPixelCorners(t, p1, p2, 1);
     p2.sub(p1);
     return p2.length();
  }

  static double getWidth(StateLite state, Graphics g, Font f, String string) {
     int length = 0;
     g.setFont(f);
     FontMetrics mets = g.getFontMetrics();
     Vector strvec = makeMultiLine(string);
     for (int i = 0; i < strvec.size(); i++) {
       length = Math.max(length, mets.stringWidth((String)strvec.elementAt(i)));
     }
     return length * getWorldPixelWidth(state);
  }

  static double getAscent(StateLite state, Graphics g, Font f) {
     g.setFont(f);
     return g.getFontMetrics().getAscent() * getWorldPixelHeight(state);
  }

  static double getDescent(StateLite state, Graphics g, Font f) {
     g.setFont(f);
     return g.getFontMetrics().getDescent() * getWorldPixelHeight(state);
  }

  static double getHeight(StateLite state, Graphics g, Font f) {
     g.setFont(f);
     return g.getFontMetrics().getHeight() * getWorldPixelHeight(state);
  }

  static double getSize(StateLite state, Graphics g, Font f) {
     Object unused = null;
     FontMetrics mets;
     // With no Graphics, the metrics come from the default toolkit.
     if (g == null) {
      Toolkit tk = Toolkit.getDefaultToolkit();
      mets = tk.getFontMetrics(f);
     } else {
       g.setFont(f);
       mets = g.getFontMetrics();
     }
     return mets.getHeight() * getWorldPixelHeight(state);
  }

  /**
   * Calculates the height for a string with given font, going through any 
   * attached graphics context, state and transform information. Note that
   * this is only an estimate of the height of the string because no 
   * transformations are done.
   * The calculation may be inaccurate if the string contains higher 
   * characters (such as capital letters), so it's probably not accurate
   * for rotated text. It may be off for non-multiline text because 
   * FontMetrics.getStringBounds is not used.
   * @param state  the current StateLite object.
   * @param g      the Graphics object containing information about appearance.
   * @param f      the Font object.
   * @param string the text String for which height is required.
   * @return the height of the String.
   */
  static double getHeight(final StateLite state, final Graphics g,
                          final Font f, final String string) {
    FontMetrics mets;
    g.setFont(f);
    mets = g.getFontMetrics();
    Vector strvec = makeMultiLine(string);
    // Height scales with the line count, so an empty or null string gives 0.
    return mets.getHeight() * strvec.size() * getWorldPixelHeight(state);
  } 

 /**
  * Splits a multiline (or a text with just one line) string and stores it
  * in a vector with one line per element.
  * The vector is used for both drawing of the string and for picking.
  *
  * @param string A multiline or single line text string.
  * @return A vector containing the original string one line per element.
  *          
  */
  private static Vector makeMultiLine(final String string) {
    int currentChar = 0;
    final Vector linesVect = new Vector();

    if( string != null && string.length() > 0) {
      int prevNewLineIndex = 0;
      while (currentChar >= 0) {
        // Splits on '\n' only. "a\nb" gives ["a","b"], and a trailing newline adds an empty last
        // line ("a\n" gives ["a",""]). Null or "" gives an empty vector.
        currentChar = string.indexOf(newline, prevNewLineIndex);
        String token = string.substring (prevNewLineIndex, 
                                         currentChar >= 0 ?
                                           currentChar :
                                           string.length());
        linesVect.addElement(token);
        prevNewLineIndex = currentChar + 1;
      }
    }

    return linesVect;
  }

  // Offset for the start of multi-line information for computeAlignmentInfo()
  private static final int multiLineOffsetIndex = 7;
  // Grows the saved bounding box information if it needs more space.
  private static int[] getInfoBuffer(final StateLite state, final int neededLines) {
    // The buffer is shared through state and reused across calls. It may be longer than needed,
    // and the next call overwrites it, so callers must read it before asking again.
    final int[] orig = state.tempRasterInfo;
    final int requiredSize = multiLineOffsetIndex + neededLines;
    if( orig == null ||
        orig.length < requiredSize ) {
      state.tempRasterInfo = new int[requiredSize];
    }

    return state.tempRasterInfo;
  }

  /**
   * Compute the width of each string in the vector and store in the array
   * void through argument mutation. Returns the length of the longest string.
   *
   * @param lines a vector of strings, one string per line of text.
   * @param widths an array which is mutated to store the width of each line
   *        in its corresponding element. This array must be at least as long
   *        as the vector lines.
   * @param metrics the FontMetrics object with information about the string.
   * @return length of the longest string in lines (measured in pixels).
   */
  private static int computeWidths(final Vector lines, final int[] widths,
                                   final FontMetrics metrics) {
    // With no lines this returns 0.
    int length = 0;
    final int counter = lines.size();

    for (int i = 0; i < counter; i++) {
      widths[i] = metrics.stringWidth((String)lines.elementAt(i));
      length = Math.max(length, widths[i]);
    }

    return length;
  }

  /**
   * Computes and returns the alignment information for the RasterText object.
   * It is a bounding rectangle followed by the lines used for multiline 
   * positioning. The values currentTextLength[i] contain offsets for justification
   * for each line.
   */
  protected int[] computeAlignmentInfo(StateLite state, Graphics g, 
                                        int x, int y, boolean handle) {

    g.setFont(font);
    FontMetrics mets = g.getFontMetrics();

    // textWidth and maxTextWidth are calculated once, or on every call
    // while lensing is enabled.
    if (textWidth == null || state.capabilities[2]) {
      textWidth = new int[textLines];
      maxTextWidth = computeWidths(string_list, textWidth, mets);
    }
    final int[] temptxt = getInfoBuffer(state, textLines);
    int handlelen = 0;
    if(handle) {
      handlelen = mets.stringWidth( " + " );
    }
    computeAlignmentInfo(temptxt, textWidth, maxTextWidth + handlelen, string_list.size(), 
                         mets, halign, valign, handlelen, x, y);
    return temptxt;
  }

 /**
  * Utility method to calculate screen coordinate for RasterText.
  * Can be used to pass partially transformed coordinates (say,
  * model space) for text with align information already calculated
  * by computeScreen(). It calculates glyph positions without the need
  * to create a RasterText object.  Specifically calulates maximum
  * string width and offsets for multiline justifed text.
  * @param state The current internal state
  * @param g  Graphics object holding Font and other descriptive information.
  * @param message  Multiline (or one lined) text string.
  * @param f   The Font object.
  * @param halign  Horizontal alignment constant (TextItem.(LEFT | RIGHT | CENTER).
  * @param valign  Vertical alignment constant (TextItem.(TOP | BOTTOM | MIDDLE).
  * @param showHandle indicates whether handle position should be shown.
  * @param x         x-Location of text item
  * @param y         y-Location of text item
  * @return Alignment values for multiline text message
  */
  static int[] computeAlignmentInfo( final StateLite state,
                                     final Graphics g,
                                     final Vector messages,
                                     final Font f,
                                     final int halign,
                                     final int valign,
                                     final boolean showHandle,
                                     final int x,
                                     final int y) {
    final int textLines = messages.size();
    // Scratch widths live in state, so this static variant allocates only when a longer message
    // arrives.
    int[] currentTextLength = state.tempTextWidth;

    if( currentTextLength == null ||
        currentTextLength.length < textLines ) {
      state.tempTextWidth = new int[textLines];
      currentTextLength = state.tempTextWidth;
    }

    g.setFont(f);
    final FontMetrics mets = g.getFontMetrics();
    int maxTextLength = computeWidths(messages, currentTextLength, mets);
    int handleWidth = 0;
    if(showHandle) {
      handleWidth = mets.stringWidth( " + " );
    }
    maxTextLength += handleWidth;
    final int[] alignedInfo = RasterText.getInfoBuffer(state, textLines);
    computeAlignmentInfo( alignedInfo,
                          currentTextLength,
                          maxTextLength,
                          messages.size(),
                          mets, 
                          halign,
                          valign,
                          handleWidth,
                          x,
                          y );
    return alignedInfo;
  }
  /**
   * Utility method to calculates offset information for drawing the text
   * positioned according to the text justification.  This method also
   * calculates a simple bounding rectangle information and leaves the
   * information in elements 0, 4 (corner) and 2, 3 (size) of alignmentInfo.
   * @param alignmentInfo The buffer to store alignment information in as modified
   *        by this method.  Space should be preallocated.
   * @param currentTextLength The length of each line of text as pre-calculated
   *        by the optional method computeWidths().
   * @param maxCellWidth The maximum length (in pixels) of any given line of text.
   * @param metrics FontMetrics used for the text.
   * @param handleWidth the space reserved for handle display.
   * @param x the x coordinate of the text.
   * @param y the y coordinate of the text   
   */
  private static void computeAlignmentInfo( final int[] alignmentInfo, 
                                            final int[] currentTextLength,
                                            final int maxCellWidth, 
                                            final int numLines,
                                            final FontMetrics metrics, 
                                            final int halign, 
                                            final int valign, 
                                            final int handleWidth, 
                                            final int x, 
                                            final int y) {
    // compute the element in string and the offset data for horizontal
    // and vertical justification ...

    alignmentInfo[0] = 0;
    alignmentInfo[1] = 0;
    // note vertical text should look at the maxwidth of the strings
    // handle newlines during display ...
    final int ascent = metrics.getAscent();
    alignmentInfo[6] = metrics.getDescent();
    final int height = metrics.getHeight();
    final int totalTextHeight = height * numLines;

    switch (valign) {
      // Slot 1 becomes the first baseline relative to y. Top (0) puts it one ascent below y; for
      // example, with ascent 12, height 15 and 3 lines the total is 45, so middle (1) gives 12 -
      // 22 = -10 and bottom (3) gives -(45 - 12) = -33. Any other value leaves it at 0, so y is
      // the first baseline.
      case 0: alignmentInfo[1] += ascent; break;
      case 1: alignmentInfo[1] += ascent - totalTextHeight / 2;
                            break;
      case 3: alignmentInfo[1] -= totalTextHeight - ascent;
                            break;
    }

    // bounding rectangle
    alignmentInfo[0] = -maxCellWidth; 
    alignmentInfo[2] = maxCellWidth;
    alignmentInfo[3] = totalTextHeight;
    // Top edge of the bounding box: the first baseline minus the ascent.
    alignmentInfo[4] = y + alignmentInfo[1] - ascent;

    // Calculate the offset of the cell (handle plus text) for horizontal
    // justification. All cells look the same width and height even if the text 
    // contained in the cell is smaller (cause of shadow and border padding).

    // Justify each line of text within the enclosing cell taking
    // advantage of hardware justification when possible. All cells 
    // look the same width and height even if the text contained in the cell
    // is smaller (for example, shadow and border padding).

    switch (halign) {
      // Center: the box starts maxCellWidth/2 left of x. Each line is centred in the space after
      // the handle; for example, cell 100, handle 10, line 40 gives 10 + (100 - 10 - 40)/2 = 35.
      case 1: 
        alignmentInfo[0] /= 2;
        for (int num = multiLineOffsetIndex; 
              num < (numLines + multiLineOffsetIndex); 
               num++)
          alignmentInfo[num] = handleWidth + 
                               (maxCellWidth - handleWidth - 
                                currentTextLength[num - multiLineOffsetIndex]) / 2;
       break;
      // Right: the box starts maxCellWidth left of x, and each line ends handleWidth short of the
      // right edge.
      case 2:
        for (int num = multiLineOffsetIndex; 
              num < (numLines + multiLineOffsetIndex); 
               num++)
         alignmentInfo[num] = maxCellWidth - 
            currentTextLength[num - multiLineOffsetIndex] - handleWidth;
       break;
      // Left and any other value: the box starts at x, and every line starts just after the
      // handle.
      default:
       alignmentInfo[0] = 0;
       for (int num = multiLineOffsetIndex; 
             num < (numLines + multiLineOffsetIndex); 
              num++)
        alignmentInfo[num] = handleWidth;
       break;
    }

    // X and Y are the control point for the alignment.
    alignmentInfo[0] += x;
    // Result layout: 0 left x, 1 first baseline y, 2 width, 3 height, 4 top y, 5 line height, 6
    // descent, 7 onward per-line x offsets.
    alignmentInfo[1] += y;
    alignmentInfo[5] = height; 
  }

  void setLineOrigin(StateLite state, double x, double y) {
    this.origin = new Point3(x, y, 1.0);
    this.oscr = new Point3(0.0, 0.0, 1.0);
    line = true;
    // The origin follows the same model-space rule as the location, so both are transformed alike
    // in computeScreen.
    this.optimized = state.render_mode == 3;
    if(optimized)
      this.origin.postMultiply(state.ch.trans.w2m);
  }

  public void setBorderHeight(double d) {
    this.borderHeight = d;
  }

  public void setBorderWidth(int c) {
    this.borderWidth = c;
  }

  void setPickable(StateLite state, boolean p) {
    this.pickable = p;
    // The name list is captured only while pickable, and it is cleared otherwise.
    if(pickable)
      namelist = state.namelist;
    else
      namelist = null;
  }

  public void setHandleVisible(boolean h) {
    this.handle = h;
  }

  public void setHandleColor(Color c) {
    this.handleColor = c;
  }
  private static char newline = '\n';
  private static final int X = 0;
  private static final int Y = 1;
}
