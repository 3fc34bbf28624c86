/*
 * Shows one of three help screens, chosen by the "title" extra: a three-page image tour with Next
 * and Previous buttons, or a list dialog of manuals or quick-start guides whose chosen document
 * opens in an embedded web view. onCreate reads the title, binds the views and applies the font
 * size. prepareView then sets up self-voicing swipe handling, speaks the title and picks the mode.
 * In tour mode the shared pageCtr field drives loadDataOfPage, which swaps the image and which of
 * three description views is visible. In document mode the dialog choice flows into
 * loadUrlInWebView, which wraps the document address in a viewer URL and shows a progress dialog
 * until the page finishes.
 */
package com.cylano.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.cylano.AccessibilityUtil;
import com.cylano.CommonClass;
import com.cylano.Constants;
import com.cylano.R;
import com.cylano.utils.OnSwipeTouchListener;
import com.cylano.utils.Preferences;

public class TutorialOptionsActivity extends AppCompatActivity{

    private LinearLayout llRootLayout;
    private TextView txtTutorialTitle, txtTutorialDesc, txtStudentRemoteDesc, txtTeacherRemoteDesc;
    /**
     * Keeps "" when the intent has no extras; it is compared case-insensitively with resource
     * strings to choose the mode.
     */
    private String titleName = "";
    private ImageView ivTourImage;
    private RelativeLayout rlTourOfTheApp, rlQsg;
    private AppCompatButton btnNext, btnPrevious;
    /**
     * Index of the current tour page: pages 0 to 2 are shown, and pressing Next past page 2 makes
     * it 3, which ends the activity in loadDataOfPage.
     */
    int pageCtr = 0;

