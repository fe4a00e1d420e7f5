/*
 * Gives every shown element its style resolution, scheme lookup, action, condition, prompt and
 * generated-ID data. The setters for style, inline style and scheme clear the cached styles of
 * this element and of everything below it. Each effective-value getter checks its cache first,
 * builds the value when it is missing and caches it. getEffectiveStyle builds on
 * getElementEffectiveStyle, which needs getEffectiveStyleScheme and getEffectiveNamedStyle; the
 * scheme and the inheritable properties come from the nearest ViewElement above, reached through
 * getStyleParent.
 */
package com.ralnoro.graphics.parser.report.models;

import com.ralnoro.graphics.parser.report.models.actions.AbstractAction;
import com.ralnoro.graphics.parser.report.models.conditions.Condition;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.List;

/**
 * Base of every element that is shown: it carries a style (by object or by name), a scheme (by
 * object or by name), an inline style, an action, a condition, a prompt and the generated flags.
 *
 * The effective style is built, weakest first, from the inheritable properties of the style
 * parent's effective style, the scheme style named after the element type, the named style, the
 * style object, and the inline style. It is cached in the report until the caches are removed.
 */
public abstract class ViewElement extends ReportElement
{
	/** Properties a child takes over from its style parent, as CSS inherits them. */
	private static final String[] INHERITED_PROPERTIES = {
		"color", "fontFamily", "fontSize", "fontStyle", "fontWeight", "fontVariant", "fontStretch",
		"textAlign", "textDecoration", "textIndent", "textTransform", "letterSpacing", "lineHeight",
		"whiteSpace", "wordSpacing", "direction", "visibility"
	};

	public ViewElement()
	{
	}

	// style

	public Style getStyle()
	{
		return _style;
	}

	/**
	 * Keeps the name in step with the object; passing null leaves the old name, so the named style
	 * still applies.
	 */
	public void setStyle(Style style)
	{
		_style = style;
		if (style != null)
		{
			_styleName = style.getName();
		}
		removeEffectiveStyleCaches();
	}

	public String getStyleName()
	{
		return _styleName;
	}

	public void setStyleName(String styleName)
	{
		_styleName = styleName;
		// A name that differs from the held object's name drops the object, so the two never
		// disagree. For example, an object named "a" and a new name "b" leave only the name "b".
		if (_style != null && (styleName == null || !styleName.equals(_style.getName())))
		{
			_style = null;
		}
		removeEffectiveStyleCaches();
	}

	/**
	 * The inline style, created empty on first use so callers can read its properties.
	 */
	public Style getInlineStyle()
	{
		// Because the style is created on read, use containsInlineStyle rather than a null check
		// to learn whether inline properties exist.
		if (_inlineStyle == null)
		{
			_inlineStyle = new Style();
			_inlineStyle.setParent(this);
		}
		return _inlineStyle;
	}

	public void setInlineStyle(Style inlineStyle)
	{
		_inlineStyle = inlineStyle;
		if (_inlineStyle != null)
		{
			_inlineStyle.setParent(this);
		}
		removeEffectiveStyleCaches();
	}

	/**
	 * True when the element has an inline style holding at least one property.
	 */
	public boolean containsInlineStyle()
	{
		return _inlineStyle != null && !_inlineStyle.isEmpty();
	}

	// scheme

	public Scheme getStyleScheme()
	{
		return _styleScheme;
	}

	public void setStyleScheme(Scheme scheme)
	{
		// For the same object nothing is done, so the reference count and the caches stay as they
		// are.
		if (_styleScheme == scheme)
		{
			return;
		}
		// Schemes are reference counted: the old one is released and the new one gains a
		// reference, pairing each addRef with one release. A null scheme keeps the old scheme
		// name.
		if (_styleScheme != null)
		{
			_styleScheme.release();
		}
		_styleScheme = scheme;
		if (scheme != null)
		{
			scheme.addRef();
			_styleSchemeName = scheme.getName();
		}
		removeEffectiveStyleCaches();
	}

	public String getStyleSchemeName()
	{
		return _styleSchemeName;
	}

	/**
	 * Only the name changes; a scheme object already held still wins in getEffectiveStyleScheme.
	 */
	public void setStyleSchemeName(String styleSchemeName)
	{
		_styleSchemeName = styleSchemeName;
		removeEffectiveStyleCaches();
	}

