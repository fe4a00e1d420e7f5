package com.ralnoro.graphics.parser.report.models.promptoverride;

import java.util.List;

/**
 * Contract for a prompt: its definition (label, details, candidates, response counts) and its user
 * and default responses. Definition setters report refusal through PromptException codes such as
 * DEFINITION_NOT_MUTABLE and EDIT_FAILURE. Committing definition edits and committing responses
 * are separate steps.
 */
public interface PromptInterface {
    
    /**
     * Constraint codes start at 0 and are consecutive through CONSTRAINT_CODE_TIME_TYPE (5).
     */
    static final int CONSTRAINT_CODE_RESPONSE_LENGTH = 0;

    static final int CONSTRAINT_CODE_RESPONSE_COUNT = 1;

    static final int CONSTRAINT_CODE_DATE_TYPE = 2;

    static final int CONSTRAINT_CODE_INTEGER_TYPE = 3;

    /**
     * Evaluates to 4, one past CONSTRAINT_CODE_INTEGER_TYPE. Inserting a code before it shifts
     * this value too.
     */
    static final int CONSTRAINT_CODE_NUMERIC_TYPE = CONSTRAINT_CODE_INTEGER_TYPE + 1;

    /**
     * Evaluates to 5, one past CONSTRAINT_CODE_NUMERIC_TYPE.
     */
    static final int CONSTRAINT_CODE_TIME_TYPE = CONSTRAINT_CODE_NUMERIC_TYPE + 1;
    

    /**
     * Retrieves descriptive information for the user to assist them in providing a response to the prompt.
     * 
     * @return the descriptive information; null is returned if a detailed description is not available
     * 
     * @see #setDetails(String)
     */
    String getDetails();

    /**
     * Sets descriptive information for the prompt to assist the user in providing a response to the prompt.
     * 
     * @param details
     *            the descriptive information for the prompt. Can be null.
     * 
     * @exception PromptException
     *                <li>with the code set to {@link PromptException#DEFINITION_NOT_MUTABLE DEFINITION_NOT_MUTABLE} if the prompt's definition is not mutable
     *                <li>with the code set to {@link PromptException#EDIT_FAILURE EDIT_FAILURE} if the set failed for some other reason
     * 
     * @see #getDetails()
     */
    void setDetails(String details) throws PromptException;

    /**
     * Retrieves the label text for the prompt.
     * 
     * @return label for the prompt. Can return null if there isn't one specified.
     * 
     * @see #setLabel(String)
     */
    String getLabel();

    /**
     * Sets label text for the prompt.
     * 
     * @param label
     *            The label text for the prompt. Can be null.
     * 
     * @exception PromptException
     *                <li>with the code set to {@link PromptException#DEFINITION_NOT_MUTABLE DEFINITION_NOT_MUTABLE} if the prompt's definition is not mutable
     *                <li>with the code set to {@link PromptException#EDIT_FAILURE EDIT_FAILURE} if the set failed for some other reason
     * 
     * @see #getLabel()
     */
    void setLabel(String label) throws PromptException;

    /**
     * Sets the values later returned by getDefaultResponses. Null is the value getDefaultResponses
     * uses to mean there are no defaults. The call can fail with a PromptException, as other
     * definition setters do.
     */
    void setDefaultResponses(String[] defaultResponseValues)
            throws PromptException;

    /**
     * Retrieves the default values for the prompt.
     * 
     * @return responses for the prompt. Can return null if there are no defaults for the prompt.
     * 
     * @see #setDefaultResponses(String[])
     */
    String[] getDefaultResponses();

    /**
     * Clears any values set by the user for the prompt.
     */
    void clearUserResponses();

    /**
     * Sets user responses for the prompt. The responses given should conform to the cardinality defined for the prompt.
     * 
     * @param value
     *            the user responses
     */
    void setUserResponses(String[] value);

    /**
     * Retrieves the values the user has used for responses to this prompt.
     * 
     * @return responses to the prompt. Can return null if no responses have been set.
     * 
     * @see #clearUserResponses()
     * @see #setUserResponses(String[]) setUserResponses
     * @see #getDefaultResponses()
     */
    String[] getUserResponses();

