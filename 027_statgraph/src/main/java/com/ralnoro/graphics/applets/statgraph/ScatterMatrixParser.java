package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.Wall;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Entry;
import com.ralnoro.graphics.applets.statgraph.sgchart.event.ViewportListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.GridAxisInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.gtk.GridAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.EllipseParmOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.border.EmptyBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * ScatterMatrixParser is a utility class used to support StatGraph. It is used to convert an incoming XML
 * Element which defines a scatterplot matrix into a Trellis layout, axes, and overlayed ScatterOverlay graphs.
 */
public final class ScatterMatrixParser
{
    /** A ResourceBundle key for the LayoutOverlayParser package. */
    public static final String RB_KEY		   = "LayoutOverlayParser.";

		/** Internal method to parse a scatterplot matrix from an Element defined in the XML file. If an object
		was already created for the Element, then the same object saved in the map is reused. */
		public static TrellisPlot load(StatGraph graph, Element elem) {
			HashMap map = graph.getElementToObjectMap();
			Object object = (map == null) ? null : map.get(elem);

			// The plot saved for this element is reused. If the map holds anything else, or
			// nothing, a new TrellisPlot is made. On a parse failure null is returned.
			TrellisPlot plot = (object instanceof TrellisPlot) ? (TrellisPlot) object : new TrellisPlot();
			return load(graph, plot, elem) ? plot : null;
			}



		/**
		The ScatterMatrix parser connects the data, x, y axis, and scatter plot when constructing the scatterplot.
		*/
		public static boolean load(StatGraph graph, TrellisPlot plot, Element elem) {
				/*
				graph -- reference to StatGraph plot
				plot -- the trellis plot that is filled
				elem -- the XML elements for this object
				*/
				plot.disableLayout();
				GraphComponentParser.load(graph, elem, plot, null);		

				StatGraph.parseBorderOpts(graph, plot, elem, null); 

				// Information about how the plot should be constructed.
				boolean reverseRows = false; // (start="topleft")
 				String str = elem.getAttribute("start");
				if (str.length() > 0) 
					if (str.equalsIgnoreCase("bottomLeft")) {
						reverseRows = true; 
						}
					else if (str.equalsIgnoreCase("topleft")){
						reverseRows = false;
						}
					else 
						StatGraph.printOptionError("START", str); 


				// 1. Parse the data variables
				// Each variable has a SAS expression associated with it. The variables come
				// from one data source. 

				// Get the variables that are columns. The data source is taken from the first one.
				Element cvElem = StatGraph.getOptionAttrsElement(elem, "ColumnVars");
				String[] columnVars = StatGraph.parseStringValueList(cvElem, "Value");			
				// The data source of every variable is taken from the first column variable, so at
				// least one ColumnVars value is required.
				String dataName = StatGraph.getDataName(columnVars[0]);
				DataModel model = graph.getData(dataName);

				// Map the variable names to their internal IDs in StatGraph.
				int nCols = columnVars.length;			
				String[] columnVarIDs = new String[nCols];
				for (int i=0; i<nCols; i++) {
					columnVarIDs[i] = StatGraph.getVarID(columnVars[i]);
					if (!StatGraph.checkVariable("COLUMNVARS", 
							model.getColumnLabel(model.getColumn(columnVarIDs[i])), Double.class, 1, true)) {
						return false; 
						}
					}

				// Get the variables that are rows. If no explicit row variables
				// are given, a symmetric matrix of plots is constructed.
				Element rvElem = StatGraph.getOptionAttrsElement(elem, "RowVars");
				boolean square;
				int nRows;
				String[] rowVarIDs;
				if (rvElem != null) {
					square = false;
					String[] rowVars = StatGraph.parseStringValueList(rvElem, "Value");
					nRows = rowVars.length;
					rowVarIDs = new String[nRows];
					for (int i=0; i<nRows; i++) {
						rowVarIDs[i] = StatGraph.getVarID(rowVars[i]);
						if (!StatGraph.checkVariable("ROWVARS",
								model.getColumnLabel(model.getColumn(rowVarIDs[i])), Double.class, 1, true)) {
							return false; 
							}
						}
					}
				else {
					square = true;
					nRows = nCols;
					rowVarIDs = new String[nRows];
					for (int i=0; i<nRows; i++) 
						rowVarIDs[i] = columnVarIDs[i]; 
					}

				// 2. Look for Attributes for rendering the scatter plot overlay and rendering the data labels, walls.

				// Get XML elements for style attributes that will modify the data point markers, text labels, walls.
				Element labelElem = null;
				Element markerElem = null;
				Element wallElem = null;
				String elemTag = "";
				for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
					if (node instanceof Element) {
						elemTag = ((Element) node).getTagName();
						// If a child tag repeats, the last one wins.
						if (elemTag.equals("DataLabelAttrs")) labelElem = (Element) node;
						else if (elemTag.equals("MarkerAttrs")) markerElem = (Element) node;
						else if (elemTag.equals("WallAttrs")) wallElem = (Element) node;
						}
					}

				// The marker character variable is used to draw the data points as text.
				String msgVarID = null;
				// The marker character is used only when no symbol is set, either on the
				// MarkerAttrs child or through a markerAttrs bundle attribute. A fixed symbol wins
				// over drawing points as text.
				if (((markerElem == null) || (!markerElem.hasAttribute("symbol"))) &&
						(!elem.hasAttribute("markerAttrs"))) {
					str = elem.getAttribute("markerCharacter");
					if (str.length() > 0) msgVarID = StatGraph.getVarID(str);
					}

				// Look for the variable used for the color response.
				String mcgVarID = null;
				String colorResponseRole	= "colorResponse";
				// colorResponse takes precedence over markerColorGradient. colorResponseRole
				// records which attribute supplied the variable, because it is later used for the
				// role name, the check message and the "<role>AttrVar" lookup in addPlot.
				if (((markerElem == null) || (!markerElem.hasAttribute("color"))) &&
						(!elem.hasAttribute("markerAttrs"))) {
					str = elem.getAttribute(colorResponseRole);
					if (str.length() == 0) {
						str = elem.getAttribute("markerColorGradient");
						colorResponseRole = "markerColorGradient";
						}
					if (str.length() > 0) mcgVarID = StatGraph.getVarID(str);
					}

				// Look for the group variable.
				String gVarID = null;
				// A group variable is read only when there is no color response variable. It is
				// also dropped when hasTooManyGroups reports too many groups.
				if (mcgVarID == null) {
					str = elem.getAttribute("group");
					if (str.length() > 0) {
						gVarID = StatGraph.getVarID(str);
						if (LayoutOverlayParser.hasTooManyGroups(graph, model, gVarID, "SCATTERPLOTMATRIX")) gVarID = null; 
						}
					}

				// Look for the variable used to label the data points.
				String labelVarID = null;
				str = elem.getAttribute("dataLabel");
				if (str.length() > 0) labelVarID = StatGraph.getVarID(str);


				// 3. Create the plots for the diagonal and the ellipses within the plot matrix.

				// Plots that appear on the diagonal instead of the variable names.
				Component[] diagonal = null;
				Element diaElem = StatGraph.getOptionAttrsElement(elem, "Diagonal");
				// Diagonal plots are parsed only for a square matrix. There is one slot per
				// diagonal cell, indexed by variable position.
				if (diaElem != null && square) {
					diagonal = new Component[nCols];
					parseDiagonalComponents(graph, diaElem, diagonal);
					}

				// Ellipses given by their parameters, one per cell at most.
				EllipseParmOverlay[] ellipses = new EllipseParmOverlay[nCols * nRows];
				Element ellipseElem = StatGraph.getOptionAttrsElement(elem, "MatrixEllipseList");
				if (ellipseElem != null)
					parseEllipseOverlays(graph, nRows, nCols, square, ellipseElem, ellipses);




				// 4. Set the layout for the trellis matrix and the spacing between cells.
				int rowGap = 3; 
				int colGap = 3; 
				// TrellisLayout takes the column gap before the row gap.
				TrellisLayout tl = new TrellisLayout(nRows, nCols, colGap, rowGap);
				plot.setLayout(tl);
				tl.setCellHeadersAligned(true);

