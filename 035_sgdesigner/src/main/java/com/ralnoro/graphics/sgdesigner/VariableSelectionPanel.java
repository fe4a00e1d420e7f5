/*
 * Builds a dialog section with one row per plot role, and lets the user pick a data set column, a
 * placeholder, or a typed numeric constant for each role. hm maps each role name to a VI, which
 * holds that row's combo box, its alternate text field, its constraints and its last accepted
 * selection. createRole builds and registers a row. initAllRoles refills every combo from
 * result-set metadata and attaches per-column unique-value counts that later feed the warnings.
 * Each selection passes through VI's overridden setSelectedItem, which may warn and refuse before
 * recording validValue. Accessors such as getRoleVar and getRoleValue then read the chosen column
 * or constant back by role name.
 */
package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.sg.ui.SGCustomizerPanel;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.text.Message;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Static placeholder strings and caches are shared by every instance of this panel, not held per
 * dialog.
 */
public class VariableSelectionPanel extends SGCustomizerPanel {
	/**
	 * These three placeholder items appear in role combos, and every accessor treats any of them
	 * as "no variable chosen".
	 */
	static String OPTIONAL = RB.getStringResource("OptionalAngle.txt");
	static String REQUIRED = RB.getStringResource("RequiredAngle.txt");
	static String NONE = RB.getStringResource("None.txt");
	/**
	 * Holds sort-check results keyed by the selected item. It is created lazily in areValuesSorted
	 * and cleared at the end of each initAllRoles, so results are never carried over from earlier
	 * data.
	 */
	protected static HashMap sortMap = null;

	/**
	 * Keyed by "library.dataset". Each array holds one unique-value count per column, and index
	 * columns holds a value that must equal rs.getRow() before the array is reused; that value
	 * also becomes the "Count" level. Valid arrays have length columns+2.
	 */
	protected static HashMap uniqueValueCountMap = new HashMap();
	/**
	 * These defaults fill every argument that the shorter createRole overloads leave out.
	 */
	private static int VI_DEFAULT_VARTYPE 	   = VI.ANY;
	private static boolean VI_DEFAULT_DUAL 	   = false;
	private static int VI_DEFAULT_MAXUNIQUES	   = Integer.MAX_VALUE;
	private static boolean VI_DEFAULT_RESETWARNING   = false;
	private static boolean VI_DEFAULT_SUMMARIZED     = false;
	private static boolean VI_DEFAULT_SORT_NUMERIC   = false;
	private static boolean VI_DEFAULT_SORT_CATEGORY  = false;

	public DataSelectionPanel dataPanel;
	public JPanel rolesPanel;
	public TrellisPlot trellis;
	protected GraphDefinitionDocument gdd;
	/**
	 * Maps role name to its VI. It is filled only by createRole, and an unknown role name yields
	 * null from get.
	 */
	HashMap hm = new HashMap();
	/**
	 * Set to true when a typed constant or text field value changes (in VI.actionPerformed,
	 * Editor.focusLost and ConstantActionListener). It is only ever set here, never cleared.
	 */
	protected boolean dualVarChanged = false;

	public VariableSelectionPanel()
	{
		super();
	}

	public VariableSelectionPanel(DataSelectionPanel dspanel)
	{
		super();
		dataPanel = dspanel;
	}

	public String getRoleVar(String role)
	{
		// An unknown role returns null. Because the combo's getSelectedItem maps matching editor
		// text to the constant object, a typed constant is caught by the identity check below and
		// is never returned as a column name.
		VI vi = (VI) hm.get(role);
		if(vi == null)
			return null;
		Object obj = vi.getVarChooser().getSelectedItem();
		if(obj == null || obj == vi.editableElement || obj.equals(REQUIRED) || obj.equals(OPTIONAL) || obj.equals(NONE))
			return null;
		else
			return (String) obj;
	}

	/**
	 * Return the java.sql.Type of the variable chosen for the input role.
	 * The type is standard java.sql.Type constants, such as Types.DOUBLE,
	 * Types.VARCHAR etc.
	 *
	 * It returns -1 to indicate there was an error or the variable type could
	 * not be determined.
	 *
	 * @param role
	 * @return int - result of getting the type
	 */
	public int getRoleVarType(String role)
	{
		// Placeholders and constants already give null here, so they give -1 without touching
		// metadata.
		String var = getRoleVar(role);
		if (var == null)
			return -1;
	    VI vi = (VI) hm.get(role);
		if (vi.getVarChooser().getModel() instanceof MyComboBoxModel)
		{
			MyComboBoxModel model = (MyComboBoxModel) vi.getVarChooser().getModel();
			ResultSetMetaData md= model.getMetaData();
			try
			{
				int columns = md.getColumnCount();
				// find column that matches the input variable
				for (int i = 0; i < columns; i++)
				{
					// JDBC columns are 1-based. The match ignores case because the combo lists
					// names upper-cased by initAllRoles.
					if (md.getColumnName(i+1).equalsIgnoreCase(var))
						return md.getColumnType(i+1);		
				}
				return -1;
			}
			catch (Exception e)
			{
				// Any metadata failure, including a NullPointerException when the model's metadata
				// was never set, yields -1.
				return -1;
			}
		}
		return -1;
	}
	
	/**
	 * Returns true if the role is defined (ie returns a non-null value)
	 * @param role
	 * @return
	 */
	boolean isRoleDefined(String role)
	{
		// A role counts as defined when it has either a real column or a numeric constant
		// selected.
		return (getRoleVar(role) != null) || isRoleValueUsed(role);
	}

	/**
	 * sets the selected role value in the particular roleChooser object
	 * to a value.
	 * @param role
	 * @param varname
	 */
	public void setRoleVar(String role, String varname)
	{
		setRoleVar(role, varname, false);
	}

	/**
	 * sets the selected role value in the particular roleChooser object
	 * to a value. Does not validate
	 * @param role
	 * @param varname
	 * @param validate
	 */
	public void setRoleVar(String role, String varname, boolean validate)
	{
		VI vi = (VI) hm.get(role);
		if(vi == null)
			return;
		// The selection goes through VI's overridden setSelectedItem. On a laid-out combo this can
		// raise the same prompts as a user choice and leave the old selection in place, and an
		// unknown role is silently ignored.
		vi.getVarChooser().setSelectedItem(varname);
	}

