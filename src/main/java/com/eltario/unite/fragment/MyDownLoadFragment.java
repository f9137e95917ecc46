/*
 * Shows the user's purchased articles in a pull-to-refresh list and opens or downloads one when a
 * row is tapped. Online, a paged pay-history request returns article ids. A second request turns
 * those ids into article details, and both raw replies are cached on the SD card per page.
 * Offline, the same two cached files are read instead. Each article then takes the pay time of its
 * matching pay record before a new MydownLoadAdapter is set, and that adapter reads imageLoader
 * and options from this fragment. The page field ties together paging, the request query and the
 * cache file names.
 */
package com.eltario.unite.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltario.unite.R;
import com.eltario.unite.activity.DataDetailAlreadyBuyActivity;
import com.eltario.unite.activity.LoginActivity;
import com.eltario.unite.api.ApiClient;
import com.eltario.unite.api.UserSession;
import com.eltario.unite.meta.DataListResponse;
import com.eltario.unite.meta.DataModel;
import com.eltario.unite.meta.PayHistoryModel;
import com.eltario.unite.meta.PayHistoryResponse;
import com.eltario.unite.network.ApiUrls;
import com.eltario.unite.network.AuthCallback;
import com.eltario.unite.util.FileUtil;
import com.eltario.unite.util.NetworkUtil;
import com.eltario.unite.util.ToastUtils;
import com.eltario.unite.util.ZipUtils;
import com.eltario.unite.view.OnRefreshListener;
import com.eltario.unite.view.RefreshListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的下载
 */
