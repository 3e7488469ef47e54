/*
 * Acts as the client side of a location service that runs as a bound Android service, talking to
 * it only through Messenger messages with numeric codes. The constructor binds the service and
 * sets up the shared geofence manager. Start requests and geofence additions go to a single-thread
 * executor, which waits for the binding flag before sending. Replies reach ServiceHandler on the
 * looper chosen at construction. It turns their bundles into location results, errors, scene
 * enter/leave callbacks and geofence events for the registered listeners. onDestroy sends a final
 * message, unbinds and clears pending handler messages.
 */
package com.tallano.location;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import com.tallano.location.toolkit.control.FastLocationManager;
import com.tallano.location.toolkit.control.GeoFenceManager;
import com.tallano.location.toolkit.model.GeoFence;
import com.tallano.location.toolkit.model.Point;
import com.tallano.location.toolkit.model.TrackResponse;
import com.tallano.location.toolkit.utils.ApikeyUtil;
import com.tallano.location.toolkit.utils.CacheUtil;
import com.tallano.location.toolkit.utils.CoordTransform;
import com.tallano.location.toolkit.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Fields are read and written from the caller's thread, the executor thread and the handler's
 * looper, and only isServiceBind is volatile.
 */
public final class WzLocationClient {

    public static final String TAG = "WzLocationClient";

    /**
     * Number of sleeps waitUntilServiceConnection makes, so a queued task waits at most 20 × 500 =
     * 10000 ms for the binding before sending anyway.
     */
    private static final int SERVICE_BIND_RETRY = 20;

    private static final int DELAY = 500;


    /**
     * 是否是直接startLocation
     */
    private boolean isStartedDirect = false;

    /**
     * 判断service是否连接
     */
    private volatile boolean isServiceBind = false;

    /**
     * Set by ServiceHandler on message 4 only when a location listener exists, and before
     * transFormCoordinate mutates the same object, so the cached instance holds converted
     * coordinates.
     */
    private WzLocation cachedWzLocation;

    /**
     * One worker and a queue of 10 with DiscardPolicy. A task submitted while the worker runs and
     * 10 tasks are queued is dropped without notice. Each task may sleep up to 10 s waiting for
     * the binding, so that limit can be reached before the service connects.
     */
    private ThreadPoolExecutor TPE = new ThreadPoolExecutor(1, 1, 10 * 1000, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(10), new ThreadPoolExecutor.DiscardPolicy());

    /**
     * 上下文引用
     */
    private Context context;

    /**
     * 异位点监听器引用
     */
    private WzLocationListener locationListener;

    /**
     * 地理围栏监听器引用
     */
    private WzGeoFenceEventListener geoFenceEventListener;

    /**
     * 服务跨进程助手
     */
    private Messenger service;

    /**
     * 自己的消息接收Messenger
     */
    private Messenger messenger;

    /**
     * 服务消息接收Handler
     */
    private ServiceHandler handler;

    /**
     * 参数配置
     */
    private WzLocationClientOption option;

    /**
     * 初次进出标志位引用
     */
    private WzPlace lastMain;
    /**
     * lastMain and lastSub hold the scenes last reported through onEnter; handleScene compares
     * incoming scenes with them by name and clears them when it reports onLeave.
     */
    private WzPlace lastSub;

    /**
     * 场景监听器引用
     */
    private WzSceneListener sceneListener;

    /**
     * Process-wide singleton obtained in the constructor; null if construction failed before that
     * step.
     */
    private GeoFenceManager geoFenceManager;

    /**
     * Replies will be handled on the calling thread's looper.
     */
    public WzLocationClient(Context context) {
        this(context, Looper.myLooper());
    }


    /**
     * 构造方法，实例化WzLocationClient,并执行必要的初始化操作
     *
     * @param context
     * @param option  WzLocationClient配置类
     */
    public WzLocationClient(Context context, WzLocationClientOption option) {
        // The delegated constructor has already installed a default option; a non-null argument
        // replaces it.
        this(context);
        if (option != null) this.option = option;
    }

    public WzLocationClient(Context context, WzLocationClientOption option, Looper looper) {
        this(context, looper);
        if (option != null) this.option = option;
    }

