/*
 * Collects a problem report, made of a report type picked in a single-choice list plus a required
 * comment, and queues it for upload with device, database, language, search-history and caller
 * details. onCreate precomputes the caller extras and loads the stored history, so onSendClick
 * only has to read the form. Parameter values pass through PayloadEncoder and then ByteArrays
 * before they are appended to the feedback URL. The request goes to InternetLauncher with
 * StatusReceiver as its listener. The form is then replaced by a message chosen by whether a Wi-Fi
 * or mobile network is connected at that moment.
 */
package net.lanmevel.lvivrouter.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lanmevel.util.ByteArrays;
import net.lanmevel.lvivrouter.activity.results.FeedbackOptionAdapter;
import net.lanmevel.lvivrouter.app.AppSettings;
import net.lanmevel.lvivrouter.data.database.DatabaseProvider;
import net.lanmevel.lvivrouter.b.PayloadEncoder;
import net.lanmevel.lvivrouter.b.ReportType;
import net.lanmevel.lvivrouter.b.RoutePairFormatter;
import net.lanmevel.lvivrouter.b.StatusReceiver;
import net.lanmevel.lvivrouter.c.HistoryDao;
import net.lanmevel.lvivrouter.c.a.HistoryDatabase;
import net.lanmevel.lvivrouter.internet.InsertMode;
import net.lanmevel.lvivrouter.internet.InternetLauncher;
import net.lanmevel.lvivrouter.internet.InternetTask;
import net.lanmevel.lvivrouter.internet.RetryPolicy;
import net.lanmevel.lvivrouter.translit.Language;
import net.lanmevel.function.CollectionUtils;
import net.lanmevel.function.DeviceInfo;

import ua.lviv.router.R;

public class FeedbackActivity extends Activity {
    
    /**
     * Shared empty array used when the caller sends no other extras, so the copy loop in onCreate
     * needs no null check.
     */
    private static final String[] noExtras = new String[0];
    /**
     * Codes for the calling screen: search is "0" and results is "1"; a missing or unknown act
     * extra becomes "-1" in onCreate.
     */
    private static final Map activityTags = new HashMap();
    static {
        activityTags.put(SearchActivity.class.getName(), "0");
        activityTags.put(ResultActivity.class.getName(), "1");
    }
    
    /**
     * Holds the caller code first, then the other extras in their order; it is joined into the o
     * parameter.
     */
    private List extraValues;
    /**
     * Loaded once in onCreate and sent as the h parameter, each entry formatted by
     * RoutePairFormatter and joined with |.
     */
    private List historyEntries;
    
    private ListView optionsList;
    private View feedbackLayout;
    private TextView resultText;
    View sendButton;
    EditText commentInput;
    
