/*
 * Builds a Swing tab panel whose controls edit legend properties through the inherited property
 * methods, and keeps those controls matched to the stored values. The constructor lays out a fixed
 * tree of lazily created panels, and building that tree also fills the position id table the combo
 * box depends on. User actions reach actionPerformed or the spinner and text-field listeners,
 * which write one or two properties through setPropertyValue. actionPerformed then calls
 * initFromSource, which reads the legend properties back and resets selection and enabled state.
 * The shared ignoreEvents flag is raised during that refresh so that programmatic clicks and value
 * changes do not write properties again.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A settings panel for configuring legend properties.
 * 
 */

public class LegendPanel2 extends DefaultTabPanel implements ActionListener
{
	private static final long serialVersionUID = -8907008333917714578L;
	private JPanel jPanel = null;
	private JLabel jLabel = null;
	private CenteredHorizontalSeparator centeredHorizontalSeparator = null;
	private JPanel jPanel1 = null;
	private JPanel jPanel2 = null;
	private JCheckBox jCheckBox = null;
	private JCheckBox jCheckBox1 = null;
	private JPanel jPanel3 = null;
	private JPanel jPanel4 = null;
	private JPanel jPanel5 = null;
	private JLabel jLabel1 = null;
	private JPanel jPanel6 = null;
	private JComboBox jComboBox = null;
	private JPanel jPanel7 = null;
	private JCheckBox jCheckBox2 = null;
	private JPanel jPanel8 = null;
	private JPanel jPanel9 = null;
	private JLabel jLabel2 = null;
	private CenteredHorizontalSeparator centeredHorizontalSeparator1 = null;
	private JPanel jPanel10 = null;
	private JPanel jPanel11 = null;
	private JPanel jPanel12 = null;
	private JPanel jPanel13 = null;
	private JCheckBox jCheckBox3 = null;
	private JPanel jPanel14 = null;
	private JTextField jTextField = null;
	private JButton jButton = null;
	private JPanel jPanel15 = null;
	private JPanel jPanel16 = null;
	private JLabel jLabel3 = null;
	private CenteredHorizontalSeparator centeredHorizontalSeparator2 = null;
	private JPanel jPanel17 = null;
	private JPanel jPanel18 = null;
	private JButton jButton1 = null;
	private JPanel jPanel19 = null;
	private JPanel jPanel20 = null;
	private JLabel jLabel4 = null;
	private CenteredHorizontalSeparator centeredHorizontalSeparator3 = null;
	private JPanel jPanel21 = null;
	private JPanel jPanel22 = null;
	private JPanel jPanel23 = null;
	private JPanel jPanel24 = null;
	private JPanel jPanel25 = null;
	private JRadioButton jRadioButton = null;
	private JRadioButton jRadioButton1 = null;
	private JRadioButton jRadioButton2 = null;
	private JSpinner jSpinner = null;
	private JSpinner jSpinner1 = null;
	
	/**
	 * Maps each combo box index to the position id stored in the legend position properties, so
	 * index i holds the id of the i-th item added. It stays null until getJComboBox runs, which
	 * the constructor triggers through the layout chain, so initFromSource and actionPerformed can
	 * rely on it afterwards.
	 */
	protected int posIds[];
	
	/**
	 * Bundle for this panel's own label texts, while lgrb below supplies only the position names
	 * in the combo box. Both are loaded before any component is built, because each getter passes
	 * them to ResourceLoader for its text.
	 */
	protected ResourceBundle rb;
	protected ResourceBundle lgrb;
	
	/**
	 * Raised by initFromSource while it pushes stored values into the controls. actionPerformed
	 * and both spinner listeners return at once while it is set, so a refresh does not write
	 * properties back. The title text field listener does not check it, and programmatic setText
	 * raises no key event.
	 */
	private boolean ignoreEvents = false;
	
	/**
	 * This is the default constructor
	 */
	public LegendPanel2() {
		
		// All components exist after this call, but none of them shows stored values until
		// initFromSource runs.
		initialize();
	}
	
	/**
	 * This method initializes this
	 */
	private void initialize() {
		
		// These assignments must come before the getJPanel calls below, because every getter reads
		// its text from rb or lgrb.
		lgrb   = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.util.silk_util_NLS");
		rb     = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");

		this.setLayout(new BorderLayout());
		this.setSize(new java.awt.Dimension(303,375));
		// The header row with the Legend label and separator sits on top. getJPanel1 builds
		// everything else, and in doing so creates every control and the posIds table.
		this.add(getJPanel(), java.awt.BorderLayout.NORTH);
		this.add(getJPanel1(), java.awt.BorderLayout.CENTER);
		
		// Grouping the three layout radio buttons makes selecting one deselect the others.
		// initFromSource relies on this when it picks a mode with doClick.
		ButtonGroup bg = new ButtonGroup();
		bg.add(this.getJRadioButton());
		bg.add(this.getJRadioButton1());
		bg.add(this.getJRadioButton2());
	}

