/*
 * Decides once which field of the row class each column fills. The parser then creates rows with
 * newRow and fills them column by column through setColumn. The adapter list is indexed by column
 * number and has null gaps where no field is bound.
 */
package app.csv;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps column positions to the {@link Column} fields of a row class, bound by index or by header
 * name. Binding waits for the first lookup, because the header is read after construction.
 *
 * @param <T> the target Java class
 */
class RowBinder<T> {
    private final CsvParser<T> parser;
    private final Class<T> rowClass;
    private List<FieldAdapter<T>> adapters;

    RowBinder(CsvParser<T> parser, Class<T> rowClass) {
        this.parser = parser;
        this.rowClass = rowClass;
    }

    /**
     * @return the adapter of the column, or null when no field is bound to it
     */
    FieldAdapter<T> adapterAt(int column) {
        if (adapters == null) {
            bind();
        }
        // A column past the last bound index, such as column 5 when only 0 to 2 are bound, gives
        // null rather than throwing.
        return column < adapters.size() ? adapters.get(column) : null;
    }

    T newRow() {
        try {
            // Needs a no-argument constructor; any reflective failure is rethrown unchecked.
            return rowClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void setColumn(T row, int column, Object value) {
        // Callers must pass only bound columns, since a null adapter makes this line throw.
        adapterAt(column).setValue(row, value);
    }

    private void bind() {
        adapters = new ArrayList<FieldAdapter<T>>();
        // Subclass fields are scanned before superclass fields, and set replaces earlier entries,
        // so when two fields claim one column the superclass field wins.
        for (Class<?> c = rowClass; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null) {
                    continue;
                }
                // An explicit non-negative index wins over the name; a name absent from the header
                // gives -1 and leaves the field unbound.
                int index = column.index() >= 0 ? column.index() : parser.header.indexOf(column.name());
                if (index < 0) {
                    continue;
                }
                field.setAccessible(true);
                while (adapters.size() <= index) {
                    adapters.add(null);
                }
                adapters.set(index, FieldAdapter.create(parser, field));
            }
        }
    }
}
