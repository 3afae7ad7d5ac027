/*
 * Base activity for the game's screens. It builds the shop popup and the purchase, exchange and
 * reward dialogs, and it creates one main-thread Handler that applies the results of those actions
 * to the shared TimeData singleton. onCreate has to run first, because it creates basehandler and
 * the item adapter that the popups and the handler cases use later. A button either calls an
 * androidclient method with basehandler, or, in offline (islx) mode, posts a message straight to
 * the handler. The handler then parses JSON replies or checks balances locally, updates user gem
 * and money, refreshes whichever balance labels exist, and records each spend through LiXianUse
 * when the network is up or through messageDB when it is not.
 */
package com.renvefen.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.renvefen.dto.UseGem;
import com.renvefen.model.DaoJu;
import com.renvefen.util.Tools;
import com.renvefen.view.MyPopViewDJ;
import com.renvefen.view.Rotate3d;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBaseActivity extends Activity implements
		RadioGroup.OnCheckedChangeListener {
	/**
	 * The shop popup and its root view. Both are non-null only while the shop is open, because the
	 * close button clears them again.
	 */
	public PopupWindow buyview;
	public Context con;
	public View mybuyview;
	public Handler basehandler;
	DaoJuAdapter2 djadapter;
	/**
	 * Balance labels inside the shop popup. Handler cases null-check them because they are set to
	 * null when the shop closes, while replies can still arrive afterwards.
	 */
	TextView gem_tv, coin_tv;
	public BuyAdapter buyadaper;
	/**
	 * Spent gem amount as a decimal string. A confirm button sets it before a purchase or exchange
	 * is sent, and handler case 26 later parses it with Integer.parseInt to record the spend.
	 */
	public String temgem = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fullscreen is requested here, before any subclass sets its content; clearing the window
		// background drops the default fill behind the game layout.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawable(null);
		con = this;
		// The handler must exist before the adapter, because DaoJuAdapter2 is constructed with it
		// and posts its item clicks to it.
		basehandler = createHandler();
		djadapter = new DaoJuAdapter2(this, basehandler);
		// The adapter starts on the shared djlist; onCheckedChanged later swaps in an empty list
		// when the player is not logged in.
		djadapter.setList(TimeData.getInstance().djlist);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The adapter reference is dropped before the framework teardown; the handler's
		// card-purchase case calls notifyDataSetChanged on this field.
		djadapter = null;
		super.onDestroy();
	}

	public void showMessage() {
		Toast.makeText(this, "测试！！！", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 商城
	 */
	public void getBuyView() {
		// Any open shop popup is dismissed and replaced, so only one exists at a time, and the
		// shop always reopens on the gem tab with buytype 1 and buyui 3.
		if (buyview != null) {
			buyview.dismiss();
			initBuyView();
		} else {
			initBuyView();
		}
	}

	/**
	 * Builds the shop popup and fills its labels, tabs and list, but does not show it; showing
	 * buyview is left to the caller.
	 */
	private void initBuyView() {
		MobclickAgent.onEvent(con, "clickcz");
		mybuyview = getLayoutInflater().inflate(R.layout.dialogsc, null, false);
		buyview = new PopupWindow(mybuyview, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		buyview.setAnimationStyle(R.style.AnimationPreview3);
		buyview.update();
		TextView ShopGG = (TextView) mybuyview.findViewById(R.id.shop_gg);
		ShopGG.setText(TimeData.getInstance().buygonggao);
		ImageView close = (ImageView) mybuyview.findViewById(R.id.buy_close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// buyui becomes 4 on close and 3 while the shop is open. The handler's paired
				// cases (3/40 and 4/39) accept the code sent in either state.
				TimeData.getInstance().buyui = 4;
				buyview.dismiss();
				// Clearing these fields is what the null checks in the handler rely on, so that
				// nothing is written into a dismissed popup.
				buyview = null;
				mybuyview = null;
				gem_tv = null;
				coin_tv = null;
			}
		});

		gem_tv = (TextView) mybuyview.findViewById(R.id.gem_tv);
		gem_tv.setText(String.valueOf(TimeData.getInstance().user.gem));

		coin_tv = (TextView) mybuyview.findViewById(R.id.coin_tv);
		coin_tv.setText(Tools
				.getMoneyStr(TimeData.getInstance().user.nowmenoy));

		RadioGroup radio = (RadioGroup) mybuyview.findViewById(R.id.sc_radio);
		radio.setOnCheckedChangeListener(this);

		ListView title_dialog = (ListView) mybuyview.findViewById(R.id.buy_list);
		TextView djempty = (TextView) mybuyview.findViewById(R.id.buytishi_tv);
		// The empty view shows the hint text whenever the adapter has no rows, for example on the
		// item tab while the player is logged out.
		title_dialog.setEmptyView(djempty);
		// These defaults match the baoshi tab of onCheckedChanged, so the list opens on the gem
		// packages (buylist2).
		TimeData.getInstance().buytype = 1;
		TimeData.getInstance().buyui = 3;

		buyadaper = new BuyAdapter(this, basehandler);
		// Registers this activity's handler in the shared singleton, so that code holding only
		// TimeData can post shop results here.
		TimeData.getInstance().handler = basehandler;
		buyadaper.setList(TimeData.getInstance().buylist2);
		title_dialog.setAdapter(buyadaper);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The list is looked up again on every tab change, so this needs mybuyview from an earlier
		// initBuyView. Each tab sets buytype: baoshi is 1, jingbi is 0, buy_daoju is 2.
		ListView title_dialog = (ListView) mybuyview.findViewById(R.id.buy_list);
		switch (checkedId) {
		case R.id.baoshi:
			buyadaper.setList(TimeData.getInstance().buylist2);
			title_dialog.setAdapter(buyadaper);
			TimeData.getInstance().buytype = 1;
			TimeData.getInstance().buyui = 3;
			buyadaper.setList(TimeData.getInstance().buylist2);
			buyadaper.notifyDataSetChanged();
			break;
		case R.id.jingbi:
			buyadaper.setList(TimeData.getInstance().buylist2);
			title_dialog.setAdapter(buyadaper);
			TimeData.getInstance().buytype = 0;
			TimeData.getInstance().buyui = 3;
			// For the coin tab, the list set last, buylist, is the one the notify call displays.
			buyadaper.setList(TimeData.getInstance().buylist);
			buyadaper.notifyDataSetChanged();
			break;
		case R.id.buy_daoju:
			// The item tab swaps the ListView over to the separate DaoJuAdapter2; the gem and coin
			// tabs put buyadaper back.
			title_dialog.setAdapter(djadapter);
			TimeData.getInstance().buytype = 2;
			TimeData.getInstance().buyui = 3;
			// Items are listed only for a logged-in player. Otherwise a fresh empty list is set,
			// so the empty-view hint appears.
			if (TimeData.getInstance().islogin) {
				djadapter.setList(TimeData.getInstance().djlist);
			} else {
				List<DaoJu> djlist = new ArrayList<DaoJu>();
				djadapter.setList(djlist);
			}
			djadapter.notifyDataSetChanged();
			break;
		}

	}

	/**
	 * 宝石兑换金币
	 */
	public void showBoaHeDuiHuan(final int id) {
		// id is 1-based and indexes buylist at id - 1. For example, id 2 reads buylist.get(1) for
		// both the gem price and the coin amount shown in the message.
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog);
		TextView title_dialog = (TextView) dialog.findViewById(R.id.title_text);
		TextView msg_dialog = (TextView) dialog.findViewById(R.id.msg_text);
		Button qd_btn = (Button) dialog.findViewById(R.id.dialog_button_ok);
		Button qx_btn = (Button) dialog.findViewById(R.id.dialog_button_cancel);
		title_dialog.setText("提示消息");
		msg_dialog
				.setText(TimeData.getInstance().buylist
						.get(id - 1).getMoney()
						+ TimeData.getInstance().danwei
						+ "兑换"
						+ TimeData.getInstance().buylist
								.get(id - 1).getXmcoin() + "，OK~现在就去兑换");
		qd_btn.setText("兑换");
		qd_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Online, the exchange is sent through androidclient with basehandler. Offline,
				// message 26 is posted with arg1 = id, and the handler checks the balance locally.
				if (!TimeData.getInstance().islx) {
					temgem = TimeData.getInstance().buylist.get(id - 1).getMoney();
					TimeData.getInstance().androidclient.BaoShiToCoin(id,
							con, basehandler);
				} else {
					Message msg = new Message();
					msg.arg1 = id;
					msg.what = 26;
					// sendMessage only queues the message. Because this click runs on the main
					// thread that owns basehandler, temgem is assigned on the next line before
					// case 26 reads it.
					basehandler.sendMessage(msg);
					temgem = TimeData.getInstance().buylist
							.get(id - 1).getMoney();
				}
				dialog.dismiss();
			}
		});
		ImageView exit = (ImageView) dialog.findViewById(R.id.exit);
		exit.setVisibility(View.VISIBLE);
		qx_btn.setText("取消");
		// The cancel button is hidden, so the exit icon is the only way to close without
		// exchanging.
		qx_btn.setVisibility(View.GONE);
		// 设置监听
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * The handler is created in onCreate without a Looper argument, so it runs on the main thread
	 * and may touch views. Where cases pass this to androidclient calls, the replies come back to
	 * this same handler.
	 */
	private Handler createHandler() {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 70:
					// 分享奖励，前10次加金币
					SharedPreferences mapinfo = con.getSharedPreferences(
							"mapinfo", MODE_PRIVATE);
					SharedPreferences userinfo = con.getSharedPreferences("user",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = mapinfo.edit();
					SharedPreferences.Editor editor2 = userinfo.edit();
					// The counter is incremented before the check, so the 1st through 10th shares
					// earn the reward. For example, a count of 9 becomes 10 and is rewarded; a
					// count of 10 becomes 11 and only gets the plain toast.
					TimeData.getInstance().sharetimes++;
					editor.putInt("sharetimes",
							TimeData.getInstance().sharetimes);
					System.out.println("sharetimes:"
							+ TimeData.getInstance().sharetimes);
					if (TimeData.getInstance().sharetimes <= 10) {
						Tools.addCoin(con, 50);
						editor.putString("shareday",
								TimeData.getInstance().shareday);
						Toast.makeText(con, "恭喜分享成功！获得50万奖励!",
								Toast.LENGTH_SHORT).show();
						showCoin(50);
						TextView di_xianjin33 = (TextView) findViewById(R.id.di_xianjin);
						if (di_xianjin33 != null) {
							di_xianjin33.setText(""
									+ Tools.getMoneyStr(TimeData
											.getInstance().user.nowmenoy));
						}
						// The new balances are pushed to the server only for a logged-in player,
						// with the coin total cast to int for the call.
						if (TimeData.getInstance().islogin) {
							TimeData.getInstance().androidclient
									.UpDataCoinGem(
											(int) TimeData.getInstance().user.nowmenoy,
											TimeData.getInstance().user.gem, con,
											this);
						}
					} else {
						Toast.makeText(con, "分享成功！", Toast.LENGTH_SHORT).show();
					}
					// Both editors are committed after either branch, so the share count persists
					// even once rewards have stopped.
					editor.commit();
					editor2.commit();
					break;
				case 13:
					// Offline mode, and logged-in online play, request the same share with the
					// same arguments; a logged-out online player gets no request.
					if (TimeData.getInstance().islx) {
						TimeData.getInstance().androidclient.GetShare(1,
								"wxcircle", con, this);
					} else {
						if (TimeData.getInstance().islogin) {
							TimeData.getInstance().androidclient.GetShare(1,
									"wxcircle", con, this);
						}
					}
					break;
				// 分享奖励 online: the GetShare reply, data.getmoney the reward and data.nowmoney the
				// balance (offline, case 70 gives the local reward instead).
				case 24:
					// The reply is ignored in offline mode, where case 70 handles the reward
					// instead.
					if (!TimeData.getInstance().islx) {
						try {
							JSONObject json = new JSONObject((String) msg.obj);
							if (json.getInt("status") == 1) {
								JSONObject d = json.getJSONObject("data");
								TimeData.getInstance().user.setNowmenoy(d.getInt("nowmoney"));
								// Only nowmoney is applied locally. getmoney above zero picks the
								// reward wording for the toast, and zero picks the plain thanks.
								Toast.makeText(con, d.getInt("getmoney") > 0 ? "恭喜你！分享成功，奖励金币"
										+ d.getInt("getmoney") + "万！再接再厉哟！" : "分享成功！谢谢！",
										Toast.LENGTH_SHORT).show();
								TextView coin = (TextView) findViewById(R.id.di_xianjin);
								if (coin != null) {
									coin.setText(Tools.getMoneyStr(TimeData.getInstance().user.nowmenoy));
								}
							} else {
								Toast.makeText(con, json.getString("info"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				case 26:
					if (!TimeData.getInstance().islx) {
						// Online exchange reply: on status 1 the server's nowmoney and gem replace
						// the local values; any other status shows info.
						String response = (String) msg.obj;
						try {
							JSONObject json = new JSONObject(response);
							int r = json.getInt("status");
							String info = json.getString("info");
							if (r == 1) {
								JSONObject j = json.getJSONObject("data");
								int nowmoney = j.getInt("nowmoney");
								int gem = j.getInt("gem");

								TimeData.getInstance().user.setNowmenoy(nowmoney);
								TimeData.getInstance().user.setGem(gem);

								if (gem_tv != null) {
									gem_tv.setText(String.valueOf(gem));
								}
								if (coin_tv != null) {
									coin_tv.setText(Tools.getMoneyStr(nowmoney));
								}
								TextView chegnhao = (TextView) findViewById(R.id.di_xianjin);
								if (chegnhao != null)
								chegnhao.setText(Tools.getMoneyStr(nowmoney));
								TextView exp = (TextView) findViewById(R.id.dz_gem);
								if (exp != null)
								exp.setText(String.valueOf(gem));

								// The spend is recorded as type 0 with the temgem amount. With a
								// network connection it is uploaded at once; otherwise messageDB
								// stores the same time, type 0 and amount, with id 0.
								List<UseGem> lxlist = new ArrayList<UseGem>();
								UseGem lxtj = new UseGem();
								lxtj.setType(0);
								lxtj.setNum(Integer.parseInt(temgem));
								lxtj.setTime(new Date().getTime());
								lxlist.add(lxtj);

								if (Tools.isNetWork(con)) {
									TimeData.getInstance().androidclient.LiXianUse(
											lxlist, con, this);
								} else {
									TimeData.getInstance().messageDB
											.saveUseData(new Date().getTime(), 0,
													Integer.parseInt(temgem), 0);
								}
								Toast.makeText(con, "恭喜兑换成功！", Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(con, info, Toast.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						// Offline exchange: id is 1-based into shopUseGem and shopCoin. For id 1
						// the check is gem >= shopUseGem[0]; on success shopCoin[0] is added and
						// shopUseGem[0] is subtracted.
						int id = msg.arg1;
						System.out.println("id:" + id);
						if (TimeData.getInstance().user.gem >= TimeData
								.getInstance().shopUseGem[id - 1]) {
							Tools.addCoin(con,
									TimeData.getInstance().shopCoin[id - 1]);
							Tools.addGem(con,
									-TimeData.getInstance().shopUseGem[id - 1]);

							// coin_tv is refreshed only inside the gem_tv check, since initBuyView
							// sets both labels together and the close button clears both together.
							if (gem_tv != null) {
								gem_tv.setText(String
										.valueOf(TimeData.getInstance().user.gem));

								if (coin_tv != null) {
									coin_tv.setText(Tools
											.getMoneyStr(TimeData.getInstance().user.nowmenoy));
								}
							}
							TextView chegnhao = (TextView) findViewById(R.id.di_xianjin);
							if (chegnhao != null) {
								chegnhao.setText(Tools
										.getMoneyStr(TimeData.getInstance().user.nowmenoy));
							}
							TextView exp = (TextView) findViewById(R.id.dz_gem);
							if (exp != null) {
								exp.setText(String
										.valueOf(TimeData.getInstance().user.gem));
							}
							showCoin(TimeData.getInstance().shopCoin[id - 1]);

							Toast.makeText(con, "恭喜兑换成功！", Toast.LENGTH_SHORT)
									.show();

							List<UseGem> lxlist = new ArrayList<UseGem>();
							UseGem lxtj = new UseGem();
							lxtj.setType(0);
							lxtj.setNum(Integer.parseInt(temgem));
							lxtj.setTime(new Date().getTime());
							lxlist.add(lxtj);

							if (Tools.isNetWork(con)) {
								TimeData.getInstance().androidclient.LiXianUse(
										lxlist, con, this);
							} else {
								TimeData.getInstance().messageDB.saveUseData(
										new Date().getTime(), 0,
										Integer.parseInt(temgem), 0);
							}
						} else {
							// When gems are short, no balance, label or record changes.
							Toast.makeText(con, "宝石不足！", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 27:
					// Online top-up reply: the server's balances replace the local ones on status
					// 1.
					if (!TimeData.getInstance().islx) {
						String response = (String) msg.obj;
						try {
							JSONObject json = new JSONObject(response);
							int r = json.getInt("status");
							String info = json.getString("info");
							if (r == 1) {
								JSONObject j = json.getJSONObject("data");
								int nowmoney = j.getInt("nowmoney");
								int gem = j.getInt("gem");
								if (gem_tv != null) {
									gem_tv.setText(String.valueOf(gem));
								}
								if (coin_tv != null) {
									coin_tv.setText(Tools.getMoneyStr(nowmoney));
								}
								TimeData.getInstance().user.setNowmenoy(nowmoney);
								TimeData.getInstance().user.setGem(gem);
								TextView chegnhao = (TextView) findViewById(R.id.di_xianjin);
								if (chegnhao != null)
								chegnhao.setText(Tools
										.getMoneyStr(TimeData.getInstance().user.nowmenoy));
								TextView exp = (TextView) findViewById(R.id.dz_gem);
								if (exp != null)
								exp.setText(String
										.valueOf(TimeData.getInstance().user.gem));
							} else {
								Toast.makeText(con, info, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Toast.makeText(con, "恭喜你！钻石兑换成功！土豪，我们交个朋友吧！",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
								con,
								"恭喜你！" + TimeData.getInstance().danwei
										+ "兑换成功！土豪，我们交个朋友吧！",
								Toast.LENGTH_SHORT).show();
						// During an event, the offline top-up adds a gem bonus chosen by payid: 1
						// gives 5, 2 gives 15, 3 gives 30, and any other value leaves addgem at 0.
						// The same number is passed to the bonus dialog.
						if (TimeData.getInstance().ishuodong) {
							int addgem = 0;
							if (TimeData.getInstance().payid == 1) {
								addgem = 5;
							} else if (TimeData.getInstance().payid == 2) {
								addgem = 15;
							} else if (TimeData.getInstance().payid == 3) {
								addgem = 30;
							}
							Tools.addGem(con, addgem);
							showCZHuoDong(addgem);
						}
						if (gem_tv != null) {
							gem_tv.setText(String
									.valueOf(TimeData.getInstance().user.gem));
							if (coin_tv != null) {
								coin_tv.setText(Tools
										.getMoneyStr(TimeData.getInstance().user.nowmenoy));
							}
						}
						TextView chegnhao = (TextView) findViewById(R.id.di_xianjin);
						if (chegnhao != null) {
							chegnhao.setText(Tools
									.getMoneyStr(TimeData.getInstance().user.nowmenoy));
						}
						TextView exp = (TextView) findViewById(R.id.dz_gem);
						if (exp != null) {
							exp.setText(String
									.valueOf(TimeData.getInstance().user.gem));
						}
					}

					break;
				case 28:
					// arg1 is forwarded as the id extra. When both is360 and is360dd are set,
					// MyLogin360Activity opens; otherwise WeiPayActivity opens only while iszfopen
					// is false, and if neither holds no screen starts.
					int id = msg.arg1;
					Intent intent = new Intent();
					intent.putExtra("id", id);
					if (TimeData.getInstance().is360
							&& TimeData.getInstance().is360dd) {
						intent.setClass(MyBaseActivity.this,
								MyLogin360Activity.class);
						startActivity(intent);
					} else if (!TimeData.getInstance().iszfopen) {
						intent.setClass(MyBaseActivity.this,
								WeiPayActivity.class);
						startActivity(intent);
					}
					break;
				case 29:
					// arg1 carries the 1-based exchange id that showBoaHeDuiHuan expects.
					int dhtype = msg.arg1;
					showBoaHeDuiHuan(dhtype);
					break;
				case 31:
					// arg1 is the gem count and arg2 the coin bonus; showCZCG leaves out the bonus
					// text when arg2 is 0.
					showCZCG(msg.arg1, msg.arg2);
					break;
				// arg2 of 1 shows the dialog with both a gem and a coin button; any other value
				// shows the single-button dialog.
				// DaoJuAdapter2 sends it as 4 while buyui is 4.
				case 4:
				case 39:
					int type = msg.arg2;
					DaoJu m = (DaoJu) msg.obj;
					System.out.println("type:" + type);
					if (type == 1) {
						initgoumaiView2(m);
					} else {
						initgoumaiView(m);
					}
					break;
				// Card purchase result: data carries the new balances, the card id and the new
				// count for that card.
				// HttpClient sends it as 3 while buyui is 4.
				case 3:
				case 40:
					System.out.println("msg40:" + msg.obj);
					String response = (String) msg.obj;
					try {
						JSONObject json = new JSONObject(response);
						int r = json.getInt("status");
						String info = json.getString("info");
						if (r == 1) {
							JSONObject jj = json.getJSONObject("data");
							TimeData.getInstance().user.setGem(jj.getInt("gem"));
							TimeData.getInstance().user.setNowmenoy(jj
									.getInt("nowmoney"));
							int id2 = jj.getInt("cardid");
							int nums = jj.getInt("nums");
							// A linear scan updates the first item whose id matches cardid and
							// then stops; an id missing from djlist leaves the list unchanged.
							for (DaoJu dj : TimeData.getInstance().djlist) {
								if (dj.id == id2) {
									dj.setNum(nums);
									break;
								}
							}
							djadapter.notifyDataSetChanged();
							if (coin_tv != null) {
								coin_tv.setText(Tools
										.getMoneyStr(TimeData.getInstance().user
												.getNowmenoy()));
							}
							if (gem_tv != null) {
								gem_tv.setText(String.valueOf(TimeData
										.getInstance().user.getGem()));
							}

							TextView chegnhao = (TextView) findViewById(R.id.di_xianjin);
							if (chegnhao != null) {
								chegnhao.setText(Tools
										.getMoneyStr(TimeData.getInstance().user.nowmenoy));
							}
							TextView exp = (TextView) findViewById(R.id.dz_gem);
							if (exp != null) {
								exp.setText(String
										.valueOf(TimeData.getInstance().user.gem));
							}
							// The cards array is indexed from 0 while cardid starts at 1, so
							// cardid 3 writes getCards()[2]. Tools.savedata then persists the new
							// counts.
							TimeData.getInstance().user.getCards()[id2 - 1] = nums;
							Toast.makeText(con, info, Toast.LENGTH_SHORT).show();
							Tools.savedata(con);

							// The purchase is logged as type 1 with a count of 1 and the card id.
							// Offline it is stored as (time, 1, 1, cardid), in the same argument
							// order as the type-0 exchange record.
							List<UseGem> lxlist = new ArrayList<UseGem>();
							UseGem lxtj = new UseGem();
							lxtj.setId(id2);
							lxtj.setType(1);
							lxtj.setNum(1);
							lxtj.setTime(new Date().getTime());
							lxlist.add(lxtj);

							if (Tools.isNetWork(con)) {
								TimeData.getInstance().androidclient.LiXianUse(
										lxlist, con, this);
							} else {
								TimeData.getInstance().messageDB.saveUseData(
										new Date().getTime(), 1, 1, id2);
							}

						} else {
							Toast.makeText(con, info, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 52:
					// Shows the unlock-reward dialog built by showJieSuoHuoDong.
					showJieSuoHuoDong();
					break;
				default:
					break;
				}
			}

		};
		return handler;
	}

	/**
	 * id is the bonus gem count, as passed from the top-up case, and is only placed into the
	 * message text. Like the other dialogs here, it hides the cancel button and shows the exit
	 * icon.
	 */
	public void showCZHuoDong(int id) {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog);
		TextView title_dialog = (TextView) dialog.findViewById(R.id.title_text);
		TextView msg_dialog = (TextView) dialog.findViewById(R.id.msg_text);
		Button qd_btn = (Button) dialog.findViewById(R.id.dialog_button_ok);
		Button qx_btn = (Button) dialog.findViewById(R.id.dialog_button_cancel);
		title_dialog.setText("活动奖励");
		msg_dialog.setText(TimeData.getInstance().huodongtitle
				+ "，单笔充值满足以下条件可额外获得宝石奖励。恭喜你获得额外赠送的" + id
				+ "宝石!");
		qd_btn.setText("确定");
		qd_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ImageView exit = (ImageView) dialog.findViewById(R.id.exit);
		exit.setVisibility(View.VISIBLE);
		qx_btn.setText("取消");
		qx_btn.setVisibility(View.GONE);

		// 设置监听
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 道具购买
	 */
	public void initgoumaiView(final DaoJu dj) {
		final MyPopViewDJ gonggao = new MyPopViewDJ(getLayoutInflater(), dj);
		gonggao.getpopview();

		StringBuffer str = new StringBuffer();
		str.append("亲！购买" + dj.getName() + "需要花费");

		if (dj.getGem() != 0) {
			str.append(dj.getGem() + "宝石");
		}
		if (dj.getGem() != 0 && dj.getCoin() != 0) {
			str.append("或者");
		}
		if (dj.getCoin() != 0) {
			str.append(dj.getCoin() + "金币");
		}
		str.append("的哦！");

		gonggao.msg_dialog.setText(str);
		gonggao.qd_btn.setText("确定");
		gonggao.qd_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The quantity comes from the popup's number field. temgem is the gem price times
				// the quantity, so 5 gems times 3 gives "15", and a coin-only item gives "0".
				int num = Integer.parseInt(gonggao.num_tv.getText().toString());
				temgem = String.valueOf(dj.getGem() * num);
				// An item with a nonzero gem price is always bought with gems, even if it also has
				// a coin price. If both prices are zero, no request is sent and the popup simply
				// closes.
				if (dj.getGem() != 0) {
					TimeData.getInstance().androidclient.BuyCard(dj.getId(),
							"gem", num, con, basehandler);
				} else if (dj.getCoin() != 0) {
					TimeData.getInstance().androidclient.BuyCard(dj.getId(),
							"gold", num, con, basehandler);
				}
				gonggao.popview.dismiss();
			}
		});
		gonggao.qx_btn.setVisibility(View.GONE);
		// The popup is centered on the view with id main_layout in the current content view, so
		// each screen that uses this needs that id.
		gonggao.popview.showAtLocation((View) findViewById(R.id.main_layout),
				Gravity.CENTER, 0, 0);
	}

	/**
	 * Two-button purchase popup. The confirm button buys with gems, and the cancel button is
	 * relabelled to buy the same quantity with coins.
	 */
	public void initgoumaiView2(final DaoJu dj) {
		final MyPopViewDJ gonggao = new MyPopViewDJ(getLayoutInflater(), dj);
		gonggao.getpopview();
		Integer.parseInt(gonggao.num_tv.getText().toString());
		String str = "亲！购买" + dj.getName() + "需要花费" + dj.getGem()
				+ TimeData.getInstance().danwei + "或者" + dj.getCoin()
				+ "万金币的哦！";
		gonggao.msg_dialog.setText(str);
		gonggao.qd_btn.setText(TimeData.getInstance().danwei + "购买");
		gonggao.qd_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = Integer.parseInt(gonggao.num_tv.getText().toString());
				TimeData.getInstance().androidclient.BuyCard(dj.getId(), "gem",
						num, con, basehandler);
				gonggao.popview.dismiss();
				// Only the gem button sets temgem; the coin button leaves it as it was.
				temgem = String.valueOf(dj.getGem() * num);
			}
		});
		gonggao.qx_btn.setVisibility(View.VISIBLE);
		gonggao.qx_btn.setText("金币购买");
		gonggao.qx_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = Integer.parseInt(gonggao.num_tv.getText().toString());
				TimeData.getInstance().androidclient.BuyCard(dj.getId(), "gold",
						num, con, basehandler);
				gonggao.popview.dismiss();
			}
		});
		gonggao.popview.showAtLocation((View) findViewById(R.id.main_layout),
				Gravity.CENTER, 0, 0);
		gonggao.exit.setVisibility(View.VISIBLE);
	}

	/**
	 * 正版解锁奖励提示
	 */
	public void showJieSuoHuoDong() {
		// Confirming does not change balances itself. It copies the current user coin and gem
		// values into the screen labels and plays the coin animation for opencoin.
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog);
		TextView title_dialog = (TextView) dialog.findViewById(R.id.title_text);
		TextView msg_dialog = (TextView) dialog.findViewById(R.id.msg_text);
		Button qd_btn = (Button) dialog.findViewById(R.id.dialog_button_ok);
		Button qx_btn = (Button) dialog.findViewById(R.id.dialog_button_cancel);
		title_dialog.setText("活动奖励");
		msg_dialog.setText("亲！恭喜您成功拥有永久正版专属特权！获得价值240宝石大礼包（"
				+ TimeData.getInstance().opencoin
				+ "万金币、10宝石、免答卡x5、炸弹x5、臭鸡蛋x5）");

		qd_btn.setText("确定");
		qd_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView coin = (TextView) findViewById(R.id.di_xianjin);
				coin.setText(Tools.getMoneyStr(TimeData.getInstance().user.nowmenoy));
				TextView gem = (TextView) findViewById(R.id.dz_gem);
				gem.setText(String.valueOf(TimeData.getInstance().user.gem));
				System.out.println("gem:" + TimeData.getInstance().user.gem);
				showCoin(TimeData.getInstance().opencoin);
				dialog.dismiss();
			}
		});

		ImageView exit = (ImageView) dialog.findViewById(R.id.exit);
		exit.setVisibility(View.VISIBLE);
		qx_btn.setText("取消");
		qx_btn.setVisibility(View.GONE);
		// 设置监听
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * gem and coin are shown in the message. A coin value of 0 selects the text without the first
	 * top-up bonus.
	 */
	public void showCZCG(int gem, int coin) {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog);
		TextView title_dialog = (TextView) dialog.findViewById(R.id.title_text);
		TextView msg_dialog = (TextView) dialog.findViewById(R.id.msg_text);
		Button qd_btn = (Button) dialog.findViewById(R.id.dialog_button_ok);
		Button qx_btn = (Button) dialog.findViewById(R.id.dialog_button_cancel);
		title_dialog.setText("充值成功");
		if (coin == 0) {
			msg_dialog.setText("亲！充值成功啦！获得" + gem + "宝石，祝您游戏愉快！");
		} else {
			msg_dialog.setText("亲！充值成功啦！获得" + gem + "宝石，首充奖励" + coin
					+ "万金币，祝您游戏愉快！");
		}
		qd_btn.setText("确定");
		qd_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ImageView exit = (ImageView) dialog.findViewById(R.id.exit);
		exit.setVisibility(View.VISIBLE);
		qx_btn.setText("取消");
		qx_btn.setVisibility(View.GONE);

		// 设置监听
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void showCoin(int coin) {
		// A coin value of 0 shows nothing and plays no sound.
		if (coin != 0) {
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.custom,
					(ViewGroup) findViewById(R.id.llToast));
			ImageView image = (ImageView) layout.findViewById(R.id.tvImageToast);
			image.setImageResource(R.drawable.tc_coin);
			ImageView image2 = (ImageView) layout.findViewById(R.id.toast_t);
			// The background image is sized from the stored TimeData width and height rather than
			// from the toast's own layout.
			image2.setLayoutParams(new RelativeLayout.LayoutParams(
					TimeData.getInstance().width, TimeData.getInstance().height));
			TextView text = (TextView) layout.findViewById(R.id.tvTextToast);
			text.setText(String.valueOf(coin));

			Rotate3d rotate = new Rotate3d();
			rotate.setDuration(200);
			rotate.setFillAfter(true);
			// A repeat count of 1 runs the 200 ms flip twice.
			rotate.setRepeatCount(1);

			// Measuring with unspecified specs gives the image its intrinsic size before layout;
			// without it the measured size would be 0 and the flip would pivot on the top-left
			// corner.
			image.measure(0, 0);
			rotate.setCenter(image.getMeasuredWidth() / 2,
					image.getMeasuredHeight() / 2);

			image.startAnimation(rotate);
			rotate.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});

			Toast toast = new Toast(getApplicationContext());
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(200);
			toast.setView(layout);
			toast.show();
			// The sound plays only when the shared sound pool has been set up.
			if (TimeData.getInstance().mysoundpool != null) {
				TimeData.getInstance().mysoundpool.playSounds(con, 5, 0);
			}
		}
	}
}
