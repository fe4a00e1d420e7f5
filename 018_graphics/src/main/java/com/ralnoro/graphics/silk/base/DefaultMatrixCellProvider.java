/*
 * Builds a square grid of cell elements from the variables assigned to the matrix role. Each row
 * and each column stands for one variable. Diagonal cells hold a text element with the variable's
 * name; the other cells hold a line, scatter or density element that plots the column variable on
 * X against the row variable on Y. A role change marks the grid stale and rebuilds it at once. The
 * row and column counts also rebuild a stale grid, so read them before fetching cells.
 */
package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKNumber;

import java.awt.Color;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * Description: Builds a square matrix of elements with one row and one column per variable of the matrix role.
 *              Diagonal cells show the variable name; the other cells plot the column variable against the row variable.
 *              The matrix is rebuilt when the roles change.
 */

public class DefaultMatrixCellProvider extends AbstractBaseElementCellProvider implements RoleListenerInterface {
    public static final int SERIES = 1;
    public static final int LINE = 1;
    public static final int SCATTER = 2;
    public static final int DENSITY_PLOT = 3;

    private SILKNumber MATRIX_ROLE = null;
    private int componentType;
    private Vector matrixVars = null;
    /**
     * Stays true until a build runs to the end, so a build skipped for lack of a filter is tried
     * again by the next row or column count query.
     */
    private boolean rebuildRequired = false;
	/**
	 * Set for the length of build() so that a nested call returns at once instead of starting a
	 * second build.
	 */
	private boolean building = false;
    /**
     * Indexed [row][column]: row i holds the Y variable and column j the X variable, both taken
     * from matrixVars.
     */
    private BaseElementContainer[][] elements = null;
	private Roles r = null;
	private Border border = null;


    public DefaultMatrixCellProvider(){
		this(SCATTER);
    }


    public DefaultMatrixCellProvider(int componentType){
        super();
		r = Roles.getInstance(null);
        MATRIX_ROLE = r.getRoleObject("ROLE_MATRIX_VAR");
        roles.newRole(MATRIX_ROLE, "MatrixVar", 99);
        roles.setRoleType(MATRIX_ROLE, 1);
        roles.addRoleListener(this);
        this.setComponentType(componentType);
        matrixVars = new Vector();
		this.border = new LineBorder(Color.gray, 1);
    }

    /**
     * Values other than LINE, SCATTER and DENSITY_PLOT are ignored, so the type set earlier stays
     * in place.
     */
    public void setComponentType(int componentType){
        switch (componentType){
         case LINE:
         case SCATTER:
         case DENSITY_PLOT:
             this.componentType = componentType;
             break;
        }
    }

    private void build() {
        if (rebuildRequired == false) {
            return;
        }

		if (building) {
			return;
		}

        // Without a filter, variables cannot be checked, so nothing is built and rebuildRequired
        // stays set.
        if (filter == null) {
            return;
        }

		building = true;
        // The list is cleared and refilled from the role on every build, so variables removed from
        // the role drop out of the grid.
        matrixVars.removeAllElements();
        Object source = roles.getVariable(MATRIX_ROLE);
        int sourceType = Extract.getSourceType(source);
        int numberItems = Extract.getNumberItems(source, sourceType);
        for (int i = 0; i < numberItems; i++) {
            Object matrixVar = Extract.getObject(source, i, sourceType);
            // Entries that are null or unknown to the filter are skipped, so the grid can be
            // smaller than the number of role entries.
            if (matrixVar != null && filter.getVariableIndex(matrixVar) >= 0) {
                matrixVars.add(matrixVar);
            }
        }
        elements = new BaseElementContainer[matrixVars.size()][matrixVars.size()];
        for (int i = 0; i < matrixVars.size(); i++) {
            for (int j = 0; j < matrixVars.size(); j++) {
                if (i == j) {
                    TextElement te = new TextElement(matrixVars.elementAt(i).toString());
                    te.setOuterMargin(new Insets(0, 0, 0, 0));
                    te.setId(matrixVars.elementAt(i).toString());
                    elements[i][j] = new BaseElementContainer(te);
                } else {
                    // The column variable goes to X and the row variable to Y. For example, with
                    // variables A, B and C, cell [1][0] plots A against B and gets the id "A:B".
                    elements[i][j] = createElement(matrixVars.elementAt(j), matrixVars.elementAt(i));
                }

				elements[i][j].setBorder(this.border);
            }
        }

		building = false;
		rebuildRequired = false;
	}

    private BaseElementContainer createElement(Object xVar, Object yVar){
        BaseElement be = null;
        switch (componentType){
			case LINE:
				be = new LinePlotElement();
				break;
			case SCATTER:
				be = new ScatterElement();
				break;
			case DENSITY_PLOT:
				be = new DensityPlotElement();
				break;
        }
        // Every plot shares the provider's data source, hides its axes and takes an id made of its
        // X and Y variable strings joined by a colon.
        be.setDataSource(dataSource);
        be.setRole(xVar, ROLE_X);
        be.setRole(yVar, ROLE_Y);
        be.setId(xVar.toString() + ":" + yVar.toString());
        be.setAxesVisible(false);
		be.setOuterMargin(new Insets(0,0,0,0));
        BaseElementContainer bec = new BaseElementContainer(be);
        return bec;
    }

    public Object getColumnAxis(int col, boolean primary){
        return null;
    }

    public Object getRowAxis(int row, boolean primary){
        return null;
    }

    /**
     * Reads the grid from the last build and does not rebuild it; an index outside the current
     * variable count returns null.
     */
    public Object getCellElement(int column, int row) {
        if (row < 0 || row >= matrixVars.size()) { return null; }
        if (column < 0 || column >= matrixVars.size()) { return null; }
 
        return elements[row][column];
    }

    
    public int getNumberColumns() {
        if (rebuildRequired) { build(); }
        return matrixVars.size();
    }

    
    public int getNumberRows() {
        if (rebuildRequired) { build(); }
        return matrixVars.size();
    }

    
    public Object[] getSupportedRoles(Object id, boolean discrete){
        return null;
    }
    /**
     * Only the one role code listed here causes a rebuild; all other role events are ignored.
     */
    public void roleChanged(RoleEvent e) {
        switch (e.role) {
            case 39:
                rebuildRequired = true;
                build();
                break;
        }
    }
}
