/*
 * Draws each Help1 entry as a row with its title, a hand image and a hidden panel holding the
 * answer text and picture, and lets the row or its button toggle that panel. Images come from two
 * fixed seven-element arrays indexed by row position. Every bind resets the row to collapsed and
 * attaches fresh listeners that capture that row's views, so an expansion is not kept when a row
 * is recycled or rebound.
 */
package com.renvefen.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvefen.model.Help1;

import java.util.List;

public class HelpAdapter extends ArrayAdapter<Help1> {
	private List<Help1> items;
	  private final Context context;
	  /**
	   * Both arrays are indexed by position, so the item list may hold at most seven entries; an
	   * eighth row would throw ArrayIndexOutOfBoundsException.
	   */
	  private int[] xlimgs={R.drawable.qa1,R.drawable.qa2,R.drawable.qa3,R.drawable.qa4,R.drawable.qa5,R.drawable.qa6,R.drawable.qa7};
	  private int[] hands = { R.drawable.help_tx1, R.drawable.help_tx2,
				R.drawable.help_tx3, R.drawable.help_tx4, R.drawable.help_tx5,
				R.drawable.help_tx6, R.drawable.help_tx7 };
	  public HelpAdapter(Context context, int textAppWidgetViewResourceId, List<Help1> items)
	  {
		  super(context, textAppWidgetViewResourceId, items);
		  this.items = items;
		  this.context = context;
	  }
	  @Override
	  public int getCount() {
	    // The row count comes from the items field, which setItems replaces.
	    return items.size();
	  }
	  public List<Help1> getItems() {
			return items;
		}
		public void setItems(List<Help1> items) {
			this.items = items;
		}
	  @Override
	  public Help1 getItem(int position) {
	    return items.get(position);
	  }
	  @Override
	  public long getItemId(int position) {
	    return position;
	  }
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent)
	  {
		// A recycled row is reused as it is; no holder is kept, so every bind repeats the
		// findViewById lookups.
		View showAlbumsLineView = convertView;
		if (showAlbumsLineView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			showAlbumsLineView = inflater.inflate(R.layout.show_help, null);
		}
		final Help1 task = items.get(position);
		TextView name=(TextView)showAlbumsLineView.findViewById(R.id.help_title);
		name.setText(task.getTitle());
		ImageView img=(ImageView)showAlbumsLineView.findViewById(R.id.help_hand);
		img.setImageResource(hands[position]);
		TextView xltitle=(TextView)showAlbumsLineView.findViewById(R.id.xl_title);
		xltitle.setText(task.getCon());
		ImageView xlimg=(ImageView)showAlbumsLineView.findViewById(R.id.xl_img);
		xlimg.setImageResource(xlimgs[position]);
		final LinearLayout helpview=(LinearLayout)showAlbumsLineView.findViewById(R.id.help_xlview);
		final ImageView helpxl=(ImageView)showAlbumsLineView.findViewById(R.id.help_xl);
		final ImageView help_btn=(ImageView)showAlbumsLineView.findViewById(R.id.help_btn);
		// Forcing the collapsed state here undoes any expansion left on a recycled row.
		helpview.setVisibility(View.GONE);
		helpxl.setVisibility(View.VISIBLE);
		help_btn.setImageResource(R.drawable.help_btn1);
		showAlbumsLineView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles on the panel's current visibility: when it is GONE the panel opens,
				// help_xl hides and help_btn shows help_btn2; otherwise the reverse.
				if(helpview.getVisibility()==View.GONE){
					helpview.setVisibility(View.VISIBLE);
					helpxl.setVisibility(View.GONE);
					help_btn.setImageResource(R.drawable.help_btn2);
				}else{
					helpview.setVisibility(View.GONE);
					helpxl.setVisibility(View.VISIBLE);
					help_btn.setImageResource(R.drawable.help_btn1);
				}
				}
			});
		// The button repeats the row's toggle, so tapping either one flips the same panel.
		help_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(helpview.getVisibility()==View.GONE){
					helpview.setVisibility(View.VISIBLE);
					helpxl.setVisibility(View.GONE);
					help_btn.setImageResource(R.drawable.help_btn2);
				}else{
					helpview.setVisibility(View.GONE);
					helpxl.setVisibility(View.VISIBLE);
					help_btn.setImageResource(R.drawable.help_btn1);
				}
				}
			});
		return showAlbumsLineView;
	  }
}
