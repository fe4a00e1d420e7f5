/*
 * Shows one editable row per dynamic variable, each pairing the variable's name with a column
 * combo and a type combo, and keeps these rows in step with parallel lists held by the linked data
 * panel (dynvars, dyntypes, columns, types, mapping). Rows are cached by variable name in dynRoles
 * and laid out again by initVarPanels or repopulateRoles. The add button creates the next free
 * "V<n>" variable, and the delete button removes the highlighted row. Combo changes go through
 * actionPerformed, which either passes the new mapping and type to the data panel or puts the old
 * ones back. resetWarning then enables the dialog's tabs and OK button only when every mapping
 * names an existing column.
 */
package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.sg.ui.SGCustomizerPanel;
import com.ralnoro.graphics.sg.ui.UIUtil;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.RepaintManager;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class DynamicsPanel extends SGCustomizerPanel implements ActionListener {

	// types
	public static String[] RB_TYPES = { RB.getStringResource("Any.txt"), RB.getStringResource("Numeric.txt"), RB.getStringResource("Character.txt"), RB.getStringResource("Time.txt") };

	static ImageIcon dummyIcon = new ImageIcon(Resources.getSmallImage("Dummy"));

	/**
	 * Source of every list this panel shows; the constructor sets the data panel's dynPanel back
	 * to this panel, so the link runs both ways.
	 */
	public LinkedDataSelectionPanel dataPanel;

	// highlight color for the current selected role panel
	public static final Color SEL_FG = UIManager.getColor("ComboBox.selectionForeground");
	/**
	 * Reused by the combo renderer for selected cells; the row label's paint compares its
	 * foreground to SEL_FG by reference to tell whether the row is highlighted.
	 */
	public static final Color SEL_BG = UIManager.getColor("ComboBox.selectionBackground");

	// main foreground and background combo colors
	public static final Color COMBO_FG = UIManager.getColor("ComboBox.foreground");
	public static final Color COMBO_BG = UIManager.getColor("ComboBox.background");

	// regular border for role panels
	private static Border regularBorder = new EmptyBorder(1, 2, 1, 2);

	/**
	 * The row the user last pressed, or null. The delete button is enabled only while this is set
	 * and its variable is not in use.
	 */
	private DynRolePanel currentRole = null;

	/**
	 * Maps a variable name to its DynRolePanel. Rows outlive a call to initVarPanels, which
	 * refreshes an existing row through setModel rather than building a new one.
	 */
	HashMap dynRoles = new HashMap();
	// main view that contains the variables and mapping
	JPanel view;
	// add/delete button panel
	JPanel buttons;
	// vertical Scrollview
	JScrollPane scrollPane;

	JComponent headerLabel;
	/**
	 * headerLabel and headerWidget are always put first in the inherited labels and widgets lists,
	 * so the shared sizing lines the header columns up with the rows below.
	 */
	JComponent headerWidget;
	//sub components of headerWidget
	JComponent headerType;
	JComponent headerVar;

	JComponent vertSpace;
	JComponent warning; // warning if some variable mapping hasn't been done
	/**
	 * Shown only while the pressed row's variable is reported in use by the data panel.
	 */
	JComponent varInUse;

	JButton delete;

	/**
	 * dataPanel must be assigned before initialize runs, because initVarPanels and the view's size
	 * override both read it.
	 */
	public DynamicsPanel(LinkedDataSelectionPanel dataPanel) {
		this.dataPanel = dataPanel;
		dataPanel.dynPanel = this;
		initialize();
	}

	public void initialize() {
		// Clears any earlier children so initialize can rebuild the whole panel.
		removeAll();

		view = new JPanel() {
			// With rows present, the normal box layout size is used. When empty, the view is sized
			// for one row: label width, three gaps, a type combo wide enough for the longest type
			// name, and the widget width, with the height of one widget.
			public Dimension getPreferredSize() {
				if (getComponentCount() > 0) {
					return super.getPreferredSize();
				}

				JComboBox jb = new JComboBox();
				String prototype = RB_TYPES[0];
				for (int i = 1; i < RB_TYPES.length; i++) {
					if (RB_TYPES[i].length() > prototype.length()) {
						prototype = RB_TYPES[i];
					}
				}
				// Two spaces of slack are added to the longest type name so the combo's arrow does
				// not clip it; e.g. a 9-character name gives an 11-character prototype.
				prototype = prototype + "  ";
				jb.setPrototypeDisplayValue(prototype);

				int width = dataPanel.getLabelPreferredSize().width + 3 * GapSpecs.COMP_GAP + jb.getPreferredSize().width + dataPanel.getWidgetPreferredSize().width;

				return new Dimension(width, dataPanel.getWidgetPreferredSize().height);
			}

		};

		view.setLayout(new BoxLayout(view, BoxLayout.Y_AXIS));

		// No horizontal scrolling, so rows must fit the width; getPreferredSize adds the vertical
		// scrollbar's width to make room for it.
		scrollPane = new JScrollPane(view, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(BorderFactory.createEmptyBorder(0, GapSpecs.MARGIN, GapSpecs.MARGIN, 0));

		setLayout(new BorderLayout());
		add(scrollPane);

		// create the label header
		JPanel header = new JPanel();
		header.setBorder(BorderFactory.createEmptyBorder(0, GapSpecs.MARGIN, GapSpecs.COMP_GAP, 0));
		header.setLayout(new BoxLayout(header, BoxLayout.LINE_AXIS));
		JLabel label = new JLabel("<html><b>" + RB.getStringResource("Name.txt") + "</b></html>");
		headerLabel = label;
		header.add(label);
		header.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));

		// create the header - which contains Variables and Type
		JPanel widget = new JPanel();
		widget.setLayout(new BoxLayout(widget, BoxLayout.LINE_AXIS));
		label = new JLabel("<html><b>" + RB.getStringResource("Variable.txt") + "</b></html>");
		headerVar = label;
		widget.add(label);
		label = new JLabel("<html><b>" + RB.getStringResource("Type.txt") + "</b></html>");
		headerType = label;
		widget.add(label);
		header.add(widget);
		header.add(Box.createHorizontalGlue());
		headerWidget = widget;

		add(header, BorderLayout.NORTH);

		// add the add/remove button panel
		buttons = new JPanel();
		buttons.setLayout(new BoxLayout(buttons, BoxLayout.Y_AXIS));

		// create the buttons
		Icon newIcon = Util.getNewIcon(DataSelectionPanel.nVar);
		HoveredButton button = new HoveredButton(newIcon);
		button.setToolTipText(RB.getStringResource("AddVariableTooltip.txt"));
		button.setActionCommand("new");
		button.addActionListener(this);
		buttons.add(button);

		buttons.add(Box.createVerticalStrut(GapSpecs.BUTTON_GAP));

		button = new HoveredButton(new ImageIcon(Resources.getSmallImage("Delete")));
		button.setToolTipText(RB.getStringResource("DeleteVariableTooltip.txt"));
		button.setEnabled(false);
		button.setActionCommand("delete");
		button.addActionListener(this);
		buttons.add(button);
		delete = button;

		buttons.add(Box.createVerticalGlue());
		buttons.setBorder(BorderFactory.createEmptyBorder(0, GapSpecs.COMP_GAP, GapSpecs.MARGIN, GapSpecs.MARGIN));
		add(buttons, BorderLayout.EAST);

		// pad the header by the width of the button panel
		header.add(Box.createRigidArea(new Dimension(buttons.getPreferredSize().width, 0)));

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		varInUse = new JLabel(RB.getStringResource("VarInUse.txt"));
		panel.add(varInUse);
		varInUse.setVisible(false);
		initVarPanels();
		warning = new JLabel(RB.getStringResource("SelectVariables.txt"));
		panel.add(warning);
		warning.setVisible(false);

		add(panel, BorderLayout.SOUTH);

		initVarPanels();
		////////////////////////////////////////////////////
		//Adding the mouselistener to each component to allow
		//deselecting that variable/mapping pair
		MouseAdapter ma = new MouseAdapter() {
			// Pressing anywhere outside a row clears the selection: the old row loses its
			// highlight and the delete button is disabled.
			public void mousePressed(MouseEvent e) {
				if (currentRole != null) {
					currentRole.setHighlight(false);
					currentRole.repaint();
				}
				currentRole = null;
				repaint();
				delete.setEnabled(false);
			}
		};

		view.addMouseListener(ma);
		scrollPane.addMouseListener(ma);
		warning.addMouseListener(ma);
		varInUse.addMouseListener(ma);
		buttons.addMouseListener(ma);
		header.addMouseListener(ma);
	}

	/**
	 * Width is the larger of the layout's own width and data panel width + button column +
	 * scrollbar, e.g. 300 + 40 + 15 = 355. A height of 0 leaves the height to the enclosing
	 * layout.
	 */
	public Dimension getPreferredSize() {
		Dimension ps1 = dataPanel.getPreferredSize();
		Dimension ps2 = buttons.getPreferredSize();
		JScrollBar bar = scrollPane.getVerticalScrollBar();
		Dimension ps = super.getPreferredSize();

		return new Dimension(Math.max(ps.width, ps1.width + ps2.width + bar.getPreferredSize().width), 0);
	}

	/**
	 * Adjusts the Variable to be the leftover space in the header after the type 
	 * selection.
	 */
	public void setWidgetPreferredSize(Dimension ps) {
		// The Variable header takes whatever widget width the Type header leaves; e.g. a 250-wide
		// widget and a 90-wide type header give the Variable header 160.
		super.setWidgetPreferredSize(ps);
		Dimension ts = headerType.getPreferredSize();
		Dimension ws = new Dimension(widgetSize.width - ts.width, widgetSize.height);
		headerVar.setPreferredSize(ws);
		headerVar.setMaximumSize(ws);
		headerWidget.invalidate();

	}

	/**
	 * Only enables or disables each type combo; mappings and combo contents are left as they are.
	 */
	public void resetTypes() {
		if (dataPanel == null) {
			return;
		}

		// gray out the type of each role whose variable is in use
		for (Iterator iter = dynRoles.values().iterator(); iter.hasNext();) {
			DynRolePanel panel = (DynRolePanel) iter.next();
			// A variable's type cannot be changed while the data panel reports that variable as in
			// use.
			panel.type.setEnabled(!dataPanel.isVarInUse(panel.role));
		}
	}

	// init panel enabling the roles to be viewed
	public void initVarPanels() {
		if (dataPanel == null) {
			return;
		}

		// The labels and widgets lists are rebuilt from scratch, with the header entries first,
		// before the rows are added.
		view.removeAll();
		widgets.clear();
		labels.clear();
		widgets.add(headerWidget);
		labels.add(headerLabel);

		Dimension ps = headerLabel.getPreferredSize();
		// The label width can only grow across calls, because the previous labelSize width stays a
		// lower bound.
		labelSize.width = Math.max(Math.max(labelSize.width, ps.width), dataPanel.getLabelPreferredSize().width - 20);
		labelSize.height = Math.max(ps.height, dataPanel.getLabelPreferredSize().height);

		ps = headerWidget.getPreferredSize();
		widgetSize.width = Math.max(Math.max(widgetSize.width, ps.width), dataPanel.getWidgetPreferredSize().width);
		widgetSize.height = Math.max(ps.height, dataPanel.getWidgetPreferredSize().height);

		// get all the mappings from the dataPanel
		ArrayList vars = dataPanel.dynvars;
		ArrayList dtypes = dataPanel.dyntypes;
		ArrayList values = dataPanel.columns;
		ArrayList types = dataPanel.types;
		ArrayList select = dataPanel.mapping;

		boolean hideWarning = false;

		//add each of the roles from the baseline
		for (int i = 0; i < vars.size(); i++) {
			String name = (String) vars.get(i);
			// The stored type is an index into RB_TYPES: 0 Any, 1 Numeric, 2 Character, 3 Time.
			int type = ((Integer) dtypes.get(i)).intValue();

			DynRolePanel drp = (DynRolePanel) dynRoles.get(name);
			String sel = (String) select.get(i);
			// A new row is created only for a name not yet cached; an existing row just gets its
			// combo contents and type refreshed.
			if (drp == null) {
				drp = new DynRolePanel(name, values, types, sel, type, this);
				dynRoles.put(name, drp);
			} else {
				drp.setModel(values, types, sel, type);
			}

			view.add(drp);
			view.add(Box.createRigidArea(new Dimension(0, GapSpecs.COMP_GAP)));

			ps = drp.getLabelPreferredSize();
			labelSize.width = Math.max(labelSize.width, ps.width);
			labelSize.height = Math.max(labelSize.height, ps.height);
			labels.add(drp.label);

			ps = drp.getWidgetPreferredSize();
			widgetSize.width = Math.max(widgetSize.width, ps.width);
			widgetSize.height = Math.max(widgetSize.height, ps.height);
			widgets.add(drp.widget);

			// An empty selection is skipped. Here one mapping that names a real column is enough
			// to hide the warning, while resetWarning needs every mapping to be valid.
			if (sel.length() > 0) {
				hideWarning |= values.contains(sel);
			}
		}
		setLabelPreferredSize(null);
		setWidgetPreferredSize(null);
		JComponent parent = (JComponent) getParent();
		if (warning != null) {
			warning.setVisible(!hideWarning);
		}
		if (parent != null) {
			// Marks the whole parent dirty so the removed and added rows are repainted together.
			RepaintManager.currentManager(parent).markCompletelyDirty(parent);
		}

	}

	protected void setValue(Object newValue) {
		//nothing really
	}

	// internal class - the variable and its mapping together on the same panel
	class DynRolePanel extends JPanel implements MouseListener {
		JLabel dynRole;
		JComboBox box;
		JComboBox type;

		ArrayList values;
		ArrayList types;

		String role;

		/**
		 * The type index last applied to the column combo; type events that leave it unchanged are
		 * ignored.
		 */
		int typeIndex;

		//saved colors
		Color bg; // background
		/**
		 * Captured at the end of the constructor and restored when the row loses its highlight.
		 */
		Color lfg; // label foreground

		JComponent label;
		JComponent widget;

		DynRolePanel(String role, ArrayList valuelist, ArrayList typelist, String select, int vt, ActionListener listener) {

			setOpaque(true);
			setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

			this.role = role;

			dynRole = new JLabel(Message.format(RB.getStringResource("AppendColon.fmt.txt"), role)) {
				// Drops the last character of the label text to get the variable name back, which
				// assumes the colon format adds exactly one trailing character. The name is
				// painted red when it is required and its mapping is not among the columns.
				public void paint(Graphics g) {
					String text = getText();
					// strip the colon
					String var = text.substring(0, text.length() - 1);
					int index = dataPanel.dynvars.indexOf(var);
					// check for required and not mapped
					if (index != -1 && dataPanel.columns.indexOf(dataPanel.mapping.get(index)) == -1 && dataPanel.isRequired(var)) {
						setForeground(Color.red);
					} else if (getForeground() != SEL_FG) {
						setForeground(lfg);
					}
					super.paint(g);
				}
			};
			add(dynRole);
			label = dynRole;
			label.addMouseListener(this);
			label.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
			box = new JComboBox();
			box.setActionCommand(role);
			// With a null listener the combos still work, but nothing outside the row hears their
			// changes.
			if (listener != null) {
				box.addActionListener(listener);
			}

			box.setRenderer(new IconLabelRenderer());
			widget = new JPanel();
			widget.setOpaque(true);
			widget.setLayout(new BoxLayout(widget, BoxLayout.LINE_AXIS));
			widget.add(box);
			widget.add(Box.createRigidArea(new Dimension(GapSpecs.COMP_GAP, 0)));
			type = new JComboBox(RB_TYPES);
			type.setActionCommand(role);
			// The maximum width is fixed at the preferred width so BoxLayout does not stretch the
			// type combo.
			type.setMaximumSize(new Dimension(type.getPreferredSize().width, dataPanel.getWidgetPreferredSize().height));
			type.setSelectedIndex(vt);
			typeIndex = vt;
			type.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int vt = type.getSelectedIndex();
					// Reselecting the current type does nothing, so the column list is not
					// rebuilt.
					if (vt == typeIndex) {
						return;
					}
					typeIndex = vt;
					Object sel = box.getSelectedItem();
					DefaultComboBoxModel model;
					// Filtering by type: 0 keeps every column, 3 keeps date/time columns, 2 keeps
					// character columns, and any other index keeps numeric columns, each judged by
					// the column's entry in types.
					if (vt == 0) {
						model = new DefaultComboBoxModel(values.toArray());
					}
					else if (vt == 3) {
						ArrayList list = new ArrayList();
						for (int i = 0; i < values.size(); i++) {
							if (DataSelectionPanel.isDateTimeType(((Integer) types.get(i)).intValue())) {
								list.add(values.get(i));
							}
						}
						model = new DefaultComboBoxModel(list.toArray());
					}
					else if (vt == 2) {
						ArrayList list = new ArrayList();
						for (int i = 0; i < values.size(); i++) {
							if (DataSelectionPanel.isCharacterType(((Integer) types.get(i)).intValue())) {
								list.add(values.get(i));
							}
						}
						model = new DefaultComboBoxModel(list.toArray());
					} else { // numeric
						ArrayList list = new ArrayList();
						for (int i = 0; i < values.size(); i++) {
							if (DataSelectionPanel.isNumericType(((Integer) types.get(i)).intValue())) {
								list.add(values.get(i));
							}
						}
						model = new DefaultComboBoxModel(list.toArray());
					}

					// If the previous column is filtered out, an empty placeholder is put at the
					// top so the combo can show no choice.
					if (model.getIndexOf(sel) == -1) {
						model.insertElementAt("", 0);
					}

					// temporarily remove the box listeners so that replacing the model
					// doesn't fire them while the type change is being handled
					ActionListener[] listeners = box.getActionListeners();
					for (int i = 0; i < listeners.length; i++) {
						box.removeActionListener(listeners[i]);
					}

					box.setModel(model);
					// When the old column survives the filter it stays selected, and the listeners
					// are reattached only after that selection is made.
					if (model.getIndexOf(sel) != -1) {
						// just transfer the selection
						box.setSelectedItem(sel);

						for (int i = 0; i < listeners.length; i++) {
							box.addActionListener(listeners[i]);
						}

					} else {
						for (int i = 0; i < listeners.length; i++) {
							box.addActionListener(listeners[i]);
						}

						// Listeners are reattached first here, so selecting index 0 (the ""
						// placeholder just inserted) notifies them that the mapping was cleared.
						if (model.getSize() > 0) {
							box.setSelectedIndex(0);
						}

					}
				}
			});
			if (listener != null) {
				type.addActionListener(listener);
			}

			//make sure it meets our minimum width
			Dimension ps = box.getPreferredSize();
			// Enforces the shared minimum widget size; e.g. a combo preferring 80 wide still gets
			// DEFAULT_WIDGET_WIDTH when that is larger.
			ps.width = Math.max(ps.width, UIUtil.DEFAULT_WIDGET_WIDTH);
			ps.height = Math.max(ps.height, UIUtil.DEFAULT_WIDGET_HEIGHT);
			box.setPreferredSize(ps);

			widget.add(type);
			widget.add(Box.createRigidArea(new Dimension(GapSpecs.COMP_GAP, 0)));

			// The header's Type label takes the type combo's maximum size so the header column
			// matches the rows.
			headerType.setPreferredSize(type.getMaximumSize());
			headerType.setMaximumSize(type.getMaximumSize());
			// setModel uses the type combo and typeIndex, so it must run after both are set up.
			setModel(valuelist, typelist, select, vt);
			add(widget);
			add(Box.createHorizontalGlue());
			addMouseListener(this);
			widget.addMouseListener(this);

			lfg = label.getForeground();
			bg = getBackground();

			setBorder(regularBorder);
		}

		/**
		 * Rebuilds the column combo from the given lists, filtered by type vt, and selects name.
		 * If name is null or filtered out, a "" placeholder is put at index 0 and selected. The
		 * box listeners are detached meanwhile so the refresh does not send mapping updates.
		 */
		void setModel(ArrayList valuelist, ArrayList typelist, String name, int vt) {
			ActionListener listeners[] = box.getActionListeners();
			for (int i = 0; i < listeners.length; i++) {
				box.removeActionListener(listeners[i]);
			}

			values = valuelist;
			types = typelist;
			DefaultComboBoxModel model;
			if (vt == 0) {
				model = new DefaultComboBoxModel(values.toArray());
			}
			else if (vt == 3) {
				ArrayList list = new ArrayList();
				for (int i = 0; i < values.size(); i++) {
					if (DataSelectionPanel.isDateTimeType(((Integer) types.get(i)).intValue())) {
						list.add(values.get(i));
					}
				}
				model = new DefaultComboBoxModel(list.toArray());
			}
			else if (vt == 2) {
				ArrayList list = new ArrayList();
				for (int i = 0; i < values.size(); i++) {
					if (DataSelectionPanel.isCharacterType(((Integer) types.get(i)).intValue())) {
						list.add(values.get(i));
					}
				}
				model = new DefaultComboBoxModel(list.toArray());
			} else {
				ArrayList list = new ArrayList();
				for (int i = 0; i < values.size(); i++) {
					if (DataSelectionPanel.isNumericType(((Integer) types.get(i)).intValue())) {
						list.add(values.get(i));
					}
				}
				model = new DefaultComboBoxModel(list.toArray());
			}

			// Example: name "Sales" with a numeric filter that drops it gives ["", ...numeric
			// columns] with index 0 selected.
			int index = -1;
			if (name != null) {
				index = model.getIndexOf(name);
			}
			if (index == -1) {
				model.insertElementAt("", 0);
				index = 0;
			}
			box.setModel(model);
			box.setSelectedIndex(index);

			for (int i = 0; i < listeners.length; i++) {
				box.addActionListener(listeners[i]);
			}

			// Only when the stored type differs is the type combo changed; the constructor has
			// already set typeIndex to vt, so this step is skipped there.
			if (typeIndex != vt) {
				listeners = box.getActionListeners();
				for (int i = 0; i < listeners.length; i++) {
					type.removeActionListener(listeners[i]);
				}

				type.setSelectedIndex(vt);
				typeIndex = vt;

				for (int i = 0; i < listeners.length; i++) {
					type.addActionListener(listeners[i]);
				}
			}

			//now gray out if the variable is in use
			type.setEnabled(!dataPanel.isVarInUse(role));
		}

		public Dimension getLabelPreferredSize() {
			return label.getPreferredSize();
		}

		public Dimension getWidgetPreferredSize() {
			return widget.getPreferredSize();
		}

		public void setLabelPreferredSize(Dimension ps) {
			label.setPreferredSize(ps);
		}

		public void setWidgetPreferredSize(Dimension ps) {
			widget.setPreferredSize(ps);
		}

		public void mouseClicked(MouseEvent e) {
			// do nothing
		}

		/**
		 * Makes this row the current one: the previous row loses its highlight, and the delete
		 * button and in-use label follow the variable's in-use state.
		 */
		public void mousePressed(MouseEvent e) {
			if (currentRole != null && currentRole != this) {
				currentRole.setHighlight(false);
				currentRole.repaint();
			}

			currentRole = this;

			setHighlight(true);

			repaint();

			boolean isVarInUse = dataPanel.isVarInUse(role);

			delete.setEnabled(!isVarInUse);
			// The mapping warning is hidden while a row is selected; resetWarning can show it
			// again.
			warning.setVisible(false);
			varInUse.setVisible(isVarInUse);
		}

		public void mouseReleased(MouseEvent e) {
			//do nothing
		}

		public void mouseEntered(MouseEvent e) {
			// do nothing                       	   	
		}

		public void mouseExited(MouseEvent e) {
			// do nothing
		}

		/**
		 * Highlighting swaps the background, label color and border; turning it off restores the
		 * colors saved at construction.
		 */
		public void setHighlight(boolean highlight) {
			if (highlight) {
				setBackground(SEL_BG);
				widget.setBackground(SEL_BG);
				label.setForeground(SEL_FG);

				setBorder(GapSpecs.lineBorder);
			} else {
				setBackground(bg);
				widget.setBackground(bg);
				label.setForeground(lfg);

				setBorder(regularBorder);
			}
		}

	}

	/**
	 * When a button is pressed in the button panel, we need to act on the currently selected
	 * role. 
	 */
	public void actionPerformed(ActionEvent e) {
		if (dataPanel == null) {
			return;
		}
		// turn off highlighted one if any - may add another interim role
		if (currentRole != null) {
			currentRole.setHighlight(false);
		}

		Object src = e.getSource();
		if (src instanceof HoveredButton) {
			String cmd = e.getActionCommand();
			ArrayList vars = dataPanel.dynvars;
			ArrayList dtypes = dataPanel.dyntypes;
			ArrayList values = dataPanel.columns;
			ArrayList types = dataPanel.types;
			ArrayList select = dataPanel.mapping;

			if (cmd.equals("new")) {
				// Picks the smallest unused "V<n>" name: with V1 and V2 present it gives V3, and
				// with only V2 present it gives V1.
				int ii = 1;
				while (vars.contains("V" + ii)) {
					ii++;
				}
				
				String name = "V" + ii;

				DynRolePanel drp = new DynRolePanel(name, values, types, "", 0, this);
				dynRoles.put(name, drp);
                // The new row gets the shared labelSize and widgetSize objects, so it lines up
                // with the rows already sized.
                drp.label.setPreferredSize(labelSize);
                drp.label.setMaximumSize(labelSize);
				labels.add(drp.label);

                drp.widget.setPreferredSize(widgetSize);
                drp.widget.setMaximumSize(widgetSize);
				widgets.add(drp.widget);

				// Appending to all three parallel lists keeps indexes aligned: the new variable
				// starts with type 0 (Any) and an empty mapping.
				vars.add(name);
				dtypes.add(new Integer(0));
				select.add("");

				repopulateRoles(vars);

				resetWarning();

				//scroll to it
				JScrollBar bar = scrollPane.getVerticalScrollBar();
				if (bar != null) {
					// validate runs first so the scrollbar's maximum already counts the new row
					// before scrolling to the bottom.
					scrollPane.validate();
					bar.setValue(bar.getMaximum());
				}
			}

			//  *************** ACTION COMMAND = Delete ******************
			else if (cmd.equals("delete")) {
				if (currentRole != null) {
					String var = currentRole.role;

					// confirm before deleting a required variable
					if (dataPanel.isRequired(var)) {
						String message = Message.format(RB.getStringResource("RequiredvariablesMSG.fmt.txt"), var);
						String title = RB.getStringResource("DataAssignmentWarningMSGTITLE.txt");
						Object[] options = { RB.getStringResource("Continue.txt"), RB.getStringResource("Cancel.txt") };

						int returnVal = JOptionPane.showOptionDialog(this, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);

						// Index 0 is Continue; Cancel or closing the dialog (-1) leaves the
						// variable in place.
						if (returnVal != 0) {
							// don't remove this one
							return;
						}
					}

					dynRoles.remove(var);
					dataPanel.removeVar(var);

					// vars is read after removeVar, so the rebuilt view reflects the data panel's
					// list as it now stands.
					repopulateRoles(vars);

					currentRole = null;
					delete.setEnabled(false);
					dataPanel.updateButtons();

					resetWarning();
				} else {
					// Delete with no row selected only shows a message.
					JOptionPane.showMessageDialog(this, RB.getStringResource("ClearthecolumnforthevariableMSG.txt"));
				}
			}
		} else if (e.getSource() instanceof JComboBox) {
			String cmd = e.getActionCommand();

			// action command is the variable name
			DynRolePanel drp = (DynRolePanel) dynRoles.get(cmd);
			if (drp == null) {
				return;
			}

			String oldMapping = dataPanel.getMappedValue(cmd);
			int oldType = dataPanel.getDynamicVarType(cmd);
			String select = (String) drp.box.getSelectedItem();
			int type = drp.type.getSelectedIndex();
			boolean undo = false;
			// A column whose values are all missing is refused, and the row's previous mapping and
			// type are put back.
			if (DataSelectionPanel.areAllMissingValues(dataPanel.workspace, dataPanel.library, dataPanel.dataset, select)) {
				// all missing values - show a warning message
				JOptionPane.showMessageDialog(this, RB.getStringResource("VariablecontainsallmissingvaluesMSG.txt"), RB.getStringResource("WarningMSGTITLE.txt"), JOptionPane.WARNING_MESSAGE);
				undo = true;
			} else if (oldType != type) {
				// confirm the type change
				int lock = dataPanel.getVarLock(cmd);
				boolean warning = false;
				if (lock != 0) {
					int locktype = dataPanel.getVarLockType(cmd);
					if (locktype == 2) {
						warning = (type != 2);
					} else {
						warning = (type != 1 && type != 3);
					}
					if (warning) {
						String mm = locktype == 2 ? RB.getStringResource("Stringonly.txt") : RB.getStringResource("Numericonly.txt");
						String message = Message.format(RB.getStringResource("ActionCommandisusedinroles.fmt.txt"), cmd, mm);

						int rc = JOptionPane.showConfirmDialog(this, message, RB.getStringResource("TypeChangeWarningMSGTITLE.txt"), JOptionPane.YES_NO_OPTION);

						// 1 is NO in a YES_NO confirm dialog; closing the dialog (-1) lets the
						// type change go ahead.
						if (rc == 1) {
							//no
							undo = true;
						}
					}
				}

				// type is OK, so update it
				if (!undo)
					dataPanel.updateMapping(cmd, select, type);

			} else if (drp.box == src) {
				undo = !dataPanel.updateMapping(cmd, select, type);
			}

			if (undo) {
				// This listener is detached while the old values are put back, so the revert does
				// not re-enter actionPerformed.
				drp.box.removeActionListener(this);
				drp.type.removeActionListener(this);
				drp.box.setSelectedItem(oldMapping);
				drp.type.setSelectedIndex(oldType);
				drp.box.addActionListener(this);
				drp.type.addActionListener(this);
			} else {
				dataPanel.updateButtons();
				drp.repaint();
				resetWarning();
			}

			// Runs after both accepting and reverting, so the placeholder goes as soon as a real
			// column is selected.
			removeNone(drp.box);
		}

	}

	/**
	 * Removes a leading "" placeholder, but only when something after it is selected; e.g. ["", A,
	 * B] with B selected becomes [A, B].
	 */
	public void removeNone(JComboBox box) {
		// drop the leading empty entry once another value is selected
		Object obj = box.getItemAt(0);
		if (!(obj instanceof String)) {
			return;
		}

		String value = (String) obj;
		if (value.length() > 0) {
			return;
		}

		if (box.getSelectedIndex() > 0) {
			box.removeItemAt(0);
		}

	}

	/**
	 * Sets a row's type from outside without calling back into actionPerformed. The row's own type
	 * listener still rebuilds the column list, and the box listeners are detached so that rebuild
	 * stays silent.
	 */
	public void updateType(String dvar, int type) {
		DynRolePanel drp = (DynRolePanel) dynRoles.get(dvar);
		if (drp == null) {
			return;
		}

		// need to preserve the action listeners
		ActionListener[] bl = drp.box.getActionListeners();
		for (int i = 0; i < bl.length; i++) {
			drp.box.removeActionListener(bl[i]);
		}
		drp.type.removeActionListener(this);
		drp.type.setSelectedIndex(type);
		drp.type.addActionListener(this);
		for (int i = 0; i < bl.length; i++) {
			drp.box.addActionListener(bl[i]);
		}
	}

	/**
	 * A mapping counts as valid only when at least one row exists and every mapping names an
	 * existing column. When invalid, every tab from index 1 and the OK button are disabled.
	 */
	void resetWarning() {
		if (warning == null) {
			return;
		}

		boolean validVar = dynRoles.size() > 0;
		varInUse.setVisible(false);

		for (int i = 0; i < dataPanel.mapping.size(); i++) {
			if (!dataPanel.columns.contains(dataPanel.mapping.get(i))) {
				validVar = false;
				break;
			}
		}

		// Only a dialog that already has its tabs is updated; before the panel is placed in one,
		// the method stops after hiding the in-use label.
		LinkedVariableSelectorDialog dialog = (LinkedVariableSelectorDialog) getTopLevelAncestor();
		if (dialog == null || dialog.jt == null) {
			return;
		}

		if (!validVar) {
			warning.setVisible(true);
			for (int i = 1; i < dialog.jt.getTabCount(); i++) {
				dialog.jt.setEnabledAt(i, false);
			}
			dataPanel.ok.setEnabled(false);
		} else {
			warning.setVisible(false);
			if (!dataPanel.dataOnly) {
				// Tab 1 is enabled only when the designer is panelable; the remaining tabs are
				// always enabled once the mappings are valid.
				dialog.jt.setEnabledAt(1, dialog.gdd.isPanelable(dialog.designer));
				for (int i = 2; i < dialog.jt.getTabCount(); i++) {
					dialog.jt.setEnabledAt(i, true);
				}

				// button's should only enabled after the data assignment is selected
				dataPanel.updateButtons();
			} else {
				dataPanel.ok.setEnabled(true);
			}
		}
	}

	// repopulate roles when roles are added or removed
	private void repopulateRoles(ArrayList vars) {
		// update the view
		view.removeAll();

		//add each of the roles from the baseline
		for (int i = 0; i < vars.size(); i++) {
			String name = (String) vars.get(i);
			DynRolePanel drp = (DynRolePanel) dynRoles.get(name);

			view.add(drp);
			view.add(Box.createRigidArea(new Dimension(0, GapSpecs.COMP_GAP)));
		}

		JComponent parent = (JComponent) getParent();
		if (parent != null) {
			RepaintManager.currentManager(parent).markCompletelyDirty(parent);
		}
	}

	// show an extra label if mapping combo doesn't have data
	class IconLabelRenderer extends DefaultListCellRenderer {

		/**
		 * Each call starts from a blank text and icon. An empty value, or a name that is not among
		 * the columns, shows the "none" text; a known column shows its name with the icon for its
		 * type.
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

			setText(null);
			setIcon(null);

			// Combo items are assumed to be Strings; other item types would fail this cast.
			if (value != null && ((String) value).length() != 0) {
				setText((String) value);

				int di = dataPanel.columns.indexOf(value);
				if (di != -1) {
					int type = ((Integer) dataPanel.types.get(di)).intValue();

					setIcon(LinkedDataSelectionPanel.getIcon(type));
				} else {
					setText(RB.getStringResource("NoneAngle.txt"));
				}
			} else {
				setText(RB.getStringResource("NoneAngle.txt"));
			}

			if (isSelected) {
				setForeground(SEL_FG);
				setBackground(SEL_BG);
			} else {
				setForeground(COMBO_FG);
				setBackground(COMBO_BG);
			}

			return this;
		}

	}

}
