package com.renvefen.game;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.renvefen.model.BuyCoin;
import com.renvefen.model.Ti;
import com.renvefen.model.User;
import com.renvefen.util.DeviceUuidFactory;
import com.renvefen.util.MessageDB;
import com.renvefen.util.Tools;

/**
 * Letter-filling screen with five answer slots and fifteen letter tiles; only the first anwsernum
 * slots count toward an answer.
 */
public class XiaoHuaActivity extends MyBaseActivity implements RadioGroup.OnCheckedChangeListener {
	public int anwsernum = 4, answerindex = 0;
	public Ti nowti;
	TextView[] anwsers = new TextView[5];
	TextView[] zis = new TextView[15];
	TextView animtv;
	public Handler handler;
	/**
	 * -1 marks an empty slot; any other value is the zis index of the tile placed there, so
	 * answerindex should match the count of non -1 entries.
	 */
	int[] anwsersinput = { -1, -1, -1, -1, -1 };
	public RelativeLayout.LayoutParams rightParams, leftParams;
	LinearLayout lefttoolsview, righttoolsview;
	/**
	 * These are replaced by Tools.getPx(70) and Tools.getPx(20) each time a scroll task runs.
	 */
	public int toolsleftEdge = -70, toolsrightEdge = -20;
	public boolean istoolsshow = false;

	public Context con;

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		System.out
				.println("onRestore state!!!");
		super.onRestoreInstanceState(savedInstanceState);
		Ti nti = new Ti();
		nti.setId(savedInstanceState.getInt("id"));
		nti.setContent(savedInstanceState.getString("content"));
		nti.setAnswer(savedInstanceState.getString("answer"));
		nti.setWords(savedInstanceState.getString("words"));
		nti.setPicurl(savedInstanceState.getString("picurl"));
		nti.setIsjingja(savedInstanceState.getInt("type"));
		nti.setOrder(savedInstanceState.getInt("order"));

		TimeData.getInstance().tjti = nti;

		nowti = nti;

		if (TimeData.getInstance().user == null) {
			TimeData.getInstance().user = new User();
		}

		TimeData.getInstance().lxindex = savedInstanceState.getInt("lxindex");
		TimeData.getInstance().user.nowmenoy = savedInstanceState
				.getInt("nowmoney");

		TimeData.getInstance().user.gem = savedInstanceState.getInt("gem");

		// 重新载入界面后重新设置短信充值类型
		if (TimeData.getInstance().smsauto) {
			// "N/A" maps to -1, and any carrier not listed falls back to 0.
			if ("N/A".equalsIgnoreCase(Tools.getProvidersName(con))) {
				TimeData.getInstance().smstype = -1;
			} else if ("中国移动".equalsIgnoreCase(Tools.getProvidersName(con))) {
				TimeData.getInstance().smstype = 0;
			} else if (("中国联通".equalsIgnoreCase(Tools.getProvidersName(con)))) {
				TimeData.getInstance().smstype = 1;
			} else if ("中国电信".equalsIgnoreCase(Tools.getProvidersName(con))) {
				TimeData.getInstance().smstype = 2;
			} else {
				TimeData.getInstance().smstype = 0;
			}
		}

