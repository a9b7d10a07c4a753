/*
 * Shows a donation screen chosen by an operator tag held in a string resource, and turns the
 * amount or voucher the user types into a pre-filled dial request. onCreate looks the tag up in a
 * static map of layout ids; the tag NONE maps to 0, which closes the activity at once. Each click
 * handler is wired by name from a layout. It checks its own EditText, logs an analytics event,
 * then hands the typed text to dialNumber. dialNumber formats a resource string and opens the
 * dialer with ACTION_DIAL, which does not place the call itself.
 */
package net.lanmevel.lvivrouter.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.HashMap;
import java.util.Map;

import net.lanmevel.lvivrouter.app.AppSettings;
import net.lanmevel.lvivrouter.app.LanguageSettings;

import ua.lviv.router.R;

public class DonationActivity extends Activity {
	
	/**
	 * Maps the operator tag to the layout to show; 0 is a sentinel for no donation screen, since
	 * Android never assigns 0 as a resource id.
	 */
	private static final Map layoutByOperator = new HashMap();
	static {
		layoutByOperator.put("NONE", 0); 
		layoutByOperator.put("KS", R.layout.donation_kyivstar);
		layoutByOperator.put("MTS", R.layout.donation_mts);
		layoutByOperator.put("OTHER", R.layout.donation_others);    
	}
	
	private LanguageSettings appSettings;
	private OptionsMenuHandler donationHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String operatorTag = getString(R.string.tagSupportedDonation);
		Integer layoutId = (Integer) layoutByOperator.get(operatorTag);
		// The Integer is unboxed here; for tag NONE it is 0, so the activity finishes before any
		// content view is set.
		if (layoutId == 0) {
			finish();
			return;
		}
		// Only the generic other-operator screen logs an event on open; the operator-specific
		// screens log events only when their buttons are clicked.
		if (layoutId == R.layout.donation_others) {
			// Gives EasyTracker a context before the tracker is fetched, because this runs in
			// onCreate, ahead of the activityStart call in onStart.
			EasyTracker.getInstance().setContext(this);
			EasyTracker.getTracker().sendEvent("donation", "donation_other", "", Long.valueOf(0));
		}
		setContentView(layoutId);
		appSettings = AppSettings.getInstance(this).settings;
		donationHelper = new OptionsMenuHandler(appSettings);
	}

	@Override
	protected void onResume() {
		super.onResume();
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
	
	/**
	 * The typed text must parse as a non-zero int. Empty text, non-digits or a number beyond int
	 * range all fail to parse and leave value at 0, as does a typed 0, and each case shows
	 * errTransfer instead of dialing. The raw text, not the parsed value, goes into the dial
	 * string, so "050" passes the check as 50 but is dialed as "050".
	 */
	public void onDialMtsClick(View v) {
		EditText transferText = (EditText) findViewById(R.id.edtTextMts);
		final String numberCode = transferText.getText().toString();
		int value = 0;
		try {
			value = Integer.parseInt(numberCode);
		} catch (Exception e) {
			// leave as 0
		}
		if (value == 0) {
			transferText.setError(getString(R.string.errTransfer));
			EasyTracker.getTracker().sendEvent("donation", "donation_mts", "error", Long.valueOf(0));
		} else {
			EasyTracker.getTracker().sendEvent("donation", "donation_mts", "send", Long.valueOf(value));
			dialNumber(R.string.txtDonationMtsDial, numberCode, getString(R.string.txtDonationMtsPhone));
		}
	}
	
	/**
	 * Same check and flow as onDialMtsClick, but for the Kyivstar transfer field, with its own
	 * dial format and event label.
	 */
	public void onDialKsClick1(View v) {
		EditText transferText = (EditText) findViewById(R.id.edtTextKs1);
		final String numberCode = transferText.getText().toString();
		int value = 0;
		try {
			value = Integer.parseInt(numberCode);
		} catch (Exception e) {
			// leave as 0
		}
		if (value == 0) {
			transferText.setError(getString(R.string.errTransfer));
			EasyTracker.getTracker().sendEvent("donation", "donation_kyivstar", "error", Long.valueOf(0));
		} else {
			EasyTracker.getTracker().sendEvent("donation", "donation_kyivstar", "send", Long.valueOf(value));
			dialNumber(R.string.txtDonationKsDial1, numberCode, getString(R.string.txtDonationKsPhone));
		}
	}
	
	/**
	 * The voucher is checked by length only: fewer than 14 characters shows errVoucherLength,
	 * while 14 or more characters of any kind are dialed as typed. The event value is 0 because
	 * the voucher is never parsed as a number.
	 */
	public void onDialKsClick2(View v) {
		EditText voucherText = (EditText) findViewById(R.id.edtTextKs2);
		if (voucherText.length() < 14) {
			voucherText.setError(getString(R.string.errVoucherLength));
			EasyTracker.getTracker().sendEvent("donation", "voucher_kyivstar", "error", Long.valueOf(0));
		} else {
			final String voucherNumber = voucherText.getText().toString();
			EasyTracker.getTracker().sendEvent("donation", "voucher_kyivstar", "send", Long.valueOf(0));
			dialNumber(R.string.txtDonationKsDial2, voucherNumber, getString(R.string.txtDonationKsPhone));
		}
	}
	
	/**
	 * The formatRes resource is a format string taking the typed value and the operator phone
	 * number in that order.
	 */
	private void dialNumber(int formatRes, String value, String phone) {
		final Intent intent = new Intent(Intent.ACTION_DIAL);
		// The formatted text is URI-encoded before the tel: prefix is added, so characters such as
		// # are percent-encoded and not taken as a URI fragment.
		final Uri number = Uri.parse("tel:" + Uri.encode(getString(formatRes, value, phone)));
		intent.setData(number);
		startActivity(intent);
	}
}
