/*
 * Holds the process-wide Env and keeps it in step with broadcasts from another app. register loads
 * the Env from the application and starts listening. A broadcast for this package builds a new
 * Env, stores it through setEnv, and only then calls the optional listener, so the listener reads
 * the new value from getEnv. updateBaseUrl changes the stored Env in place and saves it. register
 * or setEnv must run before getEnv, isTestEnv or updateBaseUrl, because reading the lateinit env
 * earlier throws.
 */
package com.dalnoza.kommon.app

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import lib.plugin.AppContextHolder
import shared.kommon.base.env.Env
import shared.kommon.base.env.EnvChangeListener

object KRuntime {

    private lateinit var env: Env

    @JvmStatic
    fun getEnv() = this.env

    @JvmStatic
    fun setEnv(env: Env) {
        this.env = env
    }

    @JvmStatic
    fun isTestEnv() = env.getCode() == 1


    //用于同步env的监听器
    private var listener: EnvChangeListener? = null

    fun getListener() = this.listener

    fun setListener(listener: EnvChangeListener?) {
        this.listener = listener
    }

    private const val ACTION_ENV_CHANGED = "com.dalnoza.appmanager.env_changed"
    private const val EXTRA_PACKAGE_NANE = "extra_package_name"
    private const val EXTRA_ENV_CODE = "extra_env_code"
    private const val EXTRA_BASE_URL = "extra_base_url"
    private const val EXTRA_MODE = "extra_mode"
    // Declared in the manifest at signature level, so only the maker's own apps may send the change.
    private const val PERMISSION_CHANGE_ENV = "com.dalnoza.appmanager.permission.CHANGE_ENV"

    /**
     * Lazy, so register and unregister share one instance. Android throws IllegalArgumentException
     * when unregistering an instance that was never registered.
     */
    private val receiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    ACTION_ENV_CHANGED -> {
                        intent?.extras?.let { bundle ->
                            val pkg = bundle.getString(EXTRA_PACKAGE_NANE, "")
                            // Broadcasts that name any other package are ignored.
                            if (context?.packageName == pkg) {
                                // Missing code or mode extras default to 0. Unlike updateBaseUrl,
                                // this path never calls Env.save.
                                Env.fromCode(bundle.getInt(EXTRA_ENV_CODE, 0)).also {
                                    it.setBaseUrl(bundle.getString(EXTRA_BASE_URL, ""))
                                    it.setMode(bundle.getInt(EXTRA_MODE, 0))
                                    setEnv(it)
                                    getListener()?.onEnvChanged(pkg, getEnv())
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    fun register(application: Application) {
        env = Env.fromContext(application)
        // Sent by another app, so the receiver is exported (Android 13 and later need the flag), to senders holding the permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(receiver, IntentFilter(ACTION_ENV_CHANGED), PERMISSION_CHANGE_ENV, null, Context.RECEIVER_EXPORTED)
        } else {
            application.registerReceiver(receiver, IntentFilter(ACTION_ENV_CHANGED), PERMISSION_CHANGE_ENV, null)
        }
    }

    fun unregister(application: Application) {
        application.unregisterReceiver(receiver)
    }

    //a non-empty URL always replaces an empty stored one; otherwise only a different URL is stored
    fun updateBaseUrl(baseURL:String) {
        // Returns early only when the new URL equals the stored one. For example, with stored
        // empty and new "a" the two differ, so the URL is set and saved.
        if (!((baseURL.length > 0) && (env.getBaseUrl().length == 0)) && baseURL == env.getBaseUrl()) {
            return
        }
        env.setBaseUrl(baseURL)
        Env.save(AppContextHolder.getContext(),env)
    }

}
