/*
 * Lists incoming friend requests, each with the requester's name, a love value and an online
 * marker, plus accept and decline buttons. Rows are inflated from show_friendreq, and a recycled
 * row is refilled by looking each child view up again. Button taps do not change the list; they
 * post message 35 to the handler passed in, which receives the requester's uid and the row index.
 */
package com.renvefen.game;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvefen.model.FriendReq;

import java.util.List;

public class FriendReqAdapter extends ArrayAdapter<FriendReq> {

	private List<FriendReq> items; 
	private final Context context;
	private Handler handler;
	
	public FriendReqAdapter(Context context, int textViewResourceId, List<FriendReq> items, Handler handler) {
		super(context, textViewResourceId, items);
		this.items = items;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// items must not be null; the count and every row read this field rather than the list
		// that ArrayAdapter holds.
		return items.size();
	}
	
	public List<FriendReq> getItems() {
		return items;
	}

	/**
	 * Replacing the list shows only after the view redraws, for example after
	 * notifyDataSetChanged. ArrayAdapter's inherited add and remove still work on the list given
	 * to the constructor, not on one set here.
	 */
	public void setItems(List<FriendReq> items) {
		this.items = items;
	}
	
	@Override
	public FriendReq getItem(int position) {
        return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View showAlbumsLineView = convertView;
	        if (showAlbumsLineView == null) {
	        	LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        	showAlbumsLineView = vi.inflate(R.layout.show_friendreq, null);
	        }

	        final FriendReq task = items.get(position);
	        
	        TextView name = (TextView) showAlbumsLineView.findViewById(R.id.qz_name);
	        name.setText(task.getUsername());
	   
	        ImageView view = (ImageView) showAlbumsLineView.findViewById(R.id.qz_hand);
	        
			TextView date = (TextView) showAlbumsLineView.findViewById(R.id.qz_date);
			date.setText("爱心值："+task.getLoveval());
	        
			ImageView lineimg=(ImageView)showAlbumsLineView.findViewById(R.id.line); 
			TextView linetext=(TextView)showAlbumsLineView.findViewById(R.id.line_text);
			// Only 0 and 1 are handled; any other value leaves the icon and text that the layout
			// or a recycled row already had.
			if(task.getIsonline()==0){
				lineimg.setImageResource(R.drawable.offline);
				linetext.setText("离线");
			}else if (task.getIsonline()==1){
				lineimg.setImageResource(R.drawable.online);
				linetext.setText("在线");
			}
	        
	        TextView qd = (TextView) showAlbumsLineView.findViewById(R.id.qd_btn);                                  
	        // Both buttons build message 35 with the requester's uid in arg1 and the row position
	        // in arg2. obj is "yes" or "no" to tell them apart. Both go to the handler given.
	        qd.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	Message msg=new Message();
	        		msg.what=35;
	        		msg.arg1=task.getReq_uid();
	        		// arg2 is the row index at the time the row was bound, so it indexes items as
	        		// they were then.
	        		msg.arg2=position;
	        		msg.obj="yes";
	        		handler.sendMessage(msg);
	            }
	        });
	        
	        TextView qx = (TextView) showAlbumsLineView.findViewById(R.id.qx_btn);                                  
	        qx.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	Message msg=new Message();
	        		msg.what=35;
	        		msg.arg1=task.getReq_uid();
	        		msg.arg2=position;
	        		msg.obj="no";
	        		handler.sendMessage(msg);
	            }
	        });
	        
		return showAlbumsLineView;
	}

	
}
