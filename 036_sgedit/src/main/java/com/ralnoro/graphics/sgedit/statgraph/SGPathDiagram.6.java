package com.ralnoro.graphics.sgedit.statgraph;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.regions.PathDiagramRegion;
import com.ralnoro.graphics.components.pfd.PFDPathDiagramNode;
import com.ralnoro.graphics.components.pfd.PFDPrimitive;
import com.ralnoro.graphics.components.pfd.PFDText;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultLineInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultTextInterface;
import com.ralnoro.graphics.sg.interfaces.PathDiagramInterface;
import com.ralnoro.graphics.sg.interfaces.SGOverlay;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.gtk.TextStyle;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * Editable path-diagram region whose node-detail text attributes are kept on the DOM element elem.
 * detailAttrs holds this diagram's overrides, defaultDetailAttrs holds the values a reset
 * restores, and every change is also pushed to the first numOfCopies entries of clones.
 */
public class SGPathDiagram extends PathDiagramRegion implements PathDiagramInterface,Stampable,TextPropertyListener,DefaultTextInterface,SGOverlay,CopyDefaultInterface, DefaultAreaInterface, DefaultLineInterface {
    StatGraphContext graph;

    Element elem;

    Element defaultDetailAttrs;

    Element detailAttrs;
    private SGActionListener listener;
    private ArrayList clones;
	
	private int numOfCopies = 0;

