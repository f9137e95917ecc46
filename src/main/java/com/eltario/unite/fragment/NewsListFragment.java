/*
 * Shows a paged news list under an optional image banner, both filled from one JSON response per
 * page. Each page's response is taken from an offline-download folder when the network type is -1
 * and that folder holds the page, otherwise from a timed cache file under the package folder,
 * otherwise over HTTP with a successful result saved as that cache file. Whatever the source,
 * getgson parses it into shared fields (banner URLs and titles, pagerDatas, lvDataList), and the
 * same block then rebuilds the banner pages and the list adapter. onCreateView must run first to
 * find the views, read the arguments and build the image options; onActivityCreated then starts
 * the first load, and header and footer pulls reload page 1 or append the next page.
 */
package com.eltario.unite.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.eltario.unite.R;
import com.eltario.unite.activity.NewsDetailActivity;
import com.eltario.unite.bean.NewsItem;
import com.eltario.unite.meta.ListData;
import com.eltario.unite.meta.NewsListResponseModel;
import com.eltario.unite.meta.PositionData;
import com.eltario.unite.network.ApiUrls;
import com.eltario.unite.util.DateUtil;
import com.eltario.unite.util.FileUtil;
import com.eltario.unite.util.ListViewUtil;
import com.eltario.unite.util.NetworkUtil;
import com.eltario.unite.view.BannerViewPager;
import com.eltario.unite.view.OnFooterRefreshListener;
import com.eltario.unite.view.OnHeaderRefreshListener;
import com.eltario.unite.view.PullToRefreshView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * @description 资讯主页面
 */
