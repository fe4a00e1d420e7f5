/*
 * Animates a fireworks display inside a painted area. It keeps a pool of Rocket objects built for
 * the current width, height and gravity. reset() randomly picks the explosion energy, patch
 * number, patch length and seed, rebuilds the rockets and marks the next paintAnimation to clear
 * the background first. Each paintAnimation call randomly launches sleeping rockets with those
 * settings and draws every rocket. increment() and decrement() read the rocket array, so the
 * rockets must already exist; reset, setPreferredSize, setGravity or setMaxRocketNumber create
 * them.
 */
package com.ralnoro.visuals;

import com.ralnoro.awt.VisualInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.io.Serializable;

public class FireworkIcon implements AnimationIconInterface, Serializable {
   static final long serialVersionUID = -7527701423042954758L;

   /**
    * Percent chance, per increment or decrement, of picking new explosion settings once every
    * rocket is asleep.
    */
   protected int rocketStyleVariability = 10;
   protected int maxRocketNumber = 9;
   protected int maxRocketExplosionEnergy = 850;
   protected int maxRocketPatchNumber = 90;
   protected int maxRocketPatchLength = 68;
   protected int gravity = 400;

   /**
    * These settings are transient and are not serialized; reset() or a reroll in
    * increment/decrement sets them again.
    */
   protected transient int explosionEnergy;
   protected transient int patchNumber;
   protected transient int patchLength;
   protected transient long seed;
   protected transient Rocket [] rocket;
   protected transient boolean rocketsCreated = false;
   protected transient boolean reset = false;
   /**
    * The size is serialized, but the rockets are transient and are rebuilt only when createRockets
    * runs.
    */
   protected int width;
   protected int height;

   protected void createRockets() {
      // The array length must match maxRocketNumber, because every loop runs to that count, so
      // changing the count goes through setMaxRocketNumber, which rebuilds.
      Rocket rock[] = new Rocket[maxRocketNumber];
      for (int i = 0; i < maxRocketNumber; i++) {
         rock[i] = new Rocket(width, height, gravity);
      }

      rocket = rock;
      rocketsCreated = true;
   }

   public int getGravity() {
      return gravity;
   }

   public Insets getInsets() {
      return new Insets(0, 0, 0, 0);
   }

   public int getMaxRocketNumber() {
      return maxRocketNumber;
   }

   public int getMaxRocketExplosionEnergy() {
      return maxRocketExplosionEnergy;
   }

   public int getMaxRocketPatchNumber() {
      return maxRocketPatchNumber;
   }

   public int getMaxRocketPatchLength() {
      return maxRocketPatchLength;
   }

   public Dimension getPreferredSize() {
      return new Dimension(width, height);
   }

   public int getRocketStyleVariability() {
      return rocketStyleVariability;
   }

   public void decrement() {
      boolean dead = true;

      for (int i = 0; i < maxRocketNumber; i++) {
         dead = dead && (rocket[i].sleep);
      }


      // A reroll happens only when every rocket is asleep, and then with rocketStyleVariability
      // percent chance, for example 10 percent by default.
      if (dead && Math.random() * 100 < rocketStyleVariability) {
         // Each value falls in roughly the upper three quarters of its maximum: with 850, the
         // random part is 0..637, plus 212 plus 1, giving 213..850.
         explosionEnergy = (int) (Math.random() * maxRocketExplosionEnergy * 3 / 4) + (maxRocketExplosionEnergy / 4) + 1;
         patchNumber = (int) (Math.random() * maxRocketPatchNumber * 3 / 4) + (maxRocketPatchNumber / 4) + 1;
         patchLength = (int) (Math.random() * maxRocketPatchLength * 3 / 4) + (maxRocketPatchLength / 4) + 1;
         seed = (long) (Math.random() * 10000);
      }
   }

