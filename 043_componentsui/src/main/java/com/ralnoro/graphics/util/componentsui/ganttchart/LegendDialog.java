package com.ralnoro.graphics.util.componentsui.ganttchart;

import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.util.componentsui.ColorEditorComponent;
import com.ralnoro.graphics.util.componentsui.FontButton;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * A property editor for a {@link com.ralnoro.graphics.components.LegendModel}.
 * This dialog brings up a range of options for editing the properties
 * of a LegendModel.
 */
public class LegendDialog extends JDialog
{
  /**
   * Prefix for every resource lookup in this dialog, e.g. "LegendDialog.Legend.txt".
   */
  public static final String RB_KEY="LegendDialog.";

  JButton  cancelBtn;
  JButton  okBtn;
  JButton  applyBtn;
  JCheckBox  showLegendCbx;
  JCheckBox  showTitleCbx;
  JTextField  titleTxt;
  FontButton  titleFontBtn;
  FontButton  labelsFontBtn;
  JCheckBox backgroundCbx, borderCbx;
  ColorEditorComponent backgroundColorEditor, borderColorEditor;
  LegendModel     legendModel;           // the current legend
  GridBagLayout gridBagLayout = new GridBagLayout();

  LegendModel  legendModelSaved;     // save a copy of the original model
  boolean updateChart = false;

  /**
   * The legend dialog
   * @param parent the parent frame
   * @param legendModel the model for this dialog
   */
  public LegendDialog(Frame parent, LegendModel legendModel)
  {
    super(parent);
    createDialog(legendModel);
  }

  /**
   * The legend dialog
   * @param parent the parent dialog
   * @param legendModel the model for this dialog
   */
  public LegendDialog(Dialog parent, LegendModel legendModel)
  {
    super(parent);
    createDialog(legendModel);
  }

  /**
   * The legend dialog for a legend of the given chart
   * @param parent the parent frame
   * @param legendModel the model for this dialog
   * @param chart the chart the legend belongs to
   */
  public LegendDialog(Frame parent, LegendModel legendModel, com.ralnoro.graphics.components.ganttchart.GanttChart chart)
  {
    this(parent, legendModel);
  }

  public LegendDialog(Dialog parent, LegendModel legendModel, com.ralnoro.graphics.components.ganttchart.GanttChart chart)
  {
    this(parent, legendModel);
  }

  /** Overrides the method to initializes its controls so changes made to the chart are reflected in this dialog */
  public void setVisible(boolean b)
  {
    // Re-reading the model on each show also re-saves the copy, so Cancel returns to the state at
    // this opening, not at construction.
    if(b)
      initControls();
    super.setVisible(b);
  }

  /** Save a copy of the original model */
  protected void saveChart()
  {
    // The copy is a separate LegendModel filled by apply, so later edits to legendModel do not
    // reach it.
    legendModelSaved = new LegendModel();
    legendModelSaved.apply(legendModel);
  }

  private void createDialog(LegendModel legendModel)
  {
    setResizable(false);
    setModal(true);
    this.legendModel = legendModel;
    setTitle(RB.getStringResource(RB_KEY,"Legend.txt"));
    getContentPane().setLayout(new BorderLayout(5, 5));
    initLegendPanel();
    JPanel buttonPanel = getButtonPanel();
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    // initControls runs before updateChart is set, so events from filling the controls leave the
    // model alone.
    initControls();          //also saves the chart
    pack();
    // From here on, listener events write straight into the live model.
    updateChart = true;   //ok to change the chart
  }

