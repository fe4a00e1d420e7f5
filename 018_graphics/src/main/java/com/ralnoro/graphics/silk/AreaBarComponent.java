package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.bar.AreaBar;
import com.ralnoro.graphics.silk.bar.BarChart;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.ui.AxisPanel;
import com.ralnoro.graphics.silk.ui.BarPanel;
import com.ralnoro.graphics.silk.ui.GraphPanel;
import com.ralnoro.graphics.silk.ui.LegendPanel;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.ui.TitlePanel;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import javax.swing.JComponent;

/**  This class is used to render an AreaBar graph, capable of rendering
*    bars that are either horizontal or vertical depending on the end-users
*    intentions.  This is just a graph that has special characteristics
*    and is based on the BarComponent class.
*/
public class AreaBarComponent extends BarComponent {

    private static final long serialVersionUID = 4993598156764589111L;

    /**
    * This constructor creates a new instance of the AreaBar
    */
    public AreaBarComponent() {
        super();
    }

    /** 
     * This method is internally used by the BaseComponent to create the
     * AreaBar object.
     * @param source The source of the data.
     * @param id The source ID for retreiving data from the application.
     */
    protected boolean createChartElements(Object source, Object id) {
        // The AreaBar is created only on the first call and reused afterwards.
        if (chart == null) chart = new AreaBar();        
        if (chart != null)
            return super.createChartElements(source, id);
        return false;
    }

    /**
     * This method is for determining if the Chart needs the X or Y axis
     * scroll bar transformed to scroll by Ofsets
     * @param Id - identifies whether or not this method is being called to transform the xaxis 
     * scrollbar (1) or the yaxis scrollbar (2)
     * @return integer value representing the way to 
     * be transformed (2) means Offset, 1 Means block
     */
    protected int getScrollBarTransform(int Id) {
        //this is an offset property based on having to be too large to display (data/rods too much data)
        int rc = 1;
        // For a vertical chart only the x scroll bar (1) can scroll by offset, for a horizontal
        // one only the y scroll bar (2). This happens only when not in width mode and the data
        // range exceeds three clip widths. For example, a clip width of 200 and a range of 700
        // gives 2, since 700 > 600.
        if (((com.ralnoro.graphics.silk.bar.AreaBar)chart).getChartType().equalsIgnoreCase("Vertical")) {
            if (Id == 1 && !((com.ralnoro.graphics.silk.bar.AreaBar)chart).isWidth())
                if ((dataXMax - dataXMin) > (chartClipRect.width * 3))
                    rc = 2;
        } else {
            if (Id == 2 && !((com.ralnoro.graphics.silk.bar.AreaBar)chart).isWidth())
                if ((dataXMax - dataXMin) > (chartClipRect.width * 3))
                    rc = 2;
        }
        return rc;
    }

