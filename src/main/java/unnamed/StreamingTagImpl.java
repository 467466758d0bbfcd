/*
 * Tracks the playback state of one streaming media item and turns PLAY, PAUSE, STOP and other
 * events into numbered tag requests handed to TagManager's handler. Events arrive through
 * dispatchEvent or the connectivity receiver and pass through notifyEvent. It checks auth, network
 * state, the allowed order of events and throttling before addRequest posts them. A Handler on the
 * constructing thread's looper drives three message kinds: a one-second heartbeat, back-off
 * polling, and the end of a one-second throttle window. After destroy sets stopped, no event is
 * sent and handler messages are dropped.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import java.util.Locale;
import java.util.Objects;
import java.util.Timer;

public class StreamingTagImpl extends BaseStreamingTag implements StreamingTag {

    /**
     * Next value for the cmsRK parameter; it starts at 1 and goes back to 1 whenever a sent event
     * resetsRequests.
     */
    public int                      requestCount = 1;
    /**
     * Playback position recorded by the last accepted event; previousPosition keeps the value it
     * replaced.
     */
    public int                      currentPosition = 0;
    public int                      previousPosition = 0;

    /**
     * Network state as last seen by connectivityReceiver; notifyEvent uses its own local reading
     * instead of this field.
     */
    public boolean                  connected = true;
    /**
     * True between startPolling and stopPolling; it keeps startPolling from queuing a second
     * heartbeat and polling chain.
     */
    public boolean                  polling;
    /**
     * Set by the first PAUSE in LIVE_TIME_SHIFTING, so only that first PAUSE is turned into STOP.
     */
    public boolean                  pauseHandled;

    public boolean                  pollingSuspended = false;

    /**
     * Last non-polling event accepted; null means only PLAY may be sent next.
     */
    public EventType                lastEvent;
    public PositionProvider         positionProvider;
    public TagCallback              tagCallback;
    public SendingMode              sendingMode = SendingMode.FULL;
    public hh1                      castContext;
    public jh1 castStateListener;
    /**
     * Request that opened the current one-second throttle window; null when no window is open.
     */
    public TagRequest               throttledEvent;
    /**
     * Latest event received during an open throttle window; each new one replaces the previous
     * one.
     */
    public TagRequest               pendingEvent;
    public boolean                  castConnected = false;
    public Timer                    timer;
    public Handler                  handler;
    public TagOptions               tagOptions;
    public boolean                  stopped = false;
    /**
     * Only set when a context existed at construction, so destroy uses it as a sign that the
     * receiver was registered.
     */
    public BroadcastManager broadcastManager;
    public boolean blocked = false;
    public TagTask pendingTask;

    public String                   mediaName;
    public int                      mediaId;
    public String                   mediaTag;
    public int                      streamingId;
    public StreamingType            streamingType;


    /**
     * An empty or null mediaName marks the tag invalid, and dispatchEvent then ignores every
     * event, but all fields are still assigned.
     */
    public StreamingTagImpl(String tag, String mediaName, int mediaId, String mediaTag, int streamingId, StreamingType streamingType, PositionProvider positionProvider, TagCallback callback, TagOptions tagOptions) {
        super(tag);

        // Without a context, no receiver is registered and no cast handling is set up, because
        // castContext stays null.
        if (TagManager.context != null) {

            broadcastManager = BroadcastManager.getInstance(TagManager.context);
            TagManager.context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

            // If getting the cast context fails, castContext stays null, and the cast listener
            // methods then do nothing.
            try {
                castContext = hh1.a(TagManager.context);
            } catch (IllegalStateException castUnavailable) {
                TagLog.log(android.util.Log.ERROR, "Could not get cast context, cast detection is unavailable");
            }

            castStateListener = new jh1() {


            };
            addCastListener();
        }

        if (mediaName == null || mediaName.isEmpty()) {
            TagLog.log(android.util.Log.VERBOSE, "ERROR : mediaName cannot be null or empty in StreamingTagImpl constructor");
            TagLog.log(android.util.Log.ERROR, "ERROR : mediaName cannot be null or empty in StreamingTagImpl constructor");
            valid = false;
        }

        this.mediaName = mediaName;
        this.mediaId = mediaId;
        this.mediaTag = mediaTag;
        this.streamingId = streamingId;
        this.streamingType = streamingType;
        this.positionProvider = positionProvider;
        this.tagCallback = callback;
        // A null options argument is replaced by a default TagOptions so later code never sees
        // null.
        this.tagOptions = (tagOptions == null) ? new TagOptions() : tagOptions;
        // new Handler(callback) binds to the current thread's looper, so the constructing thread
        // must have one.
        this.handler = new Handler(messageCallback);
    }

    /**
     * Nulling the timer after cancelling makes repeated calls, as from destroy, do nothing.
     */
    public void stopTimer() {

        if (timer != null) {

            TagLog.log(android.util.Log.VERBOSE, "Stop listener");
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {

            // This only runs when the network comes back after this receiver had seen it down
            // while the last event was PLAY.
            if (AppUtils.isNetworkConnected(context) && !connected && lastEvent == EventType.PLAY) {

                TagLog.log(android.util.Log.ERROR, "connectivity : " + AppUtils.isNetworkConnected(context) + " isConnected : " + connected + " mLastStreamingEvent : " + lastEvent);

                // Clearing lastEvent makes the re-sent PLAY pass the ordering check as a fresh
                // first event.
                lastEvent = null;
                if (sendEvent(EventType.PLAY, TagRequest.RequestType.EVENT)) updatePolling(lastEvent);
            }

            // Recorded after the check above, so the next broadcast compares against this one.
            connected = AppUtils.isNetworkConnected(context);
        }
    };

    public Handler.Callback messageCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {

            // Returning without rescheduling here ends both the heartbeat and the polling chains
            // once the tag is stopped.
            if (stopped) return false;

            Message msg;

            switch (message.what) {

                // Heartbeat: it only re-posts itself every 1000 ms until stopPolling removes it.
                case 0:

                    msg = Message.obtain(handler,0);
                    handler.sendMessageDelayed(msg, 1000);

                    return true;

                case 1:

                    // A refused polling send, for example in COMPACT mode, stops polling instead
                    // of rescheduling it.
                    if (sendEvent(lastEvent, TagRequest.RequestType.POLLING)) {

                        long polTotalTime = (long) message.obj;
                        long polDelayTime = 10000;

                        // Back-off trace from startPolling: the totals 10000, 20000, 40000 and
                        // 60000 give delays of 10, 20, 20 and 60 s. The total is capped at 60000
                        // below, so every later poll waits 60 s.
                        if (polTotalTime < 20000) polDelayTime = 10000;
                        else if (polTotalTime > 40000) polDelayTime = 60000;
                        else polDelayTime = 20000;

                        polTotalTime = polTotalTime + polDelayTime;

                        if (polTotalTime > 60000) polTotalTime = 60000;

                        schedulePolling(polTotalTime, polDelayTime);

                    } else {
                        stopPolling();
                    }

                    return true;

                // End of the throttle window opened in notifyEvent.
                case 2:

                    // The queued event is sent only if its type differs from the one already sent
                    // at the start of the window. A repeat of the same type is dropped.
                    if (pendingEvent != null && pendingEvent.getEventType() != throttledEvent.getEventType()) {

                        TagLog.log(android.util.Log.INFO, String.format(Locale.getDefault(), "StreamingTagger( %d ) processing throttled Event( %s )", tagId, pendingEvent.getEventType().name()));
                        addRequest(pendingEvent);
                    }

                    pendingEvent = null;
                    throttledEvent = null;
                    handler.removeMessages(2);

                    return true;
            }

            return false;
        }
    };

    /**
     * The total time rides in msg.obj, so the next run of case 1 can pick the following delay from
     * it.
     */
    public final void schedulePolling(long polTotalTime, long polDelayTime) {

        TagLog.log(android.util.Log.INFO, String.format(Locale.getDefault(), "SendPolling Total time %d in %d sec", polTotalTime / 1000, polDelayTime / 1000));

        Message msg = Message.obtain(handler, 1, polTotalTime);
        handler.sendMessageDelayed(msg,polDelayTime);
    }

    public final void startPolling() {

        if (!polling) {

            polling = true;
            TagLog.log(android.util.Log.INFO, "StartPolling");

            // The heartbeat starts in every sending mode, but timed polling requests are only
            // scheduled when sendingMode is not COMPACT.
            Message message = Message.obtain(handler, 0);
            handler.sendMessageDelayed(message, 1000);

            if (sendingMode != SendingMode.COMPACT) {

                schedulePolling(10000, 10000);
            }
        }
    }

    /**
     * It removes both polling message kinds, so a later startPolling begins the back-off again
     * from 10 s.
     */
    public final void stopPolling() {

        if (polling) {
            TagLog.log(android.util.Log.INFO, "StopPolling");
            handler.removeMessages(1);
            handler.removeMessages(0);
            polling = false;
        }
    }

    /**
     * Post-increment: the first request after a reset carries cmsRK "1", and the next carries "2".
     */
    public final void addRequest(final TagRequest request) {

        int count = requestCount++;
        request.putParam("cmsRK", String.valueOf(count), -1, request.params);

        TagManager.register(request, true);

        TagLog.log(android.util.Log.INFO, String.format(Locale.getDefault(), "%s %s", "Add Request", request.toString()));

        Message msg;
        // TagManager's handler gets kind 3 when TagManager.service is null, and kind 2 otherwise.
        if (TagManager.service == null) msg = TagManager.handler.obtainMessage(3, request);
        else msg = TagManager.handler.obtainMessage(2, request);

        msg.sendToTarget();
    }


    /*===================================================================================================================================*/
    // CAST SECTION
    /*===================================================================================================================================*/

    // private helper method to register Cast listener
    public final void addCastListener() {

        // cast calls must be made on the main thread
        if (castContext != null) {

            // The work is posted to the main looper because the cast calls must run on the main
            // thread. This also applies when addCastListener is called from notifyEvent on another
            // thread.
            Handler mainThreadHandler = new Handler(TagManager.context.getMainLooper());
            mainThreadHandler.post(new Runnable() {

                @Override
                public void run() {

                    // check current cast state
                    hh1 castContext = StreamingTagImpl.this.castContext;
                    lh1.e("Must be called from the main thread.");
                    oh1 manager = castContext.c;
                    int castState;
                    // If reading the state fails, it is logged and treated as 1.
                    try {
                        castState = manager.a.i5();
                    } catch (RemoteException e) {
                        rk1 logger = oh1.c;
                        Object[] args = {"addCastStateListener", lk1.class.getSimpleName()};
                        if (logger.c()) {
                            logger.b("Unable to call %s on %s.", args);
                        }
                        castState = 1;
                    }
                    // castConnected is only set here, when the state read equals 4. Otherwise it
                    // keeps its previous value.
                    if (castState == 4)
                        castConnected = true;

                    // register for cast state callbacks on main thread
                    lh1.e("Must be called from the main thread.");
                    // The listener is wrapped in a new xj1 for each registration;
                    // removeCastListener wraps it again for removal.
                    Objects.requireNonNull(castStateListener, "null reference");
                    try {
                        manager.a.g1(new xj1(castStateListener));
                    } catch (RemoteException e) {
                        rk1 logger = oh1.c;
                        Object[] args = {"addCastStateListener", lk1.class.getSimpleName()};
                        if (logger.c()) {
                            logger.b("Unable to call %s on %s.", args);
                        }
                    }
                }
            });
        }
    }

    // private helper method to de-register Cast listener
    public final void removeCastListener() {

        // Does nothing when no cast context was obtained at construction.
        if (castContext != null) {

            Handler mainThreadHandler = new Handler(TagManager.context.getMainLooper());
            mainThreadHandler.post(new Runnable() {

                @Override
                public void run() {
                    lh1.e("Must be called from the main thread.");
                    if (castStateListener != null) {
                        oh1 manager = castContext.c;
                        try {
                            manager.a.o2(new xj1(castStateListener));
                        } catch (RemoteException e) {
                            rk1 logger = oh1.c;
                            Object[] args = {"removeCastStateListener", lk1.class.getSimpleName()};
                            if (logger.c()) {
                                logger.b("Unable to call %s on %s.", args);
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * Polling follows lastEvent rather than the requested type, so it reflects what notifyEvent
     * actually recorded.
     */
    @Override
    public void dispatchEvent(EventType eventType) {

        if (valid) {

            if (sendEvent(eventType, TagRequest.RequestType.EVENT)) {
                updatePolling(lastEvent);
            }
        }
    }

    public boolean sendEvent(EventType eventType, TagRequest.RequestType requestType) {

        // Without a position provider, every event reports position 0.
        int position = (positionProvider != null) ? positionProvider.getPosition() : 0;

        return notifyEvent(eventType, requestType, position);
    }

    /**
     * Returns true when the event passes the order and mode checks, even if it is only recorded or
     * queued and not sent. Callers use this result to update polling.
     */
    public boolean notifyEvent(EventType eventType, TagRequest.RequestType requestType, int position) {

        boolean canSend = false;

        if (!stopped && !blocked) {

            EventType newEvent = eventType;

            TagLog.log(android.util.Log.INFO, String.format(Locale.getDefault(), "StreamingTagger( %d ) notify Event( %s ) EventType( %s ) SendingMode( %s )", tagId, eventType.name(), requestType.name(), sendingMode));

            // Without an auth entry, the event goes ahead. With one, it goes ahead only if the
            // entry's checker accepts its credentials.
            AuthEntry authEntry = AuthRegistry.find(tagId, authKey);

            if (authEntry == null || authEntry.checker.isValid(authEntry.credentials)) {

                // This local reading shadows the connected field and decides this call's sending
                // mode.
                boolean connected = AppUtils.isNetworkConnected(TagManager.context);
                // While offline, every request is built in COMPACT mode, whatever sendingMode
                // holds.
                SendingMode sendMode = connected ? sendingMode : SendingMode.COMPACT;

                // in live time-shifting, the first pause is sent as a stop
                if (streamingType == StreamingType.LIVE_TIME_SHIFTING && eventType == EventType.PAUSE && !pauseHandled) {
                    pauseHandled = true;
                    newEvent = EventType.STOP;
                }

                // Polling requests skip the ordering check, but COMPACT mode refuses them.
                if (requestType == TagRequest.RequestType.POLLING && sendMode == SendingMode.COMPACT) {

                    canSend = false;
                    TagLog.log(android.util.Log.INFO, "Do not process POLLING requests in COMPACT mode");

                } else if (requestType != TagRequest.RequestType.POLLING && !((lastEvent == null && newEvent == EventType.PLAY) || (lastEvent != null && lastEvent.canFollow(newEvent)))) {

                    canSend = false;
                    TagLog.log(android.util.Log.INFO, String.format(Locale.getDefault(), "Cannot send Event( %s ) after Event( %s )", newEvent, lastEvent));

                } else {
                    canSend = true;
                }

                if (canSend) {

                    // Positions move only for accepted events, so a refused event leaves both
                    // values unchanged.
                    previousPosition = currentPosition;
                    currentPosition = position;

                    boolean sendRequest = true;

                    // Do not send PLAY events in COMPACT mode
                    if (sendMode == SendingMode.COMPACT && newEvent == EventType.PLAY) {

                        // In COMPACT mode a PLAY is still recorded as lastEvent, so later events
                        // are checked as following PLAY.
                        lastEvent = newEvent;
                        sendRequest = false;

                        TagLog.log(android.util.Log.INFO, String.format(Locale.getDefault(), "Cannot send Event( %s ) EventType( %s ) in SendingMode( %s )", newEvent, requestType, sendMode));
                    }

                    // Immediate events go out at once and cancel any throttle window. The first
                    // other event goes out and opens a 1000 ms window. Later ones in that window
                    // replace pendingEvent, so only the newest is considered at case 2.
                    if (sendRequest) {

                        // Build request
                        final TagRequest request = new TagRequest(this, newEvent, requestType, connected, sendMode);

                        // Polling requests are sent directly
                        if (requestType == TagRequest.RequestType.POLLING) {

                            addRequest(request);

                            // Process it if it is immediate and clear scheduled events
                        } else if (newEvent.isImmediate()) {

                            addRequest(request);
                            pendingEvent = null;
                            throttledEvent = null;
                            handler.removeMessages(2);

                            // If no event in queue create it
                        } else if (throttledEvent == null) {

                            addRequest(request);
                            throttledEvent = request;
                            pendingEvent = null;
                            handler.removeMessages(2);
                            handler.sendEmptyMessageDelayed(2, 1000);

                            // Add it to be scheduled
                        } else {

                            TagLog.log(android.util.Log.INFO, String.format(Locale.getDefault(), "StreamingTagger( %d ) throttle Event( %s ) EventType( %s ) SendingMode( %s )", tagId, eventType.name(), requestType.name(), sendingMode));
                            pendingEvent = request;
                        }
                    }

                    if (requestType != TagRequest.RequestType.POLLING) {

                        // Polling requests never change lastEvent or reset the counters; only
                        // accepted events do.
                        if (newEvent.resetsRequests()) {
                            requestCount = 1;
                            currentPosition = 0;
                            previousPosition = 0;
                        }

                        lastEvent = newEvent;
                    }

                    // unregister the cast listener on stop, register it on play
                    if (eventType == EventType.STOP) {

                        // The check uses the original eventType, so a PAUSE turned into STOP above
                        // leaves the cast listener registered.
                        removeCastListener();

                    } else if (eventType == EventType.PLAY) {

                        addCastListener();
                    }
                }

            } else {

                TagLog.log(android.util.Log.INFO, "Cannot send request due to auth...");
            }
        }

        return canSend;
    }

    /**
     * Order matters: STOP is dispatched before stopped is set, because notifyEvent refuses
     * everything once stopped is true.
     */
    public void destroy() {

        // kill pending task
        if (pendingTask != null) {
            // Only flags the task; whatever runs it must check cancelled.
            pendingTask.cancelled = true;
        }

        dispatchEvent(EventType.STOP);
        // The stopped check keeps a second destroy call from unregistering the receiver again.
        if (!stopped && broadcastManager != null && TagManager.context != null) {
            TagManager.context.unregisterReceiver(connectivityReceiver);
        }
        stopped = true;
        positionProvider = null;
        tagCallback = null;

        // Unregister Cast listener
        removeCastListener();

        // Stop listener
        stopTimer();
    }

    /**
     * Null and STOP stop polling; any other event starts it unless pollingSuspended is set.
     */
    public void updatePolling(EventType eventType) {

        if (eventType == null || eventType == EventType.STOP) {
            stopPolling();
        }

        if (eventType != null && eventType != EventType.STOP && !pollingSuspended) {
            startPolling();
        }
    }
}
