/*
 * Converts a Span to and from XML through the inherited rich text handling. Save returns false for
 * any other element type, and load sets the parent before the inherited load runs.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.text.Span;

import java.io.IOException;

class XMLSpan extends XMLRichText {
	XMLSpan() {
	}

	XMLSpan(String name) {
		setName(name);
	}

	boolean saveElement(ReportElement re) throws IOException {
		if (re instanceof Span) {
			Span span = (Span) re;
			super.saveElement(span);
			return true;
		}
		return false;
	}

	ReportElement loadElement(ReportElement parent) throws IOException {
		Span span = new Span();
		span.setParent(parent);
		super.loadElement(span, parent);
		return span;
	}
}
