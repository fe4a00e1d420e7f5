/*
 * A mutable 2D vector with public x and y fields. multiply, add and subtract each return a new
 * instance and leave both operands unchanged, while Set overwrites this vector in place.
 */
package com.ralnoro.graphics.silk.util;

public class Vect2d {
    
    public double x;
    public double y;
    
    public Vect2d(double xIn, double yIn) {
        x = xIn;
        y = yIn;
    }
        
    public Vect2d() {
    	this(0, 0);
    }
    
    public void Set(double xIn, double yIn) {
        x = xIn;
        y = yIn;
    }
    
    public Vect2d multiply(double s) {
 
        Vect2d scaled = new Vect2d(x * s, y * s);
        return scaled;
    }
    
    public Vect2d add(Vect2d A) {
 
        Vect2d sum = new Vect2d(x + A.x, y + A.y);
        return sum;
    }
    
    public Vect2d subtract(Vect2d A) {
 
        Vect2d diff = new Vect2d(x - A.x, y - A.y);
        return diff;
    }

}
