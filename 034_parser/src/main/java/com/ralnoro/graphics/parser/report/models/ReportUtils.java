/*
 * Resolves name references in the report model, and copies, merges and locates its elements.
 * Scheme and style lookups search a scheme list by name and then climb superscheme links. Action,
 * condition and prompt lookups share one linear name search. Copying is a reflective deep copy
 * that keeps one copy per original through an identity map and rewires parent links. The merge
 * helpers copy the regenerated element and replay the user's edits onto that copy, and prompt id
 * references are built by walking up to the enclosing Section and resolved by a depth-first search
 * down from the report view.
 */
package com.ralnoro.graphics.parser.report.models;

import com.ralnoro.graphics.parser.report.models.actions.AbstractAction;
import com.ralnoro.graphics.parser.report.models.conditions.Condition;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers over the report model: resolving references by name, copying elements, merging edits,
 * reading colour names, and reaching prompts by their id references.
 */
public class ReportUtils
{
	/**
	 * Only static helpers live here, so no instance is ever made.
	 */
	private ReportUtils()
	{
	}

	// references by name

	/**
	 * The scheme of the list with the given name, or null.
	 */
	public static Scheme resolveSchemeReference(List schemes, String name)
	{
		// A null list or name yields null rather than an exception.
		if (schemes == null || name == null)
		{
			return null;
		}
		// The first scheme with an equal name wins, so a duplicate name later in the list is never
		// returned.
		for (int i = 0; i < schemes.size(); i++)
		{
			// The cast assumes every entry is a Scheme; any other entry type throws
			// ClassCastException.
			Scheme scheme = (Scheme) schemes.get(i);
			if (name.equals(scheme.getName()))
			{
				return scheme;
			}
		}
		return null;
	}

	/**
	 * As resolveSchemeReference; failing the name, a scheme whose label is the name (ignoring case
	 * in the given locale) is taken.
	 */
	public static Scheme resolveSchemeReference(List schemes, String name, Locale locale)
	{
		// An exact name match always takes precedence; labels are tried only after the exact
		// search has failed.
		Scheme scheme = resolveSchemeReference(schemes, name);
		if (scheme != null || schemes == null || name == null)
		{
			return scheme;
		}
		// Both sides are lower-cased with the same locale, the default one when none is given, so
		// "Default" finds a scheme labelled "default"; a null label never matches.
		String wanted = name.toLowerCase(locale == null ? Locale.getDefault() : locale);
		for (int i = 0; i < schemes.size(); i++)
		{
			Scheme s = (Scheme) schemes.get(i);
			String label = s.getLabel();
			if (label != null && label.toLowerCase(locale == null ? Locale.getDefault() : locale).equals(wanted))
			{
				return s;
			}
		}
		return null;
	}

	/**
	 * The style with the given name in the named scheme, or in its superschemes; null when the
	 * scheme or the style is not found.
	 */
	public static Style resolveStyleReference(List schemes, String styleName, String schemeName)
	{
		// The starting scheme is found by exact name only, never by label.
		Scheme scheme = resolveSchemeReference(schemes, schemeName);
		// Visited schemes are recorded so a superscheme chain that loops back on itself ends with
		// null instead of running forever.
		List seen = new java.util.ArrayList();
		while (scheme != null && !seen.contains(scheme))
		{
			seen.add(scheme);
			// getStyle looks only at the scheme's own styles, so this loop supplies the
			// inheritance: the nearest scheme that defines the style name wins.
			Style style = scheme.getStyle(styleName);
			if (style != null)
			{
				return style;
			}
			Scheme superscheme = scheme.getSuperscheme();
			// A superscheme set as an object is preferred; when only its name is stored it is
			// looked up in the same list, e.g. scheme "B" holding superscheme name "A" and no
			// object continues with the scheme named "A".
			if (superscheme == null && scheme.getSuperschemeName() != null)
			{
				superscheme = resolveSchemeReference(schemes, scheme.getSuperschemeName());
			}
			scheme = superscheme;
		}
		return null;
	}

	public static AbstractAction resolveActionReference(List actions, String name)
	{
		// First action with that name, or null; the cast assumes the found element is an
		// AbstractAction.
		return (AbstractAction) findByName(actions, name);
	}

