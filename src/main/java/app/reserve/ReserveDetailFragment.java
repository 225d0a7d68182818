/*
 * Shows one reservable item inside ReserveDetailActivity and turns the user's choices into a
 * ReserveOrder. onCreate takes the item, its id and the comment switch from the host activity.
 * onCreateView inflates the layout once, and initViews binds the widgets, fills them in bindItem,
 * places the store on a map, loads the HTML description and starts the comment and voucher
 * requests. Date, time, store, waiter and duration choices come back through picker dialogs or
 * through onActivityResult (request codes 10, 11 and 13 to 16) and update shared fields such as
 * durationDate, unitPrice, durationPrice and maxQuantity. Quantity changes push the running total
 * to the activity, and submitOrder reads the same fields to start the confirmation screen.
 */
package app.reserve;

import app.util.ServerClock;
import app.util.GeoUtils;
import app.util.TextFormatUtils;
import app.util.UrlRouter2;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import app.util.ImageUrlUtils;
import app.util.TimeFormatter;
import app.util.ImageLoaderHelper;
import app.util.WebFileChooserClient;
import app.util.AccountManager;
import app.util.CodeStringUtils;
import app.util2.DensityUtils;
import app.res.StringIds;
import app.res.ViewIds;
import app.res.StyleIds;
import app.res.LayoutIds2;
import app.res.DimenRes;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.base3.BaseFragment;
import app.api2.ReserveRequests;
import app.reserve3.ReserveTimeFormatter;
import app.web.JsBridge;
import app.text.SimpleTextWatcher;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.ixdelin.mobile.module.common.activities.StoreMapActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.Voucher;
import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.common.widget.AutoNextLineLayout;
import com.ixdelin.mobile.module.common.widget.NumberIndicator;
import com.ixdelin.mobile.module.common.widget.ItemSpacingDecoration;
import com.ixdelin.mobile.module.reverse.activities.ChooseWaiterActivity;
import com.ixdelin.mobile.module.reverse.activities.DateChooseActivity;
import com.ixdelin.mobile.module.reverse.activities.DateDurationChooseActivity;
import com.ixdelin.mobile.module.reverse.activities.ReserveConfirmActivity;
import com.ixdelin.mobile.module.reverse.activities.ReserveDetailActivity;
import com.ixdelin.mobile.module.reverse.activities.ReserveStoreActivity;
import com.ixdelin.mobile.module.reverse.model.ReserveItem;
import com.ixdelin.mobile.module.reverse.model.ReserveOrder;
import com.ixdelin.mobile.module.reverse.model.ReserveStore;
import com.ixdelin.mobile.module.reverse.model.SimpleShop;
import com.ixdelin.mobile.module.reverse.model.Waiter;

import reserve.ui.CommentAdapter2;
import reserve.ui.ProductMediaPagerAdapter;
import reserve.ui.VoucherAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as the click listener for every selectable row registered in initViews, so onClick
 * branches on the view id.
 */
public class ReserveDetailFragment extends BaseFragment implements View.OnClickListener {
    private Context context;
    private View rootView;
    private ViewPager pager;
    private NumberIndicator pageIndicator;
    private TextView nameText;
    private TextView subtitleText;
    private TextView depositText;

    private TextView durationText;
    private View durationRow;
    private View subTypeRow;
    private View extraRow;
    private TextView noticeText;


    private TextView countText;
    private ImageButton minusButton;
    private ImageButton plusButton;
    private EditText quantityEdit;
    private RelativeLayout storeLayout;
    private RelativeLayout waiterContainer;
    private RelativeLayout voucherContainer;
    private LinearLayout voucherList;
    private LinearLayout attrList;

    private TextView storeNameText;
    private TextView quantityUnitText;
    private TextView timeLabel;

    private ImageView waiterAvatar;
    private TextView waiterNameText;
    private TextView serverText;

    private TextView validDateText;
    private View validDateRow;
    private TextView payTypeText;

    private TextView startTimeText;
    private TextView endTimeText;

    private AutoNextLineLayout tagLayout;
    /**
     * Host activity cast in onCreate; receives every total through updatePayMoney and supplies the
     * item, id and comment switch.
     */
    private ReserveDetailActivity detailActivity;

    private ProductMediaPagerAdapter pagerAdapter;
    private String description;
    private WebView webView;
    private WebFileChooserClient chromeClient;
    /**
     * Item shown on this page, taken from the host activity in onCreate; most binding and
     * validation reads it directly.
     */
    private ReserveItem reserveItem;

    private String reserveId;
    /**
     * Per-unit price returned by the range choosers (codes 13 and 15). When positive it takes
     * priority over durationPrice and the deposit in every total.
     */
    private int unitPrice;
    /**
     * Price returned by the day-time chooser (code 16); used for totals only while unitPrice is
     * not positive.
     */
    private long durationPrice;
    private Waiter waiter;
    private MapView mapView;
    private String storeId;
    private String storeName;
    private String durationDate;
    private String durationKey;
    private String durationTime;
    /**
     * Upper bound for quantity. 99999 means the item sets no limit; bindItem derives it from the
     * item's range and the duration choosers may replace it.
     */
    private int maxQuantity = 99999;
    /**
     * Kept at 1 or more by the text watcher and decreaseQuantity; every total is a price
     * multiplied by this value.
     */
    private int quantity = 1;
    /**
     * Day count shown in countText; stays 0 until a range comes back from the extra-row chooser.
     */
    private int durationCount;
    /**
     * Built in onDateSet as year-month-day without zero padding, then joined with selectedTime for
     * display and for isTimeValid.
     */
    private String selectedDate;
    private String selectedTime;
    private boolean timeChosen = false;
    /**
     * True when the picked weekday is in the item's valid weekday list.
     */
    private boolean dateValidByDay = false;
    /**
     * True when the picked day is the day after a valid weekday and the valid time text carries
     * the next-day mark, so the time window runs past midnight into it.
     */
    private boolean dateValidByWeek = false;
    /**
     * Reset by showDatePicker; onDateSet only acts while it is true and clears it, so one dialog
     * is handled once.
     */
    private boolean firstDateSelection = true;
    /**
     * Weekday numbers split from the item's valid date, filled on the first date pick and reused
     * afterwards; 1 is Monday and 7 is Sunday, matching weekD in onDateSet.
     */
    private ArrayList<String> validDays;
    private List<Comment> comments = new ArrayList<>();
    private RecyclerView commentList;
    private CommentAdapter2 commentAdapter;
    private boolean commentsEnabled;
    private List<Voucher> vouchers = new ArrayList<>();
    private VoucherAdapter voucherAdapter;
    private View addressRow;
    private RelativeLayout mapContainerRow;
    private FrameLayout mapContainer;

    /**
     * Position and address of the last marker, kept so a tap on the map row can open the full map
     * screen.
     */
    private double latitude, longitude;
    private String address;
    private String addressDetail;
    /**
     * Obtained from mapView on the first marker and reused for later ones.
     */
    private AMap aMap;


