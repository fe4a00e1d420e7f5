/*
 * Adds the "repeat" attribute on top of the band mapping inherited from XMLBand.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.RepeatingBand;
import com.ralnoro.graphics.parser.report.models.ReportElement;

import java.io.IOException;

abstract class XMLRepeatingBand extends XMLBand {
   
	XMLRepeatingBand() {
	}

	XMLRepeatingBand(String name) {
		setName(name);
	}

	@Override
	boolean saveElement(ReportElement object) throws IOException {
		if (object instanceof RepeatingBand == false) {
			return false;
		}
		RepeatingBand band = (RepeatingBand)object;
		
		RepeatingBand default_obj;
      try {
         // A new instance of the band's own runtime class supplies the default repeat, so each
         // subclass gets its own default. Any reflection failure becomes an IOException that
         // carries only the message.
         default_obj = (RepeatingBand)object.getClass().newInstance();
      } catch(Exception e) {
         throw new IOException(e.getMessage()); 
      } 
		
	    saveAttribute("repeat", band.getRepeat(), default_obj.getRepeat());	
	    super.saveElement(band);
	    return true;
	}

	@Override
	void loadElement(ReportElement object, ReportElement parent) throws IOException {
		// An object that is not a RepeatingBand is skipped entirely, so neither its parent nor its
		// base data is set.
		if (object instanceof RepeatingBand) {
			
		    RepeatingBand band = (RepeatingBand)object;
		    String value = loadAttribute("repeat", band.getRepeat());
		    // An empty attribute value leaves the band's existing repeat unchanged.
		    if (value.length() > 0) {
		        band.setRepeat(value);
		    }
		    band.setParent(parent);
	        super.loadElement(band, parent);
		}
	}

}
