/*
 * Bundles several Android bridges behind one class whose seven untyped fields change meaning with
 * the constructor used. The roles are audio-system control with calls sent to method channels, a
 * tooltip-style window, a native video controller, a Tink keyset loader over SharedPreferences, a
 * StreamSpec builder and an Uploader provider. Each method casts fields to the types its own role
 * expects, so it only works on an instance built for that role. In the video role, playerRegistry
 * supplies sessions, receivers maps views, and a nested instance in holder keeps
 * picture-in-picture state.
 */
package plugin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.preference.PreferenceManager
import android.util.Log
import android.util.Range
import android.util.Size
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.camera.core.DynamicRange
import androidx.camera.core.impl.Config
import androidx.camera.core.impl.StreamSpec
import androidx.media.AudioAttributesCompat
import androidx.media.AudioAttributesImpl
import androidx.media.AudioAttributesImplApi21
import androidx.media.AudioAttributesImplApi26
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import com.ryanheise.audio_session.AndroidAudioManager
import com.ryanheise.audio_session.AudioDevicesCallback
import com.ryanheise.audio_session.AudioManagerHelpers
import com.ryanheise.audio_session.AudioStateReceiver
import com.ryanheise.audio_session.FocusChangeListener
import com.ryanheise.audio_session.ReceiverCompat
import androidx.media3.ui.PlayerView

import clock.SystemTimeSource
import com.peldalia.peldalia_cinema.R

import java.io.ByteArrayInputStream
import java.io.CharConversionException
import java.io.IOException
import java.lang.ref.WeakReference
import java.security.GeneralSecurityException
import java.security.KeyStoreException
import java.security.ProviderException
import java.util.concurrent.Executor

import nativeplayer.FirstFrameListener
import nativeplayer.MainThreadEventSink
import nativeplayer.HlsCacheHolder
import nativeplayer.MemoryPressureHandler
import nativeplayer.NativePlaybackPolicy
import nativeplayer.NativePlayerSession
import nativeplayer.NativePlayerView
import nativeplayer.PolicyApplier
import nativeplayer.SecureWindowController
import nativeplayer.Slot
import nativeplayer.SurfaceFactory

import codec.applyLoadPolicy
import codec.asMap
import codec.parsePolicy
import codec.parseSource
import codec.readFloat
import codec.readLong
import codec.readSessionId
import codec.readString
import codec.rebindSurface

import playback.PlayerRegistry
import playback.UrlTokenStore
import subtitle.SubtitleStore

/**
 * Every field is typed Any? and cast where it is used. Which concrete type a field holds is fixed
 * by whichever constructor or caller filled it, so a non-null value read under another role's cast
 * throws ClassCastException.
 */
class AudioPlayerPlugin : supply.ValueProvider {

    /**
     * In the keyset role, context is the Context and listeners the keyset name. holder is the
     * preference file name, where null means the default preferences. playerRegistry is the master
     * key name given to the Keystore client, receivers the master-key AEAD, audioManager the
     * KeyTemplate and keysetHandle the resulting KeysetManager.
     */
    var context: Any? = null
    var listeners: Any? = null
    var holder: Any? = null
    var playerRegistry: Any? = null
    var receivers: Any? = null
    var audioManager: Any? = null
    var keysetHandle: Any? = null

    /**
     * Stores each argument unchanged and checks nothing. The native-controller constructor uses it
     * to build the picture-in-picture instance with a weak Activity reference, an empty view map
     * and a SubtitleStore.
     */
    constructor(
        context: Any?,
        listeners: Any?,
        holder: Any?,
        playerRegistry: Any?,
        receivers: Any?,
        audioManager: Any?,
        keysetHandle: Any?,
    ) {
        this.context = context
        this.listeners = listeners
        this.holder = holder
        this.playerRegistry = playerRegistry
        this.receivers = receivers
        this.audioManager = audioManager
        this.keysetHandle = keysetHandle
    }

    // mode 1: 音频管理 (注册设备回调); 其他: 提示浮窗的视图与布局参数
    constructor(context: Context, mode: Int) {
        when (mode) {
            1 -> {
                // Device callbacks are delivered through a main-looper Handler, so
                // AudioDevicesCallback runs on the UI thread. listeners starts as an empty list
                // that invokeMethod later reads as AndroidAudioManager plugins.
                val handler = Handler(Looper.getMainLooper())
                listeners = ArrayList<Any?>()
                this.context = context
                val systemService = context.getSystemService("audio")
                audioManager = systemService as AudioManager
                keysetHandle = AudioDevicesCallback(this, 0)
                val manager = audioManager as AudioManager
                val callback = keysetHandle as AudioDevicesCallback
                manager.registerAudioDeviceCallback(callback, handler)
            }
            else -> {
                // In this branch playerRegistry holds the window layout params, receivers a Rect,
                // and audioManager and keysetHandle two-element int arrays. listeners holds the
                // inflated tooltip view and holder its message TextView.
                val params = WindowManager.LayoutParams()
                playerRegistry = params
                receivers = Rect()
                audioManager = IntArray(2)
                keysetHandle = IntArray(2)
                this.context = context
                val view = LayoutInflater.from(context).inflate(R.layout.abc_tooltip, null)
                listeners = view
                holder = view.findViewById<View>(R.id.message) as TextView?
                params.title = AudioPlayerPlugin::class.java.simpleName
                params.packageName = context.packageName
                params.type = 1002
                params.width = -2
                params.height = -2
                params.format = -3
                params.windowAnimations = R.style.Animation_AppCompat_Tooltip
                params.flags = 24
            }
        }
    }

    /**
     * Leaves all seven fields null. Callers must assign the public fields before using a role's
     * methods, because those methods cast fields to non-null types.
     */
    constructor()

    /**
     * The mode argument is ignored, and the same all-null state results as with the no-argument
     * constructor.
     */
    constructor(mode: Int)

    // Native playback controller; holder keeps the picture-in-picture role, keysetHandle the playback controller.
    constructor(appContext: Context, activity: Activity, sink: MainThreadEventSink, tokenStore: UrlTokenStore) {
        // Only a weak reference to the Activity is kept, so this controller does not hold the
        // Activity in memory. Every reader of it must handle get() returning null.
        val activityRef = WeakReference(activity)
        context = appContext
        // The nested instance takes the picture-in-picture role: its context is the Activity
        // reference, listeners an empty view map and keysetHandle the SubtitleStore. Its other
        // fields stay null until a player view is moved into it.
        holder = AudioPlayerPlugin(activityRef, LinkedHashMap<Int, NativePlayerView>(), null, null, null, null, SubtitleStore())
        playerRegistry = PlayerRegistry(appContext, sink, tokenStore)
        // This view map is a separate object from the one inside the nested instance.
        // notifySessionChanged, disposeSession and isPlayerVisible all scan this one.
        receivers = LinkedHashMap<Int, NativePlayerView>()
        audioManager = activityRef
        keysetHandle = SecureWindowController(activityRef)
    }

