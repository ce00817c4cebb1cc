package com.meta.shadow.library.example

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

/** The host's game screen; the SDK puts its float ball on it. */
class GameActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "host game" })
    }
}
