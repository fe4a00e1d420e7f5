package com.ralnoro.graphics.applets.statgraph.sgchart.axis;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.BrokenPositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.util.NumericFormat;
import com.ralnoro.graphics.util.gtk.AAxis;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousTimeToNumericMap;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMap;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RectangularAxis;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

/**
 * Axis that drives a native {@link RectangularAxis} from an encoder: tick labels,
 * titles, styling, and fit algorithms.
 */
public final class VRectAxis extends AbstractAxis implements AAxis.PostFitProcessor {
	public static int OFFSET_BY_TICKVALUES = 1;
	private boolean primary = true;
	private double startOffset = 0;
	private double endOffset = 0;
	private int minOffsetBy = OFFSET_BY_AUTO;
	private int maxOffsetBy = OFFSET_BY_AUTO;


	private Encoder encoder;

	private NetworkRoot networkRoot;
    private RectangularAxis vtkAxis;

	private RectAxisParams params = new RectAxisParams();


	protected SASFormat valueFormat;
	protected SASFormat labelFormat;

	private double[] ticks = null;
	private String tickLabeling = null;
	private StringVector tickVal;
	private NumericVector tickPos;
	private boolean reformat;
	private boolean honorFitStrategy;
	private boolean thinKeepEnd;
	private boolean reducedTitleSpace;

	private double gapShrinkScale = 1.0;

	boolean useDataFormat = false;

	String[] yFit = {"thin"};

	/*
	 *   Axis label positioning
	 */
	private boolean rotateAlways = false;
	private int labelPosition = 1;
	private String[] stackedLabels = null;
	private boolean compressExtender = false;
	private int tickValueAlignment = -1;

	private int titleFitPolicy = 0;
	private char[] titleSplitChar = {' '};
	private int multilineTitleJustification = -1;
	private boolean titleSplitCharDrop = true;

	// optional input
	private ContinuousRange [] inputRanges = null;

	// optional input
	private double [][] tickValues;
	private double [][] minorTickValues;

	private String theTimeFormatName;

	private double axisLineOffsetCoverage = 1;

	private boolean hotelText = false;
	

