/*
 * Opens a one-to-one chat with the user named in the userId extra by placing a ChatFragment2 in
 * the content frame. The fragment is configured through its argument bundle with the single-chat
 * type and that user id. Tapping the chat title opens the same user's profile page.
 */
package com.dorbero.exgs.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.apkfuns.logutils.LogUtils;
import com.hyphenate.easeui.EaseConstant;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.R;
import com.dorbero.exgs.ui.fragment.ChatFragment2;

public class EaseChatActivity extends BaseActivity {
    private FrameLayout contentLayout;

    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ease_chat;
    }

    @Override
    protected void initViews() {
        contentLayout = findViewById(R.id.easechat_content);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Without the extra, userId stays null and is passed as-is to both the fragment and the
        // profile intent.
        if (intent.hasExtra("userId")) {
            userId = intent.getStringExtra("userId");
        }

        ChatFragment2 chatFragment = new ChatFragment2();
        Bundle args = new Bundle();
        args.putInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        args.putString(EaseConstant.EXTRA_USER_ID, userId);
        // Arguments are attached before the fragment is added, as Android requires.
        chatFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.easechat_content, chatFragment).commit();

        findViewById(R.id.chat_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.d("dianji111");
                startActivity(new Intent(EaseChatActivity.this, UserInfoActivity.class)
                        .putExtra("username", userId));
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
