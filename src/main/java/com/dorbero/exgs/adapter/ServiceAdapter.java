/*
 * Lists services with a name, a banner image and a service description, using the same row layout
 * as ServiceZoneAdapter. Every bind hides the view that ServiceZoneAdapter uses for its distance
 * text, because this adapter has no distance to show.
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
import com.dorbero.exgs.Data.Bean.ServiceListBean;
import com.dorbero.exgs.R;

public class ServiceAdapter extends BaseListAdapter {

    private Context context;

    public ServiceAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_service_lv, parent, false);

            holder = new ServiceViewHolder();
            holder.title = convertView.findViewById(R.id.item_servicelv_title);
            holder.item = convertView.findViewById(R.id.item_servicelv_item);
            holder.badge = convertView.findViewById(R.id.item_servicelv_long);
            holder.image = convertView.findViewById(R.id.item_servicelv_img);
            convertView.setTag(holder);
        } else {
            holder = (ServiceViewHolder) convertView.getTag();
        }

        // Fields are read from the bean at this position with no null check, so every entry must
        // be non-null.
        ServiceListBean bean = list.get(position);

        holder.title.setText(bean.getName());
        // A non-empty banner path is appended to a fixed server base URL. An empty one leaves the
        // image view as it was.
        String banner = bean.getBanner();
        if (!TextUtils.isEmpty(banner)) {
            Uri uri = Uri.parse("http://203.0.113.15:89/" + banner);
            holder.image.setImageURI(uri);
        }
        holder.item.setText(bean.getService());
        holder.badge.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * badge maps to the same view id that ServiceZoneAdapter binds as its distance text.
     */
    static class ServiceViewHolder {

        TextView title;//名字
        SimpleDraweeView image;//图片
        TextView item;//服务
        TextView badge;
    }
}
