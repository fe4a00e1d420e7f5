/*
 * Turns annotation elements of a DOM document into drawable annotation objects for a StatGraph.
 * load dispatches on the element's tag to one loader per shape, and each loader either fills a
 * supplied annotation or creates a new one. A loader then runs shared helpers in a fixed order:
 * position and space attributes first, then general attributes such as transparency, tooltip, font
 * and anchors, then display or area attributes. It returns null as soon as a helper reports
 * failure. Coordinate space codes come from getSpaceTypes, which starts from the graph's draw
 * space, lets drawSpace and then the per-axis attributes override it, and rejects codes the
 * container cannot host. Text annotations also build an AttributedString from nested EntryItem,
 * Sup and Sub elements, and polylines and polygons collect their vertices through getAllPoints.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.anno.AnnotationContainer;
import com.ralnoro.graphics.anno.AreaAnno;
import com.ralnoro.graphics.anno.Constants;
import com.ralnoro.graphics.anno.DisplayAnno;
import com.ralnoro.graphics.anno.ImageAnno;
import com.ralnoro.graphics.anno.LineAnno;
import com.ralnoro.graphics.anno.MarkerAnno;
import com.ralnoro.graphics.anno.OvalAnno;
import com.ralnoro.graphics.anno.PointAndSpace;
import com.ralnoro.graphics.anno.PolygonAnno;
import com.ralnoro.graphics.anno.PolylineAnno;
import com.ralnoro.graphics.anno.RectangleAnno;
import com.ralnoro.graphics.anno.TextAnno;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.font.TextAttribute;
import java.awt.image.ImageObserver;
import java.io.File;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.UIManager;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parse Annotations
 */

public class AnnotateParser {

	/**
	 * Passed as the first argument, together with a message key, wherever this class prints a
	 * warning.
	 */
	public static final String RB_KEY = "AnnotateParser.";

	/**
	 * Factory call for annotations.  
	 * @param g - graph
	 * @param elem - Annotate Draw... element
	 * @param container container
	 * @return annotation - ready to draw
	 */
	
	public static AbstractAnno load( StatGraph g, Element elem, AnnotationContainer container) {
		// Tag names are matched exactly and case-sensitively. An unknown tag leaves anno null, so
		// nothing is registered and null is returned.
		String tag = elem.getTagName( );
  	AbstractAnno anno = null;
    if( tag.equals( "DrawText") ) {
    	// Passing null as the annotation makes each loader allocate a fresh object rather than
    	// refill an existing one.
    	anno = loadText(g, elem, null, container);
  	} else if( tag.equals( "DrawOval" ) ) {
    	anno = loadOval(g, elem, null, container);
    } else if( tag.equals( "DrawRectangle")) {
    	anno = loadRect(g, elem, null, container);
    } else if( tag.equals( "DrawImage")) {
    	anno = loadImage(g, elem, null, container);
    } else if( tag.equals( "DrawMarker")) {
    	anno = loadMarker(g, elem, null, container);
    } else if( tag.equals( "DrawLine")) {
    	anno = loadLine(g, elem, null, container);
    } else if( tag.equals( "DrawArrow")) {
    	anno = loadArrow(g, elem, null, container);
    } else if( tag.equals( "DrawPolyline")) {
    	anno = loadPolyline(g, elem, null, container);
    } else if( tag.equals( "DrawPolygon")) {
    	anno = loadPolygon(g, elem, null, container);
    }
    // A loader returns null when a required attribute is missing or invalid. Only a successful
    // annotation is linked back to its source element and enrolled with the graph's subpixel
    // renderers.
    if (anno != null) {
    	g.addDrawObjectElementPair(anno, elem);
    	// The graph's subpixel flag is copied onto the annotation before it is enrolled, so it
    	// renders consistently with the graph from the first paint.
    	anno.setSubpixelRendering(g.subpixelRendering);
    	g.addSubpixelRenderer(anno);
    }
    return anno;
	}

	/**
	 * Parse text annotation
	 * @param g - graph
	 * @param elem - Annotate Draw... element
	 * @param anno - if not null, filled instead of a new annotation
	 * @param container - drawing container
	 * @return text annotation - ready to draw
	 */
	
	public static TextAnno loadText( StatGraph g, Element elem, TextAnno anno, AnnotationContainer container) {
		// A caller may pass an existing TextAnno to refill it in place. Every setter below then
		// overwrites its previous value, except where an attribute is absent and no default is
		// set.
		if (anno == null) {
			anno = new TextAnno( );
		}
		// -- position/side
		if( !loadPositionAttributes( g, elem, false, "widthUnit", null, container,  anno) ) {
			return null;
		}
		if (!loadGeneralAttributes( g, elem, anno)) {
			return null;
		}
		
		// The SVG render flag comes from a static StatGraph field, so it is the same for every
		// text annotation.
		anno.setSVGRender( StatGraph.VGF);

		FillAttrs backAttrs = new FillAttrs();
		GraphStyle.setDefaultFillStyle( g, elem.getAttribute("backgroundAttrs"), backAttrs, "Backfill");
		// Transparency is forced to 1 after the style default is applied. The background stays off
		// unless a nested BackgroundAttrs element sets some other transparency; the
		// backgroundAttrs attribute alone can change the colour but never turns the fill on.
		backAttrs.setTransparency(1.0);
		LineAttrs borderAttrs = new LineAttrs();
		GraphStyle.setDefaultLineStyle( g, elem.getAttribute("borderAttrs"), borderAttrs, "BorderLines");

		String elemTag = "";
		// Nested BorderAttrs and BackgroundAttrs children override the defaults. If several of one
		// kind appear, each is applied in document order, so the last one wins for any property it
		// sets.
		for( Node node = elem.getFirstChild(); node != null; node = node.getNextSibling() ) {
			if( node instanceof Element ) {
				elemTag = ((Element)node).getTagName();
				if( elemTag.equals("BorderAttrs") ) {
					StatGraph.parseLineAttrs(g, (Element)node, borderAttrs);
				}
				else if( elemTag.equals("BackgroundAttrs") ) {
					StatGraph.parseFillAttrs(g, (Element)node, backAttrs);
				}
			}
		}  
		// background
		boolean  flag = (backAttrs.getTransparency()) != 1;
		anno.setBackground(flag);
		if (flag) {
			double t = backAttrs.getTransparency();
			if( t < 0 ) {
				anno.setBackgroundColor( backAttrs.getColor());
			} else {
	    	Color c1 = backAttrs.getColor( );	 
	    	Color c = new Color( c1.getRed(), c1.getGreen(), c1.getBlue(), (int)(255*(1-t)));  // alpha from transparency
	    	anno.setBackgroundColor( c );    	
			}
		}
		//border
		flag = ("true".equalsIgnoreCase( elem.getAttribute( "border")));
		anno.setBorder(flag);
		if ( flag) {
			anno.setBorderColor(borderAttrs.getColor());
      anno.setBorderStroke ( StatGraph.getStroke(borderAttrs.getLinePattern(), borderAttrs.getWidth()));
		}
		//margins
		Element padAttrs = StatGraph.getOptionAttrsElement( elem, "PadAttrs");
    int left = 3;
    int right = 3;
    int top = 3;
    int bottom = 3;
    if (padAttrs == null) {
    	if( elem.hasAttribute("pad")) {
    		String str = elem.getAttribute("pad");
        // Non-integer pad text is silently ignored, leaving all sides at 3.
        if( StatGraph.isInteger(str) ) {
      	  left = Integer.parseInt(str);
      	  right = left;
      	  top = left;
      	  bottom = right;
        }     		
    	}
    	
    } else {
    	// Each side of PadAttrs is read independently; a missing or non-integer value keeps that
    	// side at 3.
    	if (padAttrs.hasAttribute("left")) {
	    	String str = padAttrs.getAttribute("left");
	      if( StatGraph.isInteger(str) ) {
	    	  left = Integer.parseInt(str);
	      }      		
    	}
    	if (padAttrs.hasAttribute("right")) {
	    	String str = padAttrs.getAttribute("right");
	      if( StatGraph.isInteger(str) ) {
	    	  right = Integer.parseInt(str);
	      }
    	}
    	if (padAttrs.hasAttribute("top")) {
	    	String str = padAttrs.getAttribute("top");
	      if( StatGraph.isInteger(str) ) {
	    	  top = Integer.parseInt(str);
	      }
    	}
    	if (padAttrs.hasAttribute("bottom")) {
	    	String str = padAttrs.getAttribute("bottom");
	      if( StatGraph. isInteger(str) ) {
	    	  bottom = Integer.parseInt(str);
	      }
    	}
    	 
    }
    // Insets takes its arguments in the order top, left, bottom, right, which differs from the
    // order the values were read.
    anno.setMargins( new Insets( top, left, bottom, right));
    
    //anchor
		int anchor = 0;
		if( elem.hasAttribute("anchor") ) {
			String str = elem.getAttribute("anchor");		
			for( int i=0; i < Constants.ALIGNMENT.length; i++ ) {
				if( Constants.ALIGNMENT[i].equalsIgnoreCase( str ) ) {
					anchor = i;
					break;
				}
			}
		}		
		anno.setAnchor(anchor);
		//rotate in degrees
		if( elem.hasAttribute("rotate") ) {
			String str = elem.getAttribute("rotate");
			// Degrees are converted to radians; for example, rotate="90" stores about 1.5708.
			// Non-numeric text is ignored and keeps the previous angle.
			if( StatGraph.isNumber( str ) ) {
				double value = Double.parseDouble( str );
				anno.setRotationAngle( value*Math.PI/180 );
			}
		}
		// Only the value "x" selects the primary axis; any other present value selects the
		// non-primary one. An absent attribute leaves the annotation's current setting.
		if ( elem.hasAttribute("xAxis") ) {
			String str = elem.getAttribute("xAxis");
			anno.setXPrimary( str.equalsIgnoreCase("x") );
		}

		if ( elem.hasAttribute("yAxis") ) {
			String str = elem.getAttribute("yAxis");
			anno.setYPrimary( str.equalsIgnoreCase("y") );
		}			

		//text
    anno.setText( parseTextAndStyle(g, elem));
		anno.setDataAntialias(g.dataAntialiased);
		anno.setTextAntialias(g.axisAntialiased);
		return anno;
	}
	
