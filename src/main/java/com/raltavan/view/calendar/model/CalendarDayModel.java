package com.raltavan.view.calendar.model;

import java.util.Date;

/**
 * One cell of a month grid: its date (at midnight) and the states the calendars mark on it.
 * Nominal dates are past ones; elide dates are closed by rule (a week day or a listed date).
 */
public class CalendarDayModel {

    private Date date;
    private boolean nominalDate;
    private boolean elideDate;
    private boolean selectStartDateEnable;
    private boolean selectEndDateEnable;

    public CalendarDayModel(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }

    /**
     * @return the day of the month
     */
    public int getDay() {
        return date.getDate();
    }

    public boolean isNominalDate() {
        return nominalDate;
    }

    public void setNominalDate(boolean nominalDate) {
        this.nominalDate = nominalDate;
    }

    public boolean isElideDate() {
        return elideDate;
    }

    public void setElideDate(boolean elideDate) {
        this.elideDate = elideDate;
    }

    public boolean isSelectStartDateEnable() {
        return selectStartDateEnable;
    }

    public void setSelectStartDateEnable(boolean selectStartDateEnable) {
        this.selectStartDateEnable = selectStartDateEnable;
    }

    public boolean isSelectEndDateEnable() {
        return selectEndDateEnable;
    }

    public void setSelectEndDateEnable(boolean selectEndDateEnable) {
        this.selectEndDateEnable = selectEndDateEnable;
    }
}
