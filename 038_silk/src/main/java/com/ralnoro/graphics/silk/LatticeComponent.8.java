package com.ralnoro.graphics.silk;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.LatticePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.util.StringCompare;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Lattice view that answers the role, sort-order and discreteness queries itself for the two
 * lattice roles (36 and 37) and hands every other role to the RoleInterface children held in
 * components.
 */
public class LatticeComponent extends SILKComponent implements GraphInterface, DataFilterListenerInterface, PropertyInterface, LatticePropertyInterface, RoleInterface, MouseListener, ActionListener {

  private int componentType = 0;

  private JComponent[] components = null;
  
  private String category=null;
  /**
   * Holds one entry normally, and more only when addRole finds a child that supports and already
   * holds several response or Y variables.
   */
  private String[] response=null;
  
  private String group=null;

  private String subgroup=null;

  private String yVariable=null;

  private String statisticType=null;

  /**
   * Parallel to variables: getRole reports myRoles[i] for a variable found at variables[i].
   */
  private Object[] myRoles = null;
  private String[] variables = null;

  private Roles roles = null;

  private boolean externalAxes = false;
  private boolean showExternalAxes = false;

  private int sortOrderX = 0;
  private int sortOrderY = 0;

  /**
   * While true, role changes do not call updateLegends.
   */
  private boolean rebuilding = false;

  private Vector roleListeners = null;

  private SILKNumber xRole = null;
  private SILKNumber yRole = null;
  private SILKNumber categoryRole = null;
  private SILKNumber responseRole = null;
  private SILKNumber statTypeRole = null;
  private SILKNumber freqRole = null;

  /**
   * Set to true only for the time a role change is being applied to the children.
   */
  private boolean ignoreColorMapperEvents = false;

  private Object dataId = null;

  @Override
  public Object getVariable(Object role) {
    // After the search loop, i equals components.length when no child implements RoleInterface.
    int i = 0;
    if (role == null || variables == null) {
      return null;
    }

    int iRole = getRoleIntValue(role);
    switch (iRole) {
    // Lattice roles
    case 36:
      // Role 36 reads slot 0 and role 37 reads slot 1 of variables, the same indexes setRole and
      // addRole pass to setByVariable.
      return variables[0];
    case 37:
      return variables[1];
    default:
      break;
    }

    if (components == null) {
      return null;
    }

    for (i = 0; i < components.length; i++) {
      if (components[i] == null || !(components[i] instanceof RoleInterface)) {
        continue;
      }
      break;
    }

    if (i < components.length) {
      return ((RoleInterface)components[i]).getVariable(role);
    }

    return null;
  }

  @Override
  public Object getRole(Object variableId) {
    int i = 0;
    Vector v = new Vector();

    // Start with lattice roles
    for (i = 0; i < variables.length; i++) {
      if (variables[i] != null &&
	  StringCompare.equals( variables[i], variableId.toString() ) ) {
	v.addElement(myRoles[i]);
      }
    }

    if (components == null) {
      return null;
    }

    for (i = 0; i < components.length; i++) {
      if (components[i] == null || !(components[i] instanceof RoleInterface)) {
        continue;
      }
      break;
    }

    if (i < components.length) {
      Object o = ((RoleInterface)components[i]).getRole(variableId);
      // Only an array answer from the child is merged; a single non-array role from it is not
      // added.
      if (o instanceof Object[]) {
	Object[] roles = (Object[])o;
	for (int r = 0; r < roles.length; r++) {
	  v.addElement(roles[r]);
	}
      }
    }

    if (v.size() == 0) {
      return null;
    }
    if (v.size() == 1) {
      return v.elementAt(0);
    }

    return v.toArray();
  }

