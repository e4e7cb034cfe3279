/*
 * Chat home screen that lists the Hyphenate SDK conversations newest first and fetches the
 * internal user list to feed EaseUI nicknames, avatars and genders. onCreateView binds the views
 * and reads the cached current user, then loads conversations and sends the user request, whose
 * reply arrives in onCodedResult. A ContactsChangedEvent only raises a flag, and the next onResume
 * re-sends the user request. Every onResume reloads groups and conversations from the SDK and
 * redraws the list.
 */
package com.dorbero.exgs.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.Data.event.ContactsChangedEvent;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.callback.CodedTaskCallback;
import com.dorbero.exgs.request.UserInfoModel;
import com.dorbero.exgs.ui.Activity.ColleagueGroupActivity;
import com.dorbero.exgs.ui.Activity.EaseChatActivity;
import com.dorbero.exgs.ui.Activity.EaseContactListActivity;
import com.dorbero.exgs.ui.Activity.OrganizationGroupActivity;
import com.dorbero.exgs.ui.Activity.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天室fragment
 */
public class ChatFragment extends Fragment implements View.OnClickListener, CodedTaskCallback {

    private LinearLayout chatUserLayout;
    private EditText searchEdit;
    private ImageView searchIcon;

    private EaseConversationList conversationList;

    private LinearLayout contactsLayout1;
    private LinearLayout contactsLayout2;
    private LinearLayout contactsLayout3;
    private LinearLayout contactsLayout4;

    /**
     * This is the list handed to conversationList, and it is cleared and refilled in place so
     * click positions stay aligned with the rows shown.
     */
    List<EMConversation> conversations = new ArrayList<>();

    private UserInfo currentUser;
    private ArrayList<UserInfo> userInfoList;

    private ACache cache;

    private UserInfoModel userRequest;

    // 各种人员信息是否需要更新
    private boolean needsRefresh = false;

