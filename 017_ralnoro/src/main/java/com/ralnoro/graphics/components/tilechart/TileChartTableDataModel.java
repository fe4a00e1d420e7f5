package com.ralnoro.graphics.components.tilechart;

import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.RB;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.util.Util;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * TileChart data model based on a table model
 */
public class TileChartTableDataModel extends TileChartDataModel
{
	/**
	 * a {@link javax.swing.table.TableModel} for the chart data
	 * @serial
	 */
	private TableModel model;
	
	/**
	 * column variable for tile ID
	 * @serial
	 */
	private ClassificationVariable idVariable;
	
	/**
	 * column variable defining the size of tiles
	 * @serial
	 */
	private AnalysisVariable sizeVariable;
	
	/**
	 * column variable defining the color of tiles
	 * @serial
	 */
	private AnalysisVariable colorVariable;
	
	/**
	 * a variable keeping auxiliary data
	 * @serial
	 */
	private Variable auxVariable;
	
	/**
	 * selection model used to control element selection
	 * @serial
	 */
	private ListSelectionModel selectionModel = new DefaultListSelectionModel();
	
	/** property name for the table model */
	private static final String MODEL = "model";
	
	/**
	 * sets a {@linkplain javax.swing.ListSelectionModel} to handle table model selection
	 * @param selectionModel the {@linkplain javax.swing.ListSelectionModel} to set
	 * @throws IllegalArgumentException if selectionModel is <code>null</code>
	 */
	public final void setSelectionModel(ListSelectionModel selectionModel)
	{
		// Rejecting null means getSelectionModel never returns null.
		if (selectionModel == null)
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		ListSelectionModel oldModel = this.selectionModel;
		this.selectionModel = selectionModel;
		firePropertyChange("selectionModel", oldModel, this.selectionModel);
	}
	/**
	 * Returns the current {@linkplain javax.swing.ListSelectionModel} used to control table model selections
	 * @return the current {@linkplain javax.swing.ListSelectionModel} used to control table model selections
	 */
	public final ListSelectionModel getSelectionModel() { return selectionModel; }
	
	/**
	 * Copies the table model, the four column variables and the data tip variable from m, but not the selection model. A
	 * null m is ignored. Property events are suspended while copying, so listeners see no
	 * half-copied state.
	 */
	public final void apply(TileChartTableDataModel m)
	{
		if (m == null)
			return;
		disablePropertyChange();
		this.model = m.model;
		this.idVariable = m.idVariable;
		this.sizeVariable = m.sizeVariable;
		this.colorVariable = m.colorVariable;
		this.auxVariable = m.auxVariable;
		this.dataTipVariable = m.dataTipVariable;
		enablePropertyChange();
		// One bulk event replaces the six single ones; the empty property name and this as new
		// value tell listeners that everything may have changed.
		firePropertyChange("", null, this);
	}
	
	/**
	 * Class constructor
	 */
	public TileChartTableDataModel() {
		super();
	}
	
	/**
	 * Class constructor setting the supporting table model
	 * @param tableModel the table model
	 */
	public TileChartTableDataModel(TableModel tableModel)
	{
		this();
		// Set directly, so construction fires no property change.
		this.model = tableModel;
	}
	
	/**
	 * Sets the supporting data model using a {@link javax.swing.table.TableModel}
	 * @param model a {@link javax.swing.table.TableModel}
	 */
	public final void setModel(TableModel model) {
		TableModel oldModel = getModel();
		this.model = model;
		firePropertyChange(MODEL, oldModel, model);
	}
	/**
	 * Returns the supporting data model
	 * @return the supporting data model
	 */
	public final TableModel getModel() { return model; }

	/**
	 * Sets the column variable specifying tile ID
	 * @param var the column variable specifying tile ID
	 */
	public final void setIdVariable(ClassificationVariable var)
	{
		ClassificationVariable oldVar = getIdVariable();
		this.idVariable = var;
		firePropertyChange("idVariable", oldVar, getIdVariable());
	}
	/**
	 * Returns the column variable specifying tile ID
	 * @return the column variable specifying tile ID; <code>null</code> if none set
	 */
	public final ClassificationVariable getIdVariable() { return idVariable; }
	
