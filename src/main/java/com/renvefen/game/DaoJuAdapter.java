/*
 * Adapter that fills each item row from a list of DaoJu: name, description, coin price, gem price,
 * owned count and image. Clicking the row or its buy area sends the same message to the handler
 * supplied by the owner, carrying the item and whether it has both prices. The message code
 * depends on TimeData's buyui value. setList must be called before any row is built, because it
 * creates the inflater.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaMobile.MobileAgent;
import com.renvefen.model.DaoJu;

import java.util.List;

//自定义Adapter
public class DaoJuAdapter extends BaseAdapter {
	
	/**上下文*/
	private Context context;
	private Handler handler;
	/**列表数据*/
	private List<DaoJu> list;
	/**装载list_item的容器*/
	private LayoutInflater mInflater ;
	
	/**
	 * Indexed by item id minus one, so id 1 maps to dj_i_1 and id 3 to dj_i_4. Ids 7 and 8 share
	 * one image.
	 */
	public int[] daojuimg = {R.drawable.dj_i_1,
			R.drawable.dj_i_5,R.drawable.dj_i_4,R.drawable.dj_i_6
			,R.drawable.dj_i_3,R.drawable.dj_i_2, R.drawable.zhadan_2,R.drawable.zhadan_2};
	
	/**构造函数*/
	public DaoJuAdapter(Context c, Handler handler) {
		this.context = c;
		this.handler = handler;
	}
	
	/**设置数据*/
	public void setList(List<DaoJu> list) {
		this.list = list;
		// The inflater is created here rather than in the constructor, so getView depends on
		// setList having run first.
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested before setList.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//装载view
		GridHolder holder;
		
		//如果当前view为空，则新建view并设置holdar
		if (convertView == null) {
			// New rows are inflated once and their child views cached in a GridHolder tag.
			// Recycled rows reuse the cache instead of calling findViewById again.
			convertView = mInflater.inflate(R.layout.show_daoju, null); 
			
			holder = new GridHolder();
			holder.relatbg = (LinearLayout)convertView.findViewById(R.id.buy_item);//背景
			holder.yuan = (TextView)convertView.findViewById(R.id.dj_name);//名字
			holder.coin = (TextView)convertView.findViewById(R.id.dj_info);
			holder.buy = (LinearLayout)convertView.findViewById(R.id.buy_sh);
			holder.coin2 = (TextView)convertView.findViewById(R.id.buy_coin);
			holder.gem = (TextView)convertView.findViewById(R.id.buy_gem);
			holder.img = (ImageView) convertView.findViewById(R.id.dj_img);
			holder.djnum = (TextView) convertView.findViewById(R.id.dj_num);
			
			convertView.setTag(holder);
		}
		
		// 当前view不为空时，从convertView中获取rowHolder
		else {
			holder = (GridHolder) convertView.getTag();
		}
		
		//根据listview中的数据设置view中的显示内容
		final DaoJu info = list.get(position);

		if (info != null) {
			int buyui = TimeData.getInstance().buyui;
			holder.yuan.setText(info.getName());
			holder.coin.setText(info.getInfo());
			// A zero price hides its field. A coin price of 5 is shown as "5万", and the gem price
			// is padded with four trailing spaces.
			if(info.getCoin() != 0){
				holder.coin2.setText(""+info.getCoin()+"万");
				holder.coin2.setVisibility(View.VISIBLE);
			}
			else
				holder.coin2.setVisibility(View.GONE);
			if(info.getGem() != 0){
				holder.gem.setText(""+info.getGem()+"    ");
				holder.gem.setVisibility(View.VISIBLE);
			}
			else
				holder.gem.setVisibility(View.GONE);
			// INVISIBLE, not GONE, keeps the count's space in the layout when none is owned.
			if(info.getNum() == 0){
				holder.djnum.setVisibility(View.INVISIBLE);//显示道具的数量
			}
			else{
				holder.djnum.setVisibility(View.VISIBLE);
				holder.djnum.setText(String.valueOf(info.getNum()));
			}
			// Ids up to the array length get an image. Larger ids leave whatever image the
			// recycled row already had.
			if(info.getId()<=daojuimg.length)
				holder.img.setImageResource(daojuimg[info.getId()-1]);//显示道具的图片
			
			// Listeners are set again on every bind, so a recycled row always reports the item it
			// currently shows.
			holder.relatbg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						Message msg = new Message();
						msg.what = 4;
						msg.obj = info;
						MobileAgent.onEvent(context, "道具页——点击购买"+info.getName(), "道具页——点击购买"+info.getName());
						// arg2 is 1 only when the item has both a coin and a gem price. For
						// example, coin 2 and gem 0 give arg2 0.
						if(info.getCoin() != 0 && info.getGem() != 0)
							msg.arg2 = 1; //同时购买有值
						else
							msg.arg2 = 0;//只购买另一种
						// The message code is 4 when buyui is 4 and 39 otherwise. With buyui 3,
						// the message goes out as what 39.
						if(TimeData.getInstance().buyui != 4)
							msg.what = 39;
						else msg.what = 4;
						System.out.println("handler what:" + msg.what);
						handler.sendMessage(msg);
			
				}
			});
			
			holder.buy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				
						Message msg = new Message();
						msg.what = 4;
						msg.obj = info;
						MobileAgent.onEvent(context, "道具页——点击购买"+info.getName(), "道具页——点击购买"+info.getName());
						if(info.getCoin() != 0 && info.getGem() != 0)
							msg.arg2 = 1; //同时购买有值
						else
							msg.arg2 = 0;//只购买另一种
						// Matches the row listener: the 39 set here is overwritten with 4 when
						// buyui is 4.
						msg.what = 39;
						if(TimeData.getInstance().buyui != 4)
							msg.what = 39;
						else msg.what = 4;
						System.out.println("handler what:" + msg.what);
						handler.sendMessage(msg);
	
				}
			});
			
		}
		return convertView;
	}
	
	/**ViewHolder提高效率*/
	private class GridHolder {
		LinearLayout relatbg;
		TextView yuan;//名字
		LinearLayout buy;
		TextView coin,coin2,gem;
		ImageView img;
		TextView djnum;
	}

}
