/*
 * Lets the user pick one entry from a category list and returns the choice to the caller. The
 * hosting activity's intent selects the list: its "title" extra (0, 1 or 2) picks subjects, data
 * classes or file types from the serialized DataCategoryResponse stored under "category". The same
 * intent is reused as the result. Tapping a row adds "name" and "id" to it, sets the result code
 * tied to that list and finishes the activity. The back bar finishes without setting any result.
 */
package com.eltario.unite.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltario.unite.R;
import com.eltario.unite.meta.CategoryModel;
import com.eltario.unite.meta.DataCategoryResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassifyFragment extends BaseFragment implements OnClickListener,
		OnItemClickListener {

	private RelativeLayout back;
	private ListView listView_sort_classify;
	private ClassAdapter adapter;
	private String titleString;
	/**
	 * Decides both the list shown and the result code sent back: 0 for subjects, 1 for data
	 * classes, 2 for file types.
	 */
	private int titleTag;
	/**
	 * The host activity's launch intent, reused as the result intent, so the caller gets its own
	 * extras back with the choice added.
	 */
	private Intent resultIntent;
	private DataCategoryResponse dataCategoryResponse;
	private List<CategoryModel> dataList;
	/**
	 * Sent through setResult in place of RESULT_OK, which lets the caller tell the lists apart;
	 * for example, a pick from list 1 returns 5646.
	 */
	public static final int SUBJECT_RESULT_CODE = 5645;  //学科返回码
	public static final int CLASSIFY_RESULT_CODE = 5646;  //数据分类返回码
	public static final int FORMAT_RESULT_CODE = 5647;  //格式返回码
	private TextView tv_title_bar_title;
	
	private List<Map<String, String>> classydata() {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();

		Map<String, String> item1 = new HashMap<String, String>();
		item1.put("name", "著作");
		Map<String, String> item2 = new HashMap<String, String>();
		item2.put("name", "论文");
		Map<String, String> item3 = new HashMap<String, String>();
		item3.put("name", "演讲");
		Map<String, String> item4 = new HashMap<String, String>();
		item4.put("name", "期刊");
		Map<String, String> item5 = new HashMap<String, String>();
		item5.put("name", "报告");
		Map<String, String> item6 = new HashMap<String, String>();
		item6.put("name", "其他");

		data.add(item1);
		data.add(item2);
		data.add(item3);
		data.add(item4);
		data.add(item5);
		data.add(item6);

		return data;

	}

	private List<Map<String, String>> typedata() {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();

		Map<String, String> item1 = new HashMap<String, String>();
		item1.put("name", "PDF");
		Map<String, String> item2 = new HashMap<String, String>();
		item2.put("name", "DOC");
		Map<String, String> item3 = new HashMap<String, String>();
		item3.put("name", "XLS");
		Map<String, String> item4 = new HashMap<String, String>();
		item4.put("name", "TXT");

		data.add(item1);
		data.add(item2);
		data.add(item3);
		data.add(item4);

		return data;

	}

	private List<Map<String, String>> subjectdata() {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();

		Map<String, String> item1 = new HashMap<String, String>();
		item1.put("name", "财经");
		Map<String, String> item2 = new HashMap<String, String>();
		item2.put("name", "艺术");
		Map<String, String> item3 = new HashMap<String, String>();
		item3.put("name", "教育");
		Map<String, String> item4 = new HashMap<String, String>();
		item4.put("name", "经管");
		Map<String, String> item5 = new HashMap<String, String>();
		item5.put("name", "科技");
		Map<String, String> item6 = new HashMap<String, String>();
		item6.put("name", "医学");
		Map<String, String> item7 = new HashMap<String, String>();
		item7.put("name", "建筑");

		data.add(item1);
		data.add(item2);
		data.add(item3);
		data.add(item4);
		data.add(item5);
		data.add(item6);
		data.add(item7);

		return data;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_subject, null);
		tv_title_bar_title = (TextView) view
				.findViewById(R.id.tv_title_bar_title);
		listView_sort_classify = (ListView) view
				.findViewById(R.id.listView_sort_classify);
		back = (RelativeLayout) view.findViewById(R.id.back);
		back.setOnClickListener(this);
		listView_sort_classify.setOnItemClickListener(this);
		// Requires the activity to have been started with extras, because getExtras() returns null
		// when an intent has none.
		resultIntent = getActivity().getIntent();
		titleTag = resultIntent.getExtras().getInt("title");
		// The caller must put the DataCategoryResponse as a Serializable extra under the key
		// "category".
		dataCategoryResponse = (DataCategoryResponse) resultIntent.getSerializableExtra("category");
		// Each known tag sets the title bar text and takes the matching list out of the response's
		// data.
		switch (titleTag) {
		case 0:
			titleString = "学科";
			tv_title_bar_title.setText(titleString);
			dataList = dataCategoryResponse.getData().getSubjects();
			break;
		case 1:
			titleString = "数据分类";
			tv_title_bar_title.setText(titleString);
			dataList = dataCategoryResponse.getData().getDatas();
			break;
		case 2:
			titleString = "文件格式";
			tv_title_bar_title.setText(titleString);
			dataList = dataCategoryResponse.getData().getFileType();
			break;
		default:
			break;
		}
		// The adapter keeps the dataList reference, so the positions in onItemClick match the rows
		// shown.
		adapter = new ClassAdapter(dataList, getActivity());
		listView_sort_classify.setAdapter(adapter);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The back bar is the only view given this listener. Finishing without setResult leaves
		// the caller with RESULT_CANCELED.
		switch (v.getId()) {
		case R.id.back:
			getActivity().finish();
			break;

		default:
			break;
		}
	}

	class ClassAdapter extends BaseAdapter {
		private Context context;
		private List<CategoryModel> list;

		/**
		 * Stores the raw list it is given without copying it.
		 */
		public ClassAdapter(List data,
				Context context) {
			super();
			this.list = data;
			this.context = context;
		}

		/* (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getCount() */
		@Override
		public int getCount() {
			return this.list.size();
		}

		/* (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItem(int) */
		@Override
		public Object getItem(int position) {
			return this.list.get(position);
		}

		/* (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItemId(int) */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/* (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 * android.view.ViewGroup) */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when there is no recycled view; otherwise the holder
			// comes from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflating with the parent but attachToRoot false gives the row the parent's
				// layout params without adding it to the parent.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_fragment_sort_classify, parent, false);
				holder.textView_classify = (TextView) convertView
						.findViewById(R.id.textView_classify);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textView_classify.setText(list.get(position).getName());
			return convertView;
		}

		class ViewHolder {
			TextView textView_classify;
		}

	}

	/* (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android
	 * .widget.AdapterView, android.view.View, int, long) */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes dataList directly, which is the same list the adapter draws from.
		String name = dataList.get(position).getName();
		String lid = dataList.get(position).getId();
		//返回结果及结果码
		Bundle bundle = new Bundle();
		bundle.putString("name", name);
		bundle.putString("id", lid);
		// putExtras merges into the intent's existing extras and replaces any earlier values under
		// "name" and "id".
		resultIntent.putExtras(bundle);
		// For example, title 0 returns SUBJECT_RESULT_CODE (5645). A tag outside 0 to 2 leaves the
		// activity open with no result set.
		switch (titleTag) {
		case 0:
			getActivity().setResult(SUBJECT_RESULT_CODE, resultIntent);
			getActivity().finish();
			break;
		case 1:
			getActivity().setResult(CLASSIFY_RESULT_CODE, resultIntent);
			getActivity().finish();
			break;
		case 2:
			getActivity().setResult(FORMAT_RESULT_CODE, resultIntent);
			getActivity().finish();
			break;
		default:
			break;
		}
	}

}
