/*
 * Wraps a WizardEntry as a Transferable under a single JVM-local object-reference flavor, so it
 * can be moved within the same JVM. The flavor and the array of supported flavors are built once
 * in a static initializer. getTransferData returns the entry only for that flavor and throws for
 * any other.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.tools.wizard.WizardEntry;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class SILKChartFlavor implements Transferable {



    public static DataFlavor silkChartFlavor = null;

    public static DataFlavor transferDataFlavors[] = null;

    static {
        try {
            // If creating the flavor throws, the stack trace is printed and both static fields
            // stay null.
            silkChartFlavor = new DataFlavor(
                    "application/x-java-jvm-local-objectref; class=com.ralnoro.graphics.silk.interfaces.ComponentInterface");

            transferDataFlavors = new DataFlavor[] { silkChartFlavor };

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private WizardEntry entry;

    /**
     * This constructor leaves entry null, so getTransferData returns null for the supported
     * flavor.
     */
    public SILKChartFlavor(Component componentIn)

    {
    }


    public SILKChartFlavor(WizardEntry entryIn)

    {
        entry = entryIn;
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException

    {

        if (!isDataFlavorSupported(flavor))

            throw new UnsupportedFlavorException(flavor);

        if (flavor.equals(silkChartFlavor))

            return entry;

        return null;

    }

    public DataFlavor[] getTransferDataFlavors()

    {

        return transferDataFlavors;

    }

    public boolean isDataFlavorSupported(DataFlavor flavor)

    {

        if (flavor.equals(silkChartFlavor))

            return true;

        return false;

    }

}
