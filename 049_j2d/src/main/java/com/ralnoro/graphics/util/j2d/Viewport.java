/*
 * Stores a pixel rectangle plus derived half-sizes, aspect and radius; for 640x480, wby2=320,
 * hby2=240, aspect=0.75, maxR=320.
 */
package com.ralnoro.graphics.util.j2d;

final class Viewport {
  int xo, yo, width, height;
  double wby2, hby2, maxR, invR, logR, aspect;

  Viewport(int xo, int yo, int width, int height) {
    this.xo = xo; this.yo = yo; this.width = width; this.height = height;
    wby2 = this.width * .5;
    hby2 = this.height * .5;
    aspect = hby2/wby2;
    maxR = wby2;
    invR = 1.0 / maxR;
  }
  
  void reset(int xo, int yo, int width, int height) {
    this.xo = xo; this.yo = yo; this.width = width; this.height = height;
    wby2 = this.width * .5;
    hby2 = this.height * .5;
    maxR = wby2;
    aspect = hby2/wby2;
    invR = 1.0 / maxR;
  }
  
  /**
   * logR is left unset by the constructor and reset, so call this again after any resize.
   */
  void computeLogR(double factor) {
    logR = Math.log(factor * maxR + 1.0);
  }
}