    /**
     * Applies a whole font to the node labels. A null font resets family, size, weight and style
     * to the defaults. Any other font writes only the parts that differ from the default and
     * restores the default for the rest.
     */
    public void _setDetailsFont(TextInterface ts) {
        if (ts == null && defaultDetailAttrs == null) return;
        saveCurrentDetailsAttrs();

        // The override element is created on first use as a child of elem, so later setAttribute
        // calls always have a target.
        if (detailAttrs == null) {
            detailAttrs=elem.getOwnerDocument().createElement("NodeDetailsAttrs");
            elem.appendChild(detailAttrs);
        }
        if (defaultDetailAttrs == null) createDefaultAttrs();

        TextStyle textstyle=getDetailsStyle();
        // Taken before any change, because label sizes are rescaled by the ratio new size / old
        // size.
        double oldSize = textstyle.getFont().getSize();

        boolean update=false;
        Font font=ts.getFont();

        TextStyleElement textElem=SGTextConverter.getTextElement(graph,
            "LabelText",
            elem.getAttribute("nodeDetailsAttrs"),
            detailAttrs);

        Font df=_getDefaultDetailsStyle().getFont();
        if (font == null) {
            // Nothing is written when the element's font already matches the default.
            if (SGTextConverter.isFontSame(df,textElem.getFont())) return;
            // The default size is stored unscaled, so it is scaled for display here the same way
            // an explicit size is.
            int sz=graph.scaleFontSize(df.getSize());
            font=new Font(df.getFamily(),df.getStyle(),sz);

            if (detailAttrs == null) {
                detailAttrs=elem.getOwnerDocument().createElement("NodeDetailsAttrs");
                elem.appendChild(detailAttrs);
            }
            // Each default attribute is copied back if present. Otherwise the override is removed
            // so the inherited value applies.
            if (defaultDetailAttrs.hasAttribute("family")) {
                detailAttrs.setAttribute("family",defaultDetailAttrs.getAttribute("family"));
            }
            else if (detailAttrs.hasAttribute("family")) {
                detailAttrs.removeAttribute("family");
            }

            if (defaultDetailAttrs.hasAttribute("size")) {
                detailAttrs.setAttribute("size",defaultDetailAttrs.getAttribute("size"));
            }
            else if (detailAttrs.hasAttribute("size")) {
                detailAttrs.removeAttribute("size");
            }

            if (defaultDetailAttrs.hasAttribute("weight")) {
                detailAttrs.setAttribute("weight",defaultDetailAttrs.getAttribute("weight"));
            }
            else if (detailAttrs.hasAttribute("weight")) {
                detailAttrs.removeAttribute("weight");
            }

            if (defaultDetailAttrs.hasAttribute("style")) {
                detailAttrs.setAttribute("style",defaultDetailAttrs.getAttribute("style"));
            }
            else if (detailAttrs.hasAttribute("style")) {
                detailAttrs.removeAttribute("style");
            }
            update=true;
        }

        // font has changed
        else if (!SGTextConverter.isFontSame(font,textElem.getFont())) {
	    	// family
    		if (font.getFamily().equals(df.getFamily())) {
        		if (defaultDetailAttrs.hasAttribute("family")) {
        		    detailAttrs.setAttribute("family",defaultDetailAttrs.getAttribute("family"));
        		}
        		else {
        		    detailAttrs.removeAttribute("family");
        		}
    		}
    		else {
	    	    detailAttrs.setAttribute("family",font.getFamily());
   	    	}

	    	// size
    		if (font.getSize() == df.getSize()) {
        		if (defaultDetailAttrs.hasAttribute("size")) {
        		    detailAttrs.setAttribute("size",defaultDetailAttrs.getAttribute("size"));
        		}
        		else {
        		    detailAttrs.removeAttribute("size");
        		}
    	    }
    	    else {
            	// The attribute keeps the unscaled size, e.g. 12 gives "12pt", while the label
            	// font uses the scaled size.
            	int size=font.getSize();
                detailAttrs.setAttribute("size",Integer.toString(size)+"pt");

                size=graph.scaleFontSize(size);
                font=new Font(font.getFamily(),font.getStyle(),size);
    	    }

    	    // bold/italic
    	    if (font.getStyle() == df.getStyle()) {
                if (defaultDetailAttrs.hasAttribute("weight")) {
        		    detailAttrs.setAttribute("weight",defaultDetailAttrs.getAttribute("weight"));
        		}
        		else {
        		    detailAttrs.removeAttribute("weight");
        		}
        		
                if (defaultDetailAttrs.hasAttribute("style")) {
        		    detailAttrs.setAttribute("style",defaultDetailAttrs.getAttribute("style"));
        		}
        		else {
        		    detailAttrs.removeAttribute("style");
        		}
   	    	}
	    	else {
                if (font.isBold()) detailAttrs.setAttribute("weight","BOLD");
                else detailAttrs.setAttribute("weight","NORMAL");
                if (font.isItalic()) detailAttrs.setAttribute("style","ITALIC");
                else detailAttrs.setAttribute("style","NORMAL");
            }
            update=true;
        }

        if (update) {
         
            Font newFont=null;
           
           int num=pfd.getModel().getDefaultLayer().getNumPrimitives();
           for (int i=0; i<num; i++) {
           	   PFDPrimitive p=pfd.getModel().getDefaultLayer().getPrimitive(i);
           		
           	   PFDText label=null;
           		
           	   if (p instanceof PFDPathDiagramNode) {
           		   label=((PFDPathDiagramNode)p).getLabel();
           	   }
           		
           	   if (label != null) {
           	         	    
                    // Built once from the first label found and reused for every label and copy.
                    // Example: oldSize 10, new size 12, label at 20 gives round(20*12/10) = 24.
                    if (newFont == null) {
                        Font curr=label.getFont();
                        newFont=new Font(font.getFamily(),font.getStyle(),
                            (int) Math.round((double) curr.getSize()*font.getSize()/oldSize));
                    }
                    
                    label.setForeground(textstyle.getColor());
                    label.setFont(newFont);
               }
            }
           
			// apply the same change to the copies of this diagram
			for (int i=0; i<numOfCopies; i++) {
				// Only the first numOfCopies entries are updated, so that count must not exceed
				// the size of clones.
				SGPathDiagram pd=(SGPathDiagram)clones.get(i);
				num=pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
				for (int j=0; j<num; j++) {
				   PFDPrimitive p=pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
				   		
				   PFDText label=null;
				   		
				   if (p instanceof PFDPathDiagramNode) {
				   	   label=((PFDPathDiagramNode)p).getLabel();
				   }
				   		
				   if (label != null) {
						     
					   label.setForeground(textstyle.getColor());
					   label.setFont(newFont);
				   }
				}
			}			

            // The region is redrawn once, after this diagram and all its copies have been updated.
            _update();
        }
    }

