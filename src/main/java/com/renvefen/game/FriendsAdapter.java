/*
 * Binds a list of Friend objects to show_friend rows that show name, haogan, loveval and online
 * state. Tapping a row or its avatar copies that friend's id, user_id, username and friends_id
 * into TimeData's shared temfriend. FriendZLActivity reads its request ids from that object.
 */
package com.renvefen.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvefen.model.Friend;

import java.util.List;

public class FriendsAdapter extends ArrayAdapter<Friend> {

	/**
	 * The overridden count, item and row methods all read this field, so setItems changes what
	 * they return. The list handed to super stays the one given to the constructor.
	 */
	private List<Friend> items;
	private final Context context;

	public FriendsAdapter(Context context, int textViewResourceId,
			List<Friend> items) {
		super(context, textViewResourceId, items);
		this.items = items;
		this.context = context;
	}

	
	@Override
	public int getCount() {
		return items.size();
	}

	public List<Friend> getItems() {
		return items;
	}

	public void setItems(List<Friend> items) {
		this.items = items;
	}

	@Override
	public Friend getItem(int position) {

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position.
		return position;
	}

	@Override
	public View getView(int position,View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, so every friend-dependent field must be set on each
		// call.
		View showAlbumsLineView = convertView;

		if (showAlbumsLineView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			showAlbumsLineView = inflater.inflate(R.layout.show_friend,
					null);
		}
		// 绑定元素
		final Friend task = items.get(position);

		TextView uname = (TextView) showAlbumsLineView.findViewById(R.id.qz_name);
		uname.setText(task.getUsername());
		ImageView view = (ImageView) showAlbumsLineView
				.findViewById(R.id.qz_hand);
		
		TextView name = (TextView) showAlbumsLineView.findViewById(R.id.qz_haogan);
		name.setText("好感度：" + task.getHaogan());
		TextView date = (TextView) showAlbumsLineView.findViewById(R.id.qz_aixin);
		date.setText("爱心值：" + task.getLoveval());
		ImageView lineimg=(ImageView) showAlbumsLineView.findViewById(R.id.line);
		TextView linetext=(TextView) showAlbumsLineView.findViewById(R.id.line_text);

		// isonline 0 shows offline and 1 shows online. For any other value, the icon and text keep
		// whatever the reused row last showed.
		if (task.getIsonline() == 0) {
			
			lineimg.setImageResource(R.drawable.offline);
			linetext.setText("离线");
			
		}else if(task.getIsonline()==1){
			lineimg.setImageResource(R.drawable.online);
			linetext.setText("在线");
		}

		ImageView hand = (ImageView) showAlbumsLineView
				.findViewById(R.id.qz_hand);
		// Both listeners copy the same four fields, so either tap selects this friend; the row
		// version also logs friends_id.
		hand.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TimeData.getInstance().temfriend.setId(task.getId());
				TimeData.getInstance().temfriend.setUser_id(task.getUser_id());
				TimeData.getInstance().temfriend.setUsername(task.getUsername());
				TimeData.getInstance().temfriend.setFriends_id(task
						.getFriends_id());

			}
		});

		showAlbumsLineView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TimeData.getInstance().temfriend.setId(task.getId());
				TimeData.getInstance().temfriend.setUser_id(task.getUser_id());
				TimeData.getInstance().temfriend.setUsername(task.getUsername());
				TimeData.getInstance().temfriend.setFriends_id(task
						.getFriends_id());
				System.out.println("friendid：" + task.getFriends_id());

			}
		});
		return showAlbumsLineView;
	}
}
