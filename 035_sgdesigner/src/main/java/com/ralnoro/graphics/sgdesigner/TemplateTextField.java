package com.ralnoro.graphics.sgdesigner;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Text field for a template name: a Basic Latin letter followed by
 * Basic Latin letters, digits or underscores.
 */
public class TemplateTextField extends DesignerTextField
{
    public final static int MAX_TEMPLATENAME_LEN = 199;

    static Character.UnicodeBlock latin = Character.UnicodeBlock.BASIC_LATIN;

    SGDesigner designer;
    boolean updateCode = false;

    public TemplateTextField(SGDesigner designer)
    {
	this.designer = designer;
    }

    public void setUpdateCodeEnabled(boolean b)
    {
	// whether edits are passed on to the current template name
	updateCode = b;
    }

    public void updateTemplateNameField()
    {
	setText(designer.getCurrentGDD().getTemplateName());
    }

    protected Document createDefaultModel()
    {
	return new TemplateDocument();
    }

    class TemplateDocument extends PlainDocument {
	private boolean replacing = false;

	public void replace(int offs, int len, String text, AttributeSet attrs)
			throws BadLocationException
	{
		// a leading letter may be removed first only when insertString will accept the whole new
		// text (the same Basic Latin rule), so a rejected text never leaves a bad name start
		replacing = (offs == 0 && text != null && text.matches("[A-Za-z][A-Za-z0-9_]*"));
		try {
			super.replace(offs, len, text, attrs);
		} finally {
			replacing = false;
		}
	}

	public void remove(int offs, int len) throws BadLocationException
	{
		if(!replacing && offs == 0 && len > 0 && len < getLength()) {
			char c = getText(len, 1).charAt(0);
			if(Character.UnicodeBlock.of(c) != latin ||
					!Character.isLetter(c)) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
		}
		super.remove(offs, len);
		if(updateCode) {
			designer.getCurrentGDD().setTemplateName(getText(0,
					getLength()), designer);
		}
	}

	public void insertString(int offs, String str, AttributeSet a)
			throws BadLocationException 
	{
	   	if (str == null || str.length() == 0) 
           		return;

		int curNumChars = getLength();
		char[] s = str.toCharArray();

		int start = (offs == 0)? 1:0;
		if(offs == 0) {
			if(Character.UnicodeBlock.of(s[0]) != latin ||
					!Character.isLetter(s[0])) { 
				Toolkit.getDefaultToolkit().beep();
				return;
			}	
		}

		int lenst = s.length;
		boolean truncated = false;
		// Text past 199 characters is cut off rather than rejected, with a beep after the kept
		// part is inserted. Example: with 195 characters present, a 10-character paste keeps 4.
		if(curNumChars + lenst > MAX_TEMPLATENAME_LEN) {
			truncated = true;
			lenst = MAX_TEMPLATENAME_LEN - curNumChars;
			char[] temp = new char[lenst];
			for(int j=0; j<lenst; j++) 
				temp[j] = s[j];
			s = temp;
		}
			
		// One bad character rejects the whole string. At offset 0 the first character was already
		// checked as a letter.
		for(int i=start; i< s.length; i++) {
			if(Character.UnicodeBlock.of(s[i]) != latin ||
					(!Character.isLetterOrDigit(s[i]) &&
					s[i] != '_')) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
        	}

		super.insertString(offs, new String(s), a);
		// The template name changes only after a successful insert or removal, and only while
		// updates are enabled.
		if(updateCode) {
			designer.getCurrentGDD().setTemplateName(getText(0,
					getLength()), designer);
		}
		if(truncated)
			Toolkit.getDefaultToolkit().beep();
    	}
    }
}