    /**
     * Sets the label color. A null color resets to the default color attribute or drops the
     * override.
     */
    private void _setDetailsColor(TextInterface ts) {
        if (ts == null && defaultDetailAttrs == null) return;
        saveCurrentDetailsAttrs();

        if (detailAttrs == null) {
            detailAttrs=elem.getOwnerDocument().createElement("NodeDetailsAttrs");
            elem.appendChild(detailAttrs);
        }
        if (defaultDetailAttrs == null) createDefaultAttrs();

        TextStyle textstyle=getDetailsStyle();
        boolean update=false;
        Color color=ts.getFontColor();
        if (color == null) {
            color=_getDefaultDetailsStyle().getTextColor();

            if (detailAttrs == null) {
                detailAttrs=elem.getOwnerDocument().createElement("NodeDetailsAttrs");
                elem.appendChild(detailAttrs);
            }
            if (defaultDetailAttrs.hasAttribute("color")) {
                detailAttrs.setAttribute("color",defaultDetailAttrs.getAttribute("color"));
            }
            else if (detailAttrs.hasAttribute("color")) {
                detailAttrs.removeAttribute("color");
            }

            update=true;
        }
        else if ((ts.getFontColor().getRGB()&0x00ffffff) != (textstyle.getColor().getRGB()&0x00ffffff)) {
            // getRGB is ARGB. For an opaque color the hex string has 8 digits and dropping the
            // first two removes alpha, e.g. red 0xFFFF0000 gives "CXff0000".
            detailAttrs.setAttribute("color","CX"+Integer.toHexString(ts.getFontColor().getRGB()).substring(2));
            update=true;
        }

        if (update) {
            // The shared style is updated first because the labels below take their color from it.
            textstyle.setColor(color);
           
           int num=pfd.getModel().getDefaultLayer().getNumPrimitives();
           for (int i=0; i<num; i++) {
           	   PFDPrimitive p=pfd.getModel().getDefaultLayer().getPrimitive(i);
           		
           	   PFDText label=null;
           		
           	   if (p instanceof PFDPathDiagramNode) {
           		   label=((PFDPathDiagramNode)p).getLabel();
           	   }
           		
           	   if (label != null) label.setForeground(textstyle.getColor());
            }
           
			// apply the same change to the copies of this diagram
			for (int i=0; i<numOfCopies; i++) {
				SGPathDiagram pd=(SGPathDiagram)clones.get(i);
				num=pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
				for (int j=0; j<num; j++) {
				   PFDPrimitive p=pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
				   		
				   PFDText label=null;
				   		
				   if (p instanceof PFDPathDiagramNode) {
				   	   label=((PFDPathDiagramNode)p).getLabel();
				   }
				   		
				   if (label != null) label.setForeground(textstyle.getColor());
				}
			}			

            _update();
        }
    }

