package com.ralnoro.graphics.util;

////////////////////////////////////////////////////////////////////////////////
///////////////////                                              ///////////////
///////////////////                Vec3d                         ///////////////
///////////////////                                              ///////////////
////////////////////////////////////////////////////////////////////////////////

public class Vec3d 
{
    public double x;  // - the x coordinate of the vector
    public double y;  // - the y coordinate of the vector
    public double z;  // - the z coordinate of the vector

   /**
    *	Constructs a vector initialised at zero
    */
    public Vec3d()
    {
	x=y=z=0;
    }

   /**
    *	Constructs a vector with given coordinates
    * @param x double
    * @param y double
    * @param z double
    */
    public Vec3d(double x, double y, double z)
    {
	this.x=x;
	this.y=y;
	this.z=z;
    }

   /**
    *	Constructs a vector by copying another vector
    * @param v Vec3d
    */
    public Vec3d(Vec3d v)
    {
	x=v.x;
	y=v.y;
	z=v.z;
    }

   /**
    * 	Returns this vector rotated about vector v by a given angle.
    * 	v must be normalised for a correct result.
    * @param v Vec3d
    * @param radianAngle double
    */
    public Vec3d Rotate(Vec3d v, double radianAngle)
    {
	Vec3d r=new Vec3d();
	double c = Math.cos(radianAngle);
	double t = 1 - c;
	double s = Math.sin(radianAngle);

        // Applies the axis-angle rotation matrix. The diagonal term v.x*v.x + c*(1 - v.x*v.x)
        // equals t*v.x*v.x + c only when v has unit length. The result is a new vector and this is
        // left unchanged. Example: (1,0,0) rotated about (0,0,1) by pi/2 gives (0,1,0).
        r.x = (v.x*v.x + c*(1 - v.x*v.x)) *this.x+
              (v.x*v.y*t - v.z*s ) *this.y+
              (v.x*v.z*t + v.y*s ) *this.z;

        r.y = (v.x*v.y*t + v.z*s ) *this.x+
              (v.y*v.y + c*(1 - v.y*v.y)) *this.y+
              (v.y*v.z*t - v.x*s ) *this.z;

        r.z = (v.x*v.z*t - v.y*s ) *this.x+
	      (v.y*v.z*t + v.x*s ) *this.y+
	      (v.z*v.z + c*(1 - v.z*v.z)) *this.z;
	return r;
    }

   /**
    *	Translates this vector by Vec3d v
    */
    public void add(Vec3d v)
    {
	x += v.x;
	y += v.y;
	z += v.z;
    }

   /**
    *	Computes the angle between this and Vec3d v.
    * @param v Vec3d
    * @return the angle (radians) between this and v
    */
    public double angle(Vec3d v)
    {
	double norma=length();
	double normb=v.length();
	// If either vector has zero length the angle is undefined, so 0 is returned. Otherwise acos
	// gives a value in [0, pi].
	if (norma==0||normb==0)
	    return 0;	// no angle available.
	else
	    return Math.acos(Math.max(-1.0, Math.min(1.0, dot(v)/(norma * normb))));
    }

   /**
    *	Computes the cross product of this and Vec3d v and stores it
    *	into this
    *
    * @param v Vec3d
    * @return this
    */
    public Vec3d cross(Vec3d v)
    {
	set(	this.y*v.z - this.z*v.y, 
		this.z*v.x - this.x*v.z, 
		this.x*v.y - this.y*v.x);
	// All three arguments to set were computed from the old components, so overwriting in place is
	// correct, even when v is this. This is modified, and returning it allows chaining.
	return this;
    }

   /**
    *	Computes the dot product of this vector and v
    *
    * @param v Vec3d
	* @return dot product of this and v
    */
    public double dot(Vec3d v)
    {
	return x*v.x+y*v.y+z*v.z;
    }

   /**
    *	Equality test
    * @return true if this and o have the same values of x, y and z
    * @param o Object
    */
    public boolean equals(final Object o)
    {
	boolean ok=false;
	if (o != null && o instanceof Vec3d )
	{
	    final Vec3d v=(Vec3d)o;
	    // Exact double comparison, with no tolerance. 0.0 and -0.0 compare equal, and a NaN
	    // component is never equal.
	    if (x==v.x && y==v.y && z==v.z) {
		ok=true;
	    }
	}
	return ok;
    }

   /**
    *	Hash code consistent with equals
    * @return hash code of x, y and z
    */
    public int hashCode()
    {
	// Adding 0.0 turns -0.0 into 0.0, so vectors that equals treats as equal hash alike.
	long bits=Double.doubleToLongBits(x+0.0);
	bits=31*bits+Double.doubleToLongBits(y+0.0);
	bits=31*bits+Double.doubleToLongBits(z+0.0);
	return (int)(bits^(bits>>>32));
    }

