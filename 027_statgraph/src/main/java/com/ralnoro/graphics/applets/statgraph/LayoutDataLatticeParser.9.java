package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Entry;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.StripLabel;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.util.gtk.TextStyle;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import javax.swing.JComponent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class LayoutDataLatticeParser {

	
    /**
     * Parsed InsetVars and InsetOpts. Labels and value columns are indexed by inset variable
     * position.
     */
    static class InsetArgs {
    	
    	String header;
    	int numEntryColumns;
    	
    	String[] entryLabels;
    	String[][] entryColumnValuesArray;
    	
    	Element insetOptsElem;
    	
    	TextStyle insetHeaderStyle = new TextStyle();
        TextStyle insetTextStyle = new TextStyle();
		GridBagConstraints insetConstr = new GridBagConstraints();
        
		boolean matchMerged = false;
		boolean showLabels = true;
		String separator = null;
  
		InsetArgs() {
			
			// One constraints object is shared by every entry: fill horizontally, full horizontal
			// weight, no vertical weight.
			insetConstr.fill = GridBagConstraints.HORIZONTAL;
        	insetConstr.weightx = 1;
        	insetConstr.weighty = 0;        	
			
		}
		
		InsetArgs(StatGraph graph, Element elem, Element varsElem) {
			
			this();
            
            // All inset variables are read from the data model named by the first one. At least
            // one value is required, since insetVars[0] is read unconditionally.
            String [] insetVars = StatGraph.parseStringValueList(varsElem, "Value");		
            
        	String insetVarsDataName = StatGraph.getDataName(insetVars[0]);
			DataModel entryDataModel = graph.getData(insetVarsDataName);
			
			numEntryColumns = insetVars.length;
			entryLabels = new String[numEntryColumns];
			entryColumnValuesArray = new String[numEntryColumns][];
			
			for(int i = 0; i < numEntryColumns; i++) {
			
				String varID = StatGraph.getVarID(insetVars[i]);							
				// An empty variable ID leaves entryLabels[i] and entryColumnValuesArray[i] null.
				if(varID.length() > 0) {
									
					int colIdx = entryDataModel.getColumn(varID);
					ColumnMetadata cmd = (ColumnMetadata) entryDataModel.getColumnLabel(colIdx);
					entryLabels[i] = cmd.getLabel();
					
					// Save missing current prefs and replace with empty string
					String sMissing = StatGraph.missingCharacter;
					// The missing-value settings are static fields, so they are blanked only
					// around this one read. Missing values then come back as empty strings, which
					// both addInset variants skip. The saved values are restored right after.
					String nMissing = StatGraph.missingOption;
					StatGraph.missingCharacter = "";
					StatGraph.missingOption = "";
	
					// dumps nulls to empty strings:
					entryColumnValuesArray[i] = entryDataModel.getColumnAsClassColumn(colIdx, true);
					
					// Reinstate missing preferences
					StatGraph.missingCharacter = sMissing;
					StatGraph.missingOption = nMissing;
					
				}
				
			}
			
			// With a title the entries are shown in a titled header container;
			// without one, only the pad is set here.
			
			insetOptsElem = StatGraph.getOptionAttrsElement(elem, "InsetOpts");
			
			String tAttrsStyleRef = null;
			Element textAttrElem = null;
			String hAttrsStyleRef = null;
			Element headerAttrElem = null;

			// CAS data starts as matched; an explicit dataScheme below can still switch it either
			// way.
			if(graph.isCASData()) 
				matchMerged = true;
				
			if(insetOptsElem != null) {
				
				String str = insetOptsElem.getAttribute("title");
				if(str.length() > 0) {
					// The title is padded with one space on each side.
					header = " " + str + " ";
				} else {
				
                	// Without a title the pad is written into the options element itself. The
                	// later GraphComponentParser.load call in addInset reads it from there.
                	insetOptsElem.setAttribute("pad", Integer.toString(StatGraph.SCMX_INSET_GUTTER / 2));
                
				}
					
				str = insetOptsElem.getAttribute("dataScheme");
				// An unrecognized non-empty dataScheme is reported and leaves matchMerged
				// unchanged.
				if(str.equalsIgnoreCase("matched"))
					matchMerged = true;
				else if(str.equalsIgnoreCase("list"))
					matchMerged = false;
				else if(str.length() > 0)
					StatGraph.printOptionError("DATASCHEME", str);
	
				str = insetOptsElem.getAttribute("contentDisplay");
				// Only "value" hides the labels; any other contentDisplay keeps them.
				if(str.equalsIgnoreCase("value"))
					showLabels = false;
				
				str = insetOptsElem.getAttribute("separator");
				if(str.length() > 0)
					separator = str;
				
				tAttrsStyleRef = insetOptsElem.getAttribute("textAttrs");				
            	textAttrElem = StatGraph.getOptionAttrsElement(insetOptsElem, "TextAttrs");

				hAttrsStyleRef = insetOptsElem.getAttribute("titleAttrs");
            	headerAttrElem = StatGraph.getOptionAttrsElement(insetOptsElem, "TitleAttrs");

			}	
				
        	// Style defaults are applied first so that explicit TextAttrs and TitleAttrs override
        	// them.
        	GraphStyle.setDefaultTextStyle(graph, tAttrsStyleRef, insetTextStyle, "DataText");
	        if (textAttrElem != null) StatGraph.parseTextAttrs(graph, textAttrElem, insetTextStyle);

        	GraphStyle.setDefaultTextStyle(graph, hAttrsStyleRef, insetHeaderStyle, "ValueText");
			if(headerAttrElem != null) StatGraph.parseTextAttrs(graph, headerAttrElem, insetHeaderStyle);
            
        	tAttrsStyleRef = null;
        	textAttrElem = null;
        	hAttrsStyleRef = null;
        	headerAttrElem = null;
			
			
		} // InsetArgs constructor end

		
		/**
		 * Get inset vars and options from the inset variables element if present
		 * 
		 * @param graph The graph being built
		 * @param elem The element holding the InsetVars and InsetOpts elements
		 * @return the InsetArgs object with all the info, or null if there are no inset vars
		 */
		public static InsetArgs parseInsetVarsAndOpts(StatGraph graph, Element elem) {
			
			Element insetVarsElem = StatGraph.getOptionAttrsElement(elem, "InsetVars");
		
			if(insetVarsElem == null)
				return null;
				
			// Parse the 'InsetVars' and 'InsetOpts' options
	        return new InsetArgs(graph, elem, insetVarsElem);		

		}


		/**
		 * Add inset labels and values to the overlay container.
		 * 
		 * Creates a GridPanel object that holds labels, separators and values.
		 * Same as the other variant except for taking strings rather than data table as input.
		 * Null or empty entries are skipped.
		 * 
		 * @param graph
		 * @param entries
		 * @param comp
		 * @param labelsVisible
		 * @param separator
		 */
		void addInset(StatGraph graph, String[] entries, JComponent comp, boolean labelsVisible, String separator) {
			
			if(comp instanceof OverlayContainer == false) {
			
				StatGraph.printDebug("addInset() Parent not an OverlayContainer");
				return;
			
			}
	        OverlayContainer oc = (OverlayContainer) comp;
	        
		    GridPanel entryContainer = new GridPanel();
		    GridPanel headerContainer = null;
		    if(header != null)
		    	headerContainer = new GridPanel();
		    
		    // Column count matches the per-row add order below: value alone is 1, label and value
		    // are 2, label, separator and value are 3. The GridPanel wraps into one row per shown
		    // entry.
		    int cols = 1;
		    if(labelsVisible) {
		    	
		    	cols++;
		    	if(separator != null)
		    		cols++;
		    	
		    }
		    entryContainer.setColumns(cols);

		    entryContainer.setAlignmentX(0.0f);  // no surrogate ref to OC
		    entryContainer.setAlignmentY(0.0f);
		    
		    if(insetOptsElem != null) {

		    	if(header == null) {
		    	
		    		GraphComponentParser.load(graph, insetOptsElem, entryContainer, oc, 0, 0);
				    StatGraph.parseBorderOpts(graph, entryContainer, insetOptsElem, null);
		    	
		    	} else {
		    		
		    		// The options element is changed between the two border parses, so this order
		    		// matters. The entry grid gets half-gutter padding and no border. Then pad is
		    		// removed and border restored so that only the outer header container draws
		    		// the configured border.
		    		GraphComponentParser.load(graph, insetOptsElem, headerContainer, oc, 0, 0);
		    		insetOptsElem.setAttribute("pad", Integer.toString(StatGraph.SCMX_INSET_GUTTER / 2));
		    		String savedBorder = insetOptsElem.getAttribute("border");
		    		insetOptsElem.setAttribute("border", "false");
		    		StatGraph.parseBorderOpts(graph, entryContainer, insetOptsElem, null);
		    		insetOptsElem.removeAttribute("pad");
		    		insetOptsElem.setAttribute("border", savedBorder);
		    		StatGraph.parseBorderOpts(graph, headerContainer, insetOptsElem, null);
		    		
		    	}
		    	
		    }

	        int numInsets = 0;
	        
	        Font iFont = insetTextStyle.getFont();
			Color iColor = insetTextStyle.getColor();
	       
	        for(int i = 0; i < numEntryColumns; i++) {
			
	        	// entries must hold at least numEntryColumns items; null or empty ones are skipped
	        	// and add no row.
	        	String rhsValue = entries[i];
		    	if((rhsValue == null) || (rhsValue.length() == 0))
		    		continue;
		    	
				numInsets++;
												
                Entry rhsEntry = new Entry(rhsValue);				
				// The else below pairs with if(header == null), not with the outer if. Hidden
				// labels take the alignment of whichever container holds the values; shown labels
				// right-align the value at 1.0.
				if(labelsVisible == false) {
				
				    if(header == null)
				        rhsEntry.setAlignmentX(entryContainer.getAlignmentX());		
	
				else
					rhsEntry.setAlignmentX(headerContainer.getAlignmentX());					
				
				} else rhsEntry.setAlignmentX(1.0f);

                rhsEntry.setFont(iFont);				
				rhsEntry.setForeground(iColor);
				rhsEntry.setTextAntiAliased(graph.axisAntialiased);
				
				if(labelsVisible) {
				
		        	Entry lhsEntry = new Entry(entryLabels[i]);
		        	lhsEntry.setAlignmentX(0.0f);
		        	lhsEntry.setFont(iFont);
					lhsEntry.setForeground(iColor);
					lhsEntry.setTextAntiAliased(graph.axisAntialiased);
                    		
                    entryContainer.add(lhsEntry, insetConstr);
 
                    if (separator != null) {  
                        Entry sepEntry = new Entry(separator);
                        sepEntry.setAlignmentX(0.0f);
                        sepEntry.setFont(iFont);
                        sepEntry.setForeground(iColor);
                        sepEntry.setTextAntiAliased(graph.axisAntialiased);
                    
                        entryContainer.add(sepEntry, insetConstr);
                
                    }
                    
				}
                
				entryContainer.add(rhsEntry, insetConstr);
				
			}
	        
	        // When every value was skipped nothing is added, so the overlay container is left
	        // unchanged.
	        if(numInsets > 0) {
	        
		        entryContainer.setColumnGutters(StatGraph.SCMX_INSET_GUTTER);

		    	if(header != null) {
		    		
			        Entry title = new Entry(header);
			        Font hFont = insetHeaderStyle.getFont();
			        Color hColor = insetHeaderStyle.getColor();			        
			        title.setFont(hFont);
					title.setForeground(hColor);
					title.setTextAntiAliased(graph.axisAntialiased);

			        // The title is the first row and the whole entry grid is the second row of the
			        // header container.
			        headerContainer.add(title, insetConstr);
	    	        headerContainer.add(entryContainer, insetConstr);

				    // This reads the border value restored above. Only a literal "true" adds the
				    // rule in the border line color.
				    if(insetOptsElem.getAttribute("border").equalsIgnoreCase("true")) {
				    	
				    	LineAttrs borderStyle = new LineAttrs();
				        GraphStyle.setDefaultLineStyle(graph, "", borderStyle, "BorderLines");			        
			        	headerContainer.setForeground(borderStyle.getColor());
			        	headerContainer.setRowGrid(1, graph.scaleLineThickness(1));
			        	
				    }
				    
		    	    oc.add(headerContainer);
		    	    
		    	} else {
		    		
		    		oc.add(entryContainer);
	    		
	    		}
	        
	        }
	        
		}
		
		
		/**
		 * Add inset labels and values to the overlay container.
		 * 
		 * Creates a GridPanel object that holds labels, separators and values.
		 * The values are taken from the inset data columns at the given observation.
		 * 
		 * @param graph
		 * @param obsIndex
		 * @param comp
		 * @param labelsVisible
		 * @param separator
		 */
		void addInset(StatGraph graph, int obsIndex, JComponent comp, boolean labelsVisible, String separator) {
			
			if(comp instanceof OverlayContainer == false) {
			
				StatGraph.printDebug("addInset() Parent not an OverlayContainer");
				return;
			
			}
	        OverlayContainer oc = (OverlayContainer) comp;

	        GridPanel entryContainer = new GridPanel();
		    GridPanel headerContainer = null;
		    if(header != null)
		    	headerContainer = new GridPanel();
		    
		    int cols = 1;
		    if(labelsVisible) {
		    	
		    	cols++;
		    	if(separator != null)
		    		cols++;
		    	
		    }
		    entryContainer.setColumns(cols);

		    entryContainer.setAlignmentX(0.0f);  // no surrogate ref to OC
		    entryContainer.setAlignmentY(0.0f);
		    
		    if(insetOptsElem != null) {

		    	if(header == null) {
		    	
		    		GraphComponentParser.load(graph, insetOptsElem, entryContainer, oc, 0, 0);
				    StatGraph.parseBorderOpts(graph, entryContainer, insetOptsElem, null);
		    	
		    	} else {
		    		
		    		GraphComponentParser.load(graph, insetOptsElem, headerContainer, oc, 0, 0);
		    		insetOptsElem.setAttribute("pad", Integer.toString(StatGraph.SCMX_INSET_GUTTER / 2));
		    		String savedBorder = insetOptsElem.getAttribute("border");
		    		insetOptsElem.setAttribute("border", "false");
		    		StatGraph.parseBorderOpts(graph, entryContainer, insetOptsElem, null);
		    		insetOptsElem.removeAttribute("pad");
		    		insetOptsElem.setAttribute("border", savedBorder);
		    		StatGraph.parseBorderOpts(graph, headerContainer, insetOptsElem, null);
		    		
		    	}
		    	
		    }

	        int numInsets = 0;
	        
	        Font iFont = insetTextStyle.getFont();
			Color iColor = insetTextStyle.getColor();
	        
			for(int i = 0; i < numEntryColumns; i++) {
			
                // Inset columns are addressed by their position in the InsetVars list.
                int colIdx = i;

		    	String rhsValue;
		    	// A missing observation is an empty string and is skipped. An obsIndex past the
		    	// end of a column stops the loop at that column. Rows already added are kept, and
		    	// later columns are not tried.
		    	try {
		    		
		    		rhsValue = entryColumnValuesArray[colIdx][obsIndex];
		    		if(rhsValue.length() == 0)
		    			continue;
		
		    	} catch(ArrayIndexOutOfBoundsException aioobe) {
		    		
		    		break;
		    		
		    	}
		    	
		    	numInsets++;
				
                Entry rhsEntry = new Entry(rhsValue);				
				if(labelsVisible == false) {
				
				    if(header == null)
				        rhsEntry.setAlignmentX(entryContainer.getAlignmentX());		
	
				else
					rhsEntry.setAlignmentX(headerContainer.getAlignmentX());					
				
				} else rhsEntry.setAlignmentX(1.0f);

                rhsEntry.setFont(iFont);				
				rhsEntry.setForeground(iColor);
				rhsEntry.setTextAntiAliased(graph.axisAntialiased);
				
				if(labelsVisible) {
				
		        	Entry lhsEntry = new Entry(entryLabels[colIdx]);
		        	lhsEntry.setAlignmentX(0.0f);
		        	lhsEntry.setFont(iFont);
					lhsEntry.setForeground(iColor);
					lhsEntry.setTextAntiAliased(graph.axisAntialiased);
                    		
                    entryContainer.add(lhsEntry, insetConstr);
 
                    if (separator != null) {  
                        Entry sepEntry = new Entry(separator);
                        sepEntry.setAlignmentX(0.0f);
                        sepEntry.setFont(iFont);
                        sepEntry.setForeground(iColor);
                        sepEntry.setTextAntiAliased(graph.axisAntialiased);
                    
                        entryContainer.add(sepEntry, insetConstr);
                
                    }
                    
				}
                
				entryContainer.add(rhsEntry, insetConstr);
				
			}
	        
	        if(numInsets > 0) {
	        
		        entryContainer.setColumnGutters(StatGraph.SCMX_INSET_GUTTER);

		    	if(header != null) {
		    		
			        Entry title = new Entry(header);
			        Font hFont = insetHeaderStyle.getFont();
			        Color hColor = insetHeaderStyle.getColor();			        
			        title.setFont(hFont);
					title.setForeground(hColor);
					title.setTextAntiAliased(graph.axisAntialiased);

			        headerContainer.add(title, insetConstr);
	    	        headerContainer.add(entryContainer, insetConstr);

				    if(insetOptsElem.getAttribute("border").equalsIgnoreCase("true")) {
				    	
				    	LineAttrs borderStyle = new LineAttrs();
				        GraphStyle.setDefaultLineStyle(graph, "", borderStyle, "BorderLines");			        
			        	headerContainer.setForeground(borderStyle.getColor());
			        	headerContainer.setRowGrid(1, graph.scaleLineThickness(1));
			        	
				    }
				    
		    	    oc.add(headerContainer);
		    	    
		    	} else {
		    		
		    		oc.add(entryContainer);
	    		
	    		}
	        
	        }
	        
		}
		
    } // InsetArgs class end
    
    /**
     * Strip label data and styles per lattice cell; the arrays are indexed by cell.
     */
    static class StripArgs {
    	
    	LineAttrs outlineStyle = new LineAttrs();
    	TextStyle stripLabelStyle = new TextStyle();
    	FillAttrs stripFillStyle = new FillAttrs();
    	FillAttrs fillStyle = new FillAttrs();
    	
    	double[] stripStart;
    	double[] stripEnd;
    	String[] stripText;
    	boolean numericStripLabel = false;
    	
    	/**
    	 * 
    	 * Creates a StripLabel object for the given axis/cell index.
    	 * 
    	 * @param cellIndex value >= 0.
    	 * @return the strip label for the cell
    	 */
    	StripLabel createStripLabel(int cellIndex) {

            // obtain label
    		int len = (stripStart != null) ? stripStart.length
    				: (stripEnd != null) ? stripEnd.length : stripText.length;
    		// The cell count comes from the first non-null of stripStart, stripEnd and stripText.
    		// parse returns null unless at least one is set.
    		double start;
    		double end;
    		String text;
   	    	// Cells beyond the data get a zero range and a single space.
   	    	if(cellIndex >= len) {
				
   	    		start = 0.0d;
   	    		end = 0.0d;
   	    		text = " ";    
			
   	    	} else { 
		    	
			    // Start defaults to 0 and end to 1; NaN takes the default and end is capped at 1.
			    // Start is then clamped to end. For example, 0.4 and 1.3 give 0.4 and 1.0, and 0.8
			    // and 0.5 give 0.5 and 0.5. A start below 0 is kept.
			    start = stripStart != null ? stripStart[cellIndex] : 0.0d;
			   	if(Double.isNaN(start))
			    	start = 0.0d;
			    
			   	end = stripEnd != null ? stripEnd[cellIndex] : 1.0d;
			    if(Double.isNaN(end) || end > 1.0d)
			    	end = 1.0d;
			    
			    if(start > end)
			    	start = end;
			    
				// Null or empty text becomes a single space.
				text = stripText != null && stripText[cellIndex] != null ? stripText[cellIndex] : " ";     
			    if(text.equals("")) text = " ";
		    	
			}
			
		    StripLabel sl = new StripLabel(text, start, end);

		    sl.setHorizontalAlignment(0);

		    // Set background solid fill
		    if(fillStyle.getTransparency() == 1.0)
		    	sl.setOpaque(false);
		    else {
		    	
		    	sl.setOpaque(true);
		    	sl.setBackground(fillStyle.getColor());
		    	
		    }

		    // A negative transparency uses the fill color unchanged.
		    double tr = stripFillStyle.getTransparency();
		    if(tr >= 0.0)
		    	sl.setHilite(Overlay.applyTransparency(stripFillStyle.getColor(), tr));
		    else
                sl.setHilite(stripFillStyle.getColor());
		    sl.setHiliteOutline(outlineStyle.getColor());
		    
		    sl.setForeground(stripLabelStyle.getColor());
			sl.setFont(stripLabelStyle.getFont());
		    
		    sl.setBorder(new StyledLineBorder(outlineStyle.getColor()));
            
		    if(numericStripLabel)
		    	sl.setFitPolicy(1);
		    
		    return sl;
    	
    	}
    	
    	static StripArgs parse(StatGraph graph, Element elem, DataLatticeProperties pp) {
    		
            String start = elem.getAttribute("stripLabelStart");
            String end = elem.getAttribute("stripLabelEnd");
            String text = elem.getAttribute("stripLabelText");
            
            if(start.length() == 0 && end.length() == 0 && text.length() == 0)
            	return null; // no strip label variables given
            
            StripArgs sa = new StripArgs();
            // Data name comes from start, else end, else text; all three columns are read from
            // that one model.
            String str = start.length() != 0 ? start : end;
            if(str.length() == 0)
            	str = text;
			String stripDataName = StatGraph.getDataName(str);
        	DataModel stripDataModel = graph.getData(stripDataName);

        	if(start.length() != 0) {
        	
        		String varID = StatGraph.getVarID(start);
        		int idx = stripDataModel.getColumn(varID);
        		// A variable that fails the check leaves its array null. If all three end up null,
        		// no StripArgs is returned.
        		if(StatGraph.checkVariable("STRIPLABELSTART", stripDataModel.getColumnLabel(idx), Double.class, 0, false, false)) {
        		
        			sa.stripStart = stripDataModel.getDoubleColumn(idx);
        		
        		}
        	}

        	if(end.length() != 0) {
	        	
        		String varID = StatGraph.getVarID(end);
        		int idx = stripDataModel.getColumn(varID);
        		if(StatGraph.checkVariable("STRIPLABELEND", stripDataModel.getColumnLabel(idx), Double.class, 0, false, false)) {
        		
        			sa.stripEnd = stripDataModel.getDoubleColumn(idx);
        		
        		}
        	}
        		
        	if(text.length() != 0) {
        	
        		String varID = StatGraph.getVarID(text);
        		int idx = stripDataModel.getColumn(varID);

        		ColumnMetadata cmd = (ColumnMetadata) stripDataModel.getColumnLabel(idx);
        		// Type 1 marks a numeric column; it selects fit policy 1 in createStripLabel.
        		sa.numericStripLabel = cmd.getType() == 1;

        		sa.stripText = stripDataModel.getColumnAsClassColumn(idx);

        	}
            
            if(sa.stripStart == null && sa.stripEnd == null && sa.stripText == null) 
            	return null;

            // These assignments replace the default objects with the ones held by pp, so both
            // refer to the same instances.
            sa.outlineStyle = pp.headerBorderStyle;
			sa.stripLabelStyle = pp.headerLabelStyle;
			sa.fillStyle = pp.headerFillStyle;
			
			// The default fill is applied first; explicit StripLabelFillAttrs override it.
			GraphStyle.setDefaultFillStyle(graph, elem.getAttribute("stripLabelFillAttrs") , sa.stripFillStyle, "GraphDataStyleDefault");
            Element fs = StatGraph.getOptionAttrsElement(elem, "StripLabelFillAttrs");
            if(fs != null)
                StatGraph.parseFillAttrs(graph, fs, sa.stripFillStyle);

            return sa;

    	}
    	
    }
    
    
	//
	// Checks whether the column and row axes of the layout are sorted by a bar chart's response
	//
	static boolean[] isSortByPlot(Element elem) {
        
        // With no bar chart anywhere under elem, both flags are false and no prototype lookup
        // happens.
        NodeList nl = elem.getElementsByTagName("BarChartParm");
        if (nl.getLength() == 0) {
        	return new boolean[] {false, false}; 
        }
	
		// Slots are 0 X, 1 X2, 2 Y, 3 Y2, in the same order as axisOpts below.
		Element[] primaryPlots = new Element[4];

		// When a BarChartParm is present, one of these prototype elements is expected to exist,
		// since protoElem is dereferenced without a check.
		Element protoElem = StatGraph.getOptionAttrsElement(elem, "LayoutPrototypeOverlay2D");
		if (protoElem == null)
			protoElem = StatGraph.getOptionAttrsElement(elem, "LayoutPrototype");

		// plots marked primary="true"; walking backwards, the first one in declaration order wins
		Node node = protoElem.getLastChild();
		while (node != null) {
			if (node instanceof Element) {
				Element e = (Element) node;
				String str = e.getAttribute("primary");
				if (str.equalsIgnoreCase("true")) {
					// Any xAxis other than X2, including none, fills the X slot; yAxis works the
					// same for Y.
					str = e.getAttribute("xAxis");
					if (str.equalsIgnoreCase("X2"))
						primaryPlots[1] = e;
					else
						primaryPlots[0] = e;
	
					// Update the y-axis plot as well
					str = e.getAttribute("yAxis");
					if (str.equalsIgnoreCase("Y2"))
						primaryPlots[3] = e;
					else
						primaryPlots[2] = e;
				}

			}
			node = node.getPreviousSibling();
		}

		// fill the axes still without a plot with the first primary plot found
		node = protoElem.getFirstChild();
		while (node != null) {
			if (node instanceof Element) {
				Element e = (Element) node;
				if (LayoutOverlayParser.isPrimaryPlot(e)) {
					String str = e.getAttribute("xAxis");
					if (str.equalsIgnoreCase("X2")) {
						if (primaryPlots[1] == null)
							primaryPlots[1] = e;

					} else {
						if (primaryPlots[0] == null)
							primaryPlots[0] = e;
					}

					str = e.getAttribute("yAxis");
					if (str.equalsIgnoreCase("Y2")) {
						if (primaryPlots[3] == null)
							primaryPlots[3] = e;
					} else {
						if (primaryPlots[2] == null)
							primaryPlots[2] = e;
					}
				}
			}
			node = node.getNextSibling();
		}

		String[] axisOpts = { "ColumnAxisOpts",
							  "Column2AxisOpts",
				    		  "RowAxisOpts",
				    		  "Row2AxisOpts"
		};

		// only bar charts whose categories are ordered by the response count,
		// vertical ones for column axes and horizontal ones for row axes
		for (int i = 0; i < 4; i++) {
			if (primaryPlots[i] == null) {
				axisOpts[i] = null;
			} else if (!primaryPlots[i].getNodeName().equalsIgnoreCase("BarChartParm") ) {
				axisOpts[i] = null;
			} else {
				String str = primaryPlots[i].getAttribute("categoryOrderRole");
				if ( !str.equalsIgnoreCase("RESPONSE") && !str.equalsIgnoreCase("Y"))
					axisOpts[i] = null;
				else {
					if (i < 2) {
						if (primaryPlots[i].getAttribute("orient").equalsIgnoreCase("horizontal"))
							axisOpts[i] = null;
					} else if (!primaryPlots[i].getAttribute("orient").equalsIgnoreCase("horizontal"))
						axisOpts[i] = null;
				}
			}
		}

		boolean[] sortBy = new boolean[4];

		for (int i = 0; i < 4; i++) {
			if (axisOpts[i] != null) {
				Element axisOptsElem = StatGraph.getOptionAttrsElement(elem, axisOpts[i]);
				if (axisOptsElem != null) {
					Element e = StatGraph.getOptionAttrsElement(axisOptsElem, "DiscreteOpts");
					if (e != null) {
						String str = e.getAttribute("sortOrder");
						// An empty, AUTO or unformatted sortOrder counts as sorted by the plot. So
						// do missing DiscreteOpts and missing axis options. Any other sortOrder
						// turns it off.
						if (str.length() == 0  || str.equalsIgnoreCase("AUTO") ||
							str.equalsIgnoreCase("ASCENDINGUNFORMATTED") ||
							str.equalsIgnoreCase("DESCENDINGUNFORMATTED"))
							sortBy[i] = true;
					} else // missing discreteopts
						sortBy[i] = true;

				} else
					sortBy[i] = true;

			}
		}

		// The result is collapsed to column and row: either the primary or the secondary axis is
		// enough.
		return new boolean[] { sortBy[0] || sortBy[1], sortBy[2] || sortBy[3] };

	}



}
