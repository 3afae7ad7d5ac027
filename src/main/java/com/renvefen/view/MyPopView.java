/*
 * Builds a full-width, wrap-height, focusable PopupWindow from the dialogpop layout, with a
 * message line, a fixed face image, and confirm and cancel buttons. getpopview dismisses any
 * earlier popup and recreates every view through initpopview, so any reference a caller holds to
 * an old view field goes stale. The exit icon and both buttons only dismiss the popup. A caller
 * that wants an action must set its own listener after getpopview, and must show the popup itself.
 */
package com.renvefen.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvefen.game.R;

public class MyPopView {
	public LayoutInflater layoutinflater;
	public PopupWindow popview;
	public ImageView exit;
	public Button qd_btn;
	public Button qx_btn;
	public TextView msg_dialog;
	public ImageView face;
	View mytoolsview4 ;
	public MyPopView(LayoutInflater layoutinflater){
		this.layoutinflater = layoutinflater;
	}
	public void getpopview(){
		if(popview != null){
			popview.dismiss();
			initpopview();
		}else{
			initpopview();
		}
		
	}
	protected void initpopview() {
		mytoolsview4 = layoutinflater.inflate( R.layout.dialogpop, null, false );
		popview = new PopupWindow(mytoolsview4, android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);  
		popview.setAnimationStyle(R.style.AnimationPreview2);
		popview.update();
		exit = (ImageView)mytoolsview4.findViewById(R.id.exit);
		exit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popview.dismiss();
			}
		});
		msg_dialog =(TextView)mytoolsview4.findViewById(R.id.msg_text);
		qd_btn = (Button)mytoolsview4.findViewById(R.id.dialog_button_ok);
		qx_btn = (Button)mytoolsview4.findViewById(R.id.dialog_button_cancel);
		face = (ImageView)mytoolsview4.findViewById(R.id.face);
		face.setImageResource(R.drawable.bq_2);
		qx_btn.setText("取消");
		// Cancel is made visible here whatever the layout's default is.
		qx_btn.setVisibility(View.VISIBLE);
		qx_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popview.dismiss();
			}
		});
		qd_btn.setText("确定");
		qd_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popview.dismiss();
			}
		});
	}
	
	
}
