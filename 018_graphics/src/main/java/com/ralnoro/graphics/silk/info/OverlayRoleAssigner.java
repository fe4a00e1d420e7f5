package com.ralnoro.graphics.silk.info;

import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.util.SortedVector;

import java.util.Enumeration;
import java.util.Vector;


/**
 * Default class to assign roles to overlay variables. The primary role list is used to assign
 * non-specified overlay variables to roles.
 */
public class OverlayRoleAssigner extends RoleAssigner
{
  /** The overlay to assign */
  private BaseElementComponent overlay = null;

  /** Create a default role assigner for the overlay
   * @param filter The data filter that contains the overlay variables.
   * @param info The chart info to use for determing what roles are needed.
   * @param overlay The overlay that is being assigned.
   */
  public OverlayRoleAssigner(DataFilterReadInterface filter, SILKChartInfo info, BaseElementComponent overlay)
  {
    super(filter, info);
    // May be null; doRoleAssignments then falls back to the base class assignment.
    this.overlay = overlay;
  }


  /**
   * Assign the charts with the primary charts and the assign rules using the data filter
   * @param chart The chart to assign the needed roles.
   */
  public void doRoleAssignments(RoleInterface chart)
  {
    if (chart == null)
      return;
    // Without overlay charts there is no primary to copy from, so the base class rules apply.
    if (overlay == null || overlay.getCharts() == null || overlay.getCharts().length == 0)
    {
      // if there are no charts, default base role assigner everything appropriately
      super.doRoleAssignments(chart);
      return;
    }
    BaseElement primary = overlay.getPrimary();
    // info must be non-null; it is used before the filter check.
    RoleInfo[] roles = info.getRequiredRoles(chart);

    // assume all variables are available
    if (filter == null)
      return;

    Object[] varids = new Object[filter.getNumberVariables()];

    SortedVector sv = new SortedVector();
    // add the variables unsorted, then sort them once sorting is turned back on
    sv.setSortingOn(false);
    for (int i = 0; i < filter.getNumberVariables(); i++)
    {
      sv.addElement(filter.getVariableId(i));
    }
    sv.setSortingOn(true);
    // varids holds ids in sorted order, so vars and assignedVariables are indexed by sorted
    // position, not by filter index.
    for (int i = 0; i < varids.length; i++)
    {
      varids[i] = sv.elementAt(i);
    }

    // map variable numeric versus character
    boolean[] vars = new boolean[filter.getNumberVariables()];
    // Numeric flags are looked up by variable id, one per sorted position.
    for (int i = 0; i < vars.length; i++)
      vars[i] = filter.isNumericVariable(varids[i]);

    // track the assigned variables
    boolean[] assignedVariables = new boolean[filter.getNumberVariables()];

    Vector rolesAssigned = new Vector();

    // for each role that needs to be assigned variables
    for (int i = 0; i < roles.length; i++)
    {
      RoleInfo ri = roles[i];

      boolean assigned = false;

      boolean beenAssigned = false;                   // has this role been assigned variables already?

      // A RoleInfo that appears again in roles gets addRole, so the variables chosen earlier for
      // it are kept.
      if (rolesAssigned.contains(roles[i]))
        beenAssigned = true;

      // first check to see if we have a match from the role logical name to the actual
      // variable name in the data
      // this will help assure that specifically named variables get assigned in order
      if (!assigned && ri.getVariableNameHints() != null)
      {
        String[] hints = ri.getVariableNameHints();
        for (int j = 0; j < hints.length; j++)
        {
          // Every matching hint is applied, not just the first, so several hinted variables can
          // land in one role.
          int index = filter.getVariableIndex(hints[j]);
          if (index != -1)
          {
            if (beenAssigned || assigned)
              chart.addRole(hints[j], roles[i].getRoleName());
            else
              chart.setRole(hints[j], roles[i].getRoleName());

            // flag as assigned
            for (int k = 0; k < varids.length; k++)
            {
              // Marks the matching sorted position by a case-insensitive comparison of the id's
              // string form.
              if (hints[j].equalsIgnoreCase(varids[k].toString()))
                assignedVariables[k] = true;
            }
            assigned = true;
          }
        }
      }


      // check the primary variables assignment for the specific role and re-use it if possible
      if (!assigned && primary != null)
      {
        // Takes the first of the primary's variables for this role that the filter recognises and
        // the chart accepts.
        Object v = primary.getAllVariables(roles[i].getRoleName());
        if (v != null)
        {
          Enumeration e = Extract.elements(v);
          while (e.hasMoreElements() && !assigned)
          {
            Object variable = e.nextElement();
            if (filter.verifyVariable(variable))
            {
              boolean res = chart.setRole(variable, roles[i].getRoleName());
              if (res)
              {
                assigned = true;

                // flag as assigned
                for (int k = 0; k < varids.length; k++)
                {
                  if (variable.toString().equalsIgnoreCase(varids[k].toString()))
                    assignedVariables[k] = true;
                }
              }
            }
          }
        }
      }

      // assign with first available in the preferred type (1 numeric, 2 character)
      if (!assigned)
      {
        Object variableId = null;
        int index = -1;
        // Roles whose preferred type is neither 1 nor 2 get no variable from this step or the
        // fallback below.
        if (ri.getPrefferedType() == 1)
          index = getNextNumeric(vars, varids, assignedVariables);
        else if (ri.getPrefferedType() == 2)
          index = getNextCharachter(vars, varids, assignedVariables);

        if (index >= 0)
          variableId = varids[index];
        if (variableId != null)
        {
          if (beenAssigned)
            chart.addRole(variableId, roles[i].getRoleName());
          else
            chart.setRole(variableId, roles[i].getRoleName());
          assigned = true;

          // flag as assigned
          assignedVariables[index] = true;
        }
      }

      // assign with first available in the not preferred but acceptable type
      if (!assigned)
      {
        Object variableId = null;
        int index = -1;
        // Fallback to the other type when no unassigned variable of the preferred type is left.
        if (ri.getPrefferedType() == 1)
          index = getNextCharachter(vars, varids, assignedVariables);
        else if (ri.getPrefferedType() == 2)
          index = getNextNumeric(vars, varids, assignedVariables);

        if (index >= 0)
          variableId = varids[index];
        if (variableId != null)
        {
          if (beenAssigned)
            chart.addRole(variableId, roles[i].getRoleName());
          else
            chart.setRole(variableId, roles[i].getRoleName());
          assigned = true;

          // flag as assigned
          assignedVariables[index] = true;
        }
      }

      // Recorded so later entries for the same role add variables instead of replacing them.
      if (assigned && !beenAssigned)
        rolesAssigned.addElement(roles[i]);
    }
  }


}
