package com.renvefen.game;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.umeng.analytics.MobclickAgent;
import com.renvefen.model.DaoJu;
import com.renvefen.model.Ti;
import com.renvefen.model.TiShiOne;
import com.renvefen.util.Tools;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaoHuaActivity extends MyBaseActivity implements RadioGroup.OnCheckedChangeListener {

	AnimationDrawable anim;
	int cai;
	public Context con;
	int ding;
	public PopupWindow exitview;
	public TextView jianglitextview;
	LinearLayout loading;
	SharedPreferences mapinfo;
	public PopupWindow nomoneyview;
	public PopupWindow notishiview;
	public Ti nowti;
	public ImageView ok_btn;
	Ti sti;
	TextView ti;
	SharedPreferences userinfo;

	// 答案的数量
	public int anwsernum = 4;
	public int answerindex = 0;
    /**
     * Sizes match the five answer ids and fifteen letter ids below.
     */
    TextView[] anwsers = new TextView[5];
	TextView[] zis = new TextView[15];

	int[] anwserid = { R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4, R.id.answer5 };
	int[] ziid = { R.id.zi11, R.id.zi12, R.id.zi13, R.id.zi14, R.id.zi15, R.id.zi21, R.id.zi22,
			R.id.zi23, R.id.zi24, R.id.zi25, R.id.zi31, R.id.zi32, R.id.zi33, R.id.zi34, R.id.zi35 };

	/**
	 * 文字填入答案框的集合
	 */
	int[] anwsersinput = { -1, -1, -1, -1, -1 };

	public int wrongnum = 0;
	/**
	 * 答题用时
	 */
	public int timelong = 0;
	public int tishitimes = 0;
	/**
	 * The cost of a hint, indexed by how many hints were already used on this question.
	 */
	public int[] tishimoney = { 400, 600, 800, 1000, 1600 };
	boolean isding = false;
	boolean iscai = false;
	public boolean ispopview = false;
	boolean isgameover = false;
	int anmiid = 0;

	/**
	 * Dispatches on msg.what. Network replies arrive as JSON strings in msg.obj. A parse failure
	 * is printed and the rest of that case is skipped.
	 */
	private Handler createHandler2() {
		return new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:// 加载题目
					String str2 = (String) msg.obj;
					Ti netti2 = new Ti();
					try {
                        JSONObject jsonObject = new JSONObject(str2);
						JSONObject r = jsonObject.getJSONObject("data");
						netti2.setAnswer(r.getString("answer"));
						netti2.setContent(r.getString("content"));
						netti2.setWords(r.getString("words"));
						netti2.setId(r.getLong("id"));
						netti2.setDing(r.getInt("ding"));
						netti2.setCai(r.getInt("cai"));
						nowti = netti2;
						// 1.设置答案位置和数量
						anwsernum = nowti.getAnswer().length();
						// A new question starts input at the first slot.
						answerindex = 0;

						ti.setText(nowti.getContent());
						// 清空答案框
						for (int i = 0; i < 5; i++) {
							// The answer must have at most five characters. Only five slots exist,
							// while later loops read anwsernum slots.
							if (i < anwsernum) {
								anwsers[i].setText("");
								anwsers[i].setOnClickListener(new deleteZi(i));
								anwsers[i].setVisibility(View.VISIBLE);
							} else {
								anwsers[i].setText("");
								anwsers[i].setVisibility(View.GONE);
							}
						}

						// 2.字库生成并重新排序
						String temwords = nowti.getWords();
						// The question's words must hold at least 15 characters, one per letter
						// box; only the first 15 are used.
						temwords = temwords.substring(0, 15);
						// Pieces are joined back without a separator, so any empty element from
						// split("") adds nothing and out always holds exactly the first 15
						// characters in shuffled order. Arrays.asList gives a fixed-size list,
						// which Collections.shuffle accepts because it only swaps elements.
						List<String> list = Arrays.asList(temwords.split(""));
						Collections.shuffle(list);
						String out = new String();
						for (String s : list) {
							out = out + s;
						}
						// 3.把字果入到字框
						for (int i = 0; i < 15; i++) {
							String temzi = out.substring(i, i + 1);
							zis[i].setText(temzi);
							zis[i].setOnClickListener(new addZi(i));
							zis[i].setVisibility(View.VISIBLE);

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

					// The loading view is hidden even if parsing failed.
					loading = (LinearLayout) findViewById(R.id.loading);
					loading.setVisibility(View.GONE);

					break;
				case 3:
					// 已经登陆
					LinearLayout denglutext = (LinearLayout) findViewById(R.id.left_top_Login);
					denglutext.setVisibility(View.GONE);

					LinearLayout denglulayout = (LinearLayout) findViewById(R.id.left_top_Layout);
					denglulayout.setVisibility(View.VISIBLE);

					ImageView view = (ImageView) findViewById(R.id.userimg);
					TextView username = (TextView) findViewById(R.id.username);
					username.setText(TimeData.getInstance().user.getName());
					// 称号
					TextView chenghao = (TextView) findViewById(R.id.chenghao);
					chenghao.setText(TimeData.getInstance().user.getNowmenoy() + "");
					break;
				case 4:
					// 请求下一道题目

					openRight();
					nextTi();
					break;
				case 6:
					// 删除字
					String str = (String) msg.obj;
					try {
                        JSONObject jsonObject3 = new JSONObject(str);
						JSONObject r = jsonObject3.getJSONObject("data");

						String del_zi = r.getString("delword");
						long nowmoney = r.getLong("nowmoney");
						TimeData.getInstance().user.nowmenoy = nowmoney;
						for (int i = 0; i < anwsers.length; i++) {
							if (!"".equalsIgnoreCase(anwsers[i].getText().toString())) {
								// A non-empty slot always has its tag set to the index of the
								// letter box it came from.
								int ziindex = (Integer) anwsers[i].getTag();
								anwsers[i].setText("");
								zis[ziindex].setVisibility(View.VISIBLE);
							}
						}
						answerindex = 0;

						for (int i = 0; i < zis.length; i++) {
							// Only the first letter box whose text matches is hidden. When letters
							// repeat, later copies stay.
							if (del_zi.equalsIgnoreCase(zis[i].getText().toString())) {
								zis[i].setVisibility(View.INVISIBLE);
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case 7:
					// 显示提示字
					String str4 = (String) msg.obj;
					try {
                        JSONObject jsonObject4 = new JSONObject(str4);
						JSONObject r = jsonObject4.getJSONObject("data");
						String tishi_zi = r.getString("tishi");
						int index = r.getInt("index");
						long nowmoney = r.getLong("nowmoney");
						int finished = r.getInt("finished");
						TimeData.getInstance().user.nowmenoy = nowmoney;

						for (int i = 0; i < anwsers.length; i++) {
							anwsers[i].setTextColor(Color.WHITE);
						}
						// 清空答案框
						for (int i = index; i < anwsers.length; i++) {
							if (!"".equalsIgnoreCase(anwsers[i].getText().toString())) {

								int ziindex = (Integer) anwsers[i].getTag();

								anwsers[i].setText("");
								anwsers[i].setTextColor(Color.WHITE);
								zis[ziindex].setVisibility(View.VISIBLE);
								anwsersinput[i] = -1;
							}
						}
						// The next letter the player taps goes into the slot after the hint.
						answerindex = index + 1;
						for (int i = 0; i < zis.length; i++) {
							if (tishi_zi.equalsIgnoreCase(zis[i].getText().toString())) {
								zis[i].setVisibility(View.INVISIBLE);
								anwsers[index].setText(tishi_zi);
								anwsers[index].setTag(i);
								break;
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				case 8:
					// 逐个显示字框
					int ziindex = msg.arg1;
					Animation temanim_scale = AnimationUtils.loadAnimation(con, R.anim.scale);

					// The view is looked up again by id, so this also works before the zis array
					// has been filled.
					zis[ziindex] = (TextView) findViewById(ziid[ziindex]);
					if (zis[ziindex] != null) {
						zis[ziindex].setOnClickListener(new addZi(ziindex));
						zis[ziindex].setVisibility(View.VISIBLE);

						zis[ziindex].startAnimation(temanim_scale);
						if (ziindex == zis.length - 1) {
							// The listener is added only for the last box. When its animation
							// ends, the timer count restarts, so answer time is counted from the
							// moment all 15 letters are visible.
							temanim_scale.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {

								}

								@Override
								public void onAnimationRepeat(Animation animation) {

								}

								@Override
								public void onAnimationEnd(Animation animation) {
									noshowTools();
									// 重设timer
									timelong = 0;
								}
							});
						}
					}

					break;
				case 9:
					String str9 = (String) msg.obj;
					try {
                        JSONObject jsonObject9 = new JSONObject(str9);
						JSONObject r = jsonObject9.getJSONObject("data");

						int ding = r.getInt("ding");
						nowti.setDing(ding);
						int cai = r.getInt("cai");
						nowti.setCai(cai);

						// A value of 1 marks the vote as cast. Any other value clears the flag.
						if (ding == 1) {
							isding = true;
						} else {
							isding = false;
						}

						if (cai == 1) {
							iscai = true;
						} else {
							iscai = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 10:
					String str10 = (String) msg.obj;
					try {
                        JSONObject jsonObject9 = new JSONObject(str10);
						jsonObject9.getInt("status");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 11:

					String str58 = (String) msg.obj;
					try {
                        JSONObject jsonObject58 = new JSONObject(str58);
						int s = jsonObject58.getInt("status");
						String info = jsonObject58.getString("info");
						if (s == 1) {
							JSONObject r = jsonObject58.getJSONObject("data");
							String tishi_zi = r.getString("tishi");
							long nowmoney = r.getLong("nowmoney");
							tishitimes++;
							TimeData.getInstance().user.nowmenoy = nowmoney;
							TextView di_xianjin = (TextView) findViewById(R.id.di_xianjin);

							if (TimeData.getInstance().islogin) {
								di_xianjin.setText(" "
										+ Tools.getMoneyStr(TimeData.getInstance().user.nowmenoy));
							} else {
								di_xianjin.setText(" "
										+ Tools.getMoneyStr(TimeData.getInstance().user.nowmenoy));
							}
							// 显示提示
							// 把该空之后的空清空
							if (!"".equalsIgnoreCase(anwsers[TimeData.getInstance().tishiindex]
									.getText().toString())) {
								int ziiindex = (Integer) anwsers[TimeData.getInstance().tishiindex]
										.getTag();
								anwsers[TimeData.getInstance().tishiindex].setText("");
								zis[ziiindex].setVisibility(View.VISIBLE);
								anwsersinput[TimeData.getInstance().tishiindex] = -1;
							}

							answerindex = TimeData.getInstance().tishiindex + 1;

							for (int i = answerindex; i < anwsers.length; i++) {
								if (!"".equalsIgnoreCase(anwsers[i].getText().toString())) {
									int ziindex2 = (Integer) anwsers[i].getTag();
									anwsers[i].setText("");
									anwsers[i].setTextColor(Color.WHITE);
									zis[ziindex2].setVisibility(View.VISIBLE);
									anwsersinput[i] = -1;
								}
							}

							for (int i = 0; i < anwsers.length; i++) {
								anwsers[i].setTextColor(Color.WHITE);
							}

							for (int i = 0; i < zis.length; i++) {
								if (tishi_zi.equalsIgnoreCase(zis[i].getText().toString())) {
									zis[i].setVisibility(View.INVISIBLE);
									anwsers[TimeData.getInstance().tishiindex].setText(tishi_zi);
									anwsers[TimeData.getInstance().tishiindex].setTag(i);
									anwsersinput[TimeData.getInstance().tishiindex] = i;
									// A disabled view does not fire its click listener, so a
									// hinted letter cannot be removed through deleteZi.
									anwsers[TimeData.getInstance().tishiindex].setEnabled(false);
									break;
								}
							}

							TiShiOne tishione = new TiShiOne();
							tishione.setXhid((int) nowti.getId());
							tishione.setWord(tishi_zi);
							tishione.setIndex(TimeData.getInstance().tishiindex);
							TimeData.getInstance().messageDB
									.saveTishi(TimeData.getInstance().userid, tishione);
							// 判断对错和记录
							String temanwser = "";
							for (int i = 0; i < anwsernum; i++) {
								temanwser = temanwser + anwsers[i].getText().toString();
							}

							// The answer is complete once the hint fills the last missing slot.
							// The comparison ignores case.
							if (temanwser.equalsIgnoreCase(nowti.getAnswer())) {
								// 对了 记录数据和调后台
								TimeData.getInstance().androidclient.GetJRRight(
										TimeData.getInstance().sessionid, nowti.getAnswer(),
										nowti.getId(), wrongnum, timelong, con, this);
								// Message 16 sleeps 500 ms on this handler's thread and then loads
								// the next question.
								this.sendEmptyMessage(16);

								// 以提醒调下一道题目
							}

						}

						Tools.savedata(con);

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 12:
					// 12 直接显示下一个提示框 不走服务器
					tishitimes++;

					// The hint letter comes from the local answer, so tishiindex must be less than
					// the answer length.
					String tishi_zi = nowti.getAnswer().substring(TimeData.getInstance().tishiindex,
							TimeData.getInstance().tishiindex + 1);

					TextView di_xianjin = (TextView) findViewById(R.id.di_xianjin);
					// The money label is refreshed only when logged in or in islx mode.
					if (TimeData.getInstance().islogin || TimeData.getInstance().islx) {
						di_xianjin.setText(" "
								+ Tools.getMoneyStr(TimeData.getInstance().user.nowmenoy));
					}
					if (!"".equalsIgnoreCase(anwsers[TimeData.getInstance().tishiindex].getText()
							.toString())) {
						int ziiindex = (Integer) anwsers[TimeData.getInstance().tishiindex]
								.getTag();
						anwsers[TimeData.getInstance().tishiindex].setText("");
						zis[ziiindex].setVisibility(View.VISIBLE);
						anwsersinput[TimeData.getInstance().tishiindex] = -1;
					}

					answerindex = TimeData.getInstance().tishiindex + 1;

					for (int i = answerindex; i < anwsers.length; i++) {
						if (!"".equalsIgnoreCase(anwsers[i].getText().toString())) {
							int ziindex2 = (Integer) anwsers[i].getTag();
							anwsers[i].setText("");
							anwsers[i].setTextColor(Color.WHITE);
							zis[ziindex2].setVisibility(View.VISIBLE);
							anwsersinput[i] = -1;
						}
					}

					// 之前的变白模式
					for (int i = 0; i < anwsers.length; i++) {
						anwsers[i].setTextColor(Color.WHITE);

					}
					for (int i = 0; i < zis.length; i++) {
						if (tishi_zi.equalsIgnoreCase(zis[i].getText().toString())) {
							zis[i].setVisibility(View.INVISIBLE);
							anwsers[TimeData.getInstance().tishiindex].setText(tishi_zi);
							anwsers[TimeData.getInstance().tishiindex].setTag(i);
							anwsersinput[TimeData.getInstance().tishiindex] = i;
							anwsers[TimeData.getInstance().tishiindex].setEnabled(false);
							break;
						}
					}

					TiShiOne tishione = new TiShiOne();
					tishione.setXhid((int) nowti.getId());
					tishione.setWord(tishi_zi);
					tishione.setIndex(TimeData.getInstance().tishiindex);
					TimeData.getInstance().messageDB
							.saveTishi(TimeData.getInstance().userid, tishione);
					String temanwser = "";
					for (int i = 0; i < anwsernum; i++) {
						temanwser = temanwser + anwsers[i].getText().toString();
					}

					// 只有对了如果没有答过 才记录数据
					if (temanwser.equalsIgnoreCase(nowti.getAnswer())) {
						if (TimeData.getInstance().islogin) {
							// 判断是否做过
							if (!TimeData.getInstance().messageDB.getTiJL(
									TimeData.getInstance().user.getId(), (int) nowti.getId())) {
								TimeData.getInstance().androidclient.MAP_RIGHT(
										TimeData.getInstance().sessionid, nowti.getAnswer(),
										nowti.getId(), wrongnum, timelong,
										TimeData.getInstance().lxindex, con, this);
							}
						}
						openRight();
					}
					break;
				case 13:
					// 设置分享
					if (TimeData.getInstance().islx) {
						TimeData.getInstance().androidclient.GetShare(1, "wxcircle", con,
								basehandler);
					} else {
						if (TimeData.getInstance().islogin && sti != null) {
							TimeData.getInstance().androidclient.GetShare((int) sti.getId(),
									"wxcircle", con, basehandler);
						}
					}
					break;
				case 14:
					if (TimeData.getInstance().islx) {
						TimeData.getInstance().androidclient.GetShare(1, "wxcircle", con,
								basehandler);
					} else {
						if (TimeData.getInstance().islogin && sti != null) {
							// In this case the share reply comes back to this handler with
							// "WEIXIN". The other branches use basehandler with "wxcircle".
							TimeData.getInstance().androidclient.GetShare((int) sti.getId(),
									"WEIXIN", con, this);
						}
					}

					break;
				case 15:
					showTiaoTi();

					break;
				case 16:
					try {
						Thread.sleep(500);
						getTi();
						openRight();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					break;
				case 17:
					System.out.println("17");
					break;
				case 18:
					addRight();
					break;
				case 21:// 加载闯关题目
					String str21 = (String) msg.obj;
					Ti netti = new Ti();
					try {
                        JSONObject jsonObject21 = new JSONObject(str21);
						JSONObject r = jsonObject21.getJSONObject("data");
						netti.setAnswer(r.getString("title"));
						netti.setContent(r.getString("content"));
						netti.setWords(r.getString("words"));
						netti.setId(r.getLong("id"));
						netti.setDing(r.getInt("ding"));
						netti.setCai(r.getInt("cai"));
						netti.setPicurl(r.getString("imgurl"));
						netti.setIsjingja(3);
						netti.setGuankaid(r.getInt("guankaid"));
						netti.setGuanka(r.getInt("guanka"));
						netti.setGuankaTip(r.getString("guankaTip"));
						netti.setNextpicid(r.getInt("nextpicid"));

						// 显示内容和答案
						String answer = netti.getAnswer();

						netti.setContent(netti.getContent().replaceAll("&quot;", "\""));
						netti.setContent(netti.getContent().replaceAll("&amp;", "&"));
						netti.setContent(netti.getContent().replaceAll("\n", ""));

						netti.setContent(netti.getContent().replaceAll("＿", "_"));
						// Order matters. Full-width underscores are mapped first, then only the
						// first underscore becomes the "@#" marker, then the rest are dropped. For
						// example, "A＿＿B" with a 3-letter answer becomes "A@#B" and then "A__ __
						// __B". Content with no underscore gets no blank, and any literal "@#"
						// already in the content is replaced as well.
						netti.setContent(netti.getContent().replaceFirst("_", "@#"));

						netti.setContent(netti.getContent().replaceAll("_", ""));

						StringBuffer sb = new StringBuffer();
						for (int j = 0; j < answer.length(); j++) {
							if (j != 0) {
								sb.append(" __");
							} else {
								sb.append("__");
							}

						}
						netti.setContent(netti.getContent().replace("@#", sb.toString()));

						netti.setContent(Tools.ToDBC(netti.getContent()));

						// 添加收藏事件
						final ImageView heart = (ImageView) findViewById(R.id.sc_btn);
						if (heart != null) {
							heart.setVisibility(View.VISIBLE);
							final Handler handler = this;
							heart.setOnClickListener(new View.OnClickListener() {
								@SuppressWarnings("deprecation")
								@Override
								public void onClick(View v) {
									MobileAgent.onEvent(con, "答题页——点击收藏", "答题页——点击收藏");
									// 添加收藏 失败也显示成功 玩家不知道
									TimeData.getInstance().messageDB.saveMsg(
											TimeData.getInstance().userid, nowti);
									// 异步调动服务器
									TimeData.getInstance().androidclient.DingCaiFavor(
											(int) nowti.getId(), "favor", con, handler);
									// 提示收藏成功
									Toast toast = Toast.makeText(XiaoHuaActivity.this,
											"收藏过的笑话将放入到笑话云中，不要忘了常去看看它们呦！", Toast.LENGTH_SHORT);
									toast.show();
									if (heart != null) {
										heart.setEnabled(false);
										// A disabled favourite button is dimmed to alpha 120.
										// Alpha 255 means it is still enabled.
										setViewAlpha(heart, 120);
									}
									if (nowti != null) {
										MobclickAgent.onEvent(con, "shoucang", (int) nowti.getId());
									}
								}
							});

							// 判断是否收藏过
							if (!"".equalsIgnoreCase(TimeData.getInstance().messageDB.isHasId(
									TimeData.getInstance().userid, (int) netti.getId()))) {
								netti.setIssc(true);
								if (heart != null) {
									heart.setEnabled(false);
									setViewAlpha(heart, 120);
								}
							} else {
								netti.setIssc(false);
								if (heart != null) {
									heart.setEnabled(true);
									setViewAlpha(heart, 255);
								}
							}

						}

						// 添加提示事件
						final ImageView tools2 = (ImageView) findViewById(R.id.tishi_btn);
						tools2.setEnabled(true);
						tools2.setVisibility(View.VISIBLE);
						tools2.setOnClickListener(new View.OnClickListener() {
							@SuppressWarnings("deprecation")
							@Override
							public void onClick(View v) {
								MobileAgent.onEvent(con, "答题页——点击提示", "答题页——点击提示");
								if (TimeData.getInstance().islogin) {
									// tishitimes picks the price of the next hint, so prices rise
									// 400, 600, 800, 1000, 1600 and only five hints fit the table.
									// The listener reads the field when clicked, not when it is
									// set.
									if (TimeData.getInstance().user.getNowmenoy() >= tishimoney[tishitimes]) {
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
								} else {
									// Without login, only questions of type 2 outside islx mode
									// show the no-hint popup. Every other case checks the price.
									if (nowti.getIsjingja() == 2) {
										// 没有提示
										if (!TimeData.getInstance().islx) {
											getNoTishiView();
											notishiview
													.showAtLocation(
															findViewById(R.id.main_layout),
															Gravity.CENTER, 0, 0);
										} else {
											if (TimeData.getInstance().user.getNowmenoy() >= tishimoney[tishitimes]) {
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
									} else {
										if (TimeData.getInstance().user.getNowmenoy() >= tishimoney[tishitimes]) {
											getToolsView();
											exitview.showAtLocation(
													findViewById(R.id.main_layout), Gravity.CENTER,
													0, 0);
										} else {
											getNoMoenyView();
											nomoneyview.showAtLocation(
													findViewById(R.id.main_layout), Gravity.CENTER,
													0, 0);
										}
									}
								}

							}
						});

						// The listeners above read nowti when clicked, so they see this question
						// even though they were set before this assignment.
						nowti = netti;

						ImageView close = (ImageView) findViewById(R.id.share_btn);
						if (close != null) {
							close.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									MobileAgent.onEvent(con, "答题页——点击分享", "答题页——点击分享");
									openShare(nowti);
								}
							});
						}

						// 1.设置答案位置和数量
						anwsernum = nowti.getAnswer().length();

						for (int i = 0; i < 5; i++) {

							if (i < anwsernum) {
								anwsers[i] = (TextView) findViewById(anwserid[i]);
								anwsers[i].setText("");
								anwsers[i].setOnClickListener(new deleteZi(i));
							} else {
								anwsers[i] = (TextView) findViewById(anwserid[i]);
								anwsers[i].setText("");
								anwsers[i].setVisibility(View.GONE);
							}
							anwsersinput[i] = -1;
						}
						answerindex = 0;

						if (ti != null) {
							ti.setText(nowti.getContent());
						}

						// A non-empty picture URL switches to the image layout with type 1.
						// Otherwise the text scroll view is shown with type 0.
						if (!"".equalsIgnoreCase(nowti.getPicurl())) {

							ScrollView sv = (ScrollView) findViewById(R.id.scrollView);
							if (sv != null) {
								sv.setVisibility(View.GONE);
							}

							LinearLayout imglayout = (LinearLayout) findViewById(R.id.img_layout);
							if (imglayout != null) {
								imglayout.setVisibility(View.VISIBLE);
							}

							TextView img_title = (TextView) findViewById(R.id.img_title);
							if (img_title != null) {
								img_title.setText(Tools.ToDBC(nowti.getContent()));
							}
							ImageView itimg = (ImageView) findViewById(R.id.ti_img);

							nowti.setType(1);
							if (itimg != null) {
								Tools.getBimapYiBu2(con, this, nowti.getPicurl(), itimg, 0, 0, 0,
										0);
								itimg.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										MobileAgent.onEvent(con, "答题页——图片放大", "答题页——图片放大");
										Tools.showBigImage(con, TimeData.server
												+ nowti.getPicurl());
									}
								});

							}

						} else {

							ScrollView sv = (ScrollView) findViewById(R.id.scrollView);
							if (sv != null) {
								sv.setVisibility(View.VISIBLE);
							}

							LinearLayout imglayout = (LinearLayout) findViewById(R.id.img_layout);
							if (imglayout != null) {
								imglayout.setVisibility(View.GONE);
							}
							nowti.setType(0);
						}

						for (int i = 0; i < anwsersinput.length; i++) {
							anwsersinput[i] = -1;
						}

						// update titlle
						TextView xh_title = (TextView) findViewById(R.id.xh_title);
						if (xh_title != null) {
							xh_title.setText("第" + nowti.getGuankaTip() + "关");
						}
						// 2.字库生成并重新排序
						for (int i = 0; i < 5; i++) {
							if (anwsers[i] != null) {
								if (i < anwsernum) {
									anwsers[i].setText("");
									anwsers[i].setOnClickListener(new deleteZi(i));
									anwsers[i].setVisibility(View.VISIBLE);
									anwsers[i].setEnabled(true);
								} else {
									anwsers[i].setOnClickListener(new deleteZi(i));
									anwsers[i].setText("");
									anwsers[i].setVisibility(View.GONE);
									anwsers[i].setEnabled(true);
								}
							}
						}

						String temwords = nowti.getWords();
						temwords = temwords.substring(0, 15);
						List<String> list = Arrays.asList(temwords.split(""));
						Collections.shuffle(list);
						String out = new String();
						for (String s : list) {
							out = out + s;
						}

						// 3.把字果入到字框
						for (int i = 0; i < 15; i++) {
							String temzi = out.substring(i, i + 1);
							if (zis[i] != null) {
								zis[i].setText(temzi);
								zis[i].setOnClickListener(new addZi(i));
								// Letter boxes start hidden. Message 8 reveals them one by one
								// with the scale animation.
								zis[i].setVisibility(View.INVISIBLE);
								// An empty tag marks a box not used by a stored hint.
								zis[i].setTag("");
							}
						}

						// 重新显示提示的
						for (TiShiOne tishione2 : TimeData.getInstance().messageDB.getTishi(
								TimeData.getInstance().userid, (int) nowti.getId())) {
							int nextindex = tishione2.getIndex() + 1;
							String tishi_zi2 = tishione2.getWord();

							for (int i = 0; i < zis.length; i++) {
								if (tishi_zi2.equalsIgnoreCase(zis[i].getText().toString())) {
									zis[i].setVisibility(View.INVISIBLE);
									zis[i].setTag("ts");
									anwsers[tishione2.getIndex()].setText(tishi_zi2);
									anwsers[tishione2.getIndex()].setTag(i);
									anwsersinput[tishione2.getIndex()] = i;
									anwsers[tishione2.getIndex()].setEnabled(false);
									anwsers[tishione2.getIndex()].setTextColor(Color.WHITE);
									break;
								}
							}

						}
						anmiid = 0;
						// The reveal animation is started only while no popup is open.
						if (!ispopview) {
							startAnmi((int) nowti.getId());
						}

					} catch (JSONException e) {
						e.printStackTrace();

					}
					loading = (LinearLayout) findViewById(R.id.loading);
					if (loading != null) {
						loading.setVisibility(View.GONE);
					}
					// These counters are reset even when parsing fails above.
					wrongnum = 0;
					timelong = 0;
					tishitimes = 0;
					isgameover = false;
					break;

				case 22:
					// 闯关 提交答案后的调用这个
					final String str22 = (String) msg.obj;
					try {
                        JSONObject jsonObject22 = new JSONObject(str22);
						int s = jsonObject22.getInt("status");
						String info = jsonObject22.getString("info");
						if (s == 1) {
							JSONObject r = jsonObject22.getJSONObject("data");
							int isnow = r.getInt("isnew");
							int addcoin = r.getInt("addgold");
							int addexp = r.getInt("addexp");
							int tggold = r.getInt("tggold");
							int tgexp = r.getInt("tgexp");

							// Coins, experience and progress counters are added only when isnew is
							// 1. A repeated solve gives none of them.
							if (isnow == 1) {
								System.out.println("addcoin:" + addcoin);
								jianglitextview.setVisibility(View.VISIBLE);
								jianglitextview.setText("金币+" + addcoin + "万 经验+" + addexp);

								TimeData.getInstance().lastiindex++;
								TimeData.getInstance().mynum++;
								Tools.addExp(con, 1);
								showCoin(addcoin);
							}
							int openguan = r.getInt("openguan");
							int nowmoney = r.getInt("nowmoney");

							if (nowti.getIsjingja() == 3) {
								if (openguan == 3 && isnow == 1) {
									showtongguan2("恭喜你完成本关全部的题！你获得" + tggold + "万金币、" + tgexp
											+ "经验！");
									Tools.addCoin(con, tggold);
									Tools.addExp(con, tgexp);
								}

								// openguan 3 ends the level. From then on the OK button leads to
								// the next level and closes this screen.
								if (openguan == 3) {
									isgameover = true;
                                    ok_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                            gotoJXGK();
                                            finish();
                                        }
                                    });
								}
							}

							// 答对获得20个金币
							Tools.addCoin(con, 20);

							TextView di_xianjin2 = (TextView) findViewById(R.id.di_xianjin);
							if (di_xianjin2 != null) {
								di_xianjin2.setText(" "
										+ Tools.getMoneyStr(TimeData.getInstance().user.nowmenoy));
							}

						}

					} catch (Exception e) {
						e.printStackTrace();

					}
					Tools.savedata(con);
					break;
				case 23:
					// 闯关答对赠送卡片后的回调
					final String str23 = (String) msg.obj;
					try {
                        JSONObject jsonObject22 = new JSONObject(str23);
						int s = jsonObject22.getInt("status");
						String info = jsonObject22.getString("info");
						if (s == 1) {
							JSONObject r = jsonObject22.getJSONObject("data");
							int isnew = r.getInt("isnew");

							ding = r.getInt("ding");
							cai = r.getInt("cai");

							int cardid = r.getInt("cardid");
							int cardnum = r.getInt("cardnum");

							if (cardid != 0) {
								// 显示卡
								showGetCard(cardid, cardnum, "恭喜你获得：");
								// The received card count is added to the first item in djlist
								// with the same id.
								for (DaoJu dj : TimeData.getInstance().djlist) {
									if (dj.getId() == cardid) {
										dj.setNum(dj.getNum() + cardnum);
										break;
									}
								}
							}

						}

					} catch (Exception e) {
						e.printStackTrace();

					}
					break;
				case 24:
					// Share rewards from the server are ignored in islx mode.
					if (!TimeData.getInstance().islx) {
						String str50 = (String) msg.obj;
						try {
							JSONObject jsonObject50 = new JSONObject(str50);
							int status1 = jsonObject50.getInt("status");
							String info1 = jsonObject50.getString("info");
							if (status1 == 1) {
								JSONObject j = jsonObject50.getJSONObject("data");
								int getmoney = j.getInt("getmoney");
								int nowmoney = j.getInt("nowmoney");
								TimeData.getInstance().user.setNowmenoy(nowmoney);

								if (getmoney > 0) {
									Toast.makeText(con,
											"恭喜你！分享成功，奖励金币" + getmoney + "万！再接再厉哟！",
											Toast.LENGTH_SHORT).show();

								}else{
                                    Toast.makeText(con,
                                            "分享成功！谢谢！",
                                            Toast.LENGTH_SHORT).show();
                                }

								TextView di_xianjin0 = (TextView) findViewById(R.id.di_xianjin);
								if (di_xianjin0 != null) {
									di_xianjin0.setText(" "
											+ Tools.getMoneyStr(TimeData.getInstance().user
													.getNowmenoy()));
								}
							} else {
								Toast.makeText(con, info1, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				case 25:
					String str25 = (String) msg.obj;
					try {
						JSONObject j = new JSONObject(str25);
						int status = j.getInt("status");
						String info0 = j.getString("info");
						if (status == 1) {
							JSONObject jd = j.getJSONObject("data");
							int ding = jd.getInt("ding");
							int cai = jd.getInt("cai");
							nowti.setDing(ding);
							nowti.setCai(cai);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 41:
					showAllJieSuo(msg.arg1);
					break;
				case 42:
					init();
					break;
				case 70:
					SharedPreferences.Editor editor = mapinfo.edit();
					SharedPreferences.Editor editor2 = userinfo.edit();
					// The share count rises and is saved on every share, but only the first ten
					// pay out 50. The share day is stored only when paid.
					TimeData.getInstance().sharetimes++;
					editor.putInt("sharetimes", TimeData.getInstance().sharetimes);

					if (TimeData.getInstance().sharetimes <= 10) {
						Tools.addCoin(con, 50);
						editor.putString("shareday", TimeData.getInstance().shareday);
						Toast.makeText(con, "恭喜分享成功！获得50万奖励!", Toast.LENGTH_SHORT).show();
						showCoin(50);

						TextView di_xianjin0 = (TextView) findViewById(R.id.di_xianjin);
						di_xianjin0.setText("" + Tools.getMoneyStr(TimeData.getInstance().user.nowmenoy));

						if (TimeData.getInstance().islogin) {
							TimeData.getInstance().androidclient.UpDataCoinGem(
									(int) TimeData.getInstance().user.nowmenoy,
									TimeData.getInstance().user.gem, con, this);
						}
					}
					editor.commit();
					editor2.commit();
					break;
				case 71:
					tiaonextti();
					break;
				}

			};
		};
	}

	/**
	 * Tapping an answer slot sends its letter back to its letter box. Nothing happens when the
	 * slot is already empty.
	 */
	class deleteZi implements View.OnClickListener {

		int index;

		public deleteZi(int index) {
			super();
			this.index = index;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {

			if (anwsersinput[index] != -1) {
				int ziindex = (Integer) anwsers[index].getTag();

				for (int i = 0; i < 5; i++) {
					new Color();
					// Every slot goes back to white, not only the one cleared.
					anwsers[i].setTextColor(Color.WHITE);
				}

				nowti.inputstr[index] = "";
				anwsers[index].setText("");
				zis[ziindex].setVisibility(View.VISIBLE);
                // answerindex is decremented whichever slot was cleared, not only the last filled
                // one.
                answerindex--;
				anwsersinput[index] = -1;
			}
		}

	}

}
