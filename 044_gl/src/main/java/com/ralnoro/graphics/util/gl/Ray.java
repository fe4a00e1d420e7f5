/*
 * Casts a ray from origin along a unit direction and measures where it meets a plane. distance
 * takes the plane from a J3Polygon's normal and center, and distanceToPlane takes it as a normal n
 * and offset d. intersectPoint turns the distance into a point. The setters renormalize direction
 * and leave origin.t alone.
 */
package com.ralnoro.graphics.util.gl;

/**
 * origin is kept homogeneous (t = 1) and direction is a unit vector (t = 0).
 */
final class Ray {

	Point4 origin;
	Point4 direction;

	Ray() {
		// The default ray starts at the origin and points along negative z.
		this(new Point4(0, 0, 0, 1), new Point4(0, 0, -1, 0));
	}

	Ray(Point4 origin, Point4 direction) {
		this.origin = origin;
		this.origin.t = 1;
		this.direction = direction;
		this.direction.t = 0;
		this.direction.normalize();
	}

	/**
	 * Signed distance along the unit direction to the plane through p.center, or NaN when the
	 * direction is nearly parallel to it. s is scratch and is overwritten.
	 */
	double distance(J3Polygon p, Point4 s) {

		double dist;

		Point4 normal = p.getNormal();
		// Get normal of plane
		double d = direction.dot(normal);
		// Float.MIN_VALUE is the smallest positive float, so only a dot product almost exactly
		// zero counts as parallel.
		if (Math.abs(d) < Float.MIN_VALUE) {
			dist = Double.NaN;
			// If infinitesimal, no intersection
		} else {
			s.set(p.center);
			s.sub(origin);

			dist = s.dot(normal) / d;
			// Compute closest intersection of ray
		}

		return dist;
	}

	/**
	 * Has no parallel check, so a zero pn gives an infinite or NaN result.
	 */
	double distanceToPlane(Point4 n, double d) {
		double pn = n.dot(direction);
		double opd = n.dot(origin) + d;
		// Solves n·(origin + t·direction) + d = 0 for t.
		double t = -opd / pn;
		return t;
	}

	/*
	 * Compute intersection pt of ray.origin + t*ray.direction for closest t;
	 * s is used as scratch space
	 */

	void intersectPoint(J3Polygon p, Point4 result, Point4 s) {
		double dist = distance(p, s);
		if (dist == Double.NaN)
			result.x = Double.NaN;
		else {
			// result = origin + dist·direction. For example origin (0,0,5), direction (0,0,-1) and
			// dist 5 give (0,0,0).
			result.x = direction.x;
			result.y = direction.y;
			result.z = direction.z;
			result.scale(dist);
			result.add(origin);
		}
	}

	void setDirection(double x, double y, double z) {
		direction.x = x;
		direction.y = y;
		direction.z = z;
		direction.normalize();
	}

	void setDirection(Point4 r) {
		direction.x = r.x;
		direction.y = r.y;
		direction.z = r.z;
		direction.normalize();
	}

	void setOrigin(double x, double y, double z) {
		origin.x = x;
		origin.y = y;
		origin.z = z;
	}

	void setOrigin(Point4 origin) {
		this.origin.x = origin.x;
		this.origin.y = origin.y;
		this.origin.z = origin.z;
	}

}
