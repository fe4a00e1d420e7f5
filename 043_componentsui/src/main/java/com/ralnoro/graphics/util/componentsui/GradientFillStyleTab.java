/*
 * A fill-style tab for editing a two-color gradient: start and end color editors, an x- or y-axis
 * direction choice and a reverse checkbox. Each control's listener updates a field of this tab and
 * calls updatePreviewPanel. That method builds a new FillStyle from those fields and hands it to
 * the inherited previewPanel. initControls loads the fields from previewPanel's current style and
 * uses the controls that createLeftPanel creates, so createLeftPanel must run first.
 */
package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.FillStyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class GradientFillStyleTab extends FillStyleTab 
{
  public static final String RB_KEY = "GradientFillStyleTab.";

  // Edit components
  ColorEditorComponent startColorEditor;
  ColorEditorComponent endColorEditor;

  // Start and end colors.
  Color startColor = Color.white;
  Color endColor = Color.black;

  // Radio buttons
  JRadioButton xAxisBtn;
  JRadioButton yAxisBtn;

  // 20100 = along the x axis, 20101 = along the y axis
  int gradientPolicy = FillStyle.GRADIENT_FILL_LEFT_TO_RIGHT;
  /**
   * Reverse swaps the colors only in the style that is built; startColor, endColor and their
   * editors keep their values.
   */
  boolean reverse = false;

  JCheckBox reverseCbx;

  public GradientFillStyleTab(FillStyle parentStyle)
  {
    super(parentStyle);
  }

  public Color getStartColor() 
  {
    return startColor;
  }

  public Color getEndColor() 
  {
    return endColor;
  }


  public void createLeftPanel() 
  {
    // Two columns: the color editors on the left, and the direction choice and reverse checkbox on
    // the right.
    JPanel cPanel = new JPanel(new GridLayout(0,2,10,10));

    CompoundBorder bdr = new CompoundBorder(new TitledBorder(new EtchedBorder(), RB.getStringResource(RB_KEY, "Fill.txt")),new EmptyBorder(5,5,5,5));

    cPanel.setBorder(bdr);

    JPanel cUpPanel = new JPanel();
    cUpPanel.setLayout(new BorderLayout(5,5));
    JPanel cDownPanel = new JPanel();
    cDownPanel.setLayout(new GridLayout(2,0,5,5));

    JPanel tmpPanel = new JPanel(new BorderLayout(5,5));
    tmpPanel.add(new JLabel(RB.getStringResource(RB_KEY, "StartColor.txt")), BorderLayout.NORTH);

    startColorEditor = new ColorEditorComponent(startColor);
    // Each editor gets its own listener instance; the listener class tells the editors apart by
    // the event source.
    startColorEditor.addActionListener(new GradientFillStyleColorListener());
    tmpPanel.add(startColorEditor);
    cDownPanel.add(tmpPanel);

    tmpPanel = new JPanel(new BorderLayout(5,5));
    tmpPanel.add(new JLabel(RB.getStringResource(RB_KEY, "EndColor.txt")), BorderLayout.NORTH);

    endColorEditor = new ColorEditorComponent(endColor);
    endColorEditor.addActionListener(new GradientFillStyleColorListener());
    tmpPanel.add(endColorEditor);

    cDownPanel.add(tmpPanel);

    cUpPanel.add(cDownPanel);
    cPanel.add(cUpPanel);

    cUpPanel = new JPanel(new BorderLayout(5,5));
    cDownPanel = new JPanel(new GridLayout(2, 0, 5,5));
    cDownPanel.setBorder(new TitledBorder(new EtchedBorder(), RB.getStringResource(RB_KEY, "Direction.txt")));

    xAxisBtn = new JRadioButton(RB.getStringResource(RB_KEY, "XAxis.txt"));
    yAxisBtn = new JRadioButton(RB.getStringResource(RB_KEY, "YAxis.txt"));
    cDownPanel.add(xAxisBtn);
    cDownPanel.add(yAxisBtn);

    cUpPanel.add(cDownPanel);

    // The group makes the two direction buttons exclusive; neither is selected until initControls
    // runs.
    ButtonGroup group = new ButtonGroup();
    group.add(xAxisBtn);
    group.add(yAxisBtn);

    xAxisBtn.addActionListener(new GradientFillStyleButtonListener());
    yAxisBtn.addActionListener(new GradientFillStyleButtonListener());

    reverseCbx = new JCheckBox(RB.getStringResource(RB_KEY, "Reverse.txt"));
    cUpPanel.add(reverseCbx, BorderLayout.SOUTH);
    reverseCbx.addActionListener(new GradientFillStyleCheckBoxListener());

    cPanel.add(cUpPanel);

    add(cPanel,BorderLayout.CENTER);
  }

  protected void initControls() 
  {
    // With no current style, the fields keep their present values.
    FillStyle curStyle = previewPanel.getStyle();

    if (curStyle != null) 
    {
      startColor = curStyle.getGradientFillBeginColor();
      endColor = curStyle.getGradientFillEndColor();

      gradientPolicy = curStyle.getGradientFill();
    }

    // A style with no gradient colors gives nulls, which fall back to black start and white end.
    if (startColor == null) startColor = Color.black;
    if (endColor == null) endColor = Color.white;

    // Reverse is not read back from the style. A style previewed with reverse on therefore comes
    // back with its colors already swapped and the box unchecked.
    reverse = false;
    reverseCbx.setSelected(reverse);

    startColorEditor.setColor(startColor);
    endColorEditor.setColor(endColor);

    // Any policy other than bottom-to-top selects the X-axis button, but gradientPolicy keeps the
    // loaded value until a button is clicked.
    if (gradientPolicy == FillStyle.GRADIENT_FILL_BOTTOM_TO_TOP)
      yAxisBtn.setSelected(true);
    else
      xAxisBtn.setSelected(true);
  }

  // Get styles and present preview.
  protected void updatePreviewPanel() 
  {
    // A new style is built on every call, with the blend colors set the same as the fill colors.
    // For example, start red, end blue and reverse on give begin blue and end red.
    FillStyle style = new FillStyle();
    style.setGradientFillBeginColor(reverse ? endColor : startColor);
    style.setGradientFillEndColor(reverse ? startColor : endColor);
    style.setGradientBlendBeginColor(reverse ? endColor : startColor);
    style.setGradientBlendEndColor(reverse ? startColor : endColor);
    style.setFillType(FillStyle.FILL_TYPE_GRADIENT);

    style.setGradientFill(gradientPolicy);
    previewPanel.setStyle(style);
    previewPanel.repaint();
  }

  //  Listeners
   class GradientFillStyleColorListener implements ActionListener 
  {
    public void actionPerformed(ActionEvent event) 
    {
      Object edObject = event.getSource();

      if (edObject == startColorEditor)
        startColor = startColorEditor.getColor();
      else
      if (edObject == endColorEditor)
        endColor = endColorEditor.getColor();

      updatePreviewPanel();
    }
  }


  class GradientFillStyleButtonListener implements ActionListener {

    public void actionPerformed(ActionEvent e) 
    {
      // The listener reads the Y button's state instead of the event source, so either button's
      // event gives the same result.
      if (yAxisBtn.isSelected())
        gradientPolicy = FillStyle.GRADIENT_FILL_BOTTOM_TO_TOP;
      else
        gradientPolicy = FillStyle.GRADIENT_FILL_LEFT_TO_RIGHT;

      updatePreviewPanel();
    }
  }


  class GradientFillStyleCheckBoxListener implements ActionListener 
  {
    public void actionPerformed(ActionEvent e) 
    {
      reverse = reverseCbx.isSelected();

      updatePreviewPanel();
    }	
  }
  
}
