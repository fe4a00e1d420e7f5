// Stand-in for the maker's rules processing framework: the set of rules in force for a data model.
package com.ralnoro.rpf;

import java.util.Collection;

public interface ContextInterface {

    boolean isEmpty();

    /** The rules (RuleInterface) in the order they were added. */
    Collection getRules();

    void add(RuleInterface rule);

    void remove(RuleInterface rule);
}
