/*
 * Fills a grid with the levels of the current stage, each cell showing its star count and a
 * picture chosen by level type. Each level's question is looked up in TimeData.mHashMap from the
 * stage and the level id, so a picture variant can be shown. Cells of any type other than 1 are
 * clickable. A click stores the grid position in TimeData.lastiindex and sends what=4, with the
 * level id in arg1, to the handler given to the constructor.
 */
package com.renvefen.game;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvefen.model.GuanKa;
import com.renvefen.model.Ti;
import com.renvefen.util.Tools;

import java.util.List;

public class LXGuanKaAdapter extends BaseAdapter {

	int[] imgs=new int[]{
			R.drawable.gk_1,
			R.drawable.gk_2,
			R.drawable.gk_3,
			R.drawable.gk_4,
			R.drawable.gk_5,

	};

	private LayoutInflater mInflater;
	private List<GuanKa> list;
	private Context context;

	private Handler handler;

	public LXGuanKaAdapter(Context c,Handler handler) {
		super();

		context = c;
		this.handler = handler;
	}

	/**
	 * Must be called before the grid draws, since it also fetches the inflater that getView uses.
	 * Until then getCount returns 0.
	 */
	public void setList(List<GuanKa> list ) {
		this.list = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int index) {
		return list.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		GridHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.guanka_itemlx, null);
			holder = new GridHolder();
			holder.relatbg = (RelativeLayout) convertView
					.findViewById(R.id.guankabg);
			holder.appName = (ImageView) convertView
					.findViewById(R.id.guanka_name);
			holder.qipao=(ImageView) convertView.findViewById(R.id.guanka_name_bg);
			holder.num_tv=(TextView) convertView.findViewById(R.id.lx_gk_num2);

			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}



		final GuanKa info = (GuanKa) list.get(index);
		if (info != null) {

			// Five levels per stage. With checkindex 3 and level id 2, lxnum is 10 and 12 goes to
			// Tools.getTinumInMap, whose result as a string is the map key.
			int lxnum=(TimeData.getInstance().checkindex-1)*5;
			System.out.println("lxnum:"+lxnum);

			int tiindex=Tools.getTinumInMap(lxnum+info.getId());
			System.out.println("index:"+tiindex);

			Ti nowti=TimeData.getInstance().mHashMap.get(String.valueOf(tiindex));

			  System.out.println("con:"+nowti.getContent());
			  System.out.println("pic:"+nowti.getPicurl());

			boolean isimg;
			// An empty picture address means a text question. A null one counts as an image, since
			// the empty string never equals null.
			if("".equalsIgnoreCase(nowti.getPicurl())){
				isimg=false;
			} else {
				isimg=true;
			}

			holder.num_tv.setText(String.valueOf(info.getXingnum()));
			System.out.println("xingnum:"+info.getXingnum());

			if (info.getType() == 1) {
				holder.appName.setImageDrawable(null);
				holder.appName.setBackgroundResource(R.drawable.lx_star1);
				// a recycled cell drops the listener of the level it showed before
				holder.relatbg.setOnClickListener(null);
				holder.qipao.setVisibility(View.VISIBLE);
			} else if (info.getType() == 2) {
				holder.appName.setBackgroundResource(R.anim.lx_start);
				AnimationDrawable anim=(AnimationDrawable) holder.appName.getBackground();
				// Loops the animation for as long as the cell shows it.
				anim.setOneShot(false);
				anim.start();
				holder.relatbg.setOnClickListener(new goumaiclick(info,index));
				holder.qipao.setVisibility(View.VISIBLE);
			} else{

				if(!isimg){
					holder.appName.setBackgroundResource(R.drawable.lx_star3);
				} else {
					holder.appName.setBackgroundResource(R.drawable.lx_star_img3);
				}

				holder.relatbg.setOnClickListener(new goumaiclick(info,index));
				holder.qipao.setVisibility(View.GONE);

			}
		}

		return convertView;
	}

	class goumaiclick implements View.OnClickListener{
		GuanKa gk;
		int index;
		public goumaiclick(GuanKa info,int index){
			this.gk=info;
			this.index=index;
		}

		@Override
		public void onClick(View arg0) {

			// Set before the message so the handler can read the grid position along with the
			// level id in arg1.
			TimeData.getInstance().lastiindex=index;


			Message msg = new Message();
			msg.arg1 = gk.getId();
			msg.what = 4;
			handler.sendMessage(msg);
		}

	}

	private class GridHolder {
		ImageView appName;
		RelativeLayout relatbg;
		TextView num_tv;
		ImageView qipao;
		ImageView xingimg;
	}
}
