/*
 * EntryStub is a template legend entry whose resolveReferences expands it into concrete Entry
 * components. A TEXT stub yields one entry from its own text. SYMBOLS and VALUES stubs yield one
 * entry per LegendItem: SYMBOLS builds a marker, line, swatch or text symbol from the item's
 * symbol type and the stub's attrType, and VALUES builds the item's label. Fallback attributes
 * from setDefaultAttrs and setDefaultOutlineAttrs are read by most non-zero attrType paths, so
 * they are expected to be set before resolving. Shared settings (alignment, anti-aliasing, a
 * cloned border, background, rotation, wrap, size) are then copied onto every resulting entry.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.entry;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorAttr;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.AbstractSGComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder;
import com.ralnoro.graphics.util.legend.LegendItem;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class EntryStub extends AbstractSGComponent {

	/**
	 * Copied onto every resolved entry, as are the text anti-aliasing and subpixel flags.
	 */
	private boolean _dataAntiAliased = false;

	private boolean _textAntiAliased = false;

	private String _text = null;

	/**
	 * Copied onto every resolved entry regardless of the stub type.
	 */
	private String _shortText = null;

	private boolean _isWrap = false;

	private int _wrapWidth = 0;

	/**
	 * Passed to the TEXT entry's constructor and also set on every resolved entry at the end of
	 * resolveReferences.
	 */
	private double _theta = 0;

	private String _graphAttribute = null;

	private String _graphName = null;

	private String[] _values = null;

	/**
	 * One of TEXT, SYMBOLS or VALUES; any other value makes resolveReferences return an empty
	 * array.
	 */
	private int _type = 0;
	
	public static final int TEXT = 0;
	public static final int SYMBOLS = 1;
	public static final int VALUES = 2;
	
	/**
	 * Fallback attributes whose concrete class must match attrType: completeAttrProperties casts
	 * them to MarkerAttrs for attrType 1, 2, 3 and 9, to LineAttrs for 4, 5, 6 and 10, and to
	 * FillAttrs for 7, 8 and 11.
	 */
	private ColorAttr defaultAttrs;
	/**
	 * Supplies the outline colour of colour-swatch entries in the SYMBOLS branch.
	 */
	private LineAttrs defaultOutlineAttrs;
    /**
     * Selects which property of a symbol comes from the item while the rest come from
     * defaultAttrs; 0 takes every property from the item. It is also passed to LegendItem.isValid
     * to filter items.
     */
    private int attrType;
        
    /**
     * Values for graphType; only PLOT is compared, in the fill-swatch outline rule.
     */
    static final int PLOT = 0;
    static final int ATTRMAP = 1;
    static final int LEGENDITEM = 2;
    
    private int graphType = PLOT;
    
    /**
     * When true, markers are sized to 3/5 of the font height and line widths and lengths are
     * derived from that size.
     */
    private boolean scaleSymbolWithFont = false;
    private boolean outlineFilledChicklet = true;
    /**
     * When true, entries whose text is null or empty are marked no-margin and therefore get no
     * border.
     */
    private boolean qcGlobalLegend = false;
    private int itemLineLength = Entry.LEGEND_LINE_LENGTH;
    
    private boolean subpixelRendering = false;
    
    /**
     * Double.NaN means unset; the isCustom methods test for that, and any one being set makes
     * symbol entries receive the font and all three values.
     */
    private double customHeightScale = Double.NaN; 
    private double customChickletHeight = Double.NaN; 
    private double customChickletAspect = Double.NaN;
    
	public void setSubpixelRendering(boolean b) {
		subpixelRendering = b;
	}
	  
	public boolean isSubpixelRendering() {
		return subpixelRendering;
	}
	  
	public boolean isTextAntiAliased() {
		return _textAntiAliased;
	}

	public void setTextAntiAliased(boolean textAntiAliased) {
		_textAntiAliased = textAntiAliased;
	}

	public boolean isDataAntiAliased() {
		return _dataAntiAliased;
	}

	public void setDataAntiAliased(boolean dataAntiAliased) {
		_dataAntiAliased = dataAntiAliased;
	}

	public String getText() {
		return _text;
	}

	public void setText(String text) {
		_text = text;
	}
	
	public double getTheta() {
		return _theta;
	}

	public void setTheta(double theta) {
		_theta = theta;
	}

	public String getShortText() {
		return _shortText;
	}

	public void setShortText(String text) {
		_shortText = text;
	}

	public boolean isWrap() {
		return _isWrap;
	}

	public void setWrap(boolean isWrap) {
		_isWrap = isWrap;
	}

	public int getWrapWidth() {
		return _wrapWidth;
	}

	public void setWrapWidth(int wrapWidth) {
		_wrapWidth = wrapWidth;
	}

	public String[] getValues() {
		return _values;
	}

	public void setValues(String[] values) {
		_values = values;
	}

	public String getGraphAttribute() {
		return _graphAttribute;
	}

	public void setGraphAttribute(String graphAttribute) {
		_graphAttribute = graphAttribute;
	}

	public String getGraphName() {
		return _graphName;
	}

	public void setGraphName(String graphName) {
		_graphName = graphName;
	}

	public int getType() {
		return _type; 
	}
	
	public void setType(int type) {
		_type = type;
	}
	
	public void setDefaultAttrs(ColorAttr attrs) {
		defaultAttrs = attrs;
	}
			
    public void setDefaultOutlineAttrs(LineAttrs attrs) {
		defaultOutlineAttrs = attrs;
	}

    public void setAttrType(int type) {
		attrType = type;
	}
    	
	/**
	 * Builds a new attribute object of the kind attrType implies, taking each property from attr
	 * when it is set and otherwise from defaultAttrs. A null attr returns defaultAttrs itself
	 * rather than a copy, and attrType 0 or any unlisted value returns attr unchanged.
	 */
	private ColorAttr completeAttrProperties(ColorAttr attr) {
		if (attr == null) {
			return defaultAttrs;
		}
		switch (attrType) {
			case 1:
			case 2:
			case 3:
			case 9:
				{
					MarkerAttrs markerAttr = (MarkerAttrs)attr;
					MarkerAttrs theMarkerAttr = (MarkerAttrs)defaultAttrs;
					
					MarkerAttrs newMarkerAttr = new MarkerAttrs();
					// A property counts as unset when the colour is null, shape, weight or pattern
					// is negative, or size or width is not positive. For example, marker attr
					// (red, shape -1, size 0, weight 2) with default shape 3 and size 8 gives
					// (red, 3, 8, 2).
					newMarkerAttr.setColor(markerAttr.getColor() != null ? markerAttr.getColor() : theMarkerAttr.getColor());
					newMarkerAttr.setShape(markerAttr.getShape() >= 0 ? markerAttr.getShape() : theMarkerAttr.getShape());
					newMarkerAttr.setSize(markerAttr.getSize() > 0 ? markerAttr.getSize() : theMarkerAttr.getSize());
					newMarkerAttr.setWeight(markerAttr.getWeight() >= 0 ? markerAttr.getWeight() : theMarkerAttr.getWeight());

					return newMarkerAttr;
				}
			case 4:
			case 5:
			case 6:
			case 10:
				{
					LineAttrs lineAttr = (LineAttrs)attr;
					LineAttrs theLineAttr = (LineAttrs)defaultAttrs;
					
					LineAttrs newLineAttr = new LineAttrs();
					newLineAttr.setColor(lineAttr.getColor() != null ? lineAttr.getColor() : theLineAttr.getColor());
					newLineAttr.setLinePattern(lineAttr.getLinePattern() >= 0 ? lineAttr.getLinePattern() : theLineAttr.getLinePattern());
					newLineAttr.setWidth(lineAttr.getWidth() > 0 ? lineAttr.getWidth() : theLineAttr.getWidth());
					
					return newLineAttr;
				}
			case 7:
			case 8:
			case 11:
				{
					FillAttrs fillAttr = (FillAttrs)attr;
					FillAttrs theFillAttr = (FillAttrs)defaultAttrs;
					
					// Only the colour is merged for fills; other FillAttrs properties stay at the
					// new object's own defaults.
					FillAttrs newFillAttr = new FillAttrs();
					newFillAttr.setColor(fillAttr.getColor() != null ? fillAttr.getColor() : theFillAttr.getColor());
					
					return newFillAttr;
				}
			default:
				return attr;
		}
	}

	/**
	 * Creates the entries for this stub; for SYMBOLS and VALUES the result has items.length slots,
	 * and slots whose item fails isValid(attrType) stay null, so callers must skip nulls. TEXT
	 * ignores items. An unrecognised type gives an empty array.
	 */
	public Entry[] resolveReferences(LegendItem[] items, String graphID) {
		int type = getType();

		Entry[] entries = new Entry[0];
		if (type == TEXT) {
			entries = new Entry[1];

			entries[0] = new Entry(getText(), getTheta());
			
		} else if (type == SYMBOLS) {

			// Metrics of this stub's font; 3 * height / 5 is computed in integer arithmetic with
			// the multiply first, so a height of 17 gives 51 / 5 = 10 pixels.
			FontMetrics fm = StatGraph.getFontMetrics(getFont());
			entries = new Entry[items.length];
			for (int i=0; i<items.length; i++) {
				// Invalid items leave a null slot instead of shortening the array, keeping entry
				// indexes aligned with item indexes.
				if (items[i].isValid(attrType)) {
					entries[i] = new Entry();

					// The font and custom sizing values reach the entry only when one of these
					// options is active; otherwise the entry keeps its own defaults.
					if (scaleSymbolWithFont || isCustomChickletAspect() || 
							isCustomHeightScale() || isCustomChickletHeight()) {
						entries[i].setFont(getFont());
						entries[i].setScaleSymbolWithFont(scaleSymbolWithFont);
						entries[i].setCustomChickletHeight(customChickletHeight);
						entries[i].setCustomHeightScale(customHeightScale);
						entries[i].setCustomChickletAspect(customChickletAspect);
					}
					
					int w;
					Color c, lColor;
					int p;
					
					MarkerAttrs markerAttr;
					LineAttrs lineAttr;
					FillAttrs fillAttr;
					LineAttrs markerOutlineAttrs;
					
			        // The item type decides the symbol, as the casts show: 1 marker, 2 line, 3
			        // filled swatch, 4 marker plus line, 5 text. Any other type leaves only the
			        // common settings applied below.
			        switch (items[i].getType()) {
			        case 1:
			        	markerAttr = (MarkerAttrs)items[i].getSymbolAttrs();
			        	// Merging is a no-op for attrType 0, so that case uses the item's marker
			        	// exactly as given.
			        	markerAttr = (MarkerAttrs)completeAttrProperties(markerAttr);
			            markerOutlineAttrs = items[i].getMarkerOutlineAttrs();
			            
			            // Both attrType 0 and 9 draw the item's own (merged) marker, including its
			            // outline and skin images.
			            if (attrType == 0 || attrType == 9) {
			            	int ms = scaleSymbolWithFont ? 3*fm.getHeight()/5 : markerAttr.getSize();
			                entries[i].setForeground(markerAttr.getColor());
			                entries[i].setMarker(markerAttr.getShape());
			                entries[i].setMarkerOutline(markerOutlineAttrs);
			                entries[i].setMarkerWidth(ms);
			                entries[i].setMarkerWeight(markerAttr.getWeight());
			                
			                // pick up skin image if it exists
			                entries[i].setSkinImage(items[i].getSkinImage());
			                entries[i].setSkinType(items[i].getSkinType());
			                entries[i].setPixelBenderImages(items[i].getPixelBenderImages());
			                
			            } else {
			            	// start from the default marker attributes
				            MarkerAttrs theAttrs = (MarkerAttrs)defaultAttrs;
				            
			            	// Every marker property except the one attrType varies comes from
			            	// defaultAttrs; the branches below override that single property.
			            	int ms = scaleSymbolWithFont ? 3*fm.getHeight()/5 : theAttrs.getSize();
			            	entries[i].setForeground(theAttrs.getColor());  
			            	entries[i].setMarker(theAttrs.getShape());
			            	entries[i].setMarkerWidth(ms);
			            	entries[i].setMarkerWeight(theAttrs.getWeight());
				            
				            // attrType 3 replaces the marker (shape -1) with a colour swatch
				            // filled with the item's marker colour and outlined in the default
				            // outline colour at a width of 1 scaled by dataDPIScaleFactor, so a
				            // factor of 2.0 gives 2 pixels.
				            if (attrType == 3) {
				                entries[i].setMarker(-1);  
				            	entries[i].setColor(markerAttr.getColor());  
				            	entries[i].setForeground(defaultOutlineAttrs.getColor());  
				            	w = (int)(1 * StatGraph.dataDPIScaleFactor);
				            	entries[i].setLine(StatGraph.getStroke(1, w).getDashArray(), w);  
				                if (!isOutlineFilledChicklet()) {
				                	entries[i].setSwatchOutlineOn(false);
				                }   
				            	
				            } else if (attrType == 2) {
				            	// attrType 2 varies only size, so the item's size replaces the
				            	// default or font-based width.
				            	entries[i].setMarkerWidth(markerAttr.getSize());
				            	  				            	
				            } else if (attrType == 1) {
				            	// attrType 1 varies shape and colours the marker like the item's
				            	// label; the width is always 3/5 of the font height, even when
				            	// scaleSymbolWithFont is false.
				            	lColor = getLabelColor(items[i]);
				            	if (lColor != null) {
				            		entries[i].setForeground(lColor);  
				            	}
				            	entries[i].setMarker(markerAttr.getShape());
				            	entries[i].setMarkerWidth(3*fm.getHeight()/5);
				            }
			            }
			            break;
			        case 2:
			        	// Line entries take the stub's item line length before any length
			        	// multiplier is applied.
			        	entries[i].setItemLineLength(itemLineLength);
			        	lineAttr = (LineAttrs)items[i].getSymbolAttrs();			        	
			        	lineAttr = (LineAttrs)completeAttrProperties(lineAttr);
			        	
			            // attrType 0 and 10 both draw the item's line with its own colour, pattern
			            // and width.
			            if (attrType == 0 || attrType == 10) {
                   	
			            	w = lineAttr.getWidth();
			            	double multi = 1;
			            	if (scaleSymbolWithFont) {
			            		// set 3/5 height width marker
			            		int ms = 3*fm.getHeight()/5;
			            		// The edge width and length derive from a marker of 3/5 font
			            		// height; the length never drops below LEGEND_LINE_LENGTH, so the
			            		// multiplier is at least 1, and 3*ms exceeding the constant
			            		// stretches it proportionally.
			            		w = StatGraph.getMarkerEdgeWidth(ms, 0);
			            		int len = Math.max(Entry.LEGEND_LINE_LENGTH, 3*ms);
			            		multi = (double)len / Entry.LEGEND_LINE_LENGTH;
			            		entries[i].setLineLengthMultiplier(multi);
			            	}
			            	entries[i].setForeground(lineAttr.getColor());
			            	entries[i].setLine(StatGraph.getStroke(lineAttr.getLinePattern(), w).getDashArray(), w);
			            	entries[i].setSkinType(items[i].getSkinType());
			            	entries[i].setSkinnedLine(items[i].isSkinnedLine());
			            	
			            } else {
			            	  
			            	// Default colour, pattern and width, of which the attrType branches
			            	// below replace only the varying one; attrType values not listed here
			            	// leave the entry with just the line length and any multiplier.
			            	LineAttrs theAttrs = (LineAttrs)defaultAttrs;  
			            	c = theAttrs.getColor();
			            	p = theAttrs.getLinePattern();
			            	w = theAttrs.getWidth();  
				            double multi = 1;
				            // attrType 5 always uses the font-based width and length, even when
				            // scaleSymbolWithFont is false.
				            if (scaleSymbolWithFont || attrType == 5) {
				            	// set 3/5 height width marker
				            	int ms = 3 * fm.getHeight() / 5;
				            	w = StatGraph.getMarkerEdgeWidth(ms, 0);
				            	int len = Math.max(Entry.LEGEND_LINE_LENGTH, 3*ms);
				            	multi = (double)len / Entry.LEGEND_LINE_LENGTH; 
				            	entries[i].setLineLengthMultiplier(multi);
				            }

				            if (attrType == 4) {
				            	// attrType 4 turns the line into a colour swatch filled with the
				            	// item's line colour.
				            	c = lineAttr.getColor();
				            	entries[i].setColor(c);  
				            	entries[i].setForeground(defaultOutlineAttrs.getColor());  
				            	w = (int)(1 * StatGraph.dataDPIScaleFactor);
				            	entries[i].setLine(StatGraph.getStroke(1, w).getDashArray(), w);  
				                if (!isOutlineFilledChicklet()) {
				                	entries[i].setSwatchOutlineOn(false);
				                }
				                
			            	} else if (attrType == 5) {
			            		// attrType 5 varies the pattern and takes its colour from the
			            		// item's label when one is available.
			            		p = lineAttr.getLinePattern();
			            		lColor = getLabelColor(items[i]);
			            		if (lColor != null) {
			            			c = lColor;
			            		}
			            		entries[i].setForeground(c);  
			            		entries[i].setLine(StatGraph.getStroke(p, w).getDashArray(), w);  

			            	} else if (attrType == 6) {
			            		// attrType 6 varies only width, with the default colour and
			            		// pattern.
			            		w = lineAttr.getWidth();
			            		entries[i].setForeground(c);  
			            		entries[i].setLine(StatGraph.getStroke(p, w).getDashArray(), w);  
			            	}
			            }
			            break;
			        case 3:
			        	entries[i].setItemLineLength(itemLineLength);
			        	// Swatch entries start from the item's fill type; attrType 4 later forces
			        	// swatch type 1.
			        	entries[i].setSwatchType(items[i].getFillType());
			        	
			        	fillAttr = (FillAttrs)items[i].getSymbolAttrs();
			        	// The secondary attributes describe the swatch outline line and may be
			        	// null.
			        	lineAttr = (LineAttrs)items[i].getSecondarySymbolAttrs();
			        	FillPatternAttrs patternAttr = items[i].getFillPatternAttrs();
			        	
			            if (attrType == 0 || attrType == 11) {   	
			            	entries[i].setColor(fillAttr.getColor());	
			            	entries[i].setFillPattern(patternAttr);
			            	// pick up skin image if it exists
			            	entries[i].setSkinImage(items[i].getSkinImage());
			            	entries[i].setSkinType(items[i].getSkinType());
			            	entries[i].setPixelBenderImages(items[i].getPixelBenderImages());
			                // An outline colour on the item wins; otherwise the default outline
			                // colour is used, and the outline is hidden when the item has no fill
			                // outline, or when outlineFilledChicklet is off and graphType is PLOT.
			                if (lineAttr != null && lineAttr.getColor() != null) {
			                	entries[i].setForeground(lineAttr.getColor());
			                } else {
			                	entries[i].setForeground(defaultOutlineAttrs.getColor());
			                	if (!items[i].isFillOutline() || (!isOutlineFilledChicklet() && graphType == PLOT)) {
			                		entries[i].setSwatchOutlineOn(false);
			                	}
			                }
			            	// Swatch outlines are drawn with stroke pattern 1 at 1 pixel scaled by
			            	// dataDPIScaleFactor, whatever the item's line width.
			            	w = (int)(1 * StatGraph.dataDPIScaleFactor);
			            	entries[i].setLine(StatGraph.getStroke(1, w).getDashArray(), w);  
			            	
			            } else {
			            	
			            	if (attrType == 7) {
			            		// attrType 7 shows only the fill colour; clearing the pattern
			            		// keeps pattern attributes from appearing.
			            		entries[i].setColor(fillAttr.getColor());	
			            		entries[i].setFillPattern(null);
				            	entries[i].setForeground(defaultOutlineAttrs.getColor());  
				            	w = (int)(1 * StatGraph.dataDPIScaleFactor);
				            	entries[i].setLine(StatGraph.getStroke(1, w).getDashArray(), w);  
				                if (!items[i].isFillOutline() || !isOutlineFilledChicklet()) {
				                	entries[i].setSwatchOutlineOn(false);
				                }
				                
			            	} else if (patternAttr != null && attrType == 8) {
			            		// attrType 8 shows only the pattern, with a null colour, and is
			            		// taken only when the item has pattern attributes; otherwise the
			            		// later branch is tested.
			            		entries[i].setColor(null);
			            		entries[i].setFillPattern(patternAttr);
				            	entries[i].setForeground(defaultOutlineAttrs.getColor());  
				            	w = (int)(1 * StatGraph.dataDPIScaleFactor);
				            	entries[i].setLine(StatGraph.getStroke(1, w).getDashArray(), w);  
			            	
			            	} else if (lineAttr != null && 
			            			(attrType == 10 || attrType == 4 || 
			            					attrType == 5 || attrType == 6)) {	

					        	// Merged before the defaults are read, so unset outline properties
					        	// fall back to defaultAttrs.
					        	lineAttr = (LineAttrs)completeAttrProperties(lineAttr);
					        	
			            		LineAttrs theAttrs = (LineAttrs)defaultAttrs;
			            		c = theAttrs.getColor();
			            		p = theAttrs.getLinePattern();
			            		w = theAttrs.getWidth();  
					            double multi = 1;
					            if (scaleSymbolWithFont || attrType == 5) {
					            	// set 3/5 height width marker
					            	int ms = 3 * fm.getHeight() / 5;
					            	w = StatGraph.getMarkerEdgeWidth(ms, 0);
					            	int len = Math.max(Entry.LEGEND_LINE_LENGTH, 3*ms);
					            	multi = (double)len / Entry.LEGEND_LINE_LENGTH;
					            	entries[i].setLineLengthMultiplier(multi);
					            }
					            
			            		if (attrType == 4) {	
	   		                		entries[i].setSwatchType(1); 
				            		c = lineAttr.getColor();  
				            		entries[i].setColor(c);
					            	entries[i].setForeground(defaultOutlineAttrs.getColor());  
					            	w = (int)(1 * StatGraph.dataDPIScaleFactor);
					            	entries[i].setLine(StatGraph.getStroke(1, w).getDashArray(), w);  
			                        if (!items[i].isFillOutline() || !isOutlineFilledChicklet()) {
			                        	entries[i].setSwatchOutlineOn(false);
			                        }
		                      		
			            		} else {
			            			if (attrType == 5) {
			            				p = lineAttr.getLinePattern();
			            				lColor = getLabelColor(items[i]);
			            				if (lColor != null) {
			            					c = lColor;
			            				}
			            		  
			            			} else if (attrType == 6) {
			            				w = lineAttr.getWidth();
			            		  		  
			            			} else {
			            				// Only attrType 10 reaches here: colour and pattern come
			            				// from the item, and its width is used unless the
			            				// font-based width was chosen above.
			            				c = lineAttr.getColor();
			            				p = lineAttr.getLinePattern();
			            					            		      
			            				if (!scaleSymbolWithFont) {
			            					w = lineAttr.getWidth();
			            				}
			            			}
			            			entries[i].setForeground(c);  
			            			entries[i].setLine(StatGraph.getStroke(p, w).getDashArray(), w);  			            		  
			            		}
			            	}		                
			            }
			            break;
			        case 4:
			        	entries[i].setItemLineLength(itemLineLength);
			        	markerAttr = (MarkerAttrs)items[i].getSymbolAttrs();
			        	// Marker size and line width are computed from the item's raw attributes
			        	// before any merging; branches that vary a property recompute them from
			        	// defaults.
			        	int ms = scaleSymbolWithFont ? 3 * fm.getHeight() / 5 : markerAttr.getSize();
			        	lineAttr = (LineAttrs)items[i].getSecondarySymbolAttrs();
			        	int lw = scaleSymbolWithFont ? StatGraph.getMarkerEdgeWidth(ms, 0) : lineAttr.getWidth();
			        	double multi = 1;
			        	// The multiplier computed here depends only on scaleSymbolWithFont, and
			        	// only the 0, 10, 5 and 6 branches apply it.
			        	if (scaleSymbolWithFont) {
			        		int len = Math.max(Entry.LEGEND_LINE_LENGTH, 3*ms);
			        		multi = (double)len / Entry.LEGEND_LINE_LENGTH;
			        	}
			        	markerOutlineAttrs = items[i].getMarkerOutlineAttrs();
			        	
			            // attrType 0 uses the item's marker and connecting line together, plus its
			            // skin images and skinned-line flag.
			            if (attrType == 0) {
			                entries[i].setForeground(markerAttr.getColor());
			                entries[i].setMarker(markerAttr.getShape());
			                entries[i].setMarkerOutline(markerOutlineAttrs);
			                entries[i].setMarkerWidth(ms);
			                entries[i].setMarkerWeight(markerAttr.getWeight());
			            	entries[i].setLineColor(lineAttr.getColor());
			            	entries[i].setLine(StatGraph.getStroke(lineAttr.getLinePattern(), lw).getDashArray(), lw);  
			            	entries[i].setLineLengthMultiplier(multi);
			                // pick up skin marker image if it exists
			                entries[i].setSkinImage(items[i].getSkinImage());
			                entries[i].setSkinType(items[i].getSkinType());
			                entries[i].setPixelBenderImages(items[i].getPixelBenderImages());
			                entries[i].setSkinnedLine(items[i].isSkinnedLine());
			            	  
			            } else if (attrType == 9) {
			        		// attrType 9 shows the merged marker only; no line is set on the
			        		// entry.
			        		markerAttr = (MarkerAttrs)completeAttrProperties(markerAttr);
			                entries[i].setForeground(markerAttr.getColor());
			                entries[i].setMarker(markerAttr.getShape());
			                entries[i].setMarkerOutline(markerOutlineAttrs);
			                entries[i].setMarkerWidth(ms);
			                entries[i].setMarkerWeight(markerAttr.getWeight());			                
			                // pick up skin marker image if it exists
			                entries[i].setSkinImage(items[i].getSkinImage());
			                entries[i].setSkinType(items[i].getSkinType());
			                entries[i].setPixelBenderImages(items[i].getPixelBenderImages());
			                
			            } else if (attrType == 10) {
			        		// attrType 10 shows the merged line only, with no marker properties
			        		// set.
			        		lineAttr = (LineAttrs)completeAttrProperties(lineAttr);
			            	entries[i].setLineColor(lineAttr.getColor());
			            	entries[i].setLine(StatGraph.getStroke(lineAttr.getLinePattern(), lw).getDashArray(), lw);  
			            	entries[i].setLineLengthMultiplier(multi);
			                entries[i].setSkinType(items[i].getSkinType());
			                entries[i].setSkinnedLine(items[i].isSkinnedLine());
			            
			            } else if (attrType == 3 || attrType == 1 || attrType == 2) {
	        				// The marker-varying attrType values follow the same rules as the
	        				// marker-only case: defaults first, then the single varying property.
	        				markerAttr = (MarkerAttrs)completeAttrProperties(markerAttr);
			            	MarkerAttrs theAttrs = (MarkerAttrs)defaultAttrs;
	        				ms = scaleSymbolWithFont ? 3 * fm.getHeight() / 5 : theAttrs.getSize();
	        				entries[i].setForeground(theAttrs.getColor());  
	        				entries[i].setMarker(theAttrs.getShape());
	        				entries[i].setMarkerWidth(ms);
	        				entries[i].setMarkerWeight(theAttrs.getWeight());
				            if (attrType == 3) {
		    		        	entries[i].setMarker(-1);
		    		        	entries[i].setColor(markerAttr.getColor());
		    		        	entries[i].setForeground(defaultOutlineAttrs.getColor());
		    		        	lw = (int)(1 * StatGraph.dataDPIScaleFactor);
		    		        	entries[i].setLine(StatGraph.getStroke(1, lw).getDashArray(), lw);
			                	if (!isOutlineFilledChicklet()) {
			                		entries[i].setSwatchOutlineOn(false);
			                	}  
				            	  
				            } else if (attrType == 2) {
				            	entries[i].setMarkerWidth(markerAttr.getSize());
				            	  
				            } else if (attrType == 1) {
				            	lColor = getLabelColor(items[i]);
				            	if (lColor != null) {
				            		entries[i].setForeground(lColor);  
				            	}
				            	entries[i].setMarker(markerAttr.getShape());
				            	entries[i].setMarkerWidth(3*fm.getHeight()/5);
				            }

			            } else if (attrType == 4 || attrType == 5 || attrType == 6) {
		        			// The line-varying attrType values follow the line-only rules, using
		        			// the item's secondary line attributes.
		        			lineAttr = (LineAttrs)completeAttrProperties(lineAttr);
		        			LineAttrs theAttrs = (LineAttrs)defaultAttrs;
		        			lw = theAttrs.getWidth();
		        			c = theAttrs.getColor();
		        			p = theAttrs.getLinePattern();
		        			if (scaleSymbolWithFont || attrType == 5) {
		        				// set 3/5 height width marker
		        				ms = 3 * fm.getHeight() / 5;
		        				lw = StatGraph.getMarkerEdgeWidth(ms, 0);
		        				int len = Math.max(Entry.LEGEND_LINE_LENGTH, 3*ms);
		        				// attrType 5 sets a font-based multiplier here even when
		        				// scaleSymbolWithFont is false.
		        				entries[i].setLineLengthMultiplier((double)len / Entry.LEGEND_LINE_LENGTH);
		        			}
		        			
		        			if (attrType == 4) {
		        				c = lineAttr.getColor();
		        				entries[i].setColor(c);
		        				entries[i].setForeground(defaultOutlineAttrs.getColor());
		        				lw = (int)(1 * StatGraph.dataDPIScaleFactor);
		        				entries[i].setLine(StatGraph.getStroke(1, lw).getDashArray(), lw);
		        				if (!isOutlineFilledChicklet()) {
		        					entries[i].setSwatchOutlineOn(false);
		        				}
		        				
		        			} else if (attrType == 5) {
		        				p = lineAttr.getLinePattern();
		        				lColor = getLabelColor(items[i]);
		        				if (lColor != null) {
		        					c = lColor;
		        				}
		        				entries[i].setForeground(c);
		        				entries[i].setLine(StatGraph.getStroke(p, lw).getDashArray(), lw);
		        				// Replaces the multiplier set above with the one computed at the
		        				// start of this case, which reflects scaleSymbolWithFont only.
		        				entries[i].setLineLengthMultiplier(multi);
		        				
		        			} else if (attrType == 6) {
		        				lw = lineAttr.getWidth();
		        				entries[i].setForeground(c);
		        				entries[i].setLine(StatGraph.getStroke(p, lw).getDashArray(), lw);
		        				entries[i].setLineLengthMultiplier(multi);
		        			}
						}
						break;
			        case 5:
			        	TextAttrs textAttr = (TextAttrs)items[i].getSymbolAttrs();
			            // A rich document, when present, is shown instead of the plain symbol
			            // text.
			            if (items[i].getSymbolDocument() != null) {
			                entries[i].setRichText(items[i].getSymbolDocument());
			            } else {
			                entries[i].setText(items[i].getSymbolText());
			            }
			            // Marked before the common settings below, which skip the border for
			            // no-margin entries.
			            if (qcGlobalLegend && (entries[i].getText() == null || entries[i].getText().isEmpty())) {
			            	entries[i].setNoMargin(true);
			            }
			        	entries[i].setForeground(textAttr.getColor());
			        	
			        	Font fn = textAttr.getFont();
			        	// Keeps the symbol font's name and style but takes this stub's font size,
			        	// so a 10-point bold symbol font under a 14-point stub becomes 14-point
			        	// bold.
			        	if (scaleSymbolWithFont) {
			        		// derive new font from existing font and desired font size
			        		entries[i].setFont(new Font(fn.getFontName(), fn.getStyle(), getFont().getSize()));
			        		
			        	} else {
			        		entries[i].setFont(fn);
			        	}
						break;
			        }	
				}
			}
			
		} else if (type == VALUES) {
			// these entries are labels
			
			entries = new Entry[items.length];
			for (int i=0; i<items.length; i++) {
				if (items[i].isValid(attrType)) {
					entries[i] = new Entry();
					
					// The label's rich document takes precedence over its plain label text.
					if (items[i].getLabelDocument() != null) {
						entries[i].setRichText(items[i].getLabelDocument());
					} else {
						entries[i].setText(items[i].getLabel());
					}
		            // Unlike the SYMBOLS branch, only text items (type 5) with empty text become
		            // no-margin here.
		            if (qcGlobalLegend && 
		            		(items[i].getType() == 5 && (entries[i].getText() == null || entries[i].getText().isEmpty()))) {
		            	entries[i].setNoMargin(true);
		            }

					if (items[i].getLabelAttrs() != null) {					
			        	
			        	// A non-empty user attribute string lists which label properties were set
			        	// explicitly; each of color, family, size and style is tested by substring
			        	// and otherwise taken from this stub. For example, "size" alone gives the
			        	// item's size with this stub's family, style and foreground.
			        	if (items[i].getUserLabelAttributes() != null && items[i].getUserLabelAttributes().length() != 0) {
			        		String attrs = items[i].getUserLabelAttributes();
			        		if (attrs.contains("color")) {
			        			entries[i].setForeground(items[i].getLabelAttrs().getColor());
			        		} else {
			        			entries[i].setForeground(this.getForeground());
			        		}
			        		Font labelFont = items[i].getLabelAttrs().getFont();
			        		Font font = getFont();
			        		String family = attrs.contains("family") ? labelFont.getFamily() : font.getFamily();
			        		int size = attrs.contains("size") ? labelFont.getSize() : font.getSize();
			        		int style = attrs.contains("style") ? labelFont.getStyle() : font.getStyle();
			        		entries[i].setFont(new Font(family, style, size));
			        	} else {
			        		// Without a user attribute string, the item's label colour and font
			        		// are used as they are.
			        		entries[i].setForeground(items[i].getLabelAttrs().getColor());
			        		entries[i].setFont(items[i].getLabelAttrs().getFont());
			        	}		        	

					} else {
	        			// Items without label attributes inherit this stub's foreground and font.
	        			entries[i].setForeground(this.getForeground());
		        		entries[i].setFont(this.getFont());
					}
				}
				
			}			
		}
		
		// Settings every resolved entry shares, applied after the type-specific ones.
		for (int i=0; i<entries.length; i++) {
			if (entries[i] != null) {
				entries[i].setAlignmentX(getAlignmentX());
				entries[i].setAlignmentY(getAlignmentY());
				entries[i].setTextAntiAliased(isTextAntiAliased());
				entries[i].setDataAntiAliased(isDataAntiAliased());
				if (!entries[i].isNoMargin()) {
					// Each entry gets its own border built from this stub's border rather than a
					// shared instance; no-margin entries keep none.
					entries[i].setBorder(cloneBorder(this));
				}
				// The background is copied only when the stub is opaque, so transparent stubs
				// leave entries with their own background.
				if (isComponentOpaque()) {
					entries[i].setBackground(getBackground());
				}
				// Also reapplies the rotation to the TEXT entry, which already received it in its
				// constructor.
				entries[i].setTheta(getTheta());
				entries[i].setWrapWidth(getWrapWidth());
				entries[i].setWrap(isWrap());
				entries[i].setShortText(getShortText());
				entries[i].setUserWidth(getUserWidth());
				entries[i].setUserHeight(getUserHeight());
				entries[i].setGraphID(graphID);
			}
		}
		for (int i=0; i<entries.length; i++) {
			if (entries[i] != null) {
				entries[i].setSubpixelRendering(subpixelRendering);
			}
		}
		
		return entries;
	}
		
	/**
	 * Applies the same colour rule as the VALUES branch: the item's label colour is used when
	 * there is no user attribute string or it mentions color; otherwise this stub's foreground is
	 * returned.
	 */
	private Color getLabelColor(LegendItem item) {
		Color c = null;

		if (item.getLabelAttrs() != null) {
    		if (item.getUserLabelAttributes() != null && item.getUserLabelAttributes().length() != 0) {
    			String attrs = item.getUserLabelAttributes();
    			if (attrs.contains("color")) {
    				c = item.getLabelAttrs().getColor();
    			} else {
    				c = this.getForeground();
    			}		    
    		} else {
    			c = item.getLabelAttrs().getColor();
    		}
    	} else {
			c = this.getForeground();
    	}

		return c;
	}
	
    /**
     * Builds a new border of the same kind as comp's current one. Matte borders keep their insets
     * but use comp's background as their colour, and compound borders expect a StyledLineBorder
     * outside and an EmptyBorder or MatteBorder inside. Any other border type, or none, yields
     * null.
     */
    public static Border cloneBorder(JComponent comp) {
    	Border clone = null;
    	Border border = comp.getBorder();
    	// MatteBorder is tested before EmptyBorder because in Swing it is a subclass of
    	// EmptyBorder and would otherwise be cloned as a plain empty border.
    	if (border instanceof MatteBorder) {	    
    		Insets in = border.getBorderInsets(comp);
    		clone = BorderFactory.createMatteBorder(in.top, in.left, in.bottom, in.right, comp.getBackground());

    	} else if (border instanceof EmptyBorder) {	    
    		Insets in = border.getBorderInsets(comp);
    		clone = new EmptyBorder(in.top, in.left, in.bottom, in.right);
    		
    	} else if (border instanceof CompoundBorder) {
    		StyledLineBorder outside = (StyledLineBorder)((CompoundBorder)border).getOutsideBorder();
    		// Only the line style of the outer border is carried into the clone.
    		StyledLineBorder outsideClone = new StyledLineBorder(outside.getLineStyle()); 		
    		Border inside = ((CompoundBorder)border).getInsideBorder();
    		// The cast also accepts a MatteBorder, since it extends EmptyBorder; the check below
    		// then rebuilds it as a matte border in comp's background colour.
    		Insets in = ((EmptyBorder)inside).getBorderInsets();
    		Border insideClone = BorderFactory.createEmptyBorder(in.top, in.left, in.bottom, in.right);
    		if (inside instanceof MatteBorder) {
    			insideClone = BorderFactory.createMatteBorder(in.top, in.left, in.bottom, in.right, comp.getBackground());
    		}
    		clone = BorderFactory.createCompoundBorder(outsideClone, insideClone);
    	} 
    	
    	return clone;
    }

	public boolean isScaleSymbolWithFont() {
		return scaleSymbolWithFont;
	}

	public void setScaleSymbolWithFont(boolean scaleSymbolWithFont) {
		this.scaleSymbolWithFont = scaleSymbolWithFont;
	}

	/**
	 * Package-private; it only affects whether filled swatches hide their outline when
	 * outlineFilledChicklet is false.
	 */
	void setGraphType(int type) {
		graphType = type;
	}

	public boolean isOutlineFilledChicklet() {
		return outlineFilledChicklet;
	}

	public void setOutlineFilledChicklet(boolean outlineFilledChicklet) {
		this.outlineFilledChicklet = outlineFilledChicklet;
	}

	public boolean isQCGlobalLegend() {
		return qcGlobalLegend;
	}

	public void setQCGlobalLegend(boolean qcLegend) {
		qcGlobalLegend = qcLegend;
	}

	public int getItemLineLength() {
		return itemLineLength;
	}

	public void setItemLineLength(int itemLineLength) {
		this.itemLineLength = itemLineLength;
	}

	public double getCustomHeightScale() {
		return customHeightScale;
	}


	/**
	 * Storing Double.NaN returns the value to unset, and the isCustomHeightScale test then reports
	 * false.
	 */
	public void setCustomHeightScale(double customHeightScale) {
		this.customHeightScale = customHeightScale;
	}


	public double getCustomChickletAspect() {
		return customChickletAspect;
	}


	public void setCustomChickletAspect(double customChickletAspect) {
		this.customChickletAspect = customChickletAspect;
	}

	// true unless the value is NaN
	public boolean isCustomHeightScale() {
		return (customHeightScale == customHeightScale);
	}

	// true unless the value is NaN
	public boolean isCustomChickletAspect() {
		return (customChickletAspect == customChickletAspect);
	}

	public double getCustomChickletHeight() {
		return customChickletHeight;
	}


	public void setCustomChickletHeight(double customChickletHeight) {
		this.customChickletHeight = customChickletHeight;
	}

	// true unless the value is NaN
	public boolean isCustomChickletHeight() {
		return (customChickletHeight == customChickletHeight);
	}

}