    /**
     * All setup runs inside one catch. If any step throws, the client is left partly built, and
     * context stays null when the failure comes before the assignment. checkContextNotNull then
     * makes the public calls return early.
     */
    public WzLocationClient(Context context, Looper looper) {
        if (context == null) {
            throw new IllegalStateException("传入了空context");
        }
        try {
            // A null looper argument falls back to the current thread's looper.
            handler = new ServiceHandler(this, (looper == null ? Looper.myLooper() : looper));
            messenger = new Messenger(handler);
            Intent startIntent = new Intent(context, WzService.class);
            // The connection field initializer has already run before this body, so the callback
            // object exists. Binding completes later, asynchronously, in onServiceConnected.
            context.getApplicationContext().bindService(startIntent, connection, Context.BIND_AUTO_CREATE);
            new FastLocationManager(context).startFastLocation(context);
            this.context = context;
            // The default option is set here, after the constructor chain has run, which is why
            // the option-taking constructors assign their argument only after calling this one.
            option = new WzLocationClientOption();
            geoFenceManager = GeoFenceManager.getInstance();
            geoFenceManager.setMode(2);
            geoFenceManager.init(context);
        } catch (Throwable e) {
            // The stack trace string is built but not logged or rethrown.
            Log.getStackTraceString(e);
        }
    }

    /**
     * Returns false when context is null, reporting GOT_NULL_PARAM to the location listener if one
     * is set.
     */
    private boolean checkContextNotNull() {
        if (context == null) {
            if (locationListener != null) {
                locationListener.onLocationError(new WzException(WzException.GOT_NULL_PARAM));
            }
            return false;
        }
        return true;
    }

    /**
     * Checks context and app key, then rejects a fence with fewer than three vertices. Otherwise
     * it queues message 14 with the fence bundle. Errors go to the geofence listener as CREATE_ERR
     * events. When checkAppKey returns an empty string and a listener is set, it also throws
     * IllegalStateException; without a listener it just returns. A null geoFence throws
     * NullPointerException at getLatLngList.
     */
    public void addPolygonGeoFence(WzPolygonGeoFence geoFence) {
        if (!checkContextNotNull()) return;
        String error = ApikeyUtil.checkAppKey(context);
        if (TextUtils.isEmpty(error)) {
            if (geoFenceEventListener != null) {
                String detailMsg = "请先在AndroidManifest.xml中配置appkey，详细配置方法参考开发者文档或sample项目";
                WzGeoFenceEvent wzGeoFenceEvent = new WzGeoFenceEvent(detailMsg, WzGeoFenceEventType.CREATE_ERR);
                geoFenceEventListener.onGeoFenceEventReceived(Arrays.asList(wzGeoFenceEvent));
                throw new IllegalStateException(detailMsg);
            }
            return;
        }
        List<WzLatLng> latLngs = geoFence.getLatLngList();
        // Example: a list with 2 points, or a null list, produces the CREATE_ERR event and nothing
        // is sent to the service.
        if (latLngs == null || latLngs.size() < 3) {
            if (geoFenceEventListener != null) {
                String errMag = "创建多边形围栏至少有3个点";
                WzGeoFenceEvent wzGeoFenceEvent = new WzGeoFenceEvent(errMag, WzGeoFenceEventType.CREATE_ERR);
                geoFenceEventListener.onGeoFenceEventReceived(Arrays.asList(wzGeoFenceEvent));
            }
            return;
        }

        // 14: 添加围栏
        final Message message = createMessage(14, geoFence.getBundle());
        // Queued rather than sent directly, so the caller does not block in
        // waitUntilServiceConnection; the service's answer arrives later as message 15 or 16.
        TPE.execute(new SendMessageAsync(message));

    }

    /**
     * Same flow as addPolygonGeoFence, except that it never throws on the app key check and
     * validates the radius instead of the vertex count.
     */
    public void addRoundGeoFence(WzRoundGeoFence geoFence) {
        if (!checkContextNotNull()) return;
        String error = ApikeyUtil.checkAppKey(context);
        if (TextUtils.isEmpty(error)) {
            if (geoFenceEventListener != null) {
                String detailMsg = "请先在AndroidManifest.xml中配置appkey，详细配置方法参考开发者文档或sample项目";
                WzGeoFenceEvent wzGeoFenceEvent = new WzGeoFenceEvent(detailMsg, WzGeoFenceEventType.CREATE_ERR);
                geoFenceEventListener.onGeoFenceEventReceived(Arrays.asList(wzGeoFenceEvent));
            }
            return;
        }
        // Only a radius of exactly 0.0 is rejected here.
        if (geoFence.geoFence.pointRadius == 0.0) {
            if (geoFenceEventListener != null) {
                String errMag = "创建圆形围栏半径大于0";
                WzGeoFenceEvent wzGeoFenceEvent = new WzGeoFenceEvent(errMag, WzGeoFenceEventType.CREATE_ERR);
                geoFenceEventListener.onGeoFenceEventReceived(Arrays.asList(wzGeoFenceEvent));
            }
            return;
        }
        // 14: 添加围栏
        final Message message = createMessage(14, geoFence.getBundle());
        TPE.execute(new SendMessageAsync(message));
    }

