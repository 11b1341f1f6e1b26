/*
 * Lets the user pick a date range on a calendar and hands it back to the caller as yyyy-MM-dd
 * strings. loadData reads an optional "start_time" and "end_time" pair from the launching intent,
 * parses both and presets them as the selection within a range from 1 January 2018 to the current
 * moment. When the view confirms a range, the callback formats both ends again, returns them under
 * the same two extra keys with RESULT_OK and finishes. loadData uses calendarSelectView, so
 * initView must have run before it.
 */
package com.m2c2017.m2cmerchant.utils;

import android.content.Intent;
import android.text.TextUtils;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.base.BaseToolBarActivity;
import com.m2c2017.m2cmerchant.widget.calenderview.CalendarSelectView;
import com.m2c2017.m2cmerchant.widget.calenderview.ConfirmSelectDateCallback;
import com.m2c2017.m2cmerchant.widget.calenderview.DayTimeEntity;
import com.m2c2017.m2cmerchant.widget.calenderview.Util;

import java.util.Calendar;

/**
 * 日期选择 界面
 */

public class DatePickerActivity extends BaseToolBarActivity {

    /**
     * Assigned in initView; both the confirm callback and the preset range in loadData act on it.
     */
    private CalendarSelectView calendarSelectView;

    @Override
    protected void initView() {
        super.initView();
        setLeftTitleIcon(R.mipmap.ico_back_white);
        setTitle("日期选择");
        calendarSelectView = (CalendarSelectView) findViewById(R.id.calendar_select);

        calendarSelectView.setConfirmCallback(new ConfirmSelectDateCallback() {
            @Override
            public void selectSingleDate(DayTimeEntity singleDateEntity) {

            }

            @Override
            public void selectMultDate(DayTimeEntity startDateEntity, DayTimeEntity endDateEntity) {
                // If either end is missing, the activity closes without calling setResult, so the
                // caller gets Android's default RESULT_CANCELED and no extras.
                if(startDateEntity != null && endDateEntity != null){

                    // DayTimeEntity months count from 0 like Calendar.MONTH, which is how loadData
                    // fills them, hence the + 1: month 0 (January) is written as month 1.
                    String startTime = startDateEntity.year + "-"
                            + Util.fillZero(startDateEntity.month + 1) + "-"
                            + Util.fillZero(startDateEntity.day);
                    String endTime = endDateEntity.year  + "-"
                            + Util.fillZero(endDateEntity.month + 1) + "-"
                            + Util.fillZero(endDateEntity.day);

                    LogUtil.e("选择",startTime + "到" + endTime);
                    Intent intent = new Intent();
                    intent.putExtra("start_time",startTime);
                    intent.putExtra("end_time",endTime);
                    setResult(RESULT_OK,intent);
                    finish();
                }else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        if(getIntent().getExtras() != null){
            String startTime = getIntent().getExtras().getString("start_time");
            String endTime = getIntent().getExtras().getString("end_time");
            // Only start_time is checked; when it is null or empty, setCalendarRange is not called
            // at all.
            if(! TextUtils.isEmpty(startTime)){

                // Only year, month and day are set, so this lower bound keeps the current time of
                // day; maxCalendar below is simply now.
                Calendar minCalendar = Calendar.getInstance();
                minCalendar.set(Calendar.YEAR,2018);
                minCalendar.set(Calendar.MONTH,Calendar.JANUARY);
                minCalendar.set(Calendar.DAY_OF_MONTH,1);
                Calendar maxCalendar = Calendar.getInstance();

                Calendar calendar = Calendar.getInstance();

                // Both strings are read with the same yyyy-MM-dd pattern the result uses, then
                // split back into year, zero-based month and day; one Calendar is reused for the
                // two dates.
                calendar.setTime(DateTimeUtils.str2Date("yyyy-MM-dd",startTime));
                DayTimeEntity fromDateTimeEntity = new DayTimeEntity(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH),
                        -1,
                        -1);
                calendar.setTime(DateTimeUtils.str2Date("yyyy-MM-dd",endTime));
                DayTimeEntity toDateTimeEntity = new DayTimeEntity(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH),
                        -1,
                        -1);

                calendarSelectView.setCalendarRange(minCalendar,maxCalendar,fromDateTimeEntity,toDateTimeEntity);
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_date_picker;
    }
}