	/**
	 * validates the role to determine if it is using a literal value
	 * @param role
	 * @return
	 */
	public boolean isRoleValueUsed(String role)
	{
		VI vi = (VI) hm.get(role);
		if(vi != null && vi.editableElement != null)
		{
			// A constant counts as used only when its stored text parses as a number and the
			// constant entry is the current selection.
			if(!DesignerTextField.isNumber(    vi.editableElement.getText()  ))
				return false;
			return vi.getVarChooser().getSelectedItem() == vi.editableElement;
		}
		return false;
	}
	/**Convenience method to extract the value from a particular
	 * value selector **/
	public double getRoleValue(String role)
	{
		// The role must already exist in hm, because an unknown name makes vi null and the call
		// throws a NullPointerException. The same holds for the three accessors below.
		VI vi = (VI) hm.get(role);
		return vi.getDoubleValue();
	}

	/**Convenience method to set the value for a particular
	 * value selector **/
	public void setRoleValue(String role, double d)
	{
		VI vi = (VI) hm.get(role);
		vi.setDoubleValue(d);
	}

	/**Convenience method to extract the value from a particular
	 * value selector **/
	public String getRoleStringValue(String role)
	{
		VI vi = (VI) hm.get(role);
		return vi.getStringValue();
	}

	/**Convenience method to set the String value for a particular
	 * value selector **/
	public void setRoleStringValue(String role, String s)
	{
		VI vi = (VI) hm.get(role);
		vi.setStringValue(s);
	}

	protected void dataSetChanged()
	{
		// does nothing here; subclasses may override
	}

	/**
	 * Stays false while initAllRoles or clearAllRoles rebuild the combos. MyActionListener ignores
	 * every event until it becomes true again, so removals and re-adds do not trigger updates.
	 */
	boolean initialized = false;
	/**
	 * Fills each role chooser with the columns of the result set that suit the role,
	 * keeping the previously selected value where it is still valid.
	 */
	protected void initAllRoles(ResultSet rs)
	{
		if(hm.size() == 0)
			return;

		initialized = false;

		try
		{
			boolean b;

			// The counts are computed at most once per call, and only when some role needs them
			// for a summarized warning or a level limit.
			int[] uvc = null;
			ResultSetMetaData md = rs.getMetaData();
			int columns = md.getColumnCount();
			int i, j;
			String s;

			Object[] values = hm.values().toArray();
			JComboBox role;
			ArrayList list = new ArrayList();
			Object oldItem;
			HashMap levels = new HashMap();
			int level;
			boolean selectValid;
			VI vi;
			final String datasetName = dataPanel.library+"."+dataPanel.dataset;
			for (i=0; i<values.length; i++)
			{
				selectValid = false;
				vi = (VI) values[i];
				oldItem = vi.validValue; // get oldItem before we clear the combobox
				// Counts are needed only if this role warns on repeated values or limits its
				// levels. Once uvc is set, later roles reuse it.
				if( (vi.summarizedWarning || vi.getMaxUniqueValueCount() != Integer.MAX_VALUE)
						&& uvc == null)
				{
					uvc = (int[]) uniqueValueCountMap.get(datasetName);
					if(uvc != null)
					{
						// Discards a cached array that no longer fits this result set. For
						// example, 5 columns need a length of 7, and the value at index 5 must
						// equal rs.getRow().
						if(uvc.length != columns+2)
							uvc = null;
						else if(uvc[columns] != rs.getRow())
							uvc = null;
					}
					if(uvc == null)
					{
						uvc = DataSelectionPanel.getUniqueValueCount(rs);
						uniqueValueCountMap.put(datasetName, uvc);
					}
				}

				role = vi.getVarChooser();
				oldItem = vi.validValue; // get oldItem before we clear the combobox

				// now get model
				role.removeAllItems();
				MyComboBoxModel m = (MyComboBoxModel) role.getModel();
				if(vi.editableElement != null)
				{
					m.addElement(vi.editableElement);
					selectValid = oldItem == vi.editableElement;
				}
				m.setMetaData(md);
				// The required flag set by createRole decides the placeholders. Required roles get
				// only REQUIRED, and optional roles get OPTIONAL followed by NONE.
				if(m.required)
				{
					m.addElement(REQUIRED);
					selectValid |= REQUIRED.equals(oldItem);
				}
				else
				{
					m.addElement(OPTIONAL);
					m.addElement(NONE);
					selectValid |= OPTIONAL.equals(oldItem) || NONE.equals(oldItem);
				}

				list.clear();
				for(j=0; j<columns; j++)
				{
					// NUMERIC_ONLY roles drop character columns, STRING_ONLY roles drop every
					// non-character column, and ANY keeps all columns.
					if		(vi.getVarType() == VI.NUMERIC_ONLY && DataSelectionPanel.isCharacterType(md.getColumnType(j+1)))
						b = false;
					else if (vi.getVarType() == VI.STRING_ONLY && !DataSelectionPanel.isCharacterType(md.getColumnType(j+1)))
						b = false;
					else
						b = true;
					if(b)
					{
						s = md.getColumnName(j+1).toUpperCase();
						// The old column stays selectable only if the name matches and its
						// character and date-time kinds are unchanged. For example, a column that
						// was numeric and is now character is not restored.
						selectValid |= s.equals(oldItem) && vi.isValidValueChar == DataSelectionPanel.isCharacterType(md.getColumnType(j+1)) && vi.isValidValueDateTime == DataSelectionPanel.isDateTimeType(md.getColumnType(j+1));
						list.add(s);
						// With no counts available, each level is Integer.MAX_VALUE, so
						// level-limit checks can never trigger.
						level = (uvc == null ? Integer.MAX_VALUE : uvc[j]);
						levels.put(s, new Integer(level));
					}
				}

				// add the count
				level = (uvc == null ? Integer.MAX_VALUE : uvc[columns]);
				// "Count" is stored beside the column names, and checkSummarized compares it with
				// a column's level.
				levels.put("Count", new Integer(level));

				Collections.sort(list);
				for(j=0; j<list.size(); j++)
					m.addElement(list.get(j));

				// A valid old item is restored through the overridden setSelectedItem, so it may
				// prompt again. If the old column is all missing, index 0 is chosen instead, which
				// is the constant entry for dual roles and the first placeholder otherwise.
				if (selectValid)
				{
					b = DataSelectionPanel.areAllMissingValues(dataPanel.workspace, dataPanel.library, dataPanel.dataset, oldItem);
					if (b)
						role.setSelectedIndex(0); // select the first entry if all values are missing
					else
						role.setSelectedItem(oldItem);
				}
				else if(vi.editableElement != null)
					role.setSelectedIndex(1); // select the entry after the editable one
				else
					role.setSelectedIndex(0); // select the first entry
				vi.levels = levels;
			}
		} catch(Exception e)
		{
			// Any failure stops the loop, leaving later roles unfilled, but initialized is still
			// set back to true below.
			System.out.println(e.getMessage());
		}
		initialized = true;
		if (sortMap != null)
			sortMap.clear();
	}

