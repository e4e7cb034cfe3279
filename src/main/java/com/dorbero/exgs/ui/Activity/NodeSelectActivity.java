/*
 * Lets the user pick a place, either from up to ten saved earlier picks or from Baidu Map place
 * suggestions fetched as the text changes, and returns it with result code 2000. initViews loads
 * and trims the history into the parallel lists suggestions and addresses behind the adapter.
 * initData completes the search URL and wires the text watcher and item clicks. A tapped entry
 * returns a PlanNode built from its coordinates and is saved to the front of the history. The
 * confirm button returns one built from the city and the typed text.
 */
package com.dorbero.exgs.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;

import com.apkfuns.logutils.LogUtils;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.PlanNode;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.SuggestBean;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.adapter.NodeSelectAdapter;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class NodeSelectActivity extends BaseActivity implements View.OnClickListener
{
    private LinearLayout backButton;
    private EditText searchEdit;
    private TextView confirmButton;
    private ListView resultList;
    private NodeSelectAdapter suggestAdapter;
    /**
     * suggestions and addresses are kept index-aligned: addresses[i] is the city + district + name
     * label of suggestions[i], and the item click reads both at the same position.
     */
    private List<SuggestBean> suggestions;
    /**
     * The region sent with each query unless the "city" extra replaces it. It is also the city for
     * nodes built from typed text.
     */
    private String city = "全国";
    private ArrayList<String> addresses;
    private PlanNode planNode = null;
    /**
     * Extended once in initData with location and region. Each query then appends its text as the
     * query parameter.
     */
    private String searchUrl = "http://api.map.baidu.com/place/v2/suggestion?output=json"
            + "&ak=YOUR_BAIDU_AK&mcode="
            + "YOUR_MCODE";
    private double lat;
    private double lng;
    private ACache cache;

    private ArrayList<SuggestBean> history;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_node_select;
    }

    @Override
    protected void initViews()
    {
        backButton = findViewById(R.id.nodeselect_back);
        searchEdit = findViewById(R.id.nodeselect_edit);
        confirmButton = findViewById(R.id.nodeselect_confire);
        resultList = findViewById(R.id.nodeselect_listview);
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        suggestions = new ArrayList<>();
        addresses = new ArrayList<>();
        cache = ACache.get(this);
        history = (ArrayList<SuggestBean>) cache.getAsObject("histotyList");
        // Entries are removed from the end down to index 10, so 13 saved entries lose indices 12,
        // 11 and 10. The shortened list reaches the cache only when the next pick is saved.
        if (history != null && history.size() > 10) {
            // keep only the ten most recent entries
            for (int i = history.size() - 1; i > 9; i--) {
                history.remove(i);
            }
        }

        if (history != null && history.size() > 0) {
            suggestions.clear();
            addresses.clear();
            for (SuggestBean bean : history) {
                addresses.add(bean.getCity() + bean.getDistrict() + bean.getName());
                suggestions.add(bean);
            }
        }

    }

    @Override
    protected void initData()
    {
        Intent intent = getIntent();
        if (intent.hasExtra("city"))
        {
            city = intent.getStringExtra("city");
        }
        if (intent.hasExtra("lat"))
        {
            lat = intent.getDoubleExtra("lat", 0);
        }
        if (intent.hasExtra("lng"))
        {
            lng = intent.getDoubleExtra("lng", 0);
        }
        // Location is added only when both coordinates are non-zero; a missing extra leaves its
        // field at 0 and so drops the parameter.
        if (lat != 0 && lng != 0)
        {
            searchUrl = searchUrl + "&location=" + lat + "," + lng;
        }
        // A null or empty city extra removes the region parameter altogether.
        if (!TextUtils.isEmpty(city))
        {
            searchUrl = searchUrl + "&region=" + city;
        }
        suggestAdapter = new NodeSelectAdapter(this);
        resultList.setAdapter(suggestAdapter);
        suggestAdapter.setData(addresses);
        // The watcher is bound after the URL is complete, so every query uses the final location
        // and region.
        bindSearchWatcher();
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Ignores a tap on a position the lists no longer hold, for instance after a new
                // search has cleared them.
                if (suggestions == null || suggestions.size() <= position)
                {
                    return;
                }
                SuggestBean.LocationBean location = suggestions.get(position).getLocation();
                planNode = PlanNode.withLocation(new LatLng(location.getLat(), location.getLng()));
                boolean inHistory = false;
                if (history == null) {
                    history = new ArrayList<>();
                }

                // inHistory: the history already holds a place with this name
                for (SuggestBean sb : history) {
                    if (sb.getName().equals(suggestions.get(position).getName())) {
                        inHistory = true;
                    }
                }
                // Only names are compared. A pick whose name is already saved is neither added
                // again nor moved to the front, and the cache is not rewritten.
                if (!inHistory) {
                    history.add(0, suggestions.get(position));
                    cache.put("histotyList", history);
                }

                Intent intent = new Intent(NodeSelectActivity.this, PathplanActivity.class);
                intent.putExtra("Node", planNode);
                // The returned address is the combined label shown in the list, not only the place
                // name.
                intent.putExtra("adr", addresses.get(position));
                // Both return paths use code 2000 with the Node and adr extras. Leaving through
                // back sets no result, so the caller gets the default cancelled result.
                setResult(2000, intent);
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
            }
        });
    }

    private void bindSearchWatcher()
    {
        searchEdit.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Both lists are emptied on every change. Empty text refills them from the history
                // at once, while other text waits for the response.
                addresses.clear();
                suggestions.clear();
                if (TextUtils.isEmpty(s.toString())) {
                    if (history != null && history.size() > 0) {
                        for (SuggestBean sb: history) {
                            addresses.add(sb.getCity() + sb.getDistrict() + sb.getName());
                            suggestions.add(sb);
                        }
                    }
                    suggestAdapter.setData(addresses);
                } else {
                    final String query = s.toString();
                    // A request goes out on every non-empty change; the query copy lets the
                    // handler tell its own answer from answers to earlier text.
                    HttpRequest.get(searchUrl + "&query=" + s.toString(), new cn.finalteam.okhttpfinal.BaseHttpRequestCallback()
                    {

                        @Override
                        public void onStart()
                        {
                            super.onStart();
                        }

                        @Override
                        protected void onSuccess(Object t)
                        {
                            handleResponse((String) t);
                        }

                        protected void handleResponse(String t)
                        {
                            super.onSuccess(t);
                            // An answer to an earlier text is dropped; the current text has its own.
                            if (!TextUtils.isEmpty(t) && query.equals(searchEdit.getText().toString()))
                            {

                                JsonObject response;
                                try {
                                    // A reply that isn't a JSON object is logged and ignored,
                                    // leaving the lists as afterTextChanged cleared them.
                                    response = new JsonParser().parse(t).getAsJsonObject();
                                } catch (JsonParseException | IllegalStateException e) {
                                    LogUtils.d(t);
                                    return;
                                }
                                // Only a message of "ok" is read as suggestions; any other message
                                // is logged and the lists are left as they are.
                                if (response.has("message") && response.get("message").getAsString().equals("ok"))
                                {
                                    // Cleared again when the reply arrives, so only this answer's
                                    // entries are listed.
                                    suggestions.clear();
                                    addresses.clear();
                                    JsonArray resultArray = response.get("result").getAsJsonArray();
                                    Gson gson = new Gson();
                                    List<SuggestBean> results = gson.fromJson(resultArray,
                                            new TypeToken<List<SuggestBean>>()
                                            {
                                            }
                                                    .getType());
                                    if (results != null && results.size() > 0)
                                    {
                                        for (SuggestBean sb : results)
                                        {
                                            // Entries without a name, without a location or with a
                                            // zero coordinate are skipped, so every listed entry
                                            // can become a LatLng node on tap.
                                            if (!TextUtils.isEmpty(sb.getName())
                                                    && sb.getLocation() != null && sb.getLocation().getLng() != 0
                                                    && sb.getLocation().getLat() != 0)
                                            {
                                                suggestions.add(sb);
                                                addresses.add(sb.getCity() + sb.getDistrict() + sb.getName());
                                            }
                                        }
                                    }
                                    suggestAdapter.setData(addresses);

                                } else if (response.has("message"))
                                {
                                    LogUtils.d(response.get("message").getAsString());
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.nodeselect_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
            case R.id.nodeselect_confire:
                String typedAddress = searchEdit.getText().toString();
                if (TextUtils.isEmpty(typedAddress))
                {
                    ToastUtil.showToast(NodeSelectActivity.this, "请输入地址！");
                    return;
                }
                // Typed text has no coordinates, so the node is built from the city and place
                // name; without a city extra this uses the default region.
                planNode = PlanNode.withCityNameAndPlaceName(city, typedAddress);
                Intent intent = new Intent(NodeSelectActivity.this, PathplanActivity.class);
                intent.putExtra("Node", planNode);
                intent.putExtra("adr", typedAddress);
                setResult(2000, intent);
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
        }
    }
}
