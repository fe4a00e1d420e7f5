/*
 * Returns the source of a generated bean-info class, one line per array element, with tokens such
 * as %NAME% and %FULLNAME% left in place. The generated getBeanDescriptor loads the class named by
 * %FULLNAME% with Class.forName. If that class is not found it returns null; otherwise it returns
 * a descriptor with a fixed short description. The generated static getExtendedBeanInfo starts
 * from an empty ExtendedBeanInfo and composites in the one from DataWizardInterfaceBeanInfo.
 */
package com.ralnoro.sasserver.datawizard;

/**
 * This class is used by DataWizard to generate InterfaceBeanInfo templates
 *
 * @public
 */
public class InterfaceBeanInfo implements com.ralnoro.rmi.Template
{
  /**
   * Get the template
   */
  public String[] getTemplate()
  {
      // Quotes are escaped as \" so the Class.forName argument and the description come out as
      // Java string literals. The // lines are copied as plain text into the generated code.
      String buf[] = {


            "/**",
            " * %NAME%InterfaceBeanInfo.java",
            " * Extended bean info for %DATASET%",
            " *",
            " * Created by DataWizard on %TIMESTAMP%",
            " *",
            " * Copyright (c)1997, 1998 Example Software Inc, Sampletown",
            " * Unpublished - All Rights Reserved.",
            " **/",
            "",
            "%PACKAGE%",
            "",
            "import com.ralnoro.beans.ExtendedBeanInfo;",
            "import com.ralnoro.sasserver.datawizard.DataWizardInterfaceBeanInfo;",
            "",
            "public class %NAME%InterfaceBeanInfo",
            "  extends DataWizardInterfaceBeanInfo",
            "{",
            "  public java.beans.BeanDescriptor getBeanDescriptor()",
            "    {",
            "      Class beanClass = null;",
            "      try",
            "        {",
            "          beanClass =",
            "            Class.forName(\"%FULLNAME%\");",
            "        }",
            "      catch  (ClassNotFoundException e)",
            "        {",
            "          return null;",
            "        }",
            "      java.beans.BeanDescriptor beanDescriptor =",
            "        new java.beans.BeanDescriptor( beanClass );",
            "      beanDescriptor.setShortDescription(\"SAS data set\");",
            "      return beanDescriptor;",
            "    }",
            "",
            "  public static ExtendedBeanInfo getExtendedBeanInfo()",
            "    {",
            "      ExtendedBeanInfo ebi = new ExtendedBeanInfo();",
            "      ",
            "      // Get the extended bean info from the DataWizardInterface",
            "      ExtendedBeanInfo beaninfo =",
            "        DataWizardInterfaceBeanInfo.getExtendedBeanInfo();",
            "",
            "      // Merge the two together",
            "      ebi.composite(beaninfo);",
            "",
            "      return ebi;",
            "    }",
            "}"
	};

        // Each call returns a newly built array, so callers may change the lines freely.
        return buf;

    }
}
