/*
 * Builds the loading dialog through createDialog, which sets the style and layout before
 * returning. The findViewById calls in the other methods rely on that layout being set. setMessage
 * returns the dialog so calls can be chained.
 */
package com.renvefen.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvefen.game.R;

/**
 * The loading dialog: layout progressdialog, an animated image (loadingImageView) above a message
 * (id_tv_loadingmsg).
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.progressdialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	/**
	 * The image's background is a frame animation; it runs while the dialog has the focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		ImageView image = (ImageView) findViewById(R.id.loadingImageView);
		// The cast needs the loadingImageView background in the layout to be an AnimationDrawable.
		// Starting it only when focus arrives means the window is already shown when the animation
		// begins.
		AnimationDrawable anim = (AnimationDrawable) image.getBackground();
		if (hasFocus) {
			anim.start();
		} else {
			anim.stop();
		}
	}

	public CustomProgressDialog setMessage(String msg) {
		TextView text = (TextView) findViewById(R.id.id_tv_loadingmsg);
		text.setText(msg);
		return this;
	}
}
