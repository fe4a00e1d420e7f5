package com.ralnoro.graphics.util.cell.scatterplot;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.PickInfo;
import com.ralnoro.graphics.components.ShadowStyle;
import com.ralnoro.graphics.util.cell.AxisCellModel;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.Calculator;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringMissingValueReplacement;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.Composite;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.measures.BaseLength;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

/**
 * ScatterComposite is the component generated for a cell containing a single ScatterPlotModel.
 */
public class ScatterComposite extends Composite {

	private final static transient BaseLength MINIMUM_SIZE = new BaseLength(8.0, "pt");
	private transient DataSource dataSource;
	private transient Variable[] xVariable;
	private transient Variable[] yVariable;
	private transient Variable[] y2Variable;
	private transient Variable colorVariable;
	private transient Variable sizeVariable;
	private transient Variable shapeVariable;
	private transient Variable aboveValueVariable;
	private transient Variable belowValueVariable;
	private transient Object xVariableRole;
	private transient Object yVariableRole;
	private transient Object y2VariableRole;
	private transient Object colorVariableRole;
	private transient Object sizeVariableRole;
	private transient Object shapeVariableRole;
	private transient NumericMapper[] xMapper;
	private transient NumericMapper[] yMapper;
	private transient NumericMapper[] y2Mapper;
	private transient AxisCellModel xAxisCellModel = null;
	private transient AxisCellModel yAxisCellModel = null;
	private transient AxisCellModel y2AxisCellModel = null;
	private transient Channel channel;
	/**
	 * Starts true, so picking returns null and the preferred size is defaultSize until it is
	 * cleared.
	 */
	private transient boolean nodata = true;
    private double xstart, ystart, y2start;
    private int catAxisAdj, resAxisAdj;
	private Dimension defaultSize = new Dimension(0, 0);
	private transient Variable aboveValueVariableSelection;
	private transient Variable belowValueVariableSelection;
	/**
	 * Adds the above-value and below-value labels for one point to parent. Each label sits at mapX
	 * and at mapY shifted by half of yLabelHeight: with a height of 12 at y 100, the above label
	 * goes at 106 and the below label at 94. A label is added only when its variable is set and
	 * its text style is visible.
	 */
	private void addLabels(Composite parent, ScatterPlotModel model,
                           NumericMapper mapX, NumericMapper mapY, 
                           NumericProperty yLabelHeight, 
                           ColorProperty col, boolean select) {
		// Expressions placing labels half a label height above and below the point
		final String Y2 = "inA + (inB/2)";
		final String Y1 = "inA - (inB/2)";
		ColorProperty ca = null;
		AdvancedTextStyle txStyle = null;
		ShadowStyle shadow = null;

		// Are we using conditional point colors?
		boolean u = model.getUseValueColor();
        if (aboveValueVariable != null) {
        	txStyle = model.getAboveValueTextStyle();
			// With conditional point colors and no selection, the label takes the text style's own
			// color; otherwise it follows col.
			if (u && !select) {
				ca = new ColorProperty();
                ca.setValue(txStyle.getColor());
            } else
				ca = col;
            if (txStyle.isVisible()) {
				Calculator calc = new Calculator(Y2);
	    		calc.inA.connectFrom(mapY.value);
				calc.inB.connectFrom(yLabelHeight);
                shadow = txStyle.getShadowStyle();
                RasterLabel textroot = new RasterLabel();
                 // Shadow properties are set only for a visible shadow; otherwise the label keeps
                 // its defaults.
                 if (shadow.isVisible ()) {
                        textroot.shadowColor.setValue((shadow.getColor()));
                        textroot.shadowOn.setValue(shadow.isVisible());
                        textroot.shadowOffsetX.setValue((int) shadow.getOffsetX().getMagnitude("px"));
                        textroot.shadowOffsetY.setValue((int) shadow.getOffsetY().getMagnitude("px"));
                    }
                Font f = txStyle.getFont();
                textroot.fontName.setValue(f.getName ());
                textroot.fontSize.setValue(f.getSize ());
                textroot.fontStyle.setValue(f.getStyle());
                textroot.color.connectFrom(ca);
                textroot.selectEnabled.setValue(false);
                textroot.trimOn.setValue(true);
                int justNumber=txStyle.getJustification();
                // Text style justification codes collapse to three horizontal values; any code not
                // listed gives 1.
                switch (justNumber)  {
                    case 2:
                    case 7:
                    case 10:
                       textroot.horizontalJustification.setValue(0);
                        break;
                    case 3:
                    case 4:
                    case 11:
                        textroot.horizontalJustification.setValue(2);
                        break;
  		    default:
                        textroot.horizontalJustification.setValue(1);
                }
                textroot.verticalJustification.setValue(3);
                textroot.angle.setValue(txStyle.getBaselineAngle());
                textroot.transform.translateX.connectFrom(mapX);
			    textroot.transform.translateY.connectFrom(calc);
                // The label string is taken from this stage rather than directly from the
                // formatted value.
                StringMissingValueReplacement formatPlaceholder =
                    new StringMissingValueReplacement();
				// With select set, the text comes from the selection variable, but the cast is
				// chosen by the type of aboveValueVariable. Both must therefore be the same kind,
				// numeric or string.
				if (select)
                    if (aboveValueVariable instanceof NumericVariable) 
                        formatPlaceholder.input.connectFrom(((NumericVariable)aboveValueVariableSelection).formattedValue);
                    else
                        formatPlaceholder.input.connectFrom(((StringVariable)aboveValueVariableSelection).formattedValue);
                else
				    if (aboveValueVariable instanceof NumericVariable) 
                        formatPlaceholder.input.connectFrom(((NumericVariable)aboveValueVariable).formattedValue);
                    else
                        formatPlaceholder.input.connectFrom(((StringVariable)aboveValueVariable).formattedValue);
                textroot.string.connectFrom(formatPlaceholder);
                parent.addElement(textroot);        
            }
        }
        if (belowValueVariable != null) {
			txStyle = model.getBelowValueTextStyle();
			// Color is chosen as for the above label: the style's own color only when conditional
			// colors are on and select is false.
			if (u && !select) {
				ca = new ColorProperty();
                ca.setValue(txStyle.getColor());
            } else
				ca = col;
             if (txStyle.isVisible()) {
				Calculator calc = new Calculator(Y1);
				calc.inA.connectFrom(mapY.value);
				calc.inB.connectFrom(yLabelHeight);
                shadow = txStyle.getShadowStyle();
                RasterLabel textroot = new RasterLabel();
                 if (shadow.isVisible ()) {
                        textroot.shadowColor.setValue((shadow.getColor()));
                        textroot.shadowOn.setValue(shadow.isVisible());
                        textroot.shadowOffsetX.setValue((int) shadow.getOffsetX().getMagnitude("px"));
                        textroot.shadowOffsetY.setValue((int) shadow.getOffsetY().getMagnitude("px"));
                    }
                Font f = txStyle.getFont();
                textroot.fontName.setValue(f.getName ());
                textroot.fontSize.setValue(f.getSize ());
                textroot.fontStyle.setValue(f.getStyle());
                textroot.color.connectFrom(ca);
                textroot.selectEnabled.setValue(false);
                textroot.trimOn.setValue(true);
                int justNumber=txStyle.getJustification();
                switch (justNumber)  {
                    case 2:
                    case 7:
                    case 10:
                       textroot.horizontalJustification.setValue(0);
                        break;
                    case 3:
                    case 4:
                    case 11:
                        textroot.horizontalJustification.setValue(2);
                        break;
  		    default:
                        textroot.horizontalJustification.setValue(1);
                }
                textroot.verticalJustification.setValue(0);
                textroot.angle.setValue(txStyle.getBaselineAngle());
                textroot.transform.translateX.connectFrom(mapX);
			    textroot.transform.translateY.connectFrom(calc);
                StringMissingValueReplacement formatPlaceholder =
                    new StringMissingValueReplacement();
				// The same rule holds here: belowValueVariableSelection must be of the same kind
				// as belowValueVariable.
				if (select)
                    if (belowValueVariable instanceof NumericVariable) 
                        formatPlaceholder.input.connectFrom(((NumericVariable)belowValueVariableSelection).formattedValue);
                    else
                        formatPlaceholder.input.connectFrom(((StringVariable)belowValueVariableSelection).formattedValue);
                else
				    if (belowValueVariable instanceof NumericVariable) 
                        formatPlaceholder.input.connectFrom(((NumericVariable)belowValueVariable).formattedValue);
                    else
                        formatPlaceholder.input.connectFrom(((StringVariable)belowValueVariable).formattedValue);
                textroot.string.connectFrom(formatPlaceholder);
                parent.addElement(textroot);        
            }
        }
    }	
	/**
	 * Creates information that can be used to generate tip text. This is the core 
	 * of the picking mechanism. It's a reverse mapping based on the row number. 
	 * 
	 * @param x input coordinate
	 * @param y input coordinate
	 * @param row the row
	 * @return label-value pairs
	 */
	public PickInfo createPickInfo(int x, int y, int row) {
		// The convention is that elements of this array are variables
		// and typically, within each variable Vector of labels and values
		if (nodata)
			return null;
		Vector[] list = null;
		// this is a reverse mapping that finds the best nearest point.
		list = getLabelValuePairs(row, x, y);
		// Null here means no point lies within the pick distance; the no-data case returns null
		// earlier.
		if (list == null)
			return null;
		PickInfo result = new PickInfo(list, row, getDataSource().getModel(), x, y, null);
		return result;
	}

