/*
 * Runs the same setup on the plain and the sorted numeric mappers. Both get shapes 3, 5, 7 and
 * joins 1, 2, the other-string "Rest" and then the values "10", "20" and "Rest". The plain mapper
 * is checked against exact shapes and joins by value order.
 */
package com.ralnoro.graphics.util.ods.visualize;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The chart's numeric marker mappers store the configured other-string under "Other" and find it
 * there again for shapes and joins.
 */
public class DiscreteNumericMarkerMapperTest {

    @Test
    public void otherStringGetsTheShapeAndJoinOfItsEntry() {
        DiscreteNumericColorMarkerMapper mapper = new DiscreteNumericColorMarkerMapper(new int[] {3, 5, 7}, new int[] {1, 2});
        SortedDiscreteNumericColorMarkerMapper sorted = new SortedDiscreteNumericColorMarkerMapper(new int[] {3, 5, 7}, new int[] {1, 2});
        for (DiscreteNumericColorMapper m : new DiscreteNumericColorMapper[] {mapper, sorted}) {
            m.setOtherString("Rest");
            m.addValue("10");
            m.addValue("20");
            m.addValue("Rest");
        }
        // "20" is the second value added, so it gets the second shape, 5.
        assertEquals(5, mapper.getMappedShape("20"));
        // "Rest" is the third value and gets shape 7. With only two joins, the join list starts
        // over for the third value, giving join 1.
        assertEquals(7, mapper.getMappedShape("Rest"));
        assertEquals(1, mapper.getMappedJoin("Rest"));
        // The sorted mapper may order the values differently, so it is checked only for looking up
        // "Rest" and "Other" alike.
        assertEquals(sorted.getMappedShape("Rest"), sorted.getMappedShape("Other"));
        assertEquals(sorted.getMappedJoin("Rest"), sorted.getMappedJoin("Other"));
    }
}