    /**
     * Method sets up the bar properties portion of the property dialog.
     * @return TabbedPropertiesDialog - the dialog that the user can use 
     * to setup the graph properties for the area bar Chart.  This generates
     * the dialog using the users specific panels that are used for setup.
     * @param obj a PropertyInterface object for getting and setting 
     * properties on specific panels.
     */
    protected TabbedPropertiesDialog getPropertyDialog(PropertyInterface obj) {

        PropertyInterface fobj = null;
        JComponent     comp = null;

        // With no obj, this component both supplies the properties and owns the dialog. An obj
        // that is not a JComponent gives a null owner.
        if (obj != null) {
            fobj = obj;
            if (obj instanceof JComponent)
                comp = (JComponent)obj;
        } else {
            fobj = this;
            comp = this;
        }
        // The dialog is built once and cached, so later calls return the first dialog even when a
        // different obj is passed.
        if (propertyDialog == null) {
            propertyDialog = new TabbedPropertiesDialog(getParentFrame(this.getParent()), comp, ResourceLoader.getResourceString(barRB, "BarComponent.Graph_Properties_Title.txt", "Bar Properties"));
            propertyDialog.addTab(ResourceLoader.getResourceString(barRB, "BarComponent.Graph_Panel_Title.txt", "Graph"), new GraphPanel(fobj, toolTip));
            barPanel = new BarPanel(fobj);
            propertyDialog.addTab(ResourceLoader.getResourceString(barRB, "AreaBarComponent.AreaBar_Panel_Title.txt", "AreaBar"), barPanel);
            propertyDialog.addTab(ResourceLoader.getResourceString(barRB, "BarComponent.Axis_Panel_Title.txt", "Axis"), new AxisPanel(fobj, fobj));
            legendPanel = new LegendPanel(fobj);
            propertyDialog.addTab(ResourceLoader.getResourceString(barRB, "BarComponent.Legend_Panel_Title.txt", "Legend"), legendPanel);
            propertyDialog.addTab(ResourceLoader.getResourceString(barRB, "BarComponent.TitleAndFootnote_Panel_Title.txt", "Title/Footnote"), new TitlePanel(fobj, comp));
            // Tabs are zero-based in the order Graph, AreaBar, Axis, Legend, Title/Footnote, so 1
            // is the AreaBar tab; reordering the addTab calls must update this index.
            propertyDialog.setActiveTab(1);//set the active tab to be the bar panel
        }
        return propertyDialog;
    }

    /**
     * Tells whether the Chart supports multiple role assignments.
     * @param role This is the name of the chart role that is being setup.
     * @return boolean - specifies whether or not this role can have more than one variable assoicated with it.
     * An area bar chart never does.
     */
    public boolean supportsMultipleAssignments(Object role) {
		return false;
    } 

    /**
     * Internal method to build the Chart.  A width role is required.
	 * @param src Object to retrieve the data from.
	 * @return boolean indicating the result of the building of the chart. A false
	 * return value typically indicates a fatal error has occured.
	 */
	public synchronized boolean build(Object src) {
		if (((AreaBar)chart) == null) return false;
		// Bit 1 of error flags a missing width role; other bits are left untouched.
		if (!((AreaBar)chart).isWidthRolePresent()) { // If we don't have a Width Role
			error=error | 1; // Turn on the No Width Data error
			return false; // exit
		}
		// Clearing only bit 1, e.g. error 5 becomes 4.
		error=error & ~1; // Turn off the No Width Data error
		return super.build(src); // build the bar chart
	} // build

	/**
	 * Overridden method for adding roles to the chart.  When a response role is added
	 * this method sets the statistic of the chart to Sum.
	 * @param data A variable name or list of variable names in String/Vector form
	 * @param role A role name or role list in String/Vector form
	 * @return boolean indicating the result of the role assignment.
	 */
	public boolean addRole(Object data, Object role) {
		// The statistic is set to Sum before the role is added, replacing any earlier statistic,
		// so the assignment sees Sum.
		if (role.equals(RoleInterface.ROLE_RESPONSE) && chart != null && chart instanceof BarChart) {
			((BarChart) chart).setStatistic("Sum");
		}
		boolean rc = super.addRole(data, role);
		// A subgroup changes how bars are split, so the bar sizes are recomputed after the role is
		// added.
		if (role.equals(RoleInterface.ROLE_SUBGROUP)) this.updateSizes();
        return rc;
    }

	/**
	 * Overridden method for removing roles from the chart.  When a role is removed
	 * it's possible that the sizes of the bars will be changed, this occurs in the
	 * case of removing the subgroup role.
	 * @param data A variable name or list of variable names in String/Vector form
	 * @param role A role name or role list in String/Vector form
	 * @return boolean indicating if the role removal was successsful.
	 */
    public boolean removeRole(Object data, Object role) {
		boolean tempPR = super.removeRole(data, role);
		// The bar sizes are recomputed after a subgroup is removed, whether or not the removal
		// succeeded.
		if (role.equals(RoleInterface.ROLE_SUBGROUP)) this.updateSizes();
        return tempPR;		
	}
}
//AreaBarComponent