	public static Condition resolveConditionReference(List conditions, String name)
	{
		return (Condition) findByName(conditions, name);
	}

	public static Prompt resolvePromptReference(Prompts prompts, String name)
	{
		// A null Prompts container gives null, the same result as a name that is not found.
		if (prompts == null)
		{
			return null;
		}
		return (Prompt) findByName(prompts.getPrompts(), name);
	}

	/**
	 * Shared linear search: the first element whose getName equals the name wins; a null list or
	 * name gives null, and every entry must be a ReportElement.
	 */
	private static ReportElement findByName(List list, String name)
	{
		if (list == null || name == null)
		{
			return null;
		}
		for (int i = 0; i < list.size(); i++)
		{
			ReportElement element = (ReportElement) list.get(i);
			if (name.equals(element.getName()))
			{
				return element;
			}
		}
		return null;
	}

	// copying and merging

	/**
	 * A deep copy of the element: a new instance of its class whose fields hold the same values,
	 * with child report elements, lists and maps copied in turn. The copy keeps the original's
	 * parent link; copied children point at their copied parent.
	 */
	public static ReportElement copyElement(ReportElement element)
	{
		// A null element gives a null copy.
		if (element == null)
		{
			return null;
		}
		// A fresh identity map per call means copies are shared only within one copy operation;
		// two calls produce unrelated graphs.
		ReportElement copy = (ReportElement) copy(element, new IdentityHashMap());
		// The copy routine never writes the base _parent field, so the root's parent is set here
		// to the original's parent; the copy is not added to that parent's children.
		copy.setParent(element.getParent());
		return copy;
	}

