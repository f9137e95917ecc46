/*
 * List adapter for an expert's works. Each row shows the work's image, its title and the expert's
 * name with an author suffix. Images load through the activity's image loader and display options.
 */
package com.eltario.unite.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltario.unite.R;
import com.eltario.unite.meta.ProfessorMasterWorks.ProfessorMasterWorksList;

import java.util.List;

public class MasterworksAdapter extends BaseAdapter {
	Context context;
	List<ProfessorMasterWorksList> items;
	final MasterworksActivity activity;

	public MasterworksAdapter(MasterworksActivity professormorework,
			Context context, List items) {
		activity = professormorework;
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every item reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		// A view holder is made and attached as the tag only for a freshly inflated row; recycled
		// rows reuse it.
		MasterworksViewHolder vh = null;
		if (view == null) {
			vh = new MasterworksViewHolder(activity);
			view = LayoutInflater.from(context).inflate(
					R.layout.item_fragment_professor_more_works, null, true);
			vh.image = (ImageView) view
					.findViewById(R.id.iv_item_professor_more_works);
			vh.title = (TextView) view
					.findViewById(R.id.tv_item_professor_datalist_title);
			vh.author = (TextView) view
					.findViewById(R.id.tv_item_professor_more_works_author);
			view.setTag(vh);
		} else {
			vh = (MasterworksViewHolder) view.getTag();
		}

		String worksTitle = items.get(i).article_title;

		// A null or empty image URL skips the image load; a recycled row then drops its earlier
		// load and shows the layout's picture again.
		if (items.get(i).img_url != null
				&& !items.get(i).img_url.isEmpty()) {
			activity.imageLoader.displayImage(
					items.get(i).img_url,
					vh.image, activity.displayOptions);
		} else {
			activity.imageLoader.cancelDisplayTask(vh.image);
			vh.image.setImageResource(R.drawable.docs);
		}
		vh.title.setText(worksTitle);
		// The author line comes from the activity's expertName and is the same for every row.
		vh.author.setText(activity.expertName + "著");
		return view;

	}
}
