/*
 * Lets the user pick how much time a Gantt chart's date axis shows at once: one day, week or
 * month, the whole project, a custom count of days to years, or the default. The choice is written
 * to the axis model's preferred visible time length as soon as a control fires, so the chart
 * changes while the modal dialog is open. Each time the dialog is shown, initControls sets the
 * controls from the axis and saveChart records the length and zoom factor, which Cancel restores.
 * The updateChart flag stops the listeners from writing back while the code itself is setting
 * controls.
 */
package com.ralnoro.graphics.util.componentsui.ganttchart;

import com.ralnoro.graphics.components.CompoundTimeAxisModel;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.TimeLength;
import com.ralnoro.graphics.components.ganttchart.GanttChartModel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class ZoomDialog extends JDialog
{
  /**
   * Prefix joined to each key, such as "Zoom.txt", when the dialog's labels are looked up.
   */
  public final static String RB_KEY = "ZoomDialog.";

  JButton cancelBtn;
  JButton okBtn;
  JButton applyBtn;
  /**
   * Listener gate: false during construction and while initControls or getCustomTime runs, so
   * selections made by code are not applied to the axis. For example, the first addItem on the
   * empty combo fires an action event while this is still false.
   */
  boolean updateChart = false;

  JRadioButton dayCbx;
  JRadioButton weekCbx;
  JRadioButton monthCbx;
  JRadioButton projectWidthCbx;
  JRadioButton customCbx;
  JRadioButton defaultCbx; // Clears the preferred visible time length

  JTextField customTxt;
  JComboBox customCombo;

  CompoundTimeAxisModel timeAxis;
  /**
   * Snapshot taken by saveChart and written back by restoreChart on Cancel; null means the axis
   * had no preferred length.
   */
  TimeLength savedTime;
  double savedSpacing;
  GanttChartModel ganttModel;


  public ZoomDialog(Frame parent, GanttChartModel ganttModel)
  {
    super(parent);
    timeAxis = ganttModel.getDateAxisModel();
    this.ganttModel = ganttModel;
    createDialog(timeAxis);
  }

  public ZoomDialog(Dialog parent, GanttChartModel ganttModel)
  {
    super(parent);
    timeAxis = ganttModel.getDateAxisModel();
    this.ganttModel = ganttModel;
    createDialog(timeAxis);
  }

  /**
   * Builds all controls before initControls, because that method selects among the buttons and
   * combo items created here. updateChart becomes true only after that first sync, so the initial
   * selection does not reach the axis.
   */
  private void createDialog(CompoundTimeAxisModel timeAxis)
  {
    setResizable(false);
    setModal( true );

    this.timeAxis = timeAxis;
    this.setTitle( RB.getStringResource(RB_KEY, "Zoom.txt") );
    getContentPane().setLayout( new BorderLayout( 5, 5 ) );

    // Initialize the components that make up the dialog
    initZoomPanel();
    JPanel buttonRow = getButtonPanel();
    getContentPane().add( buttonRow, BorderLayout.SOUTH );
    initControls();

    updateChart = true;
    pack();
  }

  protected void initControls()
  {
    // Saves and clears the gate so that the setSelected and setSelectedIndex calls below do not
    // write to the axis.
    boolean savedState = updateChart;
    updateChart = false;

    // Time unit codes: 10855 day, 10860 week, 10875 month, 10820 full project width
    TimeLength visibleLength = timeAxis.getPreferredVisibleTimeLength();
    if (visibleLength == null)
    {
      defaultCbx.setSelected(true);
    }
    else
    {
      int timeUnit = visibleLength.getUnit();
      int timeValue = visibleLength.getMagnitude();
      if (timeUnit == GraphConstants.TIME_INTERVAL_DAY && timeValue == 1)
      {
        dayCbx.setSelected( true );
      }
      else if (timeUnit == GraphConstants.TIME_INTERVAL_MONTH && timeValue == 1)
      {
        monthCbx.setSelected(true);
      }
      else if (timeUnit == GraphConstants.TIME_INTERVAL_NONE && timeValue == 1)
      {
        projectWidthCbx.setSelected(true);
      }
      else if (timeUnit == GraphConstants.TIME_INTERVAL_WEEK && timeValue == 1)
      {
        weekCbx.setSelected(true);
      }
      else
      {
        // Any magnitude other than 1, or a unit with no preset, such as 3 weeks, is shown as
        // custom. If the unit is not in the combo, the text field and combo keep their previous
        // values.
        customCbx.setSelected(true);

        for (int i=0; i<customCombo.getItemCount(); i++)
        {
          TimeUnitPair tUnitPair = (TimeUnitPair)customCombo.getItemAt(i);
            if (timeUnit == tUnitPair.getTimeUnit())
            {
              customTxt.setText(timeValue+"");
              customCombo.setSelectedIndex(i);
              break;
            }
        }
      }
    }

    // Snapshots the axis only after the controls match it, so Cancel returns to the state the
    // dialog was opened with.
    saveChart();
    updateChart = savedState;
  }

  /**
   * Re-syncs on every show rather than only at construction, so the dialog reflects zoom changes
   * made elsewhere and Cancel restores the state as of this showing.
   */
  public void setVisible(boolean isVisible)
  {
    if (isVisible == true)
      initControls();

    super.setVisible( isVisible );
  }

  protected void initZoomPanel()
  {

    JPanel zoomPanel = new JPanel();
    zoomPanel.setLayout(new GridLayout(0,1,5,5));
    TitledBorder titledBorder = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), RB.getStringResource(RB_KEY, "ZoomToView.txt"));
    zoomPanel.setBorder(new CompoundBorder(
                          new EmptyBorder(10, 5, 5, 5),
                          new CompoundBorder(titledBorder,
                                             new EmptyBorder(5, 5, 5, 5))));

    // One group makes the six choices mutually exclusive; only the custom button sits in a
    // sub-panel beside its text field and unit combo.
    ButtonGroup group = new ButtonGroup();

    // Default clears the preferred visible time length.
    defaultCbx = new JRadioButton(RB.getStringResource(RB_KEY, "Default.txt"));
    zoomPanel.add(defaultCbx);
    group.add(defaultCbx);
    defaultCbx.addActionListener(new ZoomDialogRadioButtonListener());

    dayCbx = new JRadioButton(RB.getStringResource(RB_KEY, "Day.txt"));
    zoomPanel.add(dayCbx);
    group.add(dayCbx);
    dayCbx.addActionListener(new ZoomDialogRadioButtonListener());

    weekCbx = new JRadioButton(RB.getStringResource(RB_KEY, "Week.txt"));
    zoomPanel.add(weekCbx);
    group.add(weekCbx);
    weekCbx.addActionListener(new ZoomDialogRadioButtonListener());

    monthCbx = new JRadioButton(RB.getStringResource(RB_KEY, "Month.txt"));
    zoomPanel.add(monthCbx);
    group.add(monthCbx);
    monthCbx.addActionListener(new ZoomDialogRadioButtonListener());

    projectWidthCbx = new JRadioButton(RB.getStringResource(RB_KEY, "ProjectWidth.txt"));
    zoomPanel.add(projectWidthCbx);
    group.add(projectWidthCbx);
    projectWidthCbx.addActionListener(new ZoomDialogRadioButtonListener());

    // Custom Case is text field combo
    JPanel customPanel = new JPanel(new BorderLayout(5,5));
    customCbx = new JRadioButton(RB.getStringResource(RB_KEY, "Custom.txt"));
    customPanel.add(customCbx, BorderLayout.WEST);
    group.add(customCbx);
    customCbx.addActionListener(new ZoomDialogRadioButtonListener());
    customTxt = new JTextField("1");
    customPanel.add(customTxt);
    // Replaces the field's document so that only text parsing as an int can be inserted; "1" is
    // set again afterward because the new document starts empty.
    customTxt.setDocument(new IntegerDocument(this));
    customTxt.addActionListener(new ZoomDialogTextListener());
    customTxt.addFocusListener(new ZoomDialogFocusListener(this));
    customTxt.setText("1");

    customCombo = new JComboBox();
    customCombo.addItem(new TimeUnitPair(RB.getStringResource(RB_KEY, "Days.txt"), GraphConstants.TIME_INTERVAL_DAY));
    customCombo.addItem(new TimeUnitPair(RB.getStringResource(RB_KEY, "Weeks.txt"), GraphConstants.TIME_INTERVAL_WEEK));
    customCombo.addItem(new TimeUnitPair(RB.getStringResource(RB_KEY, "Months.txt"), GraphConstants.TIME_INTERVAL_MONTH));
    customCombo.addItem(new TimeUnitPair(RB.getStringResource(RB_KEY, "Quarters.txt"), GraphConstants.TIME_INTERVAL_QUARTER));
    customCombo.addItem(new TimeUnitPair(RB.getStringResource(RB_KEY, "Years.txt"), GraphConstants.TIME_INTERVAL_YEAR));
    customPanel.add(customCombo, BorderLayout.EAST);
    zoomPanel.add(customPanel);
    customCombo.addActionListener(new ZoomDialogComboListener());
    // Focusing the field or the combo marks the custom choice as selected; see
    // ZoomDialogFocusListener.
    customCombo.addFocusListener(new ZoomDialogFocusListener(this));

    getContentPane().add(zoomPanel);
  }

   private JPanel getButtonPanel()
  {
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout( new GridLayout( 1, 3, 5, 5 ) );
    buttonPanel.setBorder( new EmptyBorder( 0, 5, 10, 5 ) );

    JLabel blank = new JLabel();
    cancelBtn = new JButton(RB.getStringResource(RB_KEY, "Cancel.txt"));
    okBtn = new JButton(RB.getStringResource(RB_KEY, "OK.txt"));

    buttonPanel.add(blank);
    buttonPanel.add(okBtn);
    buttonPanel.add(cancelBtn);

    ZoomDialogButtonListener buttonListener = new ZoomDialogButtonListener();
    okBtn.addActionListener(buttonListener);
    cancelBtn.addActionListener(buttonListener);
    return buttonPanel;
  }

  /**
   * Writes back both parts of the snapshot: the preferred visible length (possibly null) and the
   * zoom factor from the model's current date axis.
   */
  protected void restoreChart()
  {
    timeAxis.setPreferredVisibleTimeLength(savedTime);
    ganttModel.getDateAxisModel().setZoomFactor(savedSpacing);
  }

  protected void saveChart()
  {
    TimeLength preferredLength = timeAxis.getPreferredVisibleTimeLength();
    // Builds a new TimeLength from the magnitude and unit, so the snapshot is a different object
    // from the one the axis holds.
    if (preferredLength != null)
      savedTime = new TimeLength(preferredLength.getMagnitude(),
                                 preferredLength.getUnit());
    else
      savedTime = null;
    savedSpacing = ganttModel.getDateAxisModel().getZoomFactor();
  }



  /**
   * Turns the custom field and the selected combo unit into a TimeLength. The magnitude falls back
   * to 1 when the text is 0, empty or too large for an int, and the field is reset to "1".
   * Example: text "0" with Weeks gives 1 week and the field shows "1".
   */
  public TimeLength getCustomTime()
  {
    boolean savedState = updateChart;
    updateChart = false;

    Integer customVal = null;
    Integer num = new Integer(1);

    // Parse failure, such as empty text or "99999999999" typed digit by digit, leaves num at 1.
    try
    {
      num = new Integer(customTxt.getText());
      if (num.intValue() == 0)
      {
        num = new Integer(1);
        customTxt.setText("1");
      }
    }
    catch (Exception exp)
    {
      customTxt.setText("1");
    }

    // The combo always holds one of the five pairs added in initZoomPanel, so the cast holds.
    int selectedTimeUnit = ((TimeUnitPair)customCombo.getSelectedItem()).getTimeUnit();
    TimeLength rightClickLen = new TimeLength(num, selectedTimeUnit);

    updateChart = savedState;
    return rightClickLen;
  }

  /**
   * Combo item pairing a display label, shown through toString, with a GraphConstants
   * time-interval code.
   */
  class TimeUnitPair
  {
    int timeUnit;
    String timeString;
    public TimeUnitPair(String timeString, int timeUnit)
    {
      this.timeUnit = timeUnit;
      this.timeString = timeString;
    }
    public int getTimeUnit()
    {
      return timeUnit;
    }
    public String getTimeString()
    {
      return timeString;
    }
    public String toString()
    {
      return timeString;
    }

  }

  /**
   * OK leaves the already-applied zoom in place and Cancel restores the snapshot; both then hide
   * the dialog.
   */
  class ZoomDialogButtonListener implements ActionListener
  {
    public void actionPerformed(ActionEvent ae)
    {
      if (updateChart == false)
        return;

      JButton target = (JButton)ae.getSource();

      // Restore the saved state
      if (target == cancelBtn)
      {
        restoreChart();
      }

      // Nothing, just close
      if (target == okBtn)
      {
        // Do Nothing
      }

      // Goes through the overridden setVisible; passing false skips initControls.
      setVisible(false);
    }
  }

  /**
   * Accepts an insertion only if the inserted string as a whole parses as an int. A typed letter
   * or a pasted "12a" is dropped with a beep, and the text is left unchanged.
   */
  static class IntegerDocument extends PlainDocument
  {
    private final ZoomDialog zoomDialog;

    IntegerDocument(ZoomDialog zoomDialog)
    {
        this.zoomDialog = zoomDialog;
    }

    public void insertString( int offset, String str, AttributeSet attribSet)
                              throws BadLocationException
    {
      try
      {
        int i    = Integer.parseInt(str);
      }
      catch (Exception exp)
      {
        // Generate an error beep
        Toolkit.getDefaultToolkit().beep();
        return;
      }

      super.insertString(offset, str, attribSet);
    }
  }


  
  /**
   * Applies a preset or custom length to the axis immediately when a radio button is clicked.
   * Default stores null, which clears the preferred length.
   */
  class ZoomDialogRadioButtonListener implements ActionListener
  {
    public void actionPerformed(ActionEvent ae)
    {
      if (updateChart == false)
        return;

      Object target = ae.getSource();
      // Starts from the current length, so an unrecognised source writes back the existing value.
      TimeLength newLen = timeAxis.getPreferredVisibleTimeLength();

      if (target == dayCbx)
      {
        newLen = new TimeLength(1, GraphConstants.TIME_INTERVAL_DAY);
      }
      else if (target == weekCbx)
      {
        newLen = new TimeLength(1, GraphConstants.TIME_INTERVAL_WEEK);
      }
      else if (target == monthCbx)
      {
        newLen = new TimeLength(1, GraphConstants.TIME_INTERVAL_MONTH);
      }
      else if (target == defaultCbx)
      {
        newLen = null;
      }
      else if (target == projectWidthCbx)
      {
        newLen = new TimeLength(1, GraphConstants.TIME_INTERVAL_NONE);
      }
      else if (target == customCbx)
      {
        newLen = getCustomTime();
      }

      timeAxis.setPreferredVisibleTimeLength(newLen);
    }
  }

  /**
   * Reapplies the custom length when a unit is chosen, using whatever count is in the text field.
   */
  class ZoomDialogComboListener implements ActionListener
  {
    public void actionPerformed(ActionEvent ae)
    {
      if (updateChart == false)
        return;

      Object target = ae.getSource();
      if (target == customCombo)
      {
        TimeLength newLen = getCustomTime();
        timeAxis.setPreferredVisibleTimeLength(newLen);
      }
    }
  }

   
  /**
   * Fires when Enter is pressed in the custom field, applying the typed count with the selected
   * unit.
   */
  class ZoomDialogTextListener implements ActionListener
  {
    public void actionPerformed(ActionEvent ae)
    {
      if (updateChart == false)
        return;

      Object target = ae.getSource();
      if (target == customTxt)
      {
        TimeLength newLen = getCustomTime();
        timeAxis.setPreferredVisibleTimeLength(newLen);
      }
    }
  }

   

  /**
   * Static and given the dialog explicitly, so it reads the dialog's fields through that reference
   * rather than an enclosing instance.
   */
  static class ZoomDialogFocusListener extends FocusAdapter
  {
    private final ZoomDialog zoomDialog;

    ZoomDialogFocusListener(ZoomDialog zoomDialog)
    {
        this.zoomDialog = zoomDialog;
    }

    public void focusGained(FocusEvent e)
    {
      if (zoomDialog.updateChart == false)
        return;

      Object target = e.getSource();
      // In standard Swing, setSelected does not fire an ActionEvent, so the custom button is
      // marked but nothing is written to the axis until the combo or the text field fires.
      if ((target == zoomDialog.customTxt) || (target == zoomDialog.customCombo))
        zoomDialog.customCbx.setSelected(true);
    }
  }

}
