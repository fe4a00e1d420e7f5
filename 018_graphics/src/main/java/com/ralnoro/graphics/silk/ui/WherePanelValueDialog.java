/*
 * Modal dialog that lets the user pick either a variable of a filter or a value of one variable,
 * and returns that choice from showDialog. showDialog stores the filter, variable and operator,
 * calls setupChooser, and blocks in setVisible(true) until OK or Cancel hides the dialog.
 * setupChooser asks getChooserComponent which card the CardLayout panel should show: the list of
 * values or variables, a date/time chooser for numeric variables with a date/time format, or a
 * distribution plot with a slider for other numeric variables. Each chooser writes into the shared
 * selectedItem field from its own listener, so the result is whatever chooser updated it last.
 * Cancel sets cancelChanges, so null is returned instead.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.silk.base.DistributionElement;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.DataValue;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog used to select a variable or a value
 * of a variable.
 */
public class WherePanelValueDialog extends JDialog 
{
	private static final long serialVersionUID = 6809308997955223075L;
	/**
	 * Operator codes passed to showDialog; they only decide how jPanel4 draws the slider overlay:
	 * a line for EQUALS, a shaded band toward the minimum for LESS_THAN, and toward the maximum
	 * otherwise.
	 */
	public static final int LESS_THAN = -1;
	public static final int EQUALS = 0;
	public static final int GREATER_THAN = 1;

	
	private JPanel jContentPane = null;
	private JRadioButton jRadioButton = null;
	private JRadioButton jRadioButton1 = null;
	private JScrollPane jScrollPane = null;
	private JList jList = null;
	private DataFilterReadInterface filter = null;
	private Object variable = null;
	private int operator = EQUALS;
	private JButton jButton = null;
	private JButton jButton1 = null;
	/**
	 * Reset to false by each showDialog call and set by Cancel before the dialog hides.
	 */
	private boolean cancelChanges  = false;
	private DistributionElement distribution = null;
	/**
	 * Result value shared by every chooser: a list entry, a DataValue from the date chooser, or a
	 * Double from the slider.
	 */
	private Object selectedItem = null;
	private ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");					// Gets resource-bundle file
	private DateTimePanel dateChooser = new DateTimePanel();
	private JPanel dateChooserPanel = null;
	private JPanel jPanel = null;
	private JPanel jPanel1 = null;
	private JPanel jPanel2 = null;
	private JPanel jPanel3 = null;
	private JPanel jPanel4 = null;
	private JSlider jSlider = null;
	private JPanel jPanel5 = null;
	private JLabel jLabel = null;
	

	/**
	 * This is the default constructor
	 */
	public WherePanelValueDialog() {
		super();
		initialize();
	}


