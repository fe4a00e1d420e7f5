/*
 * Tooltip whose UI class ID is MultiLineToolTipUI, so UIManager picks the delegate registered
 * under that key.
 */
package com.ralnoro.graphics.silk.util;

import javax.swing.JToolTip;

public class
MultiLineToolTip
extends JToolTip {

   private static final long
   serialVersionUID = 6382464394518407837L;

   @Override
   public String
   getUIClassID(){

      return "MultiLineToolTipUI";
   }
}