				// This object stores all the parsed state shared by the cells. 
				ScMxCommonArgs commArgs = new ScMxCommonArgs();
				// matrixType is honored only for a square matrix. Other matrices keep the display
				// value held by ScMxCommonArgs.
				if (square) {
					// Parse matrix type: 0 = full, 1 = upper triangle, 2 = lower triangle
					str = elem.getAttribute("matrixType");
					if (str.length() > 0) {
						if (str.equalsIgnoreCase("full")) commArgs.display = 0; 
						else if (str.equalsIgnoreCase("uppertriangle")) commArgs.display = 1; 
						else if (str.equalsIgnoreCase("lowertriangle")) commArgs.display = 2; 
						else StatGraph.printOptionError("MATRIXTYPE", str); 
						}
					}

				// Parse if the marker characters should be stripped.
				str = elem.getAttribute("labelStrip");
				if (str.equalsIgnoreCase("true")) commArgs.markerCharacterStrip = true;

				str = elem.getAttribute("dataTransparency");
				// A non-numeric dataTransparency is ignored.
				if (StatGraph.isNumber(str)) 
					commArgs.dataTransparency = Double.parseDouble(str);
				if (!StatGraph.VGF) {
					str = elem.getAttribute("subPixel");
					if (str.equalsIgnoreCase("off")) commArgs.subpixelOff = true; 
					}				
					
				// Default wall styles for the cells. 
				GraphStyle.setDefaultLineStyle(graph, null, commArgs.wallEdgeStyle, "WallFill");
				LayoutOverlayParser.parseWallColor(graph, elem, commArgs.wallFillStyle);

				// 5. Parse the data attributes. The model is used to find the column index so it can be passed to the 
				// Scatter plot objects for the charting.

				// Parse the color response variable.
				if (mcgVarID != null && mcgVarID.length() > 0) {
					commArgs.mcgCol = model.getColumn(mcgVarID);
					commArgs.mcgColLabel = model.getColumnLabel(commArgs.mcgCol);
					commArgs.gradientMarkerColor = StatGraph.checkVariable(colorResponseRole.toUpperCase(), 
							commArgs.mcgColLabel, Double.class, 1, false);
					commArgs.colorResponseRole = colorResponseRole;
					commArgs.missingGradientColor = graph.style.getGraphStyle().getDataStyleElement("Missing").getContrastColor();
					}

				// Parse the label variable. There are 2 different label variable. One variable represents text to use
				// to label a point and the second variable is a character variable used to draw the data point itself.
				commArgs.labelingEnabled = true;
				// The marker character variable takes priority over dataLabel, so both cannot be
				// active at once. Only one column is ever mapped to role 5 in addPlot.
				if (msgVarID != null && msgVarID.length() > 0) {
					commArgs.msgCol = model.getColumn(msgVarID);
					commArgs.msgColLabel = model.getColumnLabel(commArgs.msgCol);
					commArgs.labelVisible = true;
					commArgs.labelsAsMarkers = true;
					}
				else if (labelVarID != null && labelVarID.length() > 0) {
					commArgs.lCol = model.getColumn(labelVarID);
					commArgs.lColLabel = model.getColumnLabel(commArgs.lCol);
					commArgs.labelVisible = true;
					ColumnMetadata cmd = (ColumnMetadata) commArgs.lColLabel;
					int nonMissing = cmd.getNobs() - cmd.getMissings();
					// If every observation of the label column is missing, labeling is turned off
					// and labels are hidden.
					if (nonMissing == 0) {
						commArgs.labelingEnabled = false;
						commArgs.labelVisible = false;
						}
					else {
						commArgs.labelVisible = true;
						// Labels stay visible, but collision-avoiding labeling needs nonMissing <=
						// labelingThreshold and also nobs <= 5*threshold. For example, with a
						// threshold of 100, 80 labels and 600 observations, the first test passes
						// and the second turns labeling off. The note then reports 600 rounded up
						// to hundreds.
						commArgs.labelingEnabled = (nonMissing <= graph.labelingThreshold);
						if (!commArgs.labelingEnabled) {
							Message msg = new Message(RB.getStringResource("StatGraph.", "labeling.fmt.txt"));
							StatGraph.printNote(msg.toString(String.valueOf(StatGraph.roundToNextHundreds(nonMissing))), false);
							} 
						else if (cmd.getNobs() > 5*graph.labelingThreshold) {
							commArgs.labelingEnabled = false;
							Message msg = new Message(RB.getStringResource("StatGraph.", "labeling.fmt.txt"));
							StatGraph.printNote(msg.toString(String.valueOf(StatGraph.roundToNextHundreds(cmd.getNobs()))), false);
							}
						}
					}

			    // Parse the group variable.
				if (gVarID != null && gVarID.length() > 0) {
					commArgs.gVarID = gVarID;
					commArgs.gCol = model.getColumn(gVarID);
					commArgs.gColLabel = model.getColumnLabel(commArgs.gCol);
					commArgs.groupValid = true;

					str = elem.getAttribute("index");
					if (str.length() > 0) {
						String indexVarID = StatGraph.getVarID(str);
						if (indexVarID != null && indexVarID.length() > 0) {
							commArgs.iCol = model.getColumn(indexVarID);
							commArgs.iColLabel = model.getColumnLabel(commArgs.iCol);

							commArgs.indexValid = StatGraph.checkVariable("INDEX",
									commArgs.iColLabel, Double.class, 2, true, false) &&
								ScatterParser.checkIndexColumn(model, commArgs.iCol, "INDEX", indexVarID);
							}
						}

					str = elem.getAttribute("includeMissingGroup");
					// Only the value "false" turns missing groups off. Every other value keeps the
					// current setting.
					if (str.length() > 0 && str.equalsIgnoreCase("false")) {
						commArgs.includeMissingGroup = false;
						}

					// For CAS data, draw the groups in group order.
					if (graph.isCASData()) {
						commArgs.groupOrder = 1;
						commArgs.drawByGroupOrder = true;
						}
					}

				// Parse the data url column.
				str = elem.getAttribute("url");
				if (str.length() > 0) {
					String urlVarID = StatGraph.getVarID(str);
					if (urlVarID != null && urlVarID.length() > 0) {
						commArgs.urlCol = model.getColumn(urlVarID);
						commArgs.urlColLabel = model.getColumnLabel(commArgs.urlCol);
						commArgs.urlValid = true;
						}
					}

				commArgs.userSetSymbol = StatGraph.isBundleAttributeFixed(elem, "markerAttrs", "symbol");
				// When points are drawn as text and no gradient colors them, the fixed color is
				// read from markerCharacterAttrs rather than from markerAttrs.
				if (!commArgs.gradientMarkerColor && commArgs.labelsAsMarkers) {
					commArgs.userSetColor = StatGraph.isBundleAttributeFixed(elem, "markerCharacterAttrs", "color");
					}
				else {
					commArgs.userSetColor = StatGraph.isBundleAttributeFixed(elem, "markerAttrs", "color");
					}

				// Parse frequency variable.
				str = elem.getAttribute("freq");
				if (str.length() > 0) {
					String freqVarID = StatGraph.getVarID(str);
					if (freqVarID != null&& freqVarID.length() > 0) {
						commArgs.freqCol = model.getColumn(freqVarID);
						commArgs.freqColLabel = model.getColumnLabel(commArgs.freqCol);
						commArgs.freqValid = StatGraph.checkVariable("FREQ",
								commArgs.freqColLabel, Double.class, false);
						}
					}


				// 6. Store the matrix dimensions and orientation.
				commArgs.numRows = nRows;
				commArgs.numCols = nCols;
				commArgs.reverseRows = reverseRows;


			    // 7. Check if insets are on
				commArgs.iArgs = LayoutDataLatticeParser.InsetArgs.parseInsetVarsAndOpts(graph, elem); 


				// 8. Construct the plot overlays.

				// Look for the transparency of the markers.
				Element markerAttrsElem = StatGraph.getOptionAttrsElement(elem, "MarkerAttrs");
				if (markerAttrsElem != null && markerAttrsElem.hasAttribute("transparency")) 
					commArgs.markerTransparency = Double.parseDouble(markerAttrsElem.getAttribute("transparency"));