	private static Object copy(Object value, Map copies)
	{
		if (value == null)
		{
			return null;
		}
		// Returns the copy already made for this exact object, which keeps shared sub-elements
		// shared in the copy and ends reference cycles.
		Object done = copies.get(value);
		if (done != null)
		{
			return done;
		}
		// Values that are not ReportElements come back as they are, so they are shared with the
		// original.
		if (!(value instanceof ReportElement))
		{
			return value;
		}
		ReportElement element = (ReportElement) value;
		ReportElement copy;
		try
		{
			// The class needs a no-argument constructor of any visibility; a missing one, or one
			// that throws, becomes an IllegalArgumentException naming the class.
			java.lang.reflect.Constructor constructor = element.getClass().getDeclaredConstructor(new Class[0]);
			constructor.setAccessible(true);
			copy = (ReportElement) constructor.newInstance(new Object[0]);
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("Cannot copy " + element.getClass().getName() + ": " + e);
		}
		// Registering the copy before its fields are walked lets a child that points back at this
		// element receive this copy instead of recursing again.
		copies.put(element, copy);
		// Walks from the runtime class up to Object, so fields declared in every superclass are
		// copied, ReportElement's own fields included.
		for (Class c = element.getClass(); c != null && c != Object.class; c = c.getSuperclass())
		{
			Field[] fields = c.getDeclaredFields();
			for (int i = 0; i < fields.length; i++)
			{
				Field field = fields[i];
				int modifiers = field.getModifiers();
				// Static fields and the enclosing-instance fields of inner classes, whose names
				// start with "this$", are left as the constructor set them.
				if (Modifier.isStatic(modifiers) || field.getName().startsWith("this$"))
				{
					continue;
				}
				try
				{
					field.setAccessible(true);
					Object fieldValue = field.get(element);
					// The parent link is skipped: copyElement sets the root's parent, and each
					// child's parent is set below from its copied parent.
					if (c == ReportElement.class && field.getName().equals("_parent"))
					{
						continue;
					}
					if (fieldValue instanceof ReportElement)
					{
						// A referenced element is copied even when it is not a child; only when
						// its parent was the element being copied is its copy re-parented to the
						// new copy, otherwise it keeps the original's parent.
						ReportElement child = (ReportElement) copy(fieldValue, copies);
						// A final field keeps the value its constructor gave it; the child is
						// still copied first so that it is registered in the identity map.
						if (Modifier.isFinal(modifiers))
						{
							continue;
						}
						field.set(copy, child);
						if (((ReportElement) fieldValue).getParent() == element)
						{
							child.setParent(copy);
						}
					}
					else if (fieldValue instanceof List)
					{
						// A list the constructor already made for the copy is reused, so a
						// re-parenting list such as Section's or Style's stays in place; a new
						// ArrayList is put only when the field is null or shares the original's
						// list.
						List target = (List) field.get(copy);
						if (target == null || target == fieldValue)
						{
							target = new java.util.ArrayList();
							// A final field whose list is missing or shared is left as it is.
							if (Modifier.isFinal(modifiers))
							{
								continue;
							}
							field.set(copy, target);
						}
						// Cleared before filling so that entries the constructor put there are not
						// duplicated.
						target.clear();
						for (Iterator it = ((List) fieldValue).iterator(); it.hasNext();)
						{
							Object item = it.next();
							// Items keep their order; element items are copied recursively and
							// other items, such as strings, are added as they are.
							Object itemCopy = copy(item, copies);
							if (item instanceof ReportElement && ((ReportElement) item).getParent() == element)
							{
								((ReportElement) itemCopy).setParent(copy);
							}
							target.add(itemCopy);
						}
					}
					else if (fieldValue instanceof Map && !(fieldValue instanceof java.util.Properties))
					{
						// Maps follow the same rules as lists, with a HashMap as the replacement;
						// keys are kept as they are and only the values are copied.
						Map target = (Map) field.get(copy);
						if (target == null || target == fieldValue)
						{
							target = new HashMap();
							if (Modifier.isFinal(modifiers))
							{
								continue;
							}
							field.set(copy, target);
						}
						target.clear();
						for (Iterator it = ((Map) fieldValue).entrySet().iterator(); it.hasNext();)
						{
							Map.Entry entry = (Map.Entry) it.next();
							Object itemCopy = copy(entry.getValue(), copies);
							if (entry.getValue() instanceof ReportElement && ((ReportElement) entry.getValue()).getParent() == element)
							{
								((ReportElement) itemCopy).setParent(copy);
							}
							target.put(entry.getKey(), itemCopy);
						}
					}
					else if (fieldValue instanceof java.util.Properties)
					{
						// Properties is itself a Map, so it is kept out of the map branch and
						// copied shallowly with putAll.
						java.util.Properties target = (java.util.Properties) field.get(copy);
						if (target == null || target == fieldValue)
						{
							if (Modifier.isFinal(modifiers))
							{
								continue;
							}
							target = new java.util.Properties();
							field.set(copy, target);
						}
						target.clear();
						target.putAll((java.util.Properties) fieldValue);
					}
					else if (fieldValue instanceof PropertyBag)
					{
						if (!Modifier.isFinal(modifiers))
						{
							// A PropertyBag gets its own clone, so property edits on the copy do
							// not reach the original.
							field.set(copy, ((PropertyBag) fieldValue).clone());
						}
					}
					else if (!Modifier.isFinal(modifiers))
					{
						// Everything else, including strings, boxed values and arrays, is assigned
						// by reference.
						field.set(copy, fieldValue);
					}
				}
				catch (IllegalAccessException e)
				{
					throw new IllegalArgumentException("Cannot copy field " + field.getName() + ": " + e);
				}
			}
		}
		return copy;
	}

	/**
	 * Merges edits into a newly generated element: the result is a copy of newVersion that takes
	 * over the style name and the inline style properties in which the edited version differs from
	 * the current one.
	 */
	public static VisualElement DefaultVisualUpdate(VisualElement oldEditedVersion, VisualElement newVersion, VisualElement current)
	{
		// Without a new version there is nothing to merge into, so the result is null and the
		// edits are dropped.
		if (newVersion == null)
		{
			return null;
		}
		// The merge works on a fresh copy, so newVersion itself is left unchanged and swapVisuals
		// can later put the merged element in its place.
		VisualElement merged = (VisualElement) copyElement(newVersion);
		applyEdits(oldEditedVersion, current, merged);
		return merged;
	}

	/**
	 * As DefaultVisualUpdate, for any view element.
	 */
	public static ViewElement applyStylePropertyChanges(ViewElement oldEditedVersion, ViewElement newVersion, ViewElement current)
	{
		if (newVersion == null)
		{
			return null;
		}
		// Same steps as DefaultVisualUpdate; the two differ only in the element types they accept.
		ViewElement merged = (ViewElement) copyElement(newVersion);
		applyEdits(oldEditedVersion, current, merged);
		return merged;
	}

