package com.ralnoro.graphics.applets.statgraph.sgchart.decisiontree.util;

import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.graphics.image.DilationFilter;
import com.ralnoro.graphics.image.GaussianFilter;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.StringTokenizer;
import java.util.Vector;

public class TextObject {

  static final Stroke textBorder = new BasicStroke(2, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL, 1, new float[] {8, 4}, 0);

  public static AttributedCharacterIterator.Attribute[] attributes = {TextAttribute.FOREGROUND, TextAttribute.FONT, TextAttribute.FAMILY, TextAttribute.SIZE, TextAttribute.WEIGHT, TextAttribute.POSTURE, TextAttribute.SUPERSCRIPT};

  /**
   * CENTER is 0 for both axes, so one default serves halign and valign. TOP/LEFT and BOTTOM/RIGHT
   * also share the values 1 and 2.
   */
  public static final int CENTER = 0;
  public static final int LEFT = 1;
  public static final int RIGHT = 2;

  public static final int TOP = 1;
  public static final int BOTTOM = 2;
  public static final int BASELINE = 3;

  /**
   * These arrays are indexed by the alignment constants, e.g. HALIGN[RIGHT] is "RIGHT", so their
   * order must follow the constant values.
   */
  public final static String[] HALIGN = new String[] {"CENTER", "LEFT", "RIGHT"};
  public final static String[] VALIGN = new String[] {"CENTER", "TOP", "BOTTOM", "BASELINE"};

  public static final int LINE_BREAK_MODE_TAIL_TRUNCATE = 0;
  public static final int LINE_BREAK_MODE_WORD_WRAP = 1;

  /**
   * Adds 0.5 and truncates toward zero: 2.5 gives 3 but -2.5 gives -2. Double.MAX_VALUE saturates
   * to Integer.MAX_VALUE, which the layout calls use as an unlimited width.
   */
  public static int toInt(double val) {
    return (int)(val + 0.5);
  }

  protected int halign = CENTER;
  protected int valign = CENTER;
  protected LineBreakMeasurer lbm;
  protected AttributedString as;
  /**
   * With these defaults at Integer.MAX_VALUE, nothing wraps or truncates until a width is set.
   */
  protected double wrappingWidth = Integer.MAX_VALUE;
  protected double width = Integer.MAX_VALUE;
  protected String tooltip;
  protected boolean clip = true;
  protected int index = -1;
  protected boolean antialias = true;
  protected boolean antialiasText = true;
  protected double transparency = 0;
  protected double dataDPIScaleFactor = 1;
  protected double linearScaleFactor = 1;
  protected int lineBreakMode = LINE_BREAK_MODE_TAIL_TRUNCATE; // can only be reset using setLineBreakMode()
  protected Rectangle2D bounds = null;
  /**
   * A value of zero or less disables that constraint in render.
   */
  protected double fitConstraintWidth = 0, fitConstraintHeight = 0;
  protected boolean fontReduced = false;

  protected String text = null;
  protected Font font = null;
  protected Color textColor = null;
  protected String delimiter = "\n";
  protected double textBacklight = 0;

  protected boolean background = false;
  protected Color backgroundColor;

  protected boolean border = false;
  protected Color borderColor;
  protected BasicStroke borderStroke = new BasicStroke();

  /* If set to true, then text wants to be fully justified using the entire constraint width and the fitted font
   *
   * This basically means that if any text contains ":" then the left text is left justified and the right
   * is right justified.  If there isn't ":" in the text, no effect.
   */
  protected boolean fullyJustified = false;

  private Insets margins = new Insets(0, 0, 0, 0);

  /**
   * The lowest size render will try when shrinking the font to fit fitConstraintHeight.
   */
  private int minFontSize = 5;

  protected Point2D position;

  public int getMinimumFontSize() {
    return minFontSize;
  }

  /**
   * Sets the minimum font size for this text
   * @param size
   */
  public void setMinimumFontSize(int size) {
    minFontSize = size;
  }