				// Loop over all the rows and columns and fill the cells with scatter plots, diagonal plots
				// or variable names.
				for (int i=0; i<nRows; i++) {
					// With start="bottomLeft", layout row i shows variable row nRows-1-i. For 3
					// rows, layout row 0 shows variable 2. Cell, header and axis code all repeat
					// this mapping and must stay in step with it.
					int rNo = (reverseRows ? nRows-1-i : i);
					for (int j=0; j<nCols; j++) {
						// In the case of a symmetric matrix, create individual items along the diagonal.
						if (square && rNo==j) {
							if (diagonal != null && diagonal[rNo] != null) {
								plot.addCellItem(i, j, diagonal[rNo]);
								}
							else {
								ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(model.getColumn(columnVarIDs[j]));
								addEntry(graph, plot, i, j, cmd.getLabel());
								}
							}
						else {
	                        switch (commArgs.display) {
							case 0:
								addPlot(graph, plot, i, j, model, columnVarIDs[j], rowVarIDs[rNo], commArgs,
										elem, ellipses[j*nRows + rNo]);
								break;
							case 1:
								// In the upper triangle the cells above the on-screen diagonal are
								// plotted. With topleft these have rNo<j. With bottomLeft the
								// diagonal runs from bottom-left to top-right, so the cells above
								// it have rNo>j, which is i+j < nRows-1. Cells that are not
								// plotted get no item at all.
								if ((reverseRows && rNo>j) || (!reverseRows && rNo<j)) {
									addPlot(graph, plot, i, j, model, columnVarIDs[j], rowVarIDs[rNo], commArgs,
											elem, ellipses[j*nRows + rNo]);
									}
								break;
							case 2:
								// The lower triangle mirrors the upper one: it plots the cells
								// below the on-screen diagonal in both orientations.
								if ((reverseRows && rNo<j) || (!reverseRows && rNo>j)) {
									addPlot(graph, plot, i, j, model, columnVarIDs[j], rowVarIDs[rNo], commArgs,
											elem, ellipses[j*nRows + rNo]);
									}
								break;
								}
							}
						}
					}


				// 9. Construct the axes.
				for (int i=0; i<nRows; i++) { // do the rows
					addRowColAxis(graph, plot, i, true, reverseRows, commArgs.display, diagonal != null);
					}

				for (int j=0; j<nCols; j++) { // do the colums
					addRowColAxis(graph, plot, j, false, reverseRows, commArgs.display, diagonal != null);
					}

				// Decide the types of the row and column axes from the cells.
				LayoutLatticeParser.decideRowColumnAxisTypes(plot);



				// 10. Create the labels the appear on row and column axis that define the name of the column or row.
				if (!square) {
					for (int i=0; i<nRows; i++) {
						int rNo = (reverseRows ? nRows-1-i : i);
						ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(model.getColumn(rowVarIDs[rNo]));
						addRowColHeader(graph, plot, i, cmd.getLabel(), true, commArgs.display, commArgs.reverseRows);
						}

					for (int j=0; j<nCols; j++) {
						ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(model.getColumn(columnVarIDs[j]));
						addRowColHeader(graph, plot, j, cmd.getLabel(), false, commArgs.display, commArgs.reverseRows);
						}
					}
				else { // square
					// In a square matrix, headers are needed only when diagonal plots replace the
					// variable names. Otherwise the diagonal text already names each row and
					// column.
					if (diaElem != null) {
						for (int i=0; i<nRows; i++) { 
							int rNo = (reverseRows ? nRows-1-i : i);
							ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(model.getColumn(rowVarIDs[rNo]));
							addRowColHeader(graph, plot, i, cmd.getLabel(), true, commArgs.display, commArgs.reverseRows);
							}

						for (int j=0; j<nCols; j++) {       
							ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(model.getColumn(columnVarIDs[j]));
							addRowColHeader(graph, plot, j, cmd.getLabel(), false, commArgs.display, commArgs.reverseRows);
							}
						}
					}
				commArgs = null;



				// 11. Handle the naming of the graph

				// If the graph has a name then associate the name with first scatter plot of the matrix.
				str = elem.getAttribute("name");
				if (str.length() > 0) {
					OverlayContainer oc = null;
					// The graph name goes to the first scatter overlay of a cell that is not on
					// the diagonal. In a square topleft matrix (0,0) is diagonal, so (0,1) is
					// used, or (1,0) for a single column. With bottomLeft, (0,0) shows variable
					// row nRows-1, which is off the diagonal when nCols > 1.
					if (!square) {
						oc = (OverlayContainer) plot.getCellItem(0, 0);
						}
					else if (reverseRows) {
						if (nCols > 1) {
							oc = (OverlayContainer) plot.getCellItem(0, 0);
							}
						}
					else {
						if (nCols > 1) oc = (OverlayContainer) plot.getCellItem(0, 1);
						else if (nRows > 1) oc = (OverlayContainer) plot.getCellItem(1, 0);
						}

					if (oc != null) {
						ArrayList ovs = oc.getComposite().getOverlays();
						for (int i=0; i<ovs.size(); i++) {
							Overlay ov = (Overlay) ovs.get(i);
							if (ov instanceof ScatterOverlay) {
								graph.addNamedGraph(str, ov);
								break;
								}
							}
						}
					}



				// 12. Apply the various style attributes dictated in the xml file.

				parseMarkerAttributes(graph, elem, markerElem, plot, square, reverseRows);
				parseLabelAttributes(graph, elem, labelElem, plot, square, reverseRows);
				parseWallAttributes(graph, elem, wallElem, plot, square);


				// 13. Bookkeeping
				boolean vSync = (diagonal == null), hSync = true;
				if (hSync) plot.installColumnRangeListeners();
				if (vSync) plot.installRowRangeListeners();
				plot.installMarginListeners();
				plot.enableLayout();
				// Viewports are only used on the client side. 
				if (!graph.server)
					registerViewportListener(plot, hSync, vSync);
					