    /**
     * pipController returns the same nested instance as pictureInPicture. Both casts fail on
     * instances not built by the native-controller constructor.
     */
    val pictureInPicture: AudioPlayerPlugin get() = holder as AudioPlayerPlugin
    val pipController: AudioPlayerPlugin get() = pictureInPicture
    val playbackController: SecureWindowController get() = keysetHandle as SecureWindowController

    // Picture-in-picture role: the player views, the activity, the PiP view and the view it took the player from.
    val playerViews: MutableMap<Int, NativePlayerView> get() = listeners as MutableMap<Int, NativePlayerView>
    /**
     * These accessors only make sense on the nested picture-in-picture instance, where they map
     * onto its generic fields: pipView is audioManager, sourceView is receivers, sourceViewId is
     * playerRegistry and overlayLabel is holder.
     */
    val activityRef: WeakReference<Activity> get() = context as WeakReference<Activity>
    var pipView: PlayerView?
        get() = audioManager as PlayerView?
        set(value) { audioManager = value }
    var sourceView: PlayerView?
        get() = receivers as PlayerView?
        set(value) { receivers = value }
    var sourceViewId: Int?
        get() = playerRegistry as Int?
        set(value) { playerRegistry = value }
    var overlayLabel: TextView?
        get() = holder as TextView?
        set(value) { holder = value }
    val subtitleLabels: SubtitleStore get() = keysetHandle as SubtitleStore

    fun detachPlayerView() = disassociate()

    fun handlePipExit(viewId: Int) = releaseViewIfCurrent(viewId)

    fun setupPlayer(map: Map<String, Any?>) {
        // Binds the session's player to a pooled video surface. A missing session, or a session
        // without a current source, makes the whole call a no-op.
        val session = (playerRegistry as PlayerRegistry).find(readSessionId(map)) ?: return
        val activityRef = audioManager as WeakReference<*>?
        if (activityRef != null) {
            activityRef.get() as Activity?
        }
        val source = session.currentSource ?: return
        val sessionId = source.sessionId

        // MemoryPressureHandler.instance is created lazily with double-checked locking. The
        // unsynchronized read skips the lock once the pool exists, and the second read inside the
        // lock stops two threads from each creating a pool.
        var pool = MemoryPressureHandler.instance
        if (pool == null) {
            synchronized(MemoryPressureHandler.lock) {
                pool = MemoryPressureHandler.instance
                if (pool == null) {
                    pool = MemoryPressureHandler()
                    MemoryPressureHandler.instance = pool
                }
            }
        }
        val handler = pool!!

        // 优先取本会话的槽; 否则复用空闲槽; 都没有则新建
        val slots = handler.slots
        var slot = slots.remove(sessionId)
        if (slot == null) {
            // A slot counts as free only when attachedSessionId is null. The first such entry in
            // iteration order is taken out and stored again under this session's key.
            val freeKey = slots.entries
                .firstOrNull { it.value.attachedSessionId == null }?.key
            if (freeKey != null) {
                val reused = slots.remove(freeKey)!!
                reused.attachedSessionId = sessionId
                reused.lastUsedNanos = System.nanoTime()
                // A reused slot held another session's picture, so firstFrameRendered is reset.
                // This sends the call down the FirstFrameListener path below rather than the
                // immediate rebind.
                reused.firstFrameRendered = false
                slots[sessionId] = reused
                slot = reused
            } else {
                // A new slot gets a fresh surface from the pool's SurfaceFactory and is stamped
                // with the current System.nanoTime as its last-used time.
                slot = Slot((handler.factory as SurfaceFactory).create(), sessionId, System.nanoTime())
                slots[sessionId] = slot
            }
        } else {
            slot.attachedSessionId = sessionId
            slot.lastUsedNanos = System.nanoTime()
            slots[sessionId] = slot
        }

        val surface = slot.handle.surface
        val player = session.player
        player.verifyApplicationThread()
        // verifyApplicationThread checks the caller's thread before the internal surface calls.
        // The player's earlier surface callbacks are then removed before its video output is
        // pointed at the slot's surface.
        player.removeSurfaceCallbacks()
        player.setVideoOutputInternal(surface)
        player.maybeNotifySurfaceSizeChanged(-1, -1)

        val surfaceId = slot.handle.id
        // When the slot has already rendered this session's first frame, the surface is rebound by
        // id and the method returns without preparing or pausing the player.
        if (slot.firstFrameRendered) {
            rebindSurface(session, surfaceId)
            return
        }

        // Otherwise a FirstFrameListener built from the pool, session id, session and slot is
        // added to the player's listeners. The player ends up prepared if it was idle, with
        // play-when-ready false.
        val listener = FirstFrameListener(handler, sessionId, session, slot)
        session.player.listeners.add(listener)

        // 状态 1 = 空闲, 需要 prepare
        if (session.player.getPlaybackState() == 1) session.player.prepare()
        session.player.setPlayWhenReady(false)

        val sessionPlayer = session.player
        sessionPlayer.setPlayWhenReady(false)
        if (sessionPlayer.getPlaybackState() == 1) sessionPlayer.prepare()
    }

    fun configureSession(map: Map<String, Any?>) {
        val source = parseSource(map)
        val policy = parsePolicy(asMap(map["policy"]))
        val registry = playerRegistry as PlayerRegistry
        val sessionId = source.sessionId
        registry.obtain(sessionId, policy).setSource(source, policy)
        notifySessionChanged(sessionId)
    }

    /**
     * Pauses by clearing play-when-ready rather than stopping the player. An unknown session
     * throws through requirePlayer, and an idle player is also prepared.
     */
    fun pause(map: Map<String, Any?>) {
        val player = requirePlayer(readSessionId(map)).player
        player.setPlayWhenReady(false)
        if (player.getPlaybackState() == 1) {
            player.prepare()
        }
    }

    // 会话存在且其画面槽已渲染首帧 → 槽移到 LRU 末尾并返回 true
    fun touchSession(map: Map<String, Any?>): Boolean {
        // A missing sessionId is read as an empty string, and the method returns false at once.
        val id = readString("sessionId", map) ?: ""
        if (id.isNotEmpty()) {
            val registry = playerRegistry as PlayerRegistry
            if (registry.sessions.containsKey(id)) {
                registry.find(id)

                var pool = MemoryPressureHandler.instance
                if (pool == null) {
                    synchronized(MemoryPressureHandler.lock) {
                        pool = MemoryPressureHandler.instance
                        if (pool == null) {
                            pool = MemoryPressureHandler()
                            MemoryPressureHandler.instance = pool
                        }
                    }
                }
                val handler = pool!!

                // Only a slot still attached to this id with its first frame rendered counts. A
                // slot that is missing, reassigned or not yet rendered leaves the pool unchanged
                // and returns false.
                val slot = handler.slots[id]
                if (slot != null && slot.attachedSessionId == id && slot.firstFrameRendered) {
                    val slotMap = handler.slots
                    val moved = slotMap.remove(id)
                    if (moved != null) {
                        moved.lastUsedNanos = System.nanoTime()
                        slotMap[id] = moved
                    }
                    return true
                }
            }
        }
        return false
    }

