/*
 * Reads one CSV cell as a String through the parser, for fields declared as String.
 */
package app.csv;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;

final class StringFieldAdapter extends FieldAdapter {

    StringFieldAdapter(CsvParser parser, Field field) {
        super(parser, field);
    }

    @Override
    Object read(Reader reader) throws IOException {
        return parser.readString(reader);
    }
}
