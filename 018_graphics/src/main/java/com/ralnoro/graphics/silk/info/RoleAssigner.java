package com.ralnoro.graphics.silk.info;

import com.ralnoro.graphics.silk.data.StableHeapSort;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.util.Extract;

import java.util.Hashtable;
import java.util.Vector;


/**
 * Default class to assign roles to charts. Assigns the chart the
 * nessessary roles based on the given data filter and the required roles for that chart type.
 */
public class RoleAssigner
{
  /** The data filter used to look up variable information */
  protected DataFilterReadInterface filter;

  /** The info for the given chart */
  protected SILKChartInfo info = null;

  /** Create a default role assigner for the filter
   * @param filter The data filter to use to assign the roles.
   * @param info The chart info to use for determing what roles are needed.
   */
  public RoleAssigner(DataFilterReadInterface filter, SILKChartInfo info)
  {
    this.filter = filter;
    this.info = info;
  }


  /**
   * Assign the charts with the needed roles to the filter's variables
   * @param chart The chart to assign the needed roles.
   */
  public void doRoleAssignments(RoleInterface chart)
  {
    // info must be non-null; roles are fetched even when the filter is null.
    RoleInfo[] roles = info.getRequiredRoles(chart);

    // assume all variables are available
    if (filter == null)
      return;

    Object[] varids = new Object[filter.getNumberVariables()];
    int[] indexes = new int[filter.getNumberVariables()];

    Vector vec = new Vector();
    for (int i = 0; i < filter.getNumberVariables(); i++)
    {
      vec.add(filter.getVariableId(i));
      indexes[i] = i;
    }

    // indexes is then read as a permutation of filter indexes in sorted id order. Example: ids [C,
    // A, B] give indexes [1, 2, 0] and varids [A, B, C].
    StableHeapSort.heapSort(vec, indexes, 1, 0, vec.size() - 1);

    // Place varids in sorted order
    for (int i = 0; i < filter.getNumberVariables(); i++)
    {
      varids[i] = vec.elementAt(indexes[i]);
    }

    // track the assigned variables
    boolean[] assignedVariables = new boolean[filter.getNumberVariables()];

    Vector rolesAssigned = new Vector();

    // for each role that needs to be assigned variables
    for (int i = 0; i < roles.length; i++)
    {
      RoleInfo ri = roles[i];

      boolean assigned = false;

      boolean beenAssigned = false;                   // has this role been assigned variables already?

      if (rolesAssigned.contains(roles[i]))
        beenAssigned = true;

      int numAssigned = 0;

      Object allVars = chart.getAllVariables(ri.getRoleName());

      numAssigned = Extract.getNumberItems(allVars, Extract.getSourceType(allVars));
      int numToAssign = ri.getNumToAssign();

      // Roles that already hold numToAssign or more variables are skipped entirely and are not
      // added to rolesAssigned.
      if (numToAssign > numAssigned)
      {
        // first check to see if we have a match from the role logical name to the actual
        // variable name in the data
        // this will help assure that specifically named variables get assigned in order
        if (!assigned && ri.getVariableNameHints() != null)
        {
          String[] hints = ri.getVariableNameHints();
          for (int j = 0; j < hints.length; j++)
          {
            int index = filter.getVariableIndex(hints[j]);
            if (index != -1)
            {
              if (beenAssigned || numAssigned >= 1)
                chart.addRole(hints[j], ri.getRoleName());
              else
                chart.setRole(hints[j], ri.getRoleName());

              // flag as assigned, at the variable's sorted position
              for (int k = 0; k < indexes.length; k++)
              {
                // Converts the filter index of the hint into its sorted position so the type
                // searches skip it.
                if (indexes[k] == index)
                  assignedVariables[k] = true;
              }

              numAssigned++;
              assigned = true;
            }
          }
        }

        // determine the number of variables left to be assigned based off the number currently
        // assigned to the role.
        int numLeftToAssign = numToAssign - numAssigned;

        for (int k = 0; k < numLeftToAssign; k++)
        {
          // assign with first available in the preferred type (1 numeric, 2 character)
          Object variableId = null;
          int index = -1;
          if (ri.getPrefferedType() == 1)
            index = getNextNumeric(indexes, 0, varids, assignedVariables);
          else if (ri.getPrefferedType() == 2)
            index = getNextCharachter(indexes, 0, varids, assignedVariables);

          if (index >= 0)
            variableId = varids[index];
          if (variableId != null)
          {
            // The first variable for a role replaces any previous assignment; later ones are added
            // to it.
            if (numAssigned >= 1)
              chart.addRole(variableId, roles[i].getRoleName());
            else
              chart.setRole(variableId, roles[i].getRoleName());
            assigned = true;
            numAssigned++;

            // flag as assigned
            assignedVariables[index] = true;
          }
          else
          {
            // assign with first available in the not preferred but acceptable type
            if (ri.getPrefferedType() == 1)
              index = getNextCharachter(indexes, 0, varids, assignedVariables);
            else if (ri.getPrefferedType() == 2)
              index = getNextNumeric(indexes, 0, varids, assignedVariables);

            if (index >= 0)
              variableId = varids[index];
            if (variableId != null)
            {
              if (numAssigned >= 1)
                chart.addRole(variableId, roles[i].getRoleName());
              else
                chart.setRole(variableId, roles[i].getRoleName());
              assigned = true;
              numAssigned++;

              // flag as assigned
              assignedVariables[index] = true;
            }
          }
        } // end for k = 0 to numLeftToAssign

        if (assigned && !beenAssigned)
          rolesAssigned.addElement(roles[i]);
      }  // end if numAssigned < num_to_assign
    }
  }

