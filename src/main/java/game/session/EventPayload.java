/*
 * Carries event data as public fields plus a string-keyed map of extras, and is built for reuse:
 * GameManager keeps one instance that senders fill and dispatch, and reset returns every field and
 * the map to empty defaults.
 */
package game.session;

import java.util.HashMap;
import java.util.Map;

public class EventPayload {
    public int level;
    public int index;
    public float speed;
    public float power;
    public long oldValue;
    public long newValue;
    public String tag;
    public Object payload;
    public boolean flag;
    /**
     * Never holds null values, because put removes the key instead, so a null from get always
     * means the key is absent.
     */
    private final Map<String, Object> extras = new HashMap<>();

    public EventPayload recycle() {
        return reset();
    }

    public EventPayload reset() {
        flag = false;
        level = 0;
        index = 0;
        newValue = 0;
        oldValue = 0;
        power = 0;
        speed = 0;
        tag = null;
        payload = null;
        extras.clear();
        return this;
    }

    /**
     * Returns the stored value when its runtime class is clazz or a subtype, e.g. an Integer read
     * with Number.class; a value of another type throws IllegalArgumentException instead of
     * returning null.
     */
    public <T> T get(String key, Class<T> clazz) {
        Object object = extras.get(key);
        if (object == null) return null;
        else if (clazz.isAssignableFrom(object.getClass())) {
            return (T) object;
        } else
            throw new IllegalArgumentException("no such type of the key:" + key);
    }

    // A null value removes the key
    public EventPayload put(String key, Object object) {
        if (object != null) {
            extras.put(key, object);
        } else {
            extras.remove(key);
        }
        return this;
    }

    /**
     * Scalar fields are overwritten, but extras are merged: keys already in to that from lacks
     * stay, and payload and extras values become shared references.
     */
    public static void copy(EventPayload from, EventPayload to) {
        to.index = from.index;
        to.level = from.level;
        to.speed = from.speed;
        to.power = from.power;
        to.oldValue = from.oldValue;
        to.newValue = from.newValue;
        to.tag = from.tag;
        to.payload = from.payload;
        to.flag = from.flag;
        for (String key : from.extras.keySet()) {
            to.put(key, from.extras.get(key));
        }
    }
}
