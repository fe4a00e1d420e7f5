/*
 * Tracks which observations are selected by mapping select and unselect, for one observation, an
 * array or all, onto set and clear of the boolean property base, starting from defaultSelect.
 */
package com.ralnoro.sg.datamodel.impl;

import com.ralnoro.sg.datamodel.DataModel;

public class SgObsSelection extends SgObsBooleanProp
{
public SgObsSelection(DataModel model, boolean defaultSelect) {
	super(model, defaultSelect);
}

public final void select(int obs)
{
	super.set(obs);
}

public final void select(int[] obss)
{
	super.set(obss);
}

public final void selectAll()
{
	super.setAll();
}

public final void unselect(int obs)
{
	super.clear(obs);
}

public final void unselect(int[] obss)
{
	super.clear(obss);
}

public final void unselectAll()
{
	super.clearAll();
}

public final boolean isSelected(int obs)
{
	return super.get(obs);
}

}
