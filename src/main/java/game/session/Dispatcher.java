/*
 * Contract for delivering an event payload on a numbered channel.
 */
package game.session;

public interface Dispatcher {
  void dispatch(int channel, EventPayload payload);
}