				return true;
				}


		// The Marker attributes are assigned to all of the scatter plots in the matrix.
		private static void parseMarkerAttributes(StatGraph graph, Element elem, Element markerElem, TrellisPlot plot,
				boolean square, boolean reverseRows) {

				// Read in the current style for the markers that represent the data points. 
				MarkerAttrs ms = new MarkerAttrs();
				GraphStyle.setDefaultMarkerStyle(graph, elem.getAttribute("markerAttrs"), ms, "GraphDataStyleDefault");
				if (markerElem != null) StatGraph.parseMarkerAttrs(graph, markerElem, ms);


				// Iterate over all the cells in the matrix and style the scatter overlays.
				int cols = ((TrellisLayout) plot.getLayout()).getGridColumns();
				int rows = ((TrellisLayout) plot.getLayout()).getGridRows();
				Element markerCharacterElem = StatGraph.getOptionAttrsElement(elem, "MarkerCharacterAttrs");

				boolean useMarkerTransparency = StatGraph.isTransparencyFixed(elem, markerElem);

				for (int i=0; i<rows; i++) {
					for (int j=0; j<cols; j++) {
						int rNo = (reverseRows ? rows-1-i : i);
						if (!square || rNo!=j) {
							Component comp = plot.getCellItem(i, j);
							if (comp instanceof OverlayContainer) {
								OverlayContainer oc = (OverlayContainer) comp;
								ArrayList ov = oc.getComposite().getOverlays();
								for (int o=0; o<ov.size(); o++) {
									if (ov.get(o) instanceof ScatterOverlay) {
										ScatterOverlay scat = (ScatterOverlay) ov.get(o);

										scat.setInScatterMatrix(true);

										if (scat.isLabelsAsMarkers()) {
											// Text markers use shape -1 and no marker symbol.
											// Their text style starts from DataText, takes the
											// marker color, and only then applies
											// markerCharacterAttrs, so an explicit text color
											// overrides the marker color.
											scat.setDefaultMarkerShape((short) -1);

											// 1. Get the style for text for the MarkerCharacter.
											GraphStyle.setDefaultTextStyle(graph,
													elem.getAttribute("markerCharacterAttrs"), scat.getMarkerCharacterStyle(), "DataText");
						
											// 2. The text takes the marker color.
											scat.getMarkerCharacterStyle().setColor(ms.getColor());

											// Apply the markerCharacterAttrs modifiers.
											if (markerCharacterElem != null) 
												StatGraph.parseTextAttrs(graph, markerCharacterElem, scat.getMarkerCharacterStyle());

											}
										else { 
											// generic rules used scatterplot.
											scat.setDefaultMarkerColor(ms.getColor());
											scat.setMarkerTransparency(ms.getTransparency());
											scat.setUseMarkerTransparency(useMarkerTransparency);
											scat.setDefaultMarkerShape((short) ms.getShape());
											scat.setDefaultMarkerWeight(ms.getWeight());
											// Equal minimum and maximum sizes with scale 0.0 give
											// every marker the fixed size from the style.
											scat.setMinMarkerSize(ms.getSize());
											scat.setMaxMarkerSize(ms.getSize());
											scat.setDefaultMarkerScale(0.0);
											}

										StatGraph.parseDataSkinOpt(graph, elem, scat);
										}
									}
								}
							}
						}
					}
				}

		
		// The data label attributes are assigned to all of the scatter plots in the matrix.
		private static void parseLabelAttributes(StatGraph graph, Element elem, Element labelElem, TrellisPlot plot,
				boolean square, boolean reverseRows) {

				// Get the point label visibility mode from the XML.
				String str = elem.getAttribute("showPointLabels");
				// If showPointLabels is absent or not recognized, the mode stays 0. NONE gives 2,
				// ALL gives 1, and CUSTOM gives 3, which also applies the InvisiblePointLabels
				// lists.
				int showLabels = 0;
				if (str.equalsIgnoreCase("NONE")) showLabels = 2;
				else if (str.equalsIgnoreCase("ALL")) showLabels = 1;
				else if (str.equalsIgnoreCase("CUSTOM")) showLabels = 3;

				// Construct the text style that is applied to the data labels.
				TextStyle ts = new TextStyle();
				GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("dataLabelAttrs"), ts, "DataText");
				if (labelElem != null) StatGraph.parseTextAttrs(graph, labelElem, ts);

				// Optional format for the data labels.
				SASFormat format = null;
				str = elem.getAttribute("dataLabelFormat");
				if (str.length() > 0) format = SASFormat.getInstance(str);


				// Apply the label settings to each scatter overlay that does not draw labels as markers.
				int cols = ((TrellisLayout) plot.getLayout()).getGridColumns();
				int rows = ((TrellisLayout) plot.getLayout()).getGridRows();
				for (int i=0; i<rows; i++) {
					for (int j=0; j<cols; j++) {
						int rNo = (reverseRows ? rows-1-i : i);
						if (!square || rNo!=j) {
							Component comp = plot.getCellItem(i, j);
							if (comp instanceof OverlayContainer) {
								OverlayContainer oc = (OverlayContainer) comp;
								oc.getComposite().setShowPointLabels(showLabels);
								ArrayList ov = oc.getComposite().getOverlays();
								for (int o=0; o<ov.size(); o++) {
									if (ov.get(o) instanceof ScatterOverlay) {
										ScatterOverlay scat = (ScatterOverlay) ov.get(o);
										if (!scat.isLabelsAsMarkers()) {

											// The label color is used unless the markers are colored by group or
											// gradient and the label color is not fixed.
											if ((scat.getGroupValues() == null && !scat.isGradientMarkerColor()) ||
													(StatGraph.isBundleAttributeFixed(elem, "dataLabelAttrs", "color")))
												scat.setUseLabelColor(true);
											scat.setLabelStyle(ts);

											if (format != null) scat.setLabelFormat(format);

											// This may control the displaying of data label if the
											// user specified custom labeling for specific observations.
											if (showLabels == 3) {
												parseInvisibleDataLabels(elem, scat);
												}
											}
										}
									}
								}
							}
						}
					}
				}


		/** Get the hidden labels as defined of the xml. */
		private static void parseInvisibleDataLabels(Element elem, ScatterOverlay plot) {

				// Test if there is a list of labels to hide.
				String elemTag = "";
				// Roles 10 and 11 are the X and Y columns mapped in addPlot. An
				// InvisiblePointLabels list applies to a cell only when both names match, ignoring
				// case.
				String x = plot.getModel().getColumnName(Roles.XVALUE);
				String y = plot.getModel().getColumnName(Roles.YVALUE);
				for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
					if (node instanceof Element) {
						elemTag = ((Element) node).getTagName();
						if (elemTag.equals("InvisiblePointLabels")) {
							Element invisibles = (Element) node;
							
							// For each hidden label list, test it x,y variable match.
							String str = invisibles.getAttribute("x");
							if (str.equalsIgnoreCase(x)) {
								str = invisibles.getAttribute("y");
								if (str.equalsIgnoreCase(y)) {
									str = invisibles.getAttribute("obs");
									if (str.length() > 0) {
										int[] hiden = StatGraph.parseList2Int(str);
										plot.setInitialHideLabelObs(hiden);
										}
									// The first list whose x and y names match ends the search,
									// even when its obs attribute is empty.
									return;
									}
								}
							}
						}
					}
				}



		// The wall attributes are assigned to all of the cells in the matrix.
		private static void parseWallAttributes(StatGraph graph, Element elem, Element wallElem, TrellisPlot plot,
				boolean square) {

				// Parse which parts of the wall are displayed.
				String str = elem.getAttribute("wallDisplay");
				boolean fillOn, edgeOn;
				if ((str.length() == 0) || str.equalsIgnoreCase("STANDARD")) {
					fillOn = true; edgeOn = true; 
					}
				else if (str.equalsIgnoreCase("NONE")) {
					fillOn = false; edgeOn = false; 
					}
				else if (str.equalsIgnoreCase("ALL")) {
					fillOn = true; edgeOn = true; 
					}
				else {
					// Any other value is matched by substring. For example, "FILL OUTLINE" turns
					// both on and "FILL" turns on only the fill.
					str = str.toUpperCase();
					if (str.indexOf("FILL") == -1) fillOn = false;
					else fillOn = true;

					if (str.indexOf("OUTLINE") == -1) edgeOn = false;
					else edgeOn = true;
					}

				// White is only a fallback. The wall color is used only when the fill is on.
				Color wc = Color.white;
				if (fillOn) { // if wall is on... then decide on the color.
					FillAttrs fs = new FillAttrs(); 
					LayoutOverlayParser.parseWallColor(graph, elem, fs);
					wc = fs.getColor();
					}


				// Iterate over each cell and assign the parsed parameters.
				int cols = ((TrellisLayout) plot.getLayout()).getGridColumns();
				int rows = ((TrellisLayout) plot.getLayout()).getGridRows();
				for (int i=0; i<rows; i++) {
					for (int j=0; j<cols; j++) {
						Component comp = plot.getCellItem(i, j);
						if (comp instanceof OverlayContainer) {
							OverlayContainer oc = (OverlayContainer) comp;
							Wall w = oc.getComposite().getWall();
							if (w != null) {
								w.setFillOn(fillOn);
								w.setEdgeOn(edgeOn);
								if (fillOn) w.getFillStyle().setColor(wc); 
								}
							}
						else if (comp instanceof Entry) {
							if (!edgeOn) ((Entry) comp).setBorder(null);
							if (fillOn) {
								((Entry) comp).setOpaque(true);
								((Entry) comp).setBackground(wc);
								}
							}
						else if (comp instanceof RotatedJTextPane) {
							if (!edgeOn) ((RotatedJTextPane) comp).setBorder(null);
							if (fillOn) {
								((RotatedJTextPane) comp).setOpaque(true);
								((RotatedJTextPane) comp).setBackground(wc);
								}
							}
						}
					}
				}





		// 1. Create each Cell
		/** Constructs one scatterplot in the matrix and adds it to the given cell. */	
		private static void addPlot(StatGraph graph, TrellisPlot plot, int row, int col, DataModel model,
				String xVarID, String yVarID, ScMxCommonArgs commArgs, Element elem, Overlay overlay) {

				graph.addSupportedGraph();

				graph.style.resetCounters();	

				// -----------------------------------------------------------------------------
				// 1. Prepare the holders for the chart components.

				boolean view2D = true;

				// Reuse the container saved for this element if there is one, together with its first
				// scatter overlay.
				OverlayContainer oc = (OverlayContainer) graph.getObjectFromElement(elem);
				
				Simple2DOverlayComposite soc = null;
				ScatterOverlay scat = null;
				if (oc == null) {
					oc = new OverlayContainer(view2D, false, !graph.server);
					soc = new Simple2DOverlayComposite();
					oc.setComposite(soc);
					scat = new ScatterOverlay(0);
					}
				else {
					soc = oc.getComposite();
					ArrayList plots = oc.getComposite().getOverlays();
					if (plots.size() > 0 && plots.get(0) instanceof ScatterOverlay) {
						scat = (ScatterOverlay) plots.get(0);
						plots.remove(0);
						}
					else {
						scat = new ScatterOverlay(0); 
						}
					}
					
					
				// Apply the parent's wide settings
				soc.setLabelVerbose(graph.isLabelVerbose());
				soc.setLabelDisplaceable(graph.isLabelDisplaceable());
				soc.setSALabeling(graph.isSALabeling());
				soc.setSAWeightMap(graph.getSAWeightMap());
				soc.setSAMaxIterations(graph.getSAMaxIterations());
				soc.setSASeed(graph.getSASeed());
				scat.setStmt("scatterplot");

				scat.setDataTransparency(commArgs.dataTransparency);

				scat.setSubpixelOff(commArgs.subpixelOff);

				// Each plot has its own wall.
				Wall w = new Wall(view2D);
				w.setEdgeStyle(commArgs.wallEdgeStyle);
				w.setFillStyle(commArgs.wallFillStyle);
				soc.setWall(w);

				// Construct the X and Y axis of the cell.
				VRectAxis xAxis = new VRectAxis((byte) 1, false);
				VRectAxis yAxis = new VRectAxis((byte) 2, false);
				scat.setComponentSize(graph.size.width, graph.size.height);
				
				RoleColumnMap map = new RoleColumnMap();
				int xcol = model.getColumn(xVarID);
				int ycol = model.getColumn(yVarID);
				map.map(Roles.XVALUE, xcol);
				map.map(Roles.YVALUE, ycol);
				scat.addRole("X", model.getColumnLabel(xcol));
				scat.addRole("Y", model.getColumnLabel(ycol));


				// If there is a color response variable then assign it to the roles.
				if (commArgs.gradientMarkerColor) {
					map.map(Roles.SHAPECOLOR, commArgs.mcgCol);
					scat.addRole(commArgs.colorResponseRole.toUpperCase(), commArgs.mcgColLabel);
					
					String str = elem.getAttribute(commArgs.colorResponseRole + "AttrVar");
					if (str.length() > 0) {
						scat.addAttrVar("MARKERCOLORGRADIENT", graph.getRangeAttrVar(str));
						}
					}
				scat.setGradientMarkerColor(commArgs.gradientMarkerColor);
				scat.setMissingGradientColor(commArgs.missingGradientColor);


				if (commArgs.labelsAsMarkers) {
					map.map(Roles.LABEL, commArgs.msgCol);
					scat.addRole("MARKERCHARACTER", commArgs.msgColLabel);
					}
				else if (commArgs.labelVisible) {
					map.map(Roles.LABEL, commArgs.lCol);
					scat.addRole("DATALABEL", commArgs.lColLabel);
					}

				
				// Parse the position of data label.
				int position = ScatterParser.parseDataLabelPosition(elem);
				if (position != -1) {
					// commArgs is shared by all cells, so turning labeling off here also carries
					// into every later cell. Each cell reads the same elem, so every cell gets the
					// same result.
					commArgs.labelingEnabled = false;
					scat.setFixedDataLabelPosition(position);
					ScatterParser.parseDataLabelSplitting(scat, elem);
					}

				scat.setStripMarkerCharacter(commArgs.markerCharacterStrip);
				scat.setLabelVisible(commArgs.labelVisible);
				scat.setLabelsAsMarkers(commArgs.labelsAsMarkers);
				if (commArgs.labelsAsMarkers) {
					scat.setLabelCollisionAvoidance(false);
					scat.setDataLabelSplit(false);
					scat.setFixedDataLabelPosition(ScatterParser.parseMarkerCharacterPosition(elem)); 
					}
				else {
					scat.setLabelCollisionAvoidance(commArgs.labelingEnabled);
					}


				// now add in the layer grouping
				if (commArgs.groupValid) {
					if (!commArgs.gradientMarkerColor && !commArgs.userSetColor)
						map.map(Roles.SHAPECOLOR, commArgs.gCol);
							
					// Role 8 gets the group column unless points are drawn as text or the symbol
					// is fixed. Role 3 always gets it.
					if (!commArgs.labelsAsMarkers && !commArgs.userSetSymbol) 
						map.map(Roles.SHAPE, commArgs.gCol);

					map.map(Roles.GROUP, commArgs.gCol);
					scat.addRole("GROUP", commArgs.gColLabel);

					if (commArgs.indexValid) {
						// The index column follows the same rules as the group: it is not mapped
						// to role 41 under a gradient, nor to role 42 when points are text.
						if (!commArgs.gradientMarkerColor) 
							map.map(Roles.COLORINDEX, commArgs.iCol);
						  
						if (!commArgs.labelsAsMarkers) 
							map.map(Roles.SHAPEINDEX, commArgs.iCol);

						scat.addRole("INDEX", commArgs.iColLabel);
						}
						
					String str = elem.getAttribute("groupAttrVar");
					if (str.length() > 0) {
						scat.addAttrVar("GROUP", graph.getDiscreteAttrVar(str));
						}
					else {
						DAMDatasetParser.addInternalAttrVar(graph, scat, "GROUP", commArgs.gVarID); 
						}
					}

				// Add the url column

				if (commArgs.urlValid) {
					map.map(Roles.URL, commArgs.urlCol);
					scat.addRole("URL", commArgs.urlColLabel);
					}

				if (commArgs.freqValid) {
					map.map(Roles.FREQ, commArgs.freqCol);
					scat.addRole("FREQ", commArgs.freqColLabel);
					}

				// Save the X and Y formats and labels so they are restored after parseRoleTipStuff.
				String xFormat = null, yFormat = null;
				String xLabel = null, yLabel = null;
				boolean xTime = false, yTime = false;
				ColumnMetadata xcmd = scat.getRoleMetadata("X");
				if (xcmd != null) {
					if (xcmd.getFormat() != null) xFormat = xcmd.getFormat().getName();
					xLabel = xcmd.getLabel();

					SASFormat fmt = xcmd.getFormat();
					xTime = (fmt != null && (fmt.isDateFormat() || fmt.isDateTimeFormat() || fmt.isTimeFormat()));
					}
				ColumnMetadata ycmd = scat.getRoleMetadata("Y");
				if (ycmd != null) {
					if (ycmd.getFormat() != null) yFormat = ycmd.getFormat().getName();
					yLabel = ycmd.getLabel();

					SASFormat fmt = ycmd.getFormat();
					// A date, datetime or time format on Y switches the cell's y axis to type 5
					// below. The X format does the same for the x axis.
					yTime = (fmt != null && (fmt.isDateFormat() || fmt.isDateTimeFormat() || fmt.isTimeFormat()));
					}

				LayoutOverlayParser.parseRoleTipStuff(elem, model, map, scat);

				if (xcmd != null) {
					xcmd.setFormat(xFormat);
					xcmd.setLabel(xLabel);
					}

				if (ycmd != null) {
					ycmd.setFormat(yFormat);
					ycmd.setLabel(yLabel);
					}


				scat.setMissingGroupOn(commArgs.includeMissingGroup);
				scat.setGroupOrder(commArgs.groupOrder); 

				CRD crd = new CRD(); 
				crd.setSrcModel(model);
				crd.setSrcMap(map); 
				scat.setModel(crd); 
				if (commArgs.gradientMarkerColor) {
					ColorEncoder encoder = StatGraph.parseColorModelOpt((byte) 16, graph, elem, scat, commArgs.markerTransparency);
					if (encoder != null) scat.setEncoder((byte) 16, encoder);
					}
				else if (crd.isAvailable(Roles.SHAPECOLOR))
					LayoutOverlayParser.setDiscreteEncoder(graph, scat, (byte) 16, commArgs.markerTransparency);

				// A symbol encoder is installed only when role 8 was mapped from the group column.
				if (crd.isAvailable(Roles.SHAPE))
					LayoutOverlayParser.setDiscreteEncoder(graph, scat, (byte) 6);



				// Add the inset for this cell.
				if (commArgs.iArgs != null && commArgs.iArgs.numEntryColumns > 0) {
					int effectiveRow = (commArgs.reverseRows ? commArgs.numRows-row-1 : row);
					// The inset observation index is row-major over variable rows, unlike the
					// column-major ellipse slots. For 3 columns with bottomLeft and 3 rows, layout
					// cell (0,2) has effectiveRow 2 and obsIndex 2 + 3*2 = 8.
					int obsIndex = col + commArgs.numCols*effectiveRow;
					commArgs.iArgs.addInset(graph, obsIndex, oc, true, null);
					}


				// -----------------------------------------------------------------------------
				// 2. Assign the axes to the overlays of the cell.
				if (xTime) xAxis.setType(AbstractAxis.TIME); 
				if (yTime)  yAxis.setType(AbstractAxis.TIME); 
					
					
				// Add the optional ellipse overlay.
				if (overlay != null) {
					boolean xok = soc.connect(overlay, xAxis, (byte) 1);
					boolean yok = soc.connect(overlay, yAxis, (byte) 2);
					if (!xok || !yok) {
						Message msg = new Message(RB.getStringResource(RB_KEY, "axis.fmt.txt"));
						StatGraph.printWarning(msg.toString(overlay.getStmt()));
						soc.removeOverlay(overlay);
						}
					}
		 

				boolean xok = soc.connect(scat, xAxis, (byte) 1);
				boolean yok = soc.connect(scat, yAxis, (byte) 2);
				if (xok && yok) {
					soc.dataDisplayAntialiased = graph.dataAntialiased;
					soc.axisDisplayAntialiased = graph.axisAntialiased;
					soc.subpixelRendering = graph.subpixelRendering;
					graph.addSubpixelRenderer(soc);

					// Turn anti-aliasing off when the maximum rendering complexity is exceeded.
					if (graph.dataAntialiased && !scat.isDisableAA()) {
						scat.setDisableAA(!graph.updateAAMax(scat.getRendererComplexity()));
						}

					// Disable the tooltips if the tooltip limit is exceeded.
					if (graph.imagemapEnabled && scat.isTooltipEnabled()) {
						scat.setTooltipEnabled(graph.updateTipMax(scat.getNumOfTooltips()));
						}


					// Viewports enabled are set on overlaycontainer.
					oc.setViewportEnabled(0, !graph.server && graph.xAxisViewportEnabled);
					oc.setViewportEnabled(1, !graph.server && graph.xAxisViewportEnabled);
					oc.setViewportEnabled(2, !graph.server && graph.yAxisViewportEnabled);
					oc.setViewportEnabled(3, !graph.server && graph.yAxisViewportEnabled);

					// The popup menu is only shown on the client side and shared by all charts.
					if (!graph.server) {
						// The popup menu is created once and shared by every chart in the graph.
						if (graph.chartPopupMenu == null) graph.chartPopupMenu = OverlayContainer.createChartPopupMenu();
						oc.setChartPopupMenu(graph.chartPopupMenu);
						}
					if (graph.selectionListener != null)
						oc.addSelectionListener(graph.selectionListener);
						
						
					// Add the container to the cell.
					plot.addCellItem(row, col, oc);
					}
				else {
					// If the scatter overlay cannot connect to both axes, the container is never
					// added, so the cell stays empty.
					Message msg = new Message(RB.getStringResource(RB_KEY, "axis.fmt.txt"));
					StatGraph.printWarning(msg.toString(scat.getStmt()));
					soc.removeOverlay(scat);
					}

				commArgs = null;
				}


		// 2. Create the row and column axis headers

		private static void addRowColHeader(StatGraph graph, TrellisPlot plot, int idx, String text, boolean row,
				int display, boolean reverseRows) {
			Entry entry = new Entry();
			entry.setText(text);
			
			TextAttrs ts = new TextAttrs();
			GraphStyle.setDefaultTextStyle(graph, null, ts, "LabelText");
			entry.setFont(ts.getFont());
			entry.setForeground(ts.getColor());
			entry.setTextAntiAliased(graph.axisAntialiased);
			
			if (row) {
				boolean primary;
				switch (display) {
					case 1:
						// Row headers use the primary side, except in the upper triangle without
						// bottomLeft and in the lower triangle with bottomLeft. This mirrors where
						// addRowColAxis places the row axis.
						primary = reverseRows;
						break;
					case 2:
						primary = !reverseRows;
						break;
					default:
						primary = true;
						break;
					}
		
				if (primary) {
					plot.addRowHeader(idx, entry);
					entry.setTheta(90.0);
					// Padding is added on the side facing the cells and scaled by the gap factor.
					// For example, a factor of 1.5 gives ceil(15.0) = 15 pixels for row headers
					// and ceil(7.5) = 8 for column headers.
					entry.setBorder(new EmptyBorder(0,0,0, (int)Math.ceil(10.0 * StatGraph.getGapScaleFactor())));
					}
				else {
					plot.addRowHeader2(idx, entry);
					entry.setTheta(90.0);
					entry.setBorder(new EmptyBorder(0, (int)Math.ceil(10.0 * StatGraph.getGapScaleFactor()),0, 0));

					}
				}
			else {
				// Column headers use the secondary side only in the lower triangle, which matches
				// the primary-only column axis there.
				boolean primary = (display != 2);

				if (primary) {
					plot.addColumnHeader(idx, entry);
					entry.setBorder(new EmptyBorder(0,0,(int)Math.ceil (5.0 * StatGraph.getGapScaleFactor()),0));
					}
				else {
					plot.addColumnHeader2(idx, entry);
					entry.setBorder(new EmptyBorder((int)Math.ceil(5.0 *StatGraph.getGapScaleFactor()),0,0,0));
					}
				}
			}


		// 3. Create the cell Entries that appears along the diagonal of the scatter plot
		/** simple text container.*/ 
		private static void addEntry(StatGraph graph, TrellisPlot plot, int row, int col, String text) {

			RotatedJTextPane entry = new RotatedJTextPane();


				// The text is inserted through the document API.
				entry.setEditorKit(new MyEditorKit()); 

				entry.setOpaque(false);

				entry.setUnderOutmostLayout(true);
				entry.setAntialiased(graph.axisAntialiased);

				// The border uses the wall edge style.
				LineAttrs ls = new LineAttrs(); 
				GraphStyle.setDefaultLineStyle(graph, null, ls, "WallFill");

				StyledLineBorder lineBorder = new StyledLineBorder(ls.getColor(), ls.getLinePattern(), ls.getWidth());
				entry.setBorder(lineBorder);

				// Set the default text style.
				TextStyle ts = new TextStyle(); 
				GraphStyle.setDefaultTextStyle(graph, null, ts, "LabelText");

				Document doc = entry.getDocument();
				SimpleAttributeSet set = EntryConcatParser.createAttributeSet(ts, null, false, false, false, false);
				// Inserting at getLength() is always a valid offset. Alignment is added to the set
				// only after the text is inserted, so it is applied as a paragraph attribute.
				try { doc.insertString(doc.getLength(), text, set); }
				  catch (BadLocationException ble) { }

				StyleConstants.setAlignment(set, StyleConstants.ALIGN_CENTER);  
				entry.setParagraphAttributes(set, false);

			// Add the text to the cell. 
			plot.addCellItem(row, col, entry);
			}


	/** 4. Add the axis to the row or column */

			private static void addRowColAxis(StatGraph graph, TrellisPlot plot, int idx, boolean row,
					boolean reverseRows, int display, boolean diagonal) {
				byte dim = (row ? (byte) 2 : (byte) 1);

				GridAxis ga = new GridAxis(dim);
				LayoutOverlayParser.initAxis(graph, ga.getAxis());
				ga.setAntiAliased(graph.axisAntialiased);
				ga.setSubpixelRendering(graph.subpixelRendering);
				graph.addSubpixelRenderer(ga); 
				ga.getAxis().getAxisStyle().setTitleOn(false); 
				ga.getAxis().getAxisStyle().setAxisLineOn(false);
				// Type -1 leaves the axis type open until decideRowColumnAxisTypes sets it.
				ga.getAxis().setType(-1); 

				// Force the splits to not be shown internally.
				ga.getAxis().getRectAxisParams().setSplitTickValue(false);

				// Viewports are only enabled on the client side.
				boolean enabled = ( ga.getDimension() == 1 ?
						graph.xAxisViewportEnabled : graph.yAxisViewportEnabled);
				ga.setViewportEnabled(!graph.server && enabled);

				// Create the mirror axis
				GridAxis ga2 = new GridAxis(dim);
				LayoutOverlayParser.initAxis(graph, ga2.getAxis());
				ga2.setAntiAliased(graph.axisAntialiased);
				ga2.setSubpixelRendering(graph.subpixelRendering);
				graph.addSubpixelRenderer(ga2);
				ga2.getAxis().setPrimary(false); 
				ga2.getAxis().getAxisStyle().setTitleOn(false);
				ga2.getAxis().getAxisStyle().setAxisLineOn(false);
				ga2.getAxis().setType(-1); 

				// Force the splits to not be shown internally.
				ga2.getAxis().getRectAxisParams().setSplitTickValue(false);

				// Column axes are hidden when the diagonal holds plots.
				if (!row && diagonal) {
					ga.getAxis().setVisible(false);
					ga2.getAxis().setVisible(false);
					}

				// In a full matrix the tick values alternate between the primary and mirror axis.
				if (display == 0) {
					boolean valueOn;
					if (reverseRows) {
						int rows = ((TrellisLayout) plot.getLayout()).getGridRows();
						// In a full matrix the tick labels alternate between the primary and
						// mirror axis. With topleft, row axes put labels on the primary axis for
						// odd rows and column axes for even columns. With bottomLeft, row parity
						// is counted from the bottom. For 4 rows, row 0 has (4-1-0)%2 = 1, so its
						// labels are on the primary axis.
						valueOn = (row ? ((rows-1-idx)%2)!=0 : idx%2!=0);
						}
					else
						valueOn = (row ? idx%2!=0 : idx%2==0);

					ga.getAxis().getAxisStyle().setLabelsOn(valueOn);
					ga2.getAxis().getAxisStyle().setLabelsOn(!valueOn);
					}

				ga2.setMirror(true);
				// Viewports are only enabled on the client side.
				enabled = ( ga2.getDimension() == 1 ?
						graph.xAxisViewportEnabled : graph.yAxisViewportEnabled);
				ga2.setViewportEnabled(!graph.server && enabled);
				switch (display) {
				case 0:
					if (row) {
						plot.addRowAxis(idx, ga, true);
						plot.addRowAxis(idx, ga2, false);
						}
					else {
						plot.addColumnAxis(idx, ga, true);
						plot.addColumnAxis(idx, ga2, false);
						}
					break;
				case 1:
					// In the upper triangle the rows use the primary axis only with bottomLeft and
					// the mirror axis otherwise, and the columns always use the mirror. This keeps
					// the axes next to the plotted cells.
					if (row) {
						if (reverseRows) 
							plot.addRowAxis(idx, ga, true);
						else 
							plot.addRowAxis(idx, ga2, false);
						}
					else  {
						plot.addColumnAxis(idx, ga2, false);
						}
					break;
				// In the lower triangle the row choice is the reverse of the upper triangle, and
				// the columns always use the primary axis.
				case 2:
					if (row) {
						if (reverseRows)
							plot.addRowAxis(idx, ga2, false);
						else
							plot.addRowAxis(idx, ga, true);
						}
					else {
						plot.addColumnAxis(idx, ga, true);
						}
					break;
					}
				}


		/** internal method that parses the overlays to be placed on the diagonal, in the order of the
			diagonal cells.
		*/
		private static void parseDiagonalComponents(StatGraph graph, Element elem, Component[] comp) {
			String tag = "";
			int i=0;
			for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node instanceof Element) {
					tag = ((Element) node).getTagName();
					if (tag.equals("LayoutOverlay")) {
						// The array has one slot per diagonal cell, so the element may hold at
						// most that many LayoutOverlay children. Any trailing slots left null fall
						// back to the variable name, and the axes of each diagonal plot are
						// hidden.
						comp[i] = LayoutOverlayParser.load(graph, (Element) node);
						((BaseOverlayContainer) comp[i]).setAxesVisible(false);
						i++;
						}
					}
				}
			}



		// Parses the ellipses of the cells; cell numbers start at 1. Diagonal cells of a square matrix are skipped.
		private static void parseEllipseOverlays(StatGraph graph, int nRows, int nCols, boolean square,
				Element EllipseElem, EllipseParmOverlay[] ellipses) 
			{
			for (Node node = EllipseElem.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node instanceof Element) {
					String tag = ((Element) node).getTagName();
					if (tag.equals("MatrixEllipseParm")) {
						String str = ((Element) node).getAttribute("cellNumber");
						
						int cellID;
						if (str.length() > 0)
							cellID = Integer.parseInt(str) - 1;
						else
							cellID = -1;
							
						if (cellID >= 0) {
							// For a square matrix, slot/nCols is the column and slot%nCols is the
							// variable row, so equal values mark a diagonal cell and it is
							// skipped. For example, cellNumber 5 in a 3x3 matrix gives slot 4,
							// which is 1/1 and so is skipped.
							if (!square || cellID/nCols != cellID%nCols)
								ellipses[cellID] = EllipseParmParser.load(graph, (Element) node);
							}
						}
					}
				}
			}


	/**
	Register a listener for viewport events that syncs across all the cells within the same row and/or column
	only if the rows/columns are syncd, and when their ranges are uniform for all cells on the same row/col.
	*/
	private static void registerViewportListener(TrellisPlot plot, boolean hSync, boolean vSync) {
		int cols = ((TrellisLayout) plot.getLayout()).getGridColumns();
		int rows = ((TrellisLayout) plot.getLayout()).getGridRows();
		boolean unionAllX = plot.isUniformXRange();
		boolean unionAllY = plot.isUniformYRange();

		// With a uniform Y range, every cell's y viewports (slots 2 and 3) are linked to every
		// other cell and to every row axis, whatever vSync says. Without it, links stay within one
		// row, and cell-to-cell links are made only when vSync is true.
		if (unionAllY) {
			for (int r=0; r<rows; r++) { // through rows
				GridAxisInterface axis = (GridAxisInterface) plot.getRowAxis(r, true);
				GridAxisInterface axis2 = (GridAxisInterface) plot.getRowAxis(r, false);
				for (int j=0; j<rows; j++) { // through all cells
					for (int i=0; i<cols; i++) {
						Component comp = plot.getCellItem(j, i);
						if (axis != null && axis instanceof GridAxis && 
								comp instanceof ViewportListener)
							((GridAxis) axis).addViewportListener((ViewportListener) comp);
						if (axis2 != null && axis2 instanceof GridAxis && 
								comp instanceof ViewportListener)
							((GridAxis) axis2).addViewportListener((ViewportListener) comp);
						if (comp instanceof OverlayContainer) {
							if (axis != null && axis instanceof ViewportListener) {
								((OverlayContainer) comp).addViewportListener(2,
																					  (ViewportListener) axis);
								((OverlayContainer) comp).addViewportListener(3, 
																					  (ViewportListener) axis);
								}
							if (axis2 != null && axis2 instanceof ViewportListener) {
								((OverlayContainer) comp).addViewportListener(2, 
																					  (ViewportListener) axis2);
								((OverlayContainer) comp).addViewportListener(3, 
																					  (ViewportListener) axis2);
								}
							}
						if (comp instanceof OverlayContainer) { // always sync axes
							OverlayContainer oc = (OverlayContainer) comp;
							for (int jj=0; jj<rows; jj++) {
								for (int ii=0; ii<cols; ii++) {
									if (jj==j && ii==i) continue;
									if (plot.getCellItem(jj, ii) instanceof ViewportListener) {
										oc.addViewportListener(2,
																		   (ViewportListener) plot.getCellItem(jj, ii));
										oc.addViewportListener(3,
																		   (ViewportListener) plot.getCellItem(jj, ii));
										}
									}
								}
							}
						}
					}
			
				// Sync row axes to each other for all cells
				if (axis2 != null && axis2 instanceof GridAxis && axis instanceof ViewportListener)
					((GridAxis) axis2).addViewportListener((ViewportListener) axis);
				if (axis != null && axis instanceof GridAxis && axis2 instanceof ViewportListener)
					((GridAxis) axis).addViewportListener((ViewportListener) axis2);
				for (int jj=0; jj<rows; jj++) { // through rows
					GridAxisInterface raxis = (GridAxisInterface) plot.getRowAxis(jj, true);
					GridAxisInterface raxis2 = (GridAxisInterface) plot.getRowAxis(jj, false);
					// The axes are fetched before the skip, but a row's own axes are linked to
					// each other separately, just above.
					if (jj==r) continue;
					if (raxis != null && raxis instanceof GridAxis) {
						if (axis instanceof ViewportListener)
							((GridAxis) raxis).addViewportListener((ViewportListener) axis);
						if (axis2 instanceof ViewportListener)
							((GridAxis) raxis).addViewportListener((ViewportListener) axis2);
						}
					if (raxis2 != null && raxis2 instanceof GridAxis) {
						if (axis instanceof ViewportListener)
							((GridAxis) raxis2).addViewportListener((ViewportListener) axis);
						if (axis2 instanceof ViewportListener)
							((GridAxis) raxis2).addViewportListener((ViewportListener) axis2);
						}
					}
				}
			}
		else {
			// Setup only row axes and row cells' axes
			for (int r=0; r<rows; r++) { // through rows
				GridAxisInterface axis = (GridAxisInterface) plot.getRowAxis(r, true);
				GridAxisInterface axis2 = (GridAxisInterface) plot.getRowAxis(r, false);
				for (int i=0; i<cols; i++) {
					Component comp = plot.getCellItem(r, i);
					if (axis != null && axis instanceof GridAxis && 
							comp instanceof ViewportListener)
						((GridAxis) axis).addViewportListener((ViewportListener) comp);
					if (axis2 != null && axis2 instanceof GridAxis && 
							comp instanceof ViewportListener)
						((GridAxis) axis2).addViewportListener((ViewportListener) comp);
					if (comp instanceof OverlayContainer) {
						if (axis != null && axis instanceof ViewportListener) {
							((OverlayContainer) comp).addViewportListener(2, 
																				  (ViewportListener) axis);
							((OverlayContainer) comp).addViewportListener(3,
																				  (ViewportListener) axis);
							}
						if (axis2 != null && axis2 instanceof ViewportListener) {
							((OverlayContainer) comp).addViewportListener(2,
																				  (ViewportListener) axis2);
							((OverlayContainer) comp).addViewportListener(3,
																				  (ViewportListener) axis2);
							}
						}
					if ((comp instanceof OverlayContainer) && vSync) {
						OverlayContainer oc = (OverlayContainer) comp;
						for (int j=0; j<cols; j++) {
							if (j==i) continue;
							if (plot.getCellItem(r, j) instanceof ViewportListener) {
								oc.addViewportListener(2,
																		(ViewportListener) plot.getCellItem(r,j));
								oc.addViewportListener(3,
																		(ViewportListener) plot.getCellItem(r,j));
								}
							}
						}
					}
				
				// Sync row axes to each other for each row group
				if (axis2 != null && axis2 instanceof GridAxis && axis instanceof ViewportListener)
					((GridAxis) axis2).addViewportListener((ViewportListener) axis);
				if (axis != null && axis instanceof GridAxis && axis2 instanceof ViewportListener)
					((GridAxis) axis).addViewportListener((ViewportListener) axis2);
				}
			}

		// This is the column counterpart. With a uniform X range, x viewports (slots 0 and 1) link
		// across all cells and column axes. Otherwise links stay within a column, and cell-to-cell
		// links depend on hSync.
		if (unionAllX) {
			for (int c=0; c<cols; c++) { // through columns
				GridAxisInterface axis = (GridAxisInterface) plot.getColumnAxis(c, true);
				GridAxisInterface axis2 = (GridAxisInterface) plot.getColumnAxis(c, false);
				for (int i=0; i<rows; i++) { // through all cells
					for (int j=0; j<cols; j++) {
						Component comp = plot.getCellItem(i, j);
						if (axis != null && axis instanceof GridAxis && 
								comp instanceof ViewportListener)
							((GridAxis) axis).addViewportListener((ViewportListener) comp);
						if (axis2 != null && axis2 instanceof GridAxis && 
								comp instanceof ViewportListener)
							((GridAxis) axis2).addViewportListener((ViewportListener) comp);
						if (comp instanceof OverlayContainer) {
							if (axis != null && axis instanceof ViewportListener) {
								((OverlayContainer) comp).addViewportListener(0,
																					  (ViewportListener) axis);
								((OverlayContainer) comp).addViewportListener(1,
																					  (ViewportListener) axis);
								}
							if (axis2 != null && axis2 instanceof ViewportListener) {
								((OverlayContainer) comp).addViewportListener(0,
																					  (ViewportListener) axis2);
								((OverlayContainer) comp).addViewportListener(1,
																					  (ViewportListener) axis2);
								}
							}
						if (comp instanceof OverlayContainer) { // always sync axes
							OverlayContainer oc = (OverlayContainer) comp;
							for (int ii=0; ii<rows; ii++) {
								for (int jj=0; jj<cols; jj++) {
									if (ii==i && jj==j) continue;
									if (plot.getCellItem(ii, jj) instanceof ViewportListener) {
										oc.addViewportListener(0,
																		   (ViewportListener) plot.getCellItem(ii, jj));
										oc.addViewportListener(1,
																		   (ViewportListener) plot.getCellItem(ii, jj));
										}
									}
								}
							}
						}
					}
			
				// Sync column axes to each other for all cells
				if (axis2 != null && axis2 instanceof GridAxis && axis instanceof ViewportListener)
					((GridAxis) axis2).addViewportListener((ViewportListener) axis);
				if (axis != null && axis instanceof GridAxis && axis2 instanceof ViewportListener)
					((GridAxis) axis).addViewportListener((ViewportListener) axis2);
				for (int jj=0; jj<cols; jj++) { // through columns
					GridAxisInterface caxis = (GridAxisInterface) plot.getColumnAxis(jj, true);
					GridAxisInterface caxis2 = (GridAxisInterface) plot.getColumnAxis(jj, false);
					if (jj==c) continue;
					if (caxis != null && caxis instanceof GridAxis) {
						if (axis instanceof ViewportListener)
							((GridAxis) caxis).addViewportListener((ViewportListener) axis);
						if (axis2 instanceof ViewportListener)
							((GridAxis) caxis).addViewportListener((ViewportListener) axis2);
						}
					if (caxis2 != null && caxis2 instanceof GridAxis) {
						if (axis instanceof ViewportListener)
							((GridAxis) caxis2).addViewportListener((ViewportListener) axis);
						if (axis2 instanceof ViewportListener)
							((GridAxis) caxis2).addViewportListener((ViewportListener) axis2);
						}
					}
				}
			}
		else {
			// Setup only col axes and col cells' axes
			for (int c=0; c<cols; c++) { // through columns
				GridAxisInterface axis = (GridAxisInterface) plot.getColumnAxis(c, true);
				GridAxisInterface axis2 = (GridAxisInterface) plot.getColumnAxis(c, false);
				for (int i=0; i<rows; i++) {
					Component comp = plot.getCellItem(i, c);
					if (axis != null && axis instanceof GridAxis && 
							comp instanceof ViewportListener)
						((GridAxis) axis).addViewportListener((ViewportListener) comp);
					if (axis2 != null && axis2 instanceof GridAxis && 
							comp instanceof ViewportListener)
						((GridAxis) axis2).addViewportListener((ViewportListener) comp);
					if (comp instanceof OverlayContainer) {
						if (axis != null && axis instanceof ViewportListener) {
							((OverlayContainer) comp).addViewportListener(0,
																				  (ViewportListener) axis);
							((OverlayContainer) comp).addViewportListener(1,
																				  (ViewportListener) axis);
							}
						if (axis2 != null && axis2 instanceof ViewportListener) {
							((OverlayContainer) comp).addViewportListener(0,
																				  (ViewportListener) axis2);
							((OverlayContainer) comp).addViewportListener(1,
																				  (ViewportListener) axis2);
							}
						}
					if ((comp instanceof OverlayContainer) && hSync) { 
						OverlayContainer oc = (OverlayContainer) comp;
						for (int j=0; j<rows; j++) {
							if (j==i) continue;
							if (plot.getCellItem(j, c) instanceof ViewportListener) {
								oc.addViewportListener(0,
																		   (ViewportListener) plot.getCellItem(j,c));
								oc.addViewportListener(1,
																	   (ViewportListener) plot.getCellItem(j,c));
								}
							}
						}
					}
				
				// Sync column axes to each other for each column group
				if (axis2 != null && axis2 instanceof GridAxis && axis instanceof ViewportListener)
					((GridAxis) axis2).addViewportListener((ViewportListener) axis);
				if (axis != null && axis instanceof GridAxis && axis2 instanceof ViewportListener)
					((GridAxis) axis).addViewportListener((ViewportListener) axis2);
				}
			}
		}
	}
