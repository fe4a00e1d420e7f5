/*
 * Converts one table of contents entry to and from XML. It holds six attributes (target name and
 * type, icon, and the navigable, expandable and visible flags), the inherited view content, and an
 * optional Span child.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.TOCItem;
import com.ralnoro.graphics.parser.report.models.text.Span;

import java.io.IOException;

class XMLTOCItem extends XMLViewElement {

	XMLTOCItem() {
	}

	XMLTOCItem(String name) {
		setName(name);
	}

	boolean saveElement(ReportElement re) throws IOException {
		if (re instanceof TOCItem) {
			TOCItem tocItem = (TOCItem) re;
			// A new TOCItem supplies the value each attribute is compared with. loadElement passes
			// the same starting values as second arguments, so save and load use one set of
			// defaults.
			TOCItem defaultTocItem = new TOCItem();

			// attributes
			saveAttribute("targetName", tocItem.getTargetName(),
					defaultTocItem.getTargetName());
			saveAttribute("targetType", tocItem.getTargetType(),
					defaultTocItem.getTargetType());
			saveAttribute("icon", tocItem.getIcon(), defaultTocItem
					.getIcon());
			saveAttribute("isNavigable", tocItem.isNavigable(),
					defaultTocItem.isNavigable());
			saveAttribute("isExpandable", tocItem.isExpandable(),
					defaultTocItem.isExpandable());
			saveAttribute("isVisible", tocItem.isVisible(),
					defaultTocItem.isVisible());

			super.saveElement(tocItem);

			// subelements
			saveSubelement("Span", tocItem.getSpan(), XMLSpan.class);

			return true;

		}

		return false;
	}

	ReportElement loadElement(ReportElement parent) throws IOException {

		TOCItem tocItem = new TOCItem();

		// attributes
		tocItem.setTargetName(loadAttribute("targetName",
		tocItem.getTargetName()));
		tocItem.setTargetType(loadAttribute("targetType",
		tocItem.getTargetType()));
		tocItem.setIcon(loadAttribute("icon", tocItem.getIcon()));
		tocItem.setNavigable(loadAttribute("isNavigable", tocItem
				.isNavigable()));
		tocItem.setExpandable(loadAttribute("isExpandable", tocItem
				.isExpandable()));
		tocItem.setVisible(loadAttribute("isVisible", tocItem
				.isVisible()));

		// Attributes are read before the parent is set and the inherited load runs. The Span is
		// then loaded with the item as its parent.
		tocItem.setParent(parent);

		super.loadElement(tocItem, parent);

		Span span = (Span) loadSubelement("Span", XMLSpan.class,
				tocItem);
		tocItem.setSpan(span);
		
		return tocItem;
	}

}
