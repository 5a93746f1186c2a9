package game.session;

public class EventUtil {

    /**
     * The score that the last record event left in newValue; a level-up sets only oldValue and
     * index, so it keeps the score.
     */
    public static long currentScore() {
        return obtainPayload(50).newValue;
    }

    public static void sendMission(NavTarget target) {
        GameManager instance = GameManager.getInstance();
        EventPayload payload = instance.getPayload();
        payload.payload = target;
        instance.getDispatcher().dispatch(10, payload);
    }

    public static void clearListener(int channel) {
        GameManager.getInstance().getDispatcher().dispatch(channel, null);
    }

    /**
     * Always returns the one GameManager payload, not a new object.
     */
    public static EventPayload obtainPayload(int channel) {
        GameManager instance = GameManager.getInstance();
        EventPayload payload = instance.getPayload();
        instance.getDispatcher().dispatch(channel, payload);
        return payload;
    }
}
