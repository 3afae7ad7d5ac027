/*
 * Shows a grid of topic groups loaded from the server and lets the player open a group's levels,
 * pay gems to unlock a group, or start a full unlock. onCreate refills the shared TimeData
 * singleton from a saved bundle, builds the single handler, requests the group list with
 * GetJRMainGK and reports coins and gems with UpDataCoinGem. Server replies and clicks both come
 * back as handler messages: these refill TimeData.jrgrouplist, swap between the group grid and a
 * group's level grid, and open pay popups. The ismiangk flag records which grid is showing, and
 * the back key and back button use it to choose between returning to the groups and going to
 * login.
 */
package com.renvefen.game;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.umeng.analytics.MobclickAgent;
import com.renvefen.mina.HttpClient;
import com.renvefen.model.BuyCoin;
import com.renvefen.model.GKGroup;
import com.renvefen.model.GuanKa;
import com.renvefen.model.Paihang;
import com.renvefen.model.Ti;
import com.renvefen.model.User;
import com.renvefen.util.DeviceUuidFactory;
import com.renvefen.util.Tools;
import com.renvefen.view.MyImageButton;
import com.renvefen.view.MyPopView;
import com.renvefen.view.MyPopViewJSNEW;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses basehandler, buyview and getBuyView from MyBaseActivity; every network reply and grid click
 * in this screen is funnelled through the handler built in createHandler.
 */
public class JingXuanActivity extends MyBaseActivity implements RadioGroup.OnCheckedChangeListener
{
	/**
	 * Passed to the adapters and to every HttpClient call, so their results arrive as messages on
	 * the main thread.
	 */
	public Handler handler;
	private LinearLayout guanka_bg;
	public GridView guanka_bg2;
	private GridView guankaview2;
	MainGuanKaAdapter pageAdapter;
	private GuanKaAdapter guankaadapter;
	private List<GuanKa> guankas;
	MyImageButton myimagebtn;
	public static boolean ismytop = false;
	/**
	 * True while the group grid is shown; initAllGuanKa sets it false when a group's levels are
	 * shown.
	 */
	public boolean ismiangk = true;
	/**
	 * Written into gk_title3 when a level list arrives in message 3.
	 */
	String temtitle="";
	public static boolean isForeground=false;
	/**
	 * Rebuilt by initPayView each time message 5 arrives.
	 */
	public  MyPopView payzhuanti;
	public int paihangstate =0;
	Paihang[] phtop3 = new Paihang[3];
	/**
	 * List index, not server id, of the paid group last picked.
	 */
	public int temgroupid;
	/**
	 * Server id of the last picked group; message 4 saves it as "lastgk" and compares it with 67.
	 */
	public int groupid = 0;
	DaoJuAdapter djadapter;
	/**
	 * This activity as a Context, used inside listeners and the handler where this means the inner
	 * object.
	 */
	public Context con;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		// The fullscreen flag and null window background are applied before setContentView
		// inflates the layout.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 this.getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.guanka);
		
		this.con = JingXuanActivity.this;