  @Override
  public boolean setRole(Object variableId, Object role) {
    if (role == null || variableId == null) {
      return false;
    }

    int i = 0;
    // Check lattice roles first
    {
      boolean latticeRole = false;
      int roleIndex = -1;
      int iRole = getRoleIntValue(role);
      switch (iRole) {
      case 36:
        latticeRole = true;
        roleIndex = 0;
        break;
      case 37:
        latticeRole = true;
        roleIndex = 1;
        break;
      default:
        break;
      }
      if (latticeRole) {
        return setByVariable(variableId, role, roleIndex);
      }
    }

    if (isAxisRole(role)) {
      disableLayout();
    }

    ignoreColorMapperEvents = true;

    boolean return_flag = false;
    boolean first = true;

    if (components != null) {
      for (i = 0; i < components.length; i++) {
        if ( components[i] != null && (components[i] instanceof RoleInterface) ) {
          if (first) {
            return_flag = true;
            first = false;
          }
          // The child call sits left of && so every child is updated even after one returns false.
          // The result is true only if at least one child exists and all of them succeed.
          return_flag = (((RoleInterface)components[i]).setRole(variableId,role)) && return_flag;
        }
      }
    }

    boolean seriesRole = false;
    boolean categoryRole = false;
    boolean yRole = false;
    boolean zRole = false;

    // Stays at MIN_VALUE when no child accepted the role, so the switch below is skipped and no
    // cached name changes.
    int roleInt = Integer.MIN_VALUE;
    if (return_flag) {
      if (!(role instanceof Number)) {
        Object comp_role = null;
        Object roles = getRole(variableId);
        // A role given by name is turned into the first non-null role that getRole now reports for
        // the variable. Only a Number result is used.
        Enumeration e = Extract.elements(roles);
            result: {
              for ( ; e.hasMoreElements(); ) {
                Object r = e.nextElement();
                if (r != null) {

                  comp_role = r;
                  break result;
                }
              }
            }

        if (comp_role instanceof Number) {
          roleInt = ((Number)comp_role).intValue();
        }
      }
      else {
        roleInt = ((Number)role).intValue();
      }
    }

    if (roleInt > 0) {
      switch (roleInt) {
      case 1:
      case 24:
        categoryRole = true;
        category = variableId.toString();
        break;
      case 3:
        yRole = true;
        break;
      case 4:
      case 5:
        yRole = true;
        break;
      case 6:
        group = variableId.toString();
        categoryRole = true;
        break;
      case 17:
      case 25:
        yRole = true;
        // For component types 4, 7 and 20, role 25 is cached in yVariable and role 17 in response.
        // Other types keep both in response[0].
        if (componentType == 4 ||
            componentType == 7 ||
            componentType == 20) {
          if (roleInt == 25) {
            yVariable = variableId.toString();
          }
          else if (roleInt == 17) {
            if (response == null) {
              response = new String[1];
            }
            response[0] = variableId.toString();
          }
        }
        else {
          if (response == null) {
            response = new String[1];
          }
          response[0] = variableId.toString();
        }
        break;
      case 21:
        subgroup = variableId.toString();
        categoryRole = true;
        break;
      case 35:
        yRole = true;
        if (componentType == 4 ||
            componentType == 7) {
          if (response == null) {
            response = new String[1];
          }
          response[0] = variableId.toString();
        }
        break;
      case 38:
        yRole = true;
        statisticType = variableId.toString();
        break;
      case 51:
        zRole = true;
        break;
      case 58:
        seriesRole = true;
        break;
      case 70:
        yRole = true;
        break;
      default:
        yRole = true;
        break;
      }
    }

    if (components != null && (categoryRole || yRole || seriesRole || zRole)) {
      // The external axes are rebuilt only when they are shown. Equalization runs before the value
      // counts here and after them in addRole and removeRole.
      if (showExternalAxes) {
        setupExternalAxes(true);
      }

      doEqualization();
      setValueCounts();

      layoutExternalAxes();
    }

    ignoreColorMapperEvents = false;
    // Legends are refreshed here only outside a lattice rebuild.
    if (!rebuilding) {
    	updateLegends(true);
	}

    if (isAxisRole(role)) {
      enableLayout();
    }

    return return_flag;
  }

  /**
   * Compares the role against the cached role numbers. Fields still null never match.
   */
  protected boolean isAxisRole(Object role) {
    boolean axisRole = false;
    if ( ( (xRole != null) && (xRole.equals(role)) ) ||
         ( (categoryRole != null) && (categoryRole.equals(role)) ) ||
         ( (yRole != null) && (yRole.equals(role)) ) ||
         ( (responseRole != null) && (responseRole.equals(role)) ) ||
         ( (statTypeRole != null) && (statTypeRole.equals(role)) ) ||
         ( (freqRole != null) && (freqRole.equals(role)) ) ) {
      axisRole = true;
    }

    return axisRole;
  }

  @Override
  public Object getRoleValue(Object role, int which) {
    return null;
  }

