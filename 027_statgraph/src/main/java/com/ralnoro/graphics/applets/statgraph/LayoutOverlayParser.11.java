package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.BrokenPositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;

import java.awt.Color;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

// Decides which axis types an overlay layout uses, checks plot elements for the axis types they
// require, and parses wall colors, log options and include ranges.
public final class LayoutOverlayParser {
	
    /**
     * Shared axis types, reused across calls: 0 linear, 1 time, 2 discrete, 3 log, as
     * isUserSetAxisType assigns them. A field keeps its last value until some call writes it
     * again.
     */
    static int xAxisType = 0;
    static int x2AxisType = 0;
    static int yAxisType = 0;
    static int y2AxisType = 0;
    static int zAxisType = 0;
  
    /**
     * Log bases default to 10. isUserSetAxisType replaces one only with 10, 2 or e, so any other
     * base leaves the previous value in place.
     */
    static double logBaseX = 10.0;
    static double logBaseX2 = 10.0;
    static double logBaseY = 10.0;
    static double logBaseY2 = 10.0;

	public static void decideAxesType(StatGraph graph, Element elem, int rowColumnAxesType[], int rowColumn2AxesType[]) {

		boolean overlay3D = elem.getTagName().equals("LayoutOverlay3D");
		boolean userSetXType = false;
		// An axis flagged as set is never searched. A 3D overlay therefore never fills X2 or Y2,
		// and a 2D overlay never fills Z.
		boolean userSetX2Type = overlay3D;//always ignore x2 for overlay3d
		boolean userSetYType = false;
		boolean userSetY2Type = overlay3D;//always ignore y2 for overlay3d
		boolean userSetZType = ! overlay3D;//ignore z for overlay
		
		String elemTag = "";
		for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				elemTag = ((Element)node).getTagName();
				if (elemTag.equals("XAxisOpts") && isAxisOptsApplicable(elem, "XAxisOpts", false, true)) {
					userSetXType = isUserSetAxisType((Element)node, "X");
				} else if (elemTag.equals("X2AxisOpts") && isAxisOptsApplicable(elem, "X2AxisOpts", false, false)) {
					userSetX2Type = isUserSetAxisType((Element)node, "X2");
				} else if (elemTag.equals("YAxisOpts") && isAxisOptsApplicable(elem, "YAxisOpts", true, true)) {
					userSetYType = isUserSetAxisType((Element)node, "Y");
				} else if (elemTag.equals("Y2AxisOpts") && isAxisOptsApplicable(elem, "Y2AxisOpts", true, false)) {
					userSetY2Type = isUserSetAxisType((Element)node, "Y2");
				} else if (elemTag.equals("ZAxisOpts")) {
					userSetZType = isUserSetAxisType((Element)node, "Z");
				}
			}
		}
		
		// Index 0 is Y and index 1 is X, and -1 leaves that entry unset. This runs after the axis
		// options, so a row or column type overrides the type the options gave.
		if (rowColumnAxesType != null) {
			if (rowColumnAxesType[0] != -1) {
				userSetYType = true;
				yAxisType = rowColumnAxesType[0];
			}
			if (rowColumnAxesType[1] != -1) {
				userSetXType = true;
				xAxisType = rowColumnAxesType[1];
			}
		}
		
		if (rowColumn2AxesType != null) {
			if (rowColumn2AxesType[0] != -1) {
				userSetY2Type = true;
				y2AxisType = rowColumn2AxesType[0];
			}
			if (rowColumn2AxesType[1] != -1) {
				userSetX2Type = true;
				x2AxisType = rowColumn2AxesType[1];
			}
		}
			
		// Plots are consulted only for axes whose type is still undecided.
		if(userSetXType && userSetX2Type && userSetYType && userSetY2Type && userSetZType){
			return;
		}
		Element plot;
		String str;
		// Order is X, X2, Y, Y2, Z. requiredAxesTypeByPlot and setAxisTypes mark an axis here when
		// they assign it, and the flags are copied back after each plot.
		boolean defined[] = new boolean[5];
		defined[0] = userSetXType;
		defined[1] = userSetX2Type;
		defined[2] = userSetYType;
		defined[3] = userSetY2Type;
		defined[4] = userSetZType;
			
		// check primary plots 
		//find reference plot at first
		for (Node node = elem.getLastChild(); node != null; node = node.getPreviousSibling()) {
			if (node instanceof Element) {
				if (isPrimaryPlot((Element)node)) {
					str = ((Element)node).getAttribute("primary");
					if (str.equalsIgnoreCase("true")) {
						plot = (Element)node;
						boolean x = false, x2 = false, y = false, y2 = false, z = false;
						// Any xAxis value other than X2, including a missing attribute, means the
						// X axis. yAxis works the same way.
						str = plot.getAttribute("xAxis");
						if (str.equalsIgnoreCase("X2")) {
							if (! userSetX2Type) x2 = true;
						} else {
							if (! userSetXType) x = true;
						}
						str = plot.getAttribute("yAxis");
						if (str.equalsIgnoreCase("Y2")) {
							if (! userSetY2Type) y2 = true;
						} else {
							if (! userSetYType) y = true;
						}
						if (overlay3D && (! userSetZType)) z = true;
						requiredAxesTypeByPlot(graph, plot, x, x2, y, y2, z, defined);
						userSetXType = defined[0]; 
						userSetX2Type = defined[1]; 
						userSetYType = defined[2]; 
						userSetY2Type = defined[3]; 
						userSetZType = defined[4];
						if(userSetXType && userSetX2Type && userSetYType && userSetY2Type && userSetZType){
							return;
						}
					}
				}
			}
		}
		
		// check primary plots 
		for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				if (isPrimaryPlot((Element)node)) {
					boolean x = false, x2 = false, y = false, y2 = false, z = false;
					plot = (Element)node;
					str = plot.getAttribute("xAxis");
					if (str.equalsIgnoreCase("X2")) {
						if (! userSetX2Type) x2 = true;
					} else {
						if (! userSetXType) x = true;
					}
					str = plot.getAttribute("yAxis");
					if (str.equalsIgnoreCase("Y2")) {
						if (! userSetY2Type) y2 = true;
					} else {
						if (! userSetYType) y = true;
					}
					if (overlay3D && (! userSetZType)) z = true;
					requiredAxesTypeByPlot(graph, plot, x, x2, y, y2, z, defined);
					userSetXType = defined[0]; 
					userSetX2Type = defined[1]; 
					userSetYType = defined[2]; 
					userSetY2Type = defined[3]; 
					userSetZType = defined[4];
					if(userSetXType && userSetX2Type && userSetYType && userSetY2Type && userSetZType){
						return;
					}
				}
			}
		}
		
		// One-dimensional plots only fill axes that no primary plot decided.
		for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				if (isOneDimensionalPlot((Element)node)) {
					requiredAxesTypesBy1DPlots(graph, (Element)node, userSetXType, userSetX2Type, 
							userSetYType, userSetY2Type, userSetZType, defined);
					userSetXType = defined[0]; 
					userSetX2Type = defined[1]; 
					userSetYType = defined[2]; 
					userSetY2Type = defined[3]; 
					userSetZType = defined[4];
					if(userSetXType && userSetX2Type && userSetYType && userSetY2Type && userSetZType){
						return;
					}
				}
			}
		}
		
		// Last resort: one-dimensional plots nested one level down inside InnerMargin children.
		for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				if (((Element)node).getTagName().equals("InnerMargin")) {
					for (Node node2 = ((Element)node).getFirstChild(); 
							node2 != null; node2 = node2.getNextSibling()) {
						if (node2 instanceof Element) {
							if (isOneDimensionalPlot((Element)node2)) {
								requiredAxesTypesBy1DPlots(graph, (Element)node2, userSetXType, userSetX2Type, 
										userSetYType, userSetY2Type, userSetZType, defined);
								userSetXType = defined[0]; 
								userSetX2Type = defined[1]; 
								userSetYType = defined[2]; 
								userSetY2Type = defined[3]; 
								userSetZType = defined[4];
								if(userSetXType && userSetX2Type && userSetYType && userSetY2Type && userSetZType){
									return;
								}
							}
						}
					}
				}
			}
		}

		
	}
	
	/**
	 * BlockPlot and FringePlot always use the horizontal side. An AxisTable without an "x"
	 * attribute is taken to lie on the vertical side and asks only for a Y or Y2 type. Z is never
	 * requested.
	 */
	private static void requiredAxesTypesBy1DPlots(StatGraph graph, Element elem, boolean xTypeSet, boolean x2TypeSet, 
			boolean yTypeSet, boolean y2TypeSet, boolean zTypeSet, boolean[] defined){
		boolean horizontalSide = true;
		String elemTag = elem.getTagName();
		if (elemTag.equals("AxisTable")) {
			if (! elem.hasAttribute("x")) {
				horizontalSide = false;
			}
		} 
		boolean x = false, x2 = false, y = false, y2 = false, z = false;
		String str ="";
		if (horizontalSide) { //defined xAxis
			str = elem.getAttribute("xAxis");
			if (str.equalsIgnoreCase("X2")) {
				if (! x2TypeSet) x2 = true;
			} else {
				if (! xTypeSet) x = true;
			}
		} else {
			str = elem.getAttribute("yAxis");
			if (str.equalsIgnoreCase("Y2")) {
				if (! y2TypeSet) y2 = true;
			} else {
				if (! yTypeSet) y = true;
			}
		}
		requiredAxesTypeByPlot(graph, elem, x, x2, y, y2, z, defined);
	}
	
	/**
	 * Assigns types only to the axes flagged true. A plot whose parser returns null types, or
	 * whose tag is not listed here, decides nothing and leaves those axes for later plots.
	 */
	public static void requiredAxesTypeByPlot(StatGraph graph, Element elem, boolean x, boolean x2, boolean y, boolean y2, boolean z, boolean[] defined){
		if (!x && !x2 && !y && !y2 && !z){
			return;
		}
		String elemTag = elem.getTagName();
		int[] types = null;
		// types[0] is the x type, types[1] the y type and types[2] the z type.
		if (elemTag.equals("ScatterPlot") || elemTag.equals("TextPlot") || elemTag.equals("SeriesPlot")) {
			if ((types = ScatterParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			} 
		} else if (elemTag.equals("StepPlot") || elemTag.equals("NeedlePlot")) {
			if ((types = ScatterParser.getVariableTypes(graph, elem)) != null) {
				// a discrete y type is not taken from these plots
				if (types[1] != 2) {
					setAxisTypes(x,x2,y,y2,z,types,defined);
				}
			}
		} else if (elemTag.equals("VectorPlot") || elemTag.equals("HistogramParm") || elemTag.equals("ContourPlotParm") || elemTag.equals("ContourParm")) {
			if ((types = ScatterParser.getVariableTypes(graph, elem)) != null) {
				// discrete types are not taken from these plots
				if (types[0] != 2 && types[1] != 2) {
					setAxisTypes(x,x2,y,y2,z,types,defined);
				}
			}
		} else if (elemTag.equals("BandPlot")) {
			if ((types = BandParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		} else if (elemTag.equals("BarChartParm") || elemTag.equals("BarParm")) {
			if ((types = BarParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		} else if (elemTag.equals("ParetoLine")) {
			if ((types = BarParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		} else if (elemTag.equals("HeatmapParm")) {
			if ((types = HeatMapParmParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		}  else if (elemTag.equals("WaterfallChart")) {
			if ((types = WaterFallChartParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		}  else if (elemTag.equals("Dendrogram")) {
			if ((types = DendrogramParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		}  else if (elemTag.equals("BubblePlot")) {
			if ((types = BubbleParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		}   else if (elemTag.equals("BoxPlotParm") || elemTag.equals("BoxParm")) {
			if ((types = BoxParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		} else if (elemTag.equals("SurfacePlotParm") || elemTag.equals("SurfaceParm")) {
			if ((types = SurfaceParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		} else if (elemTag.equals("BiHistogram3DParm")) {
			if ((types = SurfaceParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		} else if (elemTag.equals("HighLowPlot")) {
			if ((types = HighLowParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		} else if (elemTag.equals("HeatBoxParm")) {
			if ((types = HeatBoxParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		} else if (elemTag.equals("LineChart")) {
			if ((types = LineChartParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		} else if (elemTag.equals("TimeSeriesPlot")) {
			if ((types = TimeSeriesParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		} else if (elemTag.equals("AxisTable")) {
			if ((types = AxisTableParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		} else if (elemTag.equals("BlockPlot") || elemTag.equals("FringePlot")) {
			if ((types = BlockParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		} else if (elemTag.equals("PolygonPlot")) {
			if ((types = PolygonParser.getVariableTypes(graph, elem)) != null) {
				setAxisTypes(x,x2,y,y2,z,types,defined);
			}
		}
	}
	
	/**
	 * X and X2 share types[0], and Y and Y2 share types[1]. types must have a third entry whenever
	 * z is requested.
	 */
	private static void setAxisTypes(boolean x, boolean x2, boolean y, boolean y2, boolean z, int[] types, boolean[] defined){
		if (x) {xAxisType = types[0]; defined[0] = true;}
		if (x2) {x2AxisType = types[0]; defined[1] = true;}
		if (y) {yAxisType = types[1]; defined[2] = true;}
		if (y2) {y2AxisType = types[1]; defined[3] = true;}
		if (z) {zAxisType = types[2]; defined[4] = true;}
	}
	
	public static boolean isPrimaryPlot(Element elem) {
		String elemTag = elem.getTagName();
		if (elemTag.equals("ScatterPlot") || elemTag.equals("TextPlot") || elemTag.equals("SeriesPlot") || elemTag.equals("StepPlot") || 
				elemTag.equals("NeedlePlot") || elemTag.equals("VectorPlot") || 
				elemTag.equals("BandPlot") || elemTag.equals("HistogramParm") ||
				elemTag.equals("BarChartParm") || elemTag.equals("BarParm") ||
				elemTag.equals("WaterfallChart") || elemTag.equals("Dendrogram") ||  elemTag.equals("BubblePlot") ||
				elemTag.equals("ParetoLine") ||
				elemTag.equals("HeatmapParm") || 
				elemTag.equals("BoxPlotParm") || elemTag.equals("BoxParm") || elemTag.equals("HighLowPlot") || 
				elemTag.equals("HeatBoxParm") || elemTag.equals("LineChart") || elemTag.equals("TimeSeriesPlot") || 
				elemTag.equals("ContourPlotParm") || elemTag.equals("ContourParm") || elemTag.equals("SurfacePlotParm") || 
				elemTag.equals("SurfaceParm") || elemTag.equals("BiHistogram3DParm") ||
				elemTag.equals("PolygonPlot")) {
			return true;
		} 
		return false;
	}
	
	public static boolean isOneDimensionalPlot(Element elem) {
		String elemTag = elem.getTagName();
		if (elemTag.equals("BlockPlot") || elemTag.equals("FringePlot") || elemTag.equals("AxisTable")) {
			return true;
		} 
		return false;
	}
	
	/**
	 * Writes the parsed type into the field for "which" even when the type attribute is missing or
	 * unrecognized. In that case the axis is reset to 0, and the method returns false so the axis
	 * is still searched through the plots.
	 */
	public static boolean isUserSetAxisType(Element elem, String which) {
		
		boolean userSet = false;
		int type = 0;
		String str, elemTag;
		str = elem.getAttribute("type");
		if (str.equalsIgnoreCase("LINEAR")) {
			type = 0;
			userSet = true;
		} else if (str.equalsIgnoreCase("TIME")) {
			type = 1;
			userSet = true;
		} else if (str.equalsIgnoreCase("DISCRETE")) {
			type = 2;
			userSet = true;
		} else if (str.equalsIgnoreCase("LOG")) {
			type = 3;
			userSet = true;
			
			//find log base 
			for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node instanceof Element) {
					elemTag = ((Element)node).getTagName();
					if (elemTag.equals("LogOpts")) {
						double base = -1;
						str = ((Element)node).getAttribute("base");
						if (StatGraph.isNumber(str)) {
							base = Double.parseDouble(str);
						} else if (str.length() > 0 && str.equalsIgnoreCase("E")) {
							base = Math.E;
						}
						if (base == 10.0 || base == 2.0 || base == Math.E) {
							if (which.equals("X")) {
								logBaseX = base;
							} else if (which.equals("X2")) {
								logBaseX2 = base;
							} else if (which.equals("Y")) {
								logBaseY = base;
							} else if (which.equals("Y2")) {
								logBaseY2 = base;
							}
						}
					}
				}
			}
		} 
		if (which.equals("X")) {
			xAxisType = type;
		} else if (which.equals("X2")) {
			x2AxisType = type;
		} else if (which.equals("Y")) {
			yAxisType = type;
		} else if (which.equals("Y2")) {
			y2AxisType = type;
		} else if (which.equals("Z")) {
			zAxisType = type;
		} 
		
		return userSet;
	}

	public static void checkLocation(String loc) {
		// An empty location is accepted. Otherwise only outside or inside, in any case, passes
		// without an error.
		if (loc.length() > 0 && ! loc.equalsIgnoreCase("outside") && ! loc.equalsIgnoreCase("inside")) {
			StatGraph.printOptionError("LOCATION", loc);
		}

	}
	
	public static void parseWallColor(StatGraph graph, Element elem, FillAttrs fillStyle) {
		// Defaults go in first, so the wall color only overrides the default color. An unparsable
		// color leaves the default in place.
		GraphStyle.setDefaultFillStyle(graph, "", fillStyle, "WallFill");
		Color wc;
		if (elem.hasAttribute("wallColor")) {
			if ((wc = StatGraph.parseAttrColor("wallColor", graph, elem)) != null) {
				fillStyle.setColor(wc);
			}
		}
	}

	
	static ContinuousRange[] parseIncludeRanges(StatGraph graph, Element elem) {
		Element elem2;
		ArrayList rlist = new ArrayList();
		// Smallest and largest finite span seen. They stay at MAX_VALUE and -MAX_VALUE when every
		// range touches the data min or max, which makes the ratio below negative so the check
		// passes.
		double minRange = Double.MAX_VALUE, maxRange = - Double.MAX_VALUE;
		for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				elem2 = (Element)node;
				// A child with a missing or non-numeric bound, or with min >= max, is skipped
				// rather than rejected. MIN and MAX map to the data limits.
				double min = Double.NaN;
				double max = Double.NaN;
				boolean minExclude = false;
				boolean maxExclude = false;
				String str = elem2.getAttribute("minValue");
				if (StatGraph.isNumber(str)) {
					min = Double.parseDouble(str);
				} else if (str.equalsIgnoreCase("MIN")) {
					min = BrokenPositionEncoder.DATA_MIN;
				}
				str = elem2.getAttribute("maxValue");
				if (StatGraph.isNumber(str)) {
					max = Double.parseDouble(str);
				} else if (str.equalsIgnoreCase("MAX")) {
					max = BrokenPositionEncoder.DATA_MAX;
				}
				str = elem2.getAttribute("minExclude");
				if (str.equalsIgnoreCase("true")) {
					minExclude = true;
				}
				str = elem2.getAttribute("maxExclude");
				if (str.equalsIgnoreCase("true")) {
					maxExclude = true;
				}
				if (! Double.isNaN(min) && ! Double.isNaN(max) && min < max) {
					ContinuousRange cr = new ContinuousRange(min, max);
					cr.setMinExclude(minExclude);
					cr.setMaxExclude(maxExclude);
					if(min != BrokenPositionEncoder.DATA_MIN 
							&& max != BrokenPositionEncoder.DATA_MAX) { //don't use data range
						minRange = Math.min(minRange, max - min);
						maxRange = Math.max(maxRange, max - min);
					}
					for (int i = 0; i < rlist.size(); i++) {
						ContinuousRange ran = (ContinuousRange)rlist.get(i);
						double mi = ran.getMin();
						double ma = ran.getMax();
						// An endpoint strictly inside an earlier range makes the whole set
						// invalid.
						if ((min > mi && min < ma) || (max > mi && max < ma)) {
							return null;
						}
						// Ranges that only touch are allowed unless both touching ends are
						// excluded.
						if ((min == ma && minExclude && ran.isMaxExclude()) || (max == mi && maxExclude && ran.isMinExclude())) {
							return null;
						}
					}
					rlist.add(cr);
				}
			}
		}
		// Spans that differ too much are refused. For example, spans 1 and 20000 give a ratio of
		// 20000, which exceeds 10000, so a note is printed and null is returned.
		if (maxRange / minRange > 10000.0) {
			StatGraph.printNote(RB.getStringResource("LayoutOverlayParser.", "includeranges.txt"));
			return null;
		}
		if (rlist.size() > 0) {
			// Insertion sort by min. Equal mins keep their input order.
			ArrayList sortList = new ArrayList();
			sortList.add(rlist.get(0));
			for (int i = 1; i < rlist.size(); i++) {
				double min = ((ContinuousRange)rlist.get(i)).getMin();
				int idx = sortList.size();
				for (int j = 0; j < idx; j++) {
					double mi =  ((ContinuousRange)sortList.get(j)).getMin();
					if (min < mi) {
						idx = j;
						break;
					}
				}
				sortList.add(idx, rlist.get(i));
			}
			if (sortList.size() > 1) {
				ContinuousRange cr1 = (ContinuousRange)sortList.get(0);
				ContinuousRange cr2;
				// Merges neighbours that touch: cr1 takes the max of cr2 and cr2 is dropped. For
				// example, [0,5] and [5,9] become [0,9]. cr1's own exclude flags are kept. This
				// changes range objects already built above.
				for (int i = 1; i < sortList.size();) {
					cr2 = (ContinuousRange)sortList.get(i);
					if (cr2.getMin() == cr1.getMax()) {
						cr1.setMax(cr2.getMax());
						sortList.remove(i);
					} else {
						cr1 = cr2;
						i++;
					}
				}
			}
			ContinuousRange[] ranges = new ContinuousRange[sortList.size()];
			for (int i = 0; i < sortList.size(); i++) {
				ranges[i] = (ContinuousRange)sortList.get(i);
			}
			return ranges;
		} 
		// null also means no usable range was given.
		return null;
		
	}
}
