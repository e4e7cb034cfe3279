/*
 * Renders the steps of one event's processing flow as list rows and lets the user act on them:
 * read tooltip dialogs, type and submit a processing opinion, resubmit the event, open attached
 * pictures or videos, and fold sections. The constructor reads permissions once from the user's
 * app permissions. getView then combines them with each step's position and ID, the contents of
 * the whole list and the readOnly flag to choose the controls each row shows. Later rules in
 * getView overwrite earlier ones, so the order of its blocks matters. Fold state lives in
 * foldStates and detailsVisible, which all rows share, and some fold clicks refresh the whole
 * list.
 */
package com.dorbero.exgs.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbero.exgs.Base.BaseListAdapter;
import com.dorbero.exgs.Data.Bean.EventHandle.EventProcessBean;
import com.dorbero.exgs.Data.Bean.EventInfo;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ScreenUtils;
import com.dorbero.exgs.request.SimpleResultRequest;
import com.dorbero.exgs.ui.Activity.EventSendActivity;
import com.dorbero.exgs.ui.Activity.EventVideoPlayActivity;
import com.dorbero.exgs.ui.Activity.PictureViewActivity;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class EventHandleAdapter extends BaseListAdapter<EventProcessBean> {

    /**
     * Position whose input field was last touched; getView gives that row focus and clears focus
     * on all others, so focus follows the step rather than the recycled view. It defaults to 0, so
     * the first row holds focus until another field is touched.
     */
    int focusedPosition;
    /**
     * When true, getView hides the input field, confirm button and tooltip buttons on every row,
     * but still offers the 事件续报 button in the two cases handled at the end of the read-only block.
     */
    private boolean readOnly = false;
    /**
     * 由位置5的折叠状态决定，控制ResubmitEvent项的展开区域
     */
    boolean detailsVisible = true;

    /**
     * 折叠 数组保存状态变量
     */
    public int[] foldStates = new int[]{
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0
    };

    /**
     * expandLayout2 follows the row's own fold state, while expandLayout1 changes only on
     * ResubmitEvent rows, where both layouts follow detailsVisible.
     */
    static class EventHandleViewHolder {
        TextView statusText;
        TextView statusText2;
        LinearLayout expandLayout2;
        LinearLayout expandLayout1;
        ImageView iconImage;
        ImageView icon2Image;
        TextView contentText;
        TextView resultText;
        TextView requirementText;
        TextView button1;
        TextView button2;
        EditText inputEdit;
        TextView confirmButton;
        ImageView foldImage;
        GridView gridView;
        View line1;
        View line2;
    }

    private Context context;

    /**
     * Used only by the confirm button, to send the status update request with the typed opinion.
     */
    private SimpleResultRequest submitCallback;
    private UserInfo userInfo;
    /**
     * Read only in the constructor, so permission changes made after construction are not seen by
     * this adapter.
     */
    private final ArrayList<UserInfo.AppPermissionsBean> appPermissions;

    /**
     * userInfo must not be null, since its ID and permissions are read here.
     */
    public EventHandleAdapter(Context context, SimpleResultRequest submitCallback, UserInfo userInfo, String eventId, boolean readOnly) {
        super(context);
        this.context = context;
        this.userInfo = userInfo;
        this.userId = userInfo.getID();
        this.readOnly = readOnly;
        this.eventId = eventId;
        this.submitCallback = submitCallback;
        // The cast requires getAppPermissions to return an ArrayList or null; null leaves both
        // permission flags false.
        appPermissions = (ArrayList<UserInfo.AppPermissionsBean>) userInfo.getAppPermissions();
        if (appPermissions != null) {
            for (UserInfo.AppPermissionsBean pb : appPermissions) {
                // Matching is by exact, case-sensitive name; other names are ignored, and a
                // duplicate entry just sets the same flag again.
                if (pb.getName().equals("Process")) {
                    hasProcessPermission = true;
                }
                if (pb.getName().equals("Resubmit")) {
                    hasResubmitPermission = true;
                }
            }
        }
    }

    private String userId;
    private String eventId;
    /**
     * These initializers sit below the constructor, but Java runs every field initializer before
     * the constructor body, so the false defaults never overwrite the flags set there.
     */
    private boolean hasProcessPermission = false;
    private boolean hasResubmitPermission = false;

    /**
     * Binds one step row. It first resets every control a recycled row may have changed, then
     * applies its rules in order: tooltips, pending or processed state, position 5, fold state,
     * ResubmitEvent rows, click handlers, EventProcess2 rows, read-only limits and focus. For the
     * same view, a later rule wins over an earlier one.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EventHandleViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_eventhandle_lv, parent, false);
            viewHolder = new EventHandleViewHolder();
            viewHolder.statusText = convertView.findViewById(R.id.item_eventhandle_stata);
            viewHolder.statusText2 = convertView.findViewById(R.id.item_eventhandle_stata2);
            viewHolder.expandLayout2 = convertView.findViewById(R.id.item_eventhandle_statell2);
            viewHolder.expandLayout1 = convertView.findViewById(R.id.item_eventhandle_statell1);
            viewHolder.iconImage = convertView.findViewById(R.id.item_eventhandle_img);
            viewHolder.icon2Image = convertView.findViewById(R.id.item_eventhandle_img2);
            viewHolder.contentText = convertView.findViewById(R.id.item_eventhandle_content);
            viewHolder.requirementText = convertView.findViewById(R.id.item_eventhandle_yaoqiu);
            viewHolder.resultText = convertView.findViewById(R.id.item_eventhandle_chulijieguo);
            viewHolder.button1 = convertView.findViewById(R.id.item_eventhandle_bt1);
            viewHolder.button2 = convertView.findViewById(R.id.item_eventhandle_bt2);
            viewHolder.confirmButton = convertView.findViewById(R.id.item_eventhandle_confirn);
            viewHolder.inputEdit = convertView.findViewById(R.id.item_eventhandle_et);
            viewHolder.foldImage = convertView.findViewById(R.id.item_eventhandle_zhedie);
            viewHolder.gridView = convertView.findViewById(R.id.item_eventhandle_grid);
            //控制显示隐藏的line
            viewHolder.line2 = convertView.findViewById(R.id.item_eventhandle_line2);
            viewHolder.line1 = convertView.findViewById(R.id.item_eventhandle_line1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (EventHandleViewHolder) convertView.getTag();
        }
        final EventProcessBean eventProcessBean = list.get(position);
        // May be null or empty, which skips the tooltip loop; the cast requires a non-null result
        // to be an ArrayList.
        final ArrayList<EventProcessBean.EventStatusTooltipsBean> eventStatusTooltips = (ArrayList<EventProcessBean.EventStatusTooltipsBean>) eventProcessBean.getEventStatusTooltips();
        viewHolder.contentText.setText(eventProcessBean.getBaseStatusName());

        // The tooltip loop uses the button and requirement texts as markers that a slot is taken,
        // so they must be cleared before it runs; otherwise a recycled row would keep the previous
        // step's tooltips.
        viewHolder.button1.setText(null);
        viewHolder.button2.setText(null);
        viewHolder.requirementText.setText(null);
        // Text typed in the field belongs to the step it was typed for; a row now showing another
        // step starts empty.
        if (!Integer.valueOf(position).equals(viewHolder.inputEdit.getTag())) {
            viewHolder.inputEdit.setText(null);
            // Storing the position as the tag lets the check above keep typed text when the same
            // step is bound again, for example after a fold refresh.
            viewHolder.inputEdit.setTag(position);
        }
        // These are the defaults for every visibility, icon, size and colour that later rules
        // change; without them a recycled row would show the previous step's layout.
        viewHolder.line1.setVisibility(View.VISIBLE);
        viewHolder.line2.setVisibility(View.VISIBLE);
        viewHolder.foldImage.setVisibility(View.VISIBLE);

        viewHolder.expandLayout1.setVisibility(View.VISIBLE);
        viewHolder.expandLayout2.setVisibility(View.VISIBLE);
        viewHolder.iconImage.setImageResource(R.drawable.sj_icon_ts);
        viewHolder.contentText.setTextColor(context.getResources().getColor(R.color.main_textblack));
        viewHolder.contentText.setTextSize(12);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.iconImage.getLayoutParams();
        // The same LayoutParams object is resized again for ResubmitEvent rows (10dp) and
        // EventProcess2 rows (20dp), so the 16dp default must be set on every bind.
        layoutParams.height = ScreenUtils.dp2px(context, 16);
        layoutParams.width = ScreenUtils.dp2px(context, 16);
        viewHolder.iconImage.setLayoutParams(layoutParams);
        viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.main_green));
        viewHolder.statusText.setTextSize(15);
        if (eventStatusTooltips != null && eventStatusTooltips.size() > 0) {
            for (int i = 0; i < eventStatusTooltips.size(); i++) {
                final EventProcessBean.EventStatusTooltipsBean tooltip = eventStatusTooltips.get(i);
                // The first type 0 tooltip goes to button1 and the second to button2; a third
                // finds both texts set and is dropped. Type 1 sets the requirement text, so when
                // there are several the last one wins. Other types are ignored.
                switch (tooltip.getType()) {
                    case 0: // 普通 信息提示
                        if (TextUtils.isEmpty(viewHolder.button1.getText().toString())) {
                            viewHolder.button1.setVisibility(View.VISIBLE);
                            viewHolder.button1.setText(tooltip.getName());
                            viewHolder.button1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The regex matches a literal backslash followed by n, so a
                                    // remark holding those two characters shows a line break in
                                    // the dialog; a real newline character is left unchanged.
                                    new AlertDialog.Builder(context).setTitle(tooltip.getName()).setMessage(tooltip.getRemark().replaceAll("\\\\n", "\r\n")).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).setPositiveButton(null, null).show();
                                }
                            });
                        } else if (TextUtils.isEmpty(viewHolder.button2.getText().toString())) {
                            viewHolder.button2.setVisibility(View.VISIBLE);
                            viewHolder.button2.setText(tooltip.getName());
                            viewHolder.button2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new AlertDialog.Builder(context).setTitle(tooltip.getName()).setMessage(tooltip.getRemark().replaceAll("\\\\n", "\r\n")).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).setPositiveButton(null, null).show();

                                }
                            });
                        }
                        break;
                    case 1: //需求信息
                        viewHolder.requirementText.setVisibility(View.VISIBLE);
                        viewHolder.requirementText.setText(tooltip.getName());
                        break;

                }
            }
        }

        //如果为空不显示
        if (TextUtils.isEmpty(viewHolder.button1.getText().toString())) {
            // Slots that no tooltip filled are removed from the layout.
            viewHolder.button1.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(viewHolder.button2.getText().toString())) {
            viewHolder.button2.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(viewHolder.requirementText.getText().toString())) {
            viewHolder.requirementText.setVisibility(View.GONE);
        }

        // 有文本代表已处理
        if (TextUtils.isEmpty(eventProcessBean.getProcessResult())) {
            // Pending step: the row offers the input field and a 确定 button, and it has no result
            // line.
            viewHolder.statusText.setText("");
            viewHolder.statusText2.setText("");
            viewHolder.icon2Image.setImageResource(R.drawable.round);
            // 隐藏结果 ，显示编辑
            viewHolder.resultText.setVisibility(View.GONE);
            viewHolder.inputEdit.setVisibility(View.VISIBLE);
            viewHolder.confirmButton.setVisibility(View.VISIBLE);
            viewHolder.confirmButton.setText("确定");
        } else {
            viewHolder.statusText.setText("已完成");
            // Each T in the end time becomes a line break, so a date, a T and a time end up on two
            // lines; getEndTime must not be null for a processed step.
            viewHolder.statusText2.setText(eventProcessBean.getEndTime().replace("T", "\n"));
            viewHolder.icon2Image.setImageResource(R.drawable.sj_icon_ywc);
            viewHolder.resultText.setVisibility(View.VISIBLE);
            // The result is followed by the operator's name in parentheses.
            viewHolder.resultText.setText(eventProcessBean.getProcessResult() + "(" + eventProcessBean.getOperatorName() + "完成操作)");
            viewHolder.inputEdit.setVisibility(View.GONE);
            viewHolder.confirmButton.setVisibility(View.GONE);
            // Tooltip buttons are offered only on pending steps.
            viewHolder.button1.setVisibility(View.GONE);
            viewHolder.button2.setVisibility(View.GONE);
        }

        // These flags are recomputed by scanning the whole list on every bind, so a row's controls
        // can depend on other steps, for example a position 6 or 8 step closing the position 5
        // step.
        boolean isDbcl = false;
        boolean isDkscbz = false;
        boolean isDqcjcbg = false;
        boolean isPosition07Over = false;
        // 记录列表中是否存在位置5、6、8的节点，以及位置7是否已处理
        for (EventProcessBean ep : list.<EventProcessBean>all()) {
            if (ep.getPosition() == 8) {
                isDqcjcbg = true;
            }
            if (ep.getPosition() == 6) {
                isDkscbz = true;
            }
            if (ep.getPosition() == 5) {
                isDbcl = true;
            }
            if (ep.getPosition() == 7 && !TextUtils.isEmpty(ep.getProcessResult())) {
                isPosition07Over = true;
            }
        }
        // Position 5 stays actionable only while no position 6 or position 8 step exists. Process
        // permission takes precedence: such a user gets the input field and 结束续报, while a user
        // with only resubmit permission gets a 事件续报 button without input. Once a position 6 or 8
        // step exists, the row's controls are hidden whatever its result.
        if (eventProcessBean.getPosition() == 5) {
            if (!isDqcjcbg && !isDkscbz) {
                if (hasProcessPermission) {
                    viewHolder.inputEdit.setVisibility(View.VISIBLE);
                    viewHolder.confirmButton.setVisibility(View.VISIBLE);
                    viewHolder.confirmButton.setText("结束续报");
                } else if (hasResubmitPermission) {
                    // 没有处理权限但有提交权限
                    viewHolder.inputEdit.setVisibility(View.GONE);
                    viewHolder.confirmButton.setVisibility(View.VISIBLE);
                    viewHolder.confirmButton.setText("事件续报");
                }
            } else {
                viewHolder.inputEdit.setVisibility(View.GONE);
                viewHolder.confirmButton.setVisibility(View.GONE);
                viewHolder.icon2Image.setVisibility(View.INVISIBLE);

            }
        }

        /**
         * 默认展开折叠图片 收起
         */
        if (foldStates[eventProcessBean.getPosition()] == 0) {
            // An entry of 0 in foldStates means expanded and 1 means collapsed; getPosition must
            // be between 0 and 9 to index the ten-entry array.
            viewHolder.expandLayout2.setVisibility(View.VISIBLE);
            viewHolder.foldImage.setImageResource(R.drawable.icon_zhankai);
        } else {
            viewHolder.expandLayout2.setVisibility(View.GONE);
            viewHolder.foldImage.setImageResource(R.drawable.icon_zhedie);
        }
        // detailsVisible is derived again from position 5's fold state on every bind, so
        // ResubmitEvent rows bound after any refresh follow that state.
        if (foldStates[5] == 0) {
            detailsVisible = true;
        } else {
            detailsVisible = false;
        }

        //隐藏grid
        viewHolder.gridView.setVisibility(View.GONE);
        // ResubmitEvent rows get green text, a small round 10dp icon, their start time as the
        // status, and no fold control or opinion field. Their details follow position 5's fold
        // state rather than their own, and only the last row may offer an action.
        if (eventProcessBean.getID().equals("ResubmitEvent")) {
            viewHolder.contentText.setTextColor(context.getResources().getColor(R.color.main_green));
            viewHolder.iconImage.setImageResource(R.drawable.round);

            //隐藏 折叠按钮
            viewHolder.foldImage.setVisibility(View.INVISIBLE);
            layoutParams.height = ScreenUtils.dp2px(context, 10);
            layoutParams.width = ScreenUtils.dp2px(context, 10);
            viewHolder.iconImage.setLayoutParams(layoutParams);
            viewHolder.icon2Image.setVisibility(View.GONE);
            viewHolder.statusText.setText(eventProcessBean.getStartTime());
            viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.main_textblack));
            viewHolder.statusText.setTextSize(12);

            viewHolder.inputEdit.setVisibility(View.GONE);
            viewHolder.confirmButton.setVisibility(View.GONE);
            // A new EventFileGridAdapter is built on every bind with this step's documents; the
            // grid stays hidden when there are none.
            final ArrayList<EventInfo.FileInfo> documents = eventProcessBean.getmDocuments();
            if (documents != null && documents.size() > 0) {
                viewHolder.gridView.setVisibility(View.VISIBLE);
                EventFileGridAdapter gridAdapter = new EventFileGridAdapter(context);
                viewHolder.gridView.setAdapter(gridAdapter);
                gridAdapter.setData(documents);
                viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Type 0 opens the picture viewer with the whole document list plus the
                        // clicked item's ID; any other type opens the video player with only the
                        // clicked file.
                        if (documents.get(position).getType() == 0) {
                            Intent intent = new Intent(context, PictureViewActivity.class);
                            intent.putExtra("FileInfo", documents);
                            intent.putExtra("PositionId", documents.get(position).getID());
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, EventVideoPlayActivity.class);
                            intent.putExtra("FileInfo", documents.get(position));
                            context.startActivity(intent);
                        }
                    }
                });
            }

            // Only the last row gets an action here. A user with process permission always takes
            // the first branch, which shows nothing when no position 5 step exists, so a user who
            // holds both permissions never gets 事件续报 from this block.
            if (hasProcessPermission && (list.size() - 1 == position)) {
                if (isDbcl) {
                    viewHolder.icon2Image.setVisibility(View.GONE);
                    viewHolder.inputEdit.setVisibility(View.VISIBLE);
                    viewHolder.confirmButton.setVisibility(View.VISIBLE);
                    viewHolder.confirmButton.setText("结束续报");
                }
            } else if ((list.size() - 1 == position) && hasResubmitPermission) {
                viewHolder.line1.setVisibility(View.VISIBLE);
                viewHolder.line2.setVisibility(View.VISIBLE);
                viewHolder.icon2Image.setVisibility(View.VISIBLE);
                viewHolder.inputEdit.setVisibility(View.GONE);
                viewHolder.confirmButton.setVisibility(View.VISIBLE);
                viewHolder.confirmButton.setText("事件续报");
            }

            // Collapsing position 5 hides both expand layouts on every ResubmitEvent row,
            // overriding the row's own fold state set above.
            if (detailsVisible) {
                viewHolder.expandLayout2.setVisibility(View.VISIBLE);
                viewHolder.expandLayout1.setVisibility(View.VISIBLE);
            } else {
                viewHolder.expandLayout2.setVisibility(View.GONE);
                viewHolder.expandLayout1.setVisibility(View.GONE);
            }
        }

        // A final copy lets the listeners below reach the holder bound now.
        final EventHandleViewHolder holder = viewHolder;
        // A new listener is set on every bind so that it captures this row's step. The button's
        // current label chooses the action: 事件续报 opens the send screen, and any other label (确定 or
        // 结束续报) submits the typed opinion. Changing a label string above therefore changes what
        // the button does.
        viewHolder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.confirmButton.getText().toString().equals("事件续报")) {
                    if (hasResubmitPermission) {
                        Intent intent = new Intent(context, EventSendActivity.class);
                        intent.putExtra("EventId", eventId);
                        context.startActivity(intent);
                    } else {
                        ToastUtil.showToast(context, "暂无续报权限，请联系系统管理员！");
                    }
                } else {
                    if (hasProcessPermission) {
                        // An empty opinion is refused with a toast, and nothing is sent.
                        if (TextUtils.isEmpty(holder.inputEdit.getText().toString())) {
                            ToastUtil.showToast(context, "请输入处理意见！");
                        } else {
                            // EventStatusID is this step's base status ID, so the opinion is
                            // recorded against the step shown in this row.
                            HashMap<String, String> params = new HashMap<>();
                            params.put("UserID", userId);
                            params.put("EventID", eventId);
                            params.put("EventStatusID", eventProcessBean.getBaseStatusID());
                            params.put("ProcessResult", holder.inputEdit.getText().toString());
                            submitCallback.fetchPost("http://203.0.113.15:89/api/SystemManage/UpdateEventStatus", params);
                            // The field is cleared as soon as fetchPost returns, without waiting
                            // for a result.
                            holder.inputEdit.setText("");

                        }

                    } else {
                        ToastUtil.showToast(context, "暂无处理权限，请联系系统管理员！");
                    }
                }
            }
        });
        // Toggles this step's fold entry and updates the held views at once. For position 5 it
        // also flips detailsVisible and refreshes the list so ResubmitEvent rows follow. For
        // position 9 it copies the new state to positions 6 and 7 and refreshes so those rows are
        // bound again. Any other position changes only its own row.
        viewHolder.foldImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (foldStates[eventProcessBean.getPosition()] == 0) {
                    holder.expandLayout2.setVisibility(View.GONE);
                    holder.foldImage.setImageResource(R.drawable.icon_zhedie);
                    foldStates[eventProcessBean.getPosition()] = 1;
                    if (eventProcessBean.getPosition() == 5) {
                        detailsVisible = false;
                        notifyDataSetChanged();
                    }
                    if (eventProcessBean.getPosition() == 9) {
                        // Collapsing position 9 keeps its own expandLayout2 visible for now; after
                        // the refresh the row is bound again from foldStates.
                        holder.expandLayout2.setVisibility(View.VISIBLE);
                        foldStates[6] = 1;
                        foldStates[7] = 1;
                        notifyDataSetChanged();
                    }

                } else {
                    holder.expandLayout2.setVisibility(View.VISIBLE);
                    holder.foldImage.setImageResource(R.drawable.icon_zhankai);
                    foldStates[eventProcessBean.getPosition()] = 0;
                    if (eventProcessBean.getPosition() == 5) {
                        detailsVisible = true;
                        notifyDataSetChanged();
                    }
                    if (eventProcessBean.getPosition() == 9) {
                        foldStates[6] = 0;
                        foldStates[7] = 0;
                        notifyDataSetChanged();
                    }
                }
            }
        });
        // EventProcess2 rows are drawn as headers, with larger black text, a 20dp icon,
        // expandLayout2 always shown whatever the fold state, and no input or buttons. Their
        // status reads 已完成 once the position 7 step has a result.
        if (eventProcessBean.getID().equals("EventProcess2")) {
            if (isPosition07Over) {
                viewHolder.statusText.setText("已完成");
            }
            viewHolder.expandLayout2.setVisibility(View.VISIBLE);
            viewHolder.confirmButton.setVisibility(View.GONE);
            viewHolder.inputEdit.setVisibility(View.GONE);
            viewHolder.contentText.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.contentText.setTextSize(16);
            viewHolder.icon2Image.setVisibility(View.INVISIBLE);
            viewHolder.iconImage.setImageResource(R.drawable.sj_icon_2);
            layoutParams.height = ScreenUtils.dp2px(context, 20);
            layoutParams.width = ScreenUtils.dp2px(context, 20);
            viewHolder.iconImage.setLayoutParams(layoutParams);
            viewHolder.button1.setVisibility(View.GONE);
            viewHolder.button2.setVisibility(View.GONE);
        }

        // Read-only mode removes editing from every row, but a user with resubmit permission still
        // gets 事件续报 in two cases: on the last row when it is a ResubmitEvent step, and on the
        // position 5 step while no position 6 or 8 step exists.
        if (readOnly) {
            viewHolder.confirmButton.setVisibility(View.GONE);
            viewHolder.inputEdit.setVisibility(View.GONE);
            if (TextUtils.isEmpty(eventProcessBean.getProcessResult())) {
                viewHolder.icon2Image.setVisibility(View.INVISIBLE);
            }
            viewHolder.button1.setVisibility(View.GONE);
            viewHolder.button2.setVisibility(View.GONE);
            // line2 under the last row is hidden, unless the next rule shows it again for a
            // ResubmitEvent row.
            if (list.size() - 1 == position) {
                viewHolder.line2.setVisibility(View.INVISIBLE);
            }
            if ((list.size() - 1 == position) && hasResubmitPermission && eventProcessBean.getID().equals("ResubmitEvent")) {
                viewHolder.line1.setVisibility(View.VISIBLE);
                viewHolder.line2.setVisibility(View.VISIBLE);
                viewHolder.icon2Image.setVisibility(View.GONE);
                viewHolder.inputEdit.setVisibility(View.GONE);
                viewHolder.confirmButton.setVisibility(View.VISIBLE);
                viewHolder.confirmButton.setText("事件续报");
            }

            if (eventProcessBean.getPosition() == 5) {
                if (!isDkscbz && !isDqcjcbg && hasResubmitPermission) {
                    viewHolder.line1.setVisibility(View.VISIBLE);
                    viewHolder.line2.setVisibility(View.VISIBLE);
                    viewHolder.confirmButton.setVisibility(View.VISIBLE);
                    viewHolder.confirmButton.setText("事件续报");
                }
            }
        }

        // A processed position 7 step hides its line2 in every mode.
        if (eventProcessBean.getPosition() == 7 && !TextUtils.isEmpty(eventProcessBean.getProcessResult())) {
            viewHolder.line2.setVisibility(View.GONE);
        }


        // Records the touched row on ACTION_UP; returning false leaves the touch unconsumed, so
        // the EditText still handles it as usual.
        viewHolder.inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    focusedPosition = position;
                }
                return false;
            }
        });

        // Every bind, including those after notifyDataSetChanged, gives focus back to the last
        // touched row, so focus stays with the step the user chose rather than with whichever row
        // reuses the view.
        if (focusedPosition == position) {
            viewHolder.inputEdit.requestFocus();
        } else {
            viewHolder.inputEdit.clearFocus();
        }
        return convertView;
    }
}
