/*
 * Converts a Text element and its ordered run of rich text children to and from XML. Saving walks
 * getRichTextElements and writes each piece under an element name chosen by its Java class.
 * Control characters become Br, Tab or NBSP depending on their kind. Loading walks the direct
 * child elements, picks the handler by element name, and appends the results in document order.
 * Both helpers are protected, so subclasses can call them.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.text.ControlCharacter;
import com.ralnoro.graphics.parser.report.models.text.Date;
import com.ralnoro.graphics.parser.report.models.text.Expression;
import com.ralnoro.graphics.parser.report.models.text.PageCount;
import com.ralnoro.graphics.parser.report.models.text.PageNumber;
import com.ralnoro.graphics.parser.report.models.text.PromptValue;
import com.ralnoro.graphics.parser.report.models.text.ReportValue;
import com.ralnoro.graphics.parser.report.models.text.Span;
import com.ralnoro.graphics.parser.report.models.text.Text;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

class XMLText extends XMLVisualElement {

	XMLText() {
	}

	XMLText(String name) {
		setName(name);
	}

	boolean saveElement(ReportElement re) throws IOException {
		if (re instanceof Text) {
			Text text = (Text) re;
			super.saveElement(text);

			List list = text.getRichTextElements();

			// Once re is a Text, the result is always true, since saveAllSubelements never returns
			// false.
			return saveAllSubelements(list);

		}
		return false;
	}

	ReportElement loadElement(ReportElement parent) throws IOException {
		Text object = new Text();
		object.setParent(parent);
		super.loadElement(object, parent);

		return loadAllSubelements(object);
	}

	
	/**
	 * The first matching instanceof branch wins, so a class that extends one tested earlier would
	 * be written under the earlier name. Elements of any other class are skipped without error.
	 */
	protected boolean saveAllSubelements(List list) throws IOException{
		int subSize = list.size();
		for (int j = 0; j < subSize; j++) {
			ReportElement element = (ReportElement) list.get(j);
			if (element instanceof Span) {
				saveSubelement("Span", element,
						XMLSpan.class);
			} else if (element instanceof Date) {
				saveSubelement("Date", element,
						XMLDate.class);
			} else if (element instanceof PageNumber) {
				saveSubelement("PageNumber", element,
						XMLPageNumber.class);
			} else if (element instanceof PageCount) {
				saveSubelement("PageCount", element,
						XMLPageCount.class);
			} else if (element instanceof Expression) {
				saveSubelement("Expression", element,
						XMLExpression.class);
			} else if (element instanceof ReportValue) {
				saveSubelement("ReportValue", element,
						XMLReportValue.class);
			} else if (element instanceof PromptValue) {
				saveSubelement("PromptValue",
						element, XMLPromptValue.class);
			} else if (element instanceof ControlCharacter) {
				// A control character that is not a new line, a tab or a non-breaking space is not
				// written.
				ControlCharacter cc = (ControlCharacter)element;
				if ( cc.isNewLine()) {
					saveSubelement("Br",
							cc, XMLControlCharacter.class);
				} else if (cc.isTab()) {
					saveSubelement(
							"Tab",
							cc, XMLControlCharacter.class);
				} else if (cc.isNBSP() ) {
					saveSubelement(
							"NBSP",
							cc, XMLControlCharacter.class);
				}
			}
		}
		return true;
	}


	/**
	 * Children are gathered into a local list and added to the Text only after the walk, in the
	 * order they appear. Non-element nodes and element names outside the ten handled ones are
	 * skipped. For example, a Span followed by a Br under a Text yields two rich text elements,
	 * with the Span first.
	 */
	protected ReportElement loadAllSubelements(Text object) throws IOException{
		ArrayList al = new ArrayList();
		Node child = getElement().getFirstChild();
		String nodeName = null;
		if (child != null) {
			while (child != null) {
				int type = child.getNodeType();
				if (type == Node.ELEMENT_NODE) {
					nodeName = child.getNodeName();
					if (nodeName.equals("Span")) {
						al.add(loadSubelement("Span", child,
								XMLSpan.class, object));
					} else if (nodeName.equals("Date")) {
						al.add(loadSubelement("Date", child,
								XMLDate.class, object));
					} else if (nodeName
							.equals("PageNumber")) {
						al.add(loadSubelement(
								"PageNumber", child,
								XMLPageNumber.class, object));
					} else if (nodeName
							.equals("PageCount")) {
						al.add(loadSubelement(
								"PageCount", child,
								XMLPageCount.class, object));
					} else if (nodeName
							.equals("Expression")) {
						al.add(loadSubelement("Expression",
								child, XMLExpression.class, object));
					} else if (nodeName
							.equals("ReportValue")) {
						al.add(loadSubelement("ReportValue",
								child, XMLReportValue.class, object));
					} else if (nodeName
							.equals("PromptValue")) {
						al.add(loadSubelement("PromptValue",
								child, XMLPromptValue.class, object));
					} else if (nodeName
							.equals("Br")) {
						// Br, Tab and NBSP all use the control character handler, which receives
						// the element name as its first argument.
						al
								.add(loadSubelement(
										"Br",
										child, XMLControlCharacter.class, object));
					} else if (nodeName
							.equals("Tab")) {
						al
								.add(loadSubelement(
										"Tab",
										child, XMLControlCharacter.class, object));
					} else if (nodeName
							.equals("NBSP")) {
						al
								.add(loadSubelement(
										"NBSP",
										child, XMLControlCharacter.class, object));
					} 
				}
				child = child.getNextSibling();
			}
		}
		// A Text with no handled children gets nothing added, and the same object that was passed
		// in is returned.
		object.getRichTextElements().addAll(al);
		return object;
	}
}