	/** Invoked when an action occurs. */ 
	public void actionPerformed(ActionEvent e) 
	{
		// Programmatic doClick calls made inside initFromSource arrive here, and returning keeps
		// them from overwriting the properties being displayed.
		if (ignoreEvents)
			return;
		
		Object source = e.getSource();
		
		// Each branch compares the event source by identity with a lazily built control and writes
		// the property that control edits. Every branch then falls through to the refresh at the
		// end, and an unknown source writes nothing but still refreshes.
		if(source == getJCheckBox())
			setPropertyValue(LegendPropertyInterface.LEGEND_VISIBLE, new Boolean(getJCheckBox().isSelected()));
		else if (source == getJCheckBox1())
			setPropertyValue(LegendPropertyInterface.LEGEND_INSIDE, new Boolean(getJCheckBox1().isSelected()));
		else if (source == getJComboBox())
		{
			// inside legends keep their position in a separate property
			if(getJCheckBox1().isSelected())
				setPropertyValue(LegendPropertyInterface.LEGEND_INSIDE_POSITION, new Integer(posIds[getJComboBox().getSelectedIndex()]));
			else
				setPropertyValue(LegendPropertyInterface.LEGEND_POSITION, new Integer(posIds[getJComboBox().getSelectedIndex()]));
		}
		else if(source == getJCheckBox2())
			setPropertyValue(LegendPropertyInterface.LEGEND_BORDER_STYLE, new Integer(getJCheckBox2().isSelected()?LegendInterface.BORDER_LINE:LegendInterface.BORDER_NONE));
		else if (source == getJCheckBox3())
			setPropertyValue(LegendPropertyInterface.LEGEND_TITLE_VISIBLE, new Boolean(getJCheckBox3().isSelected()));
		else if (source == getJButton())
		{
			// The title's text settings are edited in the shared text dialog only when the stored
			// value is a PropertyInterface. Any other value, including null, makes the click do
			// nothing beyond the refresh.
			Object obj = getPropertyValue(LegendPropertyInterface.LEGEND_TITLE);
			if (obj instanceof PropertyInterface)
			{
				getTextDialog().setVerticalJustificationSupported(false);
				getTextDialog().showDialog(
						(PropertyInterface)obj,
						ResourceLoader.getResourceString(rb, "LegendPanel.TitleOptionsDialogTitle.txt", "Title Options"));
			}
		}
		else if (source == getJButton1())
		{
			// Follows the title branch's pattern but uses the legend label property and a
			// different dialog title. This branch leaves the dialog's vertical justification
			// setting as it is.
			Object obj = getPropertyValue(LegendPropertyInterface.LEGEND_LABEL);
			if (obj instanceof PropertyInterface)
				getTextDialog().showDialog(
						(PropertyInterface)obj,
						ResourceLoader.getResourceString(rb, "LegendPanel.ValueOptionsDialogTitle.txt", "Value Options"));
		}
		else if (source == getJRadioButton())
		{
			// 435 holds the column count, 436 the row count; 0 means automatic
			setPropertyValue(LegendPropertyInterface.LEGEND_ACROSS, new Integer(0));
			setPropertyValue(LegendPropertyInterface.LEGEND_DOWN, new Integer(0));

		}
		else if (source == getJRadioButton1())
		{
			// Column mode stores the spinner's current count as the across value and clears down,
			// so at most one of the two is positive when written from here. For example, a spinner
			// showing 3 writes across 3 and down 0.
			setPropertyValue(LegendPropertyInterface.LEGEND_ACROSS, new Integer(((Number)getJSpinner().getValue()).intValue()));
			setPropertyValue(LegendPropertyInterface.LEGEND_DOWN, new Integer(0));
		}
		else if (source == getJRadioButton2())
		{
			// Mirrors the column case: the row count comes from the second spinner, and across is
			// reset to 0.
			setPropertyValue(LegendPropertyInterface.LEGEND_ACROSS, new Integer(0));
			setPropertyValue(LegendPropertyInterface.LEGEND_DOWN, new Integer(((Number)getJSpinner1().getValue()).intValue()));
		}
		
		// Every handled event ends in a full refresh, which updates the enabled state of dependent
		// controls. For example, ticking the title checkbox enables the title text field and its
		// button.
		initFromSource();
	}
	
