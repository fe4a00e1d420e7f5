/*
 * Shows the variables of a chart's data source as a sortable table and lets the user assign chart
 * roles to them. The component is its own TableModel, and a SortDecorator wraps it and is
 * installed on the JTable, so every cell read and write passes through the decorator into
 * getValueAt and setValueAt. Role edits go straight to the chart through addRole, setRole and
 * removeRole, and each edit rebuilds the role editors and the statistic chooser and then re-sorts.
 * The statistic chooser and any action buttons share one lazily created panel at the bottom. Sort
 * state lives in the decorator, and the header renderers read it when they paint.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.GlobalDefaults;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.SortDecorator;
import com.ralnoro.graphics.util.Extract;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * This class is used internally for role selection. It can be included directly
 * into a property pane.
 * 
 */

public class RoleSelectionTable extends JComponent implements TableModel,
		ActionListener {

	private static final long serialVersionUID = -5355987141772975425L;

	/**
	 * Chart that supplies the data sources and supported roles and receives every role change; it
	 * is null after dispose.
	 */
	RoleInterface chart;

	/**
	 * Listeners notified by fireTableModelChanged; addTableModelListener ignores null and
	 * duplicates.
	 */
	Vector tableModelListeners = new Vector();

	JTable table;

	DataFilterReadInterface data;

	/**
	 * Roles from getSupportedRoles(dataId, true), each offered in the editor for non-character
	 * variables.
	 */
	Object[] allRoles;

	/**
	 * Roles from getSupportedRoles(dataId, false); buildCellEditors leaves these out of the editor
	 * used for character variables.
	 */
	Object[] continuousRoles;

	/**
	 * Optional outside component repainted after each role change; it may be null.
	 */
	JComponent component = null;

	// separates multi-tag role mode from single tag role mode
	boolean allowMultipleRoleAssignments = true;

	/**
	 * Wraps this model for the JTable and holds the sorted column and direction that the header
	 * renderers and re-sorts read.
	 */
	SortDecorator decorator = null;

	/**
	 * Created only when the chart has a statistic type, so it may stay null.
	 */
	JComboBox statsChooser = null;

	Image up = null;

	Image down = null;

	// for NLS
	ResourceBundle rb = ResourceLoader
			.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");

	// shared role definitions
	Roles roles;

	// id of the data source shown in the table
	Object dataId = null;

	/**
	 * Replaced on each successful buildCellEditors call and installed on the Role column.
	 */
	RoleCellEditor roleEditor = null;

	/**
	 * Set by the role editor to the Variable cell of the row being edited.
	 */
	Object currentVar = null;

	GlobalDefaults silkDefaults = new GlobalDefaults();

	/**
	 * Item lists for the statistic chooser, built once in initStatsChooser; the response list is
	 * shown only while a variable holds ROLE_RESPONSE.
	 */
	private Object[] responseList = null;

	private Object[] nonResponseList = null;

	/**
	 * Roles that stay visible in the Role column even if unsupported, and whose rows cannot be
	 * edited.
	 */
	private Vector disableReassignmentRoles = new Vector();

	/**
	 * Bottom panel: the statistic chooser goes in its NORTH slot and the action buttons in its
	 * SOUTH slot, and whichever comes first creates it.
	 */
	private JPanel controlsPanel = null;

	// custom editor for the role column
	class RoleCellEditor extends AbstractCellEditor implements ActionListener,
			TableCellEditor {

		private static final long serialVersionUID = -1557668967351400863L;

		/**
		 * The discrete combo omits continuous-only roles; current is the one last handed to the
		 * table.
		 */
		JComboBox discrete, continuous, current;

		JTable table;

		RoleCellEditor(JComboBox d, JComboBox c, JTable editorTable) {
			discrete = d;
			discrete.addActionListener(this);
			continuous = c;
			continuous.addActionListener(this);
			table = editorTable;
		}

		public boolean shouldSelectCell(EventObject anEvent) {
			return true;
		}

		/**
		 * Reads the model through the passed table, which holds the decorator, so row is a view
		 * row. The Type cell picks the combo, and it must match the localized "Character" text
		 * that getValueAt produces for column 2.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {

			TableModel model = table.getModel();
			currentVar = model.getValueAt(row, 0);
			Object val = model.getValueAt(row, 2);

			if (val.toString().equals(
					ResourceLoader.getResourceString(rb,
							"RoleSelectionTable.Character.txt", "Character"))) {
				current = discrete;
			} else {
				current = continuous;
			}
			// An empty Role cell means no role, so the "None" entry is selected.
			if (value == null || value.toString().length() == 0) {
				current
						.setSelectedItem(ResourceLoader
								.getResourceString(rb,
										"RoleSelectionTable.None.txt", "None"));

			} else {
				// Selects by matching toString. A value that matches no item, such as several
				// comma-joined roles, leaves the combo's earlier selection in place.
				ComboBoxModel cModel = current.getModel();
				for (int i = 0; i < cModel.getSize(); i++) {
					if (cModel.getElementAt(i).toString().equals(value.toString())) {
						current.setSelectedIndex(i);
					}
				}
			}

			return current;
		}

		/**
		 * Any selection in either combo commits at once, so the chosen role reaches setValueAt
		 * without a separate confirm step.
		 */
		public void actionPerformed(ActionEvent ae) {

			stopCellEditing();
			table.repaint();
		}

		public Object getCellEditorValue() {
			return current.getSelectedItem();
		}
	}
	class CellRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// Greys out Role cells whose value holds a reassignment-disabled role, matching
			// isCellEditable.
			if (column == 1)
				this.setEnabled(!isDisabledRole(value));

			return super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
		}
	}
	/**
	 * Header cell that shows an up or down icon on the column the decorator is sorted by.
	 */
	class HeaderRenderer extends JLabel implements TableCellRenderer {

		private static final long serialVersionUID = -6931870395712620187L;

		Image up = null;

		Image down = null;

		/**
		 * View column last rendered; paint compares it with the decorator's sorted column.
		 */
		int index = -1;

		public HeaderRenderer(Image up, Image down) {
			setBorder(BorderFactory.createRaisedBevelBorder());
			this.up = up;
			this.down = down;

		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int rowIndex,
				int vColIndex) {

			index = vColIndex;
			this.setText(value.toString());
			this.setToolTipText((String) value);

			// currentSort 0 shows the up icon and any other value shows down; columns that are not
			// sorted keep whatever icon they had until paint clears it.
			if (decorator.sortedCol == vColIndex) {
				if (decorator.currentSort == 0 && up != null) {
					this.setIcon(new ImageIcon(up));
				} else if (down != null) {
					this.setIcon(new ImageIcon(down));
				}
			}

			return this;
		}

		/**
		 * Recomputes the icon on every paint so that a click on another header also clears this
		 * one's arrow.
		 */
		public void paint(Graphics g) {

			if (decorator.sortedCol == index) {
				if (decorator.currentSort == 0) {
					setIcon(new ImageIcon(up));
				} else {
					setIcon(new ImageIcon(down));
				}
			} else {
				setIcon(null);
			}

			super.paint(g);
		}
	}
	/**
	 * Order matters here: the model must be set before buildCellEditors, because table.getColumn
	 * finds the Role column by the header name taken from getColumnName. Header renderers are
	 * installed last, after the icons load.
	 */
	public RoleSelectionTable(RoleInterface r, JComponent component) {

		chart = r;

		this.component = component;

		table = new JTable();
		table.setFont(TabbedPropertiesDialog.dialogFont);

		roles = Roles.getInstance(null);

		// use the first data id that has a data source
		Object dataIds[] = chart.getDataIds();
		// When no id has a source, dataId stays null and the filter is built from
		// getDataSource(null).
		if (dataIds != null) {
			for (int id = 0; id < dataIds.length; id++) {
				if (chart.getDataSource(dataIds[id]) != null) {
					dataId = dataIds[id];
					break;
				}
			}
		}

		// just to make sure we have data
		Object o = chart.getDataSource(dataId);
		data = FilterFactory.getDataSourceFilter(o);

		decorator = new SortDecorator(this);

		// Starts sorted by column 0, the variable id.
		table.setModel(decorator);
		decorator.sort(0);

		JTableHeader header = table.getTableHeader();
		header.setFont(TabbedPropertiesDialog.dialogFont);
		// Uses the view column under the click, converted to a model column for the decorator. The
		// direction toggle is shared by all columns: if the direction is currently 0, any click
		// sorts descending with 1.
		header.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				TableColumnModel tcm = table.getColumnModel();
				int vc = tcm.getColumnIndexAtX(me.getX());
				int mc = table.convertColumnIndexToModel(vc);
				// toggle the sort direction
				int i = (decorator.currentSort == 1 ? 0 : 1);

				decorator.sort(mc, i);

				// repaint all of the header render components
				for (int j = 0; j < decorator.getColumnCount(); j++) {
					// Casts to HeaderRenderer, which holds because the constructor gives every
					// column one before any click can arrive.
					TableColumn col = table.getColumnModel().getColumn(j);
					((HeaderRenderer) col.getHeaderRenderer()).repaint();
				}
			}
		});

		this.setLayout(new BorderLayout());

		buildCellEditors();

		this.add("Center", new JScrollPane(table));

		initStatsChooser();

		up = ResourceLoader.getImage(this, "icons/ascendingIcon.gif");

		down = ResourceLoader.getImage(this, "icons/descendingIcon.gif");

		for (int i = 0; i < decorator.getColumnCount(); i++) {
			TableColumn col = table.getColumnModel().getColumn(i);
			col.setHeaderRenderer(new HeaderRenderer(up, down));
			col.setCellRenderer(new CellRenderer());
		}

	}
	/**
	 * Releases references and detaches the data filter; later calls that touch chart, table or
	 * decorator would throw NullPointerException.
	 */
	public void dispose() {
		chart = null;
		if (tableModelListeners != null) {
			tableModelListeners.clear();
		}
		tableModelListeners = null;
		table = null;
		FilterFactory.detachFilter(data);
		allRoles = null;
		continuousRoles = null;
		component = null;
		decorator = null;
		statsChooser = null;
		roleEditor = null;
	}

	/**
	 * Prefers the variable that holds ROLE_STATISTIC_TYPE and falls back to the chart's
	 * GRAPH_STATISTIC_TYPE property when the chart supports properties.
	 */
	private Object getStatisticType(RoleInterface chart) {
		Object statType;
		statType = chart.getVariable(roles.getRoleObject("ROLE_STATISTIC_TYPE"));
		if (statType == null && chart instanceof PropertyInterface) {
			statType = ((PropertyInterface) chart)
					.getPropertyValue(GraphPropertyInterface.GRAPH_STATISTIC_TYPE);
		}
		return statType;
	}

	/**
	 * Returns true only when it has just created the chooser; it returns false if one exists
	 * already or if the chart has no statistic type.
	 */
	private boolean initStatsChooser() {

		if (statsChooser != null)
			return false;

		Object statType = getStatisticType(chart);

		if (statType != null) {
			// Each SILKNumber takes the number, the localized label and the plain key shown here.
			responseList = new Object[] {
					new SILKNumber(1, ResourceLoader
							.getResourceString(rb,
									"RoleSelectionTable.Sum.txt", "Sum"), "Sum"),
					new SILKNumber(2, ResourceLoader
							.getResourceString(rb,
									"RoleSelectionTable.Mean.txt", "Mean"), "Mean"), };

			nonResponseList = new Object[] {
					new SILKNumber(12, ResourceLoader
							.getResourceString(rb,
									"RoleSelectionTable.Frequency.txt", "Frequency"),
							"Frequency"),
					new SILKNumber(11, ResourceLoader
							.getResourceString(rb,
									"RoleSelectionTable.Percent.txt", "Percent"), "Percent") };

			statsChooser = new JComboBox(responseList);
			statsChooser.setBackground(Color.white);
			statsChooser.setFont(TabbedPropertiesDialog.dialogFont);
			statsChooser.addActionListener(this);
			// Doubles the default preferred width and keeps the height.
			statsChooser.setPreferredSize(new Dimension(
					(statsChooser.getPreferredSize().width * 2),
					statsChooser.getPreferredSize().height));

			JPanel pan = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel label = new JLabel(ResourceLoader.getResourceString(rb,
					"RoleSelectionTable.Response_statistic.txt",
					"Response statistic:"));
			label.setFont(TabbedPropertiesDialog.dialogFont);
			pan.add(label);
			pan.add(statsChooser);

			if (controlsPanel == null) {
				controlsPanel = new JPanel(new BorderLayout());
				this.add(BorderLayout.SOUTH, controlsPanel);
			}
			controlsPanel.add(pan, BorderLayout.NORTH);

			Object list[] = null;

			// The items given to the constructor are swapped for the list that fits the current
			// response assignment.
			statsChooser.removeAllItems();

			if (chart.getVariable(roles.getRoleObject("ROLE_RESPONSE")) == null) {
				list = nonResponseList;
			} else {
				list = responseList;
			}
			// The listener is removed so that adding items does not write a statistic back to the
			// chart. It is re-added before the final selection, so that selection reaches
			// actionPerformed, which returns early when the index is -1 and nothing is selected.
			statsChooser.removeActionListener(this);
			int selIndex = -1;
			for (int i = 0; i < list.length; i++) {
				statsChooser.addItem(list[i]);

				if (list[i] != null
						&& statType.toString().equalsIgnoreCase(list[i].toString())) {
					selIndex = i;
				}
			}
			statsChooser.addActionListener(this);
			statsChooser.setSelectedIndex(selIndex);
			return true;
		}

		return false;
	}

	/**
	 * Requires roleEditor, which exists only after buildCellEditors has received both role lists
	 * from the chart.
	 */
	public void stopEditing() {
		roleEditor.stopCellEditing();
		table.repaint();
	}

	/**
	 * Switches the table to another data source and rebuilds everything from it.
	 */
	public void setDataId(Object id) {
		dataId = id;
		updateFromSource();
	}

	/**
	 * Rebuilds both role combos from the chart's current supported roles for dataId. If either
	 * list is null, it returns before creating a new editor, so the previous editor stays
	 * installed.
	 */
	private void buildCellEditors() {

		TableColumn tc = table
				.getColumn(ResourceLoader.getResourceString(rb,
						"RoleSelectionTable.Role.txt", "Role"));
		JComboBox cCombo = new JComboBox();
		cCombo.setBackground(Color.white);
		cCombo.setFont(TabbedPropertiesDialog.dialogFont);
		JComboBox dCombo = new JComboBox();
		dCombo.setBackground(Color.white);
		dCombo.setFont(TabbedPropertiesDialog.dialogFont);

		allRoles = chart.getSupportedRoles(dataId, true);
		continuousRoles = chart.getSupportedRoles(dataId, false);

		if (allRoles == null || continuousRoles == null) {
			return;
		}

		//
		// Build the combo box editors including only the roles supported by this
		// plot
		//

		Vector contVars = new Vector();
		if (continuousRoles != null) {
			for (int i = 0; i < continuousRoles.length; i++)
				contVars.addElement(continuousRoles[i]);
		}

		cCombo.addItem(ResourceLoader.getResourceString(rb,
				"RoleSelectionTable.None.txt", "None"));
		dCombo.addItem(ResourceLoader.getResourceString(rb,
				"RoleSelectionTable.None.txt", "None"));

		// For example, with all roles {A, B, C} and continuous roles {B}, the non-character combo
		// gets None, A, B, C and the character combo gets None, A, C.
		for (int i = 0; i < allRoles.length; i++) {
			cCombo.addItem(allRoles[i]);
			if (!contVars.contains(allRoles[i])) {
				dCombo.addItem(allRoles[i]);
			}
		}

		roleEditor = new RoleCellEditor(dCombo, cCombo, table);

		tc.setCellEditor(roleEditor);

	}

	/**
	 * Stores the chosen statistic as a role assignment on the chart.
	 */
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == statsChooser) {

			if (statsChooser == null || statsChooser.getSelectedItem() == null)
				return;

			Object statRole = roles.getRoleObject("ROLE_STATISTIC_TYPE");
			Object type = statsChooser.getSelectedItem();
			chart.setRole(type, statRole);
			// also set the property value if supported
			Object statType = chart.getVariable(statRole);
			// If the chart still reports no variable for the statistic role, the choice is stored
			// in property 60 instead.
			if (statType == null && chart instanceof PropertyInterface) {
				((PropertyInterface) chart).setPropertyValue(
						60, type);
			}

		}
	}

	/**
	 * Selects by the passed object, so it only takes effect if that object equals an item in the
	 * combo.
	 */
	public void updateStatistic(String type) {
		if (statsChooser != null) {
			statsChooser.setSelectedItem(type);
		}
	}

	/**
	 * Returns true if this table allows multiple role assignments.
	 * 
	 * @return true if this table allows multiple role assignments.
	 */
	public boolean isMultipleRoleAssignmentAllowed() {
		return this.allowMultipleRoleAssignments;
	}

	/**
	 * Sets whether this table allows multiple role assignments.
	 * 
	 * @param allow
	 *          true if this table allows multiple role assignments, false
	 *          otherwise.
	 */
	public void setAllowMultipleRoleAssignment(boolean allow) {
		this.allowMultipleRoleAssignments = allow;
	}

	/**
	 * Keeps a separate listener list; the SortDecorator passed to the JTable is the usual
	 * subscriber.
	 */
	public void addTableModelListener(TableModelListener tml) {
		if (tml != null && !tableModelListeners.contains(tml)) {
			tableModelListeners.addElement(tml);
		}
	}

	public Class getColumnClass(int col) {
		return String.class;
	}

	public int getColumnCount() {
		return 5;
	}

	/**
	 * These names are also the column identifiers that buildCellEditors looks up; any other index
	 * returns null.
	 */
	public String getColumnName(int col) {

		String rc = null;

		switch (col) {
		case 0:
			rc = ResourceLoader.getResourceString(rb,
					"RoleSelectionTable.Variable.txt", "Variable");
			break;
		case 1:
			rc = ResourceLoader.getResourceString(rb,
					"RoleSelectionTable.Role.txt", "Role");
			break;

		case 2:
			rc = ResourceLoader.getResourceString(rb,
					"RoleSelectionTable.Type.txt", "Type");
			break;

		case 3:
			rc = ResourceLoader.getResourceString(rb,
					"RoleSelectionTable.Description.txt", "Description");
			break;

		case 4:
			rc = ResourceLoader.getResourceString(rb,
					"RoleSelectionTable.Format.txt", "Format");
			break;
		}
		return rc;
	}

	/**
	 * One row per variable of the filtered data source, or none when there is no filter.
	 */
	public int getRowCount() {

		if (data == null)
			return 0;
		return data.getNumberVariables();
	}

	/**
	 * Case-insensitive match on toString; a null array holds nothing.
	 */
	private boolean contains(Object[] arr, String s) {

		if (arr == null)
			return false;

		for (int i = 0; i < arr.length; i++) {
			if (arr[i].toString().equalsIgnoreCase(s))
				return true;
		}
		return false;
	}

	/**
	 * Column 1 builds a comma-joined list of the variable's roles and keeps only those that are
	 * supported or reassignment-disabled. For example, roles X, Y and Z with Y unsupported give
	 * "X,Z", and no role gives "". The "test" default is returned only for an index outside 0 to
	 * 4.
	 */
	public Object getValueAt(int row, int col) {

		Object rc = "test";
		Object var = null;

		switch (col) {

		case 0:
			rc = data.getVariableId(row);
			break;

		case 1:

			Object o = chart.getRole(data.getVariableId(row));
			String s = "";

			if (o != null) {
				boolean isFirst = true;
				Enumeration e = Extract.elements(o);
				while (e.hasMoreElements()) {
					String str = e.nextElement().toString();
					// only return allowed roles.

					if (contains(chart.getSupportedRoles(dataId, true), str)
							|| contains(disableReassignmentRoles.toArray(), str)) {
						if (isFirst) {
							s += str;
							isFirst = false;
						} else {
							s += "," + str;
						}
					}
				}

			}
			rc = s;
			break;

		case 2:
			var = data.getVariableId(row);
			if (data.isNumericVariable(var)) {
				rc = ResourceLoader.getResourceString(rb,
						"RoleSelectionTable.Numeric.txt", "Numeric");
			} else {
				rc = ResourceLoader.getResourceString(rb,
						"RoleSelectionTable.Character.txt", "Character");
			}
			break;

		case 3:
			rc = "";
			var = data.getVariableId(row);
			if (data.getVariableDescription(var) != null) {
				rc = data.getVariableDescription(var);
			}
			break;

		case 4:
			rc = "";
			Object format = data.getFormat(data.getVariableId(row), String.class);

			if (format == null) {
				rc = "";
			} else {
				rc = format.toString();
			}
			break;

		}
		return rc;
	}

	/**
	 * Only the Role column is editable, and only while its value holds no reassignment-disabled
	 * role.
	 */
	public boolean isCellEditable(int row, int col) {
		if (col == 1) {
			return !isDisabledRole(getValueAt(row, col));
		}
		return false;
	}

	public void removeTableModelListener(TableModelListener tml) {
		tableModelListeners.remove(tml);
	}

	/**
	 * Removes the old joined role value from the variable, then assigns the new one. With multiple
	 * assignments allowed, several selected rows all get the role through one addRole call;
	 * otherwise setRole is used.
	 */
	public void setValueAt(Object val, int row, int col) {

		if (col != 1) {
			return;
		}

		// remove the old role
		Object old = getValueAt(row, col);
		if (old != null && old.toString().length() > 0)
			chart.removeRole(getValueAt(row, 0), old);

		// when allowMultipleRoleAssignments is false, called setRole method
		// instead.
		if (allowMultipleRoleAssignments) {
			// for multi-row selection, assign role to all selected vars.
			int rows[] = table.getSelectedRows();
			// getSelectedRows and table.getValueAt use view rows, so they read the right variables
			// even when the table is sorted.
			if (rows.length > 1) {
				Object vars[] = new Object[rows.length];
				for (int i = 0; i < rows.length; i++) {
					vars[i] = table.getValueAt(rows[i], 0);
				}
				chart.addRole(vars, val);
			} else {
				// assign the new role
				chart.addRole(getValueAt(row, 0), val);
			}
		} else {
			chart.setRole(getValueAt(row, 0), val);
		}

		if (component != null) {
			component.repaint();
		}

		// Listeners refresh first. The chooser is then rebuilt, since its list depends on whether
		// a response variable exists, and the editors are rebuilt, since supported roles can
		// change with assignments.
		fireTableModelChanged();
		buildStatsChooser();

		buildCellEditors();

		// Re-sorts by the current column and direction so that changed Role values land in order.
		decorator.sort(decorator.sortedCol, decorator.currentSort);

		repaint();

	}

	/**
	 * Refreshes the chooser's items and selection from the chart, or creates the chooser if a
	 * statistic type has only now appeared; the new panel then needs revalidate to be laid out.
	 */
	private void buildStatsChooser() {
		if (statsChooser != null) {
			Object s = getStatisticType(chart);
			statsChooser.removeAllItems();
			Object[] list = null;
			if (chart.getVariable(roles.getRoleObject("ROLE_RESPONSE")) == null) {
				list = nonResponseList;
			} else {
				list = responseList;
			}
			int selIndex = -1;
			for (int i = 0; i < list.length; i++) {
				statsChooser.addItem(list[i]);
				if (list[i] != null && s != null
						&& s.toString().equalsIgnoreCase(list[i].toString()))
					selIndex = i;
			}
			statsChooser.setSelectedIndex(selIndex);
		} else if (initStatsChooser()) {
			this.revalidate();
			this.repaint();
		}
	}

	/**
	 * An event carrying only the source tells listeners that all row data may have changed.
	 */
	private void fireTableModelChanged() {
		TableModelEvent evt = new TableModelEvent(this);
		for (int i = 0; i < tableModelListeners.size(); i++) {
			((TableModelListener) tableModelListeners.elementAt(i))
					.tableChanged(evt);
		}
	}

	public void updateFromSource() {

		// With no dataId, the chart's default data source is used.
		Object o = (dataId == null) ? chart.getDataSource() : chart
				.getDataSource(dataId);
		// The old filter is detached before it is replaced, so that only one filter is attached
		// per table.
		if (data != null) {
			FilterFactory.detachFilter(data);
		}
		data = FilterFactory.getDataSourceFilter(o);

		buildStatsChooser();

		buildCellEditors();

		fireTableModelChanged();

		decorator.sort(decorator.sortedCol, decorator.currentSort);
	}

	/**
	 * Adds the role once; duplicates are ignored.
	 */
	public void disableRoleReassignment(Object role) {
		if (!disableReassignmentRoles.contains(role)) {
			disableReassignmentRoles.add(role);
		}
	}

	/**
	 * Returns true if the given role value contains a role whose reassignment
	 * has been disabled.
	 */
	private boolean isDisabledRole(Object r) {

		// Tests each disabled role with equals against every element Extract yields from the
		// value, and returns on the first match.
		if (r == null) {
			return false;
		}
		if (disableReassignmentRoles.size() > 0) {
			for (int i = 0; i < disableReassignmentRoles.size(); i++) {
				Object role = disableReassignmentRoles.elementAt(i);
				Enumeration e = Extract.elements(r);
				while (e.hasMoreElements()) {

					if (role != null && role.equals(e.nextElement())) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Adds one button per AbstractAction in the vector and skips other entries; a null or empty
	 * vector adds nothing.
	 */
	public void initControlPanel(Vector actions) {
		if (actions == null || actions.size() == 0) {
			return;
		}
		JPanel actionsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		for (int i = 0; i < actions.size(); i++) {
			Object o = actions.elementAt(i);
			if (o instanceof AbstractAction) {
				JButton jb = new JButton((AbstractAction) o);
				actionsPanel.add(jb);
			}
		}

		// Uses the SOUTH slot so that the statistic chooser in NORTH, if present, stays visible.
		if (controlsPanel != null) {
			controlsPanel.add(actionsPanel, BorderLayout.SOUTH);
		} else {
			controlsPanel = new JPanel(new BorderLayout());
			controlsPanel.add(actionsPanel, BorderLayout.SOUTH);
			this.add(controlsPanel, BorderLayout.SOUTH);
		}
	}

}
