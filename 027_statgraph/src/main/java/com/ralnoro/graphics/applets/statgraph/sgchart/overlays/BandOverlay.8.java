package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.legend.LegendItem;
import java.util.HashMap;

public class BandOverlay extends Overlay {
	protected boolean yDirection;
	protected LineEncoder lineEncoder;

	@Override
	protected void applyFillTransparency(LegendItem[] legendItems)
	{
		if (!fillOn || !useFillTransparency) return;
		for (int i = 0; i < legendItems.length; i++) {
			// Only the color is set on the new fill; other attributes of the old symbol are not
			// carried over.
			FillAttrs fa = new FillAttrs();
			fa.setColor(applyDataTransparency(
					legendItems[i].getSymbolAttrs().getColor(),
					fillStyle.getTransparency()));
			legendItems[i].setSymbolAttrs(fa);
		}
	}

	@Override
	protected void applyLineTransparency(LegendItem[] legendItems)
	{
		// The cast below needs line symbols, which these conditions limit to visible joins with
		// fill off.
		if (!joinVisible || fillOn || !useDataTransparency) return;
		for (int i = 0; i < legendItems.length; i++) {
			LineAttrs old = (LineAttrs)legendItems[i].getSymbolAttrs();
			LineAttrs la = new LineAttrs();
			la.setColor(applyDataTransparency(old.getColor()));
			la.setLinePattern(old.getLinePattern());
			la.setWidth(old.getWidth());
			legendItems[i].setSymbolAttrs(la);
		}
	}

	@Override
	public LegendItem[] getLegendItems(int attrType) {
		if (isLegendEntryFromAttrMap("GROUP"))
			return getLegendItemsWithAttrMap(fixDefaultAttrType(attrType));
		else
			return super.getLegendItems(attrType);
	}

	@Override
	protected boolean isMargeAttrMapRequired(int type)
	{
		switch (type) {
			case 11:
				return joinVisible && lineColorVar != null;
			case 12:
				return fillOn && fillColorVar != null;
			case 14:
				return fillPatternOn && fillPatternColorVar != null;
			case 4:
				return joinVisible && !useLineThickness;
			case 5:
				return fillPatternOn && fillPatternVar != null;
			case 3:
				return lineVar != null && lineEncoder != null;
			default:
				return false;
		}
	}

	@Override
	protected FillAttrs getAttrMapDefaultFillAttrs() {
		return fillStyle;
	}

	@Override
	protected LineAttrs getAttrMapDefaultLineAttrs() {
		return joinStyle;
	}

	@Override
	protected FillPatternAttrs getAttrMapDefaultFillPatternAttrs() {
		return fillPatternStyle;
	}

	@Override
	public boolean isDegeneratedLegendContributor()
	{
		return !model.isAvailable(3);
	}

	@Override
	public String getDefaultLegendTitle()
	{
		if (isDegeneratedLegendContributor()) return null;
		ColumnMetadata cmd = (ColumnMetadata)model.getColumnLabel(3);
		// A label is trimmed; with no label the column name is used as it is.
		return cmd.getLabel() != null ? cmd.getLabel().trim() : cmd.getName();
	}

