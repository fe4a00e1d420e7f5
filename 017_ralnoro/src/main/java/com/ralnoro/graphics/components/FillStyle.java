package com.ralnoro.graphics.components;

import com.ralnoro.util.Util;
import com.ralnoro.visuals.Resources;

import java.awt.Color;
import java.awt.MediaTracker;

import javax.swing.ImageIcon;

/// This class describes the preferred style for filled areas of a plot.\n
/// [<empty/>]
public class FillStyle extends ModelBase {   
   ///
   /// Base of the resource bundle key for constants within this class.\n
   /// [<empty/>]
   ///
   static public final String
      RB_KEY = "FillStyle.";
   
   /**
    * Each constant family starts at its own base, so the three ranges never overlap. For example,
    * FILL_TYPE_IMAGE_GRADIENT_BLEND is 20000 + 4 = 20004 and IMAGE_FILL_BOTTOM_RIGHT is 20200 + 9
    * = 20209. The first two families would run into the next base if they grew past 100 values.
    */
   private static final int
        _FILL_TYPE_ = 20000
      , _GRADIENT_FILL_ = 20100
      , _IMAGE_FILL_ = 20200
      ;
   ///
   /// Fill using a solid color.\n
   /// [<empty/>]
   ///
   static public final int FILL_TYPE_SOLID_COLOR = _FILL_TYPE_;
   ///
   /// Fill using a gradient of color.\n
   /// [<empty/>]
   ///
   static public final int FILL_TYPE_GRADIENT = _FILL_TYPE_ + 1;
   ///
   /// Fill using an image.\n
   /// [<empty/>]
   ///
   static public final int FILL_TYPE_IMAGE = _FILL_TYPE_ + 2;
   ///
   /// Fill using an image blended with a color.\n
   /// [<empty/>]
   ///
   static public final int FILL_TYPE_IMAGE_COLOR_BLEND = _FILL_TYPE_ + 3;
   ///
   /// Fill using an image blended with a gradient of color.\n
   /// [<empty/>]
   ///
   static public final int FILL_TYPE_IMAGE_GRADIENT_BLEND = _FILL_TYPE_ + 4;
   
   ///
   /// Constants for fill types of an exterior area.\n
   /// [<empty/>]
   ///
   static public final ConstantCollection FILL_TYPE =
      new ConstantCollection(
         RB_KEY
         ,
         new ConstantCollection.Element[] {
            new ConstantCollection.Element(FILL_TYPE_SOLID_COLOR,"FILL_TYPE_SOLID_COLOR","SolidColor"),
            new ConstantCollection.Element(FILL_TYPE_GRADIENT,"FILL_TYPE_GRADIENT","Gradient"),
            new ConstantCollection.Element(FILL_TYPE_IMAGE,"FILL_TYPE_IMAGE","Image"),
            new ConstantCollection.Element(FILL_TYPE_IMAGE_COLOR_BLEND,"FILL_TYPE_IMAGE_COLOR_BLEND","ImageColorBlend"),
            new ConstantCollection.Element(FILL_TYPE_IMAGE_GRADIENT_BLEND,"FILL_TYPE_IMAGE_GRADIENT_BLEND","ImageGradientBlend"),
         }
      );
   ///
   /// Fill a gradient of color from left to right.\n
   /// [<empty/>]
   ///
   static public final int GRADIENT_FILL_LEFT_TO_RIGHT = _GRADIENT_FILL_;
   ///
   /// Fill a gradient of color from bottom to top.\n
   /// [<empty/>]
   ///
   static public final int GRADIENT_FILL_BOTTOM_TO_TOP = _GRADIENT_FILL_ + 1;
   ///
   /// Fill a gradient of color from front to back.\n
   /// [<empty/>]
   ///
   static public final int GRADIENT_FILL_FRONT_TO_BACK = _GRADIENT_FILL_ + 2;
   ///
   /// Fill a gradient of color from the lower-left corner to the 
   /// upper-right corner.\n
   /// [<empty/>]
   ///
   static public final int GRADIENT_FILL_DIAGONAL_UP = _GRADIENT_FILL_ + 3;
   ///
   /// Fill a gradient of color from the upper-left corner to the 
   /// lower-right corner.\n
   /// [<empty/>]
   ///
   static public final int GRADIENT_FILL_DIAGONAL_DOWN = _GRADIENT_FILL_ + 4;
   
