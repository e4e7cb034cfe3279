/*
 * Lists roads in a horizontal strip and, for the selected road, its service stations. initData
 * wires both adapters, then loads roads from the ACache entry "RoadInfoList", or from the server
 * when that entry is missing or empty. Cached roads go straight to onCodedResult as code 1000, the
 * code it treats as a road list. That branch fills roadInfos, shows the first road in the header
 * and requests its stations, which come back as code 1001 and fill the list. Tapping a road
 * repeats the header-and-stations step for that road. Tapping a station opens
 * ServiceDetailActivity with it.
 */
package com.dorbero.exgs.ui.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.RoadInfo;
import com.dorbero.exgs.Data.Bean.ServiceListBean;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.adapter.GalleryAdapter;
import com.dorbero.exgs.adapter.ServiceAdapter;
import com.dorbero.exgs.callback.CodedTaskCallback;
import com.dorbero.exgs.request.RoadInfoListRequest;
import com.dorbero.exgs.request.ServiceListRequest;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ServiceListActivity extends BaseActivity implements View.OnClickListener, CodedTaskCallback {

    private LinearLayout backLayout;
    private RecyclerView recyclerView;
    private SimpleDraweeView logoView;
    private TextView nameView,lengthView,speedView;
    private ListView listView;
    private RoadInfoListRequest roadPresenter;
    private ServiceListRequest servicePresenter;
    private GalleryAdapter roadAdapter;
    /**
     * Filled only in onCodedResult. Its positions match the gallery items, which the gallery click
     * listener relies on.
     */
    private ArrayList<RoadInfo> roadInfos;
    /**
     * Replaced with each station reply. List taps index into it.
     */
    private ArrayList<ServiceListBean> serviceBeans;
    private ServiceAdapter serviceAdapter;
    private ACache cache;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_servicelist;
    }

    @Override
    protected void initViews() {
        backLayout=findViewById(R.id.servicelist_back);
        recyclerView=findViewById(R.id.servicelist_RecyclerView);
        logoView=findViewById(R.id.servicelist_img);
        nameView=findViewById(R.id.servicelist_title);
        lengthView=findViewById(R.id.servicelist_length);
        speedView=findViewById(R.id.servicelist_speed);
        listView=findViewById(R.id.servicelist_ListView);

        backLayout.setOnClickListener(this);
        cache=ACache.get(this);
    }

    @Override
    protected void initData() {
        roadInfos=new ArrayList<>();
        // The activity is the callback for both requests, so onCodedResult tells the replies apart
        // by their code.
        roadPresenter=new RoadInfoListRequest(this,this,"");
        servicePresenter=new ServiceListRequest(this,this,"");
        roadAdapter=new GalleryAdapter(this);
        serviceAdapter=new ServiceAdapter(this);
        listView.setAdapter(serviceAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(roadAdapter);
        roadAdapter.setOnItemClickListener(new GalleryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes roadInfos, the list the gallery was given.
                showRoadInfo(roadInfos.get(position));
                List<NameValuePair> params=new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("roadID", roadInfos.get(position).getID()));
                // The stations arrive in onCodedResult with code 1001 and replace the previous road's
                // list.
                servicePresenter.fetchGet("http://203.0.113.15:89/api/CMSData/GetServiceStationsByRoadID",params);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(ServiceListActivity.this,ServiceDetailActivity.class);
                // The bean travels as a Serializable extra under the key that
                // ServiceDetailActivity reads.
                intent.putExtra("ServiceListBean",serviceBeans.get(position));
                startActivity(intent);
            }
        });
        // The cached list reaches the field only through onCodedResult, which copies it.
        ArrayList<RoadInfo> cachedRoads = (ArrayList<RoadInfo>) cache.getAsObject("RoadInfoList");
        // A null or empty cache falls through to the network request.
        if (cachedRoads != null && cachedRoads.size() > 0) {
            onCodedResult(1000, cachedRoads);
        } else {
            roadPresenter.fetchGet("http://203.0.113.15:89/api/CMSData/GetRoads", null);
        }
    }

    /**
     * Fills the header from one road. The logo path is appended to the server root, and mileage
     * and speed limit get kilometre and km/h labels.
     */
    private void showRoadInfo(RoadInfo roadInfo)
    {
        logoView.setImageURI(Uri.parse("http://203.0.113.15:89/"+roadInfo.getLogo()));
        nameView.setText(roadInfo.getName());
        lengthView.setText("里程： " + roadInfo.getMileage() + "公里");
        speedView.setText("限速： " + roadInfo.getSpeed() + "公里/小时");
    }

    @Override
    public void onCodedResult(int code, Object object) {
        // Road list: copied into roadInfos, handed to the gallery, and the first road is shown and
        // its stations requested. This branch reads index 0, so it expects a non-empty list; the
        // cache path checks this before calling.
        if (object != null && code == 1000) {
            roadInfos.clear();
            roadInfos.addAll((Collection<? extends RoadInfo>) object);
            roadAdapter.setRoads(roadInfos);
            showRoadInfo(roadInfos.get(0));
            List<NameValuePair> params=new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("roadID", roadInfos.get(0).getID()));
            servicePresenter.fetchGet("http://203.0.113.15:89/api/CMSData/GetServiceStationsByRoadID",params);
        } else if (object != null &&  code == 1001){
            serviceBeans=(ArrayList<ServiceListBean>)object;
            serviceAdapter.setData(serviceBeans);
        }
    }

    @Override
    public void onSuccess(Object object) {

    }

    @Override
    public void onFailure(String code, String error) {
        // A failure only shows the error text. Roads and stations already on screen stay as they
        // are.
        ToastUtil.showToast(this, error);
    }

    @Override
    public void onBackPressed() {
        finish();
        this.overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.servicelist_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
        }
    }

}
