/*
 * Application entry point that, after the base onCreate, initializes Realm manually through
 * AndroidX App Startup's initializeComponent.
 */
package com.jaldavan.madfut

import android.app.Application
import androidx.startup.AppInitializer
import io.realm.kotlin.internal.RealmInitializer

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppInitializer.getInstance(this).initializeComponent(RealmInitializer::class.java)
    }
}