	/**
   * Updates the panel based on the properties within listeners.
   */
	protected void initFromSource()
	{
		// Set first so that every setSelected, doClick and setValue below is ignored by this
		// panel's own listeners.
		ignoreEvents = true;
		
		// With more than one registered listener, the layout radio buttons and spinners are
		// disabled, so column and row counts are edited only for a single target.
		boolean multiple = listeners.size() > 1;
		
		Object obj = getPropertyValue(LegendPropertyInterface.LEGEND_VISIBLE);
		// A missing or non-Boolean value counts as false, the same fallback used for the other
		// flags below. A hidden legend disables nearly every other control.
		boolean legendVisible = (obj instanceof Boolean) ? ((Boolean)obj).booleanValue() : false;
		getJCheckBox().setSelected(legendVisible);
		
		obj = getPropertyValue(GraphPropertyInterface.GRAPH_SUPPORTS_INSIDE_LEGEND);
		boolean supportsInsideLegend = (obj instanceof Boolean) ? ((Boolean)obj).booleanValue() : false;
		
		obj = getPropertyValue(LegendPropertyInterface.LEGEND_INSIDE);
		boolean legendInside = (obj instanceof Boolean) ? ((Boolean)obj).booleanValue() : false;
		getJCheckBox1().setSelected(legendInside);
		// Inside placement is offered only when the legend is shown and the graph reports that it
		// supports inside legends. The checkbox still shows the stored value while disabled.
		getJCheckBox1().setEnabled(legendVisible && supportsInsideLegend);
		
		// The position shown depends on placement: inside legends read the separate inside
		// position, matching where actionPerformed writes the combo selection.
		if(legendInside)
		{
			obj = getPropertyValue(LegendPropertyInterface.LEGEND_INSIDE_POSITION);
		}
		else
		{
			obj = getPropertyValue(LegendPropertyInterface.LEGEND_POSITION);
		}
		if(obj instanceof Number)
		{
			int position = ((Number)obj).intValue();
			// Searches posIds for the stored id; for example, a stored 8 matches posIds[5] and
			// selects the Southeast entry. An id with no match leaves the previous selection in
			// place, and a non-numeric value is instead matched against the item texts.
			for(int i = 0; i < posIds.length; i++)
			{
				if(posIds[i] == position)
					getJComboBox().setSelectedIndex(i);
			}
		}
		else if(obj != null)
			getJComboBox().setSelectedItem(obj.toString());
		// Position stays editable whenever the legend is shown, whether or not the inside checkbox
		// is enabled.
		getJComboBox().setEnabled(legendVisible);
		
		obj = getPropertyValue(LegendPropertyInterface.LEGEND_BORDER_STYLE);
		// Any numeric style other than 100 shows as bordered, while a missing or non-numeric style
		// shows as no border.
		boolean borderVisible = (obj instanceof Number) ? ((Number)obj).intValue() != 100 : false;
		getJCheckBox2().setSelected(borderVisible);
		getJCheckBox2().setEnabled(legendVisible);
		
		obj = getPropertyValue(LegendPropertyInterface.LEGEND_TITLE_VISIBLE);
		boolean titleVisible = (obj instanceof Boolean) ? ((Boolean)obj).booleanValue() : false;
		getJCheckBox3().setSelected(titleVisible);
		getJCheckBox3().setEnabled(legendVisible);
		
		// The title text and its options button need both the legend and its title to be shown.
		getJTextField().setEnabled(titleVisible && legendVisible);
		getJButton().setEnabled(titleVisible && legendVisible);
		obj = getPropertyValue(LegendPropertyInterface.LEGEND_TITLE_TEXT);
		// A null title clears the field so that text from an earlier target does not remain. Any
		// other object is shown through toString.
		if(obj != null)
			getJTextField().setText(obj.toString());
		else
			getJTextField().setText("");
		
		getJButton1().setEnabled(legendVisible);
		
		obj = getPropertyValue(LegendPropertyInterface.LEGEND_CONTINUOUS);
		boolean continuous = (obj instanceof Boolean) ? ((Boolean)obj).booleanValue() : false;
		
		// For a continuous legend, all five layout controls are disabled and the across, down and
		// current counts are not read, so the spinners keep their last values.
		if(continuous)
		{
			getJRadioButton().setEnabled(false);
			getJRadioButton1().setEnabled(false);
			getJRadioButton2().setEnabled(false);
			getJSpinner().setEnabled(false);
			getJSpinner1().setEnabled(false);
		}
		else
		{
			getJRadioButton().setEnabled(legendVisible && !multiple);
			getJRadioButton1().setEnabled(legendVisible && !multiple);
			getJRadioButton2().setEnabled(legendVisible && !multiple);
			
			Object ac = getPropertyValue(LegendPropertyInterface.LEGEND_ACROSS);
			Object dn = getPropertyValue(LegendPropertyInterface.LEGEND_DOWN);
			// A positive across count wins over down, so if both are positive, say across 2 and
			// down 4, column mode is shown. Zero, negative or non-numeric values for both select
			// automatic layout.
			if(ac != null && ac instanceof Number && ((Number)ac).intValue() > 0)
			{
				// doClick selects the button within its group and fires actionPerformed, which
				// returns early because ignoreEvents is set, so no property changes.
				getJRadioButton1().doClick();
				
				// This value is replaced further down if a numeric current column count is
				// available.
				getJSpinner().setValue(ac);
				getJSpinner1().setEnabled(false);
				getJSpinner().setEnabled(legendVisible && !multiple);
			}
			else if(dn != null && dn instanceof Number && ((Number)dn).intValue() > 0)
			{
				// Row mode mirrors column mode with the spinners' roles swapped. Setting the value
				// after enabling makes no difference here, because the spinner listeners are
				// silenced.
				getJRadioButton2().doClick();
				
				getJSpinner().setEnabled(false);
				getJSpinner1().setEnabled(legendVisible && !multiple);
				getJSpinner1().setValue(dn);
			}
			else
			{
				// With neither count positive, the automatic button is selected and both spinners
				// are disabled.
				getJRadioButton().doClick();
				
				getJSpinner().setEnabled(false);
				getJSpinner1().setEnabled(false);
			}
			
			// A numeric current count overwrites the spinner value chosen above. In column mode,
			// for example, the spinner ends up showing the current column count rather than the
			// stored across value. These setValue calls fire the change listeners, which
			// ignoreEvents silences.
			obj = getPropertyValue(LegendPropertyInterface.LEGEND_CURRENT_COLS);
			if(obj != null && obj instanceof Number)
				getJSpinner().setValue(obj);
			obj = getPropertyValue(LegendPropertyInterface.LEGEND_CURRENT_ROWS);
			if(obj != null && obj instanceof Number)
				getJSpinner1().setValue(obj);
		}
		
		// The flag is cleared only when the refresh completes normally, after which user edits
		// write properties again.
		ignoreEvents = false;
	}
	