    /**
     * Checks an "HH:mm" time for the chosen date: a moment before now fails, any time passes when
     * the item has no valid-time text, and otherwise the time must fall in the window built from
     * the item's original "start-end" text and the two weekday flags. Example: window
     * "22:00-02:00" with dateValidByDay makes the end 02:00 on the next day, so 23:00 passes; if
     * dateValidByWeek is also set, 01:00 passes through the second window 00:00 to 02:00.
     */
    private boolean isTimeValid(String time) throws ParseException {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // A malformed date or time makes parse throw ParseException, which reaches the caller.
        Date reserveDate = dateFormat.parse(selectedDate + " " + time);
        // Compared against the device clock, so a time already past on the chosen date is refused
        // before the window check.
        if (reserveDate.before(Calendar.getInstance().getTime())) {
            return false;
        }

        if (reserveItem.getValidTime().isEmpty()) {
            return true;
        }

        // Times parsed with only hours and minutes fall on the same base day, so only the clock
        // times are compared.
        DateFormat timeFormat = new SimpleDateFormat("HH:mm");
        Date selectedTime = timeFormat.parse(time);

        String origin = reserveItem.getOriginValidTime();
        // The first part is the window start and the second part its end.
        String[] timePoint = origin.split("-");

        Date before = null;
        Date after = null;

        Date beforeNight = null;
        Date afterNight = null;

        // On a valid weekday the window opens at the item's start time; the day after a valid
        // weekday adds a night window that opens at midnight.
        if (dateValidByDay) {
            before = timeFormat.parse(timePoint[0]);
            if (dateValidByWeek) {
                beforeNight = timeFormat.parse("00:00");
            }
        } else if (dateValidByWeek) {
            before = timeFormat.parse("00:00");
        }

        if (dateValidByDay) {
            after = timeFormat.parse(timePoint[1]);
            if (before.getTime() >= after.getTime()) {
                // An end at or before the start means the window crosses midnight, so it moves one
                // day forward; 22:00-02:00 becomes 22:00 to 26:00 relative to the base day.
                after = new Date(after.getTime() + 24 * 3600_000 );
            }
            if (dateValidByWeek) {
                afterNight = timeFormat.parse(timePoint[1]);
            }
        } else if (dateValidByWeek) {
            after = timeFormat.parse(timePoint[1]);
        }

        MessageUtil.logTrace("checkTimeSelected " + timeFormat.format(before) + "   " + timeFormat.format(selectedTime) + "   " + timeFormat.format(after));

        // Both bounds are inclusive, so a time equal to the start or end passes.
        boolean isValid = selectedTime.getTime() <= after.getTime() && selectedTime.getTime() >= before.getTime();

        // A time outside the main window can still pass inside the midnight-to-end night window
        // when both night bounds exist.
        if (!isValid && beforeNight != null && afterNight != null) {
            isValid = selectedTime.getTime() <= afterNight.getTime() && selectedTime.getTime() >= beforeNight.getTime();
        }

        return isValid;
    }

