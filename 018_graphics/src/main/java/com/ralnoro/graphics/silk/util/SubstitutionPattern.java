package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;

import java.util.Vector;

/**
 * The SubstitutionPattern class provides the ability to substitute output from an RoleInterface-derived object into a 
 * user-defined text pattern.  Role information is inserted at the tag locations in the user's text string.
 * <p>
 * In the pattern string, object substitution locations are indicated with the "{&" "}" tags, and the text contained
 * within constitutes the pattern for that object being replaced.
 * <p>
 * <strong>Role tags</strong><br>
 * The roles are indicated with a "G_" prefix followed by the role and a suffix of NAME, DESC or VALUE
 * to select the role variable name, the variable description or the role value.
 * The roles are CAT, RESP, GRP, SGRP, SIZE, COLOR, SHAPE, TIP, OPACITY and LABEL.  Tags are case insensitive:<br>
 * {&G_CATNAME} - Category variable name<br>
 * {&G_CATDESC} - Category variable description<br>
 * {&G_CATVALUE} - Category role value<br>
 * ...
 * <p>
 * <strong>List tags</strong><br>
 * {&L[item1,item2,...]...} repeats the enclosed pattern for each item in the list.  An "*" in the enclosed
 * pattern is replaced by the current item.
 * <p>
 * <strong>Default pattern</strong><br>
 * {&L[CAT,RESP,GRP,SGRP,SIZE,COLOR,SHAPE,TIP,OPACITY,LABEL]{&G_*DESC}{&-\t=\t}{&G_*VALUE}{&-\n}}
 * <p>
 * <strong>Special Tag Types.</strong><br>
 * Repeating block.  Define a section of text that can be repeated by count.  
 * rs marks the beginning and re marks the end; the count follows the end marker.  
 * Both tags can be lowercase or uppercase:<br><br>
 * {&rs}<br>
 * ....<br>
 * {&re3}<br>
 * <p>
 * <strong>Conditional tags.</strong><br>
 * The text within this block is output only when the preceding tag produced a value.
 * A "\n" in the text starts a new output line:<br>
 * {&-<em>foo</em>}
 * 
 */
public class SubstitutionPattern {
	// Entry types
	protected static final int LITERAL = 0x0001;
	protected static final int TAG = 0x0002;
	protected static final int TAG_REPEAT_START = 0x0003;
	protected static final int TAG_REPEAT_END = 0x0004;
	protected static final int CONDITIONAL = 0x0005;
	
	// Substitution tags
	// Tags for roles
	protected static final int ROLE_NAME = 1;		// tag ends in NAME
	protected static final int ROLE_DESC = 2;		// tag ends in DESC
	protected static final int ROLE_VALUE = 3;	// tag ends in VALUE
	
	// Tags for Variable
	protected static final int VAR_NAME = 4;
	protected static final int VAR_DESC = 5;
	protected static final int VAR_VALUE = 6;
	
	/**
	* The default substitution pattern.
	*/
	protected static final String defaultPattern = "{&L[CAT,RESP,GRP,SGRP,SIZE,COLOR,SHAPE,TIP,OPACITY,LABEL]{&G_*DESC}{&-\t=\t}{&G_*VALUE}{&-\n}}"; 
	protected String pattern;
	
	// Parsed pattern store
	// This is a list of PatternEntry objects
	protected Vector parsedPattern;
	
	/**
	  * Inner class for each element in a parsed pattern. 
	  */
	class PatternEntry {
		public int type;
		public int limit = 1;
		public int count = 0;
		public String pattern;
		
		public PatternEntry(int typeIn, String patIn) {
			type = typeIn;
			pattern = patIn;
		}
	}
	
	/**
	  * Constructor.
	  */
	public SubstitutionPattern(String pat) {
		parsedPattern = new Vector();
		// The default is parsed first, so if the caller's pattern fails to parse, the default
		// pattern and its entries stay in effect.
		setPattern(defaultPattern);
		if(pat != null) {
			setPattern(pat);
		}
	}
	
	public SubstitutionPattern() {
		this(null);
	}
	
	//-----------------------------------------------------------------------------------
	// Public API
	//-----------------------------------------------------------------------------------
	/**
	 * Retrieve the pattern
	 * @return			The pattern string
	 */
	public String getPattern() {
		return pattern;
	}
	
