/*
 * A Variable that holds a name and a value string; the no-argument form passes both as null.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.io.Serializable;

public class SymbolVariable extends Variable
        implements Serializable {

    public SymbolVariable() {
        this(null, null);
    }

    public SymbolVariable(String name, String value) {
        super(name, value);
    }
}
