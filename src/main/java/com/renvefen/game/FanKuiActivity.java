/*
 * Settings and feedback screen: it shows the version, takes feedback text of up to 200 characters,
 * copies fixed contact values to the clipboard, opens the game website in a browser, and holds two
 * switches for background music and sound effects. All wiring happens in initfankui, which
 * onCreate calls after setting the layout because it looks views up by id. Switch changes come
 * back through OnChanged, which updates the shared TimeData players and flags and saves them to
 * the "user" preferences. Submitting feedback only notifies LoginActivity's static handler with
 * message 8 and closes the screen.
 */
package com.renvefen.game;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.umeng.analytics.MobclickAgent;
import com.renvefen.view.OnChangedListener;
import com.renvefen.view.SlipButton;

public class FanKuiActivity extends MyBaseActivity implements OnChangedListener{

	public String uname;
	public String upwd;
	public Context con;
	public boolean isForeground=false;
	/**
	 * Maximum feedback length; the counter starts at this value because the box starts empty.
	 */
	int num=200;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        setContentView(R.layout.fankui);
        con = this;
        initfankui();
        // Records a Umeng analytics event each time the screen is created.
        MobclickAgent.onEvent(this,"shezhi");
    }

	public void onResume() {
        super.onResume();
        //统计时长
        MobclickAgent.onResume(this);
        MobileAgent.onResume(this);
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
		// Music stops only if no other screen of the app resumed in between and cleared isBehind.
		if( TimeData.getInstance().isBehind && TimeData.getInstance().soundplayer!=null ){
			  TimeData.getInstance().soundplayer.stopBackgroundMusic();
		}
	    
	}
    
    @Override
	protected void onDestroy() {
		setContentView(R.layout.zhifu);
		super.onDestroy();
	}
    
	
    public void initfankui(){
    	final TextView version=(TextView)findViewById(R.id.version);
     	version.setText("疯狂猜笑话V"+TimeData.getInstance().versionnum);
    	
     	final EditText et_content = (EditText) findViewById(R.id.qm_edit);
		final TextView tv_num = (TextView) findViewById(R.id.tv_num);
     	tv_num.setText("还能输入" + num);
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
            }

            // 更新剩余字数，超过num个字时删去多出的字
            @Override
            public void afterTextChanged(Editable s) {
                int number = num - s.length();
                tv_num.setText("还能输入" + number);

                selectionStart = et_content.getSelectionStart();
                selectionEnd = et_content.getSelectionEnd();
                // Same trim as in the signature editor, with a limit of 200: a 201st character
                // before the cursor is removed, and setText re-enters this watcher, which then
                // finds 200 characters and stops.
                if (temp.length() > num) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    et_content.setText(s);
                    et_content.setSelection(tempSelection);
                }
            }
        });
    	
    	final TextView xiugai= (TextView) findViewById(R.id.fankui_btn);        
        xiugai.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
                System.out.println("fankui!!"+et_content.getText().toString());
                // Empty text only shows a hint toast and keeps the screen open; text made only of
                // spaces counts as content.
                if("".equalsIgnoreCase(et_content.getText().toString())){
                	Toast.makeText(con, "请输入反馈给我的内容！", Toast.LENGTH_SHORT).show();;
                }else{
                	// The typed text is cleared and is not put into the message, so message 8
                	// carries no payload.
                	et_content.setText("");
                	LoginActivity.handler.sendEmptyMessage(8);
                	killme();
                }
            }
        });
        
        final TextView kefu=(TextView)findViewById(R.id.kefu);
        // Each contact value has an icon and a label that both copy the same string, so the two
        // listeners must be changed together. The android.text ClipboardManager used here holds
        // only plain text.
        ImageView kf_fz=(ImageView)findViewById(R.id.kf_fz);
        kf_fz.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// 得到剪贴板管理器
    			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    			cmb.setText("10000001");
    			Toast.makeText(con, "客服qq已复制到剪贴板！", Toast.LENGTH_SHORT).show();
    		}
        });
        kefu.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// 得到剪贴板管理器
    			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    			cmb.setText("10000001");
    			Toast.makeText(con, "客服qq已复制到剪贴板！", Toast.LENGTH_SHORT).show();
    		}
        });
        
        final ImageView wx_fz=(ImageView)findViewById(R.id.wx_fz);
        wx_fz.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// 得到剪贴板管理器
    			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    			cmb.setText("example_official");
    			Toast.makeText(con, "官方微信已复制到剪贴板！", Toast.LENGTH_SHORT).show();
    		}
        });
        
        final TextView qqqun=(TextView)findViewById(R.id.qqqun);
        ImageView qun_fz=(ImageView)findViewById(R.id.qun_fz);
        qun_fz.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// 得到剪贴板管理器
    			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    			cmb.setText("20000002");
    			Toast.makeText(con, "qq群号已复制到剪贴板！", Toast.LENGTH_SHORT).show();
    		}
        });
        qqqun.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// 得到剪贴板管理器
    			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    			cmb.setText("20000002");
    			Toast.makeText(con, "qq群号已复制到剪贴板！", Toast.LENGTH_SHORT).show();
    		}
        });
        
        
        // chakan and bbs open the same site through a generic VIEW intent, which lets the system
        // choose the browser.
        ImageView chakan=(ImageView)findViewById(R.id.chakan);
        chakan.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			Intent intent = new Intent();
	            intent.setAction("android.intent.action.VIEW");
	            Uri content_url = Uri.parse("http://www.game-site.example");
	            intent.setData(content_url);
	            startActivity(intent);
    		}
        });
        TextView bbs=(TextView)findViewById(R.id.bbs);
        bbs.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			Intent intent = new Intent();
	            intent.setAction("android.intent.action.VIEW");
	            Uri content_url = Uri.parse("http://www.game-site.example");
	            intent.setData(content_url);
	            startActivity(intent);
    		}
        });
        
		ImageView back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FanKuiActivity.this.finish();
            }
        });
        
        // Each switch is registered under the name that OnChanged tests, "media" or "sound"; a
        // name OnChanged does not know changes no player and only resaves the current flags. The
        // initial checked state comes from the TimeData flags.
        SlipButton media=( SlipButton )findViewById(R.id.mediabutton);
        media.SetOnChangedListener("media",this);
        media.setChecked(TimeData.getInstance().mediaopen);
        
        SlipButton sound=( SlipButton )findViewById(R.id.soundbutton); 
        sound.SetOnChangedListener("sound",this);
        sound.setChecked(TimeData.getInstance().soundopen);
        
    }
    
    @Override
	public void OnChanged(String strName, boolean CheckState) {
		SharedPreferences userinfo = con.getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=userinfo.edit();
		// Turning music on marks the player open and starts bg.mp3 looping, while turning sound on
		// only sets the pool's flag. Turning music off stops playback before clearing the flag.
		if(CheckState){
			if("media".equalsIgnoreCase(strName)){
				if(TimeData.getInstance().soundplayer!=null){
					TimeData.getInstance().soundplayer.isOpen=true;
					TimeData.getInstance().soundplayer.playBackgroundMusic("bg.mp3", true);
				}
			}else if("sound".equalsIgnoreCase(strName)){
				if(TimeData.getInstance().mysoundpool!=null){
					TimeData.getInstance().mysoundpool.isOpen=true;
				}
			}
			
		}else{
			if("media".equalsIgnoreCase(strName)){
				if(TimeData.getInstance().soundplayer!=null){
					TimeData.getInstance().soundplayer.stopBackgroundMusic();
					TimeData.getInstance().soundplayer.isOpen=false;
				}
			}else if("sound".equalsIgnoreCase(strName)){
				if(TimeData.getInstance().mysoundpool!=null){
					TimeData.getInstance().mysoundpool.isOpen=false;
				}
			}
		}
		
        // The TimeData flags mirror the players' isOpen values. If a player is null, its flag and
        // its stored key are left unchanged.
        if(TimeData.getInstance().mysoundpool!=null){
			TimeData.getInstance().soundopen=TimeData.getInstance().mysoundpool.isOpen;
		}
		if(TimeData.getInstance().soundplayer!=null){
			TimeData.getInstance().mediaopen=TimeData.getInstance().soundplayer.isOpen;
		}
		
		if(TimeData.getInstance().mysoundpool!=null){
			editor.putBoolean("soundopen", TimeData.getInstance().mysoundpool.isOpen);
		}
		if(TimeData.getInstance().soundplayer!=null){
			editor.putBoolean("mediaopen", TimeData.getInstance().soundplayer.isOpen);
		}
		// commit writes synchronously and returns only after the preferences are saved.
		editor.commit();
	}
    
    
    public void killme(){
		finish();
    }
    
}