    // Keystore 不可用或解密失败 → 按明文 keyset 读取
    @Throws(IOException::class, GeneralSecurityException::class)
    fun readKeysetWithKeystore(keysetData: ByteArray): com.google.crypto.tink.KeysetManager {
        // Puts the Keystore AEAD for the master key name into receivers before anything is
        // decrypted. If that step throws, keysetData is parsed as a plaintext keyset and the
        // Keystore is logged as disabled.
        try {
            receivers = com.google.crypto.tink.integration.android.AndroidKeystoreKmsClient().getAead(playerRegistry as String)
        } catch (e: GeneralSecurityException) {
            try {
                val manager = parseKeyset(keysetData)
                Log.w("a", "cannot use Android Keystore, it'll be disabled", e)
                return manager
            } catch (e2: IOException) {
                // If the plaintext parse also throws IOException, the original Keystore exception
                // is rethrown so the caller sees why the encrypted path failed. A
                // GeneralSecurityException raised by parseKeyset itself propagates unchanged.
                throw e
            }
        } catch (e: ProviderException) {
            try {
                val manager = parseKeyset(keysetData)
                Log.w("a", "cannot use Android Keystore, it'll be disabled", e)
                return manager
            } catch (e2: IOException) {
                throw e
            }
        }
        return try {
            // The stored bytes are read as an encrypted keyset and decrypted with the AEAD from
            // receivers. The result is wrapped in a KeysetManager over a builder copy of the
            // decrypted keyset, and read or decrypt failures fall back to plaintext as above.
            val handle = com.google.crypto.tink.KeysetHandle.read(com.google.crypto.tink.KeysetManager(ByteArrayInputStream(keysetData), 1), receivers as com.google.crypto.tink.integration.android.AndroidKeystoreAesGcm)
            com.google.crypto.tink.KeysetManager((handle.keyset as com.google.crypto.tink.proto.Keyset).toBuilder() as com.google.crypto.tink.proto.Keyset.Builder, 3)
        } catch (e: IOException) {
            try {
                parseKeyset(keysetData)
            } catch (e2: IOException) {
                throw e
            }
        } catch (e: GeneralSecurityException) {
            try {
                parseKeyset(keysetData)
            } catch (e2: IOException) {
                throw e
            }
        }
    }

    // Keystore 不可用 → null; 主密钥并非本次新建却无法使用 → 抛出
    @Throws(KeyStoreException::class)
    fun createMasterKey(): com.google.crypto.tink.integration.android.AndroidKeystoreAesGcm? {
        // generateKeyIfNotExist reports whether it created the key during this call, and that flag
        // decides how a later getAead failure is treated.
        val keystore = com.google.crypto.tink.integration.android.AndroidKeystoreKmsClient()
        val keyGenerated = try {
            com.google.crypto.tink.integration.android.AndroidKeystoreKmsClient.generateKeyIfNotExist(playerRegistry as String)
        } catch (e: GeneralSecurityException) {
            Log.w("a", "cannot use Android Keystore, it'll be disabled", e)
            return null
        } catch (e: ProviderException) {
            Log.w("a", "cannot use Android Keystore, it'll be disabled", e)
            return null
        }
        return try {
            keystore.getAead(playerRegistry as String)
        } catch (e: GeneralSecurityException) {
            // A key that existed before this call but cannot be opened throws KeyStoreException
            // naming the key. A key just generated that still fails is logged and yields null, and
            // createKeyset then stores the keyset as plaintext hex.
            if (!keyGenerated) throw KeyStoreException("the master key " + (playerRegistry as String) + " exists but is unusable", e)
            Log.w("a", "cannot use Android Keystore, it'll be disabled", e)
            null
        } catch (e: ProviderException) {
            if (!keyGenerated) throw KeyStoreException("the master key " + (playerRegistry as String) + " exists but is unusable", e)
            Log.w("a", "cannot use Android Keystore, it'll be disabled", e)
            null
        }
    }

    fun updateMediaSource(map: Map<String, Any?>) {
        val source = parseSource(map)
        val registry = playerRegistry as PlayerRegistry
        val sessionId = source.sessionId
        val session = registry.obtain(sessionId, NativePlaybackPolicy.DEFAULT)
        val player = session.player
        // Play-when-ready is read before setSource and written back after it, so a playing session
        // keeps playing and a paused one stays paused. DEFAULT is only the policy handed to
        // obtain; setSource reuses the session's current policy.
        val wasPlaying = player.getPlayWhenReady()
        session.setSource(source, session.policy)
        player.setPlayWhenReady(wasPlaying)
        notifySessionChanged(sessionId)
    }

    /**
     * The session's subtitle text is removed even when no session exists. Views bound to the id
     * are detached only when a session was actually removed and released.
     */
    fun disposeSession(sessionId: String) {
        val host = holder as AudioPlayerPlugin
        val subtitles = host.keysetHandle as SubtitleStore
        subtitles.texts.remove(sessionId)
        val registry = playerRegistry as PlayerRegistry
        val session = registry.sessions.remove(sessionId)
        session?.release()
        if (session != null) {
            // Matching views are collected into a list before detaching, so detach never runs
            // while the view map is being iterated.
            val views = (receivers as LinkedHashMap<*, *>).values
                .filter { (it as NativePlayerView).sessionId == sessionId }
            for (i in 0 until views.size) {
                (views[i] as NativePlayerView).detach()
            }
        }
    }

    fun disposeAll() {
        val keys = (playerRegistry as PlayerRegistry).sessions.keys
        // Iterates over a copy of the keys, because disposeSession removes each entry from this
        // same sessions map.
        for (sessionId in keys.toList()) {
            disposeSession(sessionId)
        }
    }

