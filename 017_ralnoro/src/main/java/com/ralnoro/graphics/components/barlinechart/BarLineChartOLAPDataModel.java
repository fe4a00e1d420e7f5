/*
 * Holds the settings for a bar-line chart fed from an OLAP data set: the data set, a list
 * selection model, a subgroup flag and five Variable slots. Each setter reads the old value,
 * stores the new one and passes both to the inherited firePropertyChange under the property's
 * name. apply replaces every field from another instance at once, then fires a single event with
 * an empty name and this as the new value. equals compares the data set and selection model by
 * identity and the variables through Util.equal, then defers to the superclass.
 */
package com.ralnoro.graphics.components.barlinechart;

import com.ralnoro.graphics.components.Variable;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.util.Util;

import javax.swing.ListSelectionModel;

public class BarLineChartOLAPDataModel extends BarLineChartDataModel
{
	/**
	 * Defaults to true; only the two-argument constructor, setSubgroupEnabled and apply change it.
	 */
	private boolean subgroupEnabled = true;
	private OLAPDataSetInterface model = null;
	/**
	 * Starts as a fresh DefaultListSelectionModel, and setSelectionModel refuses null, so
	 * getSelectionModel never returns null.
	 */
	private ListSelectionModel selectionModel = new javax.swing.DefaultListSelectionModel();

	/**
	 * Property name used by setModel when it fires.
	 */
	private final static String MODEL = "model";

	private Variable barResponseVariable;
	private Variable barResponse2Variable;
	private Variable lineResponseVariable;
	private Variable lineResponse2Variable;
	private Variable styleByVariable;

	/**
	 * A null argument returns without firing. References are copied, not cloned, so both instances
	 * then share the same data set and selection model. Fields are assigned directly, so no
	 * per-property events fire, only the one below.
	 */
	public final void apply( BarLineChartOLAPDataModel copy )
	{
		if( copy == null )
			return;

		subgroupEnabled = copy.subgroupEnabled;
		barResponseVariable = copy.barResponseVariable;
		barResponse2Variable = copy.barResponse2Variable;
		lineResponseVariable = copy.lineResponseVariable;
		lineResponse2Variable = copy.lineResponse2Variable;
		styleByVariable = copy.styleByVariable;
		selectionModel = copy.selectionModel;
		model = copy.model;

		firePropertyChange(
			"",
			null,
			this
			);
	}

	/**
	 * Requires exactly the same runtime class, so an instance of a subclass never equals an
	 * instance of this class.
	 */
	public boolean equals( Object obj )
	{
		if( this == obj )
			return true;

		if( obj == null || !getClass().equals( obj.getClass() ) )
			return false;

		BarLineChartOLAPDataModel tmp = (BarLineChartOLAPDataModel)obj;
		return model == tmp.model
			&& subgroupEnabled == tmp.subgroupEnabled
			&& selectionModel == tmp.selectionModel
			&& Util.equal( barResponseVariable, tmp.barResponseVariable )
			&& Util.equal( barResponse2Variable, tmp.barResponse2Variable )
			&& Util.equal( lineResponseVariable, tmp.lineResponseVariable )
			&& Util.equal( lineResponse2Variable, tmp.lineResponse2Variable )
			&& Util.equal( styleByVariable, tmp.styleByVariable )
			&& super.equals( obj );
	}

	/**
	 * Every instance of this class gets the same hash, which is consistent with equals because
	 * equal objects must share a class.
	 */
	public int hashCode()
	{
		return getClass().getName().hashCode();
	}

	public BarLineChartOLAPDataModel()
	{
	}

	/**
	 * Runs the no-argument constructor first, so the field defaults, including subgroupEnabled
	 * true and a new selection model, are in place.
	 */
	public BarLineChartOLAPDataModel( OLAPDataSetInterface model )
	{
		this();
		this.model = model;
	}

	/**
	 * Chains through the one-argument constructor, so the data set is stored before the flag
	 * overrides its default.
	 */
	public BarLineChartOLAPDataModel( OLAPDataSetInterface model, boolean subgroupEnabled )
	{
		this( model );
		this.subgroupEnabled = subgroupEnabled;
	}

	public final void setModel( OLAPDataSetInterface model )
	{
		// The old value must be read before the assignment; reading it afterwards would give
		// listeners the new data set as both values.
		OLAPDataSetInterface oldValue = this.model;
		this.model = model;
		firePropertyChange(
			MODEL,
			oldValue,
			this.model
			);
	}
	public final OLAPDataSetInterface getModel()
	{
		return model;
	}

	public final void setSelectionModel( ListSelectionModel selectionModel )
	{
		// Refuses null with an IllegalArgumentException whose message comes from the components
		// package bundle, which keeps the selection model non-null.
		if( selectionModel == null )
			throw new IllegalArgumentException( com.ralnoro.graphics.components.RB.getStringResource( "nullInvalid.ex.txt" ) );

		ListSelectionModel oldValue = this.selectionModel;
		this.selectionModel = selectionModel;
		firePropertyChange(
			"selectionModel",
			oldValue,
			this.selectionModel
			);
	}
	public final ListSelectionModel getSelectionModel()
	{
		return selectionModel;
	}

	public final void setSubgroupEnabled( boolean subgroupEnabled )
	{
		boolean oldValue = this.subgroupEnabled;
		this.subgroupEnabled = subgroupEnabled;
		firePropertyChange(
			"subgroupEnabled",
			new Boolean( oldValue ),
			new Boolean( this.subgroupEnabled )
			);
	}

	public final boolean isSubgroupEnabled()
	{
		return subgroupEnabled;
	}

	/**
	 * Like the other variable setters, accepts null without a check and fires with the argument as
	 * the new value.
	 */
	public final void setBarResponseVariable( Variable barResponseVariable )
	{
		Variable oldValue = this.barResponseVariable;
		this.barResponseVariable = barResponseVariable;
		firePropertyChange(
			"barResponseVariable",
			oldValue,
			barResponseVariable
			);
	}

	public final Variable getBarResponseVariable()
	{
		return barResponseVariable;
	}

	public final void setBarResponse2Variable( Variable barResponse2Variable )
	{
		Variable oldValue = this.barResponse2Variable;
		this.barResponse2Variable = barResponse2Variable;
		firePropertyChange(
			"barResponse2Variable",
			oldValue,
			barResponse2Variable
			);
	}

	public final Variable getBarResponse2Variable()
	{
		return barResponse2Variable;
	}

	public final void setLineResponseVariable( Variable lineResponseVariable )
	{
		Variable oldValue = this.lineResponseVariable;
		this.lineResponseVariable = lineResponseVariable;
		firePropertyChange(
			"lineResponseVariable",
			oldValue,
			lineResponseVariable
			);
	}

	public final Variable getLineResponseVariable()
	{
		return lineResponseVariable;
	}

	public final void setLineResponse2Variable( Variable lineResponse2Variable )
	{
		Variable oldValue = this.lineResponse2Variable;
		this.lineResponse2Variable = lineResponse2Variable;
		firePropertyChange(
			"lineResponse2Variable",
			oldValue,
			lineResponse2Variable
			);
	}

	public final Variable getLineResponse2Variable()
	{
		return lineResponse2Variable;
	}

	public final void setStyleByVariable( Variable styleByVariable )
	{
		Variable oldValue = this.styleByVariable;
		this.styleByVariable = styleByVariable;
		firePropertyChange(
			"styleByVariable",
			oldValue,
			styleByVariable
			);
	}

	public final Variable getStyleByVariable()
	{
		return styleByVariable;
	}
}
