package com.ralnoro.graphics.silk.base;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.SwingConstants;

/**
 * The TextElement class defines a simple layer that draws a text string within the bounds of the layer. The text may be left, right or
 * horizontally center aligned.
 */
public class TextElement extends BaseElement {
  String text;
  int alignment;

  /**
   * Create a TextElement with center alignment and null text.
   */
  public TextElement() {
    this(null);
  }

  /**
   * Create a TextElement with center alignment and supplied text.
   */
  public TextElement(String text) {
    this(text, SwingConstants.CENTER);
  }

  /**
   * Create a TextElement with supplied text and alignment. (see SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT)
   */
  public TextElement(String text, int alignment) {
    setText(text);
    setAlignment(alignment);
  }

  /**
   * Set the text displayed in the TextElement.
   */
  public void setText(String text) {
    this.text = text;
  }

  /**
   * Return the text displayed in the TextElement.
   */
  public String getText() {
    return text;
  }

  /**
   * Set the alignment used to draw the TextElement. (see SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT)
   */
  public void setAlignment(int alignment) {
    this.alignment = alignment;
  }

  /**
   * Return the alignment used to draw the TextElement.
   */
  public int getAlignment() {
    return alignment;
  }

  /**
   * The drawing function of this Layer.
   * 
   * @param g  The Graphics object used for drawing.
   */
  protected void drawChart(Graphics g) {
    // Nothing is drawn without bounds or text.
    if (bounds == null || text == null)
      return;

    FontMetrics fm = g.getFontMetrics();
    Rectangle2D r = fm.getStringBounds(text, g);

    if (r == null)
      return;

    // Offsets are taken from the graphics origin, not from bounds.x or bounds.y. Vertical
    // centering is clamped at 0, so text taller than the bounds starts at the top.
    int y = (int) Math.max((bounds.getHeight() - r.getHeight()) / 2, 0);

    int x;

    // Example: bounds width 100, text width 40 gives x 30 when centered and 60 when right-aligned.
    // The right offset is not clamped, so wider text gets a negative x. Any other alignment, LEFT
    // included, uses 0.
    switch (alignment) {
      case SwingConstants.CENTER:
        x = (int) Math.max((bounds.getWidth() - r.getWidth()) / 2, 0);
        break;
      case SwingConstants.RIGHT:
        x = (int) (bounds.getWidth() - r.getWidth());
        break;
      default:
        x = 0;
        break;
    }

    // draw the text in the color of the value text
    g.setColor(style.getTextStyleElement("ValueText").getTextColor());
    g.drawString(text, x, y + fm.getAscent());
  }

  /**
   * Used to determine if this layer can participates in user interaction.
   * 
   * @return True if this layer responds to user interaction, false otherwise.
   */
  public boolean isInteractionEnabled() {
    // Always false. The setter below ignores its argument, so this never changes.
    return false;
  }

  /**
   * Enable or disable the interaction capabilities of this layer. This layer ignores the setting.
   * 
   * @param interactionEnabled If true, then interaction is enabled and the layer responds to user events. If set to false, user events are ignored by this
   *          layer.
   */
  public void setInteractionEnabled(boolean interactionEnabled) {
    // ignore this
  }

  /**
   * This layer does not handle selection; the select operation is never handled.
   */
  public boolean selectInLayer(boolean select, Object selectRegion, MouseEvent event) {
    return false;
  }

  /**
   * This method is used to draw a representation of the selection state of a layer such as a selection rectangle around a datapoint or an outline of the
   * entire layer.
   * 
   * @param g  The Graphics object to use when drawing the layer.
   */
  protected void drawSelected(Graphics g) {
  }

  /**
   * Supply JTable look-alike tip text for the mouse
   * 
   * @param screenX
   *          the horizontal coordinate on the surface of the component
   * @param screenY
   *          the vertical coordinate on the surface of the component
   * @return - always null; this layer supplies no tip text
   */
  public String getTipText(int screenX, int screenY) {
    return null;
  }
}