	/**
	 * This method initializes jPanel 
	 * 
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel() {
		// Each getter builds its component on the first call and returns the cached field
		// afterwards, so the layout tree is created once whatever order the getters run in.
		if (jPanel == null) {
			jLabel = new JLabel();
			jLabel.setText(ResourceLoader.getResourceString(rb, "LegendPanel2.Legend.txt", "Legend"));
			jLabel.setFont(UIUtilities.getSILKDialogFont());
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			jPanel.add(jLabel, java.awt.BorderLayout.WEST);
			jPanel.add(getCenteredHorizontalSeparator(), java.awt.BorderLayout.CENTER);
		}
		return jPanel;
	}
	
	/**
	 * This method initializes centeredHorizontalSeparator 
	 * 
	 * @return com.ralnoro.graphics.silk.ui.CenteredHorizontalSeparator	
	 */    
	private CenteredHorizontalSeparator getCenteredHorizontalSeparator() {
		if (centeredHorizontalSeparator == null) {
			centeredHorizontalSeparator = new CenteredHorizontalSeparator();
		}
		return centeredHorizontalSeparator;
	}
	
	/**
	 * This method initializes jPanel1 
	 * 
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel1() {
		// The top half holds the show, inside, position and border controls. The centre nests the
		// title, values and layout sections in turn.
		if (jPanel1 == null) {
			jPanel1 = new JPanel();
			jPanel1.setLayout(new BorderLayout());
			jPanel1.add(getJPanel2(), java.awt.BorderLayout.NORTH);
			jPanel1.add(getJPanel8(), java.awt.BorderLayout.CENTER);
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
			// BoxLayout needs its target container when it is constructed. Calling getJPanel2 here
			// does not recurse, because the field was assigned on the previous line and the call
			// just returns it.
			jPanel2.setLayout(new BoxLayout(getJPanel2(), javax.swing.BoxLayout.Y_AXIS));
			jPanel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 10, 5, 0));
			jPanel2.add(getJPanel3(), null);
			jPanel2.add(getJPanel4(), null);
			jPanel2.add(getJPanel5(), null);
			jPanel2.add(getJPanel7(), null);
		}
		return jPanel2;
	}
	
	/**
	 * This method initializes jCheckBox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */    
	private JCheckBox getJCheckBox() {
		if (jCheckBox == null) {
			jCheckBox = new JCheckBox();
			jCheckBox.setText(ResourceLoader.getResourceString(rb, "LegendPanel.ShowCheckbox.txt", "Show"));
			jCheckBox.setFont(UIUtilities.getSILKDialogFont());
			// All checkboxes, buttons, radio buttons and the combo box share this panel as their
			// action listener, and actionPerformed tells them apart by source identity.
			jCheckBox.addActionListener(this);
		}
		return jCheckBox;
	}
	