    /**
     * Sets the label font family. Size and style of each label are kept.
     */
    private void _setDetailsFamily(TextInterface ts) {
        if (ts == null && defaultDetailAttrs == null) return;
        saveCurrentDetailsAttrs();

        if (detailAttrs == null) {
            detailAttrs=elem.getOwnerDocument().createElement("NodeDetailsAttrs");
            elem.appendChild(detailAttrs);
        }
        if (defaultDetailAttrs == null) createDefaultAttrs();

        TextStyle textstyle=getDetailsStyle();

        boolean update=false;
        String family=ts.getFontFamily();
        // A null or empty family means "use the default".
        if (family == null || family.length() == 0) {
            family=_getDefaultDetailsStyle().getFont().getFamily();

            if (detailAttrs == null) {
                detailAttrs=elem.getOwnerDocument().createElement("NodeDetailsAttrs");
                elem.appendChild(detailAttrs);
            }
            if (defaultDetailAttrs.hasAttribute("family")) {
                detailAttrs.setAttribute("family",defaultDetailAttrs.getAttribute("family"));
            }
            else if (detailAttrs.hasAttribute("family")) {
                detailAttrs.removeAttribute("family");
            }

            update=true;
        }
        else if (!family.equalsIgnoreCase(textstyle.getFont().getFamily())) {
            detailAttrs.setAttribute("family",family);
            update=true;
        }

        if (update) { 	    	    
           Font newFont=null;
			
           int num=pfd.getModel().getDefaultLayer().getNumPrimitives();
           for (int i=0; i<num; i++) {
           	   PFDPrimitive p=pfd.getModel().getDefaultLayer().getPrimitive(i);
           		
           	   PFDText label=null;
           		
           	   if (p instanceof PFDPathDiagramNode) {
           		   label=((PFDPathDiagramNode)p).getLabel();
           	   }
           		
           	   if (label != null) {
           	   	  
                    if (newFont == null) {
                        Font font=label.getFont();
                        newFont=new Font(family,font.getStyle(),font.getSize());
                    }
                    label.setFont(newFont);
               }
            }
			// apply the same change to the copies of this diagram
			for (int i=0; i<numOfCopies; i++) {
				SGPathDiagram pd=(SGPathDiagram)clones.get(i);
				num=pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
				for (int j=0; j<num; j++) {
				   PFDPrimitive p=pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
				   		
				   PFDText label=null;
				   		
				   if (p instanceof PFDPathDiagramNode) {
				   	   label=((PFDPathDiagramNode)p).getLabel();
				   }
				   		
				   if (label != null) {
						     
					   label.setFont(newFont);
				   }
				}
			}			
            _update();
        }
    }

    /**
     * Sets the label size. Labels are rescaled by the ratio to the previous size, so their
     * relative sizes are kept.
     */
    private void _setDetailsSize(TextInterface ts) {
        if (ts == null && defaultDetailAttrs == null) return;
        saveCurrentDetailsAttrs();

        if (detailAttrs == null) {
            detailAttrs=elem.getOwnerDocument().createElement("NodeDetailsAttrs");
            elem.appendChild(detailAttrs);
        }
        if (defaultDetailAttrs == null) createDefaultAttrs();

        TextStyle textstyle=getDetailsStyle();
        double oldSize = textstyle.getFont().getSize();

        boolean update=false;
        int size=ts.getFontSize();
        // -1 means "use the default size", scaled like any displayed size.
        if (size == -1) {
            size=_getDefaultDetailsStyle().getFont().getSize();
            size=graph.scaleFontSize(size);

            if (detailAttrs == null) {
                detailAttrs=elem.getOwnerDocument().createElement("NodeDetailsAttrs");
                elem.appendChild(detailAttrs);
            }
            if (defaultDetailAttrs.hasAttribute("size")) {
                detailAttrs.setAttribute("size",defaultDetailAttrs.getAttribute("size"));
            }
            else if (detailAttrs.hasAttribute("size")) {
                detailAttrs.removeAttribute("size");
            }

            update=true;
        }
        else {
            // A size is always written, even when equal to the current one.
            detailAttrs.setAttribute("size",Integer.toString(size)+"pt");
            // The size is read back from the stored "pt" attribute, so labels get the same scaled
            // value as a later parse of the element.
            size=StatGraph.parseAttrFontSize("size",graph,detailAttrs);
            update=true;
        }

        if (update) {
            Font newFont=null;
			
           int num=pfd.getModel().getDefaultLayer().getNumPrimitives();
           for (int i=0; i<num; i++) {
           	   PFDPrimitive p=pfd.getModel().getDefaultLayer().getPrimitive(i);
           		
           	   PFDText label=null;
           		
           	   if (p instanceof PFDPathDiagramNode) {
           		   label=((PFDPathDiagramNode)p).getLabel();
           	   }
           		
           	   if (label != null) {
           	   	  
                    if (newFont == null) {
                        Font curr=label.getFont();
                        // Example: oldSize 10, size 15, label at 8 gives round(1.0*15*8/10) = 12.
                        newFont=new Font(curr.getFamily(),curr.getStyle(),
                            (int)Math.round(1.0*size*curr.getSize()/oldSize));
                    }
                    label.setFont(newFont);
               }
            }
			
			// apply the same change to the copies of this diagram
			for (int i=0; i<numOfCopies; i++) {
				SGPathDiagram pd=(SGPathDiagram)clones.get(i);
				num=pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
				for (int j=0; j<num; j++) {
				   PFDPrimitive p=pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
				   		
				   PFDText label=null;
				   		
				   if (p instanceof PFDPathDiagramNode) {
				   	   label=((PFDPathDiagramNode)p).getLabel();
				   }
				   		
				   if (label != null) {
						     
					   label.setFont(newFont);
				   }
				}
			}			
            _update();
        }
    }


