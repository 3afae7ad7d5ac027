/*
 * Binds a list of JingJia records to rows inflated from show_mypost, filling each row with the
 * record's name, text, two counts and a status label derived from its type and isbang values. The
 * adapter reads its own items field rather than the superclass's storage for counts, items and
 * views. Each row gets a touch listener that separates horizontal swipes, which show or hide the
 * czline panel, from taps, which copy the record into a Ti stored on the shared TimeData instance.
 * The edit and delete buttons each build a Message whose what code identifies the action.
 */
package com.renvefen.game;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvefen.model.JingJia;
import com.renvefen.model.Ti;

import java.util.List;

public class MyXiaoHuaAdapter extends ArrayAdapter<JingJia> {

    private final Context context;

    /**
     * List read by getCount, getItem and getView; after setItems it can differ from the list given
     * to the superclass.
     */
    private List<JingJia> items;

    public MyXiaoHuaAdapter(Context context, int layoutId, List<JingJia> items) {
        super(context, layoutId, items);
        this.items = items;
        this.context = context;
    }

    public int getCount() {
        return items.size();
    }

    public List<JingJia> getItems() {
        return items;
    }

    /**
     * Only swaps the reference; the list view is not notified here, so rows refresh on the next
     * layout pass.
     */
    public void setItems(List<JingJia> items) {
        this.items = items;
    }

    public JingJia getItem(int position) {
        return items.get(position);
    }

    /**
     * Ids are positions, so an id follows the slot, not the record, when the list is reordered.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View showAlbumsLineView = convertView;


        // Recycled rows arrive with old contents, so every label below is rewritten on each call.
        if (showAlbumsLineView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            showAlbumsLineView = inflater.inflate(R.layout.show_mypost, null);
        }


        // Final so each listener created below captures this row's record.
        final JingJia task = items.get(position);
        TextView name = (TextView) showAlbumsLineView.findViewById(R.id.post_name);
        name.setText(task.getName());
        ImageView view = (ImageView) showAlbumsLineView.findViewById(R.id.post_icon);

        TextView ti = (TextView) showAlbumsLineView.findViewById(R.id.post_ti);
        ti.setText(task.getTi());

        TextView ding = (TextView) showAlbumsLineView.findViewById(R.id.post_ding_btn);
        ding.setText(String.valueOf(task.getDing()));
        TextView cai = (TextView) showAlbumsLineView.findViewById(R.id.post_cai_btn);
        cai.setText(String.valueOf(task.getCai()));
        TextView state = (TextView) showAlbumsLineView.findViewById(R.id.post_state);
        // Type 0 and 2 each map to one label; type 1 picks by isbang. Other values, or isbang
        // outside 0 and 1, set no text, so a recycled row keeps its previous label.
        if(task.getType()==0){
            state.setText("等待审核");
        }else  if(task.getType()==1){
            if(task.getIsbang()==0){
                state.setText("未上榜");
            }else  if(task.getIsbang()==1){
                state.setText("已上榜");
            }
        } else  if(task.getType()==2){
            state.setText("未通过审核");
        }


        showAlbumsLineView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Ti nowti = new Ti();
                nowti.setAnswer(task.getAnswer());
                nowti.setContent(task.getTi());
                nowti.setWords(task.getBeixuan());
                nowti.setId(task.getId());
                nowti.setDing(task.getDing());
                nowti.setCai(task.getCai());
                // Tap result: the record is copied into a new Ti, published as the shared tjti,
                // and flagged with isjingja 0.
                TimeData.getInstance().tjti = nowti;
                TimeData.getInstance().tjti.setIsjingja(0);
                Intent it = new Intent();

            }
        });
        final LinearLayout czline = (LinearLayout) showAlbumsLineView.findViewById(R.id.czline);

        TextView sctv = (TextView) showAlbumsLineView.findViewById(R.id.post_shanchu_btn);
        sctv.setVisibility(View.VISIBLE);

        sctv.setOnClickListener(new View.OnClickListener() {

            public void onClick(View vv) {
                System.out.println("删除");
                // Two levels up from the button, the enclosing row container is passed as obj.
                View v = (View) vv.getParent().getParent();
                Message msg = new Message();
                msg.obj = v;
                msg.arg1 = task.getId();
                // Code 69 marks delete, with the record's id in arg1.
                msg.what = 69;
            }
        });

        TextView edittv = (TextView) showAlbumsLineView.findViewById(R.id.post_edit_btn);
        edittv.setOnClickListener(new View.OnClickListener() {

            public void onClick(View vv) {
                View v = (View) vv.getParent();
                Message msg = new Message();
                msg.obj = task;
                // Code 70 marks edit and carries the whole record; the action panel is hidden once
                // chosen.
                msg.what = 70;
                czline.setVisibility(View.GONE);
            }
        });

        if(task.getType()==2){
            edittv.setVisibility(View.VISIBLE);
            sctv.setVisibility(View.VISIBLE);
        }else{
            edittv.setVisibility(View.GONE);
            sctv.setVisibility(View.GONE);
        }
        // Runs after the type check, so edit is visible for every type while delete stays visible
        // only for type 2.
        edittv.setVisibility(View.VISIBLE);



        showAlbumsLineView.setOnTouchListener(new View.OnTouchListener() {
            // Per-listener state; a new listener replaces the old one each time a row is bound, so
            // state never spans records.
            float x, y, upx, upy;
            boolean isdanji = false;

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x = event.getX();
                    y = event.getY();
                    isdanji = true;
                }
                // Any move event, however small, cancels the tap.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    isdanji = false;
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    upx = event.getX();
                    upy = event.getY();
                    System.out.println("y:" + Math.abs(y - upy) + "x:" + (x - upx));
                    // Example: down at x=200,y=100 and up at x=150,y=110 gives |dy|=10 and dx=50,
                    // so the panel opens.
                    if (Math.abs(y - upy) < 30 && (x - upx) > 30) {
                        //调出删除
                        View vv = (View) v.getParent();
                        czline.setVisibility(View.VISIBLE);
                    }
                    // A rightward drag over 30 px hides the panel; otherwise the tap branch runs
                    // only if no move event arrived.
                    if (Math.abs(y - upy) < 30 && (x - upx) < -30) {
                        View vv = (View) v.getParent();
                        czline.setVisibility(View.GONE);
                    } else if (isdanji) {//如果点击
                        Ti nowti = new Ti();
                        nowti.setAnswer(task.getAnswer());
                        nowti.setContent(task.getTi());
                        nowti.setWords(task.getBeixuan());
                        nowti.setId(task.getId());
                        nowti.setDing(task.getDing());
                        nowti.setCai(task.getCai());
                        TimeData.getInstance().tjti = nowti;
                        TimeData.getInstance().tjti.setIsjingja(0);
                        Intent it = new Intent();
                    }

                }
                // Consuming every event keeps the view's own click handling from receiving
                // touches, so taps are handled in the up branch instead.
                return true;
            }
        });
        return showAlbumsLineView;
    }

}
