/*
 * Turns a list of points into a smooth polyline. createCurve walks each pair of neighbours, asks
 * control for the two inner control points of their cubic Bezier and samples that curve STEPS
 * times. control looks at the points on either side, so that consecutive segments share a tangent
 * at their common point. No state is kept between calls.
 */
package com.renvefen.map;

import java.util.List;

/**
 * A smooth curve through points: each segment is a cubic Bezier whose control points come from
 * the midpoints of the neighbouring segments, moved so that the curve passes through every point
 * and keeps its tangent there. The curve is returned as a polyline.
 */
public class AggBezier {
	/** How far the control points reach, 0 (straight lines) to 1. */
	private static final float SMOOTH = 1.0f;
	/** Polyline steps per segment. */
	private static final int STEPS = 20;

	/**
	 * Adds to out the polyline of the curve through the first n points of pts, from the first
	 * point to the last.
	 */
	public void createCurve(CvPoint[] pts, int n, List<CvPoint> out) {
		// With n = 1 only the first point is added, since the loop below never runs.
		if (n <= 0) {
			return;
		}
		out.add(new CvPoint(pts[0].x, pts[0].y));
		for (int i = 0; i < n - 1; i++) {
			CvPoint p0 = pts[i];
			CvPoint p3 = pts[i + 1];
			// The control point after p0 and the one before p3.
			CvPoint c1 = control(i > 0 ? pts[i - 1] : p0, p0, p3, true);
			// At the ends, the missing neighbour is the end point itself, which makes that control
			// point the segment's midpoint; with only two points both controls are the midpoint,
			// and the curve is a straight line.
			CvPoint c2 = control(p0, p3, i + 2 < n ? pts[i + 2] : p3, false);
			// s starts at 1 because t = 0 is p0, which is already added; each segment adds STEPS
			// points, so n = 3 gives 1 + 2 × 20 = 41 points.
			for (int s = 1; s <= STEPS; s++) {
				float t = (float) s / STEPS;
				float u = 1 - t;
				// The four weights sum to 1; at t = 1 only d is 1, so the last sample is exactly
				// p3.
				float a = u * u * u;
				float b = 3 * u * u * t;
				float c = 3 * u * t * t;
				float d = t * t * t;
				out.add(new CvPoint(a * p0.x + b * c1.x + c * c2.x + d * p3.x,
						a * p0.y + b * c1.y + c * c2.y + d * p3.y));
			}
		}
	}

	/**
	 * The control point at p beside its next neighbour (after = true) or its previous one. The
	 * midpoints of prev-p and p-next are shifted so that the point dividing them in the ratio of
	 * the segment lengths lies on p.
	 */
	private CvPoint control(CvPoint prev, CvPoint p, CvPoint next, boolean after) {
		float m1x = (prev.x + p.x) / 2;
		float m1y = (prev.y + p.y) / 2;
		float m2x = (p.x + next.x) / 2;
		float m2y = (p.y + next.y) / 2;
		float l1 = (float) Math.hypot(p.x - prev.x, p.y - prev.y);
		float l2 = (float) Math.hypot(next.x - p.x, next.y - p.y);
		// When all three points are equal, both lengths are zero and k is 0 rather than the result
		// of a division by zero.
		float k = l1 + l2 == 0 ? 0 : l1 / (l1 + l2);
		float bx = m1x + (m2x - m1x) * k;
		float by = m1y + (m2y - m1y) * k;
		float mx = after ? m2x : m1x;
		float my = after ? m2y : m1y;
		// For prev (0,0), p (10,0), next (10,10): the midpoints are (5,0) and (10,5), k = 0.5 and
		// b = (7.5,2.5), so after gives (12.5,2.5) and before gives (7.5,-2.5), both on one line
		// through p.
		return new CvPoint(p.x + (mx - bx) * SMOOTH, p.y + (my - by) * SMOOTH);
	}
}
