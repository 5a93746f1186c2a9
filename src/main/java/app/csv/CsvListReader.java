/*
 * Parses CSV text into a list of row objects: a RowBinder supplies the adapter for each column
 * index and creates row instances, while the inherited CsvParser reading and position checks drive
 * the loop. The one-argument constructor turns withHeader on and resolves enums with plain
 * Enum.valueOf.
 */
package app.csv;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds lines of CSV content to Java objects.
 *
 * @param <T> the target Java class
 */
public class CsvListReader<T> extends CsvParser<T> {

    private static final EnumResolver DEFAULT_RESOLVER = new DefaultEnumResolver();

    private final RowBinder<T> binder;
    private final EnumResolver resolver;

    public CsvListReader(Class<T> rowClass) {
        this(rowClass, true, DEFAULT_RESOLVER);
    }

    public CsvListReader(Class<T> rowClass, boolean withHeader, EnumResolver resolver) {
        super(withHeader);
        this.binder = new RowBinder<T>(this, rowClass);
        this.resolver = resolver;
    }

    @Override
    public EnumResolver getResolver() {
        return resolver;
    }

    @Override
    protected List<T> parseList(Reader reader) throws IOException {
        List<T> dataList = new ArrayList<T>();
        T data = null;

        // Each pass reads one line, and the list is returned once end of input is seen after a
        // line.
        while (true) {

            boolean isFirstCell = true;

            for (int i=0;;i++) {
                FieldAdapter adapter = binder.adapterAt(i);
                Object value;
                // Columns with no adapter are skipped and contribute no value.
                if (adapter != null) {
                    value = adapter.read(reader);
                } else {
                    skipField(reader);
                    value = null;
                }

                if (isEndOfLine()) {
                    // A line that ends at its first cell with a null value is dropped, so a blank
                    // line adds no row; any longer line is kept even if all its cells are null.
                    if (value != null || !isFirstCell) {
                        if (data == null) {
                            data = binder.newRow();
                        }
                        if (value != null) {
                            binder.setColumn(data, i, value);
                        }
                        // afterParse runs once per kept row, after every cell, including the last,
                        // has been set.
                        if (data instanceof Finalizable) {
                            ((Finalizable) data).afterParse();
                        }
                        dataList.add(data);
                        data = null;
                    }
                    break;
                } else {
                    if (data == null) {
                        data = binder.newRow();
                    }
                    if (value != null) {
                        adapter.setValue(data, value);
                    }
                }

                isFirstCell = false;
            }

            if (isEndOfInput()) {
                return dataList;
            }
        }
    }
}
