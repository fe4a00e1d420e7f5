/*
 * init must run before showRocket draws anything, because until then vx is null and every call
 * returns at once. start picks the burst point, resets frame and wakes the rocket. Each later
 * showRocket call moves one frame and draws the new trails over the old ones. Spark positions come
 * in closed form from x and y for any frame, so no position is carried over from one frame to the
 * next except the trail kept for erasing.
 */
package com.ralnoro.visuals;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Random;

/**
 * One rocket of a FireworkIcon: it bursts at a random point of its area into sparks that fly
 * out and fall under gravity, drawing a short trail each frame, and goes back to sleep once its
 * trails are as many frames old as its patch length. The style (energy, number of sparks, length,
 * and the seed that fixes their directions and color) is set by init, the burst point by start.
 */
public class Rocket {

   /** true while the rocket waits to be started */
   public boolean sleep = true;

   protected int width;
   protected int height;
   protected int gravity;

   protected int patchNumber;
   protected int patchLength;
   /** spark speeds, in pixels per frame */
   protected double[] vx;
   protected double[] vy;
   /** the fall added each frame, in pixels per frame per frame */
   protected double fall;
   protected Color color;

   protected int cx;
   protected int cy;
   protected int frame;
   /** the trail each spark drew last frame, erased before the next is drawn */
   protected int[] x0;
   protected int[] y0;
   protected int[] x1;
   protected int[] y1;

   /**
    * @param width the width of the area the rocket bursts in
    * @param height its height
    * @param gravity how fast the sparks fall: at 400 they drop a quarter of the smaller side
    *        over their life
    */
   public Rocket(int width, int height, int gravity) {
      this.width = width;
      this.height = height;
      this.gravity = gravity;
   }

   /**
    * Sets the style of the next bursts: at the greatest energy, 850, the sparks reach half of the
    * smaller side from the burst point.
    *
    * @param energy how far the sparks fly
    * @param patchNumber how many sparks
    * @param patchLength how many frames the sparks live
    * @param seed fixes the spark directions and the color, so rockets of one style look alike
    */
   public void init(int energy, int patchNumber, int patchLength, long seed) {
      Random random = new Random(seed);
      // Both are clamped to at least 1, so the divisions below never divide by zero for an empty
      // area or a zero patch length.
      int size = Math.max(1, Math.min(width, height));
      int life = Math.max(1, patchLength);

      this.patchNumber = Math.max(0, patchNumber);
      this.patchLength = life;
      // Example: energy 850, size 200 and life 20 give 850/850*200/2/20 = 5 pixels per frame, so a
      // spark at full speed travels 5*20 = 100 pixels, half the side.
      double maxSpeed = energy / 850.0 * size / 2.0 / life;
      // Chosen so that fall*life*life/2 equals the drop. Gravity 400, size 200 and life 20 give
      // 1*50*2/400 = 0.25, and 0.25*400/2 = 50 pixels, a quarter of the side.
      fall = gravity / 400.0 * size / 4.0 * 2.0 / ((double) life * life);

      vx = new double[this.patchNumber];
      vy = new double[this.patchNumber];
      for (int i = 0; i < this.patchNumber; i++) {
         double angle = random.nextDouble() * 2 * Math.PI;
         // Each spark gets between half and all of the greatest speed, so the burst is ragged
         // rather than a ring.
         double speed = maxSpeed * (0.5 + 0.5 * random.nextDouble());
         vx[i] = speed * Math.cos(angle);
         vy[i] = speed * Math.sin(angle);
      }
      // Drawn from the same seeded Random after the sparks, so the color depends on both the seed
      // and patchNumber.
      color = Color.getHSBColor(random.nextFloat(), 0.4f + 0.6f * random.nextFloat(), 1f);
      x0 = new int[this.patchNumber];
      y0 = new int[this.patchNumber];
      x1 = new int[this.patchNumber];
      y1 = new int[this.patchNumber];
   }

   /** Bursts at a new point in the upper two thirds of the area. */
   public void start() {
      cx = (int) (Math.random() * width);
      cy = (int) (Math.random() * height * 2 / 3);
      frame = 0;
      sleep = false;
   }

   /**
    * Draws the next frame: first the last frame's trails in the current color of g, which is
    * taken to be the background, then the new trails in the rocket's color.
    */
   public void showRocket(Graphics g) {
      if (sleep || vx == null) {
         return;
      }
      Color background = g.getColor();
      // On the first frame nothing has been drawn yet, so there is nothing to erase.
      if (frame > 0) {
         for (int i = 0; i < patchNumber; i++) {
            g.drawLine(x0[i], y0[i], x1[i], y1[i]);
         }
      }
      frame++;
      // The call after the last drawn frame only erases. With patchLength 20, trails show on
      // frames 1 to 20, and the rocket goes to sleep during call 21.
      if (frame > patchLength) {
         sleep = true;
         return;
      }
      g.setColor(color);
      for (int i = 0; i < patchNumber; i++) {
         x0[i] = x1[i] = x(i, frame);
         y0[i] = y1[i] = y(i, frame);
         // On frame 1 the trail is a single point at the spark's first position. Later frames join
         // the previous position to the current one.
         if (frame > 1) {
            x0[i] = x(i, frame - 1);
            y0[i] = y(i, frame - 1);
         }
         g.drawLine(x0[i], y0[i], x1[i], y1[i]);
      }
      g.setColor(background);
   }

   protected int x(int spark, int t) {
      return cx + (int) Math.round(vx[spark] * t);
   }

   protected int y(int spark, int t) {
      // The fall term grows with t squared. Screen y points down, so the sparks curve downward.
      return cy + (int) Math.round(vy[spark] * t + fall * t * t / 2);
   }
}
