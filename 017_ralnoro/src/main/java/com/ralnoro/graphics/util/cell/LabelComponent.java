package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.PickInfo;
import com.ralnoro.graphics.components.ShadowStyle;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 *
 * A label component which honors alignment.
 */
public class LabelComponent extends NetworkComponent {

  private transient TextStyle textStyle;
  private transient String label;
  private transient Insets margin = new Insets(0, 0, 0, 0);
  private transient double angle = 0.0;

  /**
   * Creates a label component.
   * @param label String
   * @param ta TextStyle
   */
  public LabelComponent(String label, TextStyle ta) {
    this.textStyle = ta;
    this.label = label;
  }

  /**
   * Creates a label component, passing the supplied value to the superclass.
   * @param label String
   * @param ta TextStyle
   * @param nAxes int
   */
  public LabelComponent(String label, TextStyle ta, int nAxes) {
    super(nAxes);
    this.textStyle = ta;
    this.label = label;
  }

  /**
   * Creates a label component that draws through the given channel, which it may share with
   * other components.
   * @param label String
   * @param ta TextStyle
   * @param channel Channel
   */
  public LabelComponent(String label, TextStyle ta, Channel channel) {
    super(channel);
    this.textStyle = ta;
    this.label = label;
  }

  /**
   * Gets the text attributes for this label.
   * @return TextStyle
   */
  public TextStyle getTextStyle() {
    return textStyle; 
  }

  /**
   * Sets the text attributes for this label.
   * @param ta TextStyle
   */
  public void setTextStyle(TextStyle ta) {
    textStyle = ta; 
  }

  /**
   * Gets the label for this component.
   * @return String
   */
  public String getLabel() {
    return label; 
  }

  /**
   * Sets the label for this component.
   * @param label String
   */
  public void setLabel(String label) {
    this.label = label; 
  }

  /**
   * Sets the <code>Insets</code> which will be used when drawing this component.
   * @param margin Insets
   */
  public void setMargin(Insets margin) {
    // A null margin is ignored and the previous Insets are kept.
    if (margin != null) {
      this.margin = margin;
    }
  }

  /**
   * Returns the <code>Insets</code> which will be used when drawing this component.
   * @return Insets
   */
  public Insets getMargin() {
    return margin; 
  }

  /**
   * Sets the angle at which the label should be drawn.
   * @param d double
   */
  public void setAngle(double d) {
    angle = d;
  }

  /**
   * Returns the angle at which the label should be drawn.
   * @return double
   */
  public double getAngle() {
    return angle; 
  }