	/**
	 * Used by EntryItem, Sup and Sub elements
	 * @param g - graph
	 * @param elem - element that should contain text
	 * @param defaultTextAttrs - text style to start from
	 * @param type - tag name of the element
	 * @param textList - receives the text of the element
	 * @return text style of the element
	 */

	public static TextStyle getTextandStyle(StatGraph g, Element elem, 
			TextStyle defaultTextAttrs, String type, ArrayList<String> textList) {
		
		TextStyle textAttrs = null;
		String str = "";
		
		// An EntryItem contributes only the value of its first child node, which is its text when
		// the element starts with text. A Sup or Sub concatenates its direct EntryItem children,
		// each formatted with that child's own format attribute; any other content of Sup or Sub
		// is ignored.
		if( type.equalsIgnoreCase( "EntryItem") ) {
			Node child = elem.getFirstChild();
			if(child != null ) {
				str = child.getNodeValue();
				// A first child whose node value is null, such as a nested element, yields an
				// empty string instead of being formatted.
				str = str==null ? "" : formatValue( elem.getAttribute("format"), str);
			}
		} else {
			// concatenate the text of the nested EntryItem elements
			String elemTag = "";
			for( Node node = elem.getFirstChild(); node != null; node = node.getNextSibling() ) {
				if( node instanceof Element ) {
					elemTag = ((Element)node).getTagName();
					if( elemTag.equals("EntryItem") ) {
				    Node child = node.getFirstChild();
				    if( child != null ) {
				    	String nv = child.getNodeValue();
				    	String fv = nv==null ? "" : formatValue( ((Element)node).getAttribute("format"), nv);
					    str = str.concat(fv);
				    }
					}
				}
			}
		}
		// Exactly one string is appended per call, even when it is empty. This keeps textList
		// index-aligned with the font, colour and superscript lists that parseTextAndStyle fills
		// once per run.
		textList.add( str );
		
  	// The incoming style is copied so the caller's default is not changed. The textAttrs attribute
  	// is applied to the copy first, then any TextAttrs child on top of it.
  	textAttrs = new TextStyle( defaultTextAttrs);

		str = elem.getAttribute("textAttrs");
		if( str.length() > 0 ) {
			GraphStyle.updateTextStyle(g, textAttrs, str);
		}
		Element tae = StatGraph.getOptionAttrsElement( elem, "TextAttrs");
		if( tae != null ) {
			StatGraph.parseTextAttrs(g, tae, textAttrs);
		}

		return textAttrs;
	}
  /**
   * Create an AttributedString with styles for each leaf node of the TextAnno
   * @param g - graph
   * @param elem - TextAnno element
   * @return AttributedString
   */
  public static AttributedString parseTextAndStyle(StatGraph g, Element elem) {
    // The look-and-feel text pane font is saved here so it can be put back at the end when the
    // font manager is in use.
    Font defaultFont = (Font)UIManager.get("TextPane.font");   	
  	TextStyle textAttrs = new TextStyle( );
		// The base style starts from the AnnoText default. The element's textAttrs attribute
		// refines it, and then its TextAttrs child does.
		GraphStyle.setDefaultTextStyle( g, elem.getAttribute("textAttrs"), textAttrs, "AnnoText");
		Element tae = StatGraph.getOptionAttrsElement( elem, "TextAttrs");
		if( tae != null ) {
			StatGraph.parseTextAttrs(g, tae, textAttrs);
		}
		// This snapshot of the base style is the starting point for any run that has its own
		// TextAttrs child. A run without one inherits the style of the previous run instead. For
		// example, if run 1 sets red, run 2 without TextAttrs is also red, and run 3 with
		// TextAttrs starts again from the base.
		TextStyle defaultTextAttrs = new TextStyle(textAttrs);
  	//--- parse text and style elements--
  	ArrayList<String> textList = new ArrayList<String>(); 
  	Font font;
  	ArrayList<Font> fonts = new ArrayList<Font>();
  	ArrayList<Color> colors = new ArrayList<Color>();
  	ArrayList<Integer> superscripts = new ArrayList<Integer>();
  	Integer ss ;
  	String elemTag;
	  // Only direct EntryItem, Sup and Sub children are runs. Each run adds one entry to each of
	  // the four parallel lists, so index i describes the same run everywhere.
	  for( Node node = elem.getFirstChild(); node != null; node = node.getNextSibling() ) {
	  	if( node instanceof Element ) {
	      elemTag = ((Element)node).getTagName();
	      if( elemTag.equals("EntryItem") || elemTag.equals("Sup") || elemTag.equals("Sub") ) {
	      	Element eiElem = (Element)node;
					tae = StatGraph.getOptionAttrsElement( eiElem, "TextAttrs");
					//check if text attributes are inheriting or being changed.
					if( tae != null ) {
						textAttrs = getTextandStyle( g, eiElem, defaultTextAttrs, elemTag, textList );
					} else {
						textAttrs = getTextandStyle( g, eiElem, textAttrs, elemTag, textList );
					}
					boolean superscript = elemTag.equals("Sup" );
					boolean subscript = elemTag.equals("Sub" );
	        font=textAttrs.getFont();
	        fonts.add( font );
	        colors.add( textAttrs.getColor());
	        if (superscript) {
    			superscripts.add( TextAttribute.SUPERSCRIPT_SUPER);
	        } else if (subscript) {
	      		superscripts.add(TextAttribute.SUPERSCRIPT_SUB);
	      	} else {
	      		// Zero marks a normal run; the attribute pass below tests for it to decide how the
	      		// font is applied.
	      		superscripts.add(new Integer(0));
	      	}
	      }
	  	}
	  }
    // All runs are joined into one string; the loop below recovers each run's character range from
    // the lengths in textList.
    StringBuffer sb = new StringBuffer();
    Iterator<String> iter = textList.iterator();
    while (iter.hasNext()) {
    	sb.append(iter.next());
    }
    AttributedString at = new AttributedString( sb.toString() );
    int start=0, end=0;
    // start and end walk through the joined text. For example, runs "ab", "" and "c" give the
    // ranges 0–2 and 2–3. The empty run is skipped, because AttributedString.addAttribute rejects
    // a range whose start is not below its end.
    for( int i=0; i<textList.size(); i++)  {
      if (textList.get(i) != null) {
        start = end;
        end = start + textList.get(i).length();
        if (start != end) {
        	Color c = colors.get(i);	
      		at.addAttribute(TextAttribute.FOREGROUND, c, start, end);		
      	  font = fonts.get(i);
          ss = superscripts.get(i);
          // A normal run gets the whole Font. A Sup or Sub run gets family, size, weight and
          // posture separately, because in java.awt.font a FONT attribute takes precedence over
          // individual attributes such as SUPERSCRIPT, which would then be lost.
          if (ss.intValue() == 0) {
      		  at.addAttribute(TextAttribute.FONT, font, start, end);
          } else {
            at.addAttribute(TextAttribute.FAMILY, font.getFamily(), start, end);
            at.addAttribute(TextAttribute.SIZE, new Float(font.getSize()), start, end );
            if (font.isBold()) {
            	at.addAttribute(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD, start, end);
            } else {
            	at.addAttribute(TextAttribute.WEIGHT, TextAttribute.WEIGHT_REGULAR, start, end);		
            }
 						if (font.isItalic()) {
 							at.addAttribute(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE, start, end);						
 						} else {
 							at.addAttribute(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR, start, end);	 							
 						}
      			at.addAttribute( TextAttribute.SUPERSCRIPT, superscripts.get(i), start, end ); 
      		} 
        }
      }
    }    
		// The saved look-and-feel font is restored only when the font manager is used.
		if (StatGraph.useFontManager) {
			UIManager.put("TextPane.font", defaultFont );
		}
		return at;
  }