    private void initViews(View view) {
        chatUserLayout = view.findViewById(R.id.chat_user);
        contactsLayout1 = view.findViewById(R.id.chat_contacts1);
        contactsLayout2 = view.findViewById(R.id.chat_contacts2);
        contactsLayout3 = view.findViewById(R.id.chat_contacts3);
        contactsLayout4 = view.findViewById(R.id.chat_contacts4);
        searchEdit = view.findViewById(R.id.chat_edit);
        searchIcon = view.findViewById(R.id.chat_search);

        conversationList = view.findViewById(R.id.chat_contactlist);

        chatUserLayout.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        contactsLayout1.setOnClickListener(this);
        contactsLayout2.setOnClickListener(this);
        contactsLayout3.setOnClickListener(this);
        contactsLayout4.setOnClickListener(this);

        searchEdit.setOnClickListener(this);

        // Because the field is not focusable, a tap raises onClick and opens the contact list
        // instead of showing the keyboard.
        searchEdit.setFocusable(false);
        // 进入单独人聊天
        conversationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list passed to conversationList.init, so the two must
                // stay in the same order.
                String userID = conversations.get(position).getUserName();
                startActivity(new Intent(getActivity(), EaseChatActivity.class).putExtra("userId", userID));
            }
        });
        cache = ACache.get(getActivity());
        // requestUserList and onResume read this cached user's ID, so it must be non-null by then.
        currentUser = (UserInfo) cache.getAsObject("UserInfo");

        // Paired with the unregister call in onDestroy; events are delivered on the main thread.
        EventBus.getDefault().register(this);
    }

    /**
     * Converts each fetched user into an EaseUser and passes the whole list to
     * EaseUserUtils.SetUserList in one call.
     */
    private void syncEaseUsers(ArrayList<UserInfo> userInfoArrayList) {

        ArrayList<EaseUser> easeUserList = new ArrayList<>();

        for (UserInfo user : userInfoArrayList) {

            EaseUser easeUser = new EaseUser(user.getUserName());
            easeUser.setNick(user.getName());
            // The avatar URL is a fixed server base followed by the user's profile path.
            easeUser.setAvatar("http://203.0.113.15:89/" + user.getProfile());
            // Gender "1" is kept and any other value becomes "0"; a null gender throws here.
            if (user.getGender().equals("1"))
                easeUser.setGender("1");
            else
                easeUser.setGender("0");
            easeUserList.add(easeUser);
        }

        new EaseUserUtils().SetUserList(easeUserList);
    }

    /**
     * 会话列表排序
     *
     * @param conversationList
     */
    private void sortConversations(List<Pair<Long, EMConversation>> conversationList) {

        // Sorts by last message time, newest first: for times 100 and 200, compare returns 1, so
        // the conversation at 200 comes first. Equal times return 0, and because Collections.sort
        // is stable they keep their order.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                if (con1.first.equals(con2.first)) {
                    return 0;
                }
                else if (con2.first > con1.first) {
                    return 1;
                }
                else {
                    return -1;
                }
            }

        });
    }

    protected List<EMConversation> getConversations() {

        Map<String, EMConversation> conversationMap = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, com.hyphenate.chat.EMConversation>>();
        // The loop holds the map's lock, so other code that synchronizes on the same map cannot
        // change it mid-iteration.
        synchronized (conversationMap) {
            for (EMConversation conversation : conversationMap.values()) {
                // Conversations with no loaded messages are skipped, because the sort key is the
                // last message's time.
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // A sort failure is only printed, and the list is then used in whatever order it holds.
        try {
            sortConversations(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        // chat_contacts2 and chat_search have listeners but no case here, so clicks on them fall
        // through to default and do nothing.
        switch (v.getId()) {
            case R.id.chat_user:
                startActivity(new Intent(getActivity(), PersonalCenterActivity.class));
                break;
            case R.id.chat_contacts1:
                startActivity(new Intent(getActivity(), ColleagueGroupActivity.class));
                break;
            case R.id.chat_contacts3:
                Intent intent = new Intent(getActivity(), OrganizationGroupActivity.class);
                intent.putExtra("name", "组织构架");
                startActivity(intent);
                break;
            case R.id.chat_contacts4:
                startActivity(new Intent(getActivity(), EaseContactListActivity.class));

                break;
            case R.id.chat_edit:
                startActivity(new Intent(getActivity(), EaseContactListActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Conversations come from the SDK's local store and show at once, while the user list arrives
     * later through onCodedResult.
     */
    private void loadData() {

        // 刷新会话列表
        refreshConversations();
        // 再请求系统人员列表
        requestUserList();
    }

    // 加载网络系统人员列表
    private void requestUserList() {

        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("userID", currentUser.getID()));
        userRequest = new UserInfoModel(getActivity(), this);
        userRequest.fetchGet("http://203.0.113.15:89/api/SystemManage/GetAllInternalUsers", list);
    }

    public void refreshConversations() {

        // This method is public, and the null checks cover calls made before initViews has bound
        // the list view.
        if (conversations != null && conversationList != null) {
            conversations.clear();
            conversations.addAll(getConversations());
            conversationList.init(conversations);
            conversationList.refresh();
        }
    }

    @Override
    public void onCodedResult(int code, Object result) {

        switch (code) {
            // Only this code is handled; other codes are ignored.
            case 1013:

                if (result != null) {
                    // The list is cached under "UserInfoList" even when empty, but EaseUI users
                    // are only replaced when it has entries.
                    userInfoList = (ArrayList<UserInfo>) result;
                    cache.put("UserInfoList", userInfoList);
                    if (userInfoList != null && userInfoList.size() > 0) {
                        syncEaseUsers(userInfoList);
                    }
                }
                break;
        }
    }

    @Override
    public void onSuccess(Object result) {

    }

    @Override
    public void onFailure(String errorCode, String errorMsg) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_chat, container, false);

        initViews(view);

        loadData();

        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(ContactsChangedEvent event) {
        needsRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sends the same request as requestUserList, repeated after a contacts change.
        if (needsRefresh) {
            // 刷新系统人员列表与应用头像
            List<NameValuePair> list = new ArrayList<>();
            list.add(new BasicNameValuePair("userID", currentUser.getID()));
            userRequest = new UserInfoModel(getActivity(), this);
            userRequest.fetchGet("http://203.0.113.15:89/api/SystemManage/GetAllInternalUsers", list);

        }
        // Reloading groups and conversations before the refresh makes messages received while
        // another screen was on top appear in the list.
        EMClient.getInstance().groupManager().loadAllGroups();
        EMClient.getInstance().chatManager().loadAllConversations();
        refreshConversations();
    }

}
