/*
 * Builds a full-width popup, as tall as its content, from the dialogjiesuonew layout. Its exit
 * image and its OK image both just dismiss it. getpopview throws away any earlier window and
 * builds a fresh one on every call. It never shows the window, so the caller must display the
 * public popview afterwards.
 */
package com.renvefen.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.renvefen.game.R;

public class MyPopViewJSNEW {
    public PopupWindow popview;
    View mytoolsview4;
    public LayoutInflater layoutinflater;
    public ImageView qd_btn,exit;

    public MyPopViewJSNEW(LayoutInflater layoutinflater) {
        super();
        this.layoutinflater = layoutinflater;
    }

    /**
     * Dismisses the previous window before replacing it, so the old one is not left on screen with
     * no field pointing at it.
     */
    public void getpopview() {
        if (popview != null) {
            popview.dismiss();
            this.initpopview();
        } else {
            initpopview();
        }

    }

    /*
     * 初始化悬浮框
     */
    protected void initpopview() {
        mytoolsview4 = layoutinflater.inflate(R.layout.dialogjiesuonew, null,
                false);

        // The last argument makes the window focusable, so it receives key input such as back.
        popview = new PopupWindow(mytoolsview4,
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popview.setAnimationStyle(R.style.AnimationPreview2);
        popview.update();

        // 给按钮添加单击事件
        exit = (ImageView) mytoolsview4
                .findViewById(R.id.exit);
        exit.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                popview.dismiss();
            }
        });
        qd_btn = (ImageView) mytoolsview4
                .findViewById(R.id.button_ok);
        qd_btn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                popview.dismiss();

            }
        });
    }

}