  /** Maps a variable id to its index in the data filter */
  private Hashtable varIndices = new Hashtable();

  /**
   * Returns a sorted position in varids, not a filter index, or -1 when no unassigned numeric
   * variable remains.
   */
  protected int getNextNumeric(int[] indexes, int lastIndex, Object[] varids, boolean[] assigned)
  {
    for (int i = lastIndex; i < filter.getNumberVariables(); i++)
    {
      if (!assigned[i])
      {
        int idx = -1;
        if (!varIndices.containsKey(varids[i]))
          varIndices.put(varids[i], indexes[i]);

        idx = ((Number)varIndices.get(varids[i])).intValue();

        // The type test uses the filter index, because i is only the sorted position.
        if (filter.isNumericVariable(idx))
        {
          return i;
        }
      }
    }
    return -1;
  }


  protected int getNextCharachter(int[] indexes, int lastIndex, Object[] varids, boolean[] assigned)
  {
    for (int i = lastIndex; i < filter.getNumberVariables(); i++)
    {
      if (!assigned[i])
      {
        int idx = -1;
        if (!varIndices.containsKey(varids[i]))
          varIndices.put(varids[i], indexes[i]);

        idx = ((Number)varIndices.get(varids[i])).intValue();

        if (!filter.isNumericVariable(idx))
        {
          return i;
        }
      }
    }
    return -1;
  }


  /**
   * Overload for callers that already computed numeric flags by sorted position; returns the first
   * unassigned numeric one, or -1.
   */
  protected int getNextNumeric(boolean[] vars, Object[] varids, boolean[] assigned)
  {
    for (int i = 0; i < vars.length; i++)
    {
      if (!assigned[i] && vars[i])
        return i;
    }
    return -1;
  }


  /**
   * Same as the overload above but for character variables, where the flag is false.
   */
  protected int getNextCharachter(boolean[] vars, Object[] varids, boolean[] assigned)
  {
    for (int i = 0; i < vars.length; i++)
    {
      if (!assigned[i] && !vars[i])
        return i;
    }
    return -1;
  }

}
