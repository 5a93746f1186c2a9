package app.game.core;

import java.util.ArrayList;

/**
 * ダブルバッファによるキューの実装
 * @param <T> コンテンツ
 */
public class DoubleBufferQueue<T> {
	ArrayList<T> writeList;
	ArrayList<T> readList;
	int readIndex;

	public DoubleBufferQueue() {
		writeList = new ArrayList<T>();
		readList = new ArrayList<T>();
		readIndex = 0;
	}

	/**
	 * 内容物確認
	 * @return キューが空か
	 */
	public boolean isEmpty() {
        // 読み取り先キューを読み切っている、かつ、書き込み先キューが空であること
		return readIndex >= readList.size() && writeList.isEmpty();
	}

	/**
	 * キューの先頭から値を取り出す
	 * @return 内容物
	 */
	public T pop() {
        // 読み取り先キューを読み切っている、かつ、書き込み先キューに要素がある場合
        // 読み取り先キューのアドレスを書き込み先キューに、書き込み先キューのアドレスを読み取り先キューに変更
        // 新たな読み取り先から中身を順次取得
		if (readIndex >= readList.size() && !writeList.isEmpty()) {
			// Swapping reuses both lists. The drained read list becomes the new write list and is
			// cleared before more pushes land in it.
			ArrayList<T> temp = readList;
			readList = writeList;
			writeList = temp;
			writeList.clear();
			readIndex = 0;
		}
        // 未だに読み取り先キューが空の場合、"pop in an empty queue"の例外を送出
		if (readIndex >= readList.size()) {
			throw new RuntimeException("pop in an empty queue");
		}
		// Returns the item at readIndex, then advances. With 3 read items and readIndex 1, item 1
		// is returned and one remains.
		return readList.get(readIndex++);
	}

	/**
	 * 書き込み先キューに値を挿入する
	 * @param item 値
	 */
	public void push(T item) {
		writeList.add(item);
	}

	/**
	 * 未読の内容物を指定リストに追加する（キューからは取り除かない）
	 * @param list 内容物を受け取るリスト
	 * @return 内容物のリスト
	 */
	public ArrayList<T> copyTo(ArrayList<T> list) {
		// Unread read items come before write items, which matches pop order. The queue itself is
		// not changed.
		int n = readList.size();
		for (int i = readIndex; i < n; ++i) {
			list.add(readList.get(i));
		}
		for (T item : writeList) {
			list.add(item);
		}
		return list;
	}
}
