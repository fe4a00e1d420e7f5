package com.ralnoro.graphics.parser.report.models;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Base of the report tree: each element knows its parent, and its cached effective styles live in
 * the SASReport at the root.
 */
public abstract class ReportElement {

	public ReportElement(){
		// This default is returned only while the element has no parent; see getVersion.
		_version = "1.2";
	}
	
	public SASReport getSASReport() {
		// Walks up the parents; returns null for an element not yet attached under a SASReport.
		if (this instanceof SASReport) {
			return (SASReport) this;
		} else {
			ReportElement parent = getParent();
			if (parent != null) {
				return parent.getSASReport();
			}
		}
		return null;
	}
	
	public ReportElement getParent() {
		return _parent;
	}

	public void setParent(ReportElement parent) {
		_parent = parent;
	}

	public String getType() {
		String name = getClass().getName();
		int index = name.lastIndexOf('.');
		// "com.ralnoro.x.Table" gives "Table"; with no dot, -1 becomes 0 and the whole name is kept.
		index++;
		return name.substring(index);
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getVersion() {
		// Only the root's version counts: a version set on a child is stored but not returned
		// while it has a parent.
		if (_parent == null) {
			return _version;
		}
		return _parent.getVersion();
	}

	public void setVersion(String version) {
		// Make sure the version has the format major.minor.
		if (isValidVersion(version)) {
			_version = version;
		} else {
			// The rejected string becomes the exception message; null gives a null message.
			throw new IllegalArgumentException(version);
		}
	}

	/**
	 * Accepts "1.2" or "10.03"; rejects "1", "1.2.3", " 1.2" and "v1.2".
	 */
	private static final Pattern VALID_VERSION_PATTERN = Pattern.compile("[0-9]+\\.[0-9]+");

	private boolean isValidVersion(String version) {
		// Checked first because matcher(null) would throw NullPointerException.
		if (version == null) {
			return false;
		}
		int len = version.length();
		if (len == 0) {
			return false;
		}
		return VALID_VERSION_PATTERN.matcher(version).matches();

	}

	public String toString()
	{
		return (getClass().getName() + ": " + getName());
	}

	public java.util.Properties getAttributeExtensions()
    {
		return _attributeExtensions;
	}

	/**
	 * Returns a new list on each call, so subclasses can append their own children to it.
	 */
	public List getChildren(){
		return new ArrayList();
	}

	public static void appendToList(List targetList, Collection sourceList)
	{
		// A null or empty source adds nothing.
		if ((sourceList == null) || (sourceList.size() == 0))
		{
			return;
		}
		else
		{
			targetList.addAll(sourceList);
			return;
		}
	}
	public static void appendToList(List targetList, ReportElement element)
	{
		// A null element is skipped.
		if (element != null)
		{
			targetList.add(element);
		}
	}
	/**
	 * Retrieve effective style from cache
	 */
	Style returnEffectiveStyle() {
		// The cache maps are keyed by this element and held by the SASReport; a detached element
		// never finds a cached value.
		Style effectiveStyle = null;
		SASReport sasReport = getSASReport();
		if (sasReport != null){
			Object obj = sasReport.getEffectiveStyleMap().get(this);
			if (obj !=null) {
				effectiveStyle = (Style) obj;
			}
		}
		return effectiveStyle;
	}

	/**
	 * Cache effective style. The cache needs to be removed when effective
	 * style changed
	 *
	 * @param currentStyle
	 */
	void cacheEffectiveStyle(Style currentStyle) {
		// Nothing is cached for an element outside a SASReport.
		SASReport sasReport = getSASReport();
		if (sasReport != null){
			sasReport.getEffectiveStyleMap().put(this, currentStyle);
		}
	}

	/**
	 * Remove the cached effective style. This method need to be called when
	 * the effective style changes.
	 */
	public void removeEffectiveStyleCache() {
		SASReport sasReport = getSASReport();
		if (sasReport != null){
			sasReport.getEffectiveStyleMap().remove(this);
		}
	}

	/**
	 * Retrieve effective style from cache.
	 * An "Effective" style is the style that is inheritanced from
	 * various location. For Table, for example, its effective style consists
	 * of its style, the style in StyleScheme, and the style in its parent.
	 * This method returns the cached value.
	 */
	Style returnElementEffectiveStyle() {
		Style elementEffectiveStyle = null;
		SASReport sasReport = getSASReport();
		if (sasReport != null){
			Object obj = sasReport.getElementEffectiveStyleMap().get(this);
			if (obj !=null) {
				elementEffectiveStyle = (Style) obj;
			}
		}
		return elementEffectiveStyle;
	}

	/**
	 * Cache effective style. The cache needs to be removed when effective
	 * style changed
	 *
	 * @param currentStyle
	 */
	void cacheElementEffectiveStyle(Style currentStyle) {
		SASReport sasReport = getSASReport();
		if (sasReport != null){
			sasReport.getElementEffectiveStyleMap().put(this, currentStyle);
		}
	}

	/**
	 * Remove the cached effective style. This method need to be called when
	 * the effective style changes.
	 */
	public void removeElementEffectiveStyleCache() {
		SASReport sasReport = getSASReport();
		if (sasReport != null){
			sasReport.getElementEffectiveStyleMap().remove(this);
		}
	}

	/**
	 * Remove the cached effective styles. This method need to be called when
	 * the styles or scheme change.
	 */
	public void removeEffectiveStyleCaches(){
		SASReport sasReport = getSASReport();
		// Clears all four caches for this element only; its children keep their entries.
		if (sasReport != null){
			removeElementEffectiveStyleCache();
			removeEffectiveNamedStyleCache();
			removeEffectiveStyleCache();
			removeEffectiveStyleSchemeCache();
		}
	}


	/**
	 * Retrieve effective namedStyle from cache.
	 */
	Style returnEffectiveNamedStyle() {
		Style effectiveNamedStyle = null;
		SASReport sasReport = getSASReport();
		if (sasReport != null){
			Object obj = sasReport.getEffectiveNamedStyleMap().get(this);
			if (obj !=null) {
				effectiveNamedStyle = (Style) obj;
			}
		}
		return effectiveNamedStyle;
	}

	/**
	 * Cache effective namedStyle. The cache needs to be removed when effective
	 * namedStyle changed
	 *
	 * @param currentStyle
	 */
	void cacheEffectiveNamedStyle(Style currentStyle) {
		SASReport sasReport = getSASReport();
		if (sasReport != null){
			sasReport.getEffectiveNamedStyleMap().put(this, currentStyle);
		}
	}

	/**
	 * Remove the cached effective namedStyle. This method need to be called when
	 * the effective namedStyle changes.
	 */
	public void removeEffectiveNamedStyleCache() {
		SASReport sasReport = getSASReport();
		if (sasReport != null){
			sasReport.getEffectiveNamedStyleMap().remove(this);
		}
	}


	/**
	 * Retrieve effective styleScheme from cache.
	 */
	Scheme returnEffectiveStyleScheme() {
		Scheme effectiveStyleScheme = null;
		SASReport sasReport = getSASReport();
		if (sasReport != null){
			Object obj = sasReport.getEffectiveStyleSchemeMap().get(this);
			if (obj !=null) {
				effectiveStyleScheme = (Scheme) obj;
			}
		}
		return effectiveStyleScheme;
	}

	/**
	 * Cache effective styleScheme. The cache needs to be removed when effective
	 * styleScheme changed
	 *
	 * @param currentScheme
	 */
	void cacheEffectiveStyleScheme(Scheme currentScheme) {
		SASReport sasReport = getSASReport();
		if (sasReport != null){
			sasReport.getEffectiveStyleSchemeMap().put(this, currentScheme);
		}
	}

	/**
	 * Remove the cached effective styleScheme. This method need to be called when
	 * the effective styleScheme changes.
	 */
	public void removeEffectiveStyleSchemeCache() {
		SASReport sasReport = getSASReport();
		if (sasReport != null){
			sasReport.getEffectiveStyleSchemeMap().remove(this);
		}
	}

   /**
	 * Returns the object that holds a direct reference to the repository entry
	 * that this report element is contained in.
	 *
	 * @return the object that holds the direct reference to the repository
	 * object for this report element (or <code>null</code> if the report
	 * element is not contained in a repository entry)
	 */
	public ReposEntryHolderInterface getReposEntryHolder()
	{
		// The nearest ancestor that has a holder supplies it; null if none does.
		if(_reposEntryHolder == null && _parent != null)
		{
			return _parent.getReposEntryHolder();
		}
		else
		{
			return _reposEntryHolder;
		}
	}

	/**
	 * Sets the object that will hold a direct reference to the repository
	 * entry that this report element is contained in.
	 *
	 * @param reposEntryHolder the object that holds a reference to the
	 * repository entry this report element is contained in
	 */
	public void setReposEntryHolder(ReposEntryHolderInterface reposEntryHolder)
	{
		_reposEntryHolder = reposEntryHolder;
	}

    public synchronized Map getNamespace()
    {
        // Created lazily under the method's lock so two callers cannot build separate maps; the
        // map itself is also wrapped to be synchronized.
        if(_namespace == null)
        {
            _namespace = Collections.synchronizedMap(new NamespaceMap());
        }
        return _namespace;
    }

    private static class NamespaceMap extends HashMap
    {
        public Object put(Object key, Object value)
        {
            return super.put(key, value);
        }
    }

	private String _version;
	private String _name;
	private ReportElement _parent;
	private java.util.Properties _attributeExtensions = new java.util.Properties();
	private ReposEntryHolderInterface _reposEntryHolder;
    private Map _namespace;
}
