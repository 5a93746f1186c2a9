package app.game.core;

import com.ixrilix.spinner.common.Assets;
import game.session.GameManager;
import game.session.SpinnerProgress;

import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * SoundManager
 * <p>
 * Manages the game's sound effects. Play requests are queued and one queued entry is played per tick of a timer thread.
 *
 * @see Assets
 */
public class SoundManager {
	boolean paused;
	boolean muted;
	Timer timer;
	/** 停止処理で使う作業用リスト */
	final ArrayList<SoundEntry> queuedEntries = new ArrayList<>(8);
	/** ループ再生中のサウンドエントリのリスト */
	final com.badlogic.gdx.utils.Array<SoundEntry> loopingEntries = new com.badlogic.gdx.utils.Array<>();
	/** サウンドファイルの配列 */
	com.badlogic.gdx.audio.Sound[] sounds;

	com.badlogic.gdx.audio.Music.OnCompletionListener listener = new NoopSoundListener();

	final DoubleBufferQueue<SoundEntry> pendingQueue = new DoubleBufferQueue<>();
	final Pool<SoundEntry> entryPool = new SoundEntryPool();
	/**
	 * This is read at construction, so GameManager must already have an instance.
	 */
	SpinnerProgress progress = GameManager.getInstance().getProgress();

	class SoundEntryPool extends Pool<SoundEntry> {
		@Override
		protected SoundEntry newObject() {
			return new SoundEntry();
		}
	}

	class NoopSoundListener implements com.badlogic.gdx.audio.Music.OnCompletionListener {

		@Override
		public void onCompletion(com.badlogic.gdx.audio.Music music) {
		}

	}


	public static class SoundEntry {
		public int id;
		public long soundId;
		public com.badlogic.gdx.audio.Sound sound;
		/** ループ再生か否か */
		public boolean looping;
		public boolean active;
	}

	private int nextId = 1;

	public void loadSounds (com.badlogic.gdx.assets.AssetManager manager) {
		manager.finishLoading();
		int len = Assets.soundFiles.length;
		com.badlogic.gdx.audio.Sound[] soundArray = new com.badlogic.gdx.audio.Sound[len];
		try {
			for (int i = 0; i < len; i++) {
				soundArray[i] = manager.get("sound/" + Assets.soundFiles[i], com.badlogic.gdx.audio.Sound.class);
			}
			// The sounds and the timer are set only if every file loads.
			sounds = soundArray;
			timer = new Timer();
			// The first tick comes after 500 ms, then every 20 ms. Each tick plays at most one
			// queued entry, so N requests take about N×20 ms.
			timer.schedule(new SoundUpdateTask(), 500, 20);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}

	}

	class SoundUpdateTask extends TimerTask {

		@Override
		public void run() {
			update();

		}
	}

	public int play (int key) {
		int id = nextId++;
		if (!paused) {
			playSound(key, id, true);
		}
		return id;
	}

	public void stop (int key) {
		com.badlogic.gdx.audio.Sound sound = getSound(key);
		if (sound != null) {
			synchronized (this) {
				try {
					sound.stop();
					paused = false;

					int i = loopingEntries.size - 1;
					while (i >= 0) {
						SoundEntry currentEntry = loopingEntries.get(i);
						if (currentEntry.sound == sound) {
							loopingEntries.removeIndex(i);
							entryPool.free(currentEntry);
						}
						i--;
					}
					// Queued entries are only marked inactive, because copyTo copies without
					// removing. update frees them when they are popped.
					queuedEntries.clear();
					pendingQueue.copyTo(queuedEntries);

					for (SoundEntry currentEntry : queuedEntries) {
						if (currentEntry.sound == sound) {
							currentEntry.active = false;
						}
					}
				} catch (Throwable ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	public void pause (int key) {
		com.badlogic.gdx.audio.Sound sound = getSound(key);
		if (sound != null) {
			sound.pause();
		}
	}

	public void resume (int key) {
		com.badlogic.gdx.audio.Sound sound = getSound(key);
		if (sound != null) {
			sound.resume();
		}
	}

	public void resume (int key, boolean flag) {
		resume(key);
	}

	/** Called when a round ends: the looping sound under that key stops. */
	public void stopAtRoundEnd (int key) {
		stop(key);
	}

	/**
	 * サウンドファイル配列からkeyで指定したものを取り出す
	 * @param key サウンドナンバー
	 * @return 参照するサウンド
	 */
	public com.badlogic.gdx.audio.Sound getSound (int key) {
		if (sounds != null) {
			if (key >= 0) {
				if (key < sounds.length) {
					return sounds[key];
				}
			}
		}
		return null;
	}

	/** キューから有効なエントリを1つ取り出して再生する */
	public void update() {
		// While muted or sound is off, entries stay queued until sound is on again.
		if (muted ||
				!progress.isSoundOn()) {
			return; // 音を流さない
		}

		SoundEntry entry;
		// The queue is guarded by this lock because update runs on the timer thread.
		synchronized (this) {
			entry = null;

			// 有効なエントリが見つかるまでキューから取り出す
			while (!pendingQueue.isEmpty()) {
				entry = pendingQueue.pop();

				if (entry.active) {
					break;
				}

				entryPool.free(entry);
				entry = null;
			}
		}
		// Playback starts outside the lock, so enqueue and stop are not held up meanwhile; the list
		// and the pool, which they share, are changed under it.
		if (entry != null) {
			try {
				// Looping entries are kept for stop to find. One-shot entries return to the pool
				// at once.
				if (entry.looping) {
					entry.soundId = entry.sound.loop();
					synchronized (this) {
						loopingEntries.add(entry);
					}
				} else {
					entry.soundId = entry.sound.play();
					synchronized (this) {
						entryPool.free(entry);
					}
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
	}

	private void enqueue (SoundEntry entry) {
		synchronized (this) {
			pendingQueue.push(entry);
		}
	}

	/**
	 * サウンドの再生をキューに登録する。
	 *
	 * @param key
	 * @param id
	 * @return 登録したエントリ
	 */
	public SoundEntry playSound (int key, int id, boolean loop) {
		try {
			if (!progress.isSoundOn()) {
				// 音がオフの場合は処理しない
				return null;
			}

			com.badlogic.gdx.audio.Sound sound = getSound(key);
			if (sound == null) {
				return null;
			}

			paused = false;

			SoundEntry e;
			synchronized (this) {
				e = entryPool.obtain();
			}
			e.sound = sound;
			e.soundId = -1;
			e.id = id;
			e.looping = loop;
			e.active = true;
			enqueue(e);
			return e;
		} catch (Throwable ex) {
			return null;
		}
	}

	/**
	 * 音を再生し、エントリを取得する
	 *
	 * @param key
	 * @return エントリ
	 */
	public SoundEntry playLooped (int key, boolean loop) {
		return playSound(key, -1, loop);
	}
}
