// Stand-in for Hyphenate's EaseUI (com.hyphenate.easeui.ui.EaseBaiduMapActivity): the location of a chat message.
// No map drawing: a plain view shows the point it is given ("latitude", "longitude", "address") as text.
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class EaseBaiduMapActivity extends Activity {
    protected double latitude;
    protected double longitude;
    protected String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        latitude = intent.getDoubleExtra("latitude", 0);
        longitude = intent.getDoubleExtra("longitude", 0);
        address = intent.getStringExtra("address");
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setText(latitude + ", " + longitude + (address == null ? "" : "\n" + address));
        setContentView(view);
    }
}
