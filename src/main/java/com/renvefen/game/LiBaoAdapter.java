/*
 * Binds gift packs to expandable rows, each with a title, an icon picked by row position, five
 * reward amounts from getCard() and a description. Pack id 3 labels its fourth reward differently
 * and uses a different image for it. When expanded, it also shows an extra text that opens a fixed
 * download address. Tapping a row toggles its detail area, arrow icon and frame. The open state is
 * held only in the views, so rebinding a row collapses it again.
 */
package com.renvefen.game;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvefen.model.LiBao;

import java.util.List;

public class LiBaoAdapter extends ArrayAdapter<LiBao> {
	private final Context context;

	private List<LiBao> items;

	private int[] hands=new int[]{
			R.drawable.lb_tb1,
			R.drawable.lb_tb2,
			R.drawable.lb_tb3,
			R.drawable.lb_tb4, 
	};

	public LiBaoAdapter(Context context, int textViewResourceId,
			List<LiBao> items) {
		super(context, textViewResourceId, items);
		this.items = items;
		this.context = context;

	}

	@Override
	public int getCount() {

		return items.size();
	}

	public List<LiBao> getItems() {
		return items;
	}

	public void setItems(List<LiBao> items) {
		this.items = items;
	}

	@Override
	public LiBao getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View itemView = convertView;
		if (itemView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemView = vi.inflate(R.layout.show_libao, null);
		}

		final LiBao task = items.get(position);
		
		TextView name= (TextView) itemView.findViewById(R.id.help_title);
		name.setText(task.getTitle());
		
		ImageView img=(ImageView) itemView.findViewById(R.id.lb_hand);
		// hands has four entries, so this reads positions 0 to 3.
		img.setImageResource(hands[position]);

		TextView tv1= (TextView) itemView.findViewById(R.id.lb_tv1);
		// getCard() is read at indexes 0 to 4. The first amount is shown with a 万 suffix, and the
		// rest after a label and x.
		tv1.setText(task.getCard()[0]+"万");
		TextView tv2= (TextView) itemView.findViewById(R.id.lb_tv2);
		tv2.setText("鸡蛋x"+task.getCard()[1]);
		TextView tv3= (TextView) itemView.findViewById(R.id.lb_tv3);
		tv3.setText("炸弹x"+task.getCard()[2]);
		TextView tv4= (TextView) itemView.findViewById(R.id.lb_tv4);
		if(task.getId()==3){
			tv4.setText("免答x"+task.getCard()[3]);
		} else {
			tv4.setText("宝石x"+task.getCard()[3]);
		}
		TextView tv5= (TextView) itemView.findViewById(R.id.lb_tv5);
		tv5.setText("鲜花x"+task.getCard()[4]);

		TextView lb_con=(TextView) itemView.findViewById(R.id.lb_title);
		lb_con.setText(task.getCon());

		ImageView rw4=(ImageView) itemView.findViewById(R.id.rwk4);
		if(task.getId()==3){
			rw4.setImageResource(R.drawable.rw_4);
		}else{
			rw4.setImageResource(R.drawable.rw_5);
		}
		
		final LinearLayout helpview_layout=(LinearLayout) itemView.findViewById(R.id.lb_layout1);
		helpview_layout.setBackgroundResource(R.drawable.lb_k2);
		
		final LinearLayout helpview=(LinearLayout) itemView.findViewById(R.id.lb_xlview1);
		final TextView helpgz=(TextView) itemView.findViewById(R.id.lb_gz);
		
		// Reset on every bind so a recycled row that was left open starts collapsed.
		helpview.setVisibility(View.GONE);
		helpgz.setVisibility(View.GONE);
		
		final ImageView help_btn= (ImageView) itemView.findViewById(R.id.lb_xl1);
			
		

		itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				// Opening switches the arrow to lb_sq and the frame to lb_k; closing restores
				// lb_ck and lb_k2.
				if(helpview.getVisibility() ==  View.GONE){
					helpview.setVisibility(View.VISIBLE);
					helpgz.setVisibility(View.GONE);
					help_btn.setImageResource(R.drawable.lb_sq);
					helpview_layout.setBackgroundResource(R.drawable.lb_k);
					
					if(task.getId()==3){
							// The link text gets a listener and is shown only for pack id 3. The
							// listener stays on the recycled view, but other packs keep the text
							// hidden.
							helpgz.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setAction("android.intent.action.VIEW");
									Uri content_url = Uri.parse("http://d.download.example/kf_xh.apk");
									intent.setData(content_url);
									// Started through the row's context with any app that can view
									// the address.
									context.startActivity(intent);
								}
							});
							
							helpgz.setVisibility(View.VISIBLE);
					} else {
						helpgz.setVisibility(View.GONE);
					}
					
				}else{
					helpgz.setVisibility(View.GONE);
					helpview.setVisibility(View.GONE);
					helpgz.setVisibility(View.GONE);
					help_btn.setImageResource(R.drawable.lb_ck);
					helpview_layout.setBackgroundResource(R.drawable.lb_k2);
					
				}
			}
		});

		return itemView;
	}

}
