/*
 * Edits a spectrum plot's block settings: width and height as percentage sliders, an equated
 * toggle that locks the height slider, and an outline toggle. The constructor builds
 * fixed-position controls and styles them. It then loads their state from the PropertyInterface,
 * and only after that registers the panel as listener on its own controls. Each slider or checkbox
 * event writes straight to that property holder through setPropertyValue, with slider percents
 * turned back into fractions. applyChanges and cancelChanges just ask the holder to commit or drop
 * what has been written.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.SpectrumPlotPropertyInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.text.Message;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SpectrumPlotPlotPanel
  extends JPanel
  implements TabPanelInterface, SpectrumPlotPropertyInterface, ChangeListener, ItemListener
{

  private static final long serialVersionUID = -547283045032609509L;
  private PropertyInterface chart;
  /**
   * Pixel gap used for the outer margin and, doubled, for the inset of the controls from the
   * titled border.
   */
  private static int BORDER = 8;
  private static int PANEL_WIDTH = 265;
  private static int PANEL_HEIGHT = 410;
  /**
   * Height of one control row; rows are placed two row heights apart.
   */
  private static int ITEM_HEIGHT = 20;

  private JSlider width;
  private JSlider height;
  private JCheckBox equated;
  private JCheckBox outline;

  private JLabel widthValue;
  private JLabel heightValue;

  /**
   * Loaded once when the class loads and shared by all panels; each lookup below also passes an
   * English default text.
   */
  private static ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.spectrumplot.spectrumplot_NLS");

  public SpectrumPlotPlotPanel(PropertyInterface chart)
  {
    super();
    this.chart = chart;
    // Null layout: every control is placed with setBounds in layoutPanel, so all sizes and
    // positions are computed there.
    setLayout(null);
    setSize(PANEL_WIDTH, PANEL_HEIGHT);

    layoutPanel();
    // Runs after layoutPanel so the border and every control already exist to be restyled.
    updatePanelUI(this);
    // Values are set before listeners are added, so loading them does not fire stateChanged or
    // itemStateChanged and write the same values back to the chart.
    setInitialValues();
    addListeners();

  }

  /**
   * Recursively applies the dialog font and black text to a component's titled border and its
   * children, descending into nested JPanels and styling every other child directly.
   */
  private void updatePanelUI(JComponent component)
  {
    Border border = component.getBorder();

    // A plain TitledBorder is restyled directly; for a CompoundBorder the inside border is taken
    // as the titled one, which matches the empty-plus-titled border layoutPanel puts on this
    // panel.
    if (border != null && border instanceof TitledBorder)
    {
      ((TitledBorder) border).setTitleFont(TabbedPropertiesDialog.dialogFont);
      ((TitledBorder) border).setTitleColor(Color.black);
    }
    else if (border != null && border instanceof CompoundBorder)
    {
      ((TitledBorder) ((CompoundBorder) border).getInsideBorder()).setTitleFont(TabbedPropertiesDialog.dialogFont);
      ((TitledBorder) ((CompoundBorder) border).getInsideBorder()).setTitleColor(Color.black);
    }

    int count = component.getComponentCount();
    for (int i = 0; i < count; i++)
    {
      Component child = component.getComponent(i);
      if (child instanceof JPanel)
      {
        updatePanelUI((JComponent) child);
      }
      else
      {
        child.setForeground(Color.black);
        child.setFont(TabbedPropertiesDialog.dialogFont);
      }
    }
  }

  // Layout components on the panel object. 
  private void layoutPanel()
  {
    int x, y, h, labelWidth, valueWidth, w;

    // set layout for parent pane and place a border around panel.
    setLayout(null);

    // The bordered area covers eight rows plus one gap: 20 * 8 + 8 = 168, so the bottom margin is
    // 410 - 168 = 242 pixels and the titled frame encloses only the top of the panel.
    h = ITEM_HEIGHT * 8 + BORDER;
    Insets margin = new Insets(BORDER, BORDER, PANEL_HEIGHT - h, BORDER);

    Border emptyBorder = BorderFactory.createEmptyBorder(margin.top, margin.left, margin.bottom, margin.right);

    Border titledBorder = BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder(),
        ResourceLoader.getResourceString(rb, "SpectrumPlotPlotPanel.BlockPanel.txt", "Blocks"));

    setBorder(BorderFactory.createCompoundBorder(emptyBorder, titledBorder));

    JLabel equatedLabel = new JLabel(ResourceLoader.getResourceString(rb, "SpectrumPlotPlotPanel.Equated.txt", "Equated"));
    equated = new JCheckBox();

    JLabel outlineLabel = new JLabel(ResourceLoader.getResourceString(rb, "SpectrumPlotPlotPanel.Outline.txt", "Outline"));
    outline = new JCheckBox();

    JLabel widthLabel = new JLabel(ResourceLoader.getResourceString(rb, "SpectrumPlotPlotPanel.Width.txt", "Width:"));
    JLabel heightLabel = new JLabel(ResourceLoader.getResourceString(rb, "SpectrumPlotPlotPanel.Height.txt", "Height:"));

    widthValue = new JLabel();
    heightValue = new JLabel();

    width = new JSlider();
    // The 1..100 range is the percent scale, so the smallest factor the slider can produce is
    // 0.01.
    width.setMinimum(1);
    width.setMaximum(100);

    height = new JSlider();
    height.setMinimum(1);
    height.setMaximum(100);

    // Controls start 24 pixels in (8 margin + 16), and the first row sits at y = 8 + 20 = 28.
    x = margin.left + BORDER * 2;
    y = margin.top + ITEM_HEIGHT;
    labelWidth = 50;
    valueWidth = 50;

    // Usable row width is 265 - 8 - 8 - 16 = 233, so each slider gets 233 - 50 - 50 = 133 pixels
    // after its label and value.
    w = PANEL_WIDTH - margin.left - margin.right - BORDER * 2;

    equated.setBounds(x, y, labelWidth, ITEM_HEIGHT);
    x += labelWidth;
    equatedLabel.setBounds(x, y, w - labelWidth, ITEM_HEIGHT);

    x = margin.left + BORDER * 2;
    // Each later row is two row heights lower, giving y = 68, 108 and 148 for the outline, width
    // and height rows.
    y += ITEM_HEIGHT + ITEM_HEIGHT;
    outline.setBounds(x, y, labelWidth, ITEM_HEIGHT);
    x += labelWidth;
    outlineLabel.setBounds(x, y, w - labelWidth, ITEM_HEIGHT);

    x = margin.left + BORDER * 2;
    y += ITEM_HEIGHT + ITEM_HEIGHT;
    widthLabel.setBounds(x, y, labelWidth, ITEM_HEIGHT);
    x += labelWidth;
    widthValue.setBounds(x, y, valueWidth, ITEM_HEIGHT);
    x += valueWidth;
    width.setBounds(x, y, w - labelWidth - valueWidth, ITEM_HEIGHT);

    x = margin.left + BORDER * 2;
    y += ITEM_HEIGHT + ITEM_HEIGHT;
    heightLabel.setBounds(x, y, labelWidth, ITEM_HEIGHT);
    x += labelWidth;
    heightValue.setBounds(x, y, valueWidth, ITEM_HEIGHT);
    x += valueWidth;
    height.setBounds(x, y, w - labelWidth - valueWidth, ITEM_HEIGHT);

    add(equatedLabel);
    add(equated);
    add(outlineLabel);
    add(outline);
    add(widthLabel);
    add(widthValue);
    add(width);
    add(heightLabel);
    add(heightValue);
    add(height);
  }

  // Listens for changes on the width, height sliders and 
  // the equated and outline toggles
  private void addListeners()
  {
    width.addChangeListener(this);
    height.addChangeListener(this);

    equated.addItemListener(this);
    outline.addItemListener(this);
  }

  // Set the ui components on the panel object to their
  // corresponding property values requested from the 
  // data interface.
  private void setInitialValues()
  {
    // The chart stores sizes as fractions and the sliders show percents, so 0.5 becomes 50. The
    // value is rounded, and the slider model holds any result to its 1..100 range.
    int w = (int) Math.round(((Double) chart.getPropertyValue(SpectrumPlotPropertyInterface.CELL_WIDTH_FACTOR)).doubleValue() * 100.0);
    int h = (int) Math.round(((Double) chart.getPropertyValue(SpectrumPlotPropertyInterface.CELL_HEIGHT_FACTOR)).doubleValue() * 100.0);
    width.setValue(w);
    widthValue.setText(getValueLable(w));

    height.setValue(h);
    heightValue.setText(getValueLable(h));

    boolean eq = ((Boolean) chart.getPropertyValue(SpectrumPlotPropertyInterface.CELL_EQUATED)).booleanValue();
    equated.setSelected(eq);

    // When equated is on, the height slider is disabled, matching what itemStateChanged does for
    // the same toggle.
    if (eq)
    {
      height.setEnabled(false);
    }
    else
    {
      height.setEnabled(true);
    }

    boolean on = ((Boolean) chart.getPropertyValue(SpectrumPlotPropertyInterface.OUTLINE_ON)).booleanValue();
    outline.setSelected(on);
  }

  // Builds the percentage label shown beside a slider.
  private String getValueLable(int i)
  {
    // The bundle's pattern, with fallback "({0}%)", is given the number as text to fill its {0}
    // place.
    Message message = new Message(ResourceLoader.getResourceString(rb, "SpectrumPlotPlotPanel.ValueLabel.fmt.txt", "({0}%)"));
    String label = Integer.toString(i);
    return message.toString(label);
  }

  /**
   * Drops the property edits made through this panel by delegating to the chart; always reports
   * success.
   */
  public boolean cancelChanges()
  {
    chart.cancelPropertyChanges();
    return true;
  }

  /**
   * Commits every value the listeners below have written to the chart; always reports success.
   */
  public boolean applyChanges()
  {
    chart.applyPropertyChanges();
    return true;
  }

  /**
   * Property listeners are not supported here; both calls return false and register nothing.
   */
  public boolean addPropertyListener(com.ralnoro.graphics.silk.interfaces.PropertyInterface prop)
  {
    return false;
  }

  public boolean removePropertyListener(com.ralnoro.graphics.silk.interfaces.PropertyInterface prop)
  {
    return false;
  }

  // Listens for change events on the slider objects.
  public void stateChanged(javax.swing.event.ChangeEvent evt)
  {
    // Events are told apart by source identity, since the panel listens to both sliders.
    Object source = evt.getSource();
    if (source == width)
    {
      int w = width.getValue();
      widthValue.setText(getValueLable(w));
      // Percent back to fraction: 37 becomes 0.37.
      chart.setPropertyValue(SpectrumPlotPropertyInterface.CELL_WIDTH_FACTOR, new Double(w / 100.0));
      // While equated, only the height label follows the width value; the disabled height slider
      // and the chart's height factor are not touched here.
      if (equated.isSelected())
      {
        heightValue.setText(getValueLable(w));
      }
    }
    else if (source == height)
    {
      int h = height.getValue();
      heightValue.setText(getValueLable(h));
      chart.setPropertyValue(SpectrumPlotPropertyInterface.CELL_HEIGHT_FACTOR, new Double(h / 100.0));
    }
  }

  // Action takes place on equated and outline checkbox change events.
  public void itemStateChanged(ItemEvent e)
  {
    Object source = e.getSource();
    // The flag comes from the event's new state, so DESELECTED gives false.
    boolean sel = e.getStateChange() == ItemEvent.SELECTED;
    if (source == equated)
    {
      chart.setPropertyValue(SpectrumPlotPropertyInterface.CELL_EQUATED, new Boolean(sel));
      if (sel)
      {
        height.setEnabled(false);
      }
      else
      {
        height.setEnabled(true);
        // On unequating, the height slider is re-enabled and moved to the current width percent;
        // if that changes its value, stateChanged then writes the matching height factor and
        // label.
        int w = (int) Math.round(((Double) chart.getPropertyValue(SpectrumPlotPropertyInterface.CELL_WIDTH_FACTOR)).doubleValue() * 100.0);
        height.setValue(w);
      }
    }
    else if (source == outline)
    {
      chart.setPropertyValue(SpectrumPlotPropertyInterface.OUTLINE_ON, new Boolean(sel));
    }
  }
}