  @Override
  public boolean isDiscrete(Object role) {
    int i = 0;
    // Check x,y roles first
    int iRole = getRoleIntValue(role);
    switch (iRole) {
    case 36:
    case 37:
      // X & Y are always discrete
      return true;
    default:
      break;
    }

    if (components == null) {
      return false;
    }

    for (i = 0; i < components.length; i++) {
      if (components[i] == null || !(components[i] instanceof RoleInterface)) {
        continue;
      }
      break;
    }

    if (i < components.length) {
      return ((RoleInterface)components[i]).isDiscrete(role);
    }

    return false;
  }

  @Override
  public boolean setDiscrete(Object role, boolean discrete) {
    boolean return_flag = false;
    boolean first = true;

    if (components != null) {
      int i;
      for (i = 0; i < components.length; i++) {
        if ( components[i] != null && (components[i] instanceof RoleInterface) ) {
          if (first) {
            return_flag = true;
            first = false;
          }
          return_flag = (((RoleInterface)components[i]).setDiscrete(role,discrete)) && return_flag;
        }
      }
    }

    boolean roleOfInterest = false;
    if (role instanceof Number) {
      int roleInt = ((Number)role).intValue();
      // Only roles 1, 24, 17 and 25 force the external axes to be rebuilt. Equalization runs in
      // every case, even with no children.
      if ( (roleInt == 1) || (roleInt == 24) ||
           (roleInt == 17) || (roleInt == 25) ) {
        roleOfInterest = true;
      }
    }
    if (roleOfInterest) {
      setupExternalAxes(true);
    }
    doEqualization();
    return return_flag;
  }

  @Override
  public Object[] getSupportedRoles(Object type, boolean discrete){
    int i = 0;
    Object[] roles = null;

    // Component types 17 and 18 offer only the lattice roles. The child is asked with dataId, not
    // with type.
    if (components != null && componentType != 17 && componentType != 18) {
    for (i = 0; i < components.length; i++) {
      if (components[i] == null || !(components[i] instanceof RoleInterface)) {
        continue;
      }
      break;
    }
    roles = ( (RoleInterface)components[i]).getSupportedRoles(dataId,discrete);
    }

    // A discrete request returns the lattice roles first and then the child roles. Otherwise only
    // child roles are returned, or an empty array.
    if (discrete) {

      int numRoles = 0;
      if (roles != null) {
        numRoles = roles.length + myRoles.length;
      }
      else {
        numRoles = myRoles.length;
      }
            Object[] supportedRoles = new Object[numRoles];

      int j = 0;
      for (j = 0; j < myRoles.length; j++) {
        supportedRoles[j] = myRoles[j];
      }
      for (i = 0; (roles != null) && (i < roles.length); i++) {
        supportedRoles[i+j] = roles[i];
      }
      return supportedRoles;
    }
    else if (roles != null) {
      return roles;
    }
    return new Object[0];
  }

  @Override
  public int getMaxAllowed(Object role) {

    int i = 0;
    int iRole = getRoleIntValue(role);
    switch (iRole) {
    case 36:
    case 37:
      // Each lattice role takes at most one variable. Other roles return 0 when there is no child.
      return 1;
    default:
      break;
    }

    if (components == null) {
      return 0;
    }
    for (i = 0; i < components.length; i++) {
      if (components[i] == null || !(components[i] instanceof RoleInterface)) {
        continue;
      }
      break;
    }

    if (i < components.length) {
      return ((RoleInterface)components[i]).getMaxAllowed(role);
    }

    return 0;
  }