	/**
	 * Empties every role combo under the same initialized guard as initAllRoles.
	 */
	protected void clearAllRoles()
	{
		if(hm.size() == 0)
			return;

		initialized = false;

		Object[] values = hm.values().toArray();
		JComboBox role;
		VI vi;
		for (int i=0; i<values.length; i++)
		{
			vi = (VI) values[i];
			role = vi.getVarChooser();
			role.removeAllItems();
		}

		initialized = true;
	}

	// returns list of all plot-specific variable roles in list that are mapped to a real variable in dataset
	protected ArrayList getSelectedVariableNames(ArrayList varList)
	{
		if (varList == null)
			varList = new ArrayList();

		// Skips roles showing a placeholder or the constant, but takes the name from validValue.
		// Names are converted with convertToSASSafeString and added only once, to the given list
		// or to a new one.
		Object[] values = hm.values().toArray();
		VI v;
		Object item;
		String value;
		for (int i=0; i<values.length; i++)
		{
			v = (VI) values[i];
			item = v.jc.getSelectedItem();
			if (item != null && !item.equals(REQUIRED) && !item.equals(OPTIONAL) && !item.equals(NONE) && item != v.editableElement)
			{
				if (v.validValue instanceof String)
				{
					value = GraphDefinitionDocument.convertToSASSafeString((String)v.validValue);
					if(!varList.contains(value))
						varList.add(value);
				}
			}
		}

		return varList;
	}

	/**
	 * After this call, picking OPTIONAL or NONE in v1 swaps v2's combo for its text field, and any
	 * other choice swaps it back.
	 */
	protected void connectComboBoxes(VI v1, VI v2)
	{
		JComboBox jc = v1.getVarChooser();
		jc.addActionListener(new RoleActionListener(v2));
	}

	class RoleActionListener implements ActionListener
	{
		VI vi;
		public RoleActionListener(VI v)
		{
			super();
			vi = v;
		}

		public void actionPerformed(ActionEvent e)
		{
			Object src = e.getSource();
			if(!(src instanceof JComboBox))
				return;

			String obj = (String) ((JComboBox) src).getSelectedItem();

			// Index 2 in the row is the combo slot that createRole laid out after the label and
			// the strut. The getParent checks make repeated events with the same outcome do
			// nothing.
			if (obj != null && (obj.equals(OPTIONAL) || obj.equals(NONE))) // change to text field
			{
				if (vi.jt.getParent() == null)
				{
					vi.container.add(vi.jt, 2);
					// v2's combo is reset to its first entry before it is hidden, so a hidden
					// combo keeps no column choice.
					if (vi.jc.isValid())
						vi.jc.setSelectedIndex(0);
					if (vi.jc.getParent() != null)
						vi.container.remove(vi.jc);
					vi.jt.setVisible(true);
					vi.jc.setVisible(false);
					vi.container.validate();
				}
			}
			else // change to combobox
			{
				if (vi.jc.getParent() == null)
				{
					vi.container.add(vi.jc, 2);
					// The combo is invalidated after it is re-added. Its overridden
					// setSelectedItem skips every prompt while isValid is false, until validate
					// runs below.
					vi.jc.invalidate();
					if (vi.jt.getParent() != null)
						vi.container.remove(vi.jt);
					vi.jc.setVisible(true);
					vi.jt.setVisible(false);
					vi.container.validate();
				}
			}
		}
	}
	protected JPanel createRole(String role, boolean required, boolean sortNumeric, boolean sortCategory)
	{
		return createRole(role, required, VI_DEFAULT_VARTYPE, VI_DEFAULT_DUAL, VI_DEFAULT_MAXUNIQUES, VI_DEFAULT_RESETWARNING, VI_DEFAULT_SUMMARIZED, sortNumeric, sortCategory);
	}

	protected JPanel createRole(String role, boolean required)
	{
		return createRole(role, required, VI_DEFAULT_VARTYPE, VI_DEFAULT_DUAL, VI_DEFAULT_MAXUNIQUES, VI_DEFAULT_RESETWARNING, VI_DEFAULT_SUMMARIZED, VI_DEFAULT_SORT_NUMERIC, VI_DEFAULT_SORT_CATEGORY);
	}

	protected JPanel createRole(String role, boolean required, int varType)
	{
		return createRole(role, required, varType, VI_DEFAULT_DUAL, VI_DEFAULT_MAXUNIQUES, VI_DEFAULT_RESETWARNING, VI_DEFAULT_SUMMARIZED, VI_DEFAULT_SORT_NUMERIC, VI_DEFAULT_SORT_CATEGORY);
	}

	protected JPanel createRole(String role, boolean required, int varType, boolean dual)
	{
		return createRole(role, required, varType, dual, VI_DEFAULT_MAXUNIQUES, VI_DEFAULT_RESETWARNING, VI_DEFAULT_SUMMARIZED, VI_DEFAULT_SORT_NUMERIC, VI_DEFAULT_SORT_CATEGORY);
	}

	protected JPanel createRole(String role, boolean required, int varType, int maxUniques)
	{
		return createRole(role, required, varType, VI_DEFAULT_DUAL, maxUniques, VI_DEFAULT_RESETWARNING, VI_DEFAULT_SUMMARIZED, VI_DEFAULT_SORT_NUMERIC, VI_DEFAULT_SORT_CATEGORY);
	}

	protected JPanel createRole(String role, boolean required, int varType, boolean dual, int maxUniques)
	{
		return createRole(role, required, varType, dual, maxUniques, VI_DEFAULT_RESETWARNING, VI_DEFAULT_SUMMARIZED, VI_DEFAULT_SORT_NUMERIC, VI_DEFAULT_SORT_CATEGORY);
	}