  /**
   * Set if the font should be reduced such that it fits inside the constraint
   * @param b whether or not to reduce the font
   */
  public void setFontReduced(boolean b) {
    fontReduced = b;
  }

  /**
   * Are the fonts set to reduce in size to fit constraint.
   * @return      a boolean indicating if the font is reduced or not
   */
  public boolean isFontReduced() {
    return fontReduced;
  }

  /**
   * Get the tooltip of this text.
   * @return      the tooltip string
   */
  public String getTooltip() {
    return tooltip;
  }

  /**
   * Set the tooltip of this text.
   * @param       tooltip - a string that describes the tooltip for this text
   */
  public void setTooltip(String tooltip) {
    this.tooltip = tooltip;
  }

  public boolean isClip() {
    return clip;
  }

  public void setClip(boolean clip) {
    this.clip = clip;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  /**
   * Get the text associated with the TextObject
   * @return the text of this TextObject
   */
  public String getText() {
    return text;
  }

  /**
   * Set the text associated with the TextObject
   * @param label the text
   */
  public void setText(String label) {
    text = label;
  }

  /**
   * Get the font associated with the text
   * @return the Font for this TextObject
   */
  public Font getFont() {
    return font;
  }

  /**
   * Set the font associated with the text
   * @param font the Font
   */
  public void setFont(Font font) {
    this.font = font;
  }

  /**
   * Get the text color associated with the text
   * @return the text color for this TextObject
   */
  public Color getTextColor() {
    return textColor;
  }

  /**
   * Set the text color associated with the text
   * @param textColor the text Color
   */
  public void setTextColor(Color textColor) {
    this.textColor = textColor;
  }

  /**
   * Get the DPI scaling factor
   * @return the DPI scale factor
   */
  public double getDataDPIScaleFactor() {
    return dataDPIScaleFactor;
  }

  /**
   * Set the DPI scaling factor
   * @param DPI scale factor
   */
  public void setDataDPIScaleFactor(double dataDPIScaleFactor) {
    this.dataDPIScaleFactor = dataDPIScaleFactor;
  }

  /**
   * Get the linear scaling factor
   * @return the linear scale factor
   */
  public double getLinearSizeScaleFactor() {
    return linearScaleFactor;
  }

  /**
   * Set the linear scaling factor
   * @param linear scale factor
   */
  public void setLinearScaleFactor(double dataDPIScaleFactor) {
    linearScaleFactor = dataDPIScaleFactor;
  }

  public boolean isAntialias() {
    return antialias;
  }

  public boolean isDataAntialias() {
    return antialias;
  }

  /**
   * Get the text Antialias setting
   * @return the boolean value of the text antialias setting
   */
  public boolean isTextAntialias() {
    return antialiasText;
  }

  public void setAntialias(boolean antialias) {
    this.antialias = antialias;
  }


  public void setDataAntialias(boolean antialias) {
    this.antialias = antialias;
  }

  /**
   * Set the text Antialias setting.
   *
   * Setting the text antialias to false turns off antialias, and setting it to true turns on text
   * antialias.
   */
  public void setTextAntialias(boolean antialias) {
    this.antialiasText = antialias;
  }

  /**
   * Get the transparency
   * @return the transparency value
   */
  public double getTransparency() {
    return transparency;
  }

  /**
   * Set the transparency
   * @param transparency value
   */
  public void setTransparency(double transparency) {
    this.transparency = transparency;
  }

  /**
   * Returns 0 for empty text or when no font is set. This trims the text field permanently and
   * replaces the shared as and lbm fields.
   */
  public double getPreferredHeight(FontRenderContext frc) {

    if (text == null || text.length() == 0) return 0;
    // if font not set, cant compute, return 0
    if (font == null) return 0;

    text = text.trim();
    as = new AttributedString(text);
    if (font != null) as.addAttribute(TextAttribute.FONT, font);
    // A null context is replaced by one with an identity transform, antialiasing per
    // antialiasText, and no fractional metrics.
    if (frc == null) frc = new FontRenderContext(null, antialiasText, false);

    double textHeight = 0;
    lbm = new LineBreakMeasurer(as.getIterator(), frc);
    lbm.setPosition(0);
    if (lineBreakMode == LINE_BREAK_MODE_WORD_WRAP) {

      // The first line adds no leading and each later line adds its own. Three lines with ascent
      // 10, descent 3 and leading 1 give 13 + 14 + 14 = 41.
      TextLayout tl = lbm.nextLayout(toInt(wrappingWidth));
      textHeight = tl.getAscent() + tl.getDescent();
      while (lbm.getPosition() < text.length()) {
        tl = lbm.nextLayout(toInt(wrappingWidth));
        textHeight += tl.getAscent() + tl.getDescent() + tl.getLeading();
      }
    }
    else {
      // Outside wrap mode only the first layout is measured, at unlimited width, so the result is
      // one line high.
      TextLayout tl = lbm.nextLayout(Integer.MAX_VALUE);
      textHeight = tl.getAscent() + tl.getDescent();
    }

    return textHeight + margins.top + margins.bottom;
  }

  /**
   * Get the preferred width of the text
   * @param frc
   * @return
   */
  public double getPreferredWidth(FontRenderContext frc) {

    // Unlike getPreferredHeight, this neither trims the text nor applies wrappingWidth. The
    // visible advance excludes trailing whitespace.
    if (text == null || text.length() == 0) return 0;
    // if font not set, cant compute, return 0
    if (font == null) return 0;

    as = new AttributedString(text);
    as.addAttribute(TextAttribute.FONT, font);
    if (frc == null) frc = new FontRenderContext(null, antialiasText, false);

    lbm = new LineBreakMeasurer(as.getIterator(), frc);
    lbm.setPosition(0);
    TextLayout tl = lbm.nextLayout(Integer.MAX_VALUE);
    return tl.getVisibleAdvance() + margins.left + margins.right;
  }

  /**
   * Get the height of one line of text, adjusted for multiline strings
   * @param frc the FontRenderContext
   * @param renderArea the Rectangle2D that the text should fit in
   * @return
   */
  public double getLineHeight(FontRenderContext frc, Rectangle2D renderArea) {

    // With no font set the default attributed-string font is used. renderArea must be non-null.
    if (text == null || text.length() == 0) return 0;

    String adjString = text;
    as = new AttributedString(adjString);
    if (font != null) as.addAttribute(TextAttribute.FONT, font);
    if (frc == null) frc = new FontRenderContext(null, antialiasText, false);
    lbm = new LineBreakMeasurer(as.getIterator(), frc);
    lbm.setPosition(0);

    double areaWidth = renderArea.getWidth();
    TextLayout tl = lbm.nextLayout(toInt(Double.MAX_VALUE));
    double height = tl.getAscent() + tl.getDescent();
    double twidth = tl.getVisibleAdvance();

    // Wrapped height is computed only in wrap mode and only when one line is wider than
    // renderArea. Otherwise the single-line height is kept.
    if (lineBreakMode == LINE_BREAK_MODE_WORD_WRAP && (twidth > areaWidth)) {
      lbm.setPosition(0);
      tl = lbm.nextLayout(toInt(areaWidth));
      height = tl.getAscent() + tl.getDescent();
      while (lbm.getPosition() < text.length()) {
        tl = lbm.nextLayout(toInt(areaWidth));
        height += tl.getAscent() + tl.getDescent() + tl.getLeading();
      }
    }

    return height + margins.top + margins.bottom;
  }

  /**
   * Render the text in the provided GraphicsContext
   * @param gc the GraphicsContext
   * @param renderArea the area in which to render the text
   */
  public void render(Graphics2D gc, Rectangle renderArea) {

    /* Nothing to render */
    if (text == null || text.length() == 0) return;

    // The graphics context's current font is used when no font has been set.
    Font adjFont = gc.getFont();

    // Use specified font
    if (font != null) adjFont = font;

    String adjString = text;
    as = new AttributedString(adjString);
    as.addAttribute(TextAttribute.FONT, adjFont);

    lbm = new LineBreakMeasurer(as.getIterator(), gc.getFontRenderContext());
    lbm.setPosition(0);
    TextLayout tl = lbm.nextLayout(toInt(Double.MAX_VALUE));
    double height = tl.getAscent() + tl.getDescent();
    double twidth = tl.getVisibleAdvance();
    int numLines = 1;

    // In tail-truncate mode text that is too tall is shrunk if allowed, or else not drawn. Text
    // that is too wide is cut by word first, then by character.
    if (lineBreakMode == LINE_BREAK_MODE_TAIL_TRUNCATE) {

      /* Fit text to specified minimum font */
      if (fitConstraintHeight > 0 && height > fitConstraintHeight) {

        /* Text was not asked to be fit to constraint */
        if (!fontReduced) return;

        /* Try to fit text to smaller font */
        int size = adjFont.getSize() - 1;
        // Tries sizes from one below the current size down to minFontSize, and stops at the first
        // whose height is strictly below the constraint. If none fits, nothing is drawn.
        for (; size >= minFontSize; --size) {
          adjFont = new Font(adjFont.getFamily(), adjFont.getStyle(), size);
          // Adding FONT over the whole string replaces the earlier font for every character.
          as.addAttribute(TextAttribute.FONT, adjFont);
          lbm = new LineBreakMeasurer(as.getIterator(), gc.getFontRenderContext());
          lbm.setPosition(0);
          tl = lbm.nextLayout(toInt(Double.MAX_VALUE));
          height = tl.getAscent() + tl.getDescent();
          twidth = tl.getVisibleAdvance();
          if (height < fitConstraintHeight) break;
        }

        /* No font was found at or above the min size which fit the constraint */
        if (size < minFontSize) return;
      }

      /* Truncate with tail */
      double truncateWidth = (fitConstraintWidth > 0 ? fitConstraintWidth : width);

      if (twidth > truncateWidth) {

        /* Keep as many whole words, split by the delimiter, as fit */
        text = truncateByWord(tl, adjFont, gc.getFontRenderContext(), text, truncateWidth);

        // The text field itself is overwritten, so the word truncation persists into later
        // measurements and renders.
        adjString = text;
        as = new AttributedString(adjString);
        as.addAttribute(TextAttribute.FONT, adjFont);
        lbm = new LineBreakMeasurer(as.getIterator(), gc.getFontRenderContext());
        lbm.setPosition(0);
        tl = lbm.nextLayout(Integer.MAX_VALUE);
        twidth = tl.getVisibleAdvance();
      }

      /* Final fit check at the character level */
      int len = text.length();
      // Drops one character at a time and appends "...", e.g. "Category" becomes "Categor..." and
      // then "Catego...". Only adjString changes here. If not even one character plus the ellipsis
      // fits, nothing is drawn.
      while (twidth > truncateWidth && len >= 1) {
        len--;
        if (len < 1) return;

        adjString = text.substring(0, len) + "...";
        as = new AttributedString(adjString);
        as.addAttribute(TextAttribute.FONT, adjFont);
        lbm = new LineBreakMeasurer(as.getIterator(), gc.getFontRenderContext());
        lbm.setPosition(0);
        tl = lbm.nextLayout(Integer.MAX_VALUE);
        twidth = tl.getVisibleAdvance();
      }

    }
    else if (lineBreakMode == LINE_BREAK_MODE_WORD_WRAP) {

      // Wraps only when the text is wider than wrappingWidth. twidth then becomes wrappingWidth,
      // so alignment and bounds use the wrap width.
      if (twidth > wrappingWidth) {
        twidth = wrappingWidth;
        lbm.setPosition(0);
        tl = lbm.nextLayout(toInt(twidth));
        height = tl.getAscent() + tl.getDescent();
        while (lbm.getPosition() < text.length()) {
          numLines++;
          tl = lbm.nextLayout(toInt(twidth));
          height += tl.getAscent() + tl.getDescent() + tl.getLeading();
        }
      }
    }

    // Adjust position for alignment
    double xo = 0, yo = 0;
    // position must be set before render. TOP puts the top edge at position.y and BOTTOM puts the
    // bottom edge there. CENTER, BASELINE and any other value centre the box vertically.
    switch (valign) {
      case TOP:
        yo = position.getY();
        break;
      case BOTTOM:
        yo = position.getY() - height;
        break;
      default:
        yo = position.getY() - height / 2.0;
        break;
    }

    // LEFT starts the text at position.x and RIGHT ends it there. Any other value centres it.
    switch (halign) {
      case LEFT:
        xo = position.getX();
        break;
      case RIGHT:
        xo = position.getX() - twidth;
        break;
      default:
        xo = position.getX() - twidth / 2.0;
        break;
    }

    // Opacity is 1 - transparency, e.g. 0.25 draws at alpha 0.75. The composite stays on gc for
    // whatever is drawn on it afterwards.
    if (transparency != 0.0) {
      gc.setComposite(java.awt.AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)(1.0 - transparency)));
    }

