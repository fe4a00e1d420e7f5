/*
 * Draws a block of text lines, split at newlines, inside a filled rounded box anchored at a world
 * point, and answers pick tests against that box. The box can have a shadow, a border and a ' + '
 * handle. The constructor copies the font and colours from the shared state, then either queues
 * the object on the state's display list or draws it at once into the back buffer. computeScreen
 * maps the anchor and any background corners to screen space and fills part of bbox; render then
 * lays the lines out from the alignment buffer, completes bbox and paints. The static helpers
 * measure text in world units and compute alignment for other callers.
 */
package com.ralnoro.graphics.util.j2d;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Stack;
import java.util.Vector;

public class CompoundedText implements Drawable {

  Color color;
  Font font;
  /**
   * Anchor as given, or passed through trans.w2m when optimized; computeScreen copies it into
   * dscr, so transforms never alter it.
   */
  Point3 loc;
  /**
   * Screen-space anchor rebuilt by computeScreen; it becomes the centre of the box when world
   * corners are used, and getLocation returns it.
   */
  Point3 dscr;
  /**
   * Cleared by every computeScreen outside render mode 1; render, pick and isClipped all read it.
   */
  boolean clip;
  Stack namelist;
  boolean pickable;
  /**
   * True when built in render mode 3; loc and the corner points are then stored after w2m and
   * projected with Model2Screen instead of World2Screen.
   */
  boolean optimized;
  boolean handle;

  static Point3 p1 = new Point3(0.0D, 0.0D, 1.0D);
  static Point3 p2 = new Point3(0.0D, 0.0D, 1.0D);

  boolean border;
  int borderType;
  Color borderColor, lineColor, handleColor;
  /**
   * -1 sizes the box from the text; any other value is a world height spanned by uc and lc.
   */
  protected double bkgdHeight = 1.0D;
  /**
   * -1 sizes the box from the text, values below 1 are world widths spanned by cl and cr, and
   * values above 1 are pixel widths centred on the anchor.
   */
  protected double bkgdWidth = 1.0D;
  protected Color bkgdColor;
  Color textColor;
  int borderWidth;

  /**
   * Screen rectangle of the background; computeScreen sets the given dimensions, render sets the
   * automatic ones, and pick tests against it.
   */
  Rectangle bbox;

  private static char newline = '\n';
  /**
   * Position in the alignment buffer where per-line x offsets start; the code writes the literal 7
   * at the same places.
   */
  private static final int multiLineOffsetIndex = 7;

  private Vector string;
  /**
   * Cached pixel width of each line; null until the first layout measures them.
   */
  private int textWidth[];
  private int maxTextWidth;
  private int textLines;

  private StateLite state;

  /**
   * Points at anchor y minus and plus half the height (uc, lc) and anchor x minus and plus half
   * the width (cl, cr); a pair stays null when its dimension is -1.
   */
  private Point3 uc, lc, cl, cr;
  private Point3 wloc;
  /**
   * Screen copies of the four corner points, rewritten by each computeScreen.
   */
  private Point3 ucscr, lcscr, clscr, crscr;

  private static final int X = 0;
  private static final int Y = 1;

  CompoundedText(StateLite state, String text, double x, double y,
      double backWidth, double backHeight) {
    ChannelLite scorp = state.ch;
    TransInfo trans = scorp.trans;

    this.font = state.font;
    this.clip = false;
    this.pickable = false;
    this.handleColor = state.textHandleColor;

    this.wloc = new Point3(x, y, 1.0D);
    this.loc = new Point3(x, y, 1.0D);
    this.state = state;
    this.optimized = (state.render_mode == 3);

    // Mode 3 stores the anchor pre-multiplied, so that computeScreen can use Model2Screen.
    if (this.optimized)
      this.loc.postMultiply(trans.w2m);

    // Null or empty text gives zero lines.
    this.string = makeMultiLine(text);

    this.textLines = this.string.size();
    // Null makes computeAlignmentInfo measure the lines on first use.
    this.textWidth = null;

    this.color = state.color;
    this.border = state.border;
    this.borderType = state.textBorderType;
    this.borderColor = state.textBorderColor;
    this.lineColor = state.textLineColor;
    this.textColor = state.textColor;

    this.dscr = new Point3(0.0D, 0.0D, 1.0D);
    this.bbox = new Rectangle();

    this.ucscr = new Point3();
    this.lcscr = new Point3();
    this.clscr = new Point3();
    this.crscr = new Point3();

    this.bkgdWidth = backWidth;
    this.bkgdHeight = backHeight;
    // These read wloc, state and optimized, so they must stay after those assignments.
    _setBackgroundWidth(backWidth);
    _setBackgroundHeight(backHeight);

    // Modes 3 and above defer drawing to the display list; mode 0 projects, paints into the back
    // buffer and refreshes at once; other modes do neither here.
    if (state.render_mode >= 3)
      state.displaylist.addElement(this);
    else if (state.render_mode == 0) {
      Graphics gc = scorp.getBackbufferGC();
      computeScreen(scorp);
      render(state, gc);
      scorp.glRefresh();
    }
  }

