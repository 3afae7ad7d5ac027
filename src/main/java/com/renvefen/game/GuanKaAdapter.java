/*
 * Feeds a grid or list of GuanKa levels, drawing each cell as current, passed or locked by
 * comparing its position with TimeData's shared mynum. Cells that are not locked get a goumaiclick
 * listener, which records the tapped index in TimeData.lastiindex and posts a what = 4 Message to
 * the Handler given to the constructor. setList must run before any cell is drawn, because it also
 * fetches the LayoutInflater.
 */
package com.renvefen.game;

import android.content.Context;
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

import java.util.List;

public class GuanKaAdapter extends BaseAdapter {
	private Context context;// 上下文
	private List<GuanKa> list;// 所有数据
	private LayoutInflater mInflater;
	private Handler handler;
	private class GridHolder {
		ImageView xingimg;
		TextView appName;
		RelativeLayout relatbg;
	}

	// 构造函数 p控制器
	public GuanKaAdapter(Context c, Handler p) {
		this.context = c;
		this.handler = p;
	}

	/**
	 * Until this runs, getCount returns 0, so getView is not asked for rows before mInflater
	 * exists.
	 */
	public void setList(List<GuanKa> list) {
		this.list = list;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return list != null ? list.size() : 0;
	}

	public Object getItem(int pos) {
		return list.get(pos);
	}

	public long getItemId(int arg0) {
		// 当前的标号
		return arg0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GridHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.guanka_item, null);
			holder = new GridHolder();
			holder.relatbg = (RelativeLayout)convertView.findViewById(R.id.guankabg);
			holder.appName = (TextView) convertView.findViewById(R.id.guanka_name);

			// The holder is cached on the view so recycled cells skip the findViewById calls;
			// coin_img is not in it and is looked up on every bind.
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		GuanKa info = list.get(position);
		if (info != null) {
			// With mynum = 3, position 3 is the current level, positions 0 to 2 are passed levels
			// and 4 onward are locked.
			if(position==TimeData.getInstance().mynum){
				
				holder.appName.setText(String.valueOf(info.getId()));
				holder.relatbg.setBackgroundResource(R.drawable.jx_guanka1);
				holder.appName.setVisibility(View.VISIBLE);
				holder.relatbg.setOnClickListener(new goumaiclick(info,position));
				ImageView coinimg=(ImageView)(convertView.findViewById(R.id.coin_img));
				coinimg.setImageResource(R.drawable.gk_coin);
				coinimg.setVisibility(View.GONE);
			}else if(position>TimeData.getInstance().mynum){
				holder.relatbg.setBackgroundResource(R.drawable.jx_guanka2);
				// A recycled cell may still carry a listener from an unlocked level, so it is
				// cleared to make locked cells untappable.
				holder.relatbg.setOnClickListener(null);
				holder.appName.setVisibility(View.GONE);
				holder.appName.setText("");
				ImageView coinimg=(ImageView)(convertView.findViewById(R.id.coin_img));
				coinimg.setImageResource(R.drawable.gk_suo);
				coinimg.setVisibility(View.VISIBLE);
			}else{
				
				holder.appName.setText(String.valueOf(info.getId()));
				holder.relatbg.setBackgroundResource(R.drawable.jx_guanka1);
					holder.relatbg.setOnClickListener(new goumaiclick(info,position));
					holder.appName.setVisibility(View.VISIBLE);
				ImageView coinimg=(ImageView)(convertView.findViewById(R.id.coin_img));
				coinimg.setImageResource(R.drawable.gk_suo);
				coinimg.setVisibility(View.GONE);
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
		public void onClick(View v) {
			TimeData.getInstance().lastiindex=index;
			// arg1 carries the level's getXingnum value and arg2 the tapped position, which was
			// just stored in TimeData; the Handler tells this message apart by what = 4.
			Message msg=new Message();
			msg.arg1=gk.getXingnum();
			msg.arg2=TimeData.getInstance().lastiindex;
			System.out.println("Gkid:"+gk.getXingnum()+" index:"+TimeData.getInstance().lastiindex);
			msg.what=4;
			handler.sendMessage(msg);
		}
		
	}

}