	/**
	 * Applies an optional format to one text value and returns the result. An empty format returns
	 * the input unchanged. A character format formats the string directly. A numeric format turns
	 * the text into a number first, and any failure while parsing or formatting keeps the original
	 * text; for example, "3.5" is parsed to 3.5 and then formatted.
	 */
	static String formatValue(String format, String unformatted) {
		String formatted = unformatted;
		SASFormat fmt = null;
		if ( format.length( ) > 0 ) {
			fmt = SASFormat.getInstance( format );  
			if ( !fmt.isCharacterFormat() ) {
				try {
					// Any string of one or two characters that starts with "." is treated as a
					// missing-value code: "." alone formats NaN, and longer codes are looked up in
					// MissingValues by their upper-cased text, so ".a" and ".A" are treated the
					// same.
					if (unformatted.startsWith(".") && unformatted.length() <= 2) {
						if ( unformatted.equals(".") ) {
			    	  formatted = fmt.format(new Double( Double.NaN));
			    	} else {
			    		formatted = fmt.format(MissingValues.get(unformatted.toUpperCase()));
			    	}
					} else {
				    double d = Double.parseDouble( unformatted );
		    	  formatted = fmt.format( new Double( d ));
					}

				} catch ( Exception e ) {
					// keep the unformatted value
				}
			} else {
				formatted = fmt.format( unformatted );
			}
		}  
		return formatted;
	}


	
	/**
	 * Create rectangle annotation - call factory methods
	 * @param g - graph
	 * @param elem - DrawRectangle
	 * @param anno - if not null, filled instead of a new annotation
	 * @param container - drawing container
	 * @return rectangle annotation - ready to draw
	 */
	
	public static RectangleAnno loadRect( StatGraph g, Element elem, RectangleAnno anno, AnnotationContainer container ) {
		// Helpers run in a fixed order: position (x and y required, with width and height units),
		// general, display, then area. The general, display and area helpers as written always
		// return true, so only the position step can make the rectangle fail here.
		if (anno == null) {
			anno = new RectangleAnno();
		}
		// -- position/side--
		if( !loadPositionAttributes( g, elem, true, "widthUnit", "heightUnit", container, anno) ) {
			return null;
		} 
		if (!loadGeneralAttributes( g, elem, anno)) {
			return null;
		} 
		if (!loadDisplayAttributes( g, elem, anno)) {
			return null;
		}  
		if (!loadAreaAttributes( g, elem, anno)) {
			return null;
		}  
		// An invalid cornerRadius is reported, but the rectangle is still returned without a
		// radius change.
		if( elem.hasAttribute( "cornerRadius" )) {
			String str = elem.getAttribute("cornerRadius");
			if( StatGraph.isNumber( str ) ) {
				anno.setCornerRadius(Double.parseDouble( str ));
			} else {
				StatGraph.printOptionError( "CORNERRADIUS", str );
			}
		}
		return anno;
	}

	/**
	 * Create oval annotation - call factory methods
	 * @param g - graph
	 * @param elem - DrawOval
	 * @param anno - if not null, filled instead of a new annotation
	 * @param container - drawing container
	 * @return oval annotation - ready to draw
	 */
	
	public static OvalAnno loadOval( StatGraph g, Element elem, OvalAnno anno, AnnotationContainer container ) {
		// Uses the same helper chain as loadRect, so the same rules hold: x and y are required,
		// and the annotation is dropped only when the position step fails.
		if (anno == null) {
			anno = new OvalAnno();
		}
		// -- position/side--
		if( !loadPositionAttributes( g, elem, true, "widthUnit", "heightUnit", container, anno ) ) {
			return null;
		} 
		if (!loadGeneralAttributes( g, elem, anno)) {
			return null;
		} 
		if (!loadDisplayAttributes( g, elem, anno)) {
			return null;
		} 
		if (!loadAreaAttributes( g, elem, anno)) {
			return null;
		} 
		return anno;
	}

	/**
	 * Process display attributes -- contains background and outline fill
	 * Ignore anchor, rotate, and offsets
	 * @param g - graph
	 * @param elem - annotation element
	 * @param anno
	 * @return success
	 */
	public static boolean loadDisplayAttributes( StatGraph g, Element elem, DisplayAnno anno) {
		// The fill defaults to the AnnoShape style and the outline to the AnnoLine style. The
		// fillAttrs and outlineAttrs attributes refine them, then FillAttrs and OutlineAttrs
		// children override them in document order.
		FillAttrs fillAttrs = new FillAttrs();
		GraphStyle.setDefaultDataFillStyle( g, elem.getAttribute("fillAttrs"), fillAttrs, "AnnoShape");
		LineAttrs outlineAttrs = new LineAttrs();
		GraphStyle.setDefaultDataLineStyle( g, elem.getAttribute("outlineAttrs"), outlineAttrs, "AnnoLine");
  	
		String elemTag = "";
		for( Node node = elem.getFirstChild(); node != null; node = node.getNextSibling() ) {
			if( node instanceof Element ) {
				elemTag = ((Element)node).getTagName();
				if( elemTag.equals("OutlineAttrs") ) {
					StatGraph.parseLineAttrs(g, (Element)node, outlineAttrs);
				}
				else if( elemTag.equals("FillAttrs") ) {
					StatGraph.parseFillAttrs(g, (Element)node, fillAttrs);
				}
			}
		}
		// what is displayed
		boolean flag;
		// display defaults to "outline" and is lower-cased and trimmed before matching. "all" or
		// any value containing "fill" enables the fill. "all", "standard" or any value containing
		// "outline" enables the border. For example, "fill outline" gives both, "fill" gives only
		// the fill, and "none" gives neither.
		String str = "outline";
		if( elem.hasAttribute("display") ) {
			str = elem.getAttribute("display").toLowerCase().trim();
		}
		flag = str.equals("all") || str.contains("fill");
		anno.setBackground(flag);
		if (flag) {
			// Alpha follows the same rule as in loadText: a negative transparency keeps the
			// colour's alpha, otherwise alpha is 255*(1-t), truncated.
			double t = fillAttrs.getTransparency();
			if( t < 0 ) {
				anno.setBackgroundColor( fillAttrs.getColor());
			} else {
	    	Color c1 = fillAttrs.getColor( );	 
	    	Color c = new Color( c1.getRed(), c1.getGreen(), c1.getBlue(), (int)(255*(1-t)));  // alpha from transparency
	    	anno.setBackgroundColor( c );    	
			}
		}
		//border
		flag = (str.contains("outline") || str.equals("all") || str.equals("standard")) ;
		anno.setBorder(flag);
		if ( flag) {
			anno.setBorderColor(outlineAttrs.getColor());
			anno.setBorderStroke ( StatGraph.getStroke(outlineAttrs.getLinePattern(), outlineAttrs.getWidth()));		
		}
		return true;
	}

	/**
	 * process common area attributes: axes, anchor, xOffset, yOffset, rotation angle
	 * @param g - graph
	 * @param elem - annotation element
	 * @param anno
	 * @return success
	 */
	public static boolean loadAreaAttributes( StatGraph g, Element elem, AreaAnno anno) {
		// The anchor is always set, defaulting to 0 when missing or unmatched. The axis choices
		// change only when their attributes are present.
		int anchor = 0;
		if ( elem.hasAttribute("xAxis") ) {
			String str = elem.getAttribute("xAxis");
			anno.setXPrimary( str.equalsIgnoreCase("x") );
		}

		if ( elem.hasAttribute("yAxis") ) {
			String str = elem.getAttribute("yAxis");
			anno.setYPrimary( str.equalsIgnoreCase("y") );
		}			

		// anchor
		if( elem.hasAttribute("anchor") ) {
			String str = elem.getAttribute("anchor");		
			for( int i=0; i < Constants.ALIGNMENT.length; i++ ) {
				if( Constants.ALIGNMENT[i].equalsIgnoreCase( str ) ) {
					anchor = i;
					break;
				}
			}
		}
		anno.setAnchor(anchor);
		//rotate in degrees
		if( elem.hasAttribute("rotate") ) {
			String str = elem.getAttribute("rotate");
			if( StatGraph.isNumber( str ) ) {
				double value = Double.parseDouble( str );
				anno.setRotationAngle( value*Math.PI/180 );
			}
		}

		// The xOffset and yOffset values are stored as given, with no range check (unlike
		// discreteOffset in loadGeneralAttributes). Non-numeric text is ignored.
		AreaAnno aa = anno;
		if( elem.hasAttribute( "xOffset" )) {
			String str = elem.getAttribute("xOffset");
			if( StatGraph.isNumber( str ) ) {
				double value = Double.parseDouble( str );
				aa.setXDiscreteOffset(value);
			} 
		}
		if( elem.hasAttribute( "yOffset" )) {
			String str = elem.getAttribute("yOffset");
			if( StatGraph.isNumber( str ) ) {
				double value = Double.parseDouble( str );
				aa.setYDiscreteOffset(value);
			} 
		}
		return true;
	}	
	
