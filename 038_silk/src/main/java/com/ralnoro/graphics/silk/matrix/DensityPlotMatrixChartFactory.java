package com.ralnoro.graphics.silk.matrix;

import com.ralnoro.graphics.silk.DensityPlotComponent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.SILKGlobal;

import javax.swing.JComponent;

import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
/**
 * <code>DensityPlotMatrixChartFactory</code> is a chart factory that
 * produces matrices of <code>DensityPlotComponent</code> elements.
 */
public class DensityPlotMatrixChartFactory extends AbstractMatrixChartFactory {
	public DensityPlotMatrixChartFactory() {
        setStyle(SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_COLOR_SCHEME));
	}
	
	/**
	 * Create a component for the given X and Y variable names.
	 * If either is <code>null</code> then it's a density plot without roles.
	 * If they both refer to the same name then it's a label.
	 * And if they're different then it's a density plot component.
	 */
	protected JComponent createComponent(String x, String y) {
		// The label test uses reference equality, so only the same String instance for both names
		// yields a label; an equal but distinct string yields a density plot.
		JComponent comp = null;
		if ((x != null) && (y != null)) {
			if (x == y) {
				comp = getLabel(x);
			}
			else {
				DensityPlotComponent dpc = new DensityPlotComponent();
				dpc.setDataSource(getDataSource());
				dpc.setRole(x, RoleInterface.ROLE_X);
				dpc.setRole(y, RoleInterface.ROLE_Y);
				comp = dpc;
			}
		}
		else {
			// Without both names, no roles are set and the component gets only the data source.
			DensityPlotComponent dpc = new DensityPlotComponent();
			dpc.setDataSource(getDataSource());
			comp = dpc;
		}
		return comp;
	}
}
