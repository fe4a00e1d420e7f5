/*
 * Converts a URLAction to and from XML. It holds the inherited action content plus optional
 * URLValue and ContextValue children, each loaded with the action as its parent.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.actions.ContextValue;
import com.ralnoro.graphics.parser.report.models.actions.URLAction;
import com.ralnoro.graphics.parser.report.models.actions.URLValue;

import java.io.IOException;

class XMLURLAction extends XMLAbstractAction {
	XMLURLAction() {
	}

	XMLURLAction(String name) {
		setName(name);
	}

	/**
	 * Returns false and writes nothing for any element that is not a URLAction. Otherwise the URL
	 * child is written before the context child.
	 */
	boolean saveElement(ReportElement re) throws IOException {
		if (re instanceof URLAction) {
			URLAction urlAction = (URLAction) re;
			super.saveElement(urlAction);
			saveSubelement("URLValue", urlAction.getURL(),
					XMLURLValue.class);
			saveSubelement("ContextValue", urlAction
					.getContext(), XMLContextValue.class);
			return true;
		}
		return false;
	}

	ReportElement loadElement(ReportElement parent) throws IOException {
		URLAction action = new URLAction();
		action.setParent(parent);
		super.loadElement(action, parent);
		action.setURL((URLValue) loadSubelement("URLValue",
				XMLURLValue.class, action));
		action
				.setContext((ContextValue) loadSubelement(
						"ContextValue",
						XMLContextValue.class, action));
		return action;
	}

}