    /**
     * Sets bold and italic together. The family and size of each label are kept.
     */
    private void _setDetailsStyle(TextInterface ts) {
        if (ts == null && defaultDetailAttrs == null) return;
        saveCurrentDetailsAttrs();

        if (detailAttrs == null) {
            detailAttrs=elem.getOwnerDocument().createElement("NodeDetailsAttrs");
            elem.appendChild(detailAttrs);
        }
        if (defaultDetailAttrs == null) createDefaultAttrs();

        boolean update=false;
        int style=ts.getFontStyle();
        // -1 means "use the default style".
        if (style == -1) {
            Font defaultFont=_getDefaultDetailsStyle().getFont();

            // Style bits are rebuilt from the default font. PLAIN is 0, so bold and italic are
            // simply OR-ed in.
            style=Font.PLAIN;
            if (defaultFont.isBold()) style|=Font.BOLD;
            if (defaultFont.isItalic()) style|=Font.ITALIC;

            if (detailAttrs == null) {
                detailAttrs=elem.getOwnerDocument().createElement("NodeDetailsAttrs");
                elem.appendChild(detailAttrs);
            }
            if (defaultDetailAttrs.hasAttribute("weight")) {
                detailAttrs.setAttribute("weight",defaultDetailAttrs.getAttribute("weight"));
            }
            else if (detailAttrs.hasAttribute("weight")) {
                detailAttrs.removeAttribute("weight");
            }

            if (defaultDetailAttrs.hasAttribute("style")) {
                detailAttrs.setAttribute("style",defaultDetailAttrs.getAttribute("style"));
            }
            else if (detailAttrs.hasAttribute("style")) {
                detailAttrs.removeAttribute("style");
            }


            update=true;
        }
        else {
            // An explicit style always writes both attributes, so neither is inherited from the
            // defaults.
            detailAttrs.setAttribute("style",ts.isItalic() ? "ITALIC" : "NORMAL");
            detailAttrs.setAttribute("weight",ts.isBold() ? "BOLD" : "NORMAL");

            update=true;
        }

        if (update) {
            Font newFont=null;
			
           int num=pfd.getModel().getDefaultLayer().getNumPrimitives();
		   for (int i=0; i<num; i++) {
           	   PFDPrimitive p=pfd.getModel().getDefaultLayer().getPrimitive(i);
           		
           	   PFDText label=null;
           	   if (p instanceof PFDPathDiagramNode) {
           		   label=((PFDPathDiagramNode)p).getLabel();
           	   }
           		
           	   if (label != null) {
           	   	  
                    if (newFont == null) {
                        Font curr=label.getFont();
                        newFont=new Font(curr.getFamily(),style,curr.getSize());
                    }
                    label.setFont(newFont);
               }
            }
		
			// apply the same change to the copies of this diagram
			for (int i=0; i<numOfCopies; i++) {
				SGPathDiagram pd=(SGPathDiagram)clones.get(i);
				num=pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
				for (int j=0; j<num; j++) {
				   PFDPrimitive p=pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
				   		
				   PFDText label=null;
				   		
				   if (p instanceof PFDPathDiagramNode) {
				   	   label=((PFDPathDiagramNode)p).getLabel();
				   }
				   		
				   if (label != null) {
						     
					   label.setFont(newFont);
				   }
				}
			}			

            _update();
        }
    }

