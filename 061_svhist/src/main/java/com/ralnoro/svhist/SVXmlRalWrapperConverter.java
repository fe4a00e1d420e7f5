package com.ralnoro.svhist;

import com.ralnoro.ral.Xml;

/**
 * SVXmlRalWrapperConverter is a wrapper class to the XML RAL , extended to 
 * work on an already parsed Xml tree.
 */

public class SVXmlRalWrapperConverter extends SVXmlRalWrapper {

	

 	// processes an already parsed XML tree.  The Xml root node
 	// is passed as an argument to the fromXML ...very similar to FromStream which is used 
 	// to process the large OSF documents with fragments
   	public boolean fromXML(Xml root ) {
 		fragmentList.removeAllElements();
 		// The list holds exactly the root, so GetNextFragment below makes the root curFragNode.
 		fragmentList.addElement(root);
   	   	if (fragmentList.size() != 0) {
   			fragEnum = fragmentList.elements();
 			// After this, GetNextElement walks the root's children. If the root has none,
 			// GetElemName/GetElemValue give the root itself.
 			GetNextFragment();// make the root node the current fragment
   	   	}
   	   	return true;
   	}
 	
 	
	// get name/value pair of attribute of the root node
  	public boolean GetFragAttribute( String elemName ) {
  		this.elemName= elemName;
		elemValue = curFragNode.getAttribute(this.elemName);
  	  	// An empty value is reported as missing, as in GetAttribute.
  	  	return ( !elemValue.equals("") ); 
  	}
  	
}  // end of SVXmlRalWrapperConverter Class definition....
