/*
 * Feeds the group gallery on the level screen: one card per GKGroup with a title, an image, a lock
 * icon and three stars. The list is held by reference, so when the caller refills that same list
 * and calls notifyDataSetChanged, the new groups show. The stars compare the group's right-answer
 * count with its total.
 */
package com.renvefen.game;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvefen.model.GKGroup;
import com.renvefen.util.Tools;

import java.util.List;

public class MainGuanKaAdapter extends BaseAdapter {

	private List<GKGroup> list;
	LayoutInflater inflater;
	private Context con;
	private Handler handler;

	public MainGuanKaAdapter(Context context,
			List<GKGroup> list, Handler handler) {
		// Kept as the caller's list object, not a copy.
		this.list = list;
		inflater = LayoutInflater.from(context);
		con = context;
		this.handler = handler;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CacheView cacheView;
		// New rows are inflated once and their child views cached in a CacheView tag; recycled
		// rows reuse the cache.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.show_maingk, null);
			cacheView = new CacheView();
			cacheView.zt_title = (TextView) convertView
					.findViewById(R.id.zt_title);
			cacheView.zt_img = (ImageView) convertView
					.findViewById(R.id.zt_img);
			cacheView.zt_suo = (ImageView) convertView
					.findViewById(R.id.jx_suo_s);
			cacheView.zt_xing1 = (ImageView) convertView
					.findViewById(R.id.zt_xing1);
			cacheView.zt_xing2 = (ImageView) convertView
					.findViewById(R.id.zt_xing2);
			cacheView.zt_xing3 = (ImageView) convertView
					.findViewById(R.id.zt_xing3);
			convertView.setTag(cacheView);
		} else {
			cacheView = (CacheView) convertView.getTag();
		}

		GKGroup gkg = list.get(position);
		// The lock icon shows for lock 0 and is hidden for any other value.
		if (gkg.getLock() == 0) {
			cacheView.zt_suo.setVisibility(View.VISIBLE);
		} else {
			cacheView.zt_suo.setVisibility(View.GONE);
		}
		Tools.getBimapYiBu(con, handler, gkg.getZtimg(), cacheView.zt_img, 0,
				TimeData.getInstance().userid, 100, 0);

		cacheView.zt_title.setText(gkg.getTitle());
		// The first star lights when (rightnum+1)*100 passes a third of totalnum*100, using
		// integer division. With totalnum 9, rightnum 2 gives 300 > 300, so it stays unlit;
		// rightnum 3 gives 400 and lights it.
		if ((gkg.getRightnum() + 1) * 100 > gkg.getTotalnum() * 100 / 3) {
			cacheView.zt_xing1.setImageDrawable(TimeData.getInstance().bdml1);
		} else {
			cacheView.zt_xing1.setImageDrawable(TimeData.getInstance().bdml2);
		}
		// The second star uses two thirds: with totalnum 9 the bar is 600, so rightnum 6 (700)
		// lights it and rightnum 5 (600) does not.
		if ((gkg.getRightnum() + 1) * 100 > gkg.getTotalnum() * 200 / 3) {
			cacheView.zt_xing2.setImageResource(R.drawable.zt_3);
		} else {
			cacheView.zt_xing2.setImageResource(R.drawable.zt_4);
		}
		// The third star lights only when every question is right.
		if (gkg.getRightnum() == gkg.getTotalnum()) {
			cacheView.zt_xing3.setImageDrawable(TimeData.getInstance().bdmr1);
		} else {
			cacheView.zt_xing3.setImageDrawable(TimeData.getInstance().bdmr2);
		}
		return convertView;
	}

	/**
	 * Holds a row's child views so that getView skips findViewById on recycled rows.
	 */
	public class CacheView {
		ImageView zt_img;
		TextView zt_title;
		ImageView zt_xing1;
		ImageView zt_xing2;
		ImageView zt_xing3;
		ImageView zt_suo;
	}
}
