/*
 * Reads only the first element of the Data array, which holds six named JSON arrays. Each array is
 * parsed into a List of ExtData, each entry is stamped with a type number from 1 to 6, and the
 * list is delivered under the codes 2021 to 2026. One successful reply therefore produces six
 * separate coded deliveries in a fixed order. A failed reply reports ErrMessage with code "0".
 */
package com.dorbero.exgs.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dorbero.exgs.Data.Bean.ExtData;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

import java.lang.reflect.Type;
import java.util.List;

public class ExtDataModel extends BaseHttpTask {

    private Context context = null;

    /**
     * The third argument goes to BaseHttpTask as given, as the loading dialog's message.
     */
    public ExtDataModel(Context context, TaskCallback callback, String loadingMessage) {
        super(context, callback, loadingMessage);

        this.context = context;
    }

    @Override
    protected void handleResponse(int what, String response) {

        // No else branch, so an empty body triggers no callback.
        if( !TextUtils.isEmpty(response) ) {

            JsonParser parser = new JsonParser();
            JsonObject jsonObj = parser.parse(response).getAsJsonObject();
            if(jsonObj.get("IsSuccess").getAsBoolean()) {

                JsonArray dataArr = jsonObj.get("Data").getAsJsonArray();
                // An empty Data array skips all six deliveries, and nothing is reported.
                if(dataArr!=null && dataArr.size()>0) {

                    // Only the first element is read; any later elements in Data are ignored.
                    JsonObject itemObj = dataArr.get(0).getAsJsonObject();
                    Gson gson = new Gson();
                    // One Gson and one list type serve all six lists.
                    Type typeItem = new TypeToken<List<ExtData>>() {}.getType();
                    // If ManageList is missing, getAsJsonArray returns null and Gson returns null
                    // for it, so the loop is skipped and null is delivered under 2021.
                    List<ExtData> manages = gson.fromJson( itemObj.getAsJsonArray("ManageList"), typeItem);
                    if( manages != null ) {

                        for(ExtData data:manages) {

                            // Type 1 goes with code 2021; every list below pairs type n with code
                            // 2020+n.
                            data.setType(1);
                        }
                    }
                    // Each list is delivered before the next is parsed. If a later array fails to
                    // parse, the earlier lists have already gone out.
                    this.deliverCodedResult(2021, manages);

                    // RoadAdministrationList maps to type 2 and code 2022.
                    List<ExtData> highways = gson.fromJson( itemObj.getAsJsonArray("RoadAdministrationList"), typeItem);
                    if( highways != null ) {

                        for(ExtData data:highways) {

                            data.setType(2);
                        }
                    }
                    this.deliverCodedResult(2022, highways);

                    // MaintenanceList maps to type 3 and code 2023.
                    List<ExtData> maintains = gson.fromJson( itemObj.getAsJsonArray("MaintenanceList"), typeItem);
                    if( maintains != null ) {

                        for(ExtData data:maintains) {

                            data.setType(3);
                        }
                    }
                    this.deliverCodedResult(2023, maintains);


                    //隧道信息
                    List<ExtData> tunnels = gson.fromJson( itemObj.getAsJsonArray("TunnelList"), typeItem);
                    // TunnelList maps to type 4 and code 2024; a missing key again delivers null.
                    if( tunnels != null ) {

                        for(ExtData data:tunnels) {

                            data.setType(4);
                        }
                    }
                    this.deliverCodedResult(2024, tunnels);

                    // NetLibrarysHelpTeamsList maps to type 5 and code 2025.
                    List<ExtData> networkLibrarys = gson.fromJson( itemObj.getAsJsonArray("NetLibrarysHelpTeamsList"), typeItem);
                    if( networkLibrarys != null ) {

                        for(ExtData data:networkLibrarys) {

                            data.setType(5);
                        }
                    }
                    this.deliverCodedResult(2025, networkLibrarys);

                    // NetLibrarysHelpGoodsList maps to type 6 and code 2026, the last delivery.
                    List<ExtData> materials = gson.fromJson( itemObj.getAsJsonArray("NetLibrarysHelpGoodsList"), typeItem);
                    if( materials != null ) {

                        for(ExtData data:materials) {

                            data.setType(6);
                        }
                    }
                    this.deliverCodedResult(2026, materials);
                }

            } else {

                // When IsSuccess is false and ErrMessage is missing, nothing is delivered.
                if( jsonObj.has("ErrMessage")) {
                    this.deliverFailure("0", jsonObj.get("ErrMessage").getAsString());
                }
            }

        }
    }

    @Override
    protected void handleError(VolleyError error) {
        // Network errors give one failure with code "0", not six empty deliveries.
        this.deliverFailure("0", "暂无列表信息，请检查您的网络！");
    }
}