  /** Set values for controls in the Legend dialog */
  protected void initControls()
  {
    // Same guard pattern as in the constructor. Listeners stay silent while the controls are set
    // from the model, and the previous flag is restored at the end.
    boolean b_update = updateChart;
    updateChart = false;
    //Show legend
    boolean showLegend = legendModel.isVisible();
    showLegendCbx.setSelected( legendModel.isVisible() ? true : false);
    enableLegendControls(showLegend);

    //Legend box group
    boolean showBackground = legendModel.getBackgroundFillStyle().isVisible() ? true : false;
    backgroundCbx.setSelected(showBackground);
    backgroundColorEditor.setEnabled(showBackground);
    backgroundColorEditor.setColor(legendModel.getBackgroundFillStyle().getSolidFillColor());

    int vp = legendModel.getFrameLineStyle().getVisibilityPolicy();
    // Policies 10201 and 10200 both count as a shown border; any other value leaves the box
    // unchecked.
    boolean showBorder = vp == GraphConstants.TRUE || vp == GraphConstants.AUTOMATIC ? true : false;
    borderCbx.setSelected(showBorder);
    borderColorEditor.setEnabled(showBorder);
    borderColorEditor.setColor(legendModel.getFrameLineStyle().getColor());

    //Title group
    boolean showTitle = legendModel.getLabelTextStyle().isVisible() ? true : false;
    showTitleCbx.setSelected(showTitle);
    titleTxt.setEnabled(showTitle);
    titleFontBtn.setEnabled(showTitle);
    String title = legendModel.getLabel();
    titleTxt.setText(title);

    //Labels group
    labelsFontBtn.setCurrentFont(legendModel.getValueTextStyle().getFont());
    labelsFontBtn.setColor(legendModel.getValueTextStyle().getColor());
    titleFontBtn.setCurrentFont(legendModel.getLabelTextStyle().getFont());
    titleFontBtn.setColor(legendModel.getLabelTextStyle().getColor());
    // The snapshot is taken after the controls are set, so it matches what the dialog shows.
    saveChart();
    updateChart = b_update;
  }

  /** Enable or disable the legend, background, label, font and title controls in the dialog */
  protected void enableLegendControls( boolean enable )
  {
    // A colour editor is enabled only when the legend is shown and its own checkbox is selected.
    backgroundColorEditor.setEnabled(backgroundCbx.isSelected() ? enable : false);
    borderColorEditor.setEnabled(borderCbx.isSelected() ? enable : false);
    backgroundCbx.setEnabled(enable);
    borderCbx.setEnabled(enable);
    labelsFontBtn.setEnabled(enable);
    titleFontBtn.setEnabled(showTitleCbx.isSelected() ? enable : false);
    titleTxt.setEnabled(showTitleCbx.isSelected() ? enable : false);
    showTitleCbx.setEnabled(enable);
  }

  /**
   * Build the panel for the top of the dialog.<br>
   * The legend panel is made up of controls and their panels.
   * These are added to a grid bag layout.
   */
  protected void initLegendPanel()
  {
    JPanel topPanel = new JPanel();
    topPanel.setLayout(gridBagLayout);
    topPanel.setBorder(new EmptyBorder(10, 5, 5, 5));
    initShowLegendPanel(topPanel);
    initLegendBoxPanel(topPanel);
    initTitlePanel(topPanel);
    initLabelsPanel(topPanel);
    getContentPane().add(topPanel);
  }

