/*
 * A purchase popup for a DaoJu item on the dialogpop4 layout: a quantity label with plus and minus
 * icons, a price message, and confirm and cancel buttons. Each plus or minus click parses the
 * current quantity from num_tv and steps it within 1 to 99. It then rewrites msg_dialog with the
 * item's gem and coin costs multiplied by the new quantity. getpopview dismisses any earlier popup
 * and rebuilds everything; the starting quantity and message come from the layout or the caller.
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
import com.renvefen.model.DaoJu;

public class MyPopViewDJ {
	public LayoutInflater layoutinflater;
	public PopupWindow popview;
	public ImageView exit;
	public Button qd_btn;
	public Button qx_btn;
	public TextView msg_dialog;
	public TextView num_tv;
	public ImageView jia_btn;
	public ImageView jian_btn;
	public DaoJu dj;
	View mytoolsview4 ;
	public MyPopViewDJ(LayoutInflater layoutinflater,DaoJu dj){
		this.layoutinflater = layoutinflater;
		this.dj = dj;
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
		mytoolsview4 = layoutinflater.inflate( R.layout.dialogpop4, null, false );
		
		popview = new PopupWindow(mytoolsview4, android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);  
		popview.setAnimationStyle(R.style.AnimationPreview2);
		msg_dialog =(TextView)mytoolsview4.findViewById(R.id.msg_text);
		popview.update();
		exit = (ImageView)mytoolsview4.findViewById(R.id.exit);
		exit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popview.dismiss();
			}
		});
		num_tv = (TextView)mytoolsview4.findViewById(R.id.dj_num);
		jia_btn = (ImageView)mytoolsview4.findViewById(R.id.jia);
		jian_btn = (ImageView)mytoolsview4.findViewById(R.id.jian);
		jia_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// num_tv must hold a plain integer; any other text makes parseInt throw
				// NumberFormatException inside the click.
				int num  = Integer.parseInt(num_tv.getText().toString());
				// This caps the count at 99: at 98 a click gives 99, and at 99 the click does
				// nothing.
				if(num<99){
					num_tv.setText(String.valueOf(num+1));
					StringBuffer str = new StringBuffer();
					str.append("亲！购买"+dj.getName()+"需要花费");
					// Each cost part appears only when its unit price is nonzero, and 或者 joins
					// them only when both are nonzero. For example, with gem 5 and coin 2, a count
					// going from 3 to 4 gives 20 before 宝石, then 或者, then 8 before 万金币.
					if(dj.getGem()!=0){
						str.append(dj.getGem()*(num+1)+"宝石");
					}
					if(dj.getGem()!=0&&dj.getCoin()!=0){
						str.append("或者");
					}
					if(dj.getCoin()!=0){
						str.append(dj.getCoin()*(num+1)+"万金币");
					}
					str.append("的哦！");
					msg_dialog.setText(str);
					
				}
			}
		});
		jian_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int num  = Integer.parseInt(num_tv.getText().toString());
				// Mirrors the plus handler with a floor of 1: at 2 a click gives 1 and the message
				// is priced for 1, and at 1 the click does nothing.
				if(num>1){
					num_tv.setText(String.valueOf(num-1));
					StringBuffer str = new StringBuffer();
					str.append("亲！购买"+dj.getName()+"需要花费");
					if(dj.getGem()!=0){
						str.append(dj.getGem()*(num-1)+"宝石");
					}
					if(dj.getGem()!=0&&dj.getCoin()!=0){
						str.append("或者");
					}
					if(dj.getCoin()!=0){
						str.append(dj.getCoin()*(num-1)+"万金币");
					}
					str.append("的哦！");
					msg_dialog.setText(str);
				}
			}
		});
		qd_btn = (Button)mytoolsview4.findViewById(R.id.dialog_button_ok);
		qx_btn = (Button)mytoolsview4.findViewById(R.id.dialog_button_cancel);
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
