/*
 * Builds a full-screen popup over a translucent dark background, with a list of two fixed LiBao
 * entries and a text field the user can fill from the clipboard. getpopview rebuilds the window on
 * each call. initpopview fills list1 through initList and then hands the list to a LiBaoAdapter
 * for the ListView. Both the long-press listener and the spinner listener read the clipboard and
 * write it into lb_edit. The window is only built here; showing it is up to the caller.
 */
package com.renvefen.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvefen.game.LiBaoAdapter;
import com.renvefen.game.R;
import com.renvefen.model.LiBao;

import java.util.ArrayList;
import java.util.List;

public class MyPopViewLiBao {
    public PopupWindow popview;
    public List<LiBao> list1 = new ArrayList<LiBao>();
    View mytoolsview4;
    public LayoutInflater layoutinflater;
    public ImageView exit,lq_btn;
    public TextView msg_dialog;
    public EditText lb_edit;
    public Context con;

    public MyPopViewLiBao(LayoutInflater layoutinflater,Context context) {
        super();
        this.con=context;
        this.layoutinflater = layoutinflater;
    }

    /**
     * Relies on the exit handler setting popview to null: after a close the else branch runs,
     * otherwise the still-held window is dismissed first.
     */
    public void getpopview() {
        if (popview != null) {
            popview.dismiss();
            this.initpopview();
        } else {
            initpopview();
        }

    }

    /*
     * 初始化悬浮框
     */
    protected void initpopview() {
        mytoolsview4 = layoutinflater.inflate(R.layout.dialogpoplibao, null,
                false);
       // Declared final so the anonymous listeners below can read the clipboard when they fire,
       // not when the window is built.
       final ClipboardManager clip= (ClipboardManager) con.getSystemService(Context.CLIPBOARD_SERVICE);
        popview = new PopupWindow(mytoolsview4,
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT, true);
        popview.setAnimationStyle(R.style.AnimationPreview2);
        // Alpha 0x64 is 100 of 255, so the full-screen window partly dims whatever lies behind it.
        Drawable dw = new ColorDrawable(Color.argb(0x64, 0x34, 0x35, 0x37));
        popview.setBackgroundDrawable(dw);
        msg_dialog=(TextView)mytoolsview4.findViewById(R.id.msg_text);
        popview.update();
        lq_btn = (ImageView) mytoolsview4
                .findViewById(R.id.get_libao);
        lb_edit=(EditText) mytoolsview4.findViewById(R.id.libao_edit);
        // 给关闭按钮添加单击事件
        exit = (ImageView) mytoolsview4
                .findViewById(R.id.exit);
        exit.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                popview.dismiss();
                // Dropping both references makes the next getpopview build from scratch instead of
                // dismissing an already closed window.
                popview=null;
                mytoolsview4=null;
            }
        });
        // 长按输入框粘贴剪贴板内容
        lb_edit.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                lb_edit.setText(clip.getText());
                // Returning false leaves the long press unconsumed, so the view's default
                // long-press handling still runs after the paste.
                return false;
            }
        });
        initList();
        ListView listview = (ListView) mytoolsview4.findViewById(R.id.lb_list);
        LiBaoAdapter helpadapter = new LiBaoAdapter(con, R.layout.show_libao, list1);
        listview.setAdapter(helpadapter);

        String[] options={"复制","粘贴"};
        Spinner spinner = (Spinner) mytoolsview4.findViewById(R.id.spinner);
         //将可选内容与ArrayAdapter连接起来
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(con,android.R.layout.simple_spinner_item,options);
         
         //设置下拉列表的风格
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         
        //将adapter 添加到spinner中
        spinner.setAdapter(adapter);
         
        //添加事件Spinner事件监听 
        spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("position:"+position);
				// Index 1 is the second option, the paste entry; selecting index 0 only logs the
				// position.
				if(position==1){
					  System.out.println("test:"+clip.getText());
					  lb_edit.setText(clip.getText());
				}
			}

			// When the spinner has no selection, the clipboard is pasted into the field as well.
			public void onNothingSelected(AdapterView<?> parent) {
				System.out.println("test:"+clip.getText());
				  lb_edit.setText(clip.getText());
			}
		});

    }
    public void initList(){
		// Clearing first keeps the list at exactly two entries, because every rebuild of the
		// window calls this again.
		list1.clear();
		LiBao g1=new LiBao();
		g1.setId(1);
		g1.setTitle("关注微信 尊享微信豪笑礼包");
		g1.setCon("打开微信--添加朋友---搜索疯狂猜笑话或者examplegame，关注后点击“更多功能”选择“关注有礼”即可获得礼包激活码。");
		int[] card1={1000,3,3,5,3};
		g1.setCard(card1);
		g1.setUrl("http://game.example/index.php?m=weixin&a=index");
		list1.add(g1);
		LiBao g2=new LiBao();
		g2.setId(2);
		g2.setTitle("五星好评 感恩豪笑礼包免费拿");
		g2.setCon("只要你给与疯狂猜笑话5星好评，好评截图后加入官方Q群 1234567联系小编即可获得礼包激活码。");
		int[] card2={2000,3,3,10,3};
		g2.setCard(card2);
		g2.setUrl("http://game.example/index.php?m=weixin&a=index");
		list1.add(g2);
	}
}