	protected JPanel createRole(String role, boolean required,boolean summarized)
	{
		return createRole(role, required, VI_DEFAULT_VARTYPE, VI_DEFAULT_DUAL, VI_DEFAULT_MAXUNIQUES, VI_DEFAULT_RESETWARNING, summarized, VI_DEFAULT_SORT_NUMERIC, VI_DEFAULT_SORT_CATEGORY);
	}

	protected JPanel createRole(String role, boolean required, int varType, boolean dual, int maxUniques, boolean resetWarning)
	{
		return createRole(role, required, varType, dual, maxUniques, resetWarning, VI_DEFAULT_SUMMARIZED, VI_DEFAULT_SORT_NUMERIC, VI_DEFAULT_SORT_CATEGORY);
	}

	/**
	 * Builds one horizontal row (label, strut, combo, glue), configures the VI from the arguments,
	 * and registers it in hm under the role name. A repeated role name replaces the earlier VI in
	 * hm, but both combos stay in widgets.
	 */
	protected JPanel createRole(String role, boolean required, int varType, boolean dual, int maxUniques, boolean resetWarning, boolean summarized, boolean sortNumeric, boolean sortCategory)
	{
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		// For example, role "Curve Label" gives the key "RoleCurveLabelColon.txt".
		final String labelKey = "Role"+role.replaceAll(" ", "")+"Colon.txt";
		JLabel label = new JLabel(RB.getStringResource(labelKey));
		Dimension ps = label.getPreferredSize();
		// labelSize and widgetSize keep the largest preferred sizes seen across all rows created
		// so far.
		labelSize.width  = Math.max(ps.width,  labelSize.width);
		labelSize.height = Math.max(ps.height, labelSize.height);
		labels.add(label);

		VI vi = new VI(p, varType);
		vi.setMaxUniqueValueCount(maxUniques);
		vi.setSummarized(summarized);
		// setResetWarning runs before the model is installed, so originalValue is taken from the
		// still-empty combo, whose selection is null.
		vi.setResetWarning(resetWarning);
		vi.setSortNumeric(sortNumeric);
		vi.setSortCategory(sortCategory);

		JComboBox var = vi.getVarChooser();
		// Each combo gets its own model. initAllRoles reads its required flag and stores metadata
		// in it for type lookups and icons.
		MyComboBoxModel mm = new MyComboBoxModel();
		mm.required = required;
		var.setModel(mm);
		var.setRenderer(new MyListCellRenderer());

		MyActionListener ma = new MyActionListener();
		ma.role = role;
		var.addActionListener(ma);

		// A dual role lets the user type a number. The constant entry goes first in the list, and
		// the custom editor converts what is typed into that entry.
		if(dual)
		{
			MyString editable = new MyString(RB.getStringResource("TypeValue.txt"));
			vi.setEditableElement(editable);
			JComboBox jc = vi.getVarChooser();
			jc.setEditor(new Editor(editable, jc));
		}

		hm.put(role, vi);

		ps = var.getPreferredSize();
		widgetSize.width   = Math.max(ps.width,widgetSize.width);
		widgetSize.height   = Math.max(ps.height,widgetSize.height);
		widgets.add(var);
		if(role.equals("Curve Label"))  // the Curve Label role also registers its text field as a widget
		{
			widgets.add(vi.jt);
		}

		p.add(label);
		p.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
		// The combo lands at child index 2 because the label and the strut come before it.
		// RoleActionListener relies on that slot.
		p.add(var);
		p.add(Box.createHorizontalGlue());
		return p;
	}

	boolean requiredFilled() { return false; }

	boolean hasValidVariableRoles() { return true; }

	protected JPanel createVarPanel()
	{
		return null;
	}

	protected void variableChanged()
	{
	}

	protected int getUniqueValueCount(DataModel model, String varName)
	{
		// index of column holding class variable
		int vcol = model.getColumn(varName);
		// Counts distinct values by reading the column as class (string) values, so numeric
		// columns are compared by their text form.
		ColumnMetadata cmd = (ColumnMetadata)model.getColumnLabel(vcol);
		StringVectorVariable classVar = new StringVectorVariable();
		String[] classValues = model.getColumnAsClassColumn(vcol);
		classVar.connectFrom( classValues );
		return classVar.getUniqueValueCount();
	}

	/**
	 * Mutable holder for a typed constant. Code compares it by identity with editableElement, and
	 * its toString adds the constant prefix format to the text.
	 */
	class MyString
	{
		String text = null;

		public MyString(String atext)
		{
			text = atext;
		}

		public String getText()
		{
			return text;
		}

		public void setText(String atext)
		{
			text = atext;
		}

		public String toString()
		{
			return Message.format(RB.getStringResource("PrefixConstant.fmt.txt"), text);
		}
	}

	/**
	 * Holds one role's widgets and rules: the combo jc, the alternate text field jt, the level
	 * limit, the levels map from initAllRoles, and the last accepted selection. It also listens
	 * for focus and action events on jt.
	 */
	class VI implements FocusListener, ActionListener
	{
		static final int ANY = 0;
		static final int NUMERIC_ONLY = 1;
		static final int STRING_ONLY = 2;

		JPanel container;

		public MyString editableElement;
		int maxUniqueValues = Integer.MAX_VALUE;
		/**
		 * Maps upper-cased column names to their unique-value counts, plus "Count". initAllRoles
		 * replaces the whole map on every refill.
		 */
		HashMap levels;
		String levelType = "Group"; // used for the Levels exceeded Dialog message
		boolean resetWarning = false;
		boolean summarizedWarning = false;
		/**
		 * Records the last selection that was accepted: a column name, NONE, or the constant
		 * entry. REQUIRED and OPTIONAL never overwrite it.
		 */
		Object validValue = null;
		/**
		 * Records the character and date-time kind of validValue, so initAllRoles can tell whether
		 * the same-named column is still the same kind.
		 */
		boolean isValidValueChar = false;
		boolean isValidValueDateTime = false;
		boolean sortNumeric = false;
		boolean sortCategory = false;

