/*
 * Shared string constants: a primary and a secondary delimiter, four names with a "train_" prefix,
 * a marker string, and lowercase yes/no values.
 */
package com.ralnoro.analytics.modelmanager.core;

public class Constants {

    public static final String DELIMITER = ";" ;
    /**
     * If this is passed to String.split, it must be escaped, since split reads "|" as a regex
     * alternation.
     */
    public static final String SECONDARY_DELEMITER  = "|" ;

    public static final String TRAIN_SUMMARY_DATASET_CONTENTS = "train_contents"; 
    public static final String TRAIN_SUMMARY_DATASET_NUM      = "train_num_summary"; 
    public static final String TRAIN_SUMMARY_DATASET_CHAR     = "train_char_summary"; 
    public static final String TRAIN_SUMMARY_DATASET_DISTRIBUTION = "train_distribution"; 
    
    public static final String NONE_METADATA_MARK = ":sas-library" ;
    
    public static final String YES = "yes" ;
    public static final String NO  = "no" ;
    
}
