/*
 * Fills each row of a feed list from a List of QuanZi posts, reusing recycled row views to show
 * author, time and online state. Each row then shows one of three content blocks, chosen by post
 * type: signature text, a fill-in question, or an avatar-update notice. Click handlers only write
 * into shared TimeData state: the author's avatar copies ids and name into the existing temfriend,
 * and the answer button stores the post in temquanzi. For a question, the current user's name and
 * id from TimeData decide whether the answer and share buttons show and whether the solved
 * sentence is revealed.
 */
package com.renvefen.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvefen.model.QuanZi;

import java.util.List;

/**
 * 圈子页面的适配器
 */
public class QuanZiAdapter extends ArrayAdapter<QuanZi>{
	
	/**
	 * getCount, getItem and getView read this field rather than the list handed to ArrayAdapter,
	 * so after setItems they follow the new list.
	 */
	private List<QuanZi> items;   
	private final Context context; 
	 
	public QuanZiAdapter(Context context, int textViewResourceId, List<QuanZi> items) {
		super(context, textViewResourceId, items);
		this.items = items;  
		this.context = context;
	}
	
	public int getCount() {
		return items.size();
	}
	
	public List<QuanZi> getItems() {
		return items;
	}

	public void setItems(List<QuanZi> items) {
		this.items = items;
	}

	public QuanZi getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	 
     