		JComboBox jc = new JComboBox()
		{
			public void setSelectedItem(Object o)
			{
				// Checks run only on a laid-out combo, so selections made before layout skip every
				// prompt. The checks run in this order: level limit, reset warning, all missing,
				// repeated values, sort order. Any refusal returns before super.setSelectedItem,
				// which keeps the previous selection.
				if(isValid())
				{
					int level;
					if (maxUniqueValues < Integer.MAX_VALUE && levels != null && levels.containsKey(o))
					{
						// For example, with maxUniqueValues 10 and a column with 25 levels, the
						// dialog appears. Only Continue (YES_OPTION) lets the selection through,
						// while Cancel or closing the dialog refuses it.
						level = (Integer) levels.get(o);
						if (level > maxUniqueValues)
						{
							// The top-level ancestor must be a JDialog, otherwise the cast throws.
							// Focus moves to the dialog's first component before the prompt opens.
							JDialog dialog = (JDialog) jc.getTopLevelAncestor();
							dialog.getFocusTraversalPolicy().getFirstComponent(dialog).requestFocus();
							final String title = RB.getStringResource("Numberoflevelsexceeds.fmt.txt");
							final String message = Message.format(title, levelType, (String)o, Integer.valueOf(maxUniqueValues));
							final String tt = RB.getStringResource("LevelsWarningMSGTITLE.txt");
							Object[] options = { RB.getStringResource("Continue.txt"), RB.getStringResource("Cancel.txt") };

							final int returnVal = JOptionPane.showOptionDialog(this,message, tt, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);

							if (returnVal != JOptionPane.YES_OPTION) {
								return;
							}
						}
					}

					if (resetWarning)
					{
						// Any real column, or the constant entry, triggers the reset prompt. Only
						// NONE and OPTIONAL pass silently.
						if (!(o.equals(NONE) || o.equals(OPTIONAL)) )
						{
							JDialog dialog = (JDialog) jc.getTopLevelAncestor();
							dialog.getFocusTraversalPolicy().getFirstComponent(dialog).requestFocus();
							final String message = RB.getStringResource("SettinggroupvariableMSG.txt");
							final String tt = RB.getStringResource("GroupVariableWarningMSGTITLE.txt");
							Object[] options = { RB.getStringResource("Continue.txt"), RB.getStringResource("Cancel.txt") };

							final int returnVal = JOptionPane.showOptionDialog(this,message, tt, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);

							if (returnVal != JOptionPane.YES_OPTION) {
								return;
							}
						}
					}

					// A column with only missing values is refused outright. Only a message is
					// shown, with no option to continue.
					if (!(o.equals(NONE) || o.equals(OPTIONAL) || o.equals(REQUIRED)) && DataSelectionPanel.areAllMissingValues(dataPanel.workspace, dataPanel.library, dataPanel.dataset, o) ) {
						JDialog dialog = (JDialog) jc.getTopLevelAncestor();
						dialog.getFocusTraversalPolicy().getFirstComponent(dialog).requestFocus();
						JOptionPane.showMessageDialog(this, RB.getStringResource("VariablecontainsallmissingvaluesMSG.txt"), RB.getStringResource("WarningMSGTITLE.txt"), JOptionPane.WARNING_MESSAGE);
						return;
					}

					// check for summarized data
					if (!checkSummarized(o))
						return;

					if ((sortNumeric || sortCategory)  // validate that the data is sorted for this variable
							&& !areValuesSorted(o, sortNumeric, sortCategory) )
						return;
				}

				// now set the selected item
				if(o != null && o == editableElement)
					setEditable(true);
				else
					setEditable(false);

				super.setSelectedItem(o);
				if (o != null)
				{
					if (o == editableElement || o.equals(NONE)) 
						validValue = o;
					else if (o instanceof String && !o.equals(OPTIONAL) && !o.equals(REQUIRED))
					{
						validValue = o;
						// set whether it is character type or not
						try {
							MyComboBoxModel m = (MyComboBoxModel) getModel();
							ResultSetMetaData md = m.getMetaData();
							int columns = md.getColumnCount();
							// Finds the selected column's type by a name match that ignores case,
							// then records its character and date-time kinds.
							for(int j=0; j<columns; j++)
							{
								String s = md.getColumnName(j+1).toUpperCase();
								if (((String)validValue).equalsIgnoreCase(s))
								{
									isValidValueChar = DataSelectionPanel.isCharacterType(md.getColumnType(j+1));
									isValidValueDateTime = DataSelectionPanel.isDateTimeType(md.getColumnType(j+1));
									break;
								}
							}
						}
						catch (Exception e) 
						{
							System.out.println(e.getMessage());
						}
					}
				}
			}
			public Object getSelectedItem()
			{
				// When the editor text equals the constant's text, this returns the constant
				// object itself, so the identity checks elsewhere still see the constant.
				Object obj = super.getSelectedItem();
				if(editableElement != null && editableElement.getText().equals(obj))
					return editableElement;
				else
					return obj;
			}
		};
		/**
		 * Alternate input that RoleActionListener shows in place of jc. The constructor starts it
		 * at 0.0 for numeric-only roles and at an empty string otherwise.
		 */
		JFormattedTextField jt = new JFormattedTextField();

		int varType = ANY;