	// Simple reverse mapping scheme.
	private Vector[] getLabelValuePairs(int row, int x, int y) {

		// put these in a Vector of Hashtables
		Vector pairs = new Vector();
		((ScatterPlotCellModel)getModel()).getInnerMargin();
		double[] origin = new double[]{x,y,0};
		// The screen point is unprojected in place, so origin then holds plot coordinates. The
		// plot start and the axis adjustments are subtracted so the offsets line up with the
		// mapper values.
		channel.gluUnProject(origin, origin);
		int xVar = (int)origin[0] - (int)xstart - resAxisAdj;
		int yVar = (int)origin[1] - (int)ystart - catAxisAdj;
		int y2var = (int)origin[1] - (int)y2start - catAxisAdj;
		int y2Value, yValue, y2Count=0, yCount=0, xCount;
		boolean yValueFlag = true;
		int[] xValue, y2ValueArray=null, yValueArray=null;
        // The search only keeps squared pixel distances of 200 or less, so a point is picked
        // within about 14 pixels (14*14 = 196, 15*15 = 225). On equal distances the candidate
        // found first stays.
        int nearest = 201;
        int nearestX = -1;
        int nearestY = -1;
		if (y2Variable != null) {
			y2Count = y2Variable.length;
			y2ValueArray = new int[y2Count];
		}
		for (int i=0; i<y2Count; ++i) {
			if (y2Mapper[i] != null) {
				try {
					y2Value = (int)y2Mapper[i].getValue(row) - y2var;
				} catch (MissingValueException e) {
					// A missing value gets an offset of 2000. Its square, 4,000,000, is far beyond
					// the 200 limit, so that variable can never be the nearest.
					y2Value = 2000;
				}
				y2ValueArray[i] = y2Value;
			}
		}
		if (yVariable != null) {
			yCount = yVariable.length;
			yValueArray = new int[yCount];
		}
		for (int i=0; i<yCount; ++i) {
			if (yMapper[i] != null) {
				try {
					yValue = (int)yMapper[i].getValue(row) - yVar;
				} catch (MissingValueException e) {
					yValue = 2000;
				}
				yValueArray[i] = yValue;
			}
		}
		xCount = xVariable.length;
		xValue = new int[xCount];
		for (int i=0; i<xCount; ++i) {
			if (xMapper[i] != null)
				try {
					xValue[i] = (int)xMapper[i].getValue(row) - xVar;
				} catch (MissingValueException e) {
					xValue[i] = 2000;
				}
		}
		// With one x variable, every y and y2 variable is paired with it. The y loop runs before
		// the y2 loop, so yValueFlag ends false only when a y2 variable wins.
		if (xCount == 1) { // Single x variable. multiple y
			nearestX = 0;
			for (int j=0; j<yCount; ++j) {
				int distance = yValueArray[j]*yValueArray[j] + xValue[nearestX]*xValue[nearestX];
				if (nearest > distance) {
					nearest = distance;
					nearestY = (yValueArray.length > j ? j : -1);
				}
			}
			for (int j=0; j<y2Count; ++j) {
				int i = j;
				int distance = y2ValueArray[i]*y2ValueArray[i] + xValue[nearestX]*xValue[nearestX];
				if (nearest > distance) {
					nearest = distance;
					nearestY = y2ValueArray.length > i ? i : -1;
					yValueFlag = false;
				}
			}

		} else if (yCount+y2Count == 1) { // Single y variable, multiple x's
			nearestY = 0;

			if (yCount == 1) {
				for (int j=0; j<xCount; ++j) {
					int distance = yValueArray[nearestY]*yValueArray[nearestY] + xValue[j]*xValue[j];
					if (nearest > distance) {
						nearest = distance;
						nearestX = xValue.length > j ? j : -1;
					}
				}
			} else {
				for (int j=0; j<xCount; ++j) {
					int distance = y2ValueArray[nearestY]*y2ValueArray[nearestY] + xValue[j]*xValue[j];
					if (nearest > distance) {
						nearest = distance;
						nearestX = xValue.length > j ? j : -1;
						yValueFlag = false;
					}
				}
			}
		} else {
			// Otherwise variables pair by position: x[i] with y[i], then the x variables after the
			// y ones with y2 in order. For example, 3 x, 2 y and 1 y2 give x0-y0, x1-y1 and
			// x2-y2[0]. Variables left over on either side are not searched.
			int limit = Math.min(yCount, xCount);
			for (int i=0; i<limit; ++i) {
				int distance = yValueArray[i]*yValueArray[i] + xValue[i]*xValue[i];
				if (nearest > distance) {
					nearest = distance;
					nearestY = i;
					nearestX = xValue.length > i ? i : -1;
				}
			}
			limit = Math.min(y2Count, xCount-yCount);
			for (int j=0; j<limit; ++j) {
				int i = j+yCount;
				int k = j;
				int distance = y2ValueArray[k]*y2ValueArray[k] + xValue[i]*xValue[i];
				if (nearest > distance) {
					nearest = distance;
					nearestX = xValue.length > i ? i : -1;
					nearestY = y2ValueArray.length > k ? k : -1;
					yValueFlag = false;
				}
			}
		}
		if (nearest > 200) // only pick within a squared distance of 200
			return null;
		// add the nearest y or y2 variable
		Hashtable label1 = new Hashtable();

		// yValueFlag decides which role and which array nearestY indexes. Both indexes were
		// assigned, because a distance of 200 or less was found.
		if (yValueFlag) {
			label1.put(PickInfo.ID, yVariableRole);
			label1.put(PickInfo.LABEL, yVariable[nearestY].getLabel());
			try {
				label1.put(PickInfo.VALUE, yVariable[nearestY] instanceof NumericVariable ? 
					((NumericVariable)yVariable[nearestY]).formattedValue.getValue(row) : 
					((StringVariable)yVariable[nearestY]).formattedValue.getValue(row));
			} catch (MissingValueException e) {
				label1.put(PickInfo.VALUE, 
					ValueMap.getDefaultMissingValueLabel(e.getMissingValue()));
			}
		} else {
			label1.put(PickInfo.ID, y2VariableRole);
			label1.put(PickInfo.LABEL, y2Variable[nearestY].getLabel());
			try {
				label1.put(PickInfo.VALUE, y2Variable[nearestY] instanceof NumericVariable ? 
					((NumericVariable)y2Variable[nearestY]).formattedValue.getValue(row) : 
					((StringVariable)y2Variable[nearestY]).formattedValue.getValue(row));
			} catch (MissingValueException e) {
				label1.put(PickInfo.VALUE, 
					ValueMap.getDefaultMissingValueLabel(e.getMissingValue()));
			}
		}
		pairs.add(label1);
		// add x variable
		Hashtable label2 = new Hashtable();
		label2.put(PickInfo.ID, xVariableRole);
		label2.put(PickInfo.LABEL, xVariable[nearestX].getLabel());
		try {
			label2.put(PickInfo.VALUE, xVariable[nearestX] instanceof NumericVariable ? 
				((NumericVariable)xVariable[nearestX]).formattedValue.getValue(row) : 
				((StringVariable)xVariable[nearestX]).formattedValue.getValue(row));
		} catch (MissingValueException e) {
			label2.put(PickInfo.VALUE, 
				ValueMap.getDefaultMissingValueLabel(e.getMissingValue()));
		}
		pairs.add(label2);
		// add shape variable, if it has been mapped
		if (this.shapeVariable instanceof StringVariable) {
			StringVariable variable = ((StringVariable)shapeVariable);
			Hashtable label = new Hashtable();
			label.put(PickInfo.ID, shapeVariableRole);
			label.put(PickInfo.LABEL, variable.getLabel());
			try { 
				label.put(PickInfo.VALUE, variable.formattedValue.getValue(row));
			} catch (MissingValueException e) {
				label.put(PickInfo.VALUE, 
					ValueMap.getDefaultMissingValueLabel(e.getMissingValue()));
			}
			pairs.add(label);
		} else if (this.shapeVariable instanceof NumericVariable) {
			NumericVariable variable = ((NumericVariable)shapeVariable);
			Hashtable label = new Hashtable();
			label.put(PickInfo.ID, shapeVariableRole);
			label.put(PickInfo.LABEL, variable.getLabel());
			try { 
				label.put(PickInfo.VALUE, variable.formattedValue.getValue(row));
			} catch (MissingValueException e) {
				label.put(PickInfo.VALUE, 
					ValueMap.getDefaultMissingValueLabel(e.getMissingValue()));
			}
			pairs.add(label);
		}
		// add size variable, if it has been mapped
		if (this.sizeVariable instanceof NumericVariable) {
			NumericVariable variable = ((NumericVariable)sizeVariable);
		    Hashtable label = new Hashtable();
			label.put(PickInfo.ID, sizeVariableRole);
			label.put(PickInfo.LABEL, variable.getLabel());
			try {
				label.put(PickInfo.VALUE, variable.formattedValue.getValue(row));
			} catch (MissingValueException e) {
				label.put(PickInfo.VALUE, 
					ValueMap.getDefaultMissingValueLabel(e.getMissingValue()));
			}
			pairs.add(label);
		}
		// add color variable, unless it is the shape variable already added
		if (this.colorVariable != this.shapeVariable) {
			if (this.colorVariable instanceof NumericVariable) {
				NumericVariable variable = ((NumericVariable)colorVariable);
			    Hashtable label = new Hashtable();
				label.put(PickInfo.ID, colorVariableRole);
				label.put(PickInfo.LABEL, variable.getLabel());
				try {
					label.put(PickInfo.VALUE, variable.formattedValue.getValue(row));
				} catch (MissingValueException e) {
					label.put(PickInfo.VALUE, 
						ValueMap.getDefaultMissingValueLabel(e.getMissingValue()));
				}
				pairs.add(label);
			} else if (this.colorVariable instanceof StringVariable) {
				StringVariable variable = ((StringVariable)colorVariable);
			    Hashtable label = new Hashtable();
				label.put(PickInfo.ID, colorVariableRole);
				label.put(PickInfo.LABEL, variable.getLabel());
				try {
					label.put(PickInfo.VALUE, variable.formattedValue.getValue(row));
				} catch (MissingValueException e) {
					label.put(PickInfo.VALUE, 
						ValueMap.getDefaultMissingValueLabel(e.getMissingValue()));
				}
				pairs.add(label);
			}
		}
		// return a single Vector holding all label-value pairs
		return new Vector[] {pairs};
	}

