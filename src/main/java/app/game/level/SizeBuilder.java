/*
 * Mutable integer width and height whose setters return the same instance, so calls can chain.
 * Both read 0 until set.
 */
package app.game.level;

public class SizeBuilder {
    private int width;
    private int height;

    public SizeBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public SizeBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