   public void increment() {
      boolean dead = true;

      for (int i = 0; i < maxRocketNumber; i++) {
         dead = dead && (rocket[i].sleep);
      }


      if (dead && Math.random() * 100 < rocketStyleVariability) {
         explosionEnergy = (int) (Math.random() * maxRocketExplosionEnergy * 3 / 4) + (maxRocketExplosionEnergy / 4) + 1;
         patchNumber = (int) (Math.random() * maxRocketPatchNumber * 3 / 4) + (maxRocketPatchNumber / 4) + 1;
         patchLength = (int) (Math.random() * maxRocketPatchLength * 3 / 4) + (maxRocketPatchLength / 4) + 1;
         seed = (long) (Math.random() * 10000);
      }
   }

   public void paint(
      Component cmp,
      Graphics g,
      int x,
      int y,
      int width,
      int height
   ) {
      Color c = cmp.getBackground();

      if (c != null) {
         g.setColor(c);
      } else {
         g.setColor(Color.black);
      }

      // The background is filled unless the component is a VisualInterface that reports itself
      // transparent.
      if (!(cmp instanceof VisualInterface) ||
         (cmp instanceof VisualInterface && !((VisualInterface) cmp).isTransparent())
      ) {
         g.fillRect(x, y, width + 1, height + 1);
      }
   }//end FireworkIcon.paint(Component, Graphics, int, int, int, int)

   public void paintAnimation(
      Component cmp,
      Graphics g,
      int x,
      int y,
      int width,
      int height
   ) {
      Color c = cmp.getBackground();
      // The background is cleared only once after reset(), so later frames draw over earlier ones.
      if (reset) {
         reset = false;
         if (c != null) {
            g.setColor(c);
         } else {
            g.setColor(Color.black);
         }
         if (!(cmp instanceof VisualInterface) ||
            (cmp instanceof VisualInterface && !((VisualInterface) cmp).isTransparent())
         ) {
            g.fillRect(x, y, width, height);
         }
      }

      if (rocketsCreated && g != null) {
         for (int i = 0; i < maxRocketNumber; i++) {
            Rocket ri = rocket[i];

            // Each sleeping rocket launches with probability 1/(maxRocketNumber*patchLength) per
            // frame, for example 1 in 360 with 9 rockets and patch length 40.
            if (ri.sleep && Math.random() * maxRocketNumber * patchLength < 1) {
               ri.init(explosionEnergy, patchNumber, patchLength, seed);
               ri.start();
            }

            if (c != null) {
               g.setColor(c);
            } else {
               g.setColor(Color.black);
            }

            if (rocketsCreated) {
               ri.showRocket(g);
            }
         }

	      return;
      }
   }//end FireworkIcon.paintAnimation

   public void reset() {
      explosionEnergy = (int) (Math.random() * maxRocketExplosionEnergy * 3 / 4) +
         (maxRocketExplosionEnergy / 4) + 1;
      patchNumber = (int) (Math.random() * maxRocketPatchNumber * 3 / 4) + (maxRocketPatchNumber / 4) + 1;
      patchLength = (int) (Math.random() * maxRocketPatchLength * 3 / 4) + (maxRocketPatchLength / 4) + 1;
      seed = (long) (Math.random() * 10000);
      createRockets();
      reset = true;
   }

   public void setGravity(int gravity) {
      this.gravity = gravity;
      createRockets();
   }

   public void setMaxRocketNumber(int maxRocketNumber) {
      this.maxRocketNumber = maxRocketNumber;
      createRockets();
   }

   /**
    * This does not rebuild the rockets; the new maximum applies at the next reset or reroll.
    */
   public void setMaxRocketExplosionEnergy(int maxRocketExplosionEnergy) {
      this.maxRocketExplosionEnergy = maxRocketExplosionEnergy;
   }

   public void setMaxRocketPatchNumber(int maxRocketPatchNumber) {
      this.maxRocketPatchNumber = maxRocketPatchNumber;
   }

   public void setMaxRocketPatchLength(int maxRocketPatchLength) {
      this.maxRocketPatchLength = maxRocketPatchLength;
   }

   /**
    * Resizing rebuilds every rocket for the new bounds.
    */
   public void setPreferredSize(Dimension size) {
      width = size.width;
      height = size.height;
      rocketsCreated = false;
      createRockets();
   }

   public void setRocketStyleVariability(int rocketStyleVariability) {
      this.rocketStyleVariability = rocketStyleVariability;
   }
}
