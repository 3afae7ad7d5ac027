/*
 * Adapts a list of SiXin records into list rows built from the show_paihang layout, one row per
 * record. Counting, lookup and row building all read the adapter's own items field, so getCount,
 * getItem and getView stay consistent after setItems swaps the list. Each row gets an alternating
 * background and a highlight when the record's username matches the logged-in user in TimeData. It
 * also gets an avatar loaded through Tools with the constructor's Handler, and a name label.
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

import com.renvefen.model.SiXin;
import com.renvefen.util.Tools;

import java.util.List;

public class newsixinAdapter extends ArrayAdapter<SiXin> {
	/**
	 * Backing list read by every accessor here; it starts as the same list that is passed to the
	 * ArrayAdapter superclass.
	 */
	private List<SiXin> items;
	private final Context context;
	private Handler handler;

	public newsixinAdapter(Context context, int textViewResourceId,
			List<SiXin> items,Handler handler) {
		super(context, textViewResourceId, items);
		this.items = items;
		this.context = context;
		this.handler=handler;
	}

	public int getCount() {
		return items.size();
	}

	public List<SiXin> getItems() {
		return items;
	}

	/**
	 * Only the reference is replaced and the ListView is not told, so the caller has to request a
	 * refresh before the new list shows.
	 */
	public void setItems(List<SiXin> items) {
		this.items = items;
	}

	public SiXin getItem(int position) {
		return items.get(position);
	}

	/**
	 * Ids are plain positions, so they do not stay stable when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int index, View convertView, ViewGroup parent) {

		View showAlbumsLineView = convertView;
		// Recycled rows are reused as they are and only missing rows are inflated, so every
		// property below must be set on each call, or a recycled row keeps the previous record's
		// state.
		if (showAlbumsLineView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			showAlbumsLineView = inflater.inflate(R.layout.show_paihang, null);
		}
		System.out.println("position:"+index);
		final int position = index;
		final SiXin task = items.get(index);
		TextView paihang=(TextView)showAlbumsLineView.findViewById(R.id.top_xing);
		ImageView pnum=(ImageView)showAlbumsLineView.findViewById(R.id.top_img);
		//设置间隔行背景色
		LinearLayout phtbg=(LinearLayout)showAlbumsLineView.findViewById(R.id.ph_tbg);
		System.out.println("index:"+index);
		// Stripes by position: index 0 gives (0+1)%2=1 and gets phhui, index 1 gives 0 and gets
		// white, and the pattern alternates from there.
		if((index+1)%2==0){
			phtbg.setBackgroundColor(context.getResources().getColor(R.color.white));
		}else{
			phtbg.setBackgroundColor(context.getResources().getColor(R.color.phhui));
		}
		
		// Runs after the stripe, so the current user's row always ends up with myph; the name
		// comparison ignores letter case.
		if(TimeData.getInstance().user.getName().equalsIgnoreCase(task.getUsername())){
			phtbg.setBackgroundColor(context.getResources().getColor(R.color.myph));
		}
		
		pnum.setLayoutParams(new RelativeLayout.LayoutParams(Tools.getPx(40),Tools.getPx(40)));
		pnum.setPadding(5, 5, 0, 0);
		
		 // The avatar loads through the Handler given to the constructor, with the record's avatar
		 // and id identifying the image for pnum.
		 Tools.getBimapYiBu(context, handler, task.getAvatar(), pnum, 1,task.getId(), 12, 0);
		TextView type = (TextView) showAlbumsLineView
				.findViewById(R.id.top_name);
		// A record with an empty username is labeled 管理员 instead of a name.
		if("".equalsIgnoreCase(task.getUsername())){
			type.setText("管理员");
		}else{
			type.setText(task.getUsername());
		}
		
		
		TextView count = (TextView) showAlbumsLineView
				.findViewById(R.id.top_num);
		pnum.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		showAlbumsLineView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		return showAlbumsLineView;
	}

	

}
