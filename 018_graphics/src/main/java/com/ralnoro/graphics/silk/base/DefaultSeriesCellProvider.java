package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKNumber;

import java.awt.Insets;

/**
 * Provides one line plot per cell, plotting the cell's column X variable against its row Y variable.
 */
public class DefaultSeriesCellProvider extends AbstractBaseElementCellProvider {

    public SILKNumber X_ROLE = null;
    public SILKNumber Y_ROLE = null;
    private LinePlotElement[][] charts = null;

    public DefaultSeriesCellProvider(){
        super();
        Roles r = Roles.getInstance(null);
        X_ROLE = r.getRoleObject("ROLE_X");
        Y_ROLE = r.getRoleObject("ROLE_Y");
        roles.newRole(X_ROLE, "X", 99);
        roles.newRole(Y_ROLE, "Y", 99);
    }


    /**
     * x is the column (X variable) index and y is the row (Y variable) index. The cache is sized
     * from the current counts and is rebuilt whenever those counts change.
     */
    public Object getCellElement(int x, int y) {
        if (filter == null) {
            return null;
        }
        
        //Don't create elements that aren't valid
        if (x >= this.getNumberColumns()) { return null; }
        if (y >= this.getNumberRows()) { return null; }
        
        //Create the cache
        if (charts == null || charts.length != getNumberColumns() || charts[0].length != getNumberRows()) {
            charts = new LinePlotElement[getNumberColumns()][getNumberRows()];
        }

        //Creates the element if it is not cached
        if (charts[x][y] != null) {
            return charts[x][y];
        } else {
            //Get the variables hooked to this cell
            Object xVariable = roles.getVariable(X_ROLE, x);
            Object yVariable = roles.getVariable(Y_ROLE, y);

            //Build the chart
            LinePlotElement se = new LinePlotElement();
            se.setDataSource(getDataSource());
            se.setBackBufferDrawEnabled(false);
            se.setRole(xVariable, RoleInterface.ROLE_X);
            se.setRole(yVariable, RoleInterface.ROLE_Y);
            se.setOuterMargin(new Insets(0, 0, 0, 0));
            // The id is the filter's description of the Y variable, so every cell in one row gets
            // the same id.
            se.setId(filter.getVariableDescription(yVariable));

            //Cache the cell
            charts[x][y] = se;
            return se;
        }
    }

    
    /**
     * There is one row per assigned Y variable and one column per assigned X variable.
     */
    public int getNumberRows() {
        return roles.getNumVariablesAssigned(Y_ROLE);
    }

    public int getNumberColumns() {
         return roles.getNumVariablesAssigned(X_ROLE);
    }

    
    public Object[] getSupportedRoles(Object id, boolean discrete) {
        return new Object[] {X_ROLE, Y_ROLE};
    }

}