	/**
	 * Create image annotation - call factory methods
	 * @param g - graph
	 * @param elem - DrawImage
	 * @param anno - if not null, filled instead of a new annotation
	 * @param container - drawing container
	 * @return image annotation - ready to draw
	 */
	
	public static ImageAnno loadImage( StatGraph g, Element elem, ImageAnno anno, AnnotationContainer container ) {
		// xyreq is false, so a missing position defaults to 50. Both unit attributes are named
		// "sizeUnit", so loadPositionAttributes copies the width unit to the height.
		if (anno == null) {
			anno = new ImageAnno();
		}
		// -- position/side--
		
		if( !loadPositionAttributes( g, elem, false, "sizeUnit", "sizeUnit", container, anno ) ) {
			return null;
		} 
		if (!loadGeneralAttributes( g, elem, anno)) {
			return null;
		}  
		if (!loadAreaAttributes( g, elem, anno)) {
			return null;
		}  
		FillAttrs backAttrs = new FillAttrs();
		GraphStyle.setDefaultFillStyle(g, elem.getAttribute("backgroundAttrs"), backAttrs, "Backfill");
		// Transparency is forced to 1 so the background is off unless a BackgroundAttrs child sets
		// another value, as in loadText.
		backAttrs.setTransparency(1);
		LineAttrs borderAttrs = new LineAttrs();
		GraphStyle.setDefaultLineStyle(g, elem.getAttribute("borderAttrs"), borderAttrs, "BorderLines");
		String elemTag = "";
		for( Node node = elem.getFirstChild(); node != null; node = node.getNextSibling() ) {
			if( node instanceof Element ) {
				elemTag = ((Element)node).getTagName();
				if( elemTag.equals("BorderAttrs") ) {
					StatGraph.parseLineAttrs(g, (Element)node, borderAttrs);
				}
				else if( elemTag.equals("BackgroundAttrs") ) {
					StatGraph.parseFillAttrs(g, (Element)node, backAttrs);
				}
			}
		} 
		//background
		boolean flag = (backAttrs.getTransparency()) != 1;
		anno.setBackground(flag);
	
		// The background colour is computed even when the background is off. With the forced
		// transparency of 1, the alpha is 0.
		double t = backAttrs.getTransparency();
	  
		if (t < 0) {
			anno.setBackgroundColor( backAttrs.getColor());
		} else {
	    Color c1 = backAttrs.getColor( );	 
	    Color c = new Color( c1.getRed(), c1.getGreen(), c1.getBlue(), (int)(255*(1-t)));  // alpha from transparency
	    anno.setBackgroundColor( c );    	
		}

		//border
		flag = false;
		// Only a case-insensitive "true" sets the border flag. Border colour and stroke are stored
		// in every case.
		if (elem.hasAttribute("border")) {
			flag = (elem.getAttribute("border").equalsIgnoreCase("true")) ;
		}
		anno.setBorder(flag);
		anno.setBorderColor(borderAttrs.getColor());
		anno.setBorderStroke(StatGraph.getStroke(borderAttrs.getLinePattern(), borderAttrs.getWidth()));		
		//scale
		
		if( elem.hasAttribute( "scale" )) {
			// scale is an index into Constants.SCALE. An unmatched value leaves the annotation's
			// existing scale.
			String str = elem.getAttribute("scale");
			for (int i=0; i < Constants.SCALE.length; i++) {
				if( Constants.SCALE[i].equalsIgnoreCase( str ) ) {
					anno.setScale(i);
					break;
				}
			}
		}
		//path
		if( elem.hasAttribute( "image" ) ) {
			// A file that does not exist on disk only produces a warning; the extension check and
			// the resource load below still run.
			final String path = elem.getAttribute("image");

			File file = new File( path );
			if (!new File( path ).exists()) {
				//warn
				Message msg = new Message(RB.getStringResource( RB_KEY, "imageNF.fmt.txt") );
				StatGraph.printWarning( msg.toString ("IMAGE", path ) );
			}
			String ext = "";
			String s = file.getName();
			// The extension is the text after the last dot, and only when that dot is neither the
			// first nor the last character. For example, "photo.PNG" gives "png", while ".png" and
			// "photo." give an empty extension.
			int i = s.lastIndexOf('.');
			if ( i > 0 && i < s.length()-1) {
				ext = s.substring(i+1).toLowerCase();
			}
			// An extension outside jpeg, jpg, gif and png gets a warning and setResource is never
			// called. A resource that fails to load also gets a warning. In both cases the
			// annotation is still returned.
			if ( !("jpeg".equalsIgnoreCase(ext) || "gif".equalsIgnoreCase(ext) || 
								"jpg".equalsIgnoreCase(ext) || "png".equalsIgnoreCase(ext))) {
				//warn
				Message msg = new Message(RB.getStringResource( RB_KEY, "imageINFF.fmt.txt") );
				StatGraph.printWarning( msg.toString ("IMAGE", path ) );
			} else if (!anno.setResource(path)) {
				Message msg = new Message(RB.getStringResource( RB_KEY, "imageINF.fmt.txt") );
				StatGraph.printWarning( msg.toString ("IMAGE", path ) );				
			}
		
			return anno;
		} 
		
		// Without an image attribute the annotation is discarded after a warning.
		StatGraph.printWarning(RB.getStringResource( RB_KEY, "imageMissing.txt") ); // no image
		return null;
	}	

	/**
	 * Create marker annotation - call factory methods
	 * @param g - graph
	 * @param elem - DrawMarker
	 * @param anno - if not null, filled instead of a new annotation
	 * @param container - drawing container
	 * @return marker annotation - ready to draw
	 */
	
	public static MarkerAnno loadMarker( StatGraph g, Element elem, MarkerAnno anno, AnnotationContainer container ) {
		// Both unit attribute names are null, so both units become 1 and the width space maps to
		// 0. With no width attribute, loadPositionAttributes requires a numeric size attribute, or
		// the marker fails.
		if (anno == null) {
			anno = new MarkerAnno();
		}
		// -- position/side--
		if( !loadPositionAttributes( g, elem, false, null, null, container, anno ) ) {
			return null;
		} 
		if (!loadGeneralAttributes( g, elem, anno)) {
			return null;
		} 
		if (!loadAreaAttributes( g, elem, anno)) {
			return null;
		}  
		MarkerAttrs markerAttrs = new MarkerAttrs();
		// The marker style starts from the AnnoShape default. The markerAttrs attribute refines
		// it, then any MarkerAttrs child overrides it in document order.
		GraphStyle.setDefaultMarkerStyle(g, elem.getAttribute("markerAttrs"), markerAttrs, "AnnoShape");

		String elemTag = "";
		for( Node node = elem.getFirstChild(); node != null; node = node.getNextSibling() ) {
			if( node instanceof Element ) {
				elemTag = ((Element)node).getTagName();
				if( elemTag.equals("MarkerAttrs") ) {
					StatGraph.parseMarkerAttrs( g, (Element)node, markerAttrs );
				}
			}
		}

		anno.setColor(markerAttrs.getColor());
		anno.setSymbol(markerAttrs.getShape());
		// The size is read again here and truncated toward zero; for example, 7.9 gives 7.
		// Non-numeric text keeps whatever size the position step stored.
		if( elem.hasAttribute("size") ) {
			String str = elem.getAttribute("size");
			if( StatGraph.isNumber( str) ) {
				double value = Double.parseDouble( str );
				anno.setSize( (int) value );
			}
		}
		return anno;
	}
	
	/**
	 * Set X,Y position, widthUnit and heightUnit
	 * @param g - graph
	 * @param elem - annotation element
	 * @param xyreq -- X,Y position required
	 * @param widthAttribute - name of the width unit attribute
	 * @param heightAttribute - null if height not supported
	 * @param container - drawing container
	 * @param anno
	 * @return success
	 */
	
