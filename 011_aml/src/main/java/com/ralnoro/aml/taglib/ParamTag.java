/*
 * Handles a nested param tag that passes one name/value pair to the nearest enclosing ParamParent,
 * such as FormatValueTag, when the tag ends. The value attribute takes precedence, and the body
 * text is read only when no value was set. After registering, the fields are cleared so a reused
 * handler starts empty.
 */
package com.ralnoro.aml.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.taglibs.standard.tag.common.core.ParamParent;

/**
 * Handler for the param tag used inside tags implementing ParamParent.
 * The value can be specified through the value attribute or by
 * providing it in the body content.
 */
public class ParamTag extends BodyTagSupport {

    /** Name of the parameter */
    private String name;

    /** Value of the parameter */
    private String value;

    /** Empty constructor */
    public ParamTag() {
        super();
    }

    /**
     * Sets the name of the parameter variable.
     * @param name Name of the parameter being set.
     */
    public void setName(String name) {
        this.name = name;

    }

    /**
     * Sets the parameter value.
     * @param value the parameter value.
     */
    public void setValue(String value) {
        this.value = value;
    }


    /**
     * Handle the body content, if any and register the name/value
     * pair with the parent.
     * @throws JspException if there is no value or no enclosing ParamParent.
     *
     * @return EVAL_PAGE.
     */
    public int doEndTag() throws JspException {

        if (this.value == null) {
            BodyContent bc = this.getBodyContent();
            if (bc == null)
                throw new JspException("One of value= or body contents must appear with param action.");
            // The body string is used as it stands, without trimming, so whitespace around the
            // body text becomes part of the value.
            this.value = bc.getString();
        }

        // find the parent tag.
        Tag ancestor =
            TagSupport.findAncestorWithClass(this, ParamParent.class);
        // findAncestorWithClass walks up the parent chain, so other tags may sit between this one
        // and its ParamParent.
        if (ancestor == null)
            throw new JspException("The param action is not enclosed by a supported action type.");

        // add the name/value pair.
        ParamParent requestParamAncestor = (ParamParent)ancestor;
        requestParamAncestor.addParameter(this.name, this.value);

        // release locals because we could be pooled
        this.name = null;
        this.value = null;

        return (EVAL_PAGE);
    }

    /** Release locals variables used for conversion. */
    public void release() {
        this.name = null;
        this.value = null;
    }
}
