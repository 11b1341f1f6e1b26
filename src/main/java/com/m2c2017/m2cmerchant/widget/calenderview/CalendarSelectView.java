/*
 * Builds a date range picker entirely in code: a week-day header row, a ListView with one grid per
 * month, and a bottom bar with the chosen range and a confirm button. setCalendarRange fills
 * mMonths and the min/max day keys that the adapter and the tap handler both read. A tap on an
 * enabled cell goes through MonthAdapter.onClick to onDayClick, which updates mStart and mEnd and
 * refreshes both the list and the bar. Days are compared as integer keys, so range checks and
 * start/end ordering are plain int comparisons. Confirm passes the range to the callback only when
 * both ends are set.
 */
package com.m2c2017.m2cmerchant.widget.calenderview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Date range picker built in code: a week-day header, a scrolling list of month grids from the
 * minimum to the maximum date, and a bar with the chosen range and a confirm button.
 * The first tap picks the start day, the second the end day (a day before the start restarts the
 * selection; tapping the start again makes a one-day range). Confirm passes the range to
 * {@link ConfirmSelectDateCallback#selectMultDate}. Days outside the range cannot be picked.
 * Without {@link #setCalendarRange} the range is the last 12 months up to today.
 */
public class CalendarSelectView extends LinearLayout {

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_MAIN = 0xFF4297E6;
    private static final int COLOR_IN_RANGE = 0xFFD9E9FA;
    private static final int COLOR_TEXT = 0xFF333333;
    private static final int COLOR_DISABLED = 0xFFCCCCCC;
    /**
     * 6 rows of 7 cells; the worst case is a 31-day month starting in the last column, which fills
     * 6 + 31 = 37 cells.
     */
    private static final int CELLS = 42;

    /**
     * Months shown, each {year, 0-based month}.
     */
    private final List<int[]> mMonths = new ArrayList<>();
    /**
     * Keys of the first and last pickable day, made with key(year, month, day); days outside them
     * are drawn disabled and carry no click tag.
     */
    private int mMinKey;
    private int mMaxKey;
    /**
     * Chosen range; mEnd is only set while mStart is, and it is never before mStart.
     */
    private DayTimeEntity mStart;
    private DayTimeEntity mEnd;
    private ConfirmSelectDateCallback mCallback;

    private ListView mListView;
    private MonthAdapter mAdapter;
    private TextView mHint;
    private TextView mConfirm;

    public CalendarSelectView(Context context) {
        super(context);
        init(context);
    }

    public CalendarSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        LinearLayout week = new LinearLayout(context);
        week.setOrientation(HORIZONTAL);
        for (String name : WEEK_DAYS) {
            TextView tv = createCell(context);
            tv.setText(name);
            tv.setTextColor(0xFF999999);
            week.addView(tv, new LayoutParams(0, dp(36), 1f));
        }
        addView(week, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mListView = new ListView(context);
        mListView.setDivider(null);
        mAdapter = new MonthAdapter();
        mListView.setAdapter(mAdapter);
        addView(mListView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        mHint = new TextView(context);
        mHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHint.setTextColor(COLOR_TEXT);
        mHint.setPadding(dp(15), 0, dp(15), 0);
        bar.addView(mHint, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mConfirm = new TextView(context);
        mConfirm.setText("确定");
        mConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mConfirm.setTextColor(Color.WHITE);
        mConfirm.setGravity(Gravity.CENTER);
        mConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStart != null && mEnd != null && mCallback != null) {
                    mCallback.selectMultDate(mStart, mEnd);
                }
            }
        });
        bar.addView(mConfirm, new LayoutParams(dp(100), ViewGroup.LayoutParams.MATCH_PARENT));
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));

        // Default range: from the first day of the month 11 months back up to today, which is 12
        // list rows with the current month last.
        Calendar max = Calendar.getInstance();
        Calendar min = Calendar.getInstance();
        min.add(Calendar.MONTH, -11);
        min.set(Calendar.DAY_OF_MONTH, 1);
        setCalendarRange(min, max, null, null);
    }

    public void setConfirmCallback(ConfirmSelectDateCallback callback) {
        mCallback = callback;
    }

    /**
     * Shows the months from min to max (only days in between can be picked) and preselects the
     * range from..to (either may be null). The list opens at the month of from, else at max.
     */
    public void setCalendarRange(Calendar min, Calendar max, DayTimeEntity from, DayTimeEntity to) {
        // The bounds keep their day of month, so the first and last months may be only partly
        // pickable.
        mMinKey = key(min.get(Calendar.YEAR), min.get(Calendar.MONTH), min.get(Calendar.DAY_OF_MONTH));
        mMaxKey = key(max.get(Calendar.YEAR), max.get(Calendar.MONTH), max.get(Calendar.DAY_OF_MONTH));
        mMonths.clear();
        int year = min.get(Calendar.YEAR);
        int month = min.get(Calendar.MONTH);
        // Months are compared as year * 12 + month so that a year change counts; for example, min
        // 2023/10 and max 2024/1 (0-based) add months 10, 11, 0 and 1. If min is after max the
        // list stays empty.
        while (year * 12 + month <= max.get(Calendar.YEAR) * 12 + max.get(Calendar.MONTH)) {
            mMonths.add(new int[]{year, month});
            month++;
            if (month > 11) {
                month = 0;
                year++;
            }
        }
        // A reversed preset range is swapped, so mStart is always the earlier day.
        if (from != null && to != null && key(to) < key(from)) {
            DayTimeEntity tmp = from;
            from = to;
            to = tmp;
        }
        mStart = from;
        // An end without a start is dropped: a selection must start from mStart.
        mEnd = from == null ? null : to;
        mAdapter.notifyDataSetChanged();
        updateBar();
        // Opens at the start's month when it is listed, else at the last month; Math.max keeps an
        // empty list at 0 instead of -1.
        int selection = mMonths.size() - 1;
        if (mStart != null) {
            for (int i = 0; i < mMonths.size(); i++) {
                if (mMonths.get(i)[0] == mStart.year && mMonths.get(i)[1] == mStart.month) {
                    selection = i;
                    break;
                }
            }
        }
        mListView.setSelection(Math.max(0, selection));
    }

    private void onDayClick(int year, int month, int day, int monthPosition, int dayPosition) {
        DayTimeEntity entity = new DayTimeEntity(year, month, day, monthPosition, dayPosition);
        // A new selection starts when nothing is chosen, when a full range already exists, or when
        // the tap is before the start; otherwise the tap sets the end, and tapping the start day
        // again gives a one-day range.
        if (mStart == null || mEnd != null || key(entity) < key(mStart)) {
            mStart = entity;
            mEnd = null;
        } else {
            mEnd = entity;
        }
        // Redrawing the whole list is needed because the in-range shading can span several month
        // rows.
        mAdapter.notifyDataSetChanged();
        updateBar();
    }

    private void updateBar() {
        if (mStart == null) {
            mHint.setText("请选择开始日期");
        } else if (mEnd == null) {
            mHint.setText("开始：" + format(mStart) + "，请选择结束日期");
        } else {
            mHint.setText(format(mStart) + " 至 " + format(mEnd));
        }
        // Confirm is enabled and colored only for a complete range, matching the check in its
        // click listener.
        boolean ready = mStart != null && mEnd != null;
        mConfirm.setEnabled(ready);
        mConfirm.setBackgroundColor(ready ? COLOR_MAIN : COLOR_DISABLED);
    }

    private static String format(DayTimeEntity e) {
        // Month is stored 0-based, so 1 is added for display; 2024, 0, 5 gives "2024.01.05".
        return e.year + "." + Util.fillZero(e.month + 1) + "." + Util.fillZero(e.day);
    }

    /**
     * Orders days as integers: month is below 12 and day below 100, so each field has its own
     * decimal digits; 2024, month 4, day 7 gives 20240407, which is below any later day's key.
     */
    private static int key(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    private static int key(DayTimeEntity e) {
        return key(e.year, e.month, e.day);
    }

    private TextView createCell(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return tv;
    }

    private int dp(int value) {
        // Converts dp to pixels, adding 0.5 to round to the nearest pixel instead of truncating.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * One list row per month: a title and a 6 x 7 grid of day cells.
     */
    private class MonthAdapter extends BaseAdapter implements OnClickListener {

        @Override
        public int getCount() {
            return mMonths.size();
        }

        @Override
        public Object getItem(int position) {
            return mMonths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Keeps the ListView from handling the row; only the day cells react to taps.
         */
        @Override
        public boolean isEnabled(int position) {
            // Only the day cells react to taps, not the whole month row.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            // A reused row keeps its 42 cells in its tag, so the grid is only built once per row
            // view and only the contents are rebound below.
            LinearLayout monthView = (LinearLayout) convertView;
            TextView[] cells;
            if (monthView == null) {
                monthView = new LinearLayout(context);
                monthView.setOrientation(VERTICAL);
                TextView title = new TextView(context);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                title.setTextColor(COLOR_TEXT);
                title.setGravity(Gravity.CENTER);
                monthView.addView(title, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
                cells = new TextView[CELLS];
                for (int row = 0; row < CELLS / 7; row++) {
                    LinearLayout rowView = new LinearLayout(context);
                    rowView.setOrientation(HORIZONTAL);
                    for (int col = 0; col < 7; col++) {
                        TextView cell = createCell(context);
                        // One listener, the adapter itself, serves every cell; each cell's tag
                        // says which day it is.
                        cell.setOnClickListener(this);
                        cells[row * 7 + col] = cell;
                        rowView.addView(cell, new LayoutParams(0, dp(44), 1f));
                    }
                    monthView.addView(rowView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                monthView.setTag(cells);
            } else {
                cells = (TextView[]) monthView.getTag();
            }

            int year = mMonths.get(position)[0];
            int month = mMonths.get(position)[1];
            ((TextView) monthView.getChildAt(0)).setText(year + "年" + (month + 1) + "月");
            Calendar first = Calendar.getInstance();
            first.clear();
            first.set(year, month, 1);
            // DAY_OF_WEEK counts from SUNDAY, so offset is 0 to 6 empty cells before day 1, and
            // the grid's first column matches the header's first label.
            int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Keys are never negative, so -1 matches no day when an end of the range is missing.
            int startKey = mStart == null ? -1 : key(mStart);
            int endKey = mEnd == null ? -1 : key(mEnd);
            for (int i = 0; i < CELLS; i++) {
                TextView cell = cells[i];
                int day = i - offset + 1;
                // Cells before day 1 or after the last day are blanked and lose their tag, since a
                // recycled row may have held a day there.
                if (day < 1 || day > days) {
                    cell.setText("");
                    cell.setTag(null);
                    cell.setClickable(false);
                    cell.setBackgroundColor(Color.TRANSPARENT);
                    continue;
                }
                int key = key(year, month, day);
                boolean selectable = key >= mMinKey && key <= mMaxKey;
                cell.setText(String.valueOf(day));
                // The tag holds year, month, day, list position and cell index, which onClick
                // passes on to onDayClick.
                cell.setTag(selectable ? new int[]{year, month, day, position, i} : null);
                cell.setClickable(selectable);
                if (key == startKey || key == endKey) {
                    cell.setBackgroundColor(COLOR_MAIN);
                    cell.setTextColor(Color.WHITE);
                } else if (startKey != -1 && endKey != -1 && key > startKey && key < endKey) {
                    cell.setBackgroundColor(COLOR_IN_RANGE);
                    cell.setTextColor(COLOR_TEXT);
                } else {
                    cell.setBackgroundColor(Color.TRANSPARENT);
                    cell.setTextColor(selectable ? COLOR_TEXT : COLOR_DISABLED);
                }
            }
            // Rows after the last day are hidden.
            for (int row = 0; row < CELLS / 7; row++) {
                // A row is shown while its first cell index is before offset + days; with offset 6
                // and 31 days (37 cells) all 6 rows show, with offset 0 and 28 days only 4 do.
                monthView.getChildAt(row + 1).setVisibility(row * 7 < offset + days ? VISIBLE : GONE);
            }
            return monthView;
        }

        @Override
        public void onClick(View v) {
            // Null for blank or out-of-range cells, which are also unclickable.
            int[] day = (int[]) v.getTag();
            if (day != null) {
                onDayClick(day[0], day[1], day[2], day[3], day[4]);
            }
        }
    }
}