   ///
   /// Constants for the direction of the gradient fill.\n
   /// [<empty/>]
   ///
   static public final ConstantCollection GRADIENT_FILL =
      new ConstantCollection(
         RB_KEY
         ,
         new ConstantCollection.Element[] {
            new ConstantCollection.Element(GRADIENT_FILL_LEFT_TO_RIGHT,"GRADIENT_FILL_LEFT_TO_RIGHT","LeftToRight"),
            new ConstantCollection.Element(GRADIENT_FILL_BOTTOM_TO_TOP,"GRADIENT_FILL_BOTTOM_TO_TOP","BottomToTop"),
            new ConstantCollection.Element(GRADIENT_FILL_FRONT_TO_BACK,"GRADIENT_FILL_FRONT_TO_BACK","FrontToBack"),
            new ConstantCollection.Element(GRADIENT_FILL_DIAGONAL_UP,"GRADIENT_FILL_DIAGONAL_UP","DiagonalUp"),
            new ConstantCollection.Element(GRADIENT_FILL_DIAGONAL_DOWN,"GRADIENT_FILL_DIAGONAL_DOWN","DiagonalDown"),
         }
      );
   ///
   /// This option stretches the image to fill the space.\n
   /// [<empty/>]
   ///
   static public final int IMAGE_FILL_STRETCH = _IMAGE_FILL_;
   ///
   /// This option repeats the image for the width and height.\n
   /// [<empty/>]
   ///
   static public final int IMAGE_FILL_TILE = _IMAGE_FILL_ + 1;
   ///
   /// This option positions the image at the x,y position.\n
   /// [<empty/>]
   ///
   static public final int IMAGE_FILL_POINT = _IMAGE_FILL_ + 2;
   ///
   /// This option centers the image in the space.\n
   /// [<empty/>]
   ///
   static public final int IMAGE_FILL_CENTER = _IMAGE_FILL_ + 3;
   ///
   /// This option positions the image at the top center, and it does 
   /// not repeat.\n
   /// [<empty/>]
   ///
   static public final int IMAGE_FILL_TOP = _IMAGE_FILL_ + 4;
   ///
   /// This option positions the image at the top left, and it does not 
   /// repeat.\n
   /// [<empty/>]
   ///
   static public final int IMAGE_FILL_TOP_LEFT = _IMAGE_FILL_ + 5;
   ///
   /// This option positions the image at the top right, and it does 
   /// not repeat.\n
   /// [<empty/>]
   ///
   static public final int IMAGE_FILL_TOP_RIGHT = _IMAGE_FILL_ + 6;
   ///
   /// This option positions the image at the bottom center, and it does 
   /// not repeat.\n
   /// [<empty/>]
   ///
   static public final int IMAGE_FILL_BOTTOM = _IMAGE_FILL_ + 7;
   ///
   /// This option positions the image at the bottom left, and it does
   /// not repeat.\n
   /// [<empty/>]
   ///
   static public final int IMAGE_FILL_BOTTOM_LEFT = _IMAGE_FILL_ + 8;
   ///
   /// This option positions the image at the bottom right, and it does
   /// not repeat.\n
   /// [<empty/>]
   ///
   static public final int IMAGE_FILL_BOTTOM_RIGHT = _IMAGE_FILL_ + 9;
   
