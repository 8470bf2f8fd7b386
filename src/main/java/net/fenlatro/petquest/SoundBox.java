/*
 * Wraps a fixed set of MediaPlayer sound effects and one song for the app. The players are created
 * once, in the constructor, and only when the device reports a built-in speaker. Each play method
 * checks the "soundoff" preference at call time, then the speaker flag and its player, and starts
 * it; the step sound loops until stopStep pauses it. close, also run from finalize, stops and
 * releases each player and nulls its field, after which every play call does nothing.
 */
package net.fenlatro.petquest;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

public class SoundBox {

	private MediaPlayer completeSound;
	private MediaPlayer happySound;
	private MediaPlayer monsterSound;
	private MediaPlayer learnSound;
	private MediaPlayer sleepSound;
	private MediaPlayer eatSound;
	private MediaPlayer stepSound;
	private MediaPlayer song1;
	private MediaPlayer chooseSound;
	private MediaPlayer victorySound;
	private MediaPlayer errorSound;
	private Context ctx;
	/**
	 * Set once from supportsSound; when false, no player is created and every play or stop call
	 * does nothing.
	 */
	private boolean on = true;

	public SoundBox(Context ctx) {
		this.ctx = ctx;
		// do I support sound?
		on = supportsSound(ctx);

		if (on) {
			happySound = MediaPlayer.create(ctx, R.raw.happy);

			completeSound = MediaPlayer.create(ctx, R.raw.complete);

			learnSound = MediaPlayer.create(ctx, R.raw.learn);

			monsterSound = MediaPlayer.create(ctx, R.raw.monster);

			sleepSound = MediaPlayer.create(ctx, R.raw.snore);

			eatSound = MediaPlayer.create(ctx, R.raw.eat);

			stepSound = MediaPlayer.create(ctx, R.raw.step);

			song1 = MediaPlayer.create(ctx, R.raw.song1);

			chooseSound = MediaPlayer.create(ctx, R.raw.choose);

			victorySound = MediaPlayer.create(ctx, R.raw.victory);

			errorSound = MediaPlayer.create(ctx, R.raw.error);
		}
	}

	public void playHappy() {
		// The preference is read on every call, so switching sound off takes effect on the next
		// sound without rebuilding this object.
		if (!ctx.getSharedPreferences("petquest", Context.MODE_PRIVATE).getBoolean("soundoff", false)) {
			// The null check covers players that were never created or that close has already
			// released.
			if (on && happySound != null) {
				happySound.start();
			}
		}
	}

	public void playSong1() {
		if (!ctx.getSharedPreferences("petquest", Context.MODE_PRIVATE).getBoolean("soundoff", false)) {
			if (on && song1 != null) {
				song1.start();
			}
		}
	}

	public void playVictory() {
		if (!ctx.getSharedPreferences("petquest", Context.MODE_PRIVATE).getBoolean("soundoff", false)) {
			if (on && victorySound != null) {
				victorySound.start();
			}
		}
	}

	public void playEat() {
		if (!ctx.getSharedPreferences("petquest", Context.MODE_PRIVATE).getBoolean("soundoff", false)) {
			if (on && eatSound != null) {
				eatSound.start();
			}
		}
	}

	public void playComplete() {
		if (!ctx.getSharedPreferences("petquest", Context.MODE_PRIVATE).getBoolean("soundoff", false)) {
			if (on && completeSound != null) {
				completeSound.start();
			}
		}
	}

	public void playLearn() {
		if (!ctx.getSharedPreferences("petquest", Context.MODE_PRIVATE).getBoolean("soundoff", false)) {
			if (on && learnSound != null) {
				learnSound.start();
			}
		}
	}

	public void playSleep() {
		if (!ctx.getSharedPreferences("petquest", Context.MODE_PRIVATE).getBoolean("soundoff", false)) {
			if (on && sleepSound != null) {
				sleepSound.start();
			}
		}
	}

	public void playError() {
		if (!ctx.getSharedPreferences("petquest", Context.MODE_PRIVATE).getBoolean("soundoff", false)) {
			if (on && errorSound != null) {
				errorSound.start();
			}
		}
	}

	public void playMonster() {
		if (!ctx.getSharedPreferences("petquest", Context.MODE_PRIVATE).getBoolean("soundoff", false)) {
			if (on && monsterSound != null) {
				monsterSound.start();
			}
		}
	}

	public void playChoose() {
		if (!ctx.getSharedPreferences("petquest", Context.MODE_PRIVATE).getBoolean("soundoff", false)) {
			if (on && chooseSound != null) {
				chooseSound.start();
			}
		}
	}

	public void playStep() {
		if (!ctx.getSharedPreferences("petquest", Context.MODE_PRIVATE).getBoolean("soundoff", false)) {
			if (on && stepSound != null) {
				// Looping is set on every call; the isPlaying check keeps repeated calls from
				// restarting a step sound that is already running.
				stepSound.setLooping(true);
				if (!stepSound.isPlaying()) {
					stepSound.start();
				}
			}
		}
	}

	public void stopStep() {
		// Stops whatever the sound setting, so a step sound started before sound was turned off
		// ends too. pause() keeps the player prepared, so playStep can start it again.
		if (on && stepSound != null) {
			if (stepSound.isPlaying()) {
				stepSound.pause();
			}
		}
	}


	/**
	 * Returns true only on Android 6.0 (API 23) and later, when the device has the audio output
	 * feature and lists a built-in speaker among its output devices. Older versions always get
	 * false, so sound stays off there.
	 */
	public boolean supportsSound(Context context) {
		PackageManager packageManager = context.getPackageManager();
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		boolean hasSpeaker = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(packageManager.hasSystemFeature(PackageManager.FEATURE_AUDIO_OUTPUT)) {
				AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
				for(AudioDeviceInfo device:devices)
				{
					if(device.getType()==AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
						hasSpeaker=true;
						break;
					}
				}
			}
		}

		return hasSpeaker;
	}

	@Override
	public void finalize() {
		close();
	}

	/**
	 * Each player is stopped, released and nulled in turn; an exception from any of these calls is
	 * caught and ignored.
	 */
	public void close() {
		try {
			if (happySound != null) {
				happySound.stop();
				happySound.release();
				happySound = null;
			}
			if (monsterSound != null) {
				monsterSound.stop();
				monsterSound.release();
				monsterSound = null;
			}
			if (errorSound != null) {
				errorSound.stop();
				errorSound.release();
				errorSound = null;
			}
			if (victorySound != null) {
				victorySound.stop();
				victorySound.release();
				victorySound = null;
			}
			if (song1 != null) {
				song1.stop();
				song1.release();
				song1 = null;
			}
			if (eatSound != null) {
				eatSound.stop();
				eatSound.release();
				eatSound = null;
			}
			if (learnSound != null) {
				learnSound.stop();
				learnSound.release();
				learnSound = null;
			}
			if (completeSound != null) {
				completeSound.stop();
				completeSound.release();
				completeSound = null;
			}
			if (sleepSound != null) {
				sleepSound.stop();
				sleepSound.release();
				sleepSound = null;
			}
			if (stepSound != null) {
				stepSound.stop();
				stepSound.release();
				stepSound = null;
			}
			if (chooseSound != null) {
				chooseSound.stop();
				chooseSound.release();
				chooseSound = null;
			}
		} catch (Exception t) {

		}
	}


}
