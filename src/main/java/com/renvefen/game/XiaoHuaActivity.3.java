package com.renvefen.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.umeng.analytics.MobclickAgent;
import com.renvefen.model.LiXianTJ;
import com.renvefen.model.Ti;
import com.renvefen.model.TiShiOne;
import com.renvefen.util.Tools;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class XiaoHuaActivity extends MyBaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	public Handler handler;
	public int anwsernum = 4;// 答案 输入框的数量
	public int answerindex = 0;// 当前输入到答案框的第几个位置
	public PopupWindow exitview;// 提示工具弹窗

	public PopupWindow nomoneyview;
	public PopupWindow notishiview;

	LinearLayout loading; // 加载动画

	TextView ti;// 题目

	TextView[] anwsers = new TextView[5];// 答案输入框集合
	TextView[] zis = new TextView[15];// 候选字集合

	public Context con;

	public Ti nowti;// 当前题目

	public boolean isshareinit = false;// 是否初始化过分享

	int[] anwserid = new int[] { R.id.answer1, R.id.answer2, R.id.answer3,
			R.id.answer4, R.id.answer5 };// 答案输入框id

	int[] ziid = new int[] { R.id.zi11, R.id.zi12, R.id.zi13, R.id.zi14,
			R.id.zi15, R.id.zi21, R.id.zi22, R.id.zi23, R.id.zi24, R.id.zi25,
			R.id.zi31, R.id.zi32, R.id.zi33, R.id.zi34, R.id.zi35 };// 候选字id
	String beixuan = "芭比充苍蝇太气阳能娃飞机电风扇微娃波炉抽油";// 候选字内容

	int[] anwsersinput = new int[] { -1, -1, -1, -1, -1 };// 答案框中所填候选字的位置，-1为未输入

	// 提示的次数
	public int tishitimes = 0;
	// 提示使用金币的个数
	public int[] tishimoney = new int[] { 400, 600, 800, 1000, 1600 };

	public boolean isregister = false;

	boolean isaddcoin = false;

	// 加载下一题，初始化答案框、候选字和工具按钮
	public void nextTi() {
		isaddcoin = false;
		if (isregister) {
			isregister = false;
		}
		isshareinit = false;// 换题后重置分享初始化标记
		showTools();// 展示工具类

		for (int i = 0; i < 5; i++) {
			if (i < anwsernum) {
				anwsers[i] = (TextView) findViewById(anwserid[i]);
				anwsers[i].setText("");
				anwsers[i].setTypeface(TimeData.getInstance().tf);
				anwsers[i].setOnClickListener(new deleteZi(i));
				anwsers[i].setTextColor(Color.WHITE);
			} else {
				anwsers[i] = (TextView) findViewById(anwserid[i]);
				anwsers[i].setText("");
				anwsers[i].setVisibility(View.GONE);
			}
			anwsers[i].setEnabled(true);
			anwsersinput[i] = -1;
		}
		for (int i = 0; i < 15; i++) {
			zis[i] = (TextView) findViewById(ziid[i]);
			// beixuan fills the candidates before the question is read. If tjti is null, the
			// method returns and these placeholders stay on screen.
			String temzi = beixuan.substring(i, i + 1);
			zis[i].setText(temzi);
			zis[i].setTypeface(TimeData.getInstance().tf);
			zis[i].setOnClickListener(new addZi(i));
		}
		nowti = TimeData.getInstance().tjti;

		if (nowti == null) {
			return;
		}
		TimeData.getInstance().androidclient.LXDingCai((int) nowti.getId(),
				con, handler);

		if (nowti.getIsjingja() == 2) {
			TextView xh_title = (TextView) findViewById(R.id.xh_title);

			StringBuffer sb = new StringBuffer();
			sb.append("第");
			sb.append(String.valueOf(TimeData.getInstance().lxindex));
			sb.append("关");
			xh_title.setText(sb.toString());

			if (!TimeData.getInstance().islogin) {
				if (nowti != null) {
					LiXianTJ lxtj = new LiXianTJ((int) nowti.getId(),
							TimeData.getInstance().lxindex);
					// With a network the record is sent at once. Otherwise it is written to
					// messageDB instead.
					if (Tools.isNetWork(con)) {
						List<LiXianTJ> lxlist = new ArrayList<LiXianTJ>();
						lxlist.add(lxtj);
						TimeData.getInstance().androidclient.LiXianTJ(lxlist,
								con, handler);
					} else {
						TimeData.getInstance().messageDB.saveLXData(
								lxtj.getId(), lxtj.getOrder(), lxtj.getTime(),
								TimeData.getInstance().qudao, String
										.valueOf(TimeData.getInstance().smstype),
								TimeData.getInstance().versionnum, "", "0");
					}
				}
			}
			if (TimeData.getInstance().checkindex == 1
					&& TimeData.getInstance().littleindex == 1) {
				// The guide image shows until tapped once. The tap stores "yd2" as true, so it
				// never shows again.
				final SharedPreferences ydinfo = con.getSharedPreferences(
						"ydinfo", 0);
				Boolean yd2 = ydinfo.getBoolean("yd2", false);
				if (!yd2) {
					final ImageView ydimg2 = (ImageView) findViewById(R.id.yd_img2);
					ydimg2.setVisibility(View.VISIBLE);
					ydimg2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ydimg2.setVisibility(View.GONE);
							ydinfo.edit().putBoolean("yd2", true).commit();
						}
					});
				}
			}
		}

		if (nowti.getIsjingja() == 1) {// 请求赞和踩的类型
			TimeData.getInstance().androidclient.GetDingType((int) nowti.getId(), con,
					handler);
		}

		// ①设置当前答案的长度
		if (nowti != null) {
			if ((nowti.getAnswer()) != null) {
				// anwsernum changes only here, after the first box loop has already used the
				// previous question's count. The loop below reapplies visibility with the new
				// count.
				anwsernum = nowti.getAnswer().length();
			}
			// ② 重置当前输入位置
			answerindex = 0;

			// ③ 动态设置 题目
			nowti.setContent(nowti.getContent().replaceAll("\n", ""));// 去掉所有的回车
			nowti.setContent(nowti.getContent().replaceAll("＿", "_"));// 将特殊符号换成普通的符号
			// The first blank becomes the "@#" marker and later blanks are removed. Example:
			// "A＿＿B" with a 3-character answer becomes "A@#B" and then "A__ __ __B". If there is
			// no blank in the text, no blanks are inserted.
			nowti.setContent(nowti.getContent().replaceFirst("_", "@#"));// 将第一个替换
			nowti.setContent(nowti.getContent().replaceAll("_", ""));// 将其余的去掉
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < nowti.getAnswer().length(); i++) {
				if (i != 0) {
					sb.append(" __");
				} else {
					sb.append("__");
				}
			}
			// replace swaps every "@#", so any "@#" already in the text would also become blanks.
			nowti.setContent(nowti.getContent().replace("@#", sb.toString()));

			ti.setTypeface(TimeData.getInstance().tf);
			ti.setText(nowti.getContent());
		}

		// ④设置答案框的显示
		for (int i = 0; i < 5; i++) {
			if (i < anwsernum) {
				anwsers[i].setText("");
				anwsers[i].setOnClickListener(new deleteZi(i));
				anwsers[i].setVisibility(View.VISIBLE);
			} else {
				anwsers[i].setText("");
				anwsers[i].setVisibility(View.GONE);
			}
		}

		// 打乱候选字
		String temwords = nowti.getWords();
		// getWords() must hold at least 15 characters, or substring throws. Anything past the 15th
		// character is dropped.
		temwords = temwords.substring(0, 15);

		// split("") may yield a leading empty element on some runtimes; it adds nothing when
		// joined, so out still holds exactly 15 characters. The list is fixed-size, but shuffle
		// only swaps elements, so it works.
		List<String> list = Arrays.asList(temwords.split(""));
		Collections.shuffle(list);

		String out = new String();
		for (String x : list)
			out += x;

		for (int i = 0; i < 15; i++) {
			String temzi = out.substring(i, i + 1);
			zis[i].setText(temzi);
			zis[i].setOnClickListener(new addZi(i));
			// Every candidate starts hidden here. The restored hint characters below are hidden
			// again and tagged "ts".
			zis[i].setVisibility(View.INVISIBLE);
		}

		// 设置是否有图片
		loading = (LinearLayout) findViewById(R.id.loading);
		loading.setVisibility(View.GONE);
		ImageView itimg = (ImageView) findViewById(R.id.ti_img);
		itimg.setImageDrawable(null);
		// Only an empty picurl means no picture. A null value would take the picture branch.
		if (!"".equalsIgnoreCase(nowti.getPicurl())) {
			// 有图片
			ScrollView sv = (ScrollView) findViewById(R.id.scrollView);
			sv.setVisibility(View.GONE);
			LinearLayout imglayout = (LinearLayout) findViewById(R.id.img_layout);
			imglayout.setVisibility(View.VISIBLE);

			TextView img_title = (TextView) findViewById(R.id.img_title);
			img_title.setText(nowti.getContent());

			if (itimg != null) {
				itimg.setVisibility(View.VISIBLE);
			}
			nowti.setType(1);
			// Mode 2 first tries a bundled image under "pic/" and loads from the URL only when
			// that returns null.
			if (nowti.getIsjingja() == 2) {
				Bitmap bitmap = null;
				bitmap = getImage(this, "pic/"
						+ Tools.getImageName(nowti.getPicurl()));
				if (bitmap != null) {
					itimg.setImageBitmap(bitmap);
				} else {
					getBimapYiBu2(nowti.getPicurl(), itimg, 0, 0);
				}

			} else {
				Tools.getBimapYiBu2(con, handler, nowti.getPicurl(), itimg, 0,
						0, 0, 0);
			}
			itimg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobileAgent.onEvent(con, "答题页——图片放大", "答题页——图片放大");
					if (nowti.getIsjingja() == 3) {
						Tools.showBigImage(con, new StringBuilder(
								String.valueOf(TimeData.server)).append(
								nowti.getPicurl()).toString());
					} else {
						Tools.showBigImage2(con, new StringBuilder(
								String.valueOf(TimeData.server)).append(
								nowti.getPicurl()).toString());
					}
				}
			});
		} else {
			// 无图片
			ScrollView sv = (ScrollView) findViewById(R.id.scrollView);
			sv.setVisibility(View.VISIBLE);
			LinearLayout imglayout = (LinearLayout) findViewById(R.id.img_layout);
			imglayout.setVisibility(View.GONE);
			if (itimg != null) {
				itimg.setVisibility(View.GONE);
			}
			nowti.setType(0);
		}

		// ⑤设置按钮显示的内容
		// 暂时设置 删除为不可点击
		ImageView sanchu = (ImageView) findViewById(R.id.sanchu_btn);
		sanchu.setEnabled(false);
		// Alpha 120 dims a disabled button and 255 restores it.
		setViewAlpha(sanchu, 120);

		ImageView tools1 = (ImageView) findViewById(R.id.sc_btn);
		ImageView tools2 = (ImageView) findViewById(R.id.tishi_btn);
		// isHasId returns "" when this user has not favorited the question. Any other value keeps
		// favoriting disabled.
		if (nowti.getIsjingja() == 1 || nowti.getIsjingja() == 2) {
			if (!"".equalsIgnoreCase(TimeData.getInstance().messageDB.isHasId(
					TimeData.getInstance().userid, (int) nowti.getId()))) {
				nowti.setIssc(true);
				if (tools1 != null) {
					tools1.setEnabled(false);
					setViewAlpha(tools1, 120);
				}

			} else {
				nowti.setIssc(false);
				if (tools1 != null) {
					tools1.setEnabled(true);
					setViewAlpha(tools1, 255);
				}
			}
			// The user's own question can never be favorited, whatever the check above found.
			if (nowti.isIsmyself()) {
				if (tools1 != null) {
					tools1.setEnabled(false);
					setViewAlpha(tools1, 120);
				}
			}

			tools1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobileAgent.onEvent(con, "答题页——点击收藏", "答题页——点击收藏");
					TimeData.getInstance().messageDB.saveMsg(
							TimeData.getInstance().userid, nowti);
					TimeData.getInstance().androidclient.DingCaiFavor(
							(int) nowti.getId(), "favor", con, handler);
					Toast toast = Toast.makeText(XiaoHuaActivity.this,
							"已成功收藏到笑话云，有空去看看吧！", Toast.LENGTH_SHORT);
					toast.show();
					if (tools1 != null) {
						tools1.setEnabled(false);
						setViewAlpha(tools1, 120);
					}
					if (nowti != null) {
						MobclickAgent.onEvent(con, "shoucang", (int) nowti
								.getId());
					}
				}
			});
			tools2.setEnabled(true);
			tools2.setVisibility(View.VISIBLE);
			tools2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobileAgent.onEvent(con, "答题页——点击提示", "答题页——点击提示");
					// Logged-in users and mode 2 with islx are checked against user.getNowmenoy().
					// Without islx, mode 2 offers no hint at all.
					if (TimeData.getInstance().islogin) {
						// 是否登陆
						if (TimeData.getInstance().user.getNowmenoy() >= tishimoney[tishitimes]) {
							getToolsView();
							exitview
									.showAtLocation(
											findViewById(R.id.main_layout),
											Gravity.CENTER, 0, 0);
						} else {
							getNoMoenyView();
							nomoneyview.showAtLocation(
									findViewById(R.id.main_layout),
									Gravity.CENTER, 0, 0);
						}
					} else if (nowti.getIsjingja() == 2) {
						if (!TimeData.getInstance().islx) {
							getNoTishiView();
							notishiview.showAtLocation(
									findViewById(R.id.main_layout),
									Gravity.CENTER, 0, 0);
						} else if (TimeData.getInstance().user.getNowmenoy() >= tishimoney[tishitimes]) {
							getToolsView();
							exitview.showAtLocation(
									findViewById(R.id.main_layout),
									Gravity.CENTER, 0, 0);
						} else {
							getNoMoenyView();
							nomoneyview.showAtLocation(
									findViewById(R.id.main_layout),
									Gravity.CENTER, 0, 0);
						}
					} else if (TimeData.getInstance().user.getNowmenoy() >= tishimoney[tishitimes]) {
						getToolsView();
						exitview.showAtLocation(
								findViewById(R.id.main_layout),
								Gravity.CENTER, 0, 0);
					} else {
						getNoMoenyView();
						nomoneyview.showAtLocation(
								findViewById(R.id.main_layout),
								Gravity.CENTER, 0, 0);
					}
				}
			});
		} else if (nowti.getIsjingja() == 3) {
			tools2.setEnabled(true);
			tools2.setVisibility(View.VISIBLE);
			tools2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobileAgent.onEvent(con, "答题页——点击提示", "答题页——点击提示");
					if (TimeData.getInstance().islogin) {
						// 是否登陆
						if (TimeData.getInstance().user.getNowmenoy() >= tishimoney[tishitimes]) {
							getToolsView();
							exitview
									.showAtLocation(
											findViewById(R.id.main_layout),
											Gravity.CENTER, 0, 0);
						} else {
							getNoMoenyView();
							nomoneyview.showAtLocation(
									findViewById(R.id.main_layout),
									Gravity.CENTER, 0, 0);
						}
					} else {
						// When not logged in in mode 3, the check uses TimeData's nowmoney instead
						// of the user object.
						if (TimeData.getInstance().nowmoney >= tishimoney[tishitimes]) {
							getToolsView();
							exitview.showAtLocation(
									findViewById(R.id.main_layout),
									Gravity.CENTER, 0, 0);
						} else {
							getNoMoenyView();
							nomoneyview.showAtLocation(
									findViewById(R.id.main_layout),
									Gravity.CENTER, 0, 0);
						}
					}
				}
			});
		} else if (nowti.getIsjingja() == 0) {
			tools2.setVisibility(View.GONE);
		}
		if (nowti.getIsjingja() == 2) {
			tools1.setVisibility(View.VISIBLE);
		}
		// 恢复已保存的提示字
		List<TiShiOne> tslist = TimeData.getInstance().messageDB.getTishi(
				TimeData.getInstance().userid, (int) nowti.getId());
		// For each saved hint, the first candidate with the same text is moved into its box. The
		// box gets the candidate index as its tag and is disabled, so deleteZi never fires for it.
		for (TiShiOne tishione2 : tslist) {
			int ti_index2 = tishione2.getIndex() + 1;// 记录这个空白处的位置
			String tishi_zi2 = tishione2.getWord();
			for (int j = 0; j < zis.length; j++) {
				if (tishi_zi2
						.equalsIgnoreCase(zis[j].getText().toString())) {
					zis[j].setVisibility(View.INVISIBLE);
					zis[j].setTag("ts");
					// 让空白处显示对应的字
					anwsers[tishione2.getIndex()].setText(tishi_zi2);
					anwsers[tishione2.getIndex()].setTag(j);
					anwsersinput[tishione2.getIndex()] = j;

					// 让对应的位置只能显示这个字
					anwsers[tishione2.getIndex()].setEnabled(false);
					anwsers[tishione2.getIndex()].setTextColor(Color.WHITE);
					break;
				}
			}
		}
		// tishimoney has five entries, so tishitimes must stay between 0 and 4 wherever it indexes
		// tishimoney.
		tishitimes = 0;
		// 启动动画.....................放到最后
		startAnmi();

		initShare(nowti);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the mode 3 or mode 2 screen before finishing, and the event is always
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (nowti != null) {
				if (nowti.getIsjingja() == 3) {
					gotoJXGK();
				} else if (nowti.getIsjingja() == 2) {
					gotoLiXian(false);
				}
			}
			this.finish();
			return true;
		} else {
			return false;
		}
	}

	class deleteZi implements View.OnClickListener {
		int index;

		public deleteZi(int ind) {
			index = ind;
		}

		@Override
		public void onClick(View v) {
			// -1 means the box is empty, so clicking it does nothing. Otherwise the box's tag must
			// be the Integer index of the candidate that filled it, and that candidate is shown
			// again.
			if (anwsersinput[index] != -1) {
				int ziindex = ((Integer) anwsers[index].getTag()).intValue();
				for (int i = 0; i < 5; i++) {
					anwsers[i].setTextColor(Color.WHITE);
				}
				nowti.inputstr[index] = "";
				anwsers[index].setText("");
				zis[ziindex].setVisibility(View.VISIBLE);
				answerindex--;
				anwsersinput[index] = -1;
			}
		}
	}

}
