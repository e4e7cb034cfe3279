/*
 * Lists ETC stations ten per page. The first list is near fixed default coordinates, then near the
 * device once a location fix arrives, or it matches a typed keyword. Each fresh query posts page 1
 * with a result code, 0 for nearby and 1 for keyword, and onCodedResult replaces the list and sets
 * the title. Pulling up posts the next page with code 2 for the same kind of query, and onSuccess
 * appends the items to the current list. searchMode records which kind of query paging repeats,
 * and locationFixed lets only the first fix after initData send a query, after which the location
 * helper is stopped.
 */
package com.dorbero.exgs.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.baidu.location.BDLocation;
import com.dorbero.exgs.R;
import com.dorbero.exgs.adapter.EtcListAdapter;
import com.dorbero.exgs.callback.CodedTaskCallback;
import com.dorbero.exgs.request.LocationHelper;
import com.dorbero.exgs.request.QueryInfoModel;
import com.dorbero.exgs.location.callback.LocationListener;
import com.dorbero.exgs.ui.View.ToastUtil;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshBase;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshBase.Mode;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * ETC站点查询界面
 */
public class EtcQueryFragment extends Fragment implements View.OnClickListener, LocationListener, CodedTaskCallback<ArrayList<HashMap<String, String>>> {

    private EditText searchEdit;
    private ImageView searchButton;
    private TextView titleText;
    private PullToRefreshListView resultList;

    private LocationHelper locationHelper;
    private QueryInfoModel stationPresenter;
    private EtcListAdapter stationAdapter;
    private ArrayList<HashMap<String, String>> stations;

    private String keyword;
    /**
     * Reset to false in initData and onDestroy, so each new view accepts one more location fix.
     */
    private boolean locationFixed = false;
    /**
     * Updated on every location change. Paging in nearby mode sends these values, not the
     * defaults.
     */
    private String latitude;
    private String longitude;
    /**
     * The default coordinates are used only for the first request sent from initData.
     */
    private String defaultLatitude = "30.52";
    private String defaultLongitude = "114.31";
    /**
     * Only the search button changes this, setting it to 1.
     */
    private int searchMode = 0;//0定位,1搜索

    public static EtcQueryFragment instance;

    /**
     * Returns one shared instance, created on the first call.
     */
    public static EtcQueryFragment getInstance() {
        if (instance == null) {
            instance = new EtcQueryFragment();
        }
        return instance;
    }

    private void bindViews(View view) {
        searchEdit = view.findViewById(R.id.etcquery_edit);
        searchButton = view.findViewById(R.id.etcquery_search);
        titleText = view.findViewById(R.id.etcquery_title);
        resultList = view.findViewById(R.id.etcquery_list);
        // Only pulling from the end triggers a refresh, so the pull-down handler below stays
        // empty.
        resultList.setMode(Mode.PULL_FROM_END);
        searchButton.setOnClickListener(this);
    }

    private void initData() {
        locationFixed = false;
        stationAdapter = new EtcListAdapter(getActivity());
        resultList.setAdapter(stationAdapter);
        // Every result of stationPresenter comes back to this fragment's callbacks.
        stationPresenter = new QueryInfoModel(getActivity(), this);
        resultList.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page follows the loaded items rounded up to whole tens, so 10 items
                // give page 2 and 15 give page 3.
                int index = (stations.size() + 9) / 10 + 1;
                // Paging repeats the last kind of query, using either the coordinates from the
                // latest location update or the last searched keyword.
                if (searchMode == 0) {
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("latitude", latitude);
                    param.put("longitude", longitude);
                    param.put("index", "" + index);
                    param.put("size", "10");
                    stationPresenter.executePost(2, "http://www.tollquery.example/WechatAPIServer/index.php/third_version/viewserver/getetcstation", param);
                } else {
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("keyword", keyword);
                    param.put("index", "" + index);
                    param.put("size", "10");
                    stationPresenter.executePost(2, "http://www.tollquery.example/WechatAPIServer/index.php/third_version/viewserver/getetcstation", param);
                }
            }
        });
        //默认坐标查询
        Map<String, String> param = new HashMap<String, String>();
        param.put("latitude", defaultLatitude);
        param.put("longitude", defaultLongitude);
        param.put("index", "1");
        param.put("size", "10");
        stationPresenter.executePost(0, "http://www.tollquery.example/WechatAPIServer/index.php/third_version/viewserver/getetcstation", param);
        // The helper is created after the default query is sent, and its updates arrive in
        // onLocationChanged.
        locationHelper = new LocationHelper(getActivity(), this, 1000);
    }

    @Override
    public void onCodedResult(int code, ArrayList<HashMap<String, String>> data) {
        // Stops the pull spinner no matter which query produced the result.
        resultList.onRefreshComplete();
        // A fresh result replaces the list, which resets paging. onSuccess appends to this
        // list, so it must already be set.
        this.stations = data;
        // Code 0 is a nearby query. Every other code is titled as related stations.
        if (code == 0) {
            titleText.setText("附近站点");
        } else {
            titleText.setText("相关站点");
        }
        stationAdapter.setData(data);
    }

    @Override
    public void onLocationChanged(BDLocation location) {
        latitude = "" + location.getLatitude();
        longitude = "" + location.getLongitude();
        LogUtils.d(latitude + "//" + longitude + "//" + locationFixed);
        // Only the first update after initData sends a query. It replaces the default-coordinate
        // list with stations near the device and stops further updates.
        if (!locationFixed && !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            locationFixed = true;
            Map<String, String> param = new HashMap<String, String>();
            param.put("latitude", latitude);
            param.put("longitude", longitude);
            param.put("index", "1");
            param.put("size", "10");
            stationPresenter.executePost(0, "http://www.tollquery.example/WechatAPIServer/index.php/third_version/viewserver/getetcstation", param);
            locationHelper.stop();
        }
    }

    @Override
    public void onSuccess(Object object) {
        resultList.onRefreshComplete();
        // Appends the page to the list set by the last onCodedResult and hands that same list back
        // to the adapter.
        stations.addAll((Collection<? extends HashMap<String, String>>) object);
        stationAdapter.setData(stations);
    }

    @Override
    public void onFailure(String status, String errorMessage) {
        ToastUtil.showToast(getActivity(), errorMessage);
        // Ending the refresh here keeps a failed page load from leaving the spinner running.
        resultList.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.etcquery_search:
                // Switches paging to keyword mode and saves the keyword so later pages repeat it.
                // An empty keyword is still sent.
                searchMode = 1;
                keyword = searchEdit.getText().toString();
                Map<String, String> param = new HashMap<String, String>();
                param.put("keyword", keyword);
                param.put("index", "1");
                param.put("size", "10");
                // Code 1 makes onCodedResult replace the list and show the related-stations title.
                stationPresenter.executePost(1, "http://www.tollquery.example/WechatAPIServer/index.php/third_version/viewserver/getetcstation", param);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_etcquery, container, false);
        bindViews(view);
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        // Stopping the helper ends location updates once the fragment is destroyed, while the
        // shared instance keeps its other fields.
        locationFixed = false;
        if (locationHelper != null) {
            locationHelper.stop();
        }
        locationHelper = null;
        super.onDestroy();
    }
}
