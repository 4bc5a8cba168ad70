/*
 * Six single-character EditText fields act as one six-digit code entry, and the assembled code is
 * reported through the callback set in bindData. Every text change runs validateOTP, which first
 * reports null and then either moves focus to the first field not holding exactly one character
 * or, once all six are filled, joins them in onOTPCompleted. GenericKeyEvent handles backspace
 * across fields. setAutofillOtp fills all six fields from a string, using the isOtpAutofill flag
 * so that completion is reported once with isAutofill set to true. bindData should be called
 * first, since nothing is reported while callback is null.
 */
package com.ralvilix.core.presentation.account.components

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.DeviceUtils

class OTPInputView : LinearLayout {
    private val layoutInflater = LayoutInflater.from(context)
    private val mainView = layoutInflater.inflate(R.layout.view_otp_input, this)
    /**
     * True only while setAutofillOtp is filling the fields; it stops validateOTP from completing
     * early, and onOTPCompleted resets it after reporting.
     */
    private var isOtpAutofill = false

    /**
     * Receives null with false on every text change, and the joined code once all six fields are
     * filled; null until bindData is called.
     */
    private var callback: ((String?, isAutofill: Boolean) -> Unit)? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val textWatcher =  object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                validateOTP()
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        }
        // One shared watcher on all six fields, so any edit in any field runs validateOTP over the
        // whole set.
        mainView.findViewById<EditText>(R.id.one).addTextChangedListener(textWatcher)
        mainView.findViewById<EditText>(R.id.two).addTextChangedListener(textWatcher)
        mainView.findViewById<EditText>(R.id.three).addTextChangedListener(textWatcher)
        mainView.findViewById<EditText>(R.id.four).addTextChangedListener(textWatcher)
        mainView.findViewById<EditText>(R.id.five).addTextChangedListener(textWatcher)
        mainView.findViewById<EditText>(R.id.six).addTextChangedListener(textWatcher)

        // Each field's listener is given its predecessor; field one gets null because nothing
        // comes before it.
        mainView.findViewById<EditText>(R.id.one).setOnKeyListener(
            GenericKeyEvent(mainView.findViewById(R.id.one), null)
        )
        mainView.findViewById<EditText>(R.id.two).setOnKeyListener(
            GenericKeyEvent(mainView.findViewById(R.id.two), mainView.findViewById(R.id.one))
        )
        mainView.findViewById<EditText>(R.id.three).setOnKeyListener(
            GenericKeyEvent(mainView.findViewById(R.id.three), mainView.findViewById(R.id.two))
        )
        mainView.findViewById<EditText>(R.id.four).setOnKeyListener(
            GenericKeyEvent(mainView.findViewById(R.id.four), mainView.findViewById(R.id.three))
        )
        mainView.findViewById<EditText>(R.id.five).setOnKeyListener(
            GenericKeyEvent(mainView.findViewById(R.id.five), mainView.findViewById(R.id.four))
        )
        mainView.findViewById<EditText>(R.id.six).setOnKeyListener(
            GenericKeyEvent(mainView.findViewById(R.id.six), mainView.findViewById(R.id.five))
        )
    }

    // Backspace on an empty digit clears the previous digit and moves focus back to it
    class GenericKeyEvent(
        private val currentView: EditText,
        private val previousView: EditText?
    ) : View.OnKeyListener {
        override fun onKey(p0: View?, keyCode: Int, event: KeyEvent?): Boolean {
            // Only key-down counts, so one press acts once; the field must already be empty, so a
            // backspace that deletes a digit falls through to normal editing.
            if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL && currentView.id != R.id.one && currentView.text.isEmpty()) {
                // Clearing the previous field fires the shared watcher, and validateOTP moves
                // focus to the first unfilled field, which is this one if all earlier fields are
                // filled; the requestFocus below then confirms it.
                previousView?.setText(null)
                previousView?.requestFocus()
                return true
            }
            return false
        }
    }

    private fun validateOTP() {
        // Tells the caller the code is incomplete before any check, so each edit clears a
        // previously reported code.
        callback?.let { it(null, false) }
        when {
            mainView.findViewById<EditText>(R.id.one).text.length == 1 -> {
                when {
                    mainView.findViewById<EditText>(R.id.two).text.length == 1 -> {
                        when {
                            mainView.findViewById<EditText>(R.id.three).text.length == 1 -> {
                                when {
                                    mainView.findViewById<EditText>(R.id.four).text.length == 1 -> {
                                        when {
                                            mainView.findViewById<EditText>(R.id.five).text.length == 1 -> {
                                                when {
                                                    mainView.findViewById<EditText>(R.id.six).text.length == 1 -> {
                                                        // During autofill each setText arrives here;
                                                        // skipping completion stops the sixth setText from
                                                        // reporting with isAutofill false, because
                                                        // setAutofillOtp reports once itself.
                                                        if (!isOtpAutofill) {
                                                            onOTPCompleted()
                                                        }
                                                    }
                                                    else -> mainView.findViewById<EditText>(R.id.six).requestFocus()
                                                }
                                            }
                                            else -> mainView.findViewById<EditText>(R.id.five).requestFocus()
                                        }
                                    }
                                    else -> mainView.findViewById<EditText>(R.id.four).requestFocus()
                                }
                            }
                            else -> mainView.findViewById<EditText>(R.id.three).requestFocus()
                        }
                    }
                    else -> mainView.findViewById<EditText>(R.id.two).requestFocus()
                }
            }
            else -> mainView.findViewById<EditText>(R.id.one).requestFocus()
        }
    }

    private fun onOTPCompleted() {
        // Fields are joined in order one to six and trimmed; "1","2","3","4","5","6" gives
        // "123456".
        val enteredOTP = ("" +
            mainView.findViewById<EditText>(R.id.one).text +
            mainView.findViewById<EditText>(R.id.two).text +
            mainView.findViewById<EditText>(R.id.three).text +
            mainView.findViewById<EditText>(R.id.four).text +
            mainView.findViewById<EditText>(R.id.five).text +
            mainView.findViewById<EditText>(R.id.six).text
        ).trim()
        callback?.let {
            it(enteredOTP, isOtpAutofill)
            // The flag is reset only when a callback exists, so it stays set if none has been
            // bound.
            isOtpAutofill = false
        }
    }

    /**
     * Stores the callback, focuses field one with the keyboard, and sets the error label: shown
     * only when isVerified is false, hidden when it is true or null.
     */
    fun bindData(_callback: (otp:String?, isAutofill: Boolean) -> Unit, isVerified: Boolean? = null) {
        this.callback = _callback
        setFocus(mainView.findViewById(R.id.one))

        isVerified?.let {
            val errorTxt = mainView.findViewById<TextView>(R.id.errorMessage)
            if (it) {
                errorTxt.gone()
            } else {
                errorTxt.show()
            }
        } ?: mainView.findViewById<TextView>(R.id.errorMessage).gone()
    }
    
    fun setAutofillOtp(otp: String?) {
        otp?.let {
            // Codes not exactly six characters long leave the fields as they are and only refocus
            // field one.
            if(it.length != 6) {
                setFocus(mainView.findViewById(R.id.one))
                return
            }
            // Clearing first empties field one, so the watcher runs while the flag is still false
            // and cannot see a full set of stale digits.
            clearOTPView()

            isOtpAutofill = true

            mainView.findViewById<EditText>(R.id.one).setText(it[0].toString())
            mainView.findViewById<EditText>(R.id.two).setText(it[1].toString())
            mainView.findViewById<EditText>(R.id.three).setText(it[2].toString())
            mainView.findViewById<EditText>(R.id.four).setText(it[3].toString())
            mainView.findViewById<EditText>(R.id.five).setText(it[4].toString())
            mainView.findViewById<EditText>(R.id.six).setText(it[5].toString())

            // Focus ends on the last field; onOTPCompleted then reports, for example "123456",
            // with isAutofill true and resets the flag.
            setFocus(mainView.findViewById(R.id.six))

            onOTPCompleted()

        } ?: setFocus(mainView.findViewById(R.id.one))
    }

    private fun setFocus(view: View) {
        view.requestFocus()
        // Focus comes before the keyboard request, so the keyboard opens for this field.
        DeviceUtils(context).showKeyboard(view)
    }

    /**
     * Each setText here fires the shared watcher, so validateOTP runs once per field as they are
     * cleared.
     */
    private fun clearOTPView() {
        mainView.findViewById<EditText>(R.id.one).setText("")
        mainView.findViewById<EditText>(R.id.two).setText("")
        mainView.findViewById<EditText>(R.id.three).setText("")
        mainView.findViewById<EditText>(R.id.four).setText("")
        mainView.findViewById<EditText>(R.id.five).setText("")
        mainView.findViewById<EditText>(R.id.six).setText("")
    }
}
