/*
 * Builds a flower sprite. The constructor decodes its picture once from resources, and the public
 * x and y, which also have setters, let a caller move it between frames by vx and vy.
 */
package com.renvefen.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renvefen.game.R;

/**
 * One falling flower: kind 0..8 picks the picture f_1..f_9, (x, y) is where it is drawn and (vx, vy)
 * how far it moves each frame.
 */
public class Flower {

	/**
	 * Indexed by kind: a kind outside 0..8 throws ArrayIndexOutOfBoundsException in the
	 * constructor.
	 */
	private static final int[] KINDS = { R.drawable.f_1, R.drawable.f_2, R.drawable.f_3,
			R.drawable.f_4, R.drawable.f_5, R.drawable.f_6, R.drawable.f_7, R.drawable.f_8,
			R.drawable.f_9 };

	public int x;
	public int y;
	public int vx;
	public int vy;
	public Bitmap bitmap;

	public Flower(int kind,int x,int y,int vx,int vy,Context con) {
		this.x = x;
		this.y = y;
		this.vx = vx;
		this.vy = vy;
		// Every Flower decodes its own Bitmap, so nine flowers of one kind hold nine copies of the
		// picture.
		this.bitmap = BitmapFactory.decodeResource(con.getResources(), KINDS[kind]);
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setX(int x) {
		this.x = x;
	}
	public void setY(int y) {
		this.y = y;
	}

}