    /**
     * Set a list of possible items for the prompt.
     * 
     * @param valueCandidateItems
     *            the array of items representing user choices for a prompt
     * 
     * @exception PromptException
     *                <li>with the code set to {@link PromptException#DEFINITION_NOT_MUTABLE DEFINITION_NOT_MUTABLE} if the prompt's definition is not mutable
     *                <li>with the code set to {@link PromptException#EDIT_FAILURE EDIT_FAILURE} if the set failed for some other reason
     * 
     * @see #isResponseValueCandidatesAllowedOnly() isResponseValueCandidatesAllowedOnly
     */
    void setResponseValueCandidateItems(PromptValue[] valueCandidateItems)
            throws PromptException;

    /**
     * Retrieve the candidate items (label and underlying value) for the prompt.
     * 
     * @return the array of candidate items of the prompt. May be null for very general prompt types.
     * 
     * @see #isResponseValueCandidatesAllowedOnly() isResponseValueCandidatesAllowedOnly
     */
    PromptValue[] getResponseValueCandidateItems();

    /**
     * Retrieve a list objects corresponding the values for each of the candidate values of the prompt.
     * 
     * @return List of candidate values. May be null for very general prompt types.
     * 
     * @see #isResponseValueCandidatesAllowedOnly() isResponseValueCandidatesAllowedOnly
     */
    List getResponseValueCandidates();

    /**
     * Retrieve a list objects corresponding the labels for each of the candidate labels of the prompt.
     * 
     * @return List of candidate labels. May be null for very general prompt types.
     * 
     * @see #isResponseValueCandidatesAllowedOnly() isResponseValueCandidatesAllowedOnly
     */
    List getResponseValueCandidateLabels();

    /**
     * Indicates whether the only allowable responses for the prompt are the value candidates defined for the prompt.
     * 
     * @return true if the prompt can only have one of its value candidates selected
     * 
     * @see #getResponseValueCandidateItems() getResponseValueCandidateItems
     * @see #setResponseValueCandidateItems(PromptValue[]) setResponseValueCandidateItems
     * @see #getResponseValueCandidateLabels
     * @see #getResponseValueCandidates
     */
    boolean isResponseValueCandidatesAllowedOnly();

    /**
     * Retrieves whether the prompt accepts a single response value only.
     * 
     * @return true if the prompt is single-valued
     * 
     * @see #isMultiValueStructured()
     */
    boolean isSingleValued();

    /**
     * Retrieves whether the user responses for the prompt are multi-value structured. If the prompt is single-valued then this property has no effect.
     * 
     * @return true if the user responses are multi-value structured
     * 
     * @see #getResponseValueCandidateLabels
     * @see #getResponseValueCandidates
     * @see #isSingleValued()
     */
    boolean isMultiValueStructured();

    /**
     * @return true if the prompt allows its responses to be multi-value structured
     */
    boolean isMultiValueStructureAllowed();

    /**
     * Sets whether the user responses for the prompt are multi-value structured. If the prompt is single-valued then this property has no effect.
     * 
     * @see #getResponseValueCandidateLabels
     * @see #getResponseValueCandidates
     * @see #isMultiValueStructured
     * @param isMultiValueStructured
     *            true if the user responses are multi-value structured
     */
    void setMultiValueStructured(boolean isMultiValueStructured)
            throws PromptException;

    /**
     * Retrieves whether the prompt allows zero, one or more value objects to be set.
     * 
     * @return true if the prompt can have more than one response value
     */
    boolean isMultipleValuesAllowed();

    /**
     * Indicates whether a response is required for the prompt.
     * 
     * @return true if a valid response must be found when accessing the responses to the prompt
     */
    boolean isResponseRequired();

    /**
     * Commits the responses set through setUserResponses. This is separate from
     * commitOutstandingChanges, which commits definition edits. Failures are reported as
     * PromptException.
     */
    void commitResponses() throws PromptException;

