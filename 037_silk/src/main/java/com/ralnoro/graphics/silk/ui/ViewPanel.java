/*
 * Shows a column of view controls: a projection combo and a wall checkbox, plus an optional
 * cartesian checkbox with an origin button and an optional wireframe checkbox. The constructor
 * flags decide which optional controls are built, and controls not built stay null, which is why
 * the listener and reload code checks them. The properties vector arrives later through
 * setListeners and is also passed to the axis origin dialog. User actions write one property each
 * right away. initFromSource reloads every control with listeners detached, then enableControls
 * applies the interlock between the projection type and the cartesian mode.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.SILK3DComponentPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.SILK3DObjectPropertyInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.PropertyUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ViewPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = -4435419736135100069L;

	/**
	 * Stays null until setListeners supplies the vector owned by the enclosing panel.
	 */
	protected Vector listeners = null;
	/**
	 * Fixed at construction; when false, the wireframe checkbox is never created.
	 */
	protected boolean showWireframe;
	/**
	 * Fixed at construction; when false, the cartesian checkbox and origin button are never
	 * created and enableControls does nothing.
	 */
	protected boolean showCartesian;

	protected JLabel projectionLabel;
	protected JComboBox projectionCombo;
	protected JCheckBox wallCheck;
	protected JCheckBox wireframeCheck;
	protected JCheckBox cartesianCheck;
	protected JButton originButton;
	protected AxisOriginDialog originDialog;

	private ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");

	/*==========================================================================
	 * Constructor
	 *============================================================================
	 */
	public ViewPanel() {
		this(true, true);
	}

	public ViewPanel(boolean showWireframe) {
		this(showWireframe, true);
	}

	public ViewPanel(boolean showWireframe, boolean showCartesian) {
		this.showWireframe = showWireframe;
		this.showCartesian = showCartesian;
		// initialize builds the controls that addListeners attaches to, so this order is required.
		initialize();
		addListeners();

	}

	/******************************************************************************
	 * Events
	 */
	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();
		if (source == wireframeCheck) {
			PropertyUtils.setPropertyValue(listeners, SILK3DObjectPropertyInterface.WIREFRAME_ROTATE, new Boolean(wireframeCheck.isSelected()));
		} else if (source == projectionCombo) {
			// PROJECTION is stored as the combo position, not the item, so it only means something
			// relative to the order of PROJECTION_LIST.
			PropertyUtils.setPropertyValue(listeners, SILK3DComponentPropertyInterface.PROJECTION, new Integer(projectionCombo.getSelectedIndex()));
			// The projection and cartesian controls restrict each other, so the enabled states are
			// recomputed after either one changes.
			enableControls();
		} else if (source == wallCheck) {
			PropertyUtils.setPropertyValue(listeners, GraphPropertyInterface.GRAPH_WALL_VISIBLE, new Boolean(wallCheck.isSelected()));
		} else if (source == cartesianCheck) {
			PropertyUtils.setPropertyValue(listeners, SILK3DComponentPropertyInterface.CARTESIAN, new Boolean(cartesianCheck.isSelected()));
			enableControls();
		} else if (source == originButton) {
			// The dialog is built once in initialize and reused on every press.
			originDialog.setVisible(true);
		}
	}

	public void setListeners(Vector listeners) {
		this.listeners = listeners;
		// The origin dialog gets the same vector, so its edits go to the same properties as this
		// panel's.
		originDialog.setListeners(listeners);
	}

	private void addListeners() {
		if (wireframeCheck != null)
			wireframeCheck.addActionListener(this);
		if (cartesianCheck != null)
			cartesianCheck.addActionListener(this);
		if (originButton != null)
			originButton.addActionListener(this);
		// The projection combo and wall checkbox are always built, so they need no null check.
		projectionCombo.addActionListener(this);
		wallCheck.addActionListener(this);
	}

	private void removeListeners() {
		if (wireframeCheck != null)
			wireframeCheck.removeActionListener(this);
		if (cartesianCheck != null)
			cartesianCheck.removeActionListener(this);
		if (originButton != null)
			originButton.removeActionListener(this);
		projectionCombo.removeActionListener(this);
		wallCheck.removeActionListener(this);
	}

	/******************************************************************************
	 * Initializes the property UI from the properties
	 */
	public void initFromSource() {
		// Detached first because removeAllItems, addItem and setSelectedIndex fire combo action
		// events that would otherwise write PROJECTION back.
		removeListeners();

		//wireframe
		if (wireframeCheck != null) {
			Object o = PropertyUtils.getPropertyValue(listeners, SILK3DObjectPropertyInterface.WIREFRAME_ROTATE);
			if (o != null && o instanceof Boolean)
				wireframeCheck.setSelected(((Boolean)o).booleanValue());
		}

		//projection type
		projectionCombo.removeAllItems();
		Object o = PropertyUtils.getPropertyValue(listeners, SILK3DComponentPropertyInterface.PROJECTION_LIST);
		if (o != null && o instanceof Object[]) {
			Object[] list = (Object[])o;
			for (int i = 0; i < list.length; i++)
				projectionCombo.addItem(list[i]);
		}

		o = PropertyUtils.getPropertyValue(listeners, SILK3DComponentPropertyInterface.PROJECTION);
		// JComboBox.setSelectedIndex throws IllegalArgumentException for an index outside -1 to
		// size-1, so PROJECTION must be a valid position in the list just loaded.
		if (o != null && o instanceof Number)
			projectionCombo.setSelectedIndex(((Number)o).intValue());

		//back wall
		o = PropertyUtils.getPropertyValue(listeners, GraphPropertyInterface.GRAPH_WALL_VISIBLE);
		if (o != null && o instanceof Boolean)
			wallCheck.setSelected(((Boolean)o).booleanValue());

		//cartesian
		if (cartesianCheck != null) {
			o = PropertyUtils.getPropertyValue(listeners, SILK3DComponentPropertyInterface.CARTESIAN);
			if (o != null && o instanceof Boolean)
				cartesianCheck.setSelected(((Boolean)o).booleanValue());
		}

		// Runs after all values are loaded, because the enabled states depend on the selected
		// projection and the cartesian box.
		enableControls();
		addListeners();
	}

	/******************************************************************************
	 * Create the panel.
	 */
	private void initialize() {
		// A single column with one row per control panel that initialize adds.
		setLayout(new GridLayout(0, 1, 5, 5));

		//General panel
		TitledBorder viewBorder = new TitledBorder(new EtchedBorder(), ResourceLoader.getResourceString(rb, "ViewPanel.View.txt", "View"));
		viewBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);
		setBorder(new CompoundBorder(viewBorder,  new EmptyBorder(5,5,5,5)));

		add(getProjectionPanel());
		if (showCartesian)
			add(getCartesianCheckPanel());
		add(getWallCheckPanel());
		if (showWireframe)
			add(getWireframeCheckPanel());

		//Origin dialog
		originDialog = new AxisOriginDialog(UIUtilities.getParentFrame(this));
		UIUtilities.center(originDialog);
	}

	private JPanel getProjectionPanel() {
		JPanel projectionPanel = new JPanel();
		projectionPanel.setLayout(new BorderLayout(15,15));
		projectionLabel = new JLabel(ResourceLoader.getResourceString(rb, "ViewPanel.Projection.txt", "Projection:"));
		projectionLabel.setFont(TabbedPropertiesDialog.dialogFont);
		projectionPanel.add(projectionLabel, BorderLayout.WEST);
		projectionPanel.add(getProjectionCombo(), BorderLayout.CENTER);
		return projectionPanel;
	}

	private JComboBox getProjectionCombo() {
		// Creates the combo only once and returns the same instance on later calls.
		if (projectionCombo == null) {
			projectionCombo = new JComboBox();
			projectionCombo.setFont(TabbedPropertiesDialog.dialogFont);
			projectionCombo.setBackground(Color.WHITE);
		}
		return projectionCombo;
	}

	private JPanel getWallCheckPanel() {
		JPanel wallCheckPanel = new JPanel(new BorderLayout(5, 5));
		wallCheck = new JCheckBox(ResourceLoader.getResourceString(rb, "ViewPanel.ShowWall.txt", "Show wall"));
		wallCheck.setFont(TabbedPropertiesDialog.dialogFont);
		wallCheckPanel.add(wallCheck, BorderLayout.WEST);
		wallCheckPanel.add(new JPanel(), BorderLayout.EAST);
		return wallCheckPanel;
	}

	private JPanel getWireframeCheckPanel() {
		JPanel wireframeCheckPanel = new JPanel(new BorderLayout(5, 5));
		wireframeCheck = new JCheckBox(ResourceLoader.getResourceString(rb, "ViewPanel.WireframeRotate.txt", "Wireframe rotation"));
		wireframeCheck.setFont(TabbedPropertiesDialog.dialogFont);
		wireframeCheckPanel.add(wireframeCheck, BorderLayout.WEST);
		wireframeCheckPanel.add(new JPanel(), BorderLayout.EAST);
		return wireframeCheckPanel;
	}

	private JPanel getCartesianCheckPanel() {
		JPanel cartesianCheckPanel = new JPanel(new BorderLayout(5, 5));
		cartesianCheck = new JCheckBox(ResourceLoader.getResourceString(rb, "ViewPanel.Cartesian.txt", "Cartesian"));
		cartesianCheck.setFont(TabbedPropertiesDialog.dialogFont);
		originButton = new JButton(ResourceLoader.getResourceString(rb, "ViewPanel.Origin.txt", "Origin"));
		originButton.setFont(TabbedPropertiesDialog.dialogFont);
		cartesianCheckPanel.add(cartesianCheck, BorderLayout.WEST);
		cartesianCheckPanel.add(originButton, BorderLayout.EAST);
		return cartesianCheckPanel;
	}

	private void  enableControls() {
		if (showCartesian) {
			// Example: with projection index 1 and the box checked, the checkbox and origin button
			// are enabled, and the projection combo, its label and the wall checkbox are disabled.
			// With index 0 and the box unchecked, only the projection controls and the wall
			// checkbox are enabled.
			boolean enableCartesian = projectionCombo.getSelectedIndex()==1; //cartesian only enabled for cartesian projection type
			boolean enableProjection = !cartesianCheck.isSelected();
			cartesianCheck.setEnabled(enableCartesian);
			// The origin button is usable only while cartesian mode is both allowed and switched
			// on.
			originButton.setEnabled(enableCartesian && !enableProjection);
			projectionCombo.setEnabled(enableProjection);
			projectionLabel.setEnabled(enableProjection);
			wallCheck.setEnabled(enableProjection);
		}
	}
}
