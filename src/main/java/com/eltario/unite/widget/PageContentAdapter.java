package com.eltario.unite.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltario.unite.meta.FileContentModel;
import com.eltario.unite.meta.Parag;
import com.eltario.unite.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a downloaded document for ScanView. Paragraphs with the same "index" in a row make one
 * page; a paragraph with a "cc" box is an image whose file "c" lies in <base>/UbtFile/<fileid>,
 * any other shows "c" as text.
 */
public class PageContentAdapter {

	private Context context;
	private String fileid;
	private List<List<Parag>> pages = new ArrayList<List<Parag>>();

	public PageContentAdapter(Context context, List<FileContentModel> items, String fileid) {
		this.context = context;
		this.fileid = fileid;
		String index = null;
		for (FileContentModel item : items) {
			for (Parag parag : item.getParags()) {
				if (pages.isEmpty() || !String.valueOf(parag.getIndex()).equals(index)) {
					pages.add(new ArrayList<Parag>());
				}
				index = String.valueOf(parag.getIndex());
				pages.get(pages.size() - 1).add(parag);
			}
		}
	}

	public int getCount() {
		return pages.size();
	}

	public View getView(int position) {
		LinearLayout page = new LinearLayout(context);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setPadding(24, 24, 24, 24);
		for (Parag parag : pages.get(position)) {
			if (parag.getCc() != null) {
				ImageView image = new ImageView(context);
				image.setAdjustViewBounds(true);
				image.setImageBitmap(BitmapFactory.decodeFile(FileUtil.getBasePath()
						+ "/UbtFile/" + fileid + "/" + parag.getC()));
				page.addView(image);
			} else {
				TextView text = new TextView(context);
				text.setText(parag.getC());
				text.setTextColor(0xFF222222);
				text.setTextSize(16);
				text.setPadding(0, 0, 0, 16);
				page.addView(text);
			}
		}
		ScrollView scroll = new ScrollView(context);
		scroll.addView(page);
		return scroll;
	}
}
