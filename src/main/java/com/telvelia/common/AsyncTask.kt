package com.telvelia.common

import android.os.Handler
import android.os.Looper

/** A task run once, later, unless cancelled first. */
interface AsyncTaskProvider {
    fun runDelayed(delayMillis: Long, task: () -> Unit)
    fun cancel()
}

/** Runs its task on the main thread after the delay; a new runDelayed replaces a pending one. */
class AsyncTask : AsyncTaskProvider {
    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    override fun runDelayed(delayMillis: Long, task: () -> Unit) {
        cancel()
        pending = Runnable { pending = null; task() }.also { handler.postDelayed(it, delayMillis) }
    }

    override fun cancel() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
    }
}