    /**
     * Set by the first empty send, so the error text appears only from the second empty send on;
     * the first one just focuses the field and shows the keyboard.
     */
    private boolean hasWarnedEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        optionsList    = (ListView) findViewById(R.id.lstFeedbackOptions);
        sendButton     = findViewById(R.id.btnSend);
        commentInput    = (EditText) findViewById(R.id.edtComment);
        feedbackLayout = findViewById(R.id.layFeedback);
        resultText     = (TextView) findViewById(R.id.txtSendResult);
        // Rows are the ReportType constants in declaration order, so a checked position equals the
        // ordinal used in onSendClick.
        optionsList.setAdapter(new FeedbackOptionAdapter(this, Arrays.asList(ReportType.values())));
        optionsList.setOnItemClickListener(new FeedbackItemClickListener(this));
        // supply extra details
        Intent intent = getIntent();
        String activityName = intent.getStringExtra("act");
        String[] otherExtras = intent.getStringArrayExtra("net.lanmevel.lvivrouter.intent.extra.other");
        if (otherExtras == null) {
            otherExtras = noExtras;
        }
        // Example: with act set to ResultActivity's class name and other extras {"a","b"},
        // extraValues becomes ["1","a","b"]; the capacity of length + 1 leaves room for the code.
        String activityCode = (String) activityTags.get(activityName);
        if (activityCode == null) activityCode = "-1";
        extraValues = new ArrayList(otherExtras.length + 1);
        extraValues.add(activityCode);
        for (int i = 0; i < otherExtras.length; i++) {
            extraValues.add(otherExtras[i]);
        }
        // History is read when the screen opens, so a report sent later carries the history as it
        // stood at that point.
        historyEntries = new HistoryDao(HistoryDatabase.getInstance(this).getDatabase())
            .loadAll();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }
    
    public void onSendClick(View v) {
        int analyticsOp;
        // An empty comment blocks sending for every report type.
        if (commentInput.getText().length() == 0) {
            // require comments for all report types
            commentInput.requestFocus();
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
            if (hasWarnedEmpty) {
                commentInput.setError(getString(R.string.err_describe_issue));
            }
            hasWarnedEmpty = true;
            // The position is 0-based, so +1 gives a 1-based option number for the label; with
            // nothing checked, getCheckedItemPosition returns -1 and the label ends in 0.
            analyticsOp = optionsList.getCheckedItemPosition() + 1;
            EasyTracker.getTracker().sendEvent("feedback", "feedback_send", "Propose to Comment " + analyticsOp, Long.valueOf(0));
        } else {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
            final int selectedOption = optionsList.getCheckedItemPosition();
            final ReportType reportType = ReportType.values()[selectedOption];
            final String comment = commentInput.getText().toString();
            final ComponentName responseListener = new ComponentName(this, StatusReceiver.class);
            Uri.Builder builder = Uri.parse(getString(R.string.urlFeedback)).buildUpon();
            Collection deviceInfo = new ArrayList();
            String appVersion = DeviceInfo.getAppVersion(this);
            String deviceModel = DeviceInfo.getDeviceName();
            String androidVersion = Build.VERSION.RELEASE;
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics realMetrics = new DisplayMetrics();
            display.getMetrics(realMetrics);
            // The fields go in this order: model, Android release, app version, width, height,
            // then density with two decimals, so a density of 1.5 is sent as 1.50.
            deviceInfo.add(deviceModel);
            deviceInfo.add(androidVersion);
            deviceInfo.add(appVersion);
            deviceInfo.add(String.valueOf(realMetrics.widthPixels));
            deviceInfo.add(String.valueOf(realMetrics.heightPixels));
            deviceInfo.add(String.format("%01.2f", realMetrics.density));
            builder.appendQueryParameter("i", ByteArrays.encode(
                    PayloadEncoder.encode(CollectionUtils.join(deviceInfo))));
            DatabaseProvider prov = DatabaseProvider.getInstance(this);
            // Three database versions joined by |: the current one, the bundled one and the update
            // one, e.g. 12|10|12.
            StringBuilder versionInfo = new StringBuilder(32);
            versionInfo.append(prov.getDatabaseVersion());
            versionInfo.append('|').append(DatabaseProvider.getBundledVersion());
            versionInfo.append('|').append(prov.getUpdateVersion());
            builder.appendQueryParameter("d", ByteArrays.encode(
                    PayloadEncoder.encode(versionInfo.toString())));
            Language language = AppSettings.getInstance(this).settings.getLanguage();
            // A null language is sent as an empty value rather than being left out.
            builder.appendQueryParameter("s", ByteArrays.encode(
                    PayloadEncoder.encode(new StringBuilder().append(language == null? "" : language.getCode()).toString())));
            // The report type is sent by ordinal followed by | and the raw comment, e.g. the third
            // type with comment "late" gives 2|late; reordering ReportType changes what is sent.
            builder.appendQueryParameter("f", ByteArrays.encode(
                    PayloadEncoder.encode(new StringBuilder(String.valueOf(reportType.ordinal())).append("|")
                        .append(comment).toString())));
            builder.appendQueryParameter("h", ByteArrays.encode(PayloadEncoder.encode(
                    CollectionUtils.joinWithSeparator(historyEntries, new RoutePairFormatter(), "|"))));
            builder.appendQueryParameter("o", extraValues == null? "" : ByteArrays.encode(
                    PayloadEncoder.encode(CollectionUtils.join(extraValues))));
            Uri uri = builder.build();
            // The send is handed off to InternetLauncher, and its outcome is reported to the
            // StatusReceiver component, not back to this activity.
            InternetLauncher.start(this, new InternetTask(2, uri, responseListener,
                3, RetryPolicy.RETRY_TILL_COMPLETED),
                InsertMode.ADD_NEW);
            // The form is hidden right after queuing, so this screen offers no second send.
            feedbackLayout.setVisibility(View.GONE);
            resultText.setVisibility(View.VISIBLE);
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo info = connManager.getActiveNetworkInfo();
            boolean sendAttempted;
            // Reflects connectivity only at this instant: the success text is shown only for an
            // available and connected Wi-Fi or mobile network, and the scheduled text in every
            // other case, including no network or another network type.
            if (info != null) {
                final int netType = info.getType();
                if (netType == ConnectivityManager.TYPE_WIFI || netType == ConnectivityManager.TYPE_MOBILE) {
                    sendAttempted = info.isAvailable() && info.isConnected();
                } else {
                    sendAttempted = false;
                }
            } else {
                sendAttempted = false;
            }
            if (sendAttempted) {
                resultText.setText(Html.fromHtml(getString(R.string.txtSendSuccessful)));
            } else {
                resultText.setText(Html.fromHtml(getString(R.string.txtSendScheduled)));
            }
            analyticsOp = selectedOption + 1;
            // The event value is the comment length in characters.
            EasyTracker.getTracker().sendEvent("feedback", "feedback_send", "Option " + analyticsOp, Long.valueOf(commentInput.getText().length()));
        }
    }
}