	static public boolean loadPositionAttributes( StatGraph g, Element elem, 
			boolean xyreq, String widthAttribute, String heightAttribute, 
			AnnotationContainer container, AreaAnno anno) {

		// Both position spaces default to the graph's draw space. getSpaceTypes returns null after
		// printing a warning when a space is rejected.
		int drawSpace = g.getDrawSpace();
		int spaces[] = getSpaceTypes( g, elem, "xSpace", drawSpace, "ySpace", drawSpace, container );
		if( spaces == null ) {
			return false;
		}
		int widthUnit = 0;
		int heightUnit = 0;
		// When no unit attribute names are given, both units are 1, which later maps the width
		// space to code 0.
		if( widthAttribute == null && heightAttribute == null) {
			widthUnit = 1;
			heightUnit = 1;			
		} else {
			//WidthUnit
			String str;
			// A unit is an index into Constants.UNIT_TYPE, matched case-insensitively. A missing
			// or unmatched value keeps 0.
			if( elem.hasAttribute( widthAttribute ) ) {
				str = elem.getAttribute(widthAttribute);		
				for( int i=0; i < Constants.UNIT_TYPE.length; i++ ) {
					if( Constants.UNIT_TYPE[i].equalsIgnoreCase( str ) ) {
						widthUnit = i;
						break;
					}
				}
			}
			// When width and height share one attribute name, the height unit copies the width
			// unit instead of being looked up again.
			if( heightAttribute != null && widthAttribute.equalsIgnoreCase( heightAttribute )) {
				heightUnit = widthUnit;
			} else if (heightAttribute != null){
				str = elem.getAttribute(heightAttribute);		
				for( int i=0; i < Constants.UNIT_TYPE.length; i++ ) {
					if( Constants.UNIT_TYPE[i].equalsIgnoreCase( str ) ) {
						heightUnit = i;
						break;
					}
				}
			}
		}
		anno.setXSpace(spaces[0]);
		anno.setYSpace(spaces[1]);

		// map the position space to the matching width space
		if (widthUnit == 1) {
			anno.setWidthSpace( 0 );
		} else if ( widthUnit == 0){
			if ( spaces[0] == 1 || spaces[0] == 0 )  {
				anno.setWidthSpace(1);
			} else if ( spaces[0] == 3 || spaces[0] == 2 )  {
				anno.setWidthSpace(3);
			} else if ( spaces[0] == 5 || spaces[0] == 4 )  {
				anno.setWidthSpace(5);
			} else {
				anno.setWidthSpace(7);
			}
		} else {
			if ( spaces[0] == 7 || spaces[0] == 6 
					|| spaces[0] == 8 )  {
				anno.setWidthSpace(8);
			} else {
				Message msg = new Message(RB.getStringResource( RB_KEY, "option.fmt.txt") );
				StatGraph.printWarning( msg.toString (widthAttribute.toUpperCase(), elem.getAttribute(widthAttribute) ) );
				return false;
			}
		}
		// The height space follows the same mapping from the y space, but only when a height
		// attribute name was supplied; on failure it reports an option error instead of a warning.
		if (heightAttribute != null) {
			if (heightUnit == 1) {
				anno.setHeightSpace( 0 );
			} else if ( heightUnit == 0){
				if ( spaces[1] == 1 || spaces[1] == 0 )  {
					anno.setHeightSpace(1);
				} else if ( spaces[1] == 3 || spaces[1] == 2 )  {
					anno.setHeightSpace(3);
				} else if ( spaces[1] == 5 || spaces[1] == 4 )  {
					anno.setHeightSpace(5);
				} else {
					anno.setHeightSpace(7);
				}
			} else {
				if ( spaces[1] == 7 || spaces[1] == 6
						|| spaces[1] == 8 )  {
					anno.setHeightSpace(8);
				} else {
					StatGraph.printOptionError(heightAttribute.toUpperCase(), elem.getAttribute(heightAttribute));
					return false;
				}
			}
		}
		
		// A present width must be numeric or the whole position fails. When width is absent, an
		// image gets NaN, and a marker takes its size attribute, which must then be numeric.
		if( elem.hasAttribute( "width" )) {
			String str = elem.getAttribute("width");
			if( !StatGraph.isNumber( str ) ) {
				StatGraph.printOptionError( "WIDTH", str );
				return false;
			}
			anno.setWidth(Double.parseDouble( str ));
		} else if (anno instanceof ImageAnno) {
			anno.setWidth(new Double( Double.NaN ));//dummy to get default size
		} else if (anno instanceof MarkerAnno) {		
			String str = elem.getAttribute("size");
			if( !StatGraph.isNumber( str ) ) {
				StatGraph.printOptionError( "SIZE", str );
				return false;
			}
			((MarkerAnno)anno).setSize((int) Double.parseDouble( str ));
		}

		if( elem.hasAttribute( "height" )) {
			String str = elem.getAttribute("height");
			if( !StatGraph.isNumber( str ) ) {
				StatGraph.printOptionError( "HEIGHT", str );
				return false;
			}
			anno.setHeight(Double.parseDouble( str ));
		} else if (anno instanceof ImageAnno) {
			anno.setHeight( new Double( Double.NaN ) );//dummy to get default size
		}

		// When the x space is 8, the text is kept as a string unless x_type is "numeric". In any
		// other space, numeric text becomes a Double and other text stays a string.
		if( elem.hasAttribute( "x" )) {
			String str = elem.getAttribute("x");
			if (spaces[0] == 8) {
				if( "numeric".equalsIgnoreCase( elem.getAttribute("x_type") ) ){
					anno.setX(new Double( str ));
				} else {
					anno.setX(str);
				}
			} else {
				if( StatGraph.isNumber( str ) ) {
					anno.setX(new Double(str));
				} else {
					anno.setX(str);
				} 
			}
		} else {
			// A missing x fails only when xyreq is true, and then without any message; otherwise
			// it defaults to 50.
			if( xyreq) {
				return false;
			}
			anno.setX(new Double(50));
		} 

		// y follows the same rules as x, using ySpace and y_type.
		if( elem.hasAttribute( "y" )) {
			String str = elem.getAttribute("y");
			if (spaces[1] == 8) {
				if( "numeric".equalsIgnoreCase( elem.getAttribute("y_type") ) ){
					anno.setY(new Double(str));
				} else {
					anno.setY(str);
				}
			} else {
				if( StatGraph.isNumber( str ) ) {
					anno.setY( new Double(str));
				} else {
					anno.setY(str);
				}
			}
		} else {
			if( xyreq) {
				return false;
			}
			anno.setY(new Double(50));
		} 
		// The container is attached only after every position check has passed.
		anno.setContainer( container );
		return true;
	}

	/**
	 * Process general attributes:
	 * transparency, discreteOffset, url, tooltip, name, label, clip, justify,
	 * textAttrs, text anchor, index.
	 * 
	 * @param g - graph
	 * @param elem - annotation element
	 * @param anno 
	 * @return success
	 */
	public static boolean loadGeneralAttributes( StatGraph g, Element elem, AbstractAnno anno) {
		// A missing or non-numeric transparency becomes 0 and is always stored.
		double transparency = 0;
		String str =  elem.getAttribute("transparency");
		if( StatGraph.isNumber( str) ) {
			transparency = Double.parseDouble( str );
		}
		anno.setTransparency(transparency);

		// discreteOffset must be numeric and lie within -0.5 to 0.5 inclusive. For example, 0.3 is
		// stored, while 0.6 or "abc" is reported and ignored.
		if( elem.hasAttribute( "discreteOffset" )) {
			str = elem.getAttribute("discreteOffset");
			if( StatGraph.isNumber( str ) ) {
				double value = Double.parseDouble( str );
				if( value >= -0.5 && value <= 0.5 ) {
					anno.setDiscreteOffset(value);
				} else {
					StatGraph.printOptionError( "DISCRETEOFFSET", str );			
				}
		 } else {
			 StatGraph.printOptionError( "DISCRETEOFFSET", str ); 			
		 }
		}
		if( elem.hasAttribute( "url" )) {
			anno.setURL( elem.getAttribute("url") );
		}
		if( elem.hasAttribute( "tooltip" )) {
			anno.setTooltip( elem.getAttribute("tooltip") );
		}
		if( elem.hasAttribute("name") ) {
			anno.setName( elem.getAttribute("name"));
		}
		if( elem.hasAttribute("label") ) {
			anno.setLabel( elem.getAttribute("label"));
		}
		if( elem.hasAttribute("clip") ) {
			anno.setClip( "true".equalsIgnoreCase(elem.getAttribute("clip")));
		}
		// justify defaults to 1 when missing or unmatched; otherwise it is an index into
		// Constants.JUSTIFY.
		int justify = 1;
		if( elem.hasAttribute("justify") ) {
			str = elem.getAttribute("justify");
			for( int i=0; i < Constants.JUSTIFY.length; i++ ) {
				if( Constants.JUSTIFY[i].equalsIgnoreCase( str ) ) {
					justify = i;
					break;
				}
			}
		}
		anno.setJustify(justify);
		// The annotation-wide font and text colour use the same style chain as the base style in
		// parseTextAndStyle: the AnnoText default, then the textAttrs attribute, then the
		// TextAttrs child.
		TextStyle textAttrs = new TextStyle( );
		GraphStyle.setDefaultTextStyle( g, elem.getAttribute("textAttrs"), textAttrs, "AnnoText");
		Element tae = StatGraph.getOptionAttrsElement( elem, "TextAttrs");
		if( tae != null ) {
			StatGraph.parseTextAttrs( g, tae, textAttrs);
		}
		anno.setFont(textAttrs.getFont());
		anno.setTextColor(textAttrs.getColor());

		int anchor = 0;
		// labelPosition wins over textAnchor when both are present. The value is matched against
		// POSITION first and then against ALIGNMENT when the first lookup yields 0. That also
		// happens when it matched POSITION index 0, so a value that matches both lists takes its
		// ALIGNMENT index.
		if( elem.hasAttribute("labelPosition") || elem.hasAttribute("textAnchor")) {
			str = elem.hasAttribute("labelPosition") ? elem.getAttribute("labelPosition") : elem.getAttribute("textAnchor");
			for( int i=0; i < Constants.POSITION.length; i++ ) {
				if( Constants.POSITION[i].equalsIgnoreCase( str ) ) {
					anchor = i;
					break;
				}
			}
			if (anchor == 0) {
				for( int i=0; i < Constants.ALIGNMENT.length; i++ ) {
					if( Constants.ALIGNMENT[i].equalsIgnoreCase( str ) ) {
						anchor = i;
						break;
					}
				}
			}
		}
		anno.setTextAnchor(anchor);
		if( elem.hasAttribute( "index" )) {
			str = elem.getAttribute("index");
			if( StatGraph.isNumber( str ) ) {
				// The index is truncated toward zero; for example, "2.7" gives 2. Non-numeric text
				// is reported and the index is left unchanged.
				int value = (int)Double.parseDouble( str );
				anno.setIndex(value);
			} else {
				StatGraph.printOptionError( "INDEX", str );	
			}
		}

		if( elem.hasAttribute( "clip" )) {
			anno.setClip( "true".equalsIgnoreCase(elem.getAttribute("clip")));
		}
		anno.setDataAntialias(g.dataAntialiased);
		anno.setTextAntialias(g.axisAntialiased);
		// The scale factors are read from static StatGraph fields, so every annotation gets the
		// same values regardless of which graph loads it.
		anno.setDataDPIScaleFactor( StatGraph.dataDPIScaleFactor );
		anno.setLinearScaleFactor( StatGraph.linearScaleFactor );

		return true;
	}