    // Set bounding rectangle
    bounds = new Rectangle2D.Double(xo - margins.left, yo - margins.top, twidth + margins.left + margins.right, height + margins.top + margins.bottom);

    // Background and border both use bounds, which span the text plus margins with each coordinate
    // rounded by toInt. getImageMapRegions reports the same rectangle.
    if (background) {
      gc.setColor(backgroundColor);
      gc.fillRect(toInt(bounds.getX()), toInt(bounds.getY()), toInt(bounds.getWidth()), toInt(bounds.getHeight()));
    }

    if (border) {
      gc.setColor(borderColor);
      gc.setStroke(borderStroke);
      gc.drawRect(toInt(bounds.getX()), toInt(bounds.getY()), toInt(bounds.getWidth()), toInt(bounds.getHeight()));
    }

    // The backlight is drawn before the glyphs so it sits behind them. yo is still the top of the
    // text at this point.
    if (textBacklight != 0) {
      int radius = ScatterOverlay.getLabelOutlineWidth(adjFont.getSize());
      drawBackgroundText(gc, tl, adjFont, textColor, adjString, xo, yo, numLines, radius);
    }

    // Render text
    gc.setFont(adjFont);
    // With no text color the text takes gc's current color. That is borderColor or backgroundColor
    // if either was just drawn.
    if (textColor != null) {
      gc.setColor(textColor);
    }

