/*
 * Builds a full-width, wrap-height, focusable PopupWindow from the dialogpopexp layout, with a
 * title, a message line and a single confirm button. getpopview dismisses any earlier popup and
 * then rebuilds every view through initpopview, so the public view fields refer to the new layout
 * only after that call. Callers then set the message or replace listeners. Nothing here shows the
 * popup.
 */
package com.renvefen.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvefen.game.R;

public class JieSuoView {
	public LayoutInflater layoutinflater;
	public PopupWindow popview;
	public ImageView exit;
	public TextView title_dialog;
	public TextView msg_dialog; 
	View mytoolsview4 ;
	public TextView qd_btn;
	
	public JieSuoView(LayoutInflater layoutinflater){
		this.layoutinflater = layoutinflater;
	}
	/**
	 * Both branches end in initpopview; an existing popup is dismissed first so the old window is
	 * closed before its field is overwritten.
	 */
	public void getpopview(){
		if(popview != null){
			popview.dismiss();
			initpopview();
		}else{
			initpopview();
		}
		
	}
	protected void initpopview() {
		mytoolsview4 = layoutinflater.inflate( R.layout.dialogpopexp, null, false );
		popview = new PopupWindow(mytoolsview4, android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);  
		popview.setAnimationStyle(R.style.AnimationPreview2);
		popview.update();
		exit = (ImageView)mytoolsview4.findViewById(R.id.exit);
		exit.setVisibility(View.VISIBLE);
		exit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popview.dismiss();
			}
		});
		title_dialog =(TextView)mytoolsview4.findViewById(R.id.title_text);
		msg_dialog =(TextView)mytoolsview4.findViewById(R.id.msg_text);
		qd_btn = (TextView)mytoolsview4.findViewById(R.id.exp_button_ok);
		title_dialog.setText("提示");
		qd_btn.setText("确定");
		qd_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popview.dismiss();
			}
		});
	}
}
