package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericTableModelVariable;
import com.ralnoro.graphics.util.gtk.OLAPMeasureVariable;
import com.ralnoro.rpf.ContextInterface;
import com.ralnoro.rpf.RuleInterface;
import com.ralnoro.rpf.data.DataVector;
import com.ralnoro.rpf.data.MissingValue;
import com.ralnoro.rpf.data.NumericValue;
import com.ralnoro.rpf.data.ValueInterface;
import com.ralnoro.rpf.data.Variable;
import com.ralnoro.rpf.expr.EvaluateException;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.OLAPUtil;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleElementType;
import com.ralnoro.util.ChainedException;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * RPFUtil reaches into the rule object to extract the variables, but it bypasses the Rule's variables and instead
 * uses the variables from the dataSource's variable factory,
 * ie, the original variables, in order to extract the values needed to execute the rule.
 */
public class RPFUtil {

	/**
	 * Static, so it outlives a single call. Once any data source supplies an OLAP factory, later
	 * sources without one get that same factory back.
	 */
	private static com.ralnoro.graphics.util.gtk.OLAPVariableFactory ovf = null;

	/**
	 * Applies exception highlighting to the cells of the given data source
	 * by selecting the rows or cells that satisfy the rules.
	 *
	 * @param ci the ContextInterface to indicate which RuleInterface to apply to the data.
	 * @param dataSource the dataSource of the cells in the table of interest. 
	 * @return String - the ID of the rule target column, or null if highlighting is not applied
	 */
	public static String applyExceptionHighlighting(ContextInterface ci, DataSource dataSource) {

		String columnID = null;

		if(dataSource == null ||
			ci == null)
			return columnID;

		ListSelectionModel lsm =
			dataSource.getSelectionModel();

		// Properties on dataSource
		dataSource.setRulesContext(ci);

		// Any model that is not an OLAP data set is cast to TableModel, so a model that is neither
		// fails with ClassCastException.
		if (dataSource.getModel() instanceof OLAPDataSetInterface)
			columnID = applyExceptionHighlighting((OLAPDataSetInterface) dataSource.getModel(), dataSource, ci, lsm);
		else
			columnID = applyExceptionHighlighting((TableModel) dataSource.getModel(), ci, lsm);

		return columnID;
	}

	private static String applyExceptionHighlighting(TableModel tm, ContextInterface ci, ListSelectionModel lsm) {
		String columnID = null;
		if (tm == null || 
				ci == null ||
				lsm == null)
			return columnID;

		// Clearing comes before the empty check so that an empty context also removes earlier
		// highlighting.
		lsm.clearSelection();
		boolean addingToLeft = false;
		if (ci.isEmpty())   // keeps highlight off
			return columnID;

		// Batches the selection changes, and listeners get the final state once adjusting is
		// turned off after all rules run.
		lsm.setValueIsAdjusting(true);

		for (RuleInterface ruleI : (Collection<RuleInterface>) ci.getRules()) {
			if (ruleI == null)
				continue;

			Set vars = null;
			try {
				vars = ruleI.extractVariables();
			} catch (EvaluateException e) {
				e.printStackTrace();
				lsm.setValueIsAdjusting(false);
				return null;
			}
			NumericTableModelVariable[] ntmva = new NumericTableModelVariable[vars.size()];
			int index = 0;

			for (Iterator i = vars.iterator(); i.hasNext();) {
				Variable v = (Variable) i.next();
				ntmva[index] = new NumericTableModelVariable();
				String columnName = NumericTableModelVariable.getColumnName(tm, v.getName());
				if (columnName == null)
					columnName = v.getName();
				int colNum = findColumnIndex(tm, columnName);
				// A variable with no matching column drops the rule from the context and ends the
				// whole pass with null. Returning at once also means the modified rule collection
				// is never iterated again.
				if (colNum < 0) {
					ci.remove(ruleI);
					return null;
				}
				ntmva[index].connectFrom(tm, columnName);
				index++;
			}
			int numVars = ntmva.length;

			// Each model row becomes one vector keyed by result set ID, or by name when there is
			// none. A missing cell is passed as MissingValue so the rule still decides.
			for (int i = 0; i < tm.getRowCount(); i++) {
				// Iterate rows of NumericTableModel
				DataVector dv = new DataVector();
				for (int j = 0; j < numVars; j++) {
					// Iterate all variables
					String variableName = ntmva[j].getResultSetId();
					if (variableName == null) {
						variableName = ntmva[j].getName();
						// Once set, this stays true for all later rules and makes the returned ID
						// use the "_L_" prefix.
						addingToLeft = true;
					}
					ValueInterface value = null;
					try {
						value = new NumericValue(ntmva[j].value.getValue(i));
					} catch (MissingValueException mve) {
						value = new MissingValue();
					}
					dv.setValue(variableName, value);
				}
				try {
					if (ruleI.execute(dv)) {
						// The model row index is used as the selection index without conversion.
						int viewRowIndex = i;
						lsm.addSelectionInterval(viewRowIndex, viewRowIndex);

					}
				} catch (ChainedException ce) {
					// don't highlight in this case
				}
			}
		}
		lsm.setValueIsAdjusting(false);
		// Example: a target variable named "Sales" gives "_R_Sales", or "_L_Sales" if any variable
		// lacked a result set ID.
		String lr = "_R_";
		if (addingToLeft)
			lr = "_L_";
		columnID = lr + getTargetVariable(ci).getName();
		return columnID;
	}

