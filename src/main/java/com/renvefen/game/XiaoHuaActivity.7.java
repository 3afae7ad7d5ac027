package com.renvefen.game;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.umeng.analytics.MobclickAgent;
import com.renvefen.model.JingJia;
import com.renvefen.model.Ti;
import com.renvefen.util.Tools;
import com.renvefen.view.RightPopView;

/**
 * 题目界面
 * 
 */
public class XiaoHuaActivity extends MyBaseActivity implements RadioGroup.OnCheckedChangeListener {
	/**
	 * ok_btn and jianglitextview point into the open popup. Every path that closes or leaves it
	 * sets them back to null.
	 */
	public ImageView ok_btn;
	public Handler handler;
	public Ti nowti;
	boolean isding = false;
	boolean iscai = false;
	int ding;
	public boolean ispopview = false;
	public Context con;
	boolean isgameover = false;// 标识本题库是否已经做完
	boolean isaddcoin = false;// 是否加金币和经验
	public TextView jianglitextview;
	public boolean needjiesuo = false;

	// 显示答案弹窗
	private void ShowWinDialog(SpannableStringBuilder text, final Ti ti) {
		final RightPopView rightview = new RightPopView(getLayoutInflater());
		rightview.getpopview();
		View rdialog = rightview.mytoolsview4;
		ImageView bt_shoucang = (ImageView) rdialog.findViewById(R.id.dialogsc);
		bt_shoucang.setVisibility(View.GONE);
		// 奖励
		jianglitextview = (TextView) rdialog.findViewById(R.id.jiangli);
		jianglitextview.setVisibility(View.GONE);
		if (ti.getIsjingja() == 2) {
			if (!TimeData.getInstance().islx) {
				if (!TimeData.getInstance().islogin) {
					jianglitextview.setText("登录后才能获得奖励！");
				} else
					jianglitextview.setVisibility(View.GONE);
			} else {
				// isaddcoin is cleared once the reward is shown, so opening the dialog again gives
				// no second showCoin(20).
				if (isaddcoin) {
					jianglitextview.setVisibility(View.VISIBLE);
					jianglitextview.setText("恭喜获得奖金20万 ！经验+1");
					isaddcoin = false;
					showCoin(20);
					isaddcoin = false;
				} else
					jianglitextview.setVisibility(View.GONE);
			}
		}
		ImageView bt_ok = (ImageView) rdialog.findViewById(R.id.ding);
		ok_btn = bt_ok;
		// For mode 2, nowti becomes the next question for lxindex. It is set to null when that
		// question's main level is past curmainguanid. The collect handler relies on that null to
		// skip reporting the favourite to the server.
		if (ti.getIsjingja() == 2) {// 连续排位
			int tiindex = Tools.getTinumInMap(TimeData.getInstance().lxindex);
			nowti = TimeData.getInstance().mHashMap.get(String.valueOf(tiindex));
			if (getMainGK(TimeData.getInstance().lxindex) > TimeData.getInstance().curmainguanid) {
				nowti = null;
			}
		}

		TextView et_text = (TextView) rdialog.findViewById(R.id.dimg);
		et_text.setText(text);

		ImageView tiimg = (ImageView) rdialog.findViewById(R.id.tiimg);
		// An empty picurl hides the image. Any other value, including null, takes the else branch.
		if ("".equalsIgnoreCase(ti.getPicurl())) {
			tiimg.setVisibility(View.GONE);
		} else {
			tiimg.setVisibility(View.VISIBLE);
			if (ti.getIsjingja() == 2) {
				// In mode 2, the cached copy under "pic/" is used before any download. With no
				// network the image stays visible but is never filled.
				if (Tools.isNetWork(con)) {
					// 如果本地文件夹pic里有该图片
					if (getImage(this, "pic" + "/" + Tools.getImageName(ti.getPicurl())) != null) {
						tiimg.setImageBitmap(getImage(this, "pic" + "/" + Tools.getImageName(ti.getPicurl())));
					} else {
						Tools.getBimapYiBu2(con, handler, ti.getPicurl(), tiimg, 0, 0, 0, 0);
					}
				}
			} else
				Tools.getBimapYiBu2(con, handler, ti.getPicurl(), tiimg, 0, 0, 0, 0);
		}

		final TextView ding_text = (TextView) rdialog.findViewById(R.id.ding_text);
		ding_text.setTextColor(Color.BLACK);
		ding_text.setText(String.valueOf(ti.getDing()));
		final TextView cai_text = (TextView) rdialog.findViewById(R.id.cai_text);
		cai_text.setText(String.valueOf(ti.getCai()));
		cai_text.setTextColor(Color.BLACK);
		if (ti.getIsjingja() == 1) {
			ding_text.setVisibility(View.VISIBLE);
			cai_text.setVisibility(View.VISIBLE);
			if (isding) {
				ding_text.setTextColor(Color.RED);
			}
			if (iscai) {
				cai_text.setTextColor(Color.RED);
			}
		} else if (ti.getIsjingja() == 2) {// 连续排位
			ding_text.setVisibility(View.VISIBLE);
			cai_text.setVisibility(View.VISIBLE);
			if (isding) {
				ding_text.setTextColor(Color.RED);
			}
			if (iscai) {
				cai_text.setTextColor(Color.RED);
			}
		} else if (ti.getIsjingja() == 3) {// 精选
			ding_text.setVisibility(View.VISIBLE);
			cai_text.setVisibility(View.VISIBLE);
			if (isding) {
				ding_text.setTextColor(Color.RED);
			}
			if (iscai) {
				cai_text.setTextColor(Color.RED);
			}
		}
		
		// 顶
		ding_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileAgent.onEvent(con, "答对页——顶", "答对页——顶");// 顶
				// Ding and cai share the one isreturn flag, so a single vote on either button
				// locks both for this question.
				if (!ti.isIsreturn()) {
					// Mode 3 sends the action name through DingCaiNew. Every other mode sends
					// ReturnTi(0, id) for both buttons.
					if (ti.getIsjingja() == 3)
						TimeData.getInstance().androidclient.DingCaiNew("ding", (int) ti.getId(), con, handler);
					else
						TimeData.getInstance().androidclient.ReturnTi(0, ti.getId(), con, handler);
					ti.setIsreturn(true);
					ding_text.setTextColor(Color.RED);
					// Only the label shows the count plus one. ti's own ding count is left as it
					// was.
					ding_text.setText(String.valueOf(ti.getDing() + 1));
					MobclickAgent.onEvent(con, "ding", (int) ti.getId());
					for (JingJia j : TimeData.getInstance().jingjialist) {
						if (nowti.getId() == j.getId()) {
							j.setDing(j.getDing() + 1);
							break;
						}
					}
				}

			}
		});
		cai_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileAgent.onEvent(con, "答对页——踩", "答对页——踩");// 踩
				if (!ti.isIsreturn()) {
					if (ti.getIsjingja() == 3)
						TimeData.getInstance().androidclient.DingCaiNew("cai", (int) ti.getId(), con, handler);
					else
						TimeData.getInstance().androidclient.ReturnTi(0, ti.getId(), con, handler);
					ti.setIsreturn(true);
					cai_text.setTextColor(Color.RED);
					cai_text.setText(String.valueOf(ti.getCai() + 1));
					MobclickAgent.onEvent(con, "cai", (int) ti.getId());
					for (JingJia j : TimeData.getInstance().jingjialist) {
						if (nowti.getId() == j.getId()) {
							j.setDing(j.getDing() + 1);
							break;
						}
					}
				}
			}
		});
		if (isgameover) {
			showBoaHeTiShi("你已经答完本题库啦！亲我们每周都会有新题更新哦！");
		}
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileAgent.onEvent(con, "答对页——点击下一题", "答对页——点击下一题");// 点击下一题
				if (ti.getIsjingja() == 3) {// 精选
					// This branch starts JingXuanActivity and finishes, but it does not return.
					// The isgameover branch below still runs afterwards.
					if (needjiesuo) {// 需要解锁了
						if (rightview.popview != null) {
							jianglitextview = null;
							ok_btn = null;
							rightview.popview.dismiss();// 窗口消失
						}
						Intent i = new Intent();
						i.putExtra("type", 1);
						i.setClass(XiaoHuaActivity.this, JingXuanActivity.class);
						startActivity(i);
						finish();
					}
					if (!isgameover) {
						ispopview = false;
						startAnmi((int) nowti.getId());
						if (rightview.popview != null) {
							jianglitextview = null;
							ok_btn = null;
							rightview.popview.dismiss();// 窗口消失
						}
					} else {
						if (rightview.popview != null) {
							jianglitextview = null;
							ok_btn = null;
							rightview.popview.dismiss();// 窗口消失
						}
						gotoJXGK();
						finish();
					}
				} else if (ti.getIsjingja() == 2) {// 连续排位
					if (!isgameover) {
						int tiindex = Tools.getTinumInMap(TimeData.getInstance().lxindex);
						// Guide image 3 appears only on level 2. It keeps appearing until the user
						// taps it, which stores yd3=true.
						if (TimeData.getInstance().lxindex == 2) {// 显示引导图3
							final SharedPreferences ydinfo = con.getSharedPreferences("ydinfo", 0);
							final Boolean isyd3 = ydinfo.getBoolean("yd3", false);
							if (!isyd3) {
								final ImageView ydimg3 = (ImageView) findViewById(R.id.yd_img3);
								ydimg3.setVisibility(View.VISIBLE);
								ydimg3.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										ydimg3.setVisibility(View.GONE);
										ydinfo.edit().putBoolean("yd3", true).commit();// 成功保存到文件里
									}
								});
							}
						}
						// This repeats the lookup from when the dialog opened, using lxindex as it
						// is at click time.
						nowti = TimeData.getInstance().mHashMap.get(String.valueOf(tiindex));
						if (getMainGK(TimeData.getInstance().lxindex) > TimeData.getInstance().curmainguanid) {
							if (rightview.popview != null) {
								jianglitextview = null;
								ok_btn = null;
							}
							System.out.println("跳关！！！");
							gotoLiXian(false);
							finish();
						} else {
							TextView xh_title = (TextView) findViewById(R.id.xh_title);
							if (xh_title != null)
								xh_title.setText("第" + TimeData.getInstance().lxindex + "关");
							// The question is marked as mode 2 and stored as tjti before nextTi()
							// loads it.
							nowti.setIsjingja(2);
							TimeData.getInstance().tjti = nowti;
							nextTi();// 连续排位
							ispopview = false;
							if (rightview.popview != null) {
								jianglitextview = null;
								ok_btn = null;
								System.out.println("clear 下一题！！！");
								rightview.popview.dismiss();// 窗口消失
							}
						}
					} else {
						if (rightview.popview != null) {
							jianglitextview = null;
							ok_btn = null;
							rightview.popview.dismiss();// 窗口消失
						}
						gotoLiXian(false);
						finish();
					}
				} else {
					if (rightview.popview != null) {
						jianglitextview = null;
						ok_btn = null;
						rightview.popview.dismiss();// 窗口消失
					}
					finish();
				}
			}
		});
		// 分享
		ImageView share_btn = (ImageView) rdialog.findViewById(R.id.dt_fenxiang);
		share_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MobileAgent.onEvent(con, "答对页——点击分享", "答对页——点击分享");// 点击分享
				openShare(ti);
			}
		});

		// A view keeps only one click listener, so this replaces the "next" handler set above.
		// When lxindex is 25 or more and neither ispaylx nor ismaplx is set, "next" always calls
		// gotoLiXian(true). The order matters: moving this block before the first
		// setOnClickListener would lose the override.
		if (ti.getIsjingja() == 2 && TimeData.getInstance().lxindex >= 25 && !TimeData.getInstance().ispaylx
				&& !TimeData.getInstance().ismaplx) {
			bt_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (rightview.popview != null) {
						jianglitextview = null;
						ok_btn = null;
					}
					MobileAgent.onEvent(con, "答对页——点击下一题", "答对页——点击下一题");// 点击下一题
					gotoLiXian(true);
					finish();
				}
			});
		}

		// This is the same view hidden at the top. It becomes visible again only for modes 2 and
		// 3.
		final ImageView bt_shoucang2 = (ImageView) rdialog.findViewById(R.id.dialogsc);
		if (ti.getIsjingja() == 3 || ti.getIsjingja() == 2) {
			bt_shoucang2.setVisibility(View.VISIBLE);
		}
		// A question already collected shows the filled icon and cannot be collected again.
		if (ti.isIssc()) {
			bt_shoucang2.setImageResource(R.drawable.sc_ti2);
			bt_shoucang2.setEnabled(false);
		} else {
			bt_shoucang2.setImageResource(R.drawable.sc_ti);
			bt_shoucang2.setEnabled(true);
		}
		bt_shoucang2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MobileAgent.onEvent(con, "答对页——点击收藏", "答对页——点击收藏");// 点击收藏
				bt_shoucang2.setImageResource(R.drawable.sc_ti2);
				bt_shoucang2.setEnabled(false);
				TimeData.getInstance().messageDB.saveMsg(TimeData.getInstance().userid, ti);
				Toast toast = Toast.makeText(XiaoHuaActivity.this, "已成功收藏到笑话云，有空去看看吧！", Toast.LENGTH_SHORT);
				toast.show();
				if (nowti != null) {
					MobclickAgent.onEvent(con, "shoucang", (int) ti.getId());
					if (TimeData.getInstance().islogin) {
						TimeData.getInstance().androidclient.DoFavor(ti.getId(), con, handler);
					}
				}
			}
		});

		// The popup is shown only after every view and listener above is set up.
		rightview.popview.showAtLocation(findViewById(R.id.main_layout), Gravity.CENTER, 0, 0);
	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		System.out.println("save state!!!");
		super.onSaveInstanceState(outState);		
		if (nowti != null) {
			outState.putString("content", nowti.getContent());
			outState.putString("answer", nowti.getAnswer());
			outState.putString("words", nowti.getWords());			
			outState.putString("picurl", nowti.getPicurl());
			outState.putInt("type", nowti.getIsjingja());
			outState.putInt("id", (int)nowti.getId());
			outState.putInt("order", nowti.getOrder());
			outState.putInt("lxindex", TimeData.getInstance().lxindex);
			outState.putInt("nowmoney", (int)TimeData.getInstance().user.nowmenoy);// 当前金币
			outState.putInt("gem",TimeData.getInstance().user.gem);// 当前钻石
		}
	}
}
