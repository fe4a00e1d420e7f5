package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.FillPatternEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.Marker;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.util.HashMap;

/**
 * Overlay that fills the region between lower and upper limit values, attached along y when
 * yDirection is set, otherwise along x.
 */
public class BandOverlay extends Overlay {

	protected FillAttrs fillStyle = new FillAttrs();
	protected boolean extreme;
	protected boolean fillPatternOn = false;
	protected FillPatternAttrs fillPatternStyle = new FillPatternAttrs();
	protected boolean yDirection; // the direction where the high-low are attached to the points

	protected PositionEncoder xEncoder;
	protected PositionEncoder yEncoder;
	protected ColorEncoder fillColorEncoder;
	protected FillPatternEncoder fillPatternEncoder;
	protected ColorEncoder fillPatternColorEncoder;
	private boolean numericX = true;
	private boolean numericY = true;
	private Variable xvalueVar;
	private Variable yvalueVar;
	private Variable fillColorVar;
	private Variable xUpperLimitVar;
	private Variable xLowerLimitVar;
	private Variable yUpperLimitVar;
	private Variable yLowerLimitVar;
	private Variable gIndexVar;
	private Variable fillPatternVar;
	private Variable fillPatternColorVar;
	private NumericVectorVariable numericXVar;
	private NumericVectorVariable numericYVar;
	private NetworkRoot networkRoot;
	protected NumericMapper xvalueMapper;
	protected NumericMapper yvalueMapper;
	private NumericVector nvx;
	private NumericVector nvy;

	private Variable xvalueVar_hilite;
	private Variable yvalueVar_hilite;
	private Variable xUpperLimitVar_hilite;
	private Variable xLowerLimitVar_hilite;
	private Variable yUpperLimitVar_hilite;
	private Variable yLowerLimitVar_hilite;
	/**
	 * Value 2 selects the first observations for curve labels; any other value selects the last.
	 */
	private int curveLabelPosition = 3;
	private IntegerVector curveLabelClosestAxis = null;	
	/**
	 * Maps label plus end name to Object[2] of {x, y} pairs; the second pair may be null.
	 */
	private HashMap twoObservations = null;
	
	@Override
	public Color[] getFillColors() {
		if (!isFillOn()) {
			return new Color[0];
		}
		Color[] fc;
		// With no fill color variable, a single style color is used.
		if (fillColorVar == null) {
			fc = new Color[1];
			fc[0] = applyDataTransparency(fillStyle);
		}
		else if (gIndexVar == null) {
			HashMap ht = fillColorEncoder.colorList;
			String[] values = getFillColorValues();
			fc = new Color[values.length];
			for(int i = 0; i < values.length; i++) {
				// A color from the GROUP attribute map takes precedence over the encoder's color.
				// useFillTransparency chooses between the style's transparency and the map's own
				// transparency for that value.
				if (hasAttrVar("GROUP")) {
					DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
					Color c = groupAttrMapper.getFillColor(values[i]);
					if (c != null)
					{	
						if (useFillTransparency)
							fc[i] = applyDataTransparency(c, getAttrTransparency(fillStyle));
						else
							fc[i] = applyTransparency(c,  groupAttrMapper.getFillTransparency(values[i]));
					}
					else
						fc[i] = (Color)ht.get(values[i]);
				}
				else
					fc[i] = (Color)ht.get(values[i]);
			}
		}
		else {
			// When a group index variable exists, colors come from the indexed lookup instead of
			// per-value encoding.
			fc = getIndexedColors((short) 6); 
		}
		
		return fc;
	}

	@Override
	public int[] getFillPatterns() {
		if (!fillPatternOn) {
			return new int[0];
		}
		int fp[];

		// With no pattern variable or encoder, a single style pattern is used.
		if (fillPatternVar == null || fillPatternEncoder == null) {
			fp = new int[1];
			fp[0] = fillPatternStyle.getPattern();
		}
		else if (gIndexVar == null) {
			HashMap ht = fillPatternEncoder.patternList;
			String[] values = getFillPatternValues();
			fp = new int[values.length];

			for(int i = 0; i < values.length; i++) {
				// Every value from getFillPatternValues must have an entry in patternList, or the
				// unboxing fails.
				fp[i] = ((Integer)ht.get(values[i])).intValue();
			}
		}
		else {
			fp = getIndexedFillPatterns();
		}
		
		return fp;
	}

