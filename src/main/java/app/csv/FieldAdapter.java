/*
 * Binds one reflected field to a typed CSV reader: create picks a subclass from the field's
 * declared type, read pulls the next cell from the parser as that type, and setValue writes the
 * result into a row object by reflection. The field and its type are fixed at construction.
 */
package app.csv;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;

abstract class FieldAdapter<T> {
    final Class<?> type;
    final Field field;
    CsvParser<T> parser;

    FieldAdapter(CsvParser<T> parser, Field field) {
        this.parser = parser;
        this.field = field;
        this.type = field.getType();
    }

    /**
     * Boxed and primitive forms share one adapter, so int and Integer fields both read through
     * readInt; scalar types are checked first, then array component types.
     */
    static <T> FieldAdapter<T> create(CsvParser<T> parser, Field field) {
        Class<?> type = field.getType();

        if (type == Integer.TYPE || type == Integer.class) {
            return new IntFieldAdapter(parser, field);
        }

        if (type == Long.TYPE || type == Long.class) {
            return new LongFieldAdapter(parser, field);
        }

        if (type == Boolean.TYPE || type == Boolean.class) {
            return new BooleanFieldAdapter(parser, field);
        }

        if (type == String.class) {
            return new StringFieldAdapter(parser, field);
        }

        if (type.isEnum()) {
            return new EnumFieldAdapter(parser, field);
        }

        if (type.isArray()) {
            Class<?> component = type.getComponentType();

            if (component == Integer.TYPE || component == Integer.class) {
                return new IntArrayFieldAdapter(parser, field);
            }

            if (component == Long.TYPE || component == Long.class) {
                return new LongArrayFieldAdapter(parser, field);
            }

            if (component == Boolean.TYPE || component == Boolean.class) {
                return new BooleanArrayFieldAdapter(parser, field);
            }

            if (component == String.class) {
                return new StringArrayFieldAdapter(parser, field);
            }

            if (component.isEnum()) {
                return new EnumArrayFieldAdapter(parser, field);
            }
        }

        // Any other type, including arrays of unmatched components such as double[], fails with an
        // Error rather than an exception.
        throw new Error("unsupported field type");
    }

    abstract Object read(Reader reader) throws IOException;

    /**
     * Reflection failures are rethrown unchecked, so a wrong value type or an inaccessible field
     * stops parsing.
     */
    void setValue(Object instance, Object value) {
        try {
            field.set(instance, value);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