    /**
     * Handles the picked date: clears both weekday flags, decides whether the day qualifies,
     * updates the label and then opens the time picker. A day that does not qualify shows a toast,
     * and the time picker is not opened.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            dateValidByDay = false;
            dateValidByWeek = false;
            if (firstDateSelection) {
                firstDateSelection = false;
                // DatePicker months start at 0, so one is added before the string is built.
                month = month + 1;

                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    // No zero padding is added; month 3 and day 5 give "-3-5", which the numeric
                    // "yyyy-MM-dd" parse still reads.
                    selectedDate = year + "-" + month + "-" + dayOfMonth;
                    Date date1 = simpleDateFormat.parse(selectedDate);

                    Calendar c = Calendar.getInstance();
                    c.setTime(date1);
                    // Calendar numbers Sunday as 1, so this maps Sunday to 7 and every other day
                    // down by one, giving Monday 1 through Sunday 7.
                    int weekD = c.get(Calendar.DAY_OF_WEEK) == 1 ? 7 : c.get(Calendar.DAY_OF_WEEK) - 1;

                    if (!reserveItem.getValidDate().isEmpty()) {
                        if (validDays == null) {
                            validDays = new ArrayList<>();
                            validDays.addAll(Arrays.asList(reserveItem.getValidDate().split(",")));
                        }

                        if (validDays.contains(String.valueOf(weekD))) {
                            dateValidByDay = true;
                        }

                        // When the valid time crosses into the next day, the day after each valid
                        // weekday also qualifies; valid days "5,7" make 6 and 1 (7 wraps to
                        // Monday) qualify.
                        if (reserveItem.getValidTime().contains(getString(StringIds.nextDayMark))) {
                            for (int i = 0; i < validDays.size(); i++) {
                                int temp = Integer.valueOf(validDays.get(i)) + 1;
                                if (temp > 7) {
                                    temp = temp - 7;
                                }

                                if (weekD == temp) {
                                    dateValidByWeek = true;
                                    break;
                                }
                            }
                        }

                        // Neither a valid weekday nor the day after one: warns and stops before
                        // the label is updated or the time picker is shown.
                        if (!dateValidByDay && !dateValidByWeek) {
                            MessageUtil.showToast(context, getString(StringIds.reserveTimeInvalid));
                            return;
                        }
                    } else {
                        // Without a weekday list every day is valid, and so is the day after one.
                        dateValidByDay = true;
                        dateValidByWeek = reserveItem.getValidTime() != null && reserveItem.getValidTime().contains(getString(StringIds.nextDayMark));
                    }

                    updateDateText();
                    showTimePicker();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Stores the picked time and accepts it after isTimeValid agrees, updating the label and
     * setting timeChosen. The format from hourMinuteFormat is parsed later with "HH:mm".
     */
    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int hour, int minute) {
            selectedTime = String.format(getString(StringIds.hourMinuteFormat), hour, minute);
            // Without valid-time text there is no window to check, so the time is accepted
            // directly.
            if (reserveItem.getValidTime() != null) {
                try {
                    if (isTimeValid(selectedTime)) {
                        updateDateText();
                        timeChosen = true;
                    } else {
                        // A refused time clears the weekday flags set by onDateSet and shows the
                        // same warning as an invalid day.
                        dateValidByDay = false;
                        dateValidByWeek = false;
                        MessageUtil.showToast(context, getString(StringIds.reserveTimeInvalid));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                updateDateText();
                timeChosen = true;
            }
        }
    };

    /**
     * Takes no arguments; the fragment reads its item from the host activity in onCreate.
     */
    public static ReserveDetailFragment newInstance() {
        ReserveDetailFragment detailFragment = new ReserveDetailFragment();
        return detailFragment;
    }

    /**
     * Starts a fresh date and time choice: clears both selections, re-arms the one-shot guard and
     * opens on today, with days before today blocked.
     */
    private void showDatePicker() {
        selectedDate = "";
        selectedTime = "";
        firstDateSelection = true;
        final Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, StyleIds.pickerDialogTheme, dateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Opens a 24-hour time picker at the current time, clearing any earlier time and the accepted
     * flag first.
     */
    private void showTimePicker() {
        timeChosen = false;
        selectedTime = "";
        final Calendar c = Calendar.getInstance();
        TimePickerDialog dialog = new TimePickerDialog(context, StyleIds.pickerDialogTheme, timeSetListener, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
        dialog.show();
    }

    /**
     * Only runs when the item reports a usable voucher. The order text is sent as the mallId
     * query. An empty result leaves the section hidden, as set in initViews().
     */
    private void loadVouchers() {
        if (!reserveItem.isExistsUsableVoucher()) {
            return;
        }
        // Results replace the shared voucher list, reveal the section, fill up to three labels and
        // refresh the adapter that the bottom sheet also uses.
        ReserveRequests.getInstance().getReserveVouchers(reserveId, "+sort,-createdAt", new ApiCallbacks.ApiCallback<MaxResponse<Voucher>>() {
            @Override
            public void onSuccess(MaxResponse<Voucher> result) {
                if (result.getResults() != null) {
                    if (result.getResults().size() > 0) {
                        vouchers.clear();
                        vouchers.addAll(result.getResults());

                        voucherContainer.setVisibility(View.VISIBLE);
                        voucherList.setVisibility(View.VISIBLE);

                        showVoucherLabels();
                        voucherAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail(Throwable t) {
                // A failed request hides both voucher views.
                MessageUtil.logTrace("fetchVoucherData throwable : " + t.getMessage());
                voucherContainer.setVisibility(View.GONE);
                voucherList.setVisibility(View.GONE);
            }
        });
    }

    private void initViews(Bundle savedInstanceState) {
        pager = (ViewPager) findView(ViewIds.detailPager);
        // The image pager is 0.675 times the screen width tall; a 1080-pixel-wide screen gives 729
        // pixels.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) ((double) PriceSpanUtils.getScreenWidth(context) * 0.675));
        pager.setLayoutParams(param);

        pageIndicator = (NumberIndicator) findView(ViewIds.pageIndicator);
        nameText = (TextView) findView(ViewIds.itemName);
        subtitleText = (TextView) findView(ViewIds.itemSubtitle);
        depositText = (TextView) findView(ViewIds.itemDeposit);

        durationRow = findView(ViewIds.durationRow);
        subTypeRow = findView(ViewIds.subTypeRow);
        extraRow = findView(ViewIds.extraRow);
        startTimeText = (TextView) findView(ViewIds.startTime);
        endTimeText = (TextView) findView(ViewIds.endTime);
        countText = (TextView) findView(ViewIds.dayCount);
        // Shows durationCount, which is 0 until the extra-row chooser returns a range.
        countText.setText(String.format(getString(StringIds.dayCountFormat), durationCount));
        minusButton = (ImageButton) findView(ViewIds.minusButton);
        plusButton = (ImageButton) findView(ViewIds.plusButton);
        quantityEdit = (EditText) findView(ViewIds.quantityEdit);
        storeLayout = (RelativeLayout) findView(ViewIds.storeRow);
        waiterContainer = (RelativeLayout) findView(ViewIds.waiterRow);
        voucherContainer = (RelativeLayout) findView(ViewIds.voucherRow);
        voucherList = (LinearLayout) findView(ViewIds.voucherList);
        attrList = (LinearLayout) findView(ViewIds.attrList);
        durationText = (TextView) findView(ViewIds.durationText);
        timeLabel = (TextView) findView(ViewIds.timeLabel);
        storeNameText = (TextView) findView(ViewIds.storeName);
        serverText = (TextView) findView(ViewIds.serverText);
        waiterNameText = (TextView) findView(ViewIds.waiterName);
        waiterAvatar = (ImageView) findView(ViewIds.waiterAvatar);
        validDateRow = findView(ViewIds.validDateRow);
        validDateText = (TextView) findView(ViewIds.validDate);
        payTypeText = (TextView) findView(ViewIds.payType);
        noticeText = (TextView) findView(ViewIds.notice);
        tagLayout = (AutoNextLineLayout) findView(ViewIds.tagLayout);
        quantityUnitText = (TextView) findView(ViewIds.quantityUnit);

        addressRow = findView(ViewIds.addressRow);
        mapContainer = (FrameLayout) findView(ViewIds.mapContainer);
        mapContainerRow = (RelativeLayout) findView(ViewIds.mapRow);
        mapView = (MapView) findView(ViewIds.mapView);
        LinearLayout.LayoutParams mapParam = (LinearLayout.LayoutParams) mapContainer.getLayoutParams();
        // The map box is half of the screen width less 20dp; at 1080 pixels wide and 3x density
        // that is (1080 - 60) * 0.5 = 510 pixels.
        mapParam.height = (int) ((double) (PriceSpanUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 20.0)) * 0.5);
        mapContainer.setLayoutParams(mapParam);
        mapView.setFocusable(false);
        mapView.setFocusableInTouchMode(false);
        // MapView needs its own onCreate with the saved state; onResume, onPause, onDestroy and
        // onSaveInstanceState forward the rest of its lifecycle.
        mapView.onCreate(savedInstanceState);

        // Voucher and waiter sections start hidden; the voucher response and bindItem reveal them
        // when there is content.
        voucherContainer.setVisibility(View.GONE);
        waiterContainer.setVisibility(View.GONE);
        voucherList.setVisibility(View.GONE);

        mapContainerRow.setOnClickListener(this);
        voucherContainer.setOnClickListener(this);
        voucherList.setOnClickListener(this);
        durationRow.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        storeLayout.setOnClickListener(this);
        waiterContainer.setOnClickListener(this);
        findView(ViewIds.extraRow).setOnClickListener(this);

        // The adapter holds the same list that loadVouchers refills, so one notifyDataSetChanged
        // updates it wherever it is shown.
        voucherAdapter = new VoucherAdapter(vouchers);
        // Clamps typed quantities and pushes the new total. A value below 1 is rewritten as 1;
        // with maxQuantity 5, typing 8 rewrites the text to 5 and shows a warning, since 5 is
        // below 99999. Each rewrite runs this watcher again with the corrected text. The total
        // uses unitPrice, then durationPrice, then the deposit, so a deposit of 1000 with quantity
        // 3 sends 3000.
        quantityEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    int quantity = Integer.valueOf(s.toString());
                    if (quantity < 1) {
                        quantityEdit.setText(String.valueOf(1));
                        // Puts the cursor after the rewritten digits.
                        quantityEdit.setSelection(String.valueOf(1).length());
                        quantity = 1;
                    } else {
                        if (quantity > Math.min(maxQuantity, 99999)) {
                            quantity = Math.min(maxQuantity, 99999);
                            quantityEdit.setText(String.valueOf(quantity));
                            quantityEdit.setSelection(String.valueOf(quantity).length());
                            if (maxQuantity < 99999) {
                                MessageUtil.showToast(context, getString(StringIds.quantityOverLimit));
                            }
                        }
                    }

                    ReserveDetailFragment.this.quantity = quantity;

                    if (unitPrice > 0) {
                        detailActivity.updatePayMoney(unitPrice * ReserveDetailFragment.this.quantity, ReserveDetailFragment.this.quantity);
                    } else if (durationPrice > 0) {
                        detailActivity.updatePayMoney(durationPrice * ReserveDetailFragment.this.quantity, ReserveDetailFragment.this.quantity);
                    } else {
                        detailActivity.updatePayMoney(reserveItem.getDeposit() * ReserveDetailFragment.this.quantity, ReserveDetailFragment.this.quantity);
                    }
                }
            }
        });

        quantityEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                quantityEdit.setCursorVisible(true);
                // Returning false lets the EditText handle the touch normally after the cursor is
                // shown.
                return false;
            }
        });

        quantityEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing Done hides the cursor again; it stays hidden until the next touch.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    quantityEdit.setCursorVisible(false);
                }
                return false;
            }
        });
        quantityEdit.setCursorVisible(false);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // The indicator counts from 1 while pager positions count from 0.
                pageIndicator.setIndex(position + 1);
            }
        });

        commentList = (RecyclerView) findView(ViewIds.commentList);

        // With comments off the list is hidden and no adapter is created; loadComments also
        // returns early in that case.
        if (commentsEnabled) {
            commentList.setNestedScrollingEnabled(false);
            commentList.setHasFixedSize(false);
            commentList.setLayoutManager(new LinearLayoutManager(context));
            commentAdapter = new CommentAdapter2(comments, reserveId, 0, context);
            commentList.setAdapter(commentAdapter);
        } else {
            commentList.setVisibility(View.GONE);
        }

        // Runs after every view is bound: bindItem fills the views, locateStore may place the map
        // marker, setupWebView loads the description and loadData starts the network requests.
        bindItem(reserveItem);
        locateStore();
        setupWebView(rootView);
        loadData();
    }

    /**
     * Fetches recent comments into the list shared with commentAdapter and passes the total count
     * to the adapter; an empty result leaves the list unchanged.
     */
    private void loadComments() {
        if (!commentsEnabled) {
            return;
        }
        ReserveRequests.getInstance().getRecentComments(reserveId, new ApiCallbacks.ApiCallback<MaxResponse<Comment>>() {
            @Override
            public void onSuccess(MaxResponse<Comment> result) {
                if (result != null) {
                    if (result.getResults() != null) {
                        if (result.getResults().size() > 0) {
                            comments.clear();
                            comments.addAll(result.getResults());

                            commentAdapter.setCommentCount(result.getCount());
                        }

                    }
                }
            }

            @Override
            public void onFail(Throwable t) {
                // On failure the adapter is only refreshed with the data it already holds.
                commentAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Starts the comment and voucher requests; each checks its own condition and returns early
     * when it does not apply.
     */
    private void loadData() {
        loadComments();
        loadVouchers();
    }

    /**
     * The address row stays hidden unless a marker is shown. Only items with address type 0 are
     * placed, and only when the manifest key is present and a mall id is set.
     */
    private void locateStore() {
        addressRow.setVisibility(View.GONE);
        if (GeoUtils.hasAmapApiKey(context)) {
            if (reserveItem.getAddressType() == 0) {
                if (TextUtils.isEmpty(ReserveRequests.getInstance().getMallId())) {
                    return;
                }
                double latitude = reserveItem.getLatitude();
                double longitude = reserveItem.getLongitude();
                // A zero latitude or longitude counts as missing, so the position is fetched from
                // the shop record instead.
                if (latitude == 0 || longitude == 0) {
                    loadShopLocation();
                } else {
                    // The stored address is split into a compact code for the first line and the
                    // remaining text for the detail line.
                    showMapMarker(latitude, longitude, CodeStringUtils.compactCode(reserveItem.getAddress()), CodeStringUtils.removeLeadingCode(reserveItem.getAddress()));
                }
            }
        }
    }

    /**
     * Fills at most three voucher labels, in list order. Only types 0 and 1 with isManJian take a
     * slot, so in a list of type 2, type 0 and type 1 the labels show the second and third. Once
     * three slots are used, the remaining vouchers are skipped.
     */
    private void showVoucherLabels() {
        int index = 0;
        for (Voucher voucher : vouchers) {
            if (index >= 3) {
                continue;
            }
            // Type 0 shows a threshold and a face value.
            if (voucher.getVoucherType() == 0 && voucher.isManJian()) {
                if (index == 0) {
                    showManJianText((TextView) voucherList.findViewById(ViewIds.voucherLabel1), voucher.getManJianMoney(), voucher.getFaceValue());
                } else if (index == 1) {
                    showManJianText((TextView) voucherList.findViewById(ViewIds.voucherLabel2), voucher.getManJianMoney(), voucher.getFaceValue());
                } else if (index == 2) {
                    showManJianText((TextView) voucherList.findViewById(ViewIds.voucherLabel3), voucher.getManJianMoney(), voucher.getFaceValue());
                }
                index++;
            } else if (voucher.getVoucherType() == 1 && voucher.isManJian()) {
                if (index == 0) {
                    showDiscountText((TextView) voucherList.findViewById(ViewIds.voucherLabel1), voucher.getManJianMoney(), voucher.getDiscountStr());
                } else if (index == 1) {
                    showDiscountText((TextView) voucherList.findViewById(ViewIds.voucherLabel2), voucher.getManJianMoney(), voucher.getDiscountStr());
                } else if (index == 2) {
                    showDiscountText((TextView) voucherList.findViewById(ViewIds.voucherLabel3), voucher.getManJianMoney(), voucher.getDiscountStr());
                }
                index++;
            }

        }
    }

    /**
     * Uses the detail pictures when there are any; otherwise it shows a single image, the
     * rectangle picture or, when that is empty, the plain picture. The indicator starts at 1 of
     * the item count.
     */
    private void setupImages(ReserveItem storeItem) {
        ArrayList<String> mediaItems = new ArrayList<>();
        if (storeItem.getDetailPics() != null && storeItem.getDetailPics().size() > 0) {
            mediaItems.addAll(storeItem.getDetailPics());
        } else {
            mediaItems.add(TextUtils.isEmpty(storeItem.getRectanglePic()) ? storeItem.getPic() : storeItem.getRectanglePic());
        }

        pagerAdapter = new ProductMediaPagerAdapter(context, mediaItems, null);
        pager.setAdapter(pagerAdapter);
        pageIndicator.setItemCount(mediaItems.size());
        pageIndicator.setIndex(1);
    }

    /**
     * Builds the description WebView and adds it to the container. The view is created from the
     * application context, with JavaScript on and JsBridge exposed to page scripts as
     * "android_bridge", no cache, a wide viewport and single-column layout.
     */
    private void setupWebView(View view) {
        // Refreshes context from the current activity before the WebView and the dialogs use it.
        context = getActivity();
        FrameLayout container = (FrameLayout) view.findViewById(ViewIds.webContainer);
        webView = new WebView(context.getApplicationContext());
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.addJavascriptInterface(new JsBridge(context, this), "android_bridge");
        container.addView(webView);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MessageUtil.logTrace("onPageFinished");

            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // An SSL error asks the user, and the handler proceeds or cancels according to the
                // button pressed.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ReserveDetailFragment.this.getActivity());
                builder.setMessage(context.getString(StringIds.sslErrorMessage));
                builder.setPositiveButton(context.getString(StringIds.sslProceed), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton(context.getString(StringIds.sslCancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });

                androidx.appcompat.app.AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link navigation is passed to UrlRouter2, and returning true stops the
                // WebView from loading it itself.
                UrlRouter2.openWebUrl(context, url, "");
                return true;
            }
        });
        setupChromeClient();

        // The description is passed through injectVideoPosterScript and then placed into the HTML
        // template. onCreate replaces an empty description with a fallback text.
        String prettyHtml = JsBridge.injectVideoPosterScript(description);
        String html = String.format(getString(StringIds.htmlTemplate), prettyHtml);
        if (!TextUtils.isEmpty(html)) {
            loadHtml(html);
        }
    }

    /**
     * The file chooser client is kept in a field so onActivityResult can pass it request codes
     * that the fragment does not handle.
     */
    private void setupChromeClient() {
        chromeClient = new WebFileChooserClient(this);
        webView.setWebChromeClient(chromeClient);
    }

    /**
     * Stops at 1. Setting the text triggers the watcher, which stores the quantity again and
     * updates the total.
     */
    private void decreaseQuantity() {
        if (quantity > 1) {
            int mQuantity = --quantity;
            quantityEdit.setText(String.valueOf(mQuantity));
        }
    }

    /**
     * Refuses to pass maxQuantity and warns instead; otherwise the text change runs the watcher as
     * in decreaseQuantity.
     */
    private void increaseQuantity() {
        if ((quantity + 1) <= maxQuantity) {
            int mQuantity = ++quantity;
            quantityEdit.setText(String.valueOf(mQuantity));
        } else {
            MessageUtil.showToast(context, getString(StringIds.quantityOverLimit));
        }
    }

    /**
     * Opens a bottom sheet listing every loaded voucher through the shared voucherAdapter; a new
     * sheet and list are built on each tap.
     */
    private void showVoucherSheet() {
        com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(context);
        View sheetView = LayoutInflater.from(context).inflate(LayoutIds2.voucherSheet, null);
        RecyclerView sheetRecycler = (RecyclerView) sheetView.findViewById(ViewIds.voucherSheetList);
        sheetRecycler.setLayoutManager(new LinearLayoutManager(context));
        sheetRecycler.setAdapter(voucherAdapter);
        sheetRecycler.addItemDecoration(new ItemSpacingDecoration(0, 0, PriceSpanUtils.dpToPx(context, 8), 0));
        bottomSheetDialog.setContentView(sheetView);
        bottomSheetDialog.show();
    }

    private void showDiscountText(TextView textView, long discountMoney, String discountStr) {
        textView.setVisibility(View.VISIBLE);
        // Amounts are in hundredths and are divided by 100. Removing ".00" turns a whole amount
        // such as 5000, rendered as 50.00, into 50.
        String str = TextFormatUtils.formatDiscountWithStringArg(context, StringIds.discountVoucherFormat, discountMoney / 100f, discountStr);
        str = str.replace(".00", "");
        textView.setText(str);
    }

    private void showManJianText(TextView textView, long discountMoney, long money) {
        textView.setVisibility(View.VISIBLE);
        // Same hundredths scaling and ".00" trimming as showDiscountText, applied to the threshold
        // and the face value.
        String str = String.format(context.getString(StringIds.reductionVoucherFormat), (float) discountMoney / 100, (float) money / 100);
        str = str.replace(".00", "");
        textView.setText(str);
    }

    /**
     * Reveals the address row, keeps the position and address for the map-row tap, and draws a
     * marker with its info window. On first use it takes the map and turns off zoom controls and
     * all gestures, so the map only previews the spot.
     */
    private void showMapMarker(double latitude, double longitude, String address, String addressDetail) {
        addressRow.setVisibility(View.VISIBLE);
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.addressDetail = addressDetail;

        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setZoomGesturesEnabled(false);
            aMap.getUiSettings().setAllGesturesEnabled(false);
        }

        LatLng latLng = new LatLng(latitude, longitude);
        final Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .position(latLng)
                .icon(BitmapDescriptorFactory
                        .fromResource(DimenRes.mapMarker)));
        marker.showInfoWindow();

        // CameraPosition takes target, zoom, tilt and bearing, so this is zoom 18, no tilt and a
        // 30-degree bearing.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18, 0, 30)));

        TextView addressText = (TextView) findView(ViewIds.address);
        TextView addressDetailText = (TextView) findView(ViewIds.addressDetail);
        // An empty address or detail hides its text view instead of showing blank text.
        if (!TextUtils.isEmpty(address)) {
            addressText.setText(address);
        } else {
            addressText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(addressDetail)) {
            addressDetailText.setText(addressDetail);
        } else {
            addressDetailText.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the page from the item; a null item leaves every view unbound. It sets name, images,
     * deposit and initial total, custom attributes, the quantity limit, type-specific rows, the
     * store list, valid days, pay label, notice, tags and the waiter row.
     */
    private void bindItem(ReserveItem item) {
        if (item == null) {
            return;
        }

        nameText.setText(item.getName());
        subtitleText.setText(item.getSubTitle());
        setupImages(item);
        // The deposit is in hundredths, so 1250 shows as 12.50 if the format uses two decimals.
        String depositStr = String.format(context.getString(StringIds.depositFormat), item.getDeposit() / 100.0);
        depositText.setText(depositStr);
        PriceSpanUtils.setPlainPriceText(depositText);
        // The starting total is one unit at the deposit price.
        detailActivity.updatePayMoney(item.getDeposit(), 1);

        boolean hasText = false;
        if (item.getSelfDefinedInfo() != null && !item.getSelfDefinedInfo().isEmpty()) {
            // Only the first entry of each map becomes a row, and an entry with an empty name or
            // value is skipped; the section is shown only when at least one row was added.
            for (Map<String, String> pair : item.getSelfDefinedInfo()) {
                Set<Map.Entry<String, String>> entrys = pair.entrySet();
                if (entrys.isEmpty()) {
                    continue;
                }
                Iterator<Map.Entry<String, String>> iterator = entrys.iterator();
                if (!iterator.hasNext()) {
                    continue;
                }
                Map.Entry<String, String> firstEntry = iterator.next();
                String name = firstEntry.getKey();
                String value = firstEntry.getValue();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
                    continue;
                }
                hasText = true;
                View selfView = getLayoutInflater().inflate(LayoutIds2.selfDefinedInfoItem, null);
                TextView nameText = (TextView) selfView.findViewById(ViewIds.selfDefinedName);
                TextView valueText = (TextView) selfView.findViewById(ViewIds.selfDefinedValue);
                nameText.setText(name);
                valueText.setText(value);
                attrList.addView(selfView);
            }
            if (hasText) {
                attrList.setVisibility(View.VISIBLE);
            }
        }
        if (!hasText) {
            attrList.setVisibility(View.GONE);
        }

        String range = item.getRange();
        // Setting the text runs the watcher, so the activity also gets a total for the current
        // quantity.
        quantityEdit.setText(String.valueOf(quantity));
        // Items with a duration list or with both duration-day dates have no quantity limit.
        // Otherwise the range text sets it: "2-8" takes the last part, 8; "5" gives 5; "0", an
        // empty text or unparsable text gives 99999.
        if (reserveItem.getReserveDuration() != null && reserveItem.getReserveDuration().size() > 0) {
            maxQuantity = 99999;
        } else if (reserveItem.getReserveDurationDay() != null && !TextUtils.isEmpty(reserveItem.getReserveDurationDay().getStartDate()) && !TextUtils.isEmpty(reserveItem.getReserveDurationDay().getEndDate())) {
            maxQuantity = 99999;
        } else if (!TextUtils.isEmpty(range)) {
            if (range.contains("-")) {
                String[] rangeParts = range.split("-");
                String maxStr = rangeParts[rangeParts.length - 1];
                try {
                    maxQuantity = Integer.parseInt(maxStr);
                } catch (Exception e) {
                    maxQuantity = 99999;
                }
            } else {
                try {
                    maxQuantity = Integer.parseInt(range);
                    if (maxQuantity == 0) {
                        maxQuantity = 99999;
                    }
                } catch (Exception e) {
                    maxQuantity = 99999;
                }
            }
            if (maxQuantity == 0) {
                maxQuantity = 99999;
            }
        }

        // The unit label is hidden first and shown again only for items that are not type 1 and
        // have a unit text.
        quantityUnitText.setVisibility(View.GONE);
            if (item.getType() == 1) {
                timeLabel.setText(StringIds.durationTypeLabel);
            } else {
                timeLabel.setText(StringIds.defaultTypeLabel);
                if (TextUtils.isEmpty(reserveItem.getQuantityUnit())) {
                    quantityUnitText.setVisibility(View.GONE);
                } else {
                    quantityUnitText.setVisibility(View.VISIBLE);
                    quantityUnitText.setText(String.format(getString(StringIds.quantityUnitFormat), reserveItem.getQuantityUnit()));
                }
            }

            // Type 2 uses the extra row for its date range instead of the duration row, and
            // subtype 1 also hides the subtype row.
            if (item.getType() == 2) {
                if (reserveItem.getSubType() == 1) {
                    subTypeRow.setVisibility(View.GONE);
                }
                durationRow.setVisibility(View.GONE);
                extraRow.setVisibility(View.VISIBLE);
            }

            TextUtils.isEmpty(reserveItem.getAliasForDeposit());

            // The store row is hidden when the item neither covers every store nor lists any
            // store.
            if (!item.isSupportAllStore() && (item.getAmaStore() == null || (item.getAmaStore() != null && item.getAmaStore().size() == 0))) {
                storeLayout.setVisibility(View.GONE);
            }

            // For all-store items the full store list is fetched and copied into the item's own
            // list, which the store picker later receives and which request code 10 indexes into.
            if (item.isSupportAllStore() && item.getAmaStore() != null) {
                ReserveRequests.getInstance().getStores(new ApiCallbacks.ApiCallback<MaxResponse<ReserveStore>>() {
                    @Override
                    public void onSuccess(MaxResponse<ReserveStore> result) {
                        if (result != null) {
                            if (result.getResults() != null && !result.getResults().isEmpty()) {
                                item.getAmaStore().clear();
                                item.getAmaStore().addAll(result.getResults());
                            }
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {
                    }
                });
            }

            // Turns weekday numbers into names from the week_days array, 1 taking the first entry,
            // and joins them with ", ". The final ", " becomes "; " before the valid time is
            // added, so "1,3" gives the first and third names followed by the time. An entry that
            // is not a number or is out of range is logged and left out.
            if (item.getValidDate() != null && !item.getValidDate().isEmpty()) {
                String[] weekDs = getResources().getStringArray(LayoutIds.week_days);
                StringBuilder weekDay = new StringBuilder();

                MessageUtil.logTrace(item.getValidDate());
                String[] dates = item.getValidDate().split(",");
                if (dates != null && dates.length > 0) {
                    for (String date : dates) {
                        try {
                            weekDay.append(weekDs[Integer.parseInt(date) - 1] + ", ");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                weekDay.replace(weekDay.length() - 2, weekDay.length(), "; ");

                weekDay.append(item.getValidTime());
                validDateText.setText(weekDay.toString());
                validDateRow.setVisibility(View.VISIBLE);
            } else {
                validDateRow.setVisibility(View.GONE);
            }

            // The pay label is built by ReserveTimeFormatter from the item's fixed pay type, pay
            // duration, time type and time duration.
            payTypeText.setText(ReserveTimeFormatter.formatLabel(context, item.getImmutablePayType(), item.getImmutablePayDuration(), item.getImmutableTimeType(), reserveItem.getImmutableTimeDuration()));

            if (!TextUtils.isEmpty(item.getNotice())) {
                noticeText.setVisibility(View.VISIBLE);
                noticeText.setText(item.getNotice());
            } else {
                noticeText.setVisibility(View.GONE);
            }

            ArrayList<String> tags = item.getTags();
            if (tags != null && !tags.isEmpty()) {
                tagLayout.setVisibility(View.VISIBLE);
                tagLayout.removeAllViews();
                for (String tag : tags) {
                    TextView textView = new TextView(context);
                    textView.setText(tag);
                    textView.setTextSize(10);
                    textView.setBackgroundResource(DrawableRes.tagBackground);
                    textView.setTextColor(getResources().getColor(ColorRes.tagText));
                    tagLayout.addView(textView);
                }
            } else {
                tagLayout.setVisibility(View.GONE);
                tagLayout.removeAllViews();
            }
            // Type 1 items with contend support never show the waiter row; other items show it
            // only when servers are visible, labelled with the item's alias or a default.
            if (item.getType() == 1 && item.isSupportContend()) {
                waiterContainer.setVisibility(View.GONE);
            } else {
                if (item.isVisualizeServer()) {
                    waiterContainer.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(item.getServerAlias())) {
                        serverText.setText(String.format(getString(StringIds.serverAliasFormat), item.getServerAlias()));
                    } else {
                        serverText.setText(getString(StringIds.serverDefaultLabel));
                    }
                } else {
                    waiterContainer.setVisibility(View.GONE);
                }
            }
    }

    /**
     * Checks the quantity limit, a chosen store when the store row is shown, and the network, then
     * builds a ReserveOrder from the shared fields and opens the confirmation screen with the
     * order, the item as Gson JSON and, when chosen, the waiter.
     */
    public void submitOrder() {
        if (quantity > maxQuantity) {
            MessageUtil.showToast(context, getString(StringIds.quantityOverLimit));
            return;
        }

        if (storeLayout.getVisibility() == View.VISIBLE) {
            String store = storeNameText.getText().toString();
            if (store.isEmpty()) {
                MessageUtil.showToast(context, getString(StringIds.storeNotChosen));
                return;
            }
        }

        // When the silent network check fails, the base class's toastShown flag is reset and
        // nothing is submitted.
        if (!checkNetworkSilently()) {
            toastShown = false;
            return;
        }

        final ReserveOrder order = new ReserveOrder();
        // Duration fields and the limit are sent only after a chooser has set durationDate.
        if (!TextUtils.isEmpty(durationDate)) {
            order.setDurationDate(durationDate);
            order.setDurationKey(durationKey);
            order.setDurationTime(durationTime);
            order.setDurationMax(maxQuantity);
        }

        // Type 1 sends the quantity as the range; other types send it as the order quantity with
        // range "0".
        if (reserveItem.getType() == 1) {
            order.setRange(String.valueOf(quantity));
        } else {
            order.setOrderQuantity(quantity);
            order.setRange("0");
        }
        order.setStoreId(storeId);
        order.setStoreName(storeName);
        order.setType(reserveItem.getType());
        // Pay type 4 is set in both cases; a zero deposit also sets status 2.
        if (reserveItem.getDeposit() == 0) {
            order.setPayType(4);
            order.setStatus(2);
        } else {
            order.setPayType(4);
        }
        order.setMemId(Integer.parseInt(AccountManager.getInstance().getId(context)));
        // Same price priority as the quantity watcher, so the order total matches the amount last
        // shown.
        if (unitPrice > 0) {
            order.setPayMoney(unitPrice * quantity);
        } else {
            if (durationPrice > 0) {
                order.setPayMoney(durationPrice * quantity);
            } else {
                order.setPayMoney(reserveItem.getDeposit() * quantity);
            }
        }
        order.setReserveType(reserveItem.getType());
        order.setReserveDeposit(reserveItem.getDeposit());
        order.setReserveId(Integer.parseInt(reserveItem.getId()));

        Intent intent = new Intent(context, ReserveConfirmActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("reserveItem", new Gson().toJson(reserveItem));
        if (waiter != null) {
            order.setServerId(waiter.getId());
            if (waiter.getUsername() != null) {
                order.setServerName(waiter.getUsername());
            }
            intent.putExtra("waiterInfo", waiter);
        }
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 10 is the store picker; its "store" extra indexes the item's store list, defaulting
        // to 0.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            int store = data.getIntExtra("store", 0);
            MessageUtil.logTrace("success return " + data.getIntExtra("store", 0));
            storeId = reserveItem.getAmaStore().get(store).getId();
            storeName = reserveItem.getAmaStore().get(store).getName();
            storeNameText.setText(storeName);
        } else if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            durationDate = data.getStringExtra("intent_duration_date");
            durationKey = data.getStringExtra("intent_duration_key");
            durationTime = data.getStringExtra("intent_duration_time");
            maxQuantity = data.getIntExtra("intent_duration_range", maxQuantity);
            durationText.setText(durationDate + " " + durationTime);
        } else if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            durationDate = data.getStringExtra("intent_duration_date");
            durationKey = data.getStringExtra("intent_duration_key");
            durationTime = data.getStringExtra("intent_duration_time");
            maxQuantity = data.getIntExtra("intent_duration_range", maxQuantity);
            durationText.setText(durationDate + " " + durationTime);
            durationPrice = data.getLongExtra("duration_money", 0);
            detailActivity.updatePayMoney(durationPrice * quantity, quantity);
        } else if (requestCode == 13 && resultCode == Activity.RESULT_OK) {
            unitPrice = data.getIntExtra("intent_key_price", 0);
            if (unitPrice == 0) {
                unitPrice = reserveItem.getDeposit();
            }
            detailActivity.updatePayMoney(unitPrice * quantity, quantity);
            String start = data.getStringExtra("intent_key_current_start");
            String end = data.getStringExtra("intent_key_current_end");
            // Both ends empty clears the text, equal ends show one value, and otherwise the two
            // are joined with the range separator.
            if (TextUtils.isEmpty(start) && TextUtils.isEmpty(end)) {
                durationText.setText("");
            } else {
                if (!TextUtils.isEmpty(start) && start.equals(end)) {
                    durationText.setText(start);
                } else {
                    String bb = start.concat(getString(StringIds.dateRangeSeparator)).concat(end);
                    durationText.setText(bb);
                }
            }
            durationDate = data.getStringExtra("intent_duration_date");
        } else if (requestCode == 14 && resultCode == Activity.RESULT_OK) {
            waiter = (Waiter) data.getSerializableExtra("waiter");
            if (waiter != null) {
                waiterNameText.setText(waiter.getUsername());
                // The avatar image is requested at 32 by 32, with a placeholder while loading, and
                // drawn as a circle.
                ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, waiter.getAccountImage(), 32, 32)).loadingResource(DimenRes.avatarPlaceholder).sizeAll(DimenRes.avatarPlaceholder).asCircle().into(waiterAvatar);
            } else {
                waiterNameText.setText("");
                waiterAvatar.setImageResource(0);
            }
        } else if (requestCode == 15 && resultCode == Activity.RESULT_OK) {
            unitPrice = data.getIntExtra("intent_key_price", 0);
            if (unitPrice == 0) {
                unitPrice = reserveItem.getDeposit();
            }
            detailActivity.updatePayMoney(unitPrice * quantity, quantity);
            String start = data.getStringExtra("intent_key_current_start");
            String end = data.getStringExtra("intent_key_current_end");
            if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                startTimeText.setText(start);
                endTimeText.setText(end);
            }
            durationDate = data.getStringExtra("intent_duration_date");
            // Counts the "_" separators in the returned date text, so "A_B_C" gives 2; text
            // without a separator gives 0, which becomes 1.
            durationCount = durationDate.split("_").length - 1;
            if (durationCount == 0) {
                durationCount = 1;
            }
            countText.setText(String.format(getString(StringIds.dayCountFormat), durationCount));
        } else {
            // Other codes, such as the WebView file chooser, go to the chrome client.
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing until the item is known.
        if (reserveItem == null) {
            return;
        }
        int i = v.getId();
        // The duration row opens a chooser matched to how the item defines time: a duration list
        // (code 11), a day range (code 13), a day-time range (code 16), or else the date and time
        // pickers.
        if (i == ViewIds.durationRow) {
            if (reserveItem.getReserveDuration() != null && reserveItem.getReserveDuration().size() > 0) {
                Intent intent = new Intent(context, DateChooseActivity.class);
                intent.putExtra("intent_key_reserve_id", reserveItem.getId());
                intent.putExtra("intent_key_current_range", quantity);
                intent.putExtra("intent_key_reserve_type", reserveItem.getType());
                if (reserveItem.isSupportReserveDelay()) {
                    intent.putExtra("intent_key_delay", reserveItem.getDelayDays());
                }
                startActivityForResult(intent, 11);
            } else if (reserveItem.getReserveDurationDay() != null && !TextUtils.isEmpty(reserveItem.getReserveDurationDay().getStartDate()) && !TextUtils.isEmpty(reserveItem.getReserveDurationDay().getEndDate())) {
                // Both sides become yyyyMMddHHmmss numbers, with the end date padded to 23:59:59,
                // so the item counts as expired once that last second has passed.
                long current = Long.valueOf(TimeFormatter.format2(Calendar.getInstance().getTimeInMillis(), "yyyyMMddHHmmss"));
                long date = Long.valueOf(reserveItem.getReserveDurationDay().getEndDate().replaceAll("-", "").concat("235959"));
                if (date <= current) {
                    MessageUtil.showToastRes(context, StringIds.reserveExpired);
                    return;
                }
                Intent intent = new Intent(context, DateDurationChooseActivity.class);
                intent.putExtra("intent_key_current_range", quantity);
                intent.putExtra("intent_key_current_item", reserveItem.getReserveDurationDay());
                if (reserveItem.isSupportReserveDelay()) {
                    intent.putExtra("intent_key_delay", reserveItem.getDelayDays());
                }
                startActivityForResult(intent, 13);
            } else if (reserveItem.getReserveDurationDayTime() != null) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // This branch compares against ServerClock. The end date is parsed as its
                    // midnight, so it counts as expired once server time passes the start of that
                    // day. A parse failure is only logged, and the chooser still opens.
                    long time = format.parse(reserveItem.getReserveDurationDayTime().getEndDate()).getTime();
                    MessageUtil.logInfo(reserveItem.getReserveDurationDayTime().getEndDate() + "--->" + time + "---" + ServerClock.currentDate().getTime());

                    if (ServerClock.currentDate().getTime() > time) {
                        MessageUtil.showToastRes(context, StringIds.reserveExpired);
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(context, DateChooseActivity.class);
                intent.putExtra("intent_key_reserve_id", reserveItem.getId());
                intent.putExtra("intent_key_current_range", quantity);
                intent.putExtra("intent_key_reserve_type", reserveItem.getType());
                intent.putExtra("intent_key_reserve_time_type", reserveItem.getReserveTimeType());
                if (reserveItem.isSupportReserveDelay()) {
                    intent.putExtra("intent_key_delay", reserveItem.getDelayDays());
                }
                startActivityForResult(intent, 16);
            } else {
                showDatePicker();
            }
        } else if (i == ViewIds.extraRow) {
            Calendar calendar = Calendar.getInstance();
            // Today and the end date are compared as yyyyMMdd numbers, so the item already counts
            // as expired on its end date.
            int current = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
            int date = Integer.valueOf(reserveItem.getReserveDurationDay().getEndDate().replaceAll("-", ""));
            if (date <= current) {
                MessageUtil.showToastRes(context, StringIds.reserveExpired);
                return;
            }
            Intent intent = new Intent(context, DateDurationChooseActivity.class);

            intent.putExtra("intent_key_reserve_type", reserveItem.getType());
            intent.putExtra("intent_key_current_range", quantity);
            intent.putExtra("intent_key_current_item", reserveItem.getReserveDurationDay());
            if (reserveItem.isSupportReserveDelay()) {
                intent.putExtra("intent_key_delay", reserveItem.getDelayDays());
            }
            // A previous start and end are passed back so the chooser receives the earlier choice.
            if (!startTimeText.getText().toString().isEmpty() && !endTimeText.getText().toString().isEmpty()) {
                intent.putExtra("intent_key_current_start", startTimeText.getText());
                intent.putExtra("intent_key_current_end", endTimeText.getText());
            }
            startActivityForResult(intent, 15);
        } else if (i == ViewIds.minusButton) {
            quantityEdit.setCursorVisible(false);
            decreaseQuantity();
        } else if (i == ViewIds.plusButton) {
            quantityEdit.setCursorVisible(false);
            increaseQuantity();
        } else if (i == ViewIds.storeRow) {
            ArrayList<ReserveStore> stores = reserveItem.getAmaStore();
            Intent intent = new Intent(context, ReserveStoreActivity.class);
            // The chooser returns an index into this same list, which request code 10 reads.
            intent.putExtra("stores", stores);
            startActivityForResult(intent, 10);
        } else if (i == ViewIds.waiterRow) {
            Intent intent = new Intent(context, ChooseWaiterActivity.class);
            intent.putExtra("reserve_id", reserveId);
            if (!TextUtils.isEmpty(reserveItem.getServerAlias())) {
                intent.putExtra("waiter_alias", reserveItem.getServerAlias());
            } else {
                intent.putExtra("waiter_alias", getString(StringIds.waiterAliasDefault));
            }
            // The current waiter's id is passed so the chooser receives the earlier choice.
            if (waiter != null) {
                intent.putExtra("waiter_id", waiter.getId());
            }
            startActivityForResult(intent, 14);
        } else if (i == ViewIds.voucherRow || i == ViewIds.voucherList) {
            showVoucherSheet();
        } else if (i == ViewIds.mapRow) {
            Intent intent = new Intent(context, StoreMapActivity.class);
            intent.putExtra("intent_key_name", getString(StringIds.storeMapTitle));
            // The map screen gets the two address parts joined without a separator, plus the
            // stored marker position.
            intent.putExtra("intent_key_address", address + addressDetail);
            intent.putExtra("intent_key_latitude", latitude);
            intent.putExtra("intent_key_longitude", longitude);
            intent.putExtra("intent_key_show_address", true);

            startActivity(intent);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Item, description, id and comment switch are read only when hosted by
        // ReserveDetailActivity. An empty or blank description is replaced with a fallback text
        // for the WebView.
        if (getActivity() instanceof ReserveDetailActivity) {
            detailActivity = (ReserveDetailActivity) getActivity();
            reserveItem = detailActivity.getReserveItem();
            description = reserveItem.getDesc();
            if (description == null || description.trim().isEmpty()) {
                description = getString(CommonStringRes.emptyDescription);
            }

            reserveId = detailActivity.getReserveId();
            commentsEnabled = detailActivity.commentsEnabled;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and bound only once; later calls reuse rootView and skip
        // initViews, while context is refreshed each time.
        context = getActivity();
        if (rootView == null) {
            rootView = inflater.inflate(LayoutIds2.reserveDetailFragment, container, false);
            initViews(savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Looks up views in rootView, so it works only after onCreateView has inflated the layout.
     */
    private View findView(int viewId) {
        return rootView.findViewById(viewId);
    }

    /**
     * Fetches the shop by the item's mall id and places the marker when the shop has non-zero
     * coordinates; a failure leaves the address row hidden.
     */
    private void loadShopLocation() {
        ReserveRequests.getInstance().getSimpleShop(reserveItem.getMallId(), new ApiCallbacks.ApiCallback<SimpleShop>() {
            @Override
            public void onSuccess(SimpleShop model) {
                if (model != null) {
                    double latitude = model.getLatitude();
                    double longitude = model.getLongitude();
                    if (latitude != 0 && longitude != 0) {
                        String address = CodeStringUtils.compactCode(model.getAddressOrigin());
                        String addressDetail = CodeStringUtils.removeLeadingCode(model.getAddressOrigin());
                        showMapMarker(latitude, longitude, address, addressDetail);
                    }
                }
            }

            @Override
            public void onFail(Throwable error) {
            }
        });
    }

    /**
     * Shows the chosen date and time separated by a space; before a time is accepted the time part
     * is empty.
     */
    private void updateDateText() {
        durationText.setText(selectedDate + " " + selectedTime);
    }

    /**
     * Loads the HTML with empty base and history URLs as UTF-8 text/html.
     */
    public void loadHtml(String html) {
        webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }
}