	/**
	 * This method initializes dateChooserPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getDateChooserPanel() {
		if (dateChooserPanel == null) {
			dateChooserPanel = new JPanel(new BorderLayout());
			// This name is the CardLayout key; setupChooser shows a card by the chosen component's
			// name, so it must match the key used in getJPanel2.
			dateChooserPanel.setName("DateChooserPanel");
			dateChooserPanel.setBorder(BorderFactory.createEmptyBorder(0,10,0,10));
			dateChooserPanel.add("Center", dateChooser);
		}
		return dateChooserPanel;
	}


	private Component getChooserComponent()
	{
		// Checks run in order: no filter or Variables mode gives the list, a date/time format
		// gives the date chooser, any other numeric variable gives the distribution card, and
		// non-numeric variables fall back to the list.
		if (filter == null)  return getJScrollPane();
		
		if (getJRadioButton1().isSelected())
		{
			return getJScrollPane();
		}
		
		if (filter.isNumericVariable(variable))
		{
			SASFormat format = (SASFormat)filter.getFormat(variable, SASFormat.class);
			if ((Object)format instanceof SASDateTimeFormat)
			{
				if (filter instanceof DataFilterInfoInterface)
				{
					// The date chooser starts at the midpoint of the data; for example, min 100
					// and max 300 give 200. Without DataFilterInfoInterface it keeps its previous
					// value.
					double min  = ((Double)((DataFilterInfoInterface)filter).getMinimumValue(variable)).doubleValue();
					double max = ((Double)((DataFilterInfoInterface)filter).getMaximumValue(variable)).doubleValue();
					dateChooser.setFormat(format);
					dateChooser.setValue(min + (max-min)/2);
				}
				return getDateChooserPanel();
			}
			else
			{
				// A fresh distribution replaces any earlier one on each call; updateValueLabel
				// then seeds selectedItem from the current slider position.
				distribution = new DistributionElement();
				distribution.setControlMode(true);
				distribution.setDataSource(filter.getSource());
				distribution.setRole(variable, RoleInterface.ROLE_X);
				updateValueLabel();
				return getJPanel3();
			}
		}
		return getJScrollPane();
	}

	boolean isChooserVariables()
	{
		return getJRadioButton1().isSelected();
	}

	private void setupChooser()
	{
		Component c = getChooserComponent();
		// Values are listed only in Unique Values mode when the chosen card is the list and the
		// filter can report values; otherwise the list keeps its previous contents.
		if (getJRadioButton().isSelected()  &&  c == jScrollPane  &&  filter instanceof DataFilterInfoInterface)
		{
			DataFilterReadInterface myFilter = FilterFactory.getDataSourceFilter(filter.getSource());
			if (myFilter == null)
			{
				// Without a read filter for the source, the filter's own unique-value list is
				// shown unchanged.
				getJList().setListData(((DataFilterInfoInterface)filter).getUniqueValues(variable,false));
			}
			else
			{
				int index = myFilter.getVariableIndex(variable);
				int nobs = myFilter.getNumberObservations(-1);
				LinkedHashMap items = new LinkedHashMap();
					
				// Every observation is scanned and keyed by its formatted text, keeping the first
				// raw value per distinct text in first-seen order; if 1.2 and 1.24 both format as
				// "1", only DataValue(1.2, "1") is listed. Null formatted values are skipped.
				for (int i=0; i<nobs; i++)
				{
					Object value = myFilter.getValue(index,i);
					Object formattedValue = myFilter.getFormattedValue(variable, value, null);
					if (formattedValue != null  &&  !items.containsKey(formattedValue))
					{
						items.put(formattedValue, new DataValue(value,formattedValue.toString()));						
					}
				}
				getJList().setListData(items.values().toArray());
			}
		}
		else if (getJRadioButton1().isSelected())
		{
			// Variables mode lists every variable id in index order.
			Object [] variableList = new Object [filter.getNumberVariables()];
			for (int i=0; i<variableList.length; i++)
			{
				variableList[i] = filter.getVariableId(i);
			}
			getJList().setListData(variableList);
		}
		CardLayout cl = (CardLayout)getJPanel2().getLayout();
		// Cards are switched last, after the list contents are ready.
		cl.show(getJPanel2(), c.getName());
	}
	/**
	 * Displays dialog and returns value
	 */
	public Object showDialog(DataFilterReadInterface filter, Object variable, int operator)
	{
		// A null filter or variable returns null without showing the dialog.
		if (filter != null  &&  variable != null)
		{
			this.filter = filter;
			this.variable = variable;
			this.operator = operator;
			cancelChanges = false;
			setupChooser();
			// The dialog is modal, so this call blocks until OK or Cancel hides it, and the result
			// is read only afterwards.
			this.setVisible(true);
			if (cancelChanges)
				return null;
			else
			return selectedItem;
		}
		return null;
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setTitle(ResourceLoader.getResourceString(rb, "WherePanelValueDialog.Pick_a_Variable_or_Value.txt", "Pick a Variable or Value"));
		// Modality is what makes setVisible(true) in showDialog wait for the user.
		this.setModal(true);
		this.setSize(319, 267);
		UIUtilities.center(this);
		this.setContentPane(getJContentPane());
		dateChooser.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// Each date chooser action replaces the result with the chosen number and
						// its formatted text.
						selectedItem = new DataValue(dateChooser.getValue(), dateChooser.getFormattedValue());
					}
				});
	}


	/**
	 * This method initializes jContentPane	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			// getJPanel builds both radio buttons, so the fields are non-null by the time the
			// ButtonGroup makes them mutually exclusive.
			jContentPane.add(getJPanel(), BorderLayout.NORTH);
			jContentPane.add(getJPanel1(), BorderLayout.SOUTH);
			jContentPane.add(getJPanel2(), BorderLayout.CENTER);
			ButtonGroup bg = new ButtonGroup();
			bg.add(jRadioButton);
			bg.add(jRadioButton1);
		}
		return jContentPane;
	}


	/**
	 * This method initializes jRadioButton	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */    
	private JRadioButton getJRadioButton() {
		if (jRadioButton == null) {
			jRadioButton = new JRadioButton();
			// Unique Values is the initial mode; switching either radio button rebuilds the
			// chooser through setupChooser.
			jRadioButton.setSelected(true);
			jRadioButton.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e) 
						{
							setupChooser();
						}
					});
			jRadioButton.setFont(TabbedPropertiesDialog.dialogFont);
			jRadioButton.setText(ResourceLoader.getResourceString(rb, "WherePanelValueDialog.Unique_Values.txt", "Unique Values"));
		}
		return jRadioButton;
	}


	/**
	 * This method initializes jRadioButton1	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */    
	private JRadioButton getJRadioButton1() {
		if (jRadioButton1 == null) {
			jRadioButton1 = new JRadioButton();
			jRadioButton1.setFont(TabbedPropertiesDialog.dialogFont);
			jRadioButton1.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e) 
						{
							setupChooser();
						}
					});
			jRadioButton1.setText(ResourceLoader.getResourceString(rb, "WherePanelValueDialog.Variables.txt", "Variables"));
		}
		return jRadioButton1;
	}


	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */    
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setName("jScrollPane");
			jScrollPane.setViewportView(getJList());
		}
		return jScrollPane;
	}


	/**
	 * This method initializes jList	
	 * 	
	 * @return javax.swing.JList	
	 */    
	private JList getJList() {
		if (jList == null) {
			jList = new JList();
			// Only one entry can be selected, and each selection change is copied straight into
			// selectedItem.
			jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jList.setFont(TabbedPropertiesDialog.dialogFont);
			jList.addListSelectionListener(new ListSelectionListener()
					{
						public void valueChanged(ListSelectionEvent e) 
						{
							selectedItem = jList.getSelectedValue();
						}
					});
		}
		return jList;
	}


	/**
	 * This method initializes jButton	
	 * 	
	 * @return javax.swing.JButton	
	 */    
	private JButton getJButton() {
		if (jButton == null) {
			jButton = new JButton();
			jButton.setFont(TabbedPropertiesDialog.dialogFont);
			jButton.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e) 
						{
							// OK only hides the dialog; showDialog then resumes with cancelChanges
							// still false.
							setVisible(false);
						}
					});
			jButton.setText(ResourceLoader.getResourceString(rb, "WherePanelValueDialog.OK.txt", "OK"));
		}
		return jButton;
	}


	/**
	 * This method initializes jButton1	
	 * 	
	 * @return javax.swing.JButton	
	 */    
	private JButton getJButton1() {
		if (jButton1 == null) {
			jButton1 = new JButton();
			jButton1.setFont(TabbedPropertiesDialog.dialogFont);
			jButton1.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e) 
						{
							// The flag must be set before hiding, because hiding releases
							// showDialog, which reads it immediately.
							cancelChanges = true;
							setVisible(false);
						}
					});
			jButton1.setText(ResourceLoader.getResourceString(rb, "WherePanelValueDialog.Cancel.txt", "Cancel"));
		}
		return jButton1;
	}


	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			jPanel.add(getJRadioButton(), BorderLayout.NORTH);
			jPanel.add(getJRadioButton1(), BorderLayout.CENTER);
		}
		return jPanel;
	}


	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(java.awt.FlowLayout.RIGHT);
			jPanel1 = new JPanel();
			jPanel1.setLayout(flowLayout);
			jPanel1.add(getJButton(), null);
			jPanel1.add(getJButton1(), null);
		}
		return jPanel1;
	}


	/**
	 * This method initializes jPanel2	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel2() {
		if (jPanel2 == null) {
			jPanel2 = new JPanel();
			jPanel2.setLayout(new CardLayout());
			// Three cards keyed by component name: the list, the distribution panel and the date
			// chooser.
			jPanel2.add(getJScrollPane(), getJScrollPane().getName());
			jPanel2.add(getJPanel3(), getJPanel3().getName());
			jPanel2.add(getDateChooserPanel(), getDateChooserPanel().getName());
		}
		return jPanel2;
	}


	/**
	 * This method initializes jPanel3	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel3() {
		if (jPanel3 == null) {
			jPanel3 = new JPanel();
			jPanel3.setLayout(new BorderLayout());
			jPanel3.setName("jPanel3");
			jPanel3.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
			jPanel3.add(getJPanel4(), BorderLayout.CENTER);
			jPanel3.add(getJPanel5(), BorderLayout.SOUTH);
		}
		return jPanel3;
	}


	/**
	 * This method initializes jPanel4	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel4() {
		if (jPanel4 == null) {
			jPanel4 = new JPanel()
			{
				private static final long serialVersionUID = 2957120409007925412L;

				public void setBounds(int x, int y, int width, int height)
				{
					super.setBounds(x, y, width, height);
					if (distribution != null)
					{
						// Keeps the distribution plot filling the panel's height, inset 5 pixels
						// on each side.
						distribution.setBounds(5,0,getWidth() - 10, getHeight());
					}
				}
				protected void paintComponent(Graphics g)
				{
					super.paintComponent(g);
					if (distribution != null)
					{
						distribution.draw(g, false);
					}
					int sliderValue = getJSlider().getValue();
					double [] vals = null;
					ContinuousRange range = (ContinuousRange)distribution.getOutputRange((byte) 1);
					if (range == null)  return;
					// The slider's 0-100 position maps linearly onto the output range; for
					// example, min 10, max 30 and slider 25 give 15, which is then projected to a
					// screen x position.
					double d = range.getMin() + sliderValue/100.0 * (range.getMax() - range.getMin());
					vals = distribution.getTransformObject().project(d, 0, 0, null);
					double [] vals1 = null;
					if (operator == EQUALS)
					{						
						g.setColor(new Color(255, 255, 0));
						g.drawLine((int)vals[0], 0, (int)vals[0], getHeight());
					}
					else
					{
						// Range operators shade from the projected minimum up to the value, or
						// from the value to the projected maximum, with half-transparent yellow.
						g.setColor(new Color(255, 255, 0, 128));
						if (operator == LESS_THAN)
						{
							vals1 = distribution.getTransformObject().project(range.getMin(), 0, 0, null);
							g.fillRect((int)vals1[0], 0, (int)vals[0] - (int)vals1[0], getHeight());
						}
						else
						{
							vals1 = distribution.getTransformObject().project(range.getMax(), 0, 0, null);
							g.fillRect((int)vals[0], 0, (int)vals1[0] - (int)vals[0], getHeight());
						}
					}
				}
			};
			jPanel4.setOpaque(true);
			jPanel4.setBackground(Color.white);
			jPanel4.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		}
		return jPanel4;
	}


	private void updateValueLabel()
	{
		int sliderValue = getJSlider().getValue();
		ContinuousRange range = (ContinuousRange)distribution.getOutputRange((byte) 1);
		// Falls back to the preferred X range when no output range exists yet; with neither, the
		// label and selection stay unchanged.
		if (range == null)
			range = (ContinuousRange)distribution.getPreferredRange("X");
		if (range == null)
			return;
		double d = range.getMin() + sliderValue/100.0 * (range.getMax() - range.getMin());
		// The selection is the raw number, while the label shows the filter's formatted text for
		// it.
		selectedItem = new Double(d);
		jLabel.setText(filter.getFormattedValue(variable,new Double(d), null));
	}
	
	
	/**
	 * This method initializes jSlider	
	 * 	
	 * @return javax.swing.JSlider	
	 */    
	private JSlider getJSlider() {
		if (jSlider == null) {
			jSlider = new JSlider();
			jSlider.addChangeListener(new ChangeListener()
					{
						public void stateChanged(ChangeEvent e) 
						{
							updateValueLabel();
							// Repainting the dialog redraws jPanel4 so the overlay follows the
							// slider.
							repaint();
						}	
					});
		}
		return jSlider;
	}


	/**
	 * This method initializes jPanel5	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel5() {
		if (jPanel5 == null) {
			// jLabel is created here, while the content pane is built and before updateValueLabel
			// can run; the blank text keeps the label's height before a value is shown.
			jLabel = new JLabel();
			jLabel.setText(" ");
			jLabel.setFont(TabbedPropertiesDialog.dialogFont);
			jLabel.setHorizontalAlignment(SwingConstants.CENTER);
			jPanel5 = new JPanel();
			jPanel5.setLayout(new BorderLayout());
			jPanel5.add(getJSlider(), BorderLayout.NORTH);
			jPanel5.add(jLabel, BorderLayout.CENTER);
		}
		return jPanel5;
	}


}
