/*
 * Scrapes an HTML table into WorkPoint records and delivers the list through deliverResult. Each
 * tr is read by its td count. An 8-cell row holds department, time, content, type, main, assist,
 * done time and state; a 7-cell row leaves out department, and a 6-cell row leaves out department
 * and time. Missing leading cells are filled from the last values seen in rows above.
 */
package com.dorbero.exgs.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.dorbero.exgs.Data.Bean.WorkPoint;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

import java.util.ArrayList;

public class WorkPointCallback extends BaseHttpTask {

	private Context context;

	public WorkPointCallback(Context context, TaskCallback listener, String loadingMessage) {
		super(context, listener, loadingMessage);
		this.context = context;
	}

	@Override
	protected void handleResponse(int code, String response) {
		if (!TextUtils.isEmpty(response)) {
			ArrayList<WorkPoint> list = new ArrayList<WorkPoint>();
			Elements trs = Jsoup.parse(response).select("tr");
			// Rows with fewer cells reuse the department and time of the rows above
			String department = "", time = "";
			for (int i = 0; i < trs.size(); i++) {
				Elements tds = trs.eq(i).select("td");
				int size = tds.size();
				WorkPoint data = new WorkPoint();
				if (size == 8) {
					for (int j = 0; j < size; j++) {
						// The regex strips every tag from the cell's HTML, so "<b>x</b>" becomes
						// "x"; entities are left as they are.
						String td = tds.eq(j).html()
								.replaceAll("<[^>]+>", "");
						if (j == 0) {
							data.setDepartment(td);
							department = td;
						} else if (j == 1) {
							data.setTime(td);
							time = td;
						} else if (j == 2) {
							data.setContent(td);
						} else if (j == 3) {
							data.setType(td);
						} else if (j == 4) {
							data.setMain(td);
						} else if (j == 5) {
							data.setAssist(td);
						} else if (j == 6) {
							data.setDoneTime(td);
						} else if (j == 7) {
							// A state of 15 or more characters is dropped, and the field stays
							// unset.
							if (td.length() < 15) {
								data.setState(td);
							}
						}
					}
				}
				// Example: an 8-cell row with department D1 and time T1, then a 7-cell row with
				// time T2, then a 6-cell row. The second row becomes D1/T2 and the third also
				// D1/T2, because the 7-cell row updated time.
				if (size == 7) {
					data.setDepartment(department);
					for (int j = 0; j < size; j++) {
						String td = tds.eq(j).html()
								.replaceAll("<[^>]+>", "");
						if (j == 0) {
							data.setTime(td);
							time = td;
						} else if (j == 1) {
							data.setContent(td);
						} else if (j == 2) {
							data.setType(td);
						} else if (j == 3) {
							data.setMain(td);
						} else if (j == 4) {
							data.setAssist(td);
						} else if (j == 5) {
							data.setDoneTime(td);
						} else if (j == 6) {
							if (td.length() < 15) {
								data.setState(td);
							}
						}
					}
				}
				if (size == 6) {
					data.setDepartment(department);
					data.setTime(time);
					for (int j = 0; j < size; j++) {
						String td = tds.eq(j).html()
								.replaceAll("<[^>]+>", "");
						if (j == 0) {
							data.setContent(td);
						} else if (j == 1) {
							data.setType(td);
						} else if (j == 2) {
							data.setMain(td);
						} else if (j == 3) {
							data.setAssist(td);
						} else if (j == 4) {
							data.setDoneTime(td);
						} else if (j == 5) {
							if (td.length() < 15) {
								data.setState(td);
							}
						}
					}
				}
				// Rows with other cell counts, such as rows with no td cells, and rows whose
				// content cell is empty are left out.
				if (!TextUtils.isEmpty(data.getContent())) {
					list.add(data);
				}
			}
			// The list is delivered even when it is empty; an empty response delivers nothing at
			// all.
			deliverResult(list);
		}
	}

	@Override
	protected void handleError(VolleyError error) {
		deliverFailure("0", "未查询到相关信息，请检查您的网络！");

	}

}
