/*
 * Builds the office home screen: shortcut rows that open other activities, plus a four-tab preview
 * list (to-do, notices, speak, work points) backed by four lists. onCreateView runs initViews and
 * then initData. initData fills the lists from the ACache disk cache and sends the OA login. The
 * login reply (type 201702) reaches onResult, which stores the OA user and fires four list
 * requests. Each reply, keyed 1 to 4, refills its list, rebinds the adapter only if that tab is on
 * screen, and writes the list back to the cache. currentTab is the shared state that ties tab
 * clicks, list item clicks and the "more" button to the same list.
 */
package com.dorbero.exgs.ui.fragment;

import android.arch.lifecycle.Lifecycle;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbero.exgs.Data.Bean.OAuser;
import com.dorbero.exgs.Data.Bean.OfficeListBean;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.adapter.OfficeListAdapter;
import com.dorbero.exgs.callback.ViewCallback;
import com.dorbero.exgs.request.OaService;
import com.dorbero.exgs.ui.Activity.DocumentManageGroupActivity;
import com.dorbero.exgs.ui.Activity.EmailActivity;
import com.dorbero.exgs.ui.Activity.EventSendActivity;
import com.dorbero.exgs.ui.Activity.LeaveOfficeListActivity;
import com.dorbero.exgs.ui.Activity.LoginActivity;
import com.dorbero.exgs.ui.Activity.NotifyDetailActivity;
import com.dorbero.exgs.ui.Activity.NotifyListActivity;
import com.dorbero.exgs.ui.Activity.OnDutyActivity;
import com.dorbero.exgs.ui.Activity.PatrolListActivity;
import com.dorbero.exgs.ui.Activity.PersonalCenterActivity;
import com.dorbero.exgs.ui.Activity.SpeakDetailActivity;
import com.dorbero.exgs.ui.Activity.SpeakListActivity;
import com.dorbero.exgs.ui.Activity.ToDoListActivity;
import com.dorbero.exgs.ui.Activity.TodoDetailsActivity;
import com.dorbero.exgs.ui.Activity.VacationListActivity;
import com.dorbero.exgs.ui.Activity.WorkPointDetailActivity;
import com.dorbero.exgs.ui.Activity.WorkPointListActivity;
import com.dorbero.exgs.ui.View.LoadingDialogs;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 办公模块
 *
 * @ClassName: OfficeFragment
 * @Description: 办公模块
 */
public class OfficeFragment extends android.support.v4.app.Fragment implements View.OnClickListener,ViewCallback {
    /**
     * userLayout and all eight rows send their clicks to onClick, which tells them apart by view
     * id.
     */
    private LinearLayout userLayout, row1, row2, row3, row4, row5, row6, row7, row8;
    // 人员信息布局、公文管理布局、上下班布局、工作汇报布局、邮箱布局、巡更布局、数据上报布局、请假布局、离职布局
    private TextView loginStatusText, moreButton, tab1, tab2, tab3, tab4;
    // 登录状态文字、更多按钮、四个Tab
    private ListView listView;
    /**
     * Created empty in initViews and never replaced, so the adapter and the item-click listener
     * always hold the same objects that initData and onResult clear and refill in place.
     */
    private ArrayList<OfficeListBean> todoList, noticeList, speakList, workpointList;
    // 待办列表、知会列表、提案列表、工作汇报列表

    private OfficeListAdapter adapter;
    /**
     * Created in initViews with this fragment as its ViewCallback, so its results, messages and
     * start/finish signals all come back to the methods below.
     */
    private OaService presenter;

    /**
     * Takes the values 1 to 4, matching both the tab and the type code of the request that fills
     * that tab's list; any other value makes the item click and the "more" button do nothing.
     */
    private int currentTab = 1; // 当前选中的Tab项
    private ACache cache;
    /**
     * Set true in initData only when the cached user's app permissions contain an entry named
     * "Report"; only row6 checks it.
     */
    private boolean hasReportPermission = false;
    /**
     * Shown by the ViewCallback path of onStart and dismissed by onFinish.
     */
    private Dialog loadingDialog;
    /**
     * Checked before every shortcut except the personal centre and row6; while it is false those
     * clicks show a toast instead of opening anything.
     */
    private boolean accountNormal = true;
    private UserInfo userInfo;
    private ArrayList<UserInfo.AppPermissionsBean> appPermissions;
    /**
     * OA user from the login reply; it stays null until onResult handles the login type, so
     * loadListData must only run after that.
     */
    private OAuser user;