	/**
	 * Specify the pattern.
	 * @param			pat	The string representing the substitution pattern
	 * @return			Whether the pattern was successfully parsed
	 */
	public boolean setPattern(String pat) {
		// Parse into a fresh list so that a failed parse leaves the current pattern and its
		// entries unchanged.
		Vector entries = new Vector();
		
		if(pat == null) {
			pat = defaultPattern;
		}
		// Parsing fails only when a "{&" tag has no matching closing brace.
		if(!parse(pat,entries)) {
			return false;
		}
		pattern = pat;
		parsedPattern = entries;
		return true;
	}
	
	/**
	 * Look up the tag in the role object.
	 * @param			tag	The tag string 
	 * @param			roles	The RoleInterface object
	 * @param			filter	The DataFilterReadInterface object
	 */
	protected String getTag(String tag, RoleInterface roles, DataFilterReadInterface filter) {
		int id = 0;
		String roleName = null;
		String out = null;
		Object value;
		
		// Get the role or variable ID
		// The roles have a G_ prefix.
		tag = tag.toUpperCase();
		if(tag.startsWith("G_CAT")) {
			roleName = "Category";
		}
		else if(tag.startsWith("G_RESP")) {
			roleName = "Response";
		}
		else if(tag.startsWith("G_GRP")) {
			roleName = "Group";
		}
		else if(tag.startsWith("G_SGRP")) {
			roleName = "Subgroup";
		}
		else if(tag.startsWith("G_SIZE")) {
			roleName = "Size";
		}
		else if(tag.startsWith("G_COLOR")) {
			roleName = "Color";
		}
		else if(tag.startsWith("G_SHAPE")) {
			roleName = "Shape";
		}
		else if(tag.startsWith("G_TIP")) {
			roleName = "Tip";
		}
		else if(tag.startsWith("G_OPACITY")) {
			roleName = "Opacity";
		}
		else if(tag.startsWith("G_LABEL")) {
			roleName = "Label";
		}
		else {
			return null;
		}
		// A role tag with none of these suffixes leaves id at 0 and yields null.
		if(tag.endsWith("NAME")) {
			id = ROLE_NAME;
		}
		else if(tag.endsWith("DESC")) {
			id = ROLE_DESC;
		}
		else if(tag.endsWith("VALUE")) {
			id = ROLE_VALUE;
		}
		switch(id) {
			case ROLE_NAME:							// Role name
			case ROLE_DESC:							// Role description
				value = roles.getVariable(roleName);	// Dimension variable 
				if(value != null) {
					// With a filter, DESC returns the filter's description of the variable.
					// Without one, DESC gives the same text as NAME.
					if((id == ROLE_DESC) && (filter != null)) {
						value = filter.getVariableDescription(value);
						if(value != null) {
							out = value.toString();
						}
					}
					else {
						out = value.toString();
					}
				}
				break;
			case ROLE_VALUE:
				value = roles.getRoleValue(roleName, 2);
				if(value != null) {
					out = value.toString();
				}
				break;
			default:
				break;
		}
		return out;
	}
	
	/**
	 * Inserts all the strings returned from the <code>Roles</code>
	 * object into a string array with the substitution pattern. 
	 * @param			roles	A valid <code>Roles</code> object.
	 * @param			result An array of output strings.
	 * @returns			The number of strings returned.
	 */
	public int doSubstitution(RoleInterface roles, String[] result) {
		return doSubstitution(roles, null, result);
	}
	
