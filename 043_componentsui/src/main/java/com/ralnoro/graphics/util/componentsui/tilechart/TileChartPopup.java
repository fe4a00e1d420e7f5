/*
 * Right-click menu for a TileChart that offers drilling between detail levels, detail-level steps,
 * dialogs for data options, highlighting, titles and properties, plus output, view and help
 * entries. The constructor builds every item once. Each show first runs initControls, which
 * rewrites the drill captions and enabled states from the chart's current detail level and id
 * variable. Menu actions either change the detail level in the chart's graph model or open a
 * dialog. Each dialog is created on first use, owned by the nearest enclosing Frame or Dialog, and
 * kept for later openings.
 */
package com.ralnoro.graphics.util.componentsui.tilechart;

import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.ClassificationVariableList;
import com.ralnoro.graphics.components.tilechart.TileChart;
import com.ralnoro.graphics.components.tilechart.TileChartDataModel;
import com.ralnoro.graphics.components.tilechart.TileChartTableDataModel;
import com.ralnoro.graphics.util.componentsui.ganttchart.TitlesDialog;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class TileChartPopup extends JPopupMenu
{
    /**
     * Prefix for this menu's resource keys, joined by RB with suffixes such as "DrillIn.fmt.txt".
     */
    public static final String RB_KEY = "TileChartPopup.";

    // drill menu

    JMenuItem drillOutItem, drillInItem;

    // Level of detail menu

    JMenu levelOfDetailMenu;
    JMenuItem increaseItem, decreaseItem;

    // Stuff at the start:

    JMenuItem dataOptionsItem, highlightItem, titlesItem, propertiesItem;

    // Save, copy, and print:

    JMenuItem saveAsItem, copyItem, printItem;

    // View menu

    JMenu viewMenu;

    JCheckBoxMenuItem chartTipsItem, legendItem;

    // Help menu

    JMenu helpMenu;
    JMenuItem tileChartHelpItem, sasItem;

    // The dialogs!

    DataOptionsDialog dataOptionsDialog;
    HighlightDialog highlightDialog;
    TitlesDialog titlesDialog;
    PropertiesDialog propertiesDialog;

    TileChart tileChart;

    /**
     * Gate for TileChartPopupItemListener: while it is false, every item event is ignored. It
     * stays false during construction and during each refresh.
     */
    boolean updateChart = false;

    public TileChartPopup(TileChart tileChart)
    {
        this.tileChart = tileChart;
        initMenuItems();
        initControls();
        this.updateChart = true;
    }

    /**
     * Saves and restores updateChart around the refresh. This works both from the constructor,
     * where the flag is still false, and from show, where it is true.
     */
    protected void initControls()
    {
        boolean oldValue = updateChart;
        updateChart = false;
        setDetailNames();
        updateChart = oldValue;
    }

    /**
     * Refreshes before super.show, so the menu opens with captions and enabled states for the
     * chart's current detail level.
     */
    public void show(Component invoker, int x, int y)
    {
        initControls();
        super.show(invoker, x, y);
    }

    /**
     * Only a TileChartTableDataModel is handled; with any other data model, the drill items keep
     * their previous text and state.
     */
    protected void setDetailNames()
    {
        int level = tileChart.getGraphModel().getDetailLevel();
        String label = level + ".";
        int headLevel;
        headLevel = level;

        TileChartDataModel model = tileChart.getDataModel();
        if (model instanceof TileChartTableDataModel)
        {
            ClassificationVariable var = ((TileChartTableDataModel) model)
                    .getIdVariable();
            if (var instanceof ClassificationVariableList)
            {
                // Clamps level into 1..list.length for indexing and enabling, while headLevel
                // keeps the raw level for the drill captions.
                ClassificationVariable list[] = ((ClassificationVariableList)var).asArray();
                if (level > list.length)
                {
                    level = list.length;
                }
                else if (level < 1)
                {
                    level = 1;
                }

                label = label + list[level-1].getColumnName();
                // Drill out and decrease need a level above 1; drill in and increase need a level
                // below the last variable.
                drillOutItem.setEnabled(level > 1);
                decreaseItem.setEnabled(level > 1);
                drillInItem.setEnabled(level < list.length);
                increaseItem.setEnabled(level < list.length);
                // Example: with three id variables at detail level 2, the drill-in caption is "3."
                // plus the third variable's column name. The drill-out caption is "1." plus the
                // first variable's column name. The drill-in target is capped at list.length and
                // the drill-out target is floored at 1.
                int nextInLevel = Math.min(headLevel + 1, list.length);
                String title = Math.min(headLevel + 1, list.length) + "."
                        + list[nextInLevel -1].getColumnName();
                String args[] =
                  {title};
                setMnemonic(drillInItem, MessageFormat.format(RB.getStringResource(
                        RB_KEY, "DrillIn.fmt.txt"), (Object[])args));
                int nextOutLevel = Math.min(Math
                        .max(headLevel - 1, 1), list.length);
                String title2 = Math.max(headLevel - 1, 1) + "."
                + list[nextOutLevel - 1].getColumnName();
                String args2[] =
                {title2};
                setMnemonic(drillOutItem, MessageFormat.format(RB.getStringResource(
                        RB_KEY, "DrillOut.fmt.txt"), (Object[])args2));
            }
            else
            {
                // A single id variable offers no other level, so both drill items are disabled.
                // Only drill out gets a caption, built from the level and the variable's label,
                // and the increase and decrease items are left untouched.
                label = label + var.getLabel();
                drillOutItem.setEnabled(false);
                String args[] =
                    {label};
                setMnemonic(drillOutItem, MessageFormat.format(RB.getStringResource(
                        RB_KEY, "DrillOut.fmt.txt"), (Object[])args));
                drillInItem.setEnabled(false);
            }
        }
    }

    protected void initMenuItems()
    {
        int level = tileChart.getGraphModel().getDetailLevel();
        String label = (level + 1) + ".";

        TileChartDataModel dataModel = tileChart.getDataModel();

        // drill menu items
        add(new JPopupMenu.Separator());

        // The drill items start with the raw format pattern as their text until setDetailNames
        // formats them for the chart's id variable.
        drillInItem = new JMenuItem();
        setMnemonic(drillInItem, RB.getStringResource(RB_KEY, "DrillIn.fmt.txt"));
        add(drillInItem);
        // The listener chooses its action from the event source, so giving each item its own
        // instance behaves the same as sharing one.
        drillInItem.addActionListener(new TileChartPopupItemListener());
                
    
        drillOutItem = new JMenuItem();
        setMnemonic(drillOutItem, RB.getStringResource(RB_KEY, "DrillOut.fmt.txt"));
        add(drillOutItem);
        drillOutItem.addActionListener(new TileChartPopupItemListener());

        // Level of detail menu
        initDetailMenu();

        add(new JPopupMenu.Separator());

        dataOptionsItem = new JMenuItem();
        setMnemonic(dataOptionsItem, RB.getStringResource(RB_KEY, "DataOptions.txt"));
        add(dataOptionsItem);
        dataOptionsItem.addActionListener(new TileChartPopupItemListener());
        
        highlightItem = new JMenuItem();
        setMnemonic(highlightItem, RB.getStringResource(RB_KEY, "Highlight.txt"));
        add(highlightItem);
        highlightItem.addActionListener(new TileChartPopupItemListener());
        
        titlesItem = new JMenuItem();
        setMnemonic(titlesItem,	RB.getStringResource(RB_KEY, "TitlesAndFootnotes.txt"));
        add(titlesItem);
        titlesItem.addActionListener(new TileChartPopupItemListener());

        propertiesItem = new JMenuItem();
        setMnemonic(propertiesItem,	RB.getStringResource(RB_KEY, "ChartProperties.txt"));
        add(propertiesItem);

        propertiesItem.addActionListener(new TileChartPopupItemListener());
        add(new JPopupMenu.Separator());

        saveAsItem = new JMenuItem();
        setMnemonic(saveAsItem, RB.getStringResource(RB_KEY, "SaveAs.txt"));
        add(saveAsItem);
        
        copyItem = new JMenuItem();
        setMnemonic(copyItem, RB.getStringResource(RB_KEY, "Copy.txt"));
        add(copyItem);
        
        printItem = new JMenuItem();
        setMnemonic(printItem, RB.getStringResource(RB_KEY, "Print.txt"));
        add(printItem);
        
        add(new JPopupMenu.Separator());

        initViewMenu();
        
        initHelpMenu();
    }

    /**
     * Sets the item text from Util.getLabelWithoutMnemonic. It marks a displayed mnemonic only
     * when Util.getDisplayedMnemonicIndex returns something other than -1. JMenu and
     * JCheckBoxMenuItem also pass through here, since they are JMenuItem subclasses.
     */
    protected void setMnemonic(JMenuItem item, String label)
    {
        item.setText(Util.getLabelWithoutMnemonic(label));
        int i = Util.getDisplayedMnemonicIndex(label);
        if (i != -1)
            item.setDisplayedMnemonicIndex(i);
    }

    protected void initHelpMenu()
    {
        helpMenu = new JMenu();
        setMnemonic(helpMenu, RB.getStringResource(RB_KEY, "Help.txt"));
        tileChartHelpItem = new JMenuItem();
        setMnemonic(tileChartHelpItem, RB.getStringResource(RB_KEY, "TileChartHelp.txt"));
        helpMenu.add(tileChartHelpItem);
        
        sasItem = new JMenuItem();
        setMnemonic(sasItem, RB.getStringResource(RB_KEY, "SAS.txt"));
        helpMenu.add(sasItem);
        
        add(helpMenu);
    }
    
    protected void initViewMenu()
    {
        viewMenu = new JMenu();
        setMnemonic(viewMenu, RB.getStringResource(RB_KEY, "View.txt"));
        chartTipsItem = new JCheckBoxMenuItem();
        setMnemonic(chartTipsItem,	RB.getStringResource(RB_KEY, "ChartTips.txt"));
        viewMenu.add(chartTipsItem);

        legendItem = new JCheckBoxMenuItem();
        setMnemonic(legendItem,	RB.getStringResource(RB_KEY, "Legend.txt"));
        viewMenu.add(legendItem);
        
        add(viewMenu);
    }


    protected void initDetailMenu()
    {
        levelOfDetailMenu = new JMenu();
        setMnemonic(levelOfDetailMenu, RB.getStringResource(RB_KEY, "LevelOfDetail.txt"));
        increaseItem = new JMenuItem();
        setMnemonic(increaseItem, RB.getStringResource(RB_KEY, "Increase.txt"));
        levelOfDetailMenu.add(increaseItem);
        increaseItem.addActionListener(new TileChartPopupItemListener());
        decreaseItem = new JMenuItem();
        setMnemonic(decreaseItem, RB.getStringResource(RB_KEY, "Decrease.txt"));
        levelOfDetailMenu.add(decreaseItem);
        decreaseItem.addActionListener(new TileChartPopupItemListener());
        
        add(levelOfDetailMenu);
    }

    /**
     * Walks up the Swing parent chain from the chart until it reaches a Frame or Dialog. It
     * returns null when the chart sits in neither.
     */
    protected Object getChartParent()
    {
        Object obj = tileChart;
        while (obj != null && !(obj instanceof Frame)
                && !(obj instanceof Dialog))
        {
            obj = ((Component) obj).getParent();
        }
        return obj;
    }

    class TileChartPopupItemListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            if (updateChart == false)
                return;

            Object component = e.getSource();

            // Detail menu items
            if (component == decreaseItem || component == increaseItem
                    || component == drillOutItem || component == drillInItem)
            {
                // Decrease and drill out step down but not below 0, so level 0 stays 0. Increase
                // and drill in add 1 with no cap in this method, so level 2 becomes 3. Only the
                // enabled states set in setDetailNames limit them.
                int level = tileChart.getGraphModel().getDetailLevel();
                tileChart
                        .getGraphModel()
                        .setDetailLevel(
                                (component == decreaseItem || component == drillOutItem ? Math
                                        .max(level - 1, 0)
                                        : level + 1));
            }
            
            // The dialogs are placed relative to the menu item that opened them.
            else if (component == dataOptionsItem)
            {
                // Each dialog is created on first use and reused afterwards, so the same object
                // serves every opening. The owner is the window from getChartParent; any result
                // that is not a Frame is cast to Dialog.
                if (dataOptionsDialog == null)
                {
                    if (getChartParent() instanceof Frame)
                    {
                        dataOptionsDialog = new DataOptionsDialog(
                                (Frame) getChartParent(), tileChart);
                    }
                    else
                    {
                        dataOptionsDialog = new DataOptionsDialog(
                                (Dialog) getChartParent(), tileChart);
                    }
                }
                dataOptionsDialog.setLocationRelativeTo(dataOptionsItem);
                dataOptionsDialog.setVisible(true);
            }

            else if (component == highlightItem)
            {
                if (highlightDialog == null)
                {
                    Object o = getChartParent();
                    if (o instanceof Frame)
                    {
                        highlightDialog = new HighlightDialog((Frame) o,
                                tileChart);
                    }
                    else
                    {
                        highlightDialog = new HighlightDialog((Dialog) o,
                                tileChart);
                    }
                }
                highlightDialog.setLocationRelativeTo(highlightItem);
                highlightDialog.setVisible(true);
            }
            else if (component == titlesItem)
            {
                if (titlesDialog == null)
                {
                    Object o = getChartParent();
                    if (o instanceof Frame)
                    {
                        titlesDialog = new TitlesDialog((Frame) o,
                                tileChart);
                    }
                    else
                    {
                        titlesDialog = new TitlesDialog((Dialog) o,
                                tileChart);
                    }
                }
                titlesDialog.setLocationRelativeTo(titlesItem);
                titlesDialog.setVisible(true);
            }
            else if (component == propertiesItem)
            {
                if (propertiesDialog == null)
                {
                    Object o = getChartParent();
                    if (o instanceof Frame)
                    {
                        propertiesDialog = new PropertiesDialog((Frame) o,
                                tileChart);
                    }
                    else
                    {
                        propertiesDialog = new PropertiesDialog(
                                (Dialog) o, tileChart);
                    }
                }
                propertiesDialog.setLocationRelativeTo(propertiesItem);
                propertiesDialog.setVisible(true);
            }
        }
    }
}
