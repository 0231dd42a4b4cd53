/*
 * Fetches one location fix, trying GPS before network, by driving LocationManager from a private
 * looper thread while the caller blocks. getLocation stores the timeouts, posts message 0 and
 * waits on this object. On the looper thread, message 0 starts updates, message 1 marks a provider
 * timeout that switches GPS to network or ends the wait, and onLocationChanged stores the first
 * fix. Every ending path calls notifyAll and quits the looper, which ends the thread.
 */
package com.mob.tools.misc;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mob.tools.LooperThread;

/**
 * 这个类使用 GPS/网络 定位，并返回最后使用的 Location 对象
 * */
public class LocationFetcher implements Handler.Callback, LocationListener {
	private Handler handler;
	private LocationManager locationManager;
	private Location lastLocation;

	// 是否已使用 GPS 定位
	private boolean gpsActive;
	// 等待 GPS 获取有效位置的超时时长(单位s). 为0时不使用 GPS 定位, 小于0时无限等待
	private int gpsTimeout;
	// 是否已使用网络定位
	private boolean networkActive;
	// 等待网络定位获取有效位置的超时时长(单位s). 为0时不使用网络定位, 小于0时无限等待
	private int networkTimeout;

	public LocationFetcher() {
		// Wraps the looper thread's run so that a throwable escaping it is logged and not
		// propagated.
		LooperThread lt = new LooperThread() {
			public void run() {
				try {
					super.run();
				} catch (Throwable t) {
					com.mob.tools.MobLog.getInstance().w(t);
				}
			}
		};
		lt.start();
		// Because updates are requested from this handler's thread, both the timeout messages and
		// the listener callbacks run on the looper thread.
		handler = new Handler(lt.getLooper(), this);
	}

	/** 返回最后使用的 Location 对象 */
	@SuppressWarnings("deprecation")
	public Location getLocation(Context context, int gpsTimeout, int networkTimeout,
								boolean fallback) throws InterruptedException {
		this.gpsTimeout = gpsTimeout;
		this.networkTimeout = networkTimeout;

		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null) {
			return null;
		}

		// The message is posted while this monitor is held, and every notifyAll needs the same
		// monitor. A wake-up therefore cannot happen before wait releases the monitor.
		synchronized (this) {
			// 延迟50毫秒后开始定位，并等待定位结束
			handler.sendEmptyMessageDelayed(0, 50);
			this.wait();
		}

		// With fallback set and no fresh fix, the cached location is used, GPS first, then
		// network.
		if (lastLocation == null && fallback) {
			lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (lastLocation == null) {
				lastLocation = locationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		}
		return lastLocation;
	}

	private void requestLocationUpdates() {
		boolean tryGps = gpsTimeout != 0;
		boolean tryNetwork = networkTimeout != 0;

		try {
			String provider;
			// Only one provider is requested: GPS if its timeout is nonzero and it is enabled,
			// otherwise network. A timeout of 0 skips that provider, and a negative one posts no
			// timeout message, so the caller waits until a fix arrives.
			if (tryGps && locationManager.isProviderEnabled(provider = LocationManager.GPS_PROVIDER)) {
				gpsActive = true;
				locationManager.requestLocationUpdates(provider, 1000L, 0.0F, this);
				if (gpsTimeout > 0) {
					// Seconds are converted to ms: a gpsTimeout of 30 posts message 1 after 30000
					// ms.
					handler.sendEmptyMessageDelayed(1, gpsTimeout * 1000);
				}
			} else if (tryNetwork && locationManager.isProviderEnabled(provider = LocationManager.NETWORK_PROVIDER)) {
				networkActive = true;
				locationManager.requestLocationUpdates(provider, 1000L, 0.0F, this);
				if (networkTimeout > 0) {
					handler.sendEmptyMessageDelayed(1, networkTimeout * 1000);
				}
			} else {
				// GPS,网络都无法获取
				synchronized (this) {
					notifyAll();
				}
				handler.getLooper().quit();
			}
		} catch (Exception e) {
			com.mob.tools.MobLog.getInstance().d(e);
			synchronized (this) {
				notifyAll();
			}
			handler.getLooper().quit();
			return;
		}
	}

	/**
	 * Runs on a GPS timeout. It drops GPS updates and tries network under the same rules, or ends
	 * the wait if network is disabled or has a timeout of 0.
	 */
	private void fallbackToNetwork() {
		locationManager.removeUpdates(this);
		gpsActive = false;

		boolean fallback = networkTimeout != 0;
		if (fallback && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

			networkActive = true;
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 0.0F,
					this);
			if (networkTimeout > 0) {
				handler.sendEmptyMessageDelayed(1, networkTimeout * 1000);
			}
		} else {
			synchronized (this) {
				notifyAll();
			}
			handler.getLooper().quit();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Any message other than 0 is a timeout, and the active flag decides its meaning.
		// fallbackToNetwork clears gpsActive, so a later network timeout reaches the networkActive
		// branch.
		if (msg.what == 0) {
			requestLocationUpdates();
		} else if (gpsActive) {
			// GPS 定位超时,尝试切换到网络定位
			fallbackToNetwork();
		} else if (networkActive) {
			// 网络定位超时,结束等待
			locationManager.removeUpdates(this);
			synchronized (this) {
				notifyAll();
			}
			handler.getLooper().quit();
		}
		return false;
	}

	/**
	 * The first fix wins. Updates are removed and the result is stored under the monitor before
	 * the caller is woken, so getLocation sees it once wait returns.
	 */
	public void onLocationChanged(Location location) {
		synchronized (this) {
			locationManager.removeUpdates(this);
			lastLocation = location;
			notifyAll();
		}
		handler.getLooper().quit();
	}

	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
