/*
 * Presents a DataModel to graphics code as a data filter. It reads variable metadata, values,
 * formats, unique values and numeric ranges from the model. It also reads and writes per-row
 * selection, graphed and color states, which live in the model's named observation property
 * models. A subset list can map filter positions to model rows. Model and property changes are
 * passed on as filter events only while the filter has listeners: the first listener attaches the
 * filter and its three SelectionListener objects, the last one detaches them, and setSource moves
 * them to a new model. Two helper models, a unique-value cache and a selection mirror, are
 * registered once per DataModel and shared by every filter on that model.
 */
package com.ralnoro.graphics.silk.data;

import com.ralnoro.graphics.data.AbstractDataFilter;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterUpdateInterface;
import com.ralnoro.graphics.data.IOBSInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.GlobalDefaults;
import com.ralnoro.graphics.util.RangeInfoModel;
import com.ralnoro.graphics.util.Search;
import com.ralnoro.graphics.silk.util.SortedVector;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.DataModelEvent;
import com.ralnoro.sg.datamodel.DataModelListener;
import com.ralnoro.sg.datamodel.DataPropertyModel;
import com.ralnoro.sg.datamodel.ObsPropertyEvent;
import com.ralnoro.sg.datamodel.ObsPropertyListener;
import com.ralnoro.sg.datamodel.ObsPropertyModel;
import com.ralnoro.sg.datamodel.ValueDataEvent;
import com.ralnoro.sg.datamodel.impl.SgObsBooleanProp;
import com.ralnoro.sg.datamodel.impl.SgObsIntegerProp;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Filter positions and model rows match unless subsetList is set, in which case position i stands
 * for model row subsetList[i]. Accessors that take an observation index translate it before
 * touching the model or its property models.
 */
