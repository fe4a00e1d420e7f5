package com.ralnoro.graphics.silk.histogram;

import com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.util.ColorParse;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;


/**
 This class manages the data coordinate area wall paper.
 */
public class HistogramWall implements GraphBackgroundInterface, RenderInterface
{
  protected static final int SOLID_BACKGROUND = 1;      // constant used to identify solid color background
  protected static final int GRADIENT_BACKGROUND = 2;   // contstant used to identify the gradient paint background
  protected static final int IMAGE_BACKGROUND = 3;      // contstant used to identify an image backgound
  /** Image used for background, null if not used */
  protected Image backImage;
  /** Solid background color used */
  protected Color backgroundColor;
  /** GradientPaint background used, null if not used */
  protected GradientPaint gradientBackground;
  /** Direction the gradient background should flow */
  protected int gradientDirection;
  /**
   * Fit style code read by draw: 0 stretch, 1 tile, 2 center, 3 locate. The gradient setter forces
   * 0 so its prerendered image is stretched over the wall.
   */
  protected int imageFit;
  /**
   * Always kept within 0.0 to 1.0; below 1.0 draw paints the image through an alpha composite of
   * this value.
   */
  protected double imageBlend;
  /**
   * Only updated when the fit is given as the string "Locate"; a numeric fit of 3 reuses the
   * previous location.
   */
  protected int imageLocX;
  protected int imageLocY;
  /** Current type of background in use (constant), according to which member is used */
  protected int backgroundType;
  /** Display wall */
  protected boolean visible;
  /** Opacity of the wall */
  protected double opacity;
  /** Graph wall bounds */
  protected Rectangle wallBounds;
  /** Parent component, needed for changing rendering requests */
  protected Component comp;
  /** Does the wall need to be redrawn since the last update */
  protected boolean redrawRequired;
  /** immediately redraw on change */
  protected boolean update;


  /** Creates a graph wall object using the default solid color */
  public HistogramWall(Component parent)
  {
    comp = parent;
    backImage = null;
    gradientBackground = null;
    gradientDirection = 0;
    backgroundType = SOLID_BACKGROUND;
    // Default wall colour while no other background has been set; backImage stays null, so draw
    // fills with this colour.
    backgroundColor = new Color(225, 229, 250);
    visible = true;
    opacity = 1.0d;
    wallBounds = null;
    redrawRequired = true;
    update = true;
  }


  /**
   * With update false, setters never call repaint and never set redrawRequired, so the caller must
   * redraw.
   */
  public HistogramWall(Component parent, boolean update)
  {
    this(parent);
    this.update = update;
  }


  /** Set the bounds of the wall display area */
  public void setWallBounds(Rectangle bounds)
  {
    wallBounds = bounds;
  }


  /** Does the chart area need to be redrawn since the wall paper last changed? */
  public boolean isRedrawRequired()
  {
    return redrawRequired;
  }


// GraphBackgroundInterface

  /** Return the current wall paper. The returned array contains a single element that holds the
   * object describing the wall paper. The object will either be a Color object for a solid color background,
   * a GradientPaint object for a gradient background, or a java.awt.Image object for image wall paper.
   * @return An Object array of size 1 that holds the current wall paper.
   */
  public Object[] getGraphBackground()
  {
    // return wall paper in the form [Color | Image | GradientPaint]
    Object[] back = new Object[1];
    if (backgroundType == GRADIENT_BACKGROUND)
    {
      back[0] = gradientBackground;
    }
    else if (backgroundType == IMAGE_BACKGROUND)
    {
      back[0] = backImage;
    }
    else
      back[0] = backgroundColor;
    return back;
  }


  /** @return True, indicates gradient support */
  public boolean supportsGradientBackground()
  {
    return true;
  }


  /** @return False */
  public boolean supportsImageBackground()
  {
    return false;
  }