	/**
	 * Produces one pattern per unique category value. The raw index is 1-based and wraps around
	 * the pattern array; with 5 patterns, index 7 gives 6 % 5 = 1. A missing index falls back to
	 * the style pattern.
	 */
	private int[] getIndexedFillPatterns() {
		int[] pl = fillPatternEncoder.patternArray;
		StringVectorVariable patterns = (StringVectorVariable)connectCategory((short) 111, true);
		NumericVectorVariable indices = (NumericVectorVariable)connectRaw((short) 44);
		// Both variables are filtered together so an observation position refers to the same row
		// in each.
		applyWhereClause(new Variable[]{patterns, indices});
		int[] fp = new int[patterns.getUniqueValueCount()];

		for(int i = 0; i < patterns.getUniqueValueCount(); i++){
			try {
				int obs = patterns.getFirstOccurringValueIndex(i);
				int idx = (int)indices.value.getValue(obs)- 1;
				fp[i] = pl[idx % pl.length];
			}
			catch(MissingValueException mve) {
				fp[i] = fillPatternStyle.getPattern();
			}
		}
		return fp;
	}
 
	@Override
	public Color[] getFillPatternColors() {
		if (!fillPatternOn) {
			return new Color[0];
		}
		Color[] fpc;
		if (fillPatternColorVar == null) {
			fpc = new Color[1];
			fpc[0] = applyDataTransparency(fillPatternStyle.getColor());
		}
		else if (gIndexVar == null) {
			HashMap ht = fillPatternColorEncoder.colorList;
			String[] values = getFillPatternColorValues();
			fpc = new Color[values.length];

			for(int i = 0; i < values.length; i++) {
				if (hasAttrVar("GROUP")) {
					DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
					// Pattern colors taken from the GROUP map use its line color, not its fill
					// color.
					Color c = groupAttrMapper.getLineColor(values[i]);
					if (c != null)
					{
						fpc[i] = applyDataTransparency(c);
					}
					else
						fpc[i] = (Color)ht.get(values[i]);
				}
				else
					fpc[i] = (Color)ht.get(values[i]);
			}
		}
		else {
			fpc = getIndexedColors((short) 112); 
		} 

		return fpc;
	}

	@Override
	public void updateNetworkElements() {
		// Only extreme bands are stretched. When the limits run along y and x is numeric with no y
		// limit variables, the two x endpoints are set to the data values at the current axis
		// limits, so the band spans the whole axis. The else branch does the same for y. nvx and
		// nvy must hold at least two values, with min at 0 and max at 1.
		if (!extreme) return;
		if (yDirection && numericX && yLowerLimitVar == null && yUpperLimitVar == null) {
			double xmin = xEncoder.getLowerLimit();
			double xmax = xEncoder.getUpperLimit();
			double min = ((ContinuousRangeToNumericMapper)xvalueMapper).getInverseValue(xmin);
			double max = ((ContinuousRangeToNumericMapper)xvalueMapper).getInverseValue(xmax);
			nvx.setValueAt(min, 0);
			nvx.setValueAt(max, 1);
		}
		else if (!yDirection && numericY && xLowerLimitVar == null && xUpperLimitVar == null) {
			double ymin = yEncoder.getLowerLimit();
			double ymax = yEncoder.getUpperLimit();
			double min = ((ContinuousRangeToNumericMapper)yvalueMapper).getInverseValue(ymin);
			double max = ((ContinuousRangeToNumericMapper)yvalueMapper).getInverseValue(ymax);
			nvy.setValueAt(min, 0);
			nvy.setValueAt(max, 1);
		}
	}

	/**
	  * Create/update the curve label network elements.
	  */
	@Override
	public void updateCurveLabelElements()
	{	
		if (isCurveLabeled())
		{
			// request to rerun the curve label algorithms
			int n = curveLabelClosestAxis.getValueCount();
			// -1 marks each closest-axis entry as unknown. Reconnecting then reruns the placement.
			for (int i=0; i < n; i++)
				curveLabelClosestAxis.setValueAt(-1, i);
			connectNetwork();
		}	
	}

