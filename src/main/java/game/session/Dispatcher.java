package game.session;

public interface Dispatcher {
  /**
   * EventUtil.clearListener passes a null payload for the channel.
   */
  void register(int channel, EventPayload payload);
}
