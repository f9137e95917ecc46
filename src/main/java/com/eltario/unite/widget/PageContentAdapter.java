/*
 * Splits the paragraphs of all items into pages at construction. getView builds a new scrollable
 * column of TextViews for one page on every call, so ScanView gets a fresh view at each page turn.
 */
package com.eltario.unite.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltario.unite.meta.FileContentModel;
import com.eltario.unite.meta.Parag;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a downloaded document for ScanView. A paragraph's "index" counts its place on its page,
 * so a page begins where the index does not go up; each paragraph shows its text "c".
 */
public class PageContentAdapter {

	private Context context;
	private List<List<Parag>> pages = new ArrayList<List<Parag>>();

	public PageContentAdapter(Context context, List<FileContentModel> items, String fileid) {
		this.context = context;
		int index = 0;
		for (FileContentModel item : items) {
			for (Parag parag : item.getParags()) {
				// Indexes 1,2,3,1,2 give pages [1,2,3] and [1,2]. The running index carries across
				// items, so an item that continues at 4 extends the last page. A non-numeric index
				// throws NumberFormatException.
				if (pages.isEmpty() || Integer.parseInt(parag.getIndex()) <= index) {
					pages.add(new ArrayList<Parag>());
				}
				index = Integer.parseInt(parag.getIndex());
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
		// Padding is in pixels and the text size of 16 is in sp.
		page.setPadding(24, 24, 24, 24);
		for (Parag parag : pages.get(position)) {
			TextView text = new TextView(context);
			text.setText(parag.getC());
			text.setTextColor(0xFF222222);
			text.setTextSize(16);
			text.setPadding(0, 0, 0, 16);
			page.addView(text);
		}
		ScrollView scroll = new ScrollView(context);
		scroll.addView(page);
		return scroll;
	}
}