  /**
   * Set the graph backround image. If the image fit style is not 'Locate', the X and Y paramters are ignored.
   * Optionally, a blend factor may be set. If blend is set to 0.0, the image will not be displayed.
   * @param img The image to fill the data area with.
   * @param fitStyle The type of fit. Accepts the constant style or type as String;
   * @param x The X location of the upper left corner of the image in the display. Only needed if fitStyle is 'Locate'.
   * @param y The Y location of the upper left corner of the image in the display. Only needed if fitStyle is 'Locate'.
   * @param blend Opacity used to draw the image, clamped to the range 0.0 to 1.0; 1.0 draws the image fully opaque.
   * @return Did the image get set. Return codes: true - image set of successful; false - failure.
   */
  public boolean setImageBackground(Image img, Object fitStyle, int x, int y, double blend)
  {
    if (img == null || fitStyle == null)
      return false;        // background not set
    if (fitStyle instanceof Number)
    {
      int fit = ((Number)fitStyle).intValue();
      // Numeric styles use the same codes as the names below; anything outside 0..3 is rejected
      // before any field changes.
      if (fit < 0 || fit > 3)
        return false;
      else
        imageFit = fit;
    }
    else if (fitStyle instanceof String)
    {
      if ((((String)fitStyle)).equalsIgnoreCase("Stretch"))
        imageFit = 0;
      else if ((((String)fitStyle)).equalsIgnoreCase("Tile"))
        imageFit = 1;
      else if ((((String)fitStyle)).equalsIgnoreCase("Center"))
        imageFit = 2;
      else if ((((String)fitStyle)).equalsIgnoreCase("Locate"))
      {
        imageFit = 3;
        imageLocX = x;
        imageLocY = y;
      }
      else
        return false;
    }
    else
      return false;
    // For example, a blend of 1.5 becomes 1.0 and -0.2 becomes 0.0.
    imageBlend = Math.min(Math.max(blend, 0.0d), 1.0d);

    // Blocks until the image is fully loaded, so the getWidth and getHeight calls in draw return
    // real sizes.
    MediaTracker imageTracker = new MediaTracker(comp);
    imageTracker.addImage(img, 0);
    try
    {
      imageTracker.waitForAll();
    }
    catch (InterruptedException e)
    {
      // The fit and blend values set above stay changed, but the image and background type do not.
      return false;
    }
    backImage = img;
    // Cleared so a later setGradientBackground with a null colour fails instead of reusing an old
    // gradient.
    gradientBackground = null;
    redrawGraphBackground(comp);
    // draw chooses what to paint from backImage alone; backgroundType only drives the getters.
    backgroundType = IMAGE_BACKGROUND;
    return true;
  }


  /**
   * Set a gradient paint background.
   * @param startColor The starting color. Send null to use previous color in GradientObject (only valid if a gradient already exists).
   * @param endColor The ending color. Send null to use previous color in GradientObject (only valid if a gradient already exists).
   * @param orientation A gradient direction constant, or a string representation, to determine gradient direction.
   * @return true - background set successfully; false - failure, background not set.
   */
  public boolean setGradientBackground(Object startColor, Object endColor, Object orientation)
  {
    // A null colour means "keep this end of the current gradient", which needs an existing
    // gradient.
    if ((startColor == null || endColor == null) && gradientBackground == null)
      return false;

    Color c1, c2;
    if (startColor == null)
      c1 = gradientBackground.getColor1();
    else if (startColor instanceof Color)
      c1 = (Color)startColor;
    else if (startColor instanceof String)
    {
      // convert the string to a color
      c1 = ColorParse.getColorFromString((String)startColor);
      // An unparseable colour string returns false before any field is modified.
      if (c1 == null) return false;
    }
    else
      return false;

    if (endColor == null)
      c2 = gradientBackground.getColor2();
    else if (endColor instanceof Color)
      c2 = (Color)endColor;
    else if (endColor instanceof String)
    {
      // convert the string to a color
      c2 = ColorParse.getColorFromString((String)endColor);
      if (c2 == null) return false;
    }
    else
      return false;

    // A null orientation keeps the previous direction, which starts as 0 (horizontal). A number is
    // stored as is, so an out-of-range value is kept and makes this and later null-orientation
    // calls fail at the default case.
    if (orientation != null)
    {
      if (orientation instanceof Number)
        gradientDirection = ((Number)orientation).intValue();
      else if (orientation instanceof String)
      {
        // convert text to direction constant
        if (((String)orientation).equalsIgnoreCase("Vertical"))
          gradientDirection = 2;
        else if (((String)orientation).equalsIgnoreCase("Horizontal"))
          gradientDirection = 0;
        else if (((String)orientation).equalsIgnoreCase("Diagonal"))
          gradientDirection = 4;
        else
          return false;
      }
      else
        return false;
    }
    // Before bounds are known, a 10 x 10 gradient is built. Example: a 200 x 100 wall with
    // direction 0 runs from (0, 50) to (200, 50).
    int width = (wallBounds == null) ? 10 : wallBounds.width;
    int height = (wallBounds == null) ? 10 : wallBounds.height;
    float x1, y1, x2, y2;       // used to calculate gradient size
    // Direction codes: 0 left to right, 1 right to left, 2 top to bottom, 3 bottom to top, 4
    // diagonal. The string names only map to 0, 2 and 4.
    switch (gradientDirection)
    {
      case GraphBackgroundInterface.LEFT_TO_RIGHT:
        // horizontal, left to right
        x1 = 0.0f;
        y1 = height * 0.5f;
        x2 = width;
        y2 = y1;
        break;
      case GraphBackgroundInterface.RIGHT_TO_LEFT:
        // horizontal, right to left
        x1 = width;
        y1 = height * 0.5f;
        x2 = 0.0f;
        y2 = y1;
        break;
      case GraphBackgroundInterface.TOP_TO_BOTTOM:
        // vertical, top to bottom
        x1 = width * 0.5f;
        y1 = 0.0f;
        x2 = x1;
        y2 = height;
        break;
      case GraphBackgroundInterface.BOTTOM_TO_TOP:
        // vertical, bottom to top
        x1 = width * 0.5f;
        y1 = height;
        x2 = x1;
        y2 = 0.0f;
        break;
      case GraphBackgroundInterface.DIAGONAL:
        // diagonal
        x1 = 0.0f;
        y1 = 0.0f;
        x2 = width;
        y2 = height;
        break;
      default:
        return false;
    }
    GradientPaint gpNew = null;
    Graphics2D g2 = null;
    if ((gpNew = new GradientPaint(x1, y1, c1, x2, y2, c2)) == null)
      return false;                             // could not create paint

    // build background image for resize/move fill pattern
    if ((backImage = comp.createImage(width, height)) != null
        && ((g2 = (Graphics2D)backImage.getGraphics()) != null))
    {
      // Reached only when the component produced an offscreen image; otherwise backImage is null
      // and draw falls back to the solid colour.
      g2.setPaint(gpNew);
      g2.fillRect(0, 0, width, height);
      g2.dispose();
    }

    gradientBackground = gpNew;
    // Stretch fit at full blend, so draw scales the prerendered gradient to the current wall
    // bounds.
    imageFit = 0;
    imageBlend = 1.0d;
    redrawGraphBackground(comp);
    backgroundType = GRADIENT_BACKGROUND;
    return true;
  }


