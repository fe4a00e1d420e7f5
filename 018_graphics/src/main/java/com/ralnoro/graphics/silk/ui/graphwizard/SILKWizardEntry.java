package com.ralnoro.graphics.silk.ui.graphwizard;

import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.info.RoleAssigner;
import com.ralnoro.graphics.silk.info.SILKChartInfo;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.tools.wizard.WizardEntry;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.w3c.dom.Element;

/** ******************************************************************************************************************
 * The SILKWizardEntry class wraps a SILKChartInfo object. This class
 * loads in a chart XML template and then makes all the underlying charts for which it is responsible for.
 *********************************************************************************************************************/
public class SILKWizardEntry extends WizardEntry 
{
	BaseElement baseElement = null;
	protected boolean baseElementQueried = false;
	SILKChartInfo info = null;

	public SILKWizardEntry() {}
	
	/** ***********************************************************************************************
	 * Initializes the WizardEntry with the specified XML link, the source from which all the charts 
	 * will be generated, along with a resource bundle indicating all the potential i18n resources.
	 *************************************************************************************************/
	public void init(Element entry, Object source, ResourceBundle resources)
	{
		super.init(entry, source, resources);
		
		// This runs after super.init, which receives the entry element. The chart info is looked
		// up by the template's "info" attribute. If that gives null, canLoad() reports false and
		// the role, load and required-role methods return early.
		info = SILKChartInfo.getInstance(chartElement.getAttribute("info"));
	}

	/** *******************************************************************
	 * Returns true if this chart wizard entry has loaded correctly.
	 *********************************************************************/
	public boolean canLoad() 
	{
		return (info != null);
	}
	
	/** **********************************************************************************************
	 * Loads and caches an instance of the underlying charts. Note - does NOT do any roles assignments.
	 *************************************************************************************************/
    protected void loadGraph()
    {
    	if (info == null)
    		return;
    	

    	graph = (JComponent) info.newCommponentInstance();
    	// A freshly created graph starts unqueried, so dispose() treats it as owned by this entry
    	// and disposes it.
    	graphQueried = false;
    	// The data source is assigned before XML init, the same order setupGraph uses. Role
    	// assignment is left to doRoleAssignments.
    	info.assignDataSource(graph, source);
    	info.doXMLInit(graph);
    }
	
    /** ****************************************************************************************************
     * Performs the necessary role assignments to the specified chart. Note -
     * this method MUST be explicitly called.
     *******************************************************************************************************/
	public void doRoleAssignments(Object chart)
	{
		// Only RoleInterface charts take role assignments. Any other object is ignored silently.
		if ((info == null) || (!(chart instanceof RoleInterface)))
			return;
		
		// This filter exists only for this role pass. It is detached and its source removed
		// afterwards, so nothing stays attached to the entry's source.
		DataFilterReadInterface dfri = FilterFactory.getDataSourceFilter(source);
		RoleAssigner assigner = new RoleAssigner(dfri,info);
		assigner.doRoleAssignments((RoleInterface)chart);
		
		FilterFactory.detachFilter(dfri);
		dfri.removeSource();
	}

	/** ******************************************************************************************************
	 * Resets the properties of this class.
	 *********************************************************************************************************/
	public void reset() 
	{
		super.reset();
		// The reference is dropped without disposing the element, and the next getBaseElement()
		// call creates a new one.
		baseElement = null;
		baseElementQueried = false;
	}
	
	/** ****************************************************************************************
	 * Returns the BaseElement wrapped by this entry, creating it on first use.
	 *******************************************************************************************/
	public com.ralnoro.graphics.silk.base.BaseElement getBaseElement()
	{
		// The element is created lazily. Marking it queried hands ownership to the caller, so
		// dispose() will then leave it alone.
		if (baseElement == null)
			baseElement =  info.newElementInstance();			
		baseElementQueried = true;
		return baseElement;
	}

	/** ***************************************************************************************************
	 * Setups the specified 'graph' by assigning the set dataSource, initting the graph and performing
	 * role assignments.
	 *****************************************************************************************************/
	public void setupGraph(Object graph) 
	{ 
     	// This works on the graph passed in, not the cached one. Unlike loadGraph it also performs
     	// role assignments.
     	info.assignDataSource(graph, source);
    	info.doXMLInit(graph);
		doRoleAssignments(graph);
	}

	/** **********************************************************************************************
	 * Returns true if all the required roles have been satisfied for the chart.
	 *************************************************************************************************/
	public boolean areRequiredRolesAssigned() 
	{ 
		if (info == null)
			return false;
		
		// This checks the entry's cached graph, not a graph given to setupGraph.
		return info.areRequiredRolesAssigned(graph); 
	}

	/** **************************************************************************************************
	 * Returns the underlying SILKChartInfo object wrapped by this class.
	 *****************************************************************************************************/
	public SILKChartInfo getChartInfo()
	{
		return info;
	}
	
	/** *************************************************************************************************
	 * Returns the description string associated with this GraphWizardEntry.
	 *****************************************************************************************************/
	public String getDescription()
	{
		return info.getDescription();
	}
	
	/** ****************************************************************************************
	 * Returns the icon associated with this chart.
	 *******************************************************************************************/
	public Icon getIcon()
    {
    	return info.getIcon();
    }
	
	/** ****************************************************************************************
	 * Returns the image associated with this chart.
	 *******************************************************************************************/
	public Image getImage()
    {
    	return info.getImage();
    }
	
	/** ******************************************************************************************
	 * Performs a garbage collection-friendly dispose.
	 *********************************************************************************************/
	public void dispose()
	{
		super.dispose();
		// Only a graph that was never handed out is disposed here, since a queried graph belongs
		// to the caller. The reference is cleared either way.
		if ((!graphQueried) && (graph != null) && (graph instanceof BaseComponentInterface))
			((BaseComponentInterface)graph).dispose();
		graph = null;
		
		// The same ownership rule applies as for the graph: a queried base element is left for the
		// caller to dispose.
		if ((!baseElementQueried) && (baseElement != null))
			baseElement.dispose();
		baseElement = null;

	}

	/**
	 * Returns a graph, ensuring that the graph is a JComponent type.
	 */
	JComponent _internalGetGraph()
	{
		if (graph == null)
			loadGraph();
		
		// Null is returned when no graph could be loaded (no info) or when the graph is not a
		// JComponent. This does not mark the graph as queried.
		if ((graph instanceof JComponent))															   
			return graph;
			
		return null;
	}

}
