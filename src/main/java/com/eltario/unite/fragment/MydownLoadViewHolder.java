/*
 * Holds the four row views that MydownLoadAdapter looks up once per inflated row and reuses
 * through the row tag.
 */
package com.eltario.unite.fragment;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 已购列表视图控件加载
 */
class MydownLoadViewHolder {
    ImageView imageView_favorate_img;
    TextView textView_favorate_title;
    TextView textView_favorate_author;
    TextView textView_favorate_time;

    MydownLoadViewHolder(MydownLoadAdapter adapter) {
        this.adapter = adapter;
    }

    final MydownLoadAdapter adapter;

}
