/*
 * Runs the location service's core behind ILocation. onCreate starts a dedicated HandlerThread and
 * a Messenger whose binder onBind returns, so client requests arrive as Messages that
 * ServiceHandler handles one at a time on that thread. A client sends INIT (what 1) to record its
 * reply Messenger, then INIT_OPTION (what 7), which reads the LocationOption and product name from
 * the Bundle and builds the sensor and location controllers. Later messages start or stop those
 * controllers, create geofences, or pass errors, events and results back to the recorded client.
 */
package com.tallano.location.toolkit;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import com.tallano.location.toolkit.control.Controller;
import com.tallano.location.toolkit.control.GeoFenceController;
import com.tallano.location.toolkit.control.GeoFenceManager;
import com.tallano.location.toolkit.control.LocationController;
import com.tallano.location.toolkit.control.SceneController;
import com.tallano.location.toolkit.control.ScreenManager;
import com.tallano.location.toolkit.control.SensorController;
import com.tallano.location.toolkit.model.GeoFence;
import com.tallano.location.toolkit.model.LocalInfo;
import com.tallano.location.toolkit.model.LocationMode;
import com.tallano.location.toolkit.model.LocationOption;
import com.tallano.location.toolkit.utils.ApikeyUtil;
import com.tallano.location.toolkit.utils.DeviceIdUtil;
import com.tallano.location.toolkit.utils.ExceptionHandler;
import com.tallano.location.toolkit.utils.LogUtil;
import com.tallano.location.toolkit.utils.MDUtils;
import com.tallano.location.toolkit.utils.MessageHelper;
import com.tallano.location.toolkit.utils.OptionHolder;
import com.tallano.location.toolkit.utils.SerializableUtils;
import com.tallano.location.toolkit.utils.VerifyHelper;

/**
 * 内部使用
 * 
 */
public final class ServiceDefault implements ILocation {
	/**
	 * Set in onCreate and passed to every controller and utility that needs a Context.
	 */
	private Context context;
	
	private Controller locationControl;// 定位相关

	private Controller sensorControl;// 传感器相关

	private GeoFenceManager geoFenceManager;

	/**
	 * Starts as a default instance, so controllers created before INIT_OPTION use default
	 * settings; INIT_OPTION replaces it with the client's deserialized option.
	 */
	private LocationOption option = new LocationOption();// 定位参数
	/**
	 * Set by INIT_OPTION and cleared by STOP_LOCATION, STOP_SENSOR, what 11 and DESTROY, so that
	 * the next INIT_OPTION is applied again.
	 */
	private boolean isOptionInited = false;// 定位参数是否初始化，仅一次

	private LocalInfo info;// 设备信息

	private ServiceHandler handler = null;
	private Messenger messenger = null;
	private VerifyHelper verifyControl;
	private Controller bluetoothController;// 蓝牙扫描相关
	
