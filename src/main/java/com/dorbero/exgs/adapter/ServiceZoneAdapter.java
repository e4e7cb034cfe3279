/*
 * Lists service zones with a name, a picture, the amenities each offers and the distance from the
 * user's current position. setCurrentLocation stores latitude and longitude as strings without
 * redrawing, so distances change only when rows are bound again, for example after the caller
 * calls notifyDataSetChanged. Each row computes its distance with the static haversine helper,
 * which takes longitude before latitude for both points.
 */
package com.dorbero.exgs.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbero.exgs.Base.BaseListAdapter;
import com.dorbero.exgs.Data.Bean.ServiceZone;
import com.dorbero.exgs.R;

public class ServiceZoneAdapter extends BaseListAdapter {
    private Context context;
    /**
     * Both coordinates stay null until setCurrentLocation is called, and until then rows show a
     * placeholder distance.
     */
    private String currentLatitude;//当前位置纬度
    private String currentLongitude;//当前位置经度

    public ServiceZoneAdapter(Context context) {
        super(context);
        this.context = context;
    }

    private static double toRadians(double degrees) {
        return degrees * Math.PI / 180;
    }

    //利用haversine公式计算两点之间的距离，返回距离米
    public static double distance(double lon1, double lat1, double lon2, double lat2) {
        double R = 6378137;// 赤道半径
        double rLat1 = toRadians(lat1);
        double rLat2 = toRadians(lat2);
        double rLon1 = toRadians(lon1);
        double rLon2 = toRadians(lon2);
        double a = Math.pow(Math.sin((rLat1 - rLat2) / 2), 2) + Math.cos(rLat1) * Math.cos(rLat2) * Math.pow(Math.sin((rLon1 - rLon2) / 2), 2);
        double c = 2 * Math.asin(Math.sqrt(a));
        // The distance is rounded to four decimals as a long, then divided by the int 10000. That
        // is integer division, so the result is whole meters. For example, two equator points one
        // degree of longitude apart give c ≈ 0.0174533 and R·c ≈ 111319.49, so the method returns
        // 111319.0.
        long result = Math.round(R * c * 10000);
        return result / 10000;
    }

    public void setCurrentLocation(String currentLatitude, String currentLongitude) {
        this.currentLatitude = currentLatitude;
        this.currentLongitude = currentLongitude;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ServiceZoneViewHolder holder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_service_lv, parent, false);
            holder = new ServiceZoneViewHolder();
            holder.title = convertView.findViewById(R.id.item_servicelv_title);
            holder.item = convertView.findViewById(R.id.item_servicelv_item);
            holder.distance = convertView.findViewById(R.id.item_servicelv_long);
            holder.image = convertView.findViewById(R.id.item_servicelv_img);
            convertView.setTag(holder);
        } else {

            holder = (ServiceZoneViewHolder) convertView.getTag();

        }

        ServiceZone zone = list.get(position);

        holder.title.setText(zone.getName());

        String pic = zone.getPic();
        if (!TextUtils.isEmpty(pic)) {

            Uri uri = Uri.parse(pic);

            holder.image.setImageURI(uri);
        }
        StringBuffer buffer = new StringBuffer();
        // Each amenity flag adds its label plus the list separator only when the flag equals "1".
        // Empty, null or other values add nothing.
        if (!TextUtils.isEmpty(zone.getHasfood())) {
            if ("1".equals(zone.getHasfood())) {
                buffer.append("用餐、");
            }
        }
        if (!TextUtils.isEmpty(zone.getHasgasstation())) {
            if ("1".equals(zone.getHasgasstation())) {
                buffer.append("加油、");
            }
        }
        if (!TextUtils.isEmpty(zone.getHashotel())) {
            if ("1".equals(zone.getHashotel())) {
                buffer.append("住宿、");
            }
        }
        if (!TextUtils.isEmpty(zone.getHasparking())) {
            if ("1".equals(zone.getHasparking())) {
                buffer.append("停车、");
            }
        }
        if (!TextUtils.isEmpty(zone.getHasrepair())) {
            if ("1".equals(zone.getHasrepair())) {
                buffer.append("维修、");
            }
        }
        if (!TextUtils.isEmpty(zone.getHasshop())) {
            if ("1".equals(zone.getHasshop())) {
                buffer.append("购物、");
            }
        }
        if (!TextUtils.isEmpty(zone.getHastoilet())) {
            if ("1".equals(zone.getHastoilet())) {
                buffer.append("卫生间、");
            }
        }
        // The trailing separator is removed; deleting one char works because each separator is a
        // single char. A zone with the food and toilet flags set shows "用餐、卫生间".
        if(buffer.length()>0){
            buffer.delete(buffer.length() - 1, buffer.length());
        }
        //算出当前位置和目的地之间的距离,如果当前定位信息没有获取到
        if (!TextUtils.isEmpty(this.currentLatitude) && !TextUtils.isEmpty(this.currentLongitude)) {
            // Both stored coordinates must parse as numbers, or Double.parseDouble throws
            // NumberFormatException. Kilometers are meters divided by 1000, so 111319 meters shows
            // as "111.319公里".
            double meters = distance(Double.parseDouble(this.currentLongitude), Double.parseDouble(this.currentLatitude), zone.getLongitude(), zone.getLatitude());
            holder.distance.setText(meters/1000 + "公里");
        } else {
            holder.distance.setText("-- 公里");
        }

        holder.item.setText(buffer);
        return convertView;
    }

    static class ServiceZoneViewHolder {

        TextView title;
        TextView item;
        TextView distance;
        SimpleDraweeView image;
    }
}