		/**
		 * Checks whether the variable has repeated values, which suggests a summarized
		 * data set, and if so asks the user whether to continue.
		 * @param o
		 * @return
		 */
		protected boolean checkSummarized(Object o)
		{
			// Null, empty, non-string and placeholder items always pass, as does every role
			// without the summarized flag or without levels.
			if(o == null || !(o instanceof String) || ((String)o).length() == 0)
				return true;
			
			if (!summarizedWarning || levels == null)
				return true;

			if (o.equals(NONE) || o.equals(OPTIONAL) || o.equals(REQUIRED) ) 
				return true;
			
			
			int level = (Integer) levels.get(o);
			int count = (Integer) levels.get("Count");
			// More rows than distinct values means some value repeats. For example, Count 20
			// against level 8 prompts, while 20 against 20 passes. Continue returns true.
			if (count > level)
			{
				String message = Message.format(RB.getStringResource("Variablehasrepeatedvalues.fmt.txt"), o);
				final String tt = RB.getStringResource("NonsuitableRoleWarningMSGTITLE.txt");
				Object[] options = { RB.getStringResource("Continue.txt"), RB.getStringResource("Cancel.txt") };
				final int returnVal = JOptionPane.showOptionDialog(jc,message, tt, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
				return(returnVal == JOptionPane.YES_OPTION);
			}
			return true;
		}

		/**
		 * Checks whether the values of the selected variable are sorted, within each group
		 * when the plot has a Group role. The default is true.
		 * 
		 * If not, the user gets a warning.
		 * @param o
		 * @return
		 */
		public boolean areValuesSorted(boolean sortNumeric, boolean sortCategory)
		{
			return areValuesSorted(jc.getSelectedItem(), sortNumeric, sortCategory);
		}
		
		/**
		 * When the panel has a Group role, sorting is checked within groups. Otherwise the column
		 * is checked alone, and only if its class matches the flag: sortNumeric needs a Double
		 * column and sortCategory needs a non-Double one.
		 */
		protected boolean areValuesSorted(Object o, boolean sortNumeric, boolean sortCategory)
		{
			if(o == null || !(o instanceof String) || ((String)o).length() == 0)
				return true;

			// if the current plot contains a group, check sort by group
			if (hm.get("Group") != null)
				return areValuesSortedByGroup(o, sortNumeric, sortCategory);
			
			String rawvar = (String)o;
			String var = GraphDefinitionDocument.convertToSASSafeString(rawvar);
			DataModel model = dataPanel.workspace.createDataModel(dataPanel.getDataSet(), var);
			int vcol = model.getColumn(rawvar);
			if (sortNumeric && model.getColumnClass(vcol) != Double.class || 
				sortCategory && model.getColumnClass(vcol) == Double.class)
				return true;
			
			boolean sort = true;
			// A cached result is reused per item. Only numeric columns are actually scanned, so a
			// category check always stores true. For example, values 1, 3, 2 fail because 2 < 3.
			if (sortMap != null && sortMap.get(o) != null)
				sort = ((Boolean)sortMap.get(o)).booleanValue();
			else
			{
				if (sortNumeric)
				{
					double[] v = model.getDoubleColumn(vcol);
					double last = v[0];
					for (int i = 1; i < v.length; i++)
					{
						if (v[i] < last)
						{
							sort = false;
							break;
						}
						last = v[i];
					}
				}
				// otherwise there is no limitations right now that the data be sorted
				if (sortMap == null)
					sortMap = new HashMap();
				sortMap.put(o, new Boolean(sort));
			}

			// The warning is shown on every refusal, including refusals that come from a cached
			// result.
			if (!sort)
			{
				String message = Message.format(RB.getStringResource("Variableisnotsorted.fmt.txt"), o);
				final String tt = RB.getStringResource("NonsuitableRoleWarningMSGTITLE.txt");
				JOptionPane.showMessageDialog(jc, message, tt, JOptionPane.WARNING_MESSAGE, null);
				return false;
			}
			return true;
		}

		
		private boolean areValuesSortedByGroup(Object o, boolean sortNumeric, boolean sortCategory)
		{
			// Requires an "X" role in hm. If this combo is X's, o is the x variable and Group's
			// current choice is the group. Otherwise o is the group and X's current choice is the
			// x variable.
			if(o == null || !(o instanceof String) || ((String)o).length() == 0)
				return true;

			String rawvar, var, rawgroup, group;
			VI viX = (VI)hm.get("X");
			if (viX.jc == jc)
			{
				rawvar = (String)o;
				var = GraphDefinitionDocument.convertToSASSafeString(rawvar);
				rawgroup = getRoleVar("Group");
				group = GraphDefinitionDocument.convertToSASSafeString(rawgroup);
			}
			else
			{
				rawvar = getRoleVar("X"); 
				var = GraphDefinitionDocument.convertToSASSafeString(rawvar);
				rawgroup = (String)o;
				group = GraphDefinitionDocument.convertToSASSafeString(rawgroup);
			}
				
			// Nothing is checked unless both x and group have variables.
			if (var == null || group == null)
				return true;
			
			String varNames = var;
			// The same column is requested only once when x and group are the same variable.
			if (!group.equalsIgnoreCase(var))
				varNames += "," + group;
			DataModel model = dataPanel.workspace.createDataModel(dataPanel.getDataSet(), varNames);
			int vcol = model.getColumn(rawvar);
			if (sortNumeric && model.getColumnClass(vcol) != Double.class || 
				sortCategory && model.getColumnClass(vcol) == Double.class)
				return true;
			
			NumericVectorVariable xVar = new NumericVectorVariable();
			xVar.connectFrom(model.getDoubleColumn(vcol));
		    
	        int gcol = model.getColumn(rawgroup);
			StringVectorVariable groupVar = new StringVectorVariable();
			groupVar.connectFrom(model.getColumnAsClassColumn(gcol) );
		    
		    VariableProcessor vp = new VariableProcessor();
		    vp.addVariable(xVar);
		    vp.addVariable(groupVar);
		    vp.setSort(groupVar, 1);
	
		    boolean sort = true;
		    int n = xVar.getValueCount();
		    try
		    {
			    String last_g = groupVar.value.getValue(0);
			    double last_x = xVar.value.getValue(0);
				// The comparison restarts at each change of group value, so x must not decrease
				// within a run of one group. For example, groups A, A, B, B with x 1, 2, 0, 3
				// pass, but x 2, 1 within A fails.
				for (int i = 0; i < n; i++)
				{
					String g = groupVar.value.getValue(i);
					double x  = xVar.value.getValue(i);
					if (!g.equals(last_g))
					{
						last_g = g;
						last_x = x;
					}
					else if (x < last_x)
					{
						sort = false;
						break;
					}
					else
					{
						last_x = x;
					}
				}
		    }
		    catch (Exception e)    // values that cannot be read are treated as sorted
		    {}
		    
			if (!sort)
			{
				String message = Message.format(RB.getStringResource("Variableisnotsorted.fmt.txt"), var);
				final String tt = RB.getStringResource("NonsuitableRoleWarningMSGTITLE.txt");
				JOptionPane.showMessageDialog(jc, message, tt, JOptionPane.WARNING_MESSAGE, null);
				return false;
			}
			return true;
		}
		

		/**
		 * Turns off overwrite mode so that typing in jt inserts characters, when jt uses a
		 * DefaultFormatterFactory.
		 */
		private void setInsertMode()
		{
			JFormattedTextField.AbstractFormatterFactory factory = jt.getFormatterFactory();
			if (factory != null && factory instanceof DefaultFormatterFactory)
			{
				DefaultFormatterFactory df = (DefaultFormatterFactory) factory;
				((DefaultFormatter)df.getDefaultFormatter()).setOverwriteMode(false);
			}
		}

		public VI(JPanel panel)
		{
			super();
			container = panel;
			jc.setActionCommand("Role");
			jt.setValue(new Double(0));
			jt.addFocusListener(this);
			jt.addActionListener(this);
			setInsertMode();
		}

		public VI(JPanel panel, int type)
		{
			super();
			container = panel;

			if(type == NUMERIC_ONLY)
			{
				jt.setValue(new Double(0));
			}
			else
			{
				jt.setValue("");
			}
			jt.addFocusListener(this);
			jt.addActionListener(this);
			varType = type;
			jc.setActionCommand("Role");
			setInsertMode();
		}

		public int getVarType()
		{
			return varType;
		}

		public JComboBox getVarChooser()
		{
			return jc;
		}

		/**
		 * With a constant entry, this returns 0.0 unless the constant is selected. Without one, jt
		 * must hold a Double, as it does for numeric-only roles.
		 */
		public double getDoubleValue()
		{
			if(editableElement != null)
			{
				double val = 0.0;
				if (jc.getSelectedItem() == editableElement)
					val = DesignerTextField.getDoubleValue(editableElement.getText());
				return val;
			}
			else
				return ((Double) jt.getValue()).doubleValue();
		}

		public void setDoubleValue(double d)
		{
			if(editableElement != null)
			{
				// For dual roles the value is stored only as the constant's text, formatted with
				// getNLDoubleString.
				editableElement.setText(DesignerTextField.getNLDoubleString(d));
			}
			else
			{
				jt.setValue(new Double(d));
			}
		}

		public String getStringValue()
		{
			return jt.getText();
		}

		public void setStringValue(String s)
		{
			jt.setText(s);
		}

		public void focusLost(FocusEvent e)
		{
			if (dataPanel != null)
			{
				dataPanel.updateButtons();
			}
			variableChanged();
		}

		/**
		 * Enter in jt marks the value changed and presses OK when requiredFilled returns true. The
		 * base version of requiredFilled returns false.
		 */
		public void actionPerformed(ActionEvent e)
		{
			if (dataPanel != null)
			{
				dataPanel.updateButtons();
				if(e.getSource() == jt)
				{
					dualVarChanged = true;
					if(requiredFilled())
					{
						dataPanel.ok.doClick();
					}
				}
			}
		}

		public void focusGained(FocusEvent e)
		{
		}

		public void setEditableElement(MyString editableElement)
		{
			this.editableElement = editableElement;
		}

		public int getMaxUniqueValueCount()
		{
			return maxUniqueValues;
		}

		public void setMaxUniqueValueCount(int maxUniqueValues)
		{
			this.maxUniqueValues = maxUniqueValues;
		}

		public HashMap getLevelsMap()
		{
			return levels;
		}

		public void setLevelsMap(HashMap m)
		{
			levels = m;
		}

		public String getLevelType()
		{
			return levelType;
		}

		public void setLevelType(String s)
		{
			levelType = s;
		}
		
		/**
		 * The role's variable when the role was set up; changing it away from this value is what
		 * resets the axis options.
		 */
		Object originalValue = null;

		public void setResetWarning (boolean resetWarning)
		{
			this.resetWarning = resetWarning;
			originalValue = jc.getSelectedItem();
		}
		
		public void setSummarized (boolean summarized)
		{
			this.summarizedWarning = summarized;
		}

		public void setSortNumeric(boolean sort)
		{
			sortNumeric = sort;
		}

		public void setSortCategory(boolean sort)
		{
			sortCategory = sort;
		}
	}