    // A text of exactly ":" draws nothing.
    if ((adjString.equalsIgnoreCase(":"))) {
      yo += tl.getAscent();
    }
    else if (fullyJustified && adjString.indexOf(":") > 0 && twidth < fitConstraintWidth) {
      // Splitting applies only when the colon is not the first character and the text is narrower
      // than fitConstraintWidth. For "Count: 12", "Count" is drawn at xo and "12" is right-aligned
      // to xo + fitConstraintWidth, with the colon dropped.
      yo += tl.getAscent();
      String labelPart = adjString.substring(0, adjString.indexOf(":")).trim();
      String valuePart = adjString.substring(adjString.indexOf(":") + 1).trim();

      gc.drawString(labelPart, toInt(xo), toInt(yo));

      // dont put : in displayed text
      AttributedString vas = new AttributedString(valuePart);
      vas.addAttribute(TextAttribute.FONT, adjFont);
      FontRenderContext frc = new FontRenderContext(null, antialiasText, false);

      LineBreakMeasurer vlbm = new LineBreakMeasurer(vas.getIterator(), frc);
      vlbm.setPosition(0);
      TextLayout vtl = vlbm.nextLayout(Integer.MAX_VALUE);
      vtl.draw(gc, (float)(xo + fitConstraintWidth - vtl.getVisibleAdvance()), (float)yo);
    }
    else {
      // When a fully justified text has no room to split, every colon is removed and the text is
      // drawn as a single string.
      if (fullyJustified && adjString.indexOf(":") > 0) {
        adjString = adjString.replaceAll(":", "");
      }

      if (numLines == 1) {
        yo += tl.getAscent();
        gc.drawString(adjString, toInt(xo), toInt(yo));
      }
      else {
        // Redraws from lbm as left by the wrap branch, breaking lines at wrappingWidth.
        // Right-to-left lines are shifted so they end at the wrap width.
        lbm.setPosition(0);
        while (lbm.getPosition() < text.length()) {
          tl = lbm.nextLayout(toInt(wrappingWidth));
          yo += tl.getAscent();
          double dx = tl.isLeftToRight() ? 0 : wrappingWidth - tl.getAdvance();
          tl.draw(gc, toInt(xo + dx), toInt(yo));
          yo += (tl.getDescent() + tl.getLeading());
        }
      }
    }
  }

  public int getVAlign() {
    return valign;
  }

  /**
   * Set the vertical alignment of the text
   * @param align vertical alignment
   */
  public void setVAlign(int align) {
    this.valign = align;
  }

  public int getHAlign() {
    return halign;
  }

  /**
   * Set the horizontal alignment of the text
   * @param horizontal alignment
   */
  public void setHAlign(int align) {
    halign = align;
  }

  /**
   * Returns the bounding shapes for the object, if one exists
   * @return an array of Shape defining the image map
   */
  public Shape[] getImageMapRegions() {
    // The array holds null until a render has computed bounds.
    return new Shape[]{bounds};
  }

  /**
   * Get the position of this text object
   * @return position in Pixel coordinates
   */
  public Point2D getPosition() {
    return position;
  }

  /**
   * Set the position of this text object, in Pixel coordinates
   */
  public void setPosition(Point2D p) {
    position = p;
  }

  /**
   * Is background drawing on?
   * @return boolean
   */
  public boolean isBackground() {
    return background;
  }

  /**
   * Turn background drawing on or off.
   * @param boolean
   */
  public void setBackground(boolean background) {
    this.background = background;
  }

  /**
   * Gets the background colour
   * @return colour
   */
  public Color getBackgroundColor() {
    return backgroundColor;
  }

  /**
   * Sets the background colour
   * @param colour
   */
  public void setBackgroundColor(Color backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  /**
   * Is border drawing on?
   * @return boolean
   */
  public boolean isBorder() {
    return border;
  }

  /**
   * Turn border drawing on or off.
   * @param boolean
   */
  public void setBorder(boolean border) {
    this.border = border;
  }

  /**
   * Gets the border color.
   * @return the border color
   */
  public Color getBorderColor() {
    return borderColor;
  }

  /**
   * Sets the border color.
   * @param colour the border color
   */
  public void setBorderColor(Color borderColor) {
    this.borderColor = borderColor;
  }

  /**
   * Gets the Stroke for the border around the background
   * @return the Stroke type for the border
   */
  public Stroke getBorderStroke() {
    return borderStroke;
  }

  /**
   * Sets the Stroke for the border around the background
   * @param BasicStroke the Stroke type for the border
   */
  public void setBorderStroke(BasicStroke borderStroke) {
    this.borderStroke = borderStroke;
  }

  /**
   * Get the margins that are specified around the text
   * @return the margins
   */
  public Insets getMargins() {
    return margins;
  }

  /**
   * Set the margins for this text
   * @param the margins
   */
  public void setMargins(Insets margins) {
    this.margins = margins;
  }

  /**
   * Update text properties based on settings from given TextObject
   */
  public void updateTextProperties(TextObject from) {

    // Only these properties are copied. Alignment, position, margins, fit constraints and
    // line-break mode stay as they are, and the font and color objects are shared.
    text = from.text;
    tooltip = from.tooltip;
    clip = from.clip;
    antialias = from.antialias;
    antialiasText = from.antialiasText;
    transparency = from.transparency;
    dataDPIScaleFactor = from.dataDPIScaleFactor;
    linearScaleFactor = from.linearScaleFactor;
    text = from.text;
    font = from.font;
    textColor = from.textColor;
  }

  /**
   * Set the linebreakmode
   */
  public void setLineBreakMode(int mode) {
    // Values other than the two LINE_BREAK_MODE constants skip both branches in render, so the
    // text is drawn on one line with no fitting.
    lineBreakMode = mode;
  }

  public void setWidth(double w) {
    width = w;
  }

  /**
   * Set the upper bound on the X and Y fit constraints
   * @param the upper bound for the X axis
   * @param the upper bound for the Y axis
   */
  public void setFitConstraint(double constraintX, double constraintY) {
    // Each value applies in render only when it is greater than zero.
    fitConstraintWidth = constraintX;
    fitConstraintHeight = constraintY;
  }

  /**
   * Get the upper bound on the Y (height) fit constraints
   * @return the upper bound for the Y axis
   */
  public double getFitConstraintHeight() {
    return fitConstraintHeight;
  }

  /**
   * Get the upper bound on the X axis (width) fit constraints
   * @return the upper bound for the X axis
   */
  public double getFitConstraintWidth() {
    return fitConstraintWidth;
  }

  public void setWrappingWidth(double w) {
    wrappingWidth = w;
  }

  public double getWrappingWidth() {
    return wrappingWidth;
  }

  /**
   * Set the delimiter for truncation by word.  By default this is '\n', but
   * this can be changed to anything that makes sense.
   *
   * @param String s            The String to use as a delimiter
   */
  public void setDelimiter(String s) {
    // Every character of s splits words, but words are rejoined with the whole string. The two
    // agree only for a one-character delimiter.
    delimiter = s;
  }

  /**
   * Sets the textBacklight that is ignored, unless specified as nonzero,
   * in which case a background layer will be placed behind the text
   */
  public void setTextBacklight(double d) {
    textBacklight = d;
  }

  /**
   * Returns the textBacklight that is ignored, unless specified as nonzero,
   * in which case a background layer will be placed behind the text
   */
  public double getTextBacklight() {
    return textBacklight;
  }

  /**
   * Truncate text by word
   *
   * @param String label        The label to be truncated
   * @param double truncateWidth    The width to fit
   */
  private String truncateByWord(TextLayout tl, Font font, FontRenderContext frc, String label, double truncateWidth) {

    // StringTokenizer drops empty tokens, so runs of delimiters collapse into one. The label needs
    // at least one non-delimiter character for words.get(0).
    StringTokenizer tokenizer = new StringTokenizer(label, delimiter);
    Vector<String> words = new Vector<String>();
    while (tokenizer.hasMoreTokens())
      words.add(tokenizer.nextToken());

    int n = words.size();

    // The first word is always kept even if it is too wide. render's character loop then trims it
    // further.
    String adjText = words.get(0);

    for (int i = 1; i < n; ++i) {
      String newText = adjText + delimiter + words.get(i);

      as = new AttributedString(newText);
      as.addAttribute(TextAttribute.FONT, font);
      lbm = new LineBreakMeasurer(as.getIterator(), frc);
      lbm.setPosition(0);
      tl = lbm.nextLayout(Integer.MAX_VALUE);
      double twidth = tl.getVisibleAdvance();
      if (twidth > truncateWidth) break;

      adjText = newText;
    }

    return adjText;
  }

  /**
   * Draw text onto a GraphicsContext with a backlight layer
   *
   * @param gc the GraphicsContext
   * @param text the text
   * @param xo the x position
   * @param yo the y position
   * @param radius the outline radius
   */
  private void drawBackgroundText(Graphics2D gc, TextLayout tl, Font f, Color color, String text, 
      double xo, double yo, int numLines, int radius) {

    // A zero radius means no backlight is drawn.
    if (radius == 0) return;

    double w, h;

    // For wrapped text, w is the widest line truncated to whole pixels. h includes every line's
    // leading, the last one too.
    if (numLines <= 1) {
      w = tl.getVisibleAdvance();
      h = tl.getAscent() + tl.getDescent();
    }
    else {
      h = 0;
      w = 0;
      lbm.setPosition(0);
      while (lbm.getPosition() < text.length()) {
        tl = lbm.nextLayout(toInt(wrappingWidth));
        h += (tl.getAscent() + tl.getDescent() + tl.getLeading());
        w = Math.max(w, (int)tl.getVisibleAdvance());
      }
    }

    // A margin of radius + 1 on every side stops dilation and blur being cut at the image edge.
    // Radius 3 on 40x12 text gives a 48x20 image.
    int margin = radius + 1;
    int img_w = toInt(w) + margin * 2;
    int img_h = toInt(h) + margin * 2;
    BufferedImage src = new BufferedImage(img_w, img_h, BufferedImage.TYPE_INT_ARGB);

    Graphics2D g2 = (Graphics2D) src.getGraphics();
    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    g2.setFont(f);

    if (color == null) color = gc.getColor();
    int r = color.getRed();
    int g = color.getGreen();
    int b = color.getBlue();
    float[] HSB = Color.RGBtoHSB(r, g, b, null);
    Color c;

    // Text brighter than 0.5 gets a black halo and darker text a white one. A null color falls
    // back to gc's current color.
    if (HSB[2] > 0.5)
      c = Color.black;
    else
      c = Color.white;

    // textBacklight doubles as the halo alpha: 0.4 gives 102 out of 255. Values outside 0..1 fall
    // back to 0.5, which gives 127.
    double alpha = textBacklight;
    // Out of range, use default of 50%
    if (alpha < 0 || alpha > 1)
      alpha = 0.5;

    c = new Color(c.getRed(), c.getGreen(), c.getBlue(), (int)(alpha * 255));
    g2.setColor(c);

    AffineTransform AT = new AffineTransform();
    AT.translate(margin, margin);

    g2.setTransform(AT);
    g2.setFont(f);
    g2.setColor(c);

    if (numLines == 1) {
      g2.drawString(text, 0, toInt(tl.getAscent()));
    }
    else {

      lbm.setPosition(0);
      double y = 0;
      while (lbm.getPosition() < text.length()) {
        tl = lbm.nextLayout(toInt(wrappingWidth));
        y += tl.getAscent();
        double dx = tl.isLeftToRight() ? 0 : wrappingWidth - tl.getAdvance();
        tl.draw(g2, toInt(dx), toInt(y));
        y += (tl.getDescent() + tl.getLeading());
      }
    }

    DilationFilter filter = new DilationFilter(radius);
    filter.setForeground(c);
    src = filter.filter(src, null);

    // The blur radius grows slowly with the outline width. 3 or less gives 2, 7 gives 4, and 12
    // gives 5.
    if (radius <= 3)
      radius = 2;
    else
      radius = (int)(2 + Math.sqrt(radius - 3) + 0.5);

    GaussianFilter filter2 = new GaussianFilter(radius, radius);
    src = filter2.filter(src, null);

    // The offset of -margin cancels the translation used when drawing into the image, so the halo
    // lines up with text drawn at xo, yo.
    gc.drawImage(src, -margin + toInt(xo), -margin + toInt(yo), null);

    g2.dispose();
  }

  public boolean isFullyJustified() {
    return fullyJustified;
  }

  public void setFullyJustified(boolean fullyJustified) {
    this.fullyJustified = fullyJustified;
  }

}
