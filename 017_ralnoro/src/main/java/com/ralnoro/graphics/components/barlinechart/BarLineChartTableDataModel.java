/*
 * Holds the settings for a bar-line chart fed from a Swing TableModel: the table, a list selection
 * model, a statistic flag, four ClassificationVariable slots, four AnalysisVariable response
 * slots, and five plain Variable slots for sorting, styling and labels. Every setter reads the old
 * value, stores the new one and passes both, under the property's name, to the inherited
 * firePropertyChange. apply overwrites the table, the flag and all variable fields from another
 * instance between disablePropertyChange and enablePropertyChange. It then fires one event with an
 * empty name and this as the new value. equals and hashCode follow the same scheme as the OLAP
 * data model.
 */
package com.ralnoro.graphics.components.barlinechart;

import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.util.Util;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

public class BarLineChartTableDataModel extends BarLineChartDataModel
{
	/**
	 * Has no initial value; it stays null until a constructor argument, setModel or apply supplies
	 * one, and setModel accepts null.
	 */
	private TableModel model;
	private boolean statisticEnabled = true;
	private ClassificationVariable columnVariable;
	private ClassificationVariable rowVariable;
	private ClassificationVariable categoryVariable;
	private ClassificationVariable subgroupVariable;
	private AnalysisVariable barResponseVariable;
	private AnalysisVariable barResponse2Variable;
	private AnalysisVariable lineResponseVariable;
	private AnalysisVariable lineResponse2Variable;
	private Variable categorySortVariable;
	private Variable styleByVariable;
	private Variable outsideBarLabelVariable;
	private Variable insideBarLabelVariable;
	private Variable outsideMarkerLabelVariable;

	/**
	 * Property name used by setModel when it fires.
	 */
	private final static String MODEL = "model";
	/**
	 * Starts non-null, and setSelectionModel refuses null, so getSelectionModel never returns
	 * null.
	 */
	private ListSelectionModel selectionModel = new javax.swing.DefaultListSelectionModel();

	public final void setSelectionModel( ListSelectionModel selectionModel )
	{
		// The message is looked up in the components package bundle, not in this package's RB.
		if( selectionModel == null )
			throw new IllegalArgumentException( com.ralnoro.graphics.components.RB.getStringResource( "nullInvalid.ex.txt" ) );

		// Captured before the assignment so the event carries the previous selection model;
		// reading it afterwards would report the new one twice.
		ListSelectionModel oldSelectionModel = this.selectionModel;
		this.selectionModel = selectionModel;
		firePropertyChange(
			"selectionModel",
			oldSelectionModel,
			this.selectionModel
			);
	}
	public final ListSelectionModel getSelectionModel()
	{
		return selectionModel;
	}

	/**
	 * A null argument is a no-op. Only references are copied, so afterwards this instance shares
	 * the table and the Variable objects with the copy. A later setter call on either instance
	 * replaces the field in that instance only.
	 */
	public final void apply( BarLineChartTableDataModel copy )
	{
		if( copy == null )
			return;

		// The assignments below run between disablePropertyChange and enablePropertyChange.
		// Re-enabling comes before the final firePropertyChange, so that event is issued after the
		// switch is turned back on.
		disablePropertyChange();
		model = copy.model;
		statisticEnabled = copy.statisticEnabled;
		columnVariable = copy.columnVariable;
		rowVariable = copy.rowVariable;
		categoryVariable = copy.categoryVariable;
		categorySortVariable = copy.categorySortVariable;
		styleByVariable = copy.styleByVariable;
		subgroupVariable = copy.subgroupVariable;
		barResponseVariable = copy.barResponseVariable;
		barResponse2Variable = copy.barResponse2Variable;
		lineResponseVariable = copy.lineResponseVariable;
		lineResponse2Variable = copy.lineResponse2Variable;
		outsideBarLabelVariable = copy.outsideBarLabelVariable;
		insideBarLabelVariable = copy.insideBarLabelVariable;
		outsideMarkerLabelVariable = copy.outsideMarkerLabelVariable;

		enablePropertyChange();
		// One event, with an empty name, a null old value and this as the new value, stands for
		// all the fields replaced above.
		firePropertyChange(
			"",
			null,
			this
			);
	}

	public BarLineChartTableDataModel()
	{
	}