public class SGDataFilter extends AbstractDataFilter
      implements DataFilterUpdateInterface, DataFilterInfoInterface,
      DataModelListener
{
      protected boolean holdEvents;
      /**
       * True when the selection property model is an SgObsBooleanProp, so bits can be read and set
       * directly instead of through boxed Boolean values; setSource recomputes it only when it
       * finds a selection model.
       */
      protected boolean shortCutSelection;
      /**
       * Same as shortCutSelection but for the graphed property model.
       */
      protected boolean shortCutGraph;
      /**
       * True when the color property model is an SgObsIntegerProp, so packed ARGB ints can be read
       * and written without boxing.
       */
      protected boolean shortCutColor;
      /**
       * Locale's default numeric format, used for Number values that have neither an explicit nor
       * a variable format.
       */
      protected SASFormat defFmt;
      /**
       * Current source; null until setSource succeeds and again after removeSource, and most
       * accessors return neutral values while it is null.
       */
      protected DataModel model;
      /**
       * One listener per property kind, so each can map its events to a different filter event id;
       * they are created once and moved between models.
       */
      protected SelectionListener selections;
      protected SelectionListener graphs;
      protected SelectionListener colors;
      /**
       * Property models found by name in the model, or null when the model has none; the setters
       * and getters then do nothing or return false/null.
       */
      protected ObsPropertyModel selectionModel;
      protected ObsPropertyModel graphedModel;
      protected ObsPropertyModel colorModel;

	/**
	 * Shared bit-set copy of the model's selection states, read by getSelections.
	 */
	protected SILKBooleanObsPropertyModel mirrorSelectionModel = null;

	/**
	 * Unique-value cache registered on the model under uniqueValueModelName, so every filter on
	 * the same model uses the same cache.
	 */
	protected UniqueValuePropertyModel uniqueValueModel = null;

      /**
       * Reused buffer for remapping property-event indices into subset positions; it is
       * reallocated only when too short, so entries beyond the count in use may be stale.
       */
      protected int[] remappedObsIndicies;

      /**
       * Names under which the property models are looked up in, or registered on, the DataModel;
       * the names must match the model's own keys exactly.
       */
      protected static final String obsSelectName = "Obs Selection";
      protected static final String obsGraphName  = "Obs Graphed";
      protected static final String obsColorName  = "Obs Color";
      protected static final String mirrorSelectName = "SILK Obs Selection";
	protected static final String uniqueValueModelName = "SILK Unique Value Model";

	/**
       * Locale specific information.
       * @param source 
       * @param locale 
       */
      public SGDataFilter(Object source, Locale locale)
      {
		// The locale only selects the default numeric format here; a null locale is passed on to
		// GlobalDefaults as is.
		defFmt = (new GlobalDefaults(locale)).defaultNumericFormat;

		holdEvents = false;
		shortCutSelection = false;
		shortCutGraph     = false;
		shortCutColor     = false;
		selectionModel = null;
		graphedModel   = null;
		colorModel     = null;
		subsetted = false;
		subsetList = null;
		rangeInfoModel = new RangeInfoModel(this);
		remappedObsIndicies = null;
		// The listeners are created before setSource runs, because setSource may attach them to
		// the new model's property models.
		selections = new SelectionListener(SelectionListener.SELECTION);
		graphs     = new SelectionListener(SelectionListener.GRAPHED);
		colors     = new SelectionListener(SelectionListener.COLOR);

            setSource (source, locale);
      }

      /**
       * No source and no locale.
       */
      public SGDataFilter()
      {
          this(null, null);
      }

      // Internal usage

	/**
	 * This method will get the index for the variable name passed in. 
	 * Primarily used for convenience method calls.
	 * @return the index in the external list of a variable name
	 * @param variableId Object for variable name 
	 */
	protected int getVariableIdIndex(Object variableId)
	{
            // Looks up by the id's string form, so any object whose toString is a variable name
            // works; returns -1 when there is no model or id, as findVarIndex does for unknown
            // names.
            return ((model == null || variableId == null) ? -1 :
			model.findVarIndex(variableId.toString()));
      }

	/**
	 * This method will return a String representation of value based on the
	 * following logic. 1. When format is a SASFormat we use that format. 
	 * 2. otherwise we see if varIndex yields a SASFormat we use that to 
	 * 3. otherwise we see if value is a Number we use the defaultFormat
	 * 4. finally we call toString(). 
	 * @return String value
	 * @param varIndex index to determine if known SASFormat - can be -1 
	 * @param value to be converted to a String
	 * @param format to be used to format value if it is not null
	 */
	protected String getFormattedValueByIndex(int varIndex, Object value,
		Object format)
	{
		// Example: a Double value with a null format and varIndex -1 skips the variable lookup and
		// is formatted with defFmt, while a String value in the same call falls through to
		// toString.
		Object tmp = null;
		SASFormat fmt = null;

		if (value == null)
			return null;

		// An explicit SASFormat always wins; a non-SASFormat object passed as format is ignored
		// rather than rejected.
		if (format != null && format instanceof SASFormat)
			fmt = (SASFormat)format;
		else
		{
			// The variable's own format is used only when it is already a SASFormat object; a
			// format stored as a name string is not converted here.
			if(model != null && varIndex >= 0 &&
			   varIndex < model.getNumVars() &&
			   (tmp = model.getVarFormat(varIndex)) != null &&
			   tmp instanceof SASFormat)
				fmt = (SASFormat)tmp;

			// The locale default applies only to numbers, so character values with no format keep
			// their raw text.
			if (fmt == null && value instanceof Number &&
			    defFmt != null)
				fmt = defFmt;
		}

		if (fmt == null)
			return value.toString();

		return fmt.format(value);
      }

      // SUPPORTING CLASSES

      class SelectionListener implements ObsPropertyListener
      {
            /**
             * Kinds of property model a listener is attached to; each kind picks the event id that
             * obsPropertyChanged throws.
             */
            public static final int SELECTION = 0;
            public static final int GRAPHED   = 1;
            public static final int COLOR     = 2;

            protected int propType;

            public SelectionListener(int propType)
            {
                  super();

                  this.propType = propType;
            }

	/**
	 * This method is called when property values have changed in a model. 
	 * Notifies all of the listeners about the update
	 * @param event event to notify listeners about
	 */
	public void obsPropertyChanged (ObsPropertyEvent event)
	{
		// Relays a property change as a filter event that covers every variable (0 to length-1)
		// and the changed rows, passed as indices together with their count.
		int index  = 0;
		int length = getNumberVariables();
		int[] indicies = event.getObsIndices();
		int numrows = 0;
		int evtid = -1;

		// An unrecognised property kind throws no event at all.
		switch (propType)
		{
		case SELECTION: 
			evtid = 2;
			break;
		case GRAPHED:
			evtid = 8;
			break;
		case COLOR:
			evtid = 9;
			break;
		default : 
			return;
		}

		// A null index array means every row changed, so the count is taken from the filter rather
		// than from the event.
		if (indicies == null)
			numrows = getNumberObservations(null);
		else
			numrows = indicies.length;

		// With a subset, model rows are translated into subset positions, and rows the lookup does
		// not find in subsetList (negative result) are dropped. For example, subsetList {2,5,9}
		// and event rows {5,7} give positions {1} with a count of 1.
		if (indicies != null && subsetted)
		{
			int tmp;

			// A subsetted filter with no list shows no rows, so it throws nothing.
			if (subsetList == null) return;

			// Cached ranges are dropped because the property change may alter which rows they
			// cover.
			if (rangeInfoModel != null)
				rangeInfoModel.invalidate();

			if ((remappedObsIndicies == null || remappedObsIndicies.length < numrows) &&
				(remappedObsIndicies = new int[numrows]) == null) return;

				// map model observation indices to subset positions
				index = 0;
				for (int i = 0; i < numrows; i++)
				if ((tmp = Search.binarylookup(indicies[i], subsetList, -1)) >= 0)
				{
					remappedObsIndicies[index] = tmp;
					index++;
				}

			// From here on the count is the number of rows that remapped, so listeners read only
			// the leading part of the shared buffer.
			numrows = index;
			indicies = remappedObsIndicies;
		}

		throwEvent(evtid, 0, length - 1, -1, -1, indicies,
			 new Integer(numrows), false);
	}
}

      /**
       * Caches each variable's distinct formatted values, in order of first appearance across all
       * model rows, and builds uncached lists for a given set of rows. Any model change clears the
       * whole cache, or for value events only the affected variable's entry.
       */
      class UniqueValuePropertyModel implements DataPropertyModel, DataModelListener
      {
		DataModel model = null;
		/**
		 * Maps a variable id to either a LinkedHashMap of formatted strings or the TOO_MANY_VALUES
		 * marker; keys are the ids exactly as callers pass them.
		 */
		Hashtable variables = new Hashtable();
		/**
		 * Marker stored in place of a list when a build passes its limit; getUniqueValues compares
		 * entries to it with equals.
		 */
		private String TOO_MANY_VALUES = "OVERFLOW";
		/**
		 * Limit at which the most recent overflow happened, for any variable; a request with a
		 * limit at or below it returns null without rescanning.
		 */
		private int numToMany = -1;
		/**
		 * Default limit; nothing in this class assigns it, so the single-argument getUniqueValues
		 * has no practical cap.
		 */
		private int maxValues = Integer.MAX_VALUE;

            /** Constructor */
            public UniqueValuePropertyModel(DataModel model)
            {
                  super();

                  this.model = model;
                  // The cache registers itself, so it stays in step with the model for as long as
                  // the model holds it.
                  model.addDataModelListener(this);
            }

		public DataModel getDataModel()
		{
			return model;
		}

		public int getNumListeners()
		{
			return 0;
		}

	/**
	 * This method will retrieve the unique values for a variable subject to the
	 * maxValue limit. Uses cache facilities to improve performance.
	 * @return unique values for variableId or null if values exceeded maxValue
	 * @param variableId Object for variableName 
	 */
		public Object[] getUniqueValues(Object variableId)
		{ return getUniqueValues(variableId, maxValues); }

	/**
	 * This method will retrieve the unique values for a variable subject to the
	 * maxValue limit. Uses cache facilities to improve performance.
	 * @return unique values for variableId or null if values exceeded maxValue
	 * @param variableId Object for variableName 
	 */
		public Object[] getUniqueValues(Object variableId, int maxValues)
		{
			// Builds only when the id has no cache entry, so a successful list is reused until a
			// model event clears it.
			if (!variables.containsKey(variableId))
				buildVariableValueList(variableId, maxValues);

			Object obj = variables.get(variableId);

			if (TOO_MANY_VALUES.equals(obj))
			{
				// Example: an overflow at limit 10 sets numToMany to 10, so a call with limit 5
				// returns null at once, while a call with limit 50 rebuilds and may succeed.
				if (numToMany >= maxValues) return null;

				buildVariableValueList(variableId, maxValues);

				obj = variables.get(variableId);

				if (TOO_MANY_VALUES.equals(obj))
					return null;
			}

			// The values are the formatted strings in first-seen row order.
			return ((LinkedHashMap)obj).values().toArray();
		}

      	/**
       	* Called by getUniqueValues();
       	* Build unique Values of varName. A linkedHashMap is used to preserve the
		* insertion ordering.
       	*
       	* NOTE: You will have to call getFormattedValue in order to get the correct
       	* value when building the valuelist.
       	*
       	* @param variableId The variable of interest
       	* @param maxValues Maximum number to look for before stopping operation.
       	*/
		private void buildVariableValueList(Object variableId, int maxValues)
		{
			// An unknown or null id gives -1, which skips the loop and caches an empty list.
			int vindex = (variableId == null) ? -1 : model.findVarIndex(variableId.toString());
			int obsCnt = 0;
			LinkedHashMap list = new LinkedHashMap();
                  String ks = null;

			// Reads the model directly, so the cached list holds the values of every model row
			// whichever filter built it.
			for (int i=0; vindex >= 0 && i < model.getNumObs(); i++)
			{
				Object value = model.getValue(vindex, i);
				// The variable format may be a name string, which is turned into a SASFormat; an
				// empty string becomes null so that the number default applies instead.
				Object tmp = model.getVarFormat(vindex);
				if (tmp instanceof String)
					tmp = ((String)tmp).length() > 0 ? SASFormat.getInstance((String)tmp) : null;
				// Index -1 stops getFormattedValueByIndex from looking up the raw variable format
				// again, so the format resolved here is the one used.
				ks = getFormattedValueByIndex(-1, value, tmp);

				// Values are compared after formatting, so raw values that format alike, such as
				// two numbers that round to the same text, count once.
				if (!list.containsValue(ks))
				{
					// Counting goes one past the limit before giving up, so a limit of 3 accepts
					// exactly three distinct values and fails on the fourth; the partial list is
					// discarded.
					if (++obsCnt > maxValues)
					{
						variables.put(variableId, TOO_MANY_VALUES);
						numToMany = maxValues;
						return;
					}
	
					list.put(ks, ks);
				}
			}

			variables.put(variableId, list);
		}

	/**
	 * This method will build a sorted vector not involving the cache.
	 * @return unique values for variableId or null if values exceeded maxValues
	 * @param variableId
	 * @param obsIndicies
	 * @param maxValues
	 */
		public SortedVector buildVariableValueList(Object variableId, int[] obsIndicies,
			int maxValues)
		{
			// Without a variable or row list there is nothing to scan, so null is returned, the
			// same result as an overflow.
			if (variableId == null || obsIndicies == null)
				return null;

			int vindex = model.findVarIndex(variableId.toString());
			SortedVector list = new SortedVector(false);
			int obsCnt = 0;
                  String ks = null;

			// Elements come back in insertion order, so the result follows the order of
			// obsIndicies rather than sorted order.
			list.setRetrieveInSortedOrder(false);

			for (int i = 0; i < obsIndicies.length; i++)
			{
				// Row indices outside the model are skipped silently instead of failing the whole
				// scan.
				if (obsIndicies[i] < 0 || obsIndicies[i] >= model.getNumObs())
					continue;

				Object value = model.getValue(vindex, obsIndicies[i]);

				Object tmp = model.getVarFormat(vindex);
				if (tmp instanceof String)
					tmp = ((String)tmp).length() > 0 ? SASFormat.getInstance((String)tmp) : null;
				ks = getFormattedValueByIndex(-1, value, tmp);

				if (!list.contains(ks))
				{
					// Same limit rule as the cached build, except that nothing is stored on
					// overflow; the caller just gets null.
					if (++obsCnt > maxValues) return null;

					list.addElement(ks);
				}
			}

			return list;
		}

            /** DataModelListener implementation */
            public void obsChanged(DataModelEvent evt)
            {
			// Row or variable structure changes can affect every entry, so the whole cache is
			// dropped.
			variables.clear();
            }

            /** DataModelListener implementation */
            public void varChanged(DataModelEvent evt)
            {
			variables.clear();
            }

            /** DataModelListener implementation */
            public void valueChanged(DataModelEvent evt)
            {
			// Only a ValueDataEvent says which variable changed; any other value event clears
			// everything.
			if (!((Object)evt instanceof ValueDataEvent))
			{
				variables.clear();
				return;
			}

			ValueDataEvent valEvt = (ValueDataEvent)(Object)evt;

			// Removes the entry keyed by the model's name for the changed variable, so it affects
			// only entries whose key equals that name.
			Object variableId = model.getVarName(valEvt.getVarIndex());

			if (variables.containsKey(variableId))
				variables.remove(variableId);
            }
      }

      /**
       * Keeps its own bit set in step with the model's selection property model: it copies the
       * current bits once, then applies each change event. When the model has no selection
       * property, the mirror starts empty and is never updated.
       */
      static class SILKBooleanObsPropertyModel extends SgObsBooleanProp
            implements ObsPropertyListener
      {
            private SgObsBooleanProp model;
            private final SGDataFilter owner;

            /** Constructor */
            public SILKBooleanObsPropertyModel(SGDataFilter owner, DataModel model)
            {
                  // Calls the superclass constructor with the data model, so m_numObs and m_bits
                  // are set before the selection bits are copied below.
                  super(model, false);
                  this.owner = owner;
                  this.model = null;

                  this.model = (SgObsBooleanProp)model.getObsPropertyModel(obsSelectName);
                  if (this.model == null) return;

                  // Copies only the set bits, because the bit set starts cleared.
                  for (int i = 0; i < m_numObs; i++)
                  {
                        if (this.model.get(i))
                              set(i);
                  }

                  // Listens only after the initial copy, so no change is applied to a half-copied
                  // state.
                  this.model.addObsPropertyListener(this);
            }

            public BitSet getBitSet()
            {
                  // Returns the live bit set rather than a copy, so later selection changes show
                  // through to holders such as SelectionIterator.
                  return this.m_bits;
            }

		/**
		 * This method is implemented for the ObsPropertyListener interface.
		 * Mirrors the changed selection states of the observed selection model.
		 * @param evt  
		 */
            public void obsPropertyChanged(ObsPropertyEvent evt)
            {
                  // A change event without indices is handled as a full reset that clears every
                  // mirrored bit, not as a re-read of the model.
                  if (evt.getObsIndices() == null)
                  {
                        clearAll();
                        return;
                  }

			int[] obsIndicies = evt.getObsIndices();

                  // Re-reads each listed row from the source model rather than trusting a value in
                  // the event, so the mirror ends up equal to the model for those rows.
                  for (int i=0; i < evt.getNumObs(); i++)
			{
			if (model.get(obsIndicies[i]))
				set(obsIndicies[i]);
			else
				clear(obsIndicies[i]);
			 }

            }
      }

      // EXTERNAL DATA MODEL

      public int getNumberVariables()
      {
            if (model == null) return 0;

            return model.getNumVars();
      }

      public boolean verifyVariable(Object variableId)
      {
            if (model == null) return false;

            // Returns true only when the id's string form names a variable in the current model.
            return getVariableIdIndex(variableId) >= 0;
      }

	public Object getVariableId(int varIndex)
	{
            int length = getNumberVariables();

            // Indices outside 0 to getNumberVariables()-1 give null rather than an exception.
            if (model == null || varIndex < 0 || varIndex >= length) return null;

		return model.getVarName(varIndex);
      }

      public int getVariableIndex(Object variableId)
      {
           return getVariableIdIndex(variableId);
      }

      public Object getVariableDescription(int varIndex)
      {
            String description = null;

            if (model == null || varIndex < 0)
                 return null;

		// The description falls back to the variable name when the label is null, empty or only
		// whitespace; for example, a label of three spaces yields the name.
		description = model.getVarLabel(varIndex);

		if (description == null || description.length() <= 0)
	                description = model.getVarName(varIndex);

		// Label will be invalid if the labels are all whitespace.
		String trimmed = description.trim();
		if (trimmed != null && trimmed.length() <= 0)
			return model.getVarName(varIndex);

		return description;
      }

      public Class getVariableClass(int varIndex)
      {
	// Numeric variables report Double and character variables report String; an unknown index, a
	// missing model or any other kind gives Object.
	if (model == null) return Object.class;

	int length = getNumberVariables();

     	if(varIndex < 0 || varIndex >= length) return Object.class;

	if (model.isVarNumeric(varIndex))
		return Double.class;
	else if (model.isVarCharacter(varIndex))
		return String.class;

	return Object.class;
	}


      /**
       * The index argument is ignored because every variable has the same number of rows. When
       * subsetted, the count is the subset length, or 0 if no list is set.
       */
      public int getNumberObservations(int varIndex)
      {
		if (model == null) return 0;

		if (subsetted)
		{
			if (subsetList == null) return 0;

			return subsetList.length;
		}

		return model.getNumObs();
      }

	public boolean isMissing(int varIndex, Object value)
	{
		// A missing model, a null value or a negative index all count as missing; otherwise the
		// value must equal the variable's declared missing value.
		if (model == null || value == null || varIndex < 0)
           return true;

		return value.equals(model.getVarMissingValue(varIndex));
	}

      public Object getValue(int varIndex, long obsIndex)
      {
		// Bounds are checked against the filter's own row count, and the index is then translated
		// through subsetList whenever a list is set.
		int length0 = getNumberObservations(null);

		int length1 = getNumberVariables();

         if (varIndex < 0 || varIndex >= length1 || obsIndex < 0 ||
			obsIndex >= length0)
            return null;

		if (subsetList != null)
			obsIndex = subsetList[(int)obsIndex];

		return model.getValue(varIndex, (int)obsIndex);
      }

      public boolean isNumericVariable(int varIndex)
      {
		if (model == null || varIndex < 0) return false;

		return model.isVarNumeric(varIndex);
      }

      public double getNumericValue(int varIndex, long obsIndex)
      {
            if (varIndex < 0 || obsIndex < 0)
                  return Double.NaN;

            // Translates through subsetList only when the filter is subsetted; a subsetted filter
            // with no list gives NaN.
            if (subsetted)
            {
                  if (subsetList == null)
                        return Double.NaN;

                  obsIndex = subsetList[(int)obsIndex];
            }

		return model.getDoubleValue(varIndex, (int)obsIndex);
      }


      /**
       * Row-at-a-time reading is not supported here; the method always reports -1 and leaves
       * values untouched.
       */
      public int getRowValues(long obsIndex, Object[] values)
      {
            return -1;
      }

      public Object getFormat(Object variableId, Class format)
      {
            int index = getVariableIdIndex(variableId);
		Object fmt  = null;

		// A format stored as an empty string is treated as no format at all.
		if (model == null || index < 0 ||
                  index >= model.getNumVars())
			return null;

		fmt = model.getVarFormat(index);

		// Check added to prevent zero length strings from being
		// interpreted as non-null for formats
		if (fmt == null || fmt instanceof String && ((String)fmt).length() <= 0)
			return null;

		// With no requested class the stored format is returned in whatever form it has, String or
		// SASFormat.
		if (format == null)
			return fmt;

		// Converts between a stored name string and a SASFormat: a name requested as
		// SASFormat.class goes through SASFormat.getInstance, and a SASFormat requested as
		// String.class yields its name. Any other requested class gives null.
		if (fmt instanceof String)
		{
			if (format == String.class)
				return fmt;
			else if (format == SASFormat.class)
				return SASFormat.getInstance((String)fmt);
			else
				return null;
		}
		else if (fmt instanceof SASFormat)
		{
			if (format == String.class)
				return ((SASFormat)fmt).getName();
			else if (format == SASFormat.class)
				return fmt;
			else
				return null;
		}

		return null;
      }

      public String getFormattedValue(Object variableId, Object value, Object format)
      {
		// Looks up the variable by id so that its own SASFormat can be used when the caller passes
		// no explicit format.
		return getFormattedValueByIndex(getVariableIdIndex(variableId),
			value, format);
      }

      // UTILITIES

      public boolean isSelected(long obsIndex)
      {
            if (selectionModel == null) return false;

		// Translates the filter position into a model row, because the property model is indexed
		// by model rows.
		if (subsetList != null)
			obsIndex = subsetList[(int)obsIndex];

		if (shortCutSelection)
                  return ((SgObsBooleanProp)selectionModel).get((int)obsIndex);

            // On the generic path any value that is not a Boolean, including null, reads as
            // unselected.
            Object obj = selectionModel.getValue((int)obsIndex);

            if (obj == null) return false;

            if (!(obj instanceof Boolean))
                  return false;

            return ((Boolean)obj).booleanValue();
      }

      public void setSelected(long obsIndex, boolean selected)
      {
            if (selectionModel == null) return;

		if (subsetList != null)
			obsIndex = subsetList[(int)obsIndex];

		// The direct path sets or clears one bit; the generic path stores a boxed Boolean.
		if (shortCutSelection)
                  if (selected)
                        ((SgObsBooleanProp)selectionModel).set((int)obsIndex);
                  else
                        ((SgObsBooleanProp)selectionModel).clear((int)obsIndex);
            else
                  selectionModel.setValue((int)obsIndex, new Boolean(selected));
      }

      public void setSelected(Object values, boolean selected,
            IOBSInterface observations)
      {
		int type = -1;
            int numValues = 0;
            int[] indicies = null;
            ArrayList status = null;

            if (selectionModel == null) return;

		// values may hold one or many items; Extract works out their form, so the same code
		// handles each form.
		type = Extract.getSourceType(values);

            if ((numValues = Extract.getNumberItems(values, type)) <= 0)
                  return;

            // Each item becomes a model row, either through the observations lookup or read
            // directly as an integer position.
            if ((indicies = new int[numValues]) == null) return;

		// The generic setValues path needs one Boolean per index, all equal to selected; the
		// direct path needs only the indices.
		if (!shortCutSelection && (status = new ArrayList()) == null)
			return;

            for (int i=0; i < numValues; i++)
            {
		if (observations != null)
		{
                  indicies[i] = (int)observations.getObservationIndex(
				Extract.getObject(values, i, type));
		}
		else
                  indicies[i] = Extract.getInteger(values, i, type);

                  if (!shortCutSelection)
                        status.add(new Boolean(selected));
            }

		// On either path the given indices are filter positions and are turned into model rows
		// first.
		if (subsetList != null)
		{
			for (int i = 0; i < numValues; i++)
				indicies[i] = subsetList[indicies[i]];
		}
		// The direct path sets or clears all bits in one call; the generic path passes parallel
		// index and status lists.
		if (shortCutSelection)
		{
			if (selected)
	                        ((SgObsBooleanProp)selectionModel).set(indicies);
			else
				((SgObsBooleanProp)selectionModel).clear(indicies);
		}
            	else
			selectionModel.setValues(indicies, status);

      }

      public void unselectAll()
      {
            if (selectionModel == null) return;

		// The direct path clears every bit at once; the generic path writes false to every row.
		if (shortCutSelection)
                  ((SgObsBooleanProp)selectionModel).clearAll();
            else
                  selectionModel.setAllValues(new Boolean(false));
      }

      public boolean isGraphed(long obsIndex)
      {
            // Unlike isSelected, a negative position is rejected before the subset translation.
            if (graphedModel == null || obsIndex < 0)
                  return false;

		if (subsetList != null)
			obsIndex = subsetList[(int)obsIndex];

		if (shortCutGraph)
		{
                  return ((SgObsBooleanProp)graphedModel).get((int)obsIndex);
            }

            // On the generic path a missing or non-Boolean value reads as not graphed.
            Object obj = graphedModel.getValue((int)obsIndex);

            if (obj == null) return false;

            if (!(obj instanceof Boolean))
                  return false;

            return ((Boolean)obj).booleanValue();
      }

      /**
       * Negative positions are ignored; otherwise works as setSelected on the graphed property
       * model.
       */
      public void setGraphed(long obsIndex, boolean graphed)
      {
            if (graphedModel == null || obsIndex < 0)
                  return;

		if (subsetList != null)
			obsIndex = subsetList[(int)obsIndex];

		if (shortCutGraph)
                  if (graphed)
                        ((SgObsBooleanProp)graphedModel).set((int)obsIndex);
                  else
                        ((SgObsBooleanProp)graphedModel).clear((int)obsIndex);
            else
                  graphedModel.setValue((int)obsIndex, new Boolean(graphed));
      }

      /**
       * Same steps as the bulk setSelected: collect model rows, translate through the subset, then
       * set or clear them in one call on the graphed model.
       */
      public void setGraphed(Object values, boolean graphed,
            IOBSInterface observations)
      {
		int type = -1;
            int numValues = 0;
            int[] indicies = null;
            ArrayList status = null;

            if (graphedModel == null) return;

		type = Extract.getSourceType(values);

            if ((numValues = Extract.getNumberItems(values, type)) <= 0) return;

            if ((indicies = new int[numValues]) == null) return;

		if (!shortCutGraph &&
			(status = new ArrayList()) == null) return;

            for (int i=0; i < numValues; i++)
            {
		if (observations != null)
                  indicies[i] = (int)observations.getObservationIndex(
				Extract.getObject(values, i, type));
		else
			indicies[i] = Extract.getInteger(values, i, type);

                  if (!shortCutGraph)
                        status.add(new Boolean(graphed));
            }

		if (subsetList != null)
		{
			for (int i = 0; i < numValues; i++)
				indicies[i] = subsetList[indicies[i]];
		}
		if (shortCutGraph)
		{
			if (graphed)
                        	((SgObsBooleanProp)graphedModel).set(indicies);
			else
				((SgObsBooleanProp)graphedModel).clear(indicies);
		}
            	else
			graphedModel.setValues(indicies, status);
      }

	/**
	 * Get method for observation color.
	 * @return observation color (RGB) or null if not set.
	 * @param obsIndex
	 */
      public Color getObservationColor(long obsIndex)
      {
            // Returns null when there is no color model, when the stored value is not a Number, or
            // when it is 0.
            if (colorModel == null)
                  return null;

		if (subsetList != null)
			obsIndex = subsetList[(int)obsIndex];

		int rgb = 0;

            if (shortCutColor)
            {
		       	 rgb = ((SgObsIntegerProp)colorModel).getIntegerValue((int)obsIndex);
            }
            else
            {
                  Object obj = colorModel.getValue((int)obsIndex);

                  if (obj == null) return null;

                  if (!(obj instanceof Number))
                        return null;

			rgb = ((Number)obj).intValue();
            }

		// A stored 0 means no color: setObservationColor writes 0 for a null Color and sets alpha
		// 0xFF otherwise, so any color it wrote is nonzero.
		if (rgb == 0) return null;

            // Unpacks ARGB: 0xFF336699 gives red 0x33, green 0x66, blue 0x99 and alpha 0xFF, and
            // the masks undo the sign extension of the negative int.
            return new Color(rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF,
                  rgb >> 24 & 0xFF);
      }

	/**
	 * Set method for observation color.
	 * @param obsIndex
	 * @param status
	 */
      public boolean setObservationColor(long obsIndex, Color status)
      {
	// Returns false only when there is no color model; the index is not range-checked here.
	if (colorModel == null)
	      return false;

		if (subsetList != null)
			obsIndex = subsetList[(int)obsIndex];

		int rgb = 0;

              // Packs the color as ARGB with alpha forced to 0xFF, so the Color's own alpha is
              // dropped; pure red becomes 0xFFFF0000.
              if (status == null)
			rgb = 0x00;
		else
			rgb = 0xFF << 24 | status.getRed() << 16 |
				status.getGreen() << 8 | status.getBlue();

		if (shortCutColor)
                  ((SgObsIntegerProp)colorModel).setValue(
			(int)obsIndex, rgb);
	      else
                  colorModel.setValue(
			(int)obsIndex, new Integer(rgb));

		return true;
      }

	/**
	 * Set method for observation Color.
	 * @param values
	 * @param status
	 * @param observations
	 */
      public void setObservationColor(Object values, Color status,
            IOBSInterface observations)
      {
		// Writes the same packed color to every row listed in values, in one call on either path.
		int type = -1;
		int rgb  = 0;
            int numValues = 0;
            int[] obsIndicies = null;
            int[] rgbIndicies = null;
            ArrayList states = null;

            if (colorModel == null) return;

		type = Extract.getSourceType(values);

            if ((numValues = Extract.getNumberItems(values, type)) <= 0) return;

            if ((obsIndicies = new int[numValues]) == null) return;

            if ((rgbIndicies = new int[numValues]) == null) return;

		// Packed once, as in the single-row setter; null stores 0, which reads back as no color.
		if (status == null)
			rgb = 0x00;
		else
			rgb = 0xFF << 24 | status.getRed() << 16 |
				status.getGreen() << 8 | status.getBlue();

		if (!shortCutColor &&
		    (states = new ArrayList()) == null) return;

            for (int i=0; i < numValues; i++)
		{
			// rgbIndicies is a parallel array for the integer property model, holding the same
			// color for each row.
			rgbIndicies[i] = rgb;

		if (observations != null)
		    obsIndicies[i] = (int)observations.getObservationIndex(
				Extract.getObject(values, i, type));
		else
			obsIndicies[i] = Extract.getInteger(values, i, type);

                  if (!shortCutColor)
                        states.add(new Integer(rgb));
            }

		if (subsetList != null)
		{
			for (int i = 0; i < numValues; i++)
				obsIndicies[i] = subsetList[obsIndicies[i]];
		}
		if (shortCutColor)
		{
                        ((SgObsIntegerProp)colorModel).setValues(
				obsIndicies, rgbIndicies);
		}
            	else
			colorModel.setValues(obsIndicies, states);
      }

      public SelectionIterator getSelections()
      {
            // Iterates the shared mirror bit set, so it needs a source to have been set first; the
            // bits are indexed by model row.
            return new SelectionIterator(this.mirrorSelectionModel.getBitSet(),
                  this);
      }

	/**
	 * Ranges exist only for numeric variables; character or unknown variables report no valid
	 * minimum.
	 */
	public boolean isMinimumValueValid(Object variableId)
	{
		int index = getVariableIdIndex(variableId);

		if (index < 0) return false;

		if (model.isVarNumeric(index))
			return true;
		
		// Range functionality not provided for character based variables.
		return false;
	}

	public Object getMaximumValue(Object variableId)
	{ return getMaximumValue(variableId, true); }

	public Object getMaximumValue(Object variableId, boolean ignoreOutliers)
	{
		int index = getVariableIdIndex(variableId);

		if (index < 0) return null;

		if (model.isVarNumeric(index))
		{
			// With ignoreOutliers the range model answers, and its values may leave out outliers;
			// otherwise the model's raw maximum is used.
			if (rangeInfoModel != null && ignoreOutliers)
				return new Double(rangeInfoModel.getMaximum(variableId));

			return new Double(model.getMaxValue(index));
		}

		// Range functionality not provided for character based variables.
		return null;
	}


	public boolean isMaximumValueValid(Object variableId)
	{
		int index = getVariableIdIndex(variableId);

		if (index < 0) return false;

		if (model.isVarNumeric(index))
			return true;
		
		// Range functionality not provided for character based variables.
		return false;
	}

	public Object getMinimumValue(Object variableId)
	{ return getMinimumValue(variableId, true); }

	/**
	 * Same rule as getMaximumValue, using the range model's minimum or the model's raw minimum.
	 */
	public Object getMinimumValue(Object variableId, boolean ignoreOutliers)
	{
		int index = getVariableIdIndex(variableId);

		if (index < 0) return null;

		if (model.isVarNumeric(index))
		{
			if (rangeInfoModel != null && ignoreOutliers)
				return new Double(rangeInfoModel.getMinimum(variableId));

			return new Double(model.getMinValue(index));
		}

		// Range functionality not provided for character based variables.
		return null;
	}

	/**
	 * Always reports success; there is nothing to recompute here.
	 */
	public boolean rerunStatistics()
	{ return true; }

	/**
	 * This method will retrieve the unique values for all of the observations
	 * for a variable.
	 * @return Object[] of values
	 * @param variableId identifier for a column or variable
	 * @param subsetted
	 */
	public Object[] getUniqueValues(Object variableId, boolean subsetted)
	{
		// Returns null until a source has set up the shared cache; the default limit is the
		// cache's own maxValues.
		if (uniqueValueModel == null) return null;

		return getUniqueValues(variableId, subsetted,
			uniqueValueModel.maxValues);
	}

        /**
         * This method returns the unique values for the variable.  The maximum
	 * number of unique values is in maxValue.
	 * @return Object[] of values
	 * @param variableId identifier for a column or variable
	 * @param subsetted if the filter is subsetted
	 * @param maxValue is the maximum number of unique values to retrieve
         */
	public Object[] getUniqueValues(Object variableId,
		boolean subsetted, int maxValue)
	{
		if (uniqueValueModel == null) return null;

		// A subset is scanned afresh on each call through its model rows, with no cache; otherwise
		// the cached values of all model rows are used.
		if (subsetted && subsetList != null)
		{
			// Passes subsetList as model rows, so the subset's values are collected in subset
			// order.
			SortedVector list = uniqueValueModel.
				buildVariableValueList(variableId, subsetList, maxValue);

			if (list == null) return null;

			Object[] objs = new Object[list.size()];

			list.copyInto(objs);

			return objs;
		}

		// The full-model path may return null when the cache recorded an overflow at or above
		// maxValue.
		return uniqueValueModel.getUniqueValues(variableId, maxValue);
	}

      // DATA MODEL MANAGEMENT - LISTENERS

      /**
        * Receives a varChanged event from the data model.
        */
      public void varChanged(DataModelEvent evt)
      {
      }

      /**
       * Receives a valueChanged event from the data model.
       */
      public void valueChanged(DataModelEvent evt)
      {
		// Forwards a model value change as a filter DATA_VALUE_CHANGE event over one variable;
		// other event kinds are ignored.
		Object values = null;
		int length = 0;
		int start  = 0;
		int var    = 0;
		int type   = -1;

		if (evt == null || !((Object)evt instanceof ValueDataEvent))
			return;

                  ValueDataEvent valEvt = (ValueDataEvent)(Object)evt;

		length = valEvt.getCount();
		values = valEvt.getValues();
		start  = valEvt.getObsIndex();
		var    = valEvt.getVarIndex();

		type = Extract.getSourceType(values);

                  // The row span comes from the model event unchanged: a start of 4 and a count of
                  // 3 give rows 4 to 6, as model rows even when a subset is active.
                  throwEvent(DvrDataFilterEvent.DATA_VALUE_CHANGE, var, var, start, start +
			length - 1, values, null, false);
      }

      /**
       * Receives an obsChanged event from the data model.
       */
      public void obsChanged(DataModelEvent evt)
      {
      }

      public boolean setFormat(Object variableId, Object format)
      {
            int index = getVariableIdIndex(variableId);

            if (index < 0) return false;

            // The new format is stored on the shared model, so every filter on that model sees it
            // before the FORMAT_CHANGE event fires.
            model.setVarFormat(index, format);

            throwEvent(DvrDataFilterEvent.FORMAT_CHANGE, index, index, -1, -1, null, format, false);

            return true;
      }

      public boolean setValue(int varIndex, long obsIndex, double value)
      {
            return setValue(varIndex, obsIndex, new Double(value));
      }

      public boolean setValue(int varIndex, long obsIndex, Object value)
      {
            // Bounds are checked against the filter's row count, so only the starting position
            // must be in range.
            if (varIndex < 0 || varIndex >= getNumberVariables() || obsIndex < 0 ||
                  obsIndex >= getNumberObservations(-1))
                  return false;

            int type = Extract.getSourceType(value);
            int numValues = Extract.getNumberItems(value, type);

            // Several items are written to consecutive filter positions starting at obsIndex; for
            // example 3 items at position 5 fill positions 5 to 7.
            if (numValues != 1)
            {
                  Object[] objs = new Object[numValues];

                  for (int i = 0; i < objs.length; i++)
                        objs[i] = Extract.getObject(value, i, type);

                  // With a subset the positions are not contiguous model rows, so each item is
                  // written through its own subsetList lookup.
                  if (subsetList != null)
                  {
                        for (int i = 0; i < objs.length; i++)
                              model.setValue(varIndex, subsetList[(int)obsIndex + i], objs[i]);
                  }
                  else
                        model.setValue(varIndex, (int)obsIndex,
                              (int)obsIndex + numValues - 1, objs);

                  // The event reports filter positions, not the model rows that were written.
                  throwEvent(DvrDataFilterEvent.DATA_VALUE_CHANGE, varIndex, varIndex, (int)obsIndex,
                        (int)obsIndex + numValues - 1, null, objs, false);

                  return true;
            }

            // A single item is unwrapped from values and written to the translated model row.
            model.setValue(varIndex, subsetList != null ? subsetList[(int)obsIndex] : (int)obsIndex,
                  Extract.getObject(value, 0, type));

            throwEvent(DvrDataFilterEvent.DATA_VALUE_CHANGE, varIndex, varIndex, (int)obsIndex, (int)obsIndex, null,
                  Extract.getObject(value, 0, type), false);

            return true;
      }

      public boolean setValue(Object variableId, long obsIndex, double value)
      {
            return setValue(getVariableIdIndex(variableId), obsIndex, new Double(value));
      }

      /**
       * Accepts either one variable id or several; with several, value must hold one column per
       * variable.
       */
      public boolean setValue(Object variableId, long obsIndex, Object value)
      {
            int type = Extract.getSourceType(variableId);
            int numVars = Extract.getNumberItems(variableId, type);

            if (numVars == 1)
                  return setValue(getVariableIdIndex(variableId), obsIndex, value);

            boolean status = true;
            int valueType = Extract.getSourceType(value);
            int numValues = Extract.getNumberItems(value, valueType);

            // The variable and column counts must match before anything is written.
            if (numValues != numVars) return false;

            // every variable must receive the same number of values
            int numRows = -1;

            // Every column must have the same length, so all variables are filled over the same
            // rows.
            for (int i = 0; i < numValues; i++)
            {
                  Object column = Extract.getObject(value, i, valueType);
                  int count = Extract.getNumberItems(column, Extract.getSourceType(column));

                  if (numRows < 0)
                        numRows = count;
                  else if (numRows != count)
                        return false;
            }

            // For example, with 10 rows, position 8 and 3 values per column, 10 < 10 is false, so
            // the writes go ahead and each per-column call applies its own bounds.
            if (getNumberObservations(-1) < obsIndex + numRows - 1L)
                  return false;

            // The &= operator does not short-circuit, so every column is written even after an
            // earlier one fails; the result is true only if all succeed.
            for (int i = 0; i < numValues; i++)
                  status &= setValue(getVariableIdIndex(Extract.getObject(variableId, i, type)),
                        obsIndex, Extract.getObject(value, i, valueType));

            return status;
      }

      /** This source is not owned. */
      public boolean removeSource()
      {
		DataModel tmpModel = model;

            if (model == null) return false;

		// Listeners were attached only while the filter had its own listeners, so they are
		// detached under the same condition.
		if (listeners.getListenerCount(DataFilterListenerInterface.class) > 0)
		{
			model.removeDataModelListener(this);

			if (selectionModel != null) selectionModel.removeObsPropertyListener(selections);

			if (graphedModel != null)   graphedModel.removeObsPropertyListener(graphs);

                  if (colorModel != null)     colorModel.removeObsPropertyListener(colors);
            }

		model = null;
            selectionModel = null;
            graphedModel   = null;
            colorModel     = null;

            // The subset referred to the old model's rows, so it is cleared before listeners hear
            // of the change.
            setSubsetList(null);

		// The event carries the old model and no new one.
		throwEvent(DvrDataFilterEvent.SOURCE_CHANGE, -1, -1, -1, -1, tmpModel, null, false);

		return true;
      }

      /**
       * Obtain the DataModel source for the data filter.
       *
       * @return Returns the model if it exists; null otherwise.
       */
      public Object getSource()
      {
            return model;
      }

	/**
	 * This method will set the given dataModel as the model for the dataFilter
	 * It is assumed that the model has been loaded.
	 * @return true if model is set
	 * @param source DataModel 
	 */
	public boolean setSource(Object source)
      {
		// Old references are kept so the listeners can be moved once the new models are in place.
		DataModel tmpModel = model;
		ObsPropertyModel tmpSelectionModel = selectionModel;
		ObsPropertyModel tmpGraphedModel = graphedModel;
		ObsPropertyModel tmpColorModel = colorModel;

            // Anything that is not a DataModel is refused and the current state is kept.
            if (source == null || !(source instanceof DataModel))
                  return false;

            this.model = (DataModel)source;

            if ((this.selectionModel = this.model.getObsPropertyModel(obsSelectName))
                  != null)
            {
			if (this.selectionModel instanceof SgObsBooleanProp)
				shortCutSelection = true;
			else
				shortCutSelection = false;
		}

		// The cache is created and registered only once per model; later filters on the same model
		// reuse the registered instance.
		if (!this.model.isCustomPropertyModelExist(uniqueValueModelName))
		{
			this.uniqueValueModel = new UniqueValuePropertyModel(this.model);
			this.model.addCustomPropertyModel(uniqueValueModelName,
				this.uniqueValueModel);
		}
		else
			this.uniqueValueModel = (UniqueValuePropertyModel)this.model.
				getCustomPropertyModel(uniqueValueModelName);

		// Cached ranges belong to the previous source.
		if (rangeInfoModel != null) rangeInfoModel.invalidate();

		// The selection mirror is also shared through the model's custom property models, so it is
		// built at most once per model.
		if ((this.mirrorSelectionModel = (SILKBooleanObsPropertyModel)this.model.
                  getCustomPropertyModel (mirrorSelectName)) == null)
            {
                  this.mirrorSelectionModel = new SILKBooleanObsPropertyModel(this,
                        this.model);

                  this.model.addCustomPropertyModel(mirrorSelectName,
                        this.mirrorSelectionModel);
            }

            if ((this.graphedModel = this.model.getObsPropertyModel(obsGraphName))
                  != null)
            {
			if (this.graphedModel instanceof SgObsBooleanProp)
				shortCutGraph = true;
			else
				shortCutGraph = false;
            }
                  
            if ((this.colorModel = this.model.getObsPropertyModel(obsColorName))
                  != null)
            {
			if (this.colorModel instanceof SgObsIntegerProp)
				shortCutColor = true;
			else
				shortCutColor = false;
            }

		// The listeners move only when the filter has listeners, which matches
		// add/removeDataFilterListener attaching them for the first listener and detaching them
		// after the last.
		if (listeners.getListenerCount(DataFilterListenerInterface.class) > 0)
		{
			if (tmpModel != null) tmpModel.removeDataModelListener(this);

			if (tmpSelectionModel != null) tmpSelectionModel.
				removeObsPropertyListener(selections);

			if (tmpGraphedModel != null) tmpGraphedModel.
				removeObsPropertyListener(graphs);

			if (tmpColorModel != null) tmpColorModel.
				removeObsPropertyListener(colors);

			this.model.addDataModelListener(this);

			if (this.selectionModel != null)
				this.selectionModel.addObsPropertyListener(selections);

			if (this.graphedModel != null)
				this.graphedModel.addObsPropertyListener(graphs);

			if (this.colorModel != null)
				this.colorModel.addObsPropertyListener(colors);
		}

            // A subset from the old source is not valid for the new one.
            setSubsetList(null);
	
		// The event carries both the old and the new model.
		throwEvent(DvrDataFilterEvent.SOURCE_CHANGE, -1, -1, -1, -1, tmpModel, this.model, false);

		return true;
      }

	/**
	 * Adds a listener; the first listener starts listening to the data model.
	 * @param listener
	 */
	public boolean addDataFilterListener(Object listener)
	{
		// No listener can be added before a source is set, because attaching needs the model.
		if (this.model == null || listener == null) return false;

		if (super.addDataFilterListener(listener))
		{
			// A count of exactly 1 after a successful add means this is the first listener, so the
			// filter starts listening now.
			if (listeners.getListenerCount(DataFilterListenerInterface.class) == 1)
			{
				this.model.addDataModelListener(this);

				if (this.selectionModel != null)
		               		this.selectionModel.addObsPropertyListener(selections);

				if (this.graphedModel != null)
		               		this.graphedModel.addObsPropertyListener(graphs);

		          	if (this.colorModel != null)
		               		this.colorModel.addObsPropertyListener(colors);
			}

			return true;
		}

		return false;
	}

	/**
	 * Removes a listener; the last one removed stops listening to the data model.
	 * @param listener
	 */
	public boolean removeDataFilterListener(Object listener)
	{
		if (this.model == null || listener == null) return false;

		if (super.removeDataFilterListener(listener))
		{
			// Once no listeners remain, the filter stops receiving model and property events; the
			// next addDataFilterListener attaches them again.
			if (listeners.getListenerCount(
				DataFilterListenerInterface.class) <= 0)
			{
				this.model.removeDataModelListener(this);

				if (this.selectionModel != null)
		               		this.selectionModel.removeObsPropertyListener(selections);

				if (this.graphedModel != null)
		               		this.graphedModel.removeObsPropertyListener(graphs);

		          	if (this.colorModel != null)
		               		this.colorModel.removeObsPropertyListener(colors);
			}

			return true;
		}

		return false;
	}
}