	/**
	 * Builds a separate processor holding copies of each present variable for highlighting. The
	 * limit variables are always numeric; the x and y value variables may be numeric or string.
	 */
	private void createHighlightVariables() {
		hiliteProcessor = new VariableProcessor();
		if (xvalueVar != null) {
			if (xvalueVar instanceof NumericVariable) {
				xvalueVar_hilite = new NumericVariable();
				((NumericVariable)xvalueVar_hilite).connectFrom((NumericVariable)xvalueVar);
			}
			else {
				xvalueVar_hilite = new StringVariable();
				((StringVariable)xvalueVar_hilite).connectFrom((StringVariable)xvalueVar);
			}
			hiliteProcessor.addVariable(xvalueVar_hilite);
		}
		if (yvalueVar != null) {
			if (yvalueVar instanceof NumericVariable) {
				yvalueVar_hilite = new NumericVariable();
				((NumericVariable)yvalueVar_hilite).connectFrom((NumericVariable)yvalueVar);
			}
			else {
				yvalueVar_hilite = new StringVariable();
				((StringVariable)yvalueVar_hilite).connectFrom((StringVariable)yvalueVar);
			}
			hiliteProcessor.addVariable(yvalueVar_hilite);
		}
		if (xUpperLimitVar != null) {
			xUpperLimitVar_hilite = new NumericVariable();
			((NumericVariable)xUpperLimitVar_hilite).connectFrom((NumericVariable)xUpperLimitVar);
			hiliteProcessor.addVariable(xUpperLimitVar_hilite);
		}
		if (xLowerLimitVar != null) {
			xLowerLimitVar_hilite = new NumericVariable();
			((NumericVariable)xLowerLimitVar_hilite).connectFrom((NumericVariable)xLowerLimitVar);
			hiliteProcessor.addVariable(xLowerLimitVar_hilite);
		}
		if (yUpperLimitVar != null) {
			yUpperLimitVar_hilite = new NumericVariable();
			((NumericVariable)yUpperLimitVar_hilite).connectFrom((NumericVariable)yUpperLimitVar);
			hiliteProcessor.addVariable(yUpperLimitVar_hilite);
		}
		if (yLowerLimitVar != null) {
			yLowerLimitVar_hilite = new NumericVariable();
			((NumericVariable)yLowerLimitVar_hilite).connectFrom((NumericVariable)yLowerLimitVar);
			hiliteProcessor.addVariable(yLowerLimitVar_hilite);
		}
	}