    /**
     * Deletion bypasses the service and calls the local GeoFenceManager singleton synchronously,
     * so no message or created/error event follows.
     */
    public void deleteGeoFence(String fenceId) {
        if (!checkContextNotNull()) return;
        String error = ApikeyUtil.checkAppKey(context);
        if (TextUtils.isEmpty(error)) {
            if (geoFenceEventListener != null) {
                String detailMsg = "请先在AndroidManifest.xml中配置appkey，详细配置方法参考开发者文档或sample项目";
                WzGeoFenceEvent wzGeoFenceEvent = new WzGeoFenceEvent(detailMsg, WzGeoFenceEventType.CREATE_ERR);
                geoFenceEventListener.onGeoFenceEventReceived(Arrays.asList(wzGeoFenceEvent));
            }
            return;
        }
        GeoFenceManager.getInstance().deleteFence(fenceId);
    }

    /**
     * Returns null when context or app key checks fail. Otherwise it rebuilds a list from the
     * manager's fences.
     */
    public List<WzGeoFence> getAllGeoFence() {
        if (!checkContextNotNull()) return null;
        String error = ApikeyUtil.checkAppKey(context);
        if (TextUtils.isEmpty(error)) {
            if (geoFenceEventListener != null) {
                String detailMsg = "请先在AndroidManifest.xml中配置appkey，详细配置方法参考开发者文档或sample项目";
                WzGeoFenceEvent wzGeoFenceEvent = new WzGeoFenceEvent(detailMsg, WzGeoFenceEventType.CREATE_ERR);
                geoFenceEventListener.onGeoFenceEventReceived(Arrays.asList(wzGeoFenceEvent));
            }
            return null;
        }

        List<GeoFence> fenceList = geoFenceManager.getAllFence();
        List<WzGeoFence> wzGeoFenceList = new ArrayList<WzGeoFence>();
        for (GeoFence geoFence : fenceList) {
            // A fence with a null or empty geometry list is skipped rather than failing the whole
            // list.
            if (geoFence.geometries == null || geoFence.geometries.size() <= 0) {
                continue;
            }
            // The first geometry decides the type: a Point yields a round fence, any other
            // geometry a polygon fence. For example, a fence whose geometries start with a Point
            // becomes WzRoundGeoFence.
            if (geoFence.geometries.get(0) instanceof Point) {
                wzGeoFenceList.add(new WzRoundGeoFence(geoFence));
            } else {
                wzGeoFenceList.add(new WzPolygonGeoFence(geoFence));
            }
        }
        return wzGeoFenceList;
    }


    /**
     * 返回缓存的最后一个定位点
     * 如果没有缓存定位点，返回null
     */
    public WzLocation getLastKnownLocation() {
        if (cachedWzLocation != null) {
            // Changes the source of the shared cached object itself, so a listener still holding
            // it sees "cache" too.
            cachedWzLocation.setSource("cache");
            return cachedWzLocation;
        } else {
            TrackResponse historyTrack = CacheUtil.getLastTrackResp(context, "com.tallano.location.appkey");
            if (historyTrack != null) {
                historyTrack.source = "cache";
                // Built from storage as read; unlike startLocationImp, this path does not call
                // transFormCoordinate.
                return new WzLocation(historyTrack);
            }
        }
        return null;
    }

    /**
     * 获得WzLocationClient版本号
     *
     * @return 版本号
     */
    public static String getVersion() {
        return "1.7.1";
    }

