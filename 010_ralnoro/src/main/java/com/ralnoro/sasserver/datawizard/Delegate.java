/*
 * Returns, through the Template interface, the source of a generated delegate class as an array
 * with one line per element. Tokens such as %NAME% and %DATASET% are left in place.
 */
package com.ralnoro.sasserver.datawizard;

/**
 * This class is used by DataWizard to generate Delegate templates
 *
 * @public
 */
public class Delegate implements com.ralnoro.rmi.Template
{
  /**
   * Get the template
   */
  public   String[] getTemplate()
    {

        // The array is rebuilt on each call. In the generated _setRemoteHandle, the default data
        // set and selected columns are set before the superclass call. The handle is cast to the
        // generated interface only after that call.
        String buf[] = {

            "/**",
            " * %NAME%Delegate.java",
            " * Local delegate for %DATASET%",
            " *",
            " * Created by DataWizard on %TIMESTAMP%",
            " *",
            " * Copyright (c)1997, 1998 Example Software Inc, Sampletown",
            " * Unpublished - All Rights Reserved.",
            " **/",
            "",
            "%PACKAGE%",
            "",
            "public class %NAME%Delegate",
            "  extends com.ralnoro.sasserver.datawizard.DataWizardDelegate",
            "  implements com.ralnoro.rmi.LocalModelInterface",
            "{",
            "  %NAME%Interface m_proxy;",
            "",
            "  public void _setRemoteHandle(Object o) {",
            "    m_defaultDataSet = \"%DATASET%\";",
            "    _setSelectedCols(new String[] {%COLUMNS%});",
            "    super._setRemoteHandle(o);",
            "    m_proxy = (%NAME%Interface) o;",
            "\t %SETSOURCE%",
            "    %SETENTRY%",
            "  }",
            "",
            "%DELEGATE_METHODS%",
            "}",
           
        };

        return buf;

   }
}
