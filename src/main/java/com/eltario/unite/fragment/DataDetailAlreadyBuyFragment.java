/*
 * Reads a downloaded file's pages from local storage and shows them in a ScanView. onCreateView
 * counts the ".json" files in the base path's UbtFile/<fileid> folder and reads pages 1 through
 * that count. It decodes each page as GB2312 JSON and appends its paragraphs to one
 * FileContentModel. That model is the single item handed to PageContentAdapter.
 */
package com.eltario.unite.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltario.unite.R;
import com.eltario.unite.meta.FileContentModel;
import com.eltario.unite.meta.Parag;
import com.eltario.unite.util.FileUtil;
import com.eltario.unite.widget.PageContentAdapter;
import com.eltario.unite.widget.ScanView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DataDetailAlreadyBuyFragment extends BaseFragment {
	ScanView scanview;
	/**
	 * The current page number, used only to build the page's file name.
	 */
	private int page = 1;
	PageContentAdapter adapter;
	private FileContentModel fileContentModel;
	private String jsonString;
	private String fileid;
	List<FileContentModel> items;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Taken from the launching intent's extras; it names the folder and is also passed to the
		// adapter.
		fileid = getActivity().getIntent().getExtras().getString("fileid");
		View view = inflater.inflate(R.layout.fragment_alreadybuy, null);
		scanview = (ScanView) view.findViewById(R.id.scanview);
		items = new ArrayList<FileContentModel>();
		// The page names are taken as 1 through filecount; for example, three files make the loop
		// read 1.json, 2.json and 3.json.
		int filecount = FileUtil.getFileCount(FileUtil.getBasePath()
				+ "/UbtFile/" + fileid, ".json", false);
		FileContentModel mergedModel = new FileContentModel();
		List<Parag> parags = new ArrayList<Parag>();
		// Each page of the file is stored as <page>.json; merge all paragraphs into one model
		for (int i = 1; i <= filecount; i++) {
			page = i;
			fileContentModel = new FileContentModel();
			try {
				InputStream in = new FileInputStream(new File(
						FileUtil.getBasePath() + "/UbtFile/" + fileid, page
								+ ".json"));
				byte[] buffer;
				try {
					// available() sizes the buffer to the whole file so that one read call can
					// fill it.
					buffer = new byte[in.available()];
					in.read(buffer);
					// The bytes are decoded as GB2312 before JSON parsing.
					jsonString = new String(buffer, "GB2312");
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
					continue;
				}
			} catch (FileNotFoundException e) {
				// A page that can't be read is skipped, so no earlier page is parsed again.
				e.printStackTrace();
				continue;
			}
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				fileContentModel.jsonparser(jsonObject);
				parags.addAll(fileContentModel.getParags());
			} catch (JSONException e) {
				// A page with invalid JSON adds no paragraphs, and the loop moves on to the next
				// page.
				e.printStackTrace();
			}

		}
		mergedModel.setParags(parags);
		// items always holds exactly one merged model, with an empty paragraph list when no page
		// was read.
		items.add(mergedModel);
		adapter = new PageContentAdapter(getActivity(), items, fileid);
		scanview.setAdapter(adapter);
		return view;
	}
}
