/*
 * Holds the settings of a pie-chart matrix as entries in the inherited property bag, each under
 * one of the string keys declared below. Each setter stores its value in `properties` under its
 * key. Each getter reads the value back through SimplePropertyBag.Util, passing `propertyDefaults`
 * alongside. The pie chart model getter also passes the expected class, which is looked up by name
 * on first use and then cached in a static field.
 */
package com.ralnoro.graphics.util.cell.piechart;

import com.ralnoro.graphics.components.piechart.PieChartModel;
import com.ralnoro.graphics.util.cell.MatrixModel;
import com.ralnoro.graphics.util.cell.SimplePropertyBag;

public class PieChartMatrixModel extends MatrixModel
{
    /** Key for accessing property: Name of column (role) by which to categorize data */
    public static final Object CATEGORY_ROLE = "categoryRole";

    /**
     * Key under which setStyleByRole stores its value and getStyleByRole reads it back.
     */
    public static final Object STYLE_BY_ROLE = "styleByRole";

    /**
     * Key shared by setSubgroupRole and getSubgroupRole.
     */
    public static final Object SUBGROUP_ROLE = "subgroupRole";
    
	/** Key for accessing property: Column name of a numeric field that contains the response summary statistics. */
    public static final Object RESPONSE_ROLE = "responseRole";

    /**
     * Key shared by setSelectionRole and getSelectionRole.
     */
    public static final Object SELECTION_ROLE = "selectionRole";

    /** Identifies the user-requested orientation for the chart. */
    public static final Object ORIENTATION = "orientation";

    /** Identifies the pie chart model */
    public static final Object PIE_CHART_MODEL = "pieChartModel";

    /** Identifies the rule target */
    public static final Object RULE_TARGET_IDENTIFIER = "ruleTargetIdentifier";
    
    /**
     * Role setters store the value as given, with no type or null check; the paired getter returns
     * whatever was stored under the same key.
     */
    public void setCategoryRole( Object value )
	{
        properties.set( CATEGORY_ROLE, value );
    }
    public Object getCategoryRole()
	{
        return SimplePropertyBag.Util.getObject( properties, CATEGORY_ROLE, propertyDefaults );
    }
    public void setStyleByRole( Object value )
	{
        properties.set( STYLE_BY_ROLE, value );
    }
    public Object getStyleByRole()
	{
        return SimplePropertyBag.Util.getObject( properties, STYLE_BY_ROLE, propertyDefaults );
    }
    public void setSubgroupRole( Object value )
	{
        properties.set( SUBGROUP_ROLE, value );
    }
    public Object getSubgroupRole()
	{
        return SimplePropertyBag.Util.getObject( properties, SUBGROUP_ROLE, propertyDefaults );
    }
    public void setResponseRole( Object value )
	{
        properties.set( RESPONSE_ROLE, value );
    }
    public Object getResponseRole()
	{
        return SimplePropertyBag.Util.getObject( properties, RESPONSE_ROLE, propertyDefaults );
    }
    public void setSelectionRole( Object value )
	{
        properties.set( SELECTION_ROLE, value );
    }
    public Object getSelectionRole()
	{
        return SimplePropertyBag.Util.getObject( properties, SELECTION_ROLE, propertyDefaults );
    }
    public void setPieChartModel( PieChartModel model )
    {
    	properties.set( PIE_CHART_MODEL, model );
    }
    /**
     * The class argument is resolved on the first call and kept in pieChartModelClass, so later
     * calls skip Class.forName; the result is then cast to PieChartModel.
     */
    public PieChartModel getPieChartModel() { return (PieChartModel)SimplePropertyBag.Util.getObject( properties, PIE_CHART_MODEL, propertyDefaults, pieChartModelClass == null ? (pieChartModelClass = loadClass("com.ralnoro.graphics.components.piechart.PieChartModel")) : pieChartModelClass ); }
	private static Class pieChartModelClass;

    public void setRuleTargetIdentifier( String value )
    {
    	properties.set( RULE_TARGET_IDENTIFIER, value );
    }
    public String getRuleTargetIdentifier()
    {
    	return SimplePropertyBag.Util.getString( properties, RULE_TARGET_IDENTIFIER, propertyDefaults );
    }
    
    /**
     * Loads the named class, rethrowing a missing class as NoClassDefFoundError.
     */
    static private Class loadClass( String name )
    {
    	// Turns the checked ClassNotFoundException into an Error, so the lazy lookup inside the
    	// getter expression needs no throws clause or try block.
    	try { return Class.forName( name ); } catch( ClassNotFoundException c ) { throw new NoClassDefFoundError( c.getMessage() ); }
    }

}
