/*
 * Registration screen that proposes a generated username and six-digit password as field hints. It
 * submits either those or the typed values through the shared HttpClient's Regist call. The server
 * reply comes back on this activity's handler as message 1, a JSON string with status and info.
 * Status 1 saves the credentials in the user preferences and on LoginActivity, then logs in
 * automatically through LoginActivity.handler, after an optional bonus dialog. Back, from the
 * button or the key, returns to MyLoginActivity.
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
import android.text.method.HideReturnsTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.umeng.analytics.MobclickAgent;
import com.renvefen.mina.HttpClient;
import com.renvefen.util.Tools;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuCeActivity extends Activity{

	public Context con;
	public Handler handler;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.zhuceview);
        
        System.out.println("zhuce....................................");
        
        handler = createHandler();
        con = this;
		Date date = new Date();	
		SimpleDateFormat  myFmt=new SimpleDateFormat("yMMddhhmmss");
		// Seconds since the epoch with the first two digits cut, e.g. 1234567890 becomes 34567890;
		// used both as the hint and as the fallback username.
		final String sjname = ""+(date.getTime()/1000+"").substring(2);
		// nextInt(900000) yields 0 to 899999, so adding 100000 always gives six digits, from
		// 100000 to 999999.
		final String sjpwd = ""+(new SecureRandom().nextInt(900000)+100000); 
		SharedPreferences userinfo = con.getSharedPreferences("user", Activity.MODE_PRIVATE);
        
		// Created once and kept on TimeData so every screen shares one client.
		if(TimeData.getInstance().androidclient==null){
			TimeData.getInstance().androidclient = new HttpClient();
		}
		
		loading = (LinearLayout) findViewById(R.id.loading);
		// Hidden until a request is sent.
		loading.setVisibility(View.GONE);
		
		final EditText name = (EditText)findViewById(R.id.name);
		name.setHint(sjname);
		// The hint is parked in the view's tag while focused and restored on blur, so the
		// generated value shows only when the field is unfocused; blur always follows a focus, so
		// the tag is set by then.
		name.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText textView = (EditText) v;
				if (hasFocus) {
				   String hint = textView.getHint().toString(); //获取焦点时将提示文字赋值给控件的tag属性
				   textView.setTag(hint);
				   textView.setHint(""); //将其提示文字清空
				}else {
					String hint = textView.getTag().toString();//失去焦点时将控件的tag的值获取，并且重新付给控件的hint属性
					textView.setHint(hint);
				}
			}
		});
		
		final EditText pwd = (EditText)findViewById(R.id.password);
		// Plain text so the user can read the proposed password; the repeat field below gets the
		// same treatment.
		pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); //明文显示
		pwd.setHint(sjpwd);
		pwd.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText textView = (EditText) v;
				if (hasFocus) {
				   String hint = textView.getHint().toString(); //获取焦点时将提示文字赋值给控件的tag属性
				   textView.setTag(hint);
				   textView.setHint(""); //将其提示文字清空
				}else {
					String hint = textView.getTag().toString();//失去焦点时将控件的tag的值获取，并且重新付给控件的hint属性
					textView.setHint(hint);
				}
			}
		});
		
		final EditText repwd = (EditText)findViewById(R.id.repassword);
		repwd.setHint(sjpwd);
		repwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); //明文显示
		repwd.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText textView = (EditText) v;
				if (hasFocus) {
				   String hint = textView.getHint().toString(); //获取焦点时将提示文字赋值给控件的tag属性
				   textView.setTag(hint);
				   textView.setHint(""); //将其提示文字清空
				}else {
					String hint = textView.getTag().toString();//失去焦点时将控件的tag的值获取，并且重新付给控件的hint属性
					textView.setHint(hint);
				}
			}
		});
        
        final ImageView zhuce = (ImageView)findViewById(R.id.zhuce_btn);
        zhuce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//验证用户密码
				boolean istrue = true;
				// These are the same views as the final locals above, looked up again by id.
				EditText name= (EditText)findViewById(R.id.name);	
				EditText pwd= (EditText)findViewById(R.id.password);
				EditText repwd= (EditText)findViewById(R.id.repassword);
				String username=name.getText().toString();
				String userpwd=pwd.getText().toString();
				String reuserpwd = repwd.getText().toString();
				
				// Kept on the activity for the reply handler, which saves these values only on
				// success.
				uname = username;
		        upwd = userpwd;
			
				// Both fields empty means the user accepts the generated pair; the repeat field is
				// not checked in this case.
				if("".equalsIgnoreCase(username) && "".equalsIgnoreCase(userpwd)){
					//强制转换成随机用户名
					TimeData.getInstance().zcname = sjname;
					TimeData.getInstance().zcpwd = sjpwd;
					
					uname = sjname;
			        upwd = sjpwd;
			     

					if(istrue){
						//以上全部ok的话，提交注册申请
						if(Tools.isNetWork(con)){
							TimeData.getInstance().androidclient.Regist(sjname, sjpwd, con, handler, TimeData.getInstance().qudao, TimeData.getInstance().uuid);
							loading.setVisibility(View.VISIBLE);
						}else{
							Toast.makeText(con, "请连接网络！", Toast.LENGTH_SHORT).show();
						}
					}
				}else{
					// Checks run in the order name, password, repeat, and only the first failure
					// is shown; the match uses equalsIgnoreCase, so abc and ABC count as equal.
					if("".equalsIgnoreCase(username)){
						Toast.makeText(con, "用户名不能为空！", Toast.LENGTH_SHORT).show();
						istrue = false;
					}else if("".equalsIgnoreCase(userpwd)){
						Toast.makeText(con, "密码不能为空！", Toast.LENGTH_SHORT).show();
						istrue = false;
					}else if(!reuserpwd.equalsIgnoreCase(userpwd)){
						Toast.makeText(con, "密码填写不一致！", Toast.LENGTH_SHORT).show();
						istrue = false;
					}
					

					// These are stored on TimeData even when a check failed.
					TimeData.getInstance().zcname = username;
					TimeData.getInstance().zcpwd = userpwd;
					
					if(istrue){
						//以上全部ok的话，提交注册申请
						if(Tools.isNetWork(con)){
							TimeData.getInstance().androidclient.Regist(username, userpwd, con, handler, TimeData.getInstance().qudao, TimeData.getInstance().uuid);
							loading.setVisibility(View.VISIBLE);
							// Disabled so the typed pair is not sent twice; the reply handler
							// enables it again.
							zhuce.setEnabled(false);
						}else{
							Toast.makeText(con, "请连接网络！", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
        });
        
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(ZhuCeActivity.this, MyLoginActivity.class);//登录
				startActivity(intent);
				finish();
			}
        });
	}
	
	public LinearLayout loading;
	
	public Handler getHandler(){
		return handler;
	}
	
	/**
	 * Posts an empty message with the given code; only code 1 has a case in the handler.
	 */
	public void sendHandlerMessage(int id){
		if(handler!=null){
			Message m = new Message();
			m.what = id;
			handler.sendMessage(m);
		}
		else
			System.out.println("get kaifulist false!");
	}
	
	private Handler createHandler() {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				SharedPreferences userinfo;
				JSONObject jsonObject;
				int r;
				String info;
				switch (msg.what) {
				
				// Reply to Regist: msg.obj holds the raw JSON text.
				case 1:
					String str = (String)msg.obj;
					
					try {//注册成功，放到共享参数里面,且进行登录
						jsonObject = new JSONObject(str);
						r = jsonObject.getInt("status");
						info = jsonObject.getString("info");
						ImageView zhuce = (ImageView)findViewById(R.id.zhuce_btn);
						// Enabled again before status is checked, so a failed registration can be
						// retried.
						zhuce.setEnabled(true);
						// Status 1 means registered; info holds the server message that is shown
						// on failure.
						if(r == 1){
							userinfo = con.getSharedPreferences("user", Activity.MODE_PRIVATE);
							SharedPreferences.Editor editor = userinfo.edit();
							editor.putString("name", uname);
							editor.putString("pwd", upwd);
							editor.commit();
							// Shared statics on LoginActivity receive the credentials so the login
							// screen has them.
							LoginActivity.uname = uname;
							LoginActivity.upwd = upwd;
							
							// During an event (ishuodong), 2000 coins are added and the login
							// waits for the dialog's OK. Otherwise the login starts at once and
							// this screen closes, with the result going to LoginActivity.handler.
							if(TimeData.getInstance().ishuodong){
								Tools.addCoin(con, 2000);
								showZCHuoDong();
							}else{
								TimeData.getInstance().androidclient.AutoLogin(uname, upwd, con, LoginActivity.handler, TimeData.getInstance().qudao, TimeData.getInstance().uuid);
								finish();
							}
							
						}else{
							// loading may be null after clearAll runs in onDestroy.
							if(loading!=null){
								loading.setVisibility(View.GONE);
							}
							Toast.makeText(con, info, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		};
		return handler;
	}
	
	@Override
    public boolean onKeyDown(int i, KeyEvent k) {
            boolean flag = false;
            switch (i) {
                    // Back returns to the login screen and consumes the key; every other key
                    // returns false.
                    case KeyEvent.KEYCODE_BACK:
                    	Intent intent=new Intent();
        				intent.setClass(this, MyLoginActivity.class);//登录
        				startActivity(intent);
        				finish();
        				flag = true;
        				break;
            }
            return flag;
    }
	
	public String uname;
	public String upwd;
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
        MobileAgent.onResume(this);
        // isBehind is false while this screen is visible; onPause sets it true and onStop reads
        // it.
        TimeData.getInstance().isBehind = false;
		// Restarts the looped bg.mp3 if it is not playing.
		if(TimeData.getInstance().soundplayer!=null&&!TimeData.getInstance().soundplayer.isBackgroundMusicPlaying()){
			TimeData.getInstance().soundplayer.playBackgroundMusic("bg.mp3", true);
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
	    // When switching to another screen of the app, its onResume runs before this onStop. If
	    // that screen clears isBehind as this class does, the music keeps playing, so it stops
	    // only when the app goes to the background.
	    if(TimeData.getInstance().isBehind && TimeData.getInstance().soundplayer!=null){
	    	TimeData.getInstance().soundplayer.stopBackgroundMusic();
	    }
	}
	
	/**
	 * Event reward dialog where only OK is visible, since the cancel button and exit image are
	 * hidden. OK starts the auto-login, closes this activity, then dismisses the dialog.
	 */
	public void showZCHuoDong(){
		final Dialog dialog = new Dialog(con,R.style.MyDialog);
		dialog.setContentView(R.layout.dialog);
		TextView title_dialog = (TextView) dialog.findViewById(R.id.title_text);
		TextView msg_dialog = (TextView) dialog.findViewById(R.id.msg_text);
		Button qd_btn = (Button) dialog.findViewById(R.id.dialog_button_ok);
		Button qx_btn = (Button) dialog.findViewById(R.id.dialog_button_cancel);
		
		title_dialog.setText("活动奖励");
		msg_dialog.setText(TimeData.getInstance().huodongtitle+"，新注册的用户可以获得额外奖励。恭喜你获得2000万金币、5*鲜花、4*炸弹、2*免答卡");
		qd_btn.setText("确定");
		qd_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TimeData.getInstance().androidclient.AutoLogin(uname, upwd, con, LoginActivity.handler, TimeData.getInstance().qudao, TimeData.getInstance().uuid);
				finish();
				dialog.dismiss();
			}
		});
		
		final ImageView exit = (ImageView) dialog.findViewById(R.id.exit);
		exit.setVisibility(View.GONE);
		qx_btn.setText("取消");
		qx_btn.setVisibility(View.GONE);
		exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
		
	}
	
	/**
	 * Drops the loading reference on destroy; the reply handler checks for null.
	 */
	public void clearAll(){
		loading = null;
	}
	
	@Override
	protected void onDestroy() {
		clearAll();
		setContentView(R.layout.zhifu);
		super.onDestroy();
	}
}
