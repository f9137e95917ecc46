/*
 * Holds the four row views that MyWorkersAdapter looks up once per inflated row and reuses through
 * the row tag.
 */
package com.eltario.unite.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class MyWorkersViewHolder {
    ImageView imageView_favorate_img;
    TextView textView_favorate_title;
    TextView textView_favorate_author;
    TextView textView_favorate_time;

    MyWorkersViewHolder(MyWorkersAdapter adapter) {
        this.adapter = adapter;
    }

    final MyWorkersAdapter adapter;

}
