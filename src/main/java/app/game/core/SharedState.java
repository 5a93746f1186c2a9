/*
 * Groups a marker interface, its default implementation shared through a static field, and a
 * static current-state slot that getCurrent reads.
 */
package app.game.core;

/**
 * 共有状態クラス.
 */
public class SharedState {

  /**
   * 状態マーカー
   */
  public interface StateMarker {}

  /**
   * 常に NullPointerException を送出する.
   */
  public void unsupported() {
    throw null;
  }

  // デフォルトの状態マーカー
  public static StateMarker defaultState = new DefaultState();

  // 現在の状態
  private static SharedState current = null;

  /**
   * @return 現在の状態
   */
  public static SharedState getCurrent() {
    return current;
  }

  static class DefaultState implements StateMarker {  
  }

}
