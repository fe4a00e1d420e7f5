package com.ralnoro.graphics.silk.scatter;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.util.Roles;

public abstract class ScatterObject implements GeometryInterface, PropertyInterface,
                                               RenderInterface,
                                               RoleInterface,
                                               ScatterInterface, UpdateInterface {
    protected boolean rebuildRequired;
    protected int catSorted;
    protected int sizeSorted;
    protected Object categoryVariable;
    protected double[] dataMin;
    protected double[] dataMax;
    protected DataFilterReadInterface dataFilter;
    protected ScatterDefaults scatterDefaults;
    protected Roles roles;
    protected RoleEvent roleEvt;
    // Marker shape lists can be set.
    protected String[] shapeList = null;
    protected String[] englishShapeList = null;

    // ScatterInterface
    @Override
    public boolean setSortOrder(Object role, Object order) {
        // A null role falls through to role 24 below, and only roles 1, 24 and 19 can be sorted;
        // any other role leaves the state unchanged and returns false.
        int irole = getRoleIntValue(role);
        int oldValue;
        if (role == null)
            irole = 24;
        if (irole != 1 && irole != 24 && irole != 19)
            return false;
        if (order == null)
            return false; // Shouldn't set new value to null.
        int in = 0;
        // A Number is used as the order code directly, so 2.9 becomes 2 and must still pass
        // verifySortedOrder. A String may be the localized or English name and maps Data to 0,
        // Ascending to 1 and Descending to -1.
        if (order instanceof Number) {
            in = ((Number)order).intValue();
        } else {
            if (!(order instanceof String)) // Should be number or String.
                return false;
            String s = (String)order;
            // Could be NLS name or English name.
            if (roles.equalsSortNLSName("ROLE_SORT_DATA", s) || s.equalsIgnoreCase("Data")) {
                in = 0;
            } else if (roles.equalsSortNLSName("ROLE_SORT_ASCENDING", s) || s.equalsIgnoreCase("Ascending")) {
                in = 1;
            } else if (roles.equalsSortNLSName("ROLE_SORT_DESCENDING", s) || s.equalsIgnoreCase("Descending")) {
                in = -1;
            } else {
                return false;
            }
        }
        if (!verifySortedOrder(in))
            return false;
        // Roles 1 and 24 share catSorted, while role 19 has its own sizeSorted.
        switch (irole) {
            case 19: // Size role keeps its own sort order.
                // An unchanged order returns true without marking a rebuild or sending an event.
                if (sizeSorted == in)
                    return true; // New order same as current one.
                oldValue = sizeSorted;
                sizeSorted = in;
                break;
            default:
                if (catSorted == in)
                    return true; // New order same as current one.
                oldValue = catSorted;
                catSorted = in;
                break;
        }
        // This point is reached only when a stored order has changed.
        rebuildRequired = true;
        // Only the data range of the sorted role is reset.
        switch (irole) {
            case 1:
            case 24:
                // Slot 0 of dataMin and dataMax belongs to the category roles and slot 2 to the
                // size role. Both bounds of the changed slot are set to NaN.
                dataMin[0] = dataMax[0] = Double.NaN;
                break;
            case 19:
                dataMin[2] = dataMax[2] = Double.NaN;
                break;
            default:
                break;
        }
        // The single roleEvt instance is refilled and sent on every change. No event goes out
        // unless both roles and roleEvt are set.
        if (roles != null && roleEvt != null) {
            roleEvt.type = 5;
            roleEvt.role = 24;
            roleEvt.isAdjusting = false;
            roleEvt.rangeChangeEvent = true;
            roleEvt.newValue = new Integer(catSorted);
            roleEvt.oldValue = new Integer(oldValue);
            roleEvt.source = this;
            roleEvt.dataSource = dataFilter == null ? null : dataFilter.getSource();
            roleEvt.target = null;
            roles.throwRoleEvent(roleEvt);
        }
        return true;
    }
    @Override
    public int getMaxAllowed(Object role) {
        // A null role allows no assignments. Roles 17, 22 and 25 allow up to 100, and every other
        // role allows one.
        if (role == null)
            return 0;
        final int irole = getRoleIntValue(role);
        switch (irole) {
            case 17:
            case 22:
            case 25:
                return 100;
            default:
                return 1;
        }
    }

    @Override
    public boolean supportsMultipleAssignments(Object role) {
        // With no group set, multiple assignments are allowed for a null role and for roles 17,
        // 25, 54, 56 and 57. Role 22 always allows them.
        if (role == null)
            return getGroup() == null;
        int irole = getRoleIntValue(role);
        switch (irole) {
            // These roles should get multiple assignments only in simple case.
            case 17:
            case 25:
            case 54:
            case 56:
            case 57:
                return getGroup() == null;
            case 22:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void addRoleListener(RoleListenerInterface listener) {
        if (roles == null)
            return;
        roles.addRoleListener(listener);
    }

    @Override
    public void removeRoleListener(RoleListenerInterface listener) {
        if (roles == null)
            return;
        roles.removeRoleListener(listener);
    }

    @Override
    public Object getLimit(Object role) {
        int irole = getRoleIntValue(role);
        // Getting limit on role.
        switch (irole) {
            case 6:
                return scatterDefaults == null ? null : new Integer(scatterDefaults.maxGroups);
            default:
                break;
        }
        return null;
    }

    @Override
    public boolean setLimit(Object role, Object value) {
        // Only role 6 takes a limit, and the value must be a Number that truncates to zero or
        // more. For example, 3.8 stores 3 and -1 is rejected, and rejected values return false.
        int irole = getRoleIntValue(role);
        // Setting limit on role.
        switch (irole) {
            case 6: {
                int n;
                if (scatterDefaults != null && value != null && value instanceof Number) {
                    n = ((Number)value).intValue();
                    if (n < 0)
                        break;
                    scatterDefaults.maxGroups = n;
                    rebuildRequired = true;
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    @Override
    public Object[][] getSupportedSortableRoles() {
        // Only ROLE_X is sortable.
        return new Object[][] {new Object[] {roles.getRoleObject("ROLE_X")}};
    }
    @Override
    public int[] getSupportedSortDirections(Object role) {
        // If horizontal or vertical category then sort data is available.
        if (roles.getRoleObject("ROLE_X").equals(role)) {
            // The directions are listed as ascending, descending, then data order. A null result
            // means the role cannot be sorted.
            if (isDiscrete(roles.getRoleObject("ROLE_X")) || isVariableIdCharacter(categoryVariable))
                return new int[] {1, -1, 0};
        }
        return null;    // No sort directions available for the given role.
    }
    @Override
    public boolean requiresMultipleRoleAssignments() {
        return false;
    }

    // Get standard marker shape from a shape name or a shape list index.
    protected int getStandardMarkerShape(Object shape) {
        // A name is matched without regard to case, first against shapeList and then against
        // englishShapeList, and the position found is the list index. An unmatched name gives -1
        // and so the default shape.
        if (shape instanceof String) {
            int markerInt = -1;
            String s = shape.toString();
            // Marker shape could be setting English vs localized string.
            if (shapeList != null || englishShapeList != null) {
                // Check against currently set list.
                if (shapeList != null) {
                    for (int i = 0; i < shapeList.length; i++) {
                        if (s.equalsIgnoreCase(shapeList[i])) {
                            markerInt = i;
                            break;
                        }
                    }
                }
                // Check against the English list. Marker shapes can be set with standard English list even if other list is set.
                if (markerInt == -1 && englishShapeList != null) {
                    for (int i = 0; i < englishShapeList.length; i++) {
                        if (s.equalsIgnoreCase(englishShapeList[i])) {
                            markerInt = i;
                            break;
                        }
                    }
                }
            }
            // markerInt should now be an index if one was found.
            return getStandardMarkerShape(markerInt);
        }
        // A Number is treated as a list index, not as a marker code.
        if (shape instanceof Number) {
            // Standard marker shape Numbers only.
            return getStandardMarkerShape(((Number)shape).intValue());
        }
        return 19;   // Default marker shape.
    }
    // Maps a shape list index to a marker code.
    protected int getStandardMarkerShape(int shape) {
        switch (shape) {
            // Indexes 0 and 1 both give 16. Any index outside 0 to 6 gives the default 19.
            case 0:
                return 16;
            case 1:
                return 16;
            case 2:
                return 17;
            case 3:
                return 22;
            case 4:
                return 1;
            case 5:
                return 19;
            case 6:
                return 18;
            default:
                return 19;
        }
    }

}
