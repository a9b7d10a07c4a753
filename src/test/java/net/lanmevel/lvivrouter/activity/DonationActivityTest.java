/*
 * Drives DonationActivity under different mobile network resource qualifiers and checks what its
 * buttons dial. Each check types into a field, clicks the button beside it and reads the tel:
 * intent the shadow activity recorded, or null when validation stopped it. Rejected input must
 * leave the field's error text set instead. Without an operator qualifier the screen shows only
 * txtDonationOthers, and NoneBuild, which answers NONE for tagSupportedDonation, finishes at once.
 */
package net.lanmevel.lvivrouter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import ua.lviv.router.R;

@RunWith(RobolectricTestRunner.class)
public class DonationActivityTest {

	/** Opens the screen with the intent the search screen's donation button sends. */
	private static DonationActivity start(Class<? extends DonationActivity> type) {
		// setup() runs create, start and resume, so the layout and its click listeners exist
		// before the helper returns.
		return Robolectric.buildActivity(type, new Intent("net.lanmevel.lvivrouter.intent.action.DONATION")).setup().get();
	}

	/** Types the text and presses the button beside the field; returns the dial string, or null when nothing started. */
	private static String dial(DonationActivity activity, int field, String text) {
		EditText edit = (EditText) activity.findViewById(field);
		edit.setText(text);
		((ViewGroup) edit.getParent()).getChildAt(1).performClick();
		// getNextStartedActivity also removes the intent from the shadow's queue, so each call in
		// a test sees only the intent from its own click.
		Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
		if (intent == null) return null;
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		assertEquals("tel", intent.getData().getScheme());
		return intent.getData().getSchemeSpecificPart();
	}

	@Test
	@Config(qualifiers = "mcc255-mnc03")
	public void kyivstarDialsAmountAndVoucher() {
		DonationActivity activity = start(DonationActivity.class);
		assertEquals("*130*0670000000*50#", dial(activity, R.id.edtTextKs1, "50"));
		// A 14-digit voucher is accepted; the rejection test shows 13 digits refused with
		// errVoucherLength.
		assertEquals("*123*12345678901234*0670000000#", dial(activity, R.id.edtTextKs2, "12345678901234"));
	}

	@Test
	@Config(qualifiers = "mcc255-mnc01")
	public void mtsDialsAmount() {
		DonationActivity activity = start(DonationActivity.class);
		assertEquals("*135*0500000000*25#", dial(activity, R.id.edtTextMts, "25"));
	}

	@Test
	@Config(qualifiers = "mcc255-mnc03")
	public void rejectedInputShowsTheFieldsError() {
		DonationActivity activity = start(DonationActivity.class);
		// Zero and non-numeric text are both refused with the same errTransfer message.
		for (String amount : new String[] { "0", "abc" }) {
			assertNull(dial(activity, R.id.edtTextKs1, amount));
			assertEquals(activity.getString(R.string.errTransfer), ((EditText) activity.findViewById(R.id.edtTextKs1)).getError().toString());
		}
		assertNull(dial(activity, R.id.edtTextKs2, "1234567890123"));
		assertEquals(activity.getString(R.string.errVoucherLength), ((EditText) activity.findViewById(R.id.edtTextKs2)).getError().toString());
		// New qualifiers apply only to activities built afterwards, so a fresh screen is started
		// for the second network.
		RuntimeEnvironment.setQualifiers("mcc255-mnc01");
		activity = start(DonationActivity.class);
		assertNull(dial(activity, R.id.edtTextMts, "0"));
		assertEquals(activity.getString(R.string.errTransfer), ((EditText) activity.findViewById(R.id.edtTextMts)).getError().toString());
	}

	@Test
	public void otherOperatorsSeeTheThanksAndNoneCloses() {
		DonationActivity activity = start(DonationActivity.class);
		// The thanks text is read from the first child of the content view.
		TextView text = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(activity.getString(R.string.txtDonationOthers), text.getText().toString());
		assertTrue(!activity.isFinishing());
		// isFinishing is already true right after setup, so a NONE value makes the activity finish
		// while it starts.
		assertTrue(start(NoneBuild.class).isFinishing());
	}

	/** A build whose tagSupportedDonation is NONE: no shipped configuration gives that value. */
	public static class NoneBuild extends DonationActivity {
		@Override
		public Resources getResources() {
			final Resources base = super.getResources();
			return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
				@Override
				public String getString(int id) {
					// Only this one string is replaced; every other resource comes from the real
					// Resources.
					return id == R.string.tagSupportedDonation ? "NONE" : super.getString(id);
				}
			};
		}
	}
}