	final class ServiceHandler extends Handler {
		ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				// Obtained from this handler; only the reply and relay cases fill it and send it.
				final Message rspMsg = obtainMessage();
				Bundle data = null;
				if (msg.obj instanceof Bundle) {
					data = (Bundle) msg.obj;
				}
				switch (msg.what) {
				case 1: {
					// INIT：初始化基础信息与认证
					LogUtil.e("CONTROL_SERVICE", "[控制]INIT");
					init();
					// Later replies go to the Messenger the INIT sender supplied as replyTo.
					server = msg.replyTo;
					break;
				}

				case 7: {
					LogUtil.e("CONTROL_SERVICE", "[控制]INIT_OPTION");
					// A repeated INIT_OPTION is ignored until one of the stop, reset or destroy
					// messages clears the flag.
					if (isOptionInited) {// 理论上只会初始化一次
						return;
					}
					isOptionInited = true;
					getOptionFromBundle(data);// 只会执行一次
					initLocalInfo(data);// 只会执行一次
					String checkedDeviceId = DeviceIdUtil.checkCustomDeviceId(context, option.deviceId);
					DeviceIdUtil.setLastCustomId(context, checkedDeviceId);
					// Runs after the option and info are filled, because the controllers read
					// option.frequency, option.serviceMode and info when they are built.
					initCore();
					break;
				}

				case 2: {
					LogUtil.e("CONTROL_SERVICE", "[控制]START_LOCATION");
					// If START_LOCATION arrives before INIT_OPTION, the controller is built on
					// demand from the current option.
					if (locationControl == null) {
						initLocationControl();
					}
					// start receives option.interval, a fixed 500 and the option itself.
					locationControl.start(option.interval, 500, option);
					break;
				}

				case 3: {
					LogUtil.e("CONTROL_SERVICE", "[控制]STOP_LOCATION");
					if (locationControl != null) {
						locationControl.stop();
					}
					isOptionInited = false;
					break;
				}

				case 8: {
					LogUtil.e("CONTROL_SERVICE", "[控制]SYNC_LOCATION");
					// 暂不支持
					break;
				}

				case 9: {
					LogUtil.e("CONTROL_SERVICE", "[控制]START_SENSOR");
					if (sensorControl == null) {
						initSensorControl();
					}
					if (sensorControl != null) {
						// Both timing arguments are 20 * 1000 = 20000.
						sensorControl.start(20 * 1000, 20 * 1000, option);
					}
					break;
				}
				case 10: {
					LogUtil.e("CONTROL_SERVICE", "[控制]STOP_SENSOR");
					if (sensorControl != null) {
						sensorControl.stop();
					}
					// STOP_SENSOR also stops the location controller, so both stop together.
					if (locationControl != null) {
						locationControl.stop();
					}
					isOptionInited = false;
					break;
				}
				case 11: {
					// 重置定位参数初始化标记
					isOptionInited = false;
					break;
				}
				case 6: {
					LogUtil.e("CONTROL_SERVICE", "[控制]DESTROY");
					destroy();
					isOptionInited = false;
					break;
				}

				case 5: {
					LogUtil.e("CONTROL_SERVICE", "[控制]SEND_ERROR");
					// Cases 5, 4, 12 and 17 each send msg.obj back to the client unchanged under
					// the same what code.
					rspMsg.what = 5;
					rspMsg.obj = msg.obj;
					sendToClient(rspMsg);
					break;
				}

				case 4: {
					rspMsg.what = 4;
					rspMsg.obj = msg.obj;
					sendToClient(rspMsg);
					break;
				}

				case 12: {
					LogUtil.e("CONTROL_SERVICE", "[控制]SEND_EVENT");
					rspMsg.what = 12;
					rspMsg.obj = msg.obj;
					sendToClient(rspMsg);
					break;
				}

				case 14: {
					LogUtil.e("CONTROL_SERVICE", "[控制]ADD_GEOFENCE_REQ");
					GeoFence addFence;
					if (data == null) {
						// Without a Bundle, or if the fence bytes fail to deserialize, the request
						// ends with no reply.
						return;
					}
					addFence = SerializableUtils.getFromSerializableBytes(data.getByteArray("BUNDLE_ADDFENCE"), GeoFence.class);
					if (addFence == null) {
						LogUtil.e("CONTROL_SERVICE", "[ASSERT]GeoFence序列化失败");
						return;
					}
					// An empty or null id counts as failure: the client gets what 16 with the
					// error text "too many fences created". On success it gets what 15 with the id
					// under BUNDLE_ADDFENCE_FENCEID.
					String fenceId = geoFenceManager.tryOfflineCreateFence(addFence);
					if (!TextUtils.isEmpty(fenceId)) {
						rspMsg.what = 15;
						Bundle bundle = new Bundle();
						bundle.putString("BUNDLE_ADDFENCE_FENCEID", fenceId);
						rspMsg.obj = bundle;
					} else {
						rspMsg.what = 16;
						Bundle bundle = new Bundle();
						bundle.putString("ERROR", "创建了过多围栏");
						rspMsg.obj = bundle;
					}
					sendToClient(rspMsg);
					break;
				}

				case 17: {
					rspMsg.what = 17;
					rspMsg.obj = msg.obj;
					sendToClient(rspMsg);
					break;
				}

				default:
					break;
				}
			} catch (Exception e) {
				// Any exception is logged and that message is dropped; the handler thread keeps
				// serving later messages.
				LogUtil.e("WzException", Log.getStackTraceString(e));
				return;
			}

		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// messenger is created in onCreate, so onCreate must run before onBind.
		return messenger.getBinder();
	}

	@Override
	public boolean onUnBind(Intent intent) {
		return false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to restart the service after it has been killed.
		return Service.START_STICKY;
	}

	@Override
	public void onCreate(Context context) {
		LogUtil.e("DYLOAD","启动版本名："+getVersion()+" 版本号："+getVersionCode()+" isDynamic:false");


		//测试一些设备信息

		StringBuilder sb = new StringBuilder();
		// Logs device identifiers using the parameter, since the field is assigned only further
		// down.
		sb.append("androidId：").append(DeviceIdUtil.getAndroidId(context))
				.append(" deviceId：").append(DeviceIdUtil.getDeviceId(context))
				.append(" imei:").append(DeviceIdUtil.getImei(context));
		LogUtil.e("deviceInfo",sb.toString());
		sb.delete(0,sb.length());
		sb.append("imeiNew：").append(DeviceIdUtil.getImeiNew(context))
				.append(" carrierName：").append(DeviceIdUtil.getCarrierName(context))
				.append(" serialNumber:").append(DeviceIdUtil.getSerialNumber());
		LogUtil.e("deviceInfo",sb.toString());
		sb.delete(0,sb.length());
		sb.append("0rGenUUIDByFile：").append(DeviceIdUtil.getOrGenUUIDByFile(context))
				.append(" orGenUUIDBySharedPreferences：").append(DeviceIdUtil.getOrGenUUIDBySharedPreferences(context))
				.append(" phoneNum:").append(DeviceIdUtil.getPhoneNum(context));
		LogUtil.e("deviceInfo",sb.toString());

		sb.delete(0,sb.length());
		sb.append("model：").append(DeviceIdUtil.getModel())
				.append(" manufacturer：").append(DeviceIdUtil.getManufacturer())
				.append(" osVersion:").append(DeviceIdUtil.getOsVersion());
		LogUtil.e("deviceInfo",sb.toString());


		this.context = context;
		initWorkThread();
		info = new LocalInfo();
	}



	@Override
	public void onDestroy() {
		destroy();
	}

	private void init() {

		// Hands the service handler to MessageHelper so that other components can post messages to
		// this thread.
		MessageHelper.getInstance().initMessageHandler(handler);
		initBaseInfo();
		initVerifyControl();// 认证
	}

	private void initBaseInfo() {
		info.apiKey = ApikeyUtil.checkAppKey(context);
		info.applicationId = ApikeyUtil.getAppId(context);
		info.deviceId = DeviceIdUtil.getDeviceId(context);

		String imei = DeviceIdUtil.getImeiNew(context);
		if (!TextUtils.isEmpty(imei)) {
			// Only MD5 hashes of the IMEI and MAC are stored, and each stays unset when its source
			// value is empty.
			info.imeiMD5 = MDUtils.getMD5(imei);
		}
		String mac = DeviceIdUtil.getMac(context);
		if (!TextUtils.isEmpty(mac)) {
			info.macMD5 = MDUtils.getMD5(mac);
		}
	}

	private void initVerifyControl() {
		verifyControl = new VerifyHelper(context);
	}

	private void getOptionFromBundle(Bundle bundle) {
		if (bundle != null) {
			// Sets the class loader before reading the Bundle, then deserializes the option bytes
			// and shares the result through the OptionHolder singleton.
			bundle.setClassLoader(ServiceDefault.class.getClassLoader());
			option = SerializableUtils.getFromSerializableBytes(bundle.getByteArray("BUNDLE_OPTION"), LocationOption.class);
			OptionHolder.getInstance().setOption(option);// 把option放到单例里
		}
	}

	private void initLocalInfo(Bundle bundle) {
		if (bundle != null) {
			info.product = bundle.getString("Product");
			// For example, a product of "Demo" gives the userAgent "Demo/1.7.1".
			info.userAgent = info.product + "/" + getVersion();
		}
		// A deviceId or userId given in the option overrides the values from initBaseInfo; the
		// userId becomes the tenant.
		if (!TextUtils.isEmpty(option.deviceId)) {
			info.deviceId = option.deviceId;
		}
		if (!TextUtils.isEmpty(option.userId)) {
			info.tenant = option.userId;
		}
	}

	private void initCore() {
		initSensorControl();
		initLocationControl();
		ScreenManager.getInstance().initOption(option);
	}

	private void initLocationControl() {
		// 销毁旧的LocationControl
		if (locationControl != null && locationControl.isRunning()) {
			locationControl.stop();
			locationControl.onDestroy();
		}
		// serviceMode 0, 1 and 2 pick the plain, scene or geofence controller, and any other value
		// falls back to the plain one. Every controller gets the service looper, so its callbacks
		// run on this thread.
		switch (option.serviceMode) {
			case 0:
				LogUtil.e("CONTROL_SERVICE", "[控制]定位模式");
				locationControl = new LocationController(context, handler.getLooper());
				break;
			case 1:
				LogUtil.e("CONTROL_SERVICE", "[控制]场景模式");
				locationControl = new SceneController(context, handler.getLooper());
				break;
			case 2:
				LogUtil.e("CONTROL_SERVICE", "[控制]geofence模式");
				locationControl = new GeoFenceController(context, handler.getLooper());
				break;
			default:
				locationControl = new LocationController(context, handler.getLooper());
		}
		locationControl.init(info);
	}

	private void initSensorControl() {
		// 销毁旧的SensorControl
		if (sensorControl != null && sensorControl.isRunning()) {
			sensorControl.stop();
			sensorControl.onDestroy();
		}
		// Built from option.frequency, so it is rebuilt whenever INIT_OPTION supplies a new
		// option.
		sensorControl = new SensorController(context, option.frequency);
		sensorControl.init(info);
	}

	private void destroy() {
		// Releases MessageHelper and both controllers, but leaves the controller fields set.
		MessageHelper.getInstance().destroy();
		if (sensorControl != null) {
			sensorControl.onDestroy();
		}
		if (locationControl != null) {
			locationControl.onDestroy();
		}
	}

	// 发送到Client
	private Messenger server = null;

	/**
	 * Sends to the Messenger saved by INIT; any exception from send is caught and not reported.
	 */
	private void sendToClient(Message msg) {
		try {
			server.send(msg);
		} catch (Exception e) {
		}
	}

	private void initWorkThread() {
		HandlerThread thread = new HandlerThread("service-thread");
		// The uncaught-exception handler covers errors that escape handleMessage's own catch on
		// this thread.
		thread.setUncaughtExceptionHandler(ExceptionHandler.EXCEPTION_HANDLER);
		thread.start();
		handler = new ServiceHandler(thread.getLooper());
		messenger = new Messenger(handler);
		geoFenceManager = GeoFenceManager.getInstance();
	}
	
	@Override
	public String getVersion() {
		return "1.7.1";
	}

	@Override
	public int getVersionCode() {
		return 171;
	}

	private boolean usingCell() {
		return true;
	}

	private boolean usingWifi() {
		LocationMode mode = option.locationMode;
		return (mode == LocationMode.HIGHT_ACCURACY
				|| mode == LocationMode.BATTERY_SAVING)
				&& option.allowWifiScan;
	}

	private boolean usingGps() {
		LocationMode mode = option.locationMode;
		return (mode == LocationMode.HIGHT_ACCURACY 
				|| mode == LocationMode.DEVICE_SENSORS);
	}
	
}
