/*
 * Shows one info board's name, road section, managing station and its list of messages in a
 * dialog. Callers store values through the setters before the dialog is created. onCreate inflates
 * the layout, binds the views, then runs updateViews, so the views are filled only at that point.
 * The detail list is joined into a text block for listText and also handed to the scrolling
 * MoveTextView. That view's colour, size, scroll mode, speed and delay come from the first
 * detail's codes alone.
 */
package com.dorbero.exgs.ui.View;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.dorbero.exgs.Data.Bean.Infoboarddetail;
import com.dorbero.exgs.R;

import java.util.ArrayList;

public class InfoBoardDialog extends Dialog {

    private MoveTextView infoView;
    private TextView nameView;
    private TextView roadView;
    private TextView stationView;
    private TextView listText;

    private String infoText, boardName, road, station;
    private ArrayList<Infoboarddetail> details;

    public InfoBoardDialog(Context context) {
        super(context, R.style.MyDialog);
    }


    /**
     * Each value is applied only when non-null, so an unset value leaves the layout's own text in
     * place; bindViews must run first or the view fields are still null.
     */
    private void updateViews() {
        if (null != infoText)
            infoView.setText(infoText);
        if (null != boardName)
            nameView.setText("情报板名称：" + boardName);
        if (null != road)
            roadView.setText("所属路段：  " + road);
        if (null != station)
            stationView.setText("管理站点：  " + station);
        if (null != details) {
            renderList(details);
        }

    }


    private void bindViews() {
        infoView = findViewById(R.id.infoboard_info);
        nameView = findViewById(R.id.infoboard_name);
        roadView = findViewById(R.id.infoboard_road);
        stationView = findViewById(R.id.infoboard_station);
        listText = findViewById(R.id.infoboard_list);
    }


    /**
     * Needs a non-null list; an empty list shows a toast and leaves the board views untouched.
     */
    private void renderList(ArrayList<Infoboarddetail> details) {

        if (details.size() > 0) {

            ArrayList<String> list = new ArrayList<>();
            StringBuffer sb = new StringBuffer();
            for (Infoboarddetail detail : details) {
                // Each text is followed by a blank line, so details "A" and "B" give "A\n\nB\n\n".
                sb.append(detail.getText() + "\n\n");
                list.add(detail.getText());
            }

            // Style codes are read from the first detail only; codes on later details are ignored.
            int colorType = details.get(0).getFontColor();
            int sizeType = details.get(0).getFontSize();
            int displayType = details.get(0).getDisplayType();
            int displaySpeedType = details.get(0).getDisplaySpeed();
            int delayTime = details.get(0).getDelayTime();

            //颜色
            switch (colorType) {
                // Colour codes 1 to 5 pick a colour, and any other code falls back to red, the
                // same as code 1.
                case 1:
                    infoView.setTextColor(Color.RED);
                    break;
                case 2:
                    infoView.setTextColor(Color.BLUE);
                    break;
                case 3:
                    infoView.setTextColor(Color.GREEN);
                    break;
                case 4:
                    infoView.setTextColor(Color.WHITE);
                    break;
                case 5:
                    infoView.setTextColor(Color.YELLOW);
                    break;
                default:
                    infoView.setTextColor(Color.RED);
                    break;
            }


            // Size codes 1 to 5 map to 16, 24, 32, 48 and 64; any other code uses 24, the same as
            // code 2.
            switch (sizeType) {
                case 1:
                    infoView.setTextSize(16);
                    break;

                case 2:
                    infoView.setTextSize(24);
                    break;
                case 3:
                    infoView.setTextSize(32);
                    break;
                case 4:
                    infoView.setTextSize(48);
                    break;
                case 5:
                    infoView.setTextSize(64);
                    break;
                default:
                    infoView.setTextSize(24);
                    break;
            }

            // Display codes are remapped rather than passed through: 0→0, 1→3, 2→4, 3→1, 4→2, and
            // anything else →1, the same as code 3.
            switch (displayType) {
                case 0:
                    infoView.setScrollMode(0);
                    break;
                case 1:
                    infoView.setScrollMode(3);
                    break;
                case 2:
                    infoView.setScrollMode(4);
                    break;
                case 3:
                    infoView.setScrollMode(1);
                    break;
                case 4:
                    infoView.setScrollMode(2);
                    break;
                default:
                    infoView.setScrollMode(1);
                    break;
            }


            // Speed codes 0 to 3 map to 1, 4, 7 and 10; any other code uses 4, the same as code 1.
            switch (displaySpeedType) {
                case 0:
                    infoView.setScrollSpeed(1);
                    break;
                case 1:
                    infoView.setScrollSpeed(4);
                    break;
                case 2:
                    infoView.setScrollSpeed(7);
                    break;
                case 3:
                    infoView.setScrollSpeed(10);
                    break;
                default:
                    infoView.setScrollSpeed(4);
                    break;
            }

            // The delay code is scaled by 1000, so a code of 3 is passed on as 3000.
            infoView.setDelayTime(delayTime * 1000);

            // listText shows every message at once, while infoView gets the same texts as a list
            // to cycle through.
            listText.setText(sb.toString());
            infoView.setList(list);

        } else {
            ToastUtil.showToast(getContext(), "未获取到显示内容！");
        }
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;

    }

    public void setDetailList(ArrayList<Infoboarddetail> details) {
        this.details = details;
    }

    public void setRoad(String road) {
        this.road = road;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_infoboard);
        // A tap outside the dialog dismisses it.
        this.setCanceledOnTouchOutside(true);
        bindViews();
        updateViews();

    }
}