	/**
	 * This method initializes jCheckBox1	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */    
	private JCheckBox getJCheckBox1() {
		if (jCheckBox1 == null) {
			jCheckBox1 = new JCheckBox();
			jCheckBox1.setText(ResourceLoader.getResourceString(rb, "LegendPanel.InsideCheckbox.txt", "Inside"));
			jCheckBox1.setFont(UIUtilities.getSILKDialogFont());
			jCheckBox1.addActionListener(this);
		}
		return jCheckBox1;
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
			jPanel3.add(getJCheckBox(), java.awt.BorderLayout.NORTH);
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
			jPanel4 = new JPanel();
			jPanel4.setLayout(new BorderLayout());
			jPanel4.add(getJCheckBox1(), java.awt.BorderLayout.NORTH);
		}
		return jPanel4;
	}
	
	/**
	 * This method initializes jPanel5	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel5() {
		if (jPanel5 == null) {
			// The label is created in the same branch as its panel, so it exists only after this
			// getter has run.
			jLabel1 = new JLabel();
			jLabel1.setText(ResourceLoader.getResourceString(rb, "LegendPanel.PositionLabel.txt", "Position:"));
			jLabel1.setFont(UIUtilities.getSILKDialogFont());
			jPanel5 = new JPanel();
			jPanel5.setLayout(new BorderLayout());
			jPanel5.add(jLabel1, java.awt.BorderLayout.WEST);
			jPanel5.add(getJPanel6(), java.awt.BorderLayout.CENTER);
			
		}
		return jPanel5;
	}
	
	/**
	 * This method initializes jPanel6	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel6() {
		if (jPanel6 == null) {
			jPanel6 = new JPanel();
			jPanel6.setLayout(new BorderLayout());
			jPanel6.setBorder(javax.swing.BorderFactory.createEmptyBorder(3, 10, 3, 10));
			jPanel6.add(getJComboBox(), java.awt.BorderLayout.CENTER);
		}
		return jPanel6;
	}
	
	/**
	 * This method initializes jComboBox	
	 * 	
	 * @return javax.swing.JComboBox	
	 */    
	private JComboBox getJComboBox() {
		// Building the combo box also fills posIds, so any code that reads posIds needs this
		// getter to have run first. The listener is attached only after every addItem, so the
		// automatic selection of the first added item reaches no listener and writes no property.
		if (jComboBox == null) {
			jComboBox = new JComboBox();
			jComboBox.setBackground(Color.white);
			jComboBox.setFont(UIUtilities.getSILKDialogFont());
			
			// position ids, in the same order as the combo box items
			posIds = new int[8];
			
			// Each id is assigned just before its item is added, which keeps the array index equal
			// to the item index. For example, choosing the fourth item, South, makes
			// actionPerformed write posIds[3], which is 2.
			posIds[0] = 1;
			jComboBox.addItem(ResourceLoader.getResourceString(lgrb, "Legend.PositionNorth.txt", "North"));
			
			posIds[1] = 6;
			jComboBox.addItem(ResourceLoader.getResourceString(lgrb, "Legend.PositionNorthEast.txt", "Northeast"));
			
			posIds[2] = 7; 
			jComboBox.addItem(ResourceLoader.getResourceString(lgrb, "Legend.PositionNorthWest.txt", "Northwest"));
			
			posIds[3] = 2;
			jComboBox.addItem(ResourceLoader.getResourceString(lgrb, "Legend.PositionSouth.txt", "South"));
			
			posIds[4] = 9; 
			jComboBox.addItem(ResourceLoader.getResourceString(lgrb, "Legend.PositionSouthWest.txt", "Southwest"));
			
			posIds[5] = 8;  
			jComboBox.addItem(ResourceLoader.getResourceString(lgrb, "Legend.PositionSouthEast.txt", "Southeast"));
			
			posIds[6] = 3;
			jComboBox.addItem(ResourceLoader.getResourceString(lgrb, "Legend.PositionEast.txt", "East"));
			
			posIds[7] = 4;
			jComboBox.addItem(ResourceLoader.getResourceString(lgrb, "Legend.PositionWest.txt", "West"));
			
			jComboBox.addActionListener(this);
		}
		return jComboBox;
	}
	
	/**
	 * This method initializes jPanel7	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel7() {
		if (jPanel7 == null) {
			jPanel7 = new JPanel();
			jPanel7.setLayout(new BorderLayout());
			jPanel7.add(getJCheckBox2(), java.awt.BorderLayout.NORTH);
		}
		return jPanel7;
	}
	
	/**
	 * This method initializes jCheckBox2	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */    
	private JCheckBox getJCheckBox2() {
		if (jCheckBox2 == null) {
			jCheckBox2 = new JCheckBox();
			jCheckBox2.setFont(UIUtilities.getSILKDialogFont());
			jCheckBox2.setText(ResourceLoader.getResourceString(rb, "LegendPanel.BorderBorderTitle.txt", "Border"));
			jCheckBox2.addActionListener(this);
		}
		return jCheckBox2;
	}
	
	/**
	 * This method initializes jPanel8	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel8() {
		if (jPanel8 == null) {
			jPanel8 = new JPanel();
			jPanel8.setLayout(new BorderLayout());
			jPanel8.add(getJPanel9(), java.awt.BorderLayout.NORTH);
			jPanel8.add(getJPanel10(), java.awt.BorderLayout.CENTER);
			
		}
		return jPanel8;
	}
	
	/**
	 * This method initializes jPanel9	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel9() {
		if (jPanel9 == null) {
			jLabel2 = new JLabel();
			jLabel2.setText(ResourceLoader.getResourceString(rb, "LegendPanel.TitleBorderTitle.txt", "Title"));
			jLabel2.setFont(UIUtilities.getSILKDialogFont());
			jPanel9 = new JPanel();
			jPanel9.setLayout(new BorderLayout());
			jPanel9.add(jLabel2, java.awt.BorderLayout.WEST);
			jPanel9.add(getCenteredHorizontalSeparator1(), java.awt.BorderLayout.CENTER);
		}
		return jPanel9;
	}
	
	/**
	 * This method initializes centeredHorizontalSeparator1	
	 * 	
	 * @return com.ralnoro.graphics.silk.ui.CenteredHorizontalSeparator	
	 */    
	private CenteredHorizontalSeparator getCenteredHorizontalSeparator1() {
		if (centeredHorizontalSeparator1 == null) {
			centeredHorizontalSeparator1 = new CenteredHorizontalSeparator();
		}
		return centeredHorizontalSeparator1;
	}
	
	/**
	 * This method initializes jPanel10	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel10() {
		// Title controls go on top; the values and layout sections are nested below through
		// jPanel15.
		if (jPanel10 == null) {
			jPanel10 = new JPanel();
			jPanel10.setLayout(new BorderLayout());
			jPanel10.add(getJPanel11(), java.awt.BorderLayout.NORTH);
			jPanel10.add(getJPanel15(), java.awt.BorderLayout.CENTER);
		}
		return jPanel10;
	}
	
	/**
	 * This method initializes jPanel11	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel11() {
		if (jPanel11 == null) {
			jPanel11 = new JPanel();
			// Uses the same self-reference as getJPanel2, which is safe because the field is
			// already set.
			jPanel11.setLayout(new BoxLayout(getJPanel11(), javax.swing.BoxLayout.Y_AXIS));
			jPanel11.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 10, 5, 0));
			jPanel11.add(getJPanel12(), null);
			jPanel11.add(getJPanel13(), null);
		}
		return jPanel11;
	}
	
	/**
	 * This method initializes jPanel12	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel12() {
		if (jPanel12 == null) {
			jPanel12 = new JPanel();
			jPanel12.setLayout(new BorderLayout());
			// The title checkbox sits to the left of the title text field in a single row.
			jPanel12.add(getJCheckBox3(), java.awt.BorderLayout.WEST);
			jPanel12.add(getJPanel14(), java.awt.BorderLayout.CENTER);
		}
		return jPanel12;
	}
	
	/**
	 * This method initializes jPanel13	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel13() {
		if (jPanel13 == null) {
			// Right alignment puts the options button at the trailing edge of its row.
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.RIGHT);
			jPanel13 = new JPanel();
			jPanel13.setLayout(flowLayout);
			jPanel13.add(getJButton(), null);
		}
		return jPanel13;
	}
	
	/**
	 * This method initializes jCheckBox3	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */    
	private JCheckBox getJCheckBox3() {
		if (jCheckBox3 == null) {
			jCheckBox3 = new JCheckBox();
			jCheckBox3.setFont(UIUtilities.getSILKDialogFont());
			jCheckBox3.setText(ResourceLoader.getResourceString(rb, "LegendPanel.ShowTitleCheckbox.txt", "Show"));
			jCheckBox3.addActionListener(this);
		}
		return jCheckBox3;
	}
	
	/**
	 * This method initializes jPanel14	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel14() {
		if (jPanel14 == null) {
			jPanel14 = new JPanel();
			jPanel14.setLayout(new BorderLayout());
			jPanel14.setBorder(javax.swing.BorderFactory.createEmptyBorder(3, 10, 3, 10));
			jPanel14.add(getJTextField(), java.awt.BorderLayout.CENTER);
		}
		return jPanel14;
	}
	
	/**
	 * This method initializes jTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */    
	private JTextField getJTextField() {
		if (jTextField == null) {
			jTextField = new JTextField();
			jTextField.setFont(UIUtilities.getSILKDialogFont());
			jTextField.addKeyListener(new KeyAdapter()
					{
				public void keyReleased(KeyEvent e)
				{
					// Writes the whole field text on every key release, so each typed character
					// updates the title text immediately and independently of the refresh cycle.
					setPropertyValue(LegendPropertyInterface.LEGEND_TITLE_TEXT, jTextField.getText());
				}
					});
		}
		return jTextField;
	}
	
	/**
	 * This method initializes jButton	
	 * 	
	 * @return javax.swing.JButton	
	 */    
	private JButton getJButton() {
		if (jButton == null) {
			jButton = new JButton();
			jButton.setFont(UIUtilities.getSILKDialogFont());
			jButton.setText(ResourceLoader.getResourceString(rb, "LegendPanel2.Text_Options.txt", "Text Options..."));
			jButton.addActionListener(this);
		}
		return jButton;
	}
	
	/**
	 * This method initializes jPanel15	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel15() {
		if (jPanel15 == null) {
			// jLabel3 is created here, before getJPanel16 adds it below. Building jPanel16 any
			// earlier would try to add a label that does not exist yet.
			jLabel3 = new JLabel();
			jLabel3.setText(ResourceLoader.getResourceString(rb, "LegendPanel2.Values.txt", "Values"));
			jLabel3.setFont(UIUtilities.getSILKDialogFont());
			jPanel15 = new JPanel();
			jPanel15.setLayout(new BorderLayout());
			jPanel15.add(getJPanel16(), java.awt.BorderLayout.NORTH);
			jPanel15.add(getJPanel17(), java.awt.BorderLayout.CENTER);
		}
		return jPanel15;
	}
	
	/**
	 * This method initializes jPanel16	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel16() {
		if (jPanel16 == null) {
			jPanel16 = new JPanel();
			jPanel16.setLayout(new BorderLayout());
			jPanel16.add(jLabel3, java.awt.BorderLayout.WEST);
			jPanel16.add(getCenteredHorizontalSeparator2(), java.awt.BorderLayout.CENTER);
		}
		return jPanel16;
	}
	
	/**
	 * This method initializes centeredHorizontalSeparator2	
	 * 	
	 * @return com.ralnoro.graphics.silk.ui.CenteredHorizontalSeparator	
	 */    
	private CenteredHorizontalSeparator getCenteredHorizontalSeparator2() {
		if (centeredHorizontalSeparator2 == null) {
			centeredHorizontalSeparator2 = new CenteredHorizontalSeparator();
		}
		return centeredHorizontalSeparator2;
	}
	
	/**
	 * This method initializes jPanel17	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel17() {
		if (jPanel17 == null) {
			jPanel17 = new JPanel();
			jPanel17.setLayout(new BorderLayout());
			jPanel17.add(getJPanel18(), java.awt.BorderLayout.NORTH);
			jPanel17.add(getJPanel19(), java.awt.BorderLayout.CENTER);
		}
		return jPanel17;
	}
	
	/**
	 * This method initializes jPanel18	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel18() {
		if (jPanel18 == null) {
			FlowLayout flowLayout1 = new FlowLayout();
			flowLayout1.setAlignment(FlowLayout.RIGHT);
			jPanel18 = new JPanel();
			jPanel18.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 10, 5, 0));
			jPanel18.setLayout(flowLayout1);
			jPanel18.add(getJButton1(), null);
		}
		return jPanel18;
	}
	
	/**
	 * This method initializes jButton1	
	 * 	
	 * @return javax.swing.JButton	
	 */    
	private JButton getJButton1() {
		if (jButton1 == null) {
			jButton1 = new JButton();
			jButton1.setFont(UIUtilities.getSILKDialogFont());
			// The value options button reuses the title button's text key. actionPerformed tells
			// the two buttons apart by identity, not by text.
			jButton1.setText(ResourceLoader.getResourceString(rb, "LegendPanel2.Text_Options.txt", "Text Options..."));
			jButton1.addActionListener(this);
		}
		return jButton1;
	}
	
	/**
	 * This method initializes jPanel19	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel19() {
		if (jPanel19 == null) {
			jPanel19 = new JPanel();
			jPanel19.setLayout(new BorderLayout());
			jPanel19.add(getJPanel20(), java.awt.BorderLayout.NORTH);
			jPanel19.add(getJPanel21(), java.awt.BorderLayout.CENTER);
		}
		return jPanel19;
	}
	
	/**
	 * This method initializes jPanel20	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel20() {
		if (jPanel20 == null) {
			jLabel4 = new JLabel();
			jLabel4.setText(ResourceLoader.getResourceString(rb, "LegendPanel2.Layout.txt", "Layout"));
			jLabel4.setFont(UIUtilities.getSILKDialogFont());
			jPanel20 = new JPanel();
			jPanel20.setLayout(new BorderLayout());
			jPanel20.add(jLabel4, java.awt.BorderLayout.WEST);
			jPanel20.add(getCenteredHorizontalSeparator3(), java.awt.BorderLayout.CENTER);
		}
		return jPanel20;
	}
	
	/**
	 * This method initializes centeredHorizontalSeparator3	
	 * 	
	 * @return com.ralnoro.graphics.silk.ui.CenteredHorizontalSeparator	
	 */    
	private CenteredHorizontalSeparator getCenteredHorizontalSeparator3() {
		if (centeredHorizontalSeparator3 == null) {
			centeredHorizontalSeparator3 = new CenteredHorizontalSeparator();
		}
		return centeredHorizontalSeparator3;
	}
	
	/**
	 * This method initializes jPanel21	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel21() {
		if (jPanel21 == null) {
			jPanel21 = new JPanel();
			jPanel21.setLayout(new BorderLayout());
			jPanel21.add(getJPanel22(), java.awt.BorderLayout.NORTH);
		}
		return jPanel21;
	}
	
	/**
	 * This method initializes jPanel22	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel22() {
		if (jPanel22 == null) {
			jPanel22 = new JPanel();
			// Uses the same self-reference pattern as getJPanel2.
			jPanel22.setLayout(new BoxLayout(getJPanel22(), javax.swing.BoxLayout.Y_AXIS));
			jPanel22.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 10, 5, 0));
			// The rows from top to bottom are automatic layout, column count with its spinner, and
			// row count with its spinner.
			jPanel22.add(getJPanel23(), null);
			jPanel22.add(getJPanel24(), null);
			jPanel22.add(getJPanel25(), null);
		}
		return jPanel22;
	}
	
	/**
	 * This method initializes jPanel23	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel23() {
		if (jPanel23 == null) {
			jPanel23 = new JPanel();
			jPanel23.setLayout(new BorderLayout());
			jPanel23.add(getJRadioButton(), java.awt.BorderLayout.WEST);
		}
		return jPanel23;
	}
	
	/**
	 * This method initializes jPanel24	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel24() {
		if (jPanel24 == null) {
			jPanel24 = new JPanel();
			jPanel24.setLayout(new BorderLayout());
			// A small top and bottom padding separates the two spinner rows.
			jPanel24.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 0, 2, 0));
			jPanel24.add(getJRadioButton1(), java.awt.BorderLayout.WEST);
			jPanel24.add(getJSpinner(), java.awt.BorderLayout.EAST);
		}
		return jPanel24;
	}
	
	/**
	 * This method initializes jPanel25	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanel25() {
		if (jPanel25 == null) {
			jPanel25 = new JPanel();
			jPanel25.setLayout(new BorderLayout());
			jPanel25.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 0, 2, 0));
			jPanel25.add(getJRadioButton2(), java.awt.BorderLayout.WEST);
			jPanel25.add(getJSpinner1(), java.awt.BorderLayout.EAST);
		}
		return jPanel25;
	}
	
	/**
	 * This method initializes jRadioButton	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */    
	private JRadioButton getJRadioButton() {
		if (jRadioButton == null) {
			jRadioButton = new JRadioButton();
			jRadioButton.setFont(UIUtilities.getSILKDialogFont());
			jRadioButton.setText(ResourceLoader.getResourceString(rb, "LegendLayoutDialog.AutoLayout.txt", "Auto Layout"));
			jRadioButton.addActionListener(this);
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
			jRadioButton1.setFont(UIUtilities.getSILKDialogFont());
			jRadioButton1.setText(ResourceLoader.getResourceString(
					rb, "LegendLayoutDialog.By_Column.txt", "By Column"));
			jRadioButton1.addActionListener(this);
		}
		return jRadioButton1;
	}
	
	/**
	 * This method initializes jRadioButton2	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */    
	private JRadioButton getJRadioButton2() {
		if (jRadioButton2 == null) {
			jRadioButton2 = new JRadioButton();
			jRadioButton2.setFont(UIUtilities.getSILKDialogFont());
			jRadioButton2.setText(ResourceLoader.getResourceString(rb, "LegendLayoutDialog.By_Rows.txt", "By Rows"));
			jRadioButton2.addActionListener(this);
		}
		return jRadioButton2;
	}
	
	/**
	 * This method initializes jSpinner	
	 * 	
	 * @return javax.swing.JSpinner	
	 */    
	private JSpinner getJSpinner() {
		if (jSpinner == null) {
			jSpinner = new JSpinner();
			jSpinner.setFont(UIUtilities.getSILKDialogFont());
			// A fixed preferred size keeps the spinner compact at the east edge of its row. No
			// bounded model is set, so a value of 0 can be entered, which writes across 0 and is
			// then shown by initFromSource as automatic layout.
			jSpinner.setPreferredSize(new java.awt.Dimension(50,20));
			jSpinner.addChangeListener(new ChangeListener()
					{
				public void stateChanged(ChangeEvent e)
				{
					// Value changes made by initFromSource, including those in the refresh that
					// follows each action, are dropped here.
					if (ignoreEvents)
						return;
					
					// Performs the same writes as the column radio branch in actionPerformed, so
					// changing the count replaces across and clears the row setting.
					setPropertyValue(LegendPropertyInterface.LEGEND_ACROSS, new Integer(((Number)getJSpinner().getValue()).intValue()));
					setPropertyValue(LegendPropertyInterface.LEGEND_DOWN, new Integer(0));
				}
					});
		}
		return jSpinner;
	}
	
	/**
	 * This method initializes jSpinner1	
	 * 	
	 * @return javax.swing.JSpinner	
	 */    
	private JSpinner getJSpinner1() {
		if (jSpinner1 == null) {
			jSpinner1 = new JSpinner();
			jSpinner1.setFont(UIUtilities.getSILKDialogFont());
			jSpinner1.setPreferredSize(new java.awt.Dimension(50,20));
			jSpinner1.addChangeListener(new ChangeListener()
					{
				public void stateChanged(ChangeEvent e)
				{
					if (ignoreEvents)
						return;
					
					// Mirrors the column spinner: across is cleared and the row count is taken
					// from this spinner.
					setPropertyValue(LegendPropertyInterface.LEGEND_ACROSS, new Integer(0));
					setPropertyValue(LegendPropertyInterface.LEGEND_DOWN, new Integer(((Number)getJSpinner1().getValue()).intValue()));
				}
					});
		}
		return jSpinner1;
	}
	
}
