package com.ralnoro.graphics.silk.matrix;

import com.ralnoro.graphics.silk.BaseScatterComponent;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.SILKGlobal;

import javax.swing.JComponent;

/**
 * The <code>ScatterMatrixChartFactory</code> creates matrix chart layouts
 * with <code>BaseScatterComponent</code> elements forming 
 * the scatter plots and labels or histograms along the diagonal.
 */
public class ScatterMatrixChartFactory extends AbstractMatrixChartFactory {
	/**
	 * The default data identifier that the constructor registers for this factory.
	 */
	public static final String SCATTER_DATA_ID = "SCATTER";
	
	public ScatterMatrixChartFactory() {
		// Set the default identifier for the type of data 
		// we're expecting - followed by the default style.
		setDefaultDataId(SCATTER_DATA_ID);
        setStyle(SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_COLOR_SCHEME));		
	}
		
	/**
	 * Create a component for the given X and Y variable names.
	 * If either is <code>null</code> then it's a scatter component without roles.
	 * If they both refer to the same name then it's the diagonal component.
	 * And if they're different then it's a scatter component.
	 */
	protected JComponent createComponent(String x, String y) {
		JComponent comp = null;
		if ((x != null) && (y != null)) {
			// Reference equality: only the same String instance for x and y counts as a diagonal
			// cell, not an equal copy.
			if (x == y) {
				comp = getDiagonalComponent(x);
			}
			else {
				BaseScatterComponent sc = new BaseScatterComponent();
				sc.setDataSource(getDataSource());
				sc.setRole(x, RoleInterface.ROLE_X);
				sc.setRole(y, RoleInterface.ROLE_Y);
				comp = sc;
			}
		}
		else {
			// Without both names, no roles are set and the scatter component gets only the data
			// source.
			BaseScatterComponent sc = new BaseScatterComponent();
			sc.setDataSource(getDataSource());
			comp = sc;
		}
		return comp;
	}

	/**
	 * Get the component to be used in a cell on the diagonal 
	 * @param variableName
	 * @return JComponent
	 */
	protected JComponent getDiagonalComponent(String variableName) {
		JComponent component = null;
		// A diagonal setting of 2 gives a histogram; every other value, including unknown ones,
		// falls back to a label.
		switch(getDiagonal()) {
			// histogram on the diagonal
			case 2:
				component = getHistogram(getDataSource(), variableName);
				break;
			default:
				component = getLabel(variableName);
				break;				
		}
		return component;
	}

}
