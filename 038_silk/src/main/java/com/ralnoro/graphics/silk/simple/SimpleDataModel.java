package com.ralnoro.graphics.silk.simple;

import java.util.Hashtable;

/** SimpleDataModel class.
 */
public class SimpleDataModel
implements SimpleDataModelInterface
{
/**
 * Created on the first non-null set; until then every lookup returns null.
 */
private Hashtable storage;
/** Gets the values for a specified variable.
 *  @param id identifier for a variable.
 *  @return an object - one of two dimensional array, array, or null.
 */
public Object getValues(Object id)
{
	// Hashtable throws on a null key, hence the id check.
	return (storage != null && id != null)?storage.get(id):null;
}
/** Sets a value on this object.
 *  A null value removes the association.
 */
public void setValues(Object id, Object value)
{
	// A null value removes the entry instead of storing it, since Hashtable rejects null values.
	if (value == null)
	{
		_removeValues(id);
		return;
	}

	// Null ids are ignored without error.
	if (id != null)
	{
		Hashtable h = _getStorage();
		h.put(id, value);
	}
}
/** Removes the association to an identifer.
 *  @param id identifier for a variable.
 */
protected final void _removeValues(Object id)
{
	if (id != null)
	{
		final Hashtable h = storage;
		if (h != null)
			h.remove(id);
	}
}
/** Gets the value storage, creating it on first use.
 */
protected final Hashtable _getStorage()
{
	if (storage == null)
		storage = new Hashtable();
	return storage;
}
}
