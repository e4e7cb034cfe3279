/*
 * Shows one service station passed in the intent: its banner image, its service name and its
 * description. Both the header back button and the system back key close the screen with a
 * slide-out. The station arrives as a Serializable ServiceListBean under the "ServiceListBean"
 * extra, which ServiceListActivity sets when a list row is tapped.
 */
package com.dorbero.exgs.ui.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.ServiceListBean;
import com.dorbero.exgs.R;

public class ServiceDetailActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private SimpleDraweeView imageView;
    private TextView serviceView,contentView;
    private ServiceListBean serviceBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_detail;
    }

    @Override
    protected void initViews() {
        backLayout=findViewById(R.id.servicedetail_back);
        imageView=findViewById(R.id.servicedetail_img);
        serviceView=findViewById(R.id.servicedetail_item);
        contentView=findViewById(R.id.servicedetail_content);

        backLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent=getIntent();
        if (intent.hasExtra("ServiceListBean"))
        {
            serviceBean=(ServiceListBean)intent.getSerializableExtra("ServiceListBean");
        }
        // The banner path from the bean is appended to the server root to form the image URL, and
        // SimpleDraweeView loads it from there.
        imageView.setImageURI(Uri.parse("http://203.0.113.15:89/"+serviceBean.getBanner()));
        serviceView.setText("服务:"+serviceBean.getService());
        // Eight spaces indent the first line of the description.
        contentView.setText("        "+serviceBean.getDescription());
    }

    @Override
    public void onBackPressed() {
        finish();
        // An enter animation of 0 leaves the screen below still while this one slides out.
        this.overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.servicedetail_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
        }
    }

}