	public int getMaxVerticesPerGroup(int vertexThreshold,
			boolean linePatternThreshold)
	{
		Variable valueVar;
		Variable upperLimitVar;
		Variable lowerLimitVar;
		if (yDirection) {
			valueVar = xvalueVar;
			upperLimitVar = yUpperLimitVar;
			lowerLimitVar = yLowerLimitVar;
		}else {
			valueVar = yvalueVar;
			upperLimitVar = xUpperLimitVar;
			lowerLimitVar = xLowerLimitVar;
		}
		int nobs = valueVar.getValueCount();
		if (joinType != 0 && stepJoinVisible) {
			// A step join draws several vertices per segment, so n points become (n-1)*4 when
			// joinType is 3, otherwise (n-1)*3; 5 points give 16 or 12. joinType 0 keeps one
			// vertex per point.
			nobs = joinType == 3 ? (nobs - 1) * 4 : (nobs -1) * 3;
		}
		// Quick exit on the raw count, missing values included; no single group can exceed this
		// total.
		if (nobs <= vertexThreshold) return -1;
		String[] groups = getGroupValues();
		if (groups == null) {
			groups = new String[]{getStmt()};
		}
		int[] patterns = null;
		if (linePatternThreshold) {
			patterns = getLinePatterns();
			boolean hasPatternedLine = false;
			for(int i = 0; i < patterns.length; i++) {
				if (patterns[i] > 1) {
					hasPatternedLine = true;
					break;
				}
			}
			// Values above 1 count as patterned; with none, nothing can exceed the threshold, so
			// -1 is returned.
			if (!hasPatternedLine) return -1;
		}

		// Count the observations with no missing value for each group.
		HashMap vertexCountMap = new HashMap();
		if (groupVar == null) {
			// With no group variable, the single count is keyed by getStmt(), the same name used
			// when groups is null.
			String group = getStmt();
			int obs = valueVar.getValueCount();
			int count = 0;
			for (int i = 0; i < obs; i++) {
				// An observation counts only if the value and every present limit are non-missing;
				// an absent limit variable never excludes it.
				if (valueVar.isMissing(i)) continue;
				if (upperLimitVar != null && upperLimitVar.isMissing(i)) continue;
				if (lowerLimitVar != null && lowerLimitVar.isMissing(i)) continue;
				count++;
			}
			vertexCountMap.put(group, Integer.valueOf(count));
		}else {
			StringPipe groupPipe = groupVar instanceof StringVariable ?
				((StringVariable)groupVar).formattedValue :
				((NumericVariable)groupVar).formattedValue;
			for (int i = 0; i < groupVar.getValueCount(); i++) {
				if (valueVar.isMissing(i)) continue;
				if (upperLimitVar != null && upperLimitVar.isMissing(i)) continue;
				if (lowerLimitVar != null && lowerLimitVar.isMissing(i)) continue;
				try {
					String key = groupPipe.getValue(i);
					// Keys must equal the strings in groups for the lookup below to find them, so
					// formatted numeric values are trimmed first.
					if (groupVar instanceof NumericVariable) key = key.trim();
					Object value = vertexCountMap.get(key);
					if (value == null) {
						vertexCountMap.put(key, Integer.valueOf(1));
					}else {
						vertexCountMap.put(key,
								Integer.valueOf(((Integer)value).intValue() + 1));
					}
				}
				catch (MissingValueException mve) {
				} // observations with a missing group value are not counted
			}
		}

		// Stays -1 when no group is over the threshold.
		int maxVertices = -1;
		for (int i = 0; i < groups.length; i++) {
			// Patterns cycle by group index, so 2 patterns over 5 groups give group 4 pattern 0.
			// Groups whose pattern is 1 or less are skipped when only patterned lines matter.
			if (patterns != null &&
					patterns[i % patterns.length] <= 1 &&
					linePatternThreshold) {
				continue;
			}
			Object value = vertexCountMap.get(groups[i]);
			if (value == null) continue;
			int vCount = ((Integer)value).intValue();
			// The same step-join expansion as the total, applied per group to the non-missing
			// count.
			if (joinType != 0 && stepJoinVisible) {
				vCount = joinType == 3 ? (vCount - 1) * 4 : (vCount -1) * 3;
			}
			if (vCount <= vertexThreshold) continue;
			maxVertices = Math.max(maxVertices, vCount);
		}
		return maxVertices;
	}

	protected boolean joinVisible = false;
	protected LineAttrs joinStyle = new LineAttrs();
	protected byte joinType = 0;
	protected boolean stepJoinVisible = true;

	protected boolean fillOn = false;
	protected FillAttrs fillStyle = new FillAttrs();

	protected boolean fillPatternOn = false;
	protected FillPatternAttrs fillPatternStyle = new FillPatternAttrs();

	private Variable xvalueVar;
	private Variable yvalueVar;
	private Variable fillColorVar;
	private Variable lineVar;
	private Variable lineColorVar;
	private Variable xUpperLimitVar;
	private Variable xLowerLimitVar;
	private Variable yUpperLimitVar;
	private Variable yLowerLimitVar;
	private Variable groupVar;
	private Variable fillPatternVar;
	private Variable fillPatternColorVar;

}