	/**
	 * Delegates to the no-argument constructor, so the field defaults apply before the table is
	 * stored.
	 */
	public BarLineChartTableDataModel( TableModel model )
	{
		this();
		this.model = model;
	}

	public final void setModel( TableModel model )
	{
		TableModel oldModel = this.model;
		this.model = model;
		firePropertyChange(
			MODEL,
			oldModel,
			this.model
			);
	}
	public final TableModel getModel()
	{
		return model;
	}

	/**
	 * Fires even when the value is unchanged; whether listeners hear of an unchanged value depends
	 * on the inherited firePropertyChange.
	 */
	public final void setStatisticEnabled( boolean enabled )
	{
		boolean oldValue = statisticEnabled;
		statisticEnabled = enabled;
		firePropertyChange(
			"statisticEnabled",
			oldValue,
			enabled
			);
	}

	public final boolean isStatisticEnabled()
	{
		return statisticEnabled;
	}

	/**
	 * Like every setter below, stores the argument without a null check, so passing null clears
	 * the slot and reports null as the new value.
	 */
	public final void setColumnVariable( ClassificationVariable columnVariable )
	{
		ClassificationVariable oldValue = this.columnVariable;
		this.columnVariable = columnVariable;
		firePropertyChange(
			"columnVariable",
			oldValue,
			columnVariable
			);
	}

	public final ClassificationVariable getColumnVariable()
	{
		return columnVariable;
	}

	public final void setRowVariable( ClassificationVariable rowVariable )
	{
		ClassificationVariable oldValue = this.rowVariable;
		this.rowVariable = rowVariable;
		firePropertyChange(
			"rowVariable",
			oldValue,
			rowVariable
			);
	}

	public final ClassificationVariable getRowVariable()
	{
		return rowVariable;
	}

	public final void setCategoryVariable( ClassificationVariable categoryVariable )
	{
		ClassificationVariable oldValue = this.categoryVariable;
		this.categoryVariable = categoryVariable;
		firePropertyChange(
			"categoryVariable",
			oldValue,
			categoryVariable
			);
	}

	public final ClassificationVariable getCategoryVariable()
	{
		return categoryVariable;
	}

	/**
	 * The sort slot is typed as a plain Variable rather than a ClassificationVariable, so any kind
	 * of Variable is accepted.
	 */
	public final void setCategorySortVariable( Variable categorySortVariable )
	{
		Variable oldValue = this.categorySortVariable;
		this.categorySortVariable = categorySortVariable;
		firePropertyChange(
			"categorySortVariable",
			oldValue,
			categorySortVariable
			);
	}

	public final Variable getCategorySortVariable()
	{
		return categorySortVariable;
	}

	public final void setStyleByVariable( Variable styleByVariable )
	{
		Variable oldStyleByVariable = this.styleByVariable;
		this.styleByVariable = styleByVariable;
		firePropertyChange(
			"styleByVariable",
			oldStyleByVariable,
			styleByVariable
			);
	}

	public final Variable getStyleByVariable()
	{
		return styleByVariable;
	}

	public final void setSubgroupVariable( ClassificationVariable subgroupVariable )
	{
		ClassificationVariable oldSubgroupVariable = this.subgroupVariable;
		this.subgroupVariable = subgroupVariable;
		firePropertyChange(
			"subgroupVariable",
			oldSubgroupVariable,
			subgroupVariable
			);
	}

	public final ClassificationVariable getSubgroupVariable()
	{
		return subgroupVariable;
	}

	/**
	 * The response slots take AnalysisVariable, whereas the OLAP data model types the same roles
	 * as plain Variable.
	 */
	public final void setBarResponseVariable( AnalysisVariable barResponseVariable )
	{
		AnalysisVariable oldValue = this.barResponseVariable;
		this.barResponseVariable = barResponseVariable;
		firePropertyChange(
			"barResponseVariable",
			oldValue,
			barResponseVariable
			);
	}

	public final AnalysisVariable getBarResponseVariable()
	{
		return barResponseVariable;
	}

	public final void setBarResponse2Variable( AnalysisVariable barResponse2Variable )
	{
		AnalysisVariable oldValue = this.barResponse2Variable;
		this.barResponse2Variable = barResponse2Variable;
		firePropertyChange(
			"barResponse2Variable",
			oldValue,
			barResponse2Variable
			);
	}

