package com.ralnoro.graphics.sgdesigner.styles.ui;


public class Messages {
    public static Object getString(String p0) {return null;}
}
