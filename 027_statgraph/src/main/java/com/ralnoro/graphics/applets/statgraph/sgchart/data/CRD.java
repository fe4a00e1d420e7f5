package com.ralnoro.graphics.applets.statgraph.sgchart.data;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Presents a DataModel by role: role numbers are translated through the RoleColumnMap into source
 * columns, and unmapped roles get fixed fallback values instead of data.
 */
public final class CRD {
	protected DataModel srcModel = null;
	protected RoleColumnMap srcMap;
	protected int sortRole = -1;

	public int getSortRole() {
		return sortRole;
	}

	public void setSortRole(int role) {
		this.sortRole = role;
	}

	public DataModel getSrcModel() {
		return srcModel;
	}

	public void setSrcModel(DataModel aSrcModel) {
		srcModel = aSrcModel;
	}

	public OLAPDataSetInterface getOLAPData() {
		return srcModel.getOLAPData();
	}

	public OLAPVariableFactory getOLAPVarFactory() {
		return srcModel.getOLAPVarFactory();
	}

	public RoleColumnMap getSrcMap() {
		return srcMap;
	}

	public void setSrcMap(RoleColumnMap aSrcMap) {
		srcMap = aSrcMap;
	}

	public int getRowCount() {
		return srcModel.getRowCount();
	}

	public int getColumnCount() {
		return 3000; // Fixed upper bound on the range of possible roles
	}

	/**
	 * With no source model, every role counts as unavailable.
	 */
	public boolean isAvailable(int role) {
		if (srcModel == null)
			return false;
		return srcMap.isRoleMapped(role);
	}

	/**
	 * Returns -1 for any role with no source column; every caller below treats -1 as unmapped.
	 */
	protected int crdcol2srccol(int col) {// get the column in srcModel
											// according to the role
		// roles >= 3000 are never mapped
		if (col < Roles.LASTROLE)
			return srcMap.getColumn(col);
		else
			return -1;
	}

	public void setColumnLabel(int col, Object label) {
		int mapcol = crdcol2srccol(col);
		if (mapcol == -1)
			return;
		srcModel.setColumnLabel(mapcol, label);
	}

	public Object getColumnLabel(int col) {
		int mapcol = crdcol2srccol(col);
		if (mapcol == -1)
			return "";
		return srcModel.getColumnLabel(mapcol);
	}

	public Class getColumnClass(int col) {
		int mapcol = crdcol2srccol(col);
		// Unmapped roles report numeric, so callers take the numeric path.
		if (mapcol == -1)
			return Double.class;
		return srcModel.getColumnClass(mapcol);
	}

	public SASFormat getColumnFormat(short role) {
		int mapcol = crdcol2srccol(role);
		if (mapcol == -1)
			return null;
		// Column labels in the source model hold ColumnMetadata objects, which is where format,
		// range and name come from.
		ColumnMetadata cmd = (ColumnMetadata) srcModel.getColumnLabel(mapcol);
		return cmd.getFormat();
	}

	public double getColumnMin(short role) {
		int mapcol = crdcol2srccol(role);
		if (mapcol == -1)
			return Double.MAX_VALUE;
		ColumnMetadata cmd = (ColumnMetadata) srcModel.getColumnLabel(mapcol);
		return cmd.getMin();
	}

	public double getColumnMax(short role) {
		int mapcol = crdcol2srccol(role);
		if (mapcol == -1)
			return -Double.MAX_VALUE;
		ColumnMetadata cmd = (ColumnMetadata) srcModel.getColumnLabel(mapcol);
		return cmd.getMax();
	}

	public String getColumnName(short role) {
		/*
		 * In OLAP mode the column name is taken from the OLAP role mapping.
		 */
		if (StatGraph.isOLAP())
			return srcMap.getOLAPRole(role);
		int mapcol = crdcol2srccol(role);
		if (mapcol == -1)
			return null;
		ColumnMetadata cmd = (ColumnMetadata) srcModel.getColumnLabel(mapcol);
		return cmd.getName();
	}

	public double[] getDoubleColumn(int role) {
		return srcModel.getDoubleColumn(crdcol2srccol(role));
	}

