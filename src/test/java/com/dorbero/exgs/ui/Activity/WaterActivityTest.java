package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.R;
import com.dorbero.exgs.ui.View.nicespinner.NiceSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lecho.lib.hellocharts.view.LineChartView;

/** A water sensor's history (as the warning tab opens it): its level and a chart, redrawn for a year. */
@RunWith(RobolectricTestRunner.class)
public class WaterActivityTest {

    @Test
    public void aWaterSensorsLevelAndChart() {
        SignIn.as("admin", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaterActivity.class).putExtra("id", "EM101");
        WaterActivity screen = Robolectric.buildActivity(WaterActivity.class, intent).setup().get();
        TextView now = screen.findViewById(R.id.water_now);
        LineChartView chart = screen.findViewById(R.id.water_chart);
        Backend.await(() -> now.getText().length() > 0);
        assertEquals("当前水位：低位预警", now.getText().toString());
        assertEquals("K1032下穿通道水位", ((TextView) screen.findViewById(R.id.water_name)).getText().toString());
        assertEquals(24, chart.getLineChartData().getLines().get(0).getValues().size());

        RoadDevicesTestSupport.pick((NiceSpinner) screen.findViewById(R.id.water_select), 2);
        Backend.await(() -> chart.getLineChartData().getLines().get(0).getValues().size() == 12);
    }
}
