/*
 * Edits the connect, fill, color-by and gradient settings of a 3D bar chart from a tab panel. Each
 * widget change is written at once, through PropertyUtils, to the property objects held in the
 * listeners vector. The constructor loads the text bundle, registers the given property object,
 * builds the widgets and only then attaches this panel as their action listener. Whenever the
 * panel is shown, and after applyChanges, initFromSource copies the stored values back into the
 * widgets with listeners detached, so those updates are not written back as edits. The connect and
 * gradient controls are enabled only when the other is off.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.Bar3DPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.SILK3DChartPropertyInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.util.PropertyUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class Bar3DPanel extends JPanel
    implements TabPanelInterface, ActionListener
{
    private final static long serialVersionUID = -4382588519938340687L;
    
    /**
     * Property objects edited by this tab; the same Vector instance is handed to the ViewPanel in
     * initGUI, so both panels read and write one shared set.
     */
    protected Vector listeners = new Vector();
    protected Roles roles = Roles.getInstance(null); 
    
    protected JCheckBox connectByCheck;
    protected JCheckBox fillConnectCheck;
    protected JComboBox connectByCombo;
    
    protected JCheckBox colorByCheck;
    protected JComboBox colorByCombo;
    protected JCheckBox gradientCheck;

    protected ViewPanel viewPanel;
	protected ResourceBundle rb;
    
	/**
	 * Order matters: rb must be loaded before initGUI reads the labels from it, and addListeners
	 * must follow initGUI because the widgets it touches are created there and are null before.
	 */
	public Bar3DPanel(PropertyInterface bar) {
		// Load the resource bundle
		String bundleName = "com.ralnoro.graphics.silk.ui.silk_ui_NLS";
		rb = ResourceLoader.loadBundle(bundleName);

        addPropertyListener(bar);
        
        initGUI();
        
    	addListeners();
    }
    
    /**
     * Pairs with removeListeners; Swing keeps duplicate registrations, so calling this twice
     * without a remove in between would make each widget event be handled twice.
     */
    private void addListeners() {
		connectByCheck.addActionListener(this);
		fillConnectCheck.addActionListener(this);
		connectByCombo.addActionListener(this);
		colorByCheck.addActionListener(this);
		colorByCombo.addActionListener(this);
		gradientCheck.addActionListener(this);
    }
    
    private void removeListeners() {
		connectByCheck.removeActionListener(this);
		fillConnectCheck.removeActionListener(this);
		connectByCombo.removeActionListener(this);
		colorByCheck.removeActionListener(this);
		colorByCombo.removeActionListener(this);
		gradientCheck.removeActionListener(this);
    }
    
    /**
     * Refreshes the widgets after applying so they show the values as stored, and returns the
     * status that PropertyUtils reports.
     */
    public boolean applyChanges() {
        boolean status = PropertyUtils.applyChanges( listeners );
        initFromSource();
        
        return status;
    }
    
    public boolean cancelChanges() {
        return PropertyUtils.cancelChanges( listeners );
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.graphics.silk.ui.TabPanelInterface#addPropertyListener(com.ralnoro.graphics.silk.interfaces.PropertyInterface)
     */
    public boolean addPropertyListener( PropertyInterface prop ) {
        return PropertyUtils.addPropertyListener( listeners, prop );
    }
    
    public boolean removePropertyListener( PropertyInterface prop ) {
        return PropertyUtils.removePropertyListener( listeners, prop );
    }

	/* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
	public void actionPerformed(ActionEvent ae) {
		// Widgets are told apart by identity against the fields, so each branch handles exactly
		// one control.
		Object source = ae.getSource();
		
		if (source == connectByCheck) {
		    boolean connected = connectByCheck.isSelected();
		    
		    // The combo's current item is read even when unchecking, but it is stored as
		    // CONNECT_BY only when the box is checked; unchecking stores null, which
		    // initFromSource reads back as not connected.
		    Object selectedRole = connectByCombo.getSelectedItem();
			if (connected)
		        PropertyUtils.setPropertyValue( listeners, Bar3DPropertyInterface.CONNECT_BY, selectedRole );
			else
		        PropertyUtils.setPropertyValue( listeners, Bar3DPropertyInterface.CONNECT_BY, null );
            
            // Same enabling rule as initFromSource: fill and role choice only matter while
            // connected, and the gradient control is disabled while bars are connected.
            fillConnectCheck.setEnabled(connected);
            connectByCombo.setEnabled(connected);
            gradientCheck.setEnabled(!connected);
		}
		else if (source == fillConnectCheck) {
	        PropertyUtils.setPropertyValue( listeners, Bar3DPropertyInterface.BAR_CONNECT_FILLED, new Boolean(fillConnectCheck.isSelected()) );
		}
		else if (source == connectByCombo) {
	        // The combo is only enabled while connect-by is checked, so a user change here
	        // replaces the role of an active connection.
	        PropertyUtils.setPropertyValue( listeners, Bar3DPropertyInterface.CONNECT_BY, connectByCombo.getSelectedItem() );
		}
		else if (source == colorByCheck) {
		    boolean colorBy = colorByCheck.isSelected();
		    
		    Object selectedRole = colorByCombo.getSelectedItem();
			// Same scheme as connect-by: a null COLOR_BY means no color-by role, and the combo is
			// enabled only while the box is checked.
			if (colorBy)
		        PropertyUtils.setPropertyValue( listeners, SILK3DChartPropertyInterface.COLOR_BY, selectedRole );
			else
		        PropertyUtils.setPropertyValue( listeners, SILK3DChartPropertyInterface.COLOR_BY, null );
            
            colorByCombo.setEnabled(colorBy);
		}
		else if (source == colorByCombo) {
	        PropertyUtils.setPropertyValue( listeners, SILK3DChartPropertyInterface.COLOR_BY, colorByCombo.getSelectedItem() );
		}
		else if (source == gradientCheck) {
	        PropertyUtils.setPropertyValue( listeners, Bar3DPropertyInterface.GRADIENT_ON, new Boolean(gradientCheck.isSelected()) );
		}
	}

	private void initGUI() {
	    // Nested BorderLayouts with panel0 placed NORTH keep the controls at their preferred
	    // heights at the top instead of stretching to fill the tab; the 10 pixel empty border pads
	    // the whole content.
	    setLayout(new BorderLayout(5,5));
	    
		JPanel panel0 = new JPanel();
		JPanel panel1 = new JPanel();
		
		panel0.setLayout(new BorderLayout(5,5));
		panel0.setBorder(new EmptyBorder(10,10,10,10));
		panel0.add(panel1, BorderLayout.CENTER);
		
		panel1.setLayout(new BorderLayout(5,5));
		
		// Each label comes from the bundle, with the English text as fallback when the key is
		// absent.
		fillConnectCheck = new JCheckBox(ResourceLoader.getResourceString(rb, "Bar3DPanel.FillConnect.txt", "Fill connect"));
		fillConnectCheck.setFont(TabbedPropertiesDialog.dialogFont);
		JPanel fillConnectCheckPanel = new JPanel();
		fillConnectCheckPanel.setLayout(new BorderLayout(5,5));
		fillConnectCheckPanel.add(fillConnectCheck, BorderLayout.WEST);
		// The empty panel in EAST with the check in WEST keeps the checkbox at its preferred width
		// on the left.
		fillConnectCheckPanel.add(new JPanel(), BorderLayout.EAST);
		
		connectByCheck = new JCheckBox(ResourceLoader.getResourceString(rb, "Bar3DPanel.ConnectBy.txt", "Connect by:"));
		connectByCheck.setFont(TabbedPropertiesDialog.dialogFont);
		connectByCombo = new JComboBox();
		connectByCombo.setFont(TabbedPropertiesDialog.dialogFont);
		connectByCombo.setBackground(Color.white);	
		// Items are category then series; index 1 preselects series, which stays selected until
		// initFromSource finds a stored CONNECT_BY.
		connectByCombo.addItem(roles.getRoleObject("ROLE_CATEGORY"));
		connectByCombo.addItem(roles.getRoleObject("ROLE_SERIES"));		
		connectByCombo.setSelectedIndex(1);
		JPanel connectByPanel = new JPanel();
		connectByPanel.setLayout(new BorderLayout(15,15));
		connectByPanel.add(connectByCheck, BorderLayout.WEST);
		connectByPanel.add(connectByCombo, BorderLayout.CENTER);
		
		JPanel barConnectPanel = new JPanel();
		// GridLayout with zero rows and one column stacks any number of rows with equal heights
		// and 5 pixel gaps.
		barConnectPanel.setLayout(new GridLayout(0,1,5,5));
		TitledBorder border = new TitledBorder(new EtchedBorder(), ResourceLoader.getResourceString(rb, "Bar3DPanel.Connect.txt", "Connect"));
		border.setTitleFont(TabbedPropertiesDialog.dialogFont);
		barConnectPanel.setBorder(new CompoundBorder(border, new EmptyBorder(5,5,5,5)));
		barConnectPanel.add(connectByPanel);
	    barConnectPanel.add(fillConnectCheckPanel);
		
		colorByCheck = new JCheckBox(ResourceLoader.getResourceString(rb, "Bar3DPanel.ColorBy.txt", "Color by:"));
		colorByCheck.setFont(TabbedPropertiesDialog.dialogFont);
		colorByCombo = new JComboBox();
		colorByCombo.setFont(TabbedPropertiesDialog.dialogFont);
		colorByCombo.setBackground(Color.white);
		// No explicit selection is set here, so the default combo model selects the first item
		// added, category.
		colorByCombo.addItem(roles.getRoleObject("ROLE_CATEGORY"));
		colorByCombo.addItem(roles.getRoleObject("ROLE_SERIES"));
		JPanel colorByPanel = new JPanel();
		colorByPanel.setLayout(new BorderLayout(15,15));
		colorByPanel.add(colorByCheck, BorderLayout.WEST);
		colorByPanel.add(colorByCombo, BorderLayout.CENTER);
		
		gradientCheck = new JCheckBox(ResourceLoader.getResourceString(rb, "Bar3DPanel.ShowGradient.txt", "Show gradient"));
		gradientCheck.setFont(TabbedPropertiesDialog.dialogFont);
		JPanel gradientCheckPanel = new JPanel();
		gradientCheckPanel.setLayout(new BorderLayout(5,5));
		gradientCheckPanel.add(gradientCheck, BorderLayout.WEST);
		gradientCheckPanel.add(new JPanel(), BorderLayout.EAST);
		
		JPanel colorPanel = new JPanel();
		colorPanel.setLayout(new GridLayout(0,1,5,5));
		colorPanel.setBorder(new EmptyBorder(0,10,0,10));
		colorPanel.add(colorByPanel);
		colorPanel.add(gradientCheckPanel);
		
		viewPanel =  new ViewPanel(false, false);
		// Gives the view panel the same listeners vector so its edits reach the same property
		// objects.
		viewPanel.setListeners(listeners);
		
		JPanel chartPanel = new JPanel();
		chartPanel.setLayout(new BorderLayout(5,5));
		chartPanel.add(colorPanel, BorderLayout.NORTH);
		chartPanel.add(viewPanel, BorderLayout.SOUTH);
		
		panel1.add(chartPanel, BorderLayout.NORTH);
		panel1.add(barConnectPanel, BorderLayout.CENTER);
		
		add(panel0, BorderLayout.NORTH);		
	    
	}

    /**
     * The view panel is refreshed first; then listeners are detached, because setSelected and
     * setSelectedItem below fire action events that would otherwise write the values straight
     * back.
     */
    private void initFromSource() {
        viewPanel.initFromSource();
        
        removeListeners();
        
        // fill connect
        Object o = PropertyUtils.getPropertyValue( listeners, Bar3DPropertyInterface.BAR_CONNECT_FILLED );
        // A missing or non-Boolean value leaves the checkbox as it was rather than clearing it.
        if (o != null && o instanceof Boolean) {
            fillConnectCheck.setSelected( ((Boolean) o).booleanValue() );
        }
        // gradient
        o = PropertyUtils.getPropertyValue( listeners, Bar3DPropertyInterface.GRADIENT_ON );
        if (o != null && o instanceof Boolean) {
            gradientCheck.setSelected( ((Boolean) o).booleanValue() );
        }
        // connect by
        boolean connected = false;
        Object connectBy = PropertyUtils.getPropertyValue( listeners, Bar3DPropertyInterface.CONNECT_BY );
        if (connectBy == null)
            connected = false;
        else {
            connected = true;
            // A value not among the combo items leaves the selection unchanged, since an
            // uneditable JComboBox ignores unknown items in setSelectedItem.
            connectByCombo.setSelectedItem(connectBy);
        }
        connectByCheck.setSelected(connected);
        fillConnectCheck.setEnabled(connected);
        connectByCombo.setEnabled(connected);
        gradientCheck.setEnabled(!connected);
        
        // color by
        Object colorBy = PropertyUtils.getPropertyValue( listeners, SILK3DChartPropertyInterface.COLOR_BY );
        o = PropertyUtils.getPropertyValue( listeners, SILK3DChartPropertyInterface.COLOR_MAPPED );
        // When COLOR_MAPPED is true the color-by controls are cleared and disabled, and the stored
        // COLOR_BY value is not shown; for example, COLOR_MAPPED true with COLOR_BY set to series
        // still shows an unchecked, disabled box.
        if (o != null && o instanceof Boolean && ((Boolean) o).booleanValue()) {
            colorByCheck.setSelected(false);
            colorByCheck.setEnabled(false);
            colorByCombo.setEnabled(false);
        }
        else {
            colorByCheck.setEnabled(true);
        
            if (colorBy == null) {
                colorByCheck.setSelected(false);
                colorByCombo.setEnabled(false);
            }
            else {
                colorByCheck.setSelected(true);
                colorByCombo.setEnabled(true);
                colorByCombo.setSelectedItem(colorBy);
            }
        }
        
        // Listeners go back on only after every widget has its final state, matching the
        // removeListeners call above.
        addListeners();
    }

    /* (non-Javadoc)
     * @see java.awt.Component#setVisible(boolean)
     */
    public void setVisible(boolean show) {
        // Reloading before super.setVisible means the tab always opens with the current stored
        // values, including edits made elsewhere since it was last shown.
        if (show)
            initFromSource();
        
        super.setVisible(show);
    }
}
