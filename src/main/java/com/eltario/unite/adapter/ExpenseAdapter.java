/*
 * Feeds a ListView with one row per paid order. Each order's title is looked up in a separate
 * items list by article id. Rows reuse the recycled view, the buyer line shows only for type 1,
 * and the fee and pay time are converted for display.
 */
package com.eltario.unite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltario.unite.R;
import com.eltario.unite.meta.DataModel;
import com.eltario.unite.meta.PayHistoryModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of paid orders, each with the title of the item bought and its fee (in fen) in yuan. Type 2 lists the user's own
 * expenses, type 1 an expert's income and also names the buyer.
 */
public class ExpenseAdapter extends BaseAdapter {
	private Context context;
	private List<PayHistoryModel> orders;
	/**
	 * Used only to turn an order's article id into a title. It may be null.
	 */
	private List<DataModel> items;
	private int type;

	public ExpenseAdapter(Context context, List<PayHistoryModel> orders,
			List<DataModel> items, int type) {
		this.context = context;
		this.orders = orders;
		this.items = items;
		this.type = type;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_history, null);
		}
		PayHistoryModel order = orders.get(position);
		// Falls back to the raw article id when items is null or nothing matches. The loop never
		// stops early, so with duplicate ids the last match wins.
		String title = order.getArticle_id();
		if (items != null) {
			for (DataModel item : items) {
				if (order.getArticle_id() != null && order.getArticle_id().equals(item.getArticle_id())) {
					title = item.getArticle_title();
				}
			}
		}
		((TextView) convertView.findViewById(R.id.tv_pay_title)).setText(title);
		TextView buyer = (TextView) convertView.findViewById(R.id.tv_pay_buyer);
		// The buyer text is set even on rows where it is hidden, so a recycled view never keeps
		// another order's buyer.
		buyer.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
		buyer.setText("购买者：" + order.getUser_name());
		((TextView) convertView.findViewById(R.id.tv_pay_fee)).setText(String.format(Locale.CHINA, "￥%.2f", Integer.parseInt(order.getFee()) / 100.0));
		((TextView) convertView.findViewById(R.id.tv_pay_time)).setText(formatTime(order.getPaytime()));
		// The fee above is in fen and shows as yuan with two decimals: a fee of "1250" becomes
		// ￥12.50.
		return convertView;
	}

	/**
	 * Treats the value as seconds, multiplies by 1000 for Date's milliseconds and formats in the
	 * device's time zone; "120" becomes 120000 ms. A non-numeric string is returned unchanged, and
	 * null also throws NumberFormatException and so comes back as null.
	 */
	private static String formatTime(String seconds) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
					.format(new Date(Long.parseLong(seconds) * 1000));
		} catch (NumberFormatException e) {
			return seconds;
		}
	}
}
