/*
 * Converts a SectionNameValue to and from XML and adds nothing of its own. All attributes and
 * content go through the inherited action value handling.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.actions.SectionNameValue;

import java.io.IOException;

class XMLSectionNameValue extends XMLActionValue {
	XMLSectionNameValue() {
	}

	XMLSectionNameValue(String name) {
		setName(name);
	}


	boolean saveElement(ReportElement re) throws IOException {
		if (re instanceof SectionNameValue) {
			SectionNameValue sectionNameValue = (SectionNameValue) re;

			super.saveElement(sectionNameValue);

			return true;
		}
		return false;
	}

	ReportElement loadElement(ReportElement parent) throws IOException {
		SectionNameValue sectionNameValue = new SectionNameValue();
		// The parent is assigned before the inherited load reads the element.
		sectionNameValue.setParent(parent);
		super.loadElement(sectionNameValue, parent);
		return sectionNameValue;
	}

}
