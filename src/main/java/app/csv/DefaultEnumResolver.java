package app.csv;

/**
 * Default implementation of {@link EnumResolver} that equals to {@link Enum#valueOf(Class, String)}.
 */
public class DefaultEnumResolver implements EnumResolver {
    public static final DefaultEnumResolver INSTANCE = new DefaultEnumResolver();

    @Override
    public <T extends Enum<T>> T valueOf(Class<T> enumClass, String name) {
        // Throws IllegalArgumentException when no constant has exactly this name.
        return Enum.valueOf(enumClass, name);
    }
}