   ///
   /// Constants for the image fill options.\n
   /// [<empty/>]
   ///
   static public final ConstantCollection IMAGE_FILL =
      new ConstantCollection(
         RB_KEY
         ,
         new ConstantCollection.Element[] {
            new ConstantCollection.Element(IMAGE_FILL_STRETCH,"IMAGE_FILL_STRETCH","Stretch"),
            new ConstantCollection.Element(IMAGE_FILL_TILE,"IMAGE_FILL_TILE","Tile"),
            new ConstantCollection.Element(IMAGE_FILL_POINT,"IMAGE_FILL_POINT","Point"),
            new ConstantCollection.Element(IMAGE_FILL_CENTER,"IMAGE_FILL_CENTER","Center"),
            new ConstantCollection.Element(IMAGE_FILL_TOP,"IMAGE_FILL_TOP","Top"),
            new ConstantCollection.Element(IMAGE_FILL_TOP_LEFT,"IMAGE_FILL_TOP_LEFT","TopLeft"),
            new ConstantCollection.Element(IMAGE_FILL_TOP_RIGHT,"IMAGE_FILL_TOP_RIGHT","TopRight"),
            new ConstantCollection.Element(IMAGE_FILL_BOTTOM,"IMAGE_FILL_BOTTOM","Bottom"),
            new ConstantCollection.Element(IMAGE_FILL_BOTTOM_LEFT,"IMAGE_FILL_BOTTOM_LEFT","BottomLeft"),
            new ConstantCollection.Element(IMAGE_FILL_BOTTOM_RIGHT,"IMAGE_FILL_BOTTOM_RIGHT","BottomRight"),
         }
      );
   /**
    * The defaults describe a visible white solid fill. The gradient runs from white to gray, left
    * to right, and there is no image until one is set. Every color field starts non-null, and the
    * constructors and setters keep it so.
    */
   private int             fillType = FILL_TYPE_SOLID_COLOR;
   private boolean         visible = true;
   private Color           solidFillColor = Color.white;
   private int             imageFill = IMAGE_FILL_CENTER;
   private ImageIcon       imageIcon = null;
   private Color           imageFillColor = Color.white;
   private Color           solidBlendColor = Color.white;
   private Color           gradientBlendBeginColor = Color.white;
   private Color           gradientBlendEndColor = Color.white;
   private int             x = 0;
   private int             y = 0;
   private int             gradientFill = GRADIENT_FILL_LEFT_TO_RIGHT;
   private Color           gradientFillBeginColor = Color.white;
   private Color           gradientFillEndColor = Color.gray;   
   ///
   /// Initializes a new instance of this class.\n
   /// [<empty/>]
   ///
   public FillStyle() {
   }
   ///
   /// Initializes a new instance of the class with a solid fill color.\n
   /// [<empty/>]
   /// 
   /// @param fillColor The initial solid color.\n
   /// [<empty/>]
   ///
   public FillStyle(Color fillColor) {
      // A null color is ignored and the white default is kept, whereas setSolidFillColor rejects
      // null.
      if (fillColor != null) {
         this.solidFillColor = fillColor;
      }
   }
   ///
   /// Initializes a new instance of the class with a gradient fill.\n
   /// [<empty/>]
   /// 
   /// @param fillBeginColor The start color for the gradient.\n
   /// [<empty/>]
   /// 
   /// @param fillEndColor The end color for the gradient.\n
   /// [<empty/>]
   /// 
   /// @param gradientFill The fill style.\n
   /// [<empty/>]
   ///
   public FillStyle(Color fillBeginColor,Color fillEndColor,int gradientFill) {
      // The fill type becomes gradient even when both colors are null; each null color keeps its
      // default.
      this.fillType = FILL_TYPE_GRADIENT;
      if (fillBeginColor != null) {
         this.gradientFillBeginColor = fillBeginColor;
      }
      if (fillEndColor != null) {
         this.gradientFillEndColor = fillEndColor;
      }
      // An out-of-range direction is silently dropped and LEFT_TO_RIGHT is kept, unlike
      // setGradientFill, which throws.
      if (GRADIENT_FILL.isValid(gradientFill)) {
         this.gradientFill = gradientFill;
      }
   }
   ///
   /// Initializes a new instance of the class with an image, image
   /// fill color, and image fill style.\n
   /// [<empty/>]
   /// 
   /// @param imageIcon The image for the fill.\n
   /// [<empty/>]
   /// 
   /// @param fillColor The initial color for the image fill.\n
   /// [<empty/>]
   /// 
   /// @param imageFill The style for the image fill.\n
   /// [<empty/>]
   ///
   public FillStyle(ImageIcon imageIcon,Color fillColor,int imageFill) {
      // The type is set to plain image, not a blend, whatever color is passed.
      this.fillType = FILL_TYPE_IMAGE;
      if (fillColor != null) {
         this.imageFillColor = fillColor;
      }
      // An invalid style is ignored and IMAGE_FILL_CENTER is kept, unlike setImageFill, which
      // throws.
      if (IMAGE_FILL.isValid(imageFill)) {
         this.imageFill = imageFill;
      }
      // The icon is stored as given, null included, and a null icon makes getImageIcon return
      // null.
      this.imageIcon =imageIcon;
   }
   ///
   /// Applies the specified style to this object.\n
   /// [<empty/>]
   /// 
   /// @param other The style to copy.\n
   /// [<empty/>]
   ///
   public final void apply(FillStyle other) {
      // A null source changes nothing and fires no event.
      if (other == null) return;
      // Fields are assigned by reference, so both styles then share the same ImageIcon. An image
      // that getImageIcon later loads on one of them shows up in the other.
      fillType = other.fillType;
      visible = other.visible;
      solidFillColor = other.solidFillColor;
      imageFill = other.imageFill;
      imageIcon = other.imageIcon;
      imageFillColor = other.imageFillColor;
      x = other.x;
      y = other.y;
      gradientFill = other.gradientFill;
      gradientFillBeginColor = other.gradientFillBeginColor;
      gradientFillEndColor = other.gradientFillEndColor;
      solidBlendColor = other.solidBlendColor;
      gradientBlendBeginColor = other.gradientBlendBeginColor;
      gradientBlendEndColor = other.gradientBlendEndColor;
      // One notification with an empty property name and this as the new value stands in for
      // per-field events. Listeners watching a specific name should also handle the empty name.
      firePropertyChange("",null,this);
   }
   ///
   /// Sets the fill style.\n
   /// [<empty/>]
   /// 
   /// @param fillType The fill style in this object.\n
   /// [<empty/>]
   ///
   public final void setFillType(int fillType) throws IllegalArgumentException {
      // Validation runs before any field changes, so a rejected value leaves the type untouched
      // and fires nothing.
      FILL_TYPE.validate(fillType);
      int oldFillType = this.fillType;
      this.fillType = fillType;
      firePropertyChange("fillType",oldFillType,this.fillType);
   }
   ///
   /// Returns the fill style.\n
   /// [<empty/>]
   ///
   public final int getFillType() {
      return this.fillType;
   }
   ///
   /// Specifies whether the area is visible in the graph.\n
   /// [<empty/>]
   /// 
   /// @param val True if the are is visible; false otherwise.\n
   /// [<empty/>]
   ///
   public final void setVisible(boolean val) {
      boolean oldVal = visible;
      this.visible = val;
      firePropertyChange("visible",oldVal,val);
   }
   ///
   /// Returns whether the area is visible in the graph.\n
   /// [<empty/>]
   ///
   public final boolean isVisible() {
      return visible;
   }
   ///
   /// Sets the solid fill color.\n
   /// [<empty/>]
   /// 
   /// @param val The solid fill color, must be non-null.\n
   /// [<empty/>]
   ///
   public final void setSolidFillColor(Color val) throws IllegalArgumentException {
      // The color setters reject null so that the color fields never become null.
      if (val == null)
         throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
      
      Object oldValue = solidFillColor;
      solidFillColor = val;
      firePropertyChange("solidFillColor",oldValue,val);
   }
   ///
   /// Gets the color of the solid fill.\n
   /// [<empty/>]
   ///
   public final Color getSolidFillColor() {
      return solidFillColor;
   }
   ///
   /// Sets the style for a gradient fill.\n
   /// [<empty/>]
   /// 
   /// @param val The style for the gradient fill.\n
   /// [<empty/>]
   ///
   public final void setGradientFill(int val) throws IllegalArgumentException {
      GRADIENT_FILL.validate(val);
      int oldVal = gradientFill;
      gradientFill = val;
      firePropertyChange("gradientFill",oldVal,gradientFill);
   }
   ///
   /// Returns the gradient fill style.\n
   /// [<empty/>]
   ///
   public final int getGradientFill() {
      return gradientFill;
   }
   ///
   /// Sets the beginning color for a gradient fill.\n
   /// [<empty/>]
   /// 
   /// @param val The starting color for a gradient fill.\n
   /// [<empty/>]
   ///
   public final void setGradientFillBeginColor(Color val) throws IllegalArgumentException {
      if (val == null)
         throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
      
      Object oldValue = gradientFillBeginColor;
      gradientFillBeginColor = val;
      firePropertyChange("gradientFillBeginColor",oldValue,val);
   }
   ///
   /// Returns the beginning color for a gradient fill.\n
   /// [<empty/>]
   ///
   public final Color getGradientFillBeginColor() {
      return gradientFillBeginColor;
   }
   ///
   /// Sets the ending color for a gradient fill.\n
   /// [<empty/>]
   /// 
   /// @param val The ending color for a gradient fill.\n
   /// [<empty/>]
   ///
   public final void setGradientFillEndColor(Color val) throws IllegalArgumentException {
      if (val == null)
         throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
      
      Object oldValue = gradientFillEndColor;
      gradientFillEndColor = val;
      firePropertyChange("gradientFillEndColor",oldValue,val);
   }
   ///
   /// Returns the ending color for a gradient fill.\n
   /// [<empty/>]
   ///
   public final Color getGradientFillEndColor() {
      return gradientFillEndColor;
   }
   ///
   /// Sets the style of the image fill.\n
   /// [<empty/>]
   /// 
   /// @param val The style for the image fill.\n
   /// [<empty/>]
   ///
   public final void setImageFill(int val) throws IllegalArgumentException {
      IMAGE_FILL.validate(val);
      int oldVal = imageFill;
      imageFill = val;
      firePropertyChange("imageFill",oldVal,imageFill);
   }
   ///
   /// Returns the style for the image fill.\n
   /// [<empty/>]
   ///
   public final int getImageFill() {
      return imageFill;
   }
   ///
   /// Sets the image fill color.\n
   /// [<empty/>]
   /// 
   /// @param val The color for the image fill.\n
   /// [<empty/>]
   ///
   public final void setImageFillColor(Color val) throws IllegalArgumentException {
      if (val == null)
         throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
      Object oldValue = imageFillColor;
      imageFillColor = val;
      firePropertyChange("imageFillColor",oldValue,val);
   }
   ///
   /// Returns the image fill color.\n
   /// [<empty/>]
   ///
   public final Color getImageFillColor() {
      return imageFillColor;
   }
   ///
   /// Sets the color of the solid color blend.\n
   /// [<empty/>]
   /// 
   /// @param val The color of the solid color blend.\n
   /// [<empty/>]
   ///
   public final void setSolidBlendColor(Color val) throws IllegalArgumentException {
      if (val == null)
         throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
      Object oldValue = solidBlendColor;
      solidBlendColor = val;
      firePropertyChange("solidBlendColor",oldValue,val);
   }
   ///
   /// Returns the solid blend color.\n
   /// [<empty/>]
   ///
   public final Color getSolidBlendColor() {
      return solidBlendColor;
   }
   ///
   /// Sets the beginning color of a gradient-image blend.\n
   /// [<empty/>]
   /// 
   /// @param val The beginning color for a gradient-image blend.\n
   /// [<empty/>]
   ///
   public final void setGradientBlendBeginColor(Color val) throws IllegalArgumentException {
      if (val == null)
         throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
      Object oldValue = gradientBlendBeginColor;
      gradientBlendBeginColor = val;
      // Listeners receive this change as "imageGradientBlendBeginColor", not under the field's own
      // name.
      firePropertyChange("imageGradientBlendBeginColor",oldValue,val);
   }
   ///
   /// Returns the beginning color of a gradient-image blend.\n
   /// [<empty/>]
   ///
   public final Color getGradientBlendBeginColor() {
      return gradientBlendBeginColor;
   }
   ///
   /// Sets the ending color of gradient-image blend.\n
   /// [<empty/>]
   /// 
   /// @param val The ending color of gradient-image blend.\n
   /// [<empty/>]
   ///
   public final void setGradientBlendEndColor(Color val) throws IllegalArgumentException {
      if (val == null)
         throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
      Object oldValue = gradientBlendEndColor;
      gradientBlendEndColor = val;
      // This change is published as "imageGradientBlendEndColor", which differs from the field
      // name.
      firePropertyChange("imageGradientBlendEndColor",oldValue,val);
   }
   ///
   /// Returns the ending color of gradient-image blend.\n
   /// [<empty/>]
   ///
   public final Color getGradientBlendEndColor() {
      return gradientBlendEndColor;
   }
   ///
   /// Sets the image for the fill.\n
   /// [<empty/>]
   /// 
   /// @param val The image for the fill.\n
   /// [<empty/>]
   ///
   public final void setImageIcon(ImageIcon val) {
      // Unlike the color setters, this accepts null, which clears the image.
      ImageIcon old = imageIcon;
      imageIcon = val;
      // The event name is "image", not "imageIcon".
      firePropertyChange("image",old,val);
   }
   ///
   /// Returns the image for the fill.\n
   /// [<empty/>]
   ///
   public final ImageIcon getImageIcon() {
      // The image is filled in lazily. An icon with a description but no image gets its image
      // loaded on the first call and stored in the same icon, so later calls skip loading. An icon
      // with no description comes back without an image.
      if (imageIcon != null) {
         if (imageIcon.getImage() == null) {
            if (imageIcon.getDescription() != null) {
               try {
                  // The description is first treated as a resource name.
                  imageIcon.setImage(Resources.getImage(imageIcon.getDescription()));
               }
               catch (Exception ex) {
                  //check if the image exists locally and not on classpath
                  ImageIcon tempImageIcon = new ImageIcon(imageIcon.getDescription());
                  // ImageIcon loads synchronously in its constructor, so the status is final here.
                  // Any status other than COMPLETE, including an aborted load, falls through to
                  // the placeholder.
                  if (tempImageIcon.getImageLoadStatus() == MediaTracker.COMPLETE) {
                     imageIcon.setImage(tempImageIcon.getImage());
                  }
                  else {
                     // The placeholder is stored too, so a missing image is not retried on later
                     // calls. An exception from this lookup is not caught and leaves the getter.
                     imageIcon.setImage(Resources.getImage("res/Invalid.gif"));
                  }
               }
            }
         }      
      }
      return imageIcon;
   }
   ///
   /// Specifies the horizontal location of the fill style.\n
   /// [<empty/>]
   /// 
   /// @param val The horizontal location of the fill style.\n
   /// [<empty/>]
   ///
   public final void setX(int val) {
      int oldVal = x;
      x = val;
      firePropertyChange("x",oldVal,val);
   }
   ///
   /// Returns the horizontal location of the fill style.\n
   /// [<empty/>]
   ///
   public final int getX() {
      return x;
   }
   ///
   /// Specifies the vertical location of the fill style.\n
   /// [<empty/>]
   /// 
   /// @param val The vertical location of the fill style.\n
   /// [<empty/>]
   ///
   public final void setY(int val) {
      int oldVal = y;
      y = val;
      firePropertyChange("y",oldVal,val);
   }
   ///
   /// Returns the vertical location of the fill style.\n
   /// [<empty/>]
   ///
   public final int getY() {
      return y;
   }
   ///
   /// Determines whether the argument value is equivalent to this\n
   /// object.\n
   /// [<empty/>]
   /// 
   /// @param obj The object to test against this.\n
   /// [<empty/>]
   ///
   public boolean equals(Object obj) {
      if (this == obj) return true;
      // Requiring the exact same class means a subclass instance never equals a plain FillStyle,
      // which keeps equals symmetric.
      if (obj != null && this.getClass().equals(obj.getClass())) {
         final FillStyle that = (FillStyle)obj;
         return (
            fillType == that.fillType
            && visible == that.visible
            && imageFill == that.imageFill
            && x == that.x
            && y == that.y
            && gradientFill == that.gradientFill
            && Util.equal(solidFillColor,that.solidFillColor)
            && Util.equal(imageIcon,that.imageIcon)
            && Util.equal(imageFillColor,that.imageFillColor)
            && Util.equal(gradientFillBeginColor,that.gradientFillBeginColor)
            && Util.equal(gradientFillEndColor,that.gradientFillEndColor)
            && Util.equal(solidBlendColor,that.solidBlendColor)
            && Util.equal(gradientBlendBeginColor,that.gradientBlendBeginColor)
            && Util.equal(gradientBlendEndColor,that.gradientBlendEndColor)
            && super.equals(that)
         );
      }
      return false;
   }
   ///
   /// Returns a hash code derived from the class name.\n
   /// [<empty/>]
   ///
   public int hashCode() {
      // Hashing only the class name keeps the hash stable while setters change fields. It agrees
      // with equals, since equal objects share a class, but every instance of a class falls into
      // the same hash bucket.
      return this.getClass().getName().hashCode();
   }
}