	/**
	 * Exact, case-sensitive match on column names. The first match wins, and -1 means none.
	 */
	private static int findColumnIndex(TableModel t, String name) {
		int ci = t.getColumnCount();

		for (int i = 0; i < ci ; i++) {
			if (name.equals(t.getColumnName(i)))
				return i;
		}
		return -1;
	}

	private static String getValidColumnName(com.ralnoro.graphics.util.gtk.OLAPVariableFactory factory, String name) {
		String uniqueLevelName = factory.getUniqueLevelName(name);
		if (uniqueLevelName == null)
			uniqueLevelName = name;
		return uniqueLevelName;
	}

	private static String applyExceptionHighlighting(OLAPDataSetInterface dv, DataSource dataSource,
			ContextInterface ci, ListSelectionModel lsm) {
		String columnID = null;

		if (dv == null || 
				ci == null ||
				lsm == null)
			return columnID;

		lsm.clearSelection();
		boolean addingToLeft = false;
		if (ci.isEmpty())   // keeps highlight off
			return columnID;

		lsm.setValueIsAdjusting(true);

		Iterator it = ci.getRules().iterator();
		while(it.hasNext()){
			RuleInterface ruleI = (RuleInterface) it.next();
			Set vars = null;
			try {
				vars = ruleI.extractVariables();
			} catch (EvaluateException e) {
				e.printStackTrace();
				lsm.setValueIsAdjusting(false);
				return null;
			}
			OLAPMeasureVariable oamva[] = new OLAPMeasureVariable[vars.size()];
			int index = 0;

			for (Iterator i = vars.iterator(); i.hasNext();) {
				Variable v = (Variable) i.next();
				oamva[index] = new OLAPMeasureVariable();
				// This local shadows the static field of the same name.
				com.ralnoro.graphics.util.gtk.OLAPVariableFactory ovf =
					getOLAPVariableFactory(dataSource);
				if (ovf == null)
					return columnID;

				String uniqueID=getValidColumnName(ovf,v.getName());

				// A measure unknown to the factory drops the rule and ends the pass with null, as
				// in the table case.
				if(!ovf.getMeasureNames().contains(uniqueID)){
					ci.remove(ruleI);
					return null;
				}

				oamva[index] = ovf.newMeasureVariable(uniqueID);
				index++;
			}
			int numVars = oamva.length;

			// The first measure's cell count drives the loop, and every other measure is read at
			// the same indexes.
			for (int i = 0; i < oamva[0].getValueCount(); i++) {
				// Iterate the cells of the measures
				DataVector dataVector = new DataVector();

				for (int j = 0; j < numVars; j++) {
					// Iterate all variables to store data values on the vector
					oamva[j].getCellIndex(i);
					String variableName = oamva[j].getResultSetId();
					if (variableName == null) {
						variableName = oamva[j].getName();
						addingToLeft = true;
					}
					ValueInterface value = null;
					try {
						value = new NumericValue(oamva[j].value.getValue(i));
					} catch (MissingValueException mve) {
						value = new MissingValue();
					}
					dataVector.setValue(variableName, value);
				}
				// Each cell is evaluated once per measure. That measure's cell index is mapped to
				// one tuple per axis, and the non-measure members become drill levels. The cell is
				// selected if the rule holds. Drill levels stay on the vector for the next
				// measure.
				for (int j = 0; j < numVars; j++) {
					// Iterate all variables to store drill-level data for each variable on a vector
					int viewRowIndex1 = oamva[j].getCellIndex(i);

					try {
						ResultSetMetadataInterface md = dv.getResultSetMetadata();
						int coordinates[] =	OLAPUtil.calculateTupleCoordinates(md, viewRowIndex1);
						AxisInterface ai[] = md.getAxes(0, -1);
						for (int acindex = 0; acindex < coordinates.length; acindex++) {
							addLevels(dataVector, ai[acindex]
							.getTuple(coordinates[acindex]).getElements(0, -1));
						}

					} catch (OLAPException e) {
						// A failed lookup is only printed, and the rule still runs with whatever
						// drill levels were set.
						e.printStackTrace();
					}
					try {
						if (ruleI.execute(dataVector)) {
							lsm.addSelectionInterval(viewRowIndex1, viewRowIndex1);

						}
					} catch (ChainedException ce) {
						// don't highlight in this case
					}
				}
			}
		}
		lsm.setValueIsAdjusting(false);
		String lr = "_R_";
		if (addingToLeft)
			lr = "_L_";
		columnID = lr + getTargetVariable(ci).getName();

		return columnID;
	}