	/**
	 * Insert substituted strings into the result array, one line per element.
	 * 
	 * @param			roles	A valid <code>Roles</code> object.
	 * @param			filter	Used to look up variable descriptions, may be null.
	 * @param			result An array of output strings.
	 * @returns			The number of strings returned.
	 */
	public int doSubstitution(RoleInterface roles, DataFilterReadInterface filter, String[] result) {
		// Index of the most recent repeat-start entry. While it is -1, a repeat end never jumps
		// back.
		int rptIdx = -1;
		int nLines = 0;
		String text = "";
		String prev = null;
		
		if(roles != null && result != null) {
			int i;
			int size;
			if(parsedPattern == null || (size = parsedPattern.size()) <= 0) {
				return 0;
			}
			for(i=0;i<size;i++) {
				PatternEntry pe;
				String line;
				int j;
				
				if((pe = ((PatternEntry)parsedPattern.elementAt(i))) == null) {
					continue;
				}
				if(pe.pattern == null) {
					continue;
				}
				switch(pe.type) {
					case LITERAL: {
						line = pe.pattern;
						break;
					}
					case TAG: {
						// prev holds the result of the last tag. Literals do not reset it, so a
						// conditional entry follows whichever tag came last.
						prev = getTag(pe.pattern,roles,filter);
						if(prev != null) {
							text += prev;
						}
						continue;
					}
					case TAG_REPEAT_START: {
						rptIdx = i;
						continue;
					}
					case TAG_REPEAT_END: {
						// The count lives on the entry and goes back to 0 once the limit is
						// reached, so the next call starts fresh. With limit 3, the first two ends
						// jump back and the third falls through, so the block is output 3 times.
						pe.count++;
						if(pe.count >= pe.limit) {
							pe.count = 0;
						}
						else {
							if(rptIdx >= 0) {
								// The loop's i++ then resumes at the first entry after the repeat
								// start.
								i = rptIdx;
							}
						}
						continue;
					}
					case CONDITIONAL: {
						if(prev == null) {
							continue;
						}
						line = pe.pattern;
						break;
					}
					default: {
						continue;
					}
				}
				// Each '\n' closes an output line. result must have room for every line produced,
				// because nothing checks its length.
				while((j = line.indexOf('\n')) >= 0) {
					if(j > 0) {
						text += line.substring(0,j);
					}
					result[nLines] = text;
					nLines++;
					text = "";
					line = line.substring(j+1);
				}
				text += line;
			}
			// Text left over without a trailing newline becomes the last line. An empty remainder
			// adds no line.
			if(text != null && text.length() > 0) {
				result[nLines] = text;
				nLines++;
			}
			return nLines;
		}
		return 0;
	}
	
	//-----------------------------------------------------------------------------------
	// Protected methods
	//-----------------------------------------------------------------------------------
	/**
	 * Replace the first occurrence of the specified character wildcard with the 
	 * specified text.
	 */
	protected String replace(char wildcard, String target, String replacement) {
		int idx;
		String out;
		
		if(target == null) {
			return null;
		}
		// Only the first occurrence is replaced, e.g. replace('*', "G_*DESC", "CAT") gives
		// "G_CATDESC".
		if((idx = target.indexOf(wildcard)) < 0) {
			return target;
		}
		if(idx == target.length()-1) {
			return target.substring(0,target.length()-1) + replacement;
		}
		switch(idx) {
			case 0:
				return replacement + target.substring(1);
			default:
				out = target.substring(0,idx) + replacement + target.substring(idx+1);
				break;
		}
		return out;
	}
	
	/**
	 * Get the next tag in the string.
	 * 
	 * @return 	The length of the next tag or literal.
	 *					0 if there are no more tags.
	 *					Negative number indicates an error (expected curly brace not found).
	 */
	protected int getWord(String cur) {
		// A literal runs up to the next '{'. A tag runs to the '}' that balances its "{&",
		// counting nested "{&" openings but not bare '{'. For "{&L[A]{&G_*NAME}}x" the result is
		// 17, and for "abc{&x}" it is 3.
		boolean leftBrace = false;
		int len;
		int i;
		int inTag = 0;
		
		if(cur == null || (len = cur.length()) < 1) {
			return 0;
		}
		i = 0;
		if(cur.startsWith("{&")) {
			inTag++;
			i = 2;
		}
		for(;i<len;i++) {
			char c;
			
			c = cur.charAt(i);
			if(c == '{') {
				if(inTag > 0) {
					leftBrace = true;
					continue;
				}
				if(i > 0) {
					return i;
				}
				continue;
			}
			// A '}' outside any tag is kept as literal text.
			if(c == '}') {
				if(inTag <= 0) {
					continue;
				}
				if(--inTag > 0) {
					continue;
				}
				break;
			}
			if(leftBrace) {
				if(c == '&') {
					inTag++;
				}
				leftBrace = false;
			}
		}
		// The string ended while a tag was still open.
		if(inTag > 0) {
			return -1;
		}
		// i+1 includes the closing brace. The min caps a literal that ran to the end of the
		// string.
		return Math.min(i+1,len);
	}
	
	/**
	 * Get the items represented by the pattern specified in brackets like this:
	 * 
	 * <ul>
	 *   <li>  Example: L[item1,item2,item3]...</li>
	 * </ul>
	 *
	 * @return	The index of the closing bracket, or -1 if no list was found.
	 */
	protected int getListElements(String text, Vector elements) {
		int last = -1;
		
		if(text == null || elements == null) {
			return -1;
		}
		// Uses the first '[' and the first ']', so items cannot contain ']'. The "[]" case is
		// rejected below. For "L[CAT,RESP]{&G_*NAME}" the items are CAT and RESP, and the result
		// is 10.
		int start = text.indexOf('[');
		int end = text.indexOf(']');
		
		if(start < 0 || end < 0 || start >= (end-1)) {
			return -1;
		}
		// Contents in list
		String sub = text.substring(start+1,end);
		int n = sub.length();
		for(int i=0;i<n;i++) {
			if(sub.charAt(i) == ',') {
				String word = sub.substring(last+1,i);
				elements.addElement(word);
				last = i;
			}
		}
		if((n-1)-last > 0) {
			elements.addElement(sub.substring(last+1,n));
		}
		return end;
	}
	