	/**
	 * Editor for dual combos. While focused (allow false) it shows the bare number. On focus loss,
	 * a valid number is stored into the constant and shown with the prefix, and anything else goes
	 * to ConstantActionListener.
	 */
	class Editor extends BasicComboBoxEditor
	{
		MyString item;
		JComboBox box;
		ConstantActionListener constantListener;
		boolean allow = true;

		public Editor(MyString obj, JComboBox jc)
		{
			super();
			item = obj;
			box = jc;
			constantListener = new ConstantActionListener(jc, item);
			addActionListener(constantListener);
			Component c = super.getEditorComponent();
			c.addFocusListener(this);
		}

		/**
		 * While editing, the combo cannot overwrite the field with plain items. A MyString shows
		 * its number, or nothing if the text is not numeric, with action listeners detached and
		 * restored in the same order.
		 */
		public void setItem(Object obj)
		{
			if(allow)
				super.setItem(obj);
			else if(obj instanceof MyString)
			{
				String value = ((MyString) obj).getText();
				JTextField tf = (JTextField) getEditorComponent();
				ActionListener[] list = tf.getActionListeners();
				for(int i = 0; i<list.length; i++)
					tf.removeActionListener(list[i]);
				if(!DesignerTextField.isNumber(value))
					tf.setText("");
				else
					tf.setText(value);
				for(int i = 0; i<list.length; i++)
					tf.addActionListener(list[i]);
			}

		}

		public void focusLost(FocusEvent e)
		{
			Object src = e.getSource();
			JTextField tf = (JTextField) src;
			String value = tf.getText();

			allow = true;
			if(DesignerTextField.isNumber(value))
			{
				String fv = DesignerTextField.getNLDoubleString(value); // To make sure it is in the correct format as typed in
				// The change is detected by comparing the raw typed text with the old stored text,
				// before the text is replaced with the formatted version.
				dualVarChanged |= !value.equals(item.getText());
				item.setText(fv);
				tf.setText(Message.format(RB.getStringResource("PrefixConstant.fmt.txt"), fv));
				if (dataPanel != null) {
					dataPanel.updateButtons();
				}
			}
			else
			{
				constantListener.actionPerformed(new ActionEvent(getEditorComponent(), -1, null));
			}
		}

		public void focusGained(FocusEvent e)
		{
			allow = false;
			String value;
			Object src = e.getSource();
			if(src instanceof JTextField)
			{
				JTextField tf = (JTextField) src;
				String value2 = tf.getText();
				value = RB.getStringResource("ConstantColon.txt").trim();
				// Strips the constant label from the displayed text so that only the number
				// remains for editing. Text that is not numeric is cleared.
				if(value2.contains(value))
					value = value2.replaceAll(value, "").trim();

				if(!DesignerTextField.isNumber(value))
				{
					tf.removeActionListener(constantListener);
					tf.setText("");
					tf.addActionListener(constantListener);
				}
				else if(!value2.equals(value))
				{
					tf.removeActionListener(constantListener);
					tf.setText(value);
					tf.addActionListener(constantListener);
				}
			}
		}
	}

	/**
	 * Handles Enter in a dual combo's editor, and is also called directly by Editor.focusLost. It
	 * accepts a number, reverts an empty entry, or warns about other input.
	 */
	class ConstantActionListener implements ActionListener
	{
		MyString label;
		JComboBox box;
		boolean showingError = false;