  public boolean computeScreen(ChannelLite ch) {
    StateLite scorp = ch.getState();

    // Mode 1 keeps the last projection and clip result without recomputing them.
    if (scorp.render_mode == 1) {
      return (!this.clip);
    }
    this.clip = false;

    TransInfo trans = ch.trans;

    // Projection works on copies, so each call starts again from the stored points.
    this.dscr.copy(this.loc);

    boolean checkback_height = false;
    boolean checkback_width = false;

    if (this.bkgdHeight != -1.0D) {
      this.ucscr.copy(this.uc);
      this.lcscr.copy(this.lc);
      checkback_height = true;
    }

    // Only fractional widths come from world corners; a pixel width above 1 is applied later
    // around the anchor, and exactly 1 leaves bbox's x and width as they were.
    if ((this.bkgdWidth != -1.0D) && (this.bkgdWidth < 1.0D)) {
      this.clscr.copy(this.cl);
      this.crscr.copy(this.cr);
      checkback_width = true;
    }
    // With capability 2 on, lens state is refreshed first; the log table is recomputed only while
    // dirtyLensFlag is set, and the flag is then cleared. In lens direction 6, every projected
    // point also goes through verticalDistortion.
    if (scorp.capabilities[2]) {
      Viewport vp = trans.GetViewport();
      double factor = scorp.lensFactor;
      double oldRadialFac = trans.getRadialFactor(scorp.thetaLensFac);
      if (scorp.dirtyLensFlag) {
        vp.computeLogR(factor);
        scorp.dirtyLensFlag = false;
      }
      trans.getLensOriginalLocation(scorp.thetaLensFac);
      // Angular distortion touches only the anchor, and only while the transform reports movement.
      if (scorp.capabilities[3]) {
        if (trans.moved) {
          JPolygon.angularDistortion(this.dscr,
              trans.movingDir, oldRadialFac, scorp.minAngle, scorp.maxAngle);
        }
      }

      if (this.optimized) {
        trans.Model2Screen(this.dscr);
        if (checkback_height) {
          trans.Model2Screen(this.ucscr);
          trans.Model2Screen(this.lcscr);
        }
        if (checkback_width) {
          trans.Model2Screen(this.clscr);
          trans.Model2Screen(this.crscr);
        }
      } else {
        trans.World2Screen(this.dscr);
        if (checkback_height) {
          trans.World2Screen(this.ucscr);
          trans.World2Screen(this.lcscr);
        }
        if (checkback_width) {
          trans.World2Screen(this.clscr);
          trans.World2Screen(this.crscr);
        }
      }

      double percent = 0.5D;

      if (scorp.lensDirection == 6) {
        JPolygon.verticalDistortion(this.dscr, vp, trans,
            scorp.lensFactor);
        if (checkback_width) {
          JPolygon.verticalDistortion(this.clscr, vp, trans,
              scorp.lensFactor);
          JPolygon.verticalDistortion(this.crscr, vp, trans,
              scorp.lensFactor);
        }

        if (checkback_height) {
          JPolygon.verticalDistortion(this.ucscr, vp, trans,
              scorp.lensFactor);
          JPolygon.verticalDistortion(this.lcscr, vp, trans,
              scorp.lensFactor);
        }
        double[] distortion = trans.cutoffs;
        double[] y0Range = trans.lensRange;

        // find the lens range containing the text location
        int j = 0;
        while (this.dscr.y > y0Range[j])
          j++;
      }

      int cfw = this.font == null ? 12 : Toolkit.getDefaultToolkit()
          .getFontMetrics(this.font).getHeight();
    } else {
      if (this.optimized) {
        trans.Model2Screen(this.dscr);
        if (checkback_height) {
          trans.Model2Screen(this.ucscr);
          trans.Model2Screen(this.lcscr);
        }
        if (checkback_width) {
          trans.Model2Screen(this.clscr);
          trans.Model2Screen(this.crscr);
        }
      } else {
        trans.World2Screen(this.dscr);
        if (checkback_height) {
          trans.World2Screen(this.ucscr);
          trans.World2Screen(this.lcscr);
        }
        if (checkback_width) {
          trans.World2Screen(this.clscr);
          trans.World2Screen(this.crscr);
        }
      }
    }

    // Example: cl at 100 and cr at 160 on screen give x 100 and width 60; a pixel width of 40 with
    // the anchor at 200 gives x 180 and width 40.
    if (checkback_width) {
      this.bbox.x = ((int) this.clscr.x);
      this.bbox.width = ((int) (this.crscr.x - this.clscr.x));
    } else if (this.bkgdWidth > 1.0D) {
      this.bbox.x = ((int) (this.dscr.x - this.bkgdWidth / 2.0D));
      this.bbox.width = ((int) this.bkgdWidth);
    }

    // bbox.y comes from lc, so the height is positive only when the transform puts uc at a larger
    // screen y than lc.
    if (checkback_height) {
      this.bbox.y = ((int) this.lcscr.y);
      this.bbox.height = ((int) (this.ucscr.y - this.lcscr.y));
    }

    // The anchor is re-centred between the projected corners, so render centres the text inside
    // the box.
    if (checkback_width)
      this.dscr.x = ((this.clscr.x + this.crscr.x) / 2.0D);
    if (checkback_height)
      this.dscr.y = ((this.ucscr.y + this.lcscr.y) / 2.0D);

    // clip was cleared above, so this path always reports the text as visible.
    return !this.clip;
  }