	/**
	 * Create line annotation - call factory methods
	 * @param g - graph
	 * @param elem - DrawLine
	 * @param anno - if not null, filled instead of a new annotation
	 * @param container - drawing container
	 * @return line annotation - ready to draw
	 */

	public static LineAnno loadLine( StatGraph g, Element elem, LineAnno anno, AnnotationContainer container) {
		if (anno == null) {
			anno = new LineAnno();
		}
		// Each endpoint gets its own space pair, from x1Space/y1Space and x2Space/y2Space. Both
		// pairs default to the draw space, and a drawSpace attribute on the element overrides
		// both.
		int drawSpace = g.getDrawSpace();
		int[] t1 = getSpaceTypes(g, elem, "x1Space", drawSpace, "y1Space", drawSpace, container);

		if( t1 == null ) {
			return null;
		}
		int[] t2 = getSpaceTypes(g, elem, "x2Space", drawSpace, "y2Space", drawSpace, container);
		if( t2 == null ) {
			return null;
		}
		// The container and spaces are stored before the coordinate checks, so a refilled
		// annotation can be left partly updated when a later check returns null.
		anno.setContainer( container );
		
		anno.setX1Space(t1[0]);
		anno.setY1Space(t1[1]);
		anno.setX2Space(t2[0]);
		anno.setY2Space(t2[1]);

		// Coordinates follow the same rules as in loadPositionAttributes: space 8 keeps text
		// unless x1_type is "numeric", and other spaces convert numeric text. The per-endpoint
		// offset is read only when the coordinate itself is present.
		if( elem.hasAttribute( "x1" )) {
			String str = elem.getAttribute("x1");
			if (t1[0] == 8) {
				if( "numeric".equalsIgnoreCase( elem.getAttribute("x1_type") ) ){
					anno.setX1(new Double( str ));
				} else {
					anno.setX1( str );
				}
			} else {		
				if( StatGraph.isNumber( str ) ) {
					anno.setX1(new Double(str));
				} else {
					anno.setX1( str );
				}
			}
			if( elem.hasAttribute( "x1Offset" )) {
				str = elem.getAttribute("x1Offset");
				if( StatGraph.isNumber( str ) ) {
					double value = Double.parseDouble( str );
					anno.setX1DiscreteOffset(value);
				} 
			}
		}
		else {
			// All four coordinates are required. A missing one is reported with an empty value,
			// and the line is dropped before any style is loaded.
			StatGraph.printOptionError( "X1", "" );
			return null;
		}
		if( elem.hasAttribute( "y1" )) {
			String str = elem.getAttribute("y1");
			if (t1[1] == 8) {
				if( "numeric".equalsIgnoreCase( elem.getAttribute("y1_type") ) ){
					anno.setY1(new Double(str));
				} else {
					anno.setY1(str);
				}
			} else {			
				if( StatGraph.isNumber( str ) ) {
					anno.setY1(new Double(str));
				} else {
					anno.setY1(str);
				}
			}
			if( elem.hasAttribute( "y1Offset" )) {
				str = elem.getAttribute("y1Offset");
				if( StatGraph.isNumber( str ) ) {
					double value = Double.parseDouble( str );
					anno.setY1DiscreteOffset(value);
				} 
			}
		}
		else {
			StatGraph.printOptionError( "Y1", "" );
			return null;
		}
		String str;
		// The same xAxis and yAxis values apply to both endpoints. Each defaults to primary, and
		// any present value other than "x" or "y" selects the non-primary axis.
		boolean primary = true;
		if ( elem.hasAttribute("xAxis") ) {
			str = elem.getAttribute("xAxis");
			primary = str.equalsIgnoreCase("x");
		}
		anno.setX1Primary(primary);
		primary = true;
		if ( elem.hasAttribute("yAxis") ) {
			str = elem.getAttribute("yAxis");
			primary = str.equalsIgnoreCase("y");
		}
		anno.setY1Primary(primary);

		if( elem.hasAttribute( "x2" )) {
			str = elem.getAttribute("x2");			
			if (t2[0] == 8) {
				if( "numeric".equalsIgnoreCase( elem.getAttribute("x2_type") ) ){
					anno.setX2(new Double( str ));
				} else {
					anno.setX2(str);
				}
			} else {
				if( StatGraph.isNumber( str ) ) {
					anno.setX2(new Double(str));
				} else {
					anno.setX2(str);
				}
			}
			if( elem.hasAttribute( "x2Offset" )) {
				str = elem.getAttribute("x2Offset");
				if( StatGraph.isNumber( str ) ) {
					double value = Double.parseDouble( str );
					anno.setX2DiscreteOffset(value);
				} 
			}
		}
		else {
			StatGraph.printOptionError( "X2", "" );
			return null;
		}
		if( elem.hasAttribute( "y2" )) {
			str = elem.getAttribute("y2");
			if (t2[1] == 8) {
				if( "numeric".equalsIgnoreCase( elem.getAttribute("y2_type") ) ){
					anno.setY2(new Double( str ));
				} else {
					anno.setY2(str);
				}
			} else {
				if( StatGraph.isNumber( str ) ) {
					anno.setY2(new Double(str));
				} else {
					anno.setY2(str);
				}
			}
			if( elem.hasAttribute( "y2Offset" )) {
				str = elem.getAttribute("y2Offset");
				if( StatGraph.isNumber( str ) ) {
					double value = Double.parseDouble( str );
					anno.setY2DiscreteOffset(value);
				} 
			}
		}
		else {
			StatGraph.printOptionError( "Y2", "" );
			return null;
		}
		// General attributes are loaded only after all coordinates have been checked, so an
		// incomplete line never reaches them.
		if (!loadGeneralAttributes( g, elem, anno)) {
			return null;
		} 
		primary = true;
		if ( elem.hasAttribute("xAxis") ) {
			str = elem.getAttribute("xAxis");
			primary = str.equalsIgnoreCase("x");
		}
		anno.setX2Primary(primary);
		primary = true;
		if ( elem.hasAttribute("yAxis") ) {
			str = elem.getAttribute("yAxis");
			primary = str.equalsIgnoreCase("y");
		}
		anno.setY2Primary(primary);

		// The line style starts from the AnnoLine default. The lineAttrs attribute refines it,
		// then LineAttrs children override it in document order.
		LineAttrs lineAttrs = new LineAttrs();
		GraphStyle.setDefaultLineStyle( g, elem.getAttribute("lineAttrs"), lineAttrs, "AnnoLine");
		String elemTag = "";
		for( Node node = elem.getFirstChild(); node != null; node = node.getNextSibling() ) {
			if( node instanceof Element ) {
				elemTag = ((Element)node).getTagName();
				if( elemTag.equals("LineAttrs") ) {
					StatGraph.parseLineAttrs( g, (Element)node, lineAttrs );
				}			
			}
		}		
		anno.setLineColor(lineAttrs.getColor());
		anno.setLineStroke(StatGraph.getStroke(lineAttrs.getLinePattern(), lineAttrs.getWidth()));
		return anno;
	}

	/**
	 * Create arrow annotation - coordinates as in DrawLine
	 * @param g - graph
	 * @param elem - DrawArrow
	 * @param anno - if not null, filled instead of a new annotation
	 * @param container - drawing container
	 * @return line annotation - ready to draw
	 */

