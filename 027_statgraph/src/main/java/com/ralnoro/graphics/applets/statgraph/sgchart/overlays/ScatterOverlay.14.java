package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.util.gtk.Calculator;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringToNumberMap;
import com.ralnoro.graphics.util.gtk.StringToNumberMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.graphics.util.gtk.gl.Marker;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.graphics.util.gtk.gl.VectorSegment;
import java.util.HashMap;

public class ScatterOverlay extends SpecLimitsOverlay {

	protected int plotType                    = 0;
	protected int defaultMarkerWeight         = 0;
	protected short defaultMarkerShape        = 0;
	protected LineAttrs lineStyle             = new LineAttrs();
	protected TextStyle labelStyle            = new TextStyle();
	protected boolean labelVisible            = false;
	protected boolean labelCollisionAvoidance = true;
	protected boolean labelsAsMarkers         = false;

	protected boolean  needleVisible      = false;
	protected double   wideNeedleFactor   = 0;

	protected boolean vectorVisible = false;
	protected double  vectorOriginX = 0;
	protected double  vectorOriginY = 0;
	protected float   vectorScale   = 1f;  // proportion of x,y to use

	protected byte vectorArrowDirection;
	protected byte vectorArrowShape;


	protected PositionEncoder xEncoder;
	protected PositionEncoder yEncoder;

	protected ShapeEncoder shapeEncoder;
	protected LineEncoder  lineEncoder;

	private IntegerVector curveLabelClosestAxis = null;

	private Variable xvalueVar_hilite;
	private Variable yvalueVar_hilite;
	private Variable shapeVar_hilite;
	private Variable sIndexVar_hilite;
	private Variable lineVar_hilite;
	private Variable lIndexVar_hilite;
	private Variable xOriginVar_hilite;
	private Variable yOriginVar_hilite;

	private boolean numericX    = true;
	private boolean numericLine = true;

	private Variable shapeVar;
	private Variable sIndexVar;
	private Variable lineVar;

	protected NetworkRoot networkRoot;

	// Mapper that converts x values to X-axis coordinates
	protected NumericMapper xvalueMapper;
	// Mapper that converts y values to Y-axis coordinates
	protected NumericMapper yvalueMapper;

	private NumericProperty markerScale     = new NumericProperty();
	private NumericProperty markerEdgeWidth = new NumericProperty();

	// Determines if data items can be selected.
	public boolean selectable = true;
	NumericMapper baseMapper = null;
	NumericMapper shapeMapper = null;
	NumericMapper voxMapper = null;
	NumericMapper voyMapper = null;

	double strideX = 0;

	protected NumericVectorVariable hiliteLabelXVar;
	protected NumericVectorVariable hiliteLabelYVar;
	protected NumericVectorVariable hiliteLabelHAVar;
	protected NumericVectorVariable hiliteLabelVAVar;
	protected StringVectorVariable  hiliteLabelVar;


