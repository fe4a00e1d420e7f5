package com.ralnoro.graphics.sgedit.draw;

import com.ralnoro.graphics.sg.ui.ColorComboBoxEditor;
import com.ralnoro.graphics.sg.ui.ColorGrabber;
import com.ralnoro.graphics.sg.ui.CompTitledBorder;
import com.ralnoro.graphics.sg.ui.LineCustomizerPanel;
import com.ralnoro.graphics.sg.ui.MarkerCustomizerPanel;
import com.ralnoro.graphics.sg.ui.SGDialog;
import com.ralnoro.graphics.sg.ui.SwatchActionEvent;
import com.ralnoro.graphics.sg.ui.SwatchComboBox;
import com.ralnoro.graphics.sg.ui.SwatchRenderer;
import com.ralnoro.graphics.sg.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The DrawAppearanceCustomizerPanel allows for users to change the appearance
 * of a draw element via a GUI. Contents of the panel include fill color and
 * transparency and outline on/off and color.
 */
public class DrawAppearanceCustomizerPanel extends JPanel implements ActionListener,ChangeListener {

  /**
   * Spacing constants in dialog units; the shared left border pads a section by 7 DLU on both the
   * left and the right.
   */
  private static final int dlu2 = UIUtil.DLU * 2;
  private static final int dlu4 = UIUtil.DLU * 4;
  private static final int dlu7 = UIUtil.DLU * 7;
  private static final Border left = BorderFactory.createEmptyBorder(0,
      dlu7, 0, dlu7);

  /**
   * RB_KEY is the base class lookup for ResourceBundle look-ups.
   */
  public static final String RB_KEY = "DrawAppearanceCustomizerPanel.";

  /**
   * The draw object for which this customization panel is to be created.
   */
  SGDraw draw;

  /**
   * The check box for turning on fill.
   */
  JCheckBox fill;

  /**
   * The check box for turning the outline on and off.
   */
  JComponent outline;

  /**
   * The combo box to change the fill color.
   */
  SwatchComboBox fillcolor;

  boolean enablefill = true;

  // Border gui elements
  CompTitledBorder lineBorder;

  CompTitledBorder fillBorder;

  // Panel gui elements
  /**
   * This panel contains all of the widgets to change the color, width, length
   * and pattern of the lines.
   */
  protected LineCustomizerPanel linePanel;

  /**
   * This panel contain the fill's the transparency widget and color widget.
   */
  protected JPanel fillPanel;

  /**
   * The default fill color source, selected when no fill color is set.
   */
  private String defaultColorSource = "";

  /**
   * The panel to hold the slide bar to adjust the fill's transparency.
   */
  private JPanel transparencyPanel;

  /**
   * The JSlider for controlling the fill's transparency.
   */
  private JSlider transparency;

  /**
   * The color grabber used to pick a fill color from the screen.
   */
  private ColorGrabber colorGrabber;

  /**
   * Instantiate a DrawAppearanceCustomizerPanel, instantiating the GUI in the
   * constructor.
   *
   * @param draw The SGDraw for which this customizer panel is created.
   * @param cg The color grabber used to pick colors.
   */
  public DrawAppearanceCustomizerPanel(SGDraw draw, ColorGrabber cg) {
    // Both fields must be set before init(), which reads them.
    this.draw = draw;
    colorGrabber = cg;
    init();

  }