		// On recreation the values written by onSaveInstanceState are copied back into TimeData,
		// whose state may have been lost; a null user is replaced first so the fields below can be
		// assigned.
		if (savedInstanceState != null) {
			if (TimeData.getInstance().user == null) {
				TimeData.getInstance().user = new User();
			}

			TimeData.getInstance().lxindex = savedInstanceState.getInt("lxindex");
			TimeData.getInstance().user.nowmenoy = savedInstanceState.getInt("nowmoney");
			TimeData.getInstance().user.gem = savedInstanceState.getInt("gem");
			TimeData.getInstance().sessionid = savedInstanceState.getString("sessionid");
			System.out.println("sessionid:" + TimeData.getInstance().sessionid);
			// With smsauto on, smstype is chosen from the carrier name Tools.getProvidersName
			// returns: "N/A" gives -1, the three listed names give 0, 1 and 2, and any other name
			// falls back to 0.
			if (TimeData.getInstance().smsauto) {
				if ("N/A".equalsIgnoreCase(Tools.getProvidersName(con))) {
					TimeData.getInstance().smstype = -1;
				} else if ("中国移动".equalsIgnoreCase(Tools
						.getProvidersName(con))) {
					TimeData.getInstance().smstype = 0;
				} else if ("中国联通".equalsIgnoreCase(Tools
						.getProvidersName(con))) {
					TimeData.getInstance().smstype = 1;
				} else if ("中国电信".equalsIgnoreCase(Tools
						.getProvidersName(con))) {
					TimeData.getInstance().smstype = 2;
				} else {
					TimeData.getInstance().smstype = 0;
				}

			}

			// Default coin packs are added only when buylist is empty, so repeated recreation does
			// not add duplicates.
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
			
			// Each pack holds a price label, an amount and, through setXmcoin2, a bonus string
			// ending in danwei; ishuodong only changes whether the first pack's amount gets the
			// danwei suffix.
			if (TimeData.getInstance().buylist2.size() == 0) {
				BuyCoin buycoin1;
				if(!TimeData.getInstance().ishuodong)
				{
				 buycoin1 = new BuyCoin(1, "2元", "20"
						+ TimeData.getInstance().danwei);
				 buycoin1.setXmcoin2("0");
				}
				else
				{
					buycoin1 = new BuyCoin(1, "2元", "20");
					buycoin1.setXmcoin2("0");
				}
				
				TimeData.getInstance().buylist2.add(buycoin1);
				BuyCoin buycoin2 = new BuyCoin(2, "6元","60+");
				if(!TimeData.getInstance().ishuodong)
				{
					buycoin2.setXmcoin2("5"+TimeData.getInstance().danwei);
				}
				else
				{
					buycoin2.setXmcoin2("5"+TimeData.getInstance().danwei);
				}
				
				TimeData.getInstance().buylist2.add(buycoin2);
				BuyCoin buycoin3 = new BuyCoin(3, "10元", "100+");
				if(!TimeData.getInstance().ishuodong)
				{
					buycoin3.setXmcoin2("10"+TimeData.getInstance().danwei);
				}
				else
				{
					buycoin3.setXmcoin2("10"+TimeData.getInstance().danwei);
				}
				
				TimeData.getInstance().buylist2.add(buycoin3);
				
				// Two larger packs are added only when is360 and is360dd are both true, giving
				// five packs instead of three.
				if(TimeData.getInstance().is360&&TimeData.getInstance().is360dd)
				{
					BuyCoin buycoin4 = new BuyCoin(4, "50元", "500+");
					buycoin4.setXmcoin2("80"+TimeData.getInstance().danwei);
					TimeData.getInstance().buylist2.add(buycoin4);
					BuyCoin buycoin5 = new BuyCoin(5, "100元", "1000+");
					buycoin5.setXmcoin2("180"+TimeData.getInstance().danwei);
					TimeData.getInstance().buylist2.add(buycoin5);
				}
			}
			
		}
		myimagebtn = new MyImageButton(con);
		TimeData.getInstance().r = getResources();
		
		// The handler has to exist before the adapters and HttpClient calls below, which all
		// receive it.
		handler = createHandler(); 

		// One HttpClient is created and then shared through TimeData across screens.
		if (TimeData.getInstance().androidclient == null) {
			TimeData.getInstance().androidclient = new HttpClient();
		
		}

		TimeData.getInstance().uuidutil = new DeviceUuidFactory(this);
		TimeData.getInstance().uuid = TimeData.getInstance().uuidutil
				.getDeviceUuid().toString();

		TimeData.getInstance().sdk = android.os.Build.VERSION.SDK_INT;


