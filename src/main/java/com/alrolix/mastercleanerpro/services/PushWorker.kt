/*
 * Posts a single reminder notification, and tapping it reopens the app's launch activity. doWork
 * calls the companion notify, which any caller holding a Context may also call directly. notify
 * sets up the channel on API 26 and above, then posts the notification.
 */
package com.alrolix.mastercleanerpro.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.alrolix.mastercleanerpro.R

/** Queued by OptimizingActivity 61 min after a run, just past the 50-min done window: one reminder that opens the app. */
class PushWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        notify(applicationContext)
        // Returns success once notify returns, so WorkManager does not retry.
        return Result.success()
    }

    companion object {
        private const val CHANNEL = "push"

        fun notify(context: Context) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Channels exist from API 26 on; creating one with an existing ID adds no duplicate.
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(NotificationChannel(CHANNEL, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT))
            }
            val open = PendingIntent.getActivity(context, 0, context.packageManager
                .getLaunchIntentForPackage(context.packageName), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            // The fixed ID 1 means a new reminder replaces an earlier one that is still showing.
            manager.notify(1, NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_logo)
                .setContentTitle(context.getString(R.string.push_title))
                .setContentText(context.getString(R.string.push_text))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build())
        }
    }
}
