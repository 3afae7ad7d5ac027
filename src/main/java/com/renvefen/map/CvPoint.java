/*
 * Mutable pair of float coordinates, used for both the input and the output points of the curve.
 */
package com.renvefen.map;

/**
 * A point in view pixels.
 */
public class CvPoint {
	public float x;
	public float y;

	public CvPoint() {
	}

	public CvPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
