/*
 * Reads one CSV cell as a long value through the parser, for long and Long fields.
 */
package app.csv;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;

final class LongFieldAdapter extends FieldAdapter {

    LongFieldAdapter(CsvParser parser, Field field) {
        super(parser, field);
    }

    @Override
    Object read(Reader reader) throws IOException {
        return parser.readLong(reader);
    }
}
