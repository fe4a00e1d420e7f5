package com.ralnoro.graphics.sgdesigner;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class AutoGraphsPanel extends JPanel implements ActionListener
{
	/**
	 * Public and non-final, so one observation limit applies to every panel and can be changed at
	 * run time.
	 */
	public static int UVC_CUTOFF = 10000;
	
	final static Object[] identifiers = new String []
		{ "0",
			"1",
			"2",
			"3",
			"4", 
		};
	
	protected JLabel count;

	AutoDataPanel dataPanel;
	JTable dataTable;

	HashMap <String, JLabel> currentGraphs = new HashMap <String, JLabel> ();
	private HashSet <String> newKeys = new HashSet <String> ();

	boolean stopGeneratingGraphs = true;
	int [] uvc,types;

	private int numOfObs = 0;
	private int [] precision = null;

	private boolean [] currency = null;

	int [] contVars = null;
	int [] timeVars = null;

	private void addBivariateBar (int [] timeVars, int numTV, 
				      int [] discVars, int numDV, 
				      int [] contVars, int numCV)
	{

		// No bar charts are made when value counts are unknown or the data has more than
		// UVC_CUTOFF observations.
		if ((uvc == null) || (numOfObs > UVC_CUTOFF))
		    return;

		String dataset = dataPanel.getDataSet ();
		// Variable names come from the column with identifier "1". Its cells are expected to hold
		// JLabels whose text is the name, and rows are addressed by variable index.
		int name = dataTable.getColumn (identifiers [1]).getModelIndex ();
		TableModel tableModel = dataTable.getModel ();

		// Sized by the table row count, which must be at least numTV plus numDV because both lists
		// feed this array.
		int [] xVars = new int [dataTable.getRowCount ()];
		int xCount = 0;

		boolean vertical = true;

		// Time variables with under 100 distinct values, and discrete variables of any type but 2
		// with under 100 values, are axis candidates.
		for (int x = 0; x < numTV; x++)
		    {
			if (uvc [timeVars [x]] < 100)
			    xVars [xCount++] = timeVars [x];
		    }

		for (int x = 0; x < numDV; x++)
		    {
			if ((types [discVars [x]] != 2) &&
			    (uvc [discVars [x]] < 100))
			    xVars [xCount++] = discVars [x];
		    }

		if (xCount == 0)
		    return;

		// stopGeneratingGraphs is checked at each loop level so generation halts between charts.
		// It starts true, so nothing is drawn until it is cleared.
		for (int x = 0; x < xCount && !stopGeneratingGraphs; x++)
		    {
			String xName = ((JLabel) tableModel.getValueAt (xVars [x], name)).getText ();

			// Bars are horizontal only when precision is known and the axis variable's precision
			// is 13 or more.
			vertical = (precision == null) ||
			    (precision [xVars [x]] < 13);

			for (int y = 0; y < numCV && !stopGeneratingGraphs; y++)
			    {
				int stat = getStat (contVars [y]);

				String [] yNames = {((JLabel) tableModel.getValueAt (contVars [y], name)).getText ()};
				// A variable is never plotted against itself.
				if (contVars [y] == xVars [x])
				    continue;

				// A key joins the dataset, a chart kind and the variable names. A key already in
				// currentGraphs is not drawn again.
				String key = dataset + "GRAPH_BAR_" + xName + "_" + yNames [0];
				if (currentGraphs.containsKey (key))
				    continue;

				Icon icon = getBarChart (xName, yNames, stat, null, 
							 null, null,
							 vertical,
							 key);
				addIcon (icon, key);
			    }
		    }
	}

	private int getUnivariateBarCount (int [] timeVars, int numTV, 
					   int [] discVars, int numDV)
	{
		// Counting mirrors addUnivariateBar but draws nothing. Each counted key goes into newKeys,
		// so a repeated count does not include it twice.
		if ((uvc == null) || (numOfObs > UVC_CUTOFF))
		    return 0;

		String dataset = dataPanel.getDataSet ();
		int name = dataTable.getColumn (identifiers [1]).getModelIndex ();
		TableModel tableModel = dataTable.getModel ();

		int [] xVars = new int [dataTable.getRowCount ()];
		int xCount = 0;

		boolean vertical = true;

		for (int x = 0; x < numTV; x++)
		    {
			if (uvc [timeVars [x]] < 100)
			    xVars [xCount++] = timeVars [x];
		    }

		for (int x = 0; x < numDV; x++)
		    {
			if ((types [discVars [x]] != 2) &&
			    (uvc [discVars [x]] < 100))
			    xVars [xCount++] = discVars [x];
		    }

		if (xCount == 0)
		    return 0;

		int count = 0;

		// The count covers every discrete variable, including those excluded from the axis. The
		// candidate list only decides whether anything is counted at all.
		for (int x = 0; x < numDV; x++)
		    {
			String xName = ((JLabel) tableModel.getValueAt (discVars [x], name)).getText ();

			vertical = (precision == null) ||
			    (precision [discVars [x]] < 13);

			String key = dataset + "GRAPH_BARFREQ_" + xName;
			if (currentGraphs.containsKey (key) || newKeys.contains (key))
			    continue;
			  
			newKeys.add (key);
			count++;
		    }

		return count;
	}

	private void addUnivariateBar (int [] timeVars, int numTV, 
				       int [] discVars, int numDV)
	{

		if ((uvc == null) || (numOfObs > UVC_CUTOFF))
		    return;

		String dataset = dataPanel.getDataSet ();
		int name = dataTable.getColumn (identifiers [1]).getModelIndex ();
		TableModel tableModel = dataTable.getModel ();

		int [] xVars = new int [dataTable.getRowCount ()];
		int xCount = 0;

		boolean vertical = true;

		for (int x = 0; x < numTV; x++)
		    {
			if (uvc [timeVars [x]] < 100)
			    xVars [xCount++] = timeVars [x];
		    }

		for (int x = 0; x < numDV; x++)
		    {
			if ((types [discVars [x]] != 2) &&
			    (uvc [discVars [x]] < 100))
			    xVars [xCount++] = discVars [x];
		    }

		if (xCount == 0)
		    return;

		for (int x = 0; x < numDV && !stopGeneratingGraphs; x++)
		    {
			String xName = ((JLabel) tableModel.getValueAt (discVars [x], name)).getText ();

			vertical = (precision == null) ||
			    (precision [discVars [x]] < 13);

			String key = dataset + "GRAPH_BARFREQ_" + xName;
			if (currentGraphs.containsKey (key))
			    continue;
			  
			// Frequency charts pass statistic 2 and no response names.
			Icon icon = getBarChart (xName, null, 2, null, 
						 null, null,
						 vertical,
						 key);
			addIcon (icon, key);
		    }
	}

	private int getGroupedBarCount (int [] timeVars, int numTV, 
					int [] discVars, int numDV, 
					int [] contVars, int numCV)
	{
		if ((uvc == null) || (numOfObs > UVC_CUTOFF))
		    return 0;

		String dataset = dataPanel.getDataSet ();
		int name = dataTable.getColumn (identifiers [1]).getModelIndex ();
		TableModel tableModel = dataTable.getModel ();

		int [] xVars = new int [dataTable.getRowCount ()];
		int xCount = 0;

		for (int x = 0; x < numTV; x++)
		    {
			if (uvc [timeVars [x]] < 100)
			    xVars [xCount++] = timeVars [x];
		    }

		int [] groupVars = new int [dataTable.getRowCount ()];
		int groupCount = 0;

		for (int x = 0; x < numDV; x++)
		    {
			// A discrete variable with fewer than 9 values is a group candidate and may also be an
			// axis candidate. Pairs where the group equals the axis or the response are skipped
			// below.
			if (uvc [discVars [x]] < 9)
			    groupVars [groupCount++] = discVars [x];

			if ((types [discVars [x]] != 2) &&
			    (uvc [discVars [x]] < 100))
			    xVars [xCount++] = discVars [x];
		    }

		// Nothing is counted when there is exactly one axis candidate or no group variable.
		if ((xCount == 1) || (groupCount == 0))
		    return 0;

		int count = 0;
		for (int x = 0; x < xCount; x++)
		    {
			String xName = ((JLabel) tableModel.getValueAt (xVars [x], name)).getText ();

			for (int y = 0; y < numCV; y++)
			    {
				String [] yNames = {((JLabel) tableModel.getValueAt (contVars [y], name)).getText ()};
				if (contVars [y] == xVars [x])
				    continue;

				String key = dataset + "GRAPH_BAR_" + xName + "_" + yNames [0];
				for (int g = 0; g < groupCount; g++)
				    {
					if (groupVars [g] == xVars [x])
					    continue;

					if (groupVars [g] == contVars [y])
					    continue;

					String gName = ((JLabel) tableModel.getValueAt (groupVars [g], name)).getText ();

					// Appending the group name keeps grouped keys distinct from plain bar keys
					// with the same axis and response.
					String key1 = key + "_" + gName;

					if (currentGraphs.containsKey (key1) || newKeys.contains (key1))
					    continue;

					newKeys.add (key1);
					count++;
				    }
			    }
		    }

		return count;

	}

	private void addGroupedBar (int [] timeVars, int numTV, 
				    int [] discVars, int numDV, 
				    int [] contVars, int numCV)
	{
		if ((uvc == null) || (numOfObs > UVC_CUTOFF))
		    return;

		String dataset = dataPanel.getDataSet ();
		int name = dataTable.getColumn (identifiers [1]).getModelIndex ();
		TableModel tableModel = dataTable.getModel ();

		int [] xVars = new int [dataTable.getRowCount ()];
		int xCount = 0;

		boolean vertical = true;

		for (int x = 0; x < numTV; x++)
		    {
			if (uvc [timeVars [x]] < 100)
			    xVars [xCount++] = timeVars [x];
		    }

		int [] groupVars = new int [dataTable.getRowCount ()];
		int groupCount = 0;

		for (int x = 0; x < numDV; x++)
		    {
			if (uvc [discVars [x]] < 9)
			    groupVars [groupCount++] = discVars [x];

			if ((types [discVars [x]] != 2) &&
			    (uvc [discVars [x]] < 100))
			    xVars [xCount++] = discVars [x];
		    }

		if ((xCount == 1) || (groupCount == 0))
		    return;

		for (int x = 0; x < xCount; x++)
		    {
			String xName = ((JLabel) tableModel.getValueAt (xVars [x], name)).getText ();

			vertical = (precision == null) ||
			    (precision [xVars [x]] < 13);

			for (int y = 0; y < numCV && !stopGeneratingGraphs; y++)
			    {
				String [] yNames = {((JLabel) tableModel.getValueAt (contVars [y], name)).getText ()};
				if (contVars [y] == xVars [x])
				    continue;

				String key = dataset + "GRAPH_BAR_" + xName + "_" + yNames [0];
				int stat = getStat (contVars [y]);

				for (int g = 0; g < groupCount && !stopGeneratingGraphs; g++)
				    {
					if (groupVars [g] == xVars [x])
					    continue;

					if (contVars [y] == groupVars [g])
					    continue;

					String gName = ((JLabel) tableModel.getValueAt (groupVars [g], name)).getText ();

					String key1 = key + "_" + gName;

					if (currentGraphs.containsKey (key1))
					    continue;

					Icon icon = getBarChart (xName, yNames, stat, gName, 
								 null, null,
								 vertical,
								 key1);
					addIcon (icon, key1);
				    }
			    }
		    }
	}

	private int getBarPanelCount (int [] timeVars, int numTV, 
				      int [] discVars, int numDV, 
				      int [] contVars, int numCV)
	{
		if ((uvc == null) || (numOfObs > UVC_CUTOFF))
		    return 0;

		String dataset = dataPanel.getDataSet ();
		int name = dataTable.getColumn (identifiers [1]).getModelIndex ();
		TableModel tableModel = dataTable.getModel ();

		int [] xVars = new int [dataTable.getRowCount ()];
		int xCount = 0;
		for (int x = 0; x < numTV; x++)
		    {
			if (uvc [timeVars [x]] < 100)
			    xVars [xCount++] = timeVars [x];
		    }

		int [] groupVars = new int [dataTable.getRowCount ()];
		int groupCount = 0;

		int [] classVars = new int [dataTable.getRowCount ()];
		int classCount = 0;

		for (int x = 0; x < numDV; x++)
		    {
			// Unlike the grouped bar methods, these classes do not overlap. Fewer than 5 values
			// makes a class variable and 5 to 8 a group variable. Only larger discrete variables
			// of a type other than 2, with under 100 values, can be the category axis.
			if (uvc [discVars [x]] < 5)
			    classVars [classCount++] = discVars [x];
			else if (uvc [discVars [x]] < 9)
			    groupVars [groupCount++] = discVars [x];
			else if ((types [discVars [x]] != 2) &&
				 (uvc [discVars [x]] < 100))
			    xVars [xCount++] = discVars [x];
		    }

		if (xCount == 0)
		    {
			if (groupCount > 0)
			    {
				// With no axis candidate, the last group variable, or failing that the last class
				// variable, becomes the axis. The pre-decrement removes it from its list, so it
				// cannot also serve as group or class.
				xVars [0] = groupVars [--groupCount];
				xCount = 1;
			    }
			else if (classCount > 0)
			    {
				xVars [0] = classVars [--classCount];
				xCount = 1;
			    }
		    }

		if (xCount == 0)
		    return 0;

		boolean groupIsClass = false;
		int clIndex = 0, grIndex = 0, xIndex = 0, yIndex = 0;

		// No group variable: the class variable with the most values becomes the group
		if ((groupCount == 0) && (classCount > 0))
		    {
			int index = 0;
  			// Ties keep the earliest class variable because the comparison is strict. For example,
  			// class value counts 3, 4, 4 pick index 1, and the remaining classes shift left to 3,
  			// 4.
  			int maxSize = uvc [classVars [0]];
			groupCount = 1;
			for (int x = 1; x < classCount; x++)
			    if (maxSize < uvc [classVars [x]])
				{
				    index = x;
				    maxSize = uvc [classVars [x]];
				}

			groupVars [0] = classVars [index];
			classCount--;
			for (int x = index; x < classCount; x++)
			    classVars [x] = classVars [x + 1];

			groupIsClass = true;
		    }

		String xName = ((JLabel) tableModel.getValueAt (xVars [xIndex++], name)).getText ();

		String [] tempNames = new String [numCV];
		int yCount = 0;
		int stat = 0;
		// Only variables whose currency flag is set are gathered for the multi-response panel, and
		// they must all share one statistic. A mismatch resets yCount to 0, so no such panel is
		// counted. currency must be non-null here.
		for (int y = 0; y < numCV; y++) 
		    {
			if (currency [contVars [y]])
			    {
				tempNames [yCount++] = ((JLabel) tableModel.getValueAt (contVars [y], name)).getText ();
				if (yCount == 1)
				    {
					stat = getStat (contVars [y]);
				    }
				else if (stat != getStat (contVars [y]))
				    {
					yCount = 0;
					break;
				    }
			    }
		    }

		int count = 0;

		// A multi-response panel needs at least two responses. Its key lists the axis, every
		// response name, then the row and column variables in that order.
		if (yCount > 1)
		    {
			String [] yNames = new String [yCount];
			String key = dataset + "GRAPH_BARPANEL_" + xName;

			for (int y = 0; y < yCount; y++)
			    key = key + "_" + (yNames [y] = tempNames [y]);

			String rowVar = null;
			String colVar = null;

			if (classCount > 0)
			    {
				rowVar = ((JLabel) tableModel.getValueAt (classVars [clIndex++], name)).getText ();
				key = key + "_" + rowVar;
			    }
			else if (groupIsClass)
			    {
				rowVar = ((JLabel) tableModel.getValueAt (groupVars [grIndex++], name)).getText ();
				key = key + "_" + rowVar;
			    }

			if (classCount > 1)
			    {
				colVar = ((JLabel) tableModel.getValueAt (classVars [clIndex++], name)).getText ();
				key = key + "_" + colVar;
			    }
			else if (groupIsClass && (classCount == 1))
			    {
				colVar = ((JLabel) tableModel.getValueAt (groupVars [grIndex++], name)).getText ();
				key = key + "_" + colVar;
			    }

			if (!currentGraphs.containsKey (key) && !newKeys.contains (key))
			    {
				newKeys.add (key);
				count++;
			    }

			// xIndex advances modulo xCount, so each later panel uses the next axis variable and
			// wraps back to the first. The class, group and response indexes below wrap the same
			// way, which keeps them inside their arrays.
			xName = ((JLabel) tableModel.getValueAt (xVars [xIndex++ % xCount], name)).getText ();

		    }

		// Only the first continuous variable with no backward relatives and at least one forward
		// relative yields a panel. The break ends the loop after it.
		for (int y = 0; y < numCV; y++)
		    {
			if (hasBackwardRelatives (contVars, numCV, y))
			    continue;

			ArrayList <Integer> relatives = getForwardRelatives (contVars, numCV, y);
			if ((relatives == null) || (relatives.size () < 1))
			    continue;		      

			stat = getStat (contVars [y]);

			int size = relatives.size ();
			String [] yNames = new String [size + 1];

			yNames [0] = ((JLabel) tableModel.getValueAt (contVars [y], name)).getText ();
			String key = dataset + "GRAPH_BARPANEL_" + xName + "_" + yNames [0];

			for (int yy = 0; yy < size; yy++)
			    key = key + 
				"_" + (yNames [yy + 1] = ((JLabel) tableModel.getValueAt 
							  (contVars [relatives.get (yy)], name)).getText ());

			String rowVar = null;
			String colVar = null;

			if (classCount > 0)
			    {
				rowVar = ((JLabel) tableModel.getValueAt (classVars [clIndex++ % classCount], name)).getText ();
				key = key + "_" + rowVar;
			    }
			else if (groupIsClass)
			    {
				rowVar = ((JLabel) tableModel.getValueAt (groupVars [grIndex++ % groupCount], name)).getText ();
				key = key + "_" + rowVar;
			    }

			if (classCount > 1)
			    {
				colVar = ((JLabel) tableModel.getValueAt (classVars [clIndex++ % classCount], name)).getText ();
				key = key + "_" + colVar;
			    }
			else if (groupIsClass && (classCount == 1))
			    {
				colVar = ((JLabel) tableModel.getValueAt (groupVars [grIndex++ % groupCount], name)).getText ();
				key = key + "_" + colVar;
			    }

			if ((yNames.length > 1) && !currentGraphs.containsKey (key) && !newKeys.contains (key))
			    {
				newKeys.add (key);
				count++;
			    }

			xName = ((JLabel) tableModel.getValueAt (xVars [xIndex++ % xCount], name)).getText ();
			break;
		    }

		// Every later panel uses a class variable as column or row, so without one the count is
		// complete.
		if (classCount == 0)
		    return count;

		boolean rowgroup = false, colgroup = false;
		yIndex = 0;

		// contVars must hold at least one entry here, since index 0 is read without a check.
		String [] yNames = {((JLabel) tableModel.getValueAt (contVars [yIndex++], name)).getText ()};
		String key = dataset + "GRAPH_BARPANEL_" + xName + "_" + yNames [0];

		String rowVar = null, colVar = null, groupName = null;
		if (classCount > 0)
		    {
			colVar = ((JLabel) tableModel.getValueAt (classVars [clIndex++ % classCount], name)).getText ();
			key = key + "_" + colVar;
		    }
		else
		    {
			rowgroup = true;
			colgroup = true;
		    }

		// With a single class variable, colgroup is set, which skips the second panel below.
		if (classCount > 1)
		    {
			rowVar = ((JLabel) tableModel.getValueAt (classVars [clIndex++ % classCount], name)).getText ();
			key = key + "_" + rowVar;
		    }
		else
		    colgroup = true;

		if (groupCount > 0)
		    {
			groupName = ((JLabel) tableModel.getValueAt (groupVars [grIndex++ % groupCount], name)).getText ();
			key = key + "_" + groupName;
		    }

		if (!xName.equals (yNames [0]) && 
		    !yNames [0].equals (groupName) && !yNames [0].equals (rowVar) &&
		    !yNames [0].equals (groupName) &&
		    !currentGraphs.containsKey (key) &&
		    !currentGraphs.containsKey (key) &&
		    !newKeys.contains (key))
		    {
			newKeys.add (key);
			count++;
		    }

		if (!colgroup)
		    {
			xName = ((JLabel) tableModel.getValueAt (xVars [xIndex++ % xCount], name)).getText ();
			stat = getStat (contVars [yIndex % numCV]);
			yNames = new String []{((JLabel) tableModel.getValueAt (contVars [yIndex++ % numCV], name)).getText ()};
			colVar = ((JLabel) tableModel.getValueAt (classVars [clIndex++ % classCount], name)).getText ();
			key = dataset + "GRAPH_BARPANEL_" + xName + "_" + yNames [0] + "_" + colVar;
			if (groupCount > 0)
			    {
				groupName = ((JLabel) tableModel.getValueAt (groupVars [grIndex++ % groupCount], name)).getText ();
				key = key + "_" + groupName;
			    }

			if (!xName.equals (yNames [0]) && !groupName.equals (yNames [0]) && 
			    !currentGraphs.containsKey (key) && !newKeys.contains (key))
			    {
				newKeys.add (key);
				++count;
			    }

			colgroup = true;
		    }

		if (!rowgroup)
		    {
			xName = ((JLabel) tableModel.getValueAt (xVars [xIndex++ % xCount], name)).getText ();
			stat = getStat (contVars [yIndex % numCV]);
			yNames = new String []{((JLabel) tableModel.getValueAt (contVars [yIndex++ % numCV], name)).getText ()};
			rowVar = ((JLabel) tableModel.getValueAt (classVars [clIndex++ % classCount], name)).getText ();
			key = dataset + "GRAPH_BARPANEL_" + xName + "_" + yNames [0] + "_" + rowVar;
			if (groupCount > 0)
			    {
				groupName = ((JLabel) tableModel.getValueAt (groupVars [grIndex++ % groupCount], name)).getText ();
				key = key + "_" + groupName;
			    }

			if (!currentGraphs.containsKey (key) && !newKeys.contains (key))
			    {
				newKeys.add (key);
				++count;
			    }

		    }

		if (classCount > 0)
		    {
			xName = ((JLabel) tableModel.getValueAt (xVars [xIndex++ % xCount], name)).getText ();
			stat = getStat (contVars [yIndex % numCV]);
			yNames = new String []{((JLabel) tableModel.getValueAt (contVars [yIndex++ % numCV], name)).getText ()};
			key = dataset + "GRAPH_BARPANEL_" + xName + "_" + yNames [0];
			if (groupCount > 0)
			    {
				groupName = ((JLabel) tableModel.getValueAt (groupVars [grIndex++ % groupCount], name)).getText ();
				key = key + "_" + groupName;
			    }

			if (!currentGraphs.containsKey (key) && !newKeys.contains (key))
			    {
				newKeys.add (key);
				++count;
			    }
		    }

		return count;
    
	}

}
