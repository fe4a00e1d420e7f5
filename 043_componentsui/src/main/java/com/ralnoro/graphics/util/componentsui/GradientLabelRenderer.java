/*
 * A combo box renderer that draws each GradientItem as a 20-pixel-wide gradient swatch to the left
 * of its name. A single panel, label and swatch are reused for every cell and recolored to match
 * the list's selection and enabled state. GradientItem pairs a display name with its colors, and
 * its toString gives the name.
 */
package com.ralnoro.graphics.util.componentsui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class GradientLabelRenderer extends BasicComboBoxRenderer {

  JLabel label = new JLabel();
  GradientPanel gradient = new GradientPanel(this);

  JPanel control = new JPanel();

  public GradientLabelRenderer() {

    control.setLayout(new BorderLayout(5, 5));


    control.add(gradient, BorderLayout.WEST);
    control.add(label);

  }

  /**
   * Every call returns the same shared control panel, so its children must be fully reset for each
   * cell before it is returned.
   */
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

    if (value instanceof GradientItem) {
      GradientItem item = (GradientItem) value;

      label.setText(item.getName());
      label.setOpaque(true);

      gradient.setColors(item.getColors());
      gradient.setOpaque(true);

      if (isSelected) {
        label.setBackground(list.getSelectionBackground());
        label.setForeground(list.getSelectionForeground());

        gradient.setBackground(list.getSelectionBackground());

        control.setBackground(list.getSelectionBackground());

      } else {
        label.setBackground(list.getBackground());
        label.setForeground(list.getForeground());

        gradient.setBackground(list.getBackground());

        control.setBackground(list.getBackground());

      }

      // Always set the enabled state.
      boolean isEnabled = list.isEnabled();

      gradient.setEnabled(isEnabled);

      label.setEnabled(isEnabled);

      Font font = list.getFont();
      label.setFont(font);

      control.setOpaque(true);

      return control;
    } else
      return control;
  }

  static class GradientPanel extends JPanel {

    Color[] colors;

    GradientPanel(GradientLabelRenderer gradientRend) {
      gradientLabelRenderer=gradientRend;
      colors = new Color[0];
    }

    public Dimension getPreferredSize() {
      // The width is fixed at 20 and the height follows the default preferred height.
      return new Dimension(20, (int) super.getPreferredSize().getHeight());
    }

    public void setColors(Color[] colors) {
      this.colors = colors;
    }

    public void paintComponent(Graphics g) {

      super.paintComponent(g);

      // With null or no colors, only the background painted by super shows.
      if(colors == null || colors.length == 0)
        return;

      Graphics2D g2 = (Graphics2D) g;

      int len = colors.length;
      float f2 = 0;
      float f3 = getSize().width;
      float f5 = getSize().height / 2;
      float f6 = f5;

      // A single color fills the whole swatch with no gradient.
      if (len == 1) {
        g2.setColor(colors[0]);
        g2.fillRect(0, 0, getSize().width, getSize().height);
        return;
      }

      // One horizontal gradient segment between each pair of adjacent colors
      for (int j = 0; j < len - 1; j++) {
        // Segment width uses integer division. With width 20 and 3 colors, each segment is 10,
        // giving 0 to 10 and 10 to 20. With 4 colors, each segment is 6, so the last 2 pixels show
        // only the background. Both points share the y value f5, which makes each gradient
        // horizontal.
        float f7 = (getSize().width / (len - 1)) * j;
        float f8 = f7 + getSize().width / (len - 1);
        GradientPaint c = new GradientPaint(f7, f5, colors[j], f8, f6, colors[j + 1]);
        g2.setPaint(c);
        g2.fillRect((getSize().width / (len - 1)) * j, 0, getSize().width / (len - 1), getSize().height);
      }
    }
    private final GradientLabelRenderer gradientLabelRenderer;
  }

  public static class GradientItem {

    String name;
    Color[] colors;

    /**
     * The array reference is stored as given, so later changes to it show in the renderer.
     */
    public GradientItem(String str, Color[] cols) {
      name = str;
      colors = cols;
    }

    public String getName() {
      return name;
    }

    public Color[] getColors() {
      return colors;
    }


    public String toString() {
      return name;
    }

  }
}
