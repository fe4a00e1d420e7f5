package com.ralnoro.graphics.sgdesigner;

import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.HashSet;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * The pane containing GUI options and autographs.
 */
public class AutoGraphsPanel extends JPanel implements ActionListener
{
    /** The identifiers to access the table columns */
    static final Object[] identifiers = new String[]
    {
    	"0", "1", "2", "3", "4"
    };
    
    /** Various information blocks */
    protected JLabel count;
    
    /** The representation of the data table */
    AutoDataPanel       dataPanel;

    /** The view and model of the dataset table */
    JTable dataTable;

    /** The graphs that we currently have */
    HashMap<String, JLabel> currentGraphs = new HashMap<String, JLabel>();
    
    /** Keys of graphs that have been counted but are not current yet */
    private HashSet<String>   newKeys = new HashSet<String>();

    /** The number of distinct values per table row */
    int[] uvc;
    
    /** The number of observations in the data set */
    private int                 numOfObs          = 0;

    /** The row indices of the continuous columns in the current data set */
    int[] contVars = null;

    /**
     * Counts the box-panel graphs that addBoxPanel would offer and that are neither current nor
     * already counted. Each newly counted key goes into newKeys, so a repeat call does not count
     * it again. Returns 0 with no continuous row, no distinct counts or no usable x variable.
     */
    private int getBoxPanelCount(int[] contVars, int numCV, int[] discVars, int numDV)
    {
        if (numCV < 1 || uvc == null)
            return 0;
        
    	String             dataset = dataPanel.getDataSet();
        // Model index of the column holding the variable names. Its cells are JLabels whose text
        // is the name.
        int                name = dataTable.getColumn(identifiers[1]).getModelIndex();
        TableModel         tableModel = dataTable.getModel();

        // Each list is sized by the table's row count, enough to hold every discrete row.
        int[] xVars = new int[dataTable.getRowCount()];
        int xCount = 0;
        int[] groupVars = new int[dataTable.getRowCount()];
        int groupCount = 0;
        int[] classVars = new int[dataTable.getRowCount()];
        int classCount = 0;
        
        for (int x = 0; x < numDV; ++x)
        {
            // Splits discrete rows by distinct-value count. Fewer than 5 values makes a class
            // (panel) variable and 5 to 8 a group variable. 9 to 99 makes an x variable only when
            // four times the count is below the number of observations, so 20 values need more
            // than 80 observations. Rows with 100 or more values are dropped.
            if (uvc[discVars[x]] < 5)
                classVars[classCount++] = discVars[x];
            else if (uvc[discVars[x]] < 9)
                groupVars[groupCount++] = discVars[x];
            else if ((uvc[discVars[x]] < 100) && (uvc[discVars[x]] * 4 < numOfObs))
                xVars[xCount++] = discVars[x];
        }
        
        // With no x candidate, the last group variable becomes x, or failing that the last class
        // variable. Lowering the count takes it out of its own list.
        if (xCount == 0)
            if (groupCount > 0)
            {
                xVars[0] = groupVars[--groupCount];
                xCount = 1;
            }
            else if (classCount > 0)
            {
                xVars[0] = classVars[--classCount];
                xCount = 1;
            }
        if (xCount == 0)
            return 0;
        
        int count = 0;
        // With no group variable, the class variable with the most distinct values becomes the
        // only group, and the rest shift left to close the gap. On a tie the earliest one wins,
        // since the comparison is strict.
        if ((groupCount == 0) && (classCount > 0))
        {
            int index = 0, maxSize = uvc[classVars[0]];
            groupCount = 1;
            for (int x = 1; x < classCount; ++x)
            {
                if (maxSize < uvc[classVars[x]])
                {
                    index = x;
                    maxSize = uvc[classVars[x]];
                }
            }
            groupVars[0] = classVars[index];
            --classCount;
            for (int x = index; x < classCount; ++x)
                classVars[x] = classVars[x + 1];
        }
        
        boolean columngroup = false;
        boolean rowgroup = false;
        
        if (classCount == 0) // always has either group or row and column
            return count;
        int xIndex = 0;
        int clIndex = 0;
        int grIndex = 0;
        int yIndex = 0;
        
        String xName = null;
        if (xCount >  xIndex)
            xName = ((JLabel)tableModel.getValueAt(xVars[xIndex], name)).getText(); 
        // The post-increment leaves yIndex at 1, so the next panel moves on to the next continuous
        // column.
        String yName = ((JLabel)tableModel.getValueAt(contVars[yIndex++], name)).getText();
        // Key layout is dataset, "GRAPH_BOXPANEL_", x, "_", y, then optional "_column", "_row" and
        // "_group" in that order. addBoxPanel builds the same keys, so counted and added graphs
        // match.
        String key = dataset + "GRAPH_BOXPANEL_" + xName + "_" + yName;
        String rowVar = null;
        String colVar = null;
        if (classCount > 0)
        {
            colVar = ((JLabel)tableModel.getValueAt(classVars[clIndex], name)).getText(); 
            key += "_" + colVar;
        }
        else
            columngroup = rowgroup = true;

        if (classCount  > 1)
        {
            rowVar = ((JLabel)tableModel.getValueAt(classVars[++clIndex], name)).getText(); 
            key += "_" + rowVar;
        }
        else
            columngroup = true;

        String groupName = null;
        if (groupCount > 0)
        {
            groupName = ((JLabel)tableModel.getValueAt(groupVars[grIndex], name)).getText(); 
            key += "_" + groupName;
        }
        if (!currentGraphs.containsKey(key))
            if (!newKeys.contains(key))
            {
                newKeys.add(key);
                ++count;
            }
        
        if (!rowgroup)
        {
            // Indices advance modulo their counts, so each later panel takes the next variable and
            // wraps around short lists. With two x variables, xIndex 1 then 2 selects the second
            // and then the first.
            xName = ((JLabel)tableModel.getValueAt(xVars[++xIndex % xCount], name)).getText(); 
            yName = ((JLabel)tableModel.getValueAt(contVars[++yIndex % numCV], name)).getText();
            // When x and y name the same column, the next continuous column is tried instead if
            // there is more than one.
            if (yName.equals(xName))
                if (numCV > 1)
                    yName = ((JLabel)tableModel.getValueAt(contVars[++yIndex % numCV], name)).getText();
                else if (xCount > 1)
                    ((JLabel)tableModel.getValueAt(xVars[++xIndex % xCount], name)).getText();
            key = dataset + "GRAPH_BOXPANEL_" + xName + "_" + yName;
            rowVar = ((JLabel)tableModel.getValueAt(classVars[++clIndex % classCount], name)).getText(); 
            key += "_" + rowVar;
            if (groupCount > 0)
            {
            	groupName = ((JLabel)tableModel.getValueAt(groupVars[++grIndex % groupCount], name)).getText(); 
                key += "_" + groupName;
            }    
            if (!currentGraphs.containsKey(key))
                if (!newKeys.contains(key))
                {
                    newKeys.add(key);
                    ++count;
                }
        }
        if (!columngroup)
        {
            xName = ((JLabel)tableModel.getValueAt(xVars[++xIndex % xCount], name)).getText(); 
            yName = ((JLabel)tableModel.getValueAt(contVars[++yIndex % numCV], name)).getText();
            key = dataset + "GRAPH_BOXPANEL_" + xName + "_" + yName;
            colVar = ((JLabel)tableModel.getValueAt(classVars[++clIndex % classCount], name)).getText(); 
            key += "_" + colVar;
            if (groupCount > 0)
            {
                groupName = ((JLabel)tableModel.getValueAt(groupVars[++grIndex % groupCount], name)).getText(); 
                key += "_" + groupName;
            }
            if (!currentGraphs.containsKey(key))
                if (!newKeys.contains(key))
                {
                    newKeys.add(key);
                    ++count;
                }
        }
        // The plain x-by-y panels start one past the last x used and at the current yIndex. They
        // visit every pair once and skip pairs where x and y are the same column.
        ++xIndex;
        for (int i = 0; i < xCount; ++i)
        {
            xName = ((JLabel)tableModel.getValueAt(xVars[(xIndex + i) % xCount], name)).getText(); 
            for (int j = 0; j < numCV; ++j)
            {
                yName = ((JLabel)tableModel.getValueAt(contVars[(yIndex + j) % numCV], name)).getText();
                if (!xName.equals(yName))
                {
                    key = dataset + "GRAPH_BOXPANEL_" + xName + "_" + yName;
                    if (!currentGraphs.containsKey(key))
                        if (!newKeys.contains(key))
                        {
                            newKeys.add(key);
                            ++count;
                        }
                }
            }
        }
        return count;
    }

