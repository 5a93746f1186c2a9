/*
 * Reads one CSV cell as an int array through the parser, passing the field's declared array type.
 */
package app.csv;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;

final class IntArrayFieldAdapter extends FieldAdapter {

    IntArrayFieldAdapter(CsvParser parser, Field field) {
        super(parser, field);
    }

    @Override
    Object read(Reader reader) throws IOException {
        return parser.readIntArray(reader, type);
    }
}
