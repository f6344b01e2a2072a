/*
 * Lets the signed-in staff member view and edit their own employee details. initViews shows
 * progress and requests the staff record through rxDataApi.getStaff, handing results and errors to
 * consumers bound to the presenter, and sets up the date-of-birth field. onUserLoaded copies a
 * loaded UserEntity into the form fields one by one. openReports checks that four required fields
 * are non-empty, reads all fifteen editable fields, wraps them with the session token, user id and
 * centre id under a "staff" key, and sends them through updateStaff with their own success and
 * error consumers. The yyyy-MM-dd date format is shared by the hint and by the text written from a
 * loaded record.
 */
package au.com.dortelio.ui.employeedetails

import android.os.Bundle
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageButton
import app.core.ViewIds
import app.network.DataService
import app.employee.details2.AltErrorConsumer
import app.employee.details2.ErrorConsumer
import app.employee.details2.StaffUpdateConsumer
import app.employee.details2.UserListConsumer
import app.employee.details2.UserPresenter
import app.employee.details2.UserView
import app.session.UiHelper
import app.session.getCentreId
import app.session.getUserId
import app.session.getUserToken
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class EmployeeDetailsActivity : BaseViewModelActivity<UserView, UserPresenter>(),
    UserView {

    override fun getLayoutResId(): Int = R.layout.activity_employee_details

    /**
     * Besides naming the presenter class, this sets the window to resize when the keyboard
     * appears, so lower fields in the long form can be scrolled into view while typing.
     */
    override fun getViewModelClass(): Class<UserPresenter> {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return UserPresenter::class.java
    }

    /**
     * The right toolbar button gets a send icon; which handler it triggers is not set here.
     */
    override fun setupToolbar() {
        super.setupToolbar()
        val backButton = findViewById<ImageButton>(ViewIds.toolbar_btn_left)
        backButton.setImageResource(R.drawable.ic_action_back)
        val sendButton = findViewById<ImageButton>(ViewIds.toolbar_btn_right)
        sendButton.setImageResource(R.drawable.ic_action_send)
        val toolbarTitle = findViewById<CustomTextView>(ViewIds.toolbar_txt_title)
        toolbarTitle.setText(R.string.my_employee_details)
    }

    /**
     * Asks for the record as soon as views exist; progress is shown on the presenter's view before
     * the request, and the consumers receive the outcome on the main thread.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)

        //user List
        val viewModel = getViewModel()
        viewModel.view?.showProgress()
        // The session user id is passed in both user-id positions of getStaff.
        val disposable = DataService().rxDataApi
            .getStaff(getCentreId(), app.session.getUserId(), app.session.getUserId(), getUserToken())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                UserListConsumer<Any>(viewModel),
                ErrorConsumer<Any>(viewModel))
        CompositeDisposable().add(disposable)
        //dob
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // The hint shows today's date in yyyy-MM-dd form, giving a sample of the expected format,
        // for example 2000-01-31 style input.
        val calendar = Calendar.getInstance()
        val hintDob = formatter.format(calendar.time)
        val edtDob = findViewById<CustomEditText>(ViewIds.employee_details_edt_dob)
        edtDob.hint = hintDob
        // Tapping the field opens a date picker that writes into this EditText; Date() is passed
        // as a date argument to the picker.
        findViewById<CustomEditText>(ViewIds.employee_details_edt_dob)
            .setOnClickListener {
                UiHelper.showDatePicker(
                    this,
                    it as EditText,
                    null,
                    Date()
                )
            }

    }

    /**
     * Only first name, surname, date of birth and email are required; every other field is sent
     * even when empty, as "".
     */
    override fun openReports() {
        val edtFistName =
            findViewById<CustomEditText>(ViewIds.employee_details_edt_first_name)
        val edtSurName =
            findViewById<CustomEditText>(ViewIds.employee_details_edt_sur_name)
        val edtDob =
            findViewById<CustomEditText>(ViewIds.employee_details_edt_dob)
        val edtEmail =
            findViewById<CustomEditText>(ViewIds.employee_details_edt_email)
        // The checks are joined with &&, so evaluation stops at the first field that fails and the
        // later fields are not checked in that pass.
        if (UiHelper.validateNotEmpty(edtFistName)
            && UiHelper.validateNotEmpty(edtSurName)
            && UiHelper.validateNotEmpty(edtDob)
            && UiHelper.validateNotEmpty(edtEmail)
        ) {
            // Values are read again by id after validation; text.toString() turns an empty field
            // into an empty string, never null.
            val firstName =
                findViewById<CustomEditText>(ViewIds.employee_details_edt_first_name)
                    .text.toString()
            val surName =
                findViewById<CustomEditText>(ViewIds.employee_details_edt_sur_name)
                    .text.toString()
            val dob =
                findViewById<CustomEditText>(ViewIds.employee_details_edt_dob)
                    .text.toString()
            val address =
                findViewById<CustomEditText>(ViewIds.employee_details_edt_address)
                    .text.toString()
            val suburb =
                findViewById<CustomEditText>(ViewIds.employee_details_edt_suburb)
                    .text.toString()
            val state =
                findViewById<CustomEditText>(ViewIds.employee_details_edt_state)
                    .text.toString()
            val postcode =
                findViewById<CustomEditText>(ViewIds.employee_details_edt_postcode)
                    .text.toString()
            val email =
                findViewById<CustomEditText>(ViewIds.employee_details_edt_email)
                    .text.toString()
            val emContact =
                findViewById<CustomEditText>(ViewIds.employee_details_edt_emer_contact)
                    .text.toString()
            val emNumber =
                findViewById<CustomEditText>(ViewIds.employee_details_edt_emer_number)
                    .text.toString()
            val nextKin =
                findViewById<CustomEditText>(ViewIds.employee_details_edt_next_kin)
                    .text.toString()
            val tfn =
                findViewById<CustomEditText>(ViewIds.employee_details_edt_tfn)
                    .text.toString()
            val bsb =
                findViewById<CustomEditText>(ViewIds.employee_details_edt_bsb)
                    .text.toString()
            val personalAcc =
                findViewById<CustomEditText>(ViewIds.employee_details_edt_bank_account)
                    .text.toString()
            val phoneNum =
                findViewById<CustomEditText>(ViewIds.employee_details_edt_phone)
                    .text.toString()
            val usi =
                findViewById<CustomEditText>(ViewIds.employee_details_edt_usi)
                    .text.toString()

            // Progress is shown before the update is sent; the success and error consumers get the
            // presenter so they can react on the main thread.
            val viewModel = getViewModel()
            viewModel.view?.showProgress()
            val body = JsonObject()
            body.addProperty("Token", getUserToken())
            body.addProperty("Id", app.session.getUserId())
            body.addProperty("CentreId", getCentreId())
            body.addProperty("Firstname", firstName)
            body.addProperty("Surname", surName)
            body.addProperty("Dob", dob)
            body.addProperty("Address", address)
            body.addProperty("Suburb", suburb)
            body.addProperty("State", state)
            body.addProperty("Postcode", postcode)
            body.addProperty("Email", email)
            body.addProperty("EmergencyContact", emContact)
            body.addProperty("EmergencyContactNo", emNumber)
            body.addProperty("NextOfKin", nextKin)
            body.addProperty("TaxId", tfn)
            body.addProperty("BankBsb", bsb)
            body.addProperty("BankAccount", personalAcc)
            body.addProperty("ContactNo", phoneNum)
            body.addProperty("Usi", usi)
            // The server receives an object of the form {"staff": {...}}, with credentials and
            // fields in the same body.
            val request = JsonObject()
            request.add("staff", body)
            DataService().rxDataApi
                .updateStaff(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    StaffUpdateConsumer<Any>(viewModel),
                    AltErrorConsumer<Any>(viewModel))

        }

    }

    /**
     * Fills every field of the form from the loaded record; a date of birth that is null leaves
     * that field and its date hint untouched.
     */
    override fun onUserLoaded(user: UserEntity) {
        //first name
        val edtFirstName = findViewById<CustomEditText>(ViewIds.employee_details_edt_first_name)
        edtFirstName.setText(user.firstName)
        //surname
        val edtSurName = findViewById<CustomEditText>(ViewIds.employee_details_edt_sur_name)
        edtSurName.setText(user.surname!!)
        //dob
        if (user.dob != null) {
            // The dob value is cast to BaseEntity.DateEntity and formatted as yyyy-MM-dd, the same
            // pattern as the field hint, so a loaded date can be sent back unchanged by
            // openReports.
            val edtDob = findViewById<CustomEditText>(ViewIds.employee_details_edt_dob)
            edtDob.setText((user.dob as BaseEntity.DateEntity).getDateString("yyyy-MM-dd"))
        }
        //address
        val edtAddress = findViewById<CustomEditText>(ViewIds.employee_details_edt_address)
        edtAddress.setText(user.address)
        //suburb
        val edtSuburb = findViewById<CustomEditText>(ViewIds.employee_details_edt_suburb)
        edtSuburb.setText(user.suburb)
        //state
        val edtState = findViewById<CustomEditText>(ViewIds.employee_details_edt_state)
        edtState.setText(user.state)
        //postcode
        val edtPostCode = findViewById<CustomEditText>(ViewIds.employee_details_edt_postcode)
        edtPostCode.setText(user.postCode)
        //email
        val edtEmail = findViewById<CustomEditText>(ViewIds.employee_details_edt_email)
        edtEmail.setText(user.emailAddress)
        //emergency contact
        val edtEmerContact =
            findViewById<CustomEditText>(ViewIds.employee_details_edt_emer_contact)
        edtEmerContact.setText(user.emergencyContact)
        //emergency number
        val edtEmerNum =
            findViewById<CustomEditText>(ViewIds.employee_details_edt_emer_number)
        edtEmerNum.setText(user.emergencyContactNo)
        //next of kin
        val edtNextKin = findViewById<CustomEditText>(ViewIds.employee_details_edt_next_kin)
        edtNextKin.setText(user.nextOfKin)
        //tax id
        val edtTaxId = findViewById<CustomEditText>(ViewIds.employee_details_edt_tfn)
        edtTaxId.setText(user.taxId)
        //bsb
        val edtBsb = findViewById<CustomEditText>(ViewIds.employee_details_edt_bsb)
        edtBsb.setText(user.bankBsb)
        //bankAccount
        val edtBankAcc = findViewById<CustomEditText>(ViewIds.employee_details_edt_bank_account)
        edtBankAcc.setText(user.bankAccount)
        //contact no
        val edtPhone = findViewById<CustomEditText>(ViewIds.employee_details_edt_phone)
        edtPhone.setText(user.contactNo)
        //usi
        val edtUsi = findViewById<CustomEditText>(ViewIds.employee_details_edt_usi)
        edtUsi.setText(user.usi)
    }
}
