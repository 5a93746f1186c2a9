/*
 * Reads one CSV cell as an int value through the parser, for int and Integer fields.
 */
package app.csv;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;

final class IntFieldAdapter extends FieldAdapter {

    IntFieldAdapter(CsvParser parser, Field field) {
        super(parser, field);
    }

    @Override
    Object read(Reader reader) throws IOException {
        return parser.readInt(reader);
    }
}
