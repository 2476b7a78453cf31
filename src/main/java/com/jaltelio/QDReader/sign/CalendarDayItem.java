/*
 * Pairs a date string with a message for WeekCalendarAdapter, which appends one per week position
 * to its dayItems; getTitle and getTimeText simply return the message and the date under display
 * names.
 */
package com.jaltelio.QDReader.sign;

/**
 * One day of the week grid: its formatted date and the sign-in message shown for it.
 */
final class CalendarDayItem {
	final WeekCalendarAdapter adapter;
	private String date;
	private String message;

	CalendarDayItem(WeekCalendarAdapter adapter) {
		this.adapter = adapter;
	}

	public final void setDate(String date) {
		this.date = date;
	}

	public final String getDate() {
		return date;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	/** The message shown as the day's description. */
	public final String getTitle() {
		return message;
	}

	/** The day's date as shown in the time label. */
	public final String getTimeText() {
		return date;
	}
}