    /**
     * Turns successive main/sub scenes into onLeave/onEnter calls. Leaves are always reported sub
     * before main. Example: with last A/a and new B/b it calls onLeave(a), onLeave(A), onEnter(B,
     * null), then onEnter(B, b). A new sub scene with no main scene changes nothing. Exceptions,
     * such as a null name, are logged, and the state may then be partly updated.
     */
    private void handleScene(WzLocation wzLocation, WzPlace newMain, WzPlace newSub) {
        try {
            if (sceneListener == null)
                return;
            if (newSub != null) {
                if (newMain != null) {
                    if (lastMain == null) {
                        lastMain = newMain;
                        sceneListener.onEnter(wzLocation, newMain, null);
                    } else {
                        if (!lastMain.getName().equals(newMain.getName())) {
                            // A previous main scene with an empty name is replaced without any
                            // onLeave, and in that case lastSub is kept.
                            if (lastMain.getName().length() > 0) {
                                if (lastSub != null) {
                                    sceneListener.onLeave(wzLocation, lastSub);
                                    lastSub = null;
                                }
                                sceneListener.onLeave(wzLocation, lastMain);
                            }
                            lastMain = newMain;
                            sceneListener.onEnter(wzLocation, lastMain, null);
                        }
                    }
                    if (lastSub != null) {
                        if (!newSub.getName().equals(lastSub.getName())) {
                            sceneListener.onLeave(wzLocation, lastSub);

                            lastSub = newSub;
                            sceneListener.onEnter(wzLocation, lastMain, newSub);
                        }
                    } else {
                        lastSub = newSub;
                        sceneListener.onEnter(wzLocation, lastMain, newSub);
                    }
                }
            } else if (newMain != null) {
                if (lastMain != null) {
                    if (!newMain.getName().equals(lastMain.getName())) {
                        if (lastSub != null) {
                            sceneListener.onLeave(wzLocation, lastSub);
                            lastSub = null;
                        }
                        sceneListener.onLeave(wzLocation, lastMain);
                        lastMain = newMain;
                        sceneListener.onEnter(wzLocation, lastMain, lastSub);
                    } else {
                        if (lastSub != null) {
                            sceneListener.onLeave(wzLocation, lastSub);
                            lastSub = null;
                        }
                    }
                } else {
                    lastMain = newMain;
                    sceneListener.onEnter(wzLocation, lastMain, lastSub);
                }
            } else {
                if (lastSub != null) {
                    sceneListener.onLeave(wzLocation, lastSub);
                    lastSub = null;
                }
                if (lastMain != null) {
                    sceneListener.onLeave(wzLocation, lastMain);
                    lastMain = null;
                }

            }
        } catch (Exception e) {
            LogUtil.e("WzException", Log.getStackTraceString(e));
        }
    }

    /**
     * setLocationOption accepts null, so a default option is recreated here before building the
     * bundle sent with message 7.
     */
    private Bundle putOptionInBundle() {
        if (option == null) {
            option = new WzLocationClientOption();
        }
        return option.getBundle();
    }

