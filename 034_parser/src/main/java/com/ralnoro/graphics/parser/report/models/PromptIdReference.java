package com.ralnoro.graphics.parser.report.models;

import java.util.ArrayList;

/**
 * This class encapsulates the report/section/visualElement/entityAttribute hierarchy
 * that is encoded in many places as a serialized string.  For example, a prompt
 * might use this to reference its control.
 *
 */
public final class PromptIdReference
{
	/**
	 * Empty strings become null, matching decodeSegment, so references built by either constructor
	 * compare equal through equals.
	 */
	public PromptIdReference(String reportName, String sectionName, String visualElement, String entityAttributeId)
	{
		// The report name is not kept.
		_reportName = null;
		_sectionName = emptyStringToNull(sectionName);
		_visualElement = emptyStringToNull(visualElement);
		_entityAttributeId = emptyStringToNull(entityAttributeId);
	}
	
	/**
	 * This constructor takes a serialized reference string, and decodes it to return 
	 * individual fields.
	 * @param idRefString The serialized reference string.  The string must be in the following format:
	 * <report>.<section>.<viselem id>.<attribute id>
	 * @throws IllegalArgumentException
	 */
	public PromptIdReference(String idRefString) throws IllegalArgumentException
	{
		// Expected form: report.section.visual.attribute, with dots inside a segment escaped as a
		// backslash followed by a dot. For example "R.Sec.V\.1.Attr" gives section "Sec", visual
		// element "V.1" and attribute "Attr".
		if (idRefString == null) {
			throw new IllegalArgumentException("Reference string is null");
		}
		else if (idRefString.length() == 0) {
			throw new IllegalArgumentException("Reference string has zero length");
		}
		else if (idRefString.indexOf('.') == -1) {
			throw new IllegalArgumentException("Reference string contains no delimiters");
		}
		
		String[] segments = getSegments(idRefString);
		// Exactly four segments are required. An extra unescaped dot, or too few dots, throws.
		if (segments.length != 4) {
			throw new IllegalArgumentException("Reference string must contain 3 delimiters");
		}
		
		// Any report segment that is present is ignored.
		_reportName = null;
		_sectionName = decodeSegment(segments[1]);
		_visualElement = decodeSegment(segments[2]);
		_entityAttributeId = decodeSegment(segments[3]);						
	}
	
	/**
	 * The encoded prompt name is appended as the last segment, so idRefString must already end
	 * with the third dot. For example ".Sec.Vis." plus "Name" gives attribute "Name"; a null name
	 * adds nothing.
	 */
	public PromptIdReference(String idRefString, String promptName) throws IllegalArgumentException
	{
		if (idRefString == null) {
			throw new IllegalArgumentException("Reference string is null");
		}
		else if (idRefString.length() == 0) {
			throw new IllegalArgumentException("Reference string has zero length");
		}
		else if (idRefString.indexOf('.') == -1) {
			throw new IllegalArgumentException("Reference string contains no delimiters");
		}
		
		// Add the prompt name
		idRefString = idRefString + encodeSegment(promptName);
		String[] segments = getSegments(idRefString);
		
		if (segments.length != 4) {
			throw new IllegalArgumentException("Reference string must contain 3 delimiters");
		}
		
		_reportName = null;
		_sectionName = decodeSegment(segments[1]);
		_visualElement = decodeSegment(segments[2]);
		_entityAttributeId = decodeSegment(segments[3]);						
	}
	
	/**
	 * If str is null or zero length, return null.  Otherwise, return str.
	 */
	private String emptyStringToNull(String str)
	{
		if (str != null && str.length() != 0) {
			return str;
		}
		else {
			return null;
		}		
	}
	