    /**
     * Convenience method that, when called,
     * 
     * <ul>
     * <li>restores the initial definition of the prompt (the prompt's state when first created)
     * <li>removes any changes made to the prompt object and/or the prompt definition
     * </ul>
     * 
     * @exception PromptException
     *                <li>with the code set to {@link PromptException#DEFINITION_NOT_MUTABLE DEFINITION_NOT_MUTABLE} if the prompt's definition is not mutable
     *                <li>with the code set to {@link PromptException#EDIT_FAILURE EDIT_FAILURE} if the reset failed for some other reason
     * 
     * @see #isDefinitionModifiable()
     */
    void reset() throws PromptException;

    /**
     * Validates the given responses against the constraints of the prompt.
     * 
     * @param responseList
     * @throws PromptException
     */
    void validateResponses(String[] responseList) throws PromptException;

    /**
     * Validates the given response against the constraints of the prompt.
     * 
     * @param response
     * @throws PromptException
     */
    void validateResponse(String response) throws PromptException;

    /**
     * Method that validates the current committed response values of the prompt based on the constraints associated with the prompt.
     * 
     * @exception PromptException
     *                thrown with the code set to PromptException.RESPONSE_INVALID if any response for the prompt is invalid
     */
    void validateResponses() throws PromptException;

    /**
     * Returns a textual dump of the committed response values, for debugging.
     * 
     * @return the committed values as text
     */
    String dumpCommittedValues();

    /**
     * Commits the outstanding changes made to the prompt definition.
     * 
     * @exception PromptException
     *                <li>with the code set to {@link PromptException#DEFINITION_NOT_MUTABLE DEFINITION_NOT_MUTABLE} if the prompt's definition is not mutable
     *                <li>with the code set to {@link PromptException#EDIT_FAILURE EDIT_FAILURE} if there is a problem committing the changes
     *                <li>with the code set to {@link PromptException#DEFINITION_NOT_VALID DEFINITION_NOT_VALID} if the definition is not valid
     *                <li>with the code set to {@link PromptException#RESPONSE_REQUIRED RESPONSE_REQUIRED} if a response is required for the prompt
     */
    void commitOutstandingChanges() throws PromptException;

    /**
     * Returns the maximum number of user responses allowed for the prompt.
     * 
     * @return the maximum number of user responses for the prompt
     * 
     * @see #setMaximumResponses(int)
     * @see #getMinimumResponses()
     * @see #setMinimumResponses(int)
     */
    int getMaximumResponses();

    /**
     * Sets the maximum number of user responses allowed for the prompt.
     * 
     * @param maxResponses
     *            the maximum number of user responses for the prompt
     * 
     * @exception PromptException
     *                <li>with the code set to {@link PromptException#DEFINITION_NOT_MUTABLE DEFINITION_NOT_MUTABLE} if the prompt's definition is not mutable
     *                <li>with the code set to {@link PromptException#EDIT_FAILURE EDIT_FAILURE} if the set failed for some other reason
     * 
     * @see #getMaximumResponses()
     * @see #getMinimumResponses()
     * @see #setMinimumResponses(int)
     */
    void setMaximumResponses(int maxResponses) throws PromptException;

    /**
     * Gets the minimum number of user responses allowed for the prompt.
     * 
     * @return the minimum number of user responses for the prompt
     * 
     * @see #setMinimumResponses(int)
     * @see #getMaximumResponses()
     * @see #setMaximumResponses(int)
     */
    int getMinimumResponses();

    /**
     * Sets the minimum number of user responses allowed for the prompt.
     * 
     * @param minResponses
     *            the minimum number of user responses for the prompt
     * 
     * @exception PromptException
     *                <li>with the code set to {@link PromptException#DEFINITION_NOT_MUTABLE DEFINITION_NOT_MUTABLE} if the prompt's definition is not mutable
     *                <li>with the code set to {@link PromptException#EDIT_FAILURE EDIT_FAILURE} if the set failed for some other reason
     * @see #getMinimumResponses()
     * @see #getMaximumResponses()
     * @see #setMaximumResponses(int)
     */
    void setMinimumResponses(int minResponses) throws PromptException;

    /**
     * Returns the identifier of the prompt.
     * 
     * @return the prompt's identifier
     */
    String getId();

	/**
	 * Returns whether the prompt definition can be modified.
	 * 
	 * @return true if the prompt definition is mutable
	 */
	boolean isDefinitionModifiable();


}
