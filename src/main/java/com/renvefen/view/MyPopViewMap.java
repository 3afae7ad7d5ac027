/*
 * Builds a full-width notice popup, as tall as its content, from the dialogpop5 layout and titles
 * it 提示. The cancel button is hidden, so only the OK image and the exit image remain, and both
 * simply dismiss. getpopview replaces any earlier window with a fresh one but does not show it.
 * msg_dialog is left unset, for the caller to fill through its public field before display.
 */
package com.renvefen.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvefen.game.R;

public class MyPopViewMap {
    public PopupWindow popview;
    View mytoolsview4;
    public LayoutInflater layoutinflater;
    public TextView title_dialog, msg_dialog;
    public ImageButton qd_btn;
    public Button qx_btn;
    public ImageView exit, face;

    public MyPopViewMap(LayoutInflater layoutinflater) {
        super();
        this.layoutinflater = layoutinflater;
    }

    /**
     * The older window is dismissed before the field is overwritten, so this object never leaves a
     * popup on screen that it no longer references.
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
        mytoolsview4 = layoutinflater.inflate(R.layout.dialogpop5, null,
                false);
        // 创建一个PopuWidow对象
        popview = new PopupWindow(mytoolsview4,
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popview.setAnimationStyle(R.style.AnimationPreview2);
        popview.update();

        // 给关闭按钮添加单击事件
        exit = (ImageView) mytoolsview4
                .findViewById(R.id.exit);
        exit.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                popview.dismiss();
            }
        });
        title_dialog = (TextView) mytoolsview4.findViewById(R.id.title_text);
        msg_dialog = (TextView) mytoolsview4.findViewById(R.id.msg_text);
        qd_btn = (ImageButton) mytoolsview4.findViewById(R.id.dialog_button_ok);
        qx_btn = (Button) mytoolsview4.findViewById(R.id.dialog_button_cancel);
        title_dialog.setText("提示");
        qx_btn.setText("取消");
        // 8 is View.GONE, so the button is hidden and takes no layout space; its listener below
        // only matters if a caller makes it visible again.
        qx_btn.setVisibility(8);
        qx_btn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                popview.dismiss();

            }
        });
        qd_btn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                popview.dismiss();

            }
        });
    }

}