	/**
	 * The scheme in effect: this element's scheme (by object, or by name among the report's
	 * schemes), else the style parent's, else the report's first scheme. Null without any.
	 */
	public Scheme getEffectiveStyleScheme()
	{
		Scheme scheme = returnEffectiveStyleScheme();
		if (scheme != null)
		{
			return scheme;
		}
		// A held object wins over the name; the name is looked up only when the element belongs to
		// a report.
		scheme = _styleScheme;
		SASReport sasReport = getSASReport();
		if (scheme == null && _styleSchemeName != null && _styleSchemeName.length() > 0 && sasReport != null)
		{
			scheme = ReportUtils.resolveSchemeReference(sasReport.getSchemes(), _styleSchemeName);
		}
		if (scheme == null)
		{
			ReportElement parent = getStyleParent();
			// Skips ancestors that are not shown, up to the nearest ViewElement, whose scheme is
			// then used. Only an element with no such ancestor falls back to the report's first
			// scheme.
			while (parent != null && !(parent instanceof ViewElement))
			{
				parent = parent.getParent();
			}
			if (parent != null)
			{
				scheme = ((ViewElement) parent).getEffectiveStyleScheme();
			}
			else if (sasReport != null && sasReport.getSchemes().size() > 0)
			{
				scheme = (Scheme) sasReport.getSchemes().get(0);
			}
		}
		// A null result is not cached, so an element without any scheme repeats this search on
		// every call.
		if (scheme != null)
		{
			cacheEffectiveStyleScheme(scheme);
		}
		return scheme;
	}

	/**
	 * The element whose effective style this one inherits from: by default its parent.
	 */
	ReportElement getStyleParent()
	{
		return getParent();
	}

	/**
	 * The effective style (see the class comment). Never null.
	 */
	public Style getEffectiveStyle()
	{
		Style cached = returnEffectiveStyle();
		if (cached != null)
		{
			return cached;
		}
		Style effective = new Style(_styleName);
		ReportElement parent = getStyleParent();
		while (parent != null && !(parent instanceof ViewElement))
		{
			parent = parent.getParent();
		}
		if (parent != null)
		{
			Style parentStyle = ((ViewElement) parent).getEffectiveStyle();
			// Only the listed properties come from the parent. For example, a parent with color
			// red and a background set passes on red only, and the element's own style merged next
			// can still override it.
			for (int i = 0; i < INHERITED_PROPERTIES.length; i++)
			{
				String value = parentStyle.getProperty(INHERITED_PROPERTIES[i]);
				if (value != null)
				{
					effective.putProperty(INHERITED_PROPERTIES[i], value);
				}
			}
		}
		// The element's own style is merged last, so it is stronger than anything inherited.
		effective.merge(getElementEffectiveStyle());
		cacheEffectiveStyle(effective);
		return effective;
	}

	/**
	 * The element's own style without inheritance from its parent: the scheme style for its type,
	 * the named style, the style object and the inline style.
	 */
	public Style getElementEffectiveStyle()
	{
		Style cached = returnElementEffectiveStyle();
		if (cached != null)
		{
			return cached;
		}
		Style effective = new Style(_styleName);
		// The scheme style for getType() goes in first, then the named style, the style object and
		// the inline style, each merged over the one before.
		Scheme scheme = getEffectiveStyleScheme();
		if (scheme != null)
		{
			effective.merge(scheme.getEffectiveStyle(getType()));
		}
		effective.merge(getEffectiveNamedStyle());
		if (_style != null)
		{
			effective.merge(_style.getEffectiveStyle());
		}
		if (_inlineStyle != null)
		{
			effective.merge(_inlineStyle.getEffectiveStyle());
		}
		cacheElementEffectiveStyle(effective);
		return effective;
	}

	/**
	 * The named style as the effective scheme defines it, or null.
	 */
	public Style getEffectiveNamedStyle()
	{
		Style cached = returnEffectiveNamedStyle();
		if (cached != null)
		{
			return cached;
		}
		// Looked up in the effective scheme by style name. An empty name or no scheme gives null,
		// which is not cached.
		Style named = null;
		Scheme scheme = getEffectiveStyleScheme();
		if (scheme != null && _styleName != null && _styleName.length() > 0)
		{
			named = scheme.getEffectiveStyle(_styleName);
		}
		if (named != null)
		{
			cacheEffectiveNamedStyle(named);
		}
		return named;
	}

	public String getEffectiveStylePropertyValue(String key)
	{
		return getEffectiveStyle().getProperty(key);
	}

	// action and condition

	public AbstractAction getAction()
	{
		return _action;
	}

	public void setAction(AbstractAction action)
	{
		_action = action;
		if (action != null)
		{
			_actionName = action.getName();
		}
	}

	public String getActionName()
	{
		// The action object's own name wins over the stored name.
		if (_action != null && _action.getName() != null)
		{
			return _action.getName();
		}
		return _actionName;
	}

	public void setActionName(String actionName)
	{
		_actionName = actionName;
	}

	public boolean containsAction()
	{
		// An empty name counts as no action.
		return _action != null || (_actionName != null && _actionName.length() > 0);
	}

	public Condition getCondition()
	{
		return _condition;
	}

	public void setCondition(Condition condition)
	{
		_condition = condition;
		if (condition != null)
		{
			_conditionName = condition.getName();
		}
	}