  /**
   * Lays the lines out centred on dscr and fills bbox's automatic dimensions. It then paints
   * shadow, background, border, optional handle and text, cutting lines with '..' when the box is
   * narrower than the text; computeScreen must have run first.
   */
  public boolean render(StateLite scorp, Graphics g) {
    if (this.clip)
      return false;
    if (this.font != null)
      g.setFont(this.font);
    Font f = g.getFont();
    FontMetrics fit = g.getFontMetrics();

    // This is the state's shared buffer, and align[1] is advanced below, so it is only valid for
    // this call.
    int align[] = computeAlignmentInfo(scorp, g, (int) this.dscr.x,
        (int) this.dscr.y, this.handle);

    // Vertical padding for an automatic-height box; outside lens direction 6 it is 1 pixel.
    int yshift = scorp.lensDirection == 6 ? (int) Math
        .max(1.0D, (this.bkgdHeight - 1.0D) * fit.getHeight() / 2.0D) : 1;

    int min_ascentP2 = 0;
    // Automatic width is the text block plus 2 pixels on each side.
    if (this.bkgdWidth == -1.0D) {
      this.bbox.x = (align[0] - 2);
      this.bbox.width = (align[2] + 4);

      // Italic Dialog fonts get half the ascent of extra width, and the text is pulled left by
      // half the descent.
      if ((f.isItalic()) && (f.getName().startsWith("Dialog"))) {
        min_ascentP2 = fit.getDescent() / 2;

        this.bbox.width += fit.getAscent() / 2;
      }
    }
    // Automatic height is the block of lines plus yshift above and below.
    if (this.bkgdHeight == -1.0D) {
      this.bbox.y = (align[4] - yshift);
      this.bbox.height = (align[3] + 2 * yshift);
    }

    // The shadow is drawn first, 2 pixels down and right, so the background covers all of it
    // except those edges.
    if (scorp.capabilities[6]) {
      g.setColor(Color.gray);
      g.fillRoundRect(this.bbox.x + 2, this.bbox.y + 2, this.bbox.width,
          this.bbox.height, 10, 10);
    }

    g.setColor(this.color);
    g.fillRoundRect(this.bbox.x, this.bbox.y, this.bbox.width, this.bbox.height,
        10, 10);

    // Only types 1 and 3 draw an outline; a border width above 1 adds thick segments along the
    // four edges.
    switch (this.borderType) {
    case 2:
    case 4:
    default:
      break;
    case 1:
    case 3:
      g.setColor(this.borderColor);
      g.drawRoundRect(this.bbox.x, this.bbox.y, this.bbox.width,
          this.bbox.height, 10, 10);
      if (this.borderWidth > 1) {
        int xmin = this.bbox.x;
        int xmax = this.bbox.x + this.bbox.width;
        int ymin = this.bbox.y;
        int ymax = this.bbox.y + this.bbox.height;
        JPolygon.drawSegment(scorp, g, xmin, ymin, xmin, ymax,
            this.borderWidth);
        JPolygon.drawSegment(scorp, g, xmin, ymax, xmax, ymax,
            this.borderWidth);
        JPolygon.drawSegment(scorp, g, xmax, ymax, xmax, ymin,
            this.borderWidth);
        JPolygon.drawSegment(scorp, g, xmax, ymin, xmin, ymin,
            this.borderWidth);
      }
    }

    // Width needed for the text including the handle, widened for the italic Dialog slant.
    int neededTextWidth = align[2];
    if ((f.isItalic()) && (f.getName().startsWith("Dialog"))) {
      neededTextWidth += (fit.getAscent() + fit.getDescent()) / 2;
    }

    int handleWidth = 0;
    if (this.handle) {
      handleWidth = (int) g.getFontMetrics().getStringBounds(" + ", g).getWidth();
    }
    // Room for '..' is reserved only when truncating.
    double dotsWidth = this.bbox.width > neededTextWidth ? 0.0D : g
        .getFontMetrics().getStringBounds("..", g).getWidth();

    // If the box can't hold twice the dots width, only the background and border are drawn.
    if (this.bbox.width > 2.0D * dotsWidth) {
      if (this.handle) {
        // When truncating, a half-width handle with '+' sits at the box's left edge, and the dots
        // reserve grows by that half so the text clears it; otherwise the full ' + ' sits at the
        // block's left.
        if (this.bbox.width < neededTextWidth) {
          g.setColor(Color.LIGHT_GRAY);
          g.fillRect(this.bbox.x + 2, this.bbox.y + this.bbox.height / 2
              - handleWidth / 2, handleWidth / 2, handleWidth);

          g.setColor(this.handleColor);
          // Baseline of the middle of the block; for 3 lines of height 15 it is the first baseline
          // plus 15.
          g.drawString("+", this.bbox.x + 2, align[1] + (this.textLines - 1)
              * align[5] / 2);

          dotsWidth += handleWidth / 2;
        } else {
          g.setColor(Color.LIGHT_GRAY);
          g.fillRect(align[0] - min_ascentP2, this.bbox.y + this.bbox.height
              / 2 - handleWidth / 2, handleWidth + 2, handleWidth + 2);

          g.setColor(this.handleColor);
          g.drawString(" + ", align[0] - min_ascentP2, align[1]
              + (this.textLines - 1) * align[5] / 2);

          // The line offsets in align already leave room for the full-width handle.
        }
      }

      g.setColor(this.textColor);

      String s = null;
      for (int lines = 0; lines < this.textLines; lines++) {
        s = (String) this.string.elementAt(lines);

        // While the box is too narrow, each line loses one character at a time until it and the
        // reserve fit, and '..' is appended to every line, even one that already fit.
        if (this.bbox.width < neededTextWidth) {
          while ((s.length() > 0) && (g.getFontMetrics().getStringBounds(
              s, g).getWidth() + dotsWidth > this.bbox.width))
            s = s.substring(0, s.length() - 1);
          g.drawString(s + "..", this.bbox.x + 2 + handleWidth / 2, align[1]);
        } else {
          // Block left plus this line's centring offset, shifted left for italic Dialog.
          g.drawString(s, (align[0] + align[(7 + lines)] - min_ascentP2),
              align[1]);
        }
        // The next baseline is one font height lower.
        align[1] += align[5];
      }
    }
    return true;
  }

