/*
 * Runs the course checkout screen. It reads the course id, price, name, branch and online flag
 * from the launching intent, collects the buyer's name, email, mobile and an optional coupon, and
 * hands validation, coupon lookup and purchase start to a presenter that calls back through the
 * PaymentView and PaymentCallBack methods. A purchase opens Razorpay Checkout through
 * startRazorPayActivity, and its result comes back in onPaymentSuccess or onPaymentError. Those
 * methods report the status through the presenter, send messages and receipts, and on success
 * switch to the purchased summary panel. The amount string is shared state: a coupon rewrites it,
 * and it is then charged, logged and invoiced.
 */
package app.pelrolor.com.activity_payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_login.LoginActivity;
import app.pelrolor.com.activity_payment.presenter.PaymentCallBack;
import app.pelrolor.com.activity_payment.presenter.PaymentImpl;
import app.pelrolor.com.activity_payment.presenter.PaymentPresenter;
import app.pelrolor.com.activity_purchase_course.PurchaseCourseActivity;
import app.pelrolor.com.firebase_analytics.FirebaseAppAnalytics;
import app.pelrolor.com.logger.Logger;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.utils.Constants;
import app.pelrolor.com.utils.RazorpayHandler;

import com.razorpay.Checkout;
import com.razorpay.Order;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class PaymentActivity extends AppCompatActivity implements PaymentView, View.OnClickListener, PaymentCallBack, PaymentResultWithDataListener {

    private final String TAG = "PaymentActivity";

    private PaymentImpl presenter;

    private TextView tvCourse, tvAmount, tvUserID, tvUserName, tvPaymentDate, tvCourseName, tvPaidAmount,
            tvEmailId, tvName, tvMobile, tvTransactionId, tvPaymentId, tvPaymentStatus;

    private LinearLayout LL_Inputs, LL_Blank, LL_PurchasedScreen;

    private EditText edtName, edtEmail, edtMobile, edtReferral, edtCoupon;

    private PaymentCallBack paymentCallBack;

    /**
     * course_mode is always replaced in onCreate from is_online_course. purpose holds the
     * course_name extra and is shown and sent as the purchase description.
     */
    private String course_id, amount, purpose, course_mode = "ONLINE COURSE";

    /**
     * branch_name falls back to ONLINE BATCH when the extra is missing or blank. transaction_id
     * and payment_id are filled through the transactionID and paymentID callbacks.
     */
    private String transaction_id, payment_id, branch_name = "ONLINE BATCH";

    private boolean is_online_course;

    /**
     * temp_amount keeps the original price and real_amount the price after any coupon. discount is
     * the absolute amount taken off, not the rate.
     */
    private float real_amount = 0, temp_amount = 0, discount = 0;

    /**
     * True only after applyCoupon has accepted the code of the last Apply tap. Buy sends the
     * coupon code only while this holds.
     */
    boolean isValid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_payment);
        // To pre-initialize checkout for faster loading
        Checkout.preload(this);
        LL_Blank = findViewById(R.id.LL_Blank);
        LL_Inputs = findViewById(R.id.LL_Inputs);
        LL_PurchasedScreen = findViewById(R.id.LL_PurchasedScreen);
        // Only the input panel is visible at start. The purchased panel is revealed later by
        // showPurchasedScreen.
        LL_Blank.setVisibility(View.GONE);
        LL_PurchasedScreen.setVisibility(View.GONE);


        edtName = findViewById(R.id.edtName);
        edtEmail = findViewById(R.id.edtEmail);
        edtMobile = findViewById(R.id.edtMobile);
        edtReferral = findViewById(R.id.edtReferral);
        edtCoupon = findViewById(R.id.edtCoupon);


        tvAmount = findViewById(R.id.tvAmount);
        tvUserID = findViewById(R.id.tvUserID);
        tvUserName = findViewById(R.id.tvUserName);
        tvPaymentDate = findViewById(R.id.tvPaymentDate);
        tvCourseName = findViewById(R.id.tvCourseName);
        tvPaidAmount = findViewById(R.id.tvPaidAmount);
        tvPaymentStatus = findViewById(R.id.tvPaymentStatus);

        tvCourse = findViewById(R.id.tvCourse);
        tvEmailId = findViewById(R.id.tvEmailId);
        tvName = findViewById(R.id.tvName);
        tvMobile = findViewById(R.id.tvMobile);
        tvTransactionId = findViewById(R.id.tvTransactionId);
        tvPaymentId = findViewById(R.id.tvPaymentId);

        course_id = getIntent().getStringExtra("course_id");
        amount = getIntent().getStringExtra("amount");
        purpose = getIntent().getStringExtra("course_name");
        branch_name = getIntent().getStringExtra("branch_name");
        is_online_course = getIntent().getBooleanExtra("is_online_course", false);
        // The mode is later passed to downloadPDFReceipt. A missing is_online_course extra counts
        // as offline.
        if (is_online_course) {
            course_mode = "ONLINE BATCH";
        } else {
            course_mode = "OFFLINE BATCH";
        }

        if (null == branch_name || branch_name.trim().isEmpty()) {
            branch_name = "ONLINE BATCH";
        }
        Logger.Logger_i(TAG, "branch_name->"+branch_name);
        Logger.Logger_i(TAG, "is_online_course->"+is_online_course);

        // The amount extra must be a numeric string: a null or unparsable value throws here and
        // the screen fails to start. Both prices start equal, so "1499" gives 1499.0 for each.
        temp_amount = real_amount = Float.parseFloat(amount);

        // This activity is passed as all three constructor arguments. The presenter then gets the
        // starting amount and course name.
        presenter = new PaymentPresenter(this, this, this);
        presenter.setCredentials(amount, purpose);
        findViewById(R.id.btnBuy).setOnClickListener(this);
        findViewById(R.id.btnApply).setOnClickListener(this);
        findViewById(R.id.tvClickHere).setOnClickListener(this);
    }

    @Override
    public void toast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setCredentials(String name, String amount, String purpose, String number) {
        // Name and mobile are prefilled as editable input, while the amount and course name are
        // only displayed.
        edtName.setText(name);
        tvAmount.setText(amount);
        tvCourse.setText(purpose);
        edtMobile.setText(number);
    }

    @Override
    public void callPaymentPayWeb(String url, String transaction_id) {
        // An alternative to Razorpay Checkout: the payment page url and transaction id go to
        // PaymentWebViewActivity, which reads them back as the url and transaction_id extras.
        startActivity(new Intent(this, PaymentWebViewActivity.class)
                .putExtra("url", url)
                .putExtra("transaction_id", transaction_id)
        );

    }


    @Override
    public void formError(String edittext_name) {
        // Maps a presenter error key to an inline error on the matching field, and an unknown key
        // shows nothing. The 10_mobile and mobile keys both mark the mobile field, each with its
        // own message.
        switch (edittext_name) {
            case "10_mobile": {
                edtMobile.setError("Enter 10 digit mobile number");
            }
            break;

            case "coupon": {
                edtCoupon.setError("Enter coupon code");
            }
            break;

            case "mobile": {
                edtMobile.setError("Enter mobile number");
            }
            break;

            case "invalid_coupon": {
                edtCoupon.setError("Invalid coupon code");
            }
            break;

            case "name": {
                edtName.setError("Enter full name");
            }
            break;

            case "email": {
                edtEmail.setError("Enter email id");
            }
            break;

        }
    }

    @Override
    public void startHomeActivity() {
        // Clears cached Volley responses and restarts at login in a fresh task, so no earlier
        // screen stays on the back stack.
        AppController.getInstance().clearAllVolleyCache();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void applyCoupon(final float discount) {
        // Marks the coupon as accepted so the next Buy includes its code.
        isValid = true;
        Logger.Logger_i(TAG, "discount: " + discount);
        // discount is a rate of the original price and is always applied to temp_amount, so
        // re-applying a coupon does not stack. For temp_amount 1000 and rate 0.1, this.discount is
        // 100, real_amount is 900, amount becomes "900" and the label reads "1000-100 = 900".
        this.discount = discount * temp_amount;
        this.real_amount = temp_amount - this.discount;
        // amount now holds the rounded discounted price, which Buy, the analytics events and the
        // success handlers all use.
        this.amount = String.valueOf(Math.round(real_amount));
        tvAmount.setText(Math.round(temp_amount) + "-" + Math.round(this.discount) + " = " + this.amount);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvClickHere) {
            presenter.startHomeActivity();
        } else if (id == R.id.btnApply) {
            // Cleared before each lookup, so a code edited after an earlier success is not sent
            // with Buy unless applyCoupon runs again.
            isValid = false;
            presenter.applyCouponCode(edtCoupon.getText().toString().trim(), course_id);
        } else if (id == R.id.btnBuy) {
            // Each argument is joined to "" to make it a String. The status starts as Pending, and
            // the coupon code is sent only when isValid. If a coupon was applied, amount is
            // already the discounted price here.
            presenter.purchaseCourseBegin("" + course_id, "" + edtEmail.getText().toString().trim(), "" + edtMobile.getText().toString().trim(), "" + purpose, "" + edtName.getText().toString().trim(), "" + amount, "Pending", (isValid ? ("" + edtCoupon.getText().toString().trim()) : ""), is_online_course);
            FirebaseAppAnalytics.paymentInitiateEvent(course_id, purpose, amount);
        }
    }

    @Override
    public void showPurchasedScreen(String user_id, String email, String payment_date, String purpose, String amount, String payment_id) {
        // Hides the form and shows the receipt panel. The buyer's details are copied from the
        // input fields, which still hold them.
        LL_Inputs.setVisibility(View.GONE);
        LL_PurchasedScreen.setVisibility(View.VISIBLE);

        tvUserID.setText(user_id);
        // The email argument fills the user-name label.
        tvUserName.setText(email);
        tvPaymentDate.setText(payment_date);
        tvCourseName.setText(purpose);

        tvEmailId.setText(edtEmail.getText().toString().trim());
        tvName.setText(edtName.getText().toString().trim());
        tvMobile.setText(edtMobile.getText().toString().trim());


        // The transaction id comes from the field set by transactionID, while the payment id uses
        // this method's argument.
        tvTransactionId.setText(this.transaction_id);
        tvPaymentId.setText(payment_id);
        tvPaidAmount.setText("\u20B9 " + amount);
    }

    @Override
    public void onBackPressed() {
        // Leaving the receipt panel opens the purchased video course list instead of going back to
        // the previous screen.
        if (LL_PurchasedScreen.getVisibility() == View.VISIBLE) {
            LL_PurchasedScreen.setVisibility(View.GONE);
            startActivityPurchaseCourse("Purchased Video Course", "videos", "paid");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void checkPaymentStatus(String status) {
        tvPaymentStatus.setText("Payment status: " + status);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void paymentID(String payment_id) {
        this.payment_id = payment_id;
    }

    @Override
    public void transactionID(String transaction_id) {
        // onPaymentSuccess and onPaymentError read this field for status updates, SMS, the receipt
        // and the order lookup, so it must be set before Checkout returns.
        this.transaction_id = transaction_id;
    }

    @Override
    public void startActivityPurchaseCourse(String title, String course_type, String payment_type) {
        // refresh_home_screen is always true from here.
        startActivity(new Intent(this, PurchaseCourseActivity.class)
                .putExtra("title", title)
                .putExtra("course_type", course_type)
                .putExtra("payment_type", payment_type)
                .putExtra("refresh_home_screen", true)
        );
    }

    @Override
    public void startRazorPayActivity(String payment_id,
                                      String email, String contact_number, String amount,
                                      String purpose, String name, String razorpay_key_id, String transaction_id) {
        final Checkout checkout = new Checkout();
        // The key arrives encrypted and is decrypted with decryptOrNull before Checkout uses it.
        checkout.setKeyID(AppController.getEncryptionInstance().decryptOrNull(razorpay_key_id));
        checkout.setImage(R.drawable.logo_chandra_small);
        try {
            JSONObject options = new JSONObject();
            options.put("name", name);
            options.put("description", purpose);
            options.put("allow_rotation", false);
            // transaction_id is passed as the Razorpay order id, and onPaymentError later fetches
            // the order by the transaction_id field.
            options.put("order_id", transaction_id);
            options.put("theme.color", "#D50000");
            options.put("currency", "INR");
            options.put("amount", amount);
            options.put("prefill.email", email);
            options.put("prefill.contact", contact_number);

            // Retry settings: retries enabled, up to "max_count" tries
            JSONObject retry = new JSONObject();
            retry.put("enabled", true);
            retry.put("max_count", 100);
            options.put("retry", retry);

            // Its result comes back to onPaymentSuccess or onPaymentError because this activity
            // implements PaymentResultWithDataListener. The analytics event and the log line run
            // only if open did not throw.
            checkout.open(PaymentActivity.this, options);
            FirebaseAppAnalytics.paymentStartedEvent(course_id, purpose, amount);
            Logger.Logger_i(TAG, "startRazorPayActivity -> " + options.toString(1));
        } catch (Exception e) {
            // Any JSON or Checkout error shows a short toast and leaves the form in place for
            // another try.
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData) {
        //razorpayPaymentId come from razorpay when payment success
        try {
            if (paymentData.getData() != null) {
                Logger.Logger_i(TAG, "PaymentData-> " + paymentData.getData());
            }
            // One timestamp in dd-MM-yyyy HH:mm:ss format is shared by the receipt panel, the
            // invoice email, the SMS-free receipt PDF and nothing else.
            String payment_date = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
            // These steps run in order inside one try: if one throws, the later ones (status
            // update, email, SMS, receipt, analytics) are skipped and the exception is only
            // logged.
            presenter.showPurchasedScreen(course_id, purpose, amount, payment_date, razorpayPaymentId);
            // The status is recorded as Credit against the stored transaction id, along with the
            // Razorpay payment id.
            presenter.updatePaymentStatus(transaction_id, razorpayPaymentId, "Credit", "No", false);
            presenter.sendEmailInvoice("" + edtName.getText().toString().trim(), "" + edtMobile.getText().toString().trim(), "" + edtEmail.getText().toString().trim(), razorpayPaymentId, "" + amount, "" + purpose, payment_date);
            presenter.sendPaymentSMS("" + edtName.getText().toString().trim(), "" + edtMobile.getText().toString().trim(), "" + edtEmail.getText().toString().trim(), transaction_id, "" + amount, "" + purpose, Constants.app_play_store_link, "success");
            presenter.downloadPDFReceipt(transaction_id, razorpayPaymentId, "" + edtName.getText().toString().trim(), purpose, course_mode, "" + edtMobile.getText().toString().trim(), branch_name, payment_date, amount, is_online_course);
            FirebaseAppAnalytics.paymentSuccessEvent(course_id, purpose, amount);
        } catch (Exception e) {
            Logger.Logger_e(TAG, "Exception in onPaymentSuccess: " + e);
        }
    }

    @Override
    public void onPaymentError(int errorCode, String response, PaymentData paymentData) {
        //errorCode: return error code of failed payment
        // response: return failure description
        try {
            if (paymentData != null) {
                Logger.Logger_i(TAG, "PaymentData-> " + paymentData.getData());
            }
            String msg = "";
            // Known Checkout codes get their own toast, and any other code is shown as a plain
            // cancellation.
            switch (errorCode) {
                case Checkout.PAYMENT_CANCELED: {
                    msg = "PAYMENT CANCELED: Payment canceled";
                    break;
                }
                case Checkout.NETWORK_ERROR: {
                    msg = "NETWORK ERROR: Network error";
                    break;
                }
                case Checkout.INVALID_OPTIONS: {
                    msg = "INVALID INPUTS: Payment failed";
                    break;
                }
                default: {
                    msg = "Payment canceled";
                    break;
                }
            }
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            Logger.Logger_i(TAG, "onPaymentError response-> " + response);
            // The default reason is kept when the response has no error object or that object has
            // no reason key.
            final String[] fail_reason = {"NOT COMPLETED: exit from payment"};
            // The response must be JSON. Otherwise this throws after the toast, and the status
            // update, analytics and order lookup are all skipped.
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("error")) {
                fail_reason[0] = jsonObject.getJSONObject("error").optString("reason", "NOT COMPLETED: exit from payment");
            }
            // Records the failure as Canceled, with No as the payment id and the extracted reason.
            presenter.updatePaymentStatus(transaction_id, "No", "Canceled", fail_reason[0], false);
            FirebaseAppAnalytics.paymentFailedEvent(course_id, purpose, amount, fail_reason[0]);

            // The failure SMS is sent only when the fetched order shows at least one payment
            // attempt, so closing Checkout without paying sends none.
            RazorpayHandler.fetchOrder(this, transaction_id, new RazorpayHandler.RazorpayListener() {
                @Override
                public void onOrderDetails(Order order) {
                    Logger.Logger_i(TAG, "onPaymentError onOrderDetails-> " + order);
                    if (order.has("attempts") && (int) order.get("attempts") > 0) {
                        presenter.sendPaymentSMS("" + edtName.getText().toString().trim(), "" + edtMobile.getText().toString().trim(), "" + edtEmail.getText().toString().trim(), transaction_id, "" + amount, "" + purpose, Constants.app_play_store_link, "failed");
                    }
                }

                @Override
                public void onError() {
                    // If the fetch fails, only a log line is written and no SMS is sent.
                    Logger.Logger_i(TAG, "onPaymentError RazorpayHandler onError");
                }
            });
        } catch (Exception e) {
            Logger.Logger_e(TAG, "Exception in onPaymentError "+e);
        }
    }

}