	public static LineAnno loadArrow( StatGraph g, Element elem, LineAnno anno, AnnotationContainer container ) {
		// All DrawLine parsing is reused, including the line style, so an arrow fails in exactly
		// the cases a line does.
		anno = loadLine(g, elem, anno, container);
		if (anno == null) {
			return null;
		}
		// Arrow heads default to on. Any present value other than a case-insensitive "true" turns
		// them off and skips all head settings.
		boolean flag = true;
		// arrow heads
		if( elem.hasAttribute("arrowHeads") ) {
			flag = elem.getAttribute("arrowHeads").equalsIgnoreCase("true");
		}
		anno.setArrowHeads(flag);
		
		if (flag) {
			// The direction is always set while heads are on, defaulting to 0. The shape is set
			// only on a match, and the scale only for numeric text.
			int dir =  0;
			if( elem.hasAttribute("arrowHeadDirection") ) {			
				String str = elem.getAttribute("arrowHeadDirection");
				for( int i=0; i < Constants.ARROWHEADDIRECTION.length; i++ ) {
					if( Constants.ARROWHEADDIRECTION[i].equalsIgnoreCase( str ) ) {
						dir = i;
						break;
					}
				}
			}
			anno.setArrowDirection(dir);
			if( elem.hasAttribute("arrowHeadShape") ) {			
				String str = elem.getAttribute("arrowHeadShape");
				for( int i=0; i < Constants.ARROWHEADSHAPE.length; i++ ) {
					if( Constants.ARROWHEADSHAPE[i].equalsIgnoreCase( str ) ) {
						anno.setArrowShape(i);
						break;
					}
				}
			}
			if( elem.hasAttribute("arrowHeadScale") ) {			
				String str = elem.getAttribute("arrowHeadScale");
				if( StatGraph.isNumber( str ) ) {
					anno.setArrowScale(Double.parseDouble(str));
				}} 		
		}
		return anno;
	}	

	/**
	 * Builds a vertex list. The first vertex comes from the element's own x and y, then one vertex
	 * is added per Draw element found among its descendants, in document order. A line needs at
	 * least one Draw and two valid vertices in total. A polygon needs at least two Draw elements
	 * and three valid vertices. Any failure prints a warning and returns null.
	 */
	public static ArrayList<PointAndSpace> getAllPoints(StatGraph g, Element elem, 
			AnnotationContainer container, boolean isPolygon) {
		int drawSpace = g.getDrawSpace();
		int[] types = getSpaceTypes(g, elem, "xSpace", drawSpace, "ySpace", drawSpace, container);
		if ( types == null) {
			return null;
		}
		Object x = null;
		Object y = null;
		String str;
		if( !elem.hasAttribute("x") ) {
			StatGraph.printOptionError( "X", elem.getAttribute("x") );
			return null;
		}
		if( !elem.hasAttribute("y") ) {
			StatGraph.printOptionError( "Y", elem.getAttribute("y") );
			return null;
		}
		str = elem.getAttribute("x");

		// In space 8 the text is always kept as a string here; no x_type is consulted, unlike in
		// loadPositionAttributes.
		if (types[0] == 8) {
			x = str;
		} else {
			if( StatGraph.isNumber( str ) ) {
				x = new Double( str);
			} else {
				x = str;
			}
		}
		str = elem.getAttribute("y");
		if (types[1] == 8) {
			y = str;
		} else {
			if( StatGraph.isNumber( str ) ) {
				y =  new Double( str ); 
			} else {
				y = str;
			}
		} 
		boolean xPrimary = true;
		if ( elem.hasAttribute("xAxis") ) {
			str = elem.getAttribute("xAxis");
			xPrimary = str.equalsIgnoreCase("x");
		} 
		
		boolean yPrimary = true;
		if ( elem.hasAttribute("yAxis") ) {
			str = elem.getAttribute("yAxis");
			yPrimary = str.equalsIgnoreCase("y");
		} 

		//get discrete offset, if any applied to all or individual points
		double offset = 0;
		if( elem.hasAttribute( "discreteOffset" )) {
			str= elem.getAttribute("discreteOffset");
			if( StatGraph.isNumber( str ) ) {
				offset = Double.parseDouble( str );
			} 
	 	}
    
		ArrayList<PointAndSpace> points = new ArrayList<PointAndSpace>();
		PointAndSpace pp = new  PointAndSpace(x, y, types[0],types[1], xPrimary, yPrimary);
		//change offsets
		if( elem.hasAttribute( "xOffset" )) {
			str = elem.getAttribute("xOffset");
			if( StatGraph.isNumber( str ) ) {
				double value = Double.parseDouble( str );
				pp.xOffset = value;
			}  
		} else {
			pp.xOffset = offset;
		}
		if( elem.hasAttribute( "yOffset" )) {
			str = elem.getAttribute("yOffset");
			if( StatGraph.isNumber( str ) ) {
				double value = Double.parseDouble( str );
				pp.yOffset = value;
			} 
		} else {
			pp.yOffset = offset;
		}
		
		points.add( pp );
		// getElementsByTagName searches all descendants, not just direct children, so nested Draw
		// elements also become vertices.
		NodeList list = elem.getElementsByTagName("Draw");//points
		
		// This count is checked before any vertex is validated. Draw elements lacking x or y are
		// skipped below, so the final size check can still reject the list.
		if( !isPolygon && list.getLength() < 1 ) { //if not enough points to draw line, return null
			StatGraph.printWarning( RB.getStringResource( RB_KEY, "notEnoughPPL.txt") );
			return null;
		}
		
		if( isPolygon && list.getLength() < 2 ) { //if not enough points to draw polygon, return null
			StatGraph.printWarning( RB.getStringResource( RB_KEY, "notEnoughPPG.txt") );
			return null;
		}
		//Build point list
		Element e;
		for( int i = 0; i < list.getLength(); i++ ) {
			e = (Element)list.item(i);
			if( !e.hasAttribute("x") ) {
				StatGraph.printWarning( RB.getStringResource( RB_KEY, "xMissing.txt") );
			}
			else if( !e.hasAttribute("y") ) {
				StatGraph.printWarning( RB.getStringResource( RB_KEY, "yMissing.txt") );
			} else {
				// spaces of the previous point are the defaults
				types = getSpaceTypes(g, e, "xSpace", types[0] , "ySpace", types[1], container);
				if ( types == null) {
					return null;
				}
				str = e.getAttribute("x");
		
				if (types[0] == 8) {
					x = str;
				} else {
					if( StatGraph.isNumber( str ) ) {
						x = new Double( str);
					} else {
						x = str;
					}
				}

				str = e.getAttribute("y");
				if (types[1] == 8) {
					y = str;
				} else {
					if( StatGraph.isNumber( str ) ) {
						y =  new Double( str ); 
					} else {
						y = str;
					}
				} 
				// The axis choices also carry forward: a Draw element without xAxis or yAxis keeps
				// the previous vertex's choice.
				if ( e.hasAttribute("xAxis") ) {
					str = e.getAttribute("xAxis");
					xPrimary = str.equalsIgnoreCase("x");
				} 
				
				if ( e.hasAttribute("yAxis") ) {
					str = e.getAttribute("yAxis");
					yPrimary = str.equalsIgnoreCase("y");
				} 
			
				PointAndSpace p = new  PointAndSpace(x, y, types[0],types[1], xPrimary, yPrimary);
				// Offsets for a vertex are applied in order of precedence: the element's
				// discreteOffset, then the vertex's discreteOffset for both axes, then its own
				// xOffset and yOffset. For example, element 0.1, vertex discreteOffset 0.2 and
				// yOffset -0.3 give x 0.2 and y -0.3.
				p.xOffset = offset;
				p.yOffset = offset;
				//discrete offset of the point, if any
		    if( e.hasAttribute( "discreteOffset" ) ) {
		    	str = e.getAttribute("discreteOffset");
		    	if( StatGraph.isNumber( str ) ) {
		    		p.xOffset = Double.parseDouble( str ); 
		    		p.yOffset = Double.parseDouble( str );
		    	} 
		    }
		
			  //change offsets that may apply individually
		    if( e.hasAttribute( "xOffset" )) {
		    	str = e.getAttribute("xOffset");
		    	if( StatGraph.isNumber( str ) ) {
		    		p.xOffset = Double.parseDouble( str ); 
		    	}  
		    }
			  if( e.hasAttribute( "yOffset" )) {
			  	str = e.getAttribute("yOffset");
			  	if( StatGraph.isNumber( str ) ) {
			  		p.yOffset = Double.parseDouble( str );
			  	} 
			  }
              
		    points.add(p); 
			}
		}
		
		// This is checked after skipping invalid vertices. For example, a polyline whose only Draw
		// element lacks y ends with one vertex and is rejected.
		if( !isPolygon && points.size() < 2 ) { //if not enough points to draw line, return null
	  	StatGraph.printWarning( RB.getStringResource( RB_KEY, "notEnoughPPL.txt") );
	  	return null;
	  }
	  
	  if( isPolygon && points.size() < 3 ) { //if not enough points to draw polygon, return null
	  	StatGraph.printWarning( RB.getStringResource( RB_KEY, "notEnoughPPG.txt") );
	  	return null;
	  }
		
		
		return points;
	}  