  /** Return the solid color used as a background color as a Color.
   *  If the background is a gradient background, the starting color(color1)
   *  from the GradientPaint object used for creating the gradient is returned.
   *  @return The background color, or null for an image background.
   */
  public Color getSolidBackground()
  {
    if (backgroundType == SOLID_BACKGROUND)
      return backgroundColor;
    if (backgroundType == GRADIENT_BACKGROUND)
      // for gradient background, return the first color
      return gradientBackground.getColor1();
    return null;
  }


  /**
   * Set the background color for the data area and force the area to redraw using the new color.
   * @param c The new background color to use. Send either a Color object or a color string.
   * @return Was the backgound color set successfully (true), or not (false).
   */
  public boolean setSolidBackground(Object c)
  {
    if (c == null)
      return false;

    if (c instanceof Color)
      backgroundColor = (Color)c;
    else if (c instanceof String)
    {
      Color parsed = ColorParse.getColorFromString((String)c);
      if (parsed == null)
        return false;
      backgroundColor = parsed;
    }
    else
      return false;
    // Clearing the image sends draw to the solid-colour branch. gradientBackground is kept, so
    // null colours can still reuse it later.
    backImage = null;
    redrawGraphBackground(comp);
    backgroundType = SOLID_BACKGROUND;
    return true;
  }


  /**
   * Request the background be redrawn. This method is used to force a redraw of the background, after changes
   * are made to the underlying background (not using set color/image/gradient).
   * @param c The component to redraw (Typicaly the component calling this method).
   */
  public void redrawGraphBackground(Component c)
  {
    // redrawRequired is only raised when updates are enabled; draw clears it again.
    if (update)
    {
      redrawRequired = true;
      c.repaint();
    }
  }


// RenderInterface

  /** Masks not supported, always return 0  */
  public long getMasks()
  {
    return 0L;
  }


  /** Masks not supported, always return 0  */
  public long setMasks(long mask, long bits)
  {
    return 0L;
  }


  /** is the element is currently visible versus hidden from view */
  public boolean isVisible()
  {
    return visible;
  }


  /** Specify if the element should be visible versus hidden from display */
  public void setVisible(boolean viz)
  {
    visible = viz;
    redrawGraphBackground(comp);
  }


  /** Return the opacity of the wall. */
  public Object getOpacityValue()
  {
    return new Double(opacity);
  }