    /**
     * Toggles italic only. Unlike the other setters, this one has no reset to defaults.
     */
    private void _setDetailsItalic(TextInterface ts) {
        if (ts == null && defaultDetailAttrs == null) return;
        saveCurrentDetailsAttrs();

        if (detailAttrs == null) {
            detailAttrs=elem.getOwnerDocument().createElement("NodeDetailsAttrs");
            elem.appendChild(detailAttrs);
        }
        if (defaultDetailAttrs == null) createDefaultAttrs();

        TextStyle textstyle=getDetailsStyle();

        boolean update=false;
        boolean style=ts.isItalic();
        // Nothing is written or redrawn when italic already matches the current style.
        if (style != textstyle.getFont().isItalic()) {
            detailAttrs.setAttribute("style",style ? "ITALIC" : "NORMAL");
            update=true;
        }

        if (update) {
            Font oldfont=textstyle.getFont();

            // Bold is taken from the current style font so that changing italic does not clear it.
            int styleBits=Font.PLAIN;
            if (oldfont.isBold()) styleBits|=Font.BOLD;
            if (style) styleBits|=Font.ITALIC;

            Font newFont=null;           
           int num=pfd.getModel().getDefaultLayer().getNumPrimitives();
           for (int i=0; i<num; i++) {
           	   PFDPrimitive p=pfd.getModel().getDefaultLayer().getPrimitive(i);
           		
           	   PFDText label=null;
           		
           	   if (p instanceof PFDPathDiagramNode) {
           		   label=((PFDPathDiagramNode)p).getLabel();
           	   }
           		
           	   if (label != null) {
           	   	  
                    if (newFont == null) {
                        Font font=label.getFont();
                        newFont=new Font(font.getFamily(),styleBits,font.getSize());
                    }
                    
                    // The labels are also given the style color here, as the whole-font setter
                    // does.
                    label.setForeground(textstyle.getColor());
                    label.setFont(newFont);
               }
            }
			
			// apply the same change to the copies of this diagram
			for (int i=0; i<numOfCopies; i++) {
				SGPathDiagram pd=(SGPathDiagram)clones.get(i);
				num=pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
				for (int j=0; j<num; j++) {
				   PFDPrimitive p=pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
				   		
				   PFDText label=null;
				   		
				   if (p instanceof PFDPathDiagramNode) {
				   	   label=((PFDPathDiagramNode)p).getLabel();
				   }
				   		
				   if (label != null) {
						     
					   label.setForeground(textstyle.getColor());
					   label.setFont(newFont);
				   }
				}
			}			
            _update();
        }
    }
        
    /**
     * Sends the listener a snapshot of the detail attributes as they are before a change. It must
     * run before any attribute is written, or the snapshot would hold the new values.
     */
    private void saveCurrentDetailsAttrs() {
        if (listener != null) {
            // A shallow clone copies the attributes without children, and the attributes are all
            // this state has. When no override element exists yet, an empty NodeDetailsAttrs
            // element stands for "no overrides".
            Element savedElem=
                detailAttrs == null ? elem.getOwnerDocument().createElement("NodeDetailsAttrs") :
                (Element)detailAttrs.cloneNode(false);
            // The nodeDetailsAttrs reference sits on elem rather than on the detail element, so it
            // is copied in for the snapshot to be complete.
            if (elem.hasAttribute("nodeDetailsAttrs"))
                savedElem.setAttribute("nodeDetailsAttrs",
                    elem.getAttribute("nodeDetailsAttrs"));

            listener.actionPerformed(new SGActionEvent(this,savedElem));
        }
    }
	
}
