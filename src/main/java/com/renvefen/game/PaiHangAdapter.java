/*
 * Fills each row of a ranking list from a List of Paihang entries, reusing recycled row views and
 * binding rank number, name, score, avatar, a badge for the first ten rows and alternating
 * background colors. Rank numbering and score formatting read shared state in TimeData (ismytop,
 * mytitop, paihangid), so that state must be set before the list is drawn. Tapping the avatar
 * opens a large image through Tools. Tapping the row stores a new Friend in TimeData.temfriend and
 * then sends message 5 to the handler given at construction, so the code owning that handler can
 * read temfriend once the message arrives.
 */
package com.renvefen.game;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinaMobile.MobileAgent;
import com.renvefen.model.Friend;
import com.renvefen.model.Paihang;
import com.renvefen.util.Tools;

import java.util.List;

/**
 * 排行页面的适配器
 */
public class PaiHangAdapter extends ArrayAdapter<Paihang>{
	
	/**
	 * getCount, getItem and getView read this field rather than the list handed to ArrayAdapter,
	 * so after setItems they follow the new list.
	 */
	private List<Paihang> items;   
	private final Context context; 
	/**
	 * Receives message 5 on row taps and is also passed to Tools for avatar loading.
	 */
	private Handler handler;
	 
	public PaiHangAdapter(Context context, int textViewResourceId, List<Paihang> items, Handler h) {
		super(context, textViewResourceId, items);
		this.items = items;  
		this.context = context;
		this.handler = h;
	}
	
	public int getCount() {
		return items.size();
	}
	
	public List<Paihang> getItems() {
		return items;
	}

	public void setItems(List<Paihang> items) {
		this.items = items;
	}

	public Paihang getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	 
     
    /**
     * Each row property is set in both branches of its condition, so a recycled row never keeps a
     * badge, color or label from the entry it showed before.
     */
    public View getView(int position, View convertView,   ViewGroup parent) { 
        View showAlbumsLineView = convertView;
        if (showAlbumsLineView == null) { 
                LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, so the root layout parameters from the XML are not
                // applied against the list.
                showAlbumsLineView = vi.inflate(R.layout.show_paihang, null);
        }
        
        final Paihang task = items.get(position);
                //关于排行中特权的设置
                ImageView isvip=(ImageView)showAlbumsLineView.findViewById(R.id.isvip);
                // Positions 0 to 9 show the badge and all later positions hide it.
                if(position<10){
                	isvip.setVisibility(View.VISIBLE);
                }else{
                	isvip.setVisibility(View.GONE);
                }
                
                //第几名
                TextView xing=(TextView)showAlbumsLineView.findViewById(R.id.top_xing);
                //头像
                ImageView img=(ImageView)showAlbumsLineView.findViewById(R.id.top_img);
                
                
	        //按顺序设定颜色
                LinearLayout phtbg=(LinearLayout)showAlbumsLineView.findViewById(R.id.ph_tbg);
                // Positions 1, 3, 5 get white and positions 0, 2, 4 get phhui; the name check
                // below runs afterwards, so the current user's row gets myph whatever its parity.
                if((position+1)%2==0){
                	phtbg.setBackgroundColor(context.getResources().getColor(R.color.white));
                }else{
                	phtbg.setBackgroundColor(context.getResources().getColor(R.color.phhui));
                }
                if(TimeData.getInstance().user.getName().equalsIgnoreCase(task.getName())){
                	phtbg.setBackgroundColor(context.getResources().getColor(R.color.myph));
                }            
        
        //设置头像
        RelativeLayout.LayoutParams imgtouxin = new RelativeLayout.LayoutParams(Tools.getPx(40),Tools.getPx(40));
        img.setLayoutParams(imgtouxin);
        // The size of 40 is converted by Tools.getPx, while the padding of 5 is passed as raw
        // pixels.
        img.setPadding(5, 5, 0, 0);
        Tools.getBimapYiBu(context, handler, task.getPicurl(), img, 1, task.getId(), 12,task.getIspig()); 
        
        xing.setVisibility(View.VISIBLE);
        //是否是我的排行
        if(TimeData.getInstance().ismytop){
        	// When the stored value exceeds 10, labels start 9 below it: for a value of 25,
        	// position 0 shows 16 and position 9 shows 25. Otherwise, and whenever ismytop is
        	// false, the label is position+1.
        	if(TimeData.getInstance().mytitop[TimeData.getInstance().paihangid]>10){
        		xing.setText(String.valueOf(TimeData.getInstance().mytitop[TimeData.getInstance().paihangid]-9+position));
        	}else{
        		xing.setText(String.valueOf(position+1));
        	}
        }else{
        	xing.setText(String.valueOf(position+1));
        }
        TextView name=(TextView)showAlbumsLineView.findViewById(R.id.top_name);
        name.setText(task.getName());
        TextView num=(TextView)showAlbumsLineView.findViewById(R.id.top_num);
        // Only ranking id 1 formats the number through Tools.getMoneyStr; every other id shows the
        // raw number.
        if(TimeData.getInstance().paihangid==1){
        	num.setText(Tools.getMoneyStr(task.getTinum()));
        }else{
        	num.setText(String.valueOf(task.getTinum()));
        }
        
        img.setOnClickListener(new View.OnClickListener() { 
          		@Override 
                  public void onClick(View v) {
          			
				// URLs starting with http are used as they are; any other URL is prefixed with
				// servertouxiang after every "m_" becomes "s_", so "m_a.jpg" turns into "s_a.jpg".
				if(task.getPicurl().startsWith("http")){
					Tools.showBigImage(context, task.getPicurl());
				}else{
					Tools.showBigImage(context, ""+TimeData.getInstance().servertouxiang + task.getPicurl().replace("m_", "s_"));
				}
			  } 
        }); 
        showAlbumsLineView.setOnClickListener(new View.OnClickListener() { 
        		@Override 
                public void onClick(View v) {
		        	MobileAgent.onEvent(context, "排行——进好友主页", "排行——进好友主页");
		        	// temfriend is replaced and filled before the message is sent, because the
		        	// handler's receiver reads it; user_id and friends_id both take the entry's
		        	// id.
		        	TimeData.getInstance().temfriend = new Friend();
			        TimeData.getInstance().temfriend.setUser_id(task.getId());
			        TimeData.getInstance().temfriend.setFriends_id(task.getId());
			        handler.sendEmptyMessage(5);
    			}
        });
    
        return showAlbumsLineView;
	}
     
}