	public final AnalysisVariable getBarResponse2Variable()
	{
		return barResponse2Variable;
	}

	public final void setLineResponseVariable( AnalysisVariable lineResponseVariable )
	{
		AnalysisVariable oldValue = this.lineResponseVariable;
		this.lineResponseVariable = lineResponseVariable;
		firePropertyChange(
			"lineResponseVariable",
			oldValue,
			lineResponseVariable
			);
	}
	
	public final AnalysisVariable getLineResponseVariable()
	{
		return lineResponseVariable;
	}

	public final void setLineResponse2Variable( AnalysisVariable lineResponse2Variable )
	{
		AnalysisVariable oldValue = this.lineResponse2Variable;
		this.lineResponse2Variable = lineResponse2Variable;
		firePropertyChange(
			"lineResponse2Variable",
			oldValue,
			lineResponse2Variable
			);
	}

	public final AnalysisVariable getLineResponse2Variable()
	{
		return lineResponse2Variable;
	}

	/**
	 * The three label slots accept any Variable and follow the same read-store-fire order as the
	 * other setters.
	 */
	public final void setOutsideBarLabelVariable( Variable outsideBarLabelVariable )
	{
		Variable oldVariable = this.outsideBarLabelVariable;
		this.outsideBarLabelVariable = outsideBarLabelVariable;
		firePropertyChange(
			"outsideBarLabelVariable",
			oldVariable,
			outsideBarLabelVariable
			);
	}

	public final Variable getOutsideBarLabelVariable()
	{
		return outsideBarLabelVariable;
	}

	public final void setInsideBarLabelVariable( Variable insideBarLabelVariable )
	{
		Variable oldVariable = this.insideBarLabelVariable;
		this.insideBarLabelVariable = insideBarLabelVariable;
		firePropertyChange(
			"insideBarLabelVariable",
			oldVariable,
			insideBarLabelVariable
			);
	}

	public final Variable getInsideBarLabelVariable()
	{
		return insideBarLabelVariable;
	}

	public final void setOutsideMarkerLabelVariable( Variable outsideMarkerLabelVariable )
	{
		Variable oldVariable = this.outsideMarkerLabelVariable;
		this.outsideMarkerLabelVariable = outsideMarkerLabelVariable;
		firePropertyChange(
			"outsideMarkerLabelVariable",
			oldVariable,
			outsideMarkerLabelVariable
			);
	}

	public final Variable getOutsideMarkerLabelVariable()
	{
		return outsideMarkerLabelVariable;
	}

	/**
	 * Only objects of exactly the same runtime class can be equal. The table is compared by
	 * identity, the flag by value and each variable through Util.equal. The superclass check comes
	 * last, so a mismatch in any field here ends the comparison before it runs.
	 */
	public boolean equals( Object obj )
	{
		if( this == obj )
			return true;

		if( obj == null || !getClass().equals( obj.getClass() ) )
			return false;

		BarLineChartTableDataModel tmp = (BarLineChartTableDataModel)obj;
		return model == tmp.model
			&& statisticEnabled == tmp.statisticEnabled
			&& Util.equal( columnVariable, tmp.columnVariable )
			&& Util.equal( rowVariable, tmp.rowVariable )
			&& Util.equal( categoryVariable, tmp.categoryVariable )
			&& Util.equal( categorySortVariable, tmp.categorySortVariable )
			&& Util.equal( styleByVariable, tmp.styleByVariable )
			&& Util.equal( subgroupVariable, tmp.subgroupVariable )
			&& Util.equal( barResponseVariable, tmp.barResponseVariable )
			&& Util.equal( barResponse2Variable, tmp.barResponse2Variable )
			&& Util.equal( lineResponseVariable, tmp.lineResponseVariable )
			&& Util.equal( lineResponse2Variable, tmp.lineResponse2Variable )
			&& Util.equal( outsideBarLabelVariable, tmp.outsideBarLabelVariable )
			&& Util.equal( insideBarLabelVariable, tmp.insideBarLabelVariable )
			&& Util.equal( outsideMarkerLabelVariable, tmp.outsideMarkerLabelVariable )
			&& super.equals( obj );
	}

	/**
	 * Returns one constant per class, which satisfies the equals contract because equal objects
	 * share a class; every instance of this class therefore has the same hash.
	 */
	public int hashCode()
	{
		return getClass().getName().hashCode();
	}
}