  public Stack getNameList() {
    return this.namelist;
  }

  /**
   * Hits against the bbox from the last projection and render; clipped or unpickable text never
   * hits.
   */
  public boolean pick(Graphics gc, Rectangle pixel) {
    if ((!this.clip) && (this.pickable)) {
      return pixel.intersects(this.bbox);
    }
    return false;
  }

  /**
   * Same test as pick, since a single box has no order to reverse.
   */
  public boolean pickInRevOrder(Graphics gc, Rectangle pixel) {
    if ((!this.clip) && (this.pickable)) {
      return pixel.intersects(this.bbox);
    }
    return false;
  }

  public boolean isClipped() {
    return this.clip;
  }

  void setBorderFlag(boolean b) {
    this.border = b;
  }

  void setBorderType(int type) {
    this.borderType = type;
  }

  public void setBorderColor(Color color) {
    this.borderColor = color;
  }

  public void setLineColor(Color color) {
    this.lineColor = color;
  }

  Color getLineColor() {
    return this.lineColor;
  }

  /**
   * Returns the live screen anchor, which changes on the next computeScreen.
   */
  Point3 getLocation() {
    return this.dscr;
  }

  /**
   * Sets p1 and p2 to world points one screen pixel apart, starting from the screen position of
   * the world origin: p2 is one pixel further in x for dir 0, and one less in y otherwise.
   */
  static void getWorldPixelCorners(TransInfo trans, Point3 p1, Point3 p2,
      int dir) {
    p1.set(0.0D, 0.0D, 1.0D);
    trans.World2Screen(p1);
    if (dir == 0)
      p2.set(p1.x + 1.0D, p1.y, 1.0D);
    else {
      p2.set(p1.x, p1.y - 1.0D, 1.0D);
    }
    trans.Screen2World(p1);
    trans.Screen2World(p2);
  }

