/*
 * When the Formats element closes, applies collected format names to data variables: the entry at
 * index i of graphData's format list goes to the data variable at index i, and null entries are
 * skipped. start does nothing.
 */
package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.graphics.util.ods.ISASDataVariable;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.util.Vector;

import org.xml.sax.Attributes;

public class XmlFormatsElement extends XmlBaseElement {
    private GraphData graphData=null;
    private String tag = "Formats";

    XmlFormatsElement(GraphData data) {
        graphData=data;
    }

    public void start(String qName, Attributes attrs) throws IOException {
    }

    public void end(String qName, CharArrayWriter ch) throws IOException {
    	String format;
        if (qName.equals("Formats")) { 	//Apply the collected formats to the data variables
        	Vector v=graphData.getFormat();
        	for (int i=0;i<v.size();i++) {
        		ISASDataVariable var=graphData.getDataVariable(i);
        		format=(String)v.elementAt(i);
        		if (format!=null) var.SetFormat(format);
        	}
        }

    }

    public String getName() {
        return tag;
    }
}
