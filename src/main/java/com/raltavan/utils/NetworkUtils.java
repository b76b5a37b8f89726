/*
 * Provides static network helpers. Synchronous checks of connectivity, roaming and mobile or Wi-Fi
 * state go through Android system services, and a blocking fetch scrapes the public IP from a web
 * page. Two probes run asynchronously: isGoogleNetwork requests a configured check URL over HTTP
 * on a new thread, and ping runs the system ping command two seconds later on a timer thread. Both
 * report through OnConnectionListener, so its callbacks arrive off the calling thread. The nested
 * client and callable exist only for isGoogleNetwork, and getCheckResult only for ping.
 */
package com.raltavan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.raltavan.api.DefaultHttpApiClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class NetworkUtils {

	/**
	 * Holds only static members, so no instance is made.
	 */
	private NetworkUtils() {
	}

	public static Uri uri = Uri.parse("content://telephony/carriers");

	/**
	 * 是否有可用的网络
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		}
		// True if any network of any type is connected, not only the active one; a missing service
		// or null array counts as offline.
		NetworkInfo[] info = connectivity.getAllNetworkInfo();
		if (info == null) {
			return false;
		}
		for (NetworkInfo networkInfo : info) {
			if (networkInfo.isConnected()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取WiFi信息及状态 localMacAddress; ssid; wiFiStatus; siganlVal
	 * 
	 * @param context
	 * @return
	 */
	public static WifiInfo getWifiSSID(Context context) {
		// Returns the whole WifiInfo; callers read the SSID or other fields themselves.
		WifiManager mWifiAdmin = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = mWifiAdmin.getConnectionInfo();
		return wifiInfo;
	}

	/**
	 * 是否处于网络漫游
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkRoaming(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		}
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// Roaming counts only when the active network is mobile data and telephony also reports
		// roaming; on Wi-Fi this returns false.
		if ((activeNetInfo == null)
				|| (activeNetInfo.getType() != ConnectivityManager.TYPE_MOBILE)) {
			return false;
		}
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if ((telephonyManager == null)
				|| (!telephonyManager.isNetworkRoaming())) {
			return false;
		}
		return true;
	}

	public static boolean isMobileDataEnable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		}
		boolean isMobileDataEnable = false;
		// A failure here, such as a null network info, is printed and yields false.
		try {
			isMobileDataEnable = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isMobileDataEnable;
	}

	public static boolean isWifiDataEnable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isWifiDataEnable = false;
		// Connecting counts as enabled, not only connected.
		isWifiDataEnable = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
		return isWifiDataEnable;
	}

	/**
	 * 获取网络合作商代号 apnId为空时返回5，否则返回4
	 * 
	 * @param context
	 * @param apnId
	 * @return
	 */
	public static int getNetworkArea(Context context, String apnId) {
		int networkArea = -1;
		// Only apnId decides the result: null or "" gives 5, and any other text gives 4.
		if (TextUtils.isEmpty(apnId)) {
			networkArea = 5;
		} else {
			networkArea = 4;
		}
		return networkArea;

	}

	/**
	 * 根据URL访问网络获取IP
	 * 
	 * @return
	 */
	public static String getNetworkIp() {
		String urlStr = "http://www.net.cn/static/customercare/yourip.asp";
		String ip = null;
		InputStream inputStream = null;
		BufferedReader bufferedReader = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection httpURLConnection = (HttpURLConnection) url
					.openConnection();
			// Blocking HTTP request, so it has to run off the Android main thread.
			if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				inputStream = httpURLConnection.getInputStream();
				// The page is decoded as GB2312.
				bufferedReader = new BufferedReader(new InputStreamReader(
						inputStream, "gb2312"));
				String lines = null;
				while ((lines = bufferedReader.readLine()) != null) {
					if (!TextUtils.isEmpty(lines)) {
						if (lines.contains("您的本地上网IP是")) {
							lines = lines.replaceAll(" ", "");
							lines = lines.replace("您的本地上网IP是：<h2>", "");
							lines = lines.replace("</h2>", "");
							lines = lines.replace("[", "");
							lines = lines.replace("]", "");
							String[] temp = lines.split(",");
							ip = temp[0];
							break;
						}
					}
				}
				inputStream.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null when the status is not 200, no marker line appears, or an I/O error occurs.
		return ip;
	}

	/**
	 * 访问Google网络，更具传入参数，返回连接结果
	 * 
	 * @param mOnConnectionListener
	 *            返回连接结果
	 */
	public static void isGoogleNetwork(final OnConnectionListener mOnConnectionListener) {
		// With no listener there is no one to tell, so no thread starts.
		if(mOnConnectionListener == null){
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ExecutorService executorService = Executors
							.newSingleThreadExecutor();
					Future<Boolean> future = executorService
							.submit(new CheckConnectionGoogleNetworkCallable());
					// Blocks this worker thread until the callable returns; the HTTP client's
					// timeouts limit how long that takes.
					boolean result = future.get();
					Log.d(NetworkUtils.class.getSimpleName(),
							"[isGoogleNetwork] --> 当前网络" + (result ? "可以" : "不可以")
									+ "联通Google网络");
					executorService.shutdown();
					if (result) {
						mOnConnectionListener.onConnected();
					} else {
						mOnConnectionListener.onNotConnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A failure of the check itself is reported as connected, not as a lost
					// network.
					mOnConnectionListener.onConnected();
				}
			}
		}).start();
		
	}

	/**
	 * 根据传入IP进行Ping操作，根据返回值，验证IP质量进行后续调用
	 * 
	 * @param ip
	 *            需要进行ping的IP
	 */
	public static void ping(final String ip,
			final OnConnectionListener onConnectionListener) {
		// Runs once on a daemon timer thread, 2000 ms after the call, so the caller returns at
		// once and the listener is called on that thread.
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				Process process = null;
				// The count option ends the command after two packets, so the loop below ends
				// once two reply lines are seen or the output ends.
				String command = "ping -c 2 " + ip;
				BufferedReader successReader = null;
				boolean result = false;
				int count = 0;
				try {
					Runtime runtime = Runtime.getRuntime();
					Log.d(NetworkUtils.class.getSimpleName(), command);
					process = runtime.exec(command);
					if (process == null) {
						if (onConnectionListener != null) {
							onConnectionListener.onNotConnect();
						}
						return;
					}
					successReader = new BufferedReader(new InputStreamReader(
							process.getInputStream()));
					String line = null;
					while ((line = successReader.readLine()) != null) {
						Log.d(NetworkUtils.class.getSimpleName(), "line = "
								+ line);
						// Counts reply lines and stops at the second. Output with two "ttl=…
						// time=…" lines gives 2 and onConnected; one reply followed by end of
						// output gives 1 and onNotConnect.
						count += getCheckResult(line);
						if (count == 2) {
							break;
						}
					}
					// if count == 2, means IP is ok
					result = count == 2;
					Log.d(NetworkUtils.class.getSimpleName(), "返回结果："
							+ (count == 2));
					if (onConnectionListener != null) {
						if (count == 2) {
							onConnectionListener.onConnected();
						} else {
							onConnectionListener.onNotConnect();
						}
					}
				} catch (Exception e) {
					Log.e(NetworkUtils.class.getSimpleName(), "返回结果："
							+ e.getMessage());
					result = false;
					Log.d(NetworkUtils.class.getSimpleName(), "返回结果：" + result);
					if (onConnectionListener != null) {
						onConnectionListener.onNotConnect();
					}
				} finally {
					// Runs on every path, so the reader is closed and the process destroyed even
					// when the loop stops early.
					try {
						if (successReader != null) {
							successReader.close();
						}
						if (process != null) {
							process.destroy();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
		};
		// Daemon timer, so it does not keep the process alive.
		Timer timer = new Timer(true);
		timer.schedule(timerTask, 2000);
	}

	/**
	 * 对单次返回值进行验证
	 * 
	 * @param line
	 * @return
	 */
	private static int getCheckResult(String line) {
		// A line counts only if it contains both "ttl" and "time" (case-sensitive). "64 bytes …:
		// ttl=56 time=12 ms" gives 1, while a summary line "… time 1001ms" lacks "ttl" and gives
		// 0; null or empty gives 0.
		if (!TextUtils.isEmpty(line)) {
			if (line.contains("ttl") && line.contains("time")) {
				return 1;
			} else {
				return 0;
			}

		} else {
			return 0;
		}

	}

	/**
	 * Ping IP或访问Google网络后返回的结果
	 */
	public static interface OnConnectionListener {
		/**
		 * 连接OK的时候回调
		 */
		void onConnected();

		/**
		 * 未连接的时候回调
		 */
		void onNotConnect();
	}

	/**
	 * Used only as a factory: getHttpClient returns a separate DefaultHttpClient whose connect
	 * timeout is the first argument and socket read timeout the second, in milliseconds.
	 */
	private static class CheckConnectionGoogleNetworkHttpClient extends
			DefaultHttpClient {
		public DefaultHttpClient getHttpClient(int httpParamsTimeOut,
				int connectionTimeOut) {
			HttpParams mHttpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(mHttpParams,
					httpParamsTimeOut);
			HttpConnectionParams.setSoTimeout(mHttpParams, connectionTimeOut);
			DefaultHttpClient mHttpClient = new DefaultHttpClient(mHttpParams);
			return mHttpClient;
		}
	}

	private static class CheckConnectionGoogleNetworkCallable implements
			Callable<Boolean> {
		@Override
		public Boolean call() {
			boolean result = false;
			try {
				// The target URL comes from the DefaultHttpApiClient settings.
				HttpRequestBase mRequestBase = new HttpGet(DefaultHttpApiClient.getSetting(DefaultHttpApiClient.GOOGLE_CHECK_URL));
				HttpClient client = new CheckConnectionGoogleNetworkHttpClient()
						.getHttpClient(1000, 2000);
				HttpResponse mHttpResponse = client.execute(mRequestBase);
				StatusLine mStatusLine = mHttpResponse.getStatusLine();
				int statusCode = mStatusLine.getStatusCode();
				// Only status 200 counts as reachable; any other status or any exception, such as
				// a timeout or unknown host, gives false.
				if (statusCode == 200) {
					result = true;
				}
			} catch (Exception e) {
			}
			return result;
		}
	}
	
}
