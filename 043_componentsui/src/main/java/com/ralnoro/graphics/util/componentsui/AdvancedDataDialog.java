/*
 * A modal dialog lets the user choose, for each data role of a chart, which table columns feed
 * that role. Picking a role in the combo rebuilds two list models from the table's columns and the
 * role's current columns. Moving items with the inner selector's arrow buttons fires a "listItems"
 * property change, which the dialog turns into setVariable and setStatistic calls on the role. The
 * shared updateChart flag holds back that write-back while the dialog rebuilds the lists itself.
 * The None and Automatic placeholder strings fill lists that would otherwise be empty, and they
 * are stripped before each write-back.
 */
package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.visuals.Resources;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableModel;

/**
  * Dialog that allows users to assign table columns
  *  to the data roles of a graph.
  */
public class AdvancedDataDialog
	extends JDialog
	implements ItemListener, PropertyChangeListener
{
	/**
	 * Passed with each key name to RB.getStringResource to look up this dialog's localized
	 * strings, and reused by the inner selector for its labels.
	 */
	public static final String RB_KEY = "AdvancedDataDialog.";

	protected Graph chart;

	protected JComboBox roleCombo;
	protected DefaultListModel availableListModel;
	protected DefaultListModel selectedListModel;
	/**
	 * True when the current role's variable class is one of the list classes; it decides whether
	 * several selected names are written to the role and whether the move-all buttons are enabled.
	 */
	protected boolean multipleAllowed = true;
	protected VariableDualListSelector dualListSelector;
	protected JList sourceList;
	/**
	 * Read by propertyChange: while it is false, list edits are not written back to the chart;
	 * both updateVariableList and propertyChange clear it and then set it again.
	 */
	protected boolean updateChart = true;
	protected JList targetList;
	/**
	 * Placeholder text shown in a list that holds no column; it is never sent to a role as a
	 * column name.
	 */
	protected String noneString;
	protected String automaticString;
	protected JButton selectAllRightBtn;
	protected JButton selectAllLeftBtn;
	protected JButton leftBtn;
	protected JButton rightBtn;
	protected TableModel table;
	/**
	 * Statistic code passed to setStatistic after every write-back; setResponseStatistic changes
	 * it for later write-backs only.
	 */
	protected int responseStatistic;

	/**
	 * Class objects compared with the role's variable class in updateVariableList; each is
	 * resolved by classForName the first time it is used, then cached.
	 */
	static Class analysisVariableClass;
	static Class analysisVariableListClass;
	static Class numberClass;
	static Class classificationVariableListClass;
	static Class plotVariableListClass;
	static Class variableListClass;

	public AdvancedDataDialog(Dialog parent, TableModel table, int responseStat)
	{
		super(parent);
		responseStatistic = responseStat;
		createDialog(table);
	}

	public AdvancedDataDialog(Frame parent, TableModel table, int responseStat)
	{
		super(parent);
		responseStatistic = responseStat;
		createDialog(table);
	}

	private void createDialog(TableModel table)
	{
		setModal(true);

		this.table = table;

		// The size must be set before setDefaultValues runs, because the selector's initButtons
		// and initLists size their parts from the owner's width and height.
		setSize(300, 350);
		setResizable(false);

		noneString = RB.getStringResource(RB_KEY, "None.txt");
		automaticString = RB.getStringResource(RB_KEY, "Automatic.txt");
		setTitle(RB.getStringResource(RB_KEY, "DialogTitle.txt"));
		// Only the components are built here; the role combo stays empty until setGraph supplies a
		// chart.
		setDefaultValues();
	}

	public void setGraph(Graph graph)
	{
		chart = graph;
		// Refilling the combo can select the first role, which reaches itemStateChanged and fills
		// the two lists through updateVariableList.
		initData();
	}

	public void setDefaultValues()
	{
		getContentPane().setLayout(new BorderLayout(5, 5));

		JPanel topPanel = new JPanel();
		topPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

		JLabel label = new JLabel(RB.getStringResource(RB_KEY, "Role.txt"));
		roleCombo = new JComboBox();
		roleCombo.addItemListener(this);
		topPanel.setLayout(new BorderLayout(5, 5));
		topPanel.add(label, BorderLayout.WEST);
		topPanel.add(roleCombo);

		getContentPane().add(topPanel, BorderLayout.NORTH);

		dualListSelector = new VariableDualListSelector(this);
		availableListModel = new DefaultListModel();
		selectedListModel = new DefaultListModel();
		// The selector's lists show these models directly, and its actionPerformed casts them back
		// to DefaultListModel, so they must stay of that type.
		dualListSelector.setModel(availableListModel);
		dualListSelector.setTargetModel(selectedListModel);

		getContentPane().add(dualListSelector);

		sourceList = dualListSelector.getSourceComponent();
		targetList = dualListSelector.getTargetComponent();
		selectAllRightBtn = dualListSelector.getAllRightButton();
		selectAllLeftBtn = dualListSelector.getAllLeftButton();
		leftBtn = dualListSelector.getLeftButton();
		rightBtn = dualListSelector.getRightButton();
		dualListSelector.addPropertyChangeListener(this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Returns at once while the flag is cleared, so changes made during a rebuild or during
		// this method never reach the chart.
		if (updateChart == false)
		{
			return;
		}
		updateChart = false;
		if (evt.getPropertyName().equals("listItems"))
		{
			GraphDataRole currRole = (GraphDataRole) roleCombo.getSelectedItem();
			// The placeholders are removed first so that only real column names are counted and
			// passed to the role.
			availableListModel.removeElement(noneString);
			availableListModel.removeElement(automaticString);
			selectedListModel.removeElement(noneString);
			selectedListModel.removeElement(automaticString);
			if (!selectedListModel.isEmpty() && selectedListModel.getSize() > 0)
			{
				if (multipleAllowed)
				{
					String[] names = new String[selectedListModel.getSize()];
					selectedListModel.copyInto(names);
					currRole.setVariable(chart, names);
				}
				else
				{
					// Single-value role: the first entry goes back to the available list. For
					// example, if the selected list is [A] and B is moved right, it becomes [A,
					// B]; A returns to the available list and B is set on the role.
					if (selectedListModel.getSize() > 1)
					{
						availableListModel.addElement(selectedListModel.elementAt(0));
						selectedListModel.removeElementAt(0);
					}
					currRole.setVariable(chart, (String) selectedListModel.elementAt(0));
				}
			}
			else
			{
				// With nothing selected the role is cleared, and a placeholder is shown: Automatic
				// for a required role, None otherwise.
				currRole.setVariable(chart, (Variable) null);
				if (currRole.isRequired())
				{
					selectedListModel.addElement(automaticString);
				}
				else
				{
					selectedListModel.addElement(noneString);
				}
			}

			// The statistic is applied again after every change, using whatever variable the role
			// now holds.
			currRole.setStatistic(chart, currRole.getVariable(chart), responseStatistic);

			// The available list is never left blank; None fills it when every column has been
			// moved.
			if (availableListModel.isEmpty() || availableListModel.getSize() < 1)
			{
				availableListModel.addElement(noneString);
			}
		}
		updateChart = true;
	}

	/**
	  * Sets the roles for the current pane.
	  * @param roles The roles to set
	  */
	public void setRoles(GraphDataRole[] roles)
	{
		// Does nothing if the combo is not built yet or roles is null; otherwise it replaces the
		// whole role list.
		if (roleCombo != null && roles != null)
		{
			roleCombo.removeAllItems();
			for (int i = 0; i < roles.length; i++)
			{
				roleCombo.addItem(roles[i]);
			}
		}
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		if (e.getSource() == roleCombo)
		{
			updateVariableList();
		}
	}

	public void initData()
	{
		if (chart == null)
		{
			return;
		}

		// The roles come from GraphDataInfo for this chart; a null result leaves the combo as it
		// was.
		GraphDataRole[] roles = GraphDataInfo.getGraphDataRoles(chart);
		if (roles == null)
		{
			return;
		}

		roleCombo.removeAllItems();
		for (int i = 0; i < roles.length; i++)
		{
			roleCombo.addItem(roles[i]);
		}
	}

	public void updateVariableList()
	{
		if (table == null)
		{
			return;
		}
		// Cleared so that the model edits below are not written back to the chart.
		updateChart = false;
		GraphDataRole currRole = (GraphDataRole) roleCombo.getSelectedItem();
		if (currRole == null)
		{
			return;
		}

		// The role's variable class decides both which columns are offered and whether more than
		// one may be chosen.
		Class theClass = currRole.getVariableClass();
		availableListModel.removeAllElements();
		selectedListModel.removeAllElements();
		for (int i = 0; i < table.getColumnCount(); i++)
		{
			Class columnClass = table.getColumnClass(i);

			// analysis roles only accept numeric columns
			if ((theClass == (analysisVariableClass == null ? (analysisVariableClass = AdvancedDataDialog.classForName("com.ralnoro.graphics.components.AnalysisVariable")) : analysisVariableClass) || theClass == (analysisVariableListClass == null ? (analysisVariableListClass = AdvancedDataDialog.classForName("com.ralnoro.graphics.components.AnalysisVariableList")) : analysisVariableListClass))
					&& !(numberClass == null ? (numberClass = AdvancedDataDialog.classForName("java.lang.Number")) : numberClass).isAssignableFrom(columnClass))
			{

			}
			else
			{
				// A column is listed unless the role takes analysis variables and the column class
				// is not a Number type. For example, a String column is left out for an
				// AnalysisVariable role but is listed for a classification role.
				availableListModel.addElement(table.getColumnName(i));
			}

			// The four list classes allow multiple selection. The result depends only on the role,
			// so every pass of the column loop sets the same mode.
			if (theClass == (analysisVariableListClass == null ? (analysisVariableListClass = AdvancedDataDialog.classForName("com.ralnoro.graphics.components.AnalysisVariableList")) : analysisVariableListClass) || theClass == (classificationVariableListClass == null ? (classificationVariableListClass = AdvancedDataDialog.classForName("com.ralnoro.graphics.components.ClassificationVariableList")) : classificationVariableListClass) || theClass == (plotVariableListClass == null ? (plotVariableListClass = AdvancedDataDialog.classForName("com.ralnoro.graphics.components.PlotVariableList")) : plotVariableListClass) || theClass == (variableListClass == null ? (variableListClass = AdvancedDataDialog.classForName("com.ralnoro.graphics.components.VariableList")) : variableListClass))
			{
				multipleAllowed = true;
				sourceList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			}
			else
			{
				multipleAllowed = false;
				sourceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			}
			selectAllLeftBtn.setEnabled(multipleAllowed);
			selectAllRightBtn.setEnabled(multipleAllowed);
		}

		// These are the columns already bound to the role; null means none are assigned yet.
		String[] currVars = currRole.getColumnNames(chart);
		if (currVars == null)
		{
			// With nothing assigned, only a move to the right makes sense.
			rightBtn.setEnabled(true);
			leftBtn.setEnabled(false);
			if (currRole.isRequired())
			{
				selectedListModel.addElement(automaticString);
			}
			else
			{
				selectedListModel.addElement(noneString);
			}
		}
		else
		{
			// Assigned columns move from the available list to the selected list, keeping the
			// order the role reports.
			for (int i = 0; i < currVars.length; i++)
			{
				availableListModel.removeElement(currVars[i]);
				selectedListModel.addElement(currVars[i]);
			}
			leftBtn.setEnabled(true);
			// Moving right stays possible only while some column is still available.
			rightBtn.setEnabled(availableListModel.size() > 0);
		}

		if (availableListModel.isEmpty() || availableListModel.getSize() < 1)
		{
			availableListModel.addElement(noneString);
		}
		updateChart = true;
	}

	protected void setResponseStatistic(int statistic)
	{
		this.responseStatistic = statistic;
	}

	/**
	  * This class represents a control that facilitates
	  * selecting a collection of Variables
	  * for the roles in a plot.  Functionally, this
	  * control is a dual-list selector with assignment
	  * buttons between the two lists.
	  */
	static class VariableDualListSelector
		extends JPanel
		implements ActionListener
	{
		// buttons and icons
		Image rightArrowIcon;
		Image leftArrowIcon;
		Image doubleLeftArrowIcon;
		Image doubleRightArrowIcon;
		JButton rightBtn;
		JButton leftBtn;
		JButton doubleRightBtn;
		JButton doubleLeftBtn;
		VarList leftLbx;
		VarList rightLbx;
		JLabel availableLbl;
		JLabel selectedLbl;

		// panels
		JPanel buttonPanel;
		JPanel leftPanel;
		JPanel rightPanel;

		/**
		 * The dialog whose width and height size the layout, and whose multipleAllowed flag
		 * decides if the move-all buttons are re-enabled after a move.
		 */
		private final AdvancedDataDialog owner;

		/**
		 * The list keeps its current width but reports the height it would prefer, so its width
		 * comes from the setSize call in initLists rather than from its contents.
		 */
		static class VarList
			extends JList
		{
			private final VariableDualListSelector owner;

			VarList(VariableDualListSelector vListSelector1)
			{
				owner = vListSelector1;
			}

			@Override
			public Dimension getPreferredSize()
			{
				return new Dimension(getSize().width, super.getPreferredSize().height);
			}
		}

		/**
		 * The order matters: images are needed to build the button icons, and initLists reads the
		 * preferred width of doubleRightBtn, so the buttons must exist before the lists.
		 */
		public VariableDualListSelector(AdvancedDataDialog aoWndAxisChooser)
		{
			owner = aoWndAxisChooser;
			setBorder(new EmptyBorder(5, 5, 5, 5));

			// initialization functions
			initImages();
			initButtons();
			initLabels();
			initLists();

			// construct the variable dual list selector.
			setLayout(new BorderLayout(5, 5));
			add(leftPanel, BorderLayout.WEST);
			add(rightPanel, BorderLayout.EAST);
			add(buttonPanel);
		}

		public void setModel(ListModel listModel)
		{
			leftLbx.setModel(listModel);
		}

		public void setTargetModel(ListModel listModel)
		{
			rightLbx.setModel(listModel);
		}

		public JList getSourceComponent()
		{
			return leftLbx;
		}

		public JList getTargetComponent()
		{
			return rightLbx;
		}

		public JButton getAllRightButton()
		{
			return doubleRightBtn;
		}

		public JButton getAllLeftButton()
		{
			return doubleLeftBtn;
		}

		public JButton getLeftButton()
		{
			return leftBtn;
		}

		public JButton getRightButton()
		{
			return rightBtn;
		}

		protected void initLists()
		{
			// create the component panels for the dual list selector.
			leftLbx = new VarList(this);
			rightLbx = new VarList(this);
			leftLbx.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			rightLbx.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			JScrollPane leftPane = new JScrollPane(leftLbx);
			JScrollPane rightPane = new JScrollPane(rightLbx);

			// Each list gets half of what is left after the button column and 40 pixels of margin.
			// With a 300-pixel owner and a 40-pixel button, that is (300 - 40 - 40) / 2 = 110.
			double d = (owner.getWidth() - doubleRightBtn.getPreferredSize().getWidth() - 40) / 2;
			leftLbx.setSize((int) d, leftLbx.getHeight());
			rightLbx.setSize((int) d, rightLbx.getHeight());

			// setup the panel for the available variables
			leftPanel = new JPanel(new BorderLayout(5, 5));
			leftPanel.add(availableLbl, BorderLayout.NORTH);
			leftPanel.add(leftPane);

			rightPanel = new JPanel(new BorderLayout(5, 5));
			rightPanel.add(selectedLbl, BorderLayout.NORTH);
			rightPanel.add(rightPane);
		}

		protected void initLabels()
		{
			// initialize the label controls.
			availableLbl = new JLabel(RB.getStringResource(RB_KEY, "Available.txt"));
			selectedLbl = new JLabel(RB.getStringResource(RB_KEY, "Selected.txt"));
		}

		protected void initButtons()
		{
			// initialize the button controls
			rightBtn = new JButton(new ImageIcon(rightArrowIcon));
			leftBtn = new JButton(new ImageIcon(leftArrowIcon));
			doubleLeftBtn = new JButton(new ImageIcon(doubleLeftArrowIcon));
			doubleRightBtn = new JButton(new ImageIcon(doubleRightArrowIcon));
			// Four rows in one column, so the four arrow buttons stack vertically with 5-pixel
			// gaps.
			JPanel buttons = new JPanel(new GridLayout(4, 0, 5, 5));
			buttons.add(rightBtn);
			buttons.add(leftBtn);
			buttons.add(doubleRightBtn);
			buttons.add(doubleLeftBtn);

			buttonPanel = new JPanel();
			buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
			// Equal struts above and below center the buttons: (owner height - (button height +
			// 10) * 6) / 2. For example, with 350 and 25 this gives (350 - 210) / 2 = 70.
			buttonPanel.add(Box.createRigidArea(new Dimension(1, (owner.getHeight() - ((rightBtn.getPreferredSize().height + 10) * 6)) / 2)));
			buttonPanel.add(buttons);
			buttonPanel.add(Box.createRigidArea(new Dimension(1, (owner.getHeight() - ((rightBtn.getPreferredSize().height + 10) * 6)) / 2)));
			rightBtn.addActionListener(this);
			leftBtn.addActionListener(this);
			doubleRightBtn.addActionListener(this);
			doubleLeftBtn.addActionListener(this);
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// The source is one of the four arrow buttons, because only they have this listener;
			// both models must be DefaultListModel.
			JButton myBtn = (JButton) e.getSource();
			DefaultListModel leftModel = (DefaultListModel) leftLbx.getModel();
			DefaultListModel rightModel = (DefaultListModel) rightLbx.getModel();

			if (myBtn == rightBtn)
			{
				// A single move takes only the first selected value; with no selection the method
				// returns before any property change is fired.
				Object var = leftLbx.getSelectedValue();
				if (var == null)
				{
					return;
				}
				leftModel.removeElement(var);
				rightModel.addElement(var);

				// Once the source list is empty, both right-move buttons are disabled; left moves
				// become possible again.
				if (leftModel.size() <= 0)
				{
					rightBtn.setEnabled(false);
					doubleRightBtn.setEnabled(false);
				}
				leftBtn.setEnabled(true);
				doubleLeftBtn.setEnabled(owner.multipleAllowed);
			}
			else if (myBtn == leftBtn)
			{
				Object var = rightLbx.getSelectedValue();
				if (var == null)
				{
					return;
				}

				rightModel.removeElement(var);
				leftModel.addElement(var);

				if (rightModel.size() <= 0)
				{
					leftBtn.setEnabled(false);
					doubleLeftBtn.setEnabled(false);
				}
				rightBtn.setEnabled(true);
				doubleRightBtn.setEnabled(owner.multipleAllowed);
			}
			else if (myBtn == doubleRightBtn)
			{
				// Always taking index 0 moves every entry and keeps their order in the target
				// list.
				while (leftModel.getSize() > 0)
				{
					Object var = leftModel.elementAt(0);
					rightModel.addElement(var);
					leftModel.removeElementAt(0);
				}
				if (leftModel.size() <= 0)
				{
					rightBtn.setEnabled(false);
					doubleRightBtn.setEnabled(false);
				}
				leftBtn.setEnabled(true);
				doubleLeftBtn.setEnabled(owner.multipleAllowed);
			}
			else if (myBtn == doubleLeftBtn)
			{
				while (rightModel.getSize() > 0)
				{
					Object var = rightModel.elementAt(0);
					leftModel.addElement(var);
					rightModel.removeElementAt(0);
				}
				if (rightModel.size() <= 0)
				{
					leftBtn.setEnabled(false);
					doubleLeftBtn.setEnabled(false);
				}
				rightBtn.setEnabled(true);
				doubleRightBtn.setEnabled(owner.multipleAllowed);
			}
			// PropertyChangeSupport still delivers an event whose old and new values are both
			// null, so the owning dialog hears about each completed move.
			this.firePropertyChange("listItems", null, null);
		}

		protected void initImages()
		{
			rightArrowIcon = Resources.getImage("RightArrow.gif");
			leftArrowIcon = Resources.getImage("LeftArrow.gif");
			doubleLeftArrowIcon = Resources.getImage("DoubleLeftArrow.gif");
			doubleRightArrowIcon = Resources.getImage("DoubleRightArrow.gif");
		}
	}

	/**
	 * Wraps the checked ClassNotFoundException in a NoClassDefFoundError so that the lazy lookups
	 * inside expressions in updateVariableList need no try block.
	 */
	static Class classForName(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch (ClassNotFoundException classnotfoundexception)
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

}