public class MyDownLoadFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnRefreshListener {
    /**
     * Reused for every pay-history reply, cached or online; onLoadingMore reads its count from
     * whichever parse ran last.
     */
    PayHistoryResponse payHistoryResponse;//消费记录解析
    DataListResponse listResponse;//资料列表解析
    HttpUtils httpUtils = new HttpUtils();
    DisplayImageOptions options;// ImageLoader显示设置参数
    protected ImageLoader imageLoader = ImageLoader.getInstance();// 获取ImageLoader对象
    private String orderid;//消费记录的订单id
    /**
     * Serves as both the page query parameter and the suffix of the two cache file names;
     * pull-down resets it to 1 and load-more increments it before requesting.
     */
    int page = 1;//下载列表查询页面
    RefreshListView listview_downloadlist;
    MydownLoadAdapter adapter;
    /**
     * Replaced, never appended, by each article-list reply or cache read; the adapter and
     * onItemClick both index into it.
     */
    List<DataModel> totalList;
    /**
     * Accumulates pay records across pages when loading more, so the ids request after page 2
     * covers every page loaded so far.
     */
    List<PayHistoryModel> payModels;
    String paramsString;//用来装资料模型id的字符串

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // options must exist before any row is drawn, because MydownLoadAdapter passes
        // fragment.options to the image loader.
        setUpDepend();
        payHistoryResponse = new PayHistoryResponse();
        listResponse = new DataListResponse();
        // Both lists are created before the first request because the callbacks add to them and
        // read them.
        payModels = new ArrayList<PayHistoryModel>();
        totalList = new ArrayList<DataModel>();
        final View rootView = inflater.inflate(
                R.layout.fragment_mydownload, null);
        setTitle(rootView, "我的下载");
        callBack(rootView);
        listview_downloadlist = (RefreshListView) rootView.findViewById(R.id.lv_download);
        listview_downloadlist.setOnItemClickListener(this);
        listview_downloadlist.setOnRefreshListener(this);
        //请求网络数据
        getDownloadTotalData(false);
        return rootView;
    }

    /**
     * 获取下载列表数据，无网络时读取本地缓存
     */
    private void getDownloadTotalData(final boolean isLoadingMore) {
        // Availability is checked on every call, so a refresh or load-more can come from the cache
        // even after an online first page.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            getPayHistoryData(isLoadingMore);
        } else {
            loadDataFromSDC(isLoadingMore);
        }
    }

    /**
     * Reads the two files the network callbacks pass to FileUtil.saveFile, the pay history first
     * and then the article details. If either file is absent, only the refresh indicator is
     * stopped and the list stays as it was.
     */
    private void loadDataFromSDC(boolean isLoadingMore) {
        try {
            //获取用户支付资料id的json数据
            byte[] jsonPayIdBytes = FileUtil.readFile(FileUtil.getSdCardPath() + "/" + getActivity().getPackageName() + "/mydownloadpage" + page);
            byte[] jsonDownloadBytes = FileUtil.readFile(FileUtil.getSdCardPath() + "/" + getActivity().getPackageName() + "/mydownloadnamepage" + page);
            if (jsonPayIdBytes != null && jsonDownloadBytes != null) {
                payHistoryResponse.jsonparser(new JSONObject(new String(jsonPayIdBytes)));
                if (isLoadingMore) {
                    payModels.addAll(payHistoryResponse.getData().getModels());
                } else {
                    payModels = payHistoryResponse.getData().getModels();
                }
                //获取资料名称json数据
                listResponse.jsonparser(new JSONObject(new String(jsonDownloadBytes)));
                totalList = listResponse.getData().getModels();
                //将已购列表与购买记录绑定
                for (int i = 0; i < totalList.size(); i++) {
                    for (int j = 0; j < payModels.size(); j++) {
                        if (payModels.get(j).getArticle_id().equals(totalList.get(i).getArticle_id())) {
                            totalList.get(i).setPay_time(payModels.get(j).getPaytime());
                        }
                    }
                }
                // A new adapter is built on each load, so the list shows totalList exactly as this
                // step leaves it.
                adapter = new MydownLoadAdapter(MyDownLoadFragment.this, getActivity(), totalList);
                listview_downloadlist.setAdapter(adapter);
                listview_downloadlist.onRefreshComplete();
            } else {
                listview_downloadlist.onRefreshComplete();
            }
        } catch (JSONException e) {
            // A parse failure is only logged, and the refresh indicator is not closed on this
            // path.
            e.printStackTrace();
        }
    }

    /**
     * 网络获取购买记录列表，获取所以已下载过的资料
     */
    private void getPayHistoryData(final boolean isLoadingMore) {
        // Asks for records with paystatus 1, ten per page, using the shared session cookie store.
        showDialog(getActivity(), "正在加载");
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("page", page + "");
        requestParams.addQueryStringParameter("pagesize", "10");
        requestParams.addQueryStringParameter("orderid", orderid);
        requestParams.addQueryStringParameter("paystatus", "1");
        httpUtils.configCookieStore(UserSession.cookieStore);
        ApiClient.getInstance().getPayHistory(httpUtils, requestParams, new AuthCallback() {
            @Override
            public void getIOAuthCallBack(String responseinfo) {
                //隐藏加载对话框
                dismissDialog();
                //网络响应成功保存数据
                //判断SD卡可用且可用空间大于100
                if (FileUtil.isSdCardAvailable() && FileUtil.getAvailableSpace() > 100 && getActivity() != null) {
                    //保存购买记录列表数据
                    FileUtil.saveFile(responseinfo.getBytes(), getActivity().getPackageName(),
                            "mydownload" + "page" + page);
                }
                // The reply is cached before it is parsed, so a reply that fails to parse or has a
                // non-1 status still overwrites this page's cache file.
                try {
                    payHistoryResponse.jsonparser(new JSONObject(responseinfo));
                } catch (JSONException e) {
                    e.printStackTrace();
                    listview_downloadlist.onRefreshComplete();
                    return;
                }
                // Any status other than "1" is handled as a lost login and opens LoginActivity.
                if ("1".equals(payHistoryResponse.getStatus())) {
                    // An empty or "0" count requests nothing further, so the list is left
                    // unchanged and only the refresh indicator is closed.
                    if (!TextUtils.isEmpty(payHistoryResponse.getData().getCount()) && !"0".equals(payHistoryResponse.getData().getCount())) {
                        // Loading more appends this page's records; a fresh load replaces the list
                        // with the reply's own list object.
                        if (isLoadingMore) {
                            payModels.addAll(payHistoryResponse.getData().getModels());
                        } else {
                            payModels = payHistoryResponse.getData().getModels();
                        }
                        //获取购买记录列表的资料id字符串
                        StringBuilder stringBuilder = new StringBuilder();
                        // The ids are joined with commas and no trailing separator; article ids
                        // 12, 15 and 20 give "12,15,20".
                        for (int i = 0; i < payModels.size(); i++) {
                            if (i > 0) {
                                stringBuilder.append(",");
                            }
                            stringBuilder.append(payModels.get(i).getArticle_id());
                        }
                        //根据购买过的资料id集合获取资料列表
                        getdownloadList(stringBuilder);
                    } else {
                        listview_downloadlist.onRefreshComplete();
                    }
                } else {
                    //跳转到登录界面
                    LoginActivity.start(getActivity());
                }
                dismissDialog();
            }
        });
    }

    /**
     * 根据购买记录id获取资料列表
     *
     * @param stringBuilder
     */
    private void getdownloadList(StringBuilder stringBuilder) {
        // The joined ids are kept in paramsString and sent as the single ids parameter on the same
        // httpUtils, which already has the session cookie store.
        paramsString = stringBuilder.toString();
        RequestParams ids = new RequestParams();
        ids.addQueryStringParameter("ids", paramsString);
        ApiClient.getInstance().getDataList(httpUtils, ids, new AuthCallback() {
            @Override
            public void getIOAuthCallBack(String responseinfo) {
                //判断SD卡可用且可用空间大于100，保存数据
                if (FileUtil.isSdCardAvailable() && FileUtil.getAvailableSpace() > 100 && getActivity() != null) {
                    //保存资料列表数据
                    FileUtil.saveFile(responseinfo.getBytes(), getActivity().getPackageName(),
                            "mydownload" + "namepage" + page);
                }
                // A parse failure is only logged; the status check then reads whatever
                // listResponse holds after it.
                try {
                    listResponse.jsonparser(new JSONObject(responseinfo));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // When the status is not "1", totalList keeps its previous contents, and the
                // adapter below is still rebuilt from it.
                if ("1".equals(listResponse.getStatus())) {
                    totalList = listResponse.getData().getModels();
                    //将已购列表与购买记录绑定
                    for (int i = 0; i < totalList.size(); i++) {
                        for (int j = 0; j < payModels.size(); j++) {
                            if (payModels.get(j).getArticle_id().equals(totalList.get(i).getArticle_id())) {
                                totalList.get(i).setPay_time(payModels.get(j).getPaytime());
                            }
                        }
                    }
                }
                // The adapter is rebuilt and the indicator closed whatever the status, so a pull
                // or load-more ends its animation here.
                adapter = new MydownLoadAdapter(MyDownLoadFragment.this, getActivity(), totalList);
                listview_downloadlist.setAdapter(adapter);
                listview_downloadlist.onRefreshComplete();
            }
        });
    }

    /**
     * 重新设置图片处理
     */
    private void setUpDepend() {
        // 显示图片的配置
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.docs).showImageOnFail(R.drawable.docs)
                .cacheInMemory(true).cacheOnDisc(true).build();
    }

    /**
     * The totalList index is position - 1, so list row 1 maps to the first entry. The article
     * opens only if "<sdcard>/UbtFile/<id>" is a directory with at least one entry. If that
     * directory is empty or does not exist, the zip is downloaded.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // fileid is stored in a field because download and its unzip step read it later.
        fileid = totalList.get(position - 1).getArticle_id();
        File file = new File(FileUtil.getSdCardPath() + "/UbtFile/" + fileid);
        if (file.exists() && file.isDirectory()) {
            if (file.list().length > 0) {
                Intent i = new Intent(getActivity(), DataDetailAlreadyBuyActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("fileid", fileid);
                i.putExtras(bundle);
                startActivity(i);
            } else {
                download();
            }
        } else {
            download();
        }
    }

    /**
     * Shared download state: each tap sets fileid, and the unzip reads it again when it runs, so
     * it names the article of the most recent tap. SDpath is the zip path and UpZipPath is the
     * unzip target.
     */
    String UpZipPath;
    String SDpath;
    String fileid;
    /**
     * Kept so the dialog's cancel button can stop the running download.
     */
    HttpHandler downloadHandler;


    private void download() {
        // The dialog is built first but shown only from onStart; without an SD card nothing is
        // downloaded and no message appears.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        //判断SD卡可用
        if (FileUtil.isSdCardAvailable()) {
            RequestParams requestParams = new RequestParams();
            // The zip is saved to "<sdcard>/UbtDOWNLOAD/<id>.zip", apart from the "/UbtFile/<id>"
            // folder that onItemClick checks.
            SDpath = FileUtil.getSdCardPath() + "/UbtDOWNLOAD/" + fileid + ".zip";
            requestParams.addQueryStringParameter("id", fileid);
            downloadHandler = httpUtils.download(HttpMethod.GET, ApiUrls.DOWNLOAD, SDpath, requestParams, true, new RequestCallBack<File>() {
                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                    LogUtils.i("下载中：" + total);
                    LogUtils.i("下载中：" + current);
                    // Turns bytes into a percentage: 512 of 2048 gives 25.0, shown as 25.
                    double d = ((double) current / (double) total) * 100;
                    progressDialog.setProgress((int) d);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    LogUtils.i("开始下载");
                    progressDialog.setTitle("正在下载...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setProgress(100);
                    progressDialog.setMessage("开始下载");
                    progressDialog.setButton("取消下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LogUtils.i("取消下载");
                            dialog.cancel();
                            // Cancel closes the dialog and then stops the transfer through the
                            // stored handler.
                            downloadHandler.stop();
                        }
                    });
                    progressDialog.show();
                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    LogUtils.i("下载成功：" + responseInfo);
                    progressDialog.dismiss();
                    ToastUtils.showToast(getActivity(), 200, R.drawable.ok, "下载完成", 0);
                    // Unzipping runs directly in this callback, after the toast.
                    upZip(responseInfo);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    progressDialog.dismiss();
                    ToastUtils.showToast("下载失败");
                }

                private void upZip(ResponseInfo<File> responseInfo) {
                    //从网上下载文件成功后，把文件解压缩
                    SDpath = FileUtil.getSdCardPath() + "/UbtDOWNLOAD/" + responseInfo.result.getName();
                    UpZipPath = FileUtil.getSdCardPath() + "/UbtFile/" + fileid;
                    File file = new File(UpZipPath);
                    // The target folder is created first so the unzip has a directory to write
                    // into; an existing folder is reused.
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // 解压缩
                    try {
                        // An unzip failure is logged and removes the directory, so the next click
                        // downloads again.
                        ZipUtils.unzip(new File(SDpath), UpZipPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                        FileUtil.deleteDir(file);
                    }
                }
            });

        }
    }

    /**
     * Another page is requested only while the server count exceeds the rows shown. For example, a
     * count of 25 with 10 rows shown loads page 2. Before any list is shown, or with an empty count,
     * there is nothing more.
     */
    @Override
    public void onLoadingMore() {
        //判断加载更多
        if (adapter != null && !TextUtils.isEmpty(payHistoryResponse.getData().getCount()) && Integer.valueOf(payHistoryResponse.getData().getCount()) > adapter.getCount()) {
            // page is increased before the request, so both the query and the cache file names use
            // the new page.
            page++;
            //请求网络数据
            getDownloadTotalData(true);
        } else {
            listview_downloadlist.onRefreshComplete();
            ToastUtils.showToast("没有更多数据");
        }
    }

    @Override
    public void OnPullDownRefresh() {
        // A refresh restarts at page 1 and replaces the lists rather than appending to them.
        page = 1;
        //请求网络数据
        getDownloadTotalData(false);
    }
}
