/*
 * Shows a list of GongGao entries in a popup built from the dialoggonggao layout. The popup has an
 * XListView backed by the inner MessageAdapter, a fixed face image, and confirm and cancel
 * buttons. getpopview dismisses any earlier popup and rebuilds the views and the adapter through
 * initpopview. The adapter works on the same list object that was passed to the constructor, so
 * the expand/collapse state that row clicks write into each GongGao survives later rebuilds and is
 * visible to the caller.
 */
package com.renvefen.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvefen.game.R;
import com.renvefen.model.GongGao;

import java.util.List;

public class MyPopGongGaoView {
	public LayoutInflater layoutinflater;
	public PopupWindow popview;
	public ImageView exit;
	public XListView xlistview;//公告列表
	public Button qd_btn;
	public Button qx_btn;
	public TextView msg_dialog;
	public ImageView title_dialog;
	public ImageView face;
	MessageAdapter ggadapter;
	View mytoolsview4 ;
	public List<GongGao> gonggaolist;//公告数据
	public MyPopGongGaoView(LayoutInflater layoutinflater,List<GongGao> strs,Context con ){
		this.layoutinflater = layoutinflater;
		this.gonggaolist = strs;
		this.con = con;
	}
	public Context con;
	public void getpopview(){
		if(popview != null){
			popview.dismiss();
			initpopview();
		}else{
			initpopview();
		}
		
	}
	protected void initpopview() {
		mytoolsview4 = layoutinflater.inflate( R.layout.dialoggonggao, null, false );
		ggadapter = new MessageAdapter(con,R.layout.show_gonggao,gonggaolist);
		popview = new PopupWindow(mytoolsview4, android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);  
		popview.setAnimationStyle(R.style.AnimationPreview2);
		popview.update();
		exit = (ImageView)mytoolsview4.findViewById(R.id.exit);
		exit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popview.dismiss();
			}
		});
		xlistview = (XListView) mytoolsview4.findViewById(R.id.gonggaolist);
		// Both pull gestures are turned off, so the list only scrolls through the entries it was
		// given.
		xlistview.setPullLoadEnable(false);
		xlistview.setPullRefreshEnable(false);
		xlistview.setAdapter(ggadapter);
		title_dialog =(ImageView)mytoolsview4.findViewById(R.id.gg_title);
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
	
	
	/**
	 * Keeps its own items reference and overrides getCount and getItem to read it, so after
	 * setItems the rows come from the new list even though ArrayAdapter's internal list stays the
	 * old one. setItems does not notify observers itself.
	 */
	public class MessageAdapter extends ArrayAdapter<GongGao> {
		private List<GongGao> items;
		private final Context context;

		public MessageAdapter(Context context, int textViewResourceId,
				List<GongGao> items) {
			super(context, textViewResourceId, items);
			this.items = items;
			this.context = context;
		}

		public int getCount() {
			return items.size();
		}

		public List<GongGao> getItems() {
			return items;
		}

		public void setItems(List<GongGao> items) {
			this.items = items;
		}

		public GongGao getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		public View getView(final int position, View convertView, ViewGroup parent) {
			View showAlbumsLineView = convertView;

			// A recycled row is reused as is. All text, visibility, colour and the click listener
			// are reset below, so nothing carries over from the row's previous position.
			if (showAlbumsLineView == null) {
				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				showAlbumsLineView = vi.inflate(R.layout.show_gonggao, null);
			}
			final GongGao task = items.get(position);
			final TextView titext = (TextView) showAlbumsLineView
					.findViewById(R.id.gonggao_item);
			titext.setText(task.getTitle());
			// This local con shadows the outer class's Context field con inside getView.
			final TextView con = (TextView) showAlbumsLineView
					.findViewById(R.id.gonggao_con);
			con.setText(task.getContent());
			// An isshow of 0 means collapsed: the title is capped at 2 lines and the content is
			// hidden. Any other value expands the row.
			if(task.getIsshow()==0){
				titext.setMaxLines(2);
				con.setVisibility(View.GONE);
			}else{
				titext.setMaxLines(100);
				con.setVisibility(View.VISIBLE);
			}
			// The title colour alternates by position: position 0 uses gg_blue, 1 uses gg_red, 2
			// uses gg_blue, and so on.
			if(position%2==1){
				titext.setTextColor(context.getResources().getColor(R.color.gg_red));
			}else{
				titext.setTextColor(context.getResources().getColor(R.color.gg_blue));
			}
				showAlbumsLineView.setOnClickListener(new OnClickListener() {
					
					
					// The toggle writes the new state into the GongGao itself, so when this row is
					// recycled and bound again, getView restores the same expanded or collapsed
					// look.
					public void onClick(View v) {
						
						if(task.getIsshow()==0){
							titext.setMaxLines(100);
							task.setIsshow(1);
							con.setVisibility(View.VISIBLE);
						}else{
							titext.setMaxLines(2);
							task.setIsshow(0);
							con.setVisibility(View.GONE);
						}
					}
				});
			return showAlbumsLineView;
		}
		
	}
}
