/*
 * Builds a full-screen, focusable popup showing the dialogimg layout, with no click handlers
 * attached, so closing it is left to whoever holds the public popview. getpopview dismisses any
 * earlier window before building a new one, and it does not show the window.
 */
package com.renvefen.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvefen.game.R;

public class RightPopView {

	public PopupWindow popview;
	public View mytoolsview4;
	public LayoutInflater layoutinflater;
	public Button qx_btn,qd_btn;
    public ImageView exit,face;
    public TextView msg_dialog;
	public RightPopView (LayoutInflater layoutinflater){
    	super();
		  this.layoutinflater = layoutinflater;
  	}

    public  void getpopview(){
    	  if (popview!=null){
     		  popview.dismiss();
       	      this.initpopview();
       	 }
       	 else{
       	   initpopview();	
       	 }
    }
	 
	/* 
	 *初始化悬浮框 
	 */
	 protected void initpopview(){
		 // mytoolsview4 is public here, so callers can find and wire the layout's views
		 // themselves.
		 mytoolsview4 = layoutinflater.inflate(R.layout.dialogimg,null,false);
       
		 // 创建一个PopuWidow对象
        popview = new PopupWindow(mytoolsview4,WindowManager.LayoutParams.FILL_PARENT,WindowManager.LayoutParams.FILL_PARENT,true);
       popview.update();
	 }

}
