package com.ralnoro.graphics.util.cell.radarchart;

import com.ralnoro.graphics.components.radarchart.RadarChartModel;
import com.ralnoro.graphics.util.cell.MatrixModel;
import com.ralnoro.graphics.util.cell.SimplePropertyBag;

/**
 * RadarChartMatrixModel extends MatrixModel.
 */
public class RadarChartMatrixModel extends MatrixModel
{
    /**
     * Category role property.
     */
    public static final Object CATEGORY_ROLE = "categoryRole";

    /**
     * Subgroup role property.
     */
    public static final Object SUBGROUP_ROLE = "subgroupRole";

    /**
     * Response role property.
     */
    public static final Object RESPONSE_ROLE = "responseRole";

	/**
	 * Radar chart model property.
	 */
	public static final Object RADAR_CHART_MODEL = "radarChartModel";
	
	/**
	 * Sets the variable name used for the category role.
	 */
    public void setCategoryRole(final Object role)
	{
        // The role is stored in the shared property bag under CATEGORY_ROLE, which the matching
        // getter reads.
        properties.set(CATEGORY_ROLE, role);
	}
	
	/**
	 * Gets the variable name used for the category role.
	 */
    public Object getCategoryRole()
	{
        // Falls back to propertyDefaults when the role was never set.
        return SimplePropertyBag.Util.getObject(properties, CATEGORY_ROLE, propertyDefaults);
	}

	/**
	 * Sets the variable name used for the subgroup role.
	 */
    public void setSubgroupRole(final Object role)
	{
        properties.set(SUBGROUP_ROLE, role);
	}
	
	/**
	 * Gets the variable name used for the subgroup role.
	 */
    public Object getSubgroupRole()
	{
        return SimplePropertyBag.Util.getObject(properties, SUBGROUP_ROLE, propertyDefaults);
	}

    /**
     * Sets the variable name used for the response role.
     */
    public void setResponseRole(final Object role)
    {
        properties.set(RESPONSE_ROLE, role);
    }

    /**
     * Gets the response role.
     */
    public Object getResponseRole()
    {
        return SimplePropertyBag.Util.getObject(properties, RESPONSE_ROLE, propertyDefaults);
    }

	/**
	 * Sets the radar chart model property.
	 */
	public void setRadarChartModel(RadarChartModel model)
	{
		properties.set(RADAR_CHART_MODEL, model);
	}

	/**
	 * Gets the radar chart model property.
	 */
	public RadarChartModel getRadarChartModel()
	{
		// The class is resolved by name once and then cached in a static field for later calls.
		String prop = "com.ralnoro.graphics.components.radarchart.RadarChartModel";
		return (RadarChartModel) SimplePropertyBag.Util.getObject(properties, RADAR_CHART_MODEL, propertyDefaults, 
				(radarChartModelClass == null ? (radarChartModelClass = classForName(prop)) : radarChartModelClass));
	}

	private static Class radarChartModelClass;

	static Class classForName (String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException ex)
		{
			// The checked ClassNotFoundException is rethrown as an Error, so callers need not
			// declare it.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	
}
