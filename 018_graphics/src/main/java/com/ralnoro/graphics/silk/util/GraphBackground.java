/*
 * Paints a graph background onto a Graphics2D as a solid Color or a GradientPaint fill, optionally
 * overlaid with an image placed by one of eight fit codes (0–7) and blended by an alpha value. The
 * public setters change fields that drawBackground reads, and each one refreshes any registered
 * preview panels. setPropertyValue only queues values in a PropertyList; applyPropertyChanges
 * replays them into the same fields and, when image settings changed, makes one setImageBackground
 * call. Gradient endpoints come from the drawing rectangle or the component's size, so a resize
 * clears gradientBuilt and rescales a stretched image. Flags recording which properties a user set
 * live in a bit mask sized from getSupportedProperties.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleElement;
import com.ralnoro.graphics.util.ColorParse;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.PropertyList;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.ImageObserver;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class GraphBackground
    implements GraphBackgroundInterface, PropertyInterface, ComponentListener
{

  /**
   * Component whose size drives gradient endpoints, stretch scaling, tiling and placement; null
   * when built with the no-argument constructor.
   */
  private JComponent component;
  /**
   * Optional drawing area; when set, setupGradientBackground takes its endpoints from it in
   * preference to the component's size.
   */
  private Rectangle rect = null;

  /**
   * Drawn over the fill at imageBlend alpha; while null, drawBackground paints only the fill.
   */
  Image backImage; // set on input by user or developer
  /**
   * Either "element:attribute" for a style lookup or a plain color spec; a non-Color solid value
   * replaces it in applyPropertyChanges.
   */
  private String backgroundStyleReference = "Backfill:fillColor";
  private Style style;
  /**
   * What gets filled: a Color, or the GradientPaint built by setupGradientBackground; any other
   * object falls back to backgroundColor in the first fill.
   */
  private Object backgroundObject = Color.lightGray;

  /**
   * Image alpha, clamped to 0..1 by setImageBackground; at 0, drawBackground also skips its first
   * fill and composite change.
   */
  public double imageBlend = 1;
  Color backgroundGradientBeginColor = null; //set by input or creation
  Color backgroundGradientNeutralColor = null; //set by input or creation
  Color backgroundGradientEndColor = null; //set by input or creation
  /**
   * True only after a paint was built with a component attached; drawBackground rebuilds while it
   * is false and isGradient is set.
   */
  boolean gradientBuilt = false;
  boolean isGradient = false;
  /**
   * Direction code 0–4, named by getGradientTypeAsString; unknown codes draw as 0.
   */
  int backgroundGradientOrientation = 0;
  /**
   * Fit code 0–7, named by getFitStyleFromInt.
   */
  int imageFitStyle;
  /**
   * Copy scaled to the component size for fit 0; kept only once checkImage reports ALLBITS,
   * otherwise fit 0 draws no image.
   */
  Image scaledBackImage;

  /**
   * imageX and imageY are used only by the Locate fit (3).
   */
  int imageX = 0;
  int imageY = 0;
  /**
   * Taken from the component; without it, setImageBackground refuses the stretch fit.
   */
  Toolkit tk = null;

  Color backgroundColor = Color.lightGray;

  /**
   * JPanels rebuilt by updatePreviews whenever a setter changes the background.
   */
  Vector previews = new Vector();
  /**
   * Values queued by setPropertyValue until they are applied or cancelled.
   */
  PropertyList pending = new PropertyList();
  boolean visible = true;
  /**
   * Built after the component is set, from getSupportedProperties; the setters mark bits in it, so
   * it must exist before any copy.
   */
  UserSetPropertyBitMask userSetProperties = null;


  /**
   * With no component, tk stays null, so the stretch fit is refused, and drawBackground(g2) draws
   * nothing.
   */
  public GraphBackground()
  {
    this( (JComponent)null );
  }

  /**
   * Registers as a listener so resizes invalidate the gradient and rescale a stretched image.
   */
  public GraphBackground(JComponent comp)
  {
    component = comp;
    if (component != null)
    {
      tk = component.getToolkit();
      component.addComponentListener( this );
    }
    userSetProperties = new UserSetPropertyBitMask( getSupportedProperties() );
  }

  /**
   * Chains to this() first because copyFromSource calls setters that write into userSetProperties.
   */
  public GraphBackground(GraphBackgroundInterface backgroundIn)
  {
    this();
    copyFromSource( backgroundIn );
  }

  public GraphBackground(GraphBackgroundInterface backgroundIn, JComponent componentIn)
  {
    this( componentIn );
    copyFromSource( backgroundIn );
  }

  /**
   * Only stores the area; call rebuildBackground to rebuild an existing gradient against it.
   */
  public void setDrawingArea(Rectangle r)
  {
    rect = r;
  }

  /**
   * Solid and image backgrounds do not depend on the bounds, so only a gradient is rebuilt here.
   */
  public void rebuildBackground()
  {
    if (isGradient)
      setupGradientBackground();
  }

  private void copyFromSource(GraphBackgroundInterface back)
  {
    if (back == null)
      return;
    //solid back first
    backgroundColor = back.getSolidBackground();

    // values[0] is read as either a GradientPaint, with an optional orientation number at [1], or
    // an Image, with an optional fit name at [1] and blend at [2]. An Image at [1], as
    // getGraphBackground returns it, is read with its fit name at [2] and blend at [3]. Only the
    // gradient's colors are copied; its endpoints are rebuilt from this object's bounds.
    Object values[] = back.getGraphBackground();
    // Example: a source shaped like getGraphBackground's image result, [gradient, img, "Tile",
    // 0.5], copies the gradient with direction 0, since values[1] is not a Number, and then sets
    // img tiled at blend 0.5.
    if (values[0] instanceof GradientPaint)
    {
      GradientPaint gp = (GradientPaint)values[0];
      int fit = 0;
      if (values.length > 1 && values[1] instanceof Number)
        fit = ( (Number)values[1]).intValue();
      // Passes an Integer so setGradientBackground always replaces the stored direction.
      setGradientBackground(gp.getColor1(), gp.getColor2(), new Integer(fit));
    }
    else if (values[0] instanceof Image)
    {
      Image image = (Image)values[0];
      String fitStyle = "Stretch";
      if (values.length > 1)
        fitStyle = values[1].toString();
      int x = 0, y = 0;
      // Blend defaults to 0.0 here when absent, unlike the field's initial 1.
      double blend = 0.0;
      if (values.length > 2 && values[2] instanceof Number)
        blend = ( (Number)values[2]).doubleValue();
      setImageBackground(image, fitStyle, x, y, blend);
    }
    if (values.length > 1 && values[1] instanceof Image)
    {
      String fitStyle = "Stretch";
      if (values.length > 2 && values[2] != null)
        fitStyle = values[2].toString();
      double blend = 0.0;
      if (values.length > 3 && values[3] instanceof Number)
        blend = ( (Number)values[3]).doubleValue();
      setImageBackground( (Image)values[1], fitStyle, 0, 0, blend);
    }
  }

  /**
   * Releases held references; style, userSetProperties and the flag fields are left as they are.
   */
  public void dispose()
  {
    component = null;
    backImage = null;
    backgroundObject = null;
    backgroundGradientBeginColor = null;
    backgroundGradientNeutralColor = null;
    backgroundGradientEndColor = null;
    scaledBackImage = null;
    tk = null;
    backgroundColor = null;
    previews = null;
    rect = null;
    pending = null;
  }

  // get background methods that would be set on output from the component
  public Object[] getGraphBackground()
  {
    // Returns four elements [fill, image, fit name, blend] when an image is set, otherwise the
    // single element [fill]; copyFromSource reads both shapes.
    Object result[] = null;
    if (backImage != null)
    { // image can also have a solid or gradient
      // if null give solid back
      if ( (result = new Object[ 4])
          == null)
        return null;
      if (backgroundObject != null)
        result[0] = backgroundObject;
      else
        result[0] = null;
      result[1] = backImage;
      result[2] = getFitStyleAsString();
      result[3] = new Double(imageBlend);

      return result;
    }

    result = new Object[1];
    result[0] = backgroundObject;
    return result;
  }

  // set methods
  public boolean setGradientBackground(Object startColor, Object endColor, Object orientation)
  {
    // The colors are cast to Color, and a non-Number orientation keeps the previous direction; the
    // paint is built now if bounds are known, otherwise on the next draw.
    isGradient = true;
    backgroundGradientBeginColor = (Color)startColor;
    backgroundGradientEndColor = (Color)endColor;
    if (orientation instanceof Number)
      backgroundGradientOrientation = ( (Number)orientation).intValue();
    setupGradientBackground();
    updatePreviews();
    userSetProperties.set(GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_1);
    userSetProperties.set(GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_2);
    userSetProperties.set(GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_DIR);
    return true;
  }

  /**
   * Maps a case-insensitive name to a fit code; unknown names give 0 (stretch). The codes for the
   * three corners do not follow the order of the names, for example "top left" maps to 6 and
   * getFitStyleFromInt(6) gives "Top Left" back.
   */
  public static int getFitStyleFromString(String name)
  {
    int rc = 0;
    if (name.equalsIgnoreCase("Stretch") || name.equalsIgnoreCase("Stretch to fit"))
    {
      rc = 0;
    }
    else if (name.equalsIgnoreCase("Tile"))
    {
      rc = 1;
    }
    else if (name.equalsIgnoreCase("Center"))
    {
      rc = 2;
    }
    else if (name.equalsIgnoreCase("Locate"))
    {
      rc = 3;
    }
    else if (name.equalsIgnoreCase("Top Center"))
    {
      rc = 4;
    }
    else if (name.equalsIgnoreCase("Top Left"))
    {
      rc = 6;
    }
    else if (name.equalsIgnoreCase("Bottom Left"))
    {
      rc = 7;
    }
    else if (name.equalsIgnoreCase("Bottom Right"))
    {
      rc = 5;
    }
    else
    {
      rc = 0;
    }
    return rc;
  }

  /**
   * A null image clears the image and its scaled copy but keeps the fill and sets no user flags.
   * The fit defaults to the current code; a String is parsed by name and only stores x and y for
   * Locate, while a Number is used as the code directly.
   */
  public boolean setImageBackground(Image img, Object fitStyle, int x, int y, double blend)
  {
    int fit = imageFitStyle;
    int flags = 0;
    Image tmp = null;
    if (img == null)
    {
      backImage = null;
      scaledBackImage = null;
      updatePreviews();
      return true; // this clears background or back image
    }
    if (fitStyle != null)
    {
      if (fitStyle instanceof String)
      {
        fit = getFitStyleFromString( (String)fitStyle);
        if (fit == 3)
        {
          imageX = x;
          imageY = y;
        }
      }
      else if (fitStyle instanceof Number)
        fit = ( (Number)fitStyle).intValue();
    }

    // A NaN or infinite blend keeps the previous value; any other value is then clamped, so 1.7
    // becomes 1.0 and -0.2 becomes 0.0.
    if (! (Double.isNaN(blend) || Double.isInfinite(blend)))
      imageBlend = blend;

    if (imageBlend < 0.0)
      imageBlend = 0.0;
    else if (imageBlend > 1.0)
      imageBlend = 1.0;

    // Codes outside 0–7 match no case, so the image and fit are left unchanged, yet the flags
    // below are still set and true is returned.
    switch (fit)
    {
    case 0: // stretch
      // scaling needs a toolkit
      if (tk == null)
        return false;
      // The fit, image and cleared scaled copy are written together under the instance lock.
      synchronized (this)
      {

        imageFitStyle = fit;
        backImage = img;
        scaledBackImage = null;

      } // end of synch
      // A component of zero width or height leaves scaledBackImage null until a resize calls this
      // again.
      if (component.getWidth() > 0 && component.getHeight() > 0)
        if ( (tmp = img.getScaledInstance(component.getWidth(), component.getHeight(),
                                          Image.SCALE_DEFAULT)) != null)
        {
          // The load status is checked on the original image with the component as observer; the
          // scaled copy is kept only when ALLBITS is set.
          flags = tk.checkImage(img, -1, -1, component);
          if ( (flags & ImageObserver.ALLBITS) != 0)
            scaledBackImage = tmp;
        }
      break;
    case 1: // tile
    case 2: // center
    case 3: // locate - request to pass in x and y
    case 4: // top center
    case 7: // bottom left
    case 5: // bottom right
    case 6: // top left
      // Every fit other than stretch draws the unscaled image, so no scaled copy is kept.
      backImage = img;
      scaledBackImage = null;
      imageFitStyle = fit;
      break;
    }
    updatePreviews();
    userSetProperties.set(GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE);
    userSetProperties.set(GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_BLEND);
    userSetProperties.set(GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_FIT_STYLE);
    userSetProperties.set(GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_X);
    userSetProperties.set(GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_Y);

    return true;
  }

  /**
   * While a gradient is active this returns the saved backgroundColor, not a gradient color.
   */
  public Color getSolidBackground()
  {
    if (backgroundObject instanceof Color)
      return (Color)backgroundObject;
    return backgroundColor;
  }

  /**
   * Stores any object as the fill and turns the gradient off; backgroundColor is not updated, and
   * a set image still draws over the fill.
   */
  public boolean setSolidBackground(Object background)
  {
    isGradient = false;
    backgroundObject = background;
    userSetProperties.set(GraphPropertyInterface.GRAPH_BACKGROUND_SOLID);
    updatePreviews();
    return true;
  }

  /**
   * Ignores its argument and repaints the held component.
   */
  public void redrawGraphBackground(Component c)
  {
    component.repaint();
  } // schedules a repaint of the component

  public boolean supportsGradientBackground()
  {
    return true;
  }

  public boolean supportsImageBackground()
  {
    return true;
  }

  // helpers
  protected String getFitStyleAsString()
  {
    // Returns null when imageFitStyle holds a code outside 0–7.
    return getFitStyleFromInt(imageFitStyle);
  }

  /**
   * Inverse of getFitStyleFromString for codes 0–7; any other code gives null.
   */
  public static String getFitStyleFromInt(int style)
  {
    String name = null;
    switch (style)
    {
    case 0: // stretch
      name = "Stretch";
      break;
    case 1: // tile
      name = "Tile";
      break;
    case 2: // center justified
      name = "Center";
      break;
    case 3: // locate
      name = "Locate";
      break;
    case 4: // top center
      name = "Top Center";
      break;
    case 5:
      name = "Bottom Right";
      break;
    case 6:
      name = "Top Left";
      break;
    case 7:
      name = "Bottom Left";
      break;
    }
    return name;
  }

  /**
   * Case-insensitive; unknown names give 0 (LeftToRight).
   */
  public int getGradientTypeForString(String name)
  {
    int rc = 0;
    if (name.equalsIgnoreCase("LeftToRight"))
      rc = 0;
    else if (name.equalsIgnoreCase("RightToLeft"))
      rc = 1;
    else if (name.equalsIgnoreCase("TopToBottom"))
      rc = 2;
    else if (name.equalsIgnoreCase("BottomToTop"))
      rc = 3;
    else if (name.equalsIgnoreCase("Diagonal"))
      rc = 4;
    return rc;
  }

  /**
   * Unknown codes give "LeftToRight", the same direction that setupGradientBackground's default
   * case draws.
   */
  public static String getGradientTypeAsString(int type)
  {
    String rc = "LeftToRight";
    switch (type)
    {
    case 0:
      rc = "LeftToRight";
      break;
    case 1:
      rc = "RightToLeft";
      break;
    case 2:
      rc = "TopToBottom";
      break;
    case 3:
      rc = "BottomToTop";
      break;
    case 4:
      rc = "Diagonal";
      break;
    }
    return rc;
  }

  private void setupGradientBackground()
  {
    // Cleared first, so an early return leaves it false and the next drawBackground tries again.
    gradientBuilt = false;

    if (backgroundGradientBeginColor == null || backgroundGradientEndColor == null)
      return;

    // ****First we determine background gradient if it is used
    Rectangle r = null;
    // Example: rect (10,20,200,100) with direction 4 gives endpoints (10,20) and (210,120), a
    // top-left to bottom-right diagonal.
    if (rect != null)
      r = rect;
    else if (component != null)
      r = new Rectangle(0, 0, component.getWidth(), component.getHeight());
    if (r == null)
      return;
    Point a = null, b = null;

    switch (backgroundGradientOrientation)
    {
    case 0:
    default:
      a = new Point(r.x, r.y);
      b = new Point(r.x + r.width, r.y);
      break;
    case 1:
      a = new Point(r.x + r.width, r.y);
      b = new Point(r.x, r.y);
      break;
    case 2:
      a = new Point(r.x, r.y);
      b = new Point(r.x, r.y + r.height);
      break;
    case 3:
      a = new Point(r.x, r.y + r.height);
      b = new Point(r.x, r.y);
      break;
    case 4:
      a = new Point(r.x, r.y);
      b = new Point(r.x + r.width, r.y + r.height);
      break;
    }

    // An acyclic GradientPaint extends the end colors beyond the two points, so the whole area is
    // covered.
    backgroundObject = new GradientPaint(a.x, a.y, backgroundGradientBeginColor, b.x, b.y,
                                         backgroundGradientEndColor);
    // With only a drawing rectangle and no component the flag stays false, so each draw rebuilds
    // the paint.
    if (component != null)
      gradientBuilt = true;
  }

  /**
   * Uses the held component; when it is null nothing is drawn.
   */
  public void drawBackground(Graphics2D g2)
  {
    drawBackground(g2, component);
  }

  /**
   * Draws in the component's own coordinates, from (0,0) at its full size, whatever its position
   * in its parent.
   */
  public void drawBackground(Graphics2D g2, Component component)
  {
     if (component == null || !visible)
      return;

    Rectangle r = component.getBounds();

    drawBackground(g2, component, new Rectangle(0,0,r.width, r.height));
  }

  /**
   * The order is: fill with the background, switch to an alpha composite at imageBlend, draw the
   * image or fill again, then restore the caller's composite.
   */
  public void drawBackground(Graphics2D g2, Component component, Rectangle rect)
  {
    Composite oldComposite = null;
    if (rect == null)
      return;
    Rectangle r = rect;
    if (visible == false)
      return;

    // Builds the gradient lazily, after a resize or when the bounds were unknown at set time.
    if (isGradient && !gradientBuilt)
      setupGradientBackground();

    // At imageBlend 0 this block is skipped, so no underlying fill is painted and the caller's
    // composite stays in force.
    if (g2 != null && imageBlend > 0.0)
    {
      if (backgroundObject instanceof Color)
        g2.setColor( (Color)backgroundObject);
      else if (backgroundObject instanceof GradientPaint)
        g2.setPaint( (Paint)backgroundObject);
      else
        g2.setColor(backgroundColor);

      g2.fillRect(r.x, r.y, r.width, r.height);
      oldComposite = g2.getComposite();
      g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                                                 (float)imageBlend));
    } // end of if graphics

    if (backImage != null)
    {
      // now draw image background
      int w, h, ix, iy;
      switch (imageFitStyle)
      {
      // The scaled copy is drawn at the origin whatever rect's x and y are.
      case 0:
        // scaled image is always drawn at the origin
        if (scaledBackImage != null)
        {
          g2.drawImage(scaledBackImage, 0, 0, component);
        }
        break;
      // Example: a 100x60 image on a 250x130 component is drawn at x 0, 100 and 200 and at y 0, 60
      // and 120, nine times; an image whose size is not yet known (w or h not above 0) is not
      // drawn.
      case 1:
        w = backImage.getWidth(component);
        h = backImage.getHeight(component);
        if (w > 0 && h > 0)
          for (iy = 0; iy < component.getHeight(); iy += h)
            for (ix = 0; ix < component.getWidth(); ix += w)
              g2.drawImage(backImage, ix, iy, component);
        break;
      case 3: // locate
        g2.drawImage(backImage, imageX, imageY, component);
        break;
      case 2: // center justified
      case 4: // top center
      case 7: // bottom left
      case 5: // bottom right
      case 6: // top left
        // Example for Center: a 100x50 image on a 300x200 component lands at (100,75); a larger
        // image gets negative offsets, and an unknown size puts that axis at 0.
        h = backImage.getHeight(component);
        w = backImage.getWidth(component);
        if (imageFitStyle == 4)
        {
          iy = 0;
          if (w > 0)
            ix = (component.getWidth() - w) / 2;
          else
            ix = 0;
        }
        else if (imageFitStyle == 6)
          iy = ix = 0;
        else if (imageFitStyle == 5)
        {
          if (h > 0)
            iy = component.getHeight() - h;
          else
            iy = 0;
          if (w > 0)
            ix = component.getWidth() - w;
          else
            ix = 0;
        }
        else if (imageFitStyle == 7)
        {
          if (h > 0)
            iy = component.getHeight() - h;
          else
            iy = 0;
          ix = 0;
        }
        else
        {
          if (w > 0)
            ix = (component.getWidth() - w) / 2;
          else
            ix = 0;
          if (h > 0)
            iy = (component.getHeight() - h) / 2;
          else
            iy = 0;
        }
        g2.drawImage(backImage, ix, iy, component);
        break;
      }
    }
    else if (backgroundObject != null)
    {
      if (backgroundObject instanceof Color)
        g2.setColor( (Color)backgroundObject);
      else if (backgroundObject instanceof GradientPaint)
        g2.setPaint( (Paint)backgroundObject);
      g2.fillRect(r.x, r.y, r.width, r.height);
    }
    else
    { // just solid filled color
      g2.setColor(backgroundColor);
      g2.fillRect(r.x, r.y, r.width, r.height);
    }

    // Restores the composite saved by the first fill, so the caller's Graphics2D is left as it
    // was.
    if (oldComposite != null && g2 != null)
      g2.setComposite(oldComposite);
  }

  /**
   * Returns the saved solid color, which can differ from the current fill after
   * setSolidBackground.
   */
  public Color getBackgroundColor()
  {
    return backgroundColor;
  }

  /**
   * Duplicate or null panels are ignored.
   */
  public void addPreviewPanel(JPanel p)
  {
    if (p != null && !previews.contains(p))
    {
      previews.addElement(p);
    }
  }

  /**
   * Clears and rebuilds every preview: an image takes precedence over a gradient, and a gradient
   * over a solid color.
   */
  public void updatePreviews()
  {

    for (int i = 0; i < previews.size(); i++)
    {
      JPanel panel = (JPanel)previews.elementAt(i);
      panel.removeAll();
      if (backImage != null)
      {
        ImagePreviewButton b = new ImagePreviewButton();
        panel.setLayout(new BorderLayout());
        panel.add("Center", b);
        b.setImage(backImage);
      }
      else if (backgroundObject instanceof GradientPaint)
      {
        GradientPreviewButton g = new GradientPreviewButton();
        panel.setLayout(new BorderLayout());
        panel.add("Center", g);
        g.setGradientBackground( (GradientPaint)backgroundObject);
      }
      else
      {
        panel.setBackground( (Color)backgroundObject);
      }
    }
  }

  //**************Property Interface methods

  public int[] getSupportedProperties()
  {
    // These ids size the user-set bit mask built in the constructor.
    int list[] = new int[]
        {
        9, 13,
        14,
        15, 16,
        17, 20,
        18, 19,
        10,
        22, 21,
        11, 12,
        0, 66
    };
    return list;
  }

  /**
   * Gate used by setPropertyValue; ids not listed here are refused.
   */
  public boolean isPropertySupported(int id)
  {
    switch (id)
    {
    case GraphPropertyInterface.GRAPH_BACKGROUND:
    case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_1:
    case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_2:
    case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_DIR:
    case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE:
    case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_FIT_STYLE:
    case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_BLEND:
    case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_X:
    case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_Y:
    case GraphPropertyInterface.GRAPH_BACKGROUND_OBJECT_ARRAY:
    case GraphPropertyInterface.GRAPH_BACKGROUND_REDRAW:
    case GraphPropertyInterface.GRAPH_BACKGROUND_SOLID:
    case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_GRADIENT:
    case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_IMAGE:
    case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
    case GraphPropertyInterface.GRAPH_OPAQUE:
      return true;
    }
    return false;
  }

  public boolean isPropertyPending(int id)
  {
    return pending.isPending(id);
  }

  /**
   * A queued, unapplied value is returned ahead of the live field. Supported ids with no case
   * below, such as color scheme and redraw, return null.
   */
  public Object getPropertyValue(int id)
  {
    Object rc = null;

    if (pending.isPending(id))
    {
      return pending.getValueById(id);
    }

    switch (id)
    {
    case GraphPropertyInterface.GRAPH_BACKGROUND:
    case GraphPropertyInterface.GRAPH_BACKGROUND_OBJECT_ARRAY:
      rc = getGraphBackground();
      break;
    case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_GRADIENT:
      rc = new Boolean(true);
      break;
    case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_IMAGE:
      rc = new Boolean(true);
      break;
    case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_1:
      rc = backgroundGradientBeginColor;
      break;
    case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_2:
      rc = backgroundGradientEndColor;
      break;
    case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_DIR:
      rc = new Integer(backgroundGradientOrientation);
      break;
    case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE:
      rc = backImage;
      break;
    case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_FIT_STYLE:
      rc = new Integer(imageFitStyle);
      break;
    case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_X:
      rc = new Integer(imageX);
      break;
    case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_Y:
      rc = new Integer(imageY);
      break;
    case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_BLEND:
      rc = new Double(imageBlend);
      break;
    case GraphPropertyInterface.GRAPH_BACKGROUND_SOLID:
      if (backgroundObject instanceof Color)
        rc = backgroundObject;
      else
        rc = backgroundColor;
      break;
    case GraphPropertyInterface.GRAPH_OPAQUE:
      rc = new Boolean(visible);
      break;
    }
    return rc;
  }

  /**
   * Only queues the value; nothing visible changes until applyPropertyChanges runs.
   */
  public boolean setPropertyValue(int id, Object value)
  {
    if (isPropertySupported(id))
    {
      pending.store(id, value);
      return true;
    }
    return false;
  }

  public int getNumberPendingProperties()
  {
    return pending.getNumberPending(null);
  }

  /**
   * Replays queued changes for the source in order. Gradient ids rebuild the paint at once, while
   * image ids are only collected and applied by one setImageBackground call at the end, so their
   * order does not matter. Returns false only when nothing is queued.
   */
  public boolean applyPropertyChanges(Object source)
  {
    boolean imageParamsChanged = false;
    String fitStyle = null;
    Vector v = pending.getChangesBySource(source);
    if (v.size() == 0)
      return false; // nothing to do
    for (int i = 0; i < v.size(); i++)
    {
      PropertyEvent pe = (PropertyEvent)v.elementAt(i);
      int id = pe.id;
      Object value = pe.value;
      switch (id)
      {
      case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_1:
        // A missing or non-Color value still turns the gradient on and marks the property as
        // user-set.
        if (value != null && value instanceof Color)
          backgroundGradientBeginColor = (Color)value;
        userSetProperties.set(GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_1);
        isGradient = true;
        setupGradientBackground();
        break;
      case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_2:
        if (value != null && value instanceof Color)
          backgroundGradientEndColor = (Color)value;
        userSetProperties.set(GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_2);
        isGradient = true;
        setupGradientBackground();
        break;
      case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_DIR:
        if (value != null && value instanceof Integer)
          backgroundGradientOrientation = ( (Integer)value).intValue();
        else if (value != null && value instanceof String)
          backgroundGradientOrientation = getGradientTypeForString(value.
              toString());
        userSetProperties.set(GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_DIR);
        isGradient = true;
        setupGradientBackground();
        break;
      case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE:
        backImage = (Image)value;
        imageParamsChanged = true;
        userSetProperties.set(GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE);
        break;
      case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_FIT_STYLE:
        if (value != null && value instanceof String)
          fitStyle = (String)value;
        if (value != null && value instanceof Integer)
          imageFitStyle = ( (Integer)value).intValue();
        userSetProperties.set(GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_FIT_STYLE);
        imageParamsChanged = true;
        break;
      case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_X:
        if (value != null && value instanceof Integer)
          imageX = ( (Integer)value).intValue();
        userSetProperties.set(GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_X);
        imageParamsChanged = true;
        break;
      case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_Y:
        if (value != null && value instanceof Integer)
          imageY = ( (Integer)value).intValue();
        userSetProperties.set(GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_Y);
        imageParamsChanged = true;
        break;
      case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_BLEND:
        // Only a Double is taken; any other value leaves the blend as it was but still counts as a
        // change.
        if (value != null && value instanceof Double)
          imageBlend = ( (Double)value).doubleValue();
        userSetProperties.set(GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_BLEND);
        imageParamsChanged = true;
        break;
      // A Color sets both the fill and the saved color; any other non-null value is treated as a
      // style reference and resolved against style, or against the global style when style is
      // null.
      case GraphPropertyInterface.GRAPH_BACKGROUND_SOLID:
        if (value instanceof Color)
        {
          backgroundColor = (Color)value;
          backgroundObject = (Color)value;
          isGradient = false;
          userSetProperties.set( GraphPropertyInterface.GRAPH_BACKGROUND_SOLID);
      
        }
        else if (value != null)
        {
          backgroundStyleReference = value.toString();
          backgroundColor = resolveBackgroundStyleReference(style, backgroundStyleReference);
          backgroundObject = backgroundColor;
          isGradient = false;
          userSetProperties.set( GraphPropertyInterface.GRAPH_BACKGROUND_SOLID);
        }
        break;
      case GraphPropertyInterface.GRAPH_OPAQUE:
        if (value instanceof Boolean)
        {
          setVisible( ( (Boolean)value).booleanValue());
          userSetProperties.set( GraphPropertyInterface.GRAPH_OPAQUE);
        }
        break;
      } // end of switch
    } // end of for loop of changes

    // The queue is cleared before the image is applied, so a refused stretch fit leaves nothing
    // queued.
    pending.removeChangesBySource(source);
    // A fit name takes precedence over an Integer code. Example: IMAGE=img, FIT_STYLE="Tile",
    // BLEND=0.4 gives setImageBackground(img, "Tile", imageX, imageY, 0.4).
    Object fit = fitStyle == null ? new Integer(imageFitStyle) :
        (Object)fitStyle;
    if (imageParamsChanged)
      setImageBackground(backImage, fit, imageX, imageY, imageBlend);

    return true;
  }

  /**
   * Resolves a reference to a color, using the global style when style is null and
   * "Backfill:fillColor" when reference is null. Text without a colon is parsed as a color spec;
   * otherwise it is split at the first colon, so "Backfill:fillColor" looks up attribute fillColor
   * of element Backfill. A null result falls back to the Backfill fill element's color.
   */
  static public Color resolveBackgroundStyleReference(Style style, String reference)
  {

    Color rc = null;

    if (style == null)
    {// get from SILK
      style = (Style) (SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE));

    }
    if (reference == null)
    {
      reference = "Backfill:fillColor";
    }

    if (reference.indexOf(':') < 0)
    {// not a style element lookup; still may be a color specification

      rc = ColorParse.getColorFromString(reference);

    }
    else
    {
      String context = reference.substring( 0, reference.indexOf(':'));
      StyleElement se = style.getStyleElement(context);
      if (se != null)
      {
        rc = se.getColorAttribute(reference.substring(reference.indexOf(':') + 1), null);
      }
    }

    if (rc == null)
      rc = style.getFillStyleElement("Backfill").getFillColor();
    return rc;

  }

  /**
   * Drops the queued changes for the source without applying them.
   */
  public void cancelPropertyChanges(Object source)
  {
    pending.removeChangesBySource(source);
  }

  /**
   * Returns the ids still queued for the source.
   */
  public int[] getPendingChanges(Object source)
  {
    return pending.getPending(source);
  }

  /**
   * The null-source overloads below apply to the changes queued through setPropertyValue.
   */
  public int[] getPendingChanges()
  {
    return getPendingChanges(null);
  }

  public void cancelPropertyChanges()
  {
    cancelPropertyChanges(null);
  }

  public boolean applyPropertyChanges()
  {
    return applyPropertyChanges(null);
  }

  /**
   * Bits are set by the public setters and by applyPropertyChanges.
   */
  @Override
  public boolean hasUserSetValue(int id) {
    return userSetProperties.get(id);
  }

  /**
   * Clears only the user-set flag; the current value stays in effect.
   */
  public void setCurrentValueAsDefault(int id) {
    userSetProperties.clear(id);
  }

  
  public boolean isVisible()
  {
    return visible;
  }

  /**
   * Takes effect on the next draw; no repaint is requested here.
   */
  public void setVisible(boolean visible)
  {
    this.visible = visible;
  }

  // component listener
  public void componentHidden(ComponentEvent e)
  {
    // Hiding, moving and showing need no work: neither the gradient nor the scaled image depends
    // on them.
    ;
  }

  public void componentMoved(ComponentEvent e)
  {
    ;
  }

  /**
   * componentResized
   *
   * @param e ComponentEvent
   */
  public void componentResized(ComponentEvent e)
  {
    // clears flag to build gradient
    gradientBuilt = false;
    // Passes an Integer fit so that name parsing cannot overwrite imageX and imageY; the call also
    // marks the image properties as user-set again.
    if (imageFitStyle == 0 && backImage != null)
      setImageBackground(backImage, new Integer(0), imageX, imageY, imageBlend);
  }

  public void componentShown(ComponentEvent e)
  {
    ;
  }

  public String getBackgroundStyleReference() {
    return backgroundStyleReference;
  }

  /**
   * Not resolved here; applyPropertyChanges replaces this when a non-Color solid value is applied.
   */
  public void setBackgroundStyleReference(String backgroundStyleReference) {
    this.backgroundStyleReference = backgroundStyleReference;
  }
  public Style getStyle() {
    return style;
  }
  /**
   * Used when applyPropertyChanges resolves a non-Color solid value; null falls back to the global
   * style.
   */
  public void setStyle(Style style) {
    this.style = style;
  }

}
