/*
 * Converts a section link action to and from XML. It holds the inherited action content plus
 * optional SectionNameValue, ByGroupValue and nested SectionLinkAction children. The nested action
 * is handled by this same class, so chains of link actions recurse as deep as the document nests
 * them.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.actions.ByGroupValue;
import com.ralnoro.graphics.parser.report.models.actions.SectionLinkAction;
import com.ralnoro.graphics.parser.report.models.actions.SectionNameValue;

import java.io.IOException;

class XMLSectionLinkAction extends XMLAbstractAction {
	XMLSectionLinkAction() {
	}

	XMLSectionLinkAction(String name) {
		setName(name);
	}

	/**
	 * Returns false and writes nothing for any element that is not a SectionLinkAction. Otherwise
	 * the three children follow the inherited content in a fixed order.
	 */
	boolean saveElement(ReportElement re) throws IOException {
		if (re instanceof SectionLinkAction) {
			SectionLinkAction sectionlink = (SectionLinkAction) re;

			// Save the action
			super.saveElement(sectionlink);

			saveSubelement("SectionNameValue",
					sectionlink.getSectionName(), XMLSectionNameValue.class);
			saveSubelement("ByGroupValue", sectionlink
					.getByGroupValue(), XMLByGroupValue.class);
			saveSubelement("SectionLinkAction", sectionlink
					.getSectionLinkAction(), XMLSectionLinkAction.class);

			return true;
		}
		return false;
	}

	ReportElement loadElement(ReportElement parent) throws IOException {
		SectionLinkAction action = new SectionLinkAction();

		action.setParent(parent);

		super.loadElement(action, parent);

		SectionNameValue sectionNameValue = null;
		ByGroupValue byGroupValue = null;
		SectionLinkAction actionObject = null;

		// subelements
		sectionNameValue = (SectionNameValue) loadSubelement(
				"SectionNameValue",
				XMLSectionNameValue.class, action);
		action.setSectionName(sectionNameValue);

		byGroupValue = (ByGroupValue) loadSubelement(
				"ByGroupValue", XMLByGroupValue.class,
				action);
		action.setByGroupValue(byGroupValue);

		// The nested link action is loaded recursively, with this action as its parent.
		actionObject = (SectionLinkAction) loadSubelement(
				"SectionLinkAction",
				XMLSectionLinkAction.class, action);
		action.setSectionLinkAction(actionObject);
		
		return action;
	}

}
