// Stand-in for the maker's rules processing framework: a plain ordered list of rules.
package com.ralnoro.rpf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Context implements ContextInterface {

    private final List rules = new ArrayList();

    public boolean isEmpty() {
        return rules.isEmpty();
    }

    public Collection getRules() {
        return rules;
    }

    public void add(RuleInterface rule) {
        if (rule != null)
            rules.add(rule);
    }

    public void remove(RuleInterface rule) {
        rules.remove(rule);
    }
}