  @Override
  public boolean addRole(Object variableId, Object role) {
    if (role == null || variableId == null) {
      return false;
    }

    int i = 0;
    // Check lattice roles first
    {
      boolean latticeRole = false;
      int roleIndex = -1;
      int iRole = getRoleIntValue(role);
      switch (iRole) {
      case 36:
        latticeRole = true;
        roleIndex = 0;
        break;
      case 37:
        latticeRole = true;
        roleIndex = 1;
        break;
      default:
        break;
      }
      if (latticeRole) {
        // Lattice roles are set through setByVariable, the same as in setRole.
        return setByVariable(variableId, role, roleIndex);
      }
    }

    if (isAxisRole(role)) {
      disableLayout();
    }

    ignoreColorMapperEvents = true;

    boolean return_flag = false;
    boolean first = true;

    if (components != null) {
      for (i = 0; i < components.length; i++) {
        if ( components[i] != null && (components[i] instanceof RoleInterface) ) {
          if (first) {
            return_flag = true;
            first = false;
          }
          return_flag = (((RoleInterface)components[i]).addRole(variableId,role)) && return_flag;
        }
      }
    }

    boolean categoryRole = false;
    boolean yRole = false;

    int roleInt = Integer.MIN_VALUE;
    if (return_flag) {
      if (!(role instanceof Number)) {
	Object comp_role = null;
        Object roles = getRole(variableId);
        Enumeration e = Extract.elements(roles);
        result: {
          for ( ; e.hasMoreElements(); ) {
            Object r = e.nextElement();
            if (r != null) {

              comp_role = r;
              break result;
            }
          }
        }

	if (comp_role instanceof Number) {
	  roleInt = ((Number)comp_role).intValue();
	}
      }
      else {
        roleInt = ((Number)role).intValue();
      }
    }

    if (roleInt > 0) {
      switch (roleInt) {
      case 1:
      case 24:
        categoryRole = true;
        category = variableId.toString();
        break;
      case 3:
        yRole = true;
        break;
      case 4:
      case 5:
        yRole = true;
        break;
      case 6:
        group = variableId.toString();
        categoryRole = true;
        break;
      case 17:
      case 25:
        yRole = true;
        if (componentType == 4 ||
            componentType == 7 ||
            componentType == 20) {
          if (roleInt == 25) {
            yVariable = variableId.toString();
          }
          else if (roleInt == 17) {
            if (response == null) {
              response = new String[1];
            }
            response[0] = variableId.toString();
          }
        }
        else {
          // A response array created here already holds the new variable.
          if (response == null) {
            response = new String[1];
            response[0] = variableId.toString();
          }

          if (components != null) {
            for (i = 0; (i < components.length) &&
                 (components[i] == null ||
                  !(components[i] instanceof RoleInterface)); i++) {}

            if (i < components.length) {
              boolean supportsMultipleResponses =
                (((RoleInterface)components[i]).supportsMultipleAssignments(
                   RoleInterface.ROLE_RESPONSE) ||
                 ((RoleInterface)components[i]).supportsMultipleAssignments(
                   RoleInterface.ROLE_Y));
              boolean multipleRoleAssigned = false;
              Object o1 = ( (RoleInterface)components[i]).getAllVariables(
                RoleInterface.ROLE_RESPONSE);
              Object o2 = ( (RoleInterface)components[i]).getAllVariables(
                RoleInterface.ROLE_Y);
              if (o1 instanceof Object[] && ( (Object[])o1).length > 1) {
                multipleRoleAssigned = true;
              }
              if (o2 instanceof Object[] && ( (Object[])o2).length > 1) {
                multipleRoleAssigned = true;
              }

              // Only add an item to the response list if the component holds
              // more than one variable.
              if (supportsMultipleResponses && multipleRoleAssigned) {
                boolean newVar = true;
                for (i = 0; i < response.length; i++) {
                  if (response != null &&
                      StringCompare.equals( response[i], variableId.toString() ) ) {
                    newVar = false;
                    break;
                  }
                }
                if (newVar) {
                  String[] oldResponseVars = response;
                  response = new String[response.length + 1];
                  int i2;
                  for (i2 = 0; i2 < oldResponseVars.length; i2++) {
                    response[i2] = oldResponseVars[i2];
                  }
                  response[response.length - 1] = variableId.toString();
                }
              }
              else {
                response = new String[1];
                response[0] = variableId.toString();
              }
            }
          }
        }
        break;
      case 21:
        categoryRole = true;
        subgroup = variableId.toString();
        break;
      case 35:
        yRole = true;
        if (componentType == 4 ||
            componentType == 7) {
          if (response == null) {
            response = new String[1];
          }
          response[0] = variableId.toString();
        }
        break;
      case 38:
        yRole = true;
        statisticType = variableId.toString();
        break;
      case 70:
        yRole = true;
        break;
      default:
        yRole = true;
        break;
      }
    }

    if (components != null && (categoryRole || yRole)) {
      if (externalAxes) {
        setupExternalAxes(false);
      }
      setValueCounts();
      doEqualization();

      layoutExternalAxes();
    }

    ignoreColorMapperEvents = false;
    if (!rebuilding) {
    	updateLegends(true);
	}
    // Unlike setRole and removeRole, layout is enabled here whatever the role.
    enableLayout();

    return return_flag;
  }

