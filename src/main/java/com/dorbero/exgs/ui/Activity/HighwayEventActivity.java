/*
 * Lists highway events for the stored user in a pull-to-refresh list, filtered by a status spinner
 * and a road spinner and paged ten at a time. initViews loads the user from the cache and sends
 * the screen to login when there is none. initData fills the spinners, builds the requests,
 * applies cached roads or fetches them, and loads the first page. Each filter change and each
 * pull-down requests page 1 with the current roadId and status, while a pull-up requests the page
 * after the events already loaded. Code 1001 results replace the events, results through onSuccess
 * are appended, and an EventMessage2 of type 1 marks the list for reload on the next resume.
 */
package com.dorbero.exgs.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.EventInfo;
import com.dorbero.exgs.Data.Bean.RoadInfo;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.Data.event.EventMessage2;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.adapter.HighwayEventAdapter;
import com.dorbero.exgs.callback.CodedTaskCallback;
import com.dorbero.exgs.request.EventListModel;
import com.dorbero.exgs.request.RoadInfoListRequest;
import com.dorbero.exgs.ui.View.ToastUtil;
import com.dorbero.exgs.ui.View.nicespinner.NiceSpinner;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshBase;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 公路信息界面
 */
public class HighwayEventActivity extends BaseActivity implements
		View.OnClickListener, CodedTaskCallback {

	// 事件列表部分
	private LinearLayout backButton;
	private LinearLayout toMapButton;
	private NiceSpinner typeSpinner;
	private NiceSpinner roadSpinner;
	private PullToRefreshListView refreshList;
	/**
	 * Status filter, sent as a string. "-1" is also the value the first item of the type spinner
	 * produces, so the default matches that item.
	 */
	private String status = "-1";
	private HighwayEventAdapter eventAdapter;
	private EventListModel eventRequest;

	private ArrayList<EventInfo> events;
	private UserInfo user;

	private ACache cache;
	private RoadInfoListRequest roadRequest;
	private ArrayList<RoadInfo> roads;
	/**
	 * Road filter. The road spinner's first item resets it to this same starting value.
	 */
	private String roadId = "00000000-0000-0000-0000-000000000000";
	private EventListModel refreshRequest;
	/**
	 * Set by an EventMessage2 of type 1 and cleared only when a code 1001 result arrives, so a
	 * failed reload is tried again on the next resume.
	 */
	private boolean needsRefresh = false;

	// 数据刷新管理
	private void initRefresh() {
		// The adapter needs user, which is why initViews calls this only after the stored user has
		// been checked.
		eventAdapter = new HighwayEventAdapter(this, user);
		refreshList.setAdapter(eventAdapter);

		// BOTH turns on both pull-down and pull-up.
		refreshList.setMode(PullToRefreshBase.Mode.BOTH);
		refreshList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("roadID",
								roadId));
						params.add(new BasicNameValuePair("userID", user
								.getID()));
						params.add(new BasicNameValuePair("status", status));
						params.add(new BasicNameValuePair("pageSize", "10"));
						params.add(new BasicNameValuePair("page", "1"));
						// Uses refreshRequest, which is assigned in initData; the field is read
						// only when a pull happens.
						refreshRequest
								.executeGet(1001,
										"http://203.0.113.15:89/api/SystemManage/GetEventsByStatus",
										params);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Counts the pages already loaded, rounded up. For example, 20 events give
						// (20+9)/10 = 2, so page 3 is requested; 23 events give 3, so page 4 is
						// requested.
						int pages = (events.size() + 9) / 10;

						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("roadID",
								roadId));
						params.add(new BasicNameValuePair("userID", user
								.getID()));
						params.add(new BasicNameValuePair("status", status));
						params.add(new BasicNameValuePair("pageSize", "10"));
						params.add(new BasicNameValuePair("page", "" + (pages + 1)));
						// onCodedResult has no branch for code 1111 beyond ending the refresh
						// animation.
						refreshRequest
								.executeGet(1111,
										"http://203.0.113.15:89/api/SystemManage/GetEventsByStatus",
										params);
					}

				});

	}

	// 数据刷新方法
	private void loadEvents() {
		// Always page 1 with the current filters, under code 1001, the code whose branch in
		// onCodedResult replaces events.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("roadID", roadId));
		params.add(new BasicNameValuePair("userID", user.getID()));
		params.add(new BasicNameValuePair("status", status));
		params.add(new BasicNameValuePair("pageSize", "10"));
		params.add(new BasicNameValuePair("page", "1"));
		eventRequest.executeGet(1001,
				"http://203.0.113.15:89/api/SystemManage/GetEventsByStatus", params);
	}

	@Override
	public void onCodedResult(int code, Object data) {
		if (code == 1000 && data != null) {
			roads.clear();
			roads.addAll((ArrayList<RoadInfo>) data);

			// A fixed label comes before the road names, so spinner position p maps to roads index
			// p-1.
			ArrayList<String> filterList = new ArrayList<String>();
			filterList.add("全部路段");
			for (RoadInfo road : roads) {
				filterList.add(road.getName());
			}
			roadSpinner.attachDataSource(filterList);
		} else if (data != null && code == 1001) {
			events.clear();
			events.addAll((ArrayList<EventInfo>) data);
			eventAdapter.setData(events);
			needsRefresh = false;
		}
		// Runs for every code, including the direct call with cached roads from initData.
		refreshList.onRefreshComplete();
	}

	@Override
	public void onSuccess(Object list) {
		// Appends to events instead of replacing them, so the loaded pages build up.
		events.addAll((ArrayList<EventInfo>) list);
		eventAdapter.setData(events);
		refreshList.onRefreshComplete();
	}

	@Override
	public void onFailure(String errorCode, String errorMSG) {
		// Ends the refresh animation before showing the toast, so a failed pull does not leave the
		// list in its refreshing state.
		refreshList.onRefreshComplete();
		ToastUtil.showToast(HighwayEventActivity.this, errorMSG);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_highwayevent;
	}

	@Override
	protected void initViews() {
		backButton = findViewById(R.id.highwayevent_back);
		toMapButton = findViewById(R.id.highwayevent_toMap);
		typeSpinner = findViewById(R.id.highwayevent_type);
		roadSpinner = findViewById(R.id.highwayevent_road);
		refreshList = findViewById(R.id.highwayevent_list);
		backButton.setOnClickListener(this);
		toMapButton.setOnClickListener(this);

		cache = ACache.get(this);
		events = new ArrayList<EventInfo>();
		roads = new ArrayList<RoadInfo>();
		user = (UserInfo) cache.getAsObject("UserInfo");
		// Without a stored user ID, the login screen is opened and this one finished; initData
		// then stops as well.
		if (user == null || TextUtils.isEmpty(user.getID())) {
			startActivity(new Intent(this, LoginActivity.class));
			this.finish();
			return;
		}

		initRefresh();
	}

	@Override
	protected void initData() {
		// Finishing: initViews found no stored user and opened the login screen.
		if (isFinishing()) {
			return;
		}
		// Registration happens only after the finishing check, so only a screen that got past the
		// login check receives the messages that set needsRefresh.
		EventBus.getDefault().register(this);

		ArrayList<String> filterList = new ArrayList<String>();
		filterList.add("全部");
		filterList.add("未处理");
		filterList.add("处理中");
		filterList.add("已结束");
		typeSpinner.attachDataSource(filterList);
		typeSpinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 gives "-1", the default; position 2, for example, gives "1".
				status = "" + (position - 1);

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("roadID", roadId));
				params.add(new BasicNameValuePair("userID", user.getID()));
				params.add(new BasicNameValuePair("status", status));
				params.add(new BasicNameValuePair("pageSize", "10"));
				params.add(new BasicNameValuePair("page", "1"));
				eventRequest.executeGet(1001,
						"http://203.0.113.15:89/api/SystemManage/GetEventsByStatus", params);
			}
		});

		roadSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (position <= 0) {
					roadId = "00000000-0000-0000-0000-000000000000";
				} else {
					// Position 0 is the fixed label; position 2, for example, picks roads.get(1).
					roadId = roads.get(position - 1).getID();
				}

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("roadID", roadId));
				params.add(new BasicNameValuePair("userID", user.getID()));
				params.add(new BasicNameValuePair("status", status));
				params.add(new BasicNameValuePair("pageSize", "10"));
				params.add(new BasicNameValuePair("page", "1"));
				eventRequest.executeGet(1001,
						"http://203.0.113.15:89/api/SystemManage/GetEventsByStatus", params);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Both event requests are created after the listeners that use them. The listeners read
		// these fields only when they fire.
		eventRequest = new EventListModel(HighwayEventActivity.this, this, "");
		refreshRequest = new EventListModel(HighwayEventActivity.this, this);
		roadRequest = new RoadInfoListRequest(this, this, "");

		ArrayList<RoadInfo> roadInfoList = (ArrayList<RoadInfo>) cache
				.getAsObject("RoadInfoList");
		if (roadInfoList != null && roadInfoList.size() > 0) {
			// Cached roads go through onCodedResult as code 1000, the same path as fetched ones.
			// That call also ends any refresh animation.
			onCodedResult(1000, roadInfoList);
		} else {
			roadRequest.fetchGet("http://203.0.113.15:89/api/CMSData/GetRoads", null);
		}

		loadEvents();
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(0, R.anim.base_slide_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.highwayevent_back:
			onBackPressed();
			break;
		// The back button goes through onBackPressed, while the map button finishes directly with
		// the same animation.
		case R.id.highwayevent_toMap:
			finish();
			overridePendingTransition(0, R.anim.base_slide_out);
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventBus(EventMessage2 event) {
		// Only type 1 sets the flag; the reload waits for onResume instead of running here.
		if (event.type == 1) {
			needsRefresh = true;
		}
	}

	@Override
	protected void onResume() {
		// Reloads page 1 before the base onResume whenever a type 1 message has arrived since the
		// last code 1001 result.
		if (needsRefresh) {
			loadEvents();
		}

		super.onResume();
	}

}