	/**
	 * Splits the reference string on '.', merging a segment that ends with a
	 * backslash with the one after it, so escaped dots are not treated as delimiters.
	 */
	private String[] getSegments(String refStr)
	{
		// A segment that ends in a backslash is joined to the next one and keeps its escape.
		// decodeSegment removes the escape later.
		String[] rawSegments = refStr.split("\\.");
		ArrayList realSegments = new ArrayList();
		for (int i = 0; i < rawSegments.length; i++) {
			String currentSegment = rawSegments[i];
			if (currentSegment.endsWith("\\")) {
				int nextSegmentNdx = i + 1;
				if (nextSegmentNdx < rawSegments.length) {
					// Successively merge segments until there is no escape sequence at the end 
					rawSegments[nextSegmentNdx] = currentSegment + "." + rawSegments[nextSegmentNdx];
				}
				else {
					// We're on the last segment
					realSegments.add(currentSegment + ".");
				}
			}
			else {
				realSegments.add(currentSegment);
			}			
		}
		
		/*
		 * Java's String.split() throws away *all* trailing empty tokens.  We don't want this behavior.
		 * We have to fill in empty strings for the case where the full reference string doesn't have all four
		 * segments filled in.
		 */
		if (realSegments.size() == 2 && refStr.charAt(refStr.length() - 2) == '.') {
			realSegments.add("");			
		}
		if (realSegments.size() == 3 && refStr.charAt(refStr.length() - 1) == '.') {
			realSegments.add("");
		}
		
		return (String[]) realSegments.toArray(new String[realSegments.size()]);		
	}
	
	public String getEntityAttributeId()
	{
		return _entityAttributeId;
	}
	
	public String getReportName()
	{
		return _reportName;
	}
	
	public String getSectionName()
	{
		return _sectionName;
	}
	
	public String getVisualElement()
	{
		return _visualElement;
	}
	
	/**
	 * A PromptIdReference is equal to another PromptIdReference if all its fields are equal.
	 * Any/all fields can be null.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) {
			return true;
		}
		
		if ( !(obj instanceof PromptIdReference) ) {
			return false;
		}
		
		PromptIdReference otherRef = (PromptIdReference) obj;
		return isEqual(_reportName, otherRef._reportName) && 
			   isEqual(_sectionName, otherRef._sectionName) &&
			   isEqual(_visualElement, otherRef._visualElement) &&
			   isEqual(_entityAttributeId, otherRef._entityAttributeId);		
	}
	
	/**
	 * Hash code consistent with equals; any/all fields can be null.
	 */
	@Override
	public int hashCode()
	{
		int result = 17;
		result = 31 * result + (_reportName == null ? 0 : _reportName.hashCode());
		result = 31 * result + (_sectionName == null ? 0 : _sectionName.hashCode());
		result = 31 * result + (_visualElement == null ? 0 : _visualElement.hashCode());
		result = 31 * result + (_entityAttributeId == null ? 0 : _entityAttributeId.hashCode());
		return result;
	}
	
	/**
	 * Compares two nullable objects.
	 */
	private boolean isEqual(Object myField, Object otherField)
	{
		// The identity test also covers the case where both fields are null.
		return (myField == otherField) || (myField != null && myField.equals(otherField));
	}
	
	/**
	 * Returns a serialized version of the prompt's section, visual element, and
	 * attribute ID.
	 */
	@Override
	public String toString()
	{
		return getIdRefString();
	}
	
	public String getIdRefString()
	{
		// Always starts with an empty report segment, and null fields are written as empty.
		// Section "S", visual null and attribute "A" give ".S..A".
		StringBuffer buf = new StringBuffer();
		buf.append(".");
		buf.append(encodeSegment(_sectionName));
		buf.append(".");
		buf.append(encodeSegment(_visualElement));
		buf.append(".");
		buf.append(encodeSegment(_entityAttributeId));

		return 	buf.toString();
	}
	
	private String encodeSegment(String segment)
	{
		// If null, return the empty string
		if (segment == null) {
			return "";
		}
		else {
			// Escape backslashes first, then dots.
			String backSlashesEscaped = segment.replaceAll("\\\\", "\\\\\\\\");
			return backSlashesEscaped.replaceAll("\\.", "\\\\.");
		}		
	}
	
	private String decodeSegment(String encodedSegment)
	{
		// Unescape dots first, then backslashes.
		String dotsRestored = encodedSegment.replaceAll("\\\\\\.", ".");
		String decodedSegment = dotsRestored.replaceAll("\\\\\\\\", "\\\\");		
		// An empty segment decodes to null, the same as emptyStringToNull.
		return (decodedSegment.length() > 0) ? decodedSegment : null;
	}
	
	private String _reportName;
	private String _sectionName;
	private String _visualElement;
	private String _entityAttributeId;	
}
