/*
 * Asks an upgrade server whether a newer build exists and, if so, hands the found descriptor URL
 * to the device and ends the MIDlet. The single instance builds its query URL once, from the
 * Upgrade-Base-URL property plus platform and version. hasUpgrade resolves that URL over HTTP and
 * stores the result, which launchUpgrade then uses, so hasUpgrade must run first.
 */
package unnamed;

import com.fw.j2me.CntMidlet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class UpgradeChecker {
	private static String upgradeBaseUrl;

	private String checkUrl;
	private String upgradeUrl;

	private static UpgradeChecker instance = null;
	/**
	 * Shared by the nested resolve calls, counting both repeated 200 replies and permanent
	 * redirects.
	 */
	private int redirectCount;

	/**
	 * 构造函数
	 */
	private UpgradeChecker() {
		String url;
		if ((url = AppProperties.getProperty("Upgrade-Base-URL")) == null)
			url = "http://upgrade-test.example/app";

		// The query string below adds its own "?", so ".../app?" and ".../app" give the same check
		// URL.
		if (url.endsWith("?"))
			url = url.substring(0, url.length() - 1);

		upgradeBaseUrl = url;
		checkUrl = new StringBuffer().append(upgradeBaseUrl).append("?model=")
				.append(DeviceInfo.getPlatform()).append("&ver=")
				.append(DeviceInfo.version).append("&type=").append("java")
				.toString();

	}

	public static UpgradeChecker getInstance() {
		if (instance == null) {
			instance = new UpgradeChecker();
		}

		return instance;
	}

	public final boolean hasUpgrade() {
		boolean bHasUpgrade;
		upgradeUrl = resolveUpgradeUrl(checkUrl);
		if (!StringUtil.isEmpty(upgradeUrl))
			bHasUpgrade = true;
		else
			bHasUpgrade = false;

		return bHasUpgrade;
	}

	public final void launchUpgrade() {
		String url;

		// If hasUpgrade never ran, upgradeUrl is null and length() throws; that and the empty case
		// both reach the catch and leave unwrapped.
		try {
			if (upgradeUrl.length() == 0)
				throw new Exception("There is no valid upgrade URL");
			if (upgradeUrl.length() > 0) {
				url = upgradeUrl;

				CntMidlet.getInstance().platformRequest(url);
				CntMidlet.getInstance().destroyApp(false);
			}
		} catch (Throwable eff) {
			throw rethrow(eff);
		}

	}


	/**
	 * Resolve true upgrade URL
	 * 
	 * @param url URL to query
	 * @return the resolved upgrade URL
	 */
	private String resolveUpgradeUrl(String url) {
		String upgradeUrl = "";
		HttpConnection c = null;

		try {
			c = (HttpConnection) Connector.open(url);
			c.setRequestMethod(HttpConnection.GET);
			c.setRequestProperty("Content-Length", "0");
			c.setRequestProperty("Accept", "*/*");
			// Every failure below is caught and ignored, leaving the result empty.
			int responseCode = c.getResponseCode();
			for (int i = 0;; i++) {
				String key = c.getHeaderFieldKey(i);
				String value = c.getHeaderField(i);
				if (key == null || value == null)
					break;
			}

			final byte[] buffer = new byte[4096];
			final ByteArrayOutputStream bo = new ByteArrayOutputStream();

			// The body is read to its end and then discarded.
			InputStream is = c.openInputStream();
			int bytesRead = 0;
			while ((bytesRead = is.read(buffer)) != -1)
				bo.write(buffer, 0, bytesRead);
			is.close();

			bo.flush();
			bo.close();

			// On 200 the same URL is asked again: the counter goes 1, then 2, then 3, where the
			// call falls through with an empty result.
			if (responseCode == HttpConnection.HTTP_OK) {
				// not redirected: query the same URL again, a limited number of times
				redirectCount++;
				if (redirectCount < 3)
					return resolveUpgradeUrl(url);

			} else if (responseCode == HttpConnection.HTTP_MOVED_PERM && ++redirectCount < 3) {
				// followed a limited number of times, counted with the repeated queries above
				String redirectTo = c.getHeaderField("Location");
				// Nulled so the finally block skips it, and released before the nested request
				// opens.
				try {
					c.close();
					c = null;
				} catch (IOException ignored) {
				}
				return resolveUpgradeUrl(redirectTo);

			} else if (responseCode == HttpConnection.HTTP_MOVED_TEMP) {
				String redirectTo = c.getHeaderField("Location");
				// verified below like any other result
				if (redirectTo != null)
					upgradeUrl = redirectTo;
			}

		} catch (IllegalArgumentException eia) {

		} catch (ConnectionNotFoundException cnfe) {

		} catch (IOException ioe) {

		} catch (SecurityException se) {

		} catch (Exception e) {

		} finally {
			// After a 200, the connection stays open until its nested call returns, then closes
			// here.
			try {
				if (c != null)
					c.close();
			} catch (IOException ignored) {
			}
		}

		// Each call resets the counter before returning, so the next hasUpgrade counts from zero.
		redirectCount = 0;
		// Varify upgrade URL
		if (!upgradeUrl.startsWith("http") || !upgradeUrl.endsWith(".jad")
				|| upgradeUrl.endsWith(".jar"))
			upgradeUrl = "";

		return upgradeUrl;
	}

	// Rethrows any throwable, including checked ones, without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is erased, so the original throwable leaves unchanged; the return type only
		// lets callers write throw rethrow(e).
		throw (T) thrown;
	}
}
