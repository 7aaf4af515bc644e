/*
 * Collects the remaining profile details for an account, either during sign-up or during a profile
 * update, and posts them to the server. These details are birth date, gender, country and phone,
 * how the user heard of the app, and user type. The starting data arrives as a serialized
 * UserDetails in the intent, and the for_profile_update extra decides whether Continue calls the
 * sign-up or the update endpoint. Pickers and watchers write their choices into the activity's
 * fields (gender, howDid, userType, countryCode, phoneCountryCode). validateInputs checks the
 * matching views, and the two param builders read those fields when a request is built. A
 * self-formatting watcher keeps the birth date in DD/MM/YYYY form while the user types.
 */
package com.fenlanor.ui.activities

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import network.ApiRequest
import app.data.AppConstants
import app.data.AppUtils
import app.data.ErrorLogger
import app.databinding.ActivityCompleteProfileBinding
import com.fenlanor.R
import com.fenlanor.modules.app.PaniniApp
import com.fenlanor.modules.models.UserDetails
import validation.TextValidator
import java.util.Calendar
import java.util.HashMap
import api.ApiUrls
import parser.ClassParser

class CompleteProfileActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set from the intent in onCreate. When true, Continue updates the profile and Skip opens home
     * directly instead of registering.
     */
    private var forProfileUpdate = false
    lateinit var binding: ActivityCompleteProfileBinding
    lateinit var userDetails: UserDetails
    /**
     * Null until a gender menu item is chosen or restored from edtGender's text. The param
     * builders dereference it with !!, and validateInputs requires edtGender before Continue
     * reaches them.
     */
    private var gender: AppConstants.GenderOption? = null
    /**
     * howDid and userType hold the option strings sent as how_did and user_type. userType is also
     * overwritten by the free-text field's watcher.
     */
    private var howDid: String = ""
    private var userType: String = ""
    private var pendingText: String = ""
    /**
     * countryCode holds the picker's country name code and phoneCountryCode its dialling prefix
     * with a plus. Both are sent alongside the phone number.
     */
    private var countryCode: String = ""
    private var phoneCountryCode: String = ""
    /**
     * Stays an empty string unless the referral_code extra is present. It is passed to the login
     * screen after a successful sign-up.
     */
    private var referralCode: String? = ""
    /**
     * Rewrites edtBirthDate on every change as DD/MM/YYYY, filling untyped positions with letters
     * from pattern and clamping a complete date. It then puts the cursor back just after the last
     * typed digit.
     */
    private val birthDateWatcher: TextWatcher = object : TextWatcher {
        // Last text this watcher wrote. It is assigned before setText, so the nested onTextChanged
        // call that setText triggers finds equal text and returns without looping.
        private var previousText = ""
        // For n typed digits, the tail starting at index n fills the remaining places, so the
        // digit string is always eight characters long.
        private val pattern = "DDMMYYYY"
        private val calendar = Calendar.getInstance()


        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.toString() != previousText) {
                // Keeps only the digits, so an edited "12/3" becomes "123".
                val cleanString = s.toString().replace("[^\\d.]|\\.".toRegex(), "")
                val cleanPreviousString = previousText.replace("[^\\d.]|\\.".toRegex(), "")
                var formattedCleanString: String

                // To add "/" after every month and day
                var j =
                    cleanString.length // After the loop j = index of position on which new slash will be insert. (Including the case of "/" insertion due to input of single digit in DD or MM)
                // Each complete two-digit group before the year adds one slash ahead of the
                // cursor. For "123" the loop runs once and j goes from 3 to 4, just after the "3"
                // in "12/3M/YYYY". For eight digits it runs twice and j becomes 10, the end of the
                // text.
                var i = 2
                while (i <= cleanString.length && i < 6) {
                    j++
                    i += 2
                }

                // Step the cursor back by one if the digits did not change (only a "/" was edited)
                if (cleanString == cleanPreviousString) j--
                if (cleanString.length < 8) {
                    // Incomplete date e.g. 12345, user is in between of updating
                    val endPart = pattern.substring(cleanString.length)
                    // Typing a single "1" gives the tail "DMMYYYY", so the result is "1DMMYYYY"
                    // and then "1D/MM/YYYY".
                    formattedCleanString = cleanString + endPart
                } else {
                    // Fix date and month
                    val day: String = cleanString.substring(0, 2)
                    val month: String = cleanString.substring(2, 4)
                    val year: String = cleanString.substring(4, 8)
                    var dayInt = Integer.parseInt(day)
                    var monthInt = Integer.parseInt(month)
                    var yearInt = Integer.parseInt(year)
                    // Month is clamped to 1..12 and year to 1900..2100 before the calendar is
                    // asked for the month's last day. For example, "15132023" becomes 15/12/2023,
                    // and a year typed as 1850 becomes 1900.
                    if (monthInt < 1) monthInt = 1
                    else if (monthInt > 12) monthInt = 12
                    calendar[Calendar.MONTH] = monthInt - 1
                    if (yearInt < 1900) yearInt = 1900
                    else if (yearInt > 2100) yearInt = 2100
                    calendar[Calendar.YEAR] = yearInt
                    // Fix date
                    if (dayInt > calendar.getActualMaximum(Calendar.DATE)) dayInt =
                        calendar.getActualMaximum(
                            Calendar.DATE
                        )
                    // Rebuilds the eight digits from the clamped values. The year keeps four
                    // digits because the clamp holds it between 1900 and 2100.
                    formattedCleanString = String.format("%02d%02d%02d", dayInt, monthInt, yearInt)
                }
                var formattedInput =
                    String.format("%s/%s/%s", //use "/"
                        formattedCleanString.substring(0, 2),
                        formattedCleanString.substring(2, 4),
                        formattedCleanString.substring(4, 8)
                    )
                // The decrement above gives -1 when both the old and new digit strings are empty,
                // and setSelection needs a non-negative index.
                if (j < 0) j = 0
                previousText = formattedInput
                binding.edtBirthDate.setText(previousText)
                // The formatted text is always ten characters, so the cursor is capped there.
                binding.edtBirthDate.setSelection(if (j >= previousText.length) previousText.length else j)
            }
        }

        override fun afterTextChanged(s: Editable) {

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCompleteProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Each extra is read only when present; otherwise the defaults "" and false remain.
        if (intent.hasExtra("referral_code"))
            referralCode = intent.getStringExtra("referral_code")
        if (intent.hasExtra("for_profile_update"))
            forProfileUpdate = intent.getBooleanExtra("for_profile_update", false)
        setupViews()
    }

    /**
     * gender and howDid live only in fields, so after recreation they are rebuilt from the
     * restored view text. edtGender's text is matched against the four localized gender labels,
     * and any other text keeps the current gender.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        gender = when (binding.edtGender.text.toString()) {
            getString(R.string.gender_male) -> AppConstants.GenderOption.Male
            getString(R.string.gender_female) -> AppConstants.GenderOption.Female
            getString(R.string.gender_other) -> AppConstants.GenderOption.Other
            getString(R.string.gender_no_say) -> AppConstants.GenderOption.Prefer_no_say
            else -> gender
        }
        howDid = binding.edtSource.text.toString()
    }

    /**
     * Prefills the form from the UserDetails extra, wires the listeners and the country picker,
     * and renders the terms text. Without that extra, a retry message is shown and the activity
     * finishes.
     */
    private fun setupViews() {
        val bundle = intent.extras
        if (bundle != null && bundle.containsKey("user_details_model")) {
            userDetails = bundle.getSerializable("user_details_model") as UserDetails
            if (userDetails != null) {
                // Prefill date
                if (userDetails.birth_date != null) {
                    binding.edtBirthDate.setText(userDetails.birth_date)
                }
                if (userDetails.how_did != null) {
                    binding.edtSource.setText(userDetails.how_did)
                }
                if (userDetails.userType != null) {
                    binding.edtUserType.setText(userDetails.userType)
                    // As the type menu does, so the free-text field's watcher restores the type on recreation
                    binding.edtUserTypeOther.setText(userDetails.userType)
                }
                // Prefill phone country info
                if (userDetails.country_code != null && userDetails.phone_country_code != null) {
                    // Country is prefilled only when both codes exist. edtCountry shows the
                    // dialling prefix, not the name code.
                    binding.edtCountry.setText(userDetails.phone_country_code)
                    countryCode = userDetails.country_code
                    phoneCountryCode = userDetails.phone_country_code
                }
                // Prefill phone
                if (userDetails.mobile_no != null) {
                    binding.edtPhone.setText(userDetails.mobile_no)
                }
                // Copying the prefilled values lets Continue send them even if the pickers are
                // never reopened.
                if (userDetails.how_did != null) {
                    howDid = userDetails.how_did
                }
                if (userDetails.userType != null) {
                    userType = userDetails.userType
                }
            }
        } else {
            Toast.makeText(this, getString(R.string.error_try_again), Toast.LENGTH_SHORT).show()
            finish()
        }

        // Click listener
        binding.btnContinue.setOnClickListener(this)
        binding.btnSkip.setOnClickListener(this)
        // Add birth date watcher
        binding.edtBirthDate.addTextChangedListener(birthDateWatcher)
        binding.edtGender.setOnClickListener(this)
        binding.edtCountry.setOnClickListener(this)
        binding.edtSource.setOnClickListener(this)
        binding.edtUserType.setOnClickListener(this)
        // Default country from the picker, unless one was prefilled
        if (countryCode.isEmpty()) countryCode = binding.ccp.selectedCountryNameCode
        // Any text in the free-text user type field replaces userType, including text set by code.
        // This lets the user-type menu and setupViews steer userType through this field.
        binding.edtUserTypeOther.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                userType = s.toString()
            }
        })
        binding.ccp.setOnCountryChangeListener {
            // Set selected country as default for phone
            countryCode = binding.ccp.selectedCountryNameCode
            phoneCountryCode = binding.ccp.selectedCountryCodeWithPlus
            binding.edtCountry.setText(phoneCountryCode)
        }

        // Setup terms of service text
        val text = Html.fromHtml(getString(R.string.agree_terms_privacy), Html.FROM_HTML_MODE_LEGACY)
        binding.textViewTermsOfService.text = text
        binding.textViewTermsOfService.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Routes clicks from the two buttons and the four picker fields. Continue runs validateInputs
     * first; Skip runs no validation.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            if (v.id == R.id.btnContinue) {
                if (!validateInputs()) {
                    return
                }
                if (!forProfileUpdate)
                    signUp(false)
                else
                    updateProfile()
            } else if (v.id == R.id.btnSkip) {
                if (!forProfileUpdate)
                    signUp(true)
                else
                    AppUtils.openHome(this!!, true)
            } else if (v.id == R.id.edtGender) {
                // Gender picker
                val wrapper = android.view.ContextThemeWrapper(this, R.style.PopupMenuStyle)
                val menu = androidx.appcompat.widget.PopupMenu(wrapper, binding.edtGender)
                menu.menuInflater.inflate(R.menu.menu_gender, menu.menu)
                // Returns true to mark the item handled. An item with any other id changes neither
                // the text nor gender.
                menu.setOnMenuItemClickListener { menuItem ->
                    if (menuItem.getItemId() == R.id.menu_gender_male) {
                        binding.edtGender.setText(resources.getString(R.string.gender_male))
                        gender = AppConstants.GenderOption.Male
                    } else if (menuItem.getItemId() == R.id.menu_gender_female) {
                        binding.edtGender.setText(resources.getString(R.string.gender_female))
                        gender = AppConstants.GenderOption.Female
                    } else if (menuItem.getItemId() == R.id.menu_gender_other) {
                        binding.edtGender.setText(resources.getString(R.string.gender_other))
                        gender = AppConstants.GenderOption.Other
                    } else if (menuItem.getItemId() == R.id.menu_gender_no_say) {
                        binding.edtGender.setText(resources.getString(R.string.gender_no_say))
                        gender = AppConstants.GenderOption.Prefer_no_say
                    }
                    true
                }
                menu.show()
            } else if (v.id == R.id.edtSource) {
                val spinnerPopup = ListPopupWindow(this)
                spinnerPopup.setBackgroundDrawable(
                        ContextCompat.getDrawable(this, R.drawable.bottom_sheet_bordered_background_r10))
                // The chosen entry of the user_source array is stored verbatim as howDid and shown
                // in edtSource. The popup closes after the pick.
                var userSourceOptions = resources.getStringArray(R.array.user_source)
                var userSourceAdapter = ArrayAdapter<String>(this, R.layout.spinner_item_layout, R.id.tv_spinner_item, userSourceOptions)
                spinnerPopup.setAdapter(userSourceAdapter)
                spinnerPopup.setOnItemClickListener { adapterView, view, position, id ->
                    howDid = userSourceOptions[position]
                    binding.edtSource.setText(howDid)
                    if (spinnerPopup.isShowing) {
                        spinnerPopup.dismiss()
                    }
                }
                spinnerPopup.setAnchorView(binding.edtSource)
                spinnerPopup.show()
            } else if (v.id == R.id.edtUserType) {
                val userTypePopupWindow = ListPopupWindow(this)
                userTypePopupWindow.setBackgroundDrawable(
                        ContextCompat.getDrawable(this, R.drawable.bottom_sheet_bordered_background_r10))
                var userTypeOptions = resources.getStringArray(R.array.user_profile_types)
                var userTypeAdapter = ArrayAdapter<String>(this, R.layout.spinner_item_layout, R.id.tv_spinner_item, userTypeOptions)
                userTypePopupWindow.setAdapter(userTypeAdapter)
                userTypePopupWindow.setOnItemClickListener { adapterView, view, position, id ->
                    userType = userTypeOptions[position]
                    binding.edtUserType.setText(userType)
                    // Choosing "Other" (in any case) shows and clears the free-text field.
                    // Clearing fires its watcher, so userType becomes "" and then whatever the
                    // user types. Any other choice hides the field and writes the choice into it,
                    // which leaves userType unchanged.
                    if (userType.equals("Other", true)) {
                        binding.textInputUserTypeOther.visibility = View.VISIBLE
                        binding.edtUserTypeOther.setText("")
                    } else {
                        binding.textInputUserTypeOther.visibility = View.GONE
                        binding.edtUserTypeOther.setText(userType)
                    }
                    if (userTypePopupWindow.isShowing) {
                        userTypePopupWindow.dismiss()
                    }
                }
                userTypePopupWindow.setAnchorView(binding.edtUserType)
                userTypePopupWindow.show()
            } else if (v.id == R.id.edtCountry) {
                // The picker's change listener in setupViews, not this click, writes the codes and
                // edtCountry.
                binding.ccp.launchCountrySelectionDialog()
            }
        }
    }

    /**
     * With skip true, only the account basics are sent; with false, the profile fields are sent
     * too. On success, a verification-mail notice appears and its button opens login with
     * referralCode. Any other result shows the server's message.
     */
    private fun signUp(skip: Boolean) {
        if (!isNetworkAvailable()) {
            // No internet connection available
            return
        }

        // Get params for registration
        val signUpParams = buildSignUpParams(skip)

        // Map minus returns a new map without the password key, so the logged line leaves it out.
        ErrorLogger.logInfo("SignUpParams==>${signUpParams - "password"}")

        // Every path through both callbacks hides this progress indicator, including an exception
        // thrown while handling the response.
        showProgressOnUiThread()
        val registerReq = ApiRequest(
                ApiUrls.SIGN_UP, UserDetails::class.java, signUpParams,
                { responseData ->
                    try {
                        hideProgressOnUiThread()
                        if (responseData.result.equals("success", true)) {
                            ErrorLogger.logInfo("SignUpSuccess")
                            AppUtils.showCustomAlertDialog(this,
                                    resources.getString(R.string.verification_mail_detail),
                                    resources.getString(R.string.ok),
                                    { view ->
                                        AppUtils.openLogin(this, referralCode)
                                    })
                        } else {
                            ErrorLogger.logInfo("SignUpFailed")
                            Toast.makeText(this, responseData.message, Toast.LENGTH_LONG).show()
                        }
                    } catch (e: Exception) {
                        hideProgressOnUiThread()
                        e.printStackTrace()
                    }
                },
                { error ->
                    error?.printStackTrace()
                    hideProgressOnUiThread()
                    showResponseError()
                },
                ClassParser(UserDetails::class.java)
        )

        PaniniApp.getInstance().addToRequestQueue(registerReq, CompleteProfileActivity::class.java.simpleName)
    }

    /**
     * Sends the edited profile with the UserDetails token as auth token. On success, the response
     * is saved to sessionStore and home opens; any other result shows the server's message.
     */
    private fun updateProfile() {
        // Load params for update profile
        val updateParams = buildProfileUpdateParams()
        ErrorLogger.logInfo("profileUpdateParams==>$updateParams")

        showProgressOnUiThread()
        val registerReq = ApiRequest(
                ApiUrls.UPDATE_PROFILE, UserDetails::class.java, updateParams,
                { responseData ->
                    try {
                        hideProgressOnUiThread()
                        if (responseData.result.equals("success", true)) {
                            ErrorLogger.logInfo("SignUpSuccess")
                            AppUtils.saveUserDetails(sessionStore, responseData, "", "")
                            AppUtils.openHome(this, true)
                        } else {
                            ErrorLogger.logInfo("SignUpFailed")
                            Toast.makeText(this, responseData.message, Toast.LENGTH_LONG).show()
                        }
                    } catch (e: Exception) {
                        hideProgressOnUiThread()
                        e.printStackTrace()
                    }
                },
                { error ->
                    hideProgressOnUiThread()
                    showResponseError()
                },
                ClassParser(UserDetails::class.java)
        )
        // The token comes from the UserDetails extra read in setupViews.
        registerReq.setAuthToken(userDetails.token)

        PaniniApp.getInstance().addToRequestQueue(registerReq, CompleteProfileActivity::class.java.simpleName)
    }

    /**
     * Names and email are taken unchanged from the UserDetails extra, since this screen has no
     * fields for them. Every other value is read from the views or fields at call time.
     */
    private fun buildProfileUpdateParams(): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        params["first_name"] = userDetails.first_name
        params["last_name"] = userDetails.last_name
        params["email"] = userDetails.email
        params["birth_date"] = binding.edtBirthDate.text.toString().trim()
        // gender is set from the gender menu and restored from edtGender's text on recreation.
        // validateInputs requires edtGender to be filled, and that field is filled only by the menu.
        params["gender"] = gender!!.value
        params["fcm_token"] = sessionStore.fcmToken
        params["os_type"] = "1"
        params["device_id"] = myDeviceId
        params["country_code"] = countryCode
        params["phone_country_code"] = phoneCountryCode
        params["mobile_no"] = binding.edtPhone.text.toString().trim()
        params["user_time_zone"] = AppUtils.getTimeZoneId()
        params["how_did"] = howDid
        params["user_type"] = userType
        return params
    }

    /**
     * The password from the extra is sent here but not in the update params. With skip true,
     * gender is never dereferenced, so skipping works without a gender choice.
     */
    private fun buildSignUpParams(skip: Boolean): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        params["first_name"] = userDetails.first_name
        params["last_name"] = userDetails.last_name
        params["email"] = userDetails.email
        params["password"] = userDetails.password
        params["fcm_token"] = sessionStore.fcmToken
        params["os_type"] = "1"
        params["device_id"] = myDeviceId
        params["user_time_zone"] = AppUtils.getTimeZoneId()
        if (!skip) {
            params["birth_date"] = binding.edtBirthDate.text.toString().trim()
            params["gender"] = gender!!.value
            params["country_code"] = countryCode
            params["phone_country_code"] = phoneCountryCode
            params["mobile_no"] = binding.edtPhone.text.toString().trim()
            params["how_did"] = howDid
            params["user_type"] = userType
        }
        // The key is left out only when referralCode is null, which happens only when the
        // referral_code extra is present with a null value. Otherwise it is sent, even when empty.
        if (referralCode != null)
            params["referal_code"] = referralCode!!
        return params
    }

    // Every field is checked so that all errors are shown at once
    private fun validateInputs(): Boolean {
        var isValid = true
        if (!TextValidator.isFieldValid(binding.edtBirthDate, binding.textInputBirthDate)) {
            isValid = false
        }
        if (!TextValidator.isFieldValid(binding.edtCountry, binding.textInputCountry)) {
            isValid = false
        }
        if (!TextValidator.checkPhone(binding.edtPhone, true, binding.textInputPhone)) {
            isValid = false
        }
        if (!TextValidator.isFieldValid(binding.edtSource, binding.textInputSource)) {
            isValid = false
        }
        if (!TextValidator.isFieldValid(binding.edtGender, binding.textInputGender)) {
            isValid = false
        }
        // When the menu shows "Other" (in any case), the free-text field must be filled instead of
        // edtUserType; otherwise edtUserType itself is checked. Country is validated through
        // edtCountry, which holds the dialling prefix.
        val userTypeVal = binding.edtUserType.text.toString()
        if (userTypeVal.trim().length > 0 &&
                userTypeVal.equals("Other", true)) {
            if (!TextValidator.isFieldValid(binding.edtUserTypeOther, binding.textInputUserTypeOther)) {
                isValid = false
            }
        } else {
            if (!TextValidator.isFieldValid(binding.edtUserType, binding.textInputUserType)) {
                isValid = false
            }
        }
        return isValid
    }
}
