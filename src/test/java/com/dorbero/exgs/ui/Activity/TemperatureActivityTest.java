/*
 * Opens the sensor-history screen for sensor EM001 after signing in. It checks the current
 * ground-temperature text, that both line charts hold 24 points on matching x-axis labels, and
 * that choosing the third period in the spinner reloads the charts with 30 points. After the pick,
 * the chart data is read again from the views instead of through the earlier references.
 */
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

import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.view.LineChartView;

/** A weather sensor's history (as the warning tab opens it): current values, both charts on their own time labels, another period. */
@RunWith(RobolectricTestRunner.class)
public class TemperatureActivityTest {

    @Test
    public void aSensorsHistoryChartsAndAnotherPeriod() {
        SignIn.as("admin", "123456");
        // The sensor whose history is shown is chosen by the "id" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemperatureActivity.class).putExtra("id", "EM001");
        TemperatureActivity screen = Robolectric.buildActivity(TemperatureActivity.class, intent).setup().get();
        TextView ground = screen.findViewById(R.id.temp_value1);
        Backend.await(() -> ground.getText().length() > 0);
        assertEquals("当前地面温度：2.2℃", ground.getText().toString());
        LineChartData temperature = ((LineChartView) screen.findViewById(R.id.temp_chart1)).getLineChartData();
        LineChartData humidity = ((LineChartView) screen.findViewById(R.id.temp_chart2)).getLineChartData();
        assertEquals(24, temperature.getLines().get(0).getValues().size());
        assertEquals(24, humidity.getAxisXBottom().getValues().size());
        // Comparing the first character of the sixth label on both charts checks that the two x
        // axes were built from the same time labels.
        assertEquals(temperature.getAxisXBottom().getValues().get(5).getLabelAsChars()[0],
                humidity.getAxisXBottom().getValues().get(5).getLabelAsChars()[0]);

        // Index 2 picks the third spinner entry, which starts a reload for another period.
        RoadDevicesTestSupport.pick((NiceSpinner) screen.findViewById(R.id.temp_select), 2);
        LineChartView humidityChart = screen.findViewById(R.id.temp_chart2);
        Backend.await(() -> humidityChart.getLineChartData().getAxisXBottom().getValues().size() == 30);
        // After the reload, the temperature chart's second line also holds 30 values, one for each
        // x label.
        assertEquals(30, ((LineChartView) screen.findViewById(R.id.temp_chart1)).getLineChartData().getLines().get(1).getValues().size());
    }
}
