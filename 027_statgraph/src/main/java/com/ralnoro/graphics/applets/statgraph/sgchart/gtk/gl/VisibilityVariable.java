/*
 * Exposes per-index visibility flags as a numeric variable whose raw values come from a private
 * pipe, where 1 means shown and 0 hidden. The pipe holds one of three states (all, none or part),
 * and in part mode it hides only the listed indices. The value count must be set for init to pass
 * a real count on.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl;

import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;

public class VisibilityVariable extends NumericVariable {

    /**
     * States of the pipe, with PART entered only through hideIndices.
     */
    public static final int ALL = 0;
    public static final int NONE = ALL + 1;
    public static final int PART = NONE + 1;
    
    private Connection connection = new Connection();

    public VisibilityVariable(){
        connectFrom();
        setName( toString());
    }
    
    /**
     * Registers the pipe before the parent connects; when called from the constructor, the count
     * is still -1.
     */
    protected void connectFrom() {
        setRawValuePipe(connection, connection.getValueCount());
        super.connectFrom();
    }

    public int getValueCount(){
        return connection.getValueCount();
    }
    
    public void setValueCount( int valueCount ){
        connection.setValueCount( valueCount );
    }
    
    public int[] getHidenIndices(){
        return connection.getHidenIndices();
    }

    
    public void hideIndices( int[]hiddenIndices){
        connection.hideIndices( hiddenIndices );
    }
    
    /**
     * Replaces any partial hiding, but the hidden index array is kept and is ignored until
     * hideIndices runs again.
     */
    public void setVisibleAll( boolean visible){
        if ( visible ) connection.setState( ALL );
        else connection.setState( NONE );
    }

    private static class Connection implements NumericPipe{

        private int state = ALL;
        private int[] hidenIndices = null;
        private int valueCount = -1;
        
        public int getState(){
            return state;
        }
        
        public void setState(int state){
            this.state = state;
        }
        
        /**
         * In PART mode, scans the hidden array linearly: with hidden {2,5}, index 5 gives 0 and
         * index 3 gives 1, and a null array shows every index.
         */
        public double getValue(int index) throws MissingValueException {
            if ( state == ALL )
                return 1;
            if ( state == NONE )
                return 0;
            
            if ( hidenIndices != null ){
                for ( int i=0; i<hidenIndices.length; i++ )
                    if ( hidenIndices[i] == index )
                        return 0;
            }
            return 1;
        }

        public Formatter getFormatter() {
            return null;
        }

        public void init(AInitAction initAction) {
            initAction.setValueCount( getValueCount());
        }

        public void reset(AResetAction resetAction) {
        }

        public int getValueCount(){
            return valueCount;
        }
        
        public void setValueCount( int valueCount ){
            this.valueCount = valueCount;
        }
        
        public int[] getHidenIndices(){
            return hidenIndices;
        }
        

        
        /**
         * Keeps the caller's array itself, so later edits to that array change visibility.
         */
        public void hideIndices( int[]hiddenIndices){
            state = PART;
            hidenIndices = hiddenIndices;
        }
        

    }
}
