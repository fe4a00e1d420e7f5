/*
 * Converts a report Section to and from an XML element. Saving writes the inherited content, the
 * applicationName and label attributes, and then the TableOfContents, Header, Body and PageSetup
 * children. After those come the nested sections in list order and finally the Footer. Loading
 * fills the Section from its attributes and reads the five fixed child parts by name. It then
 * walks the direct child elements to rebuild the nested sections and keeps only those with
 * content.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.Body;
import com.ralnoro.graphics.parser.report.models.Footer;
import com.ralnoro.graphics.parser.report.models.Header;
import com.ralnoro.graphics.parser.report.models.PageSetup;
import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.SASProcessSection;
import com.ralnoro.graphics.parser.report.models.Section;
import com.ralnoro.graphics.parser.report.models.TOC;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

class XMLSection extends XMLDataViewElement {

	XMLSection() {
	}

	XMLSection(String name) {
		setName(name);
	}

	/**
	 * Returns false and writes nothing when re is not a Section. A new Section supplies the value
	 * that each attribute is compared with.
	 */
	boolean saveElement(ReportElement re) throws IOException {

		if (re instanceof Section) {

			Section section = (Section) re;
			Section defaultSection = new Section();

			super.saveElement(section);

			// attributes
			saveAttribute("applicationName", section
					.getApplicationName(), defaultSection.getApplicationName());

			saveAttribute("label", section.getLabel(), defaultSection
					.getLabel());

			// subelements
			saveSubelement("TableOfContents", section.getTOC(),
					XMLTOC.class);

			// Header, Body and Footer are written only when isModified is true, so an unmodified
			// part produces no child element.
			if (section.getHeader().isModified()) {
				saveSubelement("Header", section.getHeader(),
						XMLHeader.class);
			}

			if (section.getBody().isModified()) {
				saveSubelement("Body", section.getBody(),
						XMLBody.class);
			}

			saveSubelement("PageSetup", section.getPageSetup(),
					XMLPageSetup.class);

			List list = section.getSections();
			int size = list.size();

			for (int i = 0; i < size; i++) {
				ReportElement element = (ReportElement) list.get(i);

				// Dispatch is on the getType string rather than the Java class. An element whose
				// type is not Section, SASProcessSection or ByGroupSection is not written.
				if (element.getType().equals("Section")) {
					saveSubelement("Section", element,
							XMLSection.class);
				} else

				if (element.getType().equals(
						"SASProcessSection")) {
					saveSubelement("SASProcessSection",
							element, XMLSASProcessSection.class);
				} else

				if (element.getType().equals(
						"ByGroupSection")) {
					saveSubelement("ByGroupSection",
							element, XMLByGroupSection.class);
				}
			}

			if (section.getFooter().isModified()) {
				saveSubelement("Footer", section.getFooter(),
						XMLFooter.class);
			}

			return true;

		}
		return false;

	}

	/**
	 * Fills a Section that the caller has already built instead of creating one. The parent is
	 * assigned before the inherited load reads the element.
	 */
	void loadElement(ReportElement re, ReportElement parent) throws IOException {

		Section section = (Section) re;
		section.setParent(parent);

		super.loadElement(section, parent);

		// attributes
		section.setApplicationName(loadAttribute("applicationName",
				section.getApplicationName()));
		section.setLabel(loadAttribute("label", section.getLabel()));

		String styleName = section.getStyleName();
		// The comparison ignores case, so "body" or "BODY" also becomes "ReportBody". A null or
		// empty style name is left unchanged.
		if (styleName != null && styleName.length() > 0) {
			if (styleName.equalsIgnoreCase("Body")) { // replace the "Body" style name with "ReportBody"
				section.setStyleName("ReportBody");
			}
		}

		Header header = null;
		Footer footer = null;
		Body body = null;
		PageSetup pageSetup = null;
		TOC toc = null;

		// subelements
		pageSetup = (PageSetup) loadSubelement(
				"PageSetup", XMLPageSetup.class, section);
		section.setPageSetup(pageSetup);

		header = (Header) loadSubelement("Header",
				XMLHeader.class, section);
		section.setHeader(header);

		body = (Body) loadSubelement("Body", XMLBody.class,
				section);
		section.setBody(body);

		footer = (Footer) loadSubelement("Footer",
				XMLFooter.class, section);
		section.setFooter(footer);

		toc = (TOC) loadSubelement("TableOfContents",
				XMLTOC.class, section);
		section.setTOC(toc);

		// Nested sections are read last and appended to the section's existing list.
		loadAllSubSections(section);
	}

	// Loads the nested sections and keeps only those that have content.
	private void loadAllSubSections(Section section) throws IOException {
		Element w3cElem = getElement();
		if (w3cElem.hasChildNodes()) {
			ArrayList al = new ArrayList();
			Node child = w3cElem.getFirstChild();
			String nodeName = null;
			while (child != null) {
				int type = child.getNodeType();
				// Only element nodes are examined. Text and comment nodes between children are
				// skipped, and so are elements with any other name.
				if (type == Node.ELEMENT_NODE) {
					nodeName = child.getNodeName();
					if (nodeName != null) {
						if (nodeName.equals("Section")) {
							al.add(loadSubelement("Section", child,
									XMLSection.class, section));
						} else {
							if (nodeName
									.equals("SASProcessSection")) {
								al
										.add(loadSubelement(
												"SASProcessSection",
												child, XMLSASProcessSection.class,
												section));
							}else {
								if (nodeName
										.equals("ByGroupSection")) {
									al
										.add(loadSubelement(
												"ByGroupSection",
												child, XMLByGroupSection.class,
												section));
								}
							}
						}
					}
				}
				child = child.getNextSibling(); // next sibling node
			}

			// need to move sub sections to the parent section list,
			// but only the section has content
			for(int i=0;i<al.size();i++){
				// A SASProcessSection is always kept. Any other sub section is kept only if its
				// header, body or footer is modified or it has sub sections of its own. For
				// example, a plain Section whose three parts are unmodified and which has no
				// children is loaded and then dropped.
				Section newSection = (Section)al.get(i);
				if((newSection instanceof SASProcessSection) || (newSection.getHeader().isModified()) || (newSection.getBody().isModified())
						||(newSection.getFooter().isModified()) || (newSection.getSections().size()>0) ) {
					section.getSections().add(newSection);
					// drop the section's "pageBreakAfter" when its last sub section already breaks after
					if(newSection.getSections().size()>0){
						String propvalue = newSection.getEffectiveStylePropertyValue("pageBreakAfter");
						List sections = newSection.getSections();
						// The child's own list was already filtered during its recursive load, so
						// this is its last kept sub section.
						Section lastSection = (Section)sections.get(sections.size()-1);
						String propvalue2 = lastSection.getEffectiveStylePropertyValue("pageBreakAfter");
						// Example: a section whose effective pageBreakAfter is "always" and whose
						// last sub section also resolves to "always" loses the property from its
						// inline style. If either value differs, nothing changes.
						if("always".equals(propvalue) && "always".equals(propvalue2)){
							newSection.getInlineStyle().removeProperty("pageBreakAfter");
						}
					}

				}
			}

		}
	}
	
	/**
	 * Builds a fresh Section and fills it through the two-argument form, so a caller that only has
	 * a parent gets a new instance back.
	 */
	ReportElement loadElement(ReportElement parent) throws IOException {
		Section object = new Section();
		loadElement(object, parent);
		return object;
	}
}
