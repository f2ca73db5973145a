/*
 * One class serves three roles, picked by constructor. It can hold a fresh WorkSpec for a worker
 * class, or hold a context and provide itself as the scheduler. It can also act as a
 * DataSource.Factory that wraps each upstream source in a RefreshingDataSource with the session's
 * source and token store. Fields of the unused roles stay null.
 */
package u5

import android.content.Context
import java.util.UUID

/**
 * Roles: the WorkManager one-time request builder (ctor with the worker class), the
 * datatransport work-scheduler instance provider (ctor with a Context) and, kind 12, the data-source
 * factory that puts each upstream source of a session behind a RefreshingDataSource.
 */
class b_2 : media3.datasource.DataSource.Factory {
    // Request builder: the WorkSpec being built.
    @JvmField var workSpec: Any? = null
    // Work scheduler: the context it schedules in.
    var context: Context? = null

    constructor(workerClass: Class<*>) {
        // A random UUID id makes every built request distinct.
        workSpec = androidx.work.impl.model.WorkSpec(UUID.randomUUID().toString(), workerClass)
    }

    constructor(context: Context) {
        this.context = context
    }

    // Kind 12: upstream HTTP factory, the session's source and its token store.
    private var upstream: media3.datasource.DataSource.Factory? = null
    private var source: nativeplayer.NativePlaybackSource? = null
    private var tokenStore: playback.UrlTokenStore? = null

    constructor(upstream: media3.datasource.DefaultHttpDataSource.Factory, source: nativeplayer.NativePlaybackSource, tokenStore: playback.UrlTokenStore, kind: Int) {
        this.upstream = upstream
        this.source = source
        this.tokenStore = tokenStore
    }

    /**
     * Each call creates a new upstream source; the !! makes it throw unless the kind-12
     * constructor set the fields.
     */
    override fun createDataSource(): media3.datasource.DataSource = nativeplayer.RefreshingDataSource(upstream!!.createDataSource(), source!!, tokenStore!!)

    // Builds the one-time work request.
    fun build(): androidx.work.impl.model.WorkSpec = workSpec as androidx.work.impl.model.WorkSpec

    // The provider holds one scheduler instance: itself.
    fun get(): Any = this
}
