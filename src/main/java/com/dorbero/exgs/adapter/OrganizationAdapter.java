/*
 * Feeds an ExpandableListView in which each group is an Organization and its children are the
 * UserInfo entries in that organization's user list. Group rows show the full name and the member
 * count in parentheses. Child rows show an avatar, a name and a job title. Every count and lookup
 * reads organizations directly, so each Organization's getUserList must be non-null for every
 * group that is counted or expanded. setOrganizations replaces the backing list and triggers a
 * redraw.
 */
package com.dorbero.exgs.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbero.exgs.Data.Bean.Organization;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;

import java.util.ArrayList;
import java.util.List;

public class OrganizationAdapter<T> extends BaseExpandableListAdapter {
    protected Context context;
    protected List<Organization> organizations = new ArrayList<>();
    protected LayoutInflater inflater;

    public OrganizationAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setOrganizations(List<Organization> organizations) {
        this.organizations = organizations;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return organizations.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return organizations.get(groupPosition).getUserList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return organizations.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return organizations.get(groupPosition).getUserList().get(childPosition);
    }

    /**
     * Ids are plain positions: a group's id is its index, and a child's id is its index within its
     * group, so children of different groups share ids.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_expandble_group_lv, parent, false);
            holder = new GroupViewHolder();
            holder.groupName = convertView.findViewById(R.id.item_group_name);
            holder.groupNum = convertView.findViewById(R.id.item_group_num);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.groupName.setText(organizations.get(groupPosition).getFullName());
        // For an organization with three users, the count text reads "(3)".
        holder.groupNum.setText("(" + organizations.get(groupPosition).getUserList().size() + ")");


        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_expandable_child_lv, parent, false);
            holder = new ChildViewHolder();
            holder.image = convertView.findViewById(R.id.item_expandable_child_img);
            holder.name = convertView.findViewById(R.id.item_expandable_child_name);
            holder.job = convertView.findViewById(R.id.item_expandable_child_job);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        UserInfo userInfo = organizations.get(groupPosition).getUserList().get(childPosition);
        if (!TextUtils.isEmpty(userInfo.getProfile())) {
            Uri uri = Uri.parse("http://203.0.113.15:89/" + userInfo.getProfile());
            holder.image.setImageURI(uri);
        } else {
            if (userInfo.getGender().equals("1")) {
                String url = "res://" + context.getPackageName() + "/2130837971";
                holder.image.setImageURI(Uri.parse(url));
            } else {
                holder.image.setImageURI((Uri) null);
            }

        }

        holder.name.setText(userInfo.getName());
        // An empty or missing title name falls back to a fixed placeholder text, so the job field
        // never keeps text from a recycled row.
        if (!TextUtils.isEmpty(userInfo.getTitleName())) {
            holder.job.setText(userInfo.getTitleName());
        } else {
            holder.job.setText("未知");
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holders are stored as row tags, so group rows and child rows each reuse their own cached
     * views.
     */
    static class GroupViewHolder {

        TextView groupName;
        TextView groupNum;
    }

    static class ChildViewHolder {
        SimpleDraweeView image;
        TextView name;
        TextView job;
    }
}
