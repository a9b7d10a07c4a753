/*
 * Application entry point that applies the stored language to the app locale at startup and again
 * after each configuration change. When no language is stored, the locale is left as it is. The
 * class annotation configures crash reports to be sent as JSON with HTTP PUT.
 */
package net.lanmevel.lvivrouter.app;

import android.app.Application;
import android.content.res.Configuration;

import com.google.a.a.a.ap;

import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

import net.lanmevel.function.DebugMode;
import net.lanmevel.lvivrouter.translit.Language;

@ReportsCrashes(
		formKey = "",
		formUri = "https://crashreports.example/acra-reports/_design/acra-storage/_update/report",
		formUriBasicAuthLogin = "YOUR_REPORT_LOGIN",
		formUriBasicAuthPassword = "YOUR_REPORT_PASSWORD",
		httpMethod = HttpSender.Method.PUT,
		reportType = HttpSender.Type.JSON)
public class RouterApplication extends Application {

	@Override
	public void onCreate() {
		ap.a(this).a();
		super.onCreate();
		applyLanguage();
	}

	private void applyLanguage() {
		// Reads the cached value from the shared settings singleton, so a language committed
		// through its editor takes effect here on the next startup or configuration change.
		Language lang = AppSettings.getInstance(this).settings.getLanguage();
		if (lang != null) {
			DebugMode.setLocale(this, lang.getLocale());
		}
	}

	/**
	 * Reapplying the language after the superclass handler lets the stored choice take effect
	 * again whenever the configuration changes.
	 */
	@Override
	public void onConfigurationChanged(Configuration cfg) {
		super.onConfigurationChanged(cfg);
		applyLanguage();
	}

}