  /** Set the new opacity value for the wall even.
   * @param newOpacity A New opacity, as a number between 0.0 (transparent), and 1.0 (opaque) of the wall..
   * @return True, if the setting was a valid opacity value; false otherwise.
   */
  public boolean setOpacityValue(Object newOpacity)
  {
    if (newOpacity != null && newOpacity instanceof Number)
    {
      double newValue = ((Number)newOpacity).doubleValue();
      // Both 0.0 and 1.0 are accepted. An unchanged value returns true without a repaint.
      if (newValue < 0.0 || newValue > 1.0)
        return false;          // invalid range
      if (newValue != opacity)
      {
        opacity = newValue;
        redrawGraphBackground(comp);
      }
      return true;
    }
    return false;
  }


  /** Draw the highlight layer of the wall. For this wall, there is no highlight layer, so this method is ignored. */
  public void drawHighlight(Object p)
  {
  }


  /** Draw the wall. The picture painter must be a Graphics2D instance.
   * @param p Picture painter used for drawing on the backgrond.
   * @param callHighlightDraw no highlights here
   */
  public void draw(Object p, boolean callHighlightDraw)
  {
    if (p == null)
      return;                                      // no painter present
    if (!visible)
      return;                                      // element hidden from view, so just ignore draw request

    // p must be a Graphics2D, and setWallBounds must have been called with non-null bounds before
    // drawing.
    Graphics2D g2 = (Graphics2D)p;
    int xo = wallBounds.x;
    int yo = wallBounds.y;
    int width = wallBounds.width;
    int height = wallBounds.height;

    // Saved here and restored at the end so the opacity and blend composites do not affect later
    // painting.
    Composite c = g2.getComposite();

    // Set wall level opacity
    if (opacity < 1.0d)
    {
      AlphaComposite alphaComp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)opacity);
      g2.setComposite(alphaComp);
    }

    int x, y, w, h, img_wt, img_ht;
    if (backImage != null)
    {
      // use the background image
      if (imageBlend < 1.0d)
      {
        // blended fill - set compostion to fix image within the fill
        AlphaComposite alphaComp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)imageBlend);
        g2.setComposite(alphaComp);
      }
      switch (imageFit)
      {
        // The whole source image is scaled into the wall rectangle, whatever its aspect ratio.
        case GraphBackgroundInterface.STRETCH_IMAGE:
          // simply stretch the image to fill the area
          g2.drawImage(backImage, xo, yo,
                       width + xo, height + yo, 0, 0, backImage.getWidth(comp), backImage.getHeight(comp), comp);
          break;

        case GraphBackgroundInterface.TILE_IMAGE:
          // tile image over area
          img_wt = backImage.getWidth(comp);
          img_ht = backImage.getHeight(comp);
          if (img_wt <= 0 || img_ht <= 0)
            break;

          // Tiles are cropped, not scaled, at the right and bottom edges. Example: a 250-wide wall
          // with a 100-wide image draws at 0, 100 and 200, and the last tile uses only the left 50
          // source pixels.
          for (int x1 = 0; x1 < width; x1 += img_wt)
          {
            int w1 = Math.min(width - x1, img_wt);
            for (int y1 = 0; y1 < height; y1 += img_ht)
            {
              int h1 = Math.min(height - y1, img_ht);
              g2.drawImage(backImage, x1 + xo, y1 + yo,
                           x1 + xo + w1, y1 + yo + h1, 0, 0, w1, h1, comp);
            }
          }
          break;

        case GraphBackgroundInterface.CENTER_IMAGE:
          // center image in area
          x = (int)Math.max(0.0d, (width - backImage.getWidth(comp)) * 0.5d);
          y = (int)Math.max(0.0d, (height - backImage.getHeight(comp)) * 0.5d);
          w = Math.min(width, backImage.getWidth(comp));
          h = Math.min(height, backImage.getHeight(comp));

          g2.drawImage(backImage, x + xo, y + yo,
                       x + xo + w, y + yo + h, 0, 0, backImage.getWidth(comp), backImage.getHeight(comp), comp);
          break;

        case GraphBackgroundInterface.LOCATE_IMAGE:
          // locate image in area
          x = Math.max(0, Math.min(imageLocX, width));
          y = Math.max(0, Math.min(imageLocY, height));
          w = Math.min(width - x, backImage.getWidth(comp));
          h = Math.min(height - y, backImage.getHeight(comp));

          g2.drawImage(backImage, x + xo, y + yo,
                       x + xo + w, y + yo + h, 0, 0, w, h, comp);
          break;
      }
    }
    else
    {
      // use the solid color background
      g2.setColor(backgroundColor);
      g2.fillRect(xo, yo, width, height);
    }
    // Cleared after painting; the next redrawGraphBackground raises it again.
    redrawRequired = false;
    g2.setComposite(c);
  }

}