    // 已持有焦点 → true; 授予焦点后注册耳机断开与 SCO 状态广播
    fun requestAudioFocus(args: List<Any?>): Boolean {
        // A request already stored in holder returns true at once without asking the system again.
        // abandonAudioFocus is what clears it.
        if (holder as AudioFocusRequestCompat? != null) return true
        val map = args[0] as Map<String, Any?>
        val gainType = map["gainType"] as Int
        var attributes = AudioFocusRequestCompat.FOCUS_DEFAULT_ATTR
        // Gain types outside 1 to 4 throw before any listener, handler or field is created, so
        // earlier state is left untouched.
        if (gainType != 1 && gainType != 2 && gainType != 3 && gainType != 4) {
            throw IllegalArgumentException("Illegal audio focus gain type $gainType")
        }
        val listener = FocusChangeListener(this, 0)
        val handler = Handler(Looper.getMainLooper())
        if (map["audioAttributes"] != null) {
            val attrs = map["audioAttributes"] as Map<String, Any?>
            // The attributes builder is chosen by SDK level. contentType and flags are set on the
            // platform AudioAttributes.Builder directly, usage goes through the compat builder,
            // and any absent key keeps the builder's default.
            val builder: AudioAttributesImplApi21.Builder = if (Build.VERSION.SDK_INT >= 26) {
                AudioAttributesImplApi26.Builder(27)
            } else {
                AudioAttributesImplApi21.Builder(27)
            }
            val platformBuilder = builder.fwkBuilder as AudioAttributes.Builder
            if (attrs["contentType"] != null) {
                platformBuilder.setContentType(attrs["contentType"] as Int)
            }
            if (attrs["flags"] != null) {
                platformBuilder.setFlags(attrs["flags"] as Int)
            }
            if (attrs["usage"] != null) {
                builder.setUsage(attrs["usage"] as Int)
            }
            val impl: AudioAttributesImpl = builder.build()
            attributes = AudioAttributesCompat(0)
            attributes.impl = impl
        }
        // willPauseWhenDucked defaults to false when the key is absent. A present value that is
        // not a Boolean throws on the cast.
        val willPauseWhenDucked = if (map["willPauseWhenDucked"] != null) {
            map["willPauseWhenDucked"] as Boolean
        } else {
            false
        }
        // The request is stored in holder before the system answers. Its focus listener is tied to
        // a main-looper Handler.
        holder = AudioFocusRequestCompat(gainType, listener, handler, attributes, willPauseWhenDucked)
        val manager = audioManager as AudioManager
        val request = holder as AudioFocusRequestCompat
        // API 26 and later send the framework AudioFocusRequest. Older levels use the legacy call
        // with the stream type derived from the attributes and the requested focus gain.
        val result = if (Build.VERSION.SDK_INT >= 26) {
            AudioManagerCompat.Api26Impl.requestAudioFocus(manager, request.audioFocusRequest as AudioFocusRequest)
        } else {
            manager.requestAudioFocus(request.onAudioFocusChangeListener, request.audioAttributesCompat.impl.getLegacyStreamType(), request.focusGain)
        }
        val acquired = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        if (acquired) {
            // The two broadcast receivers are registered only after focus is granted, and each at
            // most once while its field stays set. abandonAudioFocus unregisters both and nulls
            // the fields.
            if (playerRegistry as AudioStateReceiver? == null) {
                playerRegistry = AudioStateReceiver(this, 0)
                val hostContext = context as Context
                ReceiverCompat.registerExported(hostContext, playerRegistry as AudioStateReceiver, IntentFilter("android.media.AUDIO_BECOMING_NOISY"), null)
            }
            if (receivers as AudioStateReceiver? == null) {
                receivers = AudioStateReceiver(this, 1)
                val hostContext = context as Context
                ReceiverCompat.registerExported(hostContext, receivers as AudioStateReceiver, IntentFilter("android.media.ACTION_SCO_AUDIO_STATE_UPDATED"), null)
            }
        }
        return acquired
    }

    /**
     * Lookup for calls that cannot continue without a session. Unlike the methods that return
     * quietly, an unknown id here throws IllegalStateException naming the id.
     */
    fun requirePlayer(sessionId: String): NativePlayerSession =
        (playerRegistry as PlayerRegistry).find(sessionId)
            ?: throw IllegalStateException("No prepared native player for sessionId=$sessionId")

    fun disassociate() {
        // Does nothing without a picture-in-picture view. Otherwise the player returns to the view
        // it was taken from, the pip view leaves its parent, and the overlay label, pip view,
        // source view and source view id all reset to null.
        val view = audioManager as PlayerView? ?: return
        val player = view.player
        if (player != null) {
            // If the pip view and the source view are the same object, the player stays attached.
            // With no source view, the player is simply cleared from the pip view.
            val retained = receivers as PlayerView?
            if (view !== retained) {
                retained?.player = player
                view.player = null
            }
        }
        (view.parent as? ViewGroup)?.removeView(view)
        holder = null
        audioManager = null
        receivers = null
        playerRegistry = null
    }

    fun seekTo(map: Map<String, Any?>) {
        val session = requirePlayer(readSessionId(map))
        // A missing positionMs seeks to 0, and a negative value is clamped to 0, so -250 becomes
        // 0. The session must exist or the call throws.
        val positionMs = (readLong("positionMs", map) ?: 0L).coerceAtLeast(0L)
        session.player.seekToCurrentItem(5, positionMs)
    }

    fun setCapturePolicy(policy: Int) {
        (audioManager as AudioManager).setAllowedCapturePolicy(policy)
    }

    fun setBluetoothSco(active: Boolean) {
        (audioManager as AudioManager).isBluetoothScoOn = active
    }

    /**
     * Returns false when no available communication device has the given id. Otherwise it returns
     * the result of setCommunicationDevice.
     */
    fun selectCommunicationDevice(deviceId: Int): Boolean {
        val manager = audioManager as AudioManager
        return manager.availableCommunicationDevices
            .firstOrNull { it.id == deviceId }
            ?.let { (audioManager as AudioManager).setCommunicationDevice(it) }
            ?: false
    }

    fun setCacheCapacity(map: Map<String, Any?>) {
        // A missing or non-numeric capacity throws. Numbers are truncated by toInt, so 2.9 becomes
        // 2.
        val capacity = (map["capacity"] as? Number)?.toInt() ?: throw IllegalArgumentException("capacity is required")
        val registry = playerRegistry as PlayerRegistry
        val sessions = registry.sessions
        // The limit is floored at 1, and sessions are released starting from the first key in
        // iteration order until the count fits. For example, capacity 0 with three sessions
        // becomes 1 and releases the first two keys.
        registry.capacity = capacity.coerceAtLeast(1)
        while (sessions.size > registry.capacity) {
            val oldest = sessions.keys.firstOrNull() ?: break
            sessions.remove(oldest)?.release()
        }

        var pool = MemoryPressureHandler.instance
        if (pool == null) {
            synchronized(MemoryPressureHandler.lock) {
                pool = MemoryPressureHandler.instance
                if (pool == null) {
                    pool = MemoryPressureHandler()
                    MemoryPressureHandler.instance = pool
                }
            }
        }
        val handler = pool!!

        // The same floored capacity is applied to the surface pool, and trim() then enforces it
        // there.
        handler.capacity = capacity.coerceAtLeast(1)
        handler.trim()
    }

    fun setMicrophoneMute(active: Boolean) {
        (audioManager as AudioManager).isMicrophoneMute = active
    }

    fun setPlaybackRate(map: Map<String, Any?>) {
        val session = (playerRegistry as PlayerRegistry).find(readSessionId(map)) ?: return
        // A missing rate means 1.0, and any value is clamped to 0.5..2.0. So 3.0 plays at 2.0 and
        // 0.25 plays at 0.5.
        val rate = (readFloat("rate", map) ?: 1.0f).coerceIn(0.5f, 2.0f)
        val player = session.player
        val current = player.getPlaybackParameters()
        // Playback parameters are replaced only when the speed actually changes, and the current
        // pitch is carried over.
        if (current.speed != rate) {
            player.setPlaybackParameters(androidx.media3.common.PlaybackParameters(rate, current.pitch))
        }
    }

