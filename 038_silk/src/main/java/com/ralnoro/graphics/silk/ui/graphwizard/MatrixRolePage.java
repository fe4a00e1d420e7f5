/*
 * Wizard page for choosing the variables in the matrix role of a BaseMatrixComponent graph. The
 * role panel is built lazily on first display and kept until reset(). Property changes from the
 * panel make the wizard refresh its buttons, and Next and Finish are enabled once at least two
 * variables are picked. The selection reaches the graph only through forward() or finish().
 */
package com.ralnoro.graphics.silk.ui.graphwizard;

import com.ralnoro.graphics.silk.BaseMatrixComponent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.ui.MultipleVarsRolePanel;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.tools.wizard.WizardPage;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComponent;

public class MatrixRolePage extends WizardPage implements PropertyChangeListener {

    private MultipleVarsRolePanel rolePanel = null;
    private SILKNumber matrixRole = null;

    ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.graphwizard.silk_graphwizard_NLS");

    public MatrixRolePage() {

        this.setLayout(new BorderLayout());
        // The matrix role object is looked up once, by name, when the page is constructed.
        matrixRole = Roles.getInstance(null).getRoleObject("ROLE_MATRIX_VAR");
    }

    protected void display() {
        initialize();
        super.display();
    }

    private void initialize() {
        if (getGraph() == null)
            return;

        // Later displays reuse the existing panel and keep the user's picks; reset() nulls it so
        // the next display rebuilds it against the current graph.
        if (rolePanel != null)
            return;

        RoleInterface ri = getGraph();

        // The panel reads the graph's own data source through a filter built from it.
        DataFilterReadInterface filter = FilterFactory.getDataSourceFilter(ri.getDataSource());

        rolePanel = new MultipleVarsRolePanel(ri, matrixRole, filter, false);
        this.rolePanel.setControlButtonsVisible(false);
        rolePanel.addPropertyChangeListener(this);
        this.add(rolePanel);
    }

    private BaseMatrixComponent getGraph() {
        JComponent c = SILKWizardUtil.getInternalGraph(wizard);
        if ((c instanceof BaseMatrixComponent) == false)
            return null;

        return (BaseMatrixComponent) c;
    }

    public boolean canFinish() {
        return this.canAdvance();
    }

    public boolean canProceed() {
        return this.canAdvance();
    }

    private boolean canAdvance() {

        if (rolePanel == null)
            return false;

        Vector vars = rolePanel.getVars();
        if (vars == null )
            return false;
        
        // Fewer than two variables blocks both Next and Finish; a single chosen variable returns
        // false.
        if (vars.size() < 2)
            return false;

        return true;
    }

    public boolean forward() {
        // Roles are applied before the wizard moves on, so the graph holds the selection the next
        // page sees.
        applyRoles();
        return super.forward();
    }

    public boolean finish() {
        applyRoles();
        return super.finish();
    }

    private void applyRoles() {
        if (rolePanel != null)
            rolePanel.applyRoles();
    }

    public void reset() {
        super.reset();

        // Detaching, unsubscribing and disposing the old panel keeps it from calling updateButtons
        // after the page is reset.
        if (rolePanel != null) {
            this.remove(rolePanel);
            rolePanel.removePropertyChangeListener(this);
            rolePanel.dispose();
        }
        rolePanel = null;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        wizard.updateButtons();
    }

    public String getTitle() {
        return ResourceLoader.getResourceString(rb, "MatrixRolePage.Select_Matrix_RoleVars.txt",
                "Select MatrixVar roles");
    }
}
