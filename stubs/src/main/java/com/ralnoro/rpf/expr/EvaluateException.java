// Stand-in for the maker's rules processing framework: a rule expression that can't be evaluated.
package com.ralnoro.rpf.expr;

import com.ralnoro.util.ChainedException;

public class EvaluateException extends ChainedException {

    public EvaluateException(String msg) {
        super(msg);
    }
}
