/*
 * Shows purchasable items as rows with a name, a description, coin and gem prices, an owned count
 * and an icon, and turns taps into messages for the handler given to the constructor. setList must
 * run before any row is built, because it both supplies the data and creates the inflater that
 * getView uses. Each row keeps its looked-up child views in a GridHolder stored as the view tag,
 * so a recycled row skips the lookups. What a tap sends depends on the shared TimeData buyui
 * value, read at tap time: 4 gives message 4, anything else gives 39.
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

import com.renvefen.model.DaoJu;

import java.util.List;

public class DaoJuAdapter2 extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private Handler handler;
	private List<DaoJu> list;
	/**
	 * Icons are indexed by item id minus one, so id 1 shows the first entry and id 8 the last; the
	 * last two ids share one picture.
	 */
	public int[] daojuimg={R.drawable.dj_i_1,R.drawable.dj_i_5,R.drawable.dj_i_4,R.drawable.dj_i_6,R.drawable.dj_i_3,R.drawable.dj_i_2,R.drawable.zhadan_2,R.drawable.zhadan_2,};
	public DaoJuAdapter2(Context context,Handler handler){
		this.context=context;
		this.handler=handler;
		}

	public void setList(List<DaoJu> list) {
		this.list = list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		// Reports zero rows until setList has supplied a list, so getView cannot run while the
		// inflater is still unset.
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class GridHolder {
		LinearLayout relatbg;
		TextView yuan;
		TextView coin;
		TextView coin2;
		TextView gem;
		LinearLayout buy;
		ImageView img;
		TextView djnum;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GridHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.show_daoju2, null);
			holder = new GridHolder();
			holder.relatbg= (LinearLayout) convertView.findViewById(R.id.buy_item);
			holder.yuan = (TextView) convertView.findViewById(R.id.dj_name);
			holder.coin = (TextView) convertView.findViewById(R.id.dj_info);
			holder.buy = (LinearLayout) convertView.findViewById(R.id.buy_sh);
			holder.coin2 = (TextView) convertView.findViewById(R.id.buy_coin);
			holder.gem = (TextView) convertView.findViewById(R.id.buy_gem);
			holder.img=(ImageView)convertView.findViewById(R.id.dj_img);
			holder.djnum=(TextView)convertView.findViewById(R.id.dj_num);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		final DaoJu info=list.get(position);

    	// A null entry returns the row as inflated or recycled, with whatever text and prices it
    	// held before.
    	if (info==null){
            return convertView;
        }
    	
    	// The framed background is set only outside buy mode 4; in mode 4 the row keeps the
    	// background it already has.
    	if(TimeData.getInstance().buyui!=4){
    		holder.relatbg.setBackgroundResource(R.drawable.buy_dj_kuang);
    	}
    	
		holder.yuan.setText(info.getName());
		holder.coin.setText(info.getInfo());
		
		if(info.getCoin()!=0){
			holder.coin2.setText(info.getCoin()+"万");
			holder.coin2.setVisibility(View.VISIBLE);
		}else{
			holder.coin2.setVisibility(View.GONE);
		}
		
		if(info.getGem()!=0){
			holder.gem.setText(info.getGem()+"    ");
			holder.gem.setVisibility(View.VISIBLE);
		}else{
			holder.gem.setVisibility(View.GONE);
		}
		
		// A zero price uses GONE and frees its space, while a zero count uses INVISIBLE and keeps
		// the slot, so the layout does not shift.
		if(info.getNum()==0){
            holder.djnum.setVisibility(View.INVISIBLE);
        }else{
            holder.djnum.setVisibility(View.VISIBLE);
            holder.djnum.setText(String.valueOf(info.getNum()));
        }
		// Example: id 3 passes 3 <= 8 and loads daojuimg[2]; id 9 fails the check and the icon
		// stays as the layout or an earlier row left it.
		if(info.getId()<=daojuimg.length){
			holder.img.setImageResource(daojuimg[info.getId()-1]);
		}
		
		// arg2 is 1 only when both the coin and the gem price are nonzero, and 0 for an item
		// priced in one currency. The what value set first is replaced by the buyui check, which
		// reads the state at tap time, not at bind time.
		holder.relatbg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Message msg=new Message();
						msg.what=4;
						msg.obj=info;
						if(info.getCoin()==0 || info.getGem()==0){
							msg.arg2=0;
						}else{
							msg.arg2=1;
						}
						if(TimeData.getInstance().buyui!=4){
                        	msg.what=39;
                        }else{
                        	msg.what=4;
                        }
						System.out.println("handler what:"+msg.what);
						handler.sendMessage(msg);
					}
				});
		
		// Builds the same message as a tap on the row background, so both areas lead to the same
		// handler path.
		holder.buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg=new Message();
				msg.what=4;
				msg.obj=info;
				if(info.getCoin()==0 || info.getGem()==0){
					msg.arg2=0;
				}else{
					msg.arg2=1;//1表示两种货币交易
				}
				msg.what=39;
				if(TimeData.getInstance().buyui!=4){
                	msg.what=39;
                }else{
                	msg.what=4;
                }
				System.out.println("handler what:"+msg.what);
				handler.sendMessage(msg);
			}
		});

		return convertView;
	}

	
}
