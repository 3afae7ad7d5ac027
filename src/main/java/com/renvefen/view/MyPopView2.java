/*
 * Uses the same popup scheme as MyPopView, but on the dialogpop2 layout, which adds the num,
 * jiazhi and info text views. jiazhi and info start hidden, so a caller that fills them must also
 * make them visible. getpopview dismisses any earlier popup and rebuilds everything through
 * initpopview. Every default listener only dismisses, so callers attach their own after that call
 * and show the popup themselves.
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

public class MyPopView2 {
	public LayoutInflater layoutinflater;
	public PopupWindow popview;
	public ImageView exit;
	public Button qd_btn;
	public Button qx_btn;
	public TextView num;
	public TextView jiazhi;
	public TextView info;
	public TextView msg_dialog;
	public ImageView face;
	View mytoolsview4 ;
	public MyPopView2(LayoutInflater layoutinflater){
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
		mytoolsview4 = layoutinflater.inflate( R.layout.dialogpop2, null, false );
		popview = new PopupWindow(mytoolsview4, android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);  
		popview.setAnimationStyle(R.style.AnimationPreview2);
		popview.update();
		exit = (ImageView)mytoolsview4.findViewById(R.id.exit);
		exit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popview.dismiss();
			}
		});
		// num is found but left untouched here; its text comes from the layout until a caller sets
		// it.
		num = (TextView)mytoolsview4.findViewById(R.id.toolnum);
		jiazhi = (TextView)mytoolsview4.findViewById(R.id.gift_jiazhi);
		// These views are hidden on every rebuild, so visibility a caller set does not carry over
		// to the next getpopview.
		jiazhi.setVisibility(View.GONE);
		info = (TextView)mytoolsview4.findViewById(R.id.gift_info);
		info.setVisibility(View.GONE);
		msg_dialog =(TextView)mytoolsview4.findViewById(R.id.msg_text);
		qd_btn = (Button)mytoolsview4.findViewById(R.id.dialog_button_ok);
		qx_btn = (Button)mytoolsview4.findViewById(R.id.dialog_button_cancel);
		face = (ImageView)mytoolsview4.findViewById(R.id.face);
		face.setImageResource(R.drawable.bq_2);
		qx_btn.setText("取消");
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
