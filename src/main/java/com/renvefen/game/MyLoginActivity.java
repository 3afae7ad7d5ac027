/*
 * Login screen that accepts a username and password, or a third-party sign-in through QQ, Sina
 * Weibo or Tencent Weibo, and hands every attempt to the shared HttpClient held by TimeData. Each
 * path ends in a call on that client that is given the static handler. The handler's what 1 case
 * reads the JSON reply; on status 1 it copies the credentials to LoginActivity, forwards the reply
 * as what 3 to LoginActivity.handler and closes this screen. Social paths first fetch a profile
 * (id, nickname, avatar, gender) from the provider and pass it to QQLogin with a source tag. The
 * loading panel shows while a request runs.
 */
package com.renvefen.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.legacy.UsersAPI;
import com.sina.weibo.sdk.widget.LoginButton;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.weibo.sdk.android.api.BaseAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.BaseVO;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.tencent.weibo.sdk.android.network.ReqParam;
import com.umeng.analytics.MobclickAgent;
import com.renvefen.mina.HttpClient;
import com.renvefen.sina.AccessTokenKeeper;
import com.renvefen.sina.Authtcwb;
import com.renvefen.util.Tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MyLoginActivity extends Activity {
	
	/**
	 * Overlay made visible when a login request starts and hidden again by the what 1 branch of
	 * the handler.
	 */
	public  LinearLayout loading;
  	private LoginButton mLoginBtnStyle3;
  	public Tencent mTencent;
  	 WeiboAuth.AuthInfo authInfo; 
  	private AuthListener mLoginListener = new AuthListener(); 
  	public Context con;
  	/**
  	 * Static, so each new instance's onCreate replaces the handler that earlier code and the
  	 * network client post to.
  	 */
  	public static Handler handler;
  	private HttpCallback mCallBack;
  	private String accessToken;
  	UserInfo mInfo;
  	QQAuth mQQAuth;
  	/**
  	 * Receives the Sina Weibo profile requested in AuthListener.onComplete and turns it into a
  	 * login call tagged "weibo".
  	 */
  	RequestListener requestListener = new RequestListener() {
		
		@Override
		public void onIOException(IOException arg0) {
			
		}
		
		@Override
		public void onError(WeiboException arg0) {
			
		}
		
		@Override
		public void onComplete(String arg0) {
            			try {
            				// All four keys must be present: a missing one throws JSONException,
            				// which is only printed, so no login call is made and the loading
            				// panel stays visible.
            				JSONObject jsonObject = new JSONObject(arg0);
            			    String openid=jsonObject.getString("idstr");
            				String nickname=jsonObject.getString("screen_name");
            				String header=jsonObject.getString("avatar_large");
            				String sex=jsonObject.getString("gender");
            				TimeData.getInstance().androidclient.QQLogin(openid,sex,nickname,header,"weibo","yxq", MyLoginActivity.this.con,MyLoginActivity.handler, TimeData.getInstance().uuid);
            			
            				
            			} catch (JSONException e) {
            				e.printStackTrace();
            			}
		}
		
		@Override
		public void onComplete4binary(ByteArrayOutputStream arg0) {
			System.out.println("onComplete4binary");
			
		}
	};
  	 /**
  	  * Filled only by the password button; the what 1 branch copies these to LoginActivity, so for
  	  * social logins they hold whatever the button last stored, or null if it was never used.
  	  */
  	 public String uname;
  	 public String upwd;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().setBackgroundDrawable(null);
				setContentView(R.layout.loginview2);	
				handler=createHandler();
				con=this;
				mQQAuth = QQAuth.createInstance(TimeData.getInstance().qqid, con);
				mTencent = Tencent.createInstance(TimeData.getInstance().qqid,
						this.getApplicationContext());
				// Saved name and password prefill the fields; when absent, the zcname/zcpwd values
				// from TimeData are used as defaults.
				SharedPreferences userinfo=con.getSharedPreferences("user", Context.MODE_PRIVATE);
				// The client is created once and shared through TimeData, so later screens reuse
				// the same instance.
				if(TimeData.getInstance().androidclient==null){
					TimeData.getInstance().androidclient=new HttpClient();
				}

				loading = (LinearLayout) findViewById(R.id.loading);
				loading.setVisibility(View.GONE);
				EditText name=(EditText)findViewById(R.id.name);
				name.setText(userinfo.getString("name", TimeData.getInstance().zcname));
				EditText pwd=(EditText)findViewById(R.id.password);
				pwd.setText(userinfo.getString("pwd", TimeData.getInstance().zcpwd));
				ImageView denglu=(ImageView)findViewById(R.id.denglu_btn);
				denglu.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						boolean istrue=true;
						EditText name=(EditText)findViewById(R.id.name);
						EditText pwd=(EditText)findViewById(R.id.password);
						String username=name.getText().toString();
						String userpwd=pwd.getText().toString();
						// Only an exactly empty string is rejected; a name or password made of
						// spaces passes this check.
						if("".equalsIgnoreCase(username)){
							Toast.makeText(con, "用户名不能为空！", Toast.LENGTH_SHORT).show();
							istrue=false;
						}else if("".equalsIgnoreCase(userpwd)){
							Toast.makeText(con, "密码不能为空！", Toast.LENGTH_SHORT).show();
							istrue=false;
						}
						if(istrue){
							boolean isConn=Tools.isNetWork(con);
							if(isConn){
								uname=username;
								upwd=userpwd;
							// The reply is expected back through handler; the panel is shown after
							// the request is issued and hidden when the handler processes the
							// result.
							TimeData.getInstance().androidclient.Login(username, userpwd,con,handler,TimeData.getInstance().qudao,TimeData.getInstance().uuid);
							loading.setVisibility(View.VISIBLE);
							
							}else{
								Toast.makeText(con, "请连接网络！", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
				ImageView zhuce=(ImageView)findViewById(R.id.zhuce_btn);
				zhuce.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.setClass(MyLoginActivity.this, ZhuCeActivity.class);
						startActivity(intent);
						// Finishing here means leaving registration does not return to this
						// screen.
						MyLoginActivity.this.finish();
					}
				});
				
				ImageView tuichu=(ImageView)findViewById(R.id.back);
				tuichu.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MyLoginActivity.this.finish();
					}
				});
				// Sina Weibo sign-in is driven by the LoginButton, which reports its result to
				// mLoginListener once onActivityResult forwards the activity result to it.
				authInfo = new WeiboAuth.AuthInfo(this,TimeData.getInstance().sinaid, TimeData.getInstance().return_url,  TimeData.getInstance().SCOPE); 
	        	mLoginBtnStyle3 =(LoginButton) findViewById(R.id.sinalogin); 
	        	mLoginBtnStyle3.setWeiboAuthInfo(authInfo, mLoginListener); 
	        	mLoginBtnStyle3.setStyle(3);
	        	mLoginBtnStyle3.setImageResource(R.drawable.sy_wb);
	        	ImageView qqlogin=(ImageView)findViewById(R.id.qqlogin);
	        	qqlogin.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						onClickLogin();
						loading.setVisibility(View.VISIBLE);
					}
				});
	        	ImageView tcwblogin=(ImageView)findViewById(R.id.tcwblogin);
	        	tcwblogin.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
				        // Long.valueOf throws NumberFormatException if APP_KEY is missing or not
				        // numeric, which would abort the click before auth starts.
				        long appid = Long.valueOf(Util.getConfig().getProperty("APP_KEY"));
				        String app_secket = Util.getConfig().getProperty("APP_KEY_SEC");
				        auth(appid, app_secket);
				        loading.setVisibility(View.VISIBLE);
					}
				});
	        	// When third-party login is disabled in TimeData, all three social buttons are
	        	// hidden, leaving only username and password.
	        	if(!TimeData.getInstance().isotherlogin){
	        		tcwblogin.setVisibility(View.GONE);  
	        		qqlogin.setVisibility(View.GONE);
	        		mLoginBtnStyle3.setVisibility(View.GONE);
	        	}
	        	
	}
	public Handler getHandler() {
		return handler;
	}
	/**
	 * Posts an empty message with the given code to the static handler; with no handler yet, it
	 * only prints a line.
	 */
	public void sendHandlerMessage(int what) {
		if(handler!=null){
		Message msg = new Message(); 
		msg.what=what;
		handler.sendMessage(msg);  
		}else{
			System.out.println("get kaifulist false!");
		}
	}
	
	private Handler createHandler() { 
		Handler handler = new Handler() { 
			@Override
			public void handleMessage(Message msg) { 

				super.handleMessage(msg);
				switch (msg.what) { 
				// Code 2 starts the Tencent Weibo profile fetch, which reads the token previously
				// saved by onAuthPassed.
				case 2:{ 
					getUserInfoWB();
					
					break; 
				} 
				// Code 1 carries the server reply as a JSON string in obj, with an int "status"
				// and a string "info".
				case 1:{
					// The same reply object is forwarded unchanged as code 3, so LoginActivity
					// parses the identical JSON.
					Message outlogin=new Message();
					outlogin.what=3;
					outlogin.obj=msg.obj;
					String returnStr = (String)msg.obj;
					try {
						System.out.println("str8:"+returnStr);
						JSONObject jsonObject = new JSONObject(returnStr);
						int status = jsonObject.getInt("status");
						String info=jsonObject.getString("info");
						System.out.println("finish:"+status);
						// Example: {"status":1,...} hands off to LoginActivity and finishes;
						// {"status":0,"info":"..."} only shows info as a toast and keeps this
						// screen open.
						if(status==1){
							LoginActivity.uname=uname;
							LoginActivity.upwd=upwd;
							LoginActivity.handler.sendMessage(outlogin);
							MyLoginActivity.this.killMe();
						
						}else{
							Toast.makeText(con, info, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(loading!=null){
						loading.setVisibility(View.GONE);
					}
					break;
				}
				
				
				
				} 
			} 
		}; 
		return handler; 
	} 

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen and reports the key as handled; every other key returns false,
		// meaning not handled here.
		boolean onOff = false;
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:

			finish();
			onOff = true;

			break;
		}
		return onOff;
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobileAgent.onResume(this);    
		// isBehind is cleared on resume and set on pause; onStop reads it to decide whether the
		// background music should stop.
		TimeData.getInstance().isBehind=false;
		if(TimeData.getInstance().soundplayer!=null&&!TimeData.getInstance().soundplayer.isBackgroundMusicPlaying())
			TimeData.getInstance().soundplayer.playBackgroundMusic("bg.mp3", true);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobileAgent.onPause(this);  
		TimeData.getInstance().isBehind=true;
		
	}
	 @Override
		protected void onStop() {
			super.onStop();
			// The music stops only when onPause ran before this stop, and it restarts in onResume
			// if it is not playing.
			if(TimeData.getInstance().isBehind ){
				if(TimeData.getInstance().soundplayer!=null)
				TimeData.getInstance().soundplayer.stopBackgroundMusic();
			}
		}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("requestCode:"+requestCode+"resultCode:"+resultCode+"data:"+data);
	   // Both SDKs get every result: the QQ listener and the Sina Weibo LoginButton's AuthListener
	   // only fire once their result is forwarded here.
	   if(mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
		if (mLoginBtnStyle3 != null) { 
	        mLoginBtnStyle3.onActivityResult(requestCode, resultCode, data); 
	    } 
		
	}
private class AuthListener implements WeiboAuthListener { 
    	
		@Override 
		public void onComplete(Bundle values) { 
			// 从 Bundle 中解析 Token 
	        Oauth2AccessToken parsedToken = Oauth2AccessToken.parseAccessToken(values); 
			// Only a token that parses and has not expired continues; otherwise the callback does
			// nothing and no feedback is shown.
			if (parsedToken != null && parsedToken.isSessionValid()) { 
				 SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"); 
	                 Date date = new Date(parsedToken.getExpiresTime()); 
	                 formatter.format(date);
	                 getString(R.string.weibosdk_demo_token_to_string_format_1); 
	                 if(loading!= null){
	 					loading.setVisibility(View.VISIBLE);
	    				}
	                 System.out.println("chegng!");
	                 // The parsed token is persisted through AccessTokenKeeper before the profile
	                 // request is made.
	                 AccessTokenKeeper.writeAccessToken(getApplicationContext(), parsedToken); 
	                 String token=values.getString("access_token");
		   			 String expires_in = values.getString("expires_in"); 
		   			String uidString = values.getString("uid");
		   			System.out.println("uid:"+uidString);
		   			 // A second token is built from the raw bundle values and used only to check
		   			 // validity and authorize UsersAPI.
		   			 Oauth2AccessToken accessToken = new Oauth2AccessToken(token, expires_in);
		   			 
		   			  if (accessToken.isSessionValid()) {
		   	        	  UsersAPI usersAPI=new UsersAPI(accessToken);
		   	        	 // Long.parseLong throws NumberFormatException if the bundle has no
		   	        	 // numeric uid, which stops the profile request.
		   	        	 long uid=Long.parseLong(uidString);
		   	        	  // The result comes back in requestListener.onComplete, which performs
		   	        	  // the actual game login.
		   	        	  usersAPI.show(uid, requestListener);  
		   	          }  
	             } 
		} 
		@Override 
		public void onWeiboException(WeiboException e) { 
			Toast.makeText(MyLoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show(); } 
			@Override 
			public void onCancel() { 
				Toast.makeText(MyLoginActivity.this,R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_SHORT).show();
				
			}
			
			
		}
	private void auth(long appid, String app_secket) {
        Context context = getApplicationContext();
        AuthHelper.register(this, appid, app_secket, new OnAuthListener() {
                
               @Override
                public void onWeiBoNotInstalled() {            
                       // When the Tencent Weibo app is absent or its version does not match,
                       // sign-in falls back to the Authtcwb activity.
                       Toast.makeText(MyLoginActivity.this, "onWeiBoNotInstalled", 1000).show();
                       Intent i=new Intent(MyLoginActivity.this,Authtcwb.class);
                       startActivity(i);
                }
               
               @Override
               public void onWeiboVersionMisMatch() {
                       Toast.makeText(MyLoginActivity.this, "onWeiboVersionMisMatch", 1000).show();
                       Intent i=new Intent(MyLoginActivity.this,Authtcwb.class);
                       startActivity(i);
                }
               
               @Override
                public void onAuthFail(int result, String err) {
                       Toast.makeText(MyLoginActivity.this, "result : " + result, 1000).show();
                }
                
               @Override
                public void onAuthPassed(String name, WeiboToken token) {
            	   System.out.println("成功");
                       Toast.makeText(MyLoginActivity.this, "passed", 1000).show();
                       Toast.makeText(MyLoginActivity.this, "成功。。。。。。。。。。。。", 1000).show();
                       System.out.println("name:"+name+"token:"+token);
                       // These saved values are read back later: ACCESS_TOKEN by getUserInfoWB,
                       // and OPEN_ID and CLIENT_ID by Myuserapi.getUserInfo.
                       Util.saveSharePersistent(context, "ACCESS_TOKEN", token.accessToken);
                       Util.saveSharePersistent(context, "EXPIRES_IN", String.valueOf(token.expiresIn));
                       Util.saveSharePersistent(context, "OPEN_ID", token.openID);
                       Util.saveSharePersistent(context, "REFRESH_TOKEN", "");
                       Util.saveSharePersistent(context, "CLIENT_ID", Util.getConfig().getProperty("APP_KEY"));
                       // Stored in seconds: for example, a millisecond clock of 12345678 is saved
                       // as "12345".
                       Util.saveSharePersistent(context, "AUTHORIZETIME",
                                       String.valueOf(System.currentTimeMillis() / 1000l));
                       // Runs only after the token fields above are saved, because the profile
                       // request builds its parameters from them.
                       getUserInfoWB();
                }
        });
        AuthHelper.auth(this, "");
}
	@Override
	protected void onDestroy() {
		clearAll();
		setContentView(R.layout.zhifu);
		super.onDestroy();
	}
	/**
	 * Fetches the Tencent Weibo profile with the stored access token and, on success, logs in
	 * through QQLogin tagged "tcweibo".
	 */
	public void getUserInfoWB(){
		accessToken = Util.getSharePersistent(getApplicationContext(),
                "ACCESS_TOKEN");
		 AccountModel account = new AccountModel(accessToken);
		 Myuserapi userAPI = new Myuserapi(account);
		mCallBack = new HttpCallback() {
			
			@Override
			public void onResult(Object object) {
				ModelResult result= (ModelResult)object;
				// getObj is assumed non-null here; a null result object would throw outside the
				// JSONException catch.
				String data=result.getObj().toString();
				System.out.println("data:"+data);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(data);
					JSONObject jsonObjectdata=jsonObject.getJSONObject("data");
					String openid=jsonObjectdata.getString("openid");
					String nickname=jsonObjectdata.getString("nick");
					// "/100" is appended to the avatar base address returned in "head" before it
					// is sent to the server.
					String header=jsonObjectdata.getString("head")+"/100";
					String sex=jsonObjectdata.getString("sex");
					// The listener registered in auth is removed once the profile is in hand.
					AuthHelper.unregister(MyLoginActivity.this.con);
					TimeData.getInstance().androidclient.QQLogin(openid,sex,nickname,header,"tcweibo","yxq", MyLoginActivity.this.con,MyLoginActivity.handler, TimeData.getInstance().uuid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

		 }; 
		 // requestFormat is already "json" here, because field initializers run when the instance
		 // is constructed, before any method can be called.
		 userAPI.getUserInfo(this, requestFormat, mCallBack, null, 4);
	}
	private String requestFormat="json";
	
	
	public void killMe(){
		finish();
	}
	/**
	 * Drops references to views, SDK objects and listeners so that callbacks arriving after
	 * destruction find nulls instead of this screen's state.
	 */
	public void clearAll(){
		loading=null;
	  	 mLoginBtnStyle3=null;
	  	 mTencent=null;
	  	 authInfo=null;
	  	 mLoginListener=null;
	  	 mCallBack=null;
	  	 requestListener=null;
	}
	
	
	public void onClickLogin() {
		// Login is requested only when the QQAuth session is not valid; with a valid session
		// nothing is requested here.
		if (!mQQAuth.isSessionValid()) {
			IUiListener listener = new BaseUiListener() {
				@Override
				protected void doComplete(JSONObject values) {
					updateUserInfo();
				}
			};
			mTencent.loginWithOEM(this, "all", listener,
					"10000144", "10000144", "xxxx");
		}
	}

	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			// Stores the QQ openid in the openid field before the profile fetch, because
			// updateUserInfo's callback reads that field.
			JSONObject json = (JSONObject) response;
			System.out.println("complete");
			String openID;
			try {
				openID = json.getString("openid");
				// If "openid" is missing, the field keeps its previous value, which is "" on a
				// fresh screen.
				openid=openID;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			updateUserInfo();
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			System.out.println("onError:" + "code:" + e.errorCode
					+ ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);
		}

		@Override
		public void onCancel() {
			System.out.println("onCancel");
		}
	}
	/**
	 * Shared between the QQ login callback, which writes it, and the profile callback in
	 * updateUserInfo, which sends it to QQLogin.
	 */
	public String openid="";
	private void updateUserInfo() {
		// The profile is fetched only with a non-null QQAuth whose session is valid; otherwise
		// nothing is sent and the loading panel stays visible.
		if (mQQAuth != null && mQQAuth.isSessionValid()) {
			IUiListener listener = new IUiListener() {
				@Override
				public void onCancel() {
					
				}
				@Override
				public void onComplete(final Object response) {
          			JSONObject json = (JSONObject) response;
          			System.out.println("json:"+json);
         			try {
						String nickname=json.getString("nickname");
						// The avatar sent to the server is the "figureurl_qq_2" address from the
						// QQ profile.
						String header=json.getString("figureurl_qq_2");
						String sex=json.getString("gender");
         			 
						// Logs in as source "qq" using the openid captured earlier by
						// BaseUiListener.onComplete.
						TimeData.getInstance().androidclient.QQLogin(openid,sex,nickname,header,"qq","yxq", con,MyLoginActivity.handler, TimeData.getInstance().uuid);
					} catch (JSONException e) {
						e.printStackTrace();
					}
                
				}
				@Override
				public void onError(UiError e) {
					
				}
			};
			mInfo = new UserInfo(this, mQQAuth.getQQToken());
			mInfo.getUserInfo(listener);

		}
	}
	
	 /**
	  * Subclass of the Tencent Weibo BaseAPI that issues the user-info GET request using values
	  * saved by onAuthPassed.
	  */
	 private class Myuserapi extends BaseAPI{
 	    private String SERVER_URL_USERINFO ="https://open.t.qq.com/api/user/info";
 		public Myuserapi(AccountModel account) {
			super(account);
 		}

 	/**
 	 * Builds the query from SharedPreferences, so CLIENT_ID and OPEN_ID must already be saved or
 	 * the request goes out with whatever getSharePersistent returns for absent keys.
 	 */
 	public  void getUserInfo(Context context,String format,HttpCallback mCallBack,Class<? extends BaseVO> mTargetClass,int resultType ){
 			ReqParam mParam = new ReqParam();
 			mParam.addParam("scope", "all");
 			mParam.addParam("clientip", Util.getLocalIPAddress(context));
 			mParam.addParam("oauth_version", "2.a");	
 			mParam.addParam("oauth_consumer_key", Util.getSharePersistent(context,"CLIENT_ID"));
 		    mParam.addParam("openid", Util.getSharePersistent(context,"OPEN_ID"));
 			mParam.addParam("format", format);
 			// startRequest receives the request type and resultType as passed in; the reply goes
 			// to mCallBack.onResult.
 			startRequest(context, SERVER_URL_USERINFO, mParam, mCallBack, mTargetClass,"GET",resultType);
 			
 		}
 	}
	
	
}
