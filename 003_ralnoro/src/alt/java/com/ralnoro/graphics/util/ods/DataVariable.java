package com.ralnoro.graphics.util.ods;

import com.ralnoro.MissingValues;

import java.applet.Applet;
import java.util.Locale;
import java.util.Vector;

// this is a "data descriptor" for an element in the data set
// it holds all data in vectors
public class DataVariable implements ISASDataVariable{
    // FIELDS

    // variable type id
    // returned by GetType
    private final int isVector = 0;
    /**
     * The constructor maps typeID 0 to isVector ("Blob", String values, no format) and 2 to
     * isDouble ("Text", String values, no format). Every other typeID becomes isdouble ("Numeric",
     * Double values, "Best" format).
     */
    private final int isdouble = 1;
    private final int isDouble = 2;
    private final int isString = 3;

    // vectors are for internal use only!!!

    // generic data quantities
    // type is readonly
    protected int type;

    // name, description are read only
    // local var's for Strings are of Java type
    protected String name;
    protected String description;

    // longest string value
    protected int longestValue = -1;

    // number of missing values in vectors
    protected int nmiss;

    // max and min in vector
    protected Object maximum;
    protected Object minimum;
    // value class for this variable
    protected Class objClass;

    // data vector
    protected Vector data;
    // frequency, error tmp vectors
    protected Vector freqDataTmp;
    protected Vector errDataTmp;

    // subset iff not null
    // it contains Integer position numbers in the current data vector
    // that is used iff not null
    protected Vector subset;

    // format for this variable
    protected FormatObject fmtObj;

    // applet owning this data var
    protected Applet owner;

    // locale for this variable, for output, etc...
    protected Locale locale;

    // role
    // required for SAS series plots, box plots in Java
    protected ISASChartDataRole role;

    // vars used for static referencing
    static Class stringClass;
    static Class doubleClass;


