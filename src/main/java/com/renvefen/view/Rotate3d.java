/*
 * Each frame, the camera rotates by the elapsed fraction of 360 degrees, and its matrix becomes
 * the view's transformation.
 */
package com.renvefen.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * One full turn of the view about its vertical axis through the centre given by setCenter, drawn
 * with perspective.
 */
public class Rotate3d extends Animation {
	private float centerX;
	private float centerY;
	private Camera camera;

	public void setCenter(float centerX, float centerY) {
		this.centerX = centerX;
		this.centerY = centerY;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (camera == null) {
			camera = new Camera();
		}
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateY(360f * interpolatedTime);
		camera.getMatrix(matrix);
		camera.restore();
		// Moving the centre to the origin before the rotation, and back after it, makes the set
		// centre the pivot. With the default 0,0 the view turns about its left edge.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
