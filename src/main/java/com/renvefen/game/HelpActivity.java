/*
 * Shows a full-screen help page: initList fills seven question-and-answer entries that HelpAdapter
 * draws as expandable rows, the header shows the user's money and gem counts read from the
 * TimeData singleton, and two add buttons open the purchase popup. Background music state is
 * shared through TimeData: onResume restarts the music and clears isBehind, onPause sets isBehind,
 * and onStop stops the music only if the flag is still set. MobclickAgent and MobileAgent are told
 * of each resume and pause.
 */
package com.renvefen.game;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chinaMobile.MobileAgent;
import com.umeng.analytics.MobclickAgent;
import com.renvefen.model.Help1;
import com.renvefen.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends MyBaseActivity {
	private HelpAdapter helpadapter;
	public List<Help1> list1 = new ArrayList<Help1>();
	private Context con;
	public boolean isForeground = false;
	private int[] hands = { R.drawable.help_tx1, R.drawable.help_tx2,
			R.drawable.help_tx3, R.drawable.help_tx4, R.drawable.help_tx5,
			R.drawable.help_tx6, R.drawable.help_tx7 };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Removes the window's own background so only the inflated layout paints the screen.
		getWindow().setBackgroundDrawable(null);
		
		setContentView(R.layout.helpview);
		con = this;
		ImageView back = (ImageView) findViewById(R.id.top_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The list must be filled before the adapter is built, because HelpAdapter keeps this same
		// list and its size sets the row count.
		initList();
		ListView listview = (ListView) findViewById(R.id.helplist);
		helpadapter = new HelpAdapter(con, R.layout.show_help, list1);
		listview.setAdapter(helpadapter);
		TextView coin = (TextView) findViewById(R.id.di_xianjin);
		coin.setText(Tools.getMoneyStr(TimeData.getInstance().user.nowmenoy));
		TextView gem = (TextView) findViewById(R.id.dz_gem);
		gem.setText(String.valueOf(TimeData.getInstance().user.gem));
		ImageView addcoin = (ImageView) findViewById(R.id.add_coin);
		addcoin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// getBuyView is called before each showAtLocation so buyview is set up before it
				// is anchored to main_layout at the top centre.
				getBuyView();
				buyview.showAtLocation((View) findViewById(R.id.main_layout),
						Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		ImageView addcoin2 = (ImageView) findViewById(R.id.add_coin2);
		addcoin2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getBuyView();
				buyview.showAtLocation((View) findViewById(R.id.main_layout),
						Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		MobclickAgent.onEvent(this, "bangzhu");
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobileAgent.onResume(this);
		TimeData.getInstance().isBehind = false;
		if(TimeData.getInstance().soundplayer != null){
			if(!TimeData.getInstance().soundplayer.isBackgroundMusicPlaying()){
				TimeData.getInstance().soundplayer.playBackgroundMusic("bg.mp3", true);
			}
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobileAgent.onPause(this);
		TimeData.getInstance().isBehind = true;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Android resumes the next activity before stopping this one, so if that activity's
		// onResume clears isBehind, as this class does, moving between screens keeps the music
		// playing; when no resumed screen clears the flag, the music stops.
		if(TimeData.getInstance().isBehind){
			if(TimeData.getInstance().soundplayer != null){
				TimeData.getInstance().soundplayer.stopBackgroundMusic();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		// Only the back key is consumed; every other key reports false without reaching the
		// superclass handler.
		return false;
	}
	
	@Override
	protected void onDestroy() {
		setContentView(R.layout.zhifu);
		
		super.onDestroy();
	}

	/**
	 * Entries are added in display order, and HelpAdapter picks each row's images by position, so
	 * the list must not grow past the seven images it holds.
	 */
	public void initList() {
		Help1 h = new Help1();
		h.setId(1);
		h.setTitle("1、游戏会不会很耗流量？");
		h
				.setCon("海量的离线题库不联网也可以玩。精选专题和欢乐竞技场对流量消耗很小。放心，不会发生“一觉醒来房子都归移动了”这种惨剧的。");
		list1.add(h);
		Help1 h2 = new Help1();
		h2.setId(2);
		// The second entry's title and text splice in TimeData's danwei string wherever it
		// appears, so they take its value at the moment initList runs.
		h2.setTitle("2、怎样获得" + TimeData.getInstance().danwei + "？");
		h2.setCon("每一名新注册的玩家都将获赠10" + TimeData.getInstance().danwei
				+ "，另外参与每日登录奖励也可获得"
				+ TimeData.getInstance().danwei + "奖励。也可以通过充值来获得"
				+ TimeData.getInstance().danwei + "，首次充值更有反馈奖励哦！同时积极参与我们的线下活动更有疯狂豪礼相送。");
		list1.add(h2);
		Help1 h3 = new Help1();
		h3.setId(3);
		h3.setTitle("3、什么是精选专题？");
		h3
				.setCon("精选专题是将一些相同类型的精品笑话整合在一起，屌丝、女神、基友、激情神马的应有尽有，超精彩超好笑根本停不下来，精选专题是需要登录才能玩的哦！");
		list1.add(h3);
		Help1 h4 = new Help1();
		h4.setId(4);
		h4.setTitle("4、如何使用帮助按钮？如何查看大图？");
		h4.setCon("轻触蓝色背景区域，即可弹出帮助按钮，使用“提示”可以获取答案， “收藏”可以将自己喜欢的笑话保留起来，“分享”可以将笑话分享给QQ、微信好友，分享快乐的同时还能获得分享奖励哦！查看大图只需点击图片即可，再次点击则恢复原来大小。");
		list1.add(h4);
		Help1 h5 = new Help1();
		h5.setId(1);
		h5.setTitle("5、如何修改头像和签名？称号是怎么升级的？");
		h5
				.setCon("进入我的主页，单击头像选择图片即可更换，右侧还可修改签名。编辑你的个性资料，茫茫人海中让人一眼找到你！称号代表着不同的地位，分别是：幼稚园、小学森、中学森、高中森、大学森、研究森、博士森、老湿、叫兽、笑长。");
		list1.add(h5);
		Help1 h6 = new Help1();
		h6.setId(6);
		h6.setTitle("6、什么是轮答模式？");
		h6
				.setCon("点击欢乐竞技场，选择轮答模式，轮答模式一轮10题，答题界面有3个灯泡，答错一题灭一盏灯，灯泡全灭则决出胜负。可使用的道具有炸弹、小风扇、免答卡等，合理使用道具可增加胜率哦！");
		list1.add(h6);
		Help1 h7 = new Help1();
		h7.setId(7);
		h7.setTitle("7、什么是抢答模式？");
		h7.setCon("点击欢乐竞技场，选择抢答模式，两个自动匹配的玩家抢先答题，一轮6题，每道题都要考验你的反应能力，比赛结束后计算各自的答题数来判定胜负。");
		list1.add(h7);

	}

}