	/**
	 * Sets the column variable specifying tile size
	 * @param var the column variable specifying tile size
	 */
	public final void setSizeVariable(AnalysisVariable var)
	{
		AnalysisVariable oldVar = getSizeVariable();
		this.sizeVariable = var;
		firePropertyChange("sizeVariable", oldVar, getSizeVariable());
	}
	/**
	 * Returns the column variable specifying tile size
	 * @return the column variable specifying tile size; <code>null</code> if none set
	 */
	public final AnalysisVariable getSizeVariable() { return sizeVariable; }
	
	/**
	 * Sets the column variable specifying tile color
	 * @param var the column variable specifying tile color
	 */
	public final void setColorVariable(AnalysisVariable var)
	{
		AnalysisVariable oldVar = getColorVariable();
		this.colorVariable = var;
		firePropertyChange("colorVariable", oldVar, getColorVariable());
	}
	/**
	 * Returns the column variable specifying tile color
	 * @return the column variable specifying tile color; <code>null</code> if none set
	 */
	public final AnalysisVariable getColorVariable() { return colorVariable; }
	
	/**
	 * Sets additional variable with auxiliary information
	 * @param var a variable with auxiliary information
	 */
	public final void setAuxVariable(Variable var)
	{
		Variable oldVar = getAuxVariable();
		this.auxVariable = var;
		firePropertyChange("auxVariable", oldVar, getAuxVariable());
	}
	/**
	 * Returns additional variable with auxiliary information
	 * @return additional variable with auxiliary information; <code>null</code> if none set
	 */
	public final Variable getAuxVariable() { return auxVariable; }

	/**
	 * Two models are equal only when they hold the very same TableModel instance, equal variables
	 * by Util.equal, and equal superclass state.
	 */
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || !getClass().equals(o.getClass()))
			return false;
		TileChartTableDataModel m = (TileChartTableDataModel)o;
		if (this.model != m.model || 
				!Util.equal(this.idVariable, m.idVariable) ||
				!Util.equal(this.sizeVariable, m.sizeVariable) ||
				!Util.equal(this.colorVariable, m.colorVariable) ||
				!Util.equal(this.auxVariable, m.auxVariable) ||
				!Util.equal(this.dataTipVariable, m.dataTipVariable))
			return false;
		return super.equals(m);
	}
	/**
	 * Only the class name is hashed, so every instance of this class shares one hash. This stays
	 * consistent with equals however the mutable fields change.
	 */
	public int hashCode() { return getClass().getName().hashCode(); }

	/**
	 * Sets the column variable specifying the tiles: the tile ID variable
	 * @param var the column variable specifying the tiles
	 */
	public final void setTileVariable(ClassificationVariable var) { setIdVariable(var); }
	/**
	 * Returns the column variable specifying the tiles: the tile ID variable
	 * @return the column variable specifying the tiles; <code>null</code> if none set
	 */
	public final ClassificationVariable getTileVariable() { return getIdVariable(); }

	/**
	 * Returns the measure along x; tiles are laid out by their size, so this is the size variable
	 * @return the column variable specifying tile size; <code>null</code> if none set
	 */
	public final AnalysisVariable getXVariable() { return getSizeVariable(); }
	/**
	 * Returns the measure along y; tiles are laid out by their size, so this is the size variable
	 * @return the column variable specifying tile size; <code>null</code> if none set
	 */
	public final AnalysisVariable getYVariable() { return getSizeVariable(); }

	/**
	 * a variable whose values are shown in the data tips
	 * @serial
	 */
	private Variable dataTipVariable;

	/**
	 * Sets the variable whose values are shown in the data tips
	 * @param var the data tip variable
	 */
	public final void setDataTipVariable(Variable var)
	{
		Variable oldVar = getDataTipVariable();
		this.dataTipVariable = var;
		firePropertyChange("dataTipVariable", oldVar, getDataTipVariable());
	}
	/**
	 * Returns the variable whose values are shown in the data tips
	 * @return the data tip variable; <code>null</code> if none set
	 */
	public final Variable getDataTipVariable() { return dataTipVariable; }

	/**
	 * Sets the variable with auxiliary information: the aux variable
	 * @param var a variable with auxiliary information
	 */
	public final void setAuxiliaryVariable(Variable var) { setAuxVariable(var); }
	/**
	 * Returns the variable with auxiliary information: the aux variable
	 * @return the variable with auxiliary information; <code>null</code> if none set
	 */
	public final Variable getAuxiliaryVariable() { return getAuxVariable(); }
}
