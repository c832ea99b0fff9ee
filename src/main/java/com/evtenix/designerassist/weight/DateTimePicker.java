/*
 * Shows a dialog of date and time wheels that share one Calendar. show seeds the Calendar from the
 * starting text, sets both wheels from it and registers this object for their changes. Each change
 * reads both wheels back into the Calendar and retitles the dialog, and the OK button reads them
 * once more before writing the field. The same Calendar thus holds the current choice for the
 * title and for the field text.
 */
package com.evtenix.designerassist.weight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.evtenix.designerassist.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date and time wheels in a dialog. It starts from a "yyyy年MM月dd日 HH:mm" value (now if that does
 * not parse), shows the chosen value as the title, and on 确定 writes it into the field as
 * "yyyy-MM-dd HH:mm", the form the note screens read back and send.
 */
public class DateTimePicker implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

    /**
     * One moment is written with 年, 月 and 日 in this pattern and with dashes in FIELD_FORMAT, so
     * the title and the field show the same choice in two forms.
     */
    private static final String INIT_FORMAT = "yyyy年MM月dd日 HH:mm";
    private static final String FIELD_FORMAT = "yyyy-MM-dd HH:mm";

    private final Activity activity;
    private final String initDateTime;
    /**
     * Starts at the current time, so a null or unparsable start value leaves the wheels on now.
     */
    private final Calendar calendar = Calendar.getInstance();
    private DatePicker datePicker;
    private TimePicker timePicker;
    private AlertDialog dialog;

    public DateTimePicker(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    public AlertDialog show(final EditText inputDate) {
        if (initDateTime != null) {
            try {
                // Only text in INIT_FORMAT parses; anything else, text in FIELD_FORMAT included,
                // throws and leaves the Calendar unchanged.
                calendar.setTime(new SimpleDateFormat(INIT_FORMAT, Locale.getDefault()).parse(initDateTime));
            } catch (ParseException e) {
                // keeps the current time
            }
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_date_time, null);
        datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        timePicker = (TimePicker) view.findViewById(R.id.time_picker);
        // DatePicker months count from 0 like Calendar.MONTH, so the value passes through
        // unchanged.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), this);
        // The 24-hour view matches the HH in both patterns, so hours 0 to 23 show as they are
        // stored.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        // The listener is attached only after the hour and minute are set, so those calls cannot
        // reach onTimeChanged while dialog is still null.
        timePicker.setOnTimeChangedListener(this);

        // Cancel has no listener, so it only closes the dialog and the field keeps its old text.
        dialog = new AlertDialog.Builder(activity)
                .setTitle(format(INIT_FORMAT))
                .setView(view)
                .setPositiveButton(R.string.dlg_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int whichButton) {
                        readPickers();
                        inputDate.setText(format(FIELD_FORMAT));
                    }
                })
                .setNegativeButton(R.string.dlg_cancel, null)
                .show();
        return dialog;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Both wheels are read although only the date moved, so the title shows the whole date and
        // time pair.
        readPickers();
        dialog.setTitle(format(INIT_FORMAT));
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        readPickers();
        dialog.setTitle(format(INIT_FORMAT));
    }

    private void readPickers() {
        // Seconds are set to 0, but milliseconds keep the value they had when the Calendar was
        // made; neither shows in either pattern.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
    }

    private String format(String pattern) {
        // A new formatter is built from the given pattern on each call, so one method serves both
        // the title and the field text.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }
}