public class NewsListFragment extends BaseFragment implements
        OnFooterRefreshListener, OnHeaderRefreshListener {
    /**
     * One hour in milliseconds (1 * 60 * 60 * 1000 = 3,600,000), used as the cache age limit when
     * the network type is 0.
     */
    public final static long CONFIG_CACHE_MOBILE_TIMEOUT = 1 * 60 * 60 * 1000;
    /**
     * One minute in milliseconds (60,000), used as the cache age limit when the network type is 1.
     */
    public final static long CONFIG_CACHE_WIFI_TIMEOUT = 1 * 60 * 1000;
    ListView listview_news;
    BannerViewPager pager_banner;
    DummyViewPagerAdapter dummypagerAdapter;
    TextView img_info;
    LinearLayout layout_news_banner;

    private View view;
    private PullToRefreshView main_pull_refresh_view;
    private int titleId;
    private int posid;

    /**
     * Down and up coordinates of the latest banner touch, compared on ACTION_UP to tell a tap from
     * a swipe.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;

    /**
     * Counts ACTION_DOWN events since the last ACTION_UP; a banner tap opens an item only when
     * this is exactly 1, and every ACTION_UP resets it to 0.
     */
    int clickCount = 0;
    private HttpUtils httpUtils = new HttpUtils();
    NewsItem newsItem;
    /**
     * True while the current load comes from a footer pull: getgson then appends rows instead of
     * replacing them, and a failed load steps page back.
     */
    private boolean isaddMore;
    /**
     * One-based page number that goes into saveName, so each page has its own URL and its own
     * cache file.
     */
    private int page = 1;
    /**
     * Rows shown by the list adapter and read by row clicks; replaced by a refresh and extended by
     * a footer load.
     */
    List<ListData> lvDataList;
    /**
     * Banner entries from the latest response, indexed by the pager's current item when a banner
     * tap opens an article; null when the response has no position section.
     */
    List<PositionData> pagerDatas;
    private String loadUrlHeader;
    private String loadDataURL;
    /**
     * Query tail that is both the end of loadDataURL and the cache file name; for example titleId
     * 5, posid 2 and page 1 give "5&posid=2&page=1".
     */
    String saveName;

    List<String> imageList;
    List<String> imagetitlelist;
    private List<String> imagedetailurList;

    /**
     * One map per banner page holding "imgurl" and "imgtitle", rebuilt by each load; the
     * page-change listener reads this field, so it always sees the newest list.
     */
    List<Map<String, String>> pagerinfoList;
    List<View> pagerViews;
    RequestParams requestParams = new RequestParams();
    DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    boolean isSDcardMounted;
    /**
     * Folder of offline-downloaded data: page JSON files named by saveName plus an "images"
     * subfolder whose files are named by the MD5 hex of each image URL.
     */
    String offdownloadDataDir;
    private boolean isThisCategoryOffdownloadDataExists;
    /**
     * True only when the network type is -1 and an offline file exists for the current saveName;
     * it sends the load to the offline branch.
     */
    private boolean flag;
    /**
     * Kept at 30,000 ms when the network type is neither 0 nor 1.
     */
    private long timeOut = 30000; // 毫秒单位

    /**
     * The first load runs here with page 1, after onCreateView has found the views and built the
     * image options that the load uses.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        upDateListDatatoView(false);

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        isSDcardMounted = FileUtil.isSdCardMounted();
        offdownloadDataDir = FileUtil.getSdCardPath() + "/"
                + getActivity().getPackageName() + ".offlinedownload";
        isThisCategoryOffdownloadDataExists = fileIsExists(offdownloadDataDir + "/" + saveName);
        // Computed with the saveName present at this moment; upDateListDatatoView recomputes it
        // after it builds the key for the current page.
        flag = -1 == NetworkUtil.getNetworkType(getActivity()) && isThisCategoryOffdownloadDataExists;

        // 判断当前的网络状态,决定缓存过期的时间长短
        switch (NetworkUtil.getNetworkType(getActivity())) {
            // The cache age limit depends on the connection: one hour on type 0 (mobile, per the
            // constant's name) and one minute on type 1 (wifi).
            case 0:
                timeOut = CONFIG_CACHE_MOBILE_TIMEOUT;
                break;
            case 1: // wifi
                timeOut = CONFIG_CACHE_WIFI_TIMEOUT;
                break;
            default:
                break;
        }

        view = inflater.inflate(R.layout.dummy_fragment, null, false);
        RelativeLayout gallery_RelativeLayout = (RelativeLayout) view
                .findViewById(R.id.rl_bunnviewpageall);
        ViewGroup vg = (ViewGroup) view.getParent();
        if (vg != null) {
            vg.removeAllViewsInLayout();
        }
        // The fragment must be created with an arguments bundle; a missing key reads as 0, and
        // titleId 0 selects the general news list URL instead of the category URL.
        Bundle args = getArguments();
        titleId = args.getInt("titleId");
        posid = args.getInt("posid");
        lvDataList = new ArrayList<ListData>();

        main_pull_refresh_view = (PullToRefreshView) view
                .findViewById(R.id.main_pull_refresh_view);

        layout_news_banner = (LinearLayout) view
                .findViewById(R.id.layout_news_banner);
        listview_news = (ListView) view.findViewById(R.id.listview_news);
        if (titleId != 0) {
            requestParams.addQueryStringParameter("m", "content");
            requestParams.addQueryStringParameter("c", "app_v2");
            requestParams.addQueryStringParameter("a", "lists_position");
            requestParams.addQueryStringParameter("thumb_cat", "1");
            requestParams.addQueryStringParameter("catid", String.valueOf(titleId));
            requestParams.addQueryStringParameter("page", String.valueOf(page));
            requestParams.addQueryStringParameter("posid", String.valueOf(posid));
        } else {
            requestParams.addQueryStringParameter("page", String.valueOf(page));
        }
        pager_banner = (BannerViewPager) view.findViewById(R.id.pager_banner);
        img_info = (TextView) view.findViewById(R.id.img_info);
        pager_banner.setFocusable(true);
        pager_banner.setFocusableInTouchMode(true);
        pager_banner.requestFocus();
        main_pull_refresh_view.setOnHeaderRefreshListener(this);
        main_pull_refresh_view.setOnFooterRefreshListener(this);

        // ImageLoader is a shared singleton, so only the first fragment to get here configures it,
        // using the library defaults.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this.getActivity()));
        }
        // The display options must exist before any displayImage call, and the first of those
        // comes from the load in onActivityCreated.
        setUpDepend();
        listview_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 注意此时postion是从0开始的
                ListData lv_entity = lvDataList.get(position);
                // The detail screen gets the catid, id and thumbnail both as separate extras and
                // packed into a serializable NewsItem.
                newsItem = new NewsItem(lv_entity.getCatid(),
                        lv_entity.getId(),
                        lv_entity.getInputtime(),
                        lv_entity.getTitle(),
                        lv_entity.getThumb());
                Intent nIntent = new Intent(getActivity(),
                        NewsDetailActivity.class);
                Bundle lvBundle = new Bundle();
                lvBundle.putInt("catid", lvDataList.get(position).getCatid());
                lvBundle.putString("id", lvDataList.get(position).getId());
                lvBundle.putSerializable("itemData", newsItem);
                lvBundle.putString("imgurl", lvDataList.get(position).getThumb());
                nIntent.putExtras(lvBundle);
                startActivity(nIntent);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化imageLoader 需要的参数对象
     */
    private void setUpDepend() {
        // Every state shows the loading drawable; RGB_565 stores 2 bytes per pixel instead of 4,
        // and images are cached both in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.loading)
                .showImageOnFail(R.drawable.loading)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .considerExifParams(true).build();
    }

    /**
     * 更新ListView 的数据
     */
    private void upDateListDatatoView(boolean isAddMore) {
        // The isaddMore field, set by the caller, decides append or replace. Key example: titleId
        // 5, posid 2, page 3 gives saveName "5&posid=2&page=3" and a URL of BASE_URL plus
        // "?m=content&c=app_v2&a=lists_position&thumb_cat=1&catid=5&posid=2&page=3"; titleId 0 and
        // page 2 give "?page=2" appended to NEWS_LIST_URL.
        if (titleId != 0) {
            loadUrlHeader = ApiUrls.BASE_URL + "?m=content&c=app_v2&a=lists_position" + "&thumb_cat=1&catid=";
            saveName = String.valueOf(titleId) + "&posid=" + String.valueOf(posid) + "&page=" + String.valueOf(page);
        } else {
            loadUrlHeader = ApiUrls.NEWS_LIST_URL;
            saveName = "?page=" + String.valueOf(page);
        }

        loadDataURL = loadUrlHeader + saveName;

        // Rechecked here because saveName has just changed with the page number.
        isThisCategoryOffdownloadDataExists = fileIsExists(offdownloadDataDir + "/" + saveName);
        flag = -1 == NetworkUtil.getNetworkType(getActivity()) && isThisCategoryOffdownloadDataExists;

        // Sources are tried in a fixed order: offline download (only with network type -1), then
        // the cache file, then the network.
        if (flag) {

            File off = new File(offdownloadDataDir, saveName);
            if (off.exists()) {
                byte[] temp_byte = FileUtil.readFile(offdownloadDataDir + "/" + saveName);
                getgson(new String(temp_byte));

                // Fresh lists for every load, so banner pages, titles and taps all come from the
                // response just parsed.
                pagerinfoList = new ArrayList<Map<String, String>>();
                pagerViews = new ArrayList<View>();

                //适应没有头部的界面
                if (imageList != null && imageList.size() != 0) {
                    layout_news_banner.setVisibility(View.VISIBLE);
                    // Titles are read by the same index as URLs; getgson fills both lists in one
                    // loop, so their sizes match.
                    for (int i = 0; i < imageList.size(); i++) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("imgurl", imageList.get(i));
                        map.put("imgtitle", imagetitlelist.get(i));
                        pagerinfoList.add(map);
                    }
                    // A new adapter starts the pager at page 0, so the first title is shown up
                    // front.
                    img_info.setText(pagerinfoList.get(0).get("imgtitle"));
                    for (int i = 0; i < pagerinfoList.size(); i++) {
                        ImageView iView = new ImageView(getActivity());
                        iView.setScaleType(ImageView.ScaleType.FIT_XY);
                        String imgurl = pagerinfoList.get(i).get("imgurl");
                        // A banner image saved by an offline download is loaded from the local
                        // file, found by DigestUtils.md5Hex of its URL, instead of from the network.
                        String off_temp = offdownloadDataDir + "/images/" + DigestUtils.md5Hex(imgurl);
                        if (fileIsExists(off_temp)) {
                            imgurl = "file://" + off_temp;
                        }
                        imageLoader.displayImage(imgurl, iView, options);
                        pagerViews.add(iView);
                    }
                    // Every load hands its own views to the pager, so the pages match the titles
                    // and taps, which use the new lists.
                    dummypagerAdapter = new DummyViewPagerAdapter(pagerViews);
                    pager_banner.setAdapter(dummypagerAdapter);
                    pager_banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            img_info.setText(pagerinfoList.get(position).get("imgtitle"));
                        }
                    });
                } else {
                    // A response with no position entries hides the banner area.
                    layout_news_banner.setVisibility(View.GONE);

                }
                // A new adapter over lvDataList on every load; after footer loads the list holds
                // every page fetched so far.
                listview_news.setAdapter(new DummyNewsListAdapter(
                        lvDataList, getActivity()));
                ListViewUtil.setListViewHeight(listview_news);
            }

        } else {
            // Cache file written by onSuccess under the SD card path in a folder named after the
            // package.
            File file = new File(FileUtil.getSdCardPath() + "/" + getActivity().getPackageName(), saveName);
            // Age in milliseconds; with the wifi limit of 60,000, a file written 90 seconds ago
            // gives 90,000 > 60,000 and is refetched when a network is available, while with no
            // network the stale file is still shown.
            long time = System.currentTimeMillis() - file.lastModified();
            if (file.exists()) {
                if (time > timeOut && NetworkUtil.isNetworkAvailable(getActivity())) {
                    // Deletes the whole package cache folder, so the cached files of every page
                    // and category go, not only this key, before the fresh load.
                    FileUtil.deleteFile(new File(FileUtil.getSdCardPath() + "/" + getActivity().getPackageName()));
                    loadnewsDATA();
                } else {
                    // Reached when the cache file is within the age limit, or is older but no
                    // network is available.
                    byte[] temp_byte = FileUtil.readFile(FileUtil.getSdCardPath() + "/" + getActivity().getPackageName() + "/" + saveName);
                    getgson(new String(temp_byte));

                    pagerinfoList = new ArrayList<Map<String, String>>();
                    pagerViews = new ArrayList<View>();

                    //适应没有头部的界面
                    if (imageList != null && imageList.size() != 0) {
                        layout_news_banner.setVisibility(View.VISIBLE);
                        for (int i = 0; i < imageList.size(); i++) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("imgurl", imageList.get(i));
                            map.put("imgtitle", imagetitlelist.get(i));
                            pagerinfoList.add(map);
                        }
                        img_info.setText(pagerinfoList.get(0).get("imgtitle"));
                        for (int i = 0; i < pagerinfoList.size(); i++) {
                            ImageView iView = new ImageView(getActivity());
                            iView.setScaleType(ImageView.ScaleType.FIT_XY);
                            // Unlike the offline branch, images here always go by URL, relying on
                            // the loader's memory and disk caches.
                            imageLoader.displayImage(pagerinfoList.get(i).get("imgurl"), iView, options);
                            pagerViews.add(iView);
                        }
                        dummypagerAdapter = new DummyViewPagerAdapter(pagerViews);
                        pager_banner.setAdapter(dummypagerAdapter);
                        pager_banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }

                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            @Override
                            public void onPageSelected(int position) {
                                img_info.setText(pagerinfoList.get(position).get("imgtitle"));
                            }
                        });
                    } else {
                        layout_news_banner.setVisibility(View.GONE);

                    }
                    listview_news.setAdapter(new DummyNewsListAdapter(
                            lvDataList, getActivity()));
                    ListViewUtil.setListViewHeight(listview_news);
                }
            } else {
                // With neither a cache file nor a network, this steps a footer pull's page back,
                // ends the spinners and reports the error.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {

                    loadnewsDATA();
                } else {
                    if (isaddMore) {
                        page--;
                    }
                    main_pull_refresh_view.onRefreshComplete();
                    Toast.makeText(getActivity(), getResources().getString(R.string.net_err), Toast.LENGTH_LONG).show();
                }
            }
            // The placeholder view shows whenever the list has no rows; it is set only outside the
            // offline branch.
            listview_news.setEmptyView(view.findViewById(R.id.iv_lvbg));
        }
    }


    /**
     * The request runs asynchronously; the loading dialog stays up until one of the two callbacks
     * dismisses it.
     */
    private void loadnewsDATA() {
        showDialog(getActivity(), "正在加载");
        // Sets the HttpUtils cache expiry for this request's response to 10,000 ms.
        httpUtils.configCurrentHttpCacheExpiry(10000L);
        httpUtils.send(HttpRequest.HttpMethod.GET,
                loadDataURL,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failed load undoes a footer pull's page step, so page again names the
                        // last page shown, and ends the pull spinners.
                        dismissDialog();
                        if (isaddMore) {
                            page--;
                        }
                        main_pull_refresh_view.onRefreshComplete();

                        Toast.makeText(getActivity(), R.string.net_err, 1000).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The response is saved only when the SD card is mounted and FileUtil
                        // reports at least 100 free; an encoding failure is printed and the
                        // response is still parsed and shown.
                        if (isSDcardMounted && FileUtil.getAvailableSize() >= 100) {
                            try {
                                // Written under the package folder with saveName as file name,
                                // which is the exact file the cache branch of upDateListDatatoView
                                // reads back.
                                FileUtil.writeFile(responseInfo.result.getBytes("UTF8"), getActivity().getPackageName(), saveName);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        // Parsed from the in-memory result, so the screen updates whether or not
                        // the cache write happened.
                        getgson(responseInfo.result);

                        pagerinfoList = new ArrayList<Map<String, String>>();
                        pagerViews = new ArrayList<View>();

                        //适应没有头部的界面
                        if (imageList != null && imageList.size() != 0) {
                            layout_news_banner.setVisibility(View.VISIBLE);
                            for (int i = 0; i < imageList.size(); i++) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("imgurl", imageList.get(i));
                                map.put("imgtitle", imagetitlelist.get(i));
                                pagerinfoList.add(map);
                            }
                            img_info.setText(pagerinfoList.get(0).get("imgtitle"));
                            for (int i = 0; i < pagerinfoList.size(); i++) {
                                ImageView iView = new ImageView(getActivity());
                                iView.setScaleType(ImageView.ScaleType.FIT_XY);
                                imageLoader.displayImage(pagerinfoList.get(i).get("imgurl"), iView, options);
                                pagerViews.add(iView);
                            }
                            dummypagerAdapter = new DummyViewPagerAdapter(pagerViews);
                            pager_banner.setAdapter(dummypagerAdapter);
                            pager_banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }

                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                }

                                @Override
                                public void onPageSelected(int position) {
                                    img_info.setText(pagerinfoList.get(position).get("imgtitle"));
                                }
                            });
                        } else {
                            layout_news_banner.setVisibility(View.GONE);

                        }
                        listview_news.setAdapter(new DummyNewsListAdapter(
                                lvDataList, getActivity()));
                        ListViewUtil.setListViewHeight(listview_news);
                        // The dialog is dismissed only after the banner and list have been
                        // rebuilt.
                        dismissDialog();
                    }
                }
        );

    }

    /**
     * True only when a file exists at the path; any exception from File, such as a null path,
     * counts as absent.
     */
    public boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {

                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * 字符串转换成对象
     */
    public void getgson(String json) {
        // The three banner lists are rebuilt on every parse and kept in step by index, each entry
        // giving one thumbnail URL, title and id.
        NewsListResponseModel responseModel = new Gson().fromJson(json, NewsListResponseModel.class);
        imageList = new ArrayList<String>();
        imagetitlelist = new ArrayList<String>();
        imagedetailurList = new ArrayList<String>();

        // With no position section the banner lists stay empty, and the caller then hides the
        // banner.
        if (responseModel.getData_position() != null && responseModel.getData_position().getData() != null) {
            for (int i = 0; i < responseModel.getData_position().getData().size(); i++) {
                String listimage = responseModel.getData_position().getData().get(i).getThumb();
                String listtitle = responseModel.getData_position().getData().get(i).getTitle();
                String listdetailurl = responseModel.getData_position().getData().get(i).getId();
                imageList.add(listimage);
                imagetitlelist.add(listtitle);
                imagedetailurList.add(listdetailurl);
            }
        }
        if (isaddMore) {
            // A footer load appends to the list the adapter already holds; a refresh swaps in the
            // new page's list and stamps the time, for example "最后一次更新:14:05:09".
            lvDataList.addAll(responseModel.getData_lists().getData());
            main_pull_refresh_view.onFooterRefreshComplete();
        } else {
            lvDataList = responseModel.getData_lists().getData();
            main_pull_refresh_view.setLastUpdated("最后一次更新:"
                    + new SimpleDateFormat("HH:mm:ss").format(new Date()));
            isaddMore = false;
        }
        // Replaced on every parse, so banner taps always index the response the banner was built
        // from.
        pagerDatas = responseModel.getData_position() == null ? null : responseModel.getData_position().getData();
    }

    /**
     * @description NewsListView适配器
     */
    class DummyNewsListAdapter extends BaseAdapter {
        /**
         * Holds the list passed in and reads it on every call, so rows follow that list's
         * contents.
         */
        private Context context;
        private List<ListData> list;

        public DummyNewsListAdapter(List<ListData> list, Context context) {
            this.list = list;
            this.context = context;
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
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row view is inflated only when there is no recycled one; its three child views
            // are found once and kept in the holder set as its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_listview_dummy_fragment, null);
                holder.tv_title_news_list = (TextView) convertView
                        .findViewById(R.id.tv_title_news_list);
                holder.tv_time_news_list = (TextView) convertView
                        .findViewById(R.id.tv_time_news_list);
                holder.iv_news_list_item = (ImageView) convertView
                        .findViewById(R.id.iv_news_list_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String title = list.get(position).getTitle();
            String updatetime = list.get(position).getUpdatetime();
            String imgurl = list.get(position)
                    .getThumb();

            // DateUtil turns the raw update time into the text shown on the row.
            String showTime = DateUtil.getShowTime(updatetime);

            holder.tv_title_news_list.setText(title);
            holder.tv_time_news_list.setText(showTime);
            // Same offline image scheme as the banner: a file named by the MD5 hex of the URL in
            // the images folder is used when present, else the network URL.
            String offimg = offdownloadDataDir + "/images/" + DigestUtils.md5Hex(imgurl);
            if (fileIsExists(offimg)) {
                imgurl = "file://" + offimg;
            }
            imageLoader.displayImage(imgurl, holder.iv_news_list_item, options);

            return convertView;
        }
    }

    /**
     * Per-row cache of the three child views, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tv_title_news_list;
        TextView tv_time_news_list;
        ImageView iv_news_list_item;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull resets to page 1 and replaces the list with a fresh first page.
        isaddMore = false;
        page = 1;
        upDateListDatatoView(isaddMore);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

        // The page is advanced before the key is built, so the first footer pull requests page 2.
        // A load that fails steps the counter back, so the next pull asks for the same page.
        page++;

        isaddMore = true;
        upDateListDatatoView(isaddMore);
    }

    /**
     * @description NewsListView顶部平滑滚动视图适配器
     */
    public class DummyViewPagerAdapter extends PagerAdapter {
        /**
         * The pages are exactly the views passed in; each position is added to and removed from
         * the pager as the same view object.
         */
        private List<View> mListViews;

        public DummyViewPagerAdapter(List mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((BannerViewPager) container).removeView(mListViews.get(position));
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // The view itself serves as the page's key object, which isViewFromObject compares by
            // identity.
            View tmpView = mListViews.get(position);
            ((BannerViewPager) container).addView(tmpView);

            // Each page instantiation sets a new touch listener on the pager, replacing the one
            // set before, so only the last one set is active.
            pager_banner.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean result = false;
                    // A tap is a single down followed by an up less than 10 pixels away; for
                    // example down at (100,50) and up at (106,58) is sqrt(36+64) = 10, not a tap,
                    // while up at (103,54) is sqrt(9+16) = 5, a tap.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            clickCount++;
                            x1 = event.getX();
                            y1 = event.getY();
                            break;

                        case MotionEvent.ACTION_UP:
                            x2 = event.getX();
                            y2 = event.getY();
                            double juli = Math.sqrt(Math.abs(x1 - x2)
                                    * Math.abs(x1 - x2) + Math.abs(y1 - y2)
                                    * Math.abs(y1 - y2));// 判断触头距离的远近
                            if (juli < 10) {
                                if (clickCount == 1) {// 单击事件
                                    clickCount = 0;
                                    int position = pager_banner.getCurrentItem();
                                    // The current pager index selects the entry in pagerDatas; its
                                    // catid string must parse as an integer, or parseInt throws.
                                    newsItem = new NewsItem(Integer.parseInt(pagerDatas.get(position).getCatid()),
                                            pagerDatas.get(position).getId(),
                                            pagerDatas.get(position).getInputtime(),
                                            pagerDatas.get(position).getTitle(),
                                            pagerDatas.get(position).getThumb());
                                    Intent in = new Intent(getActivity(),
                                            NewsDetailActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("catid", Integer.parseInt(pagerDatas.get(position).getCatid()));
                                    bundle.putString("id", pagerDatas.get(position).getId());
                                    bundle.putSerializable("itemData", newsItem);
                                    in.putExtras(bundle);
                                    startActivity(in);
                                    // Only a tap is consumed; for every other event the listener
                                    // returns false, so the pager still handles swipes.
                                    result = true;
                                } else {
                                    clickCount = 0;
                                }
                            } else {
                                clickCount = 0;
                            }
                            break;
                    }
                    return result;
                }
            });
            return tmpView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity, since instantiateItem returns the page view itself as
            // its key.
            return view == object;
        }
    }

}
