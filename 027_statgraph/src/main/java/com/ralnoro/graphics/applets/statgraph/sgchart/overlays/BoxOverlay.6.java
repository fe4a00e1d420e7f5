package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipedFormat;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class BoxOverlay extends Overlay {

    private Variable xvalueVar;
    private Variable groupVar;

    private StringVariable stringGroupVar;

    /**
     * Per-box statistics. The tip rows built in addStatTipPipe read from these vectors.
     */
    NumericVector minWhisker = new NumericVector();
    NumericVector quartile1 = new NumericVector();
    NumericVector median = new NumericVector();
    NumericVector quartile3 = new NumericVector();
    NumericVector maxWhisker = new NumericVector();

    NumericVector mean = new NumericVector();
    StringVector nob = new StringVector();
    NumericVector std = new NumericVector();
    NumericVector sumWgtPipe = new NumericVector();
    NumericVector dataMinPipe = new NumericVector();
    NumericVector dataMaxPipe = new NumericVector();

    // Max groups per category
    private int[] groupsPerCategory;
    /**
     * For each x category, the group category indices present in it, in the order set by
     * groupOrder.
     */
    private ArrayList[] groupCategoryLists;
    /**
     * Maps each unique group index to its position in getGroupValues() when groupOrder is 0, and
     * to itself otherwise. It is -1 when the value is not found.
     */
    private int[] subToColumnGroupCategory;
    private String overlayID;

    /**
     * Adds one row to the data tip for the named statistic, matched case-insensitively. A null
     * label falls back to the resource text for that statistic, and an unrecognised name adds
     * nothing.
     */
    private void addStatTipPipe(GTKFormat fmt, String stat, String label) {
        NumericPipedFormat pipe = new NumericPipedFormat();
        pipe.setFormat(fmt);

        if (stat.equalsIgnoreCase("MIN")) {
            pipe.input.connectFrom(minWhisker);
	    if (label==null) label = RB.getStringResource("BoxOverlay.", "min.txt");
            probe.addPipe(label, pipe);
        } else if (stat.equalsIgnoreCase("Q1")) {
            pipe.input.connectFrom(quartile1);
            if (label==null) label = RB.getStringResource("BoxOverlay.", "q1.txt");
            probe.addPipe(label, pipe);
        } else if (stat.equalsIgnoreCase("MEDIAN")) {
            pipe.input.connectFrom(median);
            if (label==null) label = RB.getStringResource("BoxOverlay.", "median.txt");
            probe.addPipe(label, pipe);
        } else if (stat.equalsIgnoreCase("Q3")) {
            pipe.input.connectFrom(quartile3);
            if (label==null) label = RB.getStringResource("BoxOverlay.", "q3.txt");
            probe.addPipe(label, pipe);
        } else if (stat.equalsIgnoreCase("MAX")) {
            pipe.input.connectFrom(maxWhisker);
            if (label==null) label = RB.getStringResource("BoxOverlay.", "max.txt");
            probe.addPipe(label, pipe);
        } else if (stat.equalsIgnoreCase("MEAN")) {
            pipe.input.connectFrom(mean);
            if (label==null) label = RB.getStringResource("BoxOverlay.", "mean.txt");
            probe.addPipe(label, pipe);
        } else if (stat.equalsIgnoreCase("STD")) {
            pipe.input.connectFrom(std);
            if (label==null) label = RB.getStringResource("BoxOverlay.", "std.txt");
            probe.addPipe(label, pipe);
        } else if (stat.equalsIgnoreCase("N")) {
            if (label==null) label = RB.getStringResource("BoxOverlay.", "n.txt");
            probe.addPipe(label, nob);
        } else if (stat.equalsIgnoreCase("SUMWGT")) {
            pipe.input.connectFrom(sumWgtPipe);
            if (label==null) label = RB.getStringResource("BoxOverlay.", "wgt.txt");
            probe.addPipe(label, pipe);
        } else if (stat.equalsIgnoreCase("DATAMIN")) {
            pipe.input.connectFrom(dataMinPipe);
            if (label==null) label = RB.getStringResource("BoxOverlay.", "datamin.txt");
            probe.addPipe(label, pipe);
        } else if (stat.equalsIgnoreCase("DATAMAX")) {
            pipe.input.connectFrom(dataMaxPipe);
            if (label==null) label = RB.getStringResource("BoxOverlay.", "datamax.txt");
            probe.addPipe(label, pipe);
        }
    }

    HashMap outlierTipRoleMap;

    // Sets the TIP role mapping used for outliers
    public void setOutlierTipRoleMap(HashMap outlierTipRoleMap) {
        this.outlierTipRoleMap = outlierTipRoleMap;
    }

    /**************************************************************************/
    /*                        Max Groups Per Category                         */
    /**************************************************************************/
    private void updateNumberOfGroupPerCategory() {
        if (groupVar == null) return;
        Variable xvar;
        if (xvalueVar instanceof NumericVariable) {
            xvar = new NumericVariable();
            ((NumericVariable)xvar).connectFrom((NumericVariable) xvalueVar);
            ((NumericVariable)xvar).setFormat(((NumericVariable) xvalueVar).getFormat());
        } else if (xvalueVar instanceof StringVariable) {
            xvar = new StringVariable();
            ((StringVariable)xvar).connectFrom((StringVariable) xvalueVar);
            ((StringVariable)xvar).setFormat(((StringVariable) xvalueVar).getFormat());
        } else xvar = null;

        StringVariable gvar = new StringVariable();
        if (groupVar instanceof NumericVariable) gvar.connectFrom((NumericVariable) groupVar);
        else gvar.connectFrom((StringVariable) groupVar);
        VariableProcessor vp = new VariableProcessor();
        if (xvar != null) vp.addVariable(xvar);
        vp.addVariable(gvar);
        vp.addVariable(gvar, 0);
        if (xvar != null) vp.addGroupVariable(xvar);
        vp.addGroupVariable(gvar);

        if (model.getSrcModel().maxGroupsPerCategory == null) model.getSrcModel().maxGroupsPerCategory = new HashMap();
        // The maximum is shared through the source model under this key. Missing-group overlays
        // get their own entry.
        overlayID = model.getColumnName((short) 11) + "." + model.getColumnName((short) 3);
        if (isMissingGroupOn()) overlayID += ".MissingGroup";
        // -1 means no earlier overlay stored a maximum under this key.
        int maxGroups = -1;
        if (model.getSrcModel().maxGroupsPerCategory.get(overlayID) != null) maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();

        // With no x variable there is one category that holds every unique group.
        int numCats = xvar==null ? 1 : xvar.getUniqueValueCount();
        // Nothing is stored and groupCategoryLists stays unset when there are no categories.
        if (numCats == 0) return;
        groupsPerCategory = new int[numCats];
        if (xvar == null) {
            int gCount = gvar.getUniqueValueCount();
            groupsPerCategory[0] = gCount;
            if (gCount > maxGroups) maxGroups = gCount;
        } else {
            int gCount = 1;
            int gIdx = 0;
            String catV = null;
            for (int i = 0; i < xvar.getValueCount(); i++) {
                try {
                    String xv = (xvar instanceof StringVariable) ?
                        ((StringVariable) xvar).value.getValue(i) :
                        ((NumericVariable) xvar).formattedValue.getValue(i);
                    // The first non-missing value opens the first run, so gCount already counts it
                    // as 1.
                    if (catV == null) {
                        catV = xv;
                        continue;
                    }
                    if (xv.equals(catV)) {
                        gCount++;
                    } else {
                        // A new x value closes the previous run.
                        groupsPerCategory[gIdx] = gCount;
                        if (gCount > maxGroups) maxGroups = gCount;
                        gIdx++;
                        gCount = 1;
                        catV = xv;
                    }
                } catch (MissingValueException e) {
                }
            }
            // The last run has no following value to close it, so it is stored here.
            groupsPerCategory[gIdx] = gCount;
            if (gCount > maxGroups) maxGroups = gCount;
        }
        // The stored value only grows, because it starts from the previous maximum.
        model.getSrcModel().maxGroupsPerCategory.put(overlayID, new Integer(maxGroups));
        groupCategoryLists = getGroupCategoryLists();
    }

    private ArrayList[] getGroupCategoryLists () {
        String[] gvalues = getGroupValues();
        int nGrp = groupVar.getUniqueValueCount();
        subToColumnGroupCategory= new int[nGrp];
        stringGroupVar .getUniqueValueCount();
        HashMap value2ColumnCategory  = new HashMap();
        for (int i=0;i<nGrp;i++) {
            try {
                if (groupOrder==0) {
                    String v = stringGroupVar .uniqueValue.getValue(i);
                    int groupCategory_column = getGroupCategoryInDataColumn(v,gvalues);
                    value2ColumnCategory.put(v,new Integer(groupCategory_column));
                    subToColumnGroupCategory[i] = groupCategory_column;
                }
                else {
                    subToColumnGroupCategory[i]=i;
                }
            } catch (MissingValueException ex) {
            }
        }

        if (xvalueVar == null) {
            // Indices are added in ascending order, so sorting leaves them unchanged and order 3
            // gives them in descending order.
            ArrayList list = new ArrayList();
            for (int i = 0; i < groupVar.getUniqueValueCount(); i++) list.add(new Integer(i));
            if (groupOrder==1 || groupOrder==2) {
                Collections.sort(list);
            } else if (groupOrder==3) {
                // reverse the data order
                ArrayList ll = new ArrayList();
                for (int j=list.size()-1;j>=0;j--) {
                    ll.add(list.get(j));
                }
                list = ll;

            }
            return new ArrayList[]{list};
        }
        int nCat = xvalueVar instanceof StringVariable ? ((StringVariable) xvalueVar).getUniqueValueCount() : ((NumericVariable) xvalueVar).getUniqueValueCount();
        ArrayList[] list = new ArrayList[nCat];

        //initialize the arraylists
        for (int i=0; i<nCat; i++) list[i] = new ArrayList();
        IntegerPipe xvalueCategory;
        if (xvalueVar instanceof NumericVariable)
            xvalueCategory =((NumericVariable)xvalueVar).category;
        else
            xvalueCategory = ((StringVariable)xvalueVar).category;
        IntegerPipe groupCategory;
        if (groupVar instanceof NumericVariable)
            groupCategory =((NumericVariable)groupVar).category;
        else
            groupCategory = ((StringVariable)groupVar).category;
        int n = xvalueVar.getValueCount();
        Integer IG;
        try {
            for (int i = 0; i < n; i++) {
                int cat = xvalueCategory.getValue(i);
                IG = new Integer(groupCategory.getValue(i));
                // Each group index is kept once per category, at its first appearance in the data.
                // Order 0 keeps that data order.
                if (!list[cat].contains(IG)) {
                    list[cat].add(IG);
                }
            }
        } catch (MissingValueException ex) {
        }
        // Orders 1 and 2 sort by group category index, and order 3 reverses the data order.
        if (groupOrder==1 || groupOrder==2) {
            for (int i = 0; i<nCat; i++) {
                Collections.sort(list[i]);
            }
        }  else if (groupOrder==3) {
                for (int i = 0; i<nCat; i++) {
                    ArrayList ll = new ArrayList();
                    for (int j=list[i].size()-1;j>=0;j--) {
                        ll.add(list[i].get(j));
                    }
                    list[i]=ll;
                }
        }
        return list;
    }

    /**
     * Returns the index of the first equal entry, or -1. Entries of gvalues must be non-null.
     */
    private int getGroupCategoryInDataColumn(String gv, String[] gvalues){
        for (int g=0;g<gvalues.length;g++)  {
            if (gvalues[g].equals(gv))  return g;
        }
        return -1;
    }
}
