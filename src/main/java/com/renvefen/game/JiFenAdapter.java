/*
 * Binds each offer in the list shared with JiFenActivity to a row. The row shows the offer's
 * title, description, size, type and gem reward, plus an avatar loaded through Tools.getBimapYiBu
 * with the activity's handler. Tapping the row's button records the offer id under its package
 * name in the jfinfo preferences. It then opens the download address in the stock browser, or in
 * any app that can view it when that browser is missing.
 */
package com.renvefen.game;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvefen.model.JiFeng;
import com.renvefen.util.Tools;

import java.util.List;

public class JiFenAdapter extends ArrayAdapter<JiFeng> {
	private final Context context;

	/**
	 * Count and rows come from this field. setItems swaps it without changing the list
	 * ArrayAdapter keeps for its own add, remove and filter calls.
	 */
	private List<JiFeng> items;

	SharedPreferences jfinfo;
	private Handler handler;

	public JiFenAdapter(Context context, int textViewResourceId,
			List<JiFeng> items, Handler handler) {
		super(context, textViewResourceId, items);
		this.items = items;
		this.context = context;
		this.handler = handler;

		jfinfo = context.getSharedPreferences("jfinfo", 0);
	}

	@Override
	public int getCount() {

		return items.size();
	}

	public List<JiFeng> getItems() {
		return items;
	}

	public void setItems(List<JiFeng> items) {
		this.items = items;
	}

	@Override
	public JiFeng getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View itemView = convertView;
		if (itemView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemView = vi.inflate(R.layout.show_jifen, null);
		}

		final JiFeng task = items.get(position);

		TextView name = (TextView) itemView.findViewById(R.id.jf_name);
		TextView info = (TextView) itemView.findViewById(R.id.jf_info_msg);
		if (info != null)
			info.setText(task.getContext());

		if (name != null) {
			name.setText(task.getName());
		}

		TextView size= (TextView) itemView.findViewById(R.id.jf_size);
		size.setText(task.getSize());

		TextView leixing= (TextView) itemView.findViewById(R.id.jf_leixing);
		leixing.setText(task.getLeixing());

		TextView coinnum= (TextView) itemView.findViewById(R.id.jf_coin_num);
		// The reward is shown with an x prefix: 50 becomes x50.
		coinnum.setText("x"+task.getJifen());


		ImageView handimg = (ImageView) itemView.findViewById(R.id.jf_hand);

		Tools.getBimapYiBu(context, handler, task.getAvatar(), handimg,
				1, 0, 12, 0);

		ImageView btn = (ImageView) itemView.findViewById(R.id.jf_btn);
		final String url=task.getDownurl();

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Written with commit before the browser opens. A later offer with the same
				// package name overwrites the stored id.
				jfinfo.edit().putInt(task.getPackname(), task.getId()).commit();
				try {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					// Naming the browser's component throws when that app is absent. The catch
					// repeats the request without it, and an error there is not caught.
					intent.setClassName("com.android.browser",
							"com.android.browser.BrowserActivity");
					context.startActivity(intent);
				} catch (Exception e) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					context.startActivity(intent);
				}
			}
		});

		return itemView;
	}

}