	/**
	 * A value counts as an edit when the edited version holds it and the current version holds
	 * something else or nothing; keys present only in current or in newVersion stay as newVersion
	 * has them.
	 */
	private static void applyEdits(ViewElement edited, ViewElement current, ViewElement target)
	{
		// With no edited version the target stays a plain copy of the new version.
		if (edited == null)
		{
			return;
		}
		String editedName = edited.getStyleName();
		String currentName = (current == null) ? null : current.getStyleName();
		// With edited "Title" and current "Heading" the target gets "Title"; equal names change
		// nothing, and a null edited name never clears the target's.
		if (editedName != null && !editedName.equals(currentName))
		{
			target.setStyleName(editedName);
		}
		// Only the edited version's own inline properties are walked, read out through a
		// Properties object.
		java.util.Properties editedProps = edited.getInlineStyle().toProperties(new java.util.Properties());
		for (Enumeration keys = editedProps.keys(); keys.hasMoreElements();)
		{
			String key = (String) keys.nextElement();
			String value = editedProps.getProperty(key);
			String currentValue = (current == null) ? null : current.getInlineStyle().getProperty(key);
			// With edited fontSize "12" and current "10" the target gets "12"; equal values leave
			// the newly generated value in place.
			if (!value.equals(currentValue))
			{
				target.getInlineStyle().putProperty(key, value);
			}
		}
	}

	/**
	 * Puts the merged element where the new one stands in its container, with the new one's
	 * layout constraint; the new one is taken out.
	 */
	public static void swapVisuals(VisualElement mergedVersion, VisualElement newVersion)
	{
		// Nothing happens when either element is null or both are the same object.
		if (mergedVersion == null || newVersion == null || mergedVersion == newVersion)
		{
			return;
		}
		ReportElement parent = newVersion.getParent();
		// Only a parent exposing a visual-element list is handled; otherwise, or when newVersion
		// is not in that list, nothing changes.
		if (parent instanceof VisualContainerInterface)
		{
			List list = ((VisualContainerInterface) parent).getVisualElements();
			int index = list.indexOf(newVersion);
			if (index >= 0)
			{
				// The constraint is copied rather than shared, so the merged element and the
				// removed element never hold the same constraint; a null constraint stays null.
				mergedVersion.setConstraint((com.ralnoro.graphics.parser.report.models.layout.ConstraintElement) copyElement(newVersion.getConstraint()));
				// Removing and adding at the same index keeps the element's position among its
				// siblings.
				list.remove(index);
				list.add(index, mergedVersion);
			}
		}
	}

	// colours

	private static final Map COLOR_NAMES = new HashMap();
	/**
	 * The table is filled from a flat array read in pairs, name then hex digits; "transparent"
	 * maps to null, so it is known but yields no colour.
	 */
	static
	{
		String[] names = {
			"black", "000000", "white", "FFFFFF", "red", "FF0000", "green", "008000", "lime", "00FF00",
			"blue", "0000FF", "yellow", "FFFF00", "cyan", "00FFFF", "aqua", "00FFFF", "magenta", "FF00FF",
			"fuchsia", "FF00FF", "gray", "808080", "grey", "808080", "silver", "C0C0C0", "maroon", "800000",
			"olive", "808000", "navy", "000080", "purple", "800080", "teal", "008080", "orange", "FFA500",
			"pink", "FFC0CB", "brown", "A52A2A", "lightgray", "D3D3D3", "lightgrey", "D3D3D3",
			"darkgray", "A9A9A9", "darkgrey", "A9A9A9", "transparent", null
		};
		for (int i = 0; i < names.length; i += 2)
		{
			// Alias names such as gray and grey become separate keys with the same digits.
			COLOR_NAMES.put(names[i], names[i + 1]);
		}
	}

