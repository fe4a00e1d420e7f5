package com.ralnoro.svhist;

import com.ralnoro.ral.Xml;
import com.ralnoro.ral.XmlIter;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * SVXmlRalWrapper is a wrapper class to the XML RAL 
 * This is the wrapper to the RAL XML parser.
 */

public class SVXmlRalWrapper extends SVXmlParserWrapper {

	private String myFilePath = null;
	String myCharSet = null;
	boolean fragmentsOnly = false;
	
	Vector fragmentList = new Vector();
	FileReader fragmentStream = null;
	Enumeration fragEnum = null;
	XmlIter curElemIter = null;
	XmlIter curSubElemIter = null;
	
    Xml xml = new Xml();
    Xml curFragNode = new Xml();
	Xml curElemNode = new Xml();
	Xml curSubElemNode = new Xml();
 
    String elemName = null;
    String elemValue = null;
   
    SVLogger myLogger = null;
	boolean trace = false;
	boolean verbose = false;
    
    
    // wrapper method to set input file (XML OSF doc)
	public boolean SetFile( String sFile) {
		return SetFile(sFile, null);
	}
	
	/**
	 * Only stores the path and charset. No file is read until GetFragmentList, so a bad path shows
	 * up there.
	 */
	public boolean SetFile( String sFile, String charSet) {
		myFilePath = sFile;
		myCharSet = charSet;
		return true;
	}

	// wrapper method to set an XML OSF document by URL; not supported here
	public boolean SetFileURL( String strURL ) { 
		// Always false. Input is given only as a file path.
		return false;
	}

	// set to true to read the file as a stream of small xml fragments
	// set to false to parse the complete xml file and use element iterators
 	public boolean SetFragmentMode(boolean fragmentsOnly) {
 		this.fragmentsOnly = fragmentsOnly;
 		return true;
	}

 	// get list of xml fragments
 	// if in 'fragmentation mode' then, create vector of 'type' nodes using the FromStream() method
 	// otherwise parse the whole file and create a list of elements of type tagName 
 	public int GetFragmentList(String tagName) {
 		addToLog(this.getClass().getName() + ".GetFragmentList(): " + tagName);	
 		// Cleared so that repeated calls never keep fragments from an earlier tag.
 		fragmentList.removeAllElements();
 		
		if (fragmentsOnly) {  
			// A missing file produces an error page and returns 0 with the list left empty.
			try { fragmentStream = new FileReader( myFilePath ); }
			catch ( FileNotFoundException ex ) {
				myLogger.GenerateErrorPage( "Error!!!", "Could Not Open File"+myFilePath );
				return 0;
 			}
     		// This local shadows the xml field and is reused on every fromStream call until that
     		// call returns false.
     		Xml xml = new Xml();
			while ( xml.fromStream(fragmentStream, null) ) {
   				if (xml.getType().equals(tagName)) {
   					// Stores a new Xml built from the reused local, not the local itself.
   					fragmentList.addElement(new Xml(xml));
   				}
     		}
   			try { fragmentStream.close();}
			catch ( IOException  ex ) {
				myLogger.GenerateErrorPage( "Error!!!", "Could Not Close File"+myFilePath );
			}
   		} 
   		else {
   			// fill vector with xml subtrees of type tag (type=tagname)
			if (myCharSet != null && !myCharSet.equals("")) {
				addToLog("Using new fromfile()....");
				xml.fromFile(myFilePath, myCharSet, null);
			}
			else {
				addToLog("Using old fromfile()....");
				xml.fromFile( myFilePath, null );  
			}
		   	// Collects the matching subtrees from the fully parsed file, unlike fragment mode.
		   	xml.getElements(fragmentList, tagName);
   		}
   	   	if (fragmentList.size()==0) {
   			addToLog(
   				"SVXmlRalWrapper.GetFragmentList(): No fragments found with tag name "+tagName);
   	   	} 
   		else {
   			// fragEnum is reset only when something matched. With zero matches, GetNextFragment
   			// depends on its size check instead.
   			fragEnum = fragmentList.elements();
   			addToLog(
   				"SVXmlRalWrapper.GetFragmentList(): "+fragmentList.size()+" fragments with tagname="+tagName);
   	   	}
 		return fragmentList.size();
   	}

 	// move to the next fragment of the list
 	// load name/value pairs from a mini xml doc tree or fragment found in input stream
 	public boolean GetNextFragment() {
  		if (trace) myLogger.DumpMessage( "GetNextFragment()");
  	   	// Handles the empty case, where fragEnum was not reset for this list.
  	   	if (fragmentList.size()==0) return false;
   		if ( fragEnum.hasMoreElements() ) 
  		{   
   			curFragNode = (Xml)fragEnum.nextElement();
   			curElemIter = new XmlIter(curFragNode);
   			curElemIter.iterate();
   			// With no children, the fragment itself becomes the current name/value pair. Otherwise
   			// the pair keeps its old values until GetNextElement runs.
   			if (!curElemIter.hasNext() ) {
   				// possibly and most likely single elem (only att's)... get name-value pair
   				elemName = curFragNode.getType();
   				elemValue = curFragNode.getText();
   			}
   			return true;
 		}
  		return false;
	}
  
  	// iterate the children of the current element
	public boolean GetNextSubElement() {
		if (trace) myLogger.DumpMessage( "GetNextSubElement()");
   		boolean found = false;
   		// Depends on GetNextElement, which gives each element a fresh child iterator.
   		if (curSubElemIter.hasNext()) {
   			curSubElemNode = curSubElemIter.next();
   			elemName = curSubElemNode.getType();
   			elemValue = curSubElemNode.getText();
   			found = true;
   		}
  		return found;
	}
  
	// iterate the elements of the current fragment
 	public boolean GetNextElement() {
		boolean found = false;
	  	if (curElemIter.hasNext()) {
			curElemNode = curElemIter.next();
	   		elemName = curElemNode.getType();
			elemValue = curElemNode.getText();
			// Restarts child iteration so that GetNextSubElement walks only this element's
			// children.
			curSubElemIter = new XmlIter(curElemNode);
	   		curSubElemIter.iterate();
			found = true;
		}
	  	return found;
	}

	// get name/value pair of attribute of elem or subelem
	public boolean GetAttribute(String elemName, boolean inSubElement) {
		// The current name is overwritten even when the attribute is absent.
		this.elemName = elemName;
		if (inSubElement)
			elemValue = curSubElemNode.getAttribute(this.elemName);
		else 
			elemValue= curElemNode.getAttribute(this.elemName);
	  	// An empty value counts as not found, so an attribute that is present but empty also
	  	// returns false.
	  	return (! elemValue.equals("")); 
	}

	public boolean GetNextAttribute() {
		return false;
	}

	// get name/value pair of elem or subelem
	// get returns name of the elem/subelem foudn by one of the above iterator methods
  	public String GetElemName() {
		return elemName;
	}
  	// get returns value of the elem/subelem foudn by one of the above iterator methods
  	public String GetElemValue() {
		return elemValue;
	}
 
	public void SetLogger(SVLogger myLogger) {
		this.myLogger = myLogger;
	}

 	public void addToLog(String msg) {
 		// Messages are dropped when no logger has been set.
 		if (myLogger!=null) myLogger.DumpMessage(msg);
	}


}  // end of SVXmlRalWrapper Class definition....
