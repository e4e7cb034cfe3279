/*
 * Shows a horizontal strip of roads and, for the selected road, its details and the rescue
 * companies that serve it. Roads come either from the cache or from a GET request, and both paths
 * go through onCodedResult. That method shows the first road and then requests the road-to-company
 * links. onSuccess stores those links and joins them against the company list cached under
 * "RescueCompanyList", which fills filteredCompanies for the lower list. Road taps are ignored
 * until the links have arrived, and tapping a company opens its detail screen.
 */
package com.dorbero.exgs.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbero.exgs.Data.Bean.RescueCompany;
import com.dorbero.exgs.Data.Bean.RoadInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.adapter.GalleryAdapter;
import com.dorbero.exgs.adapter.RescueAdapter;
import com.dorbero.exgs.callback.CodedTaskCallback;
import com.dorbero.exgs.request.MapListRequest;
import com.dorbero.exgs.request.RoadInfoListRequest;
import com.dorbero.exgs.ui.Activity.RescueCompanyInfoActivity;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class RescueFragment extends Fragment implements CodedTaskCallback<ArrayList<RoadInfo>> {
    /**
     * The single shared instance handed out by getInstance; it is created on the first call and
     * never reset here, so every caller gets the same fragment.
     */
    public static RescueFragment instance;

    private ACache cache;

    private RecyclerView roadList;
    private SimpleDraweeView roadImage;
    private TextView roadTitle;
    private TextView roadLength;
    private TextView roadSpeed;
    private ListView rescueListView;

    private RoadInfoListRequest roadDataLoader;
    private MapListRequest rescueDataLoader;

    private GalleryAdapter roadAdapter;
    private RescueAdapter rescueAdapter;

    private ArrayList<RoadInfo> roads;
    private ArrayList<RescueCompany> filteredCompanies;

    public static RescueFragment getInstance() {
        if (instance == null) {
            instance = new RescueFragment();
        }
        return instance;
    }

    /**
     * Rebuilds filteredCompanies for the road at position by scanning every link whose RoadID
     * matches that road and adding each company whose ID equals the link's RescueID. A company is
     * added once per matching link, so two links from road R to company C list C twice. If no
     * company list is cached yet the list stays empty, and the adapter is still updated so the
     * previous road's companies disappear.
     */
    private void filterCompaniesByRoad(int position) {
        filteredCompanies.clear();
        if (allCompanies == null) // the info tab caches the companies, maybe after the road links came
            allCompanies = (ArrayList<RescueCompany>) cache.getAsObject("RescueCompanyList");
        if (allCompanies != null) {
            for (HashMap<String, String> map : roadRescueLinks) {
                if (map.get("RoadID").equals(roads.get(position).getID())) {
                    for (RescueCompany company : allCompanies) {
                        if (company.getID().equals(map.get("RescueID"))) {
                            filteredCompanies.add(company);
                        }
                    }
                }
            }
        }
        rescueAdapter.setData(filteredCompanies);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rescuelist, container, false);
        initViews(view);
        initData();
        return view;
    }

    private void initViews(View view) {
        roadList = view.findViewById(R.id.fra_rescuelist_RecyclerView);
        roadImage = view.findViewById(R.id.fra_rescuelist_img);
        roadTitle = view.findViewById(R.id.fra_rescuelist_title);
        roadLength = view.findViewById(R.id.fra_rescuelist_length);
        roadSpeed = view.findViewById(R.id.fra_rescuelist_speed);
        rescueListView = view.findViewById(R.id.fra_rescuelist_ListView);

        // The cache must be set here because initData reads it right away, and onCreateView runs
        // initViews first.
        cache = ACache.get(getActivity());
    }

    private void showRoadInfo(RoadInfo info) {
        roadImage.setImageURI(Uri.parse("http://203.0.113.15:89/" + info.getLogo()));
        roadTitle.setText(info.getName());
        roadLength.setText("里程： " + info.getMileage() + "公里");
        roadSpeed.setText("限速： " + info.getSpeed() + "公里/小时");
    }

    // 存储与道路相关的救援链接
    private ArrayList<HashMap<String, String>> roadRescueLinks;
    // 存储所有拯救公司
    private ArrayList<RescueCompany> allCompanies;

    private void initData() {
        filteredCompanies = new ArrayList<>();
        roads = new ArrayList<>();

        // Both loaders report back to this fragment: road lists arrive through onCodedResult and
        // the rescue-link list through onSuccess.
        roadDataLoader = new RoadInfoListRequest(getActivity(), this, "");
        rescueDataLoader = new MapListRequest(getActivity(), this, "");

        roadAdapter = new GalleryAdapter(getActivity());
        rescueAdapter = new RescueAdapter(getActivity());

        rescueListView.setAdapter(rescueAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        roadList.setLayoutManager(layoutManager);
        roadList.setAdapter(roadAdapter);

        roadAdapter.setOnItemClickListener(new GalleryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Before the links arrive there is nothing to filter, so the tap does not even
                // change the shown road.
                if (roadRescueLinks != null) {
                    showRoadInfo(roads.get(position));
                    filterCompaniesByRoad(position);
                }
            }
        });

        rescueListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), RescueCompanyInfoActivity.class);
                // filteredCompanies is the same list the adapter shows, so the row position
                // indexes it directly.
                intent.putExtra("RescueCompany", filteredCompanies.get(position));
                startActivity(intent);
            }
        });
        // Cached roads skip the network; they are fed into onCodedResult with the success code
        // 1000, just as a fetched answer would be.
        ArrayList<RoadInfo> cachedRoads = (ArrayList<RoadInfo>) cache.getAsObject("RoadInfoList");
        if (cachedRoads != null && cachedRoads.size() > 0) {
            onCodedResult(1000, cachedRoads);
        } else
            roadDataLoader.fetchGet("http://203.0.113.15:89/api/CMSData/GetRoads", null);
    }

    @Override
    public void onCodedResult(int code, ArrayList<RoadInfo> data) {
        // Only a non-empty list with code 1000 is taken; anything else keeps the previous roads
        // and requests no links.
        if (data != null && data.size() > 0 && code == 1000) {
            roads.clear();
            roads.addAll(data);
            roadAdapter.setRoads(roads);

            showRoadInfo(roads.get(0));

            // Links are requested only once roads exist, because filtering looks up
            // roads.get(position).
            rescueDataLoader.fetchGet("http://203.0.113.15:89/api/CMSData/GetRoadRescues", null);
        }
    }

    @Override
    public void onSuccess(Object data) {
        if (data != null) {
            roadRescueLinks = (ArrayList<HashMap<String, String>>) data;

            // The company list is re-read here because it may have been cached after this fragment
            // started; if it is still absent, the list stays empty until onHiddenChanged retries.
            allCompanies = (ArrayList<RescueCompany>) cache.getAsObject("RescueCompanyList");
            if (allCompanies != null)
                filterCompaniesByRoad(0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the tab becomes visible with links loaded but no companies yet, filtering for the
        // first road re-reads the cache and fills the list if the companies have arrived in the
        // meantime.
        if (!hidden && allCompanies == null && roadRescueLinks != null)
            filterCompaniesByRoad(0);
    }

    @Override
    public void onFailure(String code, String message) {
        ToastUtil.showToast(getActivity(), message);
    }

}