    /**
     * Adds at most one box panel: the first candidate, in the same order as getBoxPanelCount,
     * whose key is not in currentGraphs. Returns what addIcon returns, or false when nothing is
     * added. Unlike the count, this does not consult newKeys.
     */
    private boolean addBoxPanel(int[] contVars, int numCV, int[] discVars, int numDV)
    {
        if (numCV < 1 || uvc == null)
            return false;
        
    	String             dataset = dataPanel.getDataSet();
        int                name = dataTable.getColumn(identifiers[1])
            .getModelIndex();
        TableModel         tableModel = dataTable.getModel();

        int[] xVars = new int[dataTable.getRowCount()];
        int xCount = 0;
        int[] groupVars = new int[dataTable.getRowCount()];
        int groupCount = 0;
        int[] classVars = new int[dataTable.getRowCount()];
        int classCount = 0;
        
        for (int x = 0; x < numDV; ++x)
        {
            // Same split as in getBoxPanelCount, so the two methods see the same candidate graphs.
            if (uvc[discVars[x]] < 5)
                classVars[classCount++] = discVars[x];
            else if (uvc[discVars[x]] < 9)
                groupVars[groupCount++] = discVars[x];
            else if ((uvc[discVars[x]] < 100) && (uvc[discVars[x]] * 4 < numOfObs))
                xVars[xCount++] = discVars[x];
        }
        if (xCount == 0)
            if (groupCount > 0)
            {
                xVars[0] = groupVars[--groupCount];
                xCount = 1;
            }
            else if (classCount > 0)
            {
                xVars[0] = classVars[--classCount];
                xCount = 1;
            }
        if (xCount == 0)
            return false;
        
        if ((groupCount == 0) && (classCount > 0))
        {
            int index = 0, maxSize = uvc[classVars[0]];
            groupCount = 1;
            for (int x = 1; x < classCount; ++x)
                if (maxSize < uvc[classVars[x]])
                {
                    index = x;
                    maxSize = uvc[classVars[x]];
                }
            groupVars[0] = classVars[index];
            --classCount;
            for (int x = index; x < classCount; ++x)
                classVars[x] = classVars[x + 1];
        }
        
        boolean columngroup = false;
        boolean rowgroup = false;
        
        if (classCount == 0) // always has either group or row and column
            return false;
        int xIndex = 0;
        int clIndex = 0;
        int grIndex = 0;
        int yIndex = 0;
        
        String xName = null;
        if (xCount >  xIndex)
            xName = ((JLabel)tableModel.getValueAt(xVars[xIndex], name)).getText(); 
        String yName = ((JLabel)tableModel.getValueAt(contVars[yIndex++], name)).getText();
        // Must stay identical to the key built in getBoxPanelCount, or counted graphs and added
        // graphs will differ.
        String key = dataset + "GRAPH_BOXPANEL_" + xName + "_" + yName;
        String rowVar = null;
        String colVar = null;
        if (classCount > 0)
        {
            colVar = ((JLabel)tableModel.getValueAt(classVars[clIndex], name)).getText(); 
            key += "_" + colVar;
        }
        else
            columngroup = rowgroup = true;

        if (classCount  > 1)
        {
            rowVar = ((JLabel)tableModel.getValueAt(classVars[++clIndex], name)).getText(); 
            key += "_" + rowVar;
        }
        else
            columngroup = true;

        String groupName = null;
        if (groupCount > 0)
        {
            groupName = ((JLabel)tableModel.getValueAt(groupVars[grIndex], name)).getText(); 
            key += "_" + groupName;
        }
        if (!currentGraphs.containsKey(key))
            return addIcon(getBoxPlot(xName, yName, groupName, rowVar, colVar, true, key), key);
        
        if (!rowgroup)
        {
            xName = ((JLabel)tableModel.getValueAt(xVars[++xIndex % xCount], name)).getText(); 
            yName = ((JLabel)tableModel.getValueAt(contVars[++yIndex % numCV], name)).getText();
            if (yName.equals(xName))
                if (numCV > 1)
                    yName = ((JLabel)tableModel.getValueAt(contVars[++yIndex % numCV], name)).getText();
                else if (xCount > 1)
                    ((JLabel)tableModel.getValueAt(xVars[++xIndex % xCount], name)).getText();
                else
                    return false;
            key = dataset + "GRAPH_BOXPANEL_" + xName + "_" + yName;
            rowVar = ((JLabel)tableModel.getValueAt(classVars[++clIndex % classCount], name)).getText(); 
            key += "_" + rowVar;
            if (groupCount > 0)
            {
            	groupName = ((JLabel)tableModel.getValueAt(groupVars[++grIndex % groupCount], name)).getText(); 
                key += "_" + groupName;
            }    
            if (!currentGraphs.containsKey(key))
                return addIcon(getBoxPlot(xName, yName, groupName, rowVar, null, true, key), key);
        }
        if (!columngroup)
        {
            xName = ((JLabel)tableModel.getValueAt(xVars[++xIndex % xCount], name)).getText(); 
            yName = ((JLabel)tableModel.getValueAt(contVars[++yIndex % numCV], name)).getText();
            key = dataset + "GRAPH_BOXPANEL_" + xName + "_" + yName;
            colVar = ((JLabel)tableModel.getValueAt(classVars[++clIndex % classCount], name)).getText(); 
            key += "_" + colVar;
            if (groupCount > 0)
            {
                groupName = ((JLabel)tableModel.getValueAt(groupVars[++grIndex % groupCount], name)).getText(); 
                key += "_" + groupName;
            }
            if (!currentGraphs.containsKey(key))
                return addIcon(getBoxPlot(xName, yName, groupName, null, colVar, true, key), key);
        }
        ++xIndex;
        for (int i = 0; i < xCount; ++i)
        {
            xName = ((JLabel)tableModel.getValueAt(xVars[(xIndex + i) % xCount], name)).getText(); 
            for (int j = 0; j < numCV; ++j)
            {
                yName = ((JLabel)tableModel.getValueAt(contVars[(yIndex + j) % numCV], name)).getText();
                if (!xName.equals(yName))
                {
                    key = dataset + "GRAPH_BOXPANEL_" + xName + "_" + yName;
                    if (!currentGraphs.containsKey(key))
                        return addIcon(getBoxPlot(xName, yName, null, null, null, true, key), key);
                }
            }
        }
        return false;
    }
}
