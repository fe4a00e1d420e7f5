/*
 * Serves as the base of value checkers. A subclass fills the messages list in
 * createValidationMessages and, when validateValue refuses a value, is expected to record a
 * message and a code through the setters for callers to read. The base class keeps only the last
 * message and code.
 */
package com.ralnoro.util.validators;

import com.ralnoro.text.Message;

import java.io.Serializable;
import java.util.Vector;

/**
 * Checks a value before a component takes it. When a value is refused, the validator keeps a
 * message and a message code that say why. Subclasses fill <code>messages</code> in
 * createValidationMessages, which the constructor calls.
 */
public abstract class Validator implements Serializable
{
    static final long serialVersionUID = 1L;

    /** The messages of this validator, indexed by the subclass's message numbers. */
    protected Vector messages = new Vector();

    /**
     * Holds the result of the last refused validation until it is replaced, since nothing here
     * clears it.
     */
    private Message validationMessage;
    private String validationMessageCode;

    protected Validator()
    {
        // Field initializers run before this body, so messages is already an empty Vector here;
        // the subclass's own fields, though, are not yet initialized when its
        // createValidationMessages runs.
        createValidationMessages();
    }

    /**
     * @param component the component the value is meant for
     * @param value the value to check
     * @return true when the value is valid; otherwise the message and code tell why not.
     */
    public abstract boolean validateValue(Object component, Object value);

    /** Adds the messages of this validator to <code>messages</code>. */
    public abstract void createValidationMessages();

    /** A message with the given text (a java.text.MessageFormat pattern). */
    protected Message newValidationMessage(String text)
    {
        return new Message(text);
    }

    public Message getValidationMessage()
    {
        return validationMessage;
    }

    public void setValidationMessage(Message message)
    {
        validationMessage = message;
    }

    public String getValidationMessageCode()
    {
        return validationMessageCode;
    }

    public void setValidationMessageCode(String code)
    {
        validationMessageCode = code;
    }
}