	public String[] getDoubleAsClassColumn(int role) {
		int col = crdcol2srccol(role);
		return srcModel.getDoubleAsClassColumn(col);
	}

	public String[] getDoubleAsClassColumn(int role, boolean includeMissing) {
		int col = crdcol2srccol(role);
		return srcModel.getDoubleAsClassColumn(col, includeMissing);
	}

	public String[] getStringColumn(int role) {
		return srcModel.getStringColumn(crdcol2srccol(role));
	}

	public String[] getStringAsClassColumn(int role) {
		return srcModel.getStringAsClassColumn(crdcol2srccol(role));
	}

	public String[] getStringAsClassColumn(int role, boolean includeMissing) {
		return srcModel.getStringAsClassColumn(crdcol2srccol(role),
				includeMissing);
	}

	/**
	 * Null entries are skipped; a null or empty column yields 0.
	 */
	public int getMaxStringLength(int role) {
		int maxLen = 0;
		String[] values = getStringColumn(role);
		if (values == null || values.length == 0) {
			maxLen = 0;
		} else {
			for (int i = 0; i < values.length; i++) {
				maxLen = values[i] != null ? Math.max(maxLen, values[i]
						.length()) : maxLen;
			}
		}
		return maxLen;
	}

	public int getColumn(short role) {
		return crdcol2srccol(role);
	}