	/**
	 * Gets the preferredSize attribute of the ScatterComposite object
	 * 
	 * @return The preferredSize value
	 */
	public Dimension getPreferredSize() {
		// With no data or no axis models, the preferred size is defaultSize, which stays 0 x 0
		// here.
		if (dataSource == null || nodata)
			return defaultSize;
		ScatterPlotCellModel model = ((ScatterPlotCellModel)getModel());
        if (model == null || xAxisCellModel == null || yAxisCellModel == null)
           return defaultSize;
		Double catAxisAdjOb = yAxisCellModel.getCatAxisAdj();
		Double resAxisAdjOb = xAxisCellModel.getResAxisAdj();
		// These locals shadow the fields of the same name; a null adjustment counts as 0.
		int catAxisAdj = catAxisAdjOb == null ? 0 : catAxisAdjOb.intValue();
		int resAxisAdj = resAxisAdjOb == null ? 0 : resAxisAdjOb.intValue();
		int titleHeight = yAxisCellModel.getTitleHeight().intValue();
		int titleWidth = xAxisCellModel.getTitleWidth().intValue();
		
		int xLength = xAxisCellModel.getIdealPreferredLength().intValue();
		int yLength = yAxisCellModel.getIdealPreferredLength().intValue();
        // The y2 length counts only when the y axis is visible and the first y2 mapper exists.
        // y2AxisCellModel must then be set.
        if (model.getYAxisVisible() && y2Mapper != null) {
			if (y2Mapper[0] != null) 
			    yLength = Math.max(yLength, y2AxisCellModel.getLength().intValue());
        }
		// For example, an x length of 300, margin width 5, adjustment 40, depth 0 and title 20
		// give 300 + 10 + 40 + 0 + 20 = 370 pixels wide. The height adds up the same way.
		return new Dimension(xLength + 2*xAxisCellModel.getMargin().width + resAxisAdj +
			xAxisCellModel.getDepth().width + titleWidth,
			yLength + 2*yAxisCellModel.getMargin().height + catAxisAdj +
			yAxisCellModel.getDepth().height + titleHeight);
	}

