/*
 * Forwards PromptInterface calls to a single wrapped prompt held in one field, so a subclass can
 * override selected methods and inherit plain pass-through for the rest. The public constructor
 * sets the delegate at construction, or a subclass sets it later through setDelegate, which
 * refuses null. Each forwarding method reads the delegate through getDelegate at call time, so
 * replacing the delegate or overriding getDelegate redirects all later calls. Return values and
 * PromptExceptions from the delegate pass back unchanged.
 */
package com.ralnoro.graphics.parser.report.models.promptoverride;

import java.util.List;

/**
 * The class decorates a given PromptInterface. This class is meant to be subclassed to add more functionality to a PromptInterface. All methods in this class call the corresponding method of the
 * decorated PromptInterface instance.
 */
public class PromptWrapper
    implements PromptInterface
{
    /**
     * Stays null after the protected constructor until setDelegate runs; any forwarded call made
     * before then throws NullPointerException from the null receiver.
     */
    private PromptInterface _delegate = null;

    /**
     * Creates a new empty instance.
     */
    protected PromptWrapper()
    {
    }

    /**
     * Creates a new instance that wraps the PromptInterface object given.
     * 
     * @param delegate
     *            the prompt to wrap
     */
    public PromptWrapper(PromptInterface delegate)
    {
        // Chains to the empty constructor so both constructors share one starting state, then
        // installs the delegate.
        this();
        // Going through setDelegate rather than assigning the field applies the null check here
        // too, so new PromptWrapper(null) throws IllegalArgumentException.
        setDelegate(delegate);
    }

    /**
     * Retrieves the wrapped PromptInterface instance.
     * 
     * @return the prompt
     */
    protected PromptInterface getDelegate()
    {
        // Subclass overrides can call this to reach the wrapped prompt before or after their own
        // work.
        return _delegate;
    }

    /**
     * Sets the delegate for the prompt.
     * 
     * @param delegate
     *            the new delegate for the prompt
     * 
     * @exception IllegalArgumentException
     *                thrown if the value is null
     */
    protected void setDelegate(PromptInterface delegate)
    {
        if (delegate == null)
            throw new IllegalArgumentException();
        // A later call replaces the delegate for every following forwarded call; no state of the
        // old delegate is carried over.
        _delegate = delegate;
    }

    /**
     * @inheritDoc
     */
    public String getId()
    {
        return getDelegate().getId();
    }

    /**
     * @inheritDoc
     */
    public String getDetails()
    {
        return getDelegate().getDetails();
    }

    /**
     * @inheritDoc
     */
    public void setDetails(String details)
        throws PromptException
    {
        // Any PromptException from the delegate, such as DEFINITION_NOT_MUTABLE, propagates as is;
        // the wrapper adds no catch or translation.
        getDelegate().setDetails(details);
    }

    /**
     * @inheritDoc
     */
    public String getLabel()
    {
        return getDelegate().getLabel();
    }

    /**
     * @inheritDoc
     */
    public void setLabel(String label)
        throws PromptException
    {
        getDelegate().setLabel(label);
    }

    /**
     * @inheritDoc
     */
    public void clearUserResponses()
    {
        getDelegate().clearUserResponses();
    }

    /**
     * @inheritDoc
     */
    public void setUserResponses(String[] value)
    {
        // The array reference is handed over without checks; whether it meets the minimum and
        // maximum response counts is left to the delegate.
        getDelegate().setUserResponses(value);

    }

    /**
     * @inheritDoc
     */
    public String[] getUserResponses()
    {
        return getDelegate().getUserResponses();
    }

    /**
     * @inheritDoc
     */
    public PromptValue[] getResponseValueCandidateItems()
    {
        return getDelegate().getResponseValueCandidateItems();
    }

    /**
     * @inheritDoc
     */
    public void setResponseValueCandidateItems(PromptValue[] valueCandidates)
        throws PromptException
    {
        getDelegate().setResponseValueCandidateItems(valueCandidates);
    }

    /**
     * @inheritDoc
     */
    public List getResponseValueCandidates()
    {
        return getDelegate().getResponseValueCandidates();
    }

    /**
     * @inheritDoc
     */
    public List getResponseValueCandidateLabels()
    {
        return getDelegate().getResponseValueCandidateLabels();
    }

    /**
     * @inheritDoc
     */
    public boolean isResponseValueCandidatesAllowedOnly()
    {
        return getDelegate().isResponseValueCandidatesAllowedOnly();
    }

    /**
     * @inheritDoc
     */
    public boolean isSingleValued()
    {
        return getDelegate().isSingleValued();
    }

    /**
     * @inheritDoc
     */
    public boolean isMultiValueStructured()
    {
        return getDelegate().isMultiValueStructured();
    }

    /**
     * @inheritDoc
     */
    public boolean isMultiValueStructureAllowed()
    {
        return getDelegate().isMultiValueStructureAllowed();
    }

    /**
     * @inheritDoc
     */
    public void setMultiValueStructured(boolean isMultiValueStructured)
        throws PromptException
    {
        getDelegate().setMultiValueStructured(isMultiValueStructured);
    }

    /**
     * @inheritDoc
     */
    public boolean isMultipleValuesAllowed()
    {
        return getDelegate().isMultipleValuesAllowed();
    }

    /**
     * @inheritDoc
     */
    public boolean isResponseRequired()
    {
        return getDelegate().isResponseRequired();
    }

    /**
     * @inheritDoc
     */
    public void commitResponses()
        throws PromptException
    {
        // Commit and reset affect only the delegate's state, since the wrapper keeps none of its
        // own besides the delegate reference.
        getDelegate().commitResponses();

    }

    /**
     * @inheritDoc
     */
    public void reset()
        throws PromptException
    {
        getDelegate().reset();
    }

    /**
     * @inheritDoc
     */
    public void validateResponses(String[] responses)
        throws PromptException
    {
        // Validates a caller-supplied list, while the no-argument form forwarded below checks the
        // delegate's committed values.
        getDelegate().validateResponses(responses);
    }

    /**
     * @inheritDoc
     */
    public void validateResponse(String response)
        throws PromptException
    {
        getDelegate().validateResponse(response);
    }

    public void validateResponses()
        throws PromptException
    {
        getDelegate().validateResponses();
    }

    /**
     * @inheritDoc
     */
    public String dumpCommittedValues()
    {
        // PromptUtil.dumpCommittedValues appends this text for each prompt in its list, so a
        // wrapper there reports its delegate's values.
        return getDelegate().dumpCommittedValues();
    }

    /**
     * @inheritDoc
     */
    public void commitOutstandingChanges()
        throws PromptException
    {
        getDelegate().commitOutstandingChanges();
    }

    /**
     * @inheritDoc
     */
    public int getMaximumResponses()
    {
        return getDelegate().getMaximumResponses();
    }

    /**
     * @inheritDoc
     */
    public void setMaximumResponses(int maxResponses)
        throws PromptException
    {
        // The minimum and maximum counts are forwarded separately and in the caller's order; any
        // consistency check between them is left to the delegate.
        getDelegate().setMaximumResponses(maxResponses);
    }

    /**
     * @inheritDoc
     */
    public int getMinimumResponses()
    {
        return getDelegate().getMinimumResponses();
    }

    /**
     * @inheritDoc
     */
    public void setMinimumResponses(int minResponses)
        throws PromptException
    {
        getDelegate().setMinimumResponses(minResponses);
    }

    /**
     * @inheritDoc
     */
    public boolean isDefinitionModifiable()
    {
        return getDelegate().isDefinitionModifiable();
    }

    /**
     * @inheritDoc
     */
    public String[] getDefaultResponses()
    {
        return getDelegate().getDefaultResponses();
    }

    /**
     * @inheritDoc
     */
    public void setDefaultResponses(String[] defaultResponses)
        throws PromptException
    {
        // Default responses are passed through as given; the wrapper neither copies nor checks the
        // array.
        getDelegate().setDefaultResponses(defaultResponses);
    }

}