  /**
   * World length of one screen pixel across; it overwrites the state's scratch points pt1 and pt2.
   */
  static double getWorldPixelWidth(StateLite scorp) {
    Point3 p1 = scorp.pt1;
    Point3 p2 = scorp.pt2;

    getWorldPixelCorners(scorp.ch.trans, p1, p2, 0);
    p2.sub(p1);
    return p2.length();
  }

  static double getWorldPixelHeight(StateLite scorp) {
    Point3 p1 = scorp.pt1;
    Point3 p2 = scorp.pt2;

    getWorldPixelCorners(scorp.ch.trans, p1, p2, 1);
    p2.sub(p1);
    return p2.length();
  }

  /**
   * Widest line in pixels times the world pixel width; for example, 80 pixels at 0.5 world units
   * per pixel gives 40. It also leaves font set on g.
   */
  static double getWidth(StateLite scorp, Graphics g, Font font,
      String text) {
    int maxWidth = 0;

    g.setFont(font);
    FontMetrics fit = g.getFontMetrics();

    Vector string = makeMultiLine(text);

    for (int i = 0; i < string.size(); i++) {
      maxWidth = Math.max(maxWidth, fit
          .stringWidth((String) string.elementAt(i)));
    }

    return maxWidth * getWorldPixelWidth(scorp);
  }

  static double getAscent(StateLite scorp, Graphics g, Font font) {
    g.setFont(font);
    FontMetrics fit = g.getFontMetrics();
    return fit.getAscent() * getWorldPixelHeight(scorp);
  }

  static double getDescent(StateLite scorp, Graphics g, Font font) {
    g.setFont(font);
    FontMetrics fit = g.getFontMetrics();
    return fit.getDescent() * getWorldPixelHeight(scorp);
  }

  static double getHeight(StateLite scorp, Graphics g, Font font) {
    g.setFont(font);
    FontMetrics fit = g.getFontMetrics();
    return fit.getHeight() * getWorldPixelHeight(scorp);
  }

  /**
   * With a null Graphics the default toolkit supplies the metrics, so no drawing surface is
   * needed.
   */
  static double getSize(StateLite scorp, Graphics g, Font font) {
    FontMetrics fit = null;
    if (g == null) {
      fit = Toolkit.getDefaultToolkit().getFontMetrics(font);
    } else {
      g.setFont(font);
      fit = g.getFontMetrics();
    }

    return fit.getHeight() * getWorldPixelHeight(scorp);
  }