	/**
	 * Create polyline annotation
	 * @param g - graph
	 * @param elem - DrawPolyline
	 * @param anno - if not null, filled instead of a new annotation
	 * @param container - drawing container
	 * @return polyline annotation - ready to draw
	 */

	public static PolylineAnno loadPolyline( StatGraph g, Element elem, 
			PolylineAnno anno, AnnotationContainer container ) {
		// There is no position step here: each vertex carries its own spaces from getAllPoints.
		// Any vertex failure has already printed its warning.
		if (anno == null) {
			anno = new PolylineAnno();
		}
		if (!loadGeneralAttributes( g, elem, anno)) {
			return null;		
		} 
		ArrayList<PointAndSpace> points = getAllPoints(g, elem, container, false);
		if (points == null) {
			// error reported
			return null;
		}
		anno.setPointSet(points);
		anno.setContainer(container);
		// The line style follows the same chain as in loadLine: the AnnoLine default, the
		// lineAttrs attribute, then LineAttrs children.
		LineAttrs lineAttrs = new LineAttrs();	
		GraphStyle.setDefaultLineStyle(g, elem.getAttribute("lineAttrs"), lineAttrs, "AnnoLine");

		String elemTag = "";
		for( Node node = elem.getFirstChild(); node != null; node = node.getNextSibling() ) {
			if( node instanceof Element ) {
				elemTag = ((Element)node).getTagName();
				if( elemTag.equals("LineAttrs") ) {
					StatGraph.parseLineAttrs(g, (Element)node, lineAttrs);
				}			
			}
		}	
		anno.setLineColor( lineAttrs.getColor());
		anno.setLineStroke( StatGraph.getStroke( lineAttrs.getLinePattern(), lineAttrs.getWidth()));
		return anno;
	}
	
	
  /**
   * Returns {xUnit, yUnit} as indices into Constants.SPACE_UNIT, or null after a warning. Names
   * that match no entry leave the incoming default. For example, with defaults 3 and 3, a
   * drawSpace matching index 5 and a ySpace matching index 1 give {5, 1}, and then 5 is checked
   * against wall support.
   */
  public static int[] getSpaceTypes(
  		StatGraph g, Element elem, String xSpace, int xUnit, 
  		String ySpace, int yUnit, AnnotationContainer container) {
    /*
     * Logic: if drawSpace is set, it is used as the default for both.
     * If xSpace or ySpace supplied, set that
     * Detect error if unsupported unit in unsupported container
     */
    
	  if( elem.hasAttribute("drawSpace") ) {
      String str = elem.getAttribute("drawSpace");        
      for( int i=0; i < Constants.SPACE_UNIT.length; i++ ) {
        if( Constants.SPACE_UNIT[i].equalsIgnoreCase( str ) ) {
        	xUnit = i;
        	yUnit = i;
          break;
        }
      }          
    }
	  
    if( elem.hasAttribute(xSpace) ) {
      String str = elem.getAttribute(xSpace);
      for( int i=0; i < Constants.SPACE_UNIT.length; i++ ) {
        if( Constants.SPACE_UNIT[i].equalsIgnoreCase( str ) ) {
        	xUnit = i;
          break;
        }
      }
    }
   
    if( elem.hasAttribute(ySpace) ) {
      String str = elem.getAttribute(ySpace);
      for( int i=0; i < Constants.SPACE_UNIT.length; i++ ) {
        if( Constants.SPACE_UNIT[i].equalsIgnoreCase( str ) ) {
        	yUnit = i;
          break;
        }
      }        
    }
    
    
    // Codes 6, 7 and 8 are accepted only when the container supports data values, and codes 4 and
    // 5 only when it supports wall space. Other codes pass without checks. The warning names the
    // axis attribute, even when the value came from drawSpace.
    if( xUnit == 8 || xUnit == 6 || xUnit == 7) {
      if( !container.isDataValueSupported() ) {
    	  Message msg = new Message(RB.getStringResource( RB_KEY, "option.fmt.txt") );
    	  StatGraph.printWarning( msg.toString (xSpace.toUpperCase(), elem.getAttribute(xSpace) ) );
        return null;    		          
      } else if (xUnit == -1 || xUnit >= 9) { 
    		Message msg = new Message(RB.getStringResource( RB_KEY, "option.fmt.txt") );
       	StatGraph.printWarning( msg.toString (xSpace.toUpperCase(), elem.getAttribute(xSpace) ) );
      	return null;
      }
    } else if ((xUnit == 5 || xUnit == 4 ) && !container.isWallSpaceSupported()) {
  		  	Message msg = new Message(RB.getStringResource( RB_KEY, "option.fmt.txt") );
      	StatGraph.printWarning( msg.toString (xSpace.toUpperCase(), elem.getAttribute(xSpace) ) );
        return null;    		          	
    }
    
    // The y code is checked by the same rules as the x code, and a rejection is reported under the
    // y attribute's name.
    if( yUnit == 8 || yUnit == 7 || yUnit == 6) {
      if( !container.isDataValueSupported() ) {
   	  	Message msg = new Message(RB.getStringResource( RB_KEY, "option.fmt.txt") );
  	    StatGraph.printWarning( msg.toString (ySpace.toUpperCase(), elem.getAttribute(ySpace) ) );
        return null;    		          
      } else if (yUnit == -1 || yUnit >= 9) { 
    		Message msg = new Message(RB.getStringResource( RB_KEY, "option.fmt.txt") );
       	StatGraph.printWarning( msg.toString (ySpace.toUpperCase(), elem.getAttribute(ySpace) ) );

        return null;
      }
    } else if ((yUnit == 5 || yUnit == 4 ) && !container.isWallSpaceSupported()) {
  		  	Message msg = new Message(RB.getStringResource( RB_KEY, "option.fmt.txt") );
      	StatGraph.printWarning( msg.toString (ySpace.toUpperCase(), elem.getAttribute(ySpace) ) );

        return null;    		          	
    }
	  return new int[]{xUnit,yUnit};
  }  
  
	/**
	 * Create polygon annotation
	 * @param g - graph
	 * @param elem - DrawPolygon
	 * @param anno - if not null, filled instead of a new annotation
	 * @param container - drawing container
	 * @return polygon annotation - ready to draw
	 */

	public static PolygonAnno loadPolygon(	StatGraph g, Element elem, 
			PolygonAnno anno, AnnotationContainer container) {
		// General attributes are loaded first, then the vertices, then the fill and outline, so
		// the polygon's display settings come from the same element as its points.
		if (anno == null) {
			anno = new PolygonAnno();
		}
		if (!loadGeneralAttributes( g, elem, anno)) {
			return null;
		} 
		ArrayList<PointAndSpace> points = getAllPoints( g, elem, container, false);
		if (points == null) {
			return null;
		}
		anno.setPointSet(points);
		anno.setContainer( container );

		if (!loadDisplayAttributes( g, elem, anno)) {
			return null;
		} 
		return anno;
	}

  /**
  * An image observer - repaints the panel when the image is complete
   */
  static class myIO implements ImageObserver{
    
  	 /**
  	  * The container repainted once the image has fully arrived.
  	  */
  	 Container panel;
  	 
  	public  myIO(Container panel ) {
  		this.panel = panel;
  	}
    @Override
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height){
      // Repaints only when the flags equal ALLBITS alone. Returning false ends further
      // notifications for this image, and returning true keeps them coming.
      if( infoflags == ImageObserver.ALLBITS ){
        panel.repaint();
        return false;   
      }
        return true;
    }
  }
  
  // statement name of the annotation
  static String getStatement(AbstractAnno anno) {
  	// Maps an annotation back to its statement name, the reverse of load's dispatch. The first
  	// matching instanceof check wins. A LineAnno with arrow heads reports DrawArrow, because
  	// loadArrow returns a LineAnno, and any other type gives an empty string.
  	if (anno instanceof ImageAnno) {
  		return "DrawImage";
  	} else if (anno instanceof TextAnno) {
  		return "DrawText";
  	} else if (anno instanceof RectangleAnno) {
  		return "DrawRectangle";
  	} else if (anno instanceof OvalAnno) {
  		return "DrawOval";
  	} else if (anno instanceof PolygonAnno) {
  		return "DrawPolygon";
  	} else if (anno instanceof PolylineAnno) {
  		return "DrawPolyline";
  	} else if (anno instanceof LineAnno) {
  		if (((LineAnno)anno).isArrowHeads() ){
  			return "DrawArrow";
  		}
  		return "DrawLine";
  	}
  	return "";
  }
}