	public static com.ralnoro.graphics.util.gtk.OLAPVariableFactory getOLAPVariableFactory(DataSource ds) {

		// keeps the previously found factory if this source has no OLAP variable factory
		Object v = ds.getVariableFactory();
		if (v instanceof OLAPVariableFactory)
			ovf = ((OLAPVariableFactory) v).getGtkOLAPVariableFactory();
		return ovf;
	}

	/**
	 * Example: "[Time].[Calendar].[Year]" gives dimension "Time", hierarchy "Calendar" and level
	 * "Year". With two parts, "[Time].[Year]", the second part is the level and the hierarchy
	 * comes from the axis.
	 */
	private static void addLevels(DataVector dv, TupleElementInterface tei[])
	throws OLAPException {
		for (int i = 0; i < tei.length; i++) {

			TupleElementInterface m = tei[i];
			if (m.getType() != TupleElementType.MEASURE) {
				String ulname = m.getUniqueLevelName();
				int end = ulname.indexOf(']', 1);
				String dimension = ulname.substring(1, end);
				end++;
				int end2 = ulname.indexOf(']', end);
				String hierarchy = ulname.substring(end + 2, end2);
				end = end2;
				end2 = ulname.indexOf(']', end + 1);
				String level = null;
				if (end2 < 0) {
					level = hierarchy;
					// prefix is the bracketed dimension name
					hierarchy =
						findHierarchyForDimension(m, ulname.substring(0, dimension.length() + 2));
				} else {
					level = ulname.substring(end + 3, end2);
				}

				dv.setDrillLevel(dimension, hierarchy, level);
			}
		}

	}

	/**
	 * Example: prefix "[Time]" and name "[Time].[Calendar]" give "Calendar", and null means no
	 * match. Keeping the closing bracket in the prefix stops "[Time]" from matching "[TimeZone]".
	 */
	private static String findHierarchyForDimension(TupleElementInterface tei,
			String namePrefix) throws OLAPException {
		String[] names =
			tei.getTuple().getAxis().getHierarchyNames();
		for (int i = 0; i < names.length; i++) {
			String n = names[i];
			if (n.startsWith(namePrefix))
				return n.substring(namePrefix.length() + 2, n.length() - 1);
		}
		return null;
	}

	/**
	 * The target is the first variable of the first rule, in whatever order the context and rule
	 * sets iterate.
	 */
	public static Variable getTargetVariable(ContextInterface ci) {
		if(ci == null || ci.isEmpty())
			return null;
		RuleInterface ruleI = null;
		Iterator it = ci.getRules().iterator();

		if(it.hasNext())
			ruleI = (RuleInterface) it.next();
		Set vars = null;
		try {
			vars = ruleI.extractVariables();
		} catch (EvaluateException e) {
			e.printStackTrace();
			return null;
		}
		Iterator temp = vars.iterator();
		Variable targetVar = null;
		if(temp.hasNext())
			targetVar = (Variable) temp.next();
		return targetVar;
	}

	/**
	 * Returns the label of the data source variable that matches the rule target ID,
	 * which is prefixed with _R_ (result set ID) or _L_ (label).
	 * @param source the data source
	 * @param dsName the name of the variable in the data source
	 * @param ruleTargetVariableNameID the prefixed rule target ID
	 * @return the matching variable label, or null if none matches
	 */
	public static String findRuleTargetVariableNameID(DataSource source, String dsName, String ruleTargetVariableNameID)
	{
		if(source == null || dsName == null || ruleTargetVariableNameID == null)
			return null;
		
		com.ralnoro.graphics.util.gtk.Variable [] v = null;
		v = source.getVariable(dsName);
		if(v == null)
			return null;

		for(int i = 0; i < v.length; i++){
			// "_R_" and "_L_" have the same length, so this strip works for either. An "_L_" ID
			// matches a label, and an "_R_" ID matches a result set ID. The label is returned in
			// both cases.
			String check = ruleTargetVariableNameID.substring("_R_".length());
			if(ruleTargetVariableNameID.startsWith("_L_") && check.equals(v[i].getLabel()))
				return v[i].getLabel();
			else if (ruleTargetVariableNameID.startsWith("_R_")){
				if((Object) v[i] instanceof NumericTableModelVariable){
					if(check.equals(((NumericTableModelVariable) (Object) v[i]).getResultSetId()))
						return v[i].getLabel();

				}else if(v[i] instanceof OLAPMeasureVariable){
					if(check.equals(((OLAPMeasureVariable) v[i]).getResultSetId()))
						return v[i].getLabel();

				}
			}
		}
		return null;
	}

	public static String findRuleTargetVariableNameID(DataSource source, String[] columns, String ruleTargetVariableNameID)
	{
		String label = null;
		// Columns are tried in order and the first label found wins. An empty array gives null.
		for(int i = 0; i < columns.length; i++){
			label = findRuleTargetVariableNameID(source, columns[i], ruleTargetVariableNameID);
			if(label != null)
				return label;
		}
		return label;
	}


}