  @Override
  public boolean removeRole(Object variableId, Object role) {
    // Check lattice roles first
    {
      boolean latticeRole = false;
      int roleIndex = -1;
      int iRole = getRoleIntValue(role);
      switch (iRole) {
      case 36:
        latticeRole = true;
        roleIndex = 0;
        break;
      case 37:
        latticeRole = true;
        roleIndex = 1;
        break;
      default:
        break;
      }
      if (latticeRole) {
        return removeByVariable(variableId, role, roleIndex);
      }
    }

    ignoreColorMapperEvents = true;

    if (isAxisRole(role)) {
      disableLayout();
    }

    boolean return_flag = false;
    boolean first = true;

    // The role is read before the children drop the assignment, because afterwards getRole would
    // no longer report it for this variable.
    Object comp_role = getRole(variableId);

    int i = 0;
    if (components != null) {
      for (i = 0; i < components.length; i++) {
        if ( components[i] != null && (components[i] instanceof RoleInterface) ) {
          if (first) {
            return_flag = true;
            first = false;
          }
          return_flag = (((RoleInterface)components[i]).removeRole(variableId,role)) && return_flag;
        }
      }
    }

    boolean categoryRole = false;
    boolean yRole = false;

    int roleInt = Integer.MIN_VALUE;
    if (return_flag) {
      if (role instanceof Number) {
        roleInt = ((Number)role).intValue();
      }
      else if (comp_role instanceof Number) {
        roleInt = ((Number)comp_role).intValue();
      }
    }

    if (roleInt > 0) {
      switch (roleInt) {
      case 1:
      case 24:
        categoryRole = true;
        category = null;
        break;
      case 3:
        yRole = true;
        break;
      case 4:
      case 5:
      case 35:
      case 38:
      case 70:
        yRole = true;
        break;
      case 6:
        group = null;
        categoryRole = true;
        break;
      case 17:
      case 25:
        yRole = true;
        if (componentType == 4 ||
            componentType == 7 ||
            componentType == 20) {
          if (roleInt == 25) {
            yVariable = null;
          }
          else if (roleInt == 17) {
            // For types 4, 7 and 20 the response slot is cleared, not removed, so the array keeps
            // its length.
            response[0] = null;
          }
        }
        else if (response.length == 1) {
          // A single-entry list is cleared in place, so the array never shrinks to length 0.
          response[0] = null;
        }
        else {
          // Example: response {"A","B","C"} with "B" removed gives {"A","C"}. A variable that is
          // not in the list leaves it unchanged.
          int index = 0;
          for (index = 0; index < response.length; index++) {
            if (StringCompare.equals( response[index], variableId.toString() ) ) {
              break;
            }
          }
          if (index < response.length) {
            String[] oldResponseVars = response;
            response = new String[response.length - 1];
            int cntr = 0;
            for (i = 0; i < oldResponseVars.length && cntr < response.length; i++) {
              if (i != index) {
                response[cntr++] = oldResponseVars[i];
              }
            }
          }
        }
        break;
      case 21:
        categoryRole = true;
        subgroup = null;
        break;
      default:
        yRole = true;
        break;
      }
    }

    if (components != null && (categoryRole || yRole)) {
      if (showExternalAxes) {
        setupExternalAxes(false);
      }
      setValueCounts();
      doEqualization();
    }

    ignoreColorMapperEvents = false;
    if (!rebuilding) {
    	updateLegends(true);
	}

    if (isAxisRole(role)) {
      enableLayout();
    }

    return return_flag;
  }

  @Override
  public boolean supportsMultipleAssignments(Object role) {
    // X and Y lattice roles never accept more than one variable.
    if (role != null) {
      int iRole = getRoleIntValue(role);
      switch (iRole) {
      case 36:
      case 37:
        // X & Y always send false
        return false;
      default:
        break;
      }
    }

    if (components == null) {
      return false;
    }
    int i = 0;
    for (i = 0; i < components.length; i++) {
      if (components[i] == null || !(components[i] instanceof RoleInterface)) {
        continue;
      }
      break;
    }

    if (i < components.length) {
      return ((RoleInterface)components[i]).supportsMultipleAssignments(role);
    }

    return false;
  }