	/**
	 * The colour a style value names: "#RRGGBB", "#RGB", "cxRRGGBB", "0xRRGGBB", "rgb(r,g,b)" or
	 * a basic CSS colour name. Null for null, "transparent" or a value it cannot read.
	 */
	public static Color getColorForName(String name)
	{
		if (name == null)
		{
			return null;
		}
		// Trimmed and lower-cased in a fixed locale, so names and hex digits match in any case and
		// under any default locale.
		String value = name.trim();
		String lower = value.toLowerCase(Locale.US);
		try
		{
			// containsKey rather than get, so the null entry for "transparent" is told apart from
			// an unknown name.
			if (COLOR_NAMES.containsKey(lower))
			{
				String hex = (String) COLOR_NAMES.get(lower);
				return (hex == null) ? null : new Color(Integer.parseInt(hex, 16));
			}
			if (lower.startsWith("#"))
			{
				String hex = lower.substring(1);
				// The three-digit form doubles each digit: "#abc" becomes "aabbcc" and gives new
				// Color(0xaabbcc).
				if (hex.length() == 3)
				{
					hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
				}
				return new Color(Integer.parseInt(hex, 16));
			}
			if (lower.startsWith("cx") || lower.startsWith("0x"))
			{
				// Hex digits follow a two-character prefix; a value too large for an int, such as
				// "0xffffffff", makes parseInt throw and ends in null.
				return new Color(Integer.parseInt(lower.substring(2), 16));
			}
			if (lower.startsWith("rgb(") && lower.endsWith(")"))
			{
				// "rgb(10, 20, 30)" becomes "10, 20, 30", is split on commas and trimmed, and
				// gives Color(10, 20, 30); fewer than three parts, non-numbers or components
				// outside 0 to 255 throw and end in null.
				String[] parts = lower.substring(4, lower.length() - 1).split(",");
				return new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
			}
		}
		catch (RuntimeException e)
		{
			// Every parse failure ends here as null instead of an exception.
			return null;
		}
		// A value in none of the known forms also gives null.
		return null;
	}

	// logging and repository

	private static final Map LOGGERS = new HashMap();

	/** The log4j-backed logger class, looked up by name since the logging library is optional. */
	private static final String LOGGER_CLASS = "com.ralnoro.util.logging.LocalLogger4j";

	/**
	 * The logger for the given element class name (one per name), or null when the logging
	 * library is not present; callers then log nothing.
	 */
	public static synchronized LoggerInterface getElementLogger(String name)
	{
		// Synchronized because LOGGERS is a shared static map; containsKey lets a cached null
		// count as an answer, so a failed lookup is tried only once per name.
		if (LOGGERS.containsKey(name))
		{
			return (LoggerInterface) LOGGERS.get(name);
		}
		LoggerInterface logger = null;
		try
		{
			// The logger class is built reflectively with the element name as its only argument;
			// any failure leaves the logger null.
			logger = (LoggerInterface) Class.forName(LOGGER_CLASS).getConstructor(new Class[] { String.class })
					.newInstance(new Object[] { name });
		}
		catch (Exception e)
		{
			// no logging library: no logger
		}
		catch (LinkageError e)
		{
			// no logging library: no logger
		}
		// A null logger is cached too, so later calls for the same name return null straight away.
		LOGGERS.put(name, logger);
		return logger;
	}

	/**
	 * Opens an entry ("SBIP://...") of the BI content repository. There is no repository
	 * connection here, so this always fails with an IOException naming the entry.
	 */
	public static InputStream getRepositoryEntry(SessionContextInterface session, String path) throws IOException
	{
		throw new IOException("No content repository is available to read " + path);
	}

	// prompts

	/**
	 * The prompt definition a reference resolves to, with the prompt values that hold it.
	 */
	public static class PromptDefinitionValues
	{
		/**
		 * Both references are kept as given; neither is checked for null.
		 */
		public PromptDefinitionValues(PromptValuesInterface promptValues, PromptDefinitionInterface prompt)
		{
			_promptValues = promptValues;
			_prompt = prompt;
		}

		public PromptValuesInterface getPromptValues()
		{
			return _promptValues;
		}

		public PromptDefinitionInterface getPrompt()
		{
			return _prompt;
		}

		private PromptValuesInterface _promptValues;
		private PromptDefinitionInterface _prompt;
	}

	public static PromptIdReference resolvePromptIdReference(String parameterID, String promptName)
	{
		// Both strings go straight to the two-argument constructor; nothing is looked up.
		return new PromptIdReference(parameterID, promptName);
	}

