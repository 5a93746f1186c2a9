/*
 * Reads one CSV cell as a String array through the parser; unlike the other array adapters it
 * passes no type.
 */
package app.csv;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;

final class StringArrayFieldAdapter extends FieldAdapter {

    StringArrayFieldAdapter(CsvParser parser, Field field) {
        super(parser, field);
    }

    @Override
    Object read(Reader reader) throws IOException {
        return parser.readStringArray(reader);
    }
}