	/**
	 * Rebuilds the source model with its rows reordered by one role.
	 */
	public void sortByRole(short role) {
		DataModel old_dm = getSrcModel();

		// Create an empty data model
		DataModel dm = new DataModel();

		// Compute the row and column counts
		int obs = old_dm.getRowCount();
		int cols = old_dm.getColumnCount();

		// Copy all the columns from the old model into the new model
		for (int c = 0; c < cols; c++) {
			ColumnMetadata cmd = (ColumnMetadata) old_dm.getColumnLabel(c);
			if (cmd.getType() == ColumnMetadata.NUMERIC) {
				// Copy a numeric column
				double[] oldVals = old_dm.getDoubleColumn(c);
				double[] newVals = new double[obs];
				System.arraycopy(oldVals, 0, newVals, 0, obs);
				dm.addDoubleColumn(cmd.getName(), cmd.getLabel(), cmd
						.getFormat() == null ? null : cmd.getFormat().getName(),
						cmd.getMin(), cmd.getMax(), cmd.getMissings(), newVals);
			} else {
				// Copy a character column
				String[] oldVals = old_dm.getStringColumn(c);
				String[] newVals = new String[obs];
				System.arraycopy(oldVals, 0, newVals, 0, obs);
				dm.addStringColumn(cmd.getName(), cmd.getLabel(), cmd
						.getFormat() == null ? null : cmd.getFormat().getName(),
						cmd.getLength(), cmd.getMissings(), newVals);
			}
		}

		// Install the new data model as the source model
		setSrcModel(dm);

		// Sort the actual containers in the new model
		boolean numeric = (getColumnClass(role) == java.lang.Double.class);
		double[] sortDVals = numeric ? getDoubleColumn(role) : null;
		String[] sortSVals = numeric ? null : getStringAsClassColumn(role);

		// Bubble sort keyed on the role column. A missing key (NaN, which fails x == x, or a null
		// string) never starts a swap, and any present key swaps with a missing one after it.
		// Missing keys collect at the front and present keys follow in ascending order: [3, NaN,
		// 1] becomes [NaN, 1, 3]. The cost grows with rows squared times columns.
		for (int i = 0; i < obs; i++) {
			for (int j = 0; j < obs - 1 - i; j++) {
				if ((!numeric || sortDVals[j] == sortDVals[j])
						&& (numeric || sortSVals[j] != null)) {
					boolean swapping;
					if (numeric)
						swapping = (sortDVals[j + 1] != sortDVals[j + 1])
								|| (sortDVals[j] > sortDVals[j + 1]);
					else
						swapping = (sortSVals[j + 1] == null)
								|| (sortSVals[j].compareTo(sortSVals[j + 1]) > 0);

					if (swapping) {
						// Every column is swapped at the same pair of positions, so rows stay
						// intact.
						for (int c = 0; c < dm.getColumnCount(); c++) {
							ColumnMetadata cmd = (ColumnMetadata) dm
									.getColumnLabel(c);
							if (cmd.getType() == ColumnMetadata.NUMERIC) {
								double[] dVals = dm.getDoubleColumn(c);
								double swapDouble = dVals[j];
								dVals[j] = dVals[j + 1];
								dVals[j + 1] = swapDouble;
							} else {
								String[] sVals = dm.getStringColumn(c);
								String swapString = sVals[j];
								sVals[j] = sVals[j + 1];
								sVals[j + 1] = swapString;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the model sorted by several roles, each with its own order value passed on to
	 * Overlay.sortVariables. Null or mismatched arrays leave the model unchanged.
	 */
	public void sortByRoles(short roles[], int orders[]) {
		if (roles == null || orders == null || roles.length != orders.length)
			return;

		DataModel old_dm = getSrcModel();

		// Create an empty data model
		DataModel dm = new DataModel();

		// Compute the row and column counts
		int obs = old_dm.getRowCount();
		int cols = old_dm.getColumnCount();

		// Build the list of all the columns to be sorted
		RoleColumnMap map = getSrcMap();
		ArrayList sortRoleColumns = new ArrayList();
		int sortRoles[] = new int[roles.length];
		int sortTypes[] = new int[roles.length];
		int numSortRoles = 0;
		// Unmapped roles, out-of-range columns and a second role on an already chosen column are
		// dropped; the first occurrence keeps its order.
		for (int i = 0; i < roles.length; i++) {
			if (map.isRoleMapped(roles[i])) {
				int col = map.getColumn(roles[i]);
				if (col >= 0 && col < cols && !sortRoleColumns.contains(col)) {
					sortRoleColumns.add(col);
					sortRoles[numSortRoles] = roles[i];
					sortTypes[numSortRoles] = orders[i];
					numSortRoles++;
				}
			}
		}

		// Now create an array of the sorted arrays

		// (The sort columns are entered into the sort index in reverse
		// order of the requested roles.)
		ArrayList allVars = new ArrayList();
		int sortVarIndex[] = new int[numSortRoles];
		int varSortOrder[] = new int[numSortRoles];

		// Only mapped columns are kept, renumbered densely. Example: of columns 0, 1 and 2 with
		// only 0 and 2 mapped, columnOld2New maps 0 to 0 and 2 to 1.
		int columnOld2New[] = new int[cols];

		int nCol = 0;
		for (int i = 0; i < cols; i++) {
			if (map.isColumnMapped(i)) {
				Variable outVar;
				if (sortRoleColumns.contains(i)) {
					int sortIdx = sortRoleColumns.indexOf(i);
					int role = sortRoles[sortIdx];
					boolean numeric = (getColumnClass(role) == java.lang.Double.class);
					if (numeric) {
						outVar = new NumericVectorVariable();
						(((NumericVectorVariable) outVar))
								.connectFrom(getDoubleColumn(role));
					} else {
						outVar = new StringVectorVariable();
						(((StringVectorVariable) outVar))
								.connectFrom(getStringColumn(role));
					}
					// The first requested role lands last in the index: roles A then B give
					// sortVarIndex {column of B, column of A}.
					sortVarIndex[numSortRoles - 1 - sortIdx] = nCol;
					varSortOrder[numSortRoles - 1 - sortIdx] = sortTypes[sortIdx];
				} else {
					ColumnMetadata cmd = (ColumnMetadata) old_dm
							.getColumnLabel(i);
					if (cmd.getType() == ColumnMetadata.NUMERIC) {
						outVar = new NumericVectorVariable();
						(((NumericVectorVariable) outVar))
								.connectFrom(old_dm.getDoubleColumn(i));
					} else {
						outVar = new StringVectorVariable();
						(((StringVectorVariable) outVar))
								.connectFrom(old_dm.getStringColumn(i));
					}
				}
				allVars.add(outVar);
				columnOld2New[i] = nCol++;
			}
		}

		// Synthesized class variables of the WHERE expression are sorted
		// along with the other data
		if (whereExpression != null) {
			for (int i = 0; i < whereVars.length; i++) {
				if (whereVars[i] != null) {
					StringVariable sv = new StringVectorVariable();
					sv.setName(whereVars[i].getName());
					if (!whereVarsOnSeparateModel) {
						// The class values live in the variable itself, not in the main model
						String[] wVals = new String[obs];
						for (int n = 0; n < obs; n++) {
							try {
								wVals[n] = whereVars[i].value.getValue(n);
							} catch (MissingValueException e) {
								wVals[n] = null;
							}
						}
						((StringVectorVariable) sv).connectFrom(wVals);
					} else {
						int wcol = old_dm.getColumn(whereVars[i].getName());
						((StringVectorVariable) sv).connectFrom(old_dm
								.getColumnAsClassColumn(wcol));
					}
					allVars.add(sv);
				}
			}// for i
		}// whereExpression != null

		ArrayList sortedVars = Overlay.sortVariables(allVars, sortVarIndex,
				varSortOrder);

		// Replace the where variables with their sorted versions
		if (whereExpression != null) {
			for (int i = 0; i < whereVars.length; i++) {
				if (whereVars[i] != null) {
					whereVars[i] = (StringVariable) sortedVars.get(nCol);
					nCol++;
				}
			}// for i
		}// whereExpression != null

		// Now copy the columns from the sorted arrays to the new model
		for (int i = 0; i < cols; i++) {
			if (map.isColumnMapped(i)) {
				ColumnMetadata cmd = (ColumnMetadata) old_dm.getColumnLabel(i);
				int c = columnOld2New[i];
				if (cmd.getType() == ColumnMetadata.NUMERIC) {
					// Copy a numeric column
					NumericVariable nv = (NumericVariable) sortedVars.get(c);
					double[] newVals = new double[obs];
					for (int n = 0; n < obs; n++) {
						try {
							newVals[n] = nv.value.getValue(n);
						} catch (MissingValueException e) {
							// A missing numeric value becomes NaN here, and a missing string
							// becomes null below.
							newVals[n] = Double.NaN;
						}
					}
					dm.addDoubleColumn(cmd.getName(), cmd.getLabel(), cmd
							.getFormat() == null ? null : cmd.getFormat()
							.getName(), cmd.getMin(), cmd.getMax(), cmd
							.getMissings(), newVals);
				} else {
					// Copy a character column
					StringVariable sv = (StringVariable) sortedVars.get(c);
					String[] newVals = new String[obs];
					for (int n = 0; n < obs; n++) {
						try {
							newVals[n] = sv.value.getValue(n);
						} catch (MissingValueException e) {
							newVals[n] = null;
						}
					}
					dm.addStringColumn(cmd.getName(), cmd.getLabel(), cmd
							.getFormat() == null ? null : cmd.getFormat()
							.getName(), cmd.getLength(), cmd.getMissings(),
							newVals);
				}
			}// mapped
		}// for i

		// Role entries still hold old column numbers; each is re-pointed to its renumbered column
		// before the new model is installed.
		Vector columnList = map.getColumnList();
		for (int i = 0; i < columnList.size(); i++)
			if (columnList.get(i) != null) {
				int old_c = ((Integer) columnList.get(i)).intValue();
				int new_c = columnOld2New[old_c];
				map.map(i, new_c);
			}// if != null

		// Install the new data model as the source model
		setSrcModel(dm);
	}

	// WHERE expressions
	public String allWhereExpressions[] = null;

	// user-provided WHERE expression
	public String whereExpression = null;
	// array of synthesized class variables
	public StringVariable whereVars[] = null;
	// flag indicating that synthesized class variables (whereVars) live in
	// their own DataModel
	public boolean whereVarsOnSeparateModel = false;
	// flag indicating whether to include missing values in synthesized
	// class variables
	public boolean whereIncludeMissingClass = true;

	// subselected observations
	public int subsetObs[] = null;
	public int subsetObsCount;
}
