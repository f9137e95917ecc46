/*
 * Binds each MyWorkersModel to a row of the item_fragment_favoratelist layout and reuses views
 * through a MyWorkersViewHolder stored as the row tag. The image comes from the fragment's
 * imageLoader, and the title and formatted creation date come from the model. The author line
 * always shows the logged-in user's real name, so every row has the same author.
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
import com.eltario.unite.meta.MyWorkersModel;
import com.eltario.unite.util.DateUtil;
import com.eltario.unite.widget.UserSessionStore;

import java.util.List;

class MyWorkersAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the same list object the fragment passes in; getCount and getView read it directly.
     */
    private List<MyWorkersModel> list;

    public MyWorkersAdapter(MyWorkersFragment fragment, Context context,
                            List<MyWorkersModel> models) {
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
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyWorkersViewHolder viewHolder;
        MyWorkersModel model = list.get(position);

        // Views are looked up only when a row is inflated; a recycled row gets its holder back
        // from its tag.
        if (convertView == null) {
            viewHolder = new MyWorkersViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_fragment_favoratelist, null);
            viewHolder.imageView_favorate_img = (ImageView) convertView
                    .findViewById(R.id.imageView_favorate_img);
            viewHolder.textView_favorate_title = (TextView) convertView
                    .findViewById(R.id.textView_favorate_title);
            viewHolder.textView_favorate_author = (TextView) convertView
                    .findViewById(R.id.textView_favorate_author);
            viewHolder.textView_favorate_time = (TextView) convertView
                    .findViewById(R.id.textView_favorate_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyWorkersViewHolder) convertView.getTag();
        }
        // No display options are passed, so the loader's own defaults apply, unlike in
        // MydownLoadAdapter.
        fragment.imageLoader.displayImage(model.getImg_url(),
                viewHolder.imageView_favorate_img);
        viewHolder.textView_favorate_author.setText(UserSessionStore
                .loadLoginData().getBase().getRealname());
        viewHolder.textView_favorate_title.setText(model
                .getArticle_title());
        viewHolder.textView_favorate_time.setText(DateUtil
                .formatDate(model.getCreate_date()));
        return convertView;
    }

    final MyWorkersFragment fragment;
}
