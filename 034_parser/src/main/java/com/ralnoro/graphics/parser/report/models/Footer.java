package com.ralnoro.graphics.parser.report.models;

/**
 *  Representation The Footer models the text repeated at the bottom of each page of a document. 
 *  <p>
 *  Container of TemplateElements whose layout and appearance is unique to the Footer. 
 *  Contains an element that is displayed at the bottom of a physical page.
 */
public class Footer extends RepeatingBand {  
    
    /**
     * The two position names a footer can take.
     */
    public static final String BOTTOM_OF_PAGE = "BottomOfPage";
    public static final String FLOATING = "Floating";
    
    public Footer() {}
    
    @SuppressWarnings("unused")
    private String _dummyPosition = BOTTOM_OF_PAGE;
}
