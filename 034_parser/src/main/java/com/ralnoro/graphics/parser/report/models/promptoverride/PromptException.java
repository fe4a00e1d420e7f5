package com.ralnoro.graphics.parser.report.models.promptoverride;

import com.ralnoro.graphics.parser.report.models.promptoverride.constraints.Constraint;

import java.util.Locale;

/**
 * Carries an integer reason code (0 to 13) alongside the message. getMessage() appends the code's
 * name.
 */
public class PromptException
    extends ReportServicesException
{
    /**
     * An exception indicating that a user response is required for the prompt but
     * no response was found when looking for the response.
     * 
     * @see #getResponse() getResponse
     */
    public static final int RESPONSE_REQUIRED = 0;

    /**
     * An exception indicating that the number of user responses found for the
     * prompt does not conform to the allowed number of responses for the prompt
     * definition.
     * 
     * @see #getResponse() getResponse
     * @see PromptInterface#isSingleValued() isSingleValued
     * @see PromptInterface#isMultipleValuesAllowed() isMultipleValuesAllowed
     */            
    public static final int RESPONSE_COUNT_INVALID = 1;
    
    /**
     * An exception indicating that the length of the user response for the
     * prompt does not conform to the allowed length of characters for the prompt
     * definition.
     * 
     * @see #getResponse() getResponse
     * @see TextPromptInterface#getMinimumResponseLength() getMinimumResponseLength
     * @see TextPromptInterface#getMaximumResponseLength() getMaximumResponseLength
     */
    public static final int RESPONSE_LENGTH_INVALID = 2;
    
    /**
     * An exception indicating that a user response for a prompt is outside of
     * the allowable range of values for the prompt definition.
     * 
     * @see #getResponse() getResponse
     * @see #getResponseConstraint() getResponseConstraint
     */
    public static final int RESPONSE_OUT_OF_RANGE = 3;
    
    /**
     * An exception indicating that a user response for a prompt is not one of
     * the response value candidates set for the prompt definition.
     * 
     * @see #getResponse() getResponse
     * @see PromptInterface#getResponseValueCandidateLabels()
     *      getResponseValueCandidateLabels
     * @see PromptInterface#getResponseValueCandidates() getResponseValueCandidates
     */
    public static final int RESPONSE_INVALID = 4;
    
    /**
     * An exception indicating that the setting of a definition property for a
     * prompt resulted in an inconsistent prompt definition and the definition
     * cannot be used as is. <br>
     * <br>
     * For example: if the prompt is single-valued and both the minimum number of
     * values accepted and the maximum number of values accepted were to be
     * changed to 2, then this error code would be throw from
     * {@link PromptInterface#commitOutstandingChanges() commitOutstandingChanges}.
     * 
     * @see PromptInterface#commitOutstandingChanges()
     */
    public static final int DEFINITION_NOT_VALID = 5;
    
    /**
     * An exception indicating that an edit of a property associated with the
     * prompt definition failed and possibly the definition is in an inconsistent
     * state and the definition cannot be used as is.
     * Thrown when:
     * 
     * <ul>
     * <li>calling setter methods to set prompt property values
     * <li>committing changes to a prompt object's properties to the source prompt
     * definition
     * </ul>
     * 
     * <p>
     * <b>IMPORTANT --</b> If this error code is seen, the prompt may be in an
     * inconsistent state and
     * {@link PromptInterface#reset() reset} should be called to return the prompt
     * to its initial state.
     */
    public static final int EDIT_FAILURE = 6;
    
    /**
     * An exception indicating that the prompt definition cannot be altered.
     * 
     * @see PromptInterface#isDefinitionModifiable()
     */
    public static final int DEFINITION_NOT_MUTABLE = 7;
    
    /**
     * An exception indicating that a parameter definition corresponding to the
     * prompt is read-only, and cannot be modified.
     */
    public static final int PARAMETER_NOT_MODIFIABLE = 8;
    
    /**
     * An exception indicating that the given prompt value cannot be converted to
     * the type defined for the prompt.
     */
    public static final int VALUE_CONVERSION = 9;
    
    /**
     * An exception indicating that the prompt doesn't support the operation taken
     * by the client.
     */
    public static final int PROMPT_TYPE_NOT_SUPPORTED = 10;
    
    /**
     * An exception indicating a general problem.
     */
    public static final int GENERAL = 11;
    
    /**
     * An exception indicating that no prompts were found.
     */
    public static final int NO_PROMPTS = 12;
    
    /**
     * An exception indicating that no prompt exists with an ID that matches a
     * given prompt ID.
     */
    public static final int NO_PROMPTS_MATCHED = 13;
    
    /**
     * The index of each name must equal its code's value, from RESPONSE_REQUIRED = 0 to
     * NO_PROMPTS_MATCHED = 13. A new code needs its name appended here at the matching position,
     * or getReasonStr reports the wrong name.
     */
    static final String[] _reasons = { "RESPONSE_REQUIRED",
            "RESPONSE_COUNT_INVALID", "RESPONSE_LENGTH_INVALID",
            "RESPONSE_OUT_OF_RANGE", "RESPONSE_INVALID", "DEFINITION_NOT_VALID",
            "EDIT_FAILURE", "DEFINITION_NOT_MUTABLE", "PARAMETER_NOT_MODIFIABLE",
            "VALUE_CONVERSION", "PROMPT_TYPE_NOT_SUPPORTED", "GENERAL",
            "NO_PROMPTS", "NO_PROMPTS_MATCHED" };
    
    /**
     * The code is not checked against the range 0 to 13 on construction. An out-of-range value
     * only shows up in getReasonStr.
     */
    private int _reasonCode;
    private String _response = null;
    private Constraint _responseConstraint = null;
    /**
     * The parameters and message key are only read in this class. They stay null unless a subclass
     * or caller changes them.
     */
    private Object[] _msgParms = null;
    private String _msgKey = null;

    /**
     * 
     * @param reasonCode
     *            one of the reason code constants of this class.
     */
    public PromptException(int reasonCode) {
        // All constructors funnel into the three-argument form with null for the cause and/or the
        // message.
        this(reasonCode, null, null);
    }
    
    /**
     * 
     * @param reasonCode
     *            one of the reason code constants of this class.
     * @param message
     *            Explanation of why this exception is being thrown.
     */
    public PromptException(int reasonCode, String message) {
        // A literal null second argument is ambiguous between this overload and the Throwable one,
        // so callers must cast it.
        this(reasonCode, null, message);
    }
    
    /**
     * 
     * @param reasonCode
     *            one of the reason code constants of this class.
     * @param cause
     *            Underlying exception that is the cause for this exception.
     */
    public PromptException(int reasonCode, Throwable cause) {
        this(reasonCode, cause, null);
    }
    
    /**
     * 
     * @param reasonCode
     *            one of the reason code constants of this class.
     * @param cause
     *            Underlying exception that is the cause for this exception.
     * @param message
     *            Explanation of why this exception is being thrown.
     */
    public PromptException(int reasonCode, Throwable cause, String message) {
        // The superclass constructor passes only the message upward, so the cause is attached by
        // the next line instead.
        super(cause, message);
        // initCause may run only once per throwable. Calling it again later raises
        // IllegalStateException. A null cause is accepted.
        initCause(cause);
        _reasonCode = reasonCode;
    }
    
    /**
     * Retrieves the reason code for the exception.
     * 
     * @return reason code
     * 
     * @see #RESPONSE_REQUIRED
     * @see #RESPONSE_COUNT_INVALID
     * @see #RESPONSE_LENGTH_INVALID
     * @see #RESPONSE_OUT_OF_RANGE
     * @see #RESPONSE_INVALID
     * @see #DEFINITION_NOT_VALID
     * @see #EDIT_FAILURE
     * @see #DEFINITION_NOT_MUTABLE
     * @see #PARAMETER_NOT_MODIFIABLE
     * @see #VALUE_CONVERSION
     * @see #PROMPT_TYPE_NOT_SUPPORTED
     * @see #GENERAL
     */
    public int getReasonCode() {
        return _reasonCode;
    }
    
    /**
     * If the exception was for a response value that was not valid for the
     * prompt, returns the value of the response that failed.
     * 
     * @return the value of the response that failed
     */
    public String getResponse() {
        return _response;
    }
    
    /**
     * Package-private, so only classes in this package can record the failing response.
     */
    void setResponse(String response) {
        _response = response;
    }
    
    /**
     * If the exception was for a response value that was not within the valid
     * range set for the prompt via the
     * {@link PromptException#setResponseRange(Constraint) setResponseRange}
     * method, the constraint set for the prompt is returned.
     * 
     * @return the constraint for the range that must be within the user response,
     *         if any
     */
    public Constraint getResponseConstraint() {
        return _responseConstraint;
    }
    
    /**
     * Set the constraint for the prompt used to validate the user a response to
     * this prompt.
     * 
     * @param responseConstraint
     *            the constraint defining the valid range of values allowable as
     *            responses to this prompt
     */
    public void setResponseRange(Constraint responseConstraint) {
        _responseConstraint = responseConstraint;
    }
    
    /**
     * The text always ends with "(Reason : NAME)". When no message was given, super.getMessage()
     * is null and the result starts with "null".
     */
    @Override
    public String getMessage() 
    {
        // Example: message "bad value" with code 3 gives "bad value(Reason :
        // RESPONSE_OUT_OF_RANGE)".
        return super.getMessage() + "(Reason : " + getReasonStr() + ")";
    }
    
    public String getReasonStr()
    {
        try {
            // An out-of-range code throws ArrayIndexOutOfBoundsException, which is caught below.
            // getMessage() therefore never fails because of a bad code.
            return _reasons[_reasonCode];
        } catch( RuntimeException e ) {
            return  "INTERNAL ERROR IN " + getClass() + ".getReasonStr()";
        }
        
    }

    /**
     * Localized message. Without parameters the resource text is used as is; with parameters it is
     * run through MessageFormat.
     */
    public String getMessage(Locale locale)
    {
        String retval;
        Object[] msgParms = getMessageParameters();
        if( msgParms == null) {
            // The locale argument is not used on this path. The lookup relies on the bundle's own
            // locale choice.
            retval = RB.getStringResource( getMessageKey() );
        } else {
            // If the format lookup or processing fails, processFormat returns the key itself as
            // the message.
            retval = CommonUtils.processFormat( getMessageKey(), msgParms, locale );
        }
        return retval;
    }

    public String getMessageKey()
    {
        return  _msgKey;
    }

    public Object[] getMessageParameters()
    {
        return  _msgParms;
    }
}
