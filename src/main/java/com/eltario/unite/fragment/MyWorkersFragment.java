/*
 * Fetches the logged-in expert's works and lists them with MyWorkersAdapter. The request sends the
 * stored login user id as expert_id through an HttpUtils that uses the session cookie store. The
 * reply is parsed into myWorkersResponse, and its models become the adapter's list.
 */
package com.eltario.unite.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltario.unite.R;
import com.eltario.unite.api.ApiClient;
import com.eltario.unite.api.UserSession;
import com.eltario.unite.meta.MyWorkersModel;
import com.eltario.unite.meta.MyWorkersResponse;
import com.eltario.unite.network.ApiUrls;
import com.eltario.unite.network.AuthCallback;
import com.eltario.unite.util.ToastUtils;
import com.eltario.unite.widget.UserSessionStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的作品
 * Loaded once in onCreateView, with no paging, no refresh and no offline cache.
 */
public class MyWorkersFragment extends BaseFragment {
    /**
     * Read by MyWorkersAdapter to load each row image.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    MyWorkersResponse myWorkersResponse;
    ListView listView;
    MyWorkersAdapter adapter;
    /**
     * Replaced by the reply's model list; the empty list only exists until the reply arrives.
     */
    List<MyWorkersModel> totalList;

    private HttpUtils httpUtils = new HttpUtils();// 网络框架

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        myWorkersResponse = new MyWorkersResponse();
        totalList = new ArrayList<MyWorkersModel>();
        final View rootView = inflater.inflate(
                R.layout.fragment_myworkers, null);
        listView = (ListView) rootView.findViewById(R.id.lv_myworkers);
        setTitle(rootView, "我的作品");
        callBack(rootView);

        //请求网络数据
        RequestParams params = new RequestParams();
        // The expert id is the user id from the stored login data.
        params.addQueryStringParameter("expert_id", UserSessionStore.loadLoginData().getLogin()
                .getUserid());
        // The shared cookie store makes the request carry the current session.
        httpUtils.configCookieStore(UserSession.cookieStore);
        ApiClient.getInstance().getMyWorks(httpUtils, ApiUrls.MY_WORKS, params, new AuthCallback() {

            // No status check is made here. A parse failure is logged, and a reply without data
            // shows a failure toast; otherwise the adapter is built from what myWorkersResponse holds.
            @Override
            public void getIOAuthCallBack(String responseinfo) {
                try {
                    myWorkersResponse.jsonparser(new JSONObject(responseinfo));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (myWorkersResponse.getData() == null) {
                    ToastUtils.showToast("加载失败");
                    return;
                }
                // The adapter gets the reply's list directly, with getActivity() as its context.
                totalList = myWorkersResponse.getData().getModels();
                adapter = new MyWorkersAdapter(MyWorkersFragment.this, getActivity(),
                        totalList);
                listView.setAdapter(adapter);
            }


        });
        return rootView;
    }
}
