/*
 * Holds the save and load logic shared by view elements: style scheme, style, inline style,
 * action, condition, prompt and the generated flags, written as attributes on top of the base
 * XMLReportElement data. References to schemes, actions and prompts are stored as names in the XML
 * and resolved against the owning SASReport on load. On save, action and condition objects are
 * added to the report's Actions and Conditions lists when not already present there, and their
 * names are written as attributes.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.Prompt;
import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportUtils;
import com.ralnoro.graphics.parser.report.models.SASReport;
import com.ralnoro.graphics.parser.report.models.Scheme;
import com.ralnoro.graphics.parser.report.models.Style;
import com.ralnoro.graphics.parser.report.models.ViewElement;
import com.ralnoro.graphics.parser.report.models.actions.AbstractAction;
import com.ralnoro.graphics.parser.report.models.actions.Actions;
import com.ralnoro.graphics.parser.report.models.conditions.Condition;
import com.ralnoro.graphics.parser.report.models.conditions.Conditions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

abstract class XMLViewElement extends XMLReportElement
{
	/*
	 * @see com.ralnoro.graphics.parser.report.models.xml.XMLReportElement#saveElement(com.ralnoro.graphics.parser.report.models.ReportElement)
	 */
	boolean saveElement(ReportElement e) throws IOException
	{
		// The one-argument form asks for full style output, but the report's CSS setting can still
		// switch it to by-name output below.
		return saveElement(e, true);
	}

	/*
	 * Saves the view element. When saveStyle is false, or the report uses CSS styles,
	 * the style is written by name only.
	 */
	boolean saveElement(ReportElement e, boolean saveStyle) throws IOException
	{
		if (e instanceof ViewElement)
		{
			ViewElement viewElement = (ViewElement) e;
			super.saveElement(viewElement);
			SASReport sasReport = viewElement.getSASReport();

			// scheme
			Scheme scheme = viewElement.getStyleScheme();
			// A linked Scheme object's name takes priority over the stored scheme name; an empty
			// stored name writes nothing.
			if (scheme != null)
			{
				saveAttribute("style:scheme", scheme.getName(), null);
			}
			else
			{
				String schemeName = viewElement.getStyleSchemeName();
				if (schemeName != null && schemeName.length() > 0)
				{
					saveAttribute("style:scheme", schemeName, null);
				}
			}

			// style
			if (sasReport != null && sasReport.getCSSStyles())
			{
				// Check for serializing of style by-name.
				saveStyle = false;
			}
			if (!saveStyle)
			{
				saveAttribute("style:style", viewElement.getStyleName(), null);
			}
			else
			{
				// Full style output prefers the Style object's name and falls back to the stored
				// style name only when that name is non-empty.
				Style style = viewElement.getStyle();
				if (style != null)
				{
					saveAttribute("style:style", style.getName(), null);
				}
				else
				{
					String styleName = viewElement.getStyleName();
					if (styleName != null && styleName.length() > 0)
					{
						saveAttribute("style:style", styleName, null);
					}
				}
			}
			if (viewElement.containsInlineStyle())
			{
				saveAttributeNS("style", viewElement.getInlineStyle());
			}

			// action
			if (viewElement.containsAction())
			{
				// Registering the action may give it a generated name and add it to the report's
				// Actions list; the attribute written afterwards comes from getActionName, not
				// from the action object.
				AbstractAction action = viewElement.getAction();
				if (action != null)
				{
					addToActionList(action, e.getSASReport());
				}
				String name = viewElement.getActionName();
				if (name != null && name.length() > 0)
				{
					saveAttribute("action", name, null);
				}
			}

			// condition
			Condition condition = viewElement.getCondition();
			if (condition != null)
			{
				// Registration comes first because it may assign a generated name, and
				// condition.getName() is read only after that, so the written attribute matches
				// the registered entry.
				addToConditionList(condition, e.getSASReport());
				saveAttribute("condition", condition.getName(), null);
			}
			else
			{
				String name = viewElement.getConditionName();
				if (name != null && name.length() > 0)
				{
					saveAttribute("condition", name, null);
				}
			}

			// prompt
			Prompt prompt = viewElement.getPrompt();
			if (prompt != null)
			{
				String promptName = prompt.getName();
				if (promptName != null && promptName.length() > 0)
				{
					saveAttribute("prompt", promptName, null);
				}
			}

			// generated
			saveAttribute("generated", viewElement.isGenerated(), true);
			saveAttribute("generatedID", viewElement.getGeneratedID(), null);
			saveAttribute("generatedReferenceID", viewElement.getGeneratedReferenceID(), null);

			return true;
		}
		return false;
	}

	/*
	 * @see com.ralnoro.graphics.parser.report.models.xml.XMLReportElement#loadElement(com.ralnoro.graphics.parser.report.models.ReportElement)
	 */
	void loadElement(ReportElement e, ReportElement parent) throws IOException
	{
		if (e instanceof ViewElement)
		{
			ViewElement viewElement = (ViewElement) e;
			viewElement.setParent(parent);
			super.loadElement(viewElement, parent);
			// sasReport is read after the parent link and the base load, and each reference below
			// is resolved against it only when it is non-null.
			SASReport sasReport = viewElement.getSASReport();

			// style
			Style style = loadAttributeNS("style");
			viewElement.setInlineStyle(style);

			// scheme
			String name = loadAttribute("style:scheme", null);
			if (name != null && name.length() > 0)
			{
				viewElement.setStyleSchemeName(name);
				if (sasReport != null)
				{
					List schemes = sasReport.getSchemes();
					Locale locale = sasReport.getLocale();
					Scheme scheme = null;
					if (locale == null)
					{
						scheme = ReportUtils.resolveSchemeReference(schemes, name);
					}
					else
					{
						scheme = ReportUtils.resolveSchemeReference(schemes, name, locale);
					}
					if (scheme != null)
					{
						viewElement.setStyleScheme(scheme);
					}
				}
			}

			// style
			name = loadAttribute("style:style", null);
			if (name != null && name.length() > 0)
			{
				viewElement.setStyleName(name);
			}

			// action
			name = loadAttribute("action", null);
			if (name != null && name.length() > 0)
			{
				viewElement.setActionName(name);
				if (sasReport != null)
				{
					Actions actions = sasReport.getActions();
					if (actions != null)
					{
						AbstractAction action = ReportUtils.resolveActionReference(actions.getActionList(), name);
						viewElement.setAction(action);
					}
				}
			}

			// condition
			name = loadAttribute("condition", null);
			if (name != null && name.length() > 0)
			{
				// Only the condition name is kept here; unlike actions and prompts, no lookup
				// against the report's conditions happens on load.
				viewElement.setConditionName(name);
			}

			// prompt
			name = loadAttribute("prompt", null);
			if (name != null && name.length() > 0 && sasReport != null)
			{
				Prompt prompt = ReportUtils.resolvePromptReference(sasReport.getPrompts(), name);
				if (prompt != null)
				{
					// The link goes both ways: the prompt's element list also gets this view
					// element.
					viewElement.setPrompt(prompt);
					prompt.getElements().add(viewElement);
				}
			}

			// generated
			viewElement.setGenerated(loadAttribute("generated", true));
			viewElement.setGeneratedID(loadAttribute("generatedID", null));
			viewElement.setGeneratedReferenceID(loadAttribute("generatedReferenceID", null));

		}
	}

	/*
	 * Add the specified action to the report, if part of a valid report.
	 */
	private void addToActionList(AbstractAction a, SASReport report)
	{
		// An unnamed action gets its type followed by this serializer's hashCode; for example,
		// type Link and hash 4711 give Link4711. The name is set on the action even when no report
		// is present.
		String name = a.getName();
		if (name == null || name.length() == 0)
		{
			name = a.getType() + this.hashCode();
			a.setName(name);
		}

		if (report != null)
		{
			Actions actions = report.getActions();
			// The action is added, and reparented to the Actions list, only if no action with the
			// same name resolves there; when the report has no Actions container, one parented to
			// the report is created.
			if (actions == null || ReportUtils.resolveActionReference(actions.getActionList(), a.getName()) == null)
			{
				actions = report.getActions();
				if (actions == null)
				{
					actions = new Actions();
					actions.setParent(report);
					report.setActions(actions);
				}
				List list = actions.getActionList();
				a.setParent(actions);
				list.add(a);
			}
		}
	}

	/*
	 * Add the specified condition to the report, if part of a valid report.
	 */
	private void addToConditionList(Condition c, SASReport report)
	{
		// Conditions follow the same rule as actions: an unnamed condition gets its type plus
		// hashCode, and it is appended only when its name does not already resolve in the report's
		// Conditions list.
		String name = c.getName();
		if (name == null || name.length() == 0)
		{
			name = c.getType() + this.hashCode();
			c.setName(name);
		}

		if (report != null)
		{
			Conditions conditions = report.getConditions();
			if (conditions == null || ReportUtils.resolveConditionReference(conditions.getConditionList(), name) == null)
			{
				conditions = report.getConditions();
				if (conditions == null)
				{
					conditions = new Conditions();
					conditions.setParent(report);
					report.setConditions(conditions);
				}
				List list = conditions.getConditionList();
				c.setParent(conditions);
				list.add(c);
			}
		}
	}
}
