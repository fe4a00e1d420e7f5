/*
 * Reads a cell-header XML element into the GridCell that CellParser has stored under CURRENT_CELL
 * in the shared context. Each child element whose tag starts with "Entry" becomes one header,
 * built by EntryTitleParser. Every method here returns null, so this parser only fills the cell
 * and never writes XML.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.util.GridCell;

import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CellHeaderParser implements ElementParserInterface {

    public Object getFromXML(Hashtable context, Element element, Object instance){        
        NodeList children = element.getChildNodes();        
        // With a null context, a missing key or a value that is not a GridCell, the children are
        // ignored. The null test comes first so that a null context is never dereferenced.
        if (context == null || !context.containsKey(CellParser.CURRENT_CELL) || !(context.get(CellParser.CURRENT_CELL) instanceof GridCell)){
            return null;
        } else {
            GridCell gridCell =(GridCell) context.get(CellParser.CURRENT_CELL);            
            int num = children.getLength();
            for (int i = 0; i < num; i++) {
                Node child = children.item(i);
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    Element e = (Element) child;
                    // This is a prefix match, so both "Entry" and "EntryTitle" tags are parsed.
                    // Text and comment nodes were already filtered out by the node-type test
                    // above.
                    if (e.getTagName().startsWith("Entry")) {
                        gridCell.addCellHeader(EntryTitleParser.parseEntryStyle(e,null));
                    }
                }
            }            
            return null;
        }
    }

    public Object getObject() {
        return null;
    }

    public Element putToXML(Hashtable context, Object instance){
        return null;
    }
}
