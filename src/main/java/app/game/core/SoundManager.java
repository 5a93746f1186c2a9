package app.game.core;

import com.ixrilix.spinner.common.Assets;
import game.session.GameManager;
import game.session.SpinnerProgress;

import com.badlogic.gdx.utils.H;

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
	final ArrayList<SoundEntry> activeEntries = new ArrayList<>(8);
	/** ループ再生中のサウンドエントリのリスト */
	final com.badlogic.gdx.utils.a_2<SoundEntry> finishedEntries = new com.badlogic.gdx.utils.a_2<>();
	/** サウンドファイルの配列 */
	c.a.a.b.b_2[] sounds;

	c.a.a.b.a_2.a_3 listener = new NoopSoundListener();

	final DoubleBufferQueue<SoundEntry> pendingQueue = new DoubleBufferQueue<>();
	final H<SoundEntry> entryPool = new SoundEntryPool();
	/**
	 * This is read at construction, so GameManager must already have an instance.
	 */
	SpinnerProgress gameServices = GameManager.getInstance().getProgress();

	class SoundEntryPool extends H<SoundEntry> {
		@Override
		protected SoundEntry newObject() {
			return new SoundEntry();
		}
	}

	class NoopSoundListener implements c.a.a.b.a_2.a_3 {

		@Override
		public void a(c.a.a.b.a_2 music) {
		}

	}


	public static class SoundEntry {
		public int id;
		public long soundId;
		public c.a.a.b.b_2 sound;
		/** ループ再生か否か */
		public boolean looping;
		public boolean active;
	}

	private int nextId = 1;

	public void loadSounds (c.a.a.a.e manager) {
		manager.d();
		int len = Assets.soundFiles.length;
		c.a.a.b.b_2[] soundArray = new c.a.a.b.b_2[len];
		try {
			for (int i = 0; i < len; i++) {
				soundArray[i] = manager.a("sound/" + Assets.soundFiles[i], c.a.a.b.b_2.class);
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
		c.a.a.b.b_2 sound = getSound(key);
		if (sound != null) {
			synchronized (this) {
				try {
					sound.stop();
					paused = false;

					int i = finishedEntries.b - 1;
					while (i >= 0) {
						SoundEntry currentEntry = finishedEntries.get(i);
						if (currentEntry.sound == sound) {
							finishedEntries.b(i);
							entryPool.free(currentEntry);
						}
						i--;
					}
					// Queued entries are only marked inactive, because drainTo copies without
					// removing. update frees them when they are popped.
					activeEntries.clear();
					pendingQueue.drainTo(activeEntries);

					for (SoundEntry currentEntry : activeEntries) {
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

	/**
	 * サウンドファイル配列からkeyで指定したものを取り出す
	 * @param key サウンドナンバー
	 * @return 参照するサウンド
	 */
	public c.a.a.b.b_2 getSound (int key) {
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
				!gameServices.isSoundOn()) {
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
		// Playback starts outside the lock, so enqueue and stop are not held up meanwhile.
		if (entry != null) {
			try {
				// Looping entries are kept for stop to find. One-shot entries return to the pool
				// at once.
				if (entry.looping) {
					entry.soundId = entry.sound.b();
					finishedEntries.add(entry);
				} else {
					entry.soundId = entry.sound.a();
					entryPool.free(entry);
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
	 * @param inc
	 * @return 登録したエントリ
	 */
	public SoundEntry playSound (int key, int inc, boolean loop) {
		try {
			if (!gameServices.isSoundOn()) {
				// 音がオフの場合は処理しない
				return null;
			}

			c.a.a.b.b_2 sound = getSound(key);
			if (sound == null) {
				return null;
			}

			paused = true;

			SoundEntry e = entryPool.obtain();
			e.sound = sound;
			e.soundId = -1;
			e.id = inc;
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
