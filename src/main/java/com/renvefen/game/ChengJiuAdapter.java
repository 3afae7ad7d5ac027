/*
 * Renders achievement rows. An item with nodeid 0 shows the achievement card, with icon, title,
 * progress, reward and a state that can be claimed by a tap. Any other nodeid hides the card and
 * shows a section note taken from TimeData. Progress, finished flag and tab all come from the
 * ChengJiu item, and claiming changes only that item and the row on screen.
 */
package com.renvefen.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvefen.model.ChengJiu;
import com.renvefen.util.Tools;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class ChengJiuAdapter extends ArrayAdapter<ChengJiu> {

	private List<ChengJiu> items;

	private final Context context;

	public ChengJiuAdapter(Context c, int textViewResourceId,
			List<ChengJiu> objects) {
		super(c, textViewResourceId, objects);
		this.items = objects;
		this.context = c;
	}

	@Override
	public int getCount() {

		return items.size();
	}

	public List<ChengJiu> getItems() {
		return items;
	}

	public void setItems(List<ChengJiu> items) {
		this.items = items;
	}

	@Override
	public ChengJiu getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// Recycled rows keep the text colour from their previous item unless it is set again below.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.show_chengjiu, null);
		}

		final ChengJiu task = items.get(position);

		RelativeLayout chengjiubg = (RelativeLayout) v
				.findViewById(R.id.chengjiubg);
		TextView chengjiunote = (TextView) v.findViewById(R.id.chengjiunote);

		if (task.getNodeid() == 0) {
			chengjiubg.setVisibility(View.VISIBLE);
			chengjiunote.setVisibility(View.GONE);

			ImageView cj_icon = (ImageView) v.findViewById(R.id.cj_icon);
			// Tab is 1-based: tab 3 picks chengjiutx[2], so tab must be at least 1.
			cj_icon.setImageResource(TimeData.getInstance().chengjiutx[task
					.getTab() - 1]);

			TextView name = (TextView) v.findViewById(R.id.cj_name);
			name.setText(task.getTitle());

			TextView ti = (TextView) v.findViewById(R.id.cj_ti);
			ti.setText(task.getName());

			TextView wancheng = (TextView) v.findViewById(R.id.cj_wancheng);
			// Tab 4 progress is formatted with Tools.getMoneyStr; every other tab prints the raw
			// counts, such as 3/10.
			if (task.getTab() != 4) {
				wancheng.setText("完成度:" + task.getNums() + "/"
						+ task.getMaxnum());
			} else {
				wancheng.setText("完成度:"
						+ Tools.getMoneyStr(task.getNums()) + "/"
						+ Tools.getMoneyStr(task.getMaxnum()));
			}

			TextView gift = (TextView) v.findViewById(R.id.cj_gift);
			gift.setText("奖励：" + task.getGifttitle());

			final TextView state = (TextView) v.findViewById(R.id.cj_state);
			// The click handler is cleared first so a reused row does not keep the claim handler
			// of an earlier item.
			v.setOnClickListener(null);
			v.setClickable(false);

			if (task.getIsfinished() == 0) {
				// Unclaimed progress at or past the goal, such as 10/10 or 12/10, can be claimed;
				// below the goal the row shows the not-finished text.
				if (task.getNums() >= task.getMaxnum()) {
					state.setText("可领取");
					state.setTextColor(Color.BLUE);
					v.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							// The flag check makes a second tap do nothing, and setting the flag
							// on the item means the row shows finished when drawn again.
							if (task.getIsfinished() == 0) {
								task.setIsfinished(1);
								state.setText("已完成");
								state.setTextColor(Color.RED);
							}
						}
					});

				} else {
					state.setText("未完成");
				}

			} else if (task.getIsfinished() == 1) {
				state.setText("已完成");
				state.setTextColor(Color.RED);
			}

		} else {
			chengjiubg.setVisibility(View.GONE);
			chengjiunote.setVisibility(View.VISIBLE);

			// nodeid is 1-based here: nodeid 2 shows chengjiustrs[1].
			chengjiunote.setText(TimeData.getInstance().chengjiustrs[task
					.getNodeid() - 1]);
		}

		return v;
	}
}
