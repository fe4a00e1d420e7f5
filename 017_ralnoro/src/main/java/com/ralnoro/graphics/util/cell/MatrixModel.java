package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.components.GraphMatrixAxisModel;

/**
 * The <code>MatrixModel</code> class defines the properties of a
 * plot that are relevant to its orientation in space.  These properties include
 * the categories, rows, and columns of the plot.
 * <code>MatrixModel</code> uses <code>GraphMatrixAxisModel</code>
 * for its row/column level models.
 *
 * @see SimpleModel
 * @see GraphMatrixAxisModel
 */

public abstract class MatrixModel extends SimpleModel {
	/** Key identifying the category role used to define plot cells */
	public static final Object CATEGORY_ROLE="categoryRole";

	/** Key identifying the column role used to define plot cells */
	public static final Object COLUMN_ROLE="columnRole";

	/** Key identifying the row role used to define plot cells */
	public static final Object ROW_ROLE="rowRole";

	/** Key identifying the property that governs whether the cells in the 
	 * plot are scaled to fit within the panel of the cell container or are
	 * sized based on the values of the axes models defined by the role
	 * properties.
	 */
	public static final Object FIT_TO_SCREEN="fitToScreen";

	/** Key identifying the <code>GraphMatrixAxisModel</code> used to initially size columns */
	public static final Object COLUMN_MODEL="columnModel";

	/** Key identifying the <code>GraphMatrixAxisModel</code> used to initially size rows */
	public static final Object ROW_MODEL="rowModel";

/**
 * Creates a new <code>MatrixModel</code> object.
 *
 * <p>The row and column models default to one shared
 * <code>GraphMatrixAxisModel</code> instance.</p>
 */
	public MatrixModel() {
		super();
		// The defaults bag is replaced here, after the superclass constructor has run.
		propertyDefaults=new SimplePropertyBag();
		// One instance serves as the default for both rows and columns. Until a separate model is
		// set, a change made through getRowModel shows through getColumnModel too.
		GraphMatrixAxisModel model=new GraphMatrixAxisModel();
		propertyDefaults.set(ROW_MODEL,model);
		propertyDefaults.set(COLUMN_MODEL,model);
	}

/**
 * Sets a model for a category role.
 * @param categoryRole the model for a category role.
 */
	public void setCategoryRole(Object categoryRole) {
		properties.set(CATEGORY_ROLE,categoryRole);
	}

/**
 * Returns the model for a category role.
 * @return the model for a category role.
 */
	public Object getCategoryRole() {
		return SimplePropertyBag.Util.getObject(properties,CATEGORY_ROLE,propertyDefaults);
	}

/**
 * Sets a model for a column role.
 * @param columnRole the model for a column role.
 */
	public void setColumnRole(Object columnRole) {
		properties.set(COLUMN_ROLE,columnRole);
	}

/**
 * Returns the model for a column role.
 * @return the model for a column role.
 */
	public Object getColumnRole() {
		return SimplePropertyBag.Util.getObject(properties,COLUMN_ROLE,propertyDefaults);
	}

/** 
 * Sets a model for a row role.
 * @param rowRole the model for a row role.
 */
	public void setRowRole(Object rowRole) {
		properties.set(ROW_ROLE,rowRole);
	}

/**
 * Returns the model for a row role.
 * @return the model for a row role.
 */
	public Object getRowRole() {
		return SimplePropertyBag.Util.getObject(properties,ROW_ROLE,propertyDefaults);
	}

/**
 * Sets a flag that determines whether the cells of the plot are scaled to
 * fit the visible portion of a plot pane.
 *
 * @param fitToScreen
 *			a <code>Boolean</code> flag that indicates whether to fit the cells
 *			of this plot to the visible portion of the pane.
 */
	public void setFitToScreen(Boolean fitToScreen) {
		properties.set(FIT_TO_SCREEN,fitToScreen);
	}

/**
 * Returns a flag that determines whether the elements of the model are scaled
 * to fit within the container.
 * @return a flag that determines whether the elements of the model are scaled
 * to fit within the container.
 */
	public Boolean getFitToScreen() {
		// The constructor sets no default for this key.
		return SimplePropertyBag.Util.getBoolean(properties,FIT_TO_SCREEN,propertyDefaults);
	}

/**
 * Sets the column axis model.
 * @param columnModel the column axis model.
 */
	public void setColumnModel(GraphMatrixAxisModel columnModel) {
		properties.set(COLUMN_MODEL,columnModel);
	}

/**
 * Returns the column axis model.
 * @return the column axis model.
 */
	public GraphMatrixAxisModel getColumnModel() {
		// The Class object is loaded by name on first use and then kept in a static field. A
		// concurrent first call only loads it twice.
		return (GraphMatrixAxisModel)SimplePropertyBag.Util.getObject(properties,COLUMN_MODEL,propertyDefaults,graphMatrixAxisModelClass == null ? (graphMatrixAxisModelClass=classForName("com.ralnoro.graphics.components.GraphMatrixAxisModel")) : graphMatrixAxisModelClass);
	}

/**
 * Sets the row axis model.
 * @param rowModel the row axis model.
 */
	public void setRowModel(GraphMatrixAxisModel rowModel) {
		properties.set(ROW_MODEL,rowModel);
	}

/**
 * Returns the row axis model.
 * @return the row axis model.
 */
	public GraphMatrixAxisModel getRowModel() {
		return (GraphMatrixAxisModel)SimplePropertyBag.Util.getObject(properties,ROW_MODEL,propertyDefaults,graphMatrixAxisModelClass == null ? (graphMatrixAxisModelClass=classForName("com.ralnoro.graphics.components.GraphMatrixAxisModel")) : graphMatrixAxisModelClass);
	}

// reflective class loading wrapper
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		}
		catch(ClassNotFoundException e) {
			// Rethrown as an Error so that callers need not handle a checked exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static Class graphMatrixAxisModelClass;
}
