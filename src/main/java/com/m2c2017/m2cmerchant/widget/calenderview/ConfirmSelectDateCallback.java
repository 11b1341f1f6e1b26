package com.m2c2017.m2cmerchant.widget.calenderview;

/**
 * Receives the dates confirmed in a {@link CalendarSelectView}.
 */
public interface ConfirmSelectDateCallback {

    void selectSingleDate(DayTimeEntity singleDateEntity);

    void selectMultDate(DayTimeEntity startDateEntity, DayTimeEntity endDateEntity);
}