  /**
   * Font height times line count, in world units; a trailing newline counts as one more line.
   */
  static double getHeight(StateLite scorp, Graphics g, Font font, String text) {
    g.setFont(font);
    FontMetrics fit = g.getFontMetrics();

    Vector string = makeMultiLine(text);

    return fit.getHeight() * string.size() * getWorldPixelHeight(scorp);
  }

  /**
   * Splits at each newline and keeps empty pieces, so "a", newline, "b", newline gives "a", "b"
   * and an empty last line.
   */
  private static Vector makeMultiLine(String text) {
    int endIndex = 0;
    Vector string = new Vector();

    if ((text == null) || (text.length() <= 0)) {
      return string;
    }

    int startIndex = 0;
    while (endIndex >= 0) {
      endIndex = text.indexOf(newline, startIndex);

      string.addElement(text.substring(startIndex,
          endIndex < 0 ? text.length() : endIndex));

      startIndex = endIndex + 1;
    }
    return string;
  }

  /**
   * Buffer layout: 0 block left x, 1 first baseline y, 2 block width, 3 block height, 4 block top
   * y, 5 line height, 6 descent, and 7 onward per-line x offsets. The state's array is reused and
   * only ever grown, so it may be longer than needed, and the next call overwrites it.
   */
  private static int[] getInfoBuffer(StateLite s, int n) {
    int infoSize = 7 + n;

    if ((s.tempRasterInfo == null) || (s.tempRasterInfo.length < infoSize)) {
      s.tempRasterInfo = new int[infoSize];
    }

    return s.tempRasterInfo;
  }

  /**
   * Writes each line's pixel width into widths and returns the largest; with no lines it returns
   * Integer.MIN_VALUE. A null widths gets a local array, so only the maximum reaches the caller.
   */
  private static int computeWidths(Vector string, int[] widths,
      FontMetrics fontMetrics) {
    int maxw = -2147483648;

    int lines = string.size();

    if (widths == null) {
      widths = new int[lines];
    }

    for (int i = 0; i < lines; i++) {
      widths[i] = fontMetrics.stringWidth((String) string.elementAt(i));
      maxw = Math.max(maxw, widths[i]);
    }
    return maxw;
  }

  /**
   * Always centres the block both ways on the given point, whose X and Y parameters hide the class
   * constants. Line widths are cached, and are measured again only on first use or while
   * capability 2 is on.
   */
  protected int[] computeAlignmentInfo(StateLite scorp, Graphics g, int X,
      int Y, boolean handle) {
    g.setFont(this.font);
    FontMetrics fit = g.getFontMetrics();

    if ((this.textWidth == null) || (scorp.capabilities[2])) {
      this.textWidth = new int[this.textLines];
      this.maxTextWidth = computeWidths(this.string, this.textWidth, fit);
    }

    int[] info = getInfoBuffer(scorp, this.textLines);

    int handleWidth = 0;
    if (handle) {
      handleWidth = fit.stringWidth(" + ");
    }

    int totalWidth = this.maxTextWidth + handleWidth;

    computeAlignmentInfo(info, this.textWidth, totalWidth, this.string
        .size(), fit, 1, 1, handleWidth, X, Y);

    return info;
  }

  /**
   * Lays out any text with any alignment, using the state's scratch width array and growing it
   * when it is too short.
   */
  static int[] computeAlignmentInfo(StateLite scorp, Graphics g, Vector string,
      Font font, int hAlignment, int vAlignment, boolean handle, int X, int Y) {
    int lines = string.size();
    int[] textWidth = scorp.tempTextWidth;

    if ((textWidth == null) || (textWidth.length < lines)) {
      scorp.tempTextWidth = new int[lines];
      textWidth = scorp.tempTextWidth;
    }

    g.setFont(font);
    FontMetrics fit = g.getFontMetrics();

    int maxTextWidth = computeWidths(string, textWidth, fit);

    int handleWidth = 0;
    if (handle) {
      handleWidth = fit.stringWidth(" + ");
    }

    maxTextWidth += handleWidth;

    int[] info = getInfoBuffer(scorp, lines);
    computeAlignmentInfo(info, textWidth, maxTextWidth, string.size(), fit,
        hAlignment, vAlignment, handleWidth, X, Y);

    return info;
  }

