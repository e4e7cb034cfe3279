/*
 * Hosts five tab fragments, switched by FragmentTabSwitcher over a RadioGroup, and connects them
 * to the chat client. New messages feed the notifier and refresh the unread badge and the
 * conversation list, while connection drops become toasts. onCreate must call initViews before
 * initTabs, because initTabs reads tabGroup, homeTabButton and isLoggedIn, which initViews sets
 * from the cached "UserInfo". While logged out, a tab listener forces selection back to the first
 * tab. A LoginStateEvent received over EventBus adds or removes that listener at runtime.
 * onDestroy undoes every registration made in the init methods.
 */
package com.dorbero.exgs.ui.Activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.util.NetUtils;
import com.dorbero.exgs.Base.AppManager;
import com.dorbero.exgs.Base.BaseFragmentActivity;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.Data.event.LoginStateEvent;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.adapter.FragmentTabSwitcher;
import com.dorbero.exgs.receiver.CallReceiver;
import com.dorbero.exgs.ui.View.PengRadioButton;
import com.dorbero.exgs.ui.View.ToastUtil;
import com.dorbero.exgs.ui.fragment.ChatFragment;
import com.dorbero.exgs.ui.fragment.CommandFragment;
import com.dorbero.exgs.ui.fragment.IndexFragment;
import com.dorbero.exgs.ui.fragment.OfficeFragment;
import com.dorbero.exgs.ui.fragment.WarningFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseFragmentActivity {

    FragmentTabSwitcher tabManager;
    public List<Fragment> fragments = new ArrayList<>();
    private RadioGroup tabGroup;
    private PengRadioButton homeTabButton;
    private TextView unreadBadge;
    private long lastBackPressTime = 0;
    private ChatFragment conversationFragment;
    private boolean isLoggedIn = false;
    private CallReceiver callReceiver;
    private EaseNotifier notifier;
    private UserInfo userInfo;
    private EMConnectionListener connectionListener = new ConnectionListener();
    /**
     * The chat client calls this listener off the UI thread, so all view work goes through
     * refreshUnreadUi. Only new messages are handled; the other callbacks are deliberately empty.
     */
    EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            notifier.onNewMesg(messages);
            refreshUnreadUi();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> message) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    /**
     * Skips the conversation refresh while conversationFragment is null, that is, before initTabs
     * has created it.
     */
    private void refreshUnreadUi() {
        runOnUiThread(new Runnable() {
            public void run() {
                updateUnreadBadge();
                if (conversationFragment != null) {
                    conversationFragment.refreshConversations();
                }
            }
        });
    }

    /**
     * Each cached UserInfo becomes an EaseUser keyed by user name, with the avatar URL formed as
     * the server base followed by getProfile(). The EventBus subscription and the call receiver
     * registered here are released in onDestroy.
     */
    protected void initViews() {
        tabGroup = findViewById(R.id.main_tabs_rg);
        homeTabButton = findViewById(R.id.main_tab_rb_a);
        unreadBadge = findViewById(R.id.main_unread_msg_number);

        IntentFilter intentFilter = new IntentFilter(EMClient.getInstance().callManager()
        .getIncomingCallBroadcastAction());
        if (callReceiver == null) {
            callReceiver = new CallReceiver();
        }
        EventBus.getDefault().register(this);
        //注册通话广播接收者
        registerReceiver(callReceiver, intentFilter);
        ACache cache = ACache.get(this);
        Object object = cache.getAsObject("UserInfoList");
        if (object != null) {
            ArrayList<UserInfo> userInfos = (ArrayList<UserInfo>) object;
            if (userInfos.size() > 0) {
                ArrayList<EaseUser> users = new ArrayList<>();
                for (UserInfo info : userInfos) {
                    EaseUser user = new EaseUser(info.getUserName());
                    user.setNick(info.getName());
                    user.setGender(info.getGender());
                    user.setAvatar("http://203.0.113.15:89/" + info.getProfile());
                    users.add(user);
                }
                new EaseUserUtils().SetUserList(users);
            }
        }
        // Logged-in status requires the cached "UserInfo" entry that LoginActivity writes, with a
        // non-empty ID.
        userInfo = (UserInfo) cache.getAsObject("UserInfo");
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getID())) {
            isLoggedIn = true;
        } else {
            isLoggedIn = false;
        }
    }

    /**
     * The order of the list sets the tab indices: 0 Index, 1 Office, 2 Warning, 3 Command and 4
     * Chat. The logged-out listener rejects any index above 0, showing a toast and re-checking the
     * home button.
     */
    protected void initTabs() {
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        EMClient.getInstance().addConnectionListener(connectionListener);
        conversationFragment = new ChatFragment();
        fragments.add(new IndexFragment());
        fragments.add(new OfficeFragment());
        fragments.add(new WarningFragment());
        fragments.add(new CommandFragment());
        fragments.add(conversationFragment);

        tabManager = new FragmentTabSwitcher(MainActivity.this, fragments, R.id.main_content, tabGroup);
        if (!isLoggedIn) {
            tabManager.setOnTabSelectedListener(new FragmentTabSwitcher.OnTabSelectedListener() {
                @Override
                public void onTabSelected(RadioGroup radioGroup, int lastIndex, int currentIndex) {
                    super.onTabSelected(radioGroup, lastIndex, currentIndex);
                    if (currentIndex > 0) {
                        ToastUtil.showToast(MainActivity.this, "您还未登录，请先登录！");
                        tabGroup.check(homeTabButton.getId());
                    }
                }
            });
        } else {
            tabManager.setOnTabSelectedListener(null);
        }
        notifier = new EaseNotifier();
        notifier.init(getApplicationContext());
        // A "page" extra of 2 clicks main_tab_rb_e, and 4 clicks main_tab_rb_d. Any other value
        // leaves the default tab selected.
        final Intent intent = getIntent();
        if (intent.hasExtra("page")) {
            switch (intent.getIntExtra("page", 0)) {
                case 2:
                    findViewById(R.id.main_tab_rb_e).performClick();
                    break;
                case 4:
                    findViewById(R.id.main_tab_rb_d).performClick();
                    break;
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the badge's layout space when the count is 0 or below.
     */
    public void updateUnreadBadge() {
        int count = getUnreadCount();
        if (count > 0) {
            unreadBadge.setText(String.valueOf(count));
            unreadBadge.setVisibility(View.VISIBLE);
        } else {
            unreadBadge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Chat-room messages are left out of the badge. With a total of 7 and chat rooms holding 2 and
     * 1 unread, the result is 7 − 3 = 4.
     */
    public int getUnreadCount() {
        int count = EMClient.getInstance().chatManager().getUnreadMsgsCount();
        int chatRoomUnread = 0;
        for (EMConversation em : EMClient.getInstance().chatManager().getAllConversations().values()) {
            chatRoomUnread += em.getType() == EMConversation.EMConversationType.ChatRoom ? em.getUnreadMsgCount() : 0;
        }
        count -= chatRoomUnread;
        return count;
    }

    @Override
    public void onBackPressed() {
        // Exiting takes two presses within 2000 ms. A press at t shows the toast and records t. A
        // second press at t+1500 finishes everything, while one at t+2500 shows the toast again
        // and records the new time.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil.showToast(getApplicationContext(), "再按一次退出程序！");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            AppManager.getInstance().finishAll();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        initTabs();
    }

    @Override
    protected void onDestroy() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        EMClient.getInstance().removeConnectionListener(connectionListener);
        unregisterReceiver(callReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(LoginStateEvent event) {
        LogUtils.d("设置登出" + event.loggedIn);
        if (event.loggedIn) {
            isLoggedIn = true;
            tabManager.setOnTabSelectedListener(null);
        } else {
            isLoggedIn = false;
            tabGroup.check(homeTabButton.getId());
            tabManager.onCheckedChanged(tabGroup, homeTabButton.getId());
            tabManager.setOnTabSelectedListener(new FragmentTabSwitcher.OnTabSelectedListener() {
                @Override
                public void onTabSelected(RadioGroup radioGroup, int lastIndex, int currentIndex) {
                    super.onTabSelected(radioGroup, lastIndex, currentIndex);
                    if (currentIndex > 0) {
                        ToastUtil.showToast(MainActivity.this, "您还未登录，请先登录！");
                        tabGroup.check(homeTabButton.getId());
                    }
                }
            });
        }
    }

    /**
     * Callbacks run off the UI thread, hence the runOnUiThread. USER_REMOVED shows only a toast.
     * USER_LOGIN_ANOTHER_DEVICE also opens LoginActivity, without finishing this activity or
     * clearing the cache. Any other error toasts only while logged in, with the message chosen by
     * NetUtils.hasNetwork.
     */
    private class ConnectionListener implements EMConnectionListener {

        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(final int error) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (error == EMError.USER_REMOVED) {
                        LogUtils.d("显示帐号已经被移除");
                        ToastUtil.showToast(MainActivity.this, "聊天帐号已经被移除！");
                    } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                        LogUtils.d("显示帐号在其他设备登录");
                        ToastUtil.showToast(MainActivity.this, "聊天帐号在其他设备登录，请重新登录！");
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        if (isLoggedIn) {
                            if (NetUtils.hasNetwork(MainActivity.this)) {
                                LogUtils.d("连接不到聊天服务器");
                                ToastUtil.showToast(MainActivity.this, "连接不到聊天服务器！");
                            } else {
                                LogUtils.d("当前网络不可用，请检查网络设置");
                                ToastUtil.showToast(MainActivity.this, "当前网络不可用，请检查网络设置！");
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUnreadBadge();
    }
}