	/**
	* Highlight plot network is set.
	* Highlight is drawn on the overlay.
	*/
	private void connectHighlightNetwork() {
		// Highlight variables are created once, the first time this runs; later calls reuse them.
		if (hiliteProcessor == null) {
			createHighlightVariables();
		}

		// The highlight root shares the main network's channel.
		hiliteNetworkRoot = new NetworkRoot(networkRoot.getChannel());

		NumericMapper xMapper;

		// The x mapper kind follows the main x mapper. A continuous axis needs xvalueVar_hilite to
		// be numeric, and a discrete axis needs it to be a string variable, or the casts below
		// fail.
		if (xvalueMapper instanceof ContinuousRangeToNumericMapper) {
			xMapper = new ContinuousRangeToNumericMapper();
			((ContinuousRangeToNumericMapper)xMapper).setMap((ContinuousRangeToNumericMap)xEncoder.getValueMap());
			((ContinuousRangeToNumericMapper)xMapper).input.connectFrom(((NumericVariable)xvalueVar_hilite).value);
		} else {
			xMapper = new StringToNumericMapper();
			((StringToNumericMapper)xMapper).setMap((StringToNumericMap)xEncoder.getValueMap());
			((StringToNumericMapper)xMapper).input.connectFrom(((StringVariable)xvalueVar_hilite).value);
		}

		NumericMapper yMapper;

		if (yvalueMapper instanceof ContinuousRangeToNumericMapper) {
			yMapper = new ContinuousRangeToNumericMapper();
			((ContinuousRangeToNumericMapper)yMapper).setMap((ContinuousRangeToNumericMap)yEncoder.getValueMap());
			((ContinuousRangeToNumericMapper)yMapper).input.connectFrom(((NumericVariable)yvalueVar_hilite).value);
		} else {
			yMapper = new StringToNumericMapper();
			((StringToNumericMapper)yMapper).setMap((StringToNumericMap)yEncoder.getValueMap());
			((StringToNumericMapper)yMapper).input.connectFrom(((StringVariable)yvalueVar_hilite).value);
		}


		NumericMapper sMapper     = null;

		if (shapeVar != null && shapeEncoder != null) {
			// With an index variable, the shape mapper reuses the main shapeMapper's range
			// segments, so shapeMapper must be a DiscreteRangeToNumericMapper here.
			if (sIndexVar != null) {
				// Use the sIndexVar with the shape mapper's range segments
				sMapper = new DiscreteRangeToNumericMapper();
				((DiscreteRangeToNumericMapper)sMapper).setRangeSegments(((DiscreteRangeToNumericMapper)shapeMapper).getRangeSegments());
				((DiscreteRangeToNumericMapper)sMapper).input.connectFrom(((NumericVariable)sIndexVar_hilite).value);
			} else {

				ValueMap map = shapeEncoder.getValueMap();

				// If the shape map is neither kind, sMapper stays null and the default shape
				// decides.
				if ((Object)map instanceof DiscreteRangeToNumericMap) {
					sMapper = new DiscreteRangeToNumericMapper();
					((DiscreteRangeToNumericMapper)sMapper).setMap((DiscreteRangeToNumericMap)(Object)map);
					((DiscreteRangeToNumericMapper)sMapper).input.connectFrom(((NumericVariable)shapeVar_hilite).value);
				} else if (map instanceof StringToNumberMap) {
					sMapper = new StringToNumberMapper();
					((StringToNumberMapper)sMapper).setMap((StringToNumberMap)map);
					((StringToNumberMapper)sMapper).input.connectFrom(((StringVariable)shapeVar_hilite).value);
				}
			}
		}

		// Markers are drawn unless there is no shape mapping, the default shape is negative, and
		// needles or vectors are shown. In that case only the lines mark the points.
		final boolean markerOn = (
									 sMapper != null ||
									 defaultMarkerShape >= 0 ||
									 (sMapper == null &&
									  defaultMarkerShape < 0 &&
									  needleVisible == false &&
									  vectorVisible == false)
								 );

		if (markerOn == true) {
			Marker marker = new Marker();
			marker.setSVGRender(StatGraph.VGF);

			marker.weightedEdgeEnabled.setValue(false);

			marker.edgeWeight.setValue(defaultMarkerWeight);

			if (sMapper != null) {
				marker.type.connectFrom(sMapper);
			} else if (defaultMarkerShape >= 0) {
				marker.type.setValue(defaultMarkerShape);
			} else {
				// A negative default shape with no needles or vectors falls back to shape 0, so
				// points stay visible.
				marker.type.setValue(0);
			}

			marker.coordX.connectFrom(xMapper);
			marker.coordY.connectFrom(yMapper);

			marker.color.setValue(selectionColor);

			marker.edgeColor.setValue(selectionColor);

			marker.size.connectFrom(markerScale);
			marker.edgeWidth.connectFrom(markerEdgeWidth);

			hiliteNetworkRoot.addElement(marker);
		}

		// Needles and vectors share one width and one pattern property.
		NumericProperty     lineWidth   = new NumericProperty();
		IntegerProperty linePattern = new IntegerProperty();

		if (needleVisible == true || vectorVisible == true) {
			NumericMapper lineWidthMapper = null;
			NumericMapper linePatternMapper = null;

			if (lineVar != null && lineVar_hilite != null) {
				LineAttrs[] lineStyleArray    = null;

				HashMap lineStyleMap   = null;
				lineStyleMap = lineEncoder.styleList;
				lineStyleArray = lineEncoder.styleArray;
				if (numericLine) {
					lineWidthMapper     = new DiscreteRangeToNumericMapper();
					linePatternMapper = new DiscreteRangeToNumericMapper();
					((DiscreteRangeToNumericMapper)lineWidthMapper).input.connectFrom(
						((NumericVariable)lineVar_hilite).value);
					((DiscreteRangeToNumericMapper)linePatternMapper).input.connectFrom(
						((NumericVariable)lineVar_hilite).value);
					((DiscreteRangeToNumericMapper)lineWidthMapper).setReplaceMissingValues(true);
					((DiscreteRangeToNumericMapper)linePatternMapper).setReplaceMissingValues(true);
				} else {
					lineWidthMapper      = new StringToNumberMapper();
					linePatternMapper = new StringToNumberMapper();
					((StringToNumberMapper)lineWidthMapper).input.connectFrom(
						((StringVariable)lineVar_hilite).value);
					((StringToNumberMapper)linePatternMapper).input.connectFrom(
						((StringVariable)lineVar_hilite).value);
					((StringToNumberMapper)lineWidthMapper).setReplaceMissingValues(true);
					((StringToNumberMapper)lineWidthMapper).setLabelMissingValues(true);
					((StringToNumberMapper)linePatternMapper).setReplaceMissingValues(true);
					((StringToNumberMapper)linePatternMapper).setLabelMissingValues(true);
				}

				// Adds one mapper entry per unique line value. A missing unique value sets the
				// missing replacement instead of an entry.
				for (int i=0; i<lineVar_hilite.getUniqueValueCount(); i++) {
					LineAttrs lineStyleAt = null;
					if (lineVar_hilite != null) {
						if (lIndexVar_hilite == null) {
							// plot uses Var directly
							try {
								String lval  = ((StringVariable)lineVar_hilite).uniqueValue.getValue(i);
								lineStyleAt  = (LineAttrs)lineStyleMap.get(lval);
							} catch (MissingValueException e) {
								// A missing group value falls back to the overlay's own line
								// style.
								lineStyleAt      = lineStyle;
							}
						} else {
							// plot uses LIndexVar, look up style in array
							int obs = ((StringVariable)lineVar_hilite).getFirstOccurringValueIndex(i);
							try {
								// The index variable is 1-based and wraps around the style array.
								// For example, value 5 with 3 styles gives idx 4, which selects
								// style 1.
								int idx = (int) ((NumericVariable)lIndexVar_hilite).value.getValue(obs) - 1;
								lineStyleAt = lineStyleArray[idx % lineStyleArray.length];
							} catch (MissingValueException e) {
								lineStyleAt = lineStyle;
							}
						}
					} else {
						lineStyleAt = lineStyle;
					}

					// Width always comes from the overlay's lineStyle. Only the pattern varies by
					// group.
					if (numericLine) {
						try {
							double gval = ((NumericVariable)lineVar_hilite).uniqueValue.getValue(i);
							((DiscreteRangeToNumericMapper)lineWidthMapper).add(
								gval, new Double(lineStyle.getWidth()));
							((DiscreteRangeToNumericMapper)linePatternMapper).add(
								gval, new Double(lineStyleAt.getLinePattern()));
						} catch (MissingValueException e) {
							((DiscreteRangeToNumericMapper)lineWidthMapper).setMissingReplacement(
								lineStyle.getWidth(), e.getMissingValue());
							((DiscreteRangeToNumericMapper)linePatternMapper).setMissingReplacement(
								lineStyleAt.getLinePattern(), e.getMissingValue());
						}
					} else {
						try {
							String gval = ((StringVariable)lineVar_hilite).uniqueValue.getValue(i);
							((StringToNumberMapper)lineWidthMapper).add(
								gval, new Double(lineStyle.getWidth()));
							((StringToNumberMapper)linePatternMapper).add(
								gval, new Double(lineStyleAt.getLinePattern()));
						} catch (MissingValueException e) {
							((StringToNumberMapper)lineWidthMapper).setMissingReplacement(
								lineStyle.getWidth(), e.getMissingValue());
							((StringToNumberMapper)linePatternMapper).setMissingReplacement(
								lineStyleAt.getLinePattern(), e.getMissingValue());
						}
					}
				}
			} // end of lineVar override

			if (lineVar != null && lineWidthMapper != null) {
				lineWidth.connectFrom(lineWidthMapper);
			} else {
				// Wide needles apply only to plot type 2 with a discrete x axis. Width is factor
				// times stride, halved: factor 0.8 and strideX 40 give 16.
				if (plotType == 2 &&
					wideNeedleFactor > 0 &&
					numericX == false) {
					lineWidth.setValue(wideNeedleFactor*strideX/2);
				} else {
					lineWidth.setValue(lineStyle.getWidth());
				}
			}
			if (lineVar != null && linePatternMapper != null) {
				linePattern.connectFrom(linePatternMapper);
			} else {
				linePattern.setValue(lineStyle.getLinePattern());
			}
		} // end of if (needleVisible == true ||  vectorVisible ==  true)

		if (needleVisible == true) {
			LineSegment needle = new LineSegment();

			needle.beginX.connectFrom(xMapper);
			// Needles run from the baseline mapper up to the data point at the same x.
			needle.beginY.connectFrom(baseMapper);

			needle.endX.connectFrom(xMapper);
			needle.endY.connectFrom(yMapper);

			needle.color.setValue(selectionColor);
			needle.lineWidth.connectFrom(lineWidth);
			needle.linePattern.connectFrom(linePattern);

			needle.setStippleScaleFactor(StatGraph.getStippleScaleFactor());

			hiliteNetworkRoot.addElement(needle);
		}

		if (vectorVisible == true) {

			// These local mappers hide the fields of the same name. The origin axes must use
			// continuous maps.
			NumericMapper voxMapper = new ContinuousRangeToNumericMapper();
			((ContinuousRangeToNumericMapper)voxMapper).setMap((ContinuousRangeToNumericMap)xEncoder.getValueMap());

			// The vector origin comes from the per-observation origin variable when present,
			// otherwise from the fixed origin value.
			if (xOriginVar_hilite != null) {
				((ContinuousRangeToNumericMapper)voxMapper).input.connectFrom(((NumericVariable)xOriginVar_hilite).value);
			} else {
				((ContinuousRangeToNumericMapper)voxMapper).input.setValue(vectorOriginX);
			}

			NumericMapper voyMapper = new ContinuousRangeToNumericMapper();
			((ContinuousRangeToNumericMapper)voyMapper).setMap((ContinuousRangeToNumericMap)yEncoder.getValueMap());
			if (yOriginVar_hilite != null) {
				((ContinuousRangeToNumericMapper)voyMapper).input.connectFrom(((NumericVariable)yOriginVar_hilite).value);
			} else {
				((ContinuousRangeToNumericMapper)voyMapper).input.setValue(vectorOriginY);
			}

			VectorSegment vector = new VectorSegment();
			vector.setScaleArrow(true);

			vector.beginX.connectFrom(voxMapper);
			vector.beginY.connectFrom(voyMapper);

			// A scale of 1 puts the arrow tip on the data point.
			if (vectorScale == 1f) {
				vector.endX.connectFrom(xMapper);
				vector.endY.connectFrom(yMapper);
			} else {
				// The tip moves a fraction of the way from origin to point, for example origin
				// 100, point 200 and scale 0.5 give 150. The scale is written into the expression
				// text.
				Calculator calcX = new Calculator("inA + (inB-inA)*"+vectorScale);
				calcX.inA.connectFrom(voxMapper);
				calcX.inB.connectFrom(xMapper);
				vector.endX.connectFrom(calcX);

				Calculator calcY = new Calculator("inA + (inB-inA)*"+vectorScale);
				calcY.inA.connectFrom(voyMapper);
				calcY.inB.connectFrom(yMapper);
				vector.endY.connectFrom(calcY);
			}
			vector.color.setValue(selectionColor);
			vector.lineWidth.connectFrom(lineWidth);
			vector.linePattern.connectFrom(linePattern);

			vector.setStippleScaleFactor(StatGraph.getStippleScaleFactor());
			vector.selectEnabled.setValue(selectable);
			vector.arrowDirection.setValue(vectorArrowDirection);
			vector.arrowShape.setValue(vectorArrowShape);
			hiliteNetworkRoot.addElement(vector);

		}




		// Highlighted labels are drawn only when collision avoidance lays them out and they are
		// not used as markers.
		if (labelVisible == true &&
			labelCollisionAvoidance == true &&
			labelsAsMarkers == false) {

			RasterLabel label = new RasterLabel();


			// Each layout output is bound to a highlight variable and registered with
			// hiliteProcessor. This makes the highlighted labels land at the same laid-out
			// positions as the normal ones.
			hiliteLabelXVar = new NumericVectorVariable();
			hiliteLabelXVar.connectFrom(
				plLayout.xpos);
			hiliteProcessor.addVariable(hiliteLabelXVar);

			hiliteLabelYVar = new NumericVectorVariable();
			hiliteLabelYVar.connectFrom(
				plLayout.ypos);
			hiliteProcessor.addVariable(hiliteLabelYVar);

			hiliteLabelHAVar = new NumericVectorVariable();
			hiliteLabelHAVar.connectFrom(
				plLayout.hAlign);
			hiliteProcessor.addVariable(hiliteLabelHAVar);

			hiliteLabelVAVar = new NumericVectorVariable();
			hiliteLabelVAVar.connectFrom(
				plLayout.vAlign);
			hiliteProcessor.addVariable(hiliteLabelVAVar);

			hiliteLabelVar = new StringVectorVariable();
			hiliteLabelVar.connectFrom(
				plLayout.adjustedLabel);
			hiliteProcessor.addVariable(hiliteLabelVar);

			// translate so each label is positioned at its laid-out coordinates

			label.transform.translateX.connectFrom(hiliteLabelXVar.value);
			label.transform.translateY.connectFrom(hiliteLabelYVar.value);

			label.color.setValue(selectionColor);

			label.fontName.setValue(labelStyle.getFont().getName());
			label.fontSize.setValue(labelStyle.getFont().getSize());
			label.fontStyle.setValue(labelStyle.getFont().getStyle());

			// Label string and horizontal & vertical justification come from the layout
			label.horizontalJustification.connectFrom(hiliteLabelHAVar.value);
			label.verticalJustification.connectFrom(hiliteLabelVAVar.value);
			label.string.connectFrom(hiliteLabelVar.value);
			hiliteNetworkRoot.addElement(label);
		}
	}


