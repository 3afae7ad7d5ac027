/*
 * Shows MyLog entries as list rows of title, date and message. The title text and its colour come
 * from Tools, based on each entry's type. Count, items and rows are all read from the items field,
 * not from the superclass's copy of the list.
 */
package com.renvefen.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renvefen.model.MyLog;
import com.renvefen.util.Tools;

import java.util.List;

public class MyLogAdapter extends ArrayAdapter<MyLog> {

	private List<MyLog> items;
	private final Context context;

	public MyLogAdapter(Context context, int textViewResourceId,
			List<MyLog> items) {
		super(context, textViewResourceId, items);
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public List<MyLog> getItems() {
		return items;
	}

	/**
	 * Replaces the list read by getCount, getItem and getView; the list given to the superclass
	 * constructor is left unchanged.
	 */
	public void setItems(List<MyLog> items) {
		this.items = items;
	}

	@Override
	public MyLog getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 每个 item 的 view
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Only a row with no recycled view is inflated; a recycled row still has its three text
		// views looked up on each call.
		if (view == null) {
			LayoutInflater inflator = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflator.inflate(R.layout.show_mylog, null);
		}

		MyLog task = items.get(position);

		TextView uname = (TextView) view.findViewById(R.id.log_title);
		uname.setText(Tools.returnTitle(task.getType()));
		uname.setTextColor(Tools.returnColor(task.getType()));

		TextView name = (TextView) view.findViewById(R.id.log_date);
		name.setText(task.getDatetime());

		TextView date = (TextView) view.findViewById(R.id.log_content);
		date.setText(task.getMessage());

		return view;
	}
}
