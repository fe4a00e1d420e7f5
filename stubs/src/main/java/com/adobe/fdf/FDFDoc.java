// Stand-in for Adobe's FDF toolkit (no Maven artifact): builds a Forms Data Format document, the
// field values that fill the named PDF form, and writes it as an FDF file.
package com.adobe.fdf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class FDFDoc {

    private String file = null;
    private final LinkedHashMap values = new LinkedHashMap();

    public FDFDoc() {
    }

    /** The PDF form the values are for. */
    public void SetFile(String file) {
        this.file = file;
    }

    public String GetFile() {
        return file;
    }

    public void SetValue(String fieldName, String value) {
        values.put(fieldName, value == null ? "" : value);
    }

    public String GetValue(String fieldName) {
        return (String) values.get(fieldName);
    }

    public void Save(OutputStream out) throws IOException {
        StringBuffer sb = new StringBuffer();
        sb.append("%FDF-1.2\n1 0 obj\n<< /FDF << /Fields [\n");
        for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            sb.append("<< /T (").append(escape((String) e.getKey())).append(") /V (")
              .append(escape((String) e.getValue())).append(") >>\n");
        }
        sb.append("]");
        if (file != null) {
            sb.append(" /F (").append(escape(file)).append(")");
        }
        sb.append(" >> >>\nendobj\ntrailer\n<< /Root 1 0 R >>\n%%EOF\n");
        out.write(sb.toString().getBytes("ISO-8859-1"));
    }

    private static String escape(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '(' || c == ')' || c == '\\') {
                sb.append('\\');
            }
            sb.append(c > 255 ? '?' : c);
        }
        return sb.toString();
    }
}
