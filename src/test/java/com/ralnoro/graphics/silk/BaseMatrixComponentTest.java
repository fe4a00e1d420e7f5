/*
 * Builds a two-variable matrix on the event thread and checks which kind of cell the plot type
 * given to the constructor produces.
 */
package com.ralnoro.graphics.silk;

import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.Test;

import com.ralnoro.graphics.silk.data.JavaDataFilter;

/**
 * Job: a matrix component builds its cells with the cell type given to the constructor.
 */
public class BaseMatrixComponentTest {

    /**
     * Two numeric variables with four observations each: A rises 0 to 3 and B falls 10 to 7. Row
     * -1 appends each value as a new observation.
     */
    private static JavaDataFilter twoNumericVars() {
        JavaDataFilter f = new JavaDataFilter();
        f.defineVariable("A", "", null);
        f.defineVariable("B", "", null);
        for (int i = 0; i < 4; i++) {
            f.setValue("A", -1L, Double.valueOf(i));
            f.setValue("B", -1L, Double.valueOf(10 - i));
        }
        return f;
    }

    /** A matrix constructed with the density-plot type builds density plot cells off the diagonal. */
    @Test
    public void densityMatrixFromConstructorBuildsDensityCells() throws Exception {
        final Object[] cell = new Object[1];
        // The component is built on the event dispatch thread. The cell is carried out through a
        // one-element array because the lambda cannot assign a local variable.
        SwingUtilities.invokeAndWait(() -> {
            BaseMatrixComponent m = new BaseMatrixComponent(twoNumericVars(),
                    BaseMatrixComponent.DENSITY_PLOT, new String[] { "A", "B" });
            // Index 1 is taken as an off-diagonal cell of the 2 by 2 matrix.
            cell[0] = m.components[1];
        });
        // The message prints the cell, so a failure shows which class was built instead.
        assertTrue(String.valueOf(cell[0]), cell[0] instanceof DensityPlotComponent);
    }
}
