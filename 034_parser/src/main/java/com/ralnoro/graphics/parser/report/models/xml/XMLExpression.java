/*
 * Serializes an Expression as an XML element with three parts: an "item" attribute, the data-view
 * content handled by XMLDataViewElement, and a text body holding the expression string. Saving
 * writes the attribute, then the inherited content, then the text. Loading reads the attribute
 * first, attaches the parent, lets the superclass fill the object, and reads the text body only
 * after that.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.text.Expression;

import java.io.IOException;

/**
 * The report XML serializer class for 'Expression' objects.
 * 
 * @see com.ralnoro.graphics.parser.report.models.text.Expression
 */
class XMLExpression extends XMLDataViewElement {

    XMLExpression() {
        // do nothing
    }

    XMLExpression(String name) {
        setName(name);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.graphics.parser.report.models.xml.XMLElement#saveElement(com.ralnoro
     * .graphics.parser.report.models.ReportElement)
     */
    @Override
    boolean saveElement(ReportElement reportElement) throws IOException {
        if (reportElement instanceof Expression) {
            Expression expression = (Expression) reportElement;
            // A freshly built Expression supplies the default item that is passed to saveAttribute
            // next to the real one.
            Expression defaultExpression = new Expression();
            saveAttribute("item", expression.getItem(),
                    defaultExpression.getItem());
            super.saveElement(expression);
            saveValue(expression.getExpression());
            return true;
        } // else we cannot handle this report element
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.graphics.parser.report.models.xml.XMLElement#loadElement(com.ralnoro
     * .graphics.parser.report.models.ReportElement)
     */
    @Override
    ReportElement loadElement(ReportElement parent) throws IOException {

        Expression expression = new Expression();
        // The item attribute is read before the parent is set, and the new Expression's own item
        // value is passed as the second argument.
        expression.setItem(loadAttribute("item", expression.getItem()));
        expression.setParent(parent);
        super.loadElement(expression, parent);

        // Load text into expression text
        if (loadValue().trim().length() > 0) {
            // Blank or whitespace-only text leaves the Expression's own default in place.
            // Non-blank text is stored exactly as read, not trimmed, so a body of " a+b " keeps
            // its surrounding spaces.
            expression.setExpression(loadValue());
        }
        return expression;
    }

} // end XMLExpression