	/**
	 * Gets the minimumSize attribute of the Composite object
	 * 
	 * @return The minimumSize value
	 */
	public Dimension getMinimumSize() {
		// 8pt is 8/72 inch; at 96 pixels per inch that is 10.67, truncated to a 10 x 10 minimum.
		int m = (int)MINIMUM_SIZE.getMagnitude("px");
		return new Dimension(m, m);
	}
	Rectangle bounds = null;
	public void setBounds(int x, int y, int width, int height) {
		bounds = new Rectangle(x,y,width,height);
		// The rectangle is stored even when mappers are absent. The layout below needs the x
		// mapper and at least one y or y2 mapper.
		if (xMapper == null || (yMapper == null && y2Mapper == null))
			return;
		// this is where we do the calculations for the scatter plot.
		ScatterPlotCellModel model = ((ScatterPlotCellModel)getModel());
		_setTitleHeight(channel, yAxisCellModel, y2AxisCellModel);
		// A null cell count counts as one cell.
		int cols = yAxisCellModel.getCellCount() == null ? 1 :
			yAxisCellModel.getCellCount().intValue();
		int rows = xAxisCellModel.getCellCount() == null ? 1 :
			xAxisCellModel.getCellCount().intValue();
		Insets outerMargin = model.getOuterMargin();
		// The x axis is laid out first so its category adjustment can be handed to the y axis. The
		// y axis's result adjustment is then fed back and the x axis laid out again, because each
		// axis's space depends on the other's.
		xAxisCellModel.computeParameters(channel, width, cols*height*.4);
		int catAxisAdj = xAxisCellModel.getCatAxisAdj().intValue();
		if (model.getXAxisVisible())
			yAxisCellModel.setCatAxisAdj(new Double(catAxisAdj));
		yAxisCellModel.computeParameters(channel, rows*width*1, height);
		int resAxisAdj = yAxisCellModel.getResAxisAdj().intValue();
		if (model.getYAxisVisible()) {
			xAxisCellModel.setResAxisAdj(new Double(resAxisAdj));
			xAxisCellModel.computeParameters(channel, rows*width*1, height);
			catAxisAdj = xAxisCellModel.getCatAxisAdj().intValue();
		}
		Dimension bounds = yAxisCellModel.getMargin();
		// yAxisHeight keeps the y-axis margin height from before the y2 axis is laid out. The y
		// axis is laid out again only when bounds.height has since grown above it.
		int yAxisHeight = bounds.height;
		// The bottom outer margin grows to fit the x-axis adjustment, and the model's own x-axis
		// model receives the same value and maximum size. A smaller adjustment is raised to the
		// existing margin instead.
		if (catAxisAdj > outerMargin.bottom) {
			outerMargin.bottom = catAxisAdj;
			((ScatterPlotCellModel)model).getXAxisCellModel().setCatAxisAdj(new Double(catAxisAdj));
			((ScatterPlotCellModel)model).getXAxisCellModel().setMaximumSize(xAxisCellModel.getMaximumSize());
		} else
			catAxisAdj = outerMargin.bottom;
		xAxisCellModel.setCatAxisAdj(null);
		if (xAxisCellModel.getCatAxisAdj() == null ||
			 xAxisCellModel.getCatAxisAdj().intValue() == 0) {
			xAxisCellModel.setCatAxisAdj(new Double(catAxisAdj));
		}
		if (y2AxisCellModel != null) {
			y2AxisCellModel.computeParameters(channel, rows*width*.4, height);
			if (yAxisHeight < bounds.height) {
				yAxisCellModel.computeParameters(channel, rows*width*.4, height);
			}
		}
	}
}
