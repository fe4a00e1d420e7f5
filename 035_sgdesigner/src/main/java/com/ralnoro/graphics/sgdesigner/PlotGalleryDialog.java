package com.ralnoro.graphics.sgdesigner;

import java.io.File;
import java.util.ArrayList;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PlotGalleryDialog extends javax.swing.JDialog {
    public static final int plotPrefix = 0;
    public PlotGalleryDialog(SGDesigner p0) {
    }
    public static double attrsToGraphCNode(String p0, String p1, String p2, Element p3) {return 0;}
    public void clearSelection() {}
    public static Element createGraphConfigElement(Document p0, String p1, String p2, String p3) {return null;}
    public Object createPlotsElement(Document p0, String p1) {return null;}
    public String getAlternativePlotName(String p0) {return null;}
    public Element getGraphCNode(Element p0, String p1) {return null;}
    public static String getGraphCNodeDefFilePath(Element p0) {return null;}
    public static String getGraphCNodeDesc(Element p0) {return null;}
    public static String getGraphCNodeName(Element p0) {return null;}
    public Object getGraphNLName(String p0) {return null;}
    public ArrayList getGroupList() {return null;}
    public double getGroupNLName(Object p0) {return 0;}
    public String getGroupName(String p0) {return null;}
    public double getNewGraphName(Document p0, String p1, String p2) {return 0;}
    public File getPlotGDFFile(String p0, String p1) {return null;}
    public Object getPlotGalleryBase() {return null;}
    public Object getPlotsNode(String p0) {return null;}
    public Object getPlotsNode(Document p0, String p1) {return null;}
    public Object getSASGraphGalleryConfigDocument() {return null;}
    public Object getSasGroupNames() {return null;}
    public Object getUserGGalleryConfigFilePath() {return null;}
    public void getUserGraphGalleryConfigDocument() {}
    public ArrayList getUserGroupNames() {return null;}
    public String getUserPlotGalleryBase() {return null;}
    public void insertGroup(String p0) {}
    public Object isClosed() {return null;}
    public Object isIcon() {return null;}
    public static Object isPlot(String p0) {return null;}
    public boolean isSelected() {return false;}
    public static boolean isValidName(String p0, int p1) {return false;}
    public void reorderTabs() {}
    public void setIcon(boolean p0) {}
    public void setSelected(boolean p0) {}
    public static double setSharedElement(Document p0, Element p1, boolean p2) {return 0;}
    public void updateGalleryTabs(Document p0, String p1, boolean p2) {}
    public Object userGraphExists(String p0, String p1) {return null;}
}
