/*
 * A plain text holder. toString returns the stored string unchanged, so it returns null until
 * setString has been called.
 */
package com.ralnoro.graphics.parser.report.models.formats;

import com.ralnoro.graphics.parser.report.models.ViewElement;

public class Value extends ViewElement {
    public String toString() {
        return _string;
    }

    public void setString(String string) {
        this._string = string;
    }

    public String getString() {
        return _string;
    }
    
    private String _string;
}