  /**
   * Builds the network to be drawn for this component, sized to the current
   * bounds of this component and using the supplied graphics context.
   * @param g Graphics
   */
  protected synchronized void buildNetwork(Graphics g) {
    Channel channel = getChannel();
    Rectangle rect = getBounds();
    
    // Without a channel or with a zero-size area, this returns before the composite is cleared, so
    // the previously built label stays.
    if (channel == null || rect.width == 0 || rect.height == 0)
      return;

    channel.glViewport(0, 0, rect.width, rect.height);
    channel.glOrtho(0, rect.width, 0, rect.height, -1000, 1000);
    channel.gluLookAt(0.0, 0.0, 0.0, 0.5, 0.0, 0.0, 0.0);
    channel.setSingleBufferGraphics(g);
    // Clearing first means each build leaves exactly one RasterLabel in the composite.
    getComposite().removeAllElements();

    int availableHeight = rect.height;
    int availableWidth = rect.width;

    if (margin != null) {
      availableHeight -= margin.top + margin.bottom;
      availableWidth -= margin.left + margin.right;
    }

    // remove fractional angle from alignment
    if (textStyle instanceof AdvancedTextStyle) {
      // Snaps the baseline angle to the nearest multiple of 90, e.g. 100 gives round(1.11)*90 = 90
      // and 135 gives round(1.5)*90 = 180. This overwrites any value passed to setAngle.
      angle = Math.round(((AdvancedTextStyle)textStyle).getBaselineAngle()/90.0)*90;
    }

    // Create a raster label for the glyph.
    ShadowStyle shadowStyle = textStyle.getShadowStyle();
    RasterLabel rasterLabel = new RasterLabel();
    if (shadowStyle.isVisible()) {
      rasterLabel.shadowColor.setValue(shadowStyle.getColor());
      rasterLabel.shadowOn.setValue(shadowStyle.isVisible());
      rasterLabel.shadowOffsetX.setValue((int)shadowStyle.getOffsetX().getMagnitude("px"));
      rasterLabel.shadowOffsetY.setValue((int)shadowStyle.getOffsetY().getMagnitude("px"));
    }

    rasterLabel.string.setValue(label);
    rasterLabel.setFont(textStyle.getFont());
    rasterLabel.color.setValue(textStyle.getColor());
    rasterLabel.angle.setValue(angle);
    // The limits use the full bounds, not the margin-reduced size.
    rasterLabel.maxWidth.setValue(rect.width);
    rasterLabel.maxHeight.setValue(rect.height);

    int justification = textStyle.getJustification();
    int horizontalJustification = 0;
    // Justifications 2, 7 and 10 map to 0, placed at the left margin. 3, 4 and 11 map to 2, placed
    // at the right edge less the right margin. Every other value maps to 1, centred in the
    // available width.
    switch (justification) {
      case 2:
      case 7:
      case 10:
        horizontalJustification = 0;
        break;
      case 3:
      case 4:
      case 11:
        horizontalJustification = 2;
        break;
      default:
        horizontalJustification = 1;
        break;
    }
    rasterLabel.horizontalJustification.setValue(horizontalJustification);

    double textX = 0.0;
    double textY = 0.0;
    BoundingBox bbox = new BoundingBox();
    RasterLabel.computeBoundingBox(bbox, channel, label, angle, 0, 1, false, false, availableWidth, availableHeight, textStyle.getFont());
    int sizeX = (int)bbox.getSize().x;
    int sizeY = (int)bbox.getSize().y;

    // check for angled text
    if (Math.sin((int)angle * 0.017453292519943295) == 0.0) { // horizontal text, set all attrs
      rasterLabel.fit.setValue(true);
      rasterLabel.verticalJustification.setValue(1);

      // Integer division: a height of 15 gives 7.
      textY = rect.height / 2;
      if (horizontalJustification == 1) {
        // Width 100 with left and right margins of 5 gives availableWidth 90, so textX = 5 + 45 =
        // 50.
        textX = margin.left + availableWidth/2;
      } else if (horizontalJustification == 2) {
        textX = rect.width - margin.right;
      } else {
        textX = margin.left;
      }

    } else { // all other angles

      // fit attr is ignored for angled text when using bbox size
      // complex vertical justification is also ignored and it assumes bottom

      int totalWidth = 0;
      int totalHeight = 0;

      // the following code handles 0,90,180,270 angles; fractional angles
      // are ignored when getting dims
      if (margin != null) {
        totalWidth += margin.left;
        totalHeight += margin.top;
      }

      if (horizontalJustification == 1) {
        textX = availableWidth/2 + margin.left;
        // Centres the box vertically: availableHeight 80, bottom 10 and sizeY 30 give 40 + 10 - 15
        // = 35.
        textY = availableHeight/2 + margin.bottom - sizeY/2;

      } else if (horizontalJustification == 2) {
        textX = rect.width - margin.right;
        // Right-justified angled text is aligned to the top edge below the top margin.
        textY = rect.height - margin.top - sizeY;

      } else {
        textX = margin.left;
        textY = margin.bottom;
      }
    }

    rasterLabel.transform.translateX.setValue(textX);
    rasterLabel.transform.translateY.setValue(textY);

    getComposite().addElement(rasterLabel);
  }

  /**
   * @see javax.swing.JComponent#paint(java.awt.Graphics)
   */
  public void paint(Graphics g)
  {
    buildNetwork(g);

    super.paint(g);
  }

  /**
   * @see java.awt.Component#getPreferredSize()
   */
  public Dimension getPreferredSize()
  {
    // this returns the natural size of the label plus the margins

    Channel channel = getChannel();
    // Before a channel exists, the preferred size is always 1x1.
    if (channel == null)
      return new Dimension(1, 1);

    // Measures against a fixed 1000x1000 projection and passes -1 for both size limits, where
    // buildNetwork passes the available size.
    channel.glViewport(0, 0, 1000, 1000);
    channel.glOrtho(0, 1000, 0, 1000, -1, 1);
    channel.gluLookAt(0.0, 0.0, 0.0, 0.5, 0.0, 0.0, 0.0);

    BoundingBox bbox = new BoundingBox();
    int sizeX = 0;
    int sizeY = 0;
    int totalX = 0;
    int totalY = 0;

    if (textStyle instanceof AdvancedTextStyle) {
      // Like buildNetwork, this overwrites the angle field as a side effect.
      angle = Math.round(((AdvancedTextStyle)textStyle).getBaselineAngle()/90.0)*90;
    }

    // user value
    if (margin != null) {
      totalX += margin.left + margin.right;
      totalY += margin.bottom + margin.top;
    }

    Font font = textStyle.getFont();
    RasterLabel.computeBoundingBox(bbox, getChannel(), label, angle, 0, 1, false, false, -1, -1, font);
    sizeX = (int)bbox.getSize().x;
    sizeY = (int)bbox.getSize().y;
    // A 40x12 box with margins of 2 on every side gives 44x16.
    return new Dimension(sizeX + totalX, sizeY + totalY);
  }

  public PickInfo createPickInfo(int x, int y, int z) {
    return null;
  }
}