		// Filled only when empty, so restoring more than once never duplicates entries.
		if (TimeData.getInstance().buylist.size() == 0) {
			BuyCoin buycoin1 = new BuyCoin(1, "10", "500万金币");
			TimeData.getInstance().buylist.add(buycoin1);
			BuyCoin buycoin2 = new BuyCoin(2, "30", "1800万金币");
			TimeData.getInstance().buylist.add(buycoin2);
			BuyCoin buycoin3 = new BuyCoin(3, "100", "6000万金币");
			TimeData.getInstance().buylist.add(buycoin3);
			BuyCoin buycoin4 = new BuyCoin(4, "300", "2亿金币");
			TimeData.getInstance().buylist.add(buycoin4);
			BuyCoin buycoin5 = new BuyCoin(5, "500", "3亿6000万金币");
			TimeData.getInstance().buylist.add(buycoin5);
		}
		if (TimeData.getInstance().buylist2.size() == 0) {
			BuyCoin buycoin1;
			if (!TimeData.getInstance().ishuodong) {
				buycoin1 = new BuyCoin(1, "2元", "20"
						+ TimeData.getInstance().danwei);
				buycoin1.setXmcoin2("0");
			} else {
				buycoin1 = new BuyCoin(1, "2元", "20");
				buycoin1.setXmcoin2("0");
			}
			TimeData.getInstance().buylist2.add(buycoin1);
			BuyCoin buycoin2 = new BuyCoin(2, "6元", "60+");

			if (!TimeData.getInstance().ishuodong) {
				buycoin2.setXmcoin2("5" + TimeData.getInstance().danwei);
			} else {
				buycoin2.setXmcoin2("5" + TimeData.getInstance().danwei);
			}
			TimeData.getInstance().buylist2.add(buycoin2);
			BuyCoin buycoin3 = new BuyCoin(3, "10元", "100+");

			if (!TimeData.getInstance().ishuodong) {
				buycoin3.setXmcoin2("10" + TimeData.getInstance().danwei);
			} else {
				buycoin3.setXmcoin2("10" + TimeData.getInstance().danwei);
			}
			TimeData.getInstance().buylist2.add(buycoin3);
			// The 50 and 100 entries are added only when both flags are set.
			if (TimeData.getInstance().is360 && TimeData.getInstance().is360dd) {
				BuyCoin buycoin4 = new BuyCoin(4, "50元", "500+");
				buycoin4.setXmcoin2("80" + TimeData.getInstance().danwei);
				TimeData.getInstance().buylist2.add(buycoin4);
				BuyCoin buycoin5 = new BuyCoin(5, "100元", "1000+");
				buycoin5.setXmcoin2("180" + TimeData.getInstance().danwei);
				TimeData.getInstance().buylist2.add(buycoin5);
			}
		}
		if (TimeData.getInstance().messageDB == null) {
			TimeData.getInstance().messageDB = new MessageDB(con);
		}

		AssetManager mgr = getAssets();
		if (TimeData.getInstance().tf == null) {
			TimeData.getInstance().tf = Typeface.createFromAsset(mgr,
					"font/jkt.TTF");
		}

		// Unlike the font and database, the uuid helper is rebuilt on every restore.
		TimeData.getInstance().uuidutil = new DeviceUuidFactory(this);
		TimeData.getInstance().uuid = TimeData.getInstance().uuidutil
				.getDeviceUuid().toString();

