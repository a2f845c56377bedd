/*
 * Initializes the default Firebase app for the given context when startInit runs.
 */
package com.google.android.gms.firebase.initializer

import android.content.Context
import com.google.firebase.FirebaseApp

class FirebaseAppCreator {
    fun startInit(context: Context) {
        FirebaseApp.initializeApp(context)
    }
}
