/*
 * Reads one CSV cell as a boolean value through the parser, for boolean and Boolean fields.
 */
package app.csv;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;

final class BooleanFieldAdapter extends FieldAdapter {

    BooleanFieldAdapter(CsvParser parser, Field field) {
        super(parser, field);
    }

    @Override
    Object read(Reader reader) throws IOException {
        return parser.readBoolean(reader);
    }
}
