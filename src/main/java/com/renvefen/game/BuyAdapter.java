/*
 * Shows a list of BuyCoin offers, each row giving a price, a coin amount and an optional second
 * amount. The shared TimeData buytype picks the icons and the button image. Tapping either the row
 * or its button sends the host handler a Message whose arg1 is the item id and whose what is 29
 * when buytype is 0 and 28 otherwise.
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

import com.renvefen.model.BuyCoin;

import java.util.List;

public class BuyAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private List<BuyCoin> list;

	private Context context;
	public Handler handler;

	public BuyAdapter(Context c, Handler h) {
		context = c;
		handler = h;
	}

	/**
	 * getView inflates rows with the inflater obtained here, so setList must be called before the
	 * list is first drawn.
	 */
	public void setList(List<BuyCoin> list) {
		this.list = list;

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		// With no list set yet, the adapter reports no rows instead of failing.
		int count = 0;
		if (list != null) {
			count = list.size();

		}

		return count;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int index) {

		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup patent) {

		final GridHolder holder;
		// Rows are reused through the holder stored in the view's tag, so every field set below
		// must be set again for each item.
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.show_buy, null);

			holder = new GridHolder();
			holder.relatbg = (LinearLayout) convertView
					.findViewById(R.id.buy_item);
			holder.yuan = (TextView) convertView.findViewById(R.id.buy_money);
			holder.coin = (TextView) convertView.findViewById(R.id.buy_xmb);
			holder.coin2 = (TextView) convertView.findViewById(R.id.buy_xmb2);
			holder.coin2.setVisibility(View.GONE); 
			holder.buy = (ImageView) convertView.findViewById(R.id.buy_sh);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		final BuyCoin info = list.get(position);
		if (info != null) {
			holder.yuan.setText(info.getMoney());
			holder.coin.setText(info.getXmcoin());
			
			// An empty or "0" second amount is made INVISIBLE, which keeps its space in the
			// layout, while any other value is shown.
			if("".equalsIgnoreCase(info.getXmcoin2())||"0".equalsIgnoreCase(info.getXmcoin2()))
			{
				holder.coin2.setVisibility(View.INVISIBLE); 
			}else{
				holder.coin2.setVisibility(View.VISIBLE); 
				holder.coin2.setText(info.getXmcoin2());
			}
			
			
			// buytype 0 puts the coin icon on the amount and the gem icon on the price; buytype 1
			// clears the price icon and puts the gem on both amounts. Other values leave whatever
			// icons a reused row already had.
			if(TimeData.getInstance().buytype==0)
			{
				holder.coin.setCompoundDrawables(TimeData.getInstance().coin,
						null, null, null);
				holder.yuan.setCompoundDrawables(TimeData.getInstance().gem,
						null, null, null);
			}else if(TimeData.getInstance().buytype==1)
			{
				holder.yuan.setCompoundDrawables(
						null,
						null, null, null);
				holder.coin.setCompoundDrawables(TimeData.getInstance().gem,
						null, null, null);
				holder.coin2.setCompoundDrawables(TimeData.getInstance().gem,
						null, null, null);
			}
			

			// Listeners are set again on each bind so they capture this row's item rather than one
			// a reused view showed before.
			holder.relatbg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					if(TimeData.getInstance().buytype==0)
					{
						// For example, item id 7 under buytype 0 sends what 29 with arg1 7; under
						// buytype 1 it sends what 28.
						Message mes=new Message();
						mes.arg1=info.getId();
						mes.what = 29;
						handler.sendMessage(mes);
					}else{
						Message mes=new Message();
						mes.arg1=info.getId();
						mes.what = 28;
						handler.sendMessage(mes);	
					}
					
				}
			});
			 
			if(TimeData.getInstance().buytype==0)
			{
				holder.buy.setImageResource(R.drawable.buy_btn);
			}else {
				holder.buy.setImageResource(R.drawable.buy_btn2);
			}
			 
			
			holder.buy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
				
					if(TimeData.getInstance().buytype==0)
					{
						Message mes=new Message();
						mes.arg1=info.getId();
						mes.what = 29;
						handler.sendMessage(mes);
					}else{
						Message mes=new Message();
						mes.arg1=info.getId();
						mes.what = 28;
						handler.sendMessage(mes);	
					}
					
				}
			});
			
	
		}
		return convertView;
	}

	private class GridHolder {
		LinearLayout relatbg;
		
		TextView yuan;
		TextView coin;
		TextView coin2;
		ImageView buy;

	}
}
