/*
 * Shows a platform date picker opened at the date in the dob argument and hands the picked date
 * back through the fragment result API under REQUEST_KEY and RESULT_KEY. onCreateDialog registers
 * this fragment as the dialog's listener, so onDateSet runs when the user confirms a date.
 */
package com.ralvilix.mns.fragment.common

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.utils.DateUtils
import java.util.Calendar

class DatePickerFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {
    private val args: DatePickerFragmentArgs by navArgs()

    companion object {
        const val REQUEST_KEY = "requestDate"
        const val RESULT_KEY = "dateResult"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val year = DateUtils.getYear(args.dob).toInt()
        // DatePickerDialog counts months from zero, so a month read as "03" opens the picker at
        // index 2.
        val month = DateUtils.getMonth(args.dob, "MM").toInt() - 1
        val day = DateUtils.getDay(args.dob).toInt()
        // Create a new instance of DatePickerDialog and return it
        return DatePickerDialog(requireContext(), this, year, month, day).apply {
            // Latest selectable date is yesterday
            val dataTo = Calendar.getInstance().clone() as Calendar
            dataTo.add(Calendar.DATE, -1)
            datePicker.maxDate = dataTo.timeInMillis
        }.let {
            // With a context present the built picker is returned, and otherwise the base
            // DialogFragment dialog is used.
            if (context!=null){
                it
            }else {
                super.onCreateDialog(savedInstanceState)
            }
        }
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {

        // The picker's zero-based month is passed unchanged to DateUtils.getServerTime, together
        // with the day and year.
        setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to DateUtils.getServerTime(day, month, year)))
    }

}
