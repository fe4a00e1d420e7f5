/*
 * Edits one numeric date, time or datetime value, held in selectedValue, with a DatePicker for the
 * calendar part and three spinners for hour, minute and second. Each edit converts the value to a
 * java.util.Date through SASDateTimeFormat, changes it in a Calendar and converts it back.
 * formatType, taken from the current SASFormat, picks the conversion and decides which widgets are
 * enabled. Every change, whether from setValue, the picker or a spinner, updates the summary label
 * and notifies the ActionListeners registered on this panel.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EventListener;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;

public class DateTimePanel extends JPanel implements ActionListener
{

	private static final long serialVersionUID = 8830667879140367754L;

	/**
	 * The edited value in the numeric units of the current format; getValue, getFormattedValue and
	 * every widget are derived from it.
	 */
	private double selectedValue = 0D;
    
	// object to hold a date.
	private DatePicker datePicker = null;
	
	private JPanel jPanel = null;
	private JLabel jLabel = null;
	private JLabel jLabel1 = null;
	private JPanel jPanel1 = null;
	private JPanel jPanel2 = null;
	private JLabel jLabel2 = null;
	private JSeparator jSeparator = null;

	/**
	 * Not null after construction, because initialize sets it and setFormat ignores null.
	 */
	private SASFormat labelFormat = null;

	// format type from SILKUtilities: 0 = time, 1 = date, 2 = datetime
	private int formatType = -1;
	private JSpinner jSpinner = null;
	private JSpinner jSpinner1 = null;
	private JSpinner jSpinner2 = null;
	
	/**
	 * Listeners for this panel's events, separate from the DatePicker's own list.
	 */
	private EventListenerList listeners = new EventListenerList();

    ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
    
	public DateTimePanel()
	{
		super();
		initialize();
	}

	
	/**
	 * Order matters. setFormat runs before any panel exists, so its setValue skips the null picker
	 * and label but creates the spinners. The panels then build the picker and the label,
	 * setValue(0) fills them, and only after that does this panel listen to the picker, which lets
	 * actionPerformed use jLabel2 without a null check.
	 */
	private void initialize()
	{
		setFormat(SASFormat.getInstance("DATETIME"));
		this.setLayout(new BorderLayout());
		this.setSize(243, 231);
		this.add(getJPanel1(), java.awt.BorderLayout.CENTER);
		this.add(getJPanel2(), java.awt.BorderLayout.SOUTH);
        
        this.setValue(0);
        datePicker.addActionListener(this);
	}

	public void setFormat(SASFormat format)
	{
		if (format==null) return;
		this.labelFormat = format;
		// The picker is enabled only for date or datetime formats and the spinners only for time
		// or datetime; the null check on the picker matters during initialize.
		formatType = SILKUtilities.getFormatType(format);
		if (datePicker != null)
		{
			datePicker.setEnabled(((formatType == 1) || (formatType == 2)));
		}
		setTimeWidgetsEnabled((formatType == 2) || (formatType == 0));
		// Applies the current value again, so the widgets and the label follow the conversion of
		// the new format.
		setValue(selectedValue);
	}	
    
	
	private void setTimeWidgetsEnabled(boolean b)
	{
		getJSpinner().setEnabled(b);	
		getJSpinner1().setEnabled(b);
		getJSpinner2().setEnabled(b);		
	}

	public Double getValue()
	{
		return new Double(selectedValue);
	}

	public String getFormattedValue()
	{
        return this.labelFormat.format(new Double(selectedValue));
	}
    
	public void setValue(double d)
	{
		selectedValue = d;        
		Date javaDate = null;
		if (formatType == 1)
		{
			javaDate = new Date(SASDateTimeFormat.SASDateToJavaDate(selectedValue));
		} else if (formatType == 2)
		{
			javaDate = new Date(SASDateTimeFormat.SASDateTimeToJavaDate(selectedValue));
		} else if (formatType == 0)
		{
			javaDate = new Date(SASDateTimeFormat.SASTimeToJavaDate(selectedValue));
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(javaDate);
        // A spinner set to a new number fires its change listener, which, unless the format is
        // date-only, recomputes selectedValue from that spinner and fires its own event.
        getJSpinner().setValue(new Integer(cal.get(Calendar.HOUR_OF_DAY)));
        getJSpinner1().setValue(new Integer(cal.get(Calendar.MINUTE)));
        getJSpinner2().setValue(new Integer(cal.get(Calendar.SECOND)));

		// A disabled picker, as with time-only formats, keeps its old date. Each setter rebuilds
		// the picker, and only the last rebuild reflects all three fields.
		if (datePicker != null && datePicker.isEnabled())
		{
			datePicker.setCurrentYear(cal.get(Calendar.YEAR));
			datePicker.setCurrentMonth(cal.get(Calendar.MONTH));
			datePicker.setCurrentDay(cal.get(Calendar.DAY_OF_MONTH));
		}
        // jLabel2 is null only during the first pass from initialize.
        if (jLabel2 != null) jLabel2.setText(getMessage("DateTimePanel.SelectedValue.fmt.txt", "Selected Value: {0}", new Object[]{labelFormat.format(new Double(selectedValue))}));
        // Listeners are notified even when the value is set from code.
        fireActionEvent();
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The picker fires on day clicks and on month or year navigation alike, so both change the
		// value.
		if (e.getSource() == datePicker)
		{
			Date javaDate = null;
			if (formatType == 1)
			{
				javaDate = new Date(SASDateTimeFormat.SASDateToJavaDate(selectedValue));
			} else if (formatType == 2)
			{
				javaDate = new Date(SASDateTimeFormat.SASDateTimeToJavaDate(selectedValue));
			} else if (formatType == 0)
			{
				javaDate = new Date(SASDateTimeFormat.SASTimeToJavaDate(selectedValue));
			}
			Calendar cal = Calendar.getInstance();
			cal.setTime(javaDate);
			// Only year, month and day are replaced, so the time of day in the old value is kept.
			// Example: a datetime at 13:45:10 with day 15 picked becomes day 15 at 13:45:10. For a
			// time-only format, selectedValue is left unchanged.
			cal.set(datePicker.getCurrentYear(), datePicker.getCurrentMonth(), datePicker.getCurrentDay());
			if (formatType == 2)
				selectedValue = SASDateTimeFormat.javaDateToSASDateTime(cal.getTime().getTime());
			else if (formatType == 1) 
				selectedValue = SASDateTimeFormat.javaDateToSASDate(cal.getTime().getTime());
			jLabel2.setText(getMessage("DateTimePanel.SelectedValue.fmt.txt", "Selected Value: {0}", new Object[]{labelFormat.format(new Double(selectedValue))}));
            fireActionEvent();
		}
	}

	private DatePicker getDatePicker()
	{
		if (datePicker == null)
		{
			datePicker = new DatePicker();
		}
		return datePicker;
	}


	private JPanel getJPanel()
	{
		if (jPanel == null)
		{
			jLabel1 = new JLabel();
			jLabel1.setFont(TabbedPropertiesDialog.dialogFont);
			jLabel1.setText(":");
			jLabel = new JLabel();
			jLabel.setText(":");
			jLabel.setFont(TabbedPropertiesDialog.dialogFont);
			jPanel = new JPanel();
			jPanel.add(getJSpinner(), null);
			jPanel.add(jLabel, null);
			jPanel.add(getJSpinner1(), null);
			jPanel.add(jLabel1, null);
			jPanel.add(getJSpinner2(), null);
		}
		return jPanel;
	}


	private JPanel getJPanel1()
	{
		if (jPanel1 == null)
		{
			jPanel1 = new JPanel();
			jPanel1.setLayout(new BorderLayout());
			jPanel1.add(getDatePicker(), java.awt.BorderLayout.CENTER);
			jPanel1.add(getJPanel(), java.awt.BorderLayout.SOUTH);
		}
		return jPanel1;
	}


	private JPanel getJPanel2()
	{
		if (jPanel2 == null)
		{
			jLabel2 = new JLabel();
			jLabel2.setFont(TabbedPropertiesDialog.dialogFont);
			jLabel2.setText("JLabel");
			jPanel2 = new JPanel();
			jPanel2.setLayout(new BorderLayout());
			jPanel2.add(jLabel2, java.awt.BorderLayout.WEST);
			jPanel2.add(getJSeparator(), java.awt.BorderLayout.NORTH);
		}
		return jPanel2;
	}


	private JSeparator getJSeparator()
	{
		if (jSeparator == null)
		{
			jSeparator = new JSeparator();
		}
		return jSeparator;
	}


	/**
	 * Hour spinner kept within 0 to 23 by its number model; the cast holds because a JSpinner
	 * built without a model uses a SpinnerNumberModel.
	 */
	private JSpinner getJSpinner()
	{
		if (jSpinner == null)
		{
			jSpinner = new JSpinner();
			jSpinner.setPreferredSize(new java.awt.Dimension(35,20));
			jSpinner.addChangeListener(new javax.swing.event.ChangeListener(){
				@Override
				public void stateChanged(ChangeEvent e)
				{
					// A date-only value has no time part, so the change is ignored. Otherwise the
					// value is read as a datetime, its hour is replaced, and it is converted back.
					if (formatType == 1) return;
					Date current = new Date(SASDateTimeFormat.SASDateTimeToJavaDate(selectedValue));
					Calendar cal = Calendar.getInstance();
					cal.setTime(current);
					int val = ((Integer)jSpinner.getValue()).intValue();
					cal.set(Calendar.HOUR_OF_DAY, val);
					selectedValue = SASDateTimeFormat.javaDateToSASDateTime(cal.getTime().getTime());
					if (jLabel2 != null) jLabel2.setText(getMessage("DateTimePanel.SelectedValue.fmt.txt", "Selected Value: {0}", new Object[]{labelFormat.format(new Double(selectedValue))}));
					fireActionEvent();
				}
			});
			SpinnerNumberModel snm = (SpinnerNumberModel)jSpinner.getModel();
			snm.setMinimum(new Integer(0));
			snm.setMaximum(new Integer(23));
		}
		return jSpinner;
	}


	/**
	 * Minute spinner, limited to 0 to 59; it works like the hour spinner but sets Calendar.MINUTE.
	 */
	private JSpinner getJSpinner1()
	{
		if (jSpinner1 == null)
		{
			jSpinner1 = new JSpinner();
			jSpinner1.setPreferredSize(new java.awt.Dimension(35,20));
			jSpinner1.addChangeListener(new javax.swing.event.ChangeListener(){
				@Override
				public void stateChanged(ChangeEvent e)
				{
					if (formatType == 1) return;
					Date current = new Date(SASDateTimeFormat.SASDateTimeToJavaDate(selectedValue));
					Calendar cal = Calendar.getInstance();
					cal.setTime(current);
					int val = ((Integer)jSpinner1.getValue()).intValue();
					cal.set(Calendar.MINUTE, val);
					selectedValue = SASDateTimeFormat.javaDateToSASDateTime(cal.getTime().getTime());
					if (jLabel2 != null) jLabel2.setText(getMessage("DateTimePanel.SelectedValue.fmt.txt", "Selected Value: {0}", new Object[]{labelFormat.format(new Double(selectedValue))}));
					fireActionEvent();
				}
			});
			SpinnerNumberModel snm = (SpinnerNumberModel)jSpinner1.getModel();
			snm.setMinimum(new Integer(0));
			snm.setMaximum(new Integer(59));			
		}
		return jSpinner1;
	}


	/**
	 * Second spinner, limited to 0 to 59; it works like the hour spinner but sets Calendar.SECOND.
	 */
	private JSpinner getJSpinner2()
	{
		if (jSpinner2 == null)
		{
			jSpinner2 = new JSpinner();
			jSpinner2.setPreferredSize(new java.awt.Dimension(35,20));
			jSpinner2.addChangeListener(new javax.swing.event.ChangeListener(){
				@Override
				public void stateChanged(ChangeEvent e)
				{
					if (formatType == 1) return;
					Date current = new Date(SASDateTimeFormat.SASDateTimeToJavaDate(selectedValue));
					Calendar cal = Calendar.getInstance();
					cal.setTime(current);
					int val = ((Integer)jSpinner2.getValue()).intValue();
					cal.set(Calendar.SECOND, val);
					selectedValue = SASDateTimeFormat.javaDateToSASDateTime(cal.getTime().getTime());
					if (jLabel2 != null) jLabel2.setText(getMessage("DateTimePanel.SelectedValue.fmt.txt", "Selected Value: {0}", new Object[]{labelFormat.format(new Double(selectedValue))}));
					fireActionEvent();
				}
			});
			SpinnerNumberModel snm = (SpinnerNumberModel)jSpinner2.getModel();
			snm.setMinimum(new Integer(0));
			snm.setMaximum(new Integer(59));			
		}
		return jSpinner2;
	}
    
    public void addActionListener(ActionListener listener)
    {
        listeners.add(ActionListener.class, listener);
    }
    
    public void removeActionListener(ActionListener listener)
    {
        listeners.remove(ActionListener.class, listener);
    }
    
    /**
     * Every event has id 0 and the command "Date Chosen". getListeners returns a new array, so
     * listeners added or removed during delivery do not affect the current round.
     */
    private void fireActionEvent()
    {
        ActionEvent ae = new ActionEvent(this, 0, "Date Chosen");
        EventListener[] l = listeners.getListeners(ActionListener.class);
        for (int i=0; i<l.length; i++)
        {
            ((ActionListener)l[i]).actionPerformed(ae);
        }
    }
    
    /**
     * Looks up the localized pattern for the key and fills its placeholders with the arguments, so
     * {0} in "Selected Value: {0}" becomes the formatted value.
     */
    protected String getMessage(String key, String defaultValue, Object[] arguments) {
        String msg = ResourceLoader.getResourceString(rb, key, defaultValue);
        return MessageFormat.format(msg, arguments);
    }    
    
}  //  @jve:visual-info  decl-index=0 visual-constraint="10,10"
