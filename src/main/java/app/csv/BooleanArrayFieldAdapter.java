/*
 * Reads one CSV cell as a boolean array through the parser, passing the field's declared array
 * type.
 */
package app.csv;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;

final class BooleanArrayFieldAdapter extends FieldAdapter {

    BooleanArrayFieldAdapter(CsvParser parser, Field field) {
        super(parser, field);
    }

    @Override
    Object read(Reader reader) throws IOException {
        return parser.readBooleanArray(reader, type);
    }
}
