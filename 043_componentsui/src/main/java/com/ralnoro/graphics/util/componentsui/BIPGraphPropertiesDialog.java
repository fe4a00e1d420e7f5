/*
 * Builds a tabbed properties dialog around one Graph and lets subclasses plug in chart-specific
 * tabs and an optional data panel. init fills the tabs, snapshots the chart's model by reflection,
 * then starts listening for tab switches. Selecting a tab routes through stateChanged to
 * updateTab, which reloads that tab's controls from the chart. Cancel copies the snapshot back
 * into the live model before disposing the dialog.
 */
package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.Graph;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.lang.reflect.Method;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tabbed properties dialog of a chart: a General tab (GraphPropertiesPanel) common to all charts,
 * the tabs a subclass adds for its chart type, and a Data tab when the subclass sets up a data
 * panel. A tab's controls are refreshed from the chart whenever the tab is selected. Cancel
 * restores the chart's model as it was when the dialog was built.
 */
public abstract class BIPGraphPropertiesDialog extends BIPGraphDialog implements ChangeListener
{
    private static final String RB_KEY = "BIPGraphPropertiesDialog.";

    protected Graph graph;
    protected JTabbedPane tabs = new JTabbedPane();
    protected GraphPropertiesPanel graphPropertiesPanel;
    protected FillTypeDialog fillTypeDialog;
    /**
     * Stays null unless a subclass assigns it. addDataTab and updateTab both treat null as "no
     * Data tab".
     */
    protected DataOptionsPanel dataPanel;

    /** A copy of the chart's model, taken by saveChart. */
    private Object savedGraphModel;

    public BIPGraphPropertiesDialog(Frame f, Graph graph)
    {
        super(f);
        init(graph);
    }

    public BIPGraphPropertiesDialog(Dialog d, Graph graph)
    {
        super();
        init(graph);
    }

    private void init(Graph graph)
    {
        this.graph = graph;
        String title = RB.getStringResource(RB_KEY, "GraphProperties.txt");
        setTitle(title);

        fillTypeDialog = new FillTypeDialog(new JDialog());
        graphPropertiesPanel = new GraphPropertiesPanel(title, fillTypeDialog);
        graphPropertiesPanel.setObject(graph);
        tabs.add(graphPropertiesPanel, RB.getStringResource(RB_KEY, "General.txt"));

        // init runs inside this class's constructor, before any subclass field initializers. A
        // subclass must therefore assign dataPanel inside addChartSpecificTabs, or addDataTab
        // right after it still sees null and adds no Data tab.
        addChartSpecificTabs();
        addDataTab();
        // The snapshot is taken only after all tabs exist, so it holds the model as it stands when
        // the dialog opens.
        saveChart();

        // Registered after the tabs are added, so selecting the first added tab during
        // construction triggers no updateTab call.
        tabs.addChangeListener(this);
        getContentPane().add(tabs, BorderLayout.CENTER);
        pack();
    }

    /** Adds the tabs of the chart type. */
    protected abstract void addChartSpecificTabs();

    /** Adds the Data tab for the data panel set up by the subclass. */
    protected void addDataTab()
    {
        if (dataPanel != null)
            tabs.add(dataPanel, RB.getStringResource(RB_KEY, "Data.txt"));
    }

    /** Refreshes the controls of the tab from the chart. */
    public void updateTab(JPanel currentTab)
    {
        // Matching is by identity, so subclass tabs get no refresh here unless a subclass
        // overrides this method.
        if (currentTab == graphPropertiesPanel)
            graphPropertiesPanel.initControls();
        else if (currentTab == dataPanel)
            dataPanel.updateTable();
    }

    public void stateChanged(ChangeEvent e)
    {
        Component c = tabs.getSelectedComponent();
        // With no tab selected, getSelectedComponent gives null and the instanceof test skips the
        // update.
        if (c instanceof JPanel)
            updateTab((JPanel) c);
    }

    /** Keeps a copy of the chart's model (getGraphModel), so that cancel can restore it. */
    protected void saveChart()
    {
        try
        {
            // Getter, no-arg constructor and apply are all looked up by reflection. Any missing
            // member or failing call drops to the catch and leaves no snapshot.
            Object model = graph.getClass().getMethod("getGraphModel").invoke(graph);
            Object copy = model.getClass().getConstructor().newInstance();
            applyMethod(copy, model).invoke(copy, model);
            savedGraphModel = copy;
        }
        catch (Exception e)
        {
            // a chart without a copyable model is not restored on cancel
            savedGraphModel = null;
        }
    }

    /** Restores the chart's model from the copy saveChart took, and closes the dialog. */
    protected void onCancel()
    {
        if (savedGraphModel != null)
        {
            try
            {
                Object model = graph.getClass().getMethod("getGraphModel").invoke(graph);
                // The saved values are applied in place to the chart's current model object, so
                // references the chart holds to that model stay valid.
                applyMethod(model, savedGraphModel).invoke(model, savedGraphModel);
            }
            catch (Exception e)
            {
                // the model stays as edited
            }
        }
        // Runs whether or not the restore succeeded.
        dispose();
    }

    private static Method applyMethod(Object target, Object source) throws NoSuchMethodException
    {
        // getMethod needs an exact parameter match, so apply must declare the source's runtime
        // class itself, not a supertype.
        return target.getClass().getMethod("apply", source.getClass());
    }
}