	/** Create network that marks the highlighted observations */
	private void connectHighlightNetwork() {
		// Requires createHighlightVariables to have run first, since the mapper inputs read the
		// *_hilite variables. The highlight network uses the same channel as the main network.
		hiliteNetworkRoot = new NetworkRoot(networkRoot.getChannel());	
		NumericMapper xMapper, yMapper;
		Color selectionColor = Color.red;
		int markerSize = 8;

		// X axis mapper
		if (yDirection) {
			// The highlight mapper type follows the main mapper, and the highlight value variable
			// must have the matching numeric or string type. One x mapper is shared by the upper
			// and lower markers.
			if (xvalueMapper instanceof ContinuousRangeToNumericMapper) {
				xMapper = new ContinuousRangeToNumericMapper();
				((ContinuousRangeToNumericMapper)xMapper).setMap((ContinuousRangeToNumericMap)xEncoder.getValueMap());
				((ContinuousRangeToNumericMapper)xMapper).input.connectFrom(((NumericVariable)xvalueVar_hilite).value);
			} else { // StringToNumericMapper
				xMapper = new StringToNumericMapper();
				((StringToNumericMapper)xMapper).setMap((StringToNumericMap)xEncoder.getValueMap());
				((StringToNumericMapper)xMapper).input.connectFrom(((StringVariable)xvalueVar_hilite).value);
			} 
			// Y axis mappers
			if (yUpperLimitVar != null) {
				ContinuousRangeToNumericMapper yULMapper = new ContinuousRangeToNumericMapper();
				yULMapper.setMap((ContinuousRangeToNumericMap)yEncoder.getValueMap());
				yULMapper.input.connectFrom(((NumericVariable)yUpperLimitVar_hilite).value);

				// Each present limit gets a red marker of type 0 and size 8 at the band's position
				// on the other axis.
				Marker marker = new Marker();
                marker.type.setValue(0);
                marker.coordX.connectFrom(xMapper);
				marker.coordY.connectFrom(yULMapper);
                marker.color.setValue(selectionColor);
				marker.edgeColor.setValue(selectionColor);
                marker.size.setValue(markerSize);
                hiliteNetworkRoot.addElement(marker);
			}
			if (yLowerLimitVar != null) {
				ContinuousRangeToNumericMapper yLLMapper = new ContinuousRangeToNumericMapper();
				yLLMapper.setMap((ContinuousRangeToNumericMap)yEncoder.getValueMap());
				yLLMapper.input.connectFrom(((NumericVariable)yLowerLimitVar_hilite).value);

				Marker marker = new Marker();
				marker.type.setValue(0);
				marker.coordX.connectFrom(xMapper);
				marker.coordY.connectFrom(yLLMapper);
				marker.color.setValue(selectionColor);
				marker.edgeColor.setValue(selectionColor);
				marker.size.setValue(markerSize);
				hiliteNetworkRoot.addElement(marker);
			}
		} else {
			// Mirror of the branch above: y position paired with x upper and lower limits.
			if (yvalueMapper instanceof ContinuousRangeToNumericMapper) {
				yMapper = new ContinuousRangeToNumericMapper();
				((ContinuousRangeToNumericMapper)yMapper).setMap((ContinuousRangeToNumericMap)yEncoder.getValueMap());
				((ContinuousRangeToNumericMapper)yMapper).input.connectFrom(((NumericVariable)yvalueVar_hilite).value);
			} else { // StringToNumericMapper
				yMapper = new StringToNumericMapper();
				((StringToNumericMapper)yMapper).setMap((StringToNumericMap)yEncoder.getValueMap());
				((StringToNumericMapper)yMapper).input.connectFrom(((StringVariable)yvalueVar_hilite).value);
			}
			if (xUpperLimitVar != null) {
				ContinuousRangeToNumericMapper xULMapper = new ContinuousRangeToNumericMapper();
				xULMapper.setMap((ContinuousRangeToNumericMap)xEncoder.getValueMap());
				xULMapper.input.connectFrom(((NumericVariable)xUpperLimitVar_hilite).value);

				Marker marker = new Marker();
				marker.type.setValue(0);
                marker.coordX.connectFrom(xULMapper);
                marker.coordY.connectFrom(yMapper);
				marker.color.setValue(selectionColor);
				marker.edgeColor.setValue(selectionColor);
                marker.size.setValue(markerSize);
                hiliteNetworkRoot.addElement(marker);
			}
			if (xLowerLimitVar != null) {
				ContinuousRangeToNumericMapper xLLMapper = new ContinuousRangeToNumericMapper();
				xLLMapper.setMap((ContinuousRangeToNumericMap)xEncoder.getValueMap());
				xLLMapper.input.connectFrom(((NumericVariable)xLowerLimitVar_hilite).value);

				Marker marker = new Marker();
				marker.type.setValue(0);
				marker.coordX.connectFrom(xLLMapper);
				marker.coordY.connectFrom(yMapper);
				marker.color.setValue(selectionColor);
				marker.edgeColor.setValue(selectionColor);
				marker.size.setValue(markerSize);
				hiliteNetworkRoot.addElement(marker);
			}
		}
	}

