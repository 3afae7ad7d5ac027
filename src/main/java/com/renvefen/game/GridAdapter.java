/*
 * Feeds QiYe items into grid_item cells and caches each cell's views in a GridHolder kept in the
 * view's tag. A bought item shows the sell label plus purchase price, lirun and time left, while
 * an unbought one hides those three. Taps on the lock icon or the buy area store the item in
 * TimeData's temqiye.
 */
package com.renvefen.game;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvefen.model.QiYe;
import com.renvefen.util.Tools;

import java.util.List;

public class GridAdapter extends BaseAdapter{
	private Context context;
	private List<QiYe> list;
	  private LayoutInflater mInflater;  

	public GridAdapter(Context c) {
		context = c;
	}
	/**
	 * Must be called before the adapter is used, because it supplies the list that getCount and
	 * getView read and creates the inflater getView uses.
	 */
	public void setList(List<QiYe> list) {
		this.list = list;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	}
	@Override
	public int getCount() {
		return list.size();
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
	public View getView(final int index, View convertView, ViewGroup parent) {
		GridHolder holder;
		
		if (convertView == null) {  
            // Views are looked up once per new cell and kept in the tag, so reused cells skip the
            // lookups.
            convertView = mInflater.inflate(R.layout.grid_item,null);  
            holder = new GridHolder();  
            holder.appImage = (ImageView)convertView.findViewById(R.id.qyimg);
           
            holder.appName = (TextView)convertView.findViewById(R.id.qyname);
            holder.goumai=(TextView)convertView.findViewById(R.id.goumai);
            holder.qiyemoney=(TextView)convertView.findViewById(R.id.qymoney);
            holder.goumaimoney=(TextView)convertView.findViewById(R.id.buymoney);
            holder.lirun=(TextView)convertView.findViewById(R.id.lirun);
            holder.lasttime=(TextView)convertView.findViewById(R.id.lasttime);
            holder.goumaibg=(RelativeLayout)convertView.findViewById(R.id.goumaibg);
            holder.qiye_suo=(ImageView)convertView.findViewById(R.id.qiye_suo);
       
            convertView.setTag(holder);  
        } else {  
        	holder = (GridHolder)convertView.getTag();  
        }  
		final QiYe info=list.get(index);
		// A null entry leaves the cell exactly as it was when recycled.
		if (info != null) {
			holder.appName.setText(info.getName());
			if(info.isIsbuy()){
				holder.goumai.setTextColor(Color.WHITE);
				holder.goumai.setText("卖出");
				holder.goumaimoney.setText("购买："+info.getOldmoney());
				holder.goumaimoney.setVisibility(View.VISIBLE);
				holder.lirun.setVisibility(View.VISIBLE);
				holder.lasttime.setVisibility(View.VISIBLE);
				holder.lirun.setText("利润："+info.getLirun()+"万");
				// getLasttime is narrowed to int before Tools.getTimeString formats it.
				holder.lasttime.setText("剩余:"+Tools.getTimeString((int) info.getLasttime()));
			}else{
				holder.goumai.setTextColor(Color.WHITE);
				holder.goumai.setText("购买");
				holder.goumaimoney.setVisibility(View.GONE);
				holder.lirun.setVisibility(View.GONE);
				holder.lasttime.setVisibility(View.GONE);
			}
			// islock 0 hides the lock, and 1 shows it with a listener. Other values keep the
			// reused cell's visibility.
			if(info.getIslock()==0){
				holder.qiye_suo.setVisibility(View.GONE);
			}else if(info.getIslock()==1){
				holder.qiye_suo.setVisibility(View.VISIBLE);
				holder.qiye_suo.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						TimeData.getInstance().temqiye=info;
					}
				});
			}
			// A fresh listener on every bind ties the tap to the item now in this cell, not to the
			// item the recycled cell held before.
			holder.goumaibg.setOnClickListener(new goumaiclick(info));
			holder.qiyemoney.setText("当前："+Tools.getMoneyStr(info.getNowmoney()));
		}
		
		return convertView;
	}
	/**
	 * Holds one QiYe and makes it TimeData's temqiye on click.
	 */
	class goumaiclick implements View.OnClickListener {
		QiYe qiye;
		public goumaiclick(QiYe qy) {
			qiye=qy;
		}
		@Override
		public void onClick(View v) {
			TimeData.getInstance().temqiye=qiye;
			
		}
	}

    /**
     * Caches one cell's child views so getView can rebind a reused cell without calling
     * findViewById again.
     */
    private class GridHolder{  
        ImageView appImage;  
        TextView appName;  
        TextView goumai;
        TextView lasttime;
        TextView lirun;
        RelativeLayout goumaibg;
        TextView goumaimoney; 
        ImageView qiye_suo;
        TextView qiyemoney;
    }
}
