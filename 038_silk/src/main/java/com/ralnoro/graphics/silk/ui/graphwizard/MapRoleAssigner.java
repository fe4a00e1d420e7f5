/*
 * Wires a map chart to its data and then assigns roles by variable name. assignDatasets copies,
 * for each data id the chart declares, the matching source from a DataInterface. assignRoles then
 * inspects the chart's "map" source and gives the known columns their roles.
 */
package com.ralnoro.graphics.silk.ui.graphwizard;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.DataInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.SourceInterface;

public class MapRoleAssigner implements RoleAssignerInterface
{
	/**
	 * Returns false only when o is not a DataInterface; ids with no matching source are skipped,
	 * so the chart keeps whatever it had for them.
	 */
	public boolean assignDatasets(Object o, SourceInterface chart)
	{
		if(!(o instanceof DataInterface)) return false;
		DataInterface di = (DataInterface)o;
		if(chart instanceof SourceInterface)
		{
			Object ids[] = chart.getDataIds();
			for(int i = 0; i < ids.length; i++)
			{
				Object od = di.getDataSource(ids[i]);
				if(od != null)
				{
					chart.setDataSource(ids[i].toString(), od);
				}
			}
		}
		return true;
	}
	
	public boolean assignRoles(Object o, RoleInterface chart)
	{
		Object od = chart.getDataSource("map");
		DataFilterReadInterface data = (DataFilterReadInterface)od;
		
		// Two layouts are recognised: X, Y and SEGMENT columns, or a SPATIAL column. In both, ID
		// is preferred over STATE as the map id; for example X, Y, SEGMENT and STATE give STATE
		// the ROLE_MAP_ID role. Data matching neither layout gets no roles, yet true is still
		// returned.
		if(data.getVariableIndex("X") != -1 && data.getVariableIndex("Y") != -1 && data.getVariableIndex("SEGMENT") != -1)
		{
			chart.setRole("X", RoleInterface.ROLE_X);
			chart.setRole("Y", RoleInterface.ROLE_Y);
			chart.setRole("SEGMENT", RoleInterface.ROLE_SEGMENT);
			
			if(data.getVariableIndex("ID") != -1)
			{
				chart.setRole("ID", RoleInterface.ROLE_MAP_ID);
			}
			else if(data.getVariableIndex("STATE") != -1)
			{
				chart.setRole("STATE", RoleInterface.ROLE_MAP_ID);
			}
		}
		else if(data.getVariableIndex("SPATIAL") != -1)
		{
			chart.setRole("SPATIAL", RoleInterface.ROLE_SPATIAL);
			
			if(data.getVariableIndex("ID") != -1)
			{
				chart.setRole("ID", RoleInterface.ROLE_MAP_ID);
			}
			else if(data.getVariableIndex("STATE") != -1)
			{
				chart.setRole("STATE", RoleInterface.ROLE_MAP_ID);
			}
		}
		
		return true;
	}
}
