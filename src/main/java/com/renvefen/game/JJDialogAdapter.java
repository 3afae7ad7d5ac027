/*
 * Fills the rows of a dialog list from JingJia entries. Each row shows the entry's current rank
 * against the single target rank held in TimeData.curjingjiatop, its text, and its needed amount
 * formatted by Tools.getMoneyStr. All rows share the show_myjjxh layout, so a recycled convertView
 * is reused and only inflated when null.
 */
package com.renvefen.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renvefen.model.JingJia;
import com.renvefen.util.Tools;

import java.util.List;

public class JJDialogAdapter extends ArrayAdapter<JingJia> {

    private List<JingJia> items;
    private final Context context;

    public JJDialogAdapter(Context context, int textViewResourceId,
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


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View showAlbumsLineView = convertView;

        if (showAlbumsLineView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            showAlbumsLineView = inflater.inflate(R.layout.show_myjjxh, null);
        }
        final JingJia task = items.get(position);
        TextView top = (TextView) showAlbumsLineView.findViewById(R.id.my_jj_top);
        // The target rank is the same for every row, because it is whatever TimeData held when a
        // post button was last tapped; an entry with mytop 5 against target 2 reads
        // "当前排名：5--目标排名：2".
        top.setText("当前排名："+task.getMytop()+"--目标排名："+TimeData.getInstance().curjingjiatop);

        TextView date = (TextView) showAlbumsLineView.findViewById(R.id.my_jj_ti);
        date.setText(task.getTi());

        TextView money = (TextView) showAlbumsLineView.findViewById(R.id.my_jj_money);
        // Tools.getMoneyStr formats getNeedmoney, the same helper the game screens use for the
        // user's money.
        money.setText(Tools.getMoneyStr(task.getNeedmoney()));
        // Setting a listener makes the row clickable, so a tap is taken by the row itself and does
        // nothing here, rather than reaching the list's item-click handling.
        showAlbumsLineView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }


        });


        return showAlbumsLineView;
    }


}