    fun applyPolicy(map: Map<String, Any?>) {
        val session = requirePlayer(readSessionId(map))
        val policy = parsePolicy(asMap(map["policy"]))
        val peakBitRate = policy.preferredPeakBitRate
        // The whole policy is replaced, so every one of the four fields takes its value from the
        // parsed map rather than from the session's previous policy.
        session.policy = NativePlaybackPolicy(
            preferredPeakBitRate = peakBitRate,
            forwardBufferSeconds = policy.forwardBufferSeconds,
            waitsToMinimizeStalling = policy.waitsToMinimizeStalling,
            startupSegmentCount = policy.startupSegmentCount,
        )
        // The peak bitrate reaches the player immediately only when a limit is set and preparation
        // has been reported. The load policy is applied in every case.
        if (session.preparedReported && peakBitRate != null) {
            PolicyApplier.applyPeakBitRate(session)
        }
        applyLoadPolicy(session, session.policy)
    }

    fun selectSpeaker(enabled: Boolean) {
        (audioManager as AudioManager).isSpeakerphoneOn = enabled
    }

    fun setSubtitleText(map: Map<String, Any?>) {
        val sid = readSessionId(map)
        // Unknown sessions are ignored. A missing text is stored as an empty string, which clears
        // a shown subtitle when this session is displayed.
        if ((playerRegistry as PlayerRegistry).find(sid) == null) return
        val host = holder as AudioPlayerPlugin
        val text = map["text"] as? String ?: ""
        val subtitles = host.keysetHandle as SubtitleStore
        subtitles.texts[sid] = text
        var currentId: String? = null
        // The displayed session is identified by the media id of the current item in the
        // picture-in-picture view. With no pip view, player or item, currentId stays null and
        // nothing is shown.
        val view = host.audioManager as PlayerView?
        if (view != null) {
            val player = view.player
            if (player != null) {
                val mediaItem = (player as media3.common.BasePlayer).currentMediaItem
                if (mediaItem != null) {
                    currentId = mediaItem.mediaId
                }
            }
        }
        // 仅当前显示的会话才更新字幕视图
        if (currentId == sid) {
            (host.holder as TextView?)?.text = text
        }
    }

    // 轨道类型 3 的覆盖选择; trackId 为 null 时禁用该类型
    fun selectAudioTrack(map: Map<String, Any?>) {
        val session = (playerRegistry as PlayerRegistry).find(readSessionId(map)) ?: return
        val trackId = readString("trackId", map)
        val player = session.player
        val parameters = player.getTrackSelectionParameters() as media3.exoplayer.trackselection.DefaultTrackSelector.Parameters
        val builder = media3.exoplayer.trackselection.DefaultTrackSelector.Parameters.Builder(parameters)
        // Overrides of this track type are cleared first, so each call replaces the previous
        // choice instead of adding to it.
        builder.clearOverridesOfType(3)
        if (trackId == null) {
            builder.setTrackTypeDisabled(3, true)
            player.setTrackSelectionParameters(media3.exoplayer.trackselection.DefaultTrackSelector.Parameters(builder))
            return
        }
        val tracks = player.getCurrentTracks()
        val iterator = tracks.groups.listIterator(0)
        var target: Pair<media3.common.TrackGroup, Int>? = null
        outer@ while (iterator.hasNext()) {
            val group = (iterator.next() as media3.common.Tracks.Group).mediaTrackGroup
            if (group.type == 3) {
                for (i in 0 until group.length) {
                    val format = group.formats[i]
                    // A track matches on either format.language or format.id. The first match across
                    // groups wins.
                    if (format.language == trackId || format.id == trackId) {
                        target = Pair(group, i)
                        break@outer
                    }
                }
            }
        }
        // When no track matches, the method returns without applying the builder. The player keeps
        // its previous parameters, including any earlier override.
        if (target == null) return
        builder.setTrackTypeDisabled(3, false)
        // The type is re-enabled in case an earlier null trackId disabled it. The override then
        // pins the one matched track index within its group.
        builder.addOverride(media3.common.TrackSelectionOverride(target.first, com.google.common.collect.ImmutableList.of(target.second)))
        player.setTrackSelectionParameters(media3.exoplayer.trackselection.DefaultTrackSelector.Parameters(builder))
    }

    fun setVolume(map: Map<String, Any?>) {
        val session = (playerRegistry as PlayerRegistry).find(readSessionId(map)) ?: return
        // Volume defaults to 1.0 and is clamped to 0..1, so 1.5 becomes 1.0. Unknown sessions are
        // ignored.
        session.player.volume = (readFloat("volume", map) ?: 1.0f).coerceIn(0f, 1f)
    }

