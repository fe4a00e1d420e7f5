package com.ralnoro.graphics.sgedit;


public class SGToolBarUI extends javax.swing.plaf.basic.BasicToolBarUI {
}
