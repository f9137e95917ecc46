/*
 * Binds each purchased DataModel to a row of the item_fragment_favoratelist layout and reuses
 * views through a MydownLoadViewHolder kept in the row tag. Images load through the fragment's
 * imageLoader with its options, which show the docs drawable for an empty or failed URL. The time
 * shown is the pay time that MyDownLoadFragment copies from the matching pay record.
 */
package com.eltario.unite.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltario.unite.R;
import com.eltario.unite.meta.DataModel;
import com.eltario.unite.util.DateUtil;

import java.util.List;

/**
 * 已购列表适配器
 */
class MydownLoadAdapter extends BaseAdapter {
    private Context context;
    /**
     * The fragment's totalList at creation; the fragment builds a new adapter rather than changing
     * this one.
     */
    private List<DataModel> list;

    public MydownLoadAdapter(MyDownLoadFragment fragment, Context context, List<DataModel> models) {
        this.fragment = fragment;
        this.context = context;
        list = models;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MydownLoadViewHolder viewHolder;
        DataModel model = list.get(position);
        // Views are looked up only when a row is inflated; a recycled row gets its holder back
        // from its tag.
        if (convertView == null) {
            viewHolder = new MydownLoadViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_fragment_favoratelist, null);
            viewHolder.imageView_favorate_img = (ImageView) convertView.findViewById(R.id.imageView_favorate_img);
            viewHolder.textView_favorate_title = (TextView) convertView.findViewById(R.id.textView_favorate_title);
            viewHolder.textView_favorate_author = (TextView) convertView.findViewById(R.id.textView_favorate_author);
            viewHolder.textView_favorate_time = (TextView) convertView.findViewById(R.id.textView_favorate_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MydownLoadViewHolder) convertView.getTag();
        }

        fragment.imageLoader.displayImage(model.getImg_url(), viewHolder.imageView_favorate_img, fragment.options);
        viewHolder.textView_favorate_author.setText(model.getExpert_name());
        viewHolder.textView_favorate_title.setText(model.getArticle_title());
        //购买时间
        viewHolder.textView_favorate_time.setText(DateUtil.formatDate(model.getPay_time()));
        return convertView;
    }

    final MyDownLoadFragment fragment;
}
