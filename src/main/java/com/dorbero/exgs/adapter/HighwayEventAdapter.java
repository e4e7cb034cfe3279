/*
 * Renders each EventInfo as a card with type icon and label, status badge, title, content,
 * extended fields in two columns, time, operator, location and a grid of attached files. The
 * user's app permissions are scanned once in the constructor into two flags that decide whether
 * the resubmit and process actions appear on the rows. Taps on the actions and on files start
 * other activities and pass the event id or file data as intent extras. A fresh
 * EventFileGridAdapter draws each row's files.
 */
package com.dorbero.exgs.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbero.exgs.Base.BaseListAdapter;
import com.dorbero.exgs.Data.Bean.EventInfo;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.ui.Activity.EventHandlingActivity;
import com.dorbero.exgs.ui.Activity.EventSendActivity;
import com.dorbero.exgs.ui.Activity.EventVideoPlayActivity;
import com.dorbero.exgs.ui.Activity.PictureViewActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class HighwayEventAdapter extends BaseListAdapter {

	private Context context;
	/**
	 * Holds the result of user.getAppPermissions() cast to ArrayList, so that call must return an
	 * ArrayList or null.
	 */
	private final ArrayList<UserInfo.AppPermissionsBean> permissions;
	private boolean hasProcessPermission = false;
	private boolean hasResubmitPermission = false;
	private UserInfo user;

	public HighwayEventAdapter(Context context, UserInfo user) {
		super(context);
		this.context = context;
		this.user = user;
		permissions = (ArrayList<UserInfo.AppPermissionsBean>) user.getAppPermissions();
		// A null list leaves both permission flags false, hiding resubmit and process on every
		// row.
		if (permissions != null) {
			for (UserInfo.AppPermissionsBean p : permissions) {
				// Names are matched exactly and case-sensitively, and each p.getName() must be
				// non-null for equals to be called.
				if (p.getName().equals("Process")) {
					hasProcessPermission = true;
				}
				if (p.getName().equals("Resubmit")) {
					hasResubmitPermission = true;
				}
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_highwayevent_lv, parent, false);
			holder = new ViewHolder();
			holder.eventImage = convertView.findViewById(R.id.item_highwayevent_img);
			holder.statusText = convertView.findViewById(R.id.item_highwayevent_detail);
			holder.renewText = convertView.findViewById(R.id.item_highwayevent_xubao);
			holder.handleText = convertView.findViewById(R.id.item_highwayevent_chuli);
			holder.communicateText = convertView.findViewById(R.id.item_highwayevent_goutong);
			holder.progressText = convertView.findViewById(R.id.item_highwayevent_jinzhan);
			holder.eventTitle = convertView.findViewById(R.id.item_highwayevent_title);
			holder.eventItem1Text = convertView.findViewById(R.id.item_highwayevent_eventItem1);
			holder.eventItem2Text = convertView.findViewById(R.id.item_highwayevent_eventItem2);
			holder.contentText = convertView.findViewById(R.id.item_highwayevent_content);
			holder.documentGrid = convertView.findViewById(R.id.item_highwayevent_grid);
			holder.roadText = convertView.findViewById(R.id.item_highwayevent_road);
			holder.timeText = convertView.findViewById(R.id.item_highwayevent_time);
			holder.typeText = convertView.findViewById(R.id.item_highwayevent_type);
			holder.operatorText = convertView.findViewById(R.id.item_highwayevent_person);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final EventInfo eventInfo = list.get(position);

		// Both actions start hidden on each bind so a recycled row does not keep buttons shown for
		// an earlier event.
		holder.renewText.setVisibility(View.GONE);
		holder.handleText.setVisibility(View.GONE);

		// Types 0 to 4 each set an icon and label; any other type leaves the icon and label the
		// reused row last had.
		if (eventInfo.getEventType() == 0) {
			holder.eventImage.setImageResource(R.drawable.sj_icon_shigu);
			holder.typeText.setText("交通事故");
		} else if (eventInfo.getEventType() == 1) {
			holder.eventImage.setImageResource(R.drawable.sj_icon_tianqi);
			holder.typeText.setText("自然灾害");
		} else if (eventInfo.getEventType() == 2) {
			holder.eventImage.setImageResource(R.drawable.sj_icon_shigong);
			holder.typeText.setText("交通设施损毁");
		} else if (eventInfo.getEventType() == 3) {
			holder.eventImage.setImageResource(R.drawable.sj_icon_yongdu);
			holder.typeText.setText("交通拥堵");
		} else if (eventInfo.getEventType() == 4) {
			holder.eventImage.setImageResource(R.drawable.sj_icon_anquan);
			holder.typeText.setText("社会安全事件");
		}

		// 事件状态 未处理 = 0 或 处理中 = 1 或 其余为已结束
		if (eventInfo.getEventStatus() == 0) {
			holder.statusText.setText("未处理");
			holder.statusText.setBackgroundResource(R.drawable.weichuli_back);
		} else if (eventInfo.getEventStatus() == 1) {
			holder.statusText.setText("处理中");
			holder.statusText.setBackgroundResource(R.drawable.chulizhong_back);
		} else {
			holder.statusText.setText("已结束");
			holder.statusText.setBackgroundResource(R.drawable.yijieshu_back);
		}

		// Resubmit needs both the event's own allowance and the user's permission, while
		// processing needs only the permission.
		if (eventInfo.isAllowResubmitEvent() && hasResubmitPermission) {
			holder.renewText.setVisibility(View.VISIBLE);
		}
		if (hasProcessPermission) {
			holder.handleText.setVisibility(View.VISIBLE);
		}

		holder.eventTitle.setText(eventInfo.getEventTitle());
		holder.contentText.setText(eventInfo.getEventContent());
		String item1Left = "";
		String item1Right = "";
		// The copy keeps the event's own extended values unchanged when the traffic block entry is
		// appended; getEventExtendedValues must not return null.
		ArrayList<HashMap<String, String>> eventExtendedValues = new ArrayList<HashMap<String, String>>(eventInfo.getEventExtendedValues());

		// The traffic block flag is shown as one more extended value, labelled yes for "true" and
		// no for "false". It goes into a copy, so redrawing the row doesn't add it again.
		if (!TextUtils.isEmpty(eventInfo.getTrafficBlock())) {
			HashMap<String, String> trafficBlockValue = new HashMap<String, String>();
			if (eventInfo.getTrafficBlock().equals("true")) {
				trafficBlockValue.put("DisplayName", "通行阻断");
				trafficBlockValue.put("Value", "是");
			} else if (eventInfo.getTrafficBlock().equals("false")) {
				trafficBlockValue.put("DisplayName", "通行阻断");
				trafficBlockValue.put("Value", "否");
			}
			eventExtendedValues.add(trafficBlockValue);
		}

		// 扩展字段按奇偶位置分到左右两列
		for (int i = 0; i < eventExtendedValues.size(); i++) {
			HashMap<String, String> map = eventExtendedValues.get(i);
			// Even indices go left and odd ones right, so with five values the left column gets 0,
			// 2 and 4 and the right gets 1 and 3, each entry ending in a newline.
			if (i == 0 || i % 2 == 0) {
				item1Left += map.get("DisplayName") + ":    " + map.get("Value") + "\n";
			} else {
				item1Right += map.get("DisplayName") + ":    " + map.get("Value") + "\n";
			}
		}

		holder.eventItem1Text.setText(item1Left);
		holder.eventItem2Text.setText(item1Right);
		// The T between date and time becomes two spaces, so a value of the form dateTtime shows
		// as date, two spaces, time.
		holder.timeText.setText(eventInfo.getIncidentTime().replace("T", "  "));
		holder.operatorText.setText(eventInfo.getOperatorName());
		holder.roadText.setText(eventInfo.getLocation());
		// A new grid adapter is made on each bind, so a recycled row's grid always shows this
		// event's documents.
		final EventFileGridAdapter gridAdapter = new EventFileGridAdapter(context);
		holder.documentGrid.setAdapter(gridAdapter);
		gridAdapter.setData(eventInfo.getDocuments());
		holder.documentGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Type 0 files open the picture viewer with the whole document list and the tapped
				// file's ID; every other type opens the video player with just that file.
				if (eventInfo.getDocuments().get(position).getType() == 0) {
					Intent intent = new Intent(context, PictureViewActivity.class);
					intent.putExtra("FileInfo", eventInfo.getDocuments());
					intent.putExtra("PositionId", eventInfo.getDocuments().get(position).getID());
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, EventVideoPlayActivity.class);
					intent.putExtra("FileInfo", eventInfo.getDocuments().get(position));
					context.startActivity(intent);
				}
			}
		});
		holder.renewText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EventSendActivity.class);
				intent.putExtra("EventId", eventInfo.getEventID());
				context.startActivity(intent);
			}
		});
		// Progress and handle both open EventHandlingActivity with the event id, and only progress
		// adds the jinzhan extra.
		holder.progressText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EventHandlingActivity.class);
				intent.putExtra("EventId", eventInfo.getEventID());
				intent.putExtra("jinzhan", "jinzhan");
				context.startActivity(intent);
			}
		});
		holder.handleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EventHandlingActivity.class);
				intent.putExtra("EventId", eventInfo.getEventID());
				context.startActivity(intent);
			}
		});
		holder.communicateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView eventImage;
		TextView eventTitle, eventItem1Text, eventItem2Text, statusText, renewText, communicateText, handleText,
				progressText, contentText, roadText, timeText, operatorText, typeText;
		GridView documentGrid;
	}
}