	/**
	 * Highlighting is available exactly when the data can be selected.
	 */
	@Override
	public boolean isHighlight() {
		return isDataSelectable();
	}


	/**
	 * Returns the position of value among the variable's unique values, or -1 if there is no
	 * match. For numeric variables a String value is parsed to Double once, on the first
	 * non-missing entry, and a non-numeric string throws NumberFormatException. A missing unique
	 * value matches null, StatGraph.missingOption or StatGraph.missingCharacter.
	 */
	public static int getUniqueValueIndex(Variable variable, Object value) {
		for (int i=0; i<variable.getUniqueValueCount(); i++) {
			try {
				Object obj = null;
				if (variable instanceof StringVariable) {
					obj = ((StringVariable)variable).uniqueValue.getValue(i);
				} else {
					obj = new Double(((NumericVariable)variable).uniqueValue.getValue(i));
				}
				if (obj instanceof Double && value instanceof String) {
					value = new Double((String)value);
				}
				if (obj.equals(value)) {
					return i;
				}
			} catch (MissingValueException e) {
				if (value == null || value.equals(StatGraph.missingOption) || value.equals(StatGraph.missingCharacter)) {
					return i;
				}
			}
		}
		return -1;   // value not found
	}


	/**
	 * Returns the observation where the unique value at index first occurs. Any non-numeric
	 * variable is treated as a StringVariable.
	 */
	protected int getFirstObs(Variable variable, int index) {
		int obs;
		if (variable instanceof NumericVariable) {
			obs = ((NumericVariable)variable).getFirstOccurringValueIndex(index);
		} else {
			obs = ((StringVariable)variable).getFirstOccurringValueIndex(index);
		}
		return obs;
	}


	/**
	 * Only acts when curves are labeled. Every closest-axis entry is set to -1 before the network
	 * is reconnected.
	 */
	@Override
	public void updateCurveLabelElements() {
		if (isCurveLabeled() == true) {
			final int n = curveLabelClosestAxis.getValueCount();
			for (int i=0; i<n; i++) {
				curveLabelClosestAxis.setValueAt(-1, i);
			}
			connectNetwork();
		}
	}


}
