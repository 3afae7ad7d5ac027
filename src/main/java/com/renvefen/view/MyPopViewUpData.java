/*
 * Builds a full-width update popup, as tall as its content, from the dialogpopupdata layout, with
 * a message, a progress bar, a face image and OK and cancel buttons. getpopview replaces any
 * earlier window with a fresh one and never shows it. The caller displays popview and drives
 * msg_dialog and progress through the public fields. Every button set up here just dismisses the
 * window, so any real update action must be attached by the caller to qd_btn after getpopview
 * returns.
 */
package com.renvefen.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvefen.game.R;

public class MyPopViewUpData {
    public PopupWindow popview;
    View mytoolsview4;
    public LayoutInflater layoutinflater;
    public Button qx_btn, qd_btn;
    public ImageView exit, face;
    public TextView msg_dialog;
    public ProgressBar progress;

    public MyPopViewUpData(LayoutInflater layoutinflater) {
        super();
        this.layoutinflater = layoutinflater;
    }

    /**
     * Each call inflates the layout again, so view fields read before the call still point at the
     * old, dismissed window.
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
        mytoolsview4 = layoutinflater.inflate(R.layout.dialogpopupdata, null,
                false);
        // 创建一个PopuWidow对象
        popview = new PopupWindow(mytoolsview4,
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popview.setAnimationStyle(R.style.AnimationPreview2);
        popview.update();
        progress = (ProgressBar) mytoolsview4
                .findViewById(R.id.update_progress);

        // 给关闭按钮添加单击事件
        exit = (ImageView) mytoolsview4
                .findViewById(R.id.exit);
        exit.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                popview.dismiss();
            }
        });
        msg_dialog = (TextView) mytoolsview4.findViewById(R.id.msg_text);
        qd_btn = (Button) mytoolsview4.findViewById(R.id.dialog_button_ok);
        qx_btn = (Button) mytoolsview4.findViewById(R.id.dialog_button_cancel);
        face = (ImageView) mytoolsview4.findViewById(R.id.face);
        // Sets the face to the bq_2 drawable on every rebuild.
        face.setImageResource(R.drawable.bq_2);

        qx_btn.setText("取消");
        qx_btn.setVisibility(View.VISIBLE);
        qx_btn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                popview.dismiss();

            }
        });

        // The label is set in code, overriding whatever text the layout gives the button.
        qd_btn.setText("确定");
        qd_btn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                popview.dismiss();

            }
        });
    }
}