    // 注销广播并释放焦点; 释放失败 → false
    fun abandonAudioFocus(): Boolean {
        // Without a Context, nothing is unregistered or abandoned and the method returns false.
        val hostContext = context as Context? ?: return false
        val noiseReceiver = playerRegistry as AudioStateReceiver?
        if (noiseReceiver != null) {
            hostContext.unregisterReceiver(noiseReceiver)
            playerRegistry = null
        }
        val scoReceiver = receivers as AudioStateReceiver?
        if (scoReceiver != null) {
            val currentContext = context as Context?
            if (currentContext != null) {
                currentContext.unregisterReceiver(scoReceiver)
                receivers = null
            }
        }
        val focus = holder as AudioFocusRequestCompat?
        if (focus != null) {
            val manager = audioManager as AudioManager
            val result = if (Build.VERSION.SDK_INT >= 26) {
                AudioManagerCompat.Api26Impl.abandonAudioFocusRequest(manager, focus.audioFocusRequest as AudioFocusRequest)
            } else {
                manager.abandonAudioFocus(focus.onAudioFocusChangeListener)
            }
            // holder is cleared even when the system refuses to abandon focus, so the next
            // requestAudioFocus builds a new request. A refused abandon is the only case that
            // returns false.
            holder = null
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) return false
        }
        return true
    }

    fun pauseAndDetach() {
        val view = audioManager as PlayerView?
        if (view != null) {
            val player = view.player
            // The player is paused before disassociate hands it back to the source view, so it
            // arrives there paused.
            if (player != null) {
                (player as media3.common.BasePlayer as media3.exoplayer.ExoPlayerImpl).setPlayWhenReady(false)
            }
        }
        disassociate()
    }

    fun adjustStreamVolume(streamType: Int, direction: Int, flags: Int) {
        (audioManager as AudioManager).adjustStreamVolume(streamType, direction, flags)
    }

    // 将该会话的播放器重新绑定到所有挂着此会话的视图
    fun notifySessionChanged(sessionId: String) {
        // Unknown sessions are skipped. Each matching view first leaves picture-in-picture if it
        // is the current one, then moves its listener from the old player to the new one before
        // attaching.
        val session = (playerRegistry as PlayerRegistry).find(sessionId) ?: return
        val rebound = (receivers as LinkedHashMap<*, *>).values
            .filter { (it as NativePlayerView).sessionId == sessionId }
        for (i in 0 until rebound.size) {
            val view = rebound[i] as NativePlayerView
            val engineListener = view.listener
            val player = session.player
            val host = view.host
            val viewId = view.viewId
            (host.holder as AudioPlayerPlugin).releaseViewIfCurrent(viewId)
            view.session?.player?.removeListener(engineListener)
            val source = session.currentSource
            // controlsEnabled is false only when a current source exists and has controls
            // disabled. With no source it is true.
            val controlsEnabled = !(source != null && !source.controlsEnabled)
            (host.keysetHandle as SecureWindowController).updateActive(viewId, controlsEnabled)
            view.session = session
            // Resetting preparedReported makes isPlayerVisible return false and makes applyPolicy
            // hold back the peak bitrate until preparation is reported again.
            session.preparedReported = false
            view.playerView.player = player
            player.addListener(engineListener)
            view.attach(player)
        }
    }

    fun buildStreamSpec(): StreamSpec {
        // Collects the name of every missing required property before throwing. For example, null
        // resolution and dynamicRange give Missing required properties: resolution dynamicRange.
        // The Config in audioManager is optional and is not checked.
        var missing = if (context as Size? == null) " resolution" else ""
        if (listeners as Size? == null) {
            missing += " originalConfiguredResolution"
        }
        if (holder as DynamicRange? == null) {
            missing += " dynamicRange"
        }
        if (playerRegistry as Int? == null) {
            missing += " sessionType"
        }
        if (receivers as Range<*>? == null) {
            missing += " expectedFrameRateRange"
        }
        if (keysetHandle as Boolean? == null) {
            missing += " zslDisabled"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return StreamSpec(
            context as Size,
            listeners as Size,
            holder as DynamicRange,
            playerRegistry as Int,
            receivers as Range<Int>,
            audioManager as Config?,
            keysetHandle as Boolean,
        )
    }

    @Synchronized
    @Throws(IOException::class, GeneralSecurityException::class)
    fun getKeysetManager(): com.google.crypto.tink.integration.android.AndroidKeysetManager {
        if (listeners as String? == null) throw IllegalArgumentException("keysetName cannot be null")
        // Reading the stored bytes and any write of a new keyset happen under one hold of
        // AndroidKeysetManager.lock.
        return synchronized(com.google.crypto.tink.integration.android.AndroidKeysetManager.lock) {
            // With no stored bytes, a master key is created when a key name is set, then a new
            // keyset is generated. Stored bytes are decrypted through the Keystore when a key name
            // is set and parsed as plaintext otherwise. The AndroidKeysetManager is built from
            // this instance after keysetHandle is filled.
            val data = readKeysetBytes(context as Context, listeners as String?, holder as String?)
            if (data == null) {
                if (playerRegistry as String? != null) {
                    receivers = createMasterKey()
                }
                keysetHandle = createKeyset()
            } else if (playerRegistry as String? != null) {
                keysetHandle = readKeysetWithKeystore(data)
            } else {
                keysetHandle = parseKeyset(data)
            }
            com.google.crypto.tink.integration.android.AndroidKeysetManager(this)
        }
    }

    // 清除该缓存键对应的 HLS 缓存资源
    fun clearCachedHls(map: Map<String, Any?>) {
        // parseSource failures are swallowed, so a map without a valid source can still clear by
        // cacheKey or by session.
        val source = runCatching { parseSource(map) }.getOrNull()
        var hlsKey = readString("cacheKey", map)
        // The key comes from an explicit cacheKey first, then the parsed source, then the
        // registered session's current source. If all three are null, nothing is removed.
        if (hlsKey == null) {
            hlsKey = source?.cacheKey
            if (hlsKey == null) {
                val registry = playerRegistry as PlayerRegistry
                val session = registry.sessions[readSessionId(map)]
                hlsKey = session?.currentSource?.cacheKey
            }
        }
        if (hlsKey != null) {
            val appContext = context as Context
            var prefix = "hls/"
            // Slashes are trimmed and the prefix always ends in one. For example, /movies/ep1/
            // gives hls/movies/ep1/, which does not match keys under hls/movies/ep10/. A key made
            // only of slashes gives hls/, which matches every HLS key.
            val trimmed = hlsKey.trim('/')
            if (trimmed.isNotEmpty()) {
                prefix = "hls/$trimmed/"
            }
            val cache = HlsCacheHolder.getCache(appContext)
            // Keys are copied while holding the cache's monitor and removed afterwards, so
            // removeResource never runs during the copy.
            val keys = synchronized(cache) {
                HashSet((cache.contentIndex.keyToContent as HashMap<*, *>).keys)
            }
            val matching = ArrayList<Any?>()
            for (key in keys) {
                if ((key as String).startsWith(prefix)) {
                    matching.add(key)
                }
            }
            for (i in 0 until matching.size) {
                cache.removeResource(matching[i] as String)
            }
        }
    }

    fun setupSleepTimer(map: Map<String, Any?>) {
        val session = (playerRegistry as PlayerRegistry).find(readSessionId(map)) ?: return
        val ms = readLong("durationMs", map) ?: 0L
        // A zero, negative or missing duration leaves any existing deadline unchanged.
        if (ms > 0L) {
            val deadline = SystemClock.elapsedRealtime() + ms
            val prev = session.sleepDeadlineMs
            // The deadline only moves later. With an existing deadline 10 s away, a new 5 s
            // request is ignored while a 20 s request replaces it. elapsedRealtime keeps the
            // deadline independent of wall-clock changes.
            if (prev == null || prev <= deadline) {
                session.sleepDeadlineMs = deadline
            }
        }
    }

    override fun get(): Any {
        // Every field except playerRegistry is a supply.ValueProvider whose get() yields one
        // dependency. A new Uploader is therefore built from fresh lookups on each call.
        val appContext = (context as supply.ValueProvider).get() as Context
        val backendRegistry = (listeners as supply.ValueProvider).get() as com.google.android.datatransport.runtime.backends.BackendRegistry
        val eventStore = (holder as supply.ValueProvider).get() as com.google.android.datatransport.runtime.scheduling.persistence.EventStore
        val scheduler = (playerRegistry as u5.b_2).get() as u5.b_2
        val executor = (receivers as supply.ValueProvider).get() as Executor
        val guard = (audioManager as supply.ValueProvider).get() as com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
        val clock = SystemTimeSource(1)
        val uptimeClock = SystemTimeSource(0)
        val metricsStore = (keysetHandle as supply.ValueProvider).get() as com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
        return com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader(appContext, backendRegistry, eventStore, scheduler, executor, guard, clock, uptimeClock, metricsStore)
    }

    fun dispatchMediaKey(map: Map<String, Any?>) {
        // Every key is required: a missing downTime or eventTime fails the !!, and any missing int
        // entry fails its cast. The event is dispatched only when the map is complete.
        val downTime = AudioManagerHelpers.getLong(map["downTime"])!!
        val eventTime = AudioManagerHelpers.getLong(map["eventTime"])!!
        val action = map["action"] as Int
        val keyCode = map["keyCode"] as Int
        val repeatCount = map["repeatCount"] as Int
        val metaState = map["metaState"] as Int
        val deviceId = map["deviceId"] as Int
        val scanCode = map["scanCode"] as Int
        val flags = map["flags"] as Int
        val source = map["source"] as Int
        val keyEvent = KeyEvent(downTime, eventTime, action, keyCode, repeatCount, metaState, deviceId, scanCode, flags, source)
        (audioManager as AudioManager).dispatchMediaKeyEvent(keyEvent)
    }

    // 按模板生成新 keyset, 设为主密钥后写入 SharedPreferences (有主密钥时加密写入)
    @Throws(IOException::class, GeneralSecurityException::class)
    fun createKeyset(): com.google.crypto.tink.KeysetManager {
        // Without a KeyTemplate in audioManager, the method fails before anything is generated or
        // written.
        if (audioManager as com.google.crypto.tink.KeyTemplate? == null) throw GeneralSecurityException("cannot read or generate keyset")
        val manager = com.google.crypto.tink.KeysetManager(com.google.crypto.tink.proto.Keyset.newBuilder(), 3)
        val template = audioManager as com.google.crypto.tink.KeyTemplate
        synchronized(manager) {
            manager.add(template.proto)
        }
        // The id of the single key just added to the empty keyset is read from the keyset info.
        // The loop below then locates that key to make it primary.
        val keyId = com.google.crypto.tink.Util.getKeysetInfo(manager.getKeysetHandle().keyset as com.google.crypto.tink.proto.Keyset).getKeyInfo(0).keyId
        synchronized(manager) {
            var index = 0
            while (true) {
                // Scans for the primary id reported by manager.getKeysetHandle(). Reaching the end means that id
                // is absent from the keyset.
                if (index >= ((manager.keysetBuilder as com.google.crypto.tink.proto.Keyset.Builder).instance as com.google.crypto.tink.proto.Keyset).getKeyCount()) {
                    throw GeneralSecurityException("key not found: $keyId")
                }
                val key = ((manager.keysetBuilder as com.google.crypto.tink.proto.Keyset.Builder).instance as com.google.crypto.tink.proto.Keyset).getKey(index)
                if (key.keyId == keyId) {
                    if (key.status != com.google.crypto.tink.proto.KeyStatusType.ENABLED) {
                        throw GeneralSecurityException("cannot set key as primary because it's not enabled: $keyId")
                    }
                    val builder: com.google.crypto.tink.shaded.protobuf.GeneratedMessageLiteBuilder = manager.keysetBuilder as com.google.crypto.tink.proto.Keyset.Builder
                    // copyOnWrite is called before setPrimaryKeyId so the builder's own message is
                    // modified.
                    builder.copyOnWrite()
                    com.google.crypto.tink.proto.Keyset.setPrimaryKeyId(builder.instance as com.google.crypto.tink.proto.Keyset, keyId)
                    break
                }
                index++
            }
        }
        val hostContext = context as Context
        val name = listeners as String?
        val prefFileName = holder as String?
        if (name == null) {
            throw IllegalArgumentException("keysetName cannot be null")
        }
        val applicationContext = hostContext.applicationContext
        val editor = if (prefFileName == null) {
            PreferenceManager.getDefaultSharedPreferences(applicationContext).edit()
        } else {
            applicationContext.getSharedPreferences(prefFileName, 0).edit()
        }
        if (receivers as com.google.crypto.tink.integration.android.AndroidKeystoreAesGcm? != null) {
            val handle = manager.getKeysetHandle()
            val masterKey = receivers as com.google.crypto.tink.integration.android.AndroidKeystoreAesGcm
            val associatedData = ByteArray(0)
            val keyset = handle.keyset as com.google.crypto.tink.proto.Keyset
            val encrypted = masterKey.encrypt(keyset.toByteArray(), associatedData)
            try {
                // Before anything is written, the ciphertext is decrypted again and compared with
                // the original keyset. A mismatch or unparsable result throws, so a keyset that
                // cannot be read back is not stored.
                if (com.google.crypto.tink.proto.Keyset.parseFrom(masterKey.decrypt(encrypted, associatedData), com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite.getEmptyRegistry()) != keyset) {
                    throw GeneralSecurityException("cannot encrypt keyset")
                }
            } catch (e: com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException) {
                throw GeneralSecurityException("invalid keyset, corrupted key material")
            }
            val encryptedBuilder = com.google.crypto.tink.proto.EncryptedKeyset.newBuilder()
            val encryptedBytes = com.google.crypto.tink.shaded.protobuf.ByteString.copyFrom(encrypted, 0, encrypted.size)
            encryptedBuilder.copyOnWrite()
            com.google.crypto.tink.proto.EncryptedKeyset.setEncryptedKeyset(encryptedBuilder.instance as com.google.crypto.tink.proto.EncryptedKeyset, encryptedBytes)
            val keysetInfo = com.google.crypto.tink.Util.getKeysetInfo(keyset)
            encryptedBuilder.copyOnWrite()
            com.google.crypto.tink.proto.EncryptedKeyset.setKeysetInfo(encryptedBuilder.instance as com.google.crypto.tink.proto.EncryptedKeyset, keysetInfo)
            // With a master key, the stored value is the hex of an EncryptedKeyset carrying both
            // the ciphertext and the KeysetInfo. Without one, the plaintext keyset is stored as
            // hex. In both cases commit() returning false throws IOException.
            if (!editor.putString(name, com.google.crypto.tink.subtle.Hex.encode((encryptedBuilder.build() as com.google.crypto.tink.proto.EncryptedKeyset).toByteArray())).commit()) {
                throw IOException("Failed to write to SharedPreferences")
            }
        } else if (!editor.putString(name, com.google.crypto.tink.subtle.Hex.encode((manager.getKeysetHandle().keyset as com.google.crypto.tink.proto.Keyset).toByteArray())).commit()) {
            throw IOException("Failed to write to SharedPreferences")
        }
        return manager
    }

    fun listCommunicationDevices(): ArrayList<Any?> {
        val devices = (audioManager as AudioManager).availableCommunicationDevices
        val list = ArrayList<Any?>(devices.size)
        for (info in devices) {
            list.add(AudioManagerHelpers.encodeAudioDevice(info))
        }
        return list
    }

    fun getCommunicationDevice(): Map<*, *>? {
        val device = (audioManager as AudioManager).communicationDevice ?: return null
        return AudioManagerHelpers.encodeAudioDevice(device)
    }

    fun listDevices(flags: Int): ArrayList<Any?> = ArrayList<Any?>().apply {
        (audioManager as AudioManager).getDevices(flags).forEach { add(AudioManagerHelpers.encodeAudioDevice(it)) }
    }

    @Throws(IOException::class)
    fun listMicrophones(): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        for (info in (audioManager as AudioManager).microphones) {
            val frequencyResponse = info.frequencyResponse
            val responses = ArrayList<Any?>(frequencyResponse.size)
            // Frequency-response pairs become lists of two doubles, while channel-mapping pairs
            // keep their values. Each microphone is encoded as a plain map.
            for (pair in frequencyResponse) {
                responses.add(listOf(pair.first.toDouble(), pair.second.toDouble()))
            }
            val channelMapping = info.channelMapping
            val mappings = ArrayList<Any?>(channelMapping.size)
            for (pair in channelMapping) {
                mappings.add(listOf(pair.first, pair.second))
            }
            list.add(
                mapOf(
                    "description" to info.description,
                    "id" to info.id,
                    "type" to info.type,
                    "address" to info.address,
                    "location" to info.location,
                    "group" to info.group,
                    "indexInTheGroup" to info.indexInTheGroup,
                    "position" to AudioManagerHelpers.coordinate3fToList(info.position),
                    "orientation" to AudioManagerHelpers.coordinate3fToList(info.orientation),
                    "frequencyResponse" to responses,
                    "channelMapping" to mappings,
                    "sensitivity" to info.sensitivity,
                    "maxSpl" to info.maxSpl,
                    "minSpl" to info.minSpl,
                    "directionality" to info.directionality,
                )
            )
        }
        return list
    }

    fun getMaxVolume(streamType: Int): Int = (audioManager as AudioManager).getStreamMaxVolume(streamType)

    fun getMinVolume(streamType: Int): Int = (audioManager as AudioManager).getStreamMinVolume(streamType)

    fun hasSession(map: Map<String, Any?>): Boolean {
        // Checks membership in the sessions map directly rather than calling find.
        val registry = playerRegistry as PlayerRegistry
        return registry.sessions.containsKey(readSessionId(map))
    }

    // 视图为当前内嵌视图时暂停并解绑; 画中画模式下把 Activity 带回前台
    fun releaseViewIfCurrent(viewId: Int) {
        // viewId is compared with the sourceViewId stored on this picture-in-picture instance. Any
        // other id leaves everything as it is.
        val currentViewId = playerRegistry as Int?
        if (currentViewId != null && currentViewId == viewId) {
            pauseAndDetach()
            val activity = (context as WeakReference<*>).get() as Activity?
            if (activity != null && Build.VERSION.SDK_INT >= 26 && activity.isInPictureInPictureMode) {
                activity.startActivity(Intent(activity, activity.javaClass).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
            }
        }
    }

    fun invokeMethod(method: String, vararg args: Any?) {
        val channels = listeners as ArrayList<*>
        val size = channels.size
        for (i in 0 until size) {
            val plugin = channels[i] as AndroidAudioManager
            // Each plugin's channel receives its own new ArrayList of the arguments. A plugin
            // whose channel is null throws on the !!.
            val arguments = arrayListOf(*args)
            val channel = plugin.channel!!
            channel.invokeMethod(method, arguments, null)
        }
    }

    fun isBluetoothScoOn(): Boolean = (audioManager as AudioManager).isBluetoothScoOn

    fun isMicrophoneMute(): Boolean = (audioManager as AudioManager).isMicrophoneMute

    // 视图已绑定该会话播放器、首帧已上报且窗口内可见
    fun isPlayerVisible(map: Map<String, Any?>): Boolean {
        val sessionId = readSessionId(map)
        // The first view bound to this id that meets every condition returns true. An unknown
        // session, or no such view, returns false.
        val session = (playerRegistry as PlayerRegistry).find(sessionId) ?: return false
        val views = (receivers as LinkedHashMap<*, *>).values
        if (!views.isEmpty()) {
            for (item in views) {
                val view = item as NativePlayerView
                if (view.sessionId == sessionId) {
                    val playerView = view.playerView
                    if (view.session === session &&
                        playerView.player === session.player &&
                        session.preparedReported &&
                        playerView.isShown &&
                        playerView.hasWindowFocus() &&
                        playerView.getGlobalVisibleRect(Rect())
                    ) {
                        return true
                    }
                }
            }
        }
        return false
    }

    fun isSpeakerphoneOn(): Boolean = (audioManager as AudioManager).isSpeakerphoneOn

    fun loadSoundEffects() {
        (audioManager as AudioManager).loadSoundEffects()
    }

    fun stopPositionUpdates(map: Map<String, Any?>) {
        val session = (playerRegistry as PlayerRegistry).find(readSessionId(map)) ?: return
        session.player.setPlayWhenReady(false)
        // The progressScheduled flag guards the removal and is cleared, so a later play can post
        // the progress runnable again.
        if (session.progressScheduled) {
            session.progressScheduled = false
            session.mainHandler.removeCallbacks(session.progressRunnable)
        }
    }

    fun play(map: Map<String, Any?>) {
        val positionMs = readLong("positionMs", map)
        val session = requirePlayer(readSessionId(map))
        val player = session.player
        // A null or negative positionMs skips the seek, and playback resumes from the current
        // position.
        if (positionMs != null && positionMs >= 0L) player.seekToCurrentItem(5, positionMs)
        player.setPlayWhenReady(true)
        player.setPlayWhenReady(true)
        // The flag keeps at most one progress runnable posted however often play is called.
        // stopPositionUpdates clears it.
        if (session.progressScheduled) return
        session.progressScheduled = true
        session.mainHandler.post(session.progressRunnable)
    }

    companion object {
        @JvmStatic
        @Throws(CharConversionException::class)
        fun readKeysetBytes(context: Context, keysetName: String?, prefFileName: String?): ByteArray? {
            // A null keysetName throws before the preferences are opened. A null prefFileName
            // selects the default SharedPreferences.
            if (keysetName == null) {
                throw IllegalArgumentException("keysetName cannot be null")
            }
            val applicationContext = context.applicationContext
            val preferences = if (prefFileName == null) {
                PreferenceManager.getDefaultSharedPreferences(applicationContext)
            } else {
                applicationContext.getSharedPreferences(prefFileName, 0)
            }
            try {
                // A missing preference returns null, which getKeysetManager treats as no stored
                // keyset. A non-string value or bad hex is rethrown as CharConversionException
                // naming the key.
                val string = preferences.getString(keysetName, null) ?: return null
                return com.google.crypto.tink.subtle.Hex.decode(string)
            } catch (e: ClassCastException) {
                throw CharConversionException("can't read keyset; the pref value $keysetName is not a valid hex string")
            } catch (e: IllegalArgumentException) {
                throw CharConversionException("can't read keyset; the pref value $keysetName is not a valid hex string")
            }
        }

        @JvmStatic
        @Throws(IOException::class, GeneralSecurityException::class)
        fun parseKeyset(keysetData: ByteArray): com.google.crypto.tink.KeysetManager {
            val stream = ByteArrayInputStream(keysetData)
            val keyset = try {
                // The stream is closed in finally even when parsing throws. Parse errors propagate
                // to the caller, where readKeysetWithKeystore may catch them.
                com.google.crypto.tink.proto.Keyset.parseFrom(stream, com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite.getEmptyRegistry())
            } finally {
                stream.close()
            }
            val handle = com.google.crypto.tink.KeysetHandle.fromKeyset(keyset)
            // The returned KeysetManager wraps a builder copy of the keyset taken from the handle,
            // so later edits do not alter that handle.
            return com.google.crypto.tink.KeysetManager((handle.keyset as com.google.crypto.tink.proto.Keyset).toBuilder() as com.google.crypto.tink.proto.Keyset.Builder, 3)
        }

        @JvmStatic
        fun isHapticPlaybackSupported(): Boolean = AudioManager.isHapticPlaybackSupported()
    }
}
