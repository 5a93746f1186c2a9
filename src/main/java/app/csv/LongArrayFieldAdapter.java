/*
 * Reads one CSV cell as a long array through the parser, passing the field's declared array type.
 */
package app.csv;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;

final class LongArrayFieldAdapter extends FieldAdapter {

    LongArrayFieldAdapter(CsvParser parser, Field field) {
        super(parser, field);
    }

    @Override
    Object read(Reader reader) throws IOException {
        return parser.readLongArray(reader, type);
    }
}