    // helper function for defaut value of stringClas, doubleClass
    static Class classForName(String n){
        // Turns the checked exception into an Error, so the lazy static initialisation below needs
        // no try block.
        try {
            return Class.forName(n);
        } catch(ClassNotFoundException x){
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

    // CONSTRUCTOR
    // typeID : 0->Vector, 1->Numeric, 2->Character,..
    public DataVariable(Locale loc, Applet owner, int typeID,
        String name, String descrip, Object initData){

        // set Locale to that of argument
        this.locale = loc;

        // initialize max, min, etc...
        maximum = minimum = null;

        // store name, description
        if(name != null)
            this.name = new String(name);
        else
            this.name = null;
        if(descrip != null)
            this.description = new String(descrip);
        else
            this.description = null;

        // initialize class type
        switch (typeID){
        case isVector:
            type = isVector;
            objClass = (stringClass != null ? stringClass:
                    (stringClass = classForName("java.lang.String")));
            fmtObj = null;
            break;
        case isDouble:
            type = isDouble;
            objClass = (stringClass != null ? stringClass:
                    (stringClass = classForName("java.lang.String")));
            fmtObj = null;
            break;
        // typeID 1, 3 and any unknown value all end up Numeric.
        default:
            type = isdouble;
            objClass = (doubleClass != null ? doubleClass : (doubleClass = classForName("java.lang.Double")));
            fmtObj = new FormatObject(this.locale, owner, "Best", 
                    (doubleClass!=null ? doubleClass:(doubleClass=classForName("java.lang.Double"))));
            break;
        }

        // owning applet
        this.owner = owner;

        // no role yet
        role = null;

        // Reset before UpdateData, which only raises it when a longer String arrives.
        longestValue = 0;

        // add data
        UpdateData(initData);
    }

    // appends, no index
    // works for actual appends or lazy sets
    public boolean Append(Object val){
        // append to data vector
        // if there is any problem return false
        return SetNewValue(data, -1, val);
    }

    // utility to enable appending Blob string elements
    // it should be indepenent of type, ie blobs are identified
    // as strings
    public boolean AppendBlob(String s, boolean newElement){
        // appends string argiument to root variable
        // if argument is appended to existing
        // (hence to last element of data vector)
        // or if argument is added as a new element
        // to data vector
        boolean b = false;
        Object o = null;
        String oval = null;
        String pval = null;
        int ls = -1;

        // A new element bypasses SetNewValue, so nmiss, longestValue, minimum and maximum do not
        // see it. Otherwise s is joined onto the last element only if that element is a String. An
        // empty vector, a null last element or a non-String last element returns false.
        if(data != null && s!= null){
            if(newElement){
                data.addElement(s);
                b = true;
            }
            else if((ls = data.size() - 1) > -1 &&
                (o = data.elementAt(ls)) != null){
                if(o instanceof String){
                    // object is String, concatenate
                    oval = (String)o;
                    pval = new String(oval) + s;
                    data.setElementAt(pval, ls);
                    b = true;
                }
                else{
                    // break
                    b = false;
                }
            }
        }
        return b;
    }
    // same as obove, but for error variable tmp
    public boolean AppendError(double err){
        return SetNewValue(errDataTmp, -1, new Double(err));
    }
    // same as above, but for frequency variable tmp
    public boolean AppendFrequency(double freq){
        return SetNewValue(freqDataTmp, -1, new Double(freq));
    }

    // appends to data vector, based upon String provided
    public boolean AppendMissing(String missID){
        // append IEEE NAN/missing value to data vector
        boolean b = false;
        MissingValues mv = null;
        // A null missID keeps '.', giving Dot. A non-null missID must not be empty, because
        // charAt(0) is read. "A" and ".A" both give A, "." and ".AB" give Dot, "_" gives __, and "
        // " gives _BLANK_.
        int missCode = '.';

        // extract first character of missID request for missing value type
        if(missID != null){
            // first double check missID
            if((missCode = missID.charAt(0)) == '.' && missID.length() == 2)
                // most likely an attempt to handle a request for dot
                missCode = missID.charAt(1);
        }

        // use missCode to get proper final missing value type
        switch (missCode){
        case 'A':
            mv = MissingValues.A;
            break;
        case 'B':
            mv = MissingValues.B;
            break;
        case 'C':
            mv = MissingValues.C;
            break;
        case 'D':
            mv = MissingValues.D;
            break;
        case 'E':
            mv = MissingValues.E;
            break;
        case 'F':
            mv = MissingValues.F;
            break;
        case 'G':
            mv = MissingValues.G;
            break;
        case 'H':
            mv = MissingValues.H;
            break;
        case 'I':
            mv = MissingValues.I;
            break;
        case 'J':
            mv = MissingValues.J;
            break;
        case 'K':
            mv = MissingValues.K;
            break;
        case 'L':
            mv = MissingValues.L;
            break;
        case 'M':
            mv = MissingValues.M;
            break;
        case 'N':
            mv = MissingValues.N;
            break;
        case 'O':
            mv = MissingValues.O;
            break;
        case 'P':
            mv = MissingValues.P;
            break;
        case 'Q':
            mv = MissingValues.Q;
            break;
        case 'R':
            mv = MissingValues.R;
            break;
        case 'S':
            mv = MissingValues.S;
            break;
        case 'T':
            mv = MissingValues.T;
            break;
        case 'U':
            mv = MissingValues.U;
            break;
        case 'V':
            mv = MissingValues.V;
            break;
        case 'W':
            mv = MissingValues.W;
            break;
        case 'X':
            mv = MissingValues.X;
            break;
        case 'Y':
            mv = MissingValues.Y;
            break;
        case 'Z':
            mv = MissingValues.Z;
            break;
        case '_':
            mv = MissingValues.__;
            break;
        case ' ':
            mv = MissingValues._BLANK_;
            break;
        case '.':
            mv = MissingValues.Dot;
            break;
        // Lowercase letters and any other character add nothing and return false.
        default:
            return b;
        }
        // now put missing value into data area
        return SetNewValue(data, -1, mv);
    }

    // interface methods
    // these are read only except for description
    public int GetActualNumberValues(){
        // return actual count iff > 0, else 0
        if(data == null)
            return 0;
        // Ignores any subset, unlike GetNumberValues and GetSizeUsed.
        return data.size();
    }

    // utility, use for 'private' access outside of this class
    // may be used in methods of this class
    protected Vector GetDataVector(String subtype){
        // identify which particular variable to get
        // then return the vector

        if(subtype == null)
            return null;
        // Matching is case-insensitive. The live vector is returned, so changes through it also
        // change this variable.
        if(subtype.equalsIgnoreCase("Frequency")){
            // return frequency variable values
            return freqDataTmp;
        }
        else if(subtype.equalsIgnoreCase("Error")){
            // return error variable values
            return errDataTmp;
        }
        else if(subtype.equalsIgnoreCase("Data")){
            // return root data objects
            return data;
        }
        // else, return null
        return null;
    }

    /**
     * The role description comes first, then description, then name. The role must be a
     * ChartDataRole or null, because of the cast below.
     */
    public String GetDescription(){
        String s = null;

        // use description from role if exists
        ChartDataRole myRole;
        myRole = (ChartDataRole)GetVariableRoleObject();
        if(myRole != null && (s = myRole.GetDescription()) != null)
            // description is set
            ;
        else if(description == null)
            s = name;
        else
            s = description;

        if(s == null)
            return null;
        return new String(s);
    }

    // return String showing name and role type
    public String GetExtendedName(){
        // name of variable, possibly including role in string
        String s = this.GetName();
        String r = null;
        ISASChartDataRole myRole;

        // get role string from role, if any
        myRole = GetVariableRoleObject();
        if(myRole != null)
            r = myRole.GetRole();

        // Name "Sales" with role "Y" gives "Sales ( Y )". A null name shows as "null" through
        // String.valueOf.
        if(r == null)
            return s;
        // else append role with parentheses and return s
        return (new StringBuffer(String.valueOf(s)).append(" ( ").append(r).append(" )").toString());
    }

    public String GetFormattedValue(Object o){
        // return value of Object o formatted in some sensible way
        // according to the prefered formatting class local to this
        // instance
        String s = null;

        if(o == null)
            return null;
        // if there is a format object, use that
        // as basis for formatting value
        if(fmtObj != null){
            // format the item
            s = fmtObj.GetFormattedValue(o);
        }
        else{
            // use toString() instead
            s = o.toString();
        }

        return (new String(s));
    }

    public int GetLongestValue(){
        return longestValue;
    }

    public Object GetMaximumValue(){
        return maximum;
    }

    public Object GetMinimumValue(){
        return minimum;
    }

    public String GetName(){
        if(name == null)
            return null;
        return new String(name);
    }

    public long GetNumberMissingValues(){
        return nmiss;
    }

    /**
     * With a subset set, the count is the number of subset positions, not the number of stored
     * values.
     */
    public int GetNumberValues(){
        if(data == null)
            return 0;
        if(subset != null) // count is subset length
            return subset.size();
        // else return size of vector below
        return data.size();
    }

    public int GetRangeMaximum(){
        // ranges are not supported
        return -1;
    }

    public int GetRangeMinimum(){
        // ranges are not supported
        return -1;
    }

    public int GetRangeSize(){
        // ranges are not supported
        return 0;
    }

    // return reference to format object (which is really  StyleFmtObj format)
    public Object GetSASFormatObject(){
        if(fmtObj == null)
            return null;
        return fmtObj.GetSASFormatObject();
    }

    public int GetSizeUsed(){
        // return actual size of vector or subset
        if(data == null)
            return 0;
        if(subset != null) // count is subset length
            return subset.size();
        // else return size of vector below
        return data.size();
    }

    public String GetStatistic(){
        // get statistic from user role, if any
        // return null iff no statistic
        ISASChartDataRole myRole;

        myRole = GetVariableRoleObject();
        if(myRole == null)
            return null;
        else
            return myRole.GetStatistic();
    }

    public String GetType(){
        // type of this variable; blob, string, numeric
        String s = null;

        switch(type){
        // Codes -1, 3 and 4 report "NoType". Any other unlisted code returns null.
        case -1:
        case isString:
        case 4:
            s = new String("NoType");
            break;
        case isVector:
            s = new String("Blob");
            break;
        case isdouble:
            s = new String("Numeric");
            break;
        case isDouble:
            s = new String("Text");
            break;
        default:
            break;
        }
        return s;
    }

    /**
     * With a subset, ndx is a position in the subset and is mapped to a data index. Subset [4, 7]
     * with GetValue(1) reads data element 7. A negative index, an index out of range or a null
     * subset entry returns null, just as a stored null would.
     */
    public Object GetValue(int ndx){
        // return value
        // if index out of range, return null
        Object o = null;
        Integer idx = null;
        int rndx = -1;

        // use iff subset
        if(subset != null){
            if(ndx < 0 || ndx >= subset.size())
                return null;
            else if((idx = (Integer)subset.elementAt(ndx)) == null)
                return null;
            rndx = idx.intValue();
        }
        else
            rndx = ndx;

        // get element from vector
        // if index non-negative and inside vector
        if(data != null && rndx >= 0 && rndx < data.size()){
            o = data.elementAt(rndx);
        }
        else
            return null;

        return o;
    }

    // return the format name, if any
    protected String GetVariableFormat(){
        if(fmtObj == null)
            return null;
        return fmtObj.GetFormatName();
    }

    public Class GetVariableObjectClass(){
        // return class of objects used to represent this variable
        // based on type
        return objClass;
    }

    public ISASChartDataRole GetVariableRoleObject(){
        return role;
    }

    /**
     * Vectors are emptied in place, so any vector given through SetDataVector or SetSubsetVector,
     * or read through GetDataVector, is emptied as well. longestValue keeps its old value. Always
     * returns true.
     */
    public boolean RemoveAll(){
        // reset all values, keeping name, type, format
        maximum = minimum = null;
        nmiss = 0;
        if(data != null)
            data.removeAllElements();
        if(freqDataTmp != null)
            freqDataTmp.removeAllElements();
        if(errDataTmp != null)
            errDataTmp.removeAllElements();
        if(subset != null)
            subset.removeAllElements();
        return true;
    }

    /**
     * Only the reference is stored. nmiss, longestValue, minimum and maximum are not recomputed
     * for the new vector.
     */
    protected void SetDataVector(String subtype, Vector v){
        // set the vector associated with either root, error, or frequency vars
        if(subtype == null)
            return;
        if(subtype.equalsIgnoreCase("Frequency")){
            // set frequency variable values
            freqDataTmp = v;
        }
        else if(subtype.equalsIgnoreCase("Error")){
            // set error variable values
            errDataTmp = v;
        }
        else if(subtype.equalsIgnoreCase("Data")){
            // set root data objects
            data = v;
        }
    }

    /**
     * For a null argument, name must be non-null, since it is copied with new String.
     */
    public void SetDescription(String s){
        // set destription
        if(s == null)
            description = new String(this.name);
        else
            description = new String(s);
    }

    // set a new format
    // locale already set
    public boolean SetFormat(String f){
        // try to construct a format object local to this
        // with given format
        // iff all goes well
        FormatObject fo = null;
        // The format is built for the current locale, owner and value class, so SetFormat does not
        // change the value type.
        fo = new FormatObject(locale, owner, f, objClass);
        if(fo == null)
            return false;
        fmtObj = fo;
        return true;
    }

    public boolean SetIndexRange(int start, int end){
        // index ranges are not supported
        return false;
    }

    /**
     * A negative ndx appends. An ndx of size or more returns false without a change. A null vector
     * or null value also returns false.
     */
    protected boolean SetNewValue(Vector v, int ndx, Object val){
        // set value at ndx, or add to end if ndx is negative
        int ndndx = 0;
        boolean wasMissing = false;
        boolean isMissing = false;

        // some preliminary checks
        if(v == null || val == null)
            return false;

        // Appending a null placeholder first lets appends and overwrites share the steps below.
        // The placeholder counts as "not missing" when nmiss is adjusted.
        if(ndx < 0){
            // append element
            v.addElement(null);
            ndndx = v.size() - 1;
        }
        else if(ndx >= v.size()){
            // error, index is out of range
            return false;
        }
        else{
            ndndx = ndx;
        }
        // replace old with new
        wasMissing = v.elementAt(ndndx) instanceof MissingValues;
        v.setElementAt(val, ndndx);
        isMissing = val instanceof MissingValues;

        // missing values are only counted for the data vector
        if(v == data){
            // Only the data vector changes nmiss. Overwriting a missing value with a real one
            // lowers the count.
            if(!wasMissing && isMissing)
                nmiss++;
            else if(wasMissing && !isMissing)
                nmiss--;
        }

        // set longest value
        if(val instanceof String){
            if(longestValue < 0 ||
                longestValue < ((String)val).length()){
                longestValue = ((String)val).length();
            }
        }

        // set max, min
        if(!isMissing){
            // Minimum and maximum only widen and are updated for whichever vector is passed,
            // including frequency and error values. The first value fixes their class, and later
            // values of the other class never replace them. Overwriting the old extreme does not
            // pull them back. For example, values 1 and 5 and then SetValue(1, 2) still leave a
            // maximum of 5.
            if(minimum == null)
                minimum = val;
            else if((val instanceof Double)){
                if((minimum instanceof Double) && (Double)val < (Double)minimum)
                    minimum = val;
            }
            else if((val instanceof String) && (minimum instanceof String) &&
                (((String)val).compareTo((String)minimum)< 0))
                minimum = val;

            if(maximum == null)
                maximum = val;
            else if((val instanceof Double)){
                if(maximum instanceof Double && (Double)val > (Double)maximum)
                    maximum = val;
            }
            else if((val instanceof String) && (maximum instanceof String) &&
                (((String)val).compareTo((String)maximum) > 0))
                maximum = val;
        }
        return true;
    }

    // set the subset vector associated with this data variable
    protected void SetSubsetVector(Vector v){
        subset = v;
    }

    public boolean SetValue(int ndx, Object o){
        // set value at ndx of the data vector to Object argument
        // return false if index exceeds current size
        return SetNewValue(data, ndx, o);
    }

    // set the ChartDataRole object for this variable
    protected boolean SetVariableRoleObject(ISASChartDataRole dr){
        role = dr;
        return true;
    }

    // utility :
    // updates internal data vector from given java object
    // currently implemented with Vector, double [], Double [], String []
    // as valid inputs
    public void UpdateData(Object objData){
        // Replaces data, frequencies, errors and nmiss together. A Vector argument becomes the
        // data vector itself, while arrays are copied into a new Vector. Blob and Text types need
        // every element to be a String. Numeric needs each element to be a Double or a
        // MissingValues. The first null or mismatched element leaves the data and frequency
        // vectors empty. Each accepted value gets frequency 1.0, and the error vector always
        // starts empty. Minimum and maximum are not touched here.
        int i = -1;
        int v = -1;
        int dType = -1;

        int missing = 0;

        Object o = null;
        int length;
        boolean isOk = true;
        Vector dataTmp =null;
        Vector freqTmp = new Vector();
        Vector errTmp = new Vector();

        // if there is no new data, return empty vectors
        if(objData == null){
            dataTmp = new Vector();
        }
        else{
            // some object type
            if(objData instanceof Vector){
                // a valid vector is used as is
                dType = 0; // vector
                dataTmp = null;
                length = ((Vector)objData).size();
            }
            else if(objData instanceof double[]){
                dType = 1; // primitive double array
                dataTmp = new Vector();
                length = ((double [])objData).length;
            }
            else if(objData instanceof Double[]){
                dType = 2; // double array
                dataTmp = new Vector();
                length = ((Double [])objData).length;
            }
            else if(objData instanceof String[]){
                dType = 3; // string array
                dataTmp = new Vector();
                length = ((String [])objData).length;
            }
            else{
                // An unsupported argument type gives length 0, so the data ends up empty with no
                // error.
                dType = -1; // unknown
                dataTmp = new Vector();
                length = 0;
            }

            missing = 0;
            // index and value counters
            for (i = 0, v = 0; v < length; i++, v++){
                switch(dType){
                case 0:
                    o = ((Vector)objData).elementAt(i);
                    break;
                case 1:
                    // NaN in a double[] stays a Double NaN and is not counted as missing.
                    o = new Double(((double [])objData)[i]);
                    break;
                case 2:
                    o = ((Double [])objData)[i];
                    break;
                case 3:
                    o = ((String [])objData)[i];
                    break;
                default:
                    // unknown type
                    o = null;
                    break;
                }
                // do a kind of typesafe check here
                switch(type){
                case isVector:
                case isDouble:
                    if(o == null || !(o instanceof String)){
                        isOk = false;
                    }
                    break;
                default:
                    if(o == null || !(o instanceof Double) &&
                        !(o instanceof MissingValues)){
                        isOk = false;
                    }
                    break;
                }
                if(!isOk){
                    // off to data input error
                    dataTmp = new Vector();
                    freqTmp.removeAllElements();
                    break;
                }
                else{
                    // add 1 frequency each for all values
                    freqTmp.addElement(new Double(1.));

                    if(o instanceof MissingValues)
                        missing++;

                    // set longest value if string
                    if((o instanceof String)){
                        if(((String)o).length() > longestValue)
                            longestValue = ((String)o).length();
                    }

                    // add to vector; a Vector argument is used directly below
                    if(dataTmp != null && dType != 0)
                        dataTmp.addElement(o);
                }
            }
            // if no errors on adding data
            if(!isOk)
                // set up empty vector
                dataTmp = new Vector();
            else if(dType == 0)
                dataTmp = (Vector)objData;
        }

        // set new missing values quantity
        nmiss = missing;
        // set new raw data
        data = dataTmp;
        // set new frequency data based upon count of elements in raw data
        freqDataTmp = freqTmp;
        // set new, empty error data
        errDataTmp = errTmp;
    }
}
