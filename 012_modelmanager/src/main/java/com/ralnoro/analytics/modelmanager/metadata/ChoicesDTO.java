/*
 * Carries a list of allowed string choices together with the currently selected one, checking only
 * at construction that the selection is among the choices.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChoicesDTO implements Serializable
{

    private static final long serialVersionUID = 410L;

    private String currentValue;

    private List<String> choices = new ArrayList<String>();

    public ChoicesDTO()
    {
    }

    public ChoicesDTO(List<String> choices, String currentValue) {
        // A null or empty current value is accepted even when it is absent from choices, and the
        // null test comes before equals, so a null value never reaches it.
        if (!choices.contains(currentValue) && !(currentValue==null) && !(currentValue.equals("")))
            throw new IllegalStateException("Current value is not contained in choices");
        this.choices = choices;
        this.currentValue = currentValue;
    }

    public String getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    /**
     * Callers get a read-only view, but the constructor and setChoices keep the caller's own list.
     */
    public List<String> getChoices() {
        return Collections.unmodifiableList(choices);
    }

    public void setChoices(List<String> choices) {
        this.choices = choices;
    }

    @Override
    public String toString()
    {
        return currentValue;
    }

}