   /**
    *	Computes the distance between this and another Vec3d
    * @return the distance between this and v
    * @param v Vec3d
    */
    public double getDistance(final Vec3d v)
    {
	return (Math.sqrt((v.x-x)*(v.x-x)+(v.y-y)*(v.y-y)+(v.z-z)*(v.z-z)));
    }

   /**
    *	The -x axis.
    *
    * @return the -x axis.
    */
    public static Vec3d getNegativeXAxis()
    {
	// Each axis getter returns a new instance, so callers may modify the result freely.
	return new Vec3d(-1, 0, 0);
    }

   /**
    *	The -y axis.
    *
    * @return the -y axis.
    */
    public static Vec3d getNegativeYAxis()
    {
	return new Vec3d(0, -1, 0);
    }

   /**
    *	The -z axis.
    *
    * @return the -z axis.
    */
    public static Vec3d getNegativeZAxis()
    {
	return new Vec3d(0, 0, -1);
    }

   /**
    *	The x axis.
    *
    * @return the x axis.
    */
    public static Vec3d getXAxis()
    {
	return new Vec3d(1, 0, 0);
    }

   /**
    *	The y axis.
    *
    * @return the y axis.
    */
    public static Vec3d getYAxis()
    {
	return new Vec3d(0, 1, 0);
    }

   /**
    *	The z axis.
    *
    * @return the z axis.
    */
    public static Vec3d getZAxis()
    {
	return new Vec3d(0, 0, 1);
    }

   /**
    *	Returns the sum of the absolute coordinate differences between this and v.
    * @return sum of absolute differences of x, y and z
    * @param v Vec3d
    */
    public double gradient(final Vec3d v)
    {
	// Manhattan (L1) distance. Example: (1,2,3) against (0,0,0) gives 6.
	return (Math.abs(x-v.x)+Math.abs(y-v.y)+Math.abs(z-v.z));
    }

   /**
    *	Returns the sum of the absolute coordinate differences between v1 and v2.
    * @return sum of absolute differences of x, y and z
    * @param v1 Vec3d
    * @param v2 Vec3d
    */
    public static double gradient(final Vec3d v1, final Vec3d v2)
    {
	return (Math.abs(v1.x-v2.x)+Math.abs(v1.y-v2.y)+Math.abs(v1.z-v2.z));
    }
    
  /**
    *	Computes the norm of the vector.
    * @return length of the vector
    */
    public double length()
    {
	return Math.sqrt(x*x+y*y+z*z);
    }

   /**
    *	Normalizes the vector to a unit length.
    */
    public void normalize()
    {
	double norm=length();
	// A zero vector is left as it is rather than divided by zero.
	if (norm !=0)
	{
	    x/=norm;
	    y/=norm;
	    z/=norm;
	}
    }

   /**
    *	Uniformly scale the vector by the given factor.
    * @param scaleFactor double
    */
    public void scale(double scaleFactor)
    {
	x *= scaleFactor;
	y *= scaleFactor;
	z *= scaleFactor;
    }

   /**
    *	Assigns the x, y and z values.
    * @param x double
    * @param y double
    * @param z double
    */
    public void set(double x,double y,double z)
    {
	this.x=x;
	this.y=y;
	this.z=z;
    }

   /**
    *	Assigns another Vec3d to this.
    * @param v Vec3d
    */
    public void set(Vec3d v)
    {
	x=v.x;
	y=v.y;
	z=v.z;
    }

   /**
    *	Translates this vector by subtracting Vec3d v to it.
    * @param v Vec3d
    */
    public void subtract(final Vec3d v)
    {
	x -= v.x;
	y -= v.y;
	z -= v.z;
    }

   /**
    *	Returns the vector resulting from the subtration of Vec3d b from a.
    * @param a Vec3d
    * @param b Vec3d
    * @return vector result of a-b
    */
    public static Vec3d subtract(final Vec3d a, final Vec3d b)
    {
	// Works on a copy of a, so neither argument is modified.
	Vec3d r=new Vec3d(a);
	r.subtract(b);
	return r;
    }

   /**
    *	Returns the vector resulting from the subtration of Vec3d b from Vec3d a.
    *	Store the result into the vector result.
    * @param result Vec3d
    * @param a Vec3d
    * @param b Vec3d
    */
    public static void subtract(final Vec3d a, final Vec3d b, Vec3d result)
    {
	// Each component reads only its own inputs before writing, so result may be the same object as
	// a or b.
	result.x=a.x-b.x;
	result.y=a.y-b.y;
	result.z=a.z-b.z;
    }

   /**
    *	toString method
    * @return String of x, y, and z
    */
    public String toString()
    {
	return new StringBuffer("[").append(x).append(",").append(y).append(",").append(z).append("]").toString();
    }
}
////////////////////////////////////////////////////////////////////////////////
///////////////////                                              ///////////////
///////////////////              End of Vec3d                    ///////////////
///////////////////                                              ///////////////
////////////////////////////////////////////////////////////////////////////////