  @Override
  public Object getSortOrder(Object variableId) {
    if (variableId == null) {
      return null;
    }

    // Check lattice roles first
    int iRole = getRoleIntValue(variableId);
    switch (iRole) {
    case 36:
      return new Integer(sortOrderX);
    case 37:
      return new Integer(sortOrderY);
    default:
      break;
    }

    // Check the lattice variables if it's a variable name
    {
      int i = 0;
      for (i = 0; i < variables.length; i++) {
        if (variables[i] != null &&
            StringCompare.equals( variables[i], variableId.toString() ) ) {
	  // Lattice variables always report data order (0).
	  return new SILKNumber(0, roles.getRoleNLSName("ROLE_SORT_DATA"),
				"Data");
        }
      }

      if (components == null) {
        return null;
      }

      for (i = 0; i < components.length; i++) {
        if (components[i] == null || !(components[i] instanceof RoleInterface)) {
          continue;
        }
        break;
      }

      if (i < components.length) {
        return ((RoleInterface)components[i]).getSortOrder(variableId);
      }
    }

    return null;
  }

  @Override
  public boolean setSortOrder(Object role, Object order) {
    if (role == null || order == null) {
      return false;
    }

    // Check lattice roles first
    {
      int iRole = getRoleIntValue(role);
      int iOrder = getSortOrderIntValue( order );
      switch (iRole) {
      case 36:
        // Setting the same order again returns false and skips the rebuild. Any change rebuilds
        // the whole lattice.
        if (sortOrderX == iOrder) {
          return false;
        }
        sortOrderX = iOrder;
        rebuildLattice();
        return true;
      case 37:
        if (sortOrderY == iOrder) {
          return false;
        }
        sortOrderY = iOrder;
        rebuildLattice();
        return true;
      default:
        break;
      }
    }

    boolean return_flag = false;
    boolean first = true;

    if (components != null) {
      for (int i = 0; i < components.length; i++) {
        if ( components[i] != null && (components[i] instanceof RoleInterface) ) {
          if (first) {
            return_flag = true;
            first = false;
          }
          // Every child is asked to sort even after one fails, as in setRole. Equalization then
          // always runs.
          return_flag = (((RoleInterface)components[i]).setSortOrder(role,order)) && return_flag;
        }
      }
    }

    doEqualization();

    return return_flag;
  }

  @Override
  public void addRoleListener(RoleListenerInterface listener) {
      if (listener == null) {
        return;
      }

      // The listener vector is created on first use. Null and duplicate listeners are ignored.
      if (roleListeners == null) {
        roleListeners = new Vector();
      }

      if (!roleListeners.contains(listener)) {
        roleListeners.addElement(listener);
      }
  }

  @Override
  public void removeRoleListener(RoleListenerInterface listener) {
      if (listener != null && roleListeners != null) {
        roleListeners.remove(listener);
      }
  }

  private void fireRoleChangedEvent(RoleEvent re) {
    // Listeners are notified in the order they were added.
    if (roleListeners != null && roleListeners.size() != 0) {
      for (int i = 0; i < roleListeners.size(); i++) {
        ((RoleListenerInterface)roleListeners.elementAt(i)).roleChanged(re);
      }
    }
  }

  public Object[] getDataIds() {
    return null;
  }

  @Override
  public Object getLimit(Object role) {
    return null;
  }

  @Override
  public boolean setLimit(Object role,Object value) {
    return false;

  }

  @Override
  public Object[][] getSupportedSortableRoles() {
    int i = 0;
    Object[][] roles = (Object[][])null;

    if (components != null) {
      for (i = 0; i < components.length; i++) {
        if (components[i] == null ||
            !(components[i] instanceof RoleInterface)) {
          continue;
        }
        break;
      }
      roles = ( (RoleInterface)components[i]).getSupportedSortableRoles();
    }

    int numRoles = 0;
    numRoles = myRoles.length;
    if (roles != null) {
      numRoles = numRoles + roles.length;
    }
    // Each lattice role becomes a one-element row, placed before the rows returned by the first
    // RoleInterface child.
    Object[][] supportedSortableRoles = new Object[numRoles][];

    int j = 0;
    for (j = 0; j < myRoles.length; j++) {
      supportedSortableRoles[j] = new Object[] {
          myRoles[j]};
    }
    for (i = 0; (roles != null) && (i < roles.length); i++) {
      supportedSortableRoles[i+j] = roles[i];
    }
    return supportedSortableRoles;
  }
}
