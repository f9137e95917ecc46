/*
 * Full-screen image viewer. onCreate reads a list of maps and a start index from the intent, then
 * inflates one pager page per entry, each with a zoomable image loaded from its imgpath and a
 * download icon. It then shows the page at imgposition. Downloads go through
 * ImageDownloadClickListener using this activity's requestHelper, and the result callback calls
 * scanDirectory to have the media scanner index the saved images. It extends Activity directly, so
 * BaseActivity's dialog and ScreenUtil handling does not apply here.
 */
package com.eltario.unite.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltario.unite.R;
import com.eltario.unite.view.ImgViewPager;
import com.eltario.unite.view.ZoomImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 	单独显示activity
 * 
 *
 */
public class ShowWebImageActivity extends Activity {

	private ArrayList<View> pageViews;
	private ArrayList<Map<String, String>> imageList;
	private int position;
	private ImgViewPager viewPager;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	// 当前页面对应图片的路径
	private String currentPath = null;
	/**
	 * ImageDownloadClickListener uses this helper to start downloads.
	 */
	HttpUtils requestHelper = new HttpUtils();

	/**
	 * Sends one media-scanner broadcast per file, using a file URI built from the absolute path.
	 */
	private void scanFile(String path) {
		Intent intent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://" + path));
		sendBroadcast(intent);
	}

	/**
	 * Walks the folder tree. It recurses into subdirectories and returns at once for a missing
	 * path or a plain file. For example, given image/a.jpg, image/b.txt and image/sub/c.png, it
	 * scans a.jpg and c.png and skips b.txt.
	 */
	final void scanDirectory(String path) {
		File root = new File(path);
		if (!root.exists() || !root.isDirectory()) {
			return;
		}
		File[] files = root.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				String filePath = files[i].getAbsolutePath();
				String fileName = files[i].getName();
				// The match is case-sensitive, so names ending in .JPG or .PNG are skipped.
				if (fileName.endsWith(".png") || fileName.endsWith(".jpg")) {
					scanFile(filePath);
				}
			} else {
				scanDirectory(files[i].getAbsolutePath());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_webimage);
		pageViews = new ArrayList<View>();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		position = bundle.getInt("imgposition");
		// Unchecked cast; every map in the list must hold an imgpath key.
		imageList = (ArrayList<Map<String, String>>) intent.getSerializableExtra("imglist");
		// An index past the end of the list throws here, before any page is built.
		currentPath = imageList.get(position).get("imgpath");
		viewPager = (ImgViewPager) findViewById(R.id.ShowWebImgPager);
		for (int j = 0; j < imageList.size(); j++) {
			String imagePath = imageList.get(j).get("imgpath");
			View view = LayoutInflater.from(this).inflate(
					R.layout.show_web_img_pager_item, null);
			ZoomImageView imageView = (ZoomImageView) view
					.findViewById(R.id.show_webimage_imageview);
			ImageView download = (ImageView) view
					.findViewById(R.id.imageView_imgdownload);
			imageLoader.displayImage(imagePath, imageView);
			pageViews.add(view);
			
			
			// Each page's icon downloads that page's own image path.
			download.setOnClickListener(new ImageDownloadClickListener(this,imagePath));
		}
		viewPager.setAdapter(new ImagePagerAdapter(this,pageViews,this));
		// Set after the adapter, so the pager opens on the image at imgposition.
		viewPager.setCurrentItem(position);

	}

	

}