		public ConstantActionListener(JComboBox jc, MyString item)
		{
			box = jc;
			label = item;
		}

		public void actionPerformed(ActionEvent e)
		{
			Object src = e.getSource();
			if(src instanceof JTextField)
			{
				JTextField tf = (JTextField) src;
				String value = tf.getText();
				String cc = RB.getStringResource("ConstantColon.txt");
				// Drops the label plus one following character, for example a separating space,
				// which leaves just the number.
				if(value.contains(cc))
					value = value.substring(cc.length()+1);

				String tv = RB.getStringResource("TypeValue.txt");
				value = value.replaceAll(tv, "");
				// Empty input reverts to item 1, the placeholder after the constant entry, and
				// makes the combo non-editable again.
				if(value.trim().length() == 0) // deselect if the constant value has already been set (aka label is filled)
				{
					box.removeActionListener(this);
					dualVarChanged |= (label.getText() != null && label.getText().length() > 0);
					tf.setText((String) box.getItemAt(1));
					box.setEditable(false);

					box.addActionListener(this);
					dataPanel.updateButtons();
					return;
				}
				else if(!DesignerTextField.isNumber(value))
				{
					// showingError blocks re-entry. Opening the dialog moves focus, which can make
					// Editor.focusLost call back into this method.
					if(showingError)
					{
						return;
					}
					showingError = true;
					JDialog dialog = (JDialog) tf.getTopLevelAncestor();
					dialog.getFocusTraversalPolicy().getFirstComponent(dialog).requestFocus();
					final String message = RB.getStringResource("ValuemustbeanumberMSG.txt");
					final String tt = RB.getStringResource("WarningMSGTITLE.txt");
					JOptionPane.showMessageDialog(tf,message, tt, JOptionPane.WARNING_MESSAGE);
					dualVarChanged |= (label.getText() != null || label.getText().length() > 0);
					tf.requestFocus();

					showingError = false;
					return;
				}
				// A number is stored in formatted form and selected through VI's checks. Focus
				// then goes to OK if it is enabled, or otherwise to Cancel.
				dualVarChanged |= !value.equals(label.getText());
				label.setText(DesignerTextField.getNLDoubleString(value));
				box.setSelectedItem(label);
				dataPanel.updateButtons();
				if (dataPanel.ok.isEnabled()) {
					dataPanel.ok.requestFocus();
				} else {
					dataPanel.cancel.requestFocus();
				}
			}
		}
	}

	class MyListModel extends DefaultListModel
	{
		ResultSetMetaData md;
		public void setMetaData(ResultSetMetaData md)
		{
			this.md = md;
		}
		public ResultSetMetaData getMetaData()
		{
			return md;
		}
	}

	/**
	 * Carries the result-set metadata used for type lookups and icons, plus the required flag that
	 * chooses which placeholders are added.
	 */
	class MyComboBoxModel extends DefaultComboBoxModel
	{
		ResultSetMetaData md;
		public boolean required = false;
		public void setMetaData(ResultSetMetaData md)
		{
			this.md = md;
		}
		public ResultSetMetaData getMetaData()
		{
			return md;
		}
	}

	class MyListCellRenderer extends DefaultListCellRenderer
	{
		/**
		 * Any list model that is not a MyListModel must be a MyComboBoxModel, or the cast throws.
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			ResultSetMetaData md;
			boolean isList = true;
			if(list.getModel() instanceof MyListModel)
			{
				MyListModel mlm = (MyListModel) list.getModel();
				md = mlm.getMetaData();
			}
			else
			{
				MyComboBoxModel mcbm = (MyComboBoxModel) list.getModel();
				md = mcbm.getMetaData();
				isList = false;
			}

			setText(null);
			setIcon(null);
			if(value == null)
				return this;
			// REQUIRED and OPTIONAL appear blank in dropdown rows (index >= 0) but are shown in
			// the closed combo (index -1). NONE is always shown.
			if((value.equals(REQUIRED) || value.equals(OPTIONAL) ) && index >= 0)
			{
				return this;
			}

			if(value instanceof MyString)
			{
				setText(Message.format(RB.getStringResource("PrefixConstant.fmt.txt"), ((MyString) value).getText()));
			}
			else
			{
				setText((String) value);
				// Column names get an icon looked up from the metadata by name. Constants instead
				// get the prefix format and no icon.
				ImageIcon icon = DataSelectionPanel.getIcon(md, value);
				if(icon != null)
				{
					setIcon(icon);
				}
			}

			if(isSelected)
			{
				setForeground(list.getSelectionForeground());
				setBackground(list.getSelectionBackground());
			}
			else
			{
				setForeground(list.getForeground());
				setBackground(list.getBackground());
			}
			return this;
		}
	}

	class MyActionListener implements ActionListener
	{
		public String role;

		/**
		 * Ignored while roles are being rebuilt. Otherwise every event refreshes buttons and var
		 * panels, and variableChanged runs only for a real choice, which includes NONE and the
		 * constant.
		 */
		public synchronized void actionPerformed(ActionEvent e)
		{
			if(!initialized)
				return;
			if (dataPanel != null) {
				dataPanel.updateButtons();
			}
			updateVarPanels();
			JComboBox box = (JComboBox) e.getSource();
			DefaultComboBoxModel m = (DefaultComboBoxModel) box.getModel();
			Object obj = box.getSelectedItem();
			String val;
			if(obj instanceof MyString)
				val = ((MyString)obj).getText();
			else
				val = (String) box.getSelectedItem();
			if(val == null || val.equals(REQUIRED) || val.equals(OPTIONAL) ) // if nothing or a placeholder is selected
			{
				return;
			}
			variableChanged();
		}
	}

	protected void setValue(Object value)
	{
	}

	/**
	 * Height is fixed to the preferred height so that layouts never stretch the panel vertically.
	 * Width still comes from the superclass.
	 */
	public Dimension getMaximumSize()
	{
		Dimension cur = super.getMaximumSize();
		Dimension pref = getPreferredSize();
		cur.height = pref.height;
		return cur;
	}

	public Dimension getMinimumSize()
	{
		Dimension cur = super.getMinimumSize();
		Dimension pref = getPreferredSize();
		cur.height = pref.height;
		return cur;
	}

	/**
	 * This hook is empty here but is called on every handled role selection by MyActionListener.
	 */
	public void updateVarPanels()
	{
	}
}