		TextView coin = (TextView) findViewById(R.id.di_xianjin);
		// Coins are formatted by Tools.getMoneyStr while gems are shown as a plain number;
		// onResume repeats both so totals changed on other screens show on return.
		coin.setText(Tools.getMoneyStr(TimeData.getInstance().user.nowmenoy));
		TextView gem = (TextView) findViewById(R.id.dz_gem);
		gem.setText(String.valueOf(TimeData.getInstance().user.gem));
		ImageView addcoin = (ImageView) findViewById(R.id.add_coin);
		// Both add icons open the same buy popup; the null check covers getBuyView leaving buyview
		// unset.
		addcoin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getBuyView();
				if (buyview != null)
					buyview.showAtLocation(	(View) findViewById(R.id.main_layout), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		ImageView addcoin2 = (ImageView) findViewById(R.id.add_coin2);
		addcoin2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getBuyView();
				if (buyview != null)
					buyview.showAtLocation(	(View) findViewById(R.id.main_layout), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		djadapter = new DaoJuAdapter(this, handler);
		// The prop adapter gets djlist but is not attached to any view in this class.
		djadapter.setList(TimeData.getInstance().djlist);
		
		// The reply is handled as message 1, which runs only after onCreate returns, so initGuanKa
		// below has already created pageAdapter.
		TimeData.getInstance().androidclient.GetJRMainGK(con, handler);
	
		// Four bitmaps from zt_3 and zt_4 at 40 by 40, with -24 and 24 as the last argument, are
		// built once and cached in TimeData, guarded by bdml1 being null.
		if (TimeData.getInstance().bdml1 == null) {
			TimeData.getInstance().bdml1 = Tools.getRonBitmap(this,
					R.drawable.zt_3, Tools.getPx(40), Tools.getPx(40), -24);
			TimeData.getInstance().bdmr1 = Tools.getRonBitmap(this,
					R.drawable.zt_3, Tools.getPx(40), Tools.getPx(40), 24);
			TimeData.getInstance().bdml2 = Tools.getRonBitmap(this,
					R.drawable.zt_4, Tools.getPx(40), Tools.getPx(40), -24);
			TimeData.getInstance().bdmr2 = Tools.getRonBitmap(this,
					R.drawable.zt_4, Tools.getPx(40), Tools.getPx(40), 24);
		}

		initGuanKa();
		// nowmenoy is cast to int before being sent with the gem count.
		TimeData.getInstance().androidclient.UpDataCoinGem(
				(int) TimeData.getInstance().user.nowmenoy,
				TimeData.getInstance().user.gem, con,
				handler);
		Intent intent = getIntent();
		int type = intent.getIntExtra("type", 0);
		// An intent extra type of 1 posts message 8 after 50 ms, opening the full unlock popup.
		if (type == 1)
		{
			handler.sendEmptyMessageDelayed(8, 50);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		
		MobclickAgent.onPause(this); // 统计时长
		MobileAgent.onPause(this);
		// isBehind is shared: if another screen's onResume clears it before this onStop runs, the
		// background music keeps playing.
		TimeData.getInstance().isBehind = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (TimeData.getInstance().isBehind) {
			if (TimeData.getInstance().soundplayer != null) {
				TimeData.getInstance().soundplayer.stopBackgroundMusic();
			}
		}
	}

	public Handler getHandler()
	{
		return handler;
	}

	public void sendHandlerMessage(int id)
	{
		// Sends a message carrying only what, and nothing at all while handler is null.
		if (handler != null)
		{
			Message m = new Message();
			m.what = id;
			handler.sendMessage(m);
		}
	}

	/**
	 * Dispatches on msg.what: 1 and 3 parse server replies, 2 requests a group's levels, 4 opens a
	 * level, 5 and 8 show pay popups, and 7 handles a pay reply.
	 */
	private Handler createHandler()
	{
		Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{

				super.handleMessage(msg);
				switch (msg.what)
				{

				
				case 5:
					// arg1 is the group's server id and arg2 its gem price, both set by the grid
					// click listener.
					int id5=msg.arg1;
					int buygem = msg.arg2;
					
					
					initPayView(id5,buygem);
					payzhuanti.popview.showAtLocation(
							(View) findViewById(R.id.main_layout), Gravity.CENTER, 0,
							0);

					break;
				case 8:
					initOpenJieSuo();
					break;
					
					
				// Reply JSON has status, info and data; status 1 rebuilds jrgrouplist from data,
				// any other status toasts info. A missing key throws JSONException, leaving only
				// the groups parsed so far.
				case 1:
					
					String str54 = (String) msg.obj;
					try
					{
						JSONObject jsonObject54 = new JSONObject(str54);
						int r = (int) jsonObject54.getInt("status");
						String info = jsonObject54.getString("info");
						if (r == 1)
						{
							JSONArray jj = jsonObject54.getJSONArray("data");

							// removeAll on the list itself empties it in place, so pageAdapter
							// keeps pointing at the same list object.
							TimeData.getInstance().jrgrouplist
									.removeAll(TimeData.getInstance().jrgrouplist);
							
							for (int i = 0; i < jj.length(); i++)
							{
								GKGroup gkgroup = new GKGroup();
								gkgroup.setGroupid(jj.getJSONObject(i).getInt(
										"id"));
								gkgroup.setGuanka(jj.getJSONObject(i).getInt(
										"guanka"));
								gkgroup.setTotalnum(jj.getJSONObject(i).getInt(
										"totalnum"));
								gkgroup.setRightnum(jj.getJSONObject(i).getInt(
										"rightnum"));
								gkgroup.setTitle(jj.getJSONObject(i).getString(
										"title"));
								gkgroup.setZtimg(jj.getJSONObject(i).getString(
										"ztimg"));
								// Once ispaylx is set, every group is marked open (lock 1)
								// whatever the server's isopen says.
								if(!TimeData.getInstance().ispaylx)
								{
									gkgroup.setLock(jj.getJSONObject(i).getInt("isopen"));
								}
								else
								{									
									gkgroup.setLock(1);
								}

								gkgroup.setIspay(jj.getJSONObject(i).getInt(
												"ispay"));
								gkgroup.setDatetime(jj.getJSONObject(i).getInt(
										"datetime"));
								gkgroup.setBuygem(jj.getJSONObject(i).getInt(
										"buygem"));

								TimeData.getInstance().jrgrouplist.add(gkgroup);
								
							}
							if (pageAdapter != null)
							{
								pageAdapter.notifyDataSetChanged();
							}

						} else
						{
							Toast.makeText(con, info, Toast.LENGTH_SHORT)
									.show();
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
					
					break;

				case 2:
					
					// Hides the group grid, shows the level panel, and requests levels for the
					// group at temgkgroupid, with a negative index read as 0; passing this makes
					// the reply come back as message 3.
					guanka_bg2 = (GridView) findViewById(R.id.guanka_gallery);
					LinearLayout guanka2 = (LinearLayout) findViewById(R.id.guanka2);
					guanka2.setVisibility(LinearLayout.VISIBLE);
					guanka_bg2.setVisibility(View.GONE);
					int temid = TimeData.getInstance().temgkgroupid ;
					if(temid < 0)
					temid = 0;
					if (TimeData.getInstance().jrgrouplist.size() > 0)
					TimeData.getInstance().androidclient.GetJRGKList(
							TimeData.getInstance().jrgrouplist
									.get(temid)
									.getGroupid(), con, this);
					
					break;

				case 3:
					
					// data.mynum becomes the current group's rightnum, and data.guanli is an array
					// of star counts: for example [3,0,2] becomes levels with ids 1, 2 and 3
					// holding 3, 0 and 2 stars.
					String str55 = (String) msg.obj;
					try
					{
						JSONObject jsonObject55 = new JSONObject(str55);
						int r = (int) jsonObject55.getInt("status");
						String info = jsonObject55.getString("info");
						if (r == 1)
						{

							JSONObject j = jsonObject55.getJSONObject("data");
							int mynum = j.getInt("mynum");
							TimeData.getInstance().mynum = mynum;
							int temi = TimeData.getInstance().temgkgroupid;

							TextView title = (TextView) findViewById(R.id.gk_title3);
							title.setText(temtitle);
							if(temi < 0)
								temi = 0;
							if(TimeData.getInstance().jrgrouplist.size() > 0 )
							TimeData.getInstance().jrgrouplist.get(temi).setRightnum(
									TimeData.getInstance().mynum);

							JSONArray jj = j.getJSONArray("guanli");
							
							List<GuanKa> gklist = new ArrayList<GuanKa>();

							for (int i = 0; i < jj.length(); i++)
							{
								GuanKa gk = new GuanKa();
								gk.setId((i + 1));
								gk.setXingnum(jj.getInt(i));
								gklist.add(gk);
							}
							if(TimeData.getInstance().jrgrouplist.size() > 0 )
							TimeData.getInstance().jrgrouplist.get(temi).gklist = gklist;
							 // initAllGuanKa creates a fresh guankaadapter bound to the new
							 // gklist, so the notify below acts on that new adapter.
							 initAllGuanKa();
								
							 guankaadapter.notifyDataSetChanged();
							
						} else
						{
							
							Toast.makeText(con, info,
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e)
					{
						
						e.printStackTrace();
					}
					

					break;

				case 4:
					// arg1 is the level id and arg2 its index within the group.
					int id=msg.arg1;
					int nowindex = msg.arg2;
					
					// Stores the resume point in the "game" preferences, with a separate commit
					// for each key.
					con.getSharedPreferences("game", 0).edit().putInt("lastgk", groupid).commit();
					con.getSharedPreferences("game", 0).edit().putInt("lastti", id).commit();
					con.getSharedPreferences("game", 0).edit().putInt("pagetype", 2).commit();
					con.getSharedPreferences("game", 0).edit().putInt("nowindex", nowindex).commit();
					
					
					// A level opens if ispaylx is set, or if groupid is 67 and the index is below
					// 10: index 9 in group 67 opens, index 10 shows the unlock popup.
					if(TimeData.getInstance().ispaylx || (nowindex < 10 && groupid == 67))
					{
					TimeData.getInstance().tjti	= new Ti();
					TimeData.getInstance().tjti.setId(id);
					TimeData.getInstance().tjti.setIsjingja(3);
					
					Intent intent = new Intent();

					intent.setClass(con, 
							XiaoHuaActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					// Hands this handler to TimeData so the level screen can post messages back
					// here.
					TimeData.getInstance().handler = this;
					con.startActivity(intent);
					}
				    else
				    {
				    	initOpenJieSuo();
				    }
					break;
				case 7:
					// On status 1 the server's gem count replaces the local one, ispaylx is set so
					// messages 1 and 4 treat everything as open, the data is saved, the group list
					// is requested again and a success dialog is shown.
					int gem;
					String s = (String) msg.obj;

					try
					{
						JSONObject jsonObject12 = new JSONObject(s);
						int r = (int) jsonObject12.getInt("status");
						String info = jsonObject12.getString("info");
						if (r == 1)
						{
							JSONObject j = jsonObject12.getJSONObject("data");
                           gem = j.getInt("gem");
                           
                           TimeData.getInstance().androidclient.GetJRMainGK(con, this);
				
							TimeData.getInstance().user.setGem(gem);
							
							TimeData.getInstance().ispaylx = true;
							Tools.savedata(con);
							showJieSuo();

						} else

						{

							Toast.makeText(con, info,
									Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e)
					{
						
						e.printStackTrace();
					}

					break;

				}
			}
		};
		return handler;
	}

	/**
	 * Shows the group grid; pageAdapter wraps the jrgrouplist object itself, which is why the
	 * handler clears and refills that list instead of replacing it.
	 */
	public void initGuanKa()
	{

		ismiangk = true;

		guanka_bg2 = (GridView) findViewById(R.id.guanka_gallery);
		guanka_bg2.setVisibility(View.VISIBLE);
		
		pageAdapter = new MainGuanKaAdapter(this,
				TimeData.getInstance().jrgrouplist,
				handler);

		ImageView gk_title2 = (ImageView) findViewById(R.id.gk_title2);
		gk_title2.setImageResource(R.drawable.zt_2);
		TextView gk_title3 = (TextView) findViewById(R.id.gk_title3);
		gk_title3.setVisibility(View.GONE);
		
		guanka_bg2.setAdapter(pageAdapter);
		
		guanka_bg2.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long index2)
			{

				// Guards against clicks on cells beyond the current list size.
				if (index < TimeData.getInstance().jrgrouplist.size())
				{
					GKGroup gkg = TimeData.getInstance().jrgrouplist.get(index);

					// Lock 1 means the group is open; any other value only shows a toast.
					if (gkg.getLock() == 1)
					{
						MobileAgent.onEvent(con, "专题页面——选" + gkg.getTitle(), "专题页面——选" + gkg.getTitle());
						
						// A group with ispay 1 and datetime 0 goes to the pay popup through
						// message 5; any other open group launches JXGKActivity with its id and
						// title, and this screen finishes.
						if (gkg.getIspay() == 1 && gkg.getDatetime() == 0)
						{
							temgroupid = index;
							Message msg = new Message();
							msg.what = 5;
							msg.arg1 = gkg.getGroupid();
							msg.arg2 = gkg.getBuygem();
							handler.sendMessage(msg);
							
							groupid = gkg.getGroupid();
						} else
						{
							groupid = gkg.getGroupid();
							// The list index, not the group id, is kept for messages 2 and 3 to
							// find the group.
							TimeData.getInstance().temgkgroupid = index;
							Intent intent = new Intent();

							intent.putExtra("gkid", gkg.getGroupid());
							intent.putExtra("gkname", gkg.getTitle());
							
							intent.setClass(JingXuanActivity.this,
									JXGKActivity.class);
							startActivity(intent);
							finish();
						}
					} else
					{
						Toast.makeText(con,
								"还未解锁哟！", Toast.LENGTH_SHORT).show();
					}

				}
			}
		});
		LinearLayout guanka2 = (LinearLayout) findViewById(R.id.guanka2);
		if(guanka2 != null)
		guanka2.setVisibility(LinearLayout.GONE);
		ImageView back = (ImageView) findViewById(R.id.gk_back);
		myimagebtn.setButtonFocusChanged(back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Works like the back key, and also shows gk_title2 again and hides gk_title3.
				if (!ismiangk) {
					if(guanka2 != null)
					guanka2.setVisibility(LinearLayout.GONE);
					if(guanka_bg2 != null)
					guanka_bg2.setVisibility(View.VISIBLE);
					TimeData.getInstance().androidclient.GetJRMainGK(con,
							handler);
					ismiangk = true;
					ImageView gk_title2 = (ImageView) findViewById(R.id.gk_title2);
					gk_title2.setImageResource(R.drawable.zt_2);
					gk_title2.setVisibility(View.VISIBLE);
					TextView gk_title3 = (TextView) findViewById(R.id.gk_title3);
					gk_title3.setVisibility(View.GONE);
					
					// Clearing after the request is safe because the reply is handled on the main
					// thread only after this click returns, and then refills the list.
					TimeData.getInstance().jrgrouplist
							.removeAll(TimeData.getInstance().jrgrouplist);

				} else

				{
					// On the group grid, back leaves for the login screen and closes this one.
					gotoLogin();
					finish();
				}
			}
		});
	}

	/**
	 * Builds a new GuanKaAdapter on every call and binds it to the gklist of the group at
	 * temgkgroupid, with negative read as 0; with an empty jrgrouplist the adapter gets no list.
	 */
	public void initAllGuanKa()
	{
		ismiangk = false;
		
		guankaview2 = (GridView) findViewById(R.id.gkgridview);
		
		guankaadapter = new GuanKaAdapter(this, handler);
		
		int temi =  TimeData.getInstance().temgkgroupid;
		 if(temi < 0)
		 temi = 0;
		 ImageView gk_title2 = (ImageView) findViewById(R.id.gk_title2); 
		 gk_title2.setImageResource(R.drawable.zt_5);
		 gk_title2.setVisibility(View.GONE);
		 TextView gk_title3 = (TextView) findViewById(R.id.gk_title3); 
		 gk_title3.setVisibility(View.VISIBLE);
		if(TimeData.getInstance().jrgrouplist.size() > 0)
		{
			guankaadapter.setList(TimeData.getInstance().jrgrouplist.get(temi).gklist);
			gk_title3.setText(TimeData.getInstance().jrgrouplist.get(temi).getTitle());
		}
		
		if (guankaview2 != null)
			guankaview2.setAdapter(guankaadapter);
		
		guankaadapter.notifyDataSetChanged();
		 
	}

	/**
	 * Only the back key is consumed; any other key returns false without calling super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean f = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			f = true;
			// From a level grid, back returns to the group grid and requests the groups again;
			// from the group grid it goes to login.
			if (!ismiangk) {
				guanka_bg2 = (GridView) findViewById(R.id.guanka_gallery);
				guanka_bg2.setVisibility(View.VISIBLE);
				LinearLayout guanka2 = (LinearLayout) findViewById(R.id.guanka2);
				if(guanka2 != null)
				guanka2.setVisibility(LinearLayout.GONE);
				if(guanka_bg2 != null)
				guanka_bg2.setVisibility(View.VISIBLE);
				TimeData.getInstance().androidclient.GetJRMainGK(con, handler);
				ismiangk = true;
				ImageView gk_title2 = (ImageView) findViewById(R.id.gk_title2);
				gk_title2.setImageResource(R.drawable.zt_2);
				TimeData.getInstance().jrgrouplist
						.removeAll(TimeData.getInstance().jrgrouplist);

			} else {
				gotoLogin();
				finish();
			}
			}
		return f;
	}
	
	/**
	 * Builds a new popup per call; the final parameters are captured by the confirm listener.
	 */
	public void initPayView(final int id,final int buygem) {

		payzhuanti = new MyPopView(getLayoutInflater());
		payzhuanti.getpopview();
		payzhuanti.msg_dialog.setText("该专题含有极具挑战性的内容，准备好燃烧你的小宇宙了吗？花费"+buygem+TimeData.getInstance().danwei+"即可解锁该专题哦 >_<！");
		payzhuanti.qd_btn.setText("立即支付");
		payzhuanti.qd_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// With enough gems the group is bought with PayZT; otherwise the buy popup opens
				// in its place, and the pay popup closes either way.
				if (TimeData.getInstance().user.getGem() >= buygem) {
					TimeData.getInstance().androidclient
							.PayZT(id, con, handler);
				payzhuanti.popview.dismiss();
				} else
				{
					getBuyView();
					buyview.showAtLocation((View) findViewById(R.id.main_layout),
							Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
					payzhuanti.popview.dismiss();
				}

				

			}
		});
		// 8 is the value of View.GONE, so the cancel button is hidden.
		payzhuanti.qx_btn.setVisibility(8);
	}

	@Override
	protected void onDestroy()
	{

		super.onDestroy();
		// clearAll runs after super.onDestroy.
		clearAll();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
		MobileAgent.onResume(this);
		TimeData.getInstance().isBehind = false;
		// Background music restarts only when a player exists and is not already playing.
		if (TimeData.getInstance().soundplayer != null) {
			if (!TimeData.getInstance().soundplayer.isBackgroundMusicPlaying()) {
				TimeData.getInstance().soundplayer.playBackgroundMusic("bg.mp3",
						true);
			}
		}
		
		
		TextView coin = (TextView) findViewById(R.id.di_xianjin);
		coin.setText(Tools.getMoneyStr(TimeData.getInstance().user.nowmenoy));
		TextView gem = (TextView) findViewById(R.id.dz_gem);
		gem.setText(String.valueOf(TimeData.getInstance().user.gem));
		
	}


	/**
	 * Both the confirm button and the exit icon just dismiss the dialog; the cancel button is
	 * hidden.
	 */
	public void showJieSuo() {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog);
		TextView title_dialog = (TextView) dialog
				.findViewById(R.id.title_text);
		TextView msg_dialog = (TextView) dialog.findViewById(R.id.msg_text);
		Button qd_btn = (Button) dialog
				.findViewById(R.id.dialog_button_ok);
		Button qx_btn = (Button) dialog
				.findViewById(R.id.dialog_button_cancel);
		title_dialog.setText("提示消息");
		msg_dialog.setText("恭喜你成功解锁该关卡！");
		qd_btn.setText("确定");
		qd_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});

		ImageView exit = (ImageView) dialog.findViewById(R.id.exit);
		exit.setVisibility(View.VISIBLE);
		qx_btn.setText("取消");
		qx_btn.setVisibility(8);

		exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		dialog.show();
	}
	
	/**
	 * Drops view and adapter references, then replaces the content view with the zhifu layout, so
	 * main_layout must be looked up before setContentView.
	 */
	public void clearAll()
	{
		LinearLayout mainl = (LinearLayout)findViewById(R.id.main_layout);
		mainl.setBackgroundDrawable(null);
		  guankaview2 = null;
		  guanka_bg =null;
		  if(guankas!= null)
			  guankas.removeAll(guankas);
		  guankaadapter = null;
		  myimagebtn = null;
		  djadapter = null;
	     
		
		setContentView(R.layout.zhifu);
		
	}
	
	/**
	 * The confirm button opens WeiPayActivity with id 0 and closes the popup.
	 */
	public void initOpenJieSuo() {
		
		final MyPopViewJSNEW overmap = new MyPopViewJSNEW(getLayoutInflater());
		overmap.getpopview();
		overmap.qd_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("id", 0);
				intent.setClass(JingXuanActivity.this, WeiPayActivity.class);
				// Lets the pay screen post messages (27, 31, 52) back to the base handler.
				TimeData.getInstance().handler = basehandler;
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				overmap.popview.dismiss();
			}
		});
        overmap.popview.showAtLocation((View) findViewById(R.id.main_layout), Gravity.CENTER, 0, 0);
	}
	public void gotoLogin()
	{
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		// REORDER_TO_FRONT brings an existing login screen forward instead of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		System.out.println("save state!!!");
		super.onSaveInstanceState(outState);
		// Writes the four values onCreate reads back when recreated; nowmenoy is cast to int to
		// fit putInt.
		outState.putInt("lxindex", TimeData.getInstance().lxindex);
		outState.putInt("nowmoney", (int) TimeData.getInstance().user.nowmenoy);
		outState.putInt("gem", TimeData.getInstance().user.gem);
		outState.putString("sessionid", TimeData.getInstance().sessionid);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		System.out.println("onRestore state!!!");
		// Only logs; the restore work is done in onCreate.
		super.onRestoreInstanceState(savedInstanceState);
	}

}