	private int createPointCurveLabelValues(Variable xvalueVar, double y, String curveLabel, Object[] lab, Object[] col, Object[] xval, Object[] yval, int valueCount, String which) {
		Variable x;
		Variable xsort = null;
		ValueMap xvalueMap = xEncoder.getValueMap();
		double xmin, xmax;
		if (xvalueVar instanceof NumericVariable) {
			x = new NumericVariable();
			((NumericVariable)x).connectFrom((NumericVariable)xvalueVar);
			xmin = ((ContinuousRangeToNumericMap)xvalueMap).getOutputMin();
			xmax = ((ContinuousRangeToNumericMap)xvalueMap).getOutputMax();
		} else {
			// Numeric discrete x is formatted to strings with format 10, or the default, so the
			// lookup below is done by string. Leading and trailing blanks that the format adds are
			// trimmed at 431.
			if (numericDiscreteX) {
				xsort = new NumericVariable();
				((NumericVariable)xsort).connectFrom(numericXVar);
				SASFormat fmt = getFormat(10);
				if (fmt == null) fmt = DataModel.defaultFormat;
				((NumericVariable)xsort).setFormat(new GTKFormat(fmt));
				x = new StringVariable();
				((StringVariable)x).connectFrom((NumericVariable)xsort);
				xmin = ((StringToNumericMap)xvalueMap).getOutputMin();
				xmax = ((StringToNumericMap)xvalueMap).getOutputMax();
			} else {
				x = new StringVariable();
				((StringVariable)x).connectFrom((StringVariable)xvalueVar);
				xmin = ((StringToNumericMap)xvalueMap).getOutputMin();
				xmax = ((StringToNumericMap)xvalueMap).getOutputMax();
			}
		}

		double xdist = Math.abs(xmax - xmin);
		VariableProcessor vp = null;
		if (getConnectOrder() == 1 &&
				(numericX || numericDiscreteX)) {
			vp = new VariableProcessor();
			if (numericX) {
				vp.addVariable(x);
				vp.setSort(x, 1);
			} else {
				if (xsort != null) {
					vp.addVariable(xsort);
					vp.setSort(xsort, 1);
				}
			}
		}

		Object[] xObj = new Object[2];
		double[] xv = new double[2];
		int n = x.getValueCount();
		int nObs = 0;
		Object removedXObj = null;

		for(int j = 0; j < n; j++) {
			try {
				// Walk from the first observation when curveLabelPosition is 2, and from the last
				// one otherwise. At most two non-missing values are collected, so the label sits
				// at that end of the band.
				int i = curveLabelPosition == 2 ? j : (n - 1) - j;
				if (xvalueVar instanceof NumericVariable) {
					double d = ((NumericVariable)x).value.getValue(i);
					xv[nObs] = ((ContinuousRangeToNumericMap)xvalueMap).getValue(d);
					xObj[nObs] = new Double(d);
				} else {
					String s = ((StringVariable)x).value.getValue(i);
					if (numericDiscreteX) s = s.trim();
					xv[nObs] = ((StringToNumericMap)xvalueMap).getValue(s);
					xObj[nObs] = s;
				} 
				// A second value whose mapped position is closer to the first than xdist *
				// MIN_DIST_PCT is dropped and the walk goes on. For example, with an output range
				// of 0 to 500 and a percentage of 0.02, values closer than 10 units are dropped.
				// The dropped value is kept in removedXObj as a fallback for obs[1].
				if ((++nObs) >= 2) {
					if (Math.abs(xv[1] - xv[0]) < (xdist * ScatterOverlay.MIN_DIST_PCT)) {
						//bad observation: too close to the second good observation inward
						nObs--;
						removedXObj = xObj[nObs];
					}
				}
				if (nObs >= 2) break;
			}
			catch (MissingValueException e) {}
		}
		
		// If every value is missing, no label entry is written and the slot index is not advanced.
		if (nObs == 0) {
			return valueCount;
		}

		Object[] obs = new Object[2];
		Object yObj = new Double(y);
		obs[0] = new Object[] {xObj[0], yObj};
		xval[valueCount] = xObj[0];
		yval[valueCount] = yObj;
		lab[valueCount] = curveLabel;
		// obs[1] is the second point, or the too-close one if nothing farther was found. It stays
		// null when only one value exists.
		if (nObs >= 2) {
			obs[1] = new Object[] { xObj[1], yObj };
		}
		else if (removedXObj != null) {
			obs[1] = new Object[] { removedXObj, yObj };
		}

		// The key combines the label with which, so one label can store several end pairs. Reusing
		// a key replaces the earlier pair.
		twoObservations.put(curveLabel+which, obs);

		// Callers must size lab, xval and yval so that index valueCount is free. The return value
		// is the next free slot.
		return valueCount + 1;
	}

