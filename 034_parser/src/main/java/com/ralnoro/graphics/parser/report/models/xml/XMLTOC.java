/*
 * Converts a TOC to and from XML. It holds the depth and ignoreHierarchy attributes, the inherited
 * view content, an optional Span, and a list of TableOfContentsItem children handled by the item
 * class.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.TOC;
import com.ralnoro.graphics.parser.report.models.text.Span;

import java.io.IOException;
import java.util.List;

class XMLTOC extends XMLViewElement {
	XMLTOC() {
	}

	XMLTOC(String name) {
		setName(name);
	}

	boolean saveElement(ReportElement re) throws IOException {
		if (re instanceof TOC) {

			TOC toc = (TOC) re;
			// A new TOC supplies the value each attribute is compared with. This is the same value
			// loadElement passes as its second argument, so save and load share one starting
			// point.
			TOC defaultTOC = new TOC();

			// attributes
			saveAttribute("depth", toc.getDepth(), defaultTOC.getDepth());
			saveAttribute("ignoreHierarchy", toc.isIgnoreHierarchy(),
					defaultTOC.isIgnoreHierarchy());

			super.saveElement(toc);

			saveSubelement("Span", toc.getSpan(), XMLSpan.class);
			saveSubelements("TableOfContentsItem",	toc.getTOCItemlist(), // subelements
					XMLTOCItem.class); 
			return true;
		}

		return false;
	}

	ReportElement loadElement(ReportElement parent) throws IOException {
		TOC toc = new TOC();
		// attributes
		toc.setDepth(loadAttribute("depth", toc.getDepth()));
		toc.setIgnoreHierarchy(loadAttribute("ignoreHierarchy", toc
				.isIgnoreHierarchy()));
		toc.setParent(parent);
		super.loadElement(toc, parent);

		// Items are appended to the TOC's existing list in the order loadSubelements returns them,
		// with the TOC as their parent.
		List itemList = loadSubelements("TableOfContentsItem",
				XMLTOCItem.class, toc); // subelements
		toc.getTOCItemlist().addAll(itemList);
		Span span = (Span) loadSubelement("Span", XMLSpan.class, toc);
		toc.setSpan(span);
		
		return toc;
	}

}
