/*
 * Shows one colleague's contact card. initData takes the "username" extra, finds the first entry
 * with that user name in the cached "UserInfoList" and copies its avatar, name, title, phones,
 * email, organization and employee number into the views. Later taps act on what those views show:
 * the phone rows and the call button open the dialer, and the text button opens the chat screen
 * for the same user name.
 */
package com.dorbero.exgs.ui.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.Utils.Constant;

import java.util.ArrayList;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener
{
    private LinearLayout backLayout;
    private SimpleDraweeView avatarImage;
    private TextView nameText, jobText, mobileText, phoneText, mailText, companyText, jobNumText;
    private TextView callButton, textButton;
    private LinearLayout phoneLayout, mobileLayout;

    private ACache cache;
    private String userName;
    private UserInfo user;
    private ArrayList<UserInfo> userInfoList;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initViews()
    {
        backLayout = findViewById(R.id.userinfo_back);
        avatarImage = findViewById(R.id.userinfo_img);
        nameText = findViewById(R.id.userinfo_name);
        jobText = findViewById(R.id.userinfo_job);
        mobileText = findViewById(R.id.userinfo_mobilephone);
        phoneText = findViewById(R.id.userinfo_phone);
        mailText = findViewById(R.id.userinfo_mail);
        companyText = findViewById(R.id.userinfo_company);
        jobNumText = findViewById(R.id.userinfo_jobNum);
        callButton = findViewById(R.id.userinfo_call);
        textButton = findViewById(R.id.userinfo_text);
        phoneLayout = findViewById(R.id.userinfo_phone_ll);
        mobileLayout = findViewById(R.id.userinfo_mobilephone_ll);

        backLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        mobileLayout.setOnClickListener(this);
        callButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
    }

    @Override
    protected void initData()
    {
        cache = ACache.get(this);
        Intent intent = getIntent();
        // Without this extra, userName stays null, and since equals(null) is false no list entry
        // matches, which leaves user null.
        if (intent != null && intent.hasExtra("username"))
        {
            userName = intent.getStringExtra("username");
        }
        userInfoList = (ArrayList<UserInfo>) cache.getAsObject("UserInfoList");

        if (userInfoList != null)
        {
            // The loop stops at the first match, so duplicate user names resolve to the earliest
            // entry in the list.
            for (UserInfo info : userInfoList)
            {
                if (info.getUserName().equals(userName))
                {
                    user = info;
                    break;
                }
            }
        }

        // If no match was found, every view keeps its layout default, and the dial handlers below
        // act on that text.
        if (user != null)
        {
            // The profile value is appended to Constant.mainUrl to form the image address.
            avatarImage.setImageURI(Uri.parse(Constant.mainUrl + user.getProfile()));
            nameText.setText(user.getName());
            jobText.setText(user.getTitleName());
            mobileText.setText(user.getMobilePhone());
            phoneText.setText(user.getLandlineTelephone());
            mailText.setText(user.getEmail());
            companyText.setText(user.getOrganizationName());
            jobNumText.setText(user.getEmployeeNumber());
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.userinfo_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;

            case R.id.userinfo_mobilephone_ll:
                String mobile = mobileText.getText().toString();
                if (!TextUtils.isEmpty(mobile))
                {
                    // ACTION_DIAL only opens the dialer with the number filled in, and the user
                    // still places the call; empty text skips the intent entirely.
                    Intent dial = new Intent(Intent.ACTION_DIAL);
                    dial.setData(Uri.parse("tel:" + mobile));
                    startActivity(dial);
                }
                break;

            case R.id.userinfo_phone_ll:
                // The landline row dials whatever the landline view shows; an empty value does
                // nothing.
                String phone = phoneText.getText().toString();
                if (!TextUtils.isEmpty(phone))
                {
                    Intent dial = new Intent(Intent.ACTION_DIAL);
                    dial.setData(Uri.parse("tel:" + phone));
                    startActivity(dial);
                }
                break;

            // This dials the same mobile number as the mobile row, read from the view rather than
            // from user.
            case R.id.userinfo_call:
                String callNumber = mobileText.getText().toString();
                if (!TextUtils.isEmpty(callNumber))
                {
                    Intent dial = new Intent(Intent.ACTION_DIAL);
                    dial.setData(Uri.parse("tel:" + callNumber));
                    startActivity(dial);
                }
                break;

            case R.id.userinfo_text:
                // This passes the name from the intent, not a field of the found user, so it is
                // null when the extra was missing.
                startActivity(new Intent(this, EaseChatActivity.class).putExtra("userId", userName));
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