  /**
   * Fills info for lines of the given widths around (X, Y); maxTextWidth here already includes the
   * handle width.
   */
  private static void computeAlignmentInfo(int[] info, int[] textWidth,
      int maxTextWidth, int lines, FontMetrics fit, int hAlignment,
      int vAlignment, int handleWidth, int X, int Y) {
    info[0] = 0;
    info[1] = 0;

    int fontAscent = fit.getAscent();
    info[6] = fit.getDescent();

    int fontHeight = fit.getHeight();
    int fontAscentBlock = fontHeight * lines;

    // Vertical 0 puts the block top at Y, 1 centres the block on Y, 3 puts its bottom at Y, and
    // anything else makes Y the first baseline. Example for 1: ascent 12, height 15 and 3 lines
    // give a block of 45, a first baseline at Y-10 and a top at Y-22.
    switch (vAlignment) {
    case 0:
      info[1] += fontAscent;
      break;
    case 1:
      info[1] += fontAscent - fontAscentBlock / 2;
      break;
    case 3:
      info[1] -= fontAscentBlock - fontAscent;
      break;
    default:
      break;
    }

    info[0] = (-maxTextWidth);
    info[2] = maxTextWidth;
    info[3] = fontAscentBlock;
    // The top is taken before Y is added to info[1].
    info[4] = (Y + info[1] - fontAscent);

    // Horizontal 1 centres the block on X with each line centred in the space after the handle, 2
    // ends the block at X, and anything else starts it at X with every line just after the handle.
    // Example for 1: width 100, handle 20 and a 40-pixel line give an offset of 20 + (100-20-40)/2
    // = 40.
    switch (hAlignment) {
    case 1:
      info[0] /= 2;
      for (int i = 7; i < lines + 7; i++)
        info[i] = (handleWidth + (maxTextWidth - handleWidth - textWidth[(i - 7)]) / 2);
      break;
    case 2:
      for (int i = 7; i < lines + 7; i++)
        info[i] = (maxTextWidth - textWidth[(i - 7)] - handleWidth);
      break;
    default:
      info[0] = 0;
      for (int i = 7; i < lines + 7; i++)
        info[i] = handleWidth;
    }

    info[0] += X;
    info[1] += Y;
    info[5] = fontHeight;
  }

  /**
   * Places uc and lc half the height either side of the anchor in y, mapped like loc when
   * optimized; -1 leaves them null, and computeScreen then does not read them.
   */
  private void _setBackgroundHeight(double h) {
    if (h != -1.0D) {
      this.uc = new Point3(this.wloc.x, this.wloc.y - h / 2.0D, 1.0D);
      this.lc = new Point3(this.wloc.x, this.wloc.y + h / 2.0D, 1.0D);
      if (this.optimized) {
        this.uc.postMultiply(this.state.ch.trans.w2m);
        this.lc.postMultiply(this.state.ch.trans.w2m);
      }
    }
  }

  private void _setBackgroundWidth(double w) {
    if (w != -1.0D) {
      this.cl = new Point3(this.wloc.x - w / 2.0D, this.wloc.y, 1.0D);
      this.cr = new Point3(this.wloc.x + w / 2.0D, this.wloc.y, 1.0D);
      if (this.optimized) {
        this.cl.postMultiply(this.state.ch.trans.w2m);
        this.cr.postMultiply(this.state.ch.trans.w2m);
      }
    }
  }

  public void setBorderWidth(int width) {
    this.borderWidth = width;
  }

  /**
   * Enabling picking captures the state's current name stack for getNameList; disabling it drops
   * the stack.
   */
  void setPickable(StateLite scorp, boolean b) {
    this.pickable = b;
    this.namelist = (b ? scorp.namelist : null);
  }

  /**
   * A visible handle widens the layout by the width of ' + '.
   */
  public void setHandleVisible(boolean b) {
    this.handle = b;
  }

  public void setHandleColor(Color color) {
    this.handleColor = color;
  }
}
