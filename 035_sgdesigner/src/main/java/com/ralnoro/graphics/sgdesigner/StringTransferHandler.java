package com.ralnoro.graphics.sgdesigner;


public class StringTransferHandler extends javax.swing.TransferHandler {
}