	/**
	 * The id reference of an element: the name of its section, its own name (unless it is the
	 * section itself) and the prompt's name.
	 */
	public static PromptIdReference getPromptIdReference(ReportElement element, PromptDefinitionInterface prompt)
	{
		// The element must not be null, since its name and report are read below; the climb starts
		// at the element itself, so a Section passed in is its own section.
		ReportElement section = element;
		while (section != null && !(section instanceof Section))
		{
			section = section.getParent();
		}
		// An element outside any section gets a null section name.
		String sectionName = (section == null) ? null : section.getName();
		// A chart named "c1" in section "s1" gives section "s1" and visual "c1"; the section
		// itself gives a null visual name.
		String visualName = (element == section) ? null : element.getName();
		String promptName = (prompt == null) ? null : prompt.getName();
		// The report name is filled only when the element can reach its SASReport.
		SASReport report = element.getSASReport();
		return new PromptIdReference(report == null ? null : report.getName(), sectionName, visualName, promptName);
	}

	/**
	 * As getPromptIdReference for a prompt definition, for a prompt given by its attribute
	 * descriptor (named like the prompt).
	 */
	public static PromptIdReference getPromptIdReference(ReportElement element, com.ralnoro.entities.AttributeDescriptorInterface descriptor)
	{
		// Takes the section and visual names of the element-based reference, but drops the report
		// name and uses the descriptor's name as the prompt name.
		PromptIdReference reference = getPromptIdReference(element, (PromptDefinitionInterface) null);
		String promptName = (descriptor == null) ? null : descriptor.getName();
		return new PromptIdReference(null, reference.getSectionName(), reference.getVisualElement(), promptName);
	}

	/**
	 * The element a reference names: the section with the reference's section name (at any
	 * depth), or the element of that name inside it. Null when either is not found.
	 */
	public static VisualElement resolvePromptRefToReportElement(SASReport sasReport, PromptIdReference reference)
	{
		if (sasReport == null || reference == null || sasReport.getView() == null)
		{
			return null;
		}
		// Sections are searched at any depth below the view; the first match in depth-first order
		// wins.
		ReportElement section = findElement(sasReport.getView(), Section.class, reference.getSectionName());
		if (section == null)
		{
			return null;
		}
		// A reference without a visual name gives null here, while
		// resolvePromptRefToPromptDefinition uses the section itself in that case.
		if (reference.getVisualElement() == null)
		{
			return null;
		}
		return (VisualElement) findElement(section, VisualElement.class, reference.getVisualElement());
	}

	/**
	 * The prompt definition a reference names, in the prompt values of the element (or section) it
	 * points at. Null when the element has no such prompt.
	 */
	public static PromptDefinitionValues resolvePromptRefToPromptDefinition(SASReport sasReport, PromptIdReference reference)
	{
		if (sasReport == null || reference == null || sasReport.getView() == null)
		{
			return null;
		}
		// A missing section leaves the target null, which the instanceof check below turns into
		// null; with no visual name the section itself is the target.
		ReportElement target = findElement(sasReport.getView(), Section.class, reference.getSectionName());
		if (target != null && reference.getVisualElement() != null)
		{
			target = findElement(target, VisualElement.class, reference.getVisualElement());
		}
		// Only elements that carry prompt values can hold a prompt definition.
		if (!(target instanceof PromptedElementInterface))
		{
			return null;
		}
		PromptValuesInterface values = ((PromptedElementInterface) target).getPromptValues();
		if (values == null || reference.getEntityAttributeId() == null)
		{
			return null;
		}
		// The definition is looked up by the reference's entity attribute id, which the check
		// above has ensured is not null.
		PromptDefinitionInterface definition = values.getPromptDefinition(reference.getEntityAttributeId(), true);
		if (definition == null)
		{
			return null;
		}
		return new PromptDefinitionValues(values, definition);
	}

	/**
	 * Depth-first pre-order search of the root's descendants; the root itself is never tested, a
	 * null name finds nothing, children that are not ReportElements are skipped, and the first
	 * element of the type with the name wins.
	 */
	private static ReportElement findElement(ReportElement root, Class type, String name)
	{
		if (name == null)
		{
			return null;
		}
		List children = root.getChildren();
		for (int i = 0; i < children.size(); i++)
		{
			Object child = children.get(i);
			if (child instanceof ReportElement)
			{
				ReportElement element = (ReportElement) child;
				if (type.isInstance(element) && name.equals(element.getName()))
				{
					return element;
				}
				ReportElement found = findElement(element, type, name);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}
}
