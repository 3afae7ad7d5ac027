/*
 * Lets the player edit a profile signature of at most 50 characters, starting from the one held in
 * the shared TimeData singleton. Saving writes the text into the shared user object, starts the
 * server request with this activity's own handler as the reply target, sends message 3 to the
 * shared TimeData handler and closes the screen at once. The reply, message 2, is then handled by
 * the handler from createHandler. The lifecycle methods keep the shared isBehind flag so that
 * background music stops only when the app leaves the foreground.
 */
package com.renvefen.game;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class EditSignActivity extends Activity {

	public String uname;
	public String upwd;
	public LinearLayout loading;
	public Handler handler;
	public Context con;
	/**
	 * Character limit for the signature, also used to compute the remaining-count label.
	 */
	int num=50;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.sign_edit);
        System.out.println("edit....................................");
        handler=createHandler();
        
        con = this;
        final EditText et_content = (EditText) findViewById(R.id.qm_edit);
        if(!"".equalsIgnoreCase(TimeData.getInstance().temsign)){
        	et_content.setText(TimeData.getInstance().temsign);
        }else{
        	et_content.setHint("这家伙很懒，什么也没写！");
        }
        final TextView tv_num = (TextView) findViewById(R.id.tv_num);
        // temsign must not be null here, since its length is read. Example: a stored 12-character
        // signature shows a remaining count of 38.
        tv_num.setText("还能输入" + (num - TimeData.getInstance().temsign.length()));

        et_content.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionEnd;
            private int selectionStart;                                                                                                                                                   

            @Override
            public void onTextChanged(CharSequence s, int start,int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,int count, int after) {
                /**
                 * 编辑框的内容发生改变之前的回调方法
                 */
            }

            // 更新剩余字数，超过num个字时删去多出的字
            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing a 51st character first shows -1, then the trim below runs and
                // the re-entered watcher shows 0.
                int number = num - s.length();
                tv_num.setText("还能输入" + number);

                selectionStart = et_content.getSelectionStart();
                selectionEnd = et_content.getSelectionEnd();
                // When the text is over the limit, the character just before the cursor is
                // removed. With the cursor at the end of 51 characters this deletes the range 50
                // to 51. setText then runs this watcher again, which finds 50 characters and
                // stops.
                if (temp.length() > num) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    et_content.setText(s);
                    et_content.setSelection(tempSelection);
                }
            }
        });
        
        TextView xiugai= (TextView) findViewById(R.id.xiugai_btn);        
        xiugai.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
                // The shared user object is changed before the server answers, so other screens
                // see the new signature even if the reply later reports a failure.
                TimeData.getInstance().user.setSigntrue(et_content.getText().toString());
                TimeData.getInstance().androidclient.EditSign(TimeData.getInstance().user.getSigntrue(),con, handler);
                // Message 3 goes out as soon as the request starts, not after its result.
                TimeData.getInstance().handler.sendEmptyMessage(3);
                EditSignActivity.this.finish();
            }
        });
        
        ImageView back=(ImageView)findViewById(R.id.ph_back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EditSignActivity.this.finish();
            }
        });
         
    }

	
	/**
	 * 返回handle
	 */
	public Handler getHandler(){
		return handler;
	}
	
	/**
	 * 向handler发送执行信息
	 */
	public void sendHandlerMessage(int event){
		
		// Only what value 2 is acted on by the handler from createHandler; any other event is
		// delivered and ignored.
		if(handler!=null){
			Message m=new Message();
			m.what=event;
			handler.sendMessage(m);
		}else{
			System.out.println("get kaifulist false!");
		}
	}
	
	

	/**
	 * @return 处理修改签名结果的Handler
	 */
	private Handler createHandler() {
		// Case 2 carries the server reply as a JSON string. A toast appears only when status is
		// not 1; on 1 the profile is told (its message 2). Unparsable replies are only logged.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 2:
					String str = (String) msg.obj;
					try {
						JSONObject jsonObject = new JSONObject(str);
						int r = jsonObject.getInt("status");
						String info = jsonObject.getString("info");
						if (r != 1) {
							Toast.makeText(con, info, Toast.LENGTH_SHORT).show();
						} else {
							TimeData.getInstance().handler.sendEmptyMessage(2);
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
	

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			EditSignActivity.this.finish();
		}
		// Returning true consumes every key, so keys other than back get no default handling; back
		// only closes the screen.
		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		MobclickAgent.onResume(this);
		MobileAgent.onResume(this);
		// Cleared on resume and set on pause; onStop reads it to decide whether to stop the music.
		TimeData.getInstance().isBehind=false;
		if( TimeData.getInstance().soundplayer!=null && !TimeData.getInstance().soundplayer.isBackgroundMusicPlaying() ){
			 TimeData.getInstance().soundplayer.playBackgroundMusic("bg.mp3", true);
		}
	}
	public void onPause() {
		super.onPause();
        
        MobclickAgent.onPause(this);
        MobileAgent.onPause(this);
        TimeData.getInstance().isBehind=true;
	}
	
	protected void onStop() {
		super.onStop();
		// When another screen of the app opens, its onResume clears isBehind before this onStop
		// runs, so the music keeps playing. When the app goes to the background nothing clears the
		// flag, and the music stops.
		if( TimeData.getInstance().isBehind && TimeData.getInstance().soundplayer!=null ){
			  TimeData.getInstance().soundplayer.stopBackgroundMusic();
		}
	    
	}
	
	@Override
	protected void onDestroy() {
		setContentView(R.layout.zhifu);
		super.onDestroy();
	}
	
	
	
}