    /**
     * Does nothing while service is null, and any send failure is swallowed, so a message sent
     * before connection or to a dead service is lost. It is called from the caller's thread, the
     * executor and the handler.
     */
    private void sendMessage(final Message message) {
        try {
            if (service != null) {
                service.send(message);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * The IllegalStateException thrown here is caught by startLocationImp's catch and only logged,
     * after error 1008 has been reported to the listener.
     */
    private void startDelayImp() {
        if (!checkContextNotNull()) return;

        String error = ApikeyUtil.checkAppKey(context);
        if (TextUtils.isEmpty(error)) {
            if (locationListener != null) {
                locationListener.onLocationError(new WzException(1008));
            }
            String detailMsg = "请先在AndroidManifest.xml中配置appkey，详细配置方法参考开发者文档或sample项目";
            throw new IllegalStateException(detailMsg);
        }
        TPE.execute(new SendStartLocationAsync());
    }

    /**
     * Replaces the stored listener even with null, so startLocation() without an argument discards
     * a listener set earlier through setLocationListener.
     */
    private void startLocationImp(WzLocationListener locationListener) {
        this.locationListener = locationListener;
        try {
            // Cached delivery requires a listener, fast location enabled and at least one of
            // position, scenario or address requested.
            if (locationListener != null && option.isFastLocation() && (option.isNeedPosition() || option.isNeedScenario() || option.isNeedAddress())) {
                TrackResponse trackResponse = CacheUtil.getLastTrackResp(context, "com.tallano.location.appkey");
                // The stable cached track is preferred, and the fast-location cache is used only
                // when no stable track is stored.
                if (trackResponse == null) {
                    //无stable定位，使用fast定位的缓存结果
                    TrackResponse fastWzLocation = CacheUtil.getLastFastWzlocation(context);
                    if (fastWzLocation != null) {
                        fastWzLocation.source = "cache";
                        WzLocation wzLocation = new WzLocation(fastWzLocation);
                        transFormCoordinate(wzLocation);
                        this.locationListener.onLocationReceived(wzLocation);
                    }
                } else {
                    trackResponse.source = "cache";
                    WzLocation wzLocation = new WzLocation(trackResponse);
                    transFormCoordinate(wzLocation);
                    this.locationListener.onLocationReceived(wzLocation);
                }
            }
            // Runs after any cached delivery, so the cached result reaches the listener before any
            // fresh service result.
            startDelayImp();
        } catch (Throwable e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Treats stored coordinates as GCJ-02 and converts them in place for "bd09" or "wgs84"; any
     * other type leaves them unchanged. A null coordinate type throws NullPointerException.
     */
    private void transFormCoordinate(WzLocation wzLocation) {
        if (option.getCoordinateType().equals("bd09")) {
            Double[] res = CoordTransform.gcj02ToBd09(wzLocation.getLongitude(), wzLocation.getLatitude());
            wzLocation.setLongitude(res[0]);
            wzLocation.setLatitude(res[1]);
        } else if (option.getCoordinateType().equals("wgs84")) {
            Double[] res = CoordTransform.gcj02ToWgs84(wzLocation.getLongitude(), wzLocation.getLatitude());
            wzLocation.setLongitude(res[0]);
            wzLocation.setLatitude(res[1]);
        }
    }

    /**
     * 等待服务连接,直到连接成功或超时
     */
    private void waitUntilServiceConnection() {
        // Returns either when bound or after the retries run out; callers send regardless, and
        // sendMessage then drops the message if service is still null. An interrupt is swallowed
        // and just uses up one retry.
        int count = SERVICE_BIND_RETRY;
        while (!isServiceBind && count > 0) {
            count--;
            try {
                Thread.sleep(DELAY);
            } catch (InterruptedException e) {
            }
        }
    }


    /**
     * 注册异位点监听器
     */
    public void setLocationListener(WzLocationListener listener) {
        this.locationListener = listener;
    }


    /**
     * 注册场景监听器
     */
    public void setSceneListener(WzSceneListener listener) {
        this.sceneListener = listener;
    }

    /**
     * 注册地理围栏监听器
     */
    public void setGeoFenceEventListener(WzGeoFenceEventListener geoFenceEventListener) {
        this.geoFenceEventListener = geoFenceEventListener;
    }

    /**
     * 设置服务配置参数，在startLocation前进行设置才有效
     *
     * @param option 服务配置类
     */
    public void setLocationOption(WzLocationClientOption option) {
        // Read when the queued start task runs (putOptionInBundle), not when startLocation is
        // called, so a change made before that task runs is still sent.
        this.option = option;
    }


    /**
     * 启动服务
     */
    public void startLocation() {
        try {
            isStartedDirect = true;
            startLocationImp(null);
        } catch (Throwable e) {
        }
    }

    public void startLocation(WzLocationListener listener) {
        try {
            isStartedDirect = true;
            startLocationImp(listener);
        } catch (Throwable e) {
        }
    }

    /**
     * 终止服务
     */
    public void stopLocation() {
        // Sent immediately on the caller's thread, not through the executor. A start task still
        // waiting for the binding will send messages 7 and 2 after this one.
        try {
            Message message = createMessage(3,
                    null);
            sendMessage(message);
        } catch (Throwable e) {
        }
    }


    /**
     * Message 6 is sent before unbinding while service is still usable. Unbinding happens only if
     * the connection callback has set the flag.
     */
    public void onDestroy() {
        try {
            final Message message = createMessage(6, null);
            sendMessage(message);

            if(context != null && isServiceBind){
                try {
                    context.getApplicationContext().unbindService(connection);
                }catch (Throwable e){
                }
                isServiceBind = false;
            }

            // Drops any replies still queued on the handler so no listener is called after
            // destruction.
            if (handler != null) handler.removeCallbacksAndMessages(null);
            geoFenceManager.destroy();
        } catch (Throwable e) {
        }
    }

    /**
     * replyTo carries this client's messenger, which is how the service's replies reach
     * ServiceHandler.
     */
    private Message createMessage(int what, Bundle obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.replyTo = messenger;
        msg.obj = obj;
        return msg;
    }

    /**
     * service连接监听器
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder binder) {
            service = new Messenger(binder);
            // 1: 注册客户端
            Message message = createMessage(1, null);
            sendMessage(message);
            isServiceBind = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            isServiceBind = false;
        }
    };

    /**
     * 用于接收service返回消息的handler
     *
     */
    private static final class ServiceHandler extends Handler {

        WeakReference<WzLocationClient> client;

        ServiceHandler(WzLocationClient locationClient, Looper looper) {
            super(looper);
            this.client = new WeakReference<WzLocationClient>(locationClient);
        }

        @Override
        public void handleMessage(Message msg) {

            try {
                if (client == null) return;
                if (client.get() == null) {
                    return;
                }

                if (!(msg.obj instanceof Bundle)) return;
                Bundle bundle = (Bundle) msg.obj;
                switch (msg.what) {
                    // Error code 404 is mapped to CANT_CAL_POSITON; any other code is passed
                    // through as the exception code.
                    case 5:
                        int errorType = bundle.getInt("BUNDLE_ERROR");
                        if (errorType == 404) {
                            client.get().locationListener.onLocationError(new WzException(WzException.CANT_CAL_POSITON));
                        } else {
                            client.get().locationListener.onLocationError(new WzException(errorType));
                        }


                        break;
                    case 4:
                        // A location is cached, converted and delivered only when a location
                        // listener is set, while scene handling runs whenever a scene listener is
                        // set.
                        WzLocation wzLocation = new WzLocation(bundle);
                        if (client.get().locationListener != null) {
                            client.get().cachedWzLocation = wzLocation;
                            client.get().transFormCoordinate(wzLocation);
                            client.get().locationListener.onLocationReceived(wzLocation);
                        }
                        if (client.get().sceneListener != null) {
                            client.get().handleScene(wzLocation, wzLocation.getMainScene(), wzLocation.getSubScene());
                        }
                        break;
                    case 17:
                        // Fence events are forwarded only when the client option's service mode is
                        // 2.
                        if (client.get().geoFenceEventListener != null && client.get().option.getServiceMode() == 2) {
                            List<WzGeoFenceEvent> wzGeoFenceEventsFromBundle = WzGeoFenceEvent.getWzGeoFenceEventsFromBundle(bundle);
                            client.get().geoFenceEventListener.onGeoFenceEventReceived(wzGeoFenceEventsFromBundle);
                        }
                        break;
                    // Reply to message 14 on success: reports CREATED with the fence id from the
                    // bundle.
                    case 15:
                        if (client.get().geoFenceEventListener != null) {
                            String fenceId = bundle.getString("BUNDLE_ADDFENCE_FENCEID");
                            WzGeoFenceEvent wzGeoFenceEvent = new WzGeoFenceEvent();
                            wzGeoFenceEvent.setEventType(WzGeoFenceEventType.CREATED);
                            wzGeoFenceEvent.setFenceId(fenceId);
                            client.get().geoFenceEventListener.onGeoFenceEventReceived(Arrays.asList(wzGeoFenceEvent));
                        }
                        break;
                    // Reply to message 14 on failure: reports CREATE_ERR with the service's error
                    // text.
                    case 16:
                        String errStr = bundle.getString("ERROR");
                        if (client.get().geoFenceEventListener != null) {
                            WzGeoFenceEvent wzGeoFenceEvent = new WzGeoFenceEvent();
                            wzGeoFenceEvent.setEventType(WzGeoFenceEventType.CREATE_ERR);
                            wzGeoFenceEvent.setMessage(errStr);
                            client.get().geoFenceEventListener.onGeoFenceEventReceived(Arrays.asList(wzGeoFenceEvent));
                        }
                        break;
                }
            } catch (Exception e) {
                LogUtil.e("WzException", TAG + ":" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Sends the option bundle (7) before the start command (2) so the service is configured before
     * locating begins.
     */
    private final class SendStartLocationAsync implements Runnable {

        @Override
        public void run() {
            waitUntilServiceConnection();
            // 7: 配置参数, 2: 开始定位
            Message msg = createMessage(7, putOptionInBundle());
            sendMessage(msg);
            msg = createMessage(2, null);
            sendMessage(msg);
        }
    }

    /**
     * Holds one prebuilt message and sends it after waiting for the binding, as used for fence
     * additions.
     */
    private final class SendMessageAsync implements Runnable {

        private Message message;

        SendMessageAsync(Message message) {
            this.message = message;
        }

        @Override
        public void run() {
            waitUntilServiceConnection();
            sendMessage(message);
        }
    }


}
