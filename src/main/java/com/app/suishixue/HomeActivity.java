/*
 * Home tab that lists courses under semester headings. onCreate attaches CourseAdapter and asks
 * the server for the course list. setCourses flattens the reply into rows, a single list that
 * mixes String labels and Course objects; the adapter renders both kinds and enables only the
 * courses. Tapping a course opens FreeVideoActivity with its semester, name and id. The back key
 * asks before quitting instead of closing the tab.
 */
package com.app.suishixue;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.suishixue.bean.Course;
import com.app.suishixue.bean.CourseList;
import com.app.suishixue.server.ServerInterface;
import com.app.suishixue.utils.CommonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The home tab: the courses from the server, grouped under their semester (grade). A course opens
 * its free videos.
 */
public class HomeActivity extends BaseActivity {

	private ListView list_semesters = null;
	/**
	 * The rows in display order: a String is a semester's label, a Course one of its courses.
	 */
	private List<Object> rows = new ArrayList<Object>();
	private CourseAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		((TextView) findViewById(R.id.txt_title)).setText("首页");

		list_semesters = (ListView) findViewById(R.id.list_semesters);
		adapter = new CourseAdapter();
		list_semesters.setAdapter(adapter);
		list_semesters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Label rows are disabled in the adapter, so only course rows arrive here.
				Course course = (Course) rows.get(position);
				FreeVideoActivity.startActivity(course.getSemester(), course.getCourse_name(), course.getId(), HomeActivity.this);
			}
		});

		startListCourses();
	}

	private void startListCourses() {
		final ProgressDialog progressDialog = ProgressDialog.show(this, "请稍候...", "正在获取课程..", true, false);
		ServerInterface.listCourses(this, new ServerInterface.ServerAskCallBack() {
			@Override
			public void onSuccess(String response) {
				progressDialog.dismiss();
				CourseList courseList = JSON.parseObject(response, CourseList.class);
				if (courseList.getError_code() == 0) {
					// A success with no course list leaves the current rows unchanged.
					if (courseList.getCourses() != null) {
						setCourses(courseList.getCourses());
					}
				} else {
					CommonUtils.showToast(HomeActivity.this, courseList.getError_message());
				}
			}

			@Override
			public void onFaild(String msg) {
				progressDialog.dismiss();
				CommonUtils.showToast(HomeActivity.this, getResources().getString(R.string.network_faild_tip));
			}
		});
	}

	/**
	 * Groups the courses by semester, the semesters in the order they first appear.
	 */
	private void setCourses(List<Course> courses) {
		// LinkedHashMap keeps semesters in first-seen order and accepts a null semester as a key.
		// Example: courses c1 (A), c2 (B), c3 (A) give A→[c1, c3] and B→[c2], so rows become "A",
		// c1, c3, "B", c2.
		Map<String, List<Course>> groups = new LinkedHashMap<String, List<Course>>();
		for (Course course : courses) {
			List<Course> group = groups.get(course.getSemester());
			if (group == null) {
				group = new ArrayList<Course>();
				groups.put(course.getSemester(), group);
			}
			group.add(course);
		}
		// rows is the adapter's data, so it is rebuilt in place; an empty course list leaves it
		// empty.
		rows.clear();
		for (Map.Entry<String, List<Course>> group : groups.entrySet()) {
			// Courses that have no semester are listed under an empty label.
			rows.add(group.getKey() == null ? "" : group.getKey());
			rows.addAll(group.getValue());
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key code, so no key press reaches Activity.onKeyDown; for back,
		// the quit dialog takes the place of finishing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommonUtils.showQuitDialog(this);
		}
		return true;
	}

	private class CourseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			// Label rows cannot be clicked, and the item click listener relies on this when it
			// casts every clicked row to Course.
			return rows.get(position) instanceof Course;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// One layout serves both kinds of row, and a recycled view may have been either kind,
			// so both TextViews get their visibility set on every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(HomeActivity.this).inflate(R.layout.list_item_left_align, parent, false);
			}
			TextView txt_semester_name = (TextView) convertView.findViewById(R.id.txt_semester_name);
			TextView txt_course_name = (TextView) convertView.findViewById(R.id.txt_course_name);
			Object row = rows.get(position);
			if (row instanceof Course) {
				txt_semester_name.setVisibility(View.GONE);
				txt_course_name.setVisibility(View.VISIBLE);
				txt_course_name.setText(((Course) row).getCourse_name());
			} else {
				txt_semester_name.setVisibility(View.VISIBLE);
				txt_course_name.setVisibility(View.GONE);
				txt_semester_name.setText((String) row);
			}
			return convertView;
		}
	}
}