  protected void initLegendBoxPanel(JPanel p_topPanel)
  {
    //Legend panel - on/off Background, Border
    JPanel legendBox = new JPanel(new GridLayout(0,2,5,5));
    legendBox.setBorder(new CompoundBorder(
        new EmptyBorder(5, 0, 0, 0),
        new CompoundBorder(
        new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), RB.getStringResource(RB_KEY,"LegendBox.txt")),
        new EmptyBorder(5, 5, 5, 5)
    )));

    //on/off Background
    backgroundCbx = new JCheckBox(RB.getStringResource(RB_KEY,"Background.txt"));
    legendBox.add(backgroundCbx);
    backgroundCbx.addActionListener(this.new LegendDialogCheckBoxListener());
    //background color editor
    backgroundColorEditor = new ColorEditorComponent(null);
    legendBox.add(backgroundColorEditor);
    backgroundColorEditor.addActionListener(this.new LegendDialogColorListener());

    //on/off Border
    borderCbx = new JCheckBox( RB.getStringResource(RB_KEY,"Border.txt"));
    legendBox.add(borderCbx);
    borderCbx.addActionListener(this.new LegendDialogCheckBoxListener());
    //border color editor
    borderColorEditor = new ColorEditorComponent(null);
    legendBox.add(borderColorEditor);
    borderColorEditor.addActionListener(this.new LegendDialogColorListener());

    //add it to the dialog - in a gridbag layout
    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.CENTER;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    // Of the stacked panels, only the legend box has horizontal weight, so it alone claims extra
    // width.
    c.weightx = 1.0f;
    c.weighty = 0.0f;
    gridBagLayout.setConstraints(legendBox,c);
    p_topPanel.add(legendBox);
  }
  protected void initLabelsPanel(JPanel p_topPanel)
  {
    //panel
    JPanel labelsPanel = new JPanel(new BorderLayout(5,5));
    labelsPanel.setBorder(new CompoundBorder(
        new EmptyBorder(5, 0, 0, 0),
        new CompoundBorder(
        new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), RB.getStringResource(RB_KEY,"Labels.txt")),
        new EmptyBorder(5, 5, 5, 5)
    )));

    //label text font
    labelsFontBtn = new FontButton();
    labelsPanel.add(labelsFontBtn, BorderLayout.EAST);
    labelsFontBtn.addFontListener(this.new LegendDialogFontListener());

    //add it to the dialog
    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.CENTER;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 0.0f;
    c.weighty = 0.0f;
    gridBagLayout.setConstraints(labelsPanel,c);
    p_topPanel.add(labelsPanel);
  }

  /**
   * Build Title panel items - checkbox, text entry, font chooser..
   * @param p_topPanel the panel the title panel is added to
   */
  protected void initTitlePanel(JPanel p_topPanel)
  {
    //panel
    JPanel titlePanel = new JPanel();
    titlePanel.setLayout(new GridLayout(0,1,5,5));
    titlePanel.setBorder(new CompoundBorder(
        new EmptyBorder(5, 0, 0, 0),
        new CompoundBorder(
        new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), RB.getStringResource(RB_KEY,"Title.txt")),
        new EmptyBorder(5, 5, 5, 5)
    )));

    //title - show/hide title
    showTitleCbx = new JCheckBox(RB.getStringResource(RB_KEY,"ShowTitle.txt"));
    titlePanel.add(showTitleCbx);
    showTitleCbx.addActionListener(this.new LegendDialogCheckBoxListener());

    //title - text entry
    titleTxt = new JTextField();
    titlePanel.add(titleTxt);
    // The title reaches the model on Enter, on focus loss, on the title checkbox and on OK, so
    // typed text is not lost whichever way the user leaves the field.
    titleTxt.addActionListener(new LegendDialogTextListener());
    titleTxt.addFocusListener(new LegendDialogFocusListener(this));

    //title text font
    JPanel titleFontPanel = new JPanel(new BorderLayout(5, 5));
    titleFontBtn = new FontButton();
    titleFontPanel.add(titleFontBtn, BorderLayout.EAST);
    titlePanel.add( titleFontPanel );
    titleFontBtn.addFontListener(this.new LegendDialogFontListener());

    //add to the dialog
    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.CENTER;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 0.0f;
    c.weighty = 0.0f;
    gridBagLayout.setConstraints(titlePanel,c);
    p_topPanel.add(titlePanel);
  }

  protected void initShowLegendPanel(JPanel p_topPanel)
  {
    //"Show legend" panel
    JPanel showLegendPanel = new JPanel(new BorderLayout());
    showLegendPanel.setBorder(new EmptyBorder(0, 3, 0, 0));
    showLegendCbx = new JCheckBox( RB.getStringResource(RB_KEY,"ShowLegend.txt"));
    showLegendPanel.add(showLegendCbx);

    //add to the gridbag layout
    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.WEST;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.fill = GridBagConstraints.NONE;
    c.weightx = 0.0f;
    c.weighty = 0.0f;
    gridBagLayout.setConstraints(showLegendPanel,c);
    p_topPanel.add(showLegendPanel);

    //listen to this checkbox
    showLegendCbx.addActionListener(this.new LegendDialogCheckBoxListener());
  }

  /**
   * Build the panel for the buttons on bottom of the dialog.
   *
   * @return the button panel;
   */
  private JPanel getButtonPanel()
  {
    JPanel buttonPanel  = new JPanel();
    buttonPanel.setBorder(new EmptyBorder(0,5,10,5));
    // The empty label fills the first of three equal cells, pushing OK and Cancel to the right.
    buttonPanel.setLayout(new GridLayout(1,3,5,5));
    JLabel emptyLabel   = new JLabel();
    cancelBtn    = new JButton(  RB.getStringResource(RB_KEY,"Cancel.txt"));
    okBtn     = new JButton(  RB.getStringResource(RB_KEY,"OK.txt"));
    buttonPanel.add( emptyLabel );
    buttonPanel.add( okBtn );
    buttonPanel.add( cancelBtn );

    //listen to buttons
    LegendDialogButtonListener myButtonListener = new LegendDialogButtonListener();
    okBtn.addActionListener(myButtonListener);
    cancelBtn.addActionListener(myButtonListener);
    return buttonPanel;
  }

  class LegendDialogTextListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      if(!updateChart)      // never modify the object when copying
        return;
      if(e.getSource() == titleTxt)
      {
        legendModel.setLabel(titleTxt.getText());
      }
    }
  }

  /**
   * Unlike the other listeners, this is static and reaches the dialog through the reference passed
   * in.
   */
  static class LegendDialogFocusListener extends FocusAdapter
  {
    private final LegendDialog legendDialog;

    LegendDialogFocusListener(LegendDialog legendDialog)
    {
      this.legendDialog = legendDialog;
    }

    public void focusLost(FocusEvent e)
    {
      if(!legendDialog.updateChart)      // never modify the object when copying
        return;
      if(e.getSource() == legendDialog.titleTxt)
      {
        legendDialog.legendModel.setLabel(legendDialog.titleTxt.getText());
      }
    }
  }

  protected void restoreChart()
  {
    // Values are copied back into the same model object, so anything holding legendModel sees the
    // restored state.
    legendModel.apply(legendModelSaved);
  }

  class LegendDialogButtonListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {

      // The cast holds because this listener is registered only on the OK and Cancel buttons.
      JButton source = (JButton)e.getSource();
      if(source == cancelBtn)
      {
        restoreChart();
      }
      // OK commits the title text in case it was typed without Enter or a focus change. This is
      // not an else branch, and both buttons reach the hide below.
      if(source == okBtn)
        legendModel.setLabel(titleTxt.getText());
      // The dialog is modal, so hiding it lets the caller's setVisible(true) return.
      setVisible(false);
    }
  }

  /**
   * Define a CheckBox listener
   */
  class LegendDialogCheckBoxListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      if(!updateChart)    // never modify the object when copying
        return;
      Object source = e.getSource();

      //"Show legend" checkbox
      if(source == showLegendCbx)
      {
        boolean showLegend = showLegendCbx.isSelected();
        legendModel.setVisible(showLegend);
        enableLegendControls( showLegend );      //enable controls of this checkbox..

      }

      //background checkbox in legend box group
      else if(source == backgroundCbx)
      {
        boolean showBackground = backgroundCbx.isSelected();
        legendModel.getBackgroundFillStyle().setVisible(showBackground);
        backgroundColorEditor.setEnabled(showBackground);
      }

      //border checkbox in legend box group
      else if(source == borderCbx)
      {
        boolean showBorder = borderCbx.isSelected();
        // Checking writes 10201 and unchecking writes 10202. A border first shown with 10200
        // therefore becomes 10201 after toggling.
        legendModel.getFrameLineStyle().setVisibilityPolicy(showBorder?GraphConstants.TRUE:GraphConstants.FALSE);
        borderColorEditor.setEnabled(showBorder);
      }

      //show/not show legend title checkbox
      else if(source == showTitleCbx)
      {
        boolean showIt = showTitleCbx.isSelected();
        legendModel.getLabelTextStyle().setVisible(showIt);
        // The label is written on every toggle, so text typed in the field reaches the model here
        // too.
        legendModel.setLabel(titleTxt.getText());
        titleTxt.setEnabled(showIt);
        titleFontBtn.setEnabled(showIt);
        if(showIt)            // show focus to the title
        {
          // When the title is switched on, focus and a full selection go to the field so typing
          // replaces the old text.
          titleTxt.requestFocus();
          titleTxt.selectAll();
        }
      }
    }
  }

  class LegendDialogFontListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      if(!updateChart)      // never modify the object when copying
        return;

      Object source = e.getSource();
      if(source == titleFontBtn)
      {
        legendModel.getLabelTextStyle().setFont(titleFontBtn.getCurrentFont());
        legendModel.getLabelTextStyle().setColor(titleFontBtn.getColor());
      }
      else if(source == labelsFontBtn)
      {
        legendModel.getValueTextStyle().setFont(labelsFontBtn.getCurrentFont());
        legendModel.getValueTextStyle().setColor(labelsFontBtn.getColor());
      }
    }
  }

  class LegendDialogColorListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      if(!updateChart)    // never modify the object when copying
        return;
      Object source = e.getSource();
      if(source == backgroundColorEditor)
      {
        // The whole background style is replaced by a fresh FillStyle that carries only the chosen
        // colour. The border branch, by contrast, edits the existing line style in place.
        FillStyle fs = new FillStyle();
        fs.setSolidFillColor(backgroundColorEditor.getColor());
        legendModel.setBackgroundFillStyle(fs);
      }
      else if(source == borderColorEditor)
      {
        legendModel.getFrameLineStyle().setColor(borderColorEditor.getColor());
      }
    }
  }
}
