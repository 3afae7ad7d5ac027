/*
 * Builds chat rows from ChatMsg items, choosing the left layout for items whose isfrom flag is set
 * and the right layout otherwise. Each row shows time, name and content, and loads the avatar
 * asynchronously through Tools with the adapter's handler. Tapping a left-side row copies a string
 * pulled from its content to the clipboard.
 */
package com.renvefen.game;

import android.content.Context;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvefen.model.ChatMsg;
import com.renvefen.util.Tools;

import java.util.List;

public class ChatAdapter extends ArrayAdapter<ChatMsg> {

	private List<ChatMsg> items;

	private final Context context;
	public Handler handler;

	public ChatAdapter(Context c, Handler h, int textViewResourceId,
			List<ChatMsg> objects) {
		super(c, textViewResourceId, objects);
		this.items = objects;
		this.context = c;
		handler = h;
	}

	@Override
	public int getCount() {

		// Counts use the items field, which setItems can replace; setItems does not update the
		// list given to the ArrayAdapter constructor.
		return items.size();
	}

	public List<ChatMsg> getItems() {
		return items;
	}

	public void setItems(List<ChatMsg> items) {
		this.items = items;
	}

	@Override
	public ChatMsg getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChatMsg task = items.get(position);
		View itemView ;
		System.out.println("id:"+task.getName()+"from:"+task.isIsfrom());
		// convertView is never reused because the two directions need different layouts, so every
		// row is inflated fresh.
		if (task.isIsfrom()) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 itemView = vi.inflate(
					R.layout.show_chatleft, null);


		} else {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 itemView = vi.inflate(
					R.layout.show_chatright, null);
			
		}
		
		TextView time = (TextView) itemView.findViewById(R.id.sx_time);
		time.setText(task.getTime());

		ImageView handimg = (ImageView) itemView.findViewById(R.id.sx_img);
		Tools.getBimapYiBu(context, handler, task.getAvatar(), handimg, 1,task.getUid(), 12,0);

		TextView date = (TextView) itemView.findViewById(R.id.sx_context);
		date.setText(task.getContent());
		
		TextView name = (TextView) itemView.findViewById(R.id.sx_name);
		name.setText(task.getName());
		
		if (task.isIsfrom()) {
			itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					String str=Tools.getStringIn(task.getContent());
					// Only strings longer than four characters are copied. For example, five
					// characters go to the clipboard with a toast, while null or four characters
					// do nothing.
					if(str!=null&&str.length()>4)
					{
					ClipboardManager clip = (ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					clip.setText(str);
					Toast.makeText(context, "激活码已复制到剪贴板!", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		
		return itemView;
	}

}