	private int createPointCurveLabelValues(double x, Variable yvalueVar, String curveLabel, Object[] lab, Object[] col, Object[] xval, Object[] yval, int valueCount, String which) {
		Variable y;
		Variable ysort = null;
		ValueMap yvalueMap = yEncoder.getValueMap();
		double ymin, ymax;
		if (yvalueVar instanceof NumericVariable) {
			y = new NumericVariable();
			((NumericVariable)y).connectFrom((NumericVariable)yvalueVar);
			ymin = ((ContinuousRangeToNumericMap)yvalueMap).getOutputMin();
			ymax = ((ContinuousRangeToNumericMap)yvalueMap).getOutputMax();
		} else {
			if (numericDiscreteY) {
				ysort = new NumericVariable();
				((NumericVariable)ysort).connectFrom(numericYVar);
				SASFormat fmt = getFormat(11);
				if (fmt == null) fmt = DataModel.defaultFormat;
				((NumericVariable)ysort).setFormat(new GTKFormat(fmt));
				y = new StringVariable();
				((StringVariable)y).connectFrom((NumericVariable)ysort);
				ymin = ((StringToNumericMap)yvalueMap).getOutputMin();
				ymax = ((StringToNumericMap)yvalueMap).getOutputMax();
			} else {
				y = new StringVariable();
				((StringVariable)y).connectFrom((StringVariable)yvalueVar);
				ymin = ((StringToNumericMap)yvalueMap).getOutputMin();
				ymax = ((StringToNumericMap)yvalueMap).getOutputMax();
			}
		}

		double ydist = Math.abs(ymax - ymin);
		VariableProcessor vp = null;
		if (getConnectOrder() == 1 &&
				(numericY || numericDiscreteY)) {
			vp = new VariableProcessor();
			if (numericY) {
				vp.addVariable(y);
				vp.setSort(y, 1);
			} else {
				if (ysort != null) {
					vp.addVariable(ysort);
					vp.setSort(ysort, 1);
				}
			}
		}

		Object[] yObj = new Object[2];
		double[] yv = new double[2];
		int n = y.getValueCount();
		int nObs = 0;
		Object removedYObj = null;

		for(int j = 0; j < n; j++) {
			try {

				// Same end-selection rule as the x variant: position 2 walks forward, any other
				// value walks backward.
				int i = curveLabelPosition == 2 ? j : (n - 1) - j;
				if (yvalueVar instanceof NumericVariable) {
					double d = ((NumericVariable)y).value.getValue(i);
					yv[nObs] = ((ContinuousRangeToNumericMap)yvalueMap).getValue(d);
					yObj[nObs] = new Double(d);
				} else {
					String s = ((StringVariable)y).value.getValue(i);
					if (numericDiscreteY) s = s.trim();
					yv[nObs] = ((StringToNumericMap)yvalueMap).getValue(s);
					yObj[nObs] = s;
				} 
				// Same proximity rule as the x variant, applied along y with ydist.
				if ((++nObs) >= 2) {
					if (Math.abs(yv[1] - yv[0]) < (ydist * ScatterOverlay.MIN_DIST_PCT)) {
						//bad observation: too close to the second good observation inward
						nObs--;
						removedYObj = yObj[nObs];
					}
				}
				if (nObs >= 2) break;
			}
			catch (MissingValueException e) {}
		}
		if (nObs == 0) {
			return valueCount;
		}

		Object[] obs = new Object[2];
		Object xObj = new Double(x);
		obs[0] = new Object[] {xObj, yObj[0]};
		xval[valueCount] = xObj;
		yval[valueCount] = yObj[0];
		lab[valueCount] = curveLabel;
		if (nObs >= 2) {
			obs[1] = new Object[] { xObj, yObj[1] };
		}
		else if (removedYObj != null) {
			obs[1] = new Object[] { xObj, removedYObj };
		}
		twoObservations.put(curveLabel+which, obs);

		return valueCount + 1;
	}

}
