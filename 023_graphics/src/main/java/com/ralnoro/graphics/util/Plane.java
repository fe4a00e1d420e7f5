/*
 * Stores a plane as a unit normal and a signed distance, normalizing whatever coefficients or
 * points it is built from, so the side test and the intersection work with plain dot products. The
 * fields are public, and setDistance moves a plane after it is built.
 */
package com.ralnoro.graphics.util;

/**
 * An oriented plane in 3-D: the points p with normal . p = distance. The normal has length 1;
 * its side of the plane is the positive side.
 */
public class Plane {

	/** The planes through the origin spanned by two axes; the normal is the cross product of
	 * the first axis with the second, so XY faces +z and YX faces -z. */
	public static final Plane XY = new Plane(0.0, 0.0, 1.0, 0.0);
	/**
	 * These constants are shared instances with public fields; moving one with setDistance moves
	 * it for every user, so copy it first with new Plane(Plane.XY).
	 */
	public static final Plane YX = new Plane(0.0, 0.0, -1.0, 0.0);
	public static final Plane YZ = new Plane(1.0, 0.0, 0.0, 0.0);
	public static final Plane ZY = new Plane(-1.0, 0.0, 0.0, 0.0);
	public static final Plane ZX = new Plane(0.0, 1.0, 0.0, 0.0);
	public static final Plane XZ = new Plane(0.0, -1.0, 0.0, 0.0);

	/** Tolerance for parallel tests. */
	private static final double EPSILON = 1e-9;

	/** Unit normal. */
	public Vec3d normal;

	/** Signed distance of the plane from the origin along the normal. */
	public double distance;

	/**
	 * The plane a*x + b*y + c*z = d.
	 */
	public Plane(double a, double b, double c, double d) {
		double len = Math.sqrt(a * a + b * b + c * c);
		if (len == 0) {
			throw new IllegalArgumentException("A plane needs a normal");
		}
		normal = new Vec3d(a / len, b / len, c / len);
		// Dividing d by the same length leaves the plane where it was: Plane(0, 0, 2, 4) gives
		// normal (0, 0, 1) and distance 2.
		distance = d / len;
	}

	/**
	 * The plane through three points; the normal follows the right hand rule from p1 to p2 to p3.
	 */
	public Plane(double x1, double y1, double z1, double x2, double y2, double z2,
		double x3, double y3, double z3) {
		this(new Vec3d(x1, y1, z1), new Vec3d(x2, y2, z2), new Vec3d(x3, y3, z3));
	}

	/**
	 * The plane through three points; the normal follows the right hand rule from p1 to p2 to p3.
	 *
	 * @throws IllegalArgumentException when the points lie on one line
	 */
	public Plane(Vec3d p1, Vec3d p2, Vec3d p3) {
		double ux = p2.x - p1.x, uy = p2.y - p1.y, uz = p2.z - p1.z;
		double vx = p3.x - p1.x, vy = p3.y - p1.y, vz = p3.z - p1.z;
		double nx = uy * vz - uz * vy;
		double ny = uz * vx - ux * vz;
		// This is the cross product of p2-p1 and p3-p1; for (0,0,0), (1,0,0) and (0,1,0) it is
		// (0,0,1) with distance 0, the same plane as XY.
		double nz = ux * vy - uy * vx;
		double len = Math.sqrt(nx * nx + ny * ny + nz * nz);
		if (len == 0) {
			throw new IllegalArgumentException("The points lie on one line");
		}
		normal = new Vec3d(nx / len, ny / len, nz / len);
		distance = dot(normal, p1);
	}

	/**
	 * A copy of a plane.
	 */
	public Plane(Plane p) {
		// A new Vec3d is made, so the copy does not share its normal object with p.
		normal = new Vec3d(p.normal);
		distance = p.distance;
	}

	/**
	 * Moves the plane along its normal.
	 */
	public void setDistance(double distance) {
		this.distance = distance;
	}

	public double getDistance() {
		return distance;
	}

	private static double dot(Vec3d a, Vec3d b) {
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}

	/**
	 * @return whether the normals of the planes are parallel, in either direction
	 */
	public boolean isParallelTo(Plane p) {
		double cx = normal.y * p.normal.z - normal.z * p.normal.y;
		double cy = normal.z * p.normal.x - normal.x * p.normal.z;
		double cz = normal.x * p.normal.y - normal.y * p.normal.x;
		return Math.abs(cx) < EPSILON && Math.abs(cy) < EPSILON && Math.abs(cz) < EPSILON;
	}

	/**
	 * @return whether the point lies on the side the normal points to; points on the plane are
	 *         on the positive side
	 */
	public boolean isOnPositiveSide(Vec3d p) {
		// Signed distance of the point from the plane; for XY, the point (0, 0, -1) gives -1 and
		// lies on the negative side.
		return dot(normal, p) - distance >= 0;
	}

	/**
	 * Intersects the line through two points with the plane.
	 *
	 * @return the point of intersection (which may lie outside the segment from a to b), or null
	 *         when the line is parallel to the plane
	 */
	public Vec3d getPointOfIntersection(Vec3d a, Vec3d b) {
		double dx = b.x - a.x, dy = b.y - a.y, dz = b.z - a.z;
		double denom = normal.x * dx + normal.y * dy + normal.z * dz;
		if (Math.abs(denom) < EPSILON) {
			return null;
		}
		// t is the fraction of the way from a to b at which the line meets the plane: for XY, a =
		// (0,0,-1) and b = (0,0,1) give t = 0.5 and the origin. Equal points give a zero
		// denominator and therefore null.
		double t = (distance - dot(normal, a)) / denom;
		return new Vec3d(a.x + t * dx, a.y + t * dy, a.z + t * dz);
	}

	public String toString() {
		return "Plane[" + normal.x + "," + normal.y + "," + normal.z + " = " + distance + "]";
	}
}