	public String getConditionName()
	{
		if (_condition != null && _condition.getName() != null)
		{
			return _condition.getName();
		}
		return _conditionName;
	}

	public void setConditionName(String conditionName)
	{
		_conditionName = conditionName;
	}

	// prompt

	public Prompt getPrompt()
	{
		return _prompt;
	}

	public void setPrompt(Prompt prompt)
	{
		_prompt = prompt;
	}

	/**
	 * Applies the prompt's response to the attribute the prompt names: through a public setter
	 * taking a String when the element has one, else as an attribute extension.
	 */
	public void setPromptValue(Prompt prompt)
	{
		if (prompt == null)
		{
			return;
		}
		String attribute = prompt.getAttribute();
		String response = prompt.getResponse();
		if (attribute == null || attribute.length() == 0 || response == null)
		{
			return;
		}
		// For example, attribute "styleName" with response "x" calls setStyleName("x"). getMethod
		// finds only public setters, inherited ones included, that take exactly one String.
		String setter = "set" + Character.toUpperCase(attribute.charAt(0)) + attribute.substring(1);
		try
		{
			Method method = getClass().getMethod(setter, new Class[] { String.class });
			method.invoke(this, new Object[] { response });
			return;
		}
		catch (NoSuchMethodException e)
		{
			// no setter: kept as an extension
		}
		catch (Exception e)
		{
			// Any other failure, such as a setter that throws, is printed and the value is dropped
			// rather than stored as an extension.
			e.printStackTrace();
			return;
		}
		// Reached only when no matching setter exists.
		getAttributeExtensions().setProperty(attribute, response);
	}

	// generated

	public boolean isGenerated()
	{
		return _generated;
	}

	public void setGenerated(boolean generated)
	{
		_generated = generated;
	}

	public String getGeneratedID()
	{
		return _generatedID;
	}

	public void setGeneratedID(String generatedID)
	{
		_generatedID = generatedID;
	}

	public String getGeneratedReferenceID()
	{
		return _generatedReferenceID;
	}

	public void setGeneratedReferenceID(String generatedReferenceID)
	{
		_generatedReferenceID = generatedReferenceID;
	}

	/**
	 * Drops the references to style and scheme objects (releasing the scheme), keeping their
	 * names, so the element no longer holds on to the report's schemes.
	 */
	public void freeStyle()
	{
		// Releasing here balances the addRef made in setStyleScheme. The name fields stay, so the
		// styles can still be resolved by name later.
		if (_styleScheme != null)
		{
			_styleScheme.release();
			_styleScheme = null;
		}
		_style = null;
		// Calls the base method directly, so only this element's caches are cleared, not those of
		// its children.
		super.removeEffectiveStyleCaches();
	}

	/**
	 * The element of the same report whose generated ID is this element's generated reference
	 * ID: the generated element this one was made from. Null when there is none.
	 */
	public ViewElement findReferencedElement()
	{
		String referenceID = getGeneratedReferenceID();
		SASReport sasReport = getSASReport();
		if (referenceID == null || sasReport == null)
		{
			return null;
		}
		return findGenerated(sasReport, referenceID);
	}

	private static ViewElement findGenerated(ReportElement root, String generatedID)
	{
		// Searches depth first in getChildren order, checking each child before its subtree; if
		// IDs repeat, the first match wins.
		List children = root.getChildren();
		for (int i = 0; i < children.size(); i++)
		{
			Object child = children.get(i);
			if (child instanceof ViewElement && generatedID.equals(((ViewElement) child).getGeneratedID()))
			{
				return (ViewElement) child;
			}
			if (child instanceof ReportElement)
			{
				ViewElement found = findGenerated((ReportElement) child, generatedID);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Removes the cached styles of this element and of everything below it.
	 */
	public void removeEffectiveStyleCaches()
	{
		super.removeEffectiveStyleCaches();
		// Outside a report the walk over the children is skipped, and only the base clearing above
		// runs.
		if (getSASReport() == null)
		{
			return;
		}
		List children = getChildren();
		for (int i = 0; i < children.size(); i++)
		{
			Object child = children.get(i);
			// Skipping itself keeps a getChildren list that contains this element from recursing
			// without end.
			if (child instanceof ReportElement && child != this)
			{
				((ReportElement) child).removeEffectiveStyleCaches();
			}
		}
	}

	public List getChildren()
	{
		List children = super.getChildren();
		// The inline style is a child, so tree walks and cache clearing reach it; it is absent
		// until getInlineStyle or setInlineStyle supplies it.
		appendToList(children, _inlineStyle);
		return children;
	}

	private Style _style;
	private String _styleName;
	private Style _inlineStyle;
	private Scheme _styleScheme;
	private String _styleSchemeName;
	private AbstractAction _action;
	private String _actionName;
	private Condition _condition;
	private String _conditionName;
	private Prompt _prompt;
	private boolean _generated = false;
	private String _generatedID;
	private String _generatedReferenceID;
}
