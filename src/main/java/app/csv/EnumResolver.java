package app.csv;

/**
 * Allows custom usages of {@link Enum#valueOf(Class, String)} that is used in {@link CsvParser} by default.
 */
public interface EnumResolver {
    <T extends Enum<T>> T valueOf(Class<T> enumClass, String name);
}