    /**
     * Needs initViews to have run first, because it fills the lists and binds the adapter to the
     * list view.
     */
    private void initData() {
        cache = ACache.get(getActivity());
        userInfo = (UserInfo) cache.getAsObject("UserInfo");

        // A missing cache entry and a blank ID are handled the same way: a toast, a jump to
        // LoginActivity and the end of the host activity, with nothing below this point running.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getID())) {
            ToastUtil.showToast(getActivity(), "\u767b\u5f55\u72b6\u6001\u5df2\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
            startActivity(new Intent(getActivity(), LoginActivity.class));
            this.getActivity().finish();
            return;
        }

        // The loop does not stop at the first match, and it never sets the flag back to false; a
        // single entry named "Report" is enough.
        appPermissions = (ArrayList<UserInfo.AppPermissionsBean>) userInfo.getAppPermissions();
        if (appPermissions != null) {
            for (UserInfo.AppPermissionsBean appPermission : appPermissions) {
                if (appPermission.getName().equals("Report")) {
                    hasReportPermission = true;
                }
            }
        }

        // Cached lists from an earlier session are copied into the existing list objects so the
        // screen has content before any network reply; a missing key leaves that list empty.
        ArrayList<OfficeListBean> todoLists = (ArrayList<OfficeListBean>) cache.getAsObject("todoList");
        if (todoLists != null) {
            todoList.clear();
            todoList.addAll(todoLists);
        }
        ArrayList<OfficeListBean> noticeLists = (ArrayList<OfficeListBean>) cache.getAsObject("noticeList");
        if (noticeLists != null) {
            noticeList.clear();
            noticeList.addAll(noticeLists);
        }
        ArrayList<OfficeListBean> speakLists = (ArrayList<OfficeListBean>) cache.getAsObject("speakList");
        if (speakLists != null) {
            speakList.clear();
            speakList.addAll(speakLists);
        }
        ArrayList<OfficeListBean> workpointLists = (ArrayList<OfficeListBean>) cache.getAsObject("workpointList");
        if (workpointLists != null) {
            workpointList.clear();
            workpointList.addAll(workpointLists);
        }

        // Highlights tab 1 to match currentTab's starting value of 1, so the first list shown is
        // the to-do list.
        selectTab(1);
        adapter = new OfficeListAdapter(getActivity());
        listView.setAdapter(adapter);
        adapter.setData(todoList);

        // position indexes the list of currentTab, which is the list the adapter is showing,
        // because tab clicks and replies only ever bind the adapter to the list of the current
        // tab.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (currentTab == 1) {
                    Intent       intent   = new Intent(getActivity(), TodoDetailsActivity.class);

                    // URL1 signs in to the OA web page with the stored OA credentials and then
                    // opens the item's target page; URL2 opens the item directly by id, flow id
                    // and task id. Every value goes through Uri.encode, so spaces or & inside a
                    // value cannot split the query.
                    String url="http://oa.office.example/oa/login/loginform_mobile.jsp?" +
                            "username="+Uri.encode(userInfo.getOAUserName()) +
                            "&password="+Uri.encode(userInfo.getOAPassword()) +
                            "&autoLogin=1&login=true&jsppage="+Uri.encode(todoList.get(position).getTarget())+
                            "&id="+Uri.encode(todoList.get(position).getId())+
                            "&flowid="+Uri.encode(todoList.get(position).getFlowid())+
                            "&taskid="+Uri.encode(todoList.get(position).getTaskid())+
                            "&winName=index";
                    intent.putExtra("URL1",url);
                    String url2="http://oa.office.example/oa/modules/mobile/swMobile.action?command=open" +
                            "&id="+Uri.encode(todoList.get(position).getId()) +
                            "&flowid="+ Uri.encode(todoList.get(position).getFlowid()) +
                            "&taskid="+Uri.encode(todoList.get(position).getTaskid()) +
                            "&winName=index";
                    intent.putExtra("URL2",url2);
                    startActivity(intent);
                } else if (currentTab == 2) {
                    Intent intent = new Intent(getActivity(), NotifyDetailActivity.class);
                    intent.putExtra("ID", noticeList.get(position).getId());
                    startActivity(intent);
                } else if (currentTab == 3) {
                    Intent intent = new Intent(getActivity(), SpeakDetailActivity.class);
                    intent.putExtra("ID", speakList.get(position).getId());
                    startActivity(intent);
                } else if (currentTab == 4) {
                    Intent intent = new Intent(getActivity(), WorkPointDetailActivity.class);
                    // Uses the lowercase key "id", unlike the "ID" key used for notices and speak
                    // items.
                    intent.putExtra("id", workpointList.get(position).getId());
                    startActivity(intent);
                }
            }
        });

        // The OA login is sent last, after the click listener and the cached lists are in place;
        // its reply arrives in onResult and starts loadListData.
        Map<String, String> params = new HashMap<>();
        params.put("username", userInfo.getOAUserName());
        params.put("password", userInfo.getOAPassword());
        presenter.login(params);
    }

    /**
     * Resets all four tabs to the normal background with white text, then marks only the chosen
     * one as pressed; a position outside 1 to 4 leaves every tab unmarked. It does not change
     * currentTab, so callers set that themselves.
     */
    private void selectTab(int position) {
        tab1.setBackgroundResource(R.drawable.costmain_tab_back_nom);
        tab1.setTextColor(getResources().getColor(R.color.white));
        tab2.setBackgroundResource(R.drawable.costmain_tab_back_nom);
        tab2.setTextColor(getResources().getColor(R.color.white));
        tab3.setBackgroundResource(R.drawable.costmain_tab_back_nom);
        tab3.setTextColor(getResources().getColor(R.color.white));
        tab4.setBackgroundResource(R.drawable.costmain_tab_back_nom);
        tab4.setTextColor(getResources().getColor(R.color.white));
        if (position == 1) {
            tab1.setBackgroundResource(R.drawable.costmain_tab_back_pressed);
            tab1.setTextColor(getResources().getColor(R.color.gre_deep));

        } else if (position == 2) {
            tab2.setBackgroundResource(R.drawable.costmain_tab_back_pressed);
            tab2.setTextColor(getResources().getColor(R.color.gre_deep));

        } else if (position == 3) {
            tab3.setBackgroundResource(R.drawable.costmain_tab_back_pressed);
            tab3.setTextColor(getResources().getColor(R.color.gre_deep));

        } else if (position == 4) {
            tab4.setBackgroundResource(R.drawable.costmain_tab_back_pressed);
            tab4.setTextColor(getResources().getColor(R.color.gre_deep));
        }
    }

    /**
     * Must run before initData: it creates the four lists, the loading dialog and the presenter
     * that initData uses.
     */
    private void initViews(View view) {
        userLayout = view.findViewById(R.id.office_user);

        tab1 = view.findViewById(R.id.office_tab1);
        tab2 = view.findViewById(R.id.office_tab2);
        tab3 = view.findViewById(R.id.office_tab3);
        tab4 = view.findViewById(R.id.office_tab4);


        moreButton = view.findViewById(R.id.office_listview_more);
        listView = view.findViewById(R.id.office_listview);
        row1 = view.findViewById(R.id.office_row1);
        row2 = view.findViewById(R.id.office_row2);
        row3 = view.findViewById(R.id.office_row3);
        row4 = view.findViewById(R.id.office_row4);
        row5 = view.findViewById(R.id.office_row5);
        row6 = view.findViewById(R.id.office_row6);
        row7 = view.findViewById(R.id.office_row7);
        row8 = view.findViewById(R.id.office_row8);
        loginStatusText = view.findViewById(R.id.office_loginStatus);

        userLayout.setOnClickListener(this);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab4.setOnClickListener(this);
        row1.setOnClickListener(this);
        row2.setOnClickListener(this);
        row3.setOnClickListener(this);
        row4.setOnClickListener(this);
        row5.setOnClickListener(this);
        row6.setOnClickListener(this);
        row7.setOnClickListener(this);
        row8.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        todoList = new ArrayList<>();
        noticeList = new ArrayList<>();
        speakList = new ArrayList<>();
        workpointList = new ArrayList<>();

        // The dialog is created with this fragment as its callback argument.
        loadingDialog = LoadingDialogs.createLoadingDialogWithCallback(getActivity(), "", this);
        presenter = new OaService(getActivity(), this);
    }

    /**
     * Sends four requests, each with the OA user's id and department, starting at row 0 and asking
     * for 4 rows. The first argument is the type code the reply comes back under in onResult, so 1
     * to 4 line up with the tabs and lists. The speak and work-point requests share
     * loadArticleList and differ only in their type code and column value.
     */
    private void loadListData() {
        Map<String, String> paramsTodo = new HashMap<>();
        paramsTodo.put("userId", user.getId());
        paramsTodo.put("deptId", user.getDeptId());
        paramsTodo.put("startRow", "0");
        paramsTodo.put("rowNum", "4");
        presenter.loadTodoList(1, paramsTodo);

        Map<String, String> paramsNotify = new HashMap<>();
        paramsNotify.put("userId", user.getId());
        paramsNotify.put("deptId", user.getDeptId());
        paramsNotify.put("username", userInfo.getOAUserName());
        paramsNotify.put("startRow", "0");
        paramsNotify.put("rowNum", "4");
        presenter.loadNotifications(2, paramsNotify);

        Map<String, String> paramsSpeak = new HashMap<>();
        paramsSpeak.put("userId", user.getId());
        paramsSpeak.put("username", userInfo.getOAUserName());
        paramsSpeak.put("deptId", user.getDeptId());
        paramsSpeak.put("startRow", "0");
        paramsSpeak.put("rowNum", "4");
        paramsSpeak.put("column", "111");
        presenter.loadArticleList(3, paramsSpeak);

        Map<String, String> paramsWork = new HashMap<>();
        paramsWork.put("userId", user.getId());
        paramsWork.put("username", userInfo.getOAUserName());
        paramsWork.put("deptId", user.getDeptId());
        paramsWork.put("startRow", "0");
        paramsWork.put("rowNum", "4");
        paramsWork.put("column", "106");
        presenter.loadArticleList(4, paramsWork);
    }

    /**
     * A null result is ignored, and so is an empty list, so a list whose request returns nothing
     * keeps its cached contents instead of being cleared.
     */
    @Override
    public void onResult(int type, Object obj) {
        if (obj != null) {
            if (type == 1) {
                ArrayList<OfficeListBean> data = (ArrayList<OfficeListBean>) obj;
                if (data != null && data.size() > 0) {
                    todoList.clear();
                    // Only the to-do reply is capped: with 6 items, only indexes 0 to 3 are kept.
                    // The other three lists take the whole reply.
                    for (int i = 0; i < data.size(); i++) {
                        if (i < 4) {
                            todoList.add(data.get(i));
                        }
                    }
                    // Replies can arrive in any order and while another tab is shown; the adapter
                    // is rebound only when this list is on screen, and a later tab click binds it
                    // then.
                    if (currentTab == 1) {
                        adapter.setData(todoList);
                    }
                    cache.put("todoList", todoList);
                }
            } else if (type == 2) {
                ArrayList<OfficeListBean> data = (ArrayList<OfficeListBean>) obj;
                if (data != null && data.size() > 0) {
                    noticeList.clear();
                    noticeList.addAll(data);
                    if (currentTab == 2) {
                        adapter.setData(noticeList);
                    }
                    cache.put("noticeList", noticeList);
                }
            } else if (type == 3) {
                ArrayList<OfficeListBean> data = (ArrayList<OfficeListBean>) obj;
                if (data != null && data.size() > 0) {
                    speakList.clear();
                    speakList.addAll(data);
                    if (currentTab == 3) {
                        adapter.setData(speakList);
                    }
                    cache.put("speakList", speakList);
                }
            } else if (type == 4) { // 工作汇报
                ArrayList<OfficeListBean> data = (ArrayList<OfficeListBean>) obj;
                if (data != null && data.size() > 0) {
                    workpointList.clear();
                    workpointList.addAll(data);
                    if (currentTab == 4) {
                        adapter.setData(workpointList);
                    }
                    cache.put("workpointList", workpointList);
                }
            } else if (type == 201702) { // OA登录结果
                // The list loads are started only here, after login, because every request needs
                // the OA user's id and department.
                user = (OAuser) obj;
                cache.put("OAuser", user);
                loadListData();
            }
        }
    }

    /**
     * Used both for presenter messages and for the account warnings in onClick.
     */
    @Override
    public void onMessage(String msg) {
        ToastUtil.showToast(getActivity(), msg);
    }

    /**
     * Errors are dropped without a toast, and this method does not dismiss the loading dialog.
     */
    @Override
    public void onError(String type, String msg) {
    }

    /**
     * Cancels the presenter's outstanding requests once it reports that work is complete.
     */
    @Override
    public void onComplete() {
        presenter.cancelRequest();
    }

    @Override
    public void onStart() {
        // Fragment.onStart and ViewCallback.onStart share this method: the fragment's own start finds it CREATED
        if (getLifecycle().getCurrentState() == Lifecycle.State.CREATED) { super.onStart(); return; }
        // When the state is not CREATED, the call is the ViewCallback start signal, so it shows
        // the loading dialog without calling super.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * Pairs with the ViewCallback path of onStart and hides the loading dialog.
     */
    @Override
    public void onFinish() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The tab cases set currentTab before calling selectTab and rebinding the adapter, so the
     * highlight, the visible list and the item-click lookup all agree. The "more" case opens the
     * full-list activity of currentTab.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.office_user: // 个人信息
                startActivity(new Intent(getActivity(), PersonalCenterActivity.class));
                break;
            case R.id.office_tab1: // 待办
                currentTab = 1;
                selectTab(1);
                adapter.setData(todoList);
                break;
            case R.id.office_tab2: // 通知
                currentTab = 2;
                selectTab(2);
                adapter.setData(noticeList);
                break;
            case R.id.office_tab3: // 发言
                currentTab = 3;
                selectTab(3);
                adapter.setData(speakList);
                break;
            case R.id.office_tab4: // 工作汇报
                currentTab = 4;
                selectTab(4);
                adapter.setData(workpointList);
                break;
            case R.id.office_listview_more: // 更多
                if (!accountNormal) {
                    onMessage("OA\u8d26\u6237\u5f02\u5e38\uff0c\u8bf7\u8054\u7cfb\u7cfb\u7edf\u7ba1\u7406\u5458\uff01");
                    break;
                }
                if (currentTab == 1) {
                    startActivity(new Intent(getActivity(), ToDoListActivity.class));
                } else if (currentTab == 2) {
                    startActivity(new Intent(getActivity(), NotifyListActivity.class));
                } else if (currentTab == 3) {
                    startActivity(new Intent(getActivity(), SpeakListActivity.class));
                } else if (currentTab == 4) {
                    startActivity(new Intent(getActivity(), WorkPointListActivity.class));
                }
                break;
            case R.id.office_row1: // 公文管理
                if (!accountNormal) {
                    onMessage("OA\u8d26\u6237\u5f02\u5e38\uff0c\u8bf7\u8054\u7cfb\u7cfb\u7edf\u7ba1\u7406\u5458\uff01");
                    break;
                }
                startActivity(new Intent(getActivity(), DocumentManageGroupActivity.class));
                break;
            case R.id.office_row2: // 上下班
                if (!accountNormal) {
                    onMessage("OA\u8d26\u6237\u5f02\u5e38\uff0c\u8bf7\u8054\u7cfb\u7cfb\u7edf\u7ba1\u7406\u5458\uff01");
                    break;
                }
                startActivity(new Intent(getActivity(), OnDutyActivity.class));
                break;
            case R.id.office_row3: // 工作汇报
                if (!accountNormal) {
                    onMessage("OA\u8d26\u6237\u5f02\u5e38\uff0c\u8bf7\u8054\u7cfb\u7cfb\u7edf\u7ba1\u7406\u5458\uff01");
                    break;
                }
                startActivity(new Intent(getActivity(), WorkPointListActivity.class));
                break;
            case R.id.office_row4: // 电子邮箱
                if (!accountNormal) {
                    onMessage("OA\u8d26\u6237\u5f02\u5e38\uff0c\u8bf7\u8054\u7cfb\u7cfb\u7edf\u7ba1\u7406\u5458\uff01");
                    break;
                }
                startActivity(new Intent(getActivity(), EmailActivity.class));
                break;
            case R.id.office_row5: // 巡更点
                if (!accountNormal) {
                    onMessage("OA\u8d26\u6237\u5f02\u5e38\uff0c\u8bf7\u8054\u7cfb\u7cfb\u7edf\u7ba1\u7406\u5458\uff01");
                    break;
                }
                startActivity(new Intent(getActivity(), PatrolListActivity.class));
                break;
            case R.id.office_row6: // 数据上报
                // This row checks the report permission rather than accountNormal.
                if (hasReportPermission) {
                    startActivity(new Intent(getActivity(), EventSendActivity.class));
                } else {
                    ToastUtil.showToast(getActivity(), "\u6682\u65e0\u4e0a\u62a5\u6743\u9650\uff0c\u8bf7\u8054\u7cfb\u7cfb\u7edf\u7ba1\u7406\u5458\uff01");
                }
                break;
            case R.id.office_row7: // 请假
                if (!accountNormal) {
                    onMessage("OA\u8d26\u6237\u5f02\u5e38\uff0c\u8bf7\u8054\u7cfb\u7cfb\u7edf\u7ba1\u7406\u5458\uff01");
                    break;
                }
                startActivity(new Intent(getActivity(), VacationListActivity.class));
                break;
            case R.id.office_row8: // 离职
                if (!accountNormal) {
                    onMessage("OA\u8d26\u6237\u5f02\u5e38\uff0c\u8bf7\u8054\u7cfb\u7cfb\u7edf\u7ba1\u7406\u5458\uff01");
                    break;
                }
                startActivity(new Intent(getActivity(), LeaveOfficeListActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * The order matters: initViews creates the lists, adapter target and presenter that initData
     * reads and fills.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_office, container, false);
        initViews(view);
        initData();
        return view;
    }
}
