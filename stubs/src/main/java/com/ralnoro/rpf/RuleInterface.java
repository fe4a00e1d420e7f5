// Stand-in for the maker's rules processing framework (exception highlighting): a rule names the
// variables it reads and decides, for one row of values, whether the row is an exception.
package com.ralnoro.rpf;

import com.ralnoro.rpf.data.DataVector;
import com.ralnoro.rpf.expr.EvaluateException;
import com.ralnoro.util.ChainedException;

import java.util.Set;

public interface RuleInterface {

    /** The variables (com.ralnoro.rpf.data.Variable) the rule reads; the first is its target. */
    Set extractVariables() throws EvaluateException;

    /** True when the values in the vector meet the rule. */
    boolean execute(DataVector values) throws ChainedException;
}
