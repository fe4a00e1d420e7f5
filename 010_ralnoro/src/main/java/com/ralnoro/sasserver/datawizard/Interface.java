/*
 * Returns the source of a generated interface that extends DataWizardInterface, one line per array
 * element, with %PACKAGE% and %INTERFACE_PROPERTIES% each alone on a line.
 */
package com.ralnoro.sasserver.datawizard;

/**
 * This class is used by DataWizard to generate Interface templates
 *
 * @public
 */
public class Interface implements com.ralnoro.rmi.Template
{
  /**
   * Get the template
   */
  public String[] getTemplate()
    {

        // A fresh array is created per call, so editing the returned lines does not change later
        // results.
        String buf[] = {

            "/**",
            " * %NAME%Interface.java",
            " * Interface definition for %DATASET%",
            " *",
            " * Created by DataWizard on %TIMESTAMP%",
            " *",
            " * Copyright (c)1997, 1998 Example Software Inc, Sampletown",
            " * Unpublished - All Rights Reserved.",
            " **/",
            "",
            "%PACKAGE%",
            "",
            "public interface %NAME%Interface",
            "  extends com.ralnoro.sasserver.datawizard.DataWizardInterface",
            "{",
            "%INTERFACE_PROPERTIES%",
            "}"
        };

        return buf;

   }

}