  /**
   * Helper method which does the work of instantiating the gui components.
   */
  private void init() {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    setBorder(UIUtil.emptyBorder);
    Dimension lps = null, wps = null;
    JPanel outlinePanel = null;

    // Marker draws get only the marker panel, so every fill and line widget stays null for them.
    if (draw.hasMarker()) {
      MarkerCustomizerPanel markerPanel = new MarkerCustomizerPanel(draw,colorGrabber);
      add(markerPanel);
      // For alignment, add a vertical glue and return.
      add(Box.createVerticalGlue());
      return;
    }

    // Make the line panel
    if (draw.hasLine()) {
      linePanel = new LineCustomizerPanel(draw,colorGrabber);
      // lps and wps are made only when the draw has a line. fill, fillcolor and transparency are
      // made only when it has both a line and a display. The fill section below uses all of these.
      lps = linePanel.getLabelPreferredSize();
      wps = linePanel.getWidgetPreferredSize();
      linePanel.setBorder(left);
      if (draw.hasDisplay()) {
        { // Make the fill widgets and the fill and outline on/off checkboxes
          fill = new JCheckBox(RB.getStringResource("fill.txt"));
          fill.setBorder(BorderFactory.createEmptyBorder(0,dlu2, 0, dlu2));
          fill.addActionListener(this);
          fill.setActionCommand("fill");
          Color defaultColor = null;
          defaultColor = draw.getDefaultFillColor();
          defaultColorSource = draw.getDefaultFillColorSource();
          fillcolor =
            new SwatchComboBox(UIUtil.getColors(), 8, 4, colorGrabber,
              defaultColorSource, defaultColor,
              RB.getStringResource("morecolorsdots.txt"));
          fillcolor.setEditor(new ColorComboBoxEditor(defaultColorSource,
            defaultColor));
          // by default SwatchComboBox sets an editor which does not properly
          // support color; but one which supports mouse activiation
          // by default set up the editor with the correct color updater
          ColorComboBoxEditor editor = new ColorComboBoxEditor(
            defaultColorSource, defaultColor);
          // This second editor is the one left installed, so the mouse listener below is attached
          // to the active editor.
          fillcolor.setEditor(editor); // editor implements set and get colors
          // and does mouse watching
          editor.addMouseListener(fillcolor);

          // JComboBox selects an item that is not in its list only while editable, so this must
          // come before setSelectedItem with an arbitrary Color.
          fillcolor.setEditable(true);
          Color c = draw.getFillColor();
          if (c != null) {
            fillcolor.setSelectedItem(c);
          } else {
            fillcolor.setSelectedItem(defaultColorSource);
          }

          fillcolor.setRenderer(new SwatchRenderer());
          fillcolor.setActionCommand("fillcolor");
          // The listener is added after the initial selection, so building the panel does not
          // write a fill color back to the draw.
          fillcolor.addActionListener(this);

          // Make the transparency slider
          transparency = new JSlider(JSlider.HORIZONTAL, 0, 100,
            draw.getFillTrans());
          transparency.addChangeListener(this);
          transparency.setMajorTickSpacing(25);
          transparency.setMinorTickSpacing(5);
          transparency.setPaintTicks(true);

          // Outline On/Off Checkbox
          JCheckBox outlineB = new JCheckBox(RB.getStringResource("outline.txt"));
          fill.setSelected(draw.isFillOn());
          boolean fillOn = draw.isFillOn();
          boolean lineOn = draw.isLineOn();

          fillcolor.setEnabled(fillOn);
          transparency.setEnabled(fillOn);
          outlineB.setSelected(lineOn);
          linePanel.setEnabledAll(lineOn);
          // Either outline or fill must be on.
          if (!draw.hasCompoundText() && !draw.hasImage()) {
            outlineB.setEnabled(fillOn);
            fill.setEnabled(lineOn);
          } else {
            fill.setEnabled(true);
            outlineB.setEnabled(true);
          }
          outlineB.setActionCommand("lineon");
          outlineB.addActionListener(this);
          // The same click toggles the draw's line flag here and the line widgets' enabled state
          // in linePanel.
          outlineB.addActionListener(this.linePanel);
          outlineB.setBorder(BorderFactory.createEmptyBorder(0, dlu2,0, dlu2));
          outline = outlineB;
        }


        // This overrides the FlowLayout: the checkbox sits in the border's title slot and
        // linePanel fills the area inside the insets.
        outlinePanel = new JPanel() {
          @Override
          public void doLayout() {
            Insets insets = getInsets();
            // getBounds is in parent coordinates, but children are placed relative to this panel.
            Rectangle rect = getBounds();
            // Force the origin to be (0, 0) as if this were the dialog content
            // pane.
            rect.x = 0;
            rect.y = 0;

            // Align the component to the title
            if (lineBorder == null)
              return;
            // lineBorder is assigned only after this panel is built. A layout before that places
            // nothing.
            Rectangle compR = lineBorder.getComponentRect(rect, insets);
            outline.setBounds(compR);

            // Make room for the insets.
            rect.x += insets.left;
            rect.y += insets.top;
            rect.width -= insets.left + insets.right;
            rect.height -= insets.top + insets.bottom;
            linePanel.setBounds(rect);
          }

          @Override
          public Dimension getPreferredSize() {
            // The insets come from the titled border, so its title height is included. For
            // example, a 200x100 linePanel with insets of 20 top and 2 elsewhere gives 204x124.
            Insets insets = super.getInsets();
            Dimension ps = linePanel.getPreferredSize();
            return new Dimension((int) (ps.getWidth() + insets.left
              + insets.right), (int) ps.getHeight() + insets.top
              + insets.bottom);
          }
        };

        outlinePanel.add(outline);
        outlinePanel.add(linePanel);
        // The border draws the outline checkbox as its title, so the checkbox also has to be a
        // child of the panel.
        lineBorder = new CompTitledBorder(new LineBorder(Color.GRAY), outline);
        outlinePanel.setBorder(lineBorder);

      } // End - if (draw.hasDisplay()) line panel
      else {
        // Without a display there is no outline checkbox, so the line widgets are always enabled.
        linePanel.setEnabledAll(true);
        outlinePanel = new JPanel();
        outlinePanel.setLayout(new BoxLayout(outlinePanel, BoxLayout.Y_AXIS));
        outlinePanel.add(linePanel);
        outlinePanel.add(Box.createRigidArea(new Dimension(0, 4 * UIUtil.DLU)));
        outlinePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
          .createLineBorder(Color.GRAY, 1), RB.getStringResource(
          RB_KEY, "line.txt")));
      }
    } // end - if (draw.hasLine())
    if (draw.hasDisplay()) {
      // Make the color combo box and add the panel to the content pane.
      fillPanel = new JPanel();
      fillPanel.setBorder(left);
      fillPanel.setLayout(new BoxLayout(fillPanel, BoxLayout.Y_AXIS));

      {
        // Label for the fill color combo box.
        JPanel colorPanel = new JPanel();
        colorPanel.setLayout(new BoxLayout(colorPanel, BoxLayout.X_AXIS));
        JLabel colorlabel = new JLabel(RB.getStringResource(RB_KEY,
          "fillColor.txt"));
        colorPanel.add(colorlabel);
        colorPanel.add(Box.createRigidArea(new Dimension(3 * UIUtil.DLU, 0)));
        colorPanel.add(fillcolor);
        colorPanel.add(Box.createHorizontalGlue());
        fillPanel.add(colorPanel);
        // Make the transparency slider
        JLabel translabel = null;
        transparencyPanel = new JPanel();
        transparencyPanel
          .setLayout(new BoxLayout(transparencyPanel, BoxLayout.X_AXIS));
        translabel = new JLabel(RB.getStringResource(RB_KEY,
          "transparency.txt"));
        transparencyPanel.add(translabel);
        transparencyPanel.add(Box
          .createRigidArea(new Dimension(3 * UIUtil.DLU, 0)));
        transparencyPanel.add(transparency);
        transparencyPanel.add(Box.createHorizontalGlue());

        // Get the preferred size and set all labels and widgets to the same
        // maximum size.
        fillPanel.add(Box.createRigidArea(new Dimension(0, 7 * UIUtil.DLU)));
        fillPanel.add(transparencyPanel);
        Dimension ps1 = colorlabel.getPreferredSize();
        Dimension ps2 = fillcolor.getPreferredSize();
        // The label and widget columns take the largest size of the line and fill rows, so they
        // line up. For example, line labels 80 wide and a fill label 95 wide make all labels 95.
        lps.setSize(Math.max(lps.width, ps1.width), Math.max(lps.height,ps1.height));
        wps.setSize(Math.max(wps.width, ps2.width), Math.max(wps.height,ps2.height));
        ps1 = translabel.getPreferredSize();
        lps.setSize(Math.max(lps.width, ps1.width), Math.max(lps.height,ps1.height));

        // Create the panel that holds the on/off check box and the fillPanel
        JPanel fillGroupPanel = new JPanel() {
          @Override
          public void doLayout() {
            Insets insets = getInsets();
            Rectangle rect = getBounds();
            // Force the origin to be (0, 0) as if this were the dialog content
            // pane.
            rect.x = 0;
            rect.y = 0;

            // Align the component to the title
            if (fillBorder == null)
              return;
            // fillBorder is set only after this panel is built. Until then, layout returns early.
            Rectangle compR = fillBorder.getComponentRect(rect, insets);
            fill.setBounds(compR);

            // Make room for the insets.
            rect.x += insets.left;
            rect.y += insets.top;
            rect.width -= insets.left + insets.right;
            rect.height -= insets.top + insets.bottom;
            fillPanel.setBounds(rect);
          }

          @Override
          public Dimension getPreferredSize() {
            Insets insets = super.getInsets();
            Dimension ps = fillPanel.getPreferredSize();
            return new Dimension((int) (ps.getWidth() + insets.left
              + insets.right), (int) ps.getHeight() + insets.top
              + insets.bottom);
          }
        };

        fillGroupPanel.add(fill);
        fillGroupPanel.add(fillPanel);
        fillBorder = new CompTitledBorder(new LineBorder(Color.GRAY), fill);
        fillGroupPanel.setBorder(fillBorder);

        // The maximum is pinned as well, so BoxLayout cannot stretch a row past the shared column
        // size.
        translabel.setPreferredSize(lps);
        translabel.setMaximumSize(lps);
        transparency.setPreferredSize(wps);
        transparency.setMaximumSize(wps);
        fillcolor.setPreferredSize(wps);
        fillcolor.setMaximumSize(wps);
        colorlabel.setPreferredSize(lps);
        colorlabel.setMaximumSize(lps);
        linePanel.setLabelPreferredSize(lps);
        linePanel.setWidgetPreferredSize(wps);

        // The fill group is added before the outline panel, so it appears above it.
        add(fillGroupPanel);
        add(Box.createRigidArea(new Dimension(0, dlu4)));
      }
    }
    // outlinePanel is null unless the draw has a line.
    if (draw.hasLine())
      add(outlinePanel);
    add(Box.createVerticalGlue());
  }

  private JDialog dialog = null;

  /**
   * Catches events from the widgets of the customization panel.
   *
   * @param e A event from the color chooser, checkboxes or
   * color-picker.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    // Catch the fill checkbox
    if (cmd.equals("fill")) {
      boolean on = fill.isSelected();
      draw.setFillOn(on);
      // This is the same rule as in init: without an image or compound text, the outline may stay
      // on only while fill is on.
      if (!draw.hasImage() && !draw.hasCompoundText()) {
        outline.setEnabled(on);
      }
      if (on) {
        // The listener is detached while the stored color is re-shown, so the re-selection does
        // not fire "fillcolor" back into the draw.
        fillcolor.removeActionListener(this);
        Color c = draw.getFillColor();
        if (c != null) {
          fillcolor.setSelectedItem(c);
        } else {
          fillcolor.setSelectedItem(defaultColorSource);
        }
        fillcolor.addActionListener(this);
      }
      fillcolor.setEnabled(on);
      transparency.setEnabled(on);

    }
    /* colorchooser */
    else if (cmd.equals("fillcolor")) {
      Object item = fillcolor.getSelectedItem();
      if (item != null) {
        Color save = draw.getFillColor();
        // String items are tested in this order: the "more colors" entry, then the default source.
        // Any other string starts a screen pick.
        if (item instanceof String) {
          if (((String) item).equals(RB
            .getStringResource("morecolorsdots.txt"))) {
            // Show the shared color chooser in a dialog.
            JColorChooser cc = UIUtil.colorChooser;
            if (save == null) {
              cc.setColor(draw.getDefaultFillColor());
            }
            else {
              cc.setColor(save);
            }
            cc.setPreviewPanel(new JPanel());
            JPanel panel = new JPanel();
            panel.setLayout(new BorderLayout());
            panel.add(cc);
            // This is the nearest JFrame ancestor. It is null if there is none.
            Container parent = getParent();
            while ((parent != null) && !(parent instanceof JFrame)) {
              parent = parent.getParent();
            }

            int result = SGDialog.showInputDialog((JFrame) parent, RB
              .getStringResource("morecolors.txt"), panel);
            // On cancel, the prior choice is re-selected so the "more colors" entry does not stay
            // shown. The listener is still attached, so this writes back the same value.
            if (result != JOptionPane.OK_OPTION) {
              if (save == null) {
                fillcolor.setSelectedItem(defaultColorSource);
              }
              else {
                fillcolor.setSelectedItem(save);
              }
              return;
            }

            Color newColor = cc.getColor();
            if (newColor == null) {
              if (save == null) {
                fillcolor.setSelectedItem(defaultColorSource);
              }
              else {
                fillcolor.setSelectedItem(save);
              }
            }
            else if ((save == null) || (save.getRGB() != newColor.getRGB())) {
              draw.setFillColor(newColor);
              fillcolor.setSelectedItem(newColor);
            }
          }
          else if (((String) item).equals(defaultColorSource)) {
            draw.setFillColor((Color) null);
          }
          else {
            // Pick the color from the screen with the color grabber.

            // First hide this dialog
            Container c = getTopLevelAncestor();
            if (c instanceof SGDialog) {
              SGDialog sgd = (SGDialog) c;
              // The live dialog is marked closed and hidden, and a disabled copy stays on screen
              // during the pick. The copy is kept in dialog until "colorpicker:done".
              sgd.setValue(JOptionPane.CLOSED_OPTION);
              dialog = sgd.makeDisabledCopy(colorGrabber);
              c.setVisible(false);
              dialog.setVisible(true);
            }

            c = colorGrabber.getComponent().getTopLevelAncestor();
            c.requestFocus();
            if (dialog != null) {
              dialog.toFront();
            }

            // Now, make sure to listen to colorgrabber messages.
            colorGrabber.setMouseEventListener();
            // This listens until the grabber sends "colorpicker:done".
            colorGrabber.addActionListener(this);
            // Start the process by saying which color you start with.
            if (save == null) {
              colorGrabber.setStartColor(defaultColorSource);
            }
            else {
              colorGrabber.setStartColor(save);
            }
          }
        }
        else if (item instanceof Color) {
          draw.setFillColor((Color) item);
        }
      }
    }
    /* colorgrabber: completed */
    else if (cmd.equals("colorpicker:done")) {
      Object color = ((SwatchActionEvent) (Object) e).getValue();
      // Selecting the picked value fires "fillcolor", which is where the draw is updated.
      fillcolor.setSelectedItem(color);
      fillcolor.setEnabled(true);

      // Stop listening to colorgrabber messages and mouse events.
      colorGrabber.removeMouseEventListener();
      colorGrabber.removeActionListener(this);

      // Remove any copies of this dialog if we made one.
      if (dialog != null)
        dialog.dispose();

    }
    else if (cmd.equals("colorpicker:updating")) {
      Color color = (Color) ((SwatchActionEvent) (Object) e).getValue();
      if (color != null) {
        // All listeners are detached so interim colors only preview in the combo. They are then
        // restored in the same order.
        ActionListener listener[] = fillcolor.getActionListeners();
        for (int i = 0; i < listener.length; i++) {
          fillcolor.removeActionListener(listener[i]);
        }
        fillcolor.setSelectedItem(color);
        fillcolor.setEnabled(true);
        for (int i = 0; i < listener.length; i++) {
          fillcolor.addActionListener(listener[i]);
        }
      }
    } // Outline checkbox
    else if (cmd.equals("lineon")) {
      // outline is a JCheckBox whenever this command can arrive, because only that checkbox sends
      // "lineon".
      boolean on = ((JCheckBox) outline).isSelected();
      draw.setLineOn(on);
      linePanel.setEnabledAll(on);
      if (!draw.hasImage() && !draw.hasCompoundText()) {
        fill.setEnabled(on);
      }
    }
  }

  /**
   * Method used by the slider to assess when a value has changed. A listener
   * is attached to transparencyslider.
   *
   * @param e change in the state of a slider or other changeable widget.
   */
  @Override
  public void stateChanged(ChangeEvent e) {
    // This is null for marker draws and for draws without a line and a display.
    if (transparency == null) {
      return;
    }

    int value1 = transparency.getModel().getValue();
    // if the value is adjusting, then don't set it.
    if (!transparency.getValueIsAdjusting()) {
      draw.setFillTrans(value1);
    }
  }
}