    private WebView wvQsg;
    /**
     * Created in loadUrlInWebView and read by that method's WebViewClient callbacks, so the
     * callback always dismisses the most recently created dialog.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_options);

        // The Up arrow is handled in onOptionsItemSelected, which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Outside remote connection mode the status bar and action bar take the student colours;
        // in remote mode the theme defaults stay.
        if (!Preferences.getInstance().getPrefBoolean("pref_remote_connection_mode")) {
            // API 23 and up use the theme-aware getColor overload, API 21 and 22 the older one,
            // and below 21 the status bar is left alone because setStatusBarColor only exists from
            // API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.student_navigation_bar_color, getTheme()));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.student_navigation_bar_color));
            }
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#D1881D")));
        }

        // Order matters: prepareView reads titleName and every bound view, so getBundleExtras and
        // initView must run first.
        getBundleExtras();
        initView();

        prepareView();
    }

    private void getBundleExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            titleName = extras.getString("title");
        }
    }

    private void initView() {
        llRootLayout = findViewById(R.id.ll_root_layout);
        txtTutorialTitle = findViewById(R.id.txt_tutorial_title);

        ivTourImage = findViewById(R.id.iv_tour_application);
        txtTutorialDesc = findViewById(R.id.tv_tut_desc);
        txtStudentRemoteDesc = findViewById(R.id.tv_tut_stu_desc);
        txtTeacherRemoteDesc = findViewById(R.id.tv_tut_teacher_desc);

        btnNext = findViewById(R.id.btn_next);
        btnPrevious = findViewById(R.id.btn_previous);

        rlTourOfTheApp = findViewById(R.id.rl_tour_of_the_app);

        rlQsg = findViewById(R.id.rl_qsg_of_the_app);
        wvQsg = findViewById(R.id.wv_qsg);

        // Runs after all findViewById calls because it resizes the buttons and the three
        // description views.
        setFontSize();
    }

    private void prepareView() {

        txtTutorialTitle.setText(titleName);
        txtTutorialTitle.setContentDescription(titleName);

        // Self-voicing is turned on only when the system accessibility service is off and the
        // self-voicing preference is set; every other case passes false so touches go through
        // normally.
        if(!CommonClass.accessibilityEnable(getApplicationContext())) {
            if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                initializeSelfVoicing(true);
            } else {
                initializeSelfVoicing(false);
            }
        } else {
            initializeSelfVoicing(false);
        }

        // Under the same condition as above, the title is spoken aloud through the app's own voice
        // output.
        if(!CommonClass.accessibilityEnable(getApplicationContext())) {
            if (Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                AccessibilityUtil.getInstance().sayMessage(txtTutorialTitle.getText().toString(), TutorialOptionsActivity.this);
            }
        }

        // If the title matches none of the three resource strings, neither branch runs and only
        // the title is set.
        if (titleName.equalsIgnoreCase(getString(R.string.tour_of_the_application))) {
            rlQsg.setVisibility(View.GONE);
            rlTourOfTheApp.setVisibility(View.VISIBLE);

            //initially
            pageCtr = 0;
            ivTourImage.setImageResource(R.drawable.student_home);
            txtTutorialDesc.setText(getString(R.string.student_home_tut));
            txtTutorialDesc.setContentDescription(getString(R.string.student_home_tut));
            txtTutorialDesc.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            txtTutorialDesc.setVisibility(View.VISIBLE);
            txtStudentRemoteDesc.setVisibility(View.GONE);
            txtTeacherRemoteDesc.setVisibility(View.GONE);
            // Sending a focus event makes an active screen reader announce the description.
            txtTutorialDesc.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Trace: from 0 a click gives 1 with label Next, then 2 with label Finish,
                    // then 3, where loadDataOfPage finds no page and the Finish label, and closes
                    // the activity.
                    pageCtr++;
                    if (pageCtr >= 2) {
                        btnNext.setText(getString(R.string.finish));
                        btnNext.setContentDescription(getString(R.string.finish));
                    } else {
                        btnNext.setText(getString(R.string.next_button));
                        btnNext.setContentDescription(getString(R.string.next_button));
                    }

                    // After any Next pageCtr is at least 1, so there is always a page to go back
                    // to.
                    btnPrevious.setVisibility(View.VISIBLE);
                    loadDataOfPage();
                }
            });

            btnPrevious.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The guard keeps pageCtr at or above 0; reaching 0 hides Previous again.
                    if (pageCtr > 0) {
                        pageCtr--;
                        loadDataOfPage();

                        if (pageCtr == 0) {
                            btnPrevious.setVisibility(View.GONE);
                        }
                        // Going back always leaves pageCtr at 1 or lower, below the page 2
                        // threshold for Finish, so the label returns to Next.
                        btnNext.setText(getString(R.string.next_button));
                        btnNext.setContentDescription(getString(R.string.next_button));
                    }

                }
            });

            // Moving focus and sending the event again makes the first description the item a
            // screen reader reads.
            txtTutorialDesc.requestFocus();
            txtTutorialDesc.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
        // Both document modes hide the tour; rlQsg becomes visible only once a document is chosen
        // and loadUrlInWebView runs.
        if (titleName.equalsIgnoreCase(getString(R.string.manual)) || titleName.equalsIgnoreCase(getString(R.string.quick_start_guide))) {
            rlTourOfTheApp.setVisibility(View.GONE);

            if (titleName.equalsIgnoreCase(getString(R.string.manual))) {
                showManualOptions();
            } else {
                showQuickStartGuideOptions();
            }
        }
    }

    private void loadUrlInWebView(final String pdf) {
        // Reveals the web view container, which stays hidden while the choice dialog is open.
        rlQsg.setVisibility(View.VISIBLE);
        wvQsg.setWebViewClient(new WebViewClient());

        // Wide viewport with overview mode fits the page to the screen width; pinch zoom is on
        // while the on-screen zoom buttons stay hidden.
        wvQsg.getSettings().setUseWideViewPort(true);
        wvQsg.getSettings().setLoadWithOverviewMode(true);
        wvQsg.getSettings().setSupportZoom(true);
        wvQsg.getSettings().setBuiltInZoomControls(true);
        wvQsg.getSettings().setDisplayZoomControls(false);
        wvQsg.getSettings().setJavaScriptEnabled(true);

        // A new dialog is made on each call and stays up until onPageFinished.
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        wvQsg.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + pdf);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The isShowing check means a later onPageFinished call, such as after a redirect,
                // does nothing once the dialog is gone.
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Shows the error text as a toast; the progress dialog is dismissed only in
                // onPageFinished.
                Toast.makeText(TutorialOptionsActivity.this, "Error:" + description, Toast.LENGTH_LONG).show();
            }
        });

        // The document address is appended as the viewer's url parameter and loaded through
        // refreshWebView.
        String url = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + pdf;
        refreshWebView(url);

    }

    private void showManualOptions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog's which index follows this array order, 0 to 3, so the chain below always
        // sets pdf for a list tap.
        String[] buttons = {"Android beginner's manual", "Parents manual", "Student manual", "Teacher manual"};
        builder.setTitle("Choose manual from below list");
        builder.setItems(buttons, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String pdf = "";
                        if (which == 0) {
                            pdf = "https://manuals.example/uploads/android-phone-beginners-guide.pdf";
                        } else if (which == 1) {
                            pdf = "https://manuals.example/uploads/parents-guide.pdf";
                        } else if (which == 2) {
                            pdf = "https://manuals.example/uploads/student-user-guide.pdf";
                        } else if (which == 3) {
                            pdf = "https://manuals.example/uploads/teacher-user-guide.pdf";
                        }

                        loadUrlInWebView(pdf);
                    }
                });

        // Cancel dismisses the dialog and closes the activity, since without a choice nothing
        // would be shown.
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        AlertDialog alertDialog = builder.create();

        alertDialog.show();

        // Set after show: back presses and taps outside no longer dismiss the dialog, so only a
        // list item or cancel closes it.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
    }

    private void showQuickStartGuideOptions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Indices 0 to 2 here match the three branches in the click handler.
        String[] buttons = {"Orbit Reader 20", "Orbit Reader 20 Plus", "Orbit Reader 40"};
        builder.setTitle("Choose your device from below list");
        builder.setItems(buttons, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String pdf = "";
                if (which == 0) {
                    pdf = "https://manuals.example/uploads/reader-20-quick-reference.pdf";
                } else if (which == 1) {
                    pdf = "https://manuals.example/uploads/reader-20-plus-quick-reference.pdf";
                } else if (which == 2) {
                    pdf = "https://manuals.example/uploads/reader-40-quick-reference.txt";
                }

                loadUrlInWebView(pdf);
            }
        });

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        AlertDialog alertDialog = builder.create();

        alertDialog.show();

        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Half a second after every resume the tour description sends a focus event again so a
        // screen reader announces it; in document mode that view belongs to the hidden tour
        // layout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                txtTutorialDesc.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }, 500);

    }

    // refresh webview with new url
    public void refreshWebView(String url) {
        // Only loadUrlInWebView calls it in this class, after the web view settings and client are
        // in place.
        wvQsg.loadUrl(url);
    }

    // load image and text desc on next or previous button press
    private void loadDataOfPage() {
        // Each page sets one description view, makes it the only visible one of the three and
        // sends its focus event so a screen reader reads it.
        if (pageCtr == 0) {
            ivTourImage.setImageResource(R.drawable.student_home);
            txtTutorialDesc.setText(getString(R.string.student_home_tut));
            txtTutorialDesc.setContentDescription(getString(R.string.student_home_tut));
            txtTutorialDesc.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            txtTutorialDesc.setVisibility(View.VISIBLE);
            txtStudentRemoteDesc.setVisibility(View.GONE);
            txtTeacherRemoteDesc.setVisibility(View.GONE);
            txtTutorialDesc.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        } else if (pageCtr == 1) {
            ivTourImage.setImageResource(R.drawable.studeny_remote_connected);
            txtStudentRemoteDesc.setText(getString(R.string.student_remote_connected));
            txtStudentRemoteDesc.setContentDescription(getString(R.string.student_remote_connected));
            txtStudentRemoteDesc.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            txtStudentRemoteDesc.setVisibility(View.VISIBLE);
            txtTutorialDesc.setVisibility(View.GONE);
            txtTeacherRemoteDesc.setVisibility(View.GONE);
            txtStudentRemoteDesc.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        } else if (pageCtr == 2) {
            ivTourImage.setImageResource(R.drawable.teacher_remote_tut);
            txtTeacherRemoteDesc.setText(getString(R.string.teacher_remote_connected));
            txtTeacherRemoteDesc.setContentDescription(getString(R.string.teacher_remote_connected));
            txtTeacherRemoteDesc.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            txtTeacherRemoteDesc.setVisibility(View.VISIBLE);
            txtTutorialDesc.setVisibility(View.GONE);
            txtStudentRemoteDesc.setVisibility(View.GONE);
            txtTeacherRemoteDesc.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        } else if (btnNext.getText().toString().equalsIgnoreCase(getString(R.string.finish))) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes the activity, and super still gets the item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initializeSelfVoicing(boolean isSelfVoicingEnabled) {
        // The accessibility check is repeated here, so a true argument while the accessibility
        // service is on still takes the plain branch.
        if (!CommonClass.accessibilityEnable(getApplicationContext()) && isSelfVoicingEnabled) {
            // The swipe listener gets the current self-voicing preference: right moves to the next
            // item, left to the previous one, a tap on the selected view triggers its click, and
            // vertical swipes do nothing.
            llRootLayout.setOnTouchListener(new OnSwipeTouchListener(TutorialOptionsActivity.this, Preferences.getInstance().getPrefBoolean("pref_is_self_voicing_enabled")) {
                @Override
                public void onSwipeRight() {
                    setNextSelfVoicingItem();
                }

                @Override
                public void onSwipeLeft() {
                    setPreviousSelfVoicingItem();
                }

                @Override
                public void onSwipeTop() {
                }

                @Override
                public void onSwipeBottom() {
                }

                @Override
                public void onSelectedViewClickEvent() {
                    performFocusValueClick();
                }
            });
        } else {
            // Returning false never consumes a touch, so the root layout and its children handle
            // touches as usual.
            llRootLayout.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
        }
    }

    private void setNextSelfVoicingItem() {

    }

    private void setPreviousSelfVoicingItem() {

    }

    private void performFocusValueClick() {

    }

    /**
     * Maps Constants.FONT_SIZE to the small, normal or huge dimension; any other value keeps the
     * layout's sizes. getDimension returns pixels, hence COMPLEX_UNIT_PX, so the size is not
     * scaled a second time.
     */
    void setFontSize() {
        try {
            if (Constants.FONT_SIZE == Constants.SMALLEST_FONT) {
                btnPrevious.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
                btnNext.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
                txtTutorialDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
                txtStudentRemoteDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
                txtTeacherRemoteDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_font));
            } else if (Constants.FONT_SIZE == Constants.NORMAL_FONT) {
                btnPrevious.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
                btnNext.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
                txtTutorialDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
                txtStudentRemoteDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
                txtTeacherRemoteDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_font));
            } else if (Constants.FONT_SIZE == Constants.LARGEST_FONT) {
                btnPrevious.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
                btnNext.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
                txtTutorialDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
                txtStudentRemoteDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
                txtTeacherRemoteDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_font));
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }
}