	/**
	 * Returns early unless the dimension matches and inputRanges is non-null. The inputRanges
	 * parameter shadows the field, and the field is not assigned here.
	 */
	public void setEncoder(byte dimension, Encoder encoder, ContinuousRange [] inputRanges) {
		if (dimension != this.dimension || inputRanges == null) return;

        Encoder oldE = this.encoder;
        this.encoder = encoder;

        if (encoder == null) return;
        // The encoder field is updated before this check, so a null encoder clears it and an equal
        // encoder leaves the axis as it is.
        if (encoder.equals(oldE)) return;

		DataRange range = encoder.getInput();

		if (range == null) return;

		double length = 1;

        // The encoder must be a PositionEncoder or this cast throws ClassCastException. Types 0
        // and 5 further require a BrokenPositionEncoder.
        PositionEncoder pe = (PositionEncoder) encoder;
        length = pe.getOutputMax() - pe.getOutputMin();

		NumericMap map = (NumericMap) encoder.getValueMap();

		if (map == null) return;
		if (length == 0) return;

		// The native axis is created only on the first call that reaches here. Later calls reuse
		// it with its original map and length, and networkRoot must already be set by then.
		if (vtkAxis == null) {
			if (dimension == 1) {
				vtkAxis = RectangularAxis.getXAxis(map, length);
			} else if (dimension == 2) {
				vtkAxis = RectangularAxis.getYAxis(map, length);
			} else {
				if (dimension != 3) return;

				vtkAxis = RectangularAxis.getZAxis(map, length);
			}

			networkRoot.addElement(vtkAxis);
			vtkAxis.setSVGRender(StatGraph.VGF);

		}

		if (vtkAxis == null) return;

        int ao = 0;   // axis orientation
        int lo = 0;   // label orientation

        switch(dimension) {
            case 1:
                ao = 1;
                lo = 2;
                break;
            case 2:
                ao = 2;
                lo = 1;
                break;
            case 3:
                ao = 3;
                lo = 2;
                break;
        }

        vtkAxis.setOrientation(ao);
        vtkAxis.setLabelOrientation(lo);

		boolean hasMinorInRanges = true;

		boolean eFormat = false;

		// This local shadows the field of the same name; the field is not touched here.
		boolean reformat   = true;

        if (useDataFormat) {
            valueFormat = range.getFormat();
        }

        if (range instanceof ContinuousRange) {
            ContinuousRange cr = (ContinuousRange) range;
            SASFormat fmt = cr.getFormat();

            GTKFormat mapfmt;

			// Format precedence is valueFormat, then the range's own format, then a default. Only
			// the first, or a named range format, turns off relabelling. A nonzero span under
			// 1e-9, e.g. 0 to 5e-10, gets E8. instead of the default.
			if (valueFormat != null) {
				mapfmt = new GTKFormat(valueFormat);		
				reformat = false;
			} else if (fmt != null) {
				mapfmt = new GTKFormat(fmt);
				if (isNamedFormat(fmt)) {
					reformat = false;
				}
			} else {
                double r = Math.abs(cr.getMax() - cr.getMin());

                if (r != 0 && r < .000000001) {
                    fmt = SASFormat.getInstance("E8.");
                } else {
                    fmt = DataModel.defaultFormat;
                }
                mapfmt = new GTKFormat(fmt);
            }

			map.setFormat(mapfmt);

			if (mapfmt != null)
            {
				SASFormat sasFmt = (SASFormat)mapfmt.getFormats()[0];
                // True for names like "E" or "E8." but not "EURO": the name starts with E and is
                // either one character long or has a digit second.
                if ((sasFmt.getName().toUpperCase().charAt(0) == 'E') && ((sasFmt.getName().length() == 1) ||  ( (sasFmt.getName().length() >= 2) && Character.isDigit(sasFmt.getName().charAt(1))) ) )
                   eFormat=true;
            }

			if (reformat && getType() == 0) {
				reformat = isReformatPossible(tickValues);
			} 
			
			if (getType() == 0) {

				setType(0);

				ContinuousRangeToNumericMap crtnm = (ContinuousRangeToNumericMap) map;
				crtnm.setZeroRangeOutput(2);

				ContinuousRangeToNumericMap [] outputMaps = ((BrokenPositionEncoder)encoder).getRangeOutputMaps();

				StringVector tickVal = new StringVector();
				NumericVector tickPos = new NumericVector();
				NumericVector minorTickPos = new NumericVector();

				// outputMaps is indexed by display position i while tickValues and minorTickValues
				// use idx, which is reversed when isReverse() is true. With three ranges reversed,
				// outputMaps[0] maps tickValues[2]. Both arrays need at least numRan rows.
				int numRan = inputRanges.length;

				boolean showMinor = isMinorTicksOn() && params.getMinorNum() > 0 && isMajorTicksOn();

				for (int i = 0; i < numRan; ++i) {
					int idx = isReverse() ? (numRan-1) - i : i;
					
					if (reformat) {
						// Relabelling needs at least two ticks per range. The increment comes from
						// the first two ticks, e.g. ticks 0, 25, 50 give min 0, max 50, inc 25.
						double min = tickValues[idx][0];
						double max = tickValues[idx][tickValues[idx].length-1];
						double inc = tickValues[idx][1] - tickValues[idx][0];

						Object [] gGoodLabels = getGGoodLabels(min,max,inc,tickValues[idx].length);
						StringVector labels = (StringVector) gGoodLabels[0];

						for (int j = 0; j < tickValues[idx].length; ++j) {
							// A missing label adds no entry, but the position below is still
							// added, so tickVal can end up shorter than tickPos.
							try {
								tickVal.addValue(labels.getValue(j));
							} catch (MissingValueException mve) {}

							tickPos.addValue(outputMaps[i].getValue(tickValues[idx][j]));
						}
					} else {

						GTKFormat tickFmt = map.getFormat();
						
						// Without an explicit value format, an unnamed map format falls back to
						// the default format for tick labels.
						if (valueFormat == null) {

							if (!isNamedFormat((SASFormat)tickFmt.getFormats()[0])) {
								tickFmt = new GTKFormat(DataModel.defaultFormat);
							}
						}

						for (int j = 0; j < tickValues[idx].length; ++j) {
							 if(eFormat)
									tickVal.addValue(NumericFormat.getTrimmedValue(tickFmt.format(new Double(tickValues[idx][j])).trim()));
							 else
								tickVal.addValue(tickFmt.format(new Double(tickValues[idx][j])).trim());
							tickPos.addValue(outputMaps[i].getValue(tickValues[idx][j]));
						}
					}

					if (showMinor) {
						for (int j = 0; j < minorTickValues[idx].length; ++j) {
							minorTickPos.addValue(outputMaps[i].getValue(minorTickValues[idx][j]));
						}
					}
				}

				vtkAxis.labels.connectFrom(tickVal);
				vtkAxis.labelOffset.connectFrom(tickPos);

				
				vtkAxis.setBrokenAxis(true);

				vtkAxis.setSegmentMaps(outputMaps);  // multiple maps


				if (showMinor && minorTickPos.getValueCount() > 0) {
					vtkAxis.minorTickOffset.connectFrom(minorTickPos);
				} else
					hasMinorInRanges = false;
			} 

			if (getType() == 5 && 
                fmt != null && (fmt instanceof SASDateTimeFormat) &&
                ticks == null) {
				

				ContinuousTimeToNumericMap cttnm = (ContinuousTimeToNumericMap) map;
				
				// An explicit value format keeps its own formatting. Otherwise the time format
				// replaces the data format, and a note is issued when the names differ.
				if (valueFormat == null) {	
					mapfmt = new GTKFormat(SASFormat.getInstance(theTimeFormatName));

                    if (!fmt.getName().equals(theTimeFormatName)) 
					{
                        // tell the user the data's format was replaced by the time format
						Message msg = new Message(RB.getStringResource("VRectAxis.", "tgood.fmt.txt")); 
					
						issueSASNote(msg.toString(fmt.getName()));
                    }
				}

				int numRan = inputRanges.length;

				ContinuousRangeToNumericMap [] outputMaps = ((BrokenPositionEncoder)encoder).getRangeOutputMaps();

				StringVector tickVal = new StringVector();
				StringVector tickVal2 = new StringVector();
				NumericVector tickPos = new NumericVector();
				NumericVector minorTickPos = new NumericVector();

				boolean showMinor = isMinorTicksOn() && params.getMinorNum() > 0 && isMajorTicksOn();
				// Split date/time labels apply only to the x axis, when requested and when no
				// explicit value format is set.
				boolean splitDateTime = dimension == 1 && params.isSplitTickValue() && valueFormat == null;

				for (int i = 0; i < numRan; ++i) {
					int idx = isReverse() ? (numRan-1) - i : i;
					
					ContinuousTimeToNumericMap timeMap = (ContinuousTimeToNumericMap) outputMaps[i];

					timeMap.setFormat(mapfmt);

					timeMap.setMajorTickValues(tickValues[idx]);
					if (showMinor) {
						timeMap.setMinorTickValues(minorTickValues[idx]);
					}

					if (splitDateTime) {
						timeMap.setSplitDateTime(true);
					}

					// init must run after the format, tick values and split flag are set, so that
					// the pipes read below reflect them.
					timeMap.init(new AInitAction(null));

					NumericPipe major = timeMap.uniqueValue;
					NumericPipe minor = timeMap.uniqueMinorValue;
					StringPipe label = timeMap.label;
					StringPipe label2 = timeMap.secondaryLabel;

					// One MissingValueException from a major or minor pipe ends collection for
					// this range only, and its remaining ticks are skipped. The inner try lets a
					// missing secondary label pass without stopping the loop.
					try {
					for (int j = 0; j < tickValues[idx].length; ++j) {
						tickVal.addValue(label.getValue(j).trim()); // remove surrounding blanks
						tickPos.addValue(major.getValue(j));
						try {
						if (timeMap.isSplitDateTime())
							tickVal2.addValue(label2.getValue(j).trim());
						} catch (MissingValueException mve) {}
					}

					if (showMinor) {
							for (int j = 0; j < minorTickValues[idx].length; ++j)
								minorTickPos.addValue(minor.getValue(j));
						}
					} catch (MissingValueException e) {}

				}

				cttnm.setFormat(mapfmt);

				if (splitDateTime) {
					cttnm.setSplitDateTime(true);

					// Secondary labels follow whether primary labels are on.
					vtkAxis.getStyle().setSecondaryLabelsOn(vtkAxis.getStyle().isLabelsOn());

					vtkAxis.setFitAlgorithm(new String [] { "thin" });
				}

				vtkAxis.labels.connectFrom(tickVal);
				vtkAxis.secondaryLabels.connectFrom(tickVal2);

				vtkAxis.labelOffset.connectFrom(tickPos);

				vtkAxis.setBrokenAxis(true);
				vtkAxis.setSegmentMaps(outputMaps);  // multiple maps

				if (showMinor && minorTickPos.getValueCount() > 0) {
					vtkAxis.minorTickOffset.connectFrom(minorTickPos);
				} else {
					hasMinorInRanges = false;
				}
			}

		}

		// Title precedence is explicit title, then stacked labels, then the range label. With a
		// numeric labelFormat the text goes through new Double(...), which throws
		// NumberFormatException for non-numeric text. useTitle must be non-null.
		if (!useTitle.equals("")) {
			if (labelFormat != null) {
				if (labelFormat.isCharacterFormat()) {
					vtkAxis.title.setValue(labelFormat.format(useTitle));
				} else {
					vtkAxis.title.setValue(labelFormat.format(new Double(useTitle)));
				}
			} else {
				vtkAxis.title.setValue(useTitle);
			}
		} else if (isDisplayStackedLabels() && stackedLabels != null && stackedLabels.length > 0) {
			vtkAxis.title.setValue(stackedLabels[0]);
			vtkAxis.setTitleList(stackedLabels);
		} else if (labelFormat != null) {
			if (labelFormat.isCharacterFormat()) {
				vtkAxis.title.setValue(labelFormat.format(range.getLabel()));
			} else {
				vtkAxis.title.setValue(labelFormat.format(new Double(range.getLabel())));
			}
		} else {
			vtkAxis.title.setValue(range.getLabel());
		}

		vtkAxis.setStyle(axisStyle);

		// hasMinorInRanges is false if a broken axis produced no minor positions, which turns
		// minor ticks off even when requested.
		if (isMinorTicksOn() && params.getMinorNum() > 0 && isMajorTicksOn() && hasMinorInRanges) {
			axisStyle.setMinorTickMarksOn(true);

			axisStyle.getMinorTickStyle().setMinorTickCount(params.getMinorNum());
		} else {
			axisStyle.setMinorTickMarksOn(false);
			axisStyle.getMinorTickStyle().setMinorTickCount(0);
		}

		// Thinned ticks are shown exactly when minor tick marks are on.
		if (axisStyle.isMinorTickMarksOn()) {
			axisStyle.setShowThinnedTicks(true);
		} else {
			axisStyle.setShowThinnedTicks(false);
		}

		axisStyle.getMajorTickStyle().setLength(.4);
		axisStyle.getMinorTickStyle().setLength(.2);

		axisStyle.setHorizontalLabelSpace(.25);
		axisStyle.setVerticalLabelSpace(.25);

		double scale = 1;

		// The global factor can only shrink spacing; values of 1 or more are ignored. With 0.8 and
		// gapShrinkScale 0.5, scale is 0.4 and the x title space is 0.5 * 0.4 = 0.2.
		if (StatGraph.gapScaleFactor < 1) {
			scale = StatGraph.gapScaleFactor;
		}
		
		scale *= gapShrinkScale;

		switch(dimension) {
			case 1:

				if (!reducedTitleSpace && (isMajorTickMarksOn() || axisStyle.isLabelsOn() || axisStyle.isMinorTickMarksOn())) {
					axisStyle.setTitleSpace(.5 * scale);
				} else {
					axisStyle.setTitleSpace(.1 * scale);
				}

					
				if (labelPosition == 1 || labelPosition == 3) {
					axisStyle.getTitleStyle().setHorizontalJustification(1);

					if (primary) {
						axisStyle.getTitleStyle().setVerticalJustification(0);
					} else {
						axisStyle.getTitleStyle().setVerticalJustification(3);
					}
                } else if (labelPosition == 0) {
                    
					// The order matters: the end space takes the full title space before it is
					// halved, e.g. 0.5 gives end space 0.5 and title space 0.25.
					vtkAxis.setAutoAlignTitle(true);

					axisStyle.setTitleEndSpace(axisStyle.getTitleSpace());

					axisStyle.setTitleSpace(axisStyle.getTitleSpace()*0.5);

					axisStyle.getTitleStyle().setHorizontalJustification(2);

					if (primary) {
						axisStyle.getTitleStyle().setVerticalJustification(3);
					} else {
						axisStyle.getTitleStyle().setVerticalJustification(0);
					}
                } else if (labelPosition == 2) {
					vtkAxis.setAutoAlignTitle(true);

					axisStyle.setTitleEndSpace(axisStyle.getTitleSpace());

					axisStyle.setTitleSpace(axisStyle.getTitleSpace()*0.5);

					axisStyle.getTitleStyle().setHorizontalJustification(0);

					if (primary) {
						axisStyle.getTitleStyle().setVerticalJustification(3);
					} else {
						axisStyle.getTitleStyle().setVerticalJustification(0);
					}
                }

                break;
            case 2:

                if (!reducedTitleSpace && (isMajorTickMarksOn() || axisStyle.isLabelsOn() || axisStyle.isMinorTickMarksOn())) {
					axisStyle.setTitleSpace(1.0 * scale);
				} else {
					axisStyle.setTitleSpace(.2 * scale);
				}
                
                if (labelPosition == 1 || labelPosition == 3) {                  
					if (primary) {
						axisStyle.getTitleStyle().setHorizontalJustification(2);
					} else {
						axisStyle.getTitleStyle().setHorizontalJustification(0);
					}

					axisStyle.getTitleStyle().setVerticalJustification(1);

					// place the title horizontally when the hotel layout is on
					if (hotelText) {
						vtkAxis.setHotelText(true);
						axisStyle.getTitleStyle().setAngle(0);
						axisStyle.getTitleStyle().setHorizontalJustification(1);
						// The horizontal title needs extra room, 0.5 * scale beyond the base
						// space.
						axisStyle.setTitleSpace(axisStyle.getTitleSpace()+0.5*scale);
					}

                } else if (labelPosition == 0) {
					vtkAxis.setAutoAlignTitle(true);
					// On the y axis the end space is half the title space, and the title space
					// itself is unchanged.
					vtkAxis.getStyle().setTitleEndSpace(axisStyle.getTitleSpace() * 0.5);
					axisStyle.getTitleStyle().setAngle(0);

					if (primary) {
						axisStyle.getTitleStyle().setHorizontalJustification(0);
					} else {
						axisStyle.getTitleStyle().setHorizontalJustification(2);
					}

					axisStyle.getTitleStyle().setVerticalJustification(0);
                } else if (labelPosition == 2) {
					vtkAxis.setAutoAlignTitle(true);
					vtkAxis.getStyle().setTitleEndSpace(axisStyle.getTitleSpace() * 0.5);
                    axisStyle.getTitleStyle().setAngle(0);

					if (primary) {
						axisStyle.getTitleStyle().setHorizontalJustification(0);
					} else {
						axisStyle.getTitleStyle().setHorizontalJustification(2);
					}

					axisStyle.getTitleStyle().setVerticalJustification(3);
                }
                break;
            case 3:
                axisStyle.setTitleSpace(1.0 * scale);
                axisStyle.getTitleStyle().setHorizontalJustification(1);

				if (primary) {
					axisStyle.getTitleStyle().setVerticalJustification(0);
				} else {
					axisStyle.getTitleStyle().setVerticalJustification(3);
				}
                break;
        }

		vtkAxis.labelColor.setValue(axisStyle.getLabelStyle().getColor());
		vtkAxis.setPrimary(primary);
		
		// Offsets extend the line beyond the data. With start 0.1, data 10 and end 0.2, the line
		// starts at -0.1 with length 10.3, while the data length stays 10.
		vtkAxis.setLineOffset(-startOffset);
		vtkAxis.setLength(startOffset + length + endOffset);
		vtkAxis.setDataLength(length);

		vtkAxis.setAxisLineOffsetCoverage(axisLineOffsetCoverage);


		// An extender is compressed only when that end's offset is not set by tick values.
		vtkAxis.setCompressLowExtender(compressExtender && minOffsetBy != OFFSET_BY_TICKVALUES);
		vtkAxis.setCompressHighExtender(compressExtender && maxOffsetBy != OFFSET_BY_TICKVALUES);


		// Title positioning

		vtkAxis.setTitlePosition(labelPosition);
		vtkAxis.setTitleFitPolicy(titleFitPolicy);
		vtkAxis.setTitleSplitChar(titleSplitChar);
		vtkAxis.setTitleSplitCharDrop(titleSplitCharDrop);
	
		vtkAxis.setMultilineTitleJustification(multilineTitleJustification);

		vtkAxis.setTruncateStartCount(12);
		vtkAxis.setTruncateEndCount(0);
		vtkAxis.setTruncateAngleStartCount(20);
		vtkAxis.setTruncateAngleEndCount(0);

		// Non-x axes never honor the fit strategy or keep ends when thinning.
		if (dimension != 1) {
			honorFitStrategy = false;
			thinKeepEnd      = false;

			if (tickLabeling != null && tickLabeling.equals("")) {
				vtkAxis.setFitAlgorithm(new String [] { tickLabeling });
				yFit = new String [] { tickLabeling };
			} else {
				if (dimension == 2) {
					yFit = new String [] { "thin" };
				}

				// For type 0 only the three thin variants are passed through; anything else
				// becomes "thin". Types other than 0 and 5 set no algorithm here.
				switch(getType()) {
					case 0:
						
						if (tickLabeling != null && (
							tickLabeling.equals("thin_beginning_to_end") || 
							tickLabeling.equals("thin_inside_to_outside") || 
							tickLabeling.equals("thin_end_to_beginning"))) {
							vtkAxis.setFitAlgorithm(new String [] { tickLabeling });
							if (dimension == 2)							{
								yFit = new String [] { tickLabeling };
								}
							break;
						} else {
							vtkAxis.setFitAlgorithm(new String [] { "thin" });
						}
					
						break;

					case 5:
						vtkAxis.setFitAlgorithm(new String [] { "thin" });
						break;
				}
			}
		} else {

			if (tickLabeling != null) {
				if (tickLabeling.contains("angle")  && !tickLabeling.startsWith("angle")) {
					// split a combined fit such as thin_inside_to_outside_angle30 into its two algorithms
					int i = tickLabeling.indexOf("angle");
					// "thin_inside_to_outside_angle30" becomes "thin_inside_to_outside_" and
					// "angle30"; the underscore stays on the first part.
					String tickLabeling1 = tickLabeling.substring(0, i);
					String tickLabeling2 = tickLabeling.substring(i);
					vtkAxis.setFitAlgorithm(new String [] { tickLabeling1, tickLabeling2 });	
				}	else
				vtkAxis.setFitAlgorithm(new String [] { tickLabeling });	
				// The forced algorithm is always the whole unsplit string.
				if (rotateAlways) {
					vtkAxis.setForceFitAlgorithm(tickLabeling);
				}
			} else {
				switch(getType()) {
					default:
						honorFitStrategy  = false;
						thinKeepEnd       = true;
						vtkAxis.setFitAlgorithm(new String [] { "thin" });
						break;
				}
			}
		}

		// The margin is 5 scaled and rounded up, e.g. a factor of 0.5 gives 3.
		vtkAxis.setLabelMargin((int)Math.ceil(5.0 * StatGraph.getGapScaleFactor()));

		
		vtkAxis.setLabelAlignment(tickValueAlignment);

		// Registered after all other settings so the post-fit callback sees the final axis.
		vtkAxis.setPostFitProcessor(this);
	}
			
}
