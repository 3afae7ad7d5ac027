/*
 * Builds each row of a ranked list of JingJia entries and wires two taps per row. Position 0 gets
 * its own layout, the first three rows get medal icons, and every row shows name, counts,
 * one-based rank and text. Drawing a row writes its rank back onto the entry with setMytop. A row
 * tap copies the entry into a new Ti held in TimeData.tjti and clears the row's new marker. The
 * post button stores the entry's id and that rank in TimeData.curjingjiaid and curjingjiatop, so
 * the rank it stores is the one set when the row was last drawn.
 */
package com.renvefen.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvefen.model.JingJia;
import com.renvefen.model.Ti;

import java.util.List;

public class JIngJiaAdapter extends ArrayAdapter<JingJia> {

    /**
     * The same list is passed to the superclass at construction; getCount, getItem and getView all
     * read this field, so after setItems they use the new list.
     */
    private List<JingJia> items;
    private final Context context;

    public JIngJiaAdapter(Context context, int textViewResourceId,
                                 List<JingJia> items) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.context = context;
    }
    @Override
    public int getCount() {
        return items.size();
    }
    public List<JingJia> getItems() {
        return items;
    }

    public void setItems(List<JingJia> items) {
        this.items = items;
    }
    @Override
    public JingJia getItem(int position) {
        return items.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new view instead of reusing convertView, so a row never keeps the
        // other layout: position 0 gets show_jingjiaone and every other position gets
        // show_jingjia.
        View showAlbumsLineView = null;

        if(position==0){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            showAlbumsLineView = inflater.inflate(R.layout.show_jingjiaone, null);
        }else{
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            showAlbumsLineView = inflater.inflate(R.layout.show_jingjia, null);
        }
        final JingJia task = items.get(position);
        // Rank is one-based and stored on the entry itself; for example, the row at position 4
        // gets mytop 5, which the post button later copies into TimeData.curjingjiatop.
        task.setMytop(position+1);
        TextView name = (TextView) showAlbumsLineView.findViewById(R.id.jj_name);
        name.setText(task.getName());
        TextView jjding = (TextView) showAlbumsLineView.findViewById(R.id.jj_ding);
        jjding.setText("顶："+task.getDing());
        TextView jjsc = (TextView) showAlbumsLineView.findViewById(R.id.jj_sc);
        jjsc.setText("收藏："+task.getFavor()+"");
        TextView jjfx = (TextView) showAlbumsLineView.findViewById(R.id.jj_fx);
        jjfx.setText("分享："+task.getShare()+"");

        TextView thistop = (TextView) showAlbumsLineView.findViewById(R.id.jj_top_str);
        thistop.setText("排名："+(position+1));

        ImageView jjtopicon = (ImageView) showAlbumsLineView.findViewById(R.id.jj_top_icon);
        // Positions 0, 1 and 2 get jj_jin, jj_yin and jj_mu as background; later rows use GONE,
        // which also frees the icon's space.
        if(position==0){
            jjtopicon.setVisibility(View.VISIBLE);
            jjtopicon.setBackgroundResource(R.drawable.jj_jin);
        }else if(position==1){
            jjtopicon.setVisibility(View.VISIBLE);
            jjtopicon.setBackgroundResource(R.drawable.jj_yin);
        }else if(position==2){
            jjtopicon.setVisibility(View.VISIBLE);
            jjtopicon.setBackgroundResource(R.drawable.jj_mu);
        }else{
             jjtopicon.setVisibility(View.GONE);
        }

        ImageView view = (ImageView) showAlbumsLineView.findViewById(R.id.jj_icon);

        TextView date = (TextView) showAlbumsLineView.findViewById(R.id.jj_ti);
        date.setText(task.getTi());

        final ImageView isnew = (ImageView) showAlbumsLineView.findViewById(R.id.jj_new);
        // The new marker shows while isIsread is false; the row click sets it true, so the marker
        // stays hidden on later redraws.
        if(task.isIsread()){
            isnew.setVisibility(View.GONE);
        }else{
            isnew.setVisibility(View.VISIBLE);
        }

        TextView btn = (TextView) showAlbumsLineView.findViewById(R.id.jj_post_btn);
        showAlbumsLineView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The Ti carries the entry's answer, text, getBeixuan value as words, id, ding and
                // cai counts, an empty picture URL and the one-based order; it replaces
                // TimeData.tjti, and then setIsjingja(1) marks it.
                Ti nowti = new Ti();
                nowti.setAnswer(task.getAnswer());
                nowti.setContent(task.getTi());
                nowti.setWords(task.getBeixuan());
                nowti.setId(task.getId());
                nowti.setDing(task.getDing());
                nowti.setCai(task.getCai());
                nowti.setPicurl("");
                nowti.setOrder(position+1);
                TimeData.getInstance().tjti = nowti;
                TimeData.getInstance().tjti.setIsjingja(1);
                Intent intent = new Intent();

                // The marker is hidden on this row's view as well as on the entry, so it
                // disappears without redrawing the list.
                task.setIsread(true);
                isnew.setVisibility(View.GONE);
            }


        });

       RelativeLayout showbg = (RelativeLayout) showAlbumsLineView.findViewById(R.id.jj_showbg);
        // For the user's own entry the button is INVISIBLE rather than GONE, so it keeps its space
        // and the row layout does not shift.
        if(task.isIsmyself()){
            btn.setVisibility(View.INVISIBLE);

        }else{
            btn.setVisibility(View.VISIBLE);
        }
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Message msg  =new Message();
                msg.arg1 = task.getId();
                System.out.println("id:"+task.getId());
                msg.what = 67;
                // The chosen id and rank go into TimeData; JJDialogAdapter shows curjingjiatop as
                // the target rank beside each entry's own rank.
                TimeData.getInstance().curjingjiaid = task.getId() ;
                TimeData.getInstance().curjingjiatop = task.getMytop();
            }


        });
        return showAlbumsLineView;
    }

}
