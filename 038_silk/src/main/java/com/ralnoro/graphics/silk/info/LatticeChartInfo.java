/*
 * Finds a type-specific SILKChartInfo for a LatticeComponent from its component type number. It
 * then adds that info's role rules to the inherited ones: both role methods consult the superclass
 * first and then the resolved info, so a lattice chart must satisfy both sets.
 */
package com.ralnoro.graphics.silk.info;

import com.ralnoro.graphics.silk.LatticeComponent;

import java.util.Vector;

public class LatticeChartInfo extends SILKChartInfo{


    /**
     * Returns false when the base check fails or chart is null; if the chart is non-null but no
     * type info resolves, the base result alone decides.
     */
    public boolean areRequiredRolesAssigned(Object chart)
    {
	boolean b=super.areRequiredRolesAssigned(chart);
	if(b==true && chart!=null){
	    SILKChartInfo info=getChartTypeInfo(chart);
	    if(info==null)return b;
	    return b&&info.areRequiredRolesAssigned(chart);
	}
	return false;
    }
    /**
     * Base roles come first, then the type's roles, with no duplicate removal; without type info
     * the base array is returned unchanged.
     */
    public RoleInfo[] getRequiredRoles(Object chart)
    {
	RoleInfo[] r=super.getRequiredRoles(chart);
	SILKChartInfo info=getChartTypeInfo(chart);
	if(info==null)return r;
	RoleInfo[] r1=info.getRequiredRoles(chart);
	Vector v=new Vector();
	for(int i=0;i<r.length;i++)
	    {
		v.addElement(r[i]);
	    }
	for(int i=0;i<r1.length;i++)
	    {
		v.addElement(r1[i]);
	    }
	RoleInfo[] rc=new RoleInfo[v.size()];
	v.copyInto(rc);
	return rc;
    }

    /**
     * Example: type 20 gives "Heatmap" and type 2 falls to the default "Scatter"; null or
     * non-lattice input returns null before any lookup.
     */
    static public  SILKChartInfo getChartTypeInfo(Object chart){
	if(chart==null || chart instanceof LatticeComponent==false)return null;
	LatticeComponent l=(LatticeComponent) chart;
	int type=l.getComponentType();
	// map the lattice component type to a chart info id; unknown types use scatter
	String id="Scatter";
	switch (type){
	case 1:
	    id="LinePlot";
	    break;
	case 3:
	    id="Bar";
	    break;
	case 9:
	    id="3DScatter";
	    break;
	case 11:
	    id="Surface";
	    break;
	case 5:
	    id="Pie";
	    break;
	case 7:
	    id="Spectrum";
	    break;
	case 6:
	    id="Box";
	    break;
	case 20:
	    id="Heatmap";
	    break;
	case 12:
	    id="Density";
	    break;
	case 4:
	    id="Histogram";
	    break;
	case 14:
	    id="HistogramParm";
	    break;
	case 10:
	    id="3DBar";
	    break;
	case 19:
	    id="Constellation";
	    break;
	case 8:
	    id="Table";
	    break;
	default:
	    break;
	}
	return SILKChartInfo.getInstance(id);
    }
}
