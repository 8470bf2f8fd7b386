/*
 * Handles a repeating broadcast alarm that steps the pet once per cycle and notifies the user.
 * Each time it fires, it first posts a one-time notification with the trycars text. Then, if the
 * "notifications" preference is on, it checks whether the pet's last update is about one cycle
 * old, and only then steps the pet and compares its emotion before and after. A changed emotion is
 * posted as a notification that opens MainActivity. setAlarm and unregisterAllAlarms schedule and
 * cancel the alarm with matching PendingIntents.
 */
package net.fenlatro.petquest;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import java.util.Date;
import java.util.Locale;

/**
 * Process cycling activity, wake pet up and notify user. 
 *
 */
public class WatchAlarm  extends BroadcastReceiver {

	// time between cycles (triggers)
	// 60 * 60 * 8 = 28800 seconds = 8 hours
	public static int CYCLE_TIME_SECONDS = 60*60*8;

	/**
	 * Fetched on the first createNotification call and kept for this receiver instance.
	 */
	private NotificationManager notifManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("petquest", "Alarm running");
		SharedPreferences sp = context.getSharedPreferences("petquest", Context.MODE_PRIVATE);
		PetEngine engine = new PetEngine(context.getFilesDir());
		Pet pet;
		try {
			pet = engine.getPet(sp);
			// Shown only while the showedTryCars flag is unset and a pet exists; the flag is set
			// right after, so this notification appears once.
			if (!sp.getBoolean("showedTryCars", false) && pet != null) {
				notify(context,
						context.getString(R.string.app_name),
						context.getResources().getString(R.string.trycars),
						PetAnimationIndex.animation(pet.getType(), "idle"));

				SharedPreferences.Editor e = sp.edit();
				e.putBoolean("showedTryCars", true);
				// commit writes synchronously, so the flag is stored before the rest of the
				// broadcast runs.
				e.commit();
			}
		} catch (Exception e) {
			// A failure here is only logged; the cycle check below still runs.
			Log.e("petquest", e.getMessage(), e);
		}
		// Notifications default to on; when the user turns them off, this alarm does not step the
		// pet at all.
		if (sp.getBoolean("notifications", true)) {
			Log.d("petquest", "Notifications enabled by user.");
			// The last update passes only if it is older than now minus (CYCLE_TIME_SECONDS*1000 -
			// 5000) ms, that is 28,795,000 ms. An update 28,796 s old steps the pet and one 28,790
			// s old does not. The int product 28,800,000 fits within int range.
			try {
				// Manage cycle time and ignore alarm if it's triggered too early.
				if (new Date(engine.getLastUpdate(sp))
						.before
								(new Date(new Date().getTime() - CYCLE_TIME_SECONDS*1000 + 5000))) {
					Log.d("petquest", "No activity in " + (CYCLE_TIME_SECONDS-5) +". Checking for changes.");
					// unclear flag
					engine.unclearLastUpdate();

					// The emotion is read from the stored pet before the step, so the two readings
					// come from either side of exactly one step.
					String oldEmotion = engine.resolveEmotion(engine.getPet(sp), context);

					// step minute - save.
					engine.step(PetActivityDef.AGING, PetActivityDef.WALK, sp, null);

					// Reloaded from storage after the step, since the pet object read earlier
					// reflects the state before it.
					pet = engine.getPet(sp);

					String newEmotion = engine.resolveEmotion(pet, context);

					// Only a change of emotion is announced; an unchanged pet produces no
					// notification.
					if (!oldEmotion.equals(newEmotion)) {
						Log.d("petquest", "Notifying emotion change.");
						// notify emotion change
						createNotification(context, context.getString(R.string.app_name), pet.getName() + " " + context.getString(R.string.isnowfeeling) + " " + newEmotion.toLowerCase(Locale.getDefault()) + ".", PetAnimationIndex.animation(pet.getType(), "idle"));
					}
				}
			} catch (Exception t) {
				Log.e("petquest", t.getMessage(), t);
			} finally {
				// The engine is closed on every path, and exceptions in the cycle are logged.
				engine.close();
			}
		} else {
			engine.close();
		}
	}

	/**
	 * Cancel repeating alarm for the watchdog method.
	 */
	public static void unregisterAllAlarms(Context ctx) {
		// This PendingIntent matches the one from setAlarm, with the same request code 0 and the
		// same target, so cancel removes that alarm; the different flags do not affect the match.
		AlarmManager alarmMgr = (AlarmManager) ctx.getSystemService(ctx.ALARM_SERVICE);
		Intent intent = new Intent(ctx, WatchAlarm.class);
		PendingIntent alarmIntent = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmMgr.cancel(alarmIntent);
	}

	/**
	 * Set repeating alarm for the watchdog method.
	 */
	public static void setAlarm(Context context) {
		Log.d("petquest", "Alarm Manager started");
		AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, WatchAlarm.class);
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		// Inexact repeating alarm, first firing about a second from now, then every cycle.
		alarmMgr.setInexactRepeating(AlarmManager.RTC,
				System.currentTimeMillis() + 1000,
				CYCLE_TIME_SECONDS*1000,
				alarmIntent);
	}


	/**
	 * Posts with id 0, so each emotion notification replaces the last one while the id-1
	 * notification from notify stays separate. On Android 8.0 and later a low-importance channel
	 * without vibration is created once. The title parameter only names that channel: the message
	 * is the content title and the app name is the content text.
	 */
	public void createNotification(Context context,String title, String message, int icon) {
        String NOTIFICATION_CHANNEL_ID = "petquest";
        Intent notificationIntent = new Intent(context, MainActivity.class);

        if (notifManager == null) {
            notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        NotificationCompat.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = notifManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
            if (mChannel == null) {
                mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, title, importance);
                mChannel.enableVibration(false);
                notifManager.createNotificationChannel(mChannel);
            }
            builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
            builder.setContentTitle(message)
                    .setSmallIcon(icon)
                    .setContentText(context.getString(R.string.app_name))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentIntent(pendingIntent)
                    .setTicker(message);
        } else {
            // PRIORITY_LOW matches the channel's IMPORTANCE_LOW.
            int importance = NotificationCompat.PRIORITY_LOW;
            builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
            builder.setContentTitle(message)
                    .setSmallIcon(icon)
                    .setContentText(context.getString(R.string.app_name))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentIntent(pendingIntent)
                    .setTicker(message)
                    .setPriority(importance);
        }
        Notification notification = builder.build();
        notifManager.notify(0, notification);

    }

	/**
	 * Posts a plain notification with id 1, so a later call replaces it; tapping it opens
	 * MainActivity.
	 */
	private void notify(Context context, final String title, final String message, int iconDrawable) {
        String channelID = "petquest";

        // create intent for click
        Intent notificationIntent = new Intent(context, MainActivity.class);
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        // This may come before any emotion change, so the channel is made here when missing, as
        // createNotification makes it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager.getNotificationChannel(channelID) == null) {
                NotificationChannel channel = new NotificationChannel(channelID, title, NotificationManager.IMPORTANCE_LOW);
                channel.enableVibration(false);
                manager.createNotificationChannel(channel);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelID)
                .setSmallIcon(iconDrawable)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(intent)
                .setChannelId(channelID);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        notificationManager.notify(1, builder.build());
    }

}
