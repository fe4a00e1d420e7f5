package com.ralnoro.graphics.parser.report.models.promptoverride.entities;

import static org.junit.Assert.assertEquals;

import com.ralnoro.entities.AttributeDescriptor;
import com.ralnoro.entities.AttributeType;
import com.ralnoro.entities.Entity;
import com.ralnoro.entities.persist.ParsedConfigurationXMLObject;
import com.ralnoro.graphics.parser.report.models.promptoverride.SessionScopeManagerStub;

import java.sql.Types;

import org.junit.Test;

public class EntityBasedPromptRangeTest {

    private static AttributeDescriptor descriptor(int sqlType) {
        AttributeDescriptor d = new AttributeDescriptor("p", new AttributeType("t", sqlType));
        d.setModifiable(true);
        return d;
    }

    /**
     * Bounds set on a number prompt go where the range is read from: the integer range map for an
     * INTEGER prompt, the numeric range for a DOUBLE prompt; the response-count map stays unset.
     */
    @Test
    public void numberPromptBoundsAreStoredWhereTheyAreRead() throws Exception {
        EntityBasedNumberPrompt p = new EntityBasedNumberPrompt(descriptor(Types.INTEGER), new Entity(),
                new SessionScopeManagerStub());
        p.setMinimumResponseValue(new Integer(2));
        p.setMaximumResponseValue(new Integer(10));
        ParsedConfigurationXMLObject config = p.getAttributeConfiguration();
        assertEquals(new Integer(2), config.getIntegerRange().get("min"));
        assertEquals(new Integer(10), config.getIntegerRange().get("max"));
        assertEquals(null, config.getSelectionRange());

        EntityBasedNumberPrompt d = new EntityBasedNumberPrompt(descriptor(Types.DOUBLE), new Entity(),
                new SessionScopeManagerStub());
        d.setMaximumResponseValue(new Double(2.5));
        assertEquals(new Double(2.5), d.getAttributeConfiguration().getNumericRangeMaximum());
        assertEquals(-1, d.getMaximumResponses());
    }

    /** Length bounds on a prompt without a string-length map yet are kept in a new, attached map. */
    @Test
    public void textPromptLengthBoundsReachTheConfiguration() throws Exception {
        EntityBasedTextPrompt p = new EntityBasedTextPrompt(descriptor(Types.VARCHAR), new Entity(),
                new SessionScopeManagerStub());
        p.setMaximumResponseLength(5);
        p.setMinimumResponseLength(1);
        ParsedConfigurationXMLObject config = p.getAttributeConfiguration();
        assertEquals(new Integer(5), config.getStringLengthRange().get("max"));
        assertEquals(new Integer(1), config.getStringLengthRange().get("min"));
    }
}