    public View getView(int position, View convertView, ViewGroup parent) { 
        View showAlbumsLineView = convertView;
        if (showAlbumsLineView == null) { 
                LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                showAlbumsLineView = vi.inflate(R.layout.show_quzi, null);
        }
        
        final QuanZi task = items.get(position);
        
        //姓名
        TextView name=(TextView)showAlbumsLineView.findViewById(R.id.qz_name);
        name.setText(task.getUsername());
        
        //发布时间
        TextView date=(TextView)showAlbumsLineView.findViewById(R.id.qz_date); 
        date.setText(task.getDatetime());
        
        ImageView view = (ImageView) showAlbumsLineView.findViewById(R.id.qz_hand);
        ImageView lineimg = (ImageView) showAlbumsLineView.findViewById(R.id.line);
        TextView linetext = (TextView) showAlbumsLineView.findViewById(R.id.line_text);
        // Only 0 and 1 are handled; any other value leaves the icon and text as they were, which
        // on a recycled row is whatever the previous post set.
        if(task.getIsonline() == 0){
        	lineimg.setImageResource(R.drawable.offline);
        	linetext.setText("离线");
        }else if(task.getIsonline() == 1){
        	lineimg.setImageResource(R.drawable.online);
        	linetext.setText("在线");
        }
        
        ImageView hand=(ImageView)showAlbumsLineView.findViewById(R.id.qz_hand);
        hand.setOnClickListener(new View.OnClickListener() { 
        	  @Override  
        	  public void onClick(View v) {
        		  // Writes into the temfriend object already held by TimeData instead of creating
        		  // one; id comes from the post, and both user_id and friends_id come from its
        		  // author.
        		  TimeData.getInstance().temfriend.setId(task.getId());
        		  TimeData.getInstance().temfriend.setUser_id(task.getUser_id());
        		  TimeData.getInstance().temfriend.setFriends_id(task.getUser_id());
        		  TimeData.getInstance().temfriend.setUsername(task.getUsername());
        	  } 
        }); 
        
        //内容部分
        
        TextView sign=(TextView)showAlbumsLineView.findViewById(R.id.qz_content);
        LinearLayout touxiang = (LinearLayout) showAlbumsLineView.findViewById(R.id.qz_touxiang);
        LinearLayout dati = (LinearLayout) showAlbumsLineView.findViewById(R.id.qz_dati);
        
        // Type is compared ignoring case, and each of the three branches sets the visibility of
        // all three blocks so exactly one shows; any other type changes none of them.
        if("sign".equalsIgnoreCase(task.getType())){
        	sign.setVisibility(View.VISIBLE);
        	touxiang.setVisibility(View.GONE);
        	dati.setVisibility(View.GONE);
        	sign.setText(task.getContent());
        }else if("dati".equalsIgnoreCase(task.getType())){
        	sign.setVisibility(View.GONE);
        	touxiang.setVisibility(View.GONE);
        	dati.setVisibility(View.VISIBLE);
        	//答题信息
        	ImageView dtimg = (ImageView)showAlbumsLineView.findViewById(R.id.qz_dtimg);
        	TextView dttext = (TextView)showAlbumsLineView.findViewById(R.id.qz_dttext);
        	TextView dtjaingjin = (TextView)showAlbumsLineView.findViewById(R.id.qz_dtjiangjin);
        	TextView huida = (TextView)showAlbumsLineView.findViewById(R.id.qz_huida);
            TextView fengxiang = (TextView)showAlbumsLineView.findViewById(R.id.qz_fenxiang);
            
        	dttext.setText(task.getXhcontent());
        	dtjaingjin.setText("累计奖金:" + task.getCzmoney() + "万");
        	
           	// The question image is shown only for a non-empty imgurl, and its click listener does
           	// nothing.
           	if("".equalsIgnoreCase(task.getImgurl())){
        		dtimg.setVisibility(View.GONE);
        	}else{
        		dtimg.setVisibility(View.VISIBLE);
                dtimg.setOnClickListener(new View.OnClickListener() { 
            		@Override 
                  public void onClick(View v) {
    			  } 
                });
        	}
           	
        	// On the user's own question, matched by name ignoring case, both buttons are hidden;
        	// other users see both.
        	if(TimeData.getInstance().user.getName().equalsIgnoreCase(task.getUsername())){
        		huida.setVisibility(View.GONE);
        		fengxiang.setVisibility(View.GONE);
        	}else{
        		huida .setVisibility(View.VISIBLE);
        		fengxiang.setVisibility(View.VISIBLE);
        	
	        	huida.setOnClickListener(new View.OnClickListener() { 
	            	  @Override  
	            	  public void onClick(View v) {
	            		  // Only stores the post in shared state; nothing else happens on this
	            		  // click.
	            		  TimeData.getInstance().temquanzi = task;
	            	  } 
	           });   
	        	
	        	fengxiang.setOnClickListener(new View.OnClickListener() { 
	          	  @Override  
	          	  public void onClick(View v) { 
	          		  
	          	  } 
	           });
        	}
           	//答题被答上了
           	//task.getCzrightuname()返回0代表未答上
           	if(!String.valueOf("0").equalsIgnoreCase(task.getCzrightuname())){
           		//答上 隐藏两个操作按钮
           		huida .setVisibility(View.GONE);
        		// This block runs after the visibility set above, so a solved question hides both
        		// buttons for every viewer and the reward line is replaced by the answerer's name.
        		fengxiang.setVisibility(View.GONE);
        		
        		dtjaingjin.setText(" 答对者:" + task.getCzrightuname());
        		System.out.println("userid:" + TimeData.getInstance().user.getId() + "task uid:" + task.getUser_id() + "czid:" + task.getCzrightuid());
        		// The filled-in sentence is revealed only to the poster or the answerer, compared
        		// by numeric id; everyone else keeps the question with its blanks.
        		if(TimeData.getInstance().user.getId() == (task.getUser_id()) || TimeData.getInstance().user.getId() == (task.getCzrightuid())){
        			// Full-width underscores become ASCII first, so both kinds count as blanks.
        			String alltext = task.getXhcontent().replaceAll("＿", "_");
        			// Only the first blank receives the answer, and quoteReplacement keeps any $
        			// or \ in the answer literal. For example, "我是＿＿人" with the answer "好" becomes
        			// "我是好_人", and removing the remaining underscore gives "我是好人".
        			alltext = alltext.replaceFirst("_", java.util.regex.Matcher.quoteReplacement(task.getAnswer()));
    				alltext = alltext.replaceAll("_", "");
            		// Spaces are stripped from the whole sentence, including any inside the
            		// inserted answer.
            		alltext = alltext.replaceAll(" ", "");
            		alltext = alltext.replaceAll(" ", "");
            		System.out.println("alltext:" + alltext);
            		dttext.setText(alltext);
        		}
           	}
        }else if("avatar".equalsIgnoreCase(task.getType())){
        	sign.setVisibility(View.GONE);
        	touxiang.setVisibility(View.VISIBLE);
        	dati.setVisibility(View.GONE);
        	ImageView tximg = (ImageView)showAlbumsLineView.findViewById(R.id.qz_tximg);
        	TextView txtext = (TextView)showAlbumsLineView.findViewById(R.id.qz_txtext);
        	tximg.setOnClickListener(new View.OnClickListener() { 
        		@Override 
              public void onClick(View v) {
			  } 
        	});
        	String str = "";
        	// The user's own post gets first-person text; other posts are prefixed with the
        	// author's name.
        	if(TimeData.getInstance().user.getName().equalsIgnoreCase(task.getUsername())){
        		str = "我更新了头像，大家快来围观吧！";
        	}else{
        		str = task.getUsername() + "更新了头像，大家快来围观吧！";
        	}
        	
        	txtext.setText(str);
        }
    
        return showAlbumsLineView;
	}
     
}