	/**
	 * Returns the repeat count from the <code>String</code> specified. 
	 * The count follows the first character, as in the "E3" of a "{&re3}" tag.
	 */
	protected int getRepeatCount(String tag) {
		String digits;
		int count = 1;
		
		if(tag == null) {
			return 1;
		}
		if(tag.length() <= 1) {
			return 1;
		}
		// The first character is skipped: "E3" gives 3. Text that is not a number, or a count
		// below 1, gives 1.
		digits = tag.substring(1);
		try {
			count = Integer.parseInt(digits);
		}
		catch(NumberFormatException nfe) {
			count = 1;
		}
		return Math.max(1,count);
	}
	
	/**
	 * Store a tag into the vector.
	 */
	protected boolean storeTag(String tag, Vector entries) {
		String text;
		int type;
		PatternEntry pe;
		
		// Type 5 is CONDITIONAL. The repeat prefixes are checked before the plain "{&" prefix,
		// which matches every tag.
		if(tag.startsWith("{&-")) {
			type = 5;
		}
		else {
			if(tag.startsWith("{&RS") || tag.startsWith("{&rs")) {
				type = TAG_REPEAT_START;
			}
			else if(tag.startsWith("{&RE") || tag.startsWith("{&re")) {
				type = TAG_REPEAT_END;
			}
			else if(tag.startsWith("{&")) {
				type = TAG;
			}
			else {
				type = LITERAL;
			}
		}
		switch(type) {
			case LITERAL:
				text = tag;
				break;
			case TAG:
				// Strips "{&" and "}". Repeat and conditional tags also strip their third
				// character, e.g. "{&re3}" becomes "E3".
				text = tag.substring(2,tag.length()-1);
				break;
			case TAG_REPEAT_START:
			case TAG_REPEAT_END:
				text = tag.substring(3,tag.length()-1);
				text = text.toUpperCase();
				break;
			case CONDITIONAL:
				text = tag.substring(3,tag.length()-1);
				break;
			default:
				text = tag;
				break;
		}
		// Check if list
		if(type == TAG && text.length() > 0 && (text.charAt(0) == 'l' || text.charAt(0) == 'L')) {
			Vector list;
			Vector body;
			int i;
			int n;
			int listEnd;
			
			list = new Vector();
			if((listEnd = getListElements(text,list)) < 0) {
				return false;
			}
			body = new Vector();
			// The body after ']' is parsed once. It is then copied once per item, with the first
			// '*' in each entry replaced by that item.
			if(!parse(text.substring(listEnd+1),body)) {
				return false;
			}
			n = list.size();
			for(i=0;i<n;i++) {
				int j;
				int n2;
				
				n2 = body.size();
				for(j=0;j<n2;j++) {
					PatternEntry pe2;
					
					pe = ((PatternEntry)body.elementAt(j));
					pe2 = new PatternEntry(pe.type,replace('*',pe.pattern,(String)list.elementAt(i)));
					// Repeat the loop n times
					if(pe.type == TAG_REPEAT_END) {
						// The limit is read after substitution, from the expanded pattern.
						pe2.limit = getRepeatCount(pe2.pattern);
					}
					entries.addElement(pe2);
				}
			}
		}
		else {
			pe = new PatternEntry(type,text);
			if(type == TAG_REPEAT_END) {
				pe.limit = getRepeatCount(pe.pattern);
			}
			entries.addElement(pe);
		}
		return true;
	}
	
	/**
	 * Parses the pattern and stores the pattern into a vector.
	 */
	protected boolean parse(String pat, Vector entries) {
		int len;
		
		if(entries == null || pat == null) {
			return false;
		}
		// Tokens are consumed until the string is empty (0) or a tag is unbalanced (negative).
		while((len = getWord(pat)) > 0) {
			String tag = pat.substring(0,len);
			pat = pat.substring(len);
			storeTag(tag,entries);
		}
		if(len < 0) {
			return false;
		}
		return true;
	}
}
