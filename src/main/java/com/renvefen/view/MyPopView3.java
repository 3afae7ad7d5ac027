/*
 * A popup on the dialogpop3 layout with a message line, an EditText, and confirm and cancel
 * buttons; it has no face image. getpopview dismisses any earlier popup and rebuilds it through
 * initpopview. The EditText is inflated anew each time, so text typed before a rebuild is lost.
 */
package com.renvefen.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvefen.game.R;

public class MyPopView3 {
	public LayoutInflater layoutinflater;
	public PopupWindow popview;
	public ImageView exit;
	public Button qd_btn;
	public Button qx_btn;
	public TextView msg_dialog; 
	View mytoolsview4 ;
	public EditText edittext;
	public MyPopView3(LayoutInflater layoutinflater){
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
		mytoolsview4 = layoutinflater.inflate( R.layout.dialogpop3, null, false );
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
		edittext = (EditText)mytoolsview4.findViewById(R.id.libao_edit);
		qx_btn.setText("取消");
		qx_btn.setVisibility(View.VISIBLE);
		qx_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popview.dismiss();
			}
		});
		qd_btn.setText("确定");
		// The default confirm action only dismisses, so edittext's content is read nowhere here. A
		// caller that needs the input replaces this listener after getpopview.
		qd_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popview.dismiss();
			}
		});
	}
}