		TimeData.getInstance().sdk = Build.VERSION.SDK_INT;
	}

	class ScrollToolsTask extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... speed) {
			toolsleftEdge = -Tools.getPx(70);
			toolsrightEdge = -Tools.getPx(20);
			int leftMargin = leftParams.leftMargin;
			while (true) {
				leftMargin += speed[0];
				if (leftMargin > toolsrightEdge) {
					leftMargin = toolsrightEdge;
					break;
				}
				if (leftMargin < toolsleftEdge) {
					leftMargin = toolsleftEdge;
					break;
				}
				publishProgress(leftMargin);
				sleep(20L);
			}

			// The sign of speed says which way the tools moved: positive means shown.
			if (speed[0] > 0) {
				istoolsshow = true;
			} else {
				istoolsshow = false;
			}
			return leftMargin;
		}

		@Override
		protected void onProgressUpdate(Integer... leftMargin) {
			// Both toolbars take the same value, so they slide as mirror images.
			leftParams.leftMargin = leftMargin[0];
			rightParams.rightMargin = leftMargin[0];
			lefttoolsview.setLayoutParams(leftParams);
			righttoolsview.setLayoutParams(rightParams);
		}

		@Override
		protected void onPostExecute(Integer leftMargin) {
			leftParams.leftMargin = leftMargin;
			rightParams.rightMargin = leftMargin;

			lefttoolsview.setLayoutParams(leftParams);
			righttoolsview.setLayoutParams(rightParams);
		}
	}

	class ScrollRToolsTask extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... speed) {
			toolsleftEdge = -Tools.getPx(70);
			toolsrightEdge = -Tools.getPx(20);
			int rightMargin = rightParams.rightMargin;
			while (true) {
				rightMargin += speed[0];
				if (rightMargin > toolsrightEdge) {
					rightMargin = toolsrightEdge;
					break;
				}
				if (rightMargin < toolsleftEdge) {
					rightMargin = toolsleftEdge;
					break;
				}
				publishProgress(rightMargin);
				sleep(20L);
			}

			return rightMargin;
		}

		@Override
		protected void onProgressUpdate(Integer... leftMargin) {
			leftParams.rightMargin = leftMargin[0];
			righttoolsview.setLayoutParams(rightParams);
		}

		@Override
		protected void onPostExecute(Integer leftMargin) {
			leftParams.leftMargin = leftMargin;
			lefttoolsview.setLayoutParams(leftParams);
		}
	}

	class deleteZi implements View.OnClickListener {
		int index;

		public deleteZi(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// Taps on an empty slot do nothing.
			if (anwsersinput[index] != -1) {
				int ziindex = (Integer) anwsers[index].getTag();
				// Clearing any slot resets every slot to white, removing the red wrong-answer
				// tint.
				for (int i = 0; i < 5; i++) {
					Color color = new Color();
					anwsers[i].setTextColor(color.WHITE);
				}
				nowti.inputstr[index] = "";
				anwsers[index].setText("");
				// The slot's tag holds the tile index, so the removed letter's tile shows again.
				zis[ziindex].setVisibility(View.VISIBLE);
				answerindex--;
				anwsersinput[index] = -1;
			}
		}

	}

	class addZi implements View.OnClickListener {
		int index;

		public addZi(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			if (TimeData.getInstance().mysoundpool != null) {
				TimeData.getInstance().mysoundpool
						.playSounds(con, 1, 0);
			}

			// The count is rebuilt from anwsersinput on each tap, and curindex is the lowest empty
			// slot, so gaps fill before later slots.
			answerindex = 0;
			int curindex = 0;
			boolean isadd = true;
			for (int i = 0; i < anwsersinput.length; i++) {
				if (anwsersinput[i] == -1) {
					if (isadd) {
						curindex = i;
						isadd = false;
					}
				} else {
					answerindex++;
				}
			}

			// If fewer than anwsernum slots are filled, one of the first anwsernum slots is empty,
			// so curindex always lands inside the answer.
			if (answerindex < anwsernum) {
				zis[index].setVisibility(View.INVISIBLE);
				animtv = (TextView) findViewById(R.id.tem_qp);

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				LinearLayout p = (LinearLayout) zis[index].getParent();
				LinearLayout p2 = (LinearLayout) zis[index].getParent()
						.getParent();

				// The start point adds up the tile, row and grid offsets, then shifts by fixed
				// pixels.
				lp.setMargins(
						zis[index].getLeft() + p.getLeft()
								- 45,
						zis[index].getTop() + p.getTop() + p2.getTop()
								- 35, 0, 0);

				animtv.setLayoutParams(lp);
				animtv.setVisibility(View.VISIBLE);
				animtv.setTypeface(TimeData.getInstance().tf);
				animtv.setText(zis[index].getText().toString());
				mmswoon(animtv);
				nowti.inputstr[curindex] = zis[index].getText().toString();
				anwsers[curindex].setText(zis[index].getText().toString());
				anwsers[curindex].setTag(index);
				anwsersinput[curindex] = index;
				answerindex++;

				if (answerindex == anwsernum) {

					// Joins only the first anwsernum slots and compares without regard to case.
					String temanwser = "";
					for (int i = 0; i < anwsernum; i++) {
						temanwser += anwsers[i].getText().toString();
					}
					if (temanwser.equalsIgnoreCase(nowti.getAnswer())) {
						if (TimeData.getInstance().mysoundpool != null) {
							TimeData.getInstance().mysoundpool
									.playSounds(con, 2, 0);
						}
						// Message 18 is sent 150 ms after a correct answer.
						handler.sendEmptyMessageDelayed(
								18, 150L);
					} else {
						if (TimeData.getInstance().mysoundpool != null) {
							TimeData.getInstance().mysoundpool
									.playSounds(con, 3, 0);
						}
						for (int i = 0; i < 5; i++) {
							Color color = new Color();
							anwsers[i].setTextColor(color.RED);
						}
						startWuYa();
					}
				}
			}
		}
	}

}
